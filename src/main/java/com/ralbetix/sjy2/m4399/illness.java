/*
 * Tracks active illnesses in a JSONObject loaded from illness.json, keyed by name, each holding
 * the in-game time it began and a counter. refresh draws the popup and tips on every call. It
 * drops illnesses whose configured duration has elapsed and applies the configured health change
 * when a counter reaches its threshold. While the list opened by remove is showing, it turns a
 * checked entry into a confirm-and-pay dialog. keep writes the map back as plain JSON.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class illness {
    popup popup;
    tips tips;
    JSONObject illnessJSONObject=file.getIllness();
    String illnessName;
    int money;
    /**
     * True while the list built by remove is open; refresh polls the popup entries only then.
     */
    boolean removeBoolean=false;
    illness(Stage stage , ui gameUi){
        popup=new popup(stage ,gameUi);
        tips=new tips(stage ,gameUi );
    }
    /**
     * Copies "时", "天" and "年" from initialization and starts "执行时间" at 0. An entry with the same
     * name is replaced, which restarts it.
     */
    public void add(String name , JSONObject initialization ,JSONObject x){
        try {
            JSONObject value = new JSONObject();
            value.put("时",initialization.getInt("时"));
            value.put("天",initialization.getInt("天"));
            value.put("年",initialization.getInt("年"));
            value.put("执行时间",0 );
            illnessJSONObject.put(name ,value);
        } catch (JSONException e) {

        }
    }
    public void refresh(final JSONObject attributes, JSONObject illnessJSONO_o){
        popup.draw();
        tips.draw();
        // One try covers the whole loop, so a missing key in either object stops processing of the
        // remaining illnesses for this call.
        try {
            // Flattens the time into one hour count using 365-day years: "时"=5, "天"=10, "年"=2
            // gives 5 + (10 + 365) * 24 = 9005.
            int hours=attributes.getInt("时")+((attributes.getInt("天")+(attributes.getInt("年")-1)*365)*24);
            Iterator<String> iterator = illnessJSONObject.keys();
            while (iterator.hasNext()) {
                final String n= iterator.next().toString();
                int i_hours=illnessJSONObject.getJSONObject(n).getInt("时")+((illnessJSONObject.getJSONObject(n).getInt("天")+(illnessJSONObject.getJSONObject(n).getInt("年")-1)*365)*24);
                // Compares hours elapsed since onset with the configured limit; removing through
                // the iterator keeps the loop valid.
                if ( hours - i_hours>= illnessJSONO_o.getJSONObject("疾病").getJSONObject(n).getInt("") ){
                    iterator.remove();
                    file.log("hours="+hours, "i_hours="+i_hours);
                    continue;
                }
                // The configured amount is added to "健康", so a negative value lowers it, and the
                // counter restarts at 0.
                if ( illnessJSONObject.getJSONObject(n).getInt("执行时间") >=illnessJSONO_o.getJSONObject("疾病").getJSONObject(n).getInt("")){
                    int health = attributes.getInt("健康") +illnessJSONO_o.getJSONObject("疾病").getJSONObject(n).getInt("");
                    attributes.put("健康",health );
                    illnessJSONObject.getJSONObject(n).put("执行时间", 0);
                }
            }
        } catch (JSONException e) {
        }
        if (removeBoolean) {
            // Indexes start at 1, as remove filled them, so entry i matches the i-th key in
            // iteration order; the name is read back from popup.L rather than from the key.
            int i=0;
            Iterator<String> iterator = illnessJSONObject.keys();
            while (iterator.hasNext()) {
                iterator.next().toString();
                i++;
                if (popup.b[i].isChecked()) {
                    popup.b[i].setChecked(false);
                    removeBoolean = false;
                    illnessName = popup.L[i].getText().toString();
                    popup.remove();
                    popup.set标题("");
                    try {
                        money = illnessJSONO_o.getJSONObject("疾病").getJSONObject(illnessName).getInt("") ;
                        popup.set内容("" + illnessName + "" + money + "金钱,你确定要医治它吗？");
                    } catch (JSONException e) {

                    }
                    popup.L[1].setText("");
                    popup.L[2].setText("");
                    popup.b[1].addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            popup.remove();
                            try {
                                // Charges only when "金钱" covers the cost; otherwise nothing is
                                // deducted and the illness stays.
                                if (money <= attributes.getInt("金钱")) {
                                    attributes.put("金钱", attributes.getInt("金钱") - money);
                                    illnessJSONObject.remove(illnessName);
                                    tips.add("");
                                } else {
                                    tips.add("");
                                }
                            } catch (JSONException e) {

                            }
                        }
                    });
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
    /**
     * Fills popup slots 1..n with the current illness names, and slot n+1 gets the listener that
     * removes the popup and clears removeBoolean. With two illnesses, slots 1 and 2 hold names and
     * slot 3 closes.
     */
    public void remove(){
        popup.remove();
        popup.set标题("");
        popup.set内容("你可以在这里医治你的疾病:");
        int i=0;
        Iterator<String> iterator = illnessJSONObject.keys();
        while (iterator.hasNext()) {
            popup.L[++i].setText(iterator.next().toString());
        }
        popup.L[++i].setText("");
        popup.b[i].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                popup.remove();
                removeBoolean=false;
            }
        });
        popup.add();
        removeBoolean=true;
    }
    /**
     * Written without encryption, matching file.getIllness, which reads it as plain JSON.
     */
    public void keep(){
        file.write("illness.json" ,illnessJSONObject.toString() ,true );
    }
}
