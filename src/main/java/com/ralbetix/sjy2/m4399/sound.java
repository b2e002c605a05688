/*
 * Loads the walk and button sounds from internal assets; closeSound mutes them by disposing both
 * and loading the mute clip into the same fields, so existing play calls keep working.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class sound {//声音管理类
    public Sound walkSound;//移动时触发
    public Sound buttonSound;//按钮被按下时触发
    sound(){
        walkSound=Gdx.audio.newSound(Gdx.files.internal("sound/walk.mp3"));
        buttonSound=Gdx.audio.newSound(Gdx.files.internal("sound/Button.mp3"));
    }
    public void closeSound(){//静音
        walkSound.dispose();
        buttonSound.dispose();
        walkSound=Gdx.audio.newSound(Gdx.files.internal("sound/mute.mp3"));
        buttonSound=Gdx.audio.newSound(Gdx.files.internal("sound/mute.mp3"));
    }
}
