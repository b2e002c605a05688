package com.ralbetix.sjy2.m4399;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import stubs.GameHost;

/** Shared by the game's tests: saves written before the start, the start itself, and what the screen shows. */
abstract class GameTests {
    final List<String> printed = new ArrayList<>();
    GameHost host;

    /** Writes a local save (encrypted like file.keep) before the game starts. */
    static void save(String name, String text) throws IOException {
        savePlain(name, encryption.encryption(text, 10290927));
    }

    /** Writes a local save kept in plain text (illness.json, story.json). */
    static void savePlain(String name, String text) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The shipped first save with the given changes, named "甲" so that 开始游戏 opens the game screen. */
    static String attributes(Object... keysAndValues) throws JSONException {
        JSONObject a = new JSONObject("{名称:甲,年龄:18,健康:100,金钱:100,年:1,天:1,时:8,分:0,饱食:100,水量:100,精力:100,温度:15,"
            + "季节:春,天气:晴,体质:10,力量:10,敏捷:10,格斗:10,学识:0,监禁时间:0,位置:{x:100,y:100}}");
        for (int i = 0; i < keysAndValues.length; i += 2) a.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return a.toString();
    }

    void start() {
        host = new GameHost(MainActivity.class, printed::add);
    }

    /** Starts with the given attributes and opens the game screen. */
    GameScreen play(Object... keysAndValues) throws Exception {
        save("attributes.json", attributes(keysAndValues));
        start();
        host.tap("开始游戏");
        host.frames(2);
        return game().GameScreen;
    }

    MyGame game() {
        return (MyGame) host.game.activity.getApplicationListener();
    }

    String screen() {
        return String.join("\n", host.screen());
    }
}
