/*
 * Runs a house screen on a libGDX stage: buying a floor of a residential building, walking its
 * rooms through one shared popup, and moving items between the bag file and the storeroom of the
 * shown floor. House data lives in homesJSONObject, loaded from file.getHomes() in the constructor
 * and saved to homes.json by keep(). The storeroom of the shown floor is held in
 * warehouseJSONObject and passed back through json.set by remove() and after each item move.
 * Clicks are handled in two ways: ClickListeners on popup.b entries, and isChecked() polling in
 * draw(), which has to run every frame and unchecks each button it handles. add() has to run
 * before carryOut() or the storeroom view, because it sets position, floor and
 * warehouseJSONObject.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every widget and JSON object of the house screen; add() chooses which house and floor it
 * shows.
 */
public class homes {
    /**
     * Set by buy1 so that draw() reads the next checked popup.b entry as a house choice; draw()
     * clears it once that choice is taken.
     */
    boolean buy2Boolean = false;
    /**
     * Key of the house picked in buy2; buy3's confirm listener reads it again at click time to
     * check and mark the floor. It stays "" until a house has been picked.
     */
    String selectedHouse = "";
    /**
     * Set by draw() right after it calls buy2, so the next checked popup.b entry is read as a
     * floor number from 1 to 10.
     */
    boolean buy3Boolean = false;
    popup popup;
    tips tips;
    Image kImage;
    Image bjImage;
    Button[] leftButtons;
    Label[] leftLabels;
    Button[] rightButtons;
    Label[] rightLabels;
    /**
     * Name passed to the last add(), with the house key inside brackets; remove() and draw() cut
     * that key out to store the storeroom back.
     */
    String position = "";
    Label positionLabel;
    Label textLabel;
    /**
     * House keys in the order buy1 listed them; index i belongs to popup entry i + 1, because buy1
     * numbers its entries from 1.
     */
    JSONArray houseNames;
    /**
     * Houses keyed by name, each holding floors keyed by the floor number as a string; the code
     * here reads isbuy, 库房 and 家具 from a floor.
     */
    JSONObject homesJSONObject;
    int foor = 0;
    /**
     * True while the room view from add() is on stage; draw() checks the leave button only in that
     * state.
     */
    boolean addBoolean = false;
    /**
     * Item name to count for the storeroom of the shown floor; the sum of all counts is kept at or
     * below 1000 when depositing.
     */
    JSONObject warehouseJSONObject;
    //=====仓库
    boolean warehouseBoolean = false;
    Image bjImage_warehouse;
    Image topImage_warehouse;
    Label textLabel_warehouse;
    Button backButton_warehouse;
    Label backLabel_warehouse;
    //物品
    Image[] itemFrames;
    /**
     * The storeroom row arrays each have 100 slots, but the constructor builds only slots 1 to 99,
     * so slot 0 stays null and every loop over rows starts at 1.
     */
    Label[] itemNameLabels;
    Button[] putButton;
    Label[] putLabel;
    Label[] itemCountLabels;
    //容量标签信息
    Label boxLabel_warehouse;
    Label boxLabel1_warehouse;
    /**
     * Floor of the shown flat; add() sets it only when given a nonzero floor, and buy3 also sets
     * it to the floor being bought, so both paths share this field.
     */
    int floor;

    /**
     * Builds every widget once, off stage; add(), warehouseAdd() and the popup code later only
     * attach, fill and move them.
     */
    homes(ui gameUi, Stage stage, map map) {
        //-------------仓库---
        //背景
        bjImage_warehouse = new Image(gameUi.yelow);
        bjImage_warehouse.setSize(gameUi.w, gameUi.h);
        bjImage_warehouse.setPosition(0, 0);
        //顶部
        topImage_warehouse = new Image(gameUi.yelow);
        // The top panel starts at three quarters of the screen height and is three quarters tall,
        // so it covers the top quarter and reaches past the screen edge; warehouseAdd stages it
        // after the rows so rows scrolled upward pass behind it.
        topImage_warehouse.setSize(gameUi.w, gameUi.h / 4 * 3);
        topImage_warehouse.setPosition(0, gameUi.h / 4 * 3);
        //返回按钮
        backButton_warehouse = new Button(gameUi.bt1, gameUi.bt2);
        // Back button width is w*3/4/4 and its height is half of that: for w = 800 that gives 150
        // by 75, with y set one and a half button heights above the top panel's base.
        backButton_warehouse.setWidth(gameUi.w / 4 * 3 / 4);
        backButton_warehouse.setHeight(backButton_warehouse.getWidth() / 2);
        backButton_warehouse.setPosition(gameUi.w * 0.025f, topImage_warehouse.getY() + backButton_warehouse.getHeight() * 1.5f);
        //返回按钮标签信息
        backLabel_warehouse = new Label("返回", gameUi.style);
        backLabel_warehouse.setFontScale(gameUi.scale(backButton_warehouse, backLabel_warehouse));
        backButton_warehouse.add(backLabel_warehouse);
        //textLabel
        textLabel_warehouse = new Label("我的背包:", gameUi.style);
        textLabel_warehouse.setAlignment(Align.bottomLeft, Align.bottomLeft);
        textLabel_warehouse.setFontScale(gameUi.fontScale(1.2f));
        // Centres the heading on its preferred width and aligns its baseline with the back button.
        textLabel_warehouse.setPosition(gameUi.w / 2 - textLabel_warehouse.getPrefWidth() / 2, backButton_warehouse.getY());
        //容量
        boxLabel_warehouse = new Label("背包容量:xxx", gameUi.style);
        boxLabel_warehouse.setAlignment(Align.bottomLeft, Align.bottomLeft);
        boxLabel_warehouse.setFontScale(gameUi.fontScale(1f));
        // The two capacity labels sit on one line just under the back button, bag on the left edge
        // and storeroom from the screen centre.
        boxLabel_warehouse.setPosition(backButton_warehouse.getX(), backButton_warehouse.getY() - boxLabel_warehouse.getPrefHeight() * 1.5f);
        boxLabel1_warehouse = new Label("仓库容量:xxx", gameUi.style);
        boxLabel1_warehouse.setAlignment(Align.bottomLeft, Align.bottomLeft);
        boxLabel1_warehouse.setFontScale(gameUi.fontScale(1f));
        boxLabel1_warehouse.setPosition(gameUi.w / 2, backButton_warehouse.getY() - boxLabel_warehouse.getPrefHeight() * 1.5f);
        //物品初始化
        {
            itemFrames = new Image[100];
            itemNameLabels = new Label[100];
            itemCountLabels = new Label[100];
            putButton = new Button[100];
            putLabel = new Label[100];
        }
        //-------------仓库结束---
        houseNames = new JSONArray();
        homesJSONObject = file.getHomes();
        bjImage = new Image(gameUi.yelow);
        positionLabel = new Label("[位置]:xxx,xxx(监狱)", gameUi.style);
        positionLabel.setFontScale(gameUi.fontScale(0.8f));
        // x is w/2 - 0.95w/2 = 0.025w, the left edge of a centred column 95% of the screen wide; y
        // puts the label just under three quarters of the screen height.
        positionLabel.setPosition(gameUi.w / 2 - gameUi.w * 0.95f / 2, gameUi.h / 4 * 3 - positionLabel.getPrefHeight());
        leftButtons = new Button[4];
        leftLabels = new Label[4];
        for (int x = 0; x < leftButtons.length; x++) {
            leftButtons[x] = new Button(gameUi.bt1, gameUi.bt2);
            // Each column takes half the width minus a w/15 outer margin and a w/30 half gap, and
            // its height is a fifth of its width: for w = 900, 450 - 60 - 30 = 360 wide and 72
            // high.
            leftButtons[x].setWidth(gameUi.w / 2 - gameUi.w / 15 - gameUi.w / 30);
            leftButtons[x].setHeight(leftButtons[x].getWidth() / 5);
            leftLabels[x] = new Label("狱警办公室", gameUi.style);
            leftLabels[x].setFontScale(gameUi.scale(leftButtons[x], leftLabels[x]));
            leftButtons[x].add(leftLabels[x]);
            // Row x sits 1.5 button heights per step below the position label: with height 72, row
            // 0 is 108 below it and row 1 is 216 below it.
            leftButtons[x].setPosition(gameUi.w / (15), positionLabel.getY() - (leftButtons[x].getHeight() * (x + 1)) - (leftButtons[x].getHeight() / 2 * (x + 1)));
        }
        leftLabels[0].setText("客厅");
        leftLabels[1].setText("卧室");
        leftLabels[2].setText("库房");
        leftLabels[3].setText("阳台");
        rightButtons = new Button[4];
        rightLabels = new Label[4];
        for (int x = 0; x < rightButtons.length; x++) {
            rightButtons[x] = new Button(gameUi.bt1, gameUi.bt2);
            rightButtons[x].setWidth(gameUi.w / 2 - gameUi.w / 15 - gameUi.w / 30);
            rightButtons[x].setHeight(rightButtons[x].getWidth() / 5);
            rightLabels[x] = new Label("狱警办公室", gameUi.style);
            rightLabels[x].setFontScale(gameUi.scale(rightButtons[x], rightLabels[x]));
            rightButtons[x].add(rightLabels[x]);
            // Right column x is two outer margins plus one left button width: for w = 900 that is
            // 120 + 360 = 480, against 60 for the left column.
            rightButtons[x].setPosition(gameUi.w / 15 * 2 + leftButtons[x].getWidth(), positionLabel.getY() - (rightButtons[x].getHeight() * (x + 1)) - (rightButtons[x].getHeight() / 2 * (x + 1)));
            file.log("b", x + "");
        }
        rightLabels[0].setText("厨房");
        rightLabels[1].setText("书房");
        rightLabels[2].setText("浴室");
        rightLabels[3].setText("离开");
        file.log("b", "s");
        file.log("b", "o");
        // The background spans from the top of the screen down to the last right button, measured
        // as h - y + prefHeight, and is then pinned to the top.
        bjImage.setSize(gameUi.w, gameUi.h - rightButtons[3].getY() + rightButtons[3].getPrefHeight());
        bjImage.setPosition(0, gameUi.h - bjImage.getHeight());
        kImage = new Image(gameUi.kuangTexture);
        // The frame fills the strip below the background (its height is the background's y) and is
        // 50 wider than the screen; textLabel sits inside it at y = 40.
        kImage.setSize(gameUi.w + 50, bjImage.getY());
        textLabel = new Label(" ", gameUi.style);
        textLabel.setFontScale(gameUi.fontScale(0.8f));
        textLabel.setPosition(positionLabel.getX(), 40);
        textLabel.setWrap(true);
        // Width w - 2x leaves equal margins on both sides; carryOut keeps appending lines, and the
        // wrap keeps them inside that width.
        textLabel.setWidth(gameUi.w - textLabel.getX() * 2);
        textLabel.setAlignment(Align.bottomLeft, Align.bottomLeft);
        // One popup and one tips instance serve the buying flow, every room and the storeroom, so
        // each flow calls popup.remove() before refilling it.
        popup = new popup(stage, gameUi);
        tips = new tips(stage, gameUi);
        //物品初始化
        for (int x = 1; x < itemFrames.length; x++) {
            itemFrames[x] = new Image(gameUi.kuangTexture);
            itemFrames[x].setSize(gameUi.w / 4 * 3, gameUi.w / 4 * 3 / 5);
            itemFrames[x].setPosition((gameUi.w - gameUi.w / 4 * 3) / 2, topImage_warehouse.getY() - (itemFrames[x].getHeight() * x));
            itemNameLabels[x] = new Label("[名称]:", gameUi.style);
            itemNameLabels[x].setFontScale(gameUi.fontScale(0.8f));//设置fontScale
            itemNameLabels[x].setAlignment(Align.bottomLeft, Align.left);
            // Name text sits 30 in from the row's left edge, the button 30 in from its right edge,
            // and the count just left of the button, all centred vertically on the row.
            itemNameLabels[x].setPosition(itemFrames[x].getX() + 30, itemFrames[x].getY() + itemFrames[x].getHeight() / 2 - itemNameLabels[x].getPrefHeight() / 2);
            putLabel[x] = new Label("存入", gameUi.style);
            putLabel[x].setFontScale(gameUi.fontScale(1));//设置fontScale
            putButton[x] = new Button(gameUi.bt1, gameUi.bt2);
            putButton[x].setWidth(putLabel[x].getPrefWidth() + 40);
            putButton[x].setHeight(putButton[x].getWidth() / 2);
            putLabel[x].setFontScale(gameUi.scale(putButton[1], putLabel[x]));//设置fontScale
            putButton[x].setPosition(itemFrames[x].getX() + itemFrames[x].getWidth() - putButton[x].getWidth() - 30, itemFrames[x].getY() + itemFrames[x].getHeight() / 2 - putButton[x].getHeight() / 2);
            itemCountLabels[x] = new Label("[数量]:", gameUi.style);
            itemCountLabels[x].setFontScale(gameUi.fontScale(0.8f));//设置fontScale
            itemCountLabels[x].setAlignment(Align.bottomLeft, Align.left);
            itemCountLabels[x].setPosition(itemFrames[x].getX() + itemFrames[x].getWidth() - itemCountLabels[x].getPrefWidth() - 30 - putButton[x].getWidth(), itemFrames[x].getY() + itemFrames[x].getHeight() / 2 - itemCountLabels[x].getPrefHeight() / 2);

        }
    }

    /**
     * Lists each key whose 名称, read through get(), equals 居民楼 ignoring case, in keys() order. For
     * keys A (居民楼), B (other) and C (居民楼), the entries are 1 = A, 2 = C and 3 = 离开, and houseNames
     * ends as [A, C].
     */
    public void buy1(JSONObject jsonObject) {
        popup.remove();
        popup.set标题("购房");
        popup.set内容("请选择你要购买的房屋:");
        // Reset so that houseNames indexes match only this listing.
        houseNames = new JSONArray();
        Iterator it = jsonObject.keys();
        int x = 0;
        while (it.hasNext()) {
            String string = it.next() + "";
            if (get(string, jsonObject).equalsIgnoreCase("居民楼")) {
                x++;
                popup.L[x].setText("居民楼(" + string + ")");
                houseNames.put(string);
            }
        }
        // The leave entry takes the slot after the last house, so with no matching house it is
        // entry 1.
        x++;
        popup.L[x].setText("离开");
        popup.b[x].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                popup.remove();
            }
        });
        popup.add();
        // From here draw() handles the house choice rather than a listener.
        buy2Boolean = true;
    }

    /**
     * a is a houseNames index that draw() derives from the checked entry. If the get throws, the
     * stack trace is printed and selectedHouse and the title keep their previous values.
     */
    public void buy2(int a) {
        popup.remove();
        try {
            selectedHouse = houseNames.get(a).toString();
            popup.set标题("位置:(" + houseNames.get(a) + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        popup.set内容("请选择你要购买的楼层");
        // Floors are a fixed list, 1楼 to 10楼 in entries 1 to 10, with leave in entry 11.
        for (int a1 = 1; a1 <= 10; a1++) {
            popup.L[a1].setText(a1 + "楼");
        }
        popup.L[11].setText("离开");
        popup.b[11].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                popup.remove();
            }
        });
        popup.add();
    }

    /**
     * a is the floor number that draw() takes from the checked entry. It is stored in the field
     * floor because the confirm listener reads floor at click time, together with selectedHouse;
     * the price is a fixed 600000.
     */
    public void buy3(int a, JSONObject json, tips tips) {
        floor = a;
        popup.remove();
        popup.set内容("你确定要购买居民楼(" + selectedHouse + ")的" + a + "楼吗?" + "\n需要600000金钱。");
        popup.L[1].setText("确定");
        popup.L[2].setText("算了");
        popup.add();
        // The listeners are attached after popup.add(), so they exist before any click can reach
        // them.
        popup.b[1].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                popup.remove();
                boolean b = false;
                try {
                    // If the house, the floor entry or isbuy is missing, the exception leaves b
                    // false and the purchase goes ahead.
                    b = homesJSONObject.getJSONObject(selectedHouse).getJSONObject(floor + "").getBoolean("isbuy");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (b) {
                    tips.add("你已经购买了这个房屋，请不要重复购买!");
                } else {
                    int q = 0;
                    try {
                        // Money comes from the attributes object passed from draw(); if 金钱 is
                        // missing, q stays 0 and the not-enough branch runs.
                        q = json.getInt("金钱");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 650000 passes and leaves 50000; 599999 goes to the not-enough branch.
                    if (q >= 600000) {
                        try {
                            json.put("金钱", q - 600000);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        popup.set内容("购买成功!");
                        popup.L[1].setText("确定");
                        popup.b[1].addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                            }
                        });
                        // This local json hides the parameter json; the new floor object holds
                        // only isbuy and replaces the whole floor entry, including any 库房 or 家具 it
                        // had.
                        JSONObject json = new JSONObject();
                        JSONObject j1 = new JSONObject();
                        try {
                            // If the house key is missing, j1 stays the fresh empty object, so the
                            // house is created holding only this floor.
                            j1 = homesJSONObject.getJSONObject(selectedHouse);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            json.put("isbuy", true);
                            j1.put(floor + "", json);
                            homesJSONObject.put(selectedHouse, j1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        popup.add();
                    } else {
                        popup.set内容("你的金钱不够!");
                        popup.L[1].setText("确定");
                        popup.b[1].addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                            }
                        });
                        popup.add();
                    }
                }
            }
        });
        popup.b[2].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                popup.remove();
            }
        });
    }

    /**
     * name must contain "(key)"; the key between the brackets selects the house. Without a
     * bracket, split(...)[1] throws an index exception that is not caught. floor 0 keeps the
     * previous label, field and store.
     */
    public void add(Stage stage, String name, String prefix, int floor) {
        if (floor != 0) {
            positionLabel.setText("[位置]:" + prefix + name + floor + "楼");
            this.floor = floor;
        }
        position = name;
        try {
            // the house key is the text between the brackets of the position
            warehouseJSONObject = homesJSONObject.getJSONObject(name.split("\\(")[1].split("\\)")[0]).getJSONObject(this.floor + "").getJSONObject("库房");
        } catch (JSONException e) {
            e.printStackTrace();
            // With no 库房 found, the storeroom starts empty, and the first deposit fills this
            // object before json.set stores it back.
            warehouseJSONObject = new JSONObject();
        }

        // A Stage draws actors in the order they were added, so the buttons and labels added last
        // appear above the background.
        stage.addActor(kImage);
        stage.addActor(textLabel);
        stage.addActor(bjImage);
        stage.addActor(positionLabel);
        for (int x = 0; x < rightButtons.length; x++) {
            stage.addActor(leftButtons[x]);
            stage.addActor(rightButtons[x]);
        }
        addBoolean = true;
    }

    /**
     * Detaches the room view, then passes the storeroom back through json.set under the house key
     * cut from position and the floor as a string: position 居民楼(A) with floor 3 gives A and "3".
     * Nothing goes to homes.json until keep() runs.
     */
    public void remove() {
        addBoolean = false;
        popup.remove();
        kImage.remove();
        textLabel.remove();
        bjImage.remove();
        positionLabel.remove();
        for (int x = 0; x < rightButtons.length; x++) {
            leftButtons[x].remove();
            rightButtons[x].remove();
        }
        json.set(homesJSONObject, position.split("\\(")[1].split("\\)")[0], floor + "", "库房", warehouseJSONObject);
    }

    /**
     * Detaches the same widgets as remove() but does not pass warehouseJSONObject back.
     */
    public void removeView() {
        addBoolean = false;
        popup.remove();
        kImage.remove();
        textLabel.remove();
        bjImage.remove();
        positionLabel.remove();
        for (int x = 0; x < rightButtons.length; x++) {
            leftButtons[x].remove();
            rightButtons[x].remove();
        }
    }

    /**
     * Called each frame. In order it scrolls and handles storeroom rows, then the back button,
     * then the buying steps, the leave button, the popup, the room buttons, and last tips. Each
     * handled button is unchecked first so that a single click acts once.
     */
    public void draw(JSONObject attributes, Stage stage, ui gameUi, bag bag, tips tips1, GameScreen gameScreen) {
        if (warehouseBoolean) {
            for (int a = 1; a < itemFrames.length; a++) {
                // libGDX getDeltaY is the pointer's vertical move in screen coordinates since the
                // last frame; subtracting it from every row makes the list follow a drag. All 99
                // rows move, whether or not they are on stage.
                itemFrames[a].setY(itemFrames[a].getY() - Gdx.input.getDeltaY());
                itemNameLabels[a].setY(itemNameLabels[a].getY() - Gdx.input.getDeltaY());
                putButton[a].setY(putButton[a].getY() - Gdx.input.getDeltaY());
                itemCountLabels[a].setY(itemCountLabels[a].getY() - Gdx.input.getDeltaY());
            }
        }
        if (warehouseBoolean) {
            for (int q = 1; q < itemFrames.length; q++) {
                // Buttons of rows that are not on stage cannot be clicked, so only the rows that
                // warehouseAdd filled can show as checked here.
                if (putButton[q].isChecked()) {
                    putButton[q].setChecked(false);
                    // The heading text set by warehouseAdd tells the two modes apart: 我的背包: means
                    // the rows list the bag and the button deposits; anything else means they list
                    // the storeroom and the button withdraws.
                    if (textLabel_warehouse.getText().toString().equalsIgnoreCase("我的背包:")) {
                        JSONObject BJSONObject = file.getBag();
                        // Name and count are read back from the row text: "[数量]:5" splits at ":"
                        // to give "5", so the row text has to keep the "[名称]:" and "[数量]:" format
                        // with no other colon.
                        String name = itemNameLabels[q].getText().toString().split(":")[1];
                        int count = file.Int(itemCountLabels[q].getText().toString().split(":")[1]);
                        Iterator<String> i = warehouseJSONObject.keys();
                        int a = 0;
                        // Sums every count in the storeroom; a value that getInt cannot read is
                        // skipped, with its stack trace printed.
                        while (i.hasNext()) {
                            try {
                                a = a + warehouseJSONObject.getInt(i.next());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // One item is moved per click, so with 999 stored the deposit passes (1000
                        // is not over 1000), while with 1000 stored it is refused.
                        if (a + 1 > 1000) {
                            popup.remove();
                            popup.set内容("你的仓库装不下了!");
                            popup.L[1].setText("确定");
                            popup.b[1].addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    popup.remove();
                                }
                            });
                            popup.add();
                        } else {
                            try {
                                // The bag is grouped, so the group key from file.getGroup selects
                                // the object that holds the name; a count of 1 leaves c at 0 and
                                // drops the key, and a count of 5 leaves 4.
                                JSONObject jsonObject = BJSONObject.getJSONObject(file.getGroup(name, file.getThings()));
                                int c = count - 1;
                                if (c == 0) {
                                    jsonObject.remove(name);
                                } else {
                                    jsonObject.put(name, c);
                                }
                                BJSONObject.put(file.getGroup(name, file.getThings()), jsonObject);
                                // The bag file is rewritten at once and bag.刷新 is set afterwards;
                                // the storeroom change is stored back only at the end of this
                                // block.
                                file.keep("bag.json", BJSONObject.toString());
                                bag.刷新 = true;

                                try {
                                    // getInt throws JSONException when the name is absent, and the
                                    // catch then starts the count at 1.
                                    warehouseJSONObject.put(name, warehouseJSONObject.getInt(name) + 1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    warehouseJSONObject.put(name, 1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Rebuilds the list in the same mode; the last argument false keeps the
                        // rows' scrolled positions.
                        warehouseRemove();
                        warehouseAdd(stage, true, gameUi, false);
                    } else {
                        // Withdraw mirrors the deposit: the storeroom count from the row drops by
                        // one (its key is removed at 0) and the bag group gains one. If the group
                        // lookup throws, neither side changes, because the storeroom is updated
                        // only after that lookup.
                        JSONObject BJSONObject = file.getBag();
                        String name = itemNameLabels[q].getText().toString().split(":")[1];
                        int count = file.Int(itemCountLabels[q].getText().toString().split(":")[1]);
                        try {
                            JSONObject jsonObject = BJSONObject.getJSONObject(file.getGroup(name, file.getThings()));
                            int c = count - 1;
                            if (c == 0) {
                                warehouseJSONObject.remove(name);
                            } else {
                                warehouseJSONObject.put(name, c);
                            }
                            try {
                                jsonObject.put(name, jsonObject.getInt(name) + 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                jsonObject.put(name, 1);
                            }
                            BJSONObject.put(file.getGroup(name, file.getThings()), jsonObject);
                            file.keep("bag.json", BJSONObject.toString());
                            bag.刷新 = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        warehouseRemove();
                        warehouseAdd(stage, false, gameUi, false);
                    }
                    // Runs after either branch, so each click passes the storeroom back into
                    // homesJSONObject under the current house and floor.
                    json.set(homesJSONObject, position.split("\\(")[1].split("\\)")[0], floor + "", "库房", warehouseJSONObject);
                }
            }
        }
        if (backButton_warehouse.isChecked()) {
            backButton_warehouse.setChecked(false);
            warehouseRemove();
        }
        // buy1 numbers houses from 1, so entry a maps to houseNames index a - 1: entry 2 picks
        // houseNames[1]. The button is unchecked before buy2 runs so that the buy3 block below
        // does not take the same click.
        if (buy2Boolean) {
            for (int a = 1; a < popup.b.length; a++) {
                if (popup.b[a].isChecked()) {
                    popup.b[a].setChecked(false);
                    buy2Boolean = false;
                    buy2(a - 1);
                    buy3Boolean = true;
                }
            }
        }
        // Entry a is passed on unchanged as the floor number, so entry 3 means floor 3.
        if (buy3Boolean) {
            for (int a = 1; a < popup.b.length; a++) {
                if (popup.b[a].isChecked()) {
                    popup.b[a].setChecked(false);
                    buy3Boolean = false;
                    buy3(a, attributes, tips1);
                }
            }
        }
        // The leave button is handled and unchecked here, before the right-column loop, so its
        // label never reaches carryOut from this path.
        if (addBoolean) {
            if (rightButtons[3].isChecked()) {
                rightButtons[3].setChecked(false);
                remove();
            }
        }
        popup.draw();
        // Each room button sends its label text to carryOut, so the labels set in the constructor
        // are also the room keys.
        for (int x = 0; x < leftButtons.length; x++) {
            if (leftButtons[x].isChecked()) {
                leftButtons[x].setChecked(false);
                carryOut(leftLabels[x].getText().toString(), attributes, stage, gameUi, gameScreen);
            }
        }
        for (int x = 0; x < rightButtons.length; x++) {
            if (rightButtons[x].isChecked()) {
                rightButtons[x].setChecked(false);
                carryOut(rightLabels[x].getText().toString(), attributes, stage, gameUi, gameScreen);
            }
        }
        tips.draw();
    }

    /**
     * Selects a room by comparing operate to its label ignoring case; the ifs are separate, but
     * the labels differ, so one branch at most runs. json is the attributes object whose 饱食, 水量,
     * 精力, 分 and 健康 the actions change.
     */
    public void carryOut(String operate, JSONObject json, Stage stage, ui gameUi, GameScreen gameScreen) {
        if (operate.equalsIgnoreCase("厨房")) {
            // Room text is appended to textLabel, so earlier visits stay above it.
            textLabel.setText(textLabel.getText() + "\n\n你来到了厨房，这里空空如也什么都没有，也许你需要添置一个灶台。");
        }
        if (operate.equalsIgnoreCase("客厅")) {
            try {
                // Both keys are cut from the position label: [位置]:x居民楼(A)3楼 gives A (between the
                // brackets) and 3 (after the closing bracket and before 楼), and these select the
                // floor's 家具 object.
                JSONObject jsonObject = homesJSONObject.getJSONObject(positionLabel.getText().toString().split("\\(")[1].split("\\)")[0]).getJSONObject(positionLabel.getText().toString().split("\\)")[1].split("楼")[0]).getJSONObject("家具");
                int b = 0;
                popup.remove();
                popup.set标题("客厅");
                popup.set内容("你来到了客厅，这里有:");
                // Furniture fills entries 1 to n in keys() order, and 返回 follows at n + 1.
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    b++;
                    String finalSt = iterator.next().toString();
                    popup.L[b].setText(finalSt);
                    // finalSt is captured per entry; only 茶几, 蒲团 and 沙发 open a further menu, and
                    // any other name just closes the popup.
                    popup.b[b].addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            popup.remove();
                            if (finalSt.equalsIgnoreCase("茶几")) {
                                popup.set标题("茶几");
                                popup.set内容("你要干什么?");
                                popup.L[1].setText("泡茶");
                                popup.b[1].addListener(new ClickListener() {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        popup.remove();
                                        tips.add("也许你需要一些茶叶");
                                    }
                                });
                                popup.L[2].setText("返回");
                                popup.b[2].addListener(new ClickListener() {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        popup.remove();
                                    }
                                });
                                popup.add();
                            } else if (finalSt.equalsIgnoreCase("蒲团")) {
                                popup.set标题("蒲团");
                                popup.set内容("你要干什么?");
                                popup.L[1].setText("冥想");
                                popup.b[1].addListener(new ClickListener() {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        popup.remove();
                                        popup.set标题("冥想");
                                        popup.set内容("你将会冥想30分钟，消耗10饱食 10水量 30精力。");
                                        popup.L[1].setText("确定");
                                        popup.b[1].addListener(new ClickListener() {
                                            @Override
                                            public void clicked(InputEvent event, float x, float y) {
                                                popup.remove();
                                                try {
                                                    // Meditating costs 10 饱食, 10 水量 and 30 精力 and adds
                                                    // 30 to 分; if any key is missing, the puts after it
                                                    // are skipped.
                                                    json.put("饱食", json.getInt("饱食") - 10);
                                                    json.put("水量", json.getInt("水量") - 10);
                                                    json.put("精力", json.getInt("精力") - 30);
                                                    json.put("分", json.getInt("分") + 30);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // Creates 生活技能 if it is missing, so that the lookups
                                                // below have an object to work on.
                                                try {
                                                    gameScreen.skills.skillsJSONObject.getJSONObject("生活技能");
                                                } catch (JSONException e) {
                                                    try {
                                                        JSONObject jsonObject1 = new JSONObject("{}");
                                                        gameScreen.skills.skillsJSONObject.put("生活技能", jsonObject1);
                                                    } catch (JSONException jsonException) {
                                                        jsonException.printStackTrace();
                                                    }
                                                }
                                                // A first use seeds 冥想 at 90; the check below then
                                                // treats 90 as just learned, and the last step adds
                                                // 10. So the first use ends at 100, and a second use
                                                // reads 100, shows +10 and ends at 110.
                                                try {
                                                    gameScreen.skills.skillsJSONObject.getJSONObject("生活技能").getInt("冥想");
                                                } catch (JSONException e) {
                                                    try {
                                                        JSONObject jsonObject1 = gameScreen.skills.skillsJSONObject.getJSONObject("生活技能");
                                                        jsonObject1.put("冥想", 90);
                                                        gameScreen.skills.skillsJSONObject.put("生活技能", jsonObject1);
                                                    } catch (JSONException jsonException) {
                                                        jsonException.printStackTrace();
                                                    }
                                                }
                                                try {
                                                    if (gameScreen.skills.skillsJSONObject.getJSONObject("生活技能").getInt("冥想") == 90) {
                                                        gameScreen.tips.add("习得生活技能[冥想]。");
                                                    } else {
                                                        gameScreen.tips.add("[冥想]技能经验+10");
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    JSONObject jsonObject1 = gameScreen.skills.skillsJSONObject.getJSONObject("生活技能");
                                                    jsonObject1.put("冥想", jsonObject1.getInt("冥想") + 10);
                                                    gameScreen.skills.skillsJSONObject.put("生活技能", jsonObject1);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        popup.L[2].setText("返回");
                                        popup.b[2].addListener(new ClickListener() {
                                            @Override
                                            public void clicked(InputEvent event, float x, float y) {
                                                popup.remove();
                                            }
                                        });
                                        popup.add();
                                    }
                                });
                                popup.L[2].setText("返回");
                                popup.b[2].addListener(new ClickListener() {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        popup.remove();
                                    }
                                });
                                popup.add();
                            } else if (finalSt.equalsIgnoreCase("沙发")) {
                                popup.set标题("沙发");
                                popup.set内容("你要干什么?");
                                popup.L[1].setText("休息");
                                popup.b[1].addListener(new ClickListener() {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        popup.remove();
                                        popup.set标题("休息");
                                        popup.set内容("你将会休息30分钟，消耗3饱食 3水量，恢复 10精力。");
                                        popup.L[1].setText("确定");
                                        popup.b[1].addListener(new ClickListener() {
                                            @Override
                                            public void clicked(InputEvent event, float x, float y) {
                                                popup.remove();
                                                try {
                                                    // Resting on the sofa costs 3 饱食 and 3 水量, gives 10
                                                    // 精力 and adds 30 to 分; the text is appended only
                                                    // when every put succeeds.
                                                    json.put("饱食", json.getInt("饱食") - 3);
                                                    json.put("水量", json.getInt("水量") - 3);
                                                    json.put("精力", json.getInt("精力") + 10);
                                                    json.put("分", json.getInt("分") + 30);
                                                    textLabel.setText(textLabel.getText() + "\n\n休息了30分钟，你感觉精力恢复了一些。");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        popup.L[2].setText("返回");
                                        popup.b[2].addListener(new ClickListener() {
                                            @Override
                                            public void clicked(InputEvent event, float x, float y) {
                                                popup.remove();
                                            }
                                        });
                                        popup.add();
                                    }
                                });
                                // 思考人生 follows the same steps as meditation but uses the skill
                                // 人生哲学, with the same 90 seed and +10 each time.
                                popup.L[2].setText("思考人生");
                                popup.b[2].addListener(new ClickListener() {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        popup.remove();
                                        popup.remove();
                                        popup.set标题("思考人生");
                                        popup.set内容("你将静静的思考人生30分钟，消耗10饱食 10水量， 30精力。");
                                        popup.L[1].setText("确定");
                                        popup.b[1].addListener(new ClickListener() {
                                            @Override
                                            public void clicked(InputEvent event, float x, float y) {
                                                popup.remove();
                                                try {
                                                    json.put("饱食", json.getInt("饱食") - 10);
                                                    json.put("水量", json.getInt("水量") - 10);
                                                    json.put("精力", json.getInt("精力") - 30);
                                                    json.put("分", json.getInt("分") + 30);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    gameScreen.skills.skillsJSONObject.getJSONObject("生活技能");
                                                } catch (JSONException e) {
                                                    try {
                                                        JSONObject jsonObject1 = new JSONObject("{}");
                                                        gameScreen.skills.skillsJSONObject.put("生活技能", jsonObject1);
                                                    } catch (JSONException jsonException) {
                                                        jsonException.printStackTrace();
                                                    }
                                                }
                                                try {
                                                    gameScreen.skills.skillsJSONObject.getJSONObject("生活技能").getInt("人生哲学");
                                                } catch (JSONException e) {
                                                    try {
                                                        JSONObject jsonObject1 = gameScreen.skills.skillsJSONObject.getJSONObject("生活技能");
                                                        jsonObject1.put("人生哲学", 90);
                                                        gameScreen.skills.skillsJSONObject.put("生活技能", jsonObject1);
                                                    } catch (JSONException jsonException) {
                                                        jsonException.printStackTrace();
                                                    }
                                                }
                                                try {
                                                    if (gameScreen.skills.skillsJSONObject.getJSONObject("生活技能").getInt("人生哲学") == 90) {
                                                        gameScreen.tips.add("习得生活技能[人生哲学]。");
                                                    } else {
                                                        gameScreen.tips.add("[人生哲学]技能经验+10");
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    JSONObject jsonObject1 = gameScreen.skills.skillsJSONObject.getJSONObject("生活技能");
                                                    jsonObject1.put("人生哲学", jsonObject1.getInt("人生哲学") + 10);
                                                    gameScreen.skills.skillsJSONObject.put("生活技能", jsonObject1);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        popup.L[2].setText("返回");
                                        popup.b[2].addListener(new ClickListener() {
                                            @Override
                                            public void clicked(InputEvent event, float x, float y) {
                                                popup.remove();
                                            }
                                        });
                                        popup.add();
                                    }
                                });
                                // The sofa menu has three entries, so 返回 moves to entry 3.
                                popup.L[3].setText("返回");
                                popup.b[3].addListener(new ClickListener() {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        popup.remove();
                                    }
                                });
                                popup.add();
                            }
                        }
                    });
                }
                b++;
                popup.L[b].setText("返回");
                popup.b[b].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        popup.remove();
                    }
                });
                popup.add();
            } catch (JSONException e) {
                e.printStackTrace();
                // Reached when the house, floor or 家具 lookup throws, so a floor without furniture
                // gets the empty-room text and no popup.
                textLabel.setText(textLabel.getText() + "\n\n你来到了客厅，这里空空如也什么都没有，也许你需要添置一些家具。");
            }
        }
        if (operate.equalsIgnoreCase("书房")) {
            textLabel.setText(textLabel.getText() + "\n\n你来到了书房，这里空空如也什么都没有，也许你需要添置一些书籍。");
        }
        if (operate.equalsIgnoreCase("阳台")) {
            textLabel.setText(textLabel.getText() + "\n\n你来到了阳台，这里空空如也什么都没有，也许你需要添置一些盆栽。");
        }
        // The bedroom offers four durations; each confirm lowers 饱食 and 水量 and adds minutes to 分:
        // 30 min is 3 and 30, 1 h is 6 and 60, 3 h is 18 and 180, 8 h is 24 and 480.
        if (operate.equalsIgnoreCase("卧室")) {
            textLabel.setText(textLabel.getText() + "\n\n你来到了卧室，这里有一张小床，可以供人睡觉。");
            popup.remove();
            popup.set标题("卧室");
            popup.set内容("你来到了卧室，你要干些什么?");
            popup.L[1].setText("睡觉");
            popup.b[1].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                    popup.set内容("请选择你要睡眠的时间:");
                    popup.L[1].setText("30分钟");
                    popup.b[1].addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            popup.remove();
                            popup.set内容("你确定要睡眠30分钟吗?\n此操作将会损耗3饱食，3水量，将恢复精力10");
                            popup.L[1].setText("确定");
                            popup.b[1].addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    popup.remove();
                                    try {
                                        json.put("饱食", json.getInt("饱食") - 3);
                                        json.put("水量", json.getInt("水量") - 3);
                                        json.put("精力", json.getInt("精力") + 10);
                                        json.put("分", json.getInt("分") + 30);
                                        textLabel.setText(textLabel.getText() + "\n\n睡了30分钟，你感觉精力恢复了一些。");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            popup.L[2].setText("算了");
                            popup.b[2].addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    popup.remove();
                                }
                            });
                            popup.add();
                        }
                    });
                    popup.L[2].setText("1小时");
                    popup.b[2].addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            popup.remove();
                            popup.set内容("你确定要睡眠1小时吗?\n此操作将会损耗6饱食，6水量，将恢复精力20");
                            popup.L[1].setText("确定");
                            popup.b[1].addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    popup.remove();
                                    try {
                                        json.put("饱食", json.getInt("饱食") - 6);
                                        json.put("水量", json.getInt("水量") - 6);
                                        json.put("精力", json.getInt("精力") + 20);
                                        json.put("分", json.getInt("分") + 60);
                                        textLabel.setText(textLabel.getText() + "\n\n睡了60分钟，你感觉精力恢复了一些。");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            popup.L[2].setText("算了");
                            popup.b[2].addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    popup.remove();
                                }
                            });
                            popup.add();
                        }
                    });
                    popup.L[3].setText("3小时");
                    popup.b[3].addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            popup.remove();
                            popup.set内容("你确定要睡眠3小时吗?\n此操作将会损耗18饱食，18水量，将恢复精力60");
                            popup.L[1].setText("确定");
                            popup.b[1].addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    popup.remove();
                                    try {
                                        json.put("饱食", json.getInt("饱食") - 18);
                                        json.put("水量", json.getInt("水量") - 18);
                                        json.put("精力", json.getInt("精力") + 60);
                                        json.put("分", json.getInt("分") + 180);
                                        textLabel.setText(textLabel.getText() + "\n\n睡了3小时，你感觉精力恢复了许多。");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            popup.L[2].setText("算了");
                            popup.b[2].addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    popup.remove();
                                }
                            });
                            popup.add();
                        }
                    });
                    popup.L[4].setText("8小时");
                    popup.b[4].addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            popup.remove();
                            popup.set内容("你确定要睡眠8小时吗?\n此操作将会损耗24饱食，24水量，将会回满精力。");
                            popup.L[1].setText("确定");
                            popup.b[1].addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    popup.remove();
                                    try {
                                        json.put("饱食", json.getInt("饱食") - 24);
                                        json.put("水量", json.getInt("水量") - 24);
                                        json.put("精力", json.getInt("精力") + 100860);
                                        json.put("分", json.getInt("分") + 480);
                                        textLabel.setText(textLabel.getText() + "\n\n睡了480分钟，你感觉精力充沛。");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            popup.L[2].setText("算了");
                            popup.b[2].addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    popup.remove();
                                }
                            });
                            popup.add();
                        }
                    });
                    popup.add();
                }
            });
            popup.L[2].setText("离开");
            popup.b[2].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                }
            });
            popup.add();
        }
        if (operate.equalsIgnoreCase("浴室")) {
            textLabel.setText(textLabel.getText() + "\n\n你来到了浴室。");
            popup.remove();
            popup.set标题("浴室");
            popup.set内容("你来到了浴室，你要干些什么?");
            popup.L[1].setText("洗澡");
            popup.b[1].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                    // Bathing costs 3 饱食, 3 水量 and 3 精力, adds 10 to 分 and 30 to 健康.
                    popup.set内容("洗澡将花费10分钟的时间以及饱食-3,水量-3，精力-3，恢复30的健康，你确定要洗澡吗?。");
                    popup.L[1].setText("确定");
                    popup.b[1].addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            popup.remove();
                            try {
                                json.put("饱食", json.getInt("饱食") - 3);
                                json.put("水量", json.getInt("水量") - 3);
                                json.put("精力", json.getInt("精力") - 3);
                                json.put("分", json.getInt("分") + 10);
                                json.put("健康", json.getInt("健康") + 30);
                                textLabel.setText(textLabel.getText() + "\n\n洗了澡之后，你感觉舒服多了。");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    popup.L[2].setText("算了");
                    popup.b[2].addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            popup.remove();
                        }
                    });
                    popup.add();
                }
            });
            popup.L[2].setText("离开");
            popup.b[2].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                }
            });
            popup.add();
        }
        // 存放物品 opens the storeroom screen listing the bag, and 取出物品 opens it listing the
        // storeroom; both pass true so the rows start from their base layout.
        if (operate.equalsIgnoreCase("库房")) {
            textLabel.setText(textLabel.getText() + "\n\n你来到了库房，这里可以存放很多东西。");
            popup.remove();
            popup.set标题("库房");
            popup.set内容("你来到库房要干什么?");
            popup.L[1].setText("存放物品");
            popup.b[1].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                    warehouseAdd(stage, true, gameUi, true);
                }
            });
            popup.L[2].setText("取出物品");
            popup.b[2].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                    warehouseAdd(stage, false, gameUi, true);
                }
            });
            popup.L[3].setText("离开");
            popup.b[3].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                }
            });
            popup.add();
        }
    }

    /**
     * fromBag picks which list the rows show, and b true moves each filled row back to its base
     * position, undoing any scroll. Only rows 1 to n are staged for n entries; warehouseRemove has
     * to run first when rebuilding, so that rows left from a longer list are detached.
     */
    public void warehouseAdd(Stage stage, boolean fromBag, ui gameUi, boolean b) {
        warehouseBoolean = true;
        stage.addActor(bjImage_warehouse);
        // Bag capacity reads bag.getNumber(1) over file.getBagSize(); storeroom capacity is the
        // sum of counts over a fixed 1000.
        boxLabel_warehouse.setText("背包容量:" + bag.getNumber(1) + "/" + file.getBagSize());
        Iterator<String> itar = warehouseJSONObject.keys();
        int q = 0;
        while (itar.hasNext()) {
            try {
                q = q + warehouseJSONObject.getInt(itar.next());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        boxLabel1_warehouse.setText("仓库容量:" + q + "/1000");
        if (fromBag) {
            // This heading text is the mode flag that draw() reads to choose between deposit and
            // withdraw.
            textLabel_warehouse.setText("我的背包:");
            JSONObject jsonObject = file.getBag();
            Iterator<String> iterator = jsonObject.keys();
            int a = 0;
            while (iterator.hasNext()) {
                String name = iterator.next();
                try {
                    // Rows are numbered across all bag groups: a group with two items fills rows 1
                    // and 2, and the next group starts at row 3. A read failure ends the current
                    // group, and the next group is still listed.
                    JSONObject jsonObject1 = jsonObject.getJSONObject(name);
                    Iterator<String> iterator1 = jsonObject1.keys();
                    while (iterator1.hasNext()) {
                        String name1 = iterator1.next();
                        a++;
                        putLabel[a].setText("存入");
                        // warehouseRemove detaches putLabel from its button, so adding it again
                        // here does not stack labels.
                        putButton[a].add(putLabel[a]);
                        itemNameLabels[a].setText("[名称]:" + name1);
                        itemCountLabels[a].setText("[数量]:" + jsonObject1.getInt(name1));
                        stage.addActor(itemFrames[a]);
                        stage.addActor(itemNameLabels[a]);
                        stage.addActor(itemCountLabels[a]);
                        stage.addActor(putButton[a]);
                        if (b) {
                            // Same base layout as the constructor, so a row returns to topY -
                            // rowHeight*a.
                            itemFrames[a].setPosition((gameUi.w - gameUi.w / 4 * 3) / 2, topImage_warehouse.getY() - (itemFrames[a].getHeight() * a));
                            itemNameLabels[a].setPosition(itemFrames[a].getX() + 30, itemFrames[a].getY() + itemFrames[a].getHeight() / 2 - itemNameLabels[a].getPrefHeight() / 2);
                            putButton[a].setPosition(itemFrames[a].getX() + itemFrames[a].getWidth() - putButton[a].getWidth() - 30, itemFrames[a].getY() + itemFrames[a].getHeight() / 2 - putButton[a].getHeight() / 2);
                            itemCountLabels[a].setPosition(itemFrames[a].getX() + itemFrames[a].getWidth() - itemCountLabels[a].getPrefWidth() - 30 - putButton[a].getWidth(), itemFrames[a].getY() + itemFrames[a].getHeight() / 2 - itemCountLabels[a].getPrefHeight() / 2);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            textLabel_warehouse.setText("我的仓库:");
            Iterator<String> itar4 = warehouseJSONObject.keys();
            int a = 0;
            while (itar4.hasNext()) {
                String a1;
                a1 = itar4.next();
                a++;
                putLabel[a].setText("取出");
                putButton[a].add(putLabel[a]);
                itemNameLabels[a].setText("[名称]:" + a1);
                try {
                    // If the count cannot be read, the row keeps the count text it had before.
                    itemCountLabels[a].setText("[数量]:" + warehouseJSONObject.getInt(a1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stage.addActor(itemFrames[a]);
                stage.addActor(itemNameLabels[a]);
                stage.addActor(itemCountLabels[a]);
                stage.addActor(putButton[a]);
                if (b) {
                    itemFrames[a].setPosition((gameUi.w - gameUi.w / 4 * 3) / 2, topImage_warehouse.getY() - (itemFrames[a].getHeight() * a));
                    itemNameLabels[a].setPosition(itemFrames[a].getX() + 30, itemFrames[a].getY() + itemFrames[a].getHeight() / 2 - itemNameLabels[a].getPrefHeight() / 2);
                    putButton[a].setPosition(itemFrames[a].getX() + itemFrames[a].getWidth() - putButton[a].getWidth() - 30, itemFrames[a].getY() + itemFrames[a].getHeight() / 2 - putButton[a].getHeight() / 2);
                    itemCountLabels[a].setPosition(itemFrames[a].getX() + itemFrames[a].getWidth() - itemCountLabels[a].getPrefWidth() - 30 - putButton[a].getWidth(), itemFrames[a].getY() + itemFrames[a].getHeight() / 2 - itemCountLabels[a].getPrefHeight() / 2);
                }
            }
        }
        // Staged after the rows, so the top panel, back button and labels are drawn over any row
        // scrolled under them.
        stage.addActor(topImage_warehouse);
        stage.addActor(backButton_warehouse);
        stage.addActor(textLabel_warehouse);
        stage.addActor(boxLabel_warehouse);
        stage.addActor(boxLabel1_warehouse);
    }

    /**
     * Detaches all 99 rows, however many were shown, along with each row's label inside its
     * button, and clears the flag that draw() checks.
     */
    public void warehouseRemove() {
        warehouseBoolean = false;
        bjImage_warehouse.remove();
        topImage_warehouse.remove();
        backButton_warehouse.remove();
        textLabel_warehouse.remove();
        boxLabel_warehouse.remove();
        boxLabel1_warehouse.remove();
        for (int a = 1; a < itemFrames.length; a++) {
            itemFrames[a].remove();
            itemNameLabels[a].remove();
            itemCountLabels[a].remove();
            putButton[a].remove();
            putLabel[a].remove();
        }
    }

    public void keep() {
        // Writes the whole homesJSONObject, including storerooms passed back through json.set, to
        // homes.json.
        file.keep("homes.json", homesJSONObject.toString());
    }

    /**
     * Returns json.get(jsonObject, string, "名称") for the given key; buy1 compares the result with
     * 居民楼.
     */
    public String get(String string, JSONObject jsonObject) {
        return json.get(jsonObject, string, "名称");
    }
}
