/*
 * Shows a scrollable grid of buttons, five columns wide, whose labels are the 名称 values that
 * json.get gives for cells in Map keyed "x,y", centred on the position given to setPosition. add
 * puts the panel and grid on a stage and sets addBlooean. draw must then run each frame: it turns
 * accumulated drag into a cell offset, relabels every button, reports a tapped cell's coordinates
 * in positionLabel and closes the page on the return button. remove takes the actors off and
 * zeroes the drag and offsets, so the next add starts centred.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import org.json.JSONObject;

public class bigMap{

    Image bj;
    Label positionLabel;
    Button returnButton;
    Label returnLabel;
    Button[][] buttons;
    Label[][] labels;
    JSONObject Map;
    file file;
    int moveX;
    int moveY;
    int touchX;
    int touchY;
    int x = 0,y = 0;
    boolean addBlooean = false;
    bigMap(ui gameUi){
        bj = new Image(gameUi.yelow);
        bj.setSize(gameUi.w,
                gameUi.h / 4 * 3 - gameUi.w / 4 * 3 / 4);
        bj.setPosition(
                0,
                gameUi.w / 4 * 3 / 4
        );

        positionLabel = new Label("[位置]()",gameUi.style);
        positionLabel.setFontScale(gameUi.fontScale(1));
        positionLabel.setAlignment(Align.bottomLeft, Align.left);
        positionLabel.setPosition(
                40,
                bj.getY() + bj.getHeight()-positionLabel.getPrefHeight()*1.5f
        );
        returnButton = new Button(gameUi.bt1,gameUi.bt2);//返回按钮
        returnButton.setHeight(positionLabel.getPrefHeight()*2);
        returnButton.setWidth(returnButton.getHeight()*2);
        returnButton.setPosition(
                gameUi.w -returnButton.getWidth() - 40,
                positionLabel.getY()-positionLabel.getPrefHeight()
        );
        returnLabel = new Label("返回",gameUi.style);
        returnLabel.setFontScale(gameUi.scale(returnButton,returnLabel));
        returnButton.add(returnLabel);

        // The row count is how many cells, each w/5/2 high, fit between the panel bottom and the
        // return button, less one; for example, w = 1080 and a button y of 1500 give
        // (1500-202)/108 - 1 = 11 rows.
        buttons = new Button[5][(int) (returnButton.getY() - gameUi.w / 4 * 3 / 4) / (gameUi.w/5/2)-1];
        labels = new Label[5][(int) (returnButton.getY() - gameUi.w / 4 * 3 / 4) / (gameUi.w/5/2)-1];
        for (int x = 0;x < buttons.length;x++) {
            for (int y = 0; y < buttons[x].length; y++) {
                buttons[x][y] = new Button(gameUi.bt1, gameUi.bt2);
                buttons[x][y].setWidth(gameUi.w / 5);
                buttons[x][y].setHeight(buttons[x][y].getWidth()/2);
                // Cell (x, y) sits at x*w/5 across and y*w/10 above the panel bottom plus a 10
                // gap, so the cells tile without overlap.
                buttons[x][y].setPosition(
                        gameUi.w * x / 5,
                        gameUi.w * y / 5 / 2 + bj.getY() + 10
                );
                labels[x][y] = new Label("测试", gameUi.style);
                labels[x][y].setFontScale(gameUi.scale(buttons[x][y], labels[x][y]));
                buttons[x][y].add(labels[x][y]);
            }
        }
    }
    public void add(Stage stage,ui gameUi){
        stage.addActor(bj);
        stage.addActor(positionLabel);
        stage.addActor(returnButton);
        for (int x = 0;x < buttons.length;x++) {
            for (int y = 0; y < buttons[x].length; y++) {
                stage.addActor(buttons[x][y]);
            }
        }
        addBlooean = true;
        positionLabel.setText("[位置]:("+this.x+","+this.y+")");
        // The first draw overwrites these starting offsets, deriving them from touchX and touchY.
        moveX = buttons.length/2;
        moveY = buttons[0].length/2;
    }
    public void draw(ui gameUi){
        if (addBlooean){
            // Drag is summed with x negated and y as given, so the grid's contents follow the
            // finger. The offset is floor(touch / cell height) minus half the grid: touchX 250
            // with 108-high cells gives 2 - 2 = 0, while touchX 0 gives -2, putting this.x in the
            // middle column.
            touchX -= Gdx.input.getDeltaX();
            touchY += Gdx.input.getDeltaY();
            moveX =MathUtils.floor(touchX/buttons[0][0].getHeight()) - buttons.length/2;
            moveY = MathUtils.floor(touchY/buttons[0][0].getHeight()) - buttons[0].length/2;
            for (int x = 0;x < buttons.length;x++) {
                for (int y = 0; y < buttons[x].length; y++){
                    // Cells are keyed "x,y". A name that MyGdxGame.isContainChinese rejects is shown as
                    // a blank.
                    if (!MyGdxGame.isContainChinese(json.get(Map,(this.x+moveX)+x+","+(this.y+moveY+y),"名称"))){
                        labels[x][y].setText(" ");
                    }else {
                        labels[x][y].setText(json.get(Map,(this.x+moveX)+x+","+(this.y+moveY+y),"名称"));
                    }
                    // The label is rescaled every frame because its text may have just changed.
                    labels[x][y].setFontScale(gameUi.scale(buttons[x][y],labels[x][y]));
                    if (buttons[x][y].isChecked()){
                        buttons[x][y].setChecked(false);
                        // These are the same coordinates used in the key for that cell's label.
                        int i = this.x + x+moveX;
                        int j = this.y + y+moveY;
                        positionLabel.setText("[位置]:("+i+","+j+")");
                    }
                }
            }
            if (returnButton.isChecked()){
                returnButton.setChecked(false);
                // remove does not clear addBlooean, so it is cleared here to stop draw from doing
                // further work.
                remove();
                addBlooean = false;
            }
        }
    }
    public void setPosition(int x,int y){
        this.x = x;
        this.y = y;
    }
    public void remove(){
        bj.remove();
        positionLabel.remove();
        returnButton.remove();
        for (int x = 0;x < buttons.length;x++) {
            for (int y = 0; y < buttons[x].length; y++) {
                buttons[x][y].remove();
            }
        }
        moveX = 0;
        moveY = 0;
        touchX = 0;
        touchY = 0;
    }
}
