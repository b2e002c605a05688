package com.ralbetix.sjy2.m4399;

import android.app.Activity;
import android.os.Bundle;

/**
 * 关于游戏: shows the game's name and version, as the title screen gives them. Started by
 * MainActivity.addAbout; back returns to the game.
 */
public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
