/*
 * Builds a scrollable page showing the bonuses from the equipped weapon, the equipped armour and
 * two combat skills, and shows or hides it on a Stage. add assembles the text from file's
 * equipment and things data, fight.myWQ and gameScreen.skills, repositions the label, then puts
 * the actors on the stage. draw runs each frame to handle the return button and drag-scrolling,
 * and remove takes the actors off, restores positions and resets the text to 无加成.
 * fight.fightBoolean is held false while the page is shown and set back on return unless
 * fight.overBoolean is set.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.json.JSONException;

/**
 * 武器装备的加成情况
 * */
class addition {
    Image bjImage;
    Label topLabel;
    Button returnButton;
    Label returnLabel;
    Label textLabel;
    boolean addBoolean = false;
    addition(ui gameUi){
        bjImage = new Image(gameUi.bjTexture);//背景
        bjImage.setSize(gameUi.w,gameUi.h);
        topLabel = new Label("属性加成",gameUi.style);
        topLabel.setFontScale(gameUi.fontScale(1));
        topLabel.setPosition(
                gameUi.w/2 - topLabel.getPrefWidth() /2,
                gameUi.h - topLabel.getPrefHeight()*2
        );
        returnButton = new Button(gameUi.bt1,gameUi.bt2);//返回按钮
        returnButton.setHeight(topLabel.getPrefHeight()*1.5f);
        returnButton.setWidth(returnButton.getHeight()*2);
        returnButton.setPosition(
                returnButton.getWidth()/3,
                topLabel.getY()
        );
        returnLabel = new Label("返回",gameUi.style);
        returnLabel.setFontScale(gameUi.scale(returnButton,returnLabel));
        returnButton.add(returnLabel);

        textLabel = new Label("无加成",gameUi.style);
        textLabel.setFontScale(gameUi.fontScale(0.8f));
        textLabel.setWrap(true);
        textLabel.setWidth(gameUi.w * 0.9f);
        textLabel.setPosition(
                gameUi.w * 0.05f,
                topLabel.getY() - textLabel.getPrefHeight() - returnButton.getHeight() * 0.7f
        );
    }

    /**
     * 选择武器显示武器的加成情况
     * @param stage 展示的窗口
     * @param fight 战斗类
     * @param gameUi Title位置和一些位置计算
     * */
    public void add(Stage stage, fight fight, ui gameUi, GameScreen gameScreen) {
        String text = "";
        // The weapon line is built only when the string json.get returns for 武器 is longer than one
        // character. Its name comes from fight.myWQ and its attack from the 装备/武器 entry under that
        // name; a missing entry leaves the text as "error".
        if (json.get(file.getEquipment(),"武器").length() > 1){
            try {
                text = "["+fight.myWQ+"]:攻击+"+
                        file.getThings().getJSONObject("装备").getJSONObject("武器").getJSONObject(fight.myWQ).getInt("攻击力");
            } catch (JSONException e) {
                text += "error";
            }
        }
        if (json.get(file.getEquipment(),"护甲").length()>1) {
            try {
                // The armour name is read from the equipment data rather than from fight. If any
                // key is missing, the JSONException is dropped and no armour line is added.
                text +=  "\n\n["
                        + file.getEquipment().getString("护甲")
                        + "]:防御+"
                        + file.getThings().getJSONObject("装备").getJSONObject("护甲").getJSONObject(file.getEquipment().getString("护甲")).
                        getInt("防御") + "%";
            } catch (JSONException e) {
            }
        }

        try {
            // Integer division by 100, then a cap of 20: a stored 1550 gives 15%, 199 gives 1% and
            // 2500 gives 20%. If the skill data lacks the key, the line is skipped and the stack
            // trace is printed.
            int i = gameScreen.skills.skillsJSONObject.getJSONObject("战斗技能").
                    getInt("重拳出击")/100;
            if (i > 20){
                i = 20;
            }
            text += "\n\n战斗技能[重拳出击]攻击加成" + i + "%";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            int i = gameScreen.skills.skillsJSONObject.getJSONObject("战斗技能").
                    getInt("精准暴击")/100;
            if (i > 20){
                i = 20;
            }
            text += "\n\n战斗技能[精准暴击]暴击伤害加成" + i + "%";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any text longer than one character is shown as is; otherwise the 无加成 placeholder is
        // used.
        if (text.length()>1) {
            textLabel.setText(text);
        }else {
            textLabel.setText("无加成");
        }
        // The label is positioned after its text is set, since the wrapped label's preferred
        // height depends on that text; this keeps its top 0.7 button heights below the title's y.
        textLabel.setPosition(
                gameUi.w * 0.05f,
                topLabel.getY() - textLabel.getPrefHeight() - returnButton.getHeight() * 0.7f
        );
        stage.addActor(bjImage);//背景
        stage.addActor(returnButton);//返回按钮
        stage.addActor(topLabel);//顶部标题
        stage.addActor(textLabel);//文本
        fight.fightBoolean = false;
        addBoolean = true;
    }

    /**
     * 处理返回按钮和上下滑动
     * @param fight 战斗类
     * @param gameUi 界面
     * */
    public void draw(fight fight, ui gameUi){
        // A click shows up as a checked Button. Clearing it first makes each click return only
        // once, and remove also clears addBoolean, so no scroll is applied after the page is gone.
        if (returnButton.isChecked()){
            returnButton.setChecked(false);
            if (!fight.overBoolean){
                fight.fightBoolean = true;
            }
            remove(gameUi);
        }
        if (addBoolean){
            returnButton.setY(returnButton.getY() - Gdx.input.getDeltaY());
            topLabel.setY(topLabel.getY() - Gdx.input.getDeltaY());
            textLabel.setY(textLabel.getY() - Gdx.input.getDeltaY());
        }
    }

    /**
     * 移除加成界面并复位
     * @param gameUi 界面
     * */
    public void remove(ui gameUi){
        bjImage.remove();//背景
        returnButton.remove();//返回按钮
        topLabel.remove();//顶部标题
        textLabel.remove();//文本
        addBoolean = false;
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
        textLabel.setText("无加成");
    }
}
