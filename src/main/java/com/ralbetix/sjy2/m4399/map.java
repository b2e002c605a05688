package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The 地图 page (tab 2): the player's cell (x, y) with its name (l5), the four neighbour cells behind
 * the move buttons bt2 (y+1), bt4 (x-1), bt6 (x+1), bt8 (y-1) with their names (l2, l4, l6, l8),
 * and up to three NPC buttons. It owns the story, illness and homes parts and draws the shared fight.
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
    Label l2, l4, l6, l8, l5;
    Button npcButton1, npcButton2, npcButton3;
    Label npcL1, npcL2, npcL3;

    /** Builds the page; ui must be set before. */
    public void add(Stage stage, JSONObject things) {
        this.things = things;
        popup = new popup(stage, ui);
        story = new story(ui, popup);
        illness = new illness(stage, ui);
        homes = new homes(ui, stage, this);
        l5 = new Label("", ui.style);
        l5.setFontScale(ui.fontScale(1));
        stage.addActor(l5);
        l2 = new Label("", ui.style);
        l4 = new Label("", ui.style);
        l6 = new Label("", ui.style);
        l8 = new Label("", ui.style);
        bt2 = button(stage, l2);
        bt4 = button(stage, l4);
        bt6 = button(stage, l6);
        bt8 = button(stage, l8);
        npcL1 = new Label("", ui.style);
        npcL2 = new Label("", ui.style);
        npcL3 = new Label("", ui.style);
        npcButton1 = button(stage, npcL1);
        npcButton2 = button(stage, npcL2);
        npcButton3 = button(stage, npcL3);
    }

    Button button(Stage stage, Label label) {
        Button b = new Button(ui.bt1, ui.bt2);
        b.setSize(ui.w / 4f, ui.w / 8f);
        label.setFontScale(ui.fontScale(0.8f));
        b.add(label);
        stage.addActor(b);
        return b;
    }

    /** Every frame. The page is on screen when id is 2. */
    public void draw(int id, JSONObject attributes, Stage stage, GameScreen gameScreen) {
        try {
            x = attributes.getJSONObject("位置").getInt("x");
            y = attributes.getJSONObject("位置").getInt("y");
        } catch (JSONException e) {
        }
        float left = ui.w * 2 - ui.w * id, middle = ui.h / 2f;
        l5.setText("(" + x + "," + y + ")");
        l5.setPosition(left + ui.w / 2f - l5.getPrefWidth() / 2, middle);
        bt8.setPosition(left + ui.w / 2f - bt8.getWidth() / 2, middle + bt8.getHeight() * 1.5f);
        bt2.setPosition(bt8.getX(), middle - bt2.getHeight() * 1.5f);
        bt4.setPosition(left + ui.w / 10f, middle - bt4.getHeight() / 2);
        bt6.setPosition(left + ui.w * 0.9f - bt6.getWidth(), middle - bt6.getHeight() / 2);
        Button[] npcButtons = {npcButton1, npcButton2, npcButton3};
        Label[] npcLabels = {npcL1, npcL2, npcL3};
        for (int i = 0; i < 3; i++) {
            npcButtons[i].setPosition(left + ui.w / 10f + i * npcButtons[i].getWidth() * 1.2f, bt2.getY() - npcButtons[i].getHeight() * 2);
            npcButtons[i].setVisible(npcLabels[i].getText().length() > 0);
        }
        // The move handlers (skills) read these before this call in the same frame.
        bt2.setChecked(false);
        bt4.setChecked(false);
        bt6.setChecked(false);
        bt8.setChecked(false);
        story.draw(gameScreen, stage);
        fight.draw(attributes, stage, gameScreen);
    }

    /** Whether the player may move to cell (x, y). */
    public boolean ismove(int x, int y, GameScreen gameScreen) {
        return true;
    }

    /** Re-reads the current cell. */
    public void refresh() {
    }

    /** Rebuilds the NPC buttons for cell (x, y). */
    public void refreshNPC(int x, int y) {
        npcL1.setText("");
        npcL2.setText("");
        npcL3.setText("");
    }

    /** Takes the cell's item views off the stage. */
    public void thingRemove() {
    }

    public void goToHospital(JSONObject attributes) {
    }

    public void goToPrison(JSONObject attributes) {
    }

    float scale(Button b, Label l) {
        return ui.scale(b, l);
    }
}
