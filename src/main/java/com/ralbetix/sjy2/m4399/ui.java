package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The shared look and the screen metrics: stages use StretchViewport(w, h) while input compares raw
 * pointer coordinates with actor bounds, so w and h are the screen's pixel size.
 */
public class ui {
    int w = Gdx.graphics.getWidth();
    int h = Gdx.graphics.getHeight();
    BitmapFont font = new BitmapFont(Gdx.files.internal("font.fnt"), Gdx.files.internal("font.png"), false);
    Label.LabelStyle style = new Label.LabelStyle(font, Color.BLACK);
    Drawable bt1 = drawable("bt1.png");
    Drawable bt2 = drawable("bt2.png");
    Texture yelow = new Texture(Gdx.files.internal("yelow.png"));
    Texture kuangTexture = new Texture(Gdx.files.internal("kuang.png"));
    Texture bjTexture = new Texture(Gdx.files.internal("bj.png"));
    Image p_Image = new Image(new Texture(Gdx.files.internal("p.png")));
    TextField TextField = new TextField("", new TextField.TextFieldStyle(font, Color.BLACK,
            drawable("cursor.png"), bt2, new TextureRegionDrawable(kuangTexture)));

    ui() {
        // The bundled font has no CJK glyphs, so typed names are not limited to its characters.
        TextField.setOnlyFontChars(false);
        TextField.setSize(w / 3f, font.getLineHeight() * fontScale(1) * 1.5f);
    }

    static Drawable drawable(String name) {
        return new TextureRegionDrawable(new Texture(Gdx.files.internal(name)));
    }

    /** Label font scale: f times a base scale that grows with the screen width. */
    float fontScale(float f) {
        return f * w / 320f;
    }

    /** Fits l's current text into b: up to four characters use the base scale, longer text fills 90% of b's width. */
    float scale(Button b, Label l) {
        int length = l.getText().length();
        if (length <= 4) return fontScale(1);
        return b.getWidth() / length / font.getCapHeight() * 0.9f;
    }

    /** 0: a is btn itself; 1: a is another visible actor whose bounds overlap btn; 2: a has nothing to do with btn. */
    int isOver(Actor a, Actor btn) {
        if (a == btn) return 0;
        boolean overlap = a.isVisible() && a.getX() < btn.getX() + btn.getWidth() && btn.getX() < a.getX() + a.getWidth()
                && a.getY() < btn.getY() + btn.getHeight() && btn.getY() < a.getY() + a.getHeight();
        return overlap ? 1 : 2;
    }
}
