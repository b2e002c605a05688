/*
 * Keeps the player's skill progress in one JSONObject and changes it based on the map screen's
 * state. carryOut is the entry point. It draws the shared popup, adds to 沙漠骆驼 for each checked
 * direction whose target passes s.map.ismove and whose paired text is 沙漠, then hands off to
 * fightSkillsCarryOut. That method opens a dialog for 比尔姆 or 苏北尔, whose nested click listeners
 * either subtract 1000 金钱 from s.attributes to raise a 战斗技能 entry or start a fight through
 * s.fight. Every change is made to skillsJSONObject in memory, and nothing reaches file.keep until
 * keep() is called.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns a single popup and the loaded skill tree. Every handler below reuses that same
 * popup, so each dialog step first clears it with remove() and then refills it.
 */
public class skills {
	/**
	 * Shared by all dialogs. Its title, content and numbered option entries are overwritten at
	 * each step instead of being rebuilt.
	 */
	popup popup;
	/**
	 * Root skill tree from file.getSkills(). The code here reads and writes its 战斗技能 and 生活技能
	 * objects, each of which maps a skill name to an int.
	 */
	JSONObject skillsJSONObject;
	/**
	 * Read from the 技能 entry of Assets. If that entry is missing or is not an object, the
	 * exception is printed and the field stays null.
	 */
	JSONObject skills_assetsJSONObject;

	/**
	 * The popup is bound to the given stage and ui. The skill tree is loaded only here, so later
	 * changes live in memory until keep() runs.
	 */
	skills(Stage stage, ui GameUi, JSONObject Assets) {
		popup = new popup(stage, GameUi);
		skillsJSONObject = file.getSkills();
		try {
			skills_assetsJSONObject = Assets.getJSONObject("技能");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the direction checks and then the NPC checks, in that order, on every call.
	 */
	void carryOut(final GameScreen s) {
		popup.draw();
		// desert
		if (s.map.bt2.isChecked()) {
			if (s.map.ismove(s.map.x, s.map.y + 1, s)) {
				if (s.map.l2.getText().toString().equalsIgnoreCase("沙漠")) {
					desertSkill1CarryOut();
				}
			}
		}
		if (s.map.bt4.isChecked()) {
			if (s.map.ismove(s.map.x - 1, s.map.y, s)) {
				if (s.map.l4.getText().toString().equalsIgnoreCase("沙漠")) {
					desertSkill1CarryOut();
				}
			}
		}
		if (s.map.bt6.isChecked()) {
			if (s.map.ismove(s.map.x + 1, s.map.y, s)) {
				if (s.map.l6.getText().toString().equalsIgnoreCase("沙漠")) {
					desertSkill1CarryOut();
				}
			}
		}
		if (s.map.bt8.isChecked()) {
			if (s.map.ismove(s.map.x, s.map.y - 1, s)) {
				if (s.map.l8.getText().toString().equalsIgnoreCase("沙漠")) {
					desertSkill1CarryOut();
				}
			}
		}
		// Reached on every call, whether or not any direction matched.
		fightSkillsCarryOut(s);
	}

	/**
	 * Holds two independent if/else-if chains, one per NPC name. Within a chain, only the first
	 * checked button among npcButton1 to npcButton3 is examined. For example, if npcButton1 is
	 * checked but its text is 苏北尔, the 比尔姆 chain does nothing and never tests buttons 2 or 3. The
	 * second chain then handles it. The blocks differ only in NPC name, button index and the 战斗技能
	 * key they raise.
	 */
	void fightSkillsCarryOut(final GameScreen s) {
		if (s.map.npcButton1.isChecked()) {
			if (s.map.npcL1.getText().toString().equalsIgnoreCase("比尔姆")) {
				// Unchecking before the dialog is built keeps the 苏北尔 chain below from treating
				// the same button as checked. It also stops a later call from reopening this
				// dialog.
				s.map.npcButton1.setChecked(false);
				// Clears whatever the popup showed, so the title, content and options below
				// replace it.
				popup.remove();
				popup.set标题("比尔姆");
				try {
					// The text comes from the 描述 field of the asset entry looked up through
					// s.map.things. If the entry or the field is missing, the JSONException is
					// printed and set内容 is skipped.
					popup.set内容(
							"[描述]:" + file.getNpcs_assets(s.map.things).getJSONObject("比尔姆").get("描述"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Option 1 opens the 对话 step. Its listener is nested, so the 求教 and 不要 choices are
				// only set up after this click.
				popup.L[1].setText("对话");
				popup.b[1].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x,
							float y) {
						popup.remove();
						popup.set标题("比尔姆:");
						try {
							// The 对话 text is wrapped in curly quotes before it is shown.
							popup.set内容("“"
									+ file.getNpcs_assets(s.map.things).getJSONObject("比尔姆")
											.get("对话") + "”");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// Option 1 is relabelled 求教. The handler below is where 重拳出击 is granted or
						// raised for this NPC.
						popup.L[1].setText("求教");
						popup.b[1].addListener(new ClickListener() {
							@Override
							public void clicked(
									InputEvent event, float x,
									float y) {
								popup.remove();
								try {
									// Costs 1000 金钱. With 999, only the tip is added and nothing
									// else changes. With 1500, the balance becomes 500 and the
									// skill is granted or raised. If 金钱 is missing, getInt throws,
									// and the outer catch prints it.
									if (s.attributes.getInt("金钱") < 1000) {
										s.tips.add("你的金钱不够哦!");
									} else {
										s.attributes.put("金钱", s.attributes.getInt("金钱") - 1000);
										// Probes for 战斗技能. If getJSONObject throws because it is
										// absent, an empty object is stored so the lookups that
										// follow have a parent.
										try {
											skillsJSONObject.getJSONObject("战斗技能");
										} catch (JSONException e) {
											JSONObject j = new JSONObject("{}");
											skillsJSONObject.put("战斗技能", j);
										}
										// Probes for 重拳出击. A missing entry is seeded with 90, so
										// the test below can tell a first 求教 from a repeat.
										try {
											skillsJSONObject.getJSONObject("战斗技能").getInt(
													"重拳出击");
										} catch (JSONException e) {
											JSONObject j = skillsJSONObject
													.getJSONObject("战斗技能");
											j.put("重拳出击", 90);
											skillsJSONObject.put("战斗技能", j);
										}
										// Worked trace: the first 求教 seeds 90, matches here, adds
										// the first tip, then the +10 below stores 100. The second
										// reads 100, adds the second tip and stores 110. This test
										// must come before the increment, or a first 求教 would read
										// 100 and get the second tip.
										if (skillsJSONObject
												.getJSONObject("战斗技能").getInt("重拳出击") == 90) {
											s.tips.add("习得战斗技能[重拳出击]。");
										} else {
											s.tips.add("[重拳出击]战斗技能经验+10");
										}
										JSONObject j = skillsJSONObject
												.getJSONObject("战斗技能");
										j.put("重拳出击", j.getInt("重拳出击") + 10);
										skillsJSONObject
												.put("战斗技能", j);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
						// 不要 only closes the popup. No 金钱 is subtracted.
						popup.L[2].setText("不要");
						popup.b[2].addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								popup.remove();
							}
						});
						popup.add();
					}
				});
				// Option 2 starts a fight with this NPC.
				popup.L[2].setText("战斗");
				popup.b[2].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						popup.remove();
						try {
							// JSONObject.put returns the object it was called on, so setObject
							// receives the NPC's asset entry with 名称 set to the NPC name.
							s.map.fight.setObject(
									file.getNpcs_assets(s.map.things).getJSONObject("比尔姆").put(
											"名称",
											"比尔姆"));
							// Reached only if the lookup above succeeds. On a JSONException the
							// popup has already been removed and no fight is added.
							s.fight.add(s.attributes, s.stage,
									s.map.things, s);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				// 离开 closes the popup without changing any state.
				popup.L[3].setText("离开");
				popup.b[3].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						popup.remove();
					}
				});
				// add() is called last, after the title, content and all three options are set.
				popup.add();
			}
		} else if (s.map.npcButton2.isChecked()) {
			if (s.map.npcL2.getText().toString().equalsIgnoreCase("比尔姆")) {
				s.map.npcButton2.setChecked(false);
				popup.remove();
				popup.set标题("比尔姆");
				try {
					popup.set内容(
							"[描述]:" + file.getNpcs_assets(s.map.things).getJSONObject("比尔姆").get("描述"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				popup.L[1].setText("对话");
				popup.b[1].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y){
						popup.remove();
						popup.set标题("比尔姆:");
						try {
							popup.set内容("“"
									+ file.getNpcs_assets(s.map.things).getJSONObject("比尔姆")
											.get("对话") + "”");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						popup.L[1].setText("求教");
						popup.b[1].addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								popup.remove();
								try {
									if (s.attributes.getInt("金钱") < 1000) {
										s.tips.add("你的金钱不够哦!");
									} else {
										s.attributes.put("金钱", s.attributes.getInt("金钱") - 1000);
										try {
											skillsJSONObject.getJSONObject("战斗技能");
										} catch (JSONException e) {
											JSONObject j = new JSONObject("{}");
											skillsJSONObject.put("战斗技能", j);
										}
										try {
											skillsJSONObject.getJSONObject("战斗技能").getInt(
													"重拳出击");
										} catch (JSONException e) {
											JSONObject j = skillsJSONObject
													.getJSONObject("战斗技能");
											j.put("重拳出击", 90);
											skillsJSONObject.put("战斗技能", j);
										}
										if (skillsJSONObject
												.getJSONObject("战斗技能").getInt("重拳出击") == 90) {
											s.tips.add("习得战斗技能[重拳出击]。");
										} else {
											s.tips.add("[重拳出击]战斗技能经验+10");
										}
										JSONObject j = skillsJSONObject
												.getJSONObject("战斗技能");
										j.put("重拳出击", j.getInt("重拳出击") + 10);
										skillsJSONObject
												.put("战斗技能", j);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
						popup.L[2].setText("不要");
						popup.b[2].addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								popup.remove();
							}
						});
						popup.add();
					}
				});
				popup.L[2].setText("战斗");
				popup.b[2].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						popup.remove();
						try {
							s.map.fight.setObject(
									file.getNpcs_assets(s.map.things).getJSONObject("比尔姆").put(
											"名称",
											"比尔姆"));
							s.fight.add(s.attributes, s.stage,
									s.map.things, s);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				popup.L[3].setText("离开");
				popup.b[3].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						popup.remove();
					}
				});
				popup.add();
			}
		} else if (s.map.npcButton3.isChecked()) {
			if (s.map.npcL3.getText().toString().equalsIgnoreCase("比尔姆")) {
				s.map.npcButton3.setChecked(false);
				popup.remove();
				popup.set标题("比尔姆");
				try {
					popup.set内容(
							"[描述]:" + file.getNpcs_assets(s.map.things).getJSONObject("比尔姆").get("描述"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				popup.L[1].setText("对话");
				popup.b[1].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						popup.remove();
						popup.set标题("比尔姆:");
						try {
							popup.set内容("“"
									+ file.getNpcs_assets(s.map.things).getJSONObject("比尔姆")
											.get("对话") + "”");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						popup.L[1].setText("求教");
						popup.b[1].addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								popup.remove();
								try {
									if (s.attributes.getInt("金钱") < 1000) {
										s.tips.add("你的金钱不够哦!");
									} else {
										s.attributes.put("金钱", s.attributes.getInt("金钱") - 1000);
										try {
											skillsJSONObject.getJSONObject("战斗技能");
										} catch (JSONException e) {
											JSONObject j = new JSONObject("{}");
											skillsJSONObject.put("战斗技能", j);
										}
										try {
											skillsJSONObject.getJSONObject("战斗技能").getInt(
													"重拳出击");
										} catch (JSONException e) {
											JSONObject j = skillsJSONObject
													.getJSONObject("战斗技能");
											j.put("重拳出击", 90);
											skillsJSONObject.put("战斗技能", j);
										}
										if (skillsJSONObject
												.getJSONObject("战斗技能").getInt("重拳出击") == 90) {
											s.tips.add("习得战斗技能[重拳出击]。");
										} else {
											s.tips.add("[重拳出击]战斗技能经验+10");
										}
										JSONObject j = skillsJSONObject
												.getJSONObject("战斗技能");
										j.put("重拳出击", j.getInt("重拳出击") + 10);
										skillsJSONObject
												.put("战斗技能", j);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
						popup.L[2].setText("不要");
						popup.b[2].addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								popup.remove();
							}
						});
						popup.add();
					}
				});
				popup.L[2].setText("战斗");
				popup.b[2].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						popup.remove();
						try {
							s.map.fight.setObject(
									file.getNpcs_assets(s.map.things).getJSONObject("比尔姆").put(
											"名称",
											"比尔姆"));
							s.fight.add(s.attributes, s.stage,
									s.map.things, s);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				popup.L[3].setText("离开");
				popup.b[3].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						popup.remove();
					}
				});
				popup.add();
			}
		}
		// Second chain, for 苏北尔. It only sees buttons the 比尔姆 chain left checked, and its else-if
		// shape again means only the first checked button is tested.
		if (s.map.npcButton1.isChecked()) {
			if (s.map.npcL1.getText().toString().equalsIgnoreCase("苏北尔")) {
				s.map.npcButton1.setChecked(false);
				popup.remove();
				popup.set标题("苏北尔");
				try {
					popup.set内容(
							"[描述]:" + file.getNpcs_assets(s.map.things).getJSONObject("苏北尔").get("描述"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				popup.L[1].setText("对话");
				popup.b[1].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						popup.remove();
						popup.set标题("苏北尔:");
						try {
							popup.set内容("“"
									+ file.getNpcs_assets(s.map.things).getJSONObject("苏北尔")
											.get("对话") + "”");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						popup.L[1].setText("求教");
						popup.b[1].addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								popup.remove();
								try {
									if (s.attributes.getInt("金钱") < 1000) {
										s.tips.add("你的金钱不够哦!");
									} else {
										s.attributes.put("金钱", s.attributes.getInt("金钱") - 1000);
										try {
											skillsJSONObject.getJSONObject("战斗技能");
										} catch (JSONException e) {
											JSONObject j = new JSONObject("{}");
											skillsJSONObject.put("战斗技能", j);
										}
										// Same seeding as 重拳出击 but for 精准暴击. After the 1000 金钱 is
										// subtracted, the first 求教 ends at 100 and each later one
										// adds 10.
										try {
											skillsJSONObject.getJSONObject("战斗技能").getInt(
													"精准暴击");
										} catch (JSONException e) {
											JSONObject j = skillsJSONObject
													.getJSONObject("战斗技能");
											j.put("精准暴击", 90);
											skillsJSONObject.put("战斗技能", j);
										}
										if (skillsJSONObject
												.getJSONObject("战斗技能").getInt("精准暴击") == 90) {
											s.tips.add("习得战斗技能[精准暴击]。");
										} else {
											s.tips.add("[精准暴击]战斗技能经验+10");
										}
										JSONObject j = skillsJSONObject
												.getJSONObject("战斗技能");
										j.put("精准暴击", j.getInt("精准暴击") + 10);
										skillsJSONObject
												.put("战斗技能", j);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
						popup.L[2].setText("不要");
						popup.b[2].addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								popup.remove();
							}
						});
						popup.add();
					}
				});
				popup.L[2].setText("战斗");
				popup.b[2].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						popup.remove();
						try {
							s.map.fight.setObject(
									file.getNpcs_assets(s.map.things).getJSONObject("苏北尔").put(
											"名称",
											"苏北尔"));
							// Starts the fight with the 苏北尔 entry, which carries 名称 set by the put
							// above.
							s.fight.add(s.attributes, s.stage,
									s.map.things, s);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				popup.L[3].setText("离开");
				popup.b[3].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						popup.remove();
					}
				});
				popup.add();
			}
		} else if (s.map.npcButton2.isChecked()) {
			if (s.map.npcL2.getText().toString().equalsIgnoreCase("苏北尔")) {
				s.map.npcButton2.setChecked(false);
				popup.remove();
				popup.set标题("苏北尔");
				try {
					popup.set内容(
							"[描述]:" + file.getNpcs_assets(s.map.things).getJSONObject("苏北尔").get("描述"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				popup.L[1].setText("对话");
				popup.b[1].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						popup.remove();
						popup.set标题("苏北尔:");
						try {
							popup.set内容("“"
									+ file.getNpcs_assets(s.map.things).getJSONObject("苏北尔")
											.get("对话") + "”");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						popup.L[1].setText("求教");
						popup.b[1].addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								popup.remove();
								try {
									if (s.attributes.getInt("金钱") < 1000) {
										s.tips.add("你的金钱不够哦!");
									} else {
										s.attributes.put("金钱", s.attributes.getInt("金钱") - 1000);
										try {
											skillsJSONObject.getJSONObject("战斗技能");
										} catch (JSONException e) {
											JSONObject j = new JSONObject("{}");
											skillsJSONObject.put("战斗技能", j);
										}
										try {
											skillsJSONObject.getJSONObject("战斗技能").getInt(
													"精准暴击");
										} catch (JSONException e) {
											JSONObject j = skillsJSONObject
													.getJSONObject("战斗技能");
											j.put("精准暴击", 90);
											skillsJSONObject.put("战斗技能", j);
										}
										if (skillsJSONObject
												.getJSONObject("战斗技能").getInt("精准暴击") == 90) {
											s.tips.add("习得战斗技能[精准暴击]。");
										} else {
											s.tips.add("[精准暴击]战斗技能经验+10");
										}
										JSONObject j = skillsJSONObject
												.getJSONObject("战斗技能");
										j.put("精准暴击", j.getInt("精准暴击") + 10);
										skillsJSONObject
												.put("战斗技能", j);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
						popup.L[2].setText("不要");
						popup.b[2].addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								popup.remove();
							}
						});
						popup.add();
					}
				});
				popup.L[2].setText("战斗");
				popup.b[2].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						popup.remove();
						try {
							s.map.fight.setObject(
									file.getNpcs_assets(s.map.things).getJSONObject("苏北尔").put(
											"名称",
											"苏北尔"));
							s.fight.add(s.attributes, s.stage,
									s.map.things, s);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				popup.L[3].setText("离开");
				popup.b[3].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						popup.remove();
					}
				});
				popup.add();
			}
		} else if (s.map.npcButton3.isChecked()) {
			if (s.map.npcL3.getText().toString().equalsIgnoreCase("苏北尔")) {
				s.map.npcButton3.setChecked(false);
				popup.remove();
				popup.set标题("苏北尔");
				try {
					popup.set内容(
							"[描述]:" + file.getNpcs_assets(s.map.things).getJSONObject("苏北尔").get("描述"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				popup.L[1].setText("对话");
				popup.b[1].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						popup.remove();
						popup.set标题("苏北尔:");
						try {
							popup.set内容("“"
									+ file.getNpcs_assets(s.map.things).getJSONObject("苏北尔")
											.get("对话") + "”");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						popup.L[1].setText("求教");
						popup.b[1].addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								popup.remove();
								try {
									if (s.attributes.getInt("金钱") < 1000) {
										s.tips.add("你的金钱不够哦!");
									} else {
										s.attributes.put("金钱", s.attributes.getInt("金钱") - 1000);
										try {
											skillsJSONObject.getJSONObject("战斗技能");
										} catch (JSONException e) {
											JSONObject j = new JSONObject("{}");
											skillsJSONObject.put("战斗技能", j);
										}
										try {
											skillsJSONObject.getJSONObject("战斗技能").getInt(
													"精准暴击");
										} catch (JSONException e) {
											JSONObject j = skillsJSONObject
													.getJSONObject("战斗技能");
											j.put("精准暴击", 90);
											skillsJSONObject.put("战斗技能", j);
										}
										if (skillsJSONObject
												.getJSONObject("战斗技能").getInt("精准暴击") == 90) {
											s.tips.add("习得战斗技能[精准暴击]。");
										} else {
											s.tips.add("[精准暴击]战斗技能经验+10");
										}
										JSONObject j = skillsJSONObject
												.getJSONObject("战斗技能");
										j.put("精准暴击", j.getInt("精准暴击") + 10);
										skillsJSONObject
												.put("战斗技能", j);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
						popup.L[2].setText("不要");
						popup.b[2].addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x,
									float y) {
								popup.remove();
							}
						});
						popup.add();
					}
				});
				popup.L[2].setText("战斗");
				popup.b[2].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						popup.remove();
						try {
							s.map.fight.setObject(
									file.getNpcs_assets(s.map.things).getJSONObject("苏北尔").put(
											"名称",
											"苏北尔"));
							s.fight.add(s.attributes, s.stage,
									s.map.things, s);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				popup.L[3].setText("离开");
				popup.b[3].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						popup.remove();
					}
				});
				popup.add();
			}
		}
	}

	/**
	 * Adds 5 to 沙漠骆驼 under 生活技能 and creates either level when it is missing. Worked trace with no
	 * 生活技能: j stays the new empty object, 沙漠骆驼 is set to 5, and j is stored under 生活技能. The next
	 * call reads 5 and stores 10.
	 */
	void desertSkill1CarryOut() {
		// Starts as an empty object, so the steps below still work when 生活技能 is absent.
		JSONObject j = new JSONObject();
		try {
			// A missing or non-object 生活技能 prints a stack trace, and j keeps the empty object.
			j = skillsJSONObject.getJSONObject("生活技能");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// getInt throws when 沙漠骆驼 is absent or not numeric, which sends control to the seeding
			// branch.
			j.put("沙漠骆驼", j.getInt("沙漠骆驼") + 5);
		} catch (JSONException e) {
			// skill not learned yet
			try {
				j.put("沙漠骆驼", 5);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
		}
		try {
			// Stores j under 生活技能. This step is what attaches the new object when the category did
			// not exist before.
			skillsJSONObject.put("生活技能", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the whole skill tree as JSON text to file.keep under skills.json. Changes made by the
	 * methods above reach file.keep only when this runs.
	 */
	void keep() {
		file.keep("skills.json", skillsJSONObject.toString());
	}
}
