/*
 * Runs the inventory screen. It keeps the player's bag as four category objects, each mapping an
 * item name to a count, and a map of items dropped on the ground keyed by "x,y". add() builds the
 * category tabs, the header and footer panels and 99 reusable rows, and must run before draw(). On
 * each call, draw() first enforces the bag's capacity by dropping random units onto the ground,
 * then removes zero-count entries, lays out rows for a pressed tab, scrolls them, and handles the
 * detail popup's use, drop and cancel buttons. Changes are saved to bag.json, res.json and
 * equipment.json through file.keep.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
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

public class bag {
    /**
     * Supplies screen size (w, h), textures, font and label style; add() and draw() read it, so it
     * must be non-null before add() runs.
     */
    ui ui;
    /**
     * Shows "[背包容量]:count/capacity"; it is refreshed after every change that alters the total
     * count.
     */
    Label box;
    /**
     * Root bag object mapping the category keys 食物, 水, 装备 and 其它 to item-name → count objects;
     * draw() reloads it from file.getBag() several times, so any edit has to be written back with
     * file.keep before the next reload or it is lost.
     */
    JSONObject bag;//背包
    /**
     * Ground items: key "x,y" of the player's position maps to a JSON array of item names, one
     * entry per dropped unit; it is reloaded from file.getRes() just before each drop and then
     * saved to res.json.
     */
    JSONObject resJSONObject;//野外物品
    /**
     * These four category objects are reassigned from the current bag by every getNumber() call;
     * the use and drop handlers edit them and put them back into bag under the same key.
     */
    JSONObject food;//食物
    JSONObject water;//水
    JSONObject equipment;//装备
    JSONObject another;//其它
    //读取
    static file fileHolder;
    /**
     * Tab buttons; draw() resets each one to unchecked as soon as it sees it checked, so one press
     * rebuilds the rows exactly once.
     */
    Button foodButton;
    Button waterButton;
    Button equipmentButton;
    Button anotherButton;
    Label foodLabel;
    Label waterLabel;
    Label equipmentLabel;
    Label anotherLabel;
    /**
     * The header panel's y is the top edge below which draw() stacks the rows of the selected tab.
     */
    Image yellowBackground;
    Image bottomBackground;
    /**
     * Parallel row arrays: row i is made of slotImages[i], nameLabels[i], countLabels[i] and
     * moreButton[i], and index 0 is never created or read. A row's actor names carry its data: the
     * slot image holds the category key, the name label holds the item name, and an empty name
     * marks a hidden row.
     */
    Image[] slotImages = new Image[100];//格子
    Label[] nameLabels = new Label[100];//名称
    Label[] countLabels = new Label[100];//数量
    Button[] moreButton = new Button[100];//查看详情
    /**
     * Reassigned to a new "详情" label for every row in add(), so after add() it holds the last
     * row's label.
     */
    Label more;//查看详情
    /**
     * Set to true on each drop, whether automatic or by the player; nothing in this class resets
     * it.
     */
    boolean 丢弃 = false;
    /**
     * When true at the start of draw(), every row is hidden and unnamed once and the flag is
     * cleared.
     */
    boolean 刷新 = false;
    /**
     * Detail and notice dialog with buttons b[1..3] and captions L[1..3]; its name field holds the
     * category of the item it shows and titleLabel holds the item name, which the use and drop
     * handlers read back.
     */
    popup popup;
    /**
     * Item catalogue looked up as category → item → property; equipment entries sit one level
     * deeper, under a body-slot key (部位).
     */
    JSONObject things;
    tips tips;
    input input;
    /**
     * Only the catalogue is loaded here; every actor and the bag data are set up by add().
     */
    bag(){ things = file.getThings();}

    /**
     * num moves the whole panel sideways by ui.w - ui.w * num: with ui.w = 720, num = 1 gives
     * offset 0, num = 2 gives -720 (one screen left) and num = 0 gives +720. 属性 is the player's
     * attribute object, read for position (位置 x, y) and edited for 饱食, 水量, 健康 and 精力; GameScreen
     * provides the skills object, the attributes object and a second popup used for bonus notices.
     */
    public void draw(int num, JSONObject 属性, GameScreen GameScreen) {
        box.setText("[背包容量]:" + getNumber() + "/" + file.getBagSize());//背包数量显示
        // Over capacity: show a one-button notice, then drop units until the count fits. Each
        // dropped unit is added to the ground list at the player's current position.
        if (getNumber() > file.getBagSize()) {//数量超了自动丢弃物品
            //重置内容
            popup.remove();
            popup.set标题("提示");
            popup.set内容("你的背包物品数量超出了背包容量，已自动丢弃了一些物品，如有需要，可在地图的当前位置拾取\n(注意:先将自己不太需要的物品使用掉或者丢弃后，使自己的背包有了足够的空间再去拾取自己需要的物品)");
            popup.L[1].setText("确定");
            // The listener only closes the notice; a listener is added to b[1] each time this
            // branch runs.
            popup.b[1].addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                }
            });
            popup.add();
            // Set to 1 after a unit is dropped so the category loop ends and the while condition
            // recounts.
            int dropped = 0;
            // Each pass reloads the bag and walks categories and items. Any entry with count below
            // 1 is deleted; otherwise the entry loses one unit with chance 20 in 101, because
            // MathUtils.random(0, 100) includes both ends. A pass drops at most one unit and may
            // drop none, so the loop repeats until the count fits. For example, with capacity 10
            // and 12 units, at least two passes are needed.
            while (getNumber() > file.getBagSize()) {
                bag = file.getBag();
                for (Iterator it = bag.keys(); it.hasNext(); ) {
                    String category = it.next().toString();
                    try {
                        JSONObject items = bag.getJSONObject(category);
                        for (Iterator it1 = items.keys(); it1.hasNext(); ) {
                            String itemName = it1.next().toString();
                            // After a removal the item walk stops at once, so the key iterator is
                            // not advanced over a changed map.
                            if (items.getInt(itemName) < 1) {
                                items.remove(itemName);
                                break;
                            } else {
                                if (MathUtils.random(0, 100) < 20) {
                                    items.put(itemName, items.getInt(itemName) - 1);
                                    丢弃 = true;
                                    tips.add("[注意]:丢弃物品长期不拾取，可能会被npc拾取");
                                    // Re-read the ground file so drops made elsewhere since the
                                    // last read are kept.
                                    resJSONObject = file.getRes();
                                    JSONArray jsonArray;
                                    // Only a stored value longer than two characters is parsed as
                                    // an existing array; anything shorter, including a missing
                                    // key, starts a new array. Example: at x = 3, y = 5 the key is
                                    // "3,5" and ["A"] becomes ["A","B"] after dropping B.
                                    if (json.get(resJSONObject, json.get(属性, "位置", "x") + "," + json.get(属性, "位置", "y")).length() > 2) {
                                        jsonArray = new JSONArray(json.get(resJSONObject, json.get(属性, "位置", "x") + "," + json.get(属性, "位置", "y")));
                                    } else {
                                        jsonArray = new JSONArray();
                                    }
                                    jsonArray.put(itemName);
                                    resJSONObject.put(json.get(属性, "位置", "x") + "," + json.get(属性, "位置", "y"), jsonArray);
                                    // Both files are saved right after each drop, so an
                                    // interrupted loop leaves the ground and the bag consistent.
                                    file.keep("res.json", resJSONObject.toString());
                                    bag.put(category, items);
                                    file.keep("bag.json", bag.toString());
                                    // getNumber() reads the bag that has just been changed, so the
                                    // label and the while condition see the reduced total.
                                    box.setText("[背包容量]:" + getNumber() + "/" + file.getBagSize());
                                    dropped = 1;
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reset the flag and leave the category walk so the while condition recounts
                    // from the file.
                    if (dropped == 1) {
                        dropped = 0;
                        break;
                    }
                    file.keep("bag.json", bag.toString());
                }
                file.keep("bag.json", bag.toString());
            }
        }
        {
            //减0
            bag = file.getBag();//父对象
            for (Iterator it = bag.keys(); it.hasNext(); ) {
                String 键 = it.next().toString();
                try {
                    JSONObject 类型 = bag.getJSONObject(键);
                    for (Iterator it1 = 类型.keys(); it1.hasNext(); ) {
                        String 名称 = it1.next().toString();
                        if (类型.getInt(名称) < 1) {
                            类型.remove(名称);
                            file.keep("bag.json", bag.toString());
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                file.keep("bag.json", bag.toString());
            }
        }

        // A refresh hides all rows and clears their names, so scrolling and the detail buttons
        // ignore them until a tab is pressed again.
        if (刷新) {
            刷新 = false;
            //清除显示
            for (int i = 1; i < slotImages.length; i++) {
                // Hidden rows are parked below the screen, row i at y = -ui.h - height * i, so
                // they stack downward out of view without overlapping.
                slotImages[i].setPosition((ui.w - ui.w / 4 * 3) / 2, 0 - ui.h - slotImages[i].getHeight() * i);
                nameLabels[i].setPosition(slotImages[i].getX() + 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - nameLabels[i].getPrefHeight() / 2);
                moreButton[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - moreButton[i].getWidth() - 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - moreButton[i].getHeight() / 2);
                countLabels[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - countLabels[i].getPrefWidth() - 30 - moreButton[i].getWidth(), slotImages[i].getY() + slotImages[i].getHeight() / 2 - countLabels[i].getPrefHeight() / 2);
            }
            for (int i = 1; i < slotImages.length; i++) {
                // An empty name marks the row as unused; the scroll step and the detail step only
                // act on rows whose slot image holds a category key.
                slotImages[i].setName("");
                nameLabels[i].setName("");
                countLabels[i].setName("");
                moreButton[i].setName("");
            }
            box.setText("[背包容量]:" + getNumber() + "/" + file.getBagSize());
        }
        // Reload the bag so the tab handlers below list what is stored on file.
        bag = file.getBag();//父对象
        box.setPosition(ui.w + 50 - ui.w * num, ui.h / 4 * 3 - box.getPrefHeight() - 50);
        // Each tab sits one gap (ui.w / 5 / 4) to the right of the previous tab's right edge. With
        // ui.w = 720 and num = 1, the tab width is 135, the gap is 36, and the x values are 36,
        // 207, 378 and 549.
        foodButton.setPosition(ui.w / 5 / 4 + ui.w - ui.w * num, box.getY() - foodButton.getHeight() * 1.5f);
        waterButton.setPosition(foodButton.getX() + foodButton.getWidth() + ui.w / 5 / 4 + ui.w - ui.w * num, foodButton.getY());
        equipmentButton.setPosition(waterButton.getX() + waterButton.getWidth() + ui.w / 5 / 4 + ui.w - ui.w * num, foodButton.getY());
        anotherButton.setPosition(equipmentButton.getX() + equipmentButton.getWidth() + ui.w / 5 / 4 + ui.w - ui.w * num, foodButton.getY());
        // The header panel starts 40 below the tabs and, from its size in add(), reaches the top
        // of the screen.
        yellowBackground.setPosition(ui.w + 0 - ui.w * num, foodButton.getY() - 40);
        bottomBackground.setPosition(ui.w - ui.w * num, 0);
        // popup and tips get their own per-call update here, before any button is handled.
        popup.draw();//popup设置显示
        tips.draw();
        // Food tab: first hide and unname every row, then give a row to each food entry whose
        // count is not 0. i only advances for shown entries, so the rows stay contiguous from row
        // 1.
        if (foodButton.isChecked()) {
            foodButton.setChecked(false);
            //清除显示
            for (int i = 1; i < slotImages.length; i++) {
                slotImages[i].setPosition((ui.w - ui.w / 4 * 3) / 2, 0 - ui.h - slotImages[i].getHeight() * i);
                nameLabels[i].setPosition(slotImages[i].getX() + 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - nameLabels[i].getPrefHeight() / 2);
                moreButton[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - moreButton[i].getWidth() - 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - moreButton[i].getHeight() / 2);
                countLabels[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - countLabels[i].getPrefWidth() - 30 - moreButton[i].getWidth(), slotImages[i].getY() + slotImages[i].getHeight() / 2 - countLabels[i].getPrefHeight() / 2);
            }
            for (int i = 1; i < slotImages.length; i++) {
                slotImages[i].setName("");
                nameLabels[i].setName("");
                countLabels[i].setName("");
                moreButton[i].setName("");
            }
            try {
                food = bag.getJSONObject("食物");
                int i = 0;
                for (Iterator it = food.keys(); it.hasNext(); ) {
                    String 名称 = it.next().toString();
                    if (food.getInt(名称) != 0) {
                        i++;
                        // Row i is placed directly under the header at headerY - rowHeight * i.
                        // With the header at y = 900 and a row height of 108, row 1 is at 792 and
                        // row 2 at 684.
                        slotImages[i].setPosition((ui.w - ui.w / 4 * 3) / 2, yellowBackground.getY() - slotImages[i].getHeight() * i);
                        // The category key and the item name stored as actor names let the detail
                        // step find the item in the catalogue later.
                        slotImages[i].setName("食物");
                        nameLabels[i].setText("[名称]:" + 名称);
                        nameLabels[i].setPosition(slotImages[i].getX() + 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - nameLabels[i].getPrefHeight() / 2);
                        nameLabels[i].setName(名称);
                        moreButton[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - moreButton[i].getWidth() - 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - moreButton[i].getHeight() / 2);
                        countLabels[i].setText("[数量]:" + food.getInt(名称));
                        // The count label is right-aligned against the detail button: slot right
                        // edge - its own width - 30 - button width.
                        countLabels[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - countLabels[i].getPrefWidth() - 30 - moreButton[i].getWidth(), slotImages[i].getY() + slotImages[i].getHeight() / 2 - countLabels[i].getPrefHeight() / 2);

                    }
                }
            } catch (JSONException e) {
            }
        }
        // Water tab: same layout as the food tab, except each entry has its own try, so a
        // non-integer count skips only that entry instead of ending the listing.
        if (waterButton.isChecked()) {
            waterButton.setChecked(false);
            //清除显示
            for (int i = 1; i < slotImages.length; i++) {
                slotImages[i].setPosition((ui.w - ui.w / 4 * 3) / 2, 0 - ui.h - slotImages[i].getHeight() * i);
                nameLabels[i].setPosition(slotImages[i].getX() + 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - nameLabels[i].getPrefHeight() / 2);
                moreButton[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - moreButton[i].getWidth() - 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - moreButton[i].getHeight() / 2);
                countLabels[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - countLabels[i].getPrefWidth() - 30 - moreButton[i].getWidth(), slotImages[i].getY() + slotImages[i].getHeight() / 2 - countLabels[i].getPrefHeight() / 2);
            }
            for (int i = 1; i < slotImages.length; i++) {
                slotImages[i].setName("");
                nameLabels[i].setName("");
                countLabels[i].setName("");
                moreButton[i].setName("");
            }
            try {
                water = bag.getJSONObject("水");
                int i = 0;
                for (Iterator it = water.keys(); it.hasNext(); ) {
                    String 名称 = it.next().toString();
                    try {
                        if (water.getInt(名称) != 0) {
                            i++;
                            slotImages[i].setPosition((ui.w - ui.w / 4 * 3) / 2, yellowBackground.getY() - slotImages[i].getHeight() * i);
                            slotImages[i].setName("水");
                            nameLabels[i].setText("[名称]:" + 名称);
                            nameLabels[i].setPosition(slotImages[i].getX() + 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - nameLabels[i].getPrefHeight() / 2);
                            nameLabels[i].setName(名称);
                            moreButton[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - moreButton[i].getWidth() - 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - moreButton[i].getHeight() / 2);
                            countLabels[i].setText("[数量]:" + water.getInt(名称));
                            countLabels[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - countLabels[i].getPrefWidth() - 30 - moreButton[i].getWidth(), slotImages[i].getY() + slotImages[i].getHeight() / 2 - countLabels[i].getPrefHeight() / 2);
                        }
                    } catch (JSONException e) {
                    }

                }
            } catch (JSONException e) {
            }
        }
        // Equipment tab: same layout as the food tab, with rows tagged 装备.
        if (equipmentButton.isChecked()) {
            equipmentButton.setChecked(false);
            //清除显示
            for (int i = 1; i < slotImages.length; i++) {
                slotImages[i].setPosition((ui.w - ui.w / 4 * 3) / 2, 0 - ui.h - slotImages[i].getHeight() * i);
                nameLabels[i].setPosition(slotImages[i].getX() + 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - nameLabels[i].getPrefHeight() / 2);
                moreButton[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - moreButton[i].getWidth() - 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - moreButton[i].getHeight() / 2);
                countLabels[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - countLabels[i].getPrefWidth() - 30 - moreButton[i].getWidth(), slotImages[i].getY() + slotImages[i].getHeight() / 2 - countLabels[i].getPrefHeight() / 2);
            }
            for (int i = 1; i < slotImages.length; i++) {
                slotImages[i].setName("");
                nameLabels[i].setName("");
                countLabels[i].setName("");
                moreButton[i].setName("");
            }
            try {
                equipment = bag.getJSONObject("装备");
                int i = 0;
                for (Iterator it = equipment.keys(); it.hasNext(); ) {
                    String 名称 = it.next().toString();
                    if (equipment.getInt(名称) != 0) {
                        i++;
                        slotImages[i].setPosition((ui.w - ui.w / 4 * 3) / 2, yellowBackground.getY() - slotImages[i].getHeight() * i);
                        slotImages[i].setName("装备");
                        nameLabels[i].setText("[名称]:" + 名称);
                        nameLabels[i].setPosition(slotImages[i].getX() + 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - nameLabels[i].getPrefHeight() / 2);
                        nameLabels[i].setName(名称);
                        moreButton[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - moreButton[i].getWidth() - 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - moreButton[i].getHeight() / 2);
                        countLabels[i].setText("[数量]:" + equipment.getInt(名称));
                        countLabels[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - countLabels[i].getPrefWidth() - 30 - moreButton[i].getWidth(), slotImages[i].getY() + slotImages[i].getHeight() / 2 - countLabels[i].getPrefHeight() / 2);
                    }
                }
            } catch (JSONException e) {
            }
        }
        // Other tab: same layout as the food tab, with rows tagged 其它.
        if (anotherButton.isChecked()) {
            anotherButton.setChecked(false);
            //清除显示
            for (int i = 1; i < slotImages.length; i++) {
                slotImages[i].setPosition((ui.w - ui.w / 4 * 3) / 2, 0 - ui.h - slotImages[i].getHeight() * i);
                nameLabels[i].setPosition(slotImages[i].getX() + 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - nameLabels[i].getPrefHeight() / 2);
                moreButton[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - moreButton[i].getWidth() - 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - moreButton[i].getHeight() / 2);
                countLabels[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - countLabels[i].getPrefWidth() - 30 - moreButton[i].getWidth(), slotImages[i].getY() + slotImages[i].getHeight() / 2 - countLabels[i].getPrefHeight() / 2);
            }
            for (int i = 1; i < slotImages.length; i++) {
                slotImages[i].setName("");
                nameLabels[i].setName("");
                countLabels[i].setName("");
                moreButton[i].setName("");
            }
            try {
                another = bag.getJSONObject("其它");
                int i = 0;
                for (Iterator it = another.keys(); it.hasNext(); ) {
                    String 名称 = it.next().toString();
                    if (another.getInt(名称) != 0) {
                        i++;
                        slotImages[i].setPosition((ui.w - ui.w / 4 * 3) / 2, yellowBackground.getY() - slotImages[i].getHeight() * i);
                        slotImages[i].setName("其它");
                        nameLabels[i].setText("[名称]:" + 名称);
                        nameLabels[i].setPosition(slotImages[i].getX() + 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - nameLabels[i].getPrefHeight() / 2);
                        nameLabels[i].setName(名称);
                        moreButton[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - moreButton[i].getWidth() - 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - moreButton[i].getHeight() / 2);
                        countLabels[i].setText("[数量]:" + another.getInt(名称));
                        countLabels[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - countLabels[i].getPrefWidth() - 30 - moreButton[i].getWidth(), slotImages[i].getY() + slotImages[i].getHeight() / 2 - countLabels[i].getPrefHeight() / 2);
                    }
                }
            } catch (JSONException e) {
            }
        }
        // For every tagged row, apply the pointer's vertical movement and recompute x from num.
        // Gdx input reports y growing downward while the stage's y grows upward, so subtracting
        // deltaY makes rows follow the finger.
        for (int i = 1; i < slotImages.length; i++) {
            if (slotImages[i].getName() == "食物" | slotImages[i].getName() == "水" | slotImages[i].getName() == "装备" | slotImages[i].getName() == "其它") {
                slotImages[i].setY(slotImages[i].getY() - Gdx.input.getDeltaY());
                nameLabels[i].setY(nameLabels[i].getY() - Gdx.input.getDeltaY());
                countLabels[i].setY(countLabels[i].getY() - Gdx.input.getDeltaY());
                moreButton[i].setY(moreButton[i].getY() - Gdx.input.getDeltaY());
                slotImages[i].setX((ui.w - ui.w / 4 * 3) / 2 + ui.w - ui.w * num);
                nameLabels[i].setX(slotImages[i].getX() + 30 + ui.w - ui.w * num);
                moreButton[i].setX(slotImages[i].getX() + slotImages[i].getWidth() - moreButton[i].getWidth() - 30 + ui.w - ui.w * num);
                countLabels[i].setX(slotImages[i].getX() + slotImages[i].getWidth() - countLabels[i].getPrefWidth() - 30 - moreButton[i].getWidth() + ui.w - ui.w * num);
            }
            // A pressed detail button opens the popup with 使用, 丢弃 and 取消 for that row's item. Its
            // description is read from the catalogue using the row's category and item name.
            if (moreButton[i].isChecked()) {
                moreButton[i].setChecked(false);
                //更多功能:查看
                try {
                    // Equipment descriptions are stored per body slot, so slots are tried in key
                    // order and the first slot with a non-empty description for this item is
                    // shown.
                    if (slotImages[i].getName() == "装备") {
                        for (Iterator it = things.getJSONObject("装备").keys(); it.hasNext(); ) {
                            String 部位 = it.next().toString();
                            if (json.get(things, slotImages[i].getName(), 部位, nameLabels[i].getName(), "描述") == "") {
                                continue;
                            } else {
                                popup.remove();
                                popup.L[1].setText("使用");
                                popup.L[2].setText("丢弃");
                                popup.L[3].setText("取消");
                                popup.set标题(nameLabels[i].getName());
                                popup.set内容("[描述]:" + json.get(things, slotImages[i].getName(), 部位, nameLabels[i].getName(), "描述"));
                                popup.add();
                                {
                                    // Records the category the opened item came from. The use and
                                    // drop handlers branch on it and read the item name back from
                                    // popup.titleLabel.
                                    popup.name = slotImages[i].getName();
                                }
                                break;
                            }
                        }
                    } else {
                        popup.remove();
                        popup.L[1].setText("使用");
                        popup.L[2].setText("丢弃");
                        popup.L[3].setText("取消");
                        popup.set标题(nameLabels[i].getName());
                        // Other categories need no slot level: category → item → 描述.
                        popup.set内容("[描述]:" + json.get(things, slotImages[i].getName(), nameLabels[i].getName(), "描述"));
                        popup.add();
                        {
                            popup.name = slotImages[i].getName();
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
        // The buttons are only handled once all three exist, which is after the detail popup has
        // been built.
        if (popup.b[1] != null && popup.b[2] != null && popup.b[3] != null) {
            // Use: the effect depends on popup.name, the category recorded when the detail popup
            // opened.
            if (popup.b[1].isChecked()) {
                popup.b[1].setChecked(false);
                // Food raises the fullness cap by 10 for every 100 points of 大胃王, adding at most
                // 100 to a base of 100. Example: 大胃王 = 450 gives 450 / 100 = 4, then 40, so the
                // cap is 140; 2500 gives 250, limited to 100, so the cap is 200. If the skill is
                // missing, the cap stays at 100.
                if (popup.name == "食物") {
                    //更新饱食度,饱食上限=100+10*大胃王等级(最多+100)
                    {
                        //返回生存技能
                        int 饱食上限 = 0;
                        try {
                            饱食上限 = GameScreen.skills.skillsJSONObject.getJSONObject("生活技能").getInt("大胃王") / 100;
                            饱食上限 *= 10;
                            if (饱食上限 > 100) 饱食上限 = 100;
                            饱食上限 += 100;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            饱食上限 = 100;
                        }
                        try {
                            // Eating past the cap trains 大胃王 by one fifth of the overflow.
                            // Example: fullness 90 plus food worth 30 against cap 100 gives an
                            // overflow of 20, so the skill gains 4. A missing skill value is
                            // created with that amount.
                            if (属性.getInt("饱食") + file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "饱食")) > 饱食上限) {//如果提升后饱食超过了饱食上限
                                JSONObject skillsObject = new JSONObject();
                                try {
                                    skillsObject = GameScreen.skills.skillsJSONObject.getJSONObject("生活技能");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    skillsObject.put("大胃王", skillsObject.getInt("大胃王") + (属性.getInt("饱食") + file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "饱食")) - 饱食上限) / 5);
                                } catch (JSONException e) {
                                    try {
                                        skillsObject.put("大胃王", (file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "饱食")) + 属性.getInt("饱食") - 饱食上限) / 5);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                try {
                                    GameScreen.skills.skillsJSONObject.put("生活技能", skillsObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // The stat gains the catalogue's full value; the cap only affects the
                        // skill gain, not the fullness stored here.
                        if (file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "饱食")) != 0) {
                            属性.put("饱食", 属性.getInt("饱食") + file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "饱食")));
                        }
                    } catch (JSONException e) {

                    }
                    try {
                        if (file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "水量")) != 0) {
                            属性.put("水量", 属性.getInt("水量") + file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "水量")));
                        }
                    } catch (JSONException e) {

                    }
                    // An explicit "+" is added only for positive water; a negative value prints
                    // its own minus sign and zero prints "水量0". Example: 饱食 10 and 水量 -5 give
                    // "食用[name]饱食+10水量-5".
                    String tipText = "";
                    if (file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "水量"))>0){
                        tipText = "食用[" + popup.titleLabel.getText() + "]" + "饱食+" + file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "饱食")) + "水量" +"+"+ file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "水量"));
                    }else {
                        tipText = "食用[" + popup.titleLabel.getText() + "]" + "饱食+" + file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "饱食")) + "水量" + file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "水量"));
                    }
                    try {
                        // Health is applied and appended to the tip only when nonzero, with a "+"
                        // for gains.
                        if (file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "健康")) != 0) {
                            属性.put("健康", 属性.getInt("健康") + file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "健康")));
                            if (file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "健康"))>0){
                                tipText = tipText +",健康+"+ file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "健康"));
                            }else {
                                tipText = tipText +",健康"+ file.Int(json.get(things, "食物", popup.titleLabel.getText().toString(), "健康"));
                            }
                        }
                    } catch (JSONException e) {

                    }
                    tips.add(tipText);
                    try {
                        // The count drops by one. An entry that reaches 0 stays in the bag and is
                        // removed by the zero-count purge on a later call.
                        food.put(popup.titleLabel.getText().toString(), food.getInt(popup.titleLabel.getText().toString()) - 1);
                        bag.put("食物", food);
                    } catch (JSONException e) {
                    }
                } else if (popup.name == "水") {
                    try {
                        if (file.Int(json.get(things, "水", popup.titleLabel.getText().toString(), "水量")) != 0) {
                            属性.put("水量", 属性.getInt("水量") + file.Int(json.get(things, "水", popup.titleLabel.getText().toString(), "水量")));
                        }
                    } catch (JSONException e) {

                    }
                    try {
                        if (file.Int(json.get(things, "水", popup.titleLabel.getText().toString(), "精力")) != 0) {
                            属性.put("精力", 属性.getInt("精力") + file.Int(json.get(things, "水", popup.titleLabel.getText().toString(), "精力")));
                        }
                    } catch (JSONException e) {

                    }
                    if (file.Int(json.get(things, "水", popup.titleLabel.getText().toString(), "精力"))!=0){
                        tips.add("饮用[" + popup.titleLabel.getText() + "]" + "水量+" + file.Int(json.get(things, "水", popup.titleLabel.getText().toString(), "水量")) + "精力"+"+"+file.Int(json.get(things, "水", popup.titleLabel.getText().toString(), "精力")));
                    }else {
                        tips.add("饮用[" + popup.titleLabel.getText() + "]" + "水量+" + file.Int(json.get(things, "水", popup.titleLabel.getText().toString(), "水量")));
                    }
                    try {
                        water.put(popup.titleLabel.getText().toString(), water.getInt(popup.titleLabel.getText().toString()) - 1);
                        bag.put("水", water);
                    } catch (JSONException e) {

                    }
                    // Items whose name contains 酒 also show a bonus notice on GameScreen's popup
                    // and add their 酒量 value to the 酒量惊人 life skill, creating the skill if it is
                    // missing.
                    if (popup.titleLabel.getText().toString().contains("酒")){
                        String 食物 = popup.titleLabel.getText().toString();
                        {//弹窗提示加成
                            GameScreen.popup.remove();
                            GameScreen.popup.set标题("加成:");
                            GameScreen.popup.set内容("饮用[" + 食物 +"]"+",酒量+"+ file.Int(json.get(things, "水", 食物, "酒量")));
                            GameScreen.popup.L[1].setText("确定");
                            GameScreen.popup.b[1].addListener(new ClickListener(){
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    GameScreen.popup.remove();
                                }
                            });
                            GameScreen.popup.add();
                        }
                        {//生存技能加成
                            JSONObject ji = new JSONObject();
                            try {
                                ji = GameScreen.skills.skillsJSONObject.getJSONObject("生活技能");
                            } catch (JSONException e) {e.printStackTrace();}//返回生存技能
                            try {
                                ji.put("酒量惊人",ji.getInt("酒量惊人") + file.Int(json.get(things, "水", 食物, "酒量")));
                            } catch (JSONException e) {
                                try {ji.put("酒量惊人",file.Int(json.get(things, "水", 食物, "酒量")));} catch (JSONException e1) {e1.printStackTrace();}
                            }
                            try {GameScreen.skills.skillsJSONObject.put("生活技能",ji);} catch (JSONException e) {e.printStackTrace();}
                        }
                    }
                    // Items whose name contains 圣体药剂 add the constant shown in the notice to
                    // GameScreen.attributes' 体质.
                    if (popup.titleLabel.getText().toString().contains("圣体药剂")){
                        String 食物 = popup.titleLabel.getText().toString();
                        {//弹窗提示加成
                            GameScreen.popup.remove();
                            GameScreen.popup.set标题("加成:");
                            GameScreen.popup.set内容("饮用[" + 食物 +"]"+"后，你感觉全身流过一股热流，体质好像增加了很多(体质+10086)");
                            GameScreen.popup.L[1].setText("确定");
                            GameScreen.popup.b[1].addListener(new ClickListener(){
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    GameScreen.popup.remove();
                                }
                            });
                            GameScreen.popup.add();
                        }
                        try {
                            GameScreen.attributes.put("体质",GameScreen.attributes.getInt("体质") + 10086);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        equipment.put(popup.titleLabel.getText().toString(), equipment.getInt(popup.titleLabel.getText().toString()) - 1);
                        String 部位 = "";
                        // The slot chosen is the first slot whose catalogue entry for this item
                        // has a nonzero 金钱; if no slot matches, the last key visited is used.
                        for (Iterator it = things.getJSONObject("装备").keys(); it.hasNext(); ) {
                            部位 = it.next().toString();
                            if (file.Int(json.get(things, "装备", 部位, popup.titleLabel.getText().toString(), "金钱")) != 0) {
                                break;
                            }
                        }
                        // An empty slot just takes the item. Otherwise the item already worn is
                        // returned to the bag (count + 1, or 1 if it had no entry) before the new
                        // item is stored in equipment.json.
                        if (json.get(file.getEquipment(), 部位).length() < 1) {//该部位没有装备
                            file.keep("equipment.json", file.getEquipment().put(部位, popup.titleLabel.getText().toString()).toString());
                        } else {//该部位已有装备,换下的放回背包
                            try {
                                equipment.put(json.get(file.getEquipment(), 部位),equipment.getInt(json.get(file.getEquipment(), 部位)) + 1);
                            } catch (JSONException e) {
                                equipment.put(json.get(file.getEquipment(), 部位),1);
                            }
                            file.keep("equipment.json", file.getEquipment().put(部位, popup.titleLabel.getText().toString()).toString());
                        }
                        bag.put("装备", equipment);
                    } catch (JSONException e) {

                    }
                }
                //更新显示
                for (int i = 1; i < slotImages.length; i++) {
                    slotImages[i].setPosition((ui.w - ui.w / 4 * 3) / 2, 0 - ui.h - slotImages[i].getHeight() * i);
                    nameLabels[i].setPosition(slotImages[i].getX() + 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - nameLabels[i].getPrefHeight() / 2);
                    moreButton[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - moreButton[i].getWidth() - 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - moreButton[i].getHeight() / 2);
                    countLabels[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - countLabels[i].getPrefWidth() - 30 - moreButton[i].getWidth(), slotImages[i].getY() + slotImages[i].getHeight() / 2 - countLabels[i].getPrefHeight() / 2);
                }
                for (int i = 1; i < slotImages.length; i++) {
                    slotImages[i].setName("");
                    nameLabels[i].setName("");
                    countLabels[i].setName("");
                    moreButton[i].setName("");
                }
                box.setText("[背包容量]:" + getNumber() + "/" + file.getBagSize());//背包数量显示
                popup.remove();
            }
            // Drop: one unit of the shown item leaves its category and its name is appended to the
            // ground list at the player's "x,y", exactly as in the automatic drop.
            if (popup.b[2].isChecked()) {
                popup.b[2].setChecked(false);
                if (popup.name == "食物") {
                    try {
                        food.put(popup.titleLabel.getText().toString(), food.getInt(popup.titleLabel.getText().toString()) - 1);

                        丢弃 = true;
                        tips.add("[注意]:丢弃物品长期不拾取，可能会被npc拾取");
                        resJSONObject = file.getRes();
                        JSONArray jsonArray;
                        if (json.get(resJSONObject, json.get(属性, "位置", "x") + "," + json.get(属性, "位置", "y")).length() > 2) {
                            jsonArray = new JSONArray(json.get(resJSONObject, json.get(属性, "位置", "x") + "," + json.get(属性, "位置", "y")));
                        } else {
                            jsonArray = new JSONArray();
                        }
                        jsonArray.put(popup.titleLabel.getText().toString());
                        resJSONObject.put(json.get(属性, "位置", "x") + "," + json.get(属性, "位置", "y"), jsonArray);
                        file.keep("res.json", resJSONObject.toString());
                        bag.put("食物", food);
                        box.setText("[背包容量]:" + getNumber() + "/" + file.getBagSize());

                    } catch (JSONException e) {
                    }
                } else if (popup.name == "水") {
                    try {
                        water.put(popup.titleLabel.getText().toString(), water.getInt(popup.titleLabel.getText().toString()) - 1);

                        丢弃 = true;
                        tips.add("[注意]:丢弃物品长期不拾取，可能会被npc拾取");
                        resJSONObject = file.getRes();
                        JSONArray jsonArray;
                        if (json.get(resJSONObject, json.get(属性, "位置", "x") + "," + json.get(属性, "位置", "y")).length() > 2) {
                            jsonArray = new JSONArray(json.get(resJSONObject, json.get(属性, "位置", "x") + "," + json.get(属性, "位置", "y")));
                        } else {
                            jsonArray = new JSONArray();
                        }
                        jsonArray.put(popup.titleLabel.getText().toString());
                        resJSONObject.put(json.get(属性, "位置", "x") + "," + json.get(属性, "位置", "y"), jsonArray);
                        file.keep("res.json", resJSONObject.toString());
                        bag.put("水", water);
                        box.setText("[背包容量]:" + getNumber() + "/" + file.getBagSize());

                    } catch (JSONException e) {
                    }
                } else if (popup.name == "装备") {
                    try {
                        equipment.put(popup.titleLabel.getText().toString(), equipment.getInt(popup.titleLabel.getText().toString()) - 1);

                        丢弃 = true;
                        tips.add("[注意]:丢弃物品长期不拾取，可能会被npc拾取");
                        resJSONObject = file.getRes();
                        JSONArray jsonArray;
                        if (json.get(resJSONObject, json.get(属性, "位置", "x") + "," + json.get(属性, "位置", "y")).length() > 2) {
                            jsonArray = new JSONArray(json.get(resJSONObject, json.get(属性, "位置", "x") + "," + json.get(属性, "位置", "y")));
                        } else {
                            jsonArray = new JSONArray();
                        }
                        jsonArray.put(popup.titleLabel.getText().toString());
                        resJSONObject.put(json.get(属性, "位置", "x") + "," + json.get(属性, "位置", "y"), jsonArray);
                        file.keep("res.json", resJSONObject.toString());
                        bag.put("装备", equipment);
                        box.setText("[背包容量]:" + getNumber() + "/" + file.getBagSize());

                    } catch (JSONException e) {
                    }
                } else if (popup.name == "其它") {
                    // The 其它 branch does not update the capacity label itself; the update after
                    // the branches covers it.
                    try {
                        another.put(popup.titleLabel.getText().toString(), another.getInt(popup.titleLabel.getText().toString()) - 1);

                        丢弃 = true;
                        tips.add("[注意]:丢弃物品长期不拾取，可能会被npc拾取");
                        resJSONObject = file.getRes();
                        JSONArray jsonArray;
                        if (json.get(resJSONObject, json.get(属性, "位置", "x") + "," + json.get(属性, "位置", "y")).length() > 2) {
                            jsonArray = new JSONArray(json.get(resJSONObject, json.get(属性, "位置", "x") + "," + json.get(属性, "位置", "y")));
                        } else {
                            jsonArray = new JSONArray();
                        }
                        jsonArray.put(popup.titleLabel.getText().toString());
                        resJSONObject.put(json.get(属性, "位置", "x") + "," + json.get(属性, "位置", "y"), jsonArray);
                        file.keep("res.json", resJSONObject.toString());
                        bag.put("其它", another);
                    } catch (JSONException e) {
                    }
                }
                //更新显示
                for (int i = 1; i < slotImages.length; i++) {
                    slotImages[i].setPosition((ui.w - ui.w / 4 * 3) / 2, 0 - ui.h - slotImages[i].getHeight() * i);
                    nameLabels[i].setPosition(slotImages[i].getX() + 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - nameLabels[i].getPrefHeight() / 2);
                    moreButton[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - moreButton[i].getWidth() - 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - moreButton[i].getHeight() / 2);
                    countLabels[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - countLabels[i].getPrefWidth() - 30 - moreButton[i].getWidth(), slotImages[i].getY() + slotImages[i].getHeight() / 2 - countLabels[i].getPrefHeight() / 2);
                }
                for (int i = 1; i < slotImages.length; i++) {
                    slotImages[i].setName("");
                    nameLabels[i].setName("");
                    countLabels[i].setName("");
                    moreButton[i].setName("");
                }
                box.setText("[背包容量]:" + getNumber() + "/" + file.getBagSize());//背包数量显示
                popup.remove();
            }
            // Cancel only closes the popup and leaves the bag unchanged.
            if (popup.b[3].isChecked()) {
                popup.b[3].setChecked(false);
                popup.remove();
            }
        }


        // Save at the end of every call so use and drop edits made to the in-memory bag reach
        // bag.json.
        file.keep("bag.json", bag.toString());
    }

    /**
     * Builds every actor once and attaches it to the stage. Rows are added first and the panels
     * and tabs after them; the stage draws actors in the order they were added, so the header and
     * footer cover rows scrolled beneath them.
     */
    public void add(Stage stage) {
        popup = new popup(stage, ui);
        resJSONObject = file.getRes();
        bag = file.getBag();
        // The four lookups share one try, so a missing category leaves it and every later category
        // field unassigned.
        try {
            food = bag.getJSONObject("食物");
            water = bag.getJSONObject("水");
            equipment = bag.getJSONObject("装备");
            another = bag.getJSONObject("其它");
        } catch (JSONException e) {
        }
        box = new Label("[背包容量]:" + getNumber() + "/" + file.getBagSize(), ui.style);
        box.setFontScale(ui.fontScale(1));
        // draw() repositions all of these actors on every call, so these starting positions only
        // hold until the first draw().
        box.setPosition(ui.w + 50, ui.h / 4 * 3 - box.getPrefHeight() - 50);
        foodButton = new Button(ui.bt1, ui.bt2);
        foodLabel = new Label("食物", ui.style);
        // The four tabs together span three quarters of the screen width, and each is half as tall
        // as it is wide. For example, ui.w = 720 gives 135 × 67.5.
        foodButton.setWidth(ui.w / 4 * 3 / 4);
        foodButton.setHeight(foodButton.getWidth() / 2);
        foodLabel.setFontScale(ui.fontScale(1));
        foodButton.add(foodLabel);
        foodButton.setPosition(ui.w / 5 / 4 + ui.w * 2, box.getY() - foodButton.getHeight() * 1.5f);
        waterButton = new Button(ui.bt1, ui.bt2);
        waterLabel = new Label("水", ui.style);
        waterButton.setWidth(ui.w / 4 * 3 / 4);
        waterButton.setHeight(waterButton.getWidth() / 2);
        waterLabel.setFontScale(ui.fontScale(1));
        waterButton.add(waterLabel);
        waterButton.setPosition(foodButton.getX() + foodButton.getWidth() + ui.w / 5 / 4 + ui.w, foodButton.getY());
        equipmentButton = new Button(ui.bt1, ui.bt2);
        equipmentLabel = new Label("装备", ui.style);
        equipmentButton.setWidth(ui.w / 4 * 3 / 4);
        equipmentButton.setHeight(equipmentButton.getWidth() / 2);
        equipmentLabel.setFontScale(ui.fontScale(1));
        equipmentButton.add(equipmentLabel);
        equipmentButton.setPosition(waterButton.getX() + waterButton.getWidth() + ui.w / 5 / 4 + ui.w, foodButton.getY());
        anotherButton = new Button(ui.bt1, ui.bt2);
        anotherLabel = new Label("其它", ui.style);
        anotherButton.setWidth(ui.w / 4 * 3 / 4);
        anotherButton.setHeight(anotherButton.getWidth() / 2);
        anotherLabel.setFontScale(ui.fontScale(1));
        anotherButton.add(anotherLabel);
        anotherButton.setPosition(equipmentButton.getX() + equipmentButton.getWidth() + ui.w / 5 / 4 + ui.w, foodButton.getY());
        yellowBackground = new Image(ui.yelow);
        // The header spans from 40 below the tabs up to the screen's top edge.
        yellowBackground.setSize(ui.w, ui.h - foodButton.getY() + 40);
        yellowBackground.setPosition(0, foodButton.getY() - 40);
        bottomBackground = new Image(ui.yelow);
        // The footer is as tall as a tab is wide, plus 40.
        bottomBackground.setSize(ui.w, ui.w / 4 * 3 / 4 + 40);
        bottomBackground.setPosition(0, 0);
        // Rows 1 to 99 are 3/4 of the screen wide and a fifth of that tall, centred horizontally
        // at x = ui.w / 8. For example, ui.w = 720 gives 540 × 108 at x = 90. Each row starts
        // parked below the screen.
        for (int i = 1; i < slotImages.length; i++) {
            slotImages[i] = new Image(ui.kuangTexture);
            slotImages[i].setSize(ui.w / 4 * 3, ui.w / 4 * 3 / 5);
            slotImages[i].setPosition((ui.w - ui.w / 4 * 3) / 2, 0 - ui.h - slotImages[i].getHeight() * i);
            nameLabels[i] = new Label("[名称]:", ui.style);
            nameLabels[i].setFontScale(ui.fontScale(0.8f));
            nameLabels[i].setAlignment(Align.bottomLeft, Align.left);
            nameLabels[i].setPosition(slotImages[i].getX() + 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - nameLabels[i].getPrefHeight() / 2);
            more = new Label("详情", ui.style);
            more.setFontScale(ui.fontScale(1));
            moreButton[i] = new Button(ui.bt1, ui.bt2);
            // The button is 40 wider than its "详情" caption and half as tall as it is wide.
            moreButton[i].setWidth(more.getPrefWidth() + 40);
            moreButton[i].setHeight(moreButton[i].getWidth() / 2);
            // All detail buttons get the same width, so row 1's button is the reference for
            // scaling every caption.
            more.setFontScale(scale1(moreButton[1], more));
            moreButton[i].add(more);
            moreButton[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - moreButton[i].getWidth() - 30, slotImages[i].getY() + slotImages[i].getHeight() / 2 - moreButton[i].getHeight() / 2);
            countLabels[i] = new Label("[数量]:", ui.style);
            countLabels[i].setFontScale(ui.fontScale(0.8f));
            countLabels[i].setAlignment(Align.bottomLeft, Align.left);
            countLabels[i].setPosition(slotImages[i].getX() + slotImages[i].getWidth() - countLabels[i].getPrefWidth() - 30 - moreButton[i].getWidth(), slotImages[i].getY() + slotImages[i].getHeight() / 2 - countLabels[i].getPrefHeight() / 2);
            stage.addActor(slotImages[i]);
            stage.addActor(nameLabels[i]);
            stage.addActor(countLabels[i]);
            stage.addActor(moreButton[i]);
        }
        stage.addActor(yellowBackground);
        stage.addActor(bottomBackground);
        stage.addActor(foodButton);
        stage.addActor(waterButton);
        stage.addActor(equipmentButton);
        stage.addActor(anotherButton);
        stage.addActor(box);
        popup = new popup(stage, ui);
        tips = new tips(stage, ui);
        box.setText("[背包容量]:" + getNumber() + "/" + file.getBagSize());//背包数量显示
    }

    /**
     * Scales the caption so each character gets about 70% of its share of the button width,
     * measured in cap heights. Example: width 100, 2 characters and cap height 20 give 100 / 2 /
     * 20 × 0.7 = 1.75. Empty text divides by zero and yields an infinite float.
     */
    public float scale1(Button button, Label label) {
        return (button.getWidth() / label.getText().toString().length() / ui.font.getCapHeight() * 0.7f);
    }

    /**
     * Counts units, not entries, across the four categories of the bag field, and reassigns the
     * four category fields as a side effect. Example: 食物 {A:2, B:1} and 水 {C:3} give 6. A missing
     * category or a non-integer count stops the count and returns the partial sum, and negative
     * counts lower the total.
     */
    public int getNumber() {
        int number = 0;
        try {
            food = bag.getJSONObject("食物");
            water = bag.getJSONObject("水");
            equipment = bag.getJSONObject("装备");
            another = bag.getJSONObject("其它");
            for (Iterator it = food.keys(); it.hasNext(); ) {
                String key = it.next().toString();
                number += food.getInt(key);
            }
            for (Iterator it1 = water.keys(); it1.hasNext(); ) {
                String key = it1.next().toString();
                number += water.getInt(key);
            }
            for (Iterator it2 = equipment.keys(); it2.hasNext(); ) {
                String key = it2.next().toString();
                number += equipment.getInt(key);
            }
            for (Iterator it3 = another.keys(); it3.hasNext(); ) {
                String key = it3.next().toString();
                number += another.getInt(key);
            }
        } catch (JSONException e) {
        }
        return number;
    }
    /**
     * Static count read straight from the file, so it needs no instance and leaves the fields
     * alone; the argument is not read. Missing categories count as empty objects, and a
     * non-integer count still returns the partial sum.
     */
    public static int getNumber(int ignored) {
        int number = 0;
        try {
            JSONObject bag = file.getBag();//父对象
            JSONObject equipment = new JSONObject();
            try {
                equipment = bag.getJSONObject("装备");
            } catch (JSONException e) {
            }
            JSONObject food = new JSONObject();
            try {
                food = bag.getJSONObject("食物");
            } catch (JSONException e) {
            }
            JSONObject water = new JSONObject();
            try {
                water = bag.getJSONObject("水");
            } catch (JSONException e) {
            }
            JSONObject another = new JSONObject();
            try {
                another = bag.getJSONObject("其它");
            } catch (JSONException e) {
            }
            for (Iterator it = food.keys(); it.hasNext(); ) {
                String key = it.next().toString();
                number += food.getInt(key);
            }
            for (Iterator it1 = water.keys(); it1.hasNext(); ) {
                String key = it1.next().toString();
                number += water.getInt(key);
            }
            for (Iterator it2 = equipment.keys(); it2.hasNext(); ) {
                String key = it2.next().toString();
                number += equipment.getInt(key);
            }
            for (Iterator it3 = another.keys(); it3.hasNext(); ) {
                String key = it3.next().toString();
                number += another.getInt(key);
            }
        } catch (JSONException e) {
        }
        return number;
    }
}
