/*
 * Builds and runs a "more" page of the game UI: add creates its gift, help and enter buttons, a
 * wrapped description and a frame image once and puts them on the stage, and draw, called
 * repeatedly with the current page index, repositions them and polls their checked states. The
 * help and enter buttons open web pages through the activity, while the gift button fills the
 * popup with a list of gift entries and sets popupAdd so later draw calls poll those entries.
 * Picking an entry swaps the popup for a confirm/cancel prompt whose confirm listener checks and
 * updates a per-gift daily record read with file.getGift and saved with file.keep, then asks the
 * activity for an ad. add must run before draw, since draw uses every field add fills.
 */
package com.ralbetix.sjy2.m4399;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import org.json.JSONException;
import org.json.JSONObject;

public class more {

    /**
     * Shared by draw and by every click listener it registers, so all prompts and tips on this
     * page go through the same two objects built in add.
     */
    popup popup;
    tips tips;

    Button giftButton;
    Label giftLabel;

    Button helpButton;
    Label helpLabel;

    Label textLabel;

    Button intoButton;
    Label intoLabel;

    Image kImage;

    /*
    *
    *   更多页面:
    *       礼包按钮, 游戏帮助按钮, 说明文字和进入4399游戏页的按钮
    *
    * */

    public void add(Stage stage,ui gameUi){

        // Built here because draw and its listeners call popup and tips directly, with no null
        // checks.
        popup = new popup(stage,gameUi);
        tips = new tips(stage,gameUi);

        giftButton = new Button(gameUi.bt1,gameUi.bt2);
        // Width is four tenths of the screen width and height a quarter of that; for example w =
        // 1000 gives a 400 by 100 button.
        giftButton.setWidth(gameUi.w/10*4);
        giftButton.setHeight(giftButton.getWidth()/4);
        giftLabel = new Label("获取礼包",gameUi.style);
        giftLabel.setFontScale(gameUi.scale(giftButton,giftLabel));
        giftButton.add(giftLabel);

        helpButton = new Button(gameUi.bt1,gameUi.bt2);
        helpButton.setWidth(gameUi.w/10*4);
        helpButton.setHeight(giftButton.getWidth()/4);
        helpLabel = new Label("游戏帮助",gameUi.style);
        helpLabel.setFontScale(gameUi.scale(giftButton,giftLabel));
        helpButton.add(helpLabel);

        textLabel = new Label("想了解游戏的更多资讯吗？点击下方按钮，来游戏盒和一起玩游戏的好朋友们一起交流吧！",gameUi.style);
        textLabel.setFontScale(gameUi.fontScale(0.8f));
        textLabel.setWrap(true);
        // Wrapping needs a fixed width: the text breaks into lines within 60 percent of the screen
        // width, and that wrapped height is what getPrefHeight reports to the frame sizing below.
        textLabel.setWidth(gameUi.w/100*60);
        textLabel.setAlignment(Align.bottomLeft,Align.bottomLeft);

        intoButton = new Button(gameUi.bt1,gameUi.bt2);
        // w/4*3/4 is three sixteenths of the screen width and the button is half as tall as wide;
        // for example w = 1600 gives a 300 by 150 button.
        intoButton.setWidth(gameUi.w/4*3/4);
        intoButton.setHeight(intoButton.getWidth()/2);
        intoLabel = new Label("进入",gameUi.style);
        intoLabel.setFontScale(gameUi.scale(intoButton,intoLabel));
        intoButton.add(intoLabel);

        kImage = new Image(gameUi.kuangTexture);
        kImage.setWidth(gameUi.w/3*2);
        // Frame height is the wrapped text's preferred height plus two enter-button heights, so it
        // can hold the text, the button and the gaps draw leaves around them; it is computed once,
        // so later text changes would not resize it.
        kImage.setHeight(textLabel.getPrefHeight()+intoButton.getHeight()+intoButton.getHeight());




        // A Stage draws actors in the order they were added, so the frame is added first and stays
        // behind the text and enter button.
        stage.addActor(kImage);
        stage.addActor(giftButton);
        stage.addActor(helpButton);
        stage.addActor(textLabel);
        stage.addActor(intoButton);
    }

    /**
     * True only while the gift-center list is showing; it gates the polling block in draw so
     * checked states from the list are read only in that state and not after the popup has been
     * reused for a confirm prompt.
     */
    boolean popupAdd = false;
    /**
     * The parameters are final because the anonymous click listeners created here capture gameUi,
     * mainActivity and attributes and run later, on input events, not during this call.
     */
    public void draw(int page,final ui gameUi, final MainActivity mainActivity, final JSONObject attributes){

        // Horizontal offset centres each actor on the screen when page is 3 and slides it one
        // screen width per page step; with w = 1080 and a 432-wide button, page 3 gives x = 540 -
        // 216 - 3240 + 3240 = 324 and page 4 gives -756, off screen to the left.
        giftButton.setPosition(gameUi.w/2-giftButton.getWidth()/2-gameUi.w*page+gameUi.w*3,gameUi.h/4*3-giftButton.getHeight()*2);
        // Vertical positions are chained: each actor's y comes from the one placed before it, so
        // these calls must keep this order or they would read positions from the previous frame.
        helpButton.setPosition(gameUi.w/2-giftButton.getWidth()/2-gameUi.w*page+gameUi.w*3,giftButton.getY()-helpButton.getHeight()*1.5f);
        // The frame's top sits one enter-button height below the help button.
        kImage.setPosition(gameUi.w/2-kImage.getWidth()/2-gameUi.w*page+gameUi.w*3,helpButton.getY()-kImage.getHeight()-intoButton.getHeight());
        // The text's top edge is placed a third of an enter-button height below the frame's top
        // edge.
        textLabel.setPosition(gameUi.w/2-textLabel.getWidth()/2-gameUi.w*page+gameUi.w*3,kImage.getY()+kImage.getHeight()-intoButton.getHeight()/3-textLabel.getPrefHeight());
        // The enter button sits below the text with a gap of a third of its own height, inside the
        // spare height reserved in add.
        intoButton.setPosition(gameUi.w/2-intoButton.getWidth()/2-gameUi.w*page+gameUi.w*3,textLabel.getY()-intoButton.getHeight()-intoButton.getHeight()/3);

        // Buttons are polled rather than given listeners; unchecking right away makes each tap
        // trigger the action once instead of on every frame.
        if(helpButton.isChecked()){
            helpButton.setChecked(false);
            Uri uri = Uri.parse( "http://www.4399sj.com/cn/app/forums/thread.html?t=12995785&f=84203&m=1&q=101611");
            // ACTION_VIEW hands the URI to whichever installed app handles it, usually a browser.
            mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,uri));
        }

        if(intoButton.isChecked()){
            intoButton.setChecked(false);
            Uri uri = Uri.parse( "http://a.4399.cn/game-id-134119.html");
            mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,uri));
        }

        if(giftButton.isChecked()){
            giftButton.setChecked(false);

            // The popup is removed before its title, text and labels change and added back after,
            // so the new content is what gets shown.
            popup.remove();
            popup.set标题("礼包中心");
            popup.set内容("点击下列礼包对应的按钮即可查看该礼包的详细信息。");

            popup.L[1].setText("背包扩容礼包");
            popup.L[2].setText("食物补给礼包");
            popup.L[3].setText("水分补给礼包");
            popup.L[4].setText("金钱救济礼包");
            popup.L[5].setText("豪华金钱礼包");
            popup.L[6].setText("属性回满礼包");
            popup.L[7].setText("礼包码兑换礼包");
            popup.L[8].setText("返回");

            // Registered again each time the gift button fires; clicking it closes the popup
            // through popup.remove.
            popup.b[8].addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                }
            });

            popup.add();
            // From the next draw call on, the entries of the gift list are polled below.
            popupAdd = true;
        }


        if(popupAdd){


            // Each entry branch clears popupAdd first, so polling stops while the confirm prompt
            // reuses indices 1 and 2.
            if(popup.b[1].isChecked()){
                popupAdd = false;
                popup.b[1].setChecked(false);
                popup.remove();
                popup.set标题("背包扩容");
                popup.set内容("礼包内容:背包容量+1。\n是否观看一则广告来扩充你的背包？\n(注意:游戏中一天内只能获取此礼包5次)");
                popup.L[1].setText("可以");
                popup.L[2].setText("算了");


                // Runs later, when the confirm choice is clicked; it closes the prompt and then
                // applies the daily limit before requesting the ad.
                popup.b[1].addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        popup.remove();

                            try {

                                // When the stored day equals the current in-game day, the ad is
                                // requested only while the stored count is at most 5; for example
                                // day 3 with count 5 requests the ad, while count 6 shows the
                                // limit tip.
                                if(file.getGift().getJSONObject("背包扩容").getInt("天") == attributes.getInt("天")){
                                    if(file.getGift().getJSONObject("背包扩容").getInt("次数")<=5){
                                        mainActivity.addAd("背包扩容");
                                    }else{
                                        tips.add("今天获取该礼包的次数已达上线!");
                                    }
                                }else{
                                    // On a different day, the record for this gift is reset to
                                    // count 1 and the current day, saved to gift.json, and the ad
                                    // is requested.
                                    JSONObject object = file.getGift();
                                    json.set(object,"背包扩容","次数",1+"");
                                    json.set(object,"背包扩容","天",attributes.getInt("天")+"");
                                    file.keep("gift.json",object.toString());
                                    mainActivity.addAd("背包扩容");
                                }

                            } catch (JSONException e) {
                                // Reached when the stored record or the day attribute cannot be
                                // read, for example when gift.json has no entry for this gift yet;
                                // a new record with count 1 and the current day is written and the
                                // ad requested, and if that also fails nothing happens.
                                try {
                                    JSONObject object = file.getGift();
                                    JSONObject object1 = new JSONObject();
                                    object1.put("次数",1);
                                    object1.put("天",attributes.getInt("天")+"");
                                    object.put("背包扩容",object1);
                                    file.keep("gift.json",object.toString());
                                    mainActivity.addAd("背包扩容");
                                } catch (JSONException e1) {

                                }
                                e.printStackTrace();
                            }
                    }
                });

                popup.b[2].addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        popup.remove();
                    }
                });

                popup.add();
            }

            // Same prompt-and-limit pattern as the entry above, but for the food pack.
            if(popup.b[2].isChecked()){

                popup.b[2].setChecked(false);
                popupAdd = false;
                popup.remove();
                popup.set标题("食物补给");
                popup.set内容("礼包内容:获得【煎饼果子】，【奶油面包】。\n是否观看一则广告来获取？\n(注意:游戏中一天内只能获取此礼包1次)");
                popup.L[1].setText("可以");
                popup.L[2].setText("算了");


                popup.b[1].addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        popup.remove();

                        try {

                            if(file.getGift().getJSONObject("食物补给").getInt("天") == attributes.getInt("天")){
                                // Here the check is count < 1, so on the same day a stored count
                                // of 0 requests the ad and any count of 1 or more shows the limit
                                // tip.
                                if(file.getGift().getJSONObject("食物补给").getInt("次数")<1){
                                    mainActivity.addAd("食物补给");
                                }else{
                                    tips.add("今天获取该礼包的次数已达上线!");
                                }
                            }else{
                                JSONObject object = file.getGift();
                                json.set(object,"食物补给","次数",1+"");
                                json.set(object,"食物补给","天",attributes.getInt("天")+"");
                                file.keep("gift.json",object.toString());
                                mainActivity.addAd("食物补给");
                            }

                        } catch (JSONException e) {
                            try {
                                JSONObject object = file.getGift();
                                JSONObject object1 = new JSONObject();
                                object1.put("次数",1);
                                object1.put("天",attributes.getInt("天")+"");
                                object.put("食物补给",object1);
                                file.keep("gift.json",object.toString());
                                mainActivity.addAd("食物补给");
                            } catch (JSONException e1) {

                            }
                            e.printStackTrace();
                        }
                    }
                });

                popup.b[2].addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        popup.remove();
                    }
                });

                popup.add();



            }

            // Same pattern for the water pack, with the same count < 1 rule as the food pack.
            if(popup.b[3].isChecked()){

                popup.b[3].setChecked(false);
                popupAdd = false;
                popup.remove();
                popup.set标题("水分补给");
                popup.set内容("礼包内容:获得【矿泉水】，【矿泉水】。\n是否观看一则广告来获取？\n(注意:游戏中一天内只能获取此礼包1次)");
                popup.L[1].setText("可以");
                popup.L[2].setText("算了");


                popup.b[1].addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        popup.remove();

                        try {

                            if(file.getGift().getJSONObject("水分补给").getInt("天") == attributes.getInt("天")){
                                if(file.getGift().getJSONObject("水分补给").getInt("次数")<1){
                                    mainActivity.addAd("水分补给");
                                }else{
                                    tips.add("今天获取该礼包的次数已达上线!");
                                }
                            }else{
                                JSONObject object = file.getGift();
                                json.set(object,"水分补给","次数",1+"");
                                json.set(object,"水分补给","天",attributes.getInt("天")+"");
                                file.keep("gift.json",object.toString());
                                mainActivity.addAd("水分补给");
                            }

                        } catch (JSONException e) {
                            try {
                                JSONObject object = file.getGift();
                                JSONObject object1 = new JSONObject();
                                object1.put("次数",1);
                                object1.put("天",attributes.getInt("天")+"");
                                object.put("水分补给",object1);
                                file.keep("gift.json",object.toString());
                                mainActivity.addAd("水分补给");
                            } catch (JSONException e1) {

                            }
                            e.printStackTrace();
                        }
                    }
                });

                popup.b[2].addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        popup.remove();
                    }
                });

                popup.add();

            }

            if(popup.b[4].isChecked()){

                file.log("/");
                popup.b[4].setChecked(false);;
                popupAdd = false;
                popup.remove();
                popup.set标题("金钱救济");
                popup.set内容("礼包内容:金钱+100。\n是否观看一则广告来获取100金钱？\n(注意:游戏中一天内只能获取此礼包3次)");
                popup.L[1].setText("可以");
                popup.L[2].setText("算了");


                popup.b[1].addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        popup.remove();

                        try {

                            if(file.getGift().getJSONObject("金钱救济").getInt("天") == attributes.getInt("天")){
                                // For the money-relief pack the same-day check is count <= 3; a
                                // stored count of 3 still requests the ad, while 4 shows the limit
                                // tip.
                                if(file.getGift().getJSONObject("金钱救济").getInt("次数")<=3){
                                    mainActivity.addAd("金钱救济");
                                }else{
                                    tips.add("今天获取该礼包的次数已达上线!");
                                }
                            }else{
                                JSONObject object = file.getGift();
                                json.set(object,"金钱救济","次数",1+"");
                                json.set(object,"金钱救济","天",attributes.getInt("天")+"");
                                file.keep("gift.json",object.toString());
                                mainActivity.addAd("金钱救济");
                            }

                        } catch (JSONException e) {
                            try {
                                JSONObject object = file.getGift();
                                JSONObject object1 = new JSONObject();
                                object1.put("次数",1);
                                object1.put("天",attributes.getInt("天")+"");
                                object.put("金钱救济",object1);
                                file.keep("gift.json",object.toString());
                                mainActivity.addAd("金钱救济");
                            } catch (JSONException e1) {

                            }
                            e.printStackTrace();
                        }
                    }
                });

                popup.b[2].addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        popup.remove();
                    }
                });

                popup.add();

            }

            // Same pattern for the larger money pack, limited by count < 1.
            if(popup.b[5].isChecked()){

                popup.b[5].setChecked(false);;
                popupAdd = false;
                popup.remove();
                popup.set标题("豪华金钱");
                popup.set内容("礼包内容:获得300金钱。\n是否观看一则广告来获取300金钱？\n(注意:游戏中一天内只能获取此礼包1次)");
                popup.L[1].setText("可以");
                popup.L[2].setText("算了");


                popup.b[1].addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        popup.remove();

                        try {

                            if(file.getGift().getJSONObject("豪华金钱").getInt("天") == attributes.getInt("天")){
                                // With stored day equal to the current day, only a count of 0
                                // passes.
                                if(file.getGift().getJSONObject("豪华金钱").getInt("次数")<1){
                                    mainActivity.addAd("豪华金钱");
                                }else{
                                    tips.add("今天获取该礼包的次数已达上线!");
                                }
                            }else{
                                JSONObject object = file.getGift();
                                json.set(object,"豪华金钱","次数",1+"");
                                json.set(object,"豪华金钱","天",attributes.getInt("天")+"");
                                file.keep("gift.json",object.toString());
                                mainActivity.addAd("豪华金钱");
                            }

                        } catch (JSONException e) {
                            try {
                                JSONObject object = file.getGift();
                                JSONObject object1 = new JSONObject();
                                object1.put("次数",1);
                                object1.put("天",attributes.getInt("天")+"");
                                object.put("豪华金钱",object1);
                                file.keep("gift.json",object.toString());
                                mainActivity.addAd("豪华金钱");
                            } catch (JSONException e1) {

                            }
                            e.printStackTrace();
                        }
                    }
                });

                popup.b[2].addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        popup.remove();
                    }
                });

                popup.add();

            }

            // Unlike the other packs, this confirm path checks no day or count before asking for
            // the ad.
            if(popup.b[6].isChecked()){

                popup.b[6].setChecked(false);
                popupAdd = false;
                popup.remove();
                popup.set标题("属性回满");
                popup.set内容("礼包内容:健康值 饱食 水量 精力 恢复满\n是否观看一则广告来获取？");
                popup.L[1].setText("可以");
                popup.L[2].setText("算了");


                popup.b[1].addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        popup.remove();

                        // The record is overwritten with count 1 each time, so a stored count
                        // never grows past 1 here.
                        JSONObject object = file.getGift();
                        json.set(object,"属性回满","次数",1+"");
                        // Only the day attribute read is guarded; if it fails, the day is left
                        // unwritten but the record is still saved and the ad still requested.
                        try {
                            json.set(object,"属性回满","天",attributes.getInt("天")+"");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        file.keep("gift.json",object.toString());
                        mainActivity.addAd("属性回满");
                    }
                });

                popup.b[2].addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        popup.remove();
                    }
                });

                popup.add();
            }

            // This entry only shows a tip saying code redemption is still in development; the
            // popup content stays unchanged.
            if(popup.b[7].isChecked()){
                popupAdd = false;
                popup.b[7].setChecked(false);
                tips.add("礼包码兑换礼包还在开发中，暂不能使用。");
            }

        }

        // Called on every draw regardless of page or popup state, after all state changes above,
        // so updates made this frame are drawn in the same call.
        popup.draw();
        tips.draw();


    }

}
