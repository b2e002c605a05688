/*
 * Runs map random events through a shared popup: add rolls for an event on a tile and shows it,
 * and draw, called every frame, applies the option the player picks. randomThingJSONObjectNow
 * links the two: add sets it, draw reads it, and the confirm click clears it. Trigger counts keyed
 * by each event's 描述 limit how often an event fires.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class randomThing {//随机事件管理类

    JSONObject randomThingJSONObjectNow;//现在进行的随机事件
    /*总随机事件*/JSONArray randomThingJSONArry;
    JSONObject map;
    /**
     * Trigger counts keyed by event description; add raises them and writes the object to
     * randomThingsNumber.json.
     */
    JSONObject randomThingNumberJSONObject;

    randomThing(JSONObject jsonObject,JSONObject map){//构造方法（JSON文件，地图）
        try {
            randomThingJSONArry=jsonObject.getJSONArray("随机事件");
        }//获取随机事件列表
        catch (JSONException e){
        }
        this.map=map;
        this.randomThingNumberJSONObject=file.getRandomThingsNumber();
    }

    public void draw(JSONObject attributesJSONObject,popup popup){//绘制。（属性Json，弹出窗）
        //draw popup UI first
        popup.draw();
        //No random thing
        if(randomThingJSONObjectNow ==null){
            return;
        }else{//Do the logic
                try {
                    for (int i = 0; i < randomThingJSONObjectNow.getJSONArray("选项").length(); i++) {
                        Button[] buttons=popup.b;
                        // Option i is wired to button i+1, the same offset add uses for labels;
                        // button 0 is not read here.
                        if(buttons[i+1].isChecked()){
                            popup.b[i+1].setChecked(false);
                            for(Iterator<?> keys=randomThingJSONObjectNow.getJSONArray("选项").getJSONObject(i).getJSONObject("选项触发").getJSONObject("加成").keys();keys.hasNext();){
                                String key=keys.next().toString();
                                // Each bonus is added to the current integer value, e.g. 金钱 80
                                // with a bonus of -30 becomes 50; a key missing from attributes
                                // throws and the outer catch returns, keeping bonuses already
                                // applied.
                                attributesJSONObject.put(key,attributesJSONObject.getInt(key)+randomThingJSONObjectNow.getJSONArray("选项").getJSONObject(i).getJSONObject("选项触发").getJSONObject("加成").getInt(key));
                            }//将选项触发的属性加成加到玩家的属性上
                            popup.remove();//将弹框拆除
                            popup.set标题(" ");//清空标题
                            popup.set内容(randomThingJSONObjectNow.getJSONArray("选项").getJSONObject(i).getJSONObject("选项触发").getJSONObject("提示").getString("内容"));
                            popup.L[1].setText("确定");//将按钮1改为确定
                            // The event stays current until this confirm click, so draw keeps
                            // polling the option buttons while the outcome text is shown.
                            popup.b[1].addListener(new ClickListener(){@Override public void clicked(InputEvent event, float x, float y) {
                                popup.remove();//关闭弹窗
                                randomThingJSONObjectNow =null;//随机事件结束
                            }});
                            popup.add();//将弹框重新添加
                            break;//跳出循环
                        }
                    }
                }
                catch (JSONException e){
                    return;
                }
        }
    }

    public void add(int x,int y,popup popup){//添加随机事件。（地图位置x，y，弹窗）
        // The counts are saved before this call's scan, so an increment made below is written by
        // the next add call.
        file.write("randomThingsNumber.json",randomThingNumberJSONObject.toString(),true);
        //write the randomThingFile
        boolean ok=false;//标记
        try {
            for(int i = 0; i < randomThingJSONArry.length(); i++){
                for(int j=0;j<randomThingJSONArry.getJSONObject(i).getJSONArray("触发地").length();j++){
                    // The tile is looked up by the key "x,y", e.g. x=3, y=5 gives "3,5"; a missing
                    // tile throws and the outer catch ends the call with no event.
                    if(!map.getJSONObject(x+","+y).getString("名称").equalsIgnoreCase(randomThingJSONArry.getJSONObject(i).getJSONArray("触发地").getString(j))){
                        continue;
                    }//判断触发地点
                    boolean helper=false;
                    try {
                        // helper is true when the event has fired fewer times than its limit; a
                        // missing count or limit also throws into the catch, which allows the
                        // event.
                        if (!(randomThingNumberJSONObject.getInt(randomThingJSONArry.getJSONObject(i).getString("描述"))>=randomThingJSONArry.getJSONObject(i).getInt("触发次数"))) {
                            helper = true;
                        }
                    }
                    catch (JSONException e){
                        helper=true;
                    }
                    if(!helper){
                        continue;
                    }//判断触发次数
                    // MathUtils.random(0,1000) includes both ends, so a 触发率 of 50 fires on 50 of
                    // 1001 values, about 5%.
                    int luck= MathUtils.random(0,1000);
                    if(luck<randomThingJSONArry.getJSONObject(i).getInt("触发率")){
                        popup.remove();
                        popup.set标题("随机事件");
                        popup.set内容(randomThingJSONArry.getJSONObject(i).getString("描述"));
                        for(int k=0;k<randomThingJSONArry.getJSONObject(i).getJSONArray("选项").length();k++){
                            Label[] labels=popup.L;
                            labels[k+1].setText(randomThingJSONArry.getJSONObject(i).getJSONArray("选项").getJSONObject(k).getString("名称"));
                        }//按选项数量设置按钮文字
                        popup.add();
                        randomThingJSONObjectNow =randomThingJSONArry.getJSONObject(i);//将现在的随机事件设置为已触发的
                        try {
                            randomThingNumberJSONObject.put(randomThingJSONArry.getJSONObject(i).getString("描述"),randomThingNumberJSONObject.getInt(randomThingJSONArry.getJSONObject(i).getString("描述"))+1);
                        }
                        catch (JSONException ee){
                            randomThingNumberJSONObject.put(randomThingJSONArry.getJSONObject(i).getString("描述"),1);
                        }
                        // ok stops the outer loop too, so at most one event fires per call.
                        ok=true;
                        break;
                    }
                }
                if(ok){
                    break;
                }
            }
        } catch (JSONException e) {
        }
    }
}
