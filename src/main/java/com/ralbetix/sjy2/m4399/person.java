/*
 * Builds and updates a character detail panel on a scene2d Stage. add creates the attribute and
 * equipment labels, four buttons and one shared popup. refreshView fills the labels from a JSON
 * attribute object and shifts the whole panel sideways by leixing times ui.w. draw is polled: it
 * reads which button is checked and fills the popup from objects reached through the GameScreen
 * argument, with descriptions looked up in sj. add must run first, after ui and f are set, because
 * the other two methods use the actors it creates.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public class person {
    Label powerLabel,fightLabel,mindLabel,agileLabel,physicalLabel,skillsLabel,headLabel,clothesLabel,trousersLabel,shoesLabel,armorLabel,weaponsLabel,topLabel,topLabel1,homesLabel,missionLabel,illnessLabel;
    popup popup;
    Button illnessButton,homesButton,missionButton,skillsButton;
    /**
     * Attribute values cached by refreshView from the 体质, 敏捷, 力量, 格斗 and 学识 keys.
     */
    int physical,agile,power,fight,mind;
    ui ui;
    /**
     * Baseline y, set in add to ui.h-ui.h/4; every row is placed a multiple of physicalLabel's
     * preferred height below it.
     */
    float top;
    /**
     * Equipment object from f.getEquipment(); refreshView reloads it on each call, so slot text
     * follows the latest value.
     */
    JSONObject equipment;
    file f;

    /**
     * Creates each actor once and adds it to s. The layout is a two-column grid whose row unit is
     * physicalLabel.getPrefHeight(). Row 2 holds the section title, rows 4, 6 and 8 the
     * attributes, row 10 the equipment title and rows 12, 14 and 16 the slots. The left column is
     * at ui.w/100*5/2 and the right at ui.w/2. refreshView repeats these positions with a
     * horizontal offset, so a layout change here must be mirrored there.
     */
    void add(Stage s){
        equipment=f.getEquipment();
        top=ui.h-ui.h/4;
        physicalLabel=new Label("",ui.style);
        physicalLabel.setFontScale(ui.fontScale(0.8f));
        // physicalLabel is created first because its preferred height is the spacing unit for
        // every later row, including its own.
        physicalLabel.setPosition(ui.w/100*5/2,top-physicalLabel.getPrefHeight()*4);
        topLabel=new Label("角色详情:",ui.style);
        topLabel.setFontScale(ui.fontScale(0.8f));
        topLabel.setPosition(ui.w/100*5/2,top-physicalLabel.getPrefHeight()*2);
        agileLabel=new Label("",ui.style);
        agileLabel.setFontScale(ui.fontScale(0.8f));
        agileLabel.setPosition(ui.w/100*5/2,top-physicalLabel.getPrefHeight()*6);
        powerLabel=new Label("",ui.style);
        powerLabel.setFontScale(ui.fontScale(0.8f));
        powerLabel.setPosition(ui.w/2,top-physicalLabel.getPrefHeight()*4);
        fightLabel=new Label("",ui.style);
        fightLabel.setFontScale(ui.fontScale(0.8f));
        fightLabel.setPosition(ui.w/2,top-physicalLabel.getPrefHeight()*6);
        mindLabel=new Label("",ui.style);
        mindLabel.setFontScale(ui.fontScale(0.8f));
        mindLabel.setPosition(ui.w/2,top-physicalLabel.getPrefHeight()*8);
        //头部
        headLabel=new Label("",ui.style);
        headLabel.setFontScale(ui.fontScale(0.8f));
        headLabel.setPosition(ui.w/100*5/2,top-physicalLabel.getPrefHeight()*12);
        topLabel1=new Label("装备:",ui.style);
        topLabel1.setFontScale(ui.fontScale(0.8f));
        topLabel1.setPosition(ui.w/100*5/2,top-physicalLabel.getPrefHeight()*10);
        clothesLabel=new Label("",ui.style);
        clothesLabel.setFontScale(ui.fontScale(0.8f));
        clothesLabel.setPosition(ui.w/100*5/2,top-physicalLabel.getPrefHeight()*14);
        trousersLabel=new Label("",ui.style);
        trousersLabel.setFontScale(ui.fontScale(0.8f));
        trousersLabel.setPosition(ui.w/100*5/2,top-physicalLabel.getPrefHeight()*16);
        //右边
        shoesLabel=new Label("",ui.style);
        shoesLabel.setFontScale(ui.fontScale(0.8f));
        shoesLabel.setPosition(ui.w/2,top-physicalLabel.getPrefHeight()*12);
        armorLabel=new Label("",ui.style);
        armorLabel.setFontScale(ui.fontScale(0.8f));
        armorLabel.setPosition(ui.w/2,top-physicalLabel.getPrefHeight()*14);
        weaponsLabel=new Label("",ui.style);
        weaponsLabel.setFontScale(ui.fontScale(0.8f));
        weaponsLabel.setPosition(ui.w/2,top-physicalLabel.getPrefHeight()*16);
        //底部
        illnessLabel=new Label("疾病",ui.style);
        illnessLabel.setFontScale(ui.fontScale(0.8f));
        // The four buttons share one row two button heights below the weapons row, each sized to
        // its label plus 40 by 20 of padding. Each button starts 1.5 times the illness button's
        // width right of the previous one, so the spacing follows the illness button rather than
        // each button's own width.
        illnessButton=new Button(ui.bt1,ui.bt2);
        illnessButton.add(illnessLabel);
        illnessButton.setSize(illnessLabel.getPrefWidth()+40,illnessLabel.getPrefHeight()+20);
        illnessButton.setPosition(trousersLabel.getX(),weaponsLabel.getY()-illnessButton.getHeight()*2);
        homesLabel=new Label("房产",ui.style);
        homesLabel.setFontScale(ui.fontScale(0.8f));
        homesButton=new Button(ui.bt1,ui.bt2);
        homesButton.add(homesLabel);
        homesButton.setSize(homesLabel.getPrefWidth()+40,homesLabel.getPrefHeight()+20);
        homesButton.setPosition(illnessButton.getX()+illnessButton.getWidth()*1.5f,weaponsLabel.getY()-illnessButton.getHeight()*2);
        missionLabel=new Label("任务",ui.style);
        missionLabel.setFontScale(ui.fontScale(0.8f));
        missionButton=new Button(ui.bt1,ui.bt2);
        missionButton.add(missionLabel);
        // The mission and skills buttons take their size from homesLabel, so they match the homes
        // button.
        missionButton.setSize(homesLabel.getPrefWidth()+40,homesLabel.getPrefHeight()+20);
        missionButton.setPosition(homesButton.getX()+illnessButton.getWidth()*1.5f,weaponsLabel.getY()-illnessButton.getHeight()*2);
        skillsLabel=new Label("技能",ui.style);
        skillsLabel.setFontScale(ui.fontScale(0.8f));
        skillsButton=new Button(ui.bt1,ui.bt2);
        skillsButton.add(skillsLabel);
        skillsButton.setSize(homesLabel.getPrefWidth()+40,homesLabel.getPrefHeight()+20);
        skillsButton.setPosition(missionButton.getX()+illnessButton.getWidth()*1.5f,weaponsLabel.getY()-illnessButton.getHeight()*2);
        // One popup serves all buttons; draw clears and refills it for whichever button is
        // checked.
        popup=new popup(s,ui);
        s.addActor(physicalLabel);
        s.addActor(agileLabel);
        s.addActor(powerLabel);
        s.addActor(fightLabel);
        s.addActor(topLabel);
        s.addActor(mindLabel);
        s.addActor(headLabel);
        s.addActor(clothesLabel);
        s.addActor(trousersLabel);
        s.addActor(shoesLabel);
        s.addActor(topLabel1);
        s.addActor(armorLabel);
        s.addActor(weaponsLabel);
        s.addActor(illnessButton);
        s.addActor(homesButton);
        s.addActor(missionButton);
        s.addActor(skillsButton);
    }

    /**
     * Each button acts as a toggle whose checked state is read and reset here, so one press opens
     * its popup once. Every branch first calls popup.remove(), which empties the popup and strips
     * listeners added to its buttons. Because of that, adding a fresh close listener on every open
     * does not pile up handlers.
     */
    void draw(int leixing, final JSONObject gerenshuxing, final GameScreen g, JSONObject sj){
        if(skillsButton.isChecked()){
            skillsButton.setChecked(false);
            popup.remove();
            popup.set标题("我的技能:");
            java.util.Iterator<String> skillNames=null;
            int jingyan=0;
            String shenghuo="无";
            try {
                // Lists each life skill whose stored value is at least 100. The level is that
                // value divided by 100 with truncation, so 250 gives level 2 and 99 is left out.
                // The 无 placeholder is cleared as soon as the object has any key, so if every
                // skill is below 100 the section shows empty text rather than 无.
                skillNames=g.skills.skillsJSONObject.getJSONObject("生活技能").keys();
                while(skillNames.hasNext())
                {
                    if(shenghuo.equalsIgnoreCase("无")){
                        shenghuo="";
                    }
                    String skill=skillNames.next();
                    if(g.skills.skillsJSONObject.getJSONObject("生活技能").getInt(skill)>=100){
                        jingyan=g.skills.skillsJSONObject.getJSONObject("生活技能").getInt(skill)/100;
                        shenghuo=shenghuo+"\n\n["+skill+"]:\n描述:"+sj.getJSONObject("技能").getJSONObject("生活技能").getJSONObject(skill).getString("描述")+"\n等级:"+jingyan+"。\n经验:"+g.skills.skillsJSONObject.getJSONObject("生活技能").getInt(skill)+"。";
                    }
                }
            } catch (JSONException e) {
                // A JSON error ends this loop but keeps the entries already appended; the combat
                // section below still runs.
                e.printStackTrace();
            }

            String zhandou="无";
            try {
                // Same pass over 战斗技能, with descriptions taken from the 战斗技能 branch under sj's 技能.
                skillNames=g.skills.skillsJSONObject.getJSONObject("战斗技能").keys();
                while(skillNames.hasNext())
                {
                    if(zhandou.equalsIgnoreCase("无")){
                        zhandou="";
                    }
                    String skill=skillNames.next();
                    if(g.skills.skillsJSONObject.getJSONObject("战斗技能").getInt(skill)>=100){
                        jingyan=g.skills.skillsJSONObject.getJSONObject("战斗技能").getInt(skill)/100;
                        zhandou=zhandou+"\n\n["+skill+"]:\n描述:"+sj.getJSONObject("技能").getJSONObject("战斗技能").getJSONObject(skill).getString("描述")+"\n等级:"+jingyan+"。\n经验:"+g.skills.skillsJSONObject.getJSONObject("战斗技能").getInt(skill)+"。";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            popup.set内容("生活技能:\n"+shenghuo+"\n\n战斗技能:\n"+zhandou);
            // Only L[1] gets text, so popup.add shows just this one button, and its click listener
            // closes the popup.
            popup.L[1].setText("返回");

            popup.b[1].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                }
            });
            popup.add();
        }
        if(homesButton.isChecked()){
            homesButton.setChecked(false);
            popup.remove();
            popup.set标题("我的房产:");
            String fangjian="";
            // Walks each house and each floor under it, collecting floors whose isbuy flag is true
            // as (house)floor楼 entries. Entries are separated by a blank line, the first gets no
            // leading separator, and an empty result becomes 无.
            JSONObject homesJSONObject = g.map.homes.homesJSONObject;
            java.util.Iterator houseIds = homesJSONObject.keys();
            while(houseIds.hasNext()){
                String houseId = houseIds.next().toString();
                // Starts from an empty object, so a house entry that cannot be read as an object
                // yields no floors instead of stopping the outer loop.
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject=homesJSONObject.getJSONObject(houseId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                java.util.Iterator floors= jsonObject.keys();
                while(floors.hasNext()){
                    String floor = floors.next().toString();
                    try {
                        if(jsonObject.getJSONObject(floor).getBoolean("isbuy")){
                            if(fangjian.length()<1){
                                fangjian=fangjian+"("+houseId+")"+floor+"楼";
                            }else {
                                fangjian=fangjian+"\n\n("+houseId+")"+floor+"楼";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
            if(fangjian.length()<1){
                fangjian="无";
            }
            popup.set内容(fangjian);
            popup.L[1].setText("返回");

            popup.b[1].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                }
            });
            popup.add();
        }
        if(illnessButton.isChecked()){
            illnessButton.setChecked(false);
            popup.remove();
            popup.set标题("我的疾病:");
            String jibing="";
            java.util.Iterator<String> illnessNames = null;
            // Each key in the illness object is listed with its 描述 from sj's 疾病 branch. A key with
            // no such description is skipped by the empty catch.
            JSONObject json = g.map.illness.illnessJSONObject;
            illnessNames = json.keys();
            while (illnessNames.hasNext()) {
                String illness = illnessNames.next().toString();
                try {
                    if(jibing.length()<1){
                        jibing=jibing+ sj.getJSONObject("疾病").getJSONObject(illness).getString("描述");
                    }else {
                        jibing=jibing+"\n\n"+sj.getJSONObject("疾病").getJSONObject(illness).getString("描述");
                    }

                } catch (JSONException e) {

                }

            }
            if(jibing.length()<1){
                jibing="无";
            }
            popup.set内容(jibing);
            popup.L[1].setText("返回");

            popup.b[1].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                }
            });
            popup.add();
        }
        // Runs on every call, so the popup scrolls with pointer drags whenever L[1] has text.
        popup.draw();
    }
    /**
     * Re-reads equipment and attributes, then places the panel shifted left by ui.w*leixing:
     * leixing 0 keeps the add positions, and leixing 1 moves every actor one ui.w to the left. All
     * five getInt calls run before any position or text changes. A missing key therefore throws
     * first and leaves the panel as it was.
     */
    public void refreshView(int leixing, final JSONObject gerenshuxing){
        equipment=f.getEquipment();
        try {
            physical=gerenshuxing.getInt("体质");
            agile=gerenshuxing.getInt("敏捷");
            power=gerenshuxing.getInt("力量");
            fight=gerenshuxing.getInt("格斗");
            mind=gerenshuxing.getInt("学识");
            physicalLabel.setPosition(ui.w/100*5/2-ui.w*leixing,top-physicalLabel.getPrefHeight()*4);
            agileLabel.setPosition(ui.w/100*5/2-ui.w*leixing,top-physicalLabel.getPrefHeight()*6);
            powerLabel.setPosition(ui.w/2-ui.w*leixing,top-physicalLabel.getPrefHeight()*4);
            fightLabel.setPosition(ui.w/2-ui.w*leixing,top-physicalLabel.getPrefHeight()*6);
            topLabel.setPosition(ui.w/100*5/2-ui.w*leixing,top-physicalLabel.getPrefHeight()*2);
            mindLabel.setPosition(ui.w/2-ui.w*leixing,top-physicalLabel.getPrefHeight()*8);
            //头部
            headLabel.setPosition(ui.w/100*5/2-ui.w*leixing,top-physicalLabel.getPrefHeight()*12);
            topLabel1.setPosition(ui.w/100*5/2-ui.w*leixing,top-physicalLabel.getPrefHeight()*10);
            clothesLabel.setPosition(ui.w/100*5/2-ui.w*leixing,top-physicalLabel.getPrefHeight()*14);
            trousersLabel.setPosition(ui.w/100*5/2-ui.w*leixing,top-physicalLabel.getPrefHeight()*16);
            //右边
            shoesLabel.setPosition(ui.w/2-ui.w*leixing,top-physicalLabel.getPrefHeight()*12);
            armorLabel.setPosition(ui.w/2-ui.w*leixing,top-physicalLabel.getPrefHeight()*14);
            weaponsLabel.setPosition(ui.w/2-ui.w*leixing,top-physicalLabel.getPrefHeight()*16);
            //底部
            illnessButton.setPosition(trousersLabel.getX(),weaponsLabel.getY()-illnessButton.getHeight()*2);
            homesButton.setPosition(illnessButton.getX()+illnessButton.getWidth()*1.5f,weaponsLabel.getY()-illnessButton.getHeight()*2);
            missionButton.setPosition(homesButton.getX()+illnessButton.getWidth()*1.5f,weaponsLabel.getY()-illnessButton.getHeight()*2);
            skillsButton.setPosition(missionButton.getX()+illnessButton.getWidth()*1.5f,weaponsLabel.getY()-illnessButton.getHeight()*2);
            physicalLabel.setText("[体质]:"+physical);
            agileLabel.setText("[敏捷]:"+agile);
            powerLabel.setText("[力量]:"+power);
            fightLabel.setText("[格斗]:"+fight);
            mindLabel.setText("[学识]:"+mind);
            // Slot text shorter than two characters counts as empty. The head then shows 无, and
            // clothes, trousers and shoes show default worn items. Armor and weapon print the
            // value as it is.
            headLabel.setText("[头部]:"+json.get(equipment,"头部"));
            if(json.get(equipment,"头部").length()<2){
                headLabel.setText("[头部]:无");
            }
            clothesLabel.setText("[上衣]:"+json.get(equipment,"上衣"));
            if(json.get(equipment,"上衣").length()<2){
                clothesLabel.setText("[上衣]:破烂上衣");
            }
            trousersLabel.setText("[裤子]:"+json.get(equipment,"裤子"));
            if(json.get(equipment,"裤子").length()<2){
                trousersLabel.setText("[裤子]:破烂长裤");
            }
            shoesLabel.setText("[鞋子]:"+json.get(equipment,"鞋子"));
            if(json.get(equipment,"鞋子").length()<2){
                shoesLabel.setText("[鞋子]:破鞋");
            }
            armorLabel.setText("[护甲]:"+json.get(equipment,"护甲"));
            weaponsLabel.setText("[武器]:"+json.get(equipment,"武器"));
        } catch (JSONException e) {

        }
    }
}
