package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/** Short notices on a stage, like toasts: each message shows on a framed label for two seconds, newer ones above older ones. */
public class tips {
    static final float SHOW_SECONDS = 2;
    Stage stage;
    ui ui;
    Label.LabelStyle style;
    Array<Label> labels = new Array<>();
    Array<Float> ages = new Array<>();
    long frame = -1;

    tips(Stage stage, ui ui) {
        this.stage = stage;
        this.ui = ui;
        style = new Label.LabelStyle(ui.style);
        style.background = new TextureRegionDrawable(ui.kuangTexture);
    }

    void add(String text) {
        Label label = new Label(text, style);
        label.setFontScale(ui.fontScale(0.8f));
        label.setAlignment(Align.center);
        label.setTouchable(Touchable.disabled);   // a notice, like a toast: taps go to what lies below
        label.setSize(ui.w * 0.8f, label.getPrefHeight() + 20);
        stage.addActor(label);
        labels.add(label);
        ages.add(0f);
    }

    /** Called every frame (by several owners of the same tips in one frame): ages the messages once a frame, drops the
     *  expired ones and keeps the rest on top. */
    void draw() {
        if (Gdx.graphics.getFrameId() == frame) return;
        frame = Gdx.graphics.getFrameId();
        float y = ui.h / 3f;
        for (int i = labels.size - 1; i >= 0; i--) {
            Label label = labels.get(i);
            float age = ages.get(i) + Gdx.graphics.getDeltaTime();
            if (age > SHOW_SECONDS) {
                label.remove();
                labels.removeIndex(i);
                ages.removeIndex(i);
                continue;
            }
            ages.set(i, age);
            label.setPosition(ui.w / 2f - label.getWidth() / 2, y);
            label.toFront();
            y += label.getHeight() + 10;
        }
    }
}
