/*
 * Plays the opening story as typewriter text, then asks for a name and moves to the game screen.
 * show builds the labels, button and stage and makes the stage the input processor; render reveals
 * one more character about every tenth of a second, adds the name prompt once the text is
 * complete, and on confirm stores the name under 名称 in attributes.json.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class storyScreen implements Screen {
    MyGame game;
    BitmapFont font;
    Label.LabelStyle style;
    Label text,promptLabel;

    String textString;//文字字符串
    Label yesLabel;//确定文字标签
    tips tips;

    Stage stage;
    float time;
    int charIndex;

    ui gameUi;//UI
    Button yes;//确定按钮

    public storyScreen(MyGame game) {//设置宿主（游戏）
        this.game = game;
    }

    @Override
    public void show() {
        gameUi =new ui();

        font = new BitmapFont(Gdx.files.internal("font.fnt"),Gdx.files.internal("font.png"),false);
        style = new Label.LabelStyle(font,font.getColor());
        textString="“我...我这...是在哪?我...是谁?我...要去哪里?”说完，你抱着头抽搐了起来。“我怎么什么都不记得了，啊，头...好痛。”\n" +
                   "------------------\n" +
                   "缓了一会儿，你从阴暗的巷子里爬了起来。摸索一番，发现身上只有一个铁制的小牌子，上面刻的字已经模糊不清了，只能看清:“20**1*9”。这是你找回自己身份的唯一线索。";
        text = new Label("",style);
        promptLabel=new Label("给你取个新名字吧:",style);

        yes=new Button(gameUi.bt1,gameUi.bt2);
        yes.setWidth(gameUi.w/4*3/4);
        yes.setHeight(yes.getWidth()/2f);
        yes.setColor(Color.WHITE);
        yesLabel =new Label("确定",gameUi.style);
        yesLabel.setColor(Color.BLACK);
        yesLabel.setFontScale(gameUi.scale(yes,yesLabel));
        yes.add(yesLabel);

        text.setAlignment(Align.bottomLeft,Align.left);
        // Width w-80 at x 40 leaves a 40-pixel margin on each side.
        text.setWidth(gameUi.w-80);
        text.setWrap(true);
        text.setX(40);
        text.setFontScale(gameUi.fontScale(1));
        promptLabel.setFontScale(gameUi.fontScale(1));

        stage=new Stage(new StretchViewport(Gdx.graphics.getWidth(),Gdx.graphics.getHeight()));
        Gdx.input.setInputProcessor(stage);
        stage.addActor(text);

        saveFile=new file();
        tips=new tips(stage,gameUi);
    }
    /**
     * ok goes from 0 to 1 in the timer branch and from 1 to 2 in the block above it, so the
     * prompt, field and button are added one frame after the text finishes and only once.
     */
    int ok=0;//0：文字显示中，1：需要添加输入控件，2：输入控件已添加
    file saveFile;
    @Override
    public void render(float delta) {
        time+=Gdx.graphics.getDeltaTime();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act();
        stage.draw();
        tips.draw();
        if(ok==1){
            promptLabel.setPosition(text.getX(),text.getY()-promptLabel.getPrefHeight()*3);
            gameUi.TextField.setPosition(promptLabel.getPrefWidth()+80,promptLabel.getY());
            yes.setPosition(gameUi.TextField.getX()+gameUi.TextField.getWidth()+1,promptLabel.getY());
            stage.addActor(promptLabel);
            stage.addActor(gameUi.TextField);
            stage.addActor(yes);
            ok=2;
        }
        // time is reset rather than reduced by 0.1, so the pace depends on frame rate: at 60 fps a
        // character appears about every 6 to 7 frames.
        if(time>0.1){
            time=0;
            if(charIndex<textString.length()){
                text.setText(textString.substring(0,++charIndex));
                // Y is recomputed as the text grows so its top stays 80 pixels below the screen
                // height while new lines push the bottom down.
                text.setY(gameUi.h-80-text.getPrefHeight());
            }
            else if(ok==0)
                ok=1;
        }
        // The button is only on the stage after ok reaches 2, so it cannot be checked earlier.
        if(yes.isChecked()){
            yes.setChecked(false);
            // Writes the typed text under 名称; a JSON failure is ignored and the screen still
            // switches without it.
            try {
                saveFile.keep("attributes.json",saveFile.getAttributes().put("名称",gameUi.TextField.getText()).toString());
            } catch (JSONException e) {
            }
            game.setScreen(game.GameScreen);
        }
    }

    public static boolean isContainChinese(String str) {
        // Returns true if any character lies in U+4E00 to U+9FA5, the common CJK ideograph block;
        // an empty string gives false.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
