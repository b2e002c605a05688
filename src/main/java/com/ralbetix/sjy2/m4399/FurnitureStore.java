/*
 * Runs a furniture-buying flow: addPopup fills a popup with the items from the "家具" array, and
 * picking one records its name and index, then opens addInterface. addInterface lists every bought
 * house floor as a row with an arrow button. carryOut polls the back button and the row buttons
 * each time it runs, scrolls the rows, and on a row click asks for confirmation before charging
 * money and writing the item under that floor. A row counts as in use while its label text is
 * longer than one character, and interfaceIsRemove gates scrolling and row polling.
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

public class FurnitureStore {
    tips tips;
    Image bjImage;
    Image topImage;
    Button backButton;
    Label backLabel;
    Label topLabel;

    /**
     * Parallel row arrays of 500 slots. Row i uses index i in each array, and index 0 is never
     * filled by the constructor.
     */
    Image[]kuangImages;
    Label[]houseLabels;
    Button[]sentButtons;
    Label[]semtLabels;
    popup popup;

    /**
     * Set from the "家具" key. Each entry is later read for "名称" and "金钱"; the field stays null when
     * the lookup throws.
     */
    JSONArray furtureJSONArray;
    /**
     * Index into furtureJSONArray of the chosen item, set together with furnitureName by the popup
     * click and read at confirmation.
     */
    int fuenitureNumber = 0;

    /**
     * True while the list is off stage; carryOut scrolls and polls rows only while it is false.
     */
    boolean interfaceIsRemove=true;

    String furnitureName;

    FurnitureStore(ui ui, Stage s, JSONObject jsonObject){
        popup = new popup(s,ui);

        try {
            // getJSONArray throws JSONException when the key is missing or not an array; the error
            // is printed and construction continues.
            furtureJSONArray = jsonObject.getJSONArray("家具");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bjImage = new Image(ui.yelow);
        bjImage.setSize(ui.w,ui.h);
        bjImage.setPosition(0,0);

            topImage = new Image(ui.yelow);
            topImage.setSize(ui.w, ui.h / 4 * 3);
            // The top panel starts at three quarters of the screen height, for example y = 600
            // when h = 800, and covers the upper part where rows scroll underneath.
            topImage.setPosition(0, ui.h / 4 * 3);

                backButton = new Button(ui.bt1, ui.bt2);
                // Width is a quarter of the three-quarter-width row box, so 3/16 of the screen
                // width, and height is half of that.
                backButton.setWidth((ui.w / 4 * 3) / 4);
                backButton.setHeight(backButton.getWidth() / 2);
                backButton.setPosition(ui.w * 0.025f, topImage.getY() + backButton.getHeight() * 1.5f);

                    backLabel = new Label("返回", ui.style);
                    backLabel.setFontScale(ui.scale(backButton, backLabel));
                    backButton.add(backLabel);

            kuangImages = new Image[500];
            houseLabels = new Label[500];
            sentButtons = new Button[500];
            semtLabels = new Label[500];

            for(int i=1;i<kuangImages.length;i++) {
                kuangImages[i] = new Image(ui.kuangTexture);
                kuangImages[i].setSize((ui.w / 4) * 3, (ui.w / 4) * 3 / 5);
                // Rows stack downward from the top panel's bottom edge at y = topY - height*i.
                // With w = 800 a box is 600 by 120, so with topY = 600 row 1 sits at 480 and row 2
                // at 360.
                kuangImages[i].setPosition((ui.w-(ui.w / 4) * 3)/2, topImage.getY()-kuangImages[i].getHeight()*i);

                // A single space gives text length 1, which marks the row as unused for
                // addInterface and removeInterface.
                houseLabels[i]=new Label(" ",ui.style);
                houseLabels[i].setFontScale(ui.fontScale(0.8f));
                houseLabels[i].setAlignment(Align.bottomLeft,Align.left);
                houseLabels[i].setPosition(kuangImages[i].getX()+30, kuangImages[i].getY()+kuangImages[i].getHeight()/2-houseLabels[i].getPrefHeight()/2);

                semtLabels[i]=new Label("->",ui.style);
                semtLabels[i].setFontScale(ui.fontScale(1f));

                sentButtons[i] = new Button(ui.bt1, ui.bt2);
                // The button is sized from the arrow label's preferred width plus 40, with half
                // that as height.
                sentButtons[i].setWidth(semtLabels[i].getPrefWidth()+40);
                sentButtons[i].setHeight(sentButtons[i].getWidth()/2);
                semtLabels[i].setFontScale(ui.scale(sentButtons[1], semtLabels[i]));
                // Right-aligned 30 px inside the box and vertically centred on it.
                sentButtons[i].setPosition(kuangImages[i].getX()+kuangImages[i].getWidth()-sentButtons[i].getWidth()-30, kuangImages[i].getY()+kuangImages[i].getHeight()/2-sentButtons[i].getHeight()/2);

                sentButtons[i].add(semtLabels[i]);
            }

            topLabel=new Label("请选择你买的家具要送到的地点",ui.style);
            topLabel.setFontScale(ui.fontScale(1f));
            topLabel.setPosition(ui.w/2-topLabel.getPrefWidth()*0.5f, backButton.getY()+backButton.getHeight()*1.5f);

        tips = new tips(s,ui);
    }

    public void addPopup(final GameScreen gameScreen){
        popup.remove();
        popup.set内容("请选择你要购买的家具:");

        // Item i goes into popup slot i+1, so slot 0 is not used. With 3 items, slots 1 to 3 hold
        // items and slot 4 becomes the back entry.
        for(int i=0;i<furtureJSONArray.length();i++){
            try {
                popup.L[i+1].setText(furtureJSONArray.getJSONObject(i).getString("名称"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An effectively final copy of the loop index for the anonymous listener.
            final int finalI = i;
            popup.b[i+1].addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    popup.remove();
                    try {
                        // Stores the choice that carryOut's confirmation text and purchase read
                        // later.
                        furnitureName = furtureJSONArray.getJSONObject(finalI).getString("名称");
                        fuenitureNumber = finalI;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    addInterface(gameScreen);
                }
            });
            // the slot after the last furniture becomes the back button
            if(i==furtureJSONArray.length()-1){
                popup.L[i+2].setText("返回");

                popup.b[i+2].addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        popup.remove();
                    }
                });
            }
        }
        // The popup image is put on the stage before popup.add().
        gameScreen.stage.addActor(gameScreen.ui.p_Image);
        popup.add();
    }

    public void addInterface(GameScreen gameScreen){
        // Clearing the flag turns on scrolling and row polling in carryOut.
        interfaceIsRemove=false;
        JSONObject jsonObject = gameScreen.map.homes.homesJSONObject;
        int n=0;

        gameScreen.stage.addActor(bjImage);
        JSONObject homesJSONObect =  gameScreen.map.homes.homesJSONObject;
        // Walks each house key, then each floor key. Each floor whose "isbuy" is true fills the
        // next row from 1 upward: house "A" with floors 1 and 2 bought gives rows "[房产]:(A)1楼" and
        // "[房产]:(A)2楼". A floor that lacks "isbuy" throws and is skipped.
        Iterator it = homesJSONObect.keys();

        while (it.hasNext()) {
            String key = it.next().toString();
            // An empty fallback, so keys() still works when the house lookup throws.
            JSONObject homeName=new JSONObject();
            try {
                homeName = homesJSONObect.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Iterator it2 = homeName.keys();
            while (it2.hasNext()) {
                String key2 = it2.next().toString();
                try {
                    boolean hous=homeName.getJSONObject(key2).getBoolean("isbuy");
                    if(hous) {
                        n++;
                        houseLabels[n].setText("[房产]:("+key+")"+key2+"楼");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        gameScreen.stage.addActor(bjImage);

        // Rows are filled contiguously from 1, so adding stops at the first placeholder row.
        for(int i=1;i<houseLabels.length;i++){
            if(houseLabels[i].getText().length>1){
                gameScreen.stage.addActor(kuangImages[i]);
                gameScreen.stage.addActor(houseLabels[i]);
                gameScreen.stage.addActor(sentButtons[i]);
            }else{
                break;
            }
        }

        // Added after the rows, so the stage draws the top panel, back button and title over rows
        // scrolled up beneath them.
        gameScreen.stage.addActor(topImage);
        gameScreen.stage.addActor(backButton);
        gameScreen.stage.addActor(topLabel);
    }

    public void removeInterface(){
        interfaceIsRemove=true;
        bjImage.remove();
        for(int i=1;i<houseLabels.length;i++){
            if(houseLabels[i].getText().length>1){
                kuangImages[i].remove();
                houseLabels[i].remove();
                // Resets the text to the placeholder so the next addInterface builds its row set
                // from scratch.
                houseLabels[i].setText(" ");
                sentButtons[i].remove();
            }else{
                break;
            }
        }
        topImage.remove();
        backButton.remove();
        topLabel.remove();
    }

    /**
     * Polls button states instead of using listeners for the back and row buttons, so clicks take
     * effect only when this runs. It also draws the popup and tips.
     */
    public void carryOut(final GameScreen gameScreen){

        popup.draw();
        tips.draw();

        if(backButton.isChecked()){
            // Buttons toggle their checked state on click; resetting it right away turns each
            // click into a single action.
            backButton.setChecked(false);
            removeInterface();
        }

        if(!interfaceIsRemove) {
            // scroll the house list with the touch drag
            for (int i = 1; i < houseLabels.length; i++) {
                // getDeltaY is the pointer's downward movement since the last frame. Subtracting
                // it moves the actors in y-up stage space along with the finger, and every row
                // moves so their spacing is kept.
                kuangImages[i].setY(kuangImages[i].getY() - Gdx.input.getDeltaY());
                houseLabels[i].setY(houseLabels[i].getY() - Gdx.input.getDeltaY());
                sentButtons[i].setY(sentButtons[i].getY() - Gdx.input.getDeltaY());
            }

            for(int n=1;n<houseLabels.length;n++){
                if(sentButtons[n].isChecked()){
                    sentButtons[n].setChecked(false);
                    popup.remove();
                    try {
                        // The price comes from the "金钱" field of the item chosen in the popup.
                        popup.set内容("你确定要购买"+furnitureName+"吗?需要"+furtureJSONArray.getJSONObject(fuenitureNumber).getInt("金钱")+"金钱");
                        popup.L[1].setText("确定");
                        final int finalN = n;
                        popup.b[1].addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();

                                try {
                                    // When the player's money is below the price, only a tip is
                                    // shown and nothing is charged.
                                    if(gameScreen.attributes.getInt("金钱")<furtureJSONArray.getJSONObject(fuenitureNumber).getInt("金钱")){
                                        tips.add("你的金钱不足，需要"+furtureJSONArray.getJSONObject(fuenitureNumber).getInt("金钱")+"金钱");
                                    }else{
                                        tips.add("购买成功!");
                                        // The price is deducted by writing the new total back into
                                        // attributes.
                                        gameScreen.attributes.put("金钱",gameScreen.attributes.getInt("金钱")- furtureJSONArray.getJSONObject(fuenitureNumber).getInt("金钱"));

                                        // label text is "[房产]:(house)floor楼"
                                        String houseId =houseLabels[finalN].getText().toString().split("\\(")[1].split("\\)")[0];
                                        String houseFoor=houseLabels[finalN].getText().toString().split("\\)")[1].split("楼")[0];
                                        try {
                                            // The item name is added with an empty value under
                                            // house, floor and "家具", so buying the same item again
                                            // overwrites the same key.
                                            JSONObject houseJSONObject = gameScreen.map.homes.homesJSONObject.getJSONObject(houseId).getJSONObject(houseFoor).getJSONObject("家具");
                                            houseJSONObject.put(furnitureName,"");
                                            json.set(gameScreen.map.homes.homesJSONObject, houseId, houseFoor, "家具", houseJSONObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            // When the floor has no "家具" object, the lookup throws
                                            // and a new object holding only this item is written.
                                            JSONObject houseJSONObject = new JSONObject();
                                            houseJSONObject.put(furnitureName,"");
                                            json.set(gameScreen.map.homes.homesJSONObject, houseId, houseFoor, "家具", houseJSONObject);
                                        }

                                        // The list closes only after a successful purchase and
                                        // stays open when funds are short.
                                        removeInterface();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        popup.L[2].setText("算了");
                        popup.b[2].addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                popup.remove();
                            }
                        });


                        popup.add();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
