/*
 * Handles the first NPC button on the map when its label names the witch. It opens a chain of
 * popups for description, dialogue, a material trade and a fight. NPC text and stats come from
 * file.getNpcs_assets, and the bag is read with file.getBag and written back with
 * file.keep("bag.json"). Each step removes the current popup, sets its title, text, labels and
 * listeners, then calls popup.add.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public class NPCInteraction {
	popup popup;tips tips;
	NPCInteraction(popup popup,tips tips){
		this.popup=popup;this.tips=tips;
	}
	public void carryOut(final GameScreen gameScreen){
		// Tips are drawn on every call, whether or not a button was clicked.
		tips.draw();
		if (gameScreen.map.npcButton1.isChecked()){
			if (gameScreen.map.npcL1.getText().toString().equalsIgnoreCase("克丽丝女巫")){
				// The button is unchecked only when the label matches; for any other label it
				// stays checked.
				gameScreen.map.npcButton1.setChecked(false);
				popup.remove();
				popup.set标题("克丽丝女巫");
				try {
					popup.set内容("[描述]:"+file.getNpcs_assets(gameScreen.map.things).getJSONObject("克丽丝女巫").get("描述"));
				} catch (JSONException e) {e.printStackTrace();}
				popup.L[1].setText("对话");
				popup.b[1].addListener(new ClickListener(){
						@Override
						public void clicked(InputEvent event,float x,float y){
							popup.remove();
							popup.set标题("克丽丝女巫:");
							try {
								popup.set内容("“"+file.getNpcs_assets(gameScreen.map.things).getJSONObject("克丽丝女巫").get("对话") +"”");
							} catch (JSONException e) {e.printStackTrace();}
							popup.L[1].setText("提交材料");
							popup.b[1].addListener(new ClickListener(){
									@Override
									public void clicked(InputEvent event,float x,float y){
										popup.remove();
										try {
											JSONObject bag=file.getBag();
											// Needs at least 11, 2, 15 and 3 of the four items,
											// checked in order, and the first shortage stops the
											// trade with nothing deducted; with 12, 2, 14 and 3
											// the player sees the 沙雕毛 message.
											if (bag.getJSONObject(file.getGroup("幽冥珠",gameScreen.map.things)).getInt("幽冥珠")>=11){
												if (bag.getJSONObject(file.getGroup("草原圣水",gameScreen.map.things)).getInt("草原圣水")>=2){
													if (bag.getJSONObject(file.getGroup("沙雕毛",gameScreen.map.things)).getInt("沙雕毛")>=15){
														String q=file.getGroup("金矿石",gameScreen.map.things);
														if (bag.getJSONObject(file.getGroup("金矿石",gameScreen.map.things)).getInt("金矿石")>=3){
															bag.put(q,bag.getJSONObject("其它").put("金矿石", bag.getJSONObject(file.getGroup("金矿石",gameScreen.map.things)).getInt("金矿石")-3));
															bag.put(q,bag.getJSONObject("其它").put("沙雕毛", bag.getJSONObject(file.getGroup("沙雕毛",gameScreen.map.things)).getInt("沙雕毛")-15));
															bag.put(q,bag.getJSONObject("其它").put("幽冥珠", bag.getJSONObject(file.getGroup("幽冥珠",gameScreen.map.things)).getInt("幽冥珠")-11));
															bag.put("水",bag.getJSONObject("水").put("草原圣水", bag.getJSONObject(file.getGroup("草原圣水",gameScreen.map.things)).getInt("草原圣水")-2));
															// Saved before the next line because that line reads
															// the bag from file again, so the +1 builds on the
															// deducted bag; optInt turns a missing potion into
															// 0, so it becomes 1.
															file.keep("bag.json",bag.toString());
															file.keep("bag.json",file.getBag().put("水",file.getBag().getJSONObject("水").put("圣体药剂",file.getBag().getJSONObject("水").optInt("圣体药剂")+1)).toString());
															gameScreen.bagPanel.刷新=true;
															tips.add("获得[圣体药剂]x1");
														}
														else{
															tips.add("你的金矿石数量不够！");
														}
													}
													else{
														tips.add("你的沙雕毛数量不够！");
													}
												}
												else{
													tips.add("你的草原圣水数量不够！");
												}
											}
											else{
												tips.add("你的幽冥珠数量不够！");
											}
										} catch (JSONException e){
											tips.add("你的数量不够！");
										}
										popup.remove();
									}
								});
							popup.L[2].setText("离开");
							popup.b[2].addListener(new ClickListener(){
									@Override
									public void clicked(InputEvent event,float x,float y){
										popup.remove();
									}
								});
							popup.add();
						}
					});
				popup.L[2].setText("战斗");
				popup.b[2].addListener(new ClickListener(){
						@Override
						public void clicked(InputEvent event,float x,float y){
							popup.remove();
							try {
								// The fight target is the NPC's asset object with "名称" added.
								gameScreen.map.fight.setObject(file.getNpcs_assets(gameScreen.map.things).getJSONObject("克丽丝女巫").put("名称","克丽丝女巫"));
								gameScreen.fight.add(gameScreen.attributes,gameScreen.stage,gameScreen.map.things,gameScreen);
							} catch (JSONException e) {e.printStackTrace();}
						}
					});
				popup.L[3].setText("离开");
				popup.b[3].addListener(new ClickListener(){
						@Override
						public void clicked(InputEvent event,float x,float y){
							popup.remove();
						}
					});
				popup.add();
			}
		}
	}
}
