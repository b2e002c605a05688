/*
 * Runs quest scripts tied to map positions and a scrollable quest log, keeping every quest's state
 * in one JSONObject read from file.getMission(). Each call to carryOut compares the player's map
 * coordinates m.x and m.y with fixed tiles and sets the NPC button label for the quest there. When
 * npcButton1 is checked, carryOut unchecks it and fills the shared popup with dialogue whose
 * buttons advance 任务进度, edit the bag, add money to player or start a fight through f. Quest
 * entries are created lazily: reading a missing entry throws JSONException, and the catch blocks
 * either create the entry or offer the quest. add and remove put the log rows on the stage and
 * take them off, addBoolean tells carryOut whether to scroll those rows and poll their buttons,
 * and keep writes the quest object out.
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
 * Log rows are built once in the constructor and reused each time the log opens; slots 1 to 99 are
 * filled and slot 0 stays null.
 */
public class mission {
    /**
     * Quest state keyed by quest name, each value an object with 任务进度, 任务完成 and 描述. carryOut's
     * dialogs change it in place and add lists its keys, but only keep hands it to file.keep,
     * unlike bag edits, which are saved as soon as they are made.
     */
    JSONObject missionJSONObject=file.getMission();
    Image bjImage;
    Image topImage;
    Button backButton;
    Label backLabel;
    /**
     * Parallel arrays: slot i of frameImages, taskLabels, moreButton and moreLabel together make
     * one row of the quest log.
     */
    Image[] frameImages;
    Label[] taskLabels;
    Button[] moreButton;
    Label[] moreLabel;
    /**
     * True while the log is on the stage; carryOut scrolls the rows and polls the detail and back
     * buttons only while it is set.
     */
    boolean addBoolean=false;
    /**
     * One popup serves every dialog in this class, so each dialog first sets its title, text and
     * button labels, then attaches listeners, then calls popup.add().
     */
    popup popup;
    /**
     * Lays out the log screen: a full-screen background, a header band, a back button and 99 rows
     * stacked downward from the header's bottom edge. No actor is put on the stage here; add does
     * that.
     */
    mission(Stage s, ui jm) {
        popup=new popup(s,jm);
        // 整个背景
        bjImage = new Image(jm.yelow);
        bjImage.setSize(jm.w, jm.h);
        bjImage.setPosition(0, 0);

        // 顶上背景
        topImage=new Image(jm.yelow);
        // The header starts at three quarters of the screen height and is that tall again, so it
        // runs past the top edge: with h=1200 it sits at y=900 and is 900 tall.
        topImage.setSize(jm.w,jm.h/4*3);
        topImage.setPosition(0,jm.h/4*3);

        // 返回
        backButton = new Button(jm.bt1, jm.bt2);
        // Back button width is w*3/16 and its height is half of that; with w=800 it is 150 by 75,
        // placed 20 from the left and 112.5 above the header's bottom edge, at y=1012.5.
        backButton.setWidth(jm.w/4*3/4);
        backButton.setHeight(backButton.getWidth()/2);
        backButton.setPosition(jm.w*0.025f, topImage.getY()+backButton.getHeight()*1.5f);
        backLabel = new Label("返回", jm.style);
        // jm.scale gives the font scale that fits the label to the button before the label becomes
        // the button's child.
        backLabel.setFontScale(jm.scale(backButton, backLabel));
        backButton.add(backLabel);

        frameImages = new Image[100];
        taskLabels = new Label[100];
        moreButton = new Button[100];
        moreLabel = new Label[100];

        // Loop starts at 1, so slot 0 of every array is left null; later loops over these arrays
        // also start at 1.
        for (int i = 1; i < frameImages.length; i++) {
            frameImages[i] = new Image(jm.kuangTexture);
            frameImages[i].setSize(jm.w/4*3, jm.w/4*3/5);
            // Each frame is three quarters of the screen wide, centred, with height one fifth of
            // its width, and row i sits i frame heights below the header. With w=800 and h=1200 a
            // frame is 600 by 120 at x=100, row 1 at y=780 and row 2 at y=660.
            frameImages[i].setPosition((jm.w-jm.w/4*3)/2, topImage.getY()-frameImages[i].getHeight()*i);

            taskLabels[i] = new Label("[任务]:", jm.style);
            taskLabels[i].setFontScale(jm.fontScale(0.8f));
            taskLabels[i].setAlignment(Align.bottomLeft, Align.left);
            // The label is vertically centred in its frame and sits 30 units in from the frame's
            // left edge; add replaces its placeholder text with the quest name.
            taskLabels[i].setPosition(frameImages[i].getX()+30, frameImages[i].getY()+frameImages[i].getHeight()/2-taskLabels[i].getPrefHeight()/2);

            moreLabel[i] = new Label("详情", jm.style);
            moreLabel[i].setFontScale(jm.fontScale(1f));
            moreButton[i] = new Button(jm.bt1, jm.bt2);
            // Button width is the label's preferred width at scale 1 plus 40 units of padding, and
            // its height is half that width.
            moreButton[i].setWidth(moreLabel[i].getPrefWidth() + 40);
            moreButton[i].setHeight(moreButton[i].getWidth() / 2);
            moreLabel[i].setFontScale(jm.scale(moreButton[1], moreLabel[i]));
            // Right-aligned 30 units inside the frame and vertically centred on it, mirroring the
            // task label on the left.
            moreButton[i].setPosition(frameImages[i].getX()+frameImages[i].getWidth()-moreButton[i].getWidth()-30,
                    frameImages[i].getY()+frameImages[i].getHeight()/2-moreButton[i].getHeight()/2);
            // The label becomes a child of the button, so it moves with the button when rows
            // scroll, which is why carryOut moves only frames, task labels and buttons.
            moreButton[i].add(moreLabel[i]);
        }
    }
    /**
     * Polls state on each call: runs the script for whichever quest tile m.x and m.y match, then
     * draws the popup, then scrolls the log and handles its buttons if it is open, and finally
     * opens the log if p.missionButton was pressed. The listeners capture m, b, player, s, f,
     * things and gl, so those must stay valid after the call returns.
     */
    public void carryOut(final map m, person p, final bag b, final JSONObject player, final Stage s, final fight f, final JSONObject things, final GameScreen gl){

        // Pyramid quest at tile (161,135): 任务进度 1, 2 and 3 choose which opponent the NPC button
        // offers, and 4 pays the reward.
        if (m.x==161&&m.y==135){
            try {
                // The value read here is discarded; the read only probes for the entry, because
                // getJSONObject throws JSONException when the key is absent and the catch then
                // creates the quest.
                missionJSONObject.getJSONObject("进入金字塔").getInt("任务进度");
            } catch (JSONException e) {
                // A new pyramid quest starts at progress 1, not finished, so the first opponent is
                // offered further down in this same call.
                JSONObject task=new JSONObject();
                try {
                    task.put("任务进度",1);
                    task.put("任务完成",false);
                    task.put("描述","金字塔的内部究竟有什么呢?");
                    missionJSONObject.put("进入金字塔",task);
                } catch (JSONException ex) {

                }
            }
            try {
                // Progress 4 pays once: the task is set to 5 and marked finished before the popup
                // shows, so later calls match none of the branches and the reward is not shown or
                // paid again.
                if(missionJSONObject.getJSONObject("进入金字塔").getInt("任务进度")==4){
                    try {
                        final JSONObject task=missionJSONObject.getJSONObject("进入金字塔");
                        task.put("任务进度",5);
                        task.put("任务完成",true);
                        missionJSONObject.put("进入金字塔",task);

                        // The reward popup opens as soon as the player stands on the tile at
                        // progress 4, without waiting for the NPC button.
                        popup.set标题("金字塔");
                        popup.set内容("你找到了法老王的宝藏，一座座金山堆放在你的面前。[金钱]+99999999");
                        popup.L[1].setText("确定");
                        popup.b[1].addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                            }
                        });
                        popup.add();

                        try {

                            // Adds 99999999 to the player's 金钱, so a player holding 100 ends with
                            // 100000100.
                            player.put("金钱",player.getInt("金钱")+99999999);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Progress 1, 2 and 3 set the NPC label to the ordinary mummy, elite mummy and
                // pharaoh, and each branch builds its own enemy; at any other progress the label
                // is left unchanged.
                if (missionJSONObject.getJSONObject("进入金字塔").getInt("任务进度")==1){
                    m.npcL1.setText("普通木乃伊");
                    // Unchecking first makes one press open the dialog once; otherwise the next
                    // call would see the button still checked and rebuild the popup.
                    if (m.npcButton1.isChecked()){
                        m.npcButton1.setChecked(false);
                        popup.remove();
                        popup.set标题("普通木乃伊");
                        popup.set内容("[描述]:身上缠满了白布,双手的骨爪异常修长，看上去具有很大的攻击性。\n");
                        popup.L[1].setText("战斗");
                        popup.b[1].addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                                // A fresh enemy object is built on every fight press with the
                                // fields f.setObject receives: race, weapon, name, five stats and
                                // empty 交易物 and 掉落物 arrays.
                                JSONObject enemy=new JSONObject();
                                try {
                                    enemy.put("种族","人类");
                                    enemy.put("武器","骨爪");
                                    enemy.put("名称","普通木乃伊");
                                    enemy.put("体质",8000);
                                    enemy.put("力量",1000);
                                    enemy.put("敏捷",500);
                                    enemy.put("格斗",300);
                                    enemy.put("防御",0);
                                    // This things array only exists inside the try block; after
                                    // the block ends, f.add is given the things parameter of
                                    // carryOut, not this empty array.
                                    JSONArray things=new JSONArray();
                                    JSONArray lostThings=new JSONArray();
                                    enemy.put("交易物",things);
                                    enemy.put("掉落物",lostThings);
                                    f.setObject(enemy);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Runs even if building the enemy threw, with whatever object f
                                // last received; it passes the player, stage, the method's things
                                // and the screen.
                                f.add(player,s,things,gl);
                            }
                        });
                        popup.L[2].setText("返回");
                        popup.b[2].addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                            }
                        });
                        popup.add();
                    }
                }else if (missionJSONObject.getJSONObject("进入金字塔").getInt("任务进度")==2){
                    m.npcL1.setText("精英木乃伊");
                    if (m.npcButton1.isChecked()){
                        m.npcButton1.setChecked(false);
                        popup.remove();
                        popup.set标题("精英木乃伊");
                        popup.set内容("[描述]:身上缠满了白布,双手的骨爪异常修长，体型比普通木乃伊较为高大，看上去具有很大的攻击性。\n");
                        popup.L[1].setText("战斗");
                        popup.b[1].addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                                JSONObject enemy=new JSONObject();
                                try {
                                    enemy.put("种族","人类");
                                    enemy.put("武器","骨爪");
                                    enemy.put("名称","精英木乃伊");
                                    // The elite mummy has 15000 体质 against 8000 for the ordinary
                                    // one, 800 敏捷 against 500, and 20 防御 against 0.
                                    enemy.put("体质",15000);
                                    enemy.put("力量",1000);
                                    enemy.put("敏捷",800);
                                    enemy.put("格斗",300);
                                    enemy.put("防御",20);
                                    JSONArray things=new JSONArray();
                                    JSONArray lostThings=new JSONArray();
                                    enemy.put("交易物",things);
                                    enemy.put("掉落物",lostThings);
                                    f.setObject(enemy);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                f.add(player,s,things,gl);
                            }
                        });
                        popup.L[2].setText("返回");
                        popup.b[2].addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                            }
                        });
                        popup.add();
                    }
                }else if (missionJSONObject.getJSONObject("进入金字塔").getInt("任务进度")==3){
                    m.npcL1.setText("法老王");
                    if (m.npcButton1.isChecked()){
                        m.npcButton1.setChecked(false);
                        popup.remove();
                        popup.set标题("法老王");
                        popup.set内容("[描述]:从棺椁中走出来，带着很大的愤怒凝视着你这个入侵者。\n");
                        popup.L[1].setText("战斗");
                        popup.b[1].addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                                JSONObject enemy=new JSONObject();
                                try {
                                    enemy.put("种族","人类");
                                    enemy.put("武器","法老的法杖");
                                    enemy.put("名称","法老王");
                                    // The pharaoh is the strongest of the three, with 50000 体质,
                                    // 3000 敏捷 and 50 防御.
                                    enemy.put("体质",50000);
                                    enemy.put("力量",1000);
                                    enemy.put("敏捷",3000);
                                    enemy.put("格斗",300);
                                    enemy.put("防御",50);
                                    JSONArray things=new JSONArray();
                                    JSONArray lostThings=new JSONArray();
                                    // Only the pharaoh has an item in 掉落物: its weapon, the same
                                    // name as its 武器 field.
                                    lostThings.put("法老的法杖");
                                    enemy.put("交易物",things);
                                    enemy.put("掉落物",lostThings);
                                    f.setObject(enemy);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                f.add(player,s,things,gl);
                            }
                        });
                        popup.L[2].setText("返回");
                        popup.b[2].addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                            }
                        });
                        popup.add();
                    }
                }
                // The NPC label is rescaled to fit npcButton1 through m.scale only when its
                // preferred height is above 10.
                if (m.npcL1.getPrefHeight()>10){
                    m.npcL1.setFontScale(m.scale(m.npcButton1, m.npcL1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Letter quest giver at tile (96,105). A missing quest entry makes the first getJSONObject
        // throw, so the offer lives in the catch block below.
        if (m.x==96&&m.y==105) {
            try {
                // Progress 1 means the letter is still undelivered: a press on the NPC button is
                // consumed and no dialog opens.
                if (missionJSONObject.getJSONObject("帮糟老头子送信").getInt("任务进度") == 1) {
                    if (m.npcButton1.isChecked()) {
                        m.npcButton1.setChecked(false);
                    }
                }
                // Progress 2, set after the letter reaches its recipient, opens the reward dialog.
                if (missionJSONObject.getJSONObject("帮糟老头子送信").getInt("任务进度") == 2) {
                    if (m.npcButton1.isChecked()) {
                        m.npcButton1.setChecked(false);
                        popup.remove();
                        popup.set标题("糟老头子");
                        popup.set内容("[描述]:身上脏兮兮的，像个乞丐。\n");
                        popup.L[1].setText("对话");
                        popup.b[1].addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                                popup.set标题("糟老头子:");
                                popup.set内容("“我也早就想到过是这个结果了，不过还是谢谢你帮我送信，我之前是一个矿工，收藏了一些金矿石，就送给你了，你可以去矿山找到矿主换成金钱。”说完，糟老头子给了你3块金矿石。");
                                popup.L[1].setText("返回");
                                popup.b[1].addListener(new ClickListener() {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        popup.remove();
                                        // Replaces the whole task with a new object at progress 3,
                                        // finished, whose description names the delivery tile
                                        // (105,92); progress 3 matches neither check above, so the
                                        // giver has no dialog afterwards.
                                        JSONObject task = new JSONObject();
                                        try {
                                            task.put("任务进度", 3);
                                            task.put("任务完成", true);
                                            task.put("描述", "糟老头子托你将信送到(105,92)的那处河边的小芳手上。");
                                            missionJSONObject.put("帮糟老头子送信", task);
                                        } catch (JSONException e) {

                                        }
                                        // Reads the bag, adds 3 gold ore under 其它 and hands the
                                        // bag to file.keep as bag.json. optInt returns 0 for a
                                        // missing key, so a bag without ore ends with 3 and one
                                        // holding 2 ends with 5.
                                        JSONObject projects = file.getBag();
                                        try {
                                            JSONObject other = projects.getJSONObject("其它");
                                            other.put("金矿石", other.optInt("金矿石") + 3);
                                            projects.put("其它", other);
                                            file.keep("bag.json", projects.toString());
                                            // Set after the save so the bag object b knows its
                                            // contents changed.
                                            b.刷新 = true;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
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
                    }
                }
            } catch (JSONException e) {
                // Reached when the quest entry is missing. The quest is offered only if npcL1
                // already shows 糟老头子; otherwise the press is just consumed.
                if (m.npcButton1.isChecked()) {
                    m.npcButton1.setChecked(false);
                    if (m.npcL1.getText().toString().equalsIgnoreCase("糟老头子")) {
                        popup.remove();
                        popup.set标题("糟老头子");
                        popup.set内容("[描述]:身上脏兮兮的，像个乞丐。\n");
                        popup.L[1].setText("对话");
                        popup.b[1].addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                                popup.set标题("糟老头子:");
                                popup.set内容("“在我年轻的时候，我做错了一件事，我愧对于她，到现在我都没脸去见她，我这里有一封信，你帮我送给她好吗?她叫小芳，你能在(105,9x)的那处河边找到她。”");
                                popup.L[1].setText("可以");
                                popup.b[1].addListener(new ClickListener() {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        popup.remove();
                                        // Accepting creates the quest at progress 1, unfinished,
                                        // which makes later presses on this tile silent until the
                                        // letter is delivered.
                                        JSONObject task = new JSONObject();
                                        try {
                                            task.put("任务进度", 1);
                                            task.put("任务完成", false);
                                            task.put("描述", "糟老头子托你将信送到(105,9x)的那处河边的小芳手上。");
                                            missionJSONObject.put("帮糟老头子送信", task);
                                        } catch (JSONException e) {

                                        }
                                        JSONObject projects = file.getBag();
                                        try {
                                            JSONObject other = projects.getJSONObject("其它");
                                            // The envelope is stored in the bag with count 1; the
                                            // recipient's dialog removes it.
                                            other.put("糟老头子的信封", 1);
                                            projects.put("其它", other);
                                            file.keep("bag.json", projects.toString());
                                            b.刷新 = true;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                popup.L[2].setText("不能");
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
                    }
                }
            }
        }
        // Letter recipient at tile (105,92), who appears only while the letter quest is at
        // progress 1; a missing quest entry is caught and printed.
        if (m.x==105&&m.y==92){
            try {
                if (missionJSONObject.getJSONObject("帮糟老头子送信").getInt("任务进度")==1) {
                    m.npcL1.setText("小芳");
                    if (m.npcButton1.isChecked()) {
                        m.npcButton1.setChecked(false);
                        popup.remove();
                        popup.set标题("小芳");
                        popup.set内容("[描述]:看着河水出神。\n");
                        popup.L[1].setText("对话");
                        popup.b[1].addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                                // The envelope leaves the bag as soon as 对话 is pressed, before the
                                // follow-up text is closed.
                                JSONObject projects = file.getBag();
                                try {
                                    JSONObject other = projects.getJSONObject("其它");
                                    other.remove("糟老头子的信封");
                                    projects.put("其它", other);
                                    file.keep("bag.json", projects.toString());
                                    b.刷新 = true;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                popup.set标题("");
                                popup.set内容("小芳接过你的信后，看下信封里面的名字就将信封撕成了两半，里面的内容没有多看一眼就将信封扔到了河里，还说道:“我永远都不可能原谅他的。”");
                                popup.L[1].setText("返回");
                                popup.b[1].addListener(new ClickListener() {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        popup.remove();
                                        try {
                                            // Progress moves to 2 only when the follow-up popup's
                                            // 返回 is pressed. The task object is changed in place
                                            // and put back under the same key, and the description
                                            // now gives the exact tile.
                                            JSONObject task = missionJSONObject.getJSONObject("帮糟老头子送信");
                                            task.put("任务进度", 2);
                                            task.put("描述", "糟老头子托你将信送到(105,92)的那处河边的小芳手上。");
                                            task.put("任务完成", false);
                                            missionJSONObject.put("帮糟老头子送信", task);
                                        } catch (JSONException e) {

                                        }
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
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Money-pouch quest giver at tile (101,119). getBoolean throws when the entry is missing,
        // which leads to the catch block offering the quest.
        if (m.x==101&&m.y==119){
            try {
                // Once 任务完成 is true none of this block runs, so the label is not set and a press
                // on the button is not unchecked here.
                if (!missionJSONObject.getJSONObject("帮雷姆找到丢失的钱袋").getBoolean("任务完成")) {
                    m.npcL1.setText("雷姆");
                    if (m.npcButton1.isChecked()) {
                        m.npcButton1.setChecked(false);
                        // Progress 2 means the quest is accepted but the pouch has not been
                        // returned, so only a reminder is shown.
                        if (missionJSONObject.getJSONObject("帮雷姆找到丢失的钱袋").getInt("任务进度")==2) {
                            popup.set标题("雷姆");
                            popup.set内容("[描述]:看上去忧心忡忡的样子。\n");
                            popup.L[1].setText("对话");
                            popup.b[1].addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    popup.remove();
                                    popup.set标题("雷姆:");
                                    popup.set内容("“希望你能快点找回我的钱袋。”");
                                    popup.L[1].setText("返回");
                                    popup.b[1].addListener(new ClickListener(){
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
                        } else if (missionJSONObject.getJSONObject("帮雷姆找到丢失的钱袋").getInt("任务进度")==3) {
                            popup.set标题("雷姆");
                            popup.set内容("[描述]:看上去忧心忡忡的样子。\n");
                            popup.L[1].setText("对话");
                            popup.b[1].addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    popup.remove();
                                    popup.set标题("雷姆:");
                                    popup.set内容("“谢谢你帮我找回我的钱袋，这是一点心意请收下。”，雷姆从钱袋中拿出了一部分金钱给了你，金钱+50000。");
                                    // Called with the current tile before any of the reward steps
                                    // that follow.
                                    m.refreshNPC(m.x, m.y);
                                    try {
                                        // Adds 50000 to the player's 金钱, so 1000 becomes 51000.
                                        player.put("金钱", player.getInt("金钱") + 50000);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    JSONObject projects = file.getBag();
                                    try {
                                        JSONObject other = projects.getJSONObject("其它");
                                        other.remove("雷姆的钱袋");
                                        projects.put("其它", other);
                                        file.keep("bag.json", projects.toString());
                                        b.刷新 = true;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // Progress 4 with 任务完成 true makes the check above fail
                                        // from now on, ending this NPC's dialogs.
                                        final JSONObject task = missionJSONObject.getJSONObject("帮雷姆找到丢失的钱袋");
                                        task.put("任务进度",4);
                                        task.put("任务完成", true);
                                        missionJSONObject.put("帮雷姆找到丢失的钱袋", task);
                                    } catch (JSONException e) {

                                    }
                                    popup.L[1].setText("返回");
                                    popup.b[1].addListener(new ClickListener(){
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
                        } else {
                            popup.remove();
                            popup.set标题("雷姆");
                            popup.set内容("[描述]:看上去忧心忡忡的样子。\n");
                            popup.L[1].setText("对话");
                            popup.b[1].addListener(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    popup.remove();
                                    popup.set标题("雷姆:");
                                    popup.set内容("“我的钱袋被人抢了，我的腿受伤了，你能帮我找回丢失的钱袋吗?我的钱袋没丢多久，抢我钱包的那人应该还在附近，他长得很高很壮。”");
                                    popup.L[1].setText("可以");
                                    popup.b[1].addListener(new ClickListener() {
                                        @Override
                                        public void clicked(InputEvent event, float x, float y) {
                                            popup.remove();
                                            try {
                                                // Accepting sets progress 2, which lets the
                                                // strongman at (100,121) offer a fight and turns
                                                // this NPC's dialog into the reminder.
                                                JSONObject task = new JSONObject();
                                                try {
                                                    task.put("任务进度", 2);
                                                    task.put("任务完成", false);
                                                    task.put("描述", "雷姆的钱袋被人抢了，而他因腿脚不便，托你帮他找回丢失的钱袋");
                                                    missionJSONObject.put("帮雷姆找到丢失的钱袋", task);
                                                } catch (JSONException e) {

                                                }
                                                missionJSONObject.put("帮雷姆找到丢失的钱袋", task);
                                            } catch (JSONException e) {

                                            }
                                        }
                                    });
                                    popup.L[2].setText("不能");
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

                        }
                    }
                }
            } catch (JSONException e) {
                // Same offer as the else branch above, reached when the quest entry is missing or
                // its fields cannot be read.
                m.npcL1.setText("雷姆");
                if (m.npcButton1.isChecked()){
                    m.npcButton1.setChecked(false);
                    popup.remove();
                    popup.set标题("雷姆");
                    popup.set内容("[描述]:看上去忧心忡忡的样子。\n");
                    popup.L[1].setText("对话");
                    popup.b[1].addListener(new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            popup.remove();
                            popup.set标题("雷姆:");
                            popup.set内容("“我的钱袋被人抢了，我的腿受伤了，你能帮我找回丢失的钱袋吗?我的钱袋没丢多久，抢我钱包的那人应该还在附近，他长得很高很壮。”");
                            popup.L[1].setText("可以");
                            popup.b[1].addListener(new ClickListener(){
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    popup.remove();
                                    try {
                                        JSONObject task=new JSONObject();
                                        try {
                                            task.put("任务进度",2);
                                            task.put("任务完成",false);
                                            task.put("描述","雷姆的钱袋被人抢了，而他因腿脚不便，托你帮他找回丢失的钱袋");
                                            missionJSONObject.put("帮雷姆找到丢失的钱袋",task);
                                        } catch (JSONException ex) {

                                        }
                                        missionJSONObject.put("帮雷姆找到丢失的钱袋",task);
                                    } catch (JSONException e) {

                                    }

                                }
                            });
                            popup.L[2].setText("不能");
                            popup.b[2].addListener(new ClickListener(){
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    popup.remove();
                                }
                            });
                            popup.add();
                        }
                    });
                    popup.L[2].setText("返回");
                    popup.b[2].addListener(new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            popup.remove();
                        }
                    });
                    popup.add();
                }
            }
        }
        // Strongman at tile (100,121), shown only while the money-pouch quest is at progress 2.
        if (m.x==100&&m.y==121){
            try {
                if (missionJSONObject.getJSONObject("帮雷姆找到丢失的钱袋").getInt("任务进度")==2){
                    m.npcL1.setText("壮汉");
                    if (m.npcButton1.isChecked()){
                        m.npcButton1.setChecked(false);
                        popup.remove();
                        popup.set标题("壮汉");
                        popup.set内容("[描述]:约有一米九高，满脸的胡渣，穿着短袖，可以看到他手的手臂非常粗壮，上面的肌肉一块一块的，棱角分明。\n");
                        popup.L[1].setText("对话");
                        popup.b[1].addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                                popup.set标题("壮汉:");
                                popup.set内容("“刚赚了点小钱，来酒馆喝两杯。”");
                                popup.L[1].setText("返回");
                                popup.b[1].addListener(new ClickListener(){
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        popup.remove();
                                    }
                                });
                                popup.add();
                            }
                        });
                        // This dialog uses three popup buttons: 对话 on the first, 战斗 on the second
                        // and 返回 on the third.
                        popup.L[2].setText("战斗");
                        popup.b[2].addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                                JSONObject enemy=new JSONObject();
                                try {
                                    enemy.put("种族","人类");
                                    enemy.put("武器","拳头");
                                    enemy.put("名称","壮汉 ");
                                    enemy.put("体质",500);
                                    enemy.put("力量",1000);
                                    enemy.put("敏捷",100);
                                    enemy.put("格斗",300);
                                    enemy.put("防御",0);
                                    JSONArray things=new JSONArray();
                                    JSONArray lostThings=new JSONArray();
                                    // Beating the strongman can yield the pouch, listed as his
                                    // only 掉落物.
                                    lostThings.put("雷姆的钱袋");
                                    enemy.put("交易物",things);
                                    enemy.put("掉落物",lostThings);
                                    f.setObject(enemy);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                f.add(player,s,things,gl);
                            }

                        });
                        popup.L[3].setText("返回");
                        popup.b[3].addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                            }
                        });
                        popup.add();
                    }
                }

            } catch (JSONException e) {
                // A missing entry is created here at progress 1 with an empty description, so when
                // the player next visits (101,119) the entry exists, is unfinished and falls into
                // the offer branch.
                JSONObject task=new JSONObject();
                try {
                    task.put("任务进度",1);
                    task.put("任务完成",false);
                    task.put("描述","");
                    missionJSONObject.put("帮雷姆找到丢失的钱袋",task);
                } catch (JSONException ex) {

                }

            }
        }


        // Drawn on each call, after any quest script above has filled or added the popup.
        popup.draw();
        if (addBoolean){
            for (int i=1;i<frameImages.length;i++){


                // Gdx.input.getDeltaY is measured in y-down screen pixels while actor y points up,
                // so subtracting moves rows with the pointer: a 10 pixel downward drag lowers each
                // row by 10. The header and back button are not moved and stay put.
                frameImages[i].setY(frameImages[i].getY()-Gdx.input.getDeltaY());
                taskLabels[i].setY(taskLabels[i].getY()-Gdx.input.getDeltaY());
                moreButton[i].setY(moreButton[i].getY()-Gdx.input.getDeltaY());

                // A pressed detail button opens that row's quest description and its finished or
                // unfinished state.
                if (moreButton[i].isChecked()){
                    moreButton[i].setChecked(false);
                    popup.remove();
                    popup.set标题(taskLabels[i].getText().toString());


                    String finish="";
                    try {
                        // The quest key is recovered from the row label: "任务:进入金字塔".split(":")[1]
                        // gives 进入金字塔. 任务完成 then picks 已完成 or 未完成.
                        finish=missionJSONObject.getJSONObject(taskLabels[i].getText().toString().split(":")[1]).getBoolean("任务完成")?"已完成":"未完成";
                        popup.set内容("[内容]:"+missionJSONObject.getJSONObject(taskLabels[i].getText().toString().split(":")[1]).getString("描述")+"\n\n任务状态:"+finish);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    popup.L[1].setText("返回");
                    popup.b[1].addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            popup.remove();
                        }
                    });
                    popup.add();
                }
            }
            // Back closes the log and clears addBoolean, so the next call neither scrolls nor
            // polls the rows.
            if (backButton.isChecked()) {
                backButton.setChecked(false);
                remove();
            }
        }
        // Checked after the log block, so a freshly opened log is first scrolled and polled on the
        // next call.
        if (p.missionButton.isChecked()){
            p.missionButton.setChecked(false);
            add(s);
        }
    }
    /**
     * Puts the background, one row per quest and then the header and back button on the stage, and
     * sets addBoolean so carryOut starts handling them.
     */
    public void add(Stage s){
        addBoolean=true;
        s.addActor(bjImage);
        // num is raised before use, so the first quest goes into slot 2 and three quests fill
        // slots 2, 3 and 4; slot 1 is never put on the stage here.
        int num=1;
        Iterator key=missionJSONObject.keys();
        while (key.hasNext()){
            num++;
            String mx=key.next().toString();
            // The ASCII colon in this prefix is what carryOut splits on to get the quest key back.
            taskLabels[num].setText("任务:"+mx);
            s.addActor(frameImages[num]);
            s.addActor(taskLabels[num]);
            s.addActor(moreButton[num]);
        }
        // Stage actors are drawn in the order they were added, so the header and back button,
        // added last, cover rows scrolled up beneath them.
        s.addActor(topImage);
        s.addActor(backButton);
    }
    /**
     * Takes the whole log off the stage and clears addBoolean. Row positions are not reset, so a
     * reopened log keeps its scroll offset.
     */
    public void remove(){
        addBoolean=false;
        bjImage.remove();
        topImage.remove();
        backButton.remove();
        // Every slot is removed whether add used it or not; libGDX Actor.remove just returns false
        // for an actor with no parent.
        for (int i=1;i<frameImages.length;i++){
            frameImages[i].remove();
            taskLabels[i].remove();
            moreButton[i].remove();
        }
    }
    /**
     * Serializes the whole quest object and passes it to file.keep as mission.json; quest changes
     * made in carryOut reach this only when keep is called.
     */
    public void keep(){
        try {
            file.keep("mission.json",missionJSONObject.toString());
        } catch (Exception e) {
            // Any exception from serializing or saving is caught and reported through file.log
            // rather than passed to the caller.
            file.log("任务存档","error");
        }
    }

}
