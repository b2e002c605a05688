/*
 * Runs the prison location screen of the game. The constructor lays out a background panel,
 * position and sentence labels, two columns of four place buttons and a scrolling story label, add
 * and remove attach them to or detach them from a Stage, and draw runs each frame while they are
 * attached. draw polls the buttons and passes the clicked place's label text to carryOut, which
 * opens popup menus whose click listeners check the hour stored under "时" against a fixed
 * timetable and then write new values into the shared attributes JSONObject. Each successful
 * activity moves "时" to the next timetable slot, and the 21:00 sleep rolls the day over and lowers
 * "监禁时间" by one. Once "监禁时间" is zero or below, remove takes the screen down and shows a release
 * notice.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All actors are created and positioned once in the constructor; add and remove only attach and
 * detach them, so their layout stays the same between visits.
 */
public class prison {
    /**
     * Each button array pairs by index with the label array of the same side: draw reads the label
     * at index a to learn which place the button at index a stands for.
     */
    Button [] rightButtons;
    Button [] leftButtons;
    Label [] rightLabels;
    Label [] leftLabels;
    /**
     * Story log; every activity appends its text after a blank line, and the shown code never
     * clears it, so it only grows and is scrolled by draw.
     */
    Label textLabel;
    Label positionLabel;
    Label prisonTimeLabel;
    /**
     * bjImage is the panel behind the top controls, and kImage fills the strip of screen below
     * that panel.
     */
    Image bjImage;
    Image kImage;
    /**
     * Gates draw: add sets it true and remove sets it false, so button polling and scrolling
     * happen only while the actors are on the stage.
     */
    boolean addBoolean=false;
    /**
     * Copy of attributes "时" taken when carryOut runs; the menu listeners compare against this
     * field when clicked, not against the JSON, so a change a listener writes to "时" is seen only
     * after carryOut runs again.
     */
    int hour;
    /**
     * Timetable text, rebuilt on every carryOut call and shown in each "not yet" popup.
     */
    String timeString;
    popup popup;
    tips tips;
    /**
     * Builds and positions every actor from top to bottom, each placed relative to the one above:
     * position label, four rows of buttons, sentence label, then the background sized to end just
     * below the sentence label.
     */
    prison(ui gameUi,popup popup,GameScreen gameScreen){
        bjImage=new Image(gameUi.yelow);
        leftButtons=new Button[4];
        rightButtons=new Button[4];
        rightLabels=new Label[4];
        leftLabels=new Label[4];
        // Placeholder text; draw replaces it with the real coordinates each frame once the screen
        // is added.
        positionLabel=new Label("[位置]:xxx,xxx(监狱)",gameUi.style);
        positionLabel.setFontScale(gameUi.fontScale(0.8f));
        // Sits 1.5 preferred label heights below the GameScreen's top image, so the whole layout
        // hangs from that image's position.
        positionLabel.setPosition(gameScreen.topImage.getX(),gameScreen.topImage.getY()-positionLabel.getPrefHeight()*1.5f);
        for(int a=0;a<leftButtons.length;a++){
            leftButtons[a]=new Button(gameUi.bt1,gameUi.bt2);
            // Two columns plus margins share the width: with w = 600 each button is 300 - 40 - 20
            // = 240 wide and 240 / 5 = 48 tall.
            leftButtons[a].setWidth(gameUi.w/2-gameUi.w/15-gameUi.w/30);
            leftButtons[a].setHeight(leftButtons[a].getWidth()/5);
            // The label starts with the five-character placeholder, the longest of the final
            // names, so the font scale computed on the next line is based on that text; the real
            // names are set after the loop without changing the scale.
            leftLabels[a]=new Label("狱警办公室",gameUi.style);
            leftLabels[a].setFontScale(gameUi.scale(leftButtons[a],leftLabels[a]));
            leftButtons[a].add(leftLabels[a]);
            // Row a sits 1.5 button heights per row below the position label, leaving a
            // half-height gap between rows; with height 48 row 0 is 72 below and row 3 is 288
            // below.
            leftButtons[a].setPosition(gameUi.w/15,positionLabel.getY()-leftButtons[a].getHeight()*(a+1)-leftButtons[a].getHeight()/2*(a+1));
        }
        leftLabels[0].setText("牢房");
        leftLabels[1].setText("学习室");
        leftLabels[2].setText("仓库");
        leftLabels[3].setText("狱警办公室");
        for(int a=0;a<rightButtons.length;a++){
            rightButtons[a]=new Button(gameUi.bt1,gameUi.bt2);
            // Same size as the left column so both columns line up row by row.
            rightButtons[a].setWidth(gameUi.w/2-gameUi.w/15-gameUi.w/30);
            rightButtons[a].setHeight(rightButtons[a].getWidth()/5);
            rightLabels[a]=new Label("狱警办公室",gameUi.style);
            rightLabels[a].setFontScale(gameUi.scale(rightButtons[a],rightLabels[a]));
            rightButtons[a].add(rightLabels[a]);
            // Right column starts one left margin past the left button: with w = 600 that is 80 +
            // 240 = 320, so the button ends at 560, leaving a 40 margin like the left side.
            rightButtons[a].setPosition(gameUi.w/15*2+leftButtons[a].getWidth(),positionLabel.getY()-rightButtons[a].getHeight()*(a+1)-rightButtons[a].getHeight()/2*(a+1));
            file.log("b",""+a);
        }
        rightLabels[0].setText("操场");
        rightLabels[1].setText("食堂");
        rightLabels[2].setText("劳改工厂");
        rightLabels[3].setText("诊所");
        // Placeholder; draw overwrites it from "监禁时间" each frame.
        prisonTimeLabel=new Label("[监禁时间]:1天",gameUi.style);
        prisonTimeLabel.setFontScale(gameUi.fontScale(0.8f));
        file.log("b","s");
        // Placed below the last left button, which is the lowest row; this label's y then decides
        // where the background panel ends.
        prisonTimeLabel.setPosition(positionLabel.getX(),leftButtons[3].getY()-prisonTimeLabel.getPrefHeight()*1.5f);
        file.log("b","o");
        // Height runs from the top of the screen down to one preferred label height below the
        // sentence label's y, so the panel covers every control above it.
        bjImage.setSize(gameUi.w,gameUi.h-prisonTimeLabel.getY()+prisonTimeLabel.getPrefHeight());
        // Anchors the panel to the top edge; its y becomes the lower edge that kImage's height is
        // matched to.
        bjImage.setPosition(0,gameUi.h-bjImage.getHeight());
        kImage=new Image(gameUi.kuangTexture);
        // Fills from y = 0 up to the panel's lower edge; the extra 50 in width overshoots the
        // screen's right edge.
        kImage.setSize(gameUi.w+50,bjImage.getY());
        textLabel=new Label(" ",gameUi.style);
        textLabel.setFontScale(gameUi.fontScale(0.8f));
        // Starts 40 units above the bottom; draw then shifts its y as the pointer moves
        // vertically.
        textLabel.setPosition(prisonTimeLabel.getX(),40);
        textLabel.setWrap(true);
        // Width leaves the same margin on both sides as the label's x.
        textLabel.setWidth(gameUi.w-textLabel.getX()*2);
        // Bottom-left alignment keeps the newest appended lines at the bottom edge as the text
        // grows upward.
        textLabel.setAlignment(Align.bottomLeft,Align.bottomLeft);
        this.popup=popup;
        // Shares the GameScreen's tips object, used below to report that the player has too little
        // money for a bribe.
        tips=gameScreen.tips;
    }
    /**
     * Called every frame; does nothing until add has set addBoolean. It refreshes both header
     * labels from attributes, lets popup draw, then acts on any clicked place button.
     */
    void draw(final JSONObject attributes){
        if(addBoolean){
                try {
                    // A missing or non-integer key throws JSONException, which is swallowed here,
                    // so the label keeps its previous text.
                    prisonTimeLabel.setText("[监禁时间]:"+attributes.getInt("监禁时间")+"天");
                }catch (JSONException e){}
                try {
                    // Reads the nested "位置" object twice; if it or either coordinate is missing,
                    // the whole update is skipped.
                    positionLabel.setText("[位置]:"+attributes.getJSONObject("位置").getInt("x")+","+attributes.getJSONObject("位置").getInt("y")+"(监狱)");
                }catch (JSONException e){}
                // Runs every frame while this screen is active.
                popup.draw();
                for(int a=0;a<leftButtons.length;a++){
                    // Buttons toggle to checked when clicked; unchecking right away makes each
                    // click fire carryOut once, and the label text tells carryOut which place was
                    // picked.
                    if(leftButtons[a].isChecked()){
                        leftButtons[a].setChecked(false);
                        // carryOut may call remove, which sets addBoolean false; the loops still
                        // finish this frame.
                        carryOut(leftLabels[a].getText().toString(),attributes);
                    }
                }
                for(int a=0;a<rightButtons.length;a++){
                    if(rightButtons[a].isChecked()){
                        rightButtons[a].setChecked(false);
                        carryOut(rightLabels[a].getText().toString(),attributes);
                    }
                }
            // Subtracting the pointer's frame delta makes the label follow vertical pointer
            // movement, since input y grows downward while stage y grows upward.
            textLabel.setY(textLabel.getY()-Gdx.input.getDeltaY());
        }
    }
    /**
     * Order matters: the stage draws actors in the order added, so bjImage and the controls are
     * drawn over textLabel, hiding any story text scrolled up behind the panel.
     */
    void add(Stage stage){
        stage.addActor(kImage);
        stage.addActor(textLabel);
        stage.addActor(bjImage);
        stage.addActor(positionLabel);
        stage.addActor(prisonTimeLabel);
        // Uses rightButtons.length for both arrays; both are built with length 4.
        for(int a=0;a<rightButtons.length;a++){
            stage.addActor(leftButtons[a]);
            stage.addActor(rightButtons[a]);
        }
        addBoolean=true;
    }
    /**
     * Detaches every actor, turns off draw, then reuses popup to show the release message.
     * carryOut and the sleep and bribe listeners call it whenever "监禁时间" is zero or below.
     */
    void remove(){
        popup.remove();
        kImage.remove();
        textLabel.remove();
        bjImage.remove();
        positionLabel.remove();
        prisonTimeLabel.remove();
        for(int a=0;a<rightButtons.length;a++){
            leftButtons[a].remove();
            rightButtons[a].remove();
        }
        addBoolean=false;
        popup.remove();
        // The release notice needs only the 确定 button, which just closes the popup.
        popup.set标题("");
        popup.set内容("你的监禁时间到了，你出狱了。");
        popup.L[1].setText("确定");
        popup.b[1].addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                popup.remove();
            }
        });
        popup.add();
    }
    /**
     * Opens the menu for the place named by orders. It first ends the stay if "监禁时间" is already
     * zero or below, then caches "时" in hour and rebuilds timeString before building the menu,
     * since the listeners read both when clicked.
     */
    void carryOut(String orders, final JSONObject attributes){
        try {
            // If "监禁时间" is missing, the exception is swallowed and the menu still opens.
            if(attributes.getInt("监禁时间")<=0){
                remove();
                return;
            }
        }catch (JSONException e){}
        try {
            // If "时" is missing, hour keeps its value from the previous call, or 0 on the first
            // call.
            hour=attributes.getInt("时");
        }catch (JSONException e){}
        // Each listener below moves "时" from one slot to the next in this list:
        // 6→7→8→9→10→12→13→14→16→17→18→19→21, and the 21:00 sleep wraps back to 6 on the next day.
        timeString="6:00 食堂 早餐\n"+
                "7:00 操场 放风\n"+
                "8:00 学习室 思想教育\n"+
                "9:00 学习室 劳动技能\n"+
                "10:00 劳改工厂 劳动改造\n"+
                "12:00 食堂 午餐\n"+
                "13:00 牢房 睡觉\n"+
                "14:00 劳动工厂 劳动改造\n"+
                "16:00 操场 放风\n"+
                "17:00 食堂 晚餐\n"+
                "18:00 学习室 思想教育\n"+
                "19:00 学习室 劳动技能\n"+
                "21:00 牢房 睡觉";
        // Canteen menu: three meal options plus a back option, each checked against its own hour.
        if(orders.equalsIgnoreCase("食堂")){
            popup.remove();
            popup.set标题("食堂");
            popup.set内容("你要干些什么:");
            popup.L[1].setText("吃早餐");
            popup.b[1].addListener(new ClickListener(){
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                    // Only the 6:00 slot allows breakfast; any other hour shows the refusal popup
                    // with the timetable instead.
                    if(hour==6){
                        textLabel.setText(textLabel.getText()+"\n\n食堂里的早餐是一块黑面包，石头一般的硬，但有也总比没有好，你勉强的吃了下去。");
                        try {
                            // Sets the needs to fixed values rather than adding to them, then
                            // moves the clock to 7; if a put fails, the rest of the block is
                            // skipped.
                            attributes.put("饱食",100);
                            attributes.put("水量",100);
                            attributes.put("精力",90);
                            attributes.put("时",7);
                        }catch (JSONException e){}
                    }
                    else{
                        // The refusal reuses the same popup; it was just removed at the top of
                        // this listener, so it is refilled and shown again.
                        popup.set标题("还没到吃早餐的时候!");
                        popup.set内容("详见监狱时间安排表:\n"+timeString);
                        popup.L[1].setText("确定");
                        popup.b[1].addListener(new ClickListener(){

                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                            }
                        });
                        popup.add();
                    }
                }
            });
            // Lunch works only at 12 and moves the clock to 13.
            popup.L[2].setText("吃午餐");
            popup.b[2].addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                    if(hour==12){
                        textLabel.setText(textLabel.getText()+"\n\n食堂里的午餐还行，一菜一汤，虽然没有什么油水，但充饥还是不错的。");
                        try {
                            attributes.put("饱食",100);
                            attributes.put("水量",100);
                            attributes.put("精力",35);
                            attributes.put("时",13);
                        }catch (JSONException e){}
                    }
                    else{
                        popup.set标题("还没到吃午餐的时候!");
                        popup.set内容("详见监狱时间安排表:\n"+timeString);
                        popup.L[1].setText("确定");
                        popup.b[1].addListener(new ClickListener(){

                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                            }
                        });
                        popup.add();
                    }
                }
            });
            // Dinner works only at 17 and moves the clock to 18.
            popup.L[3].setText("吃晚餐");
            popup.b[3].addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                    if(hour==17){
                        textLabel.setText(textLabel.getText()+"\n\n晚餐是两个馒头和一杯水，没什么味道，但为了填饱肚子，你狼吞虎咽吃完了这些，隔着老远的狱警办公室却传来阵阵香味，不知道伙食的钱是不是进了他们的腰包。");
                        try {
                            attributes.put("饱食",100);
                            attributes.put("水量",100);
                            attributes.put("精力",35);
                            attributes.put("时",18);
                        }catch (JSONException e){}
                    }
                    else{
                        popup.set标题("还没到吃晚餐的时候!");
                        popup.set内容("详见监狱时间安排表:\n"+timeString);
                        popup.L[1].setText("确定");
                        popup.b[1].addListener(new ClickListener(){

                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                            }
                        });
                        popup.add();
                    }
                }
            });
            // Closes the menu without touching attributes.
            popup.L[4].setText("返回");
            popup.b[4].addListener(new ClickListener(){

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                }
            });
            popup.add();
        }
        else if(orders.equalsIgnoreCase("操场")){
            popup.remove();
            popup.set标题("操场");
            popup.set内容("你要干些什么:");
            popup.L[1].setText("放风");
            popup.b[1].addListener(new ClickListener(){
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                    // 7:00 outing: sets needs to 90/90/80 and moves the clock to 8.
                    if(hour==7){
                        textLabel.setText(textLabel.getText()+"\n\n呼吸一下外面的空气，感觉心情舒畅多了，感觉到了自由的可贵。");
                        try {
                            attributes.put("饱食",90);
                            attributes.put("水量",90);
                            attributes.put("精力",80);
                            attributes.put("时",8);
                        }catch (JSONException e){}
                    }
                    else if(hour==16){
                        textLabel.setText(textLabel.getText()+"\n\n呼吸一下外面的空气，感觉心情舒畅多了，感觉到了自由的可贵。");
                        try {
                            attributes.put("饱食",40);
                            attributes.put("水量",40);
                            attributes.put("精力",40);
                            attributes.put("时",17);
                        }catch (JSONException e){}
                    }
                    else{
                        popup.set标题("还没到放风的时候!");
                        popup.set内容("详见监狱时间安排表:\n"+timeString);
                        popup.L[1].setText("确定");
                        popup.b[1].addListener(new ClickListener(){

                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                            }
                        });
                        popup.add();
                    }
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
        else if(orders.equalsIgnoreCase("学习室")){
            popup.remove();
            popup.set标题("学习室");
            popup.set内容("你要干些什么:");
            popup.L[1].setText("接受思想教育");
            popup.b[1].addListener(new ClickListener(){

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                    // 8:00 session moves the clock to 9; the 18:00 session below moves it to 19
                    // and leaves energy at 20.
                    if(hour==8){
                        textLabel.setText(textLabel.getText()+"\n\n接受一番思想教育后，感觉思想觉悟提高了不少。");
                        try {
                            attributes.put("饱食",80);
                            attributes.put("水量",80);
                            attributes.put("精力",70);
                            attributes.put("时",9);
                        }catch (JSONException e){}
                    }
                    else if(hour==18){
                        textLabel.setText(textLabel.getText()+"\n\n接受一番思想教育后，感觉思想觉悟提高了不少");
                        try {
                            attributes.put("饱食",90);
                            attributes.put("水量",90);
                            attributes.put("精力",20);
                            attributes.put("时",19);
                        }catch (JSONException e){}
                    }
                    else{
                        popup.set标题("还没到接受思想教育的时候!");
                        popup.set内容("详见监狱时间安排表:\n"+timeString);
                        popup.L[1].setText("确定");
                        popup.b[1].addListener(new ClickListener(){

                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                            }
                        });
                        popup.add();
                    }
                }
            });
            popup.L[2].setText("学习劳动技能");
            popup.b[2].addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                    // 9:00 session moves the clock to 10; the 19:00 session moves it straight to
                    // 21, skipping 20 as the timetable does.
                    if(hour==9){
                        textLabel.setText(textLabel.getText()+"\n\n学习了劳动技能后，感觉自己的动手能力又强了些。");
                        try {
                            attributes.put("饱食",70);
                            attributes.put("水量",70);
                            attributes.put("精力",60);
                            attributes.put("时",10);
                        }catch (JSONException e){}
                    }
                    else if(hour==19){
                        textLabel.setText(textLabel.getText()+"\n\n学习了劳动技能后，感觉自己的动手能力又强了些");
                        try {
                            attributes.put("饱食",80);
                            attributes.put("水量",80);
                            attributes.put("精力",10);
                            attributes.put("时",21);
                        }catch (JSONException e){}
                    }
                    else{
                        popup.set标题("还没到学习劳动技能的时候!");
                        popup.set内容("详见监狱时间安排表:\n"+timeString);
                        popup.L[1].setText("确定");
                        popup.b[1].addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                            }
                        });
                        popup.add();
                    }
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
        else if(orders.equalsIgnoreCase("劳改工厂")){
            popup.remove();
            popup.set标题("劳改工厂");
            popup.set内容("你要干些什么:");
            popup.L[1].setText("进行劳动改造");
            popup.b[1].addListener(new ClickListener(){

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                    if(hour==10){
                        textLabel.setText(textLabel.getText()+"\n\n在工厂里干了很久的活，你感觉有点累了。");
                        try {
                            attributes.put("饱食",50);
                            attributes.put("水量",50);
                            attributes.put("精力",40);
                            attributes.put("时",12);
                        }catch (JSONException e){}
                    }
                    else if(hour==14){
                        textLabel.setText(textLabel.getText()+"\n\n在工厂里干了很久的活，你感觉有点累了。");
                        try {
                            attributes.put("饱食",50);
                            attributes.put("水量",50);
                            attributes.put("精力",50);
                            attributes.put("时",16);
                        }catch (JSONException e){}
                    }
                    else{
                        popup.set标题("还没到劳动改造的时间!");
                        popup.set内容("详见监狱时间安排表:\n"+timeString);
                        popup.L[1].setText("确定");
                        popup.b[1].addListener(new ClickListener(){

                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                            }
                        });
                        popup.add();
                    }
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
        else if(orders.equalsIgnoreCase("牢房")){
            popup.remove();
            popup.set标题("牢房");
            popup.set内容("你要干些什么:");
            popup.L[1].setText("睡觉");
            popup.b[1].addListener(new ClickListener(){

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                    // Midday nap: sets needs to 80 and moves the clock to 14.
                    if(hour==13){
                        textLabel.setText(textLabel.getText()+"\n\n睡了一觉后，感觉精力充沛了许多。");
                        try {
                            attributes.put("饱食",80);
                            attributes.put("水量",80);
                            attributes.put("精力",80);
                            attributes.put("时",14);
                        }catch (JSONException e){}
                    }
                    else if(hour==21){
                        textLabel.setText(textLabel.getText()+"\n\n睡了一觉后，感觉精力充沛了许多。");
                        try {
                            attributes.put("饱食",50);
                            attributes.put("水量",50);
                            attributes.put("精力",100);
                            // Day rollover; if "天" is missing, getInt throws and the outer catch
                            // skips the sentence and clock updates that follow.
                            attributes.put("天",attributes.getInt("天")+1);
                            try {
                                // A missing "监禁时间" is treated as already served and stored as 0.
                                attributes.put("监禁时间",attributes.getInt("监禁时间")-1);
                            }catch (JSONException e){
                                attributes.put("监禁时间",0);
                            }
                            // Resets the clock to the 6:00 breakfast slot of the new day.
                            attributes.put("时",6);
                        }catch (JSONException e){}
                        try {
                            // Checked after the decrement: with 1 day left, this sleep brings it
                            // to 0 and the stay ends.
                            if(attributes.getInt("监禁时间")<=0){
                                remove();
                            }
                        }catch (JSONException e){}
                    }
                    else{
                        popup.set标题("还没到睡觉的时间!");
                        popup.set内容("详见监狱时间安排表:\n"+timeString);
                        popup.L[1].setText("确定");
                        popup.b[1].addListener(new ClickListener(){

                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                            }
                        });
                        popup.add();
                    }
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
        else if(orders.equalsIgnoreCase("狱警办公室")){
            popup.remove();
            popup.set标题("狱警办公室");
            popup.set内容("你偷偷摸摸的来到了狱警办公室，你要干些什么:");
            popup.L[1].setText("贿赂狱警");
            popup.b[1].addListener(new ClickListener(){

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                    popup.set标题("");
                    // The popup is refilled in place to show the amounts, replacing the office
                    // menu.
                    popup.set内容("请选择你行贿的金钱:");
                    popup.L[1].setText("1000金钱");
                    popup.b[1].addListener(new ClickListener(){

                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            popup.remove();
                            try {
                                // Too little money only shows a tip; a missing "金钱" key goes to
                                // the catch below and nothing is deducted.
                                if(attributes.getInt("金钱")<1000){
                                    tips.add("你的金钱不够哦!");
                                }
                                else{
                                    // The money is taken before the roll, so it is lost in both
                                    // outcomes.
                                    attributes.put("金钱",attributes.getInt("金钱")-1000);
                                    // MathUtils.random(0, 100) returns an integer from 0 to 100
                                    // inclusive, so 51 of its 101 values succeed, about a 50.5%
                                    // chance.
                                    if(MathUtils.random(0,100)>=50){
                                        popup.set标题("");
                                        popup.set内容("狱警笑纳了你的金钱，并且给你减了一天的监禁时间。");
                                        popup.L[1].setText("确定");
                                        popup.b[1].addListener(new ClickListener(){

                                            @Override
                                            public void clicked(InputEvent event, float x, float y) {
                                                popup.remove();
                                                try {
                                                    // The sentence change is applied only when the
                                                    // player clicks 确定 on the result popup, not when the
                                                    // roll happens.
                                                    attributes.put("监禁时间",attributes.getInt("监禁时间")-1);
                                                    if(attributes.getInt("监禁时间")<=0){
                                                        remove();
                                                    }
                                                }catch (JSONException e){}
                                            }
                                        });
                                        popup.add();
                                    }
                                    else{
                                        popup.set标题("");
                                        popup.set内容("狱警没收了你的金钱，并且以行贿的名义给你加了一天的监禁时间");
                                        popup.L[1].setText("确定");
                                        popup.b[1].addListener(new ClickListener(){

                                            @Override
                                            public void clicked(InputEvent event, float x, float y) {
                                                popup.remove();
                                                try {
                                                    // A failed bribe adds a day; the check that follows
                                                    // can only end the stay if "监禁时间" was already below
                                                    // 0.
                                                    attributes.put("监禁时间",attributes.getInt("监禁时间")+1);
                                                    if(attributes.getInt("监禁时间")<=0){
                                                        remove();
                                                    }
                                                }catch (JSONException e){}
                                            }
                                        });
                                        popup.add();
                                    }
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    });
                    popup.L[2].setText("10000金钱");
                    popup.b[2].addListener(new ClickListener(){

                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            popup.remove();
                            try {
                                if(attributes.getInt("金钱")<10000){
                                    tips.add("你的金钱不够哦!");
                                }
                                else{
                                    attributes.put("金钱",attributes.getInt("金钱")-10000);
                                    // Values 30 to 100 succeed, 71 of 101, about 70.3%, for a
                                    // two-day change either way.
                                    if(MathUtils.random(0,100)>=30){
                                        popup.set标题("");
                                        popup.set内容("狱警笑纳了你的金钱，并且给你减了两天的监禁时间。");
                                        popup.L[1].setText("确定");
                                        popup.b[1].addListener(new ClickListener(){

                                            @Override
                                            public void clicked(InputEvent event, float x, float y) {
                                                popup.remove();
                                                try {
                                                    attributes.put("监禁时间",attributes.getInt("监禁时间")-2);
                                                    if(attributes.getInt("监禁时间")<=0){
                                                        remove();
                                                    }
                                                }catch (JSONException e){}
                                            }
                                        });
                                        popup.add();
                                    }
                                    else{
                                        popup.set标题("");
                                        popup.set内容("狱警没收了你的金钱，并且以行贿的名义给你加了两天的监禁时间");
                                        popup.L[1].setText("确定");
                                        popup.b[1].addListener(new ClickListener(){

                                            @Override
                                            public void clicked(InputEvent event, float x, float y) {
                                                popup.remove();
                                                try {
                                                    attributes.put("监禁时间",attributes.getInt("监禁时间")+2);
                                                    if(attributes.getInt("监禁时间")<=0){
                                                        remove();
                                                    }
                                                }catch (JSONException e){}
                                            }
                                        });
                                        popup.add();
                                    }
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    });
                    popup.L[3].setText("100000金钱");
                    popup.b[3].addListener(new ClickListener(){

                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            popup.remove();
                            try {
                                if(attributes.getInt("金钱")<100000){
                                    tips.add("你的金钱不够哦!");
                                }
                                else{
                                    attributes.put("金钱",attributes.getInt("金钱")-100000);
                                    // Values 10 to 100 succeed, 91 of 101, about 90.1%; success
                                    // sets the sentence to 0, and failure adds ten days.
                                    if(MathUtils.random(0,100)>=10){
                                        popup.set标题("");
                                        popup.set内容("狱警笑纳了你的金钱，并且释放了你。");
                                        popup.L[1].setText("确定");
                                        popup.b[1].addListener(new ClickListener(){

                                            @Override
                                            public void clicked(InputEvent event, float x, float y) {
                                                popup.remove();
                                                try {
                                                    // Setting 0 always passes the check that follows, so
                                                    // confirming this result always calls remove.
                                                    attributes.put("监禁时间",0);
                                                    if(attributes.getInt("监禁时间")<=0){
                                                        remove();
                                                    }
                                                }catch (JSONException e){}
                                            }
                                        });
                                        popup.add();
                                    }
                                    else{
                                        popup.set标题("");
                                        popup.set内容("狱警没收了你的金钱，并且以巨额行贿的名义给你加了十天的监禁时间");
                                        popup.L[1].setText("确定");
                                        popup.b[1].addListener(new ClickListener(){

                                            @Override
                                            public void clicked(InputEvent event, float x, float y) {
                                                popup.remove();
                                                try {
                                                    attributes.put("监禁时间",attributes.getInt("监禁时间")+10);
                                                    if(attributes.getInt("监禁时间")<=0){
                                                        remove();
                                                    }
                                                }catch (JSONException e){}
                                            }
                                        });
                                        popup.add();
                                    }
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    });
                    // Closes the amount menu without spending anything.
                    popup.L[4].setText("返回");
                    popup.b[4].addListener(new ClickListener(){

                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            popup.remove();
                        }
                    });
                    popup.add();
                }
            });
            // Leaves the office menu without opening the bribe amounts.
            popup.L[2].setText("返回");
            popup.b[2].addListener(new ClickListener(){

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                }
            });
            popup.add();
        }
        else {
            // Reached for places with no branch above; of the eight button labels, 仓库 and 诊所 end
            // up here, and the only effect is a line added to the story log.
            textLabel.setText(textLabel.getText()+"\n\n你没有权限进入此地!");
        }
    }
}
