/*
 * Builds a scrollable page that lists, as wrapped text, how combat figures are derived from
 * attributes, and shows or hides it on a Stage. The constructor lays out the background, title,
 * return button and text once. add puts them on the stage and sets addBoolean; draw runs each
 * frame to handle the return button and drag-scrolling; remove takes the actors off and restores
 * their starting positions. While the page is up, fight.fightBoolean is held false, and draw sets
 * it back to true on return unless fight.overBoolean is set.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

class about {
    Image bjImage;
    Label topLabel;
    Button returnButton;
    Label returnLabel;
    Label textLabel;
    /**
     * True only between add and remove; draw scrolls the actors only while it is set.
     */
    boolean addBoolean = false;
    about(ui gameUi){
        bjImage = new Image(gameUi.bjTexture);//背景
        bjImage.setSize(gameUi.w,gameUi.h);
        topLabel = new Label("属性关于",gameUi.style);
        topLabel.setFontScale(gameUi.fontScale(1));
        topLabel.setPosition(
                gameUi.w/2 - topLabel.getPrefWidth() /2,
                gameUi.h - topLabel.getPrefHeight()*2
        );
        returnButton = new Button(gameUi.bt1,gameUi.bt2);//返回按钮
        returnButton.setHeight(topLabel.getPrefHeight()*1.5f);
        // The button is 1.5 times the title's preferred height and twice that wide: a 40-high
        // title gives a 60 by 120 button, placed 40 in from the left at the title's y.
        returnButton.setWidth(returnButton.getHeight()*2);
        returnButton.setPosition(
                returnButton.getWidth()/3,
                topLabel.getY()
        );
        returnLabel = new Label("返回",gameUi.style);
        returnLabel.setFontScale(gameUi.scale(returnButton,returnLabel));
        returnButton.add(returnLabel);

        textLabel = new Label("文本",gameUi.style);
        textLabel.setFontScale(gameUi.fontScale(0.8f));
        textLabel.setWrap(true);
        textLabel.setWidth(gameUi.w * 0.9f);
        textLabel.setPosition(
                gameUi.w * 0.05f,
                topLabel.getY() - textLabel.getPrefHeight() - returnButton.getHeight() * 0.7f
        );
        textLabel.setText("生命=体质x10\n\n攻击=力量x10+装备攻击\n\n速度=敏捷\n\n" +
                "闪避率=(你的速度-对方速度)x1%，保底10%的闪避率\n\n防御=装备防御(以防御攻击百分比呈现)" +
                "\n\n暴击(暴击伤害)=格斗x10+力量x10\n\n暴击率=(你的格斗-对方格斗)x1%，保底10%的暴击率");
        // The label is placed again after setText because the wrapped text changed its preferred
        // height; this leaves the label's top edge 0.7 button heights below the title's y.
        textLabel.setPosition(
                gameUi.w * 0.05f,
                topLabel.getY() - textLabel.getPrefHeight() - returnButton.getHeight() * 0.7f
        );
    }
    public void add(Stage stage,fight fight){
        stage.addActor(bjImage);//背景
        stage.addActor(returnButton);//返回按钮
        stage.addActor(topLabel);//顶部标题
        stage.addActor(textLabel);//文本
        fight.fightBoolean = false;
        addBoolean = true;
    }
    public void draw(fight fight,ui gameUi){
        if (returnButton.isChecked()){
            returnButton.setChecked(false);
            if (!fight.overBoolean){
                fight.fightBoolean = true;
            }
            remove(gameUi);
        }
        if (addBoolean){
            // getDeltaY is the pointer's screen movement since the last frame, with y growing
            // downward, so subtracting it makes these actors follow a drag in the stage's upward
            // y; the background is never moved.
            returnButton.setY(returnButton.getY() - Gdx.input.getDeltaY());
            topLabel.setY(topLabel.getY() - Gdx.input.getDeltaY());
            textLabel.setY(textLabel.getY() - Gdx.input.getDeltaY());
        }
    }
    public void remove(ui gameUi){
        bjImage.remove();//背景
        returnButton.remove();//返回按钮
        topLabel.remove();//顶部标题
        textLabel.remove();//文本
        addBoolean = false;
        // Discards any scroll offset so the next add shows the page from its top.
        topLabel.setPosition(//顶部标题
                gameUi.w/2 - topLabel.getPrefWidth() /2,
                gameUi.h - topLabel.getPrefHeight()*2
        );
        returnButton.setPosition(
                returnButton.getWidth()/3,
                topLabel.getY()
        );
        textLabel.setPosition(
                gameUi.w * 0.05f,
                topLabel.getY() - textLabel.getPrefHeight() - returnButton.getHeight() * 0.7f
        );
    }
}
