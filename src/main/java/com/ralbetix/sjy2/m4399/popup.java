/*
 * Modal dialog on a Stage, built from a full-size backdrop image, a frame image, a title, a
 * wrapped content label and nineteen stacked buttons in b[1] to b[19]; slot 0 stays null. Callers
 * set the title, content and button label texts, attach listeners to b[i], then call add. add
 * shows only buttons with non-empty labels and sizes the frame around them. draw scrolls the
 * dialog with pointer drags, and remove detaches it and resets texts, checks and added listeners
 * so the same instance can be refilled.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class popup {
    ui ui;
    /**
     * Builds all actors once without adding them to the stage. Positions set here are provisional,
     * because add recomputes the title and content y from whatever text is set at that time.
     */
    popup(Stage s,ui theme){
        ui=theme;
        stage=s;
        b=new Button[20];
        L=new Label[20];
        backgroundTexture=theme.kuangTexture;
        background=new Image(backgroundTexture);
        titleLabel=new Label("标题",theme.style);
        titleLabel.setFontScale(ui.fontScale(1.1f));
        titleLabel.setWidth(theme.w/3*2-80);
        titleLabel.setWrap(true);
        titleLabel.setAlignment(Align.bottomLeft, Align.left);
        titleLabel.setX(theme.w/2-theme.w/3+40);
        titleLabel.setY(theme.h/4*3-titleLabel.getPrefHeight());
        contentLabel=new Label("内容",theme.style);
        contentLabel.setFontScale(ui.fontScale(0.9f));
        contentLabel.setWidth(theme.w/3*2-80);
        contentLabel.setWrap(true);
        contentLabel.setAlignment(Align.bottomLeft, Align.left);
        contentLabel.setX(theme.w/2-theme.w/3+40);
        contentLabel.setY(titleLabel.getY()-contentLabel.getPrefHeight()-40);
        // Buttons are theme.w*2/3 wide, 0.16 of that width high and centered. They are stacked one
        // button height apart below the content label. Their labels are still empty here, so scale
        // returns ui.fontScale(1f).
        for (int i=1;i<b.length;i++){
            b[i]=new Button(theme.bt1,theme.bt2);
            b[i].setSize(theme.w/3*2,theme.w/3*2*0.16f);
            L[i]=new Label("",theme.style);
            L[i].setFontScale(scale(b[i],L[i]));
            b[i].add(L[i]);
            b[i].setY(contentLabel.getY()-50-b[i].getHeight()*i-20);
            b[i].setX(theme.w/2-b[i].getWidth()/2);
        }
        backgroundImage =theme.p_Image;
        backgroundImage.setSize(theme.w,theme.h);
    }
    /**
     * The backdrop is added before the frame and texts so that it draws behind them. For example,
     * a title at y 500 with preferred height 30 and the last visible button at y 200 give a frame
     * height of |500+30+20-200| = 350, with the frame starting at y 200.
     */
    public void add(){
        titleLabel.setY(ui.h/4*3-titleLabel.getPrefHeight());
        contentLabel.setY(titleLabel.getY()-contentLabel.getPrefHeight()-40);
        stage.addActor(backgroundImage);
        stage.addActor(background);
        stage.addActor(titleLabel);
        stage.addActor(contentLabel);
        for (int i=1;i<b.length;i++){
            if(L[i].getText().toString().length()>0){
                b[i].setY(contentLabel.getY()-30-b[i].getHeight()*i);
                stage.addActor(b[i]);
                // number ends as the highest index with text, and that button sets the frame's
                // bottom edge.
                number=i;
            }
        }
        if(number!=0){
            background.setSize(ui.w/3*2,Math.abs(titleLabel.getY()+titleLabel.getPrefHeight()+20-b[number].getY()));
            background.setX(ui.w/2-background.getWidth()/2);
            background.setY(b[number].getY());
        }
    }
    /**
     * Moves the frame, title, content and every button together by the negated pointer y delta. A
     * positive delta is applied only while the frame's top is at or above ui.h. A zero or negative
     * delta is applied only while the frame's bottom is at or below 0.
     */
    public void draw(){
       if(L[1].getText().toString().length()>0){
           if(Gdx.input.getDeltaY()>0){
               if(background.getY()+background.getHeight()>=ui.h){
                   background.setY(background.getY()-Gdx.input.getDeltaY());
                   titleLabel.setY(titleLabel.getY()-Gdx.input.getDeltaY());
                   contentLabel.setY(contentLabel.getY()-Gdx.input.getDeltaY());
                   for (int i=1;i<b.length;i++){
                           b[i].setY(b[i].getY()-Gdx.input.getDeltaY());

                   }
               }
           }else {
               if(background.getY()<=0){
                   background.setY(background.getY()-Gdx.input.getDeltaY());
                   titleLabel.setY(titleLabel.getY()-Gdx.input.getDeltaY());
                   contentLabel.setY(contentLabel.getY()-Gdx.input.getDeltaY());
                   for (int i=1;i<b.length;i++){
                       b[i].setY(b[i].getY()-Gdx.input.getDeltaY());

                   }
               }
           }
       }
    }
    public void remove(){
        // Clearing the texts matters because add decides from non-empty L[i] which buttons to
        // show.
        titleLabel.setText("");
        contentLabel.setText("");
        backgroundImage.remove();
        background.remove();
        titleLabel.remove();
        contentLabel.remove();
        for (int i=1;i<b.length;i++){
            // keep the button's own listener, drop the ones added later
            int index=0;
            // Iterates over a copy because removeListener changes the button's listener array
            // during the loop.
            for(EventListener listener:new Array<>(b[i].getListeners())){
                index++;
                if(index>1){
                    b[i].removeListener(listener);
                }

            }
            b[i].remove();

            b[i].setChecked(false);
            L[i].setText("");

        }

    }
    /**
     * Text of up to four characters uses the default scale. Longer text is scaled by button width
     * per character over cap height: width 600, 10 characters and cap height 20 give 600/10/20*0.9
     * = 2.7.
     */
    public float scale(Button b,Label l){
        float c;
        if(l.getText().toString().length()<=4){
            c=ui.fontScale(1f);
        }else {
            c=b.getWidth()/l.getText().toString().length()/ui.font.getCapHeight()*0.9f;
        }
        return c;
    }
    public void set标题(String s){
        titleLabel.setText(s);
    }
    public void set内容(String s){
        contentLabel.setText(s);
    }
    Stage stage;
    public String name;
    //背景
    Texture backgroundTexture;
    Image backgroundImage,background;
    Label titleLabel,contentLabel;
    Button b[];
    Label L[];
    int number;
}
