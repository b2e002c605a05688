package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The 地图 tab, page 2 of the game screen: the player's cell (x,y) with its name in the middle, the
 * four move buttons named after the neighbour cells (bt2 → y+1, bt4 → x-1, bt6 → x+1, bt8 → y-1),
 * up to three NPC buttons of the cell, the items lying on it, and the views it opens: the big map,
 * homes on a 居民楼 cell, the furniture store, the hospital list, story passages, random events and
 * fights. Cells come from MapName.json ("x,y" → {名称}) and map.json ("x,y" → {NPC, 剧情}).
 */
public class map {
    file fileHelper;
    ui ui;
    fight fight;
    JSONObject things;
    story story;
    illness illness;
    homes homes;
    popup popup;
    boolean 背包刷新 = false;
    int x, y;
    Button bt2, bt4, bt6, bt8;
    Label l2, l4, l5, l6, l8;
    Button npcButton1, npcButton2, npcButton3;
    Label npcL1, npcL2, npcL3;
    Button thingsButton, bigMapButton, enterButton;
    Label thingsLabel, bigMapLabel, enterLabel, positionLabel;
    JSONObject names, cells;
    // the page's actors, shifted together to x = left
    ArrayList<Actor> page = new ArrayList<Actor>();
    float left;
    Stage stage;
    bigMap bigMap;
    FurnitureStore furnitureStore;
    randomThing randomThing;
    popup randomPopup;

    public void add(Stage stage, JSONObject things) {
        this.stage = stage;
        this.things = things;
        names = file.getMapName(read(fileHelper.MapNameFileHandle, "MapName.json"));
        cells = file.getMap(read(fileHelper.mapFileHandle, "map.json"));
        popup = new popup(stage, ui);
        story = new story(ui, popup);
        illness = new illness(stage, ui);
        homes = new homes(ui, stage, this);
        bigMap = new bigMap(ui);
        bigMap.Map = names;
        furnitureStore = new FurnitureStore(ui, stage, things);
        randomPopup = new popup(stage, ui);
        randomThing = new randomThing(things, names);

        // Cells are a quarter of the width and half as high, centred between the tab buttons
        // (3/16 of the width from the bottom) and the top panel (the top quarter).
        float w = ui.w, h = ui.h;
        float bw = w / 4, bh = bw / 2;
        float cx = w / 2 - bw / 2, cy = (w * 3 / 16 + h * 3 / 4) / 2 - bh / 2;
        positionLabel = new Label("[位置]:", ui.style);
        positionLabel.setFontScale(ui.fontScale(1f));
        positionLabel.setPosition(w * 0.025f, h * 3 / 4 - positionLabel.getPrefHeight() * 2);
        add(positionLabel);
        Image frame = new Image(ui.kuangTexture);
        frame.setBounds(cx, cy, bw, bh);
        add(frame);
        l5 = new Label("", ui.style);
        l5.setBounds(cx, cy, bw, bh);
        l5.setAlignment(Align.center);
        add(l5);
        bt8 = button(l8 = new Label("", ui.style), cx, cy + bh * 1.2f, bw, bh);
        bt2 = button(l2 = new Label("", ui.style), cx, cy - bh * 1.2f, bw, bh);
        bt4 = button(l4 = new Label("", ui.style), cx - bw * 1.1f, cy, bw, bh);
        bt6 = button(l6 = new Label("", ui.style), cx + bw * 1.1f, cy, bw, bh);
        npcButton1 = button(npcL1 = new Label("", ui.style), cx - bw * 1.1f, cy + bh * 2.6f, bw, bh);
        npcButton2 = button(npcL2 = new Label("", ui.style), cx, cy + bh * 2.6f, bw, bh);
        npcButton3 = button(npcL3 = new Label("", ui.style), cx + bw * 1.1f, cy + bh * 2.6f, bw, bh);
        thingsButton = button(thingsLabel = new Label("物品", ui.style), cx - bw * 1.1f, cy - bh * 2.6f, bw, bh);
        bigMapButton = button(bigMapLabel = new Label("大地图", ui.style), cx, cy - bh * 2.6f, bw, bh);
        enterButton = button(enterLabel = new Label("进入", ui.style), cx + bw * 1.1f, cy - bh * 2.6f, bw, bh);
        bigMapLabel.setFontScale(ui.scale(bigMapButton, bigMapLabel));
        enterLabel.setFontScale(ui.scale(enterButton, enterLabel));

        try {
            JSONObject position = file.getAttributes().getJSONObject("位置");
            x = position.getInt("x");
            y = position.getInt("y");
        } catch (JSONException e) {
        }
        refresh();
        refreshNPC(x, y);
    }

    /**
     * The local copy of a map file, written from the asset of the same name on the first run.
     */
    JSONObject read(FileHandle handle, String asset) {
        if (!handle.exists()) {
            handle.writeBytes(Gdx.files.internal(asset).readBytes(), false);
        }
        try {
            return new JSONObject(handle.readString("UTF-8"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    void add(Actor a) {
        page.add(a);
        stage.addActor(a);
    }

    Button button(Label label, float bx, float by, float bw, float bh) {
        Button b = new Button(ui.bt1, ui.bt2);
        b.setBounds(bx, by, bw, bh);
        b.add(label);
        add(b);
        return b;
    }

    String name(int i, int j) {
        return json.get(names, i + "," + j, "名称");
    }

    void setText(Label label, Button b, String text) {
        label.setText(text);
        label.setFontScale(ui.scale(b, label));
        b.setVisible(text.length() > 0);
    }

    /**
     * Re-reads the current cell: its name and its neighbours', the position and the items on it.
     */
    public void refresh() {
        l5.setText(name(x, y));
        l5.setFontScale(ui.scale(bt8, l5));
        setText(l2, bt2, name(x, y + 1));
        setText(l4, bt4, name(x - 1, y));
        setText(l6, bt6, name(x + 1, y));
        setText(l8, bt8, name(x, y - 1));
        positionLabel.setText("[位置]:(" + x + "," + y + ")");
        setText(thingsLabel, thingsButton, "物品(" + items().length() + ")");
        String n = name(x, y);
        enterButton.setVisible(n.equals("居民楼") || n.equals("家具店") || n.equals("医院"));
    }

    /**
     * Labels the NPC buttons with the NPCs of cell (x,y); a button without one is hidden.
     */
    public void refreshNPC(int x, int y) {
        JSONArray npcs = new JSONArray();
        try {
            npcs = cells.getJSONObject(x + "," + y).getJSONArray("NPC");
        } catch (JSONException e) {
        }
        setText(npcL1, npcButton1, npcs.optString(0));
        setText(npcL2, npcButton2, npcs.optString(1));
        setText(npcL3, npcButton3, npcs.optString(2));
    }

    /**
     * A cell can be entered when it has a name, and nobody leaves the prison by walking.
     */
    public boolean ismove(int x, int y, GameScreen s) {
        return name(x, y).length() > 0 && s.attributes.optInt("监禁时间") <= 0;
    }

    public float scale(Button b, Label l) {
        return ui.scale(b, l);
    }

    /**
     * One step takes 10 minutes. Walking in rain or snow gives a cold one time in ten.
     */
    void move(int dx, int dy, JSONObject attributes, GameScreen s) {
        if (!ismove(x + dx, y + dy, s)) {
            return;
        }
        x += dx;
        y += dy;
        keepPosition(attributes);
        try {
            attributes.put("分", attributes.getInt("分") + 10);
        } catch (JSONException e) {
        }
        s.sound.walkSound.play();
        refresh();
        refreshNPC(x, y);
        try {
            story.add(stage, cells.getJSONObject(x + "," + y).getInt("剧情"));
        } catch (JSONException e) {
        }
        randomThing.add(x, y, randomPopup);
        String weather = attributes.optString("天气");
        if ((weather.contains("雨") || weather.contains("雪")) && !illness.illnessJSONObject.has("感冒")
                && MathUtils.random(0, 9) == 0) {
            illness.add("感冒", attributes, things);
            s.tips.add("你淋湿了身子，得了[感冒]");
        }
    }

    void keepPosition(JSONObject attributes) {
        try {
            JSONObject position = new JSONObject();
            position.put("x", x);
            position.put("y", y);
            attributes.put("位置", position);
        } catch (JSONException e) {
        }
    }

    /**
     * Items lying on the current cell, as bag.丢弃 keeps them in res.json under "x,y".
     */
    JSONArray items() {
        String s = json.get(file.getRes(), x + "," + y);
        try {
            if (s.length() > 2) {
                return new JSONArray(s);
            }
        } catch (JSONException e) {
        }
        return new JSONArray();
    }

    void keepItems(JSONArray items) {
        JSONObject res = file.getRes();
        try {
            res.put(x + "," + y, items);
        } catch (JSONException e) {
        }
        file.keep("res.json", res.toString());
        refresh();
    }

    /**
     * Lists the items on the cell; tapping one puts it into its group of the bag.
     */
    void showItems() {
        popup.remove();
        popup.set标题("[物品]");
        final JSONArray items = items();
        popup.set内容(items.length() == 0 ? "这里什么也没有。" : "点击物品将它拾取:");
        int n = Math.min(items.length(), popup.b.length - 2);
        for (int i = 0; i < n; i++) {
            final int index = i;
            popup.L[i + 1].setText(items.optString(i));
            popup.b[i + 1].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                    pickUp(index);
                    showItems();
                }
            });
        }
        popup.L[n + 1].setText("返回");
        popup.b[n + 1].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                popup.remove();
            }
        });
        popup.add();
    }

    void pickUp(int index) {
        JSONArray items = items();
        String item = items.optString(index);
        String group = file.getGroup(item, things);
        // Equipment lies one level deeper in things.json, under its 部位.
        JSONObject parts = things.optJSONObject("装备");
        for (Iterator<String> it = parts.keys(); group.length() == 0 && it.hasNext(); ) {
            if (parts.optJSONObject(it.next()).has(item)) {
                group = "装备";
            }
        }
        if (group.length() == 0) {
            return;
        }
        items.remove(index);
        keepItems(items);
        JSONObject bag = file.getBag();
        try {
            JSONObject g = bag.has(group) ? bag.getJSONObject(group) : new JSONObject();
            g.put(item, g.optInt(item) + 1);
            bag.put(group, g);
        } catch (JSONException e) {
        }
        file.keep("bag.json", bag.toString());
        背包刷新 = true;
    }

    /**
     * The cell's own place: the floors and purchase of a 居民楼, the furniture store, the hospital.
     */
    void enter(GameScreen s) {
        String n = name(x, y);
        if (n.equals("居民楼")) {
            homeMenu();
        } else if (n.equals("家具店")) {
            furnitureStore.addPopup(s);
        } else if (n.equals("医院")) {
            illness.remove();
        }
    }

    void homeMenu() {
        final String house = x + "," + y;
        popup.remove();
        popup.set标题("居民楼(" + house + ")");
        popup.set内容("请选择:");
        int i = 0;
        JSONObject floors = homes.homesJSONObject.optJSONObject(house);
        for (int f = 1; floors != null && f <= 10; f++) {
            if (json.get(floors, f + "", "isbuy").equals("true")) {
                final int floor = f;
                popup.L[++i].setText(f + "楼");
                popup.b[i].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        popup.remove();
                        homes.add(stage, "居民楼(" + house + ")", "", floor);
                    }
                });
            }
        }
        popup.L[++i].setText("购房");
        popup.b[i].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                popup.remove();
                JSONObject cell = new JSONObject();
                try {
                    cell.put(house, names.getJSONObject(house));
                } catch (JSONException e) {
                }
                homes.buy1(cell);
            }
        });
        popup.L[++i].setText("离开");
        popup.b[i].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                popup.remove();
            }
        });
        popup.add();
    }

    /**
     * Moves to the cell named place, the first found.
     */
    void goTo(String place, JSONObject attributes) {
        Iterator<String> it = names.keys();
        while (it.hasNext()) {
            String key = it.next();
            if (place.equals(json.get(names, key, "名称"))) {
                route_pt p = new route_pt(file.Int(key.split(",")[0]), file.Int(key.split(",")[1]));
                x = p.x;
                y = p.y;
                break;
            }
        }
        keepPosition(attributes);
        refresh();
        refreshNPC(x, y);
    }

    public void goToHospital(JSONObject attributes) {
        goTo("医院", attributes);
    }

    public void goToPrison(JSONObject attributes) {
        goTo("监狱", attributes);
    }

    /**
     * Takes the views the map opened off the stage (the big map, the furniture list, a random
     * event).
     */
    public void thingRemove() {
        bigMap.remove();
        bigMap.addBlooean = false;
        furnitureStore.removeInterface();
        furnitureStore.popup.remove();
        randomPopup.remove();
    }

    public void draw(int id, JSONObject attributes, Stage stage, GameScreen s) {
        for (Actor a : page) {
            a.moveBy(ui.w * 2 - ui.w * id - left, 0);
        }
        left = ui.w * 2 - ui.w * id;
        if (bt2.isChecked()) {
            bt2.setChecked(false);
            move(0, 1, attributes, s);
        }
        if (bt4.isChecked()) {
            bt4.setChecked(false);
            move(-1, 0, attributes, s);
        }
        if (bt6.isChecked()) {
            bt6.setChecked(false);
            move(1, 0, attributes, s);
        }
        if (bt8.isChecked()) {
            bt8.setChecked(false);
            move(0, -1, attributes, s);
        }
        // The quests and the NPC handlers polled these before this call; a press none of them took
        // is dropped here.
        npcButton1.setChecked(false);
        npcButton2.setChecked(false);
        npcButton3.setChecked(false);
        if (thingsButton.isChecked()) {
            thingsButton.setChecked(false);
            showItems();
        }
        if (bigMapButton.isChecked()) {
            bigMapButton.setChecked(false);
            bigMap.setPosition(x, y);
            bigMap.add(stage, ui);
        }
        if (enterButton.isChecked()) {
            enterButton.setChecked(false);
            enter(s);
        }
        // An opponent beaten in a fight leaves its 掉落物 on the cell.
        if (fight.lostBoolean) {
            fight.lostBoolean = false;
            JSONArray items = items();
            try {
                JSONArray drop = fight.objectJSONObject.getJSONArray("掉落物");
                for (int i = 0; i < drop.length(); i++) {
                    items.put(drop.get(i));
                }
            } catch (JSONException e) {
            }
            keepItems(items);
        }
        bigMap.draw(ui);
        story.draw(s, stage);
        randomThing.draw(attributes, randomPopup);
        homes.draw(attributes, stage, ui, s.bagPanel, s.tips, s);
        furnitureStore.carryOut(s);
        illness.refresh(attributes, things);
        fight.draw(attributes, stage, s);
    }
}
