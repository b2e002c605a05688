/*
 * Runs a turn-based duel screen on a scene2d Stage. The constructor builds and lays out the
 * widgets once. add() puts them on the stage and derives both fighters' stats from JSON. draw(),
 * called every frame, handles the bottom buttons, plays one attack every two seconds and settles
 * the outcome. Stats live in paired int fields for the player (my*) and the opponent (object*):
 * add() and fightSkillsAddition() fill them, and the turn loop reads and lowers them. When mySM or
 * objectSM drops to zero or below, the fight stops and waits for a tap on the frame, after which
 * draw() updates story, mission or jail state on gameScreen and remove() takes everything off the
 * stage.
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
 * One instance is reused across fights, so any field one add() sets keeps its value into the next
 * fight unless it is overwritten.
 */
public class fight {
	ui ui;
	file gameFile;
	Button[] underButtons;
	Label[] underLabels;
	Label myAttributesLabel;
	Label objectAttributesLabel;
	Image bjImage;
	Image underImage;
	Image kuangImage;
	Image topImage;
	Label textLabel;
	tips tips;
	about about;
	addition addition;
	/**
	 * True while turns are being played; add() sets it, and a downed side or remove() clears it.
	 */
	boolean fightBoolean = false;
	/**
	 * Seconds accumulated since the last turn; a turn fires once this passes 2.
	 */
	float time = 0;
	/**
	 * Decides who attacks next: true means the player does, and it flips after every turn.
	 */
	boolean myGJboolean = true;
	int myGJ, myFY, myBJ;
	int myBJL, mySBL, mySM, mySD;
	int objectGJ, objectFY, objectBJ;
	int objectBJL, objectSBL, objectSM, objectSD;
	String myName, objectName;
	JSONObject myJSONObject, objectJSONObject;
	String myWQ = "", objectWQ = "";
	// 逃跑次数
	int runAway = 0;
	/**
	 * overBoolean marks a finished fight that is waiting for the closing tap; lostBoolean is set
	 * once the opponent's drop list has been read after a win.
	 */
	boolean overBoolean = false, lostBoolean = false;
	int time1 = 0;
	input input = new input();



	/**
	 * Builds every widget once and sizes it from ui.w and ui.h. The placeholder attribute text is
	 * what getPrefHeight() measures for the vertical layout until add() writes the real values.
	 */
	fight(ui ui, file gameFile) {
		this.ui = ui;

		this.gameFile = gameFile;
		file.log("e", "1");
		underButtons = new Button[3];
		underLabels = new Label[3];
		underButtons[0] = new Button(ui.bt1, ui.bt2);
		underLabels[0] = new Label(" ", ui.style);
		underButtons[0].add(underLabels[0]);
		underButtons[1] = new Button(ui.bt1, ui.bt2);
		underLabels[1] = new Label(" ", ui.style);
		underButtons[1].add(underLabels[1]);
		file.log("e", "2");
		underButtons[2] = new Button(ui.bt1, ui.bt2);
		underLabels[2] = new Label(" ", ui.style);
		underButtons[2].add(underLabels[2]);
		file.log("e", "3");
		underLabels[0]
			.setText("逃跑");
		underLabels[1]
			.setText("加成");
		underLabels[2]
			.setText("关于");

		myAttributesLabel = new Label(
			"[名称]:张三\n\n[生命]:100\n\n[攻击]:100\n\n[速度]:100\n\n[防御]:100\n\n[暴击]:100\n\n[暴击率]:100%\n\n[闪避率]:100%",
			ui.style);
		objectAttributesLabel = new Label(
			"[名称]:小贩\n\n[生命]:100\n\n[攻击]:100\n\n[速度]:100\n\n[防御]:100\n\n[暴击]:100\n\n[暴击率]:100%\n\n[闪避率]:100%",
			ui.style);
		myAttributesLabel.setFontScale(ui.fontScale(1));
		objectAttributesLabel.setFontScale(ui.fontScale(1));
		myAttributesLabel.setAlignment(Align.bottomLeft, Align.bottomLeft);
		objectAttributesLabel.setAlignment(Align.bottomLeft, Align.bottomLeft);
		// The attribute labels sit 40 px below the top edge, the player on the left half and the
		// opponent from the middle.
		myAttributesLabel.setPosition(
				0,
				ui.h - myAttributesLabel.getPrefHeight() - 40);
		objectAttributesLabel.setPosition(ui.w / 2, ui.h - myAttributesLabel.getPrefHeight() - 40);
		bjImage = new Image(ui.yelow);
		bjImage.setPosition(0, 0);
		bjImage.setSize(
				ui.w,
				ui.h);
		underImage = new Image(ui.yelow);
		underImage.setPosition(0, 0);
		underImage.setSize(
			ui.w,
			ui.h * 0.12f);
		// The frame fills the space between the bottom bar and the attribute block and overhangs
		// 10 px on each side.
		kuangImage = new Image(ui.kuangTexture);
		kuangImage.setSize(
				ui.w + 20,
				ui.h - myAttributesLabel.getPrefHeight() - underImage.getHeight() - 100);
		kuangImage.setPosition(
				-10,
				underImage.getHeight());
		// topImage is stacked just above the frame and added to the stage after textLabel, so it
		// covers log lines that grow past the frame's top.
		topImage = new Image(ui.yelow);
		topImage.setSize(
				ui.w,
				myAttributesLabel.getPrefHeight() * 2);
		topImage.setPosition(0, kuangImage.getY() + kuangImage.getHeight());

		// 底栏按钮
		underButtons[0].setHeight(underImage.getHeight() * 0.6666666f);
		// Each button is two thirds of the bar's height and twice as wide as tall, with four equal
		// gaps of (barWidth - 3 * buttonWidth) / 4. On a 720x1280 screen the bar is 153.6 high,
		// the buttons are 204.8 wide and the gap is 26.4, giving x = 26.4, 257.6 and 488.8.
		underButtons[0].setWidth(underButtons[0].getHeight() * 2);
		underButtons[0].setPosition(
			0 + (underImage.getWidth() - underButtons[0].getWidth() * 3) / 4,
				underImage.getHeight() / 2 - underButtons[0].getHeight() / 2);
		underButtons[1].setHeight(underImage.getHeight() * 0.6666666f);
		underButtons[1].setWidth(underButtons[1].getHeight() * 2);
		underButtons[1].setPosition(
			underButtons[0].getX()
				+ underButtons[0].getWidth()
				+ (underImage.getWidth() - underButtons[0].getWidth() * 3) / 4,
				underImage.getHeight() / 2 - underButtons[0].getHeight() / 2);
		// 关于
		underButtons[2].setHeight(underImage.getHeight() * 0.6666666f);
		underButtons[2].setWidth(underButtons[0].getHeight() * 2);
		underButtons[2].setPosition(
			underButtons[1].getX()
				+ underButtons[1].getWidth()
				+ (underImage.getWidth() - underButtons[0].getWidth() * 3) / 4,
				underImage.getHeight() / 2 - underButtons[0].getHeight() / 2);
		textLabel = new Label("战斗开始", ui.style);
		textLabel.setFontScale(ui.fontScale(1));
		textLabel.setWidth(ui.w - 40);
		textLabel.setWrap(true);
		// The log is bottom-aligned 20 px above the frame's lower edge, so each appended line
		// pushes older text upward.
		textLabel.setPosition(20, kuangImage.getY() + 20);
		textLabel.setAlignment(Align.bottomLeft, Align.bottomLeft);
		// The frame starts parked off-screen at twice the width; add() brings it to -10 and
		// remove() parks it here again.
		kuangImage.setX(ui.w * 2);

		about = new about(ui);
		addition = new addition(ui);

	}

	/**
	 * add() reads this JSON without a null check, so this must be called before add().
	 */
	public void setObject(JSONObject object) {
		objectJSONObject = object;
	}

	/**
	 * Actors are added back to front, so the attribute labels, added last, draw over topImage.
	 * Each stat is read in its own try block with an empty catch, so a missing key leaves the
	 * field at its earlier value: the number from the last fight, or 0 on the first.
	 */
	public void add(JSONObject mySet, Stage stage, JSONObject propertyJSONObject, GameScreen gameScreen) {
		fightBoolean = true;
		tips = gameScreen.tips;
		stage.addActor(bjImage);
		stage.addActor(kuangImage);
		stage.addActor(textLabel);
		stage.addActor(underImage);
		stage.addActor(underButtons[0]);
		stage.addActor(underButtons[1]);
		stage.addActor(underButtons[2]);
		stage.addActor(topImage);
		stage.addActor(myAttributesLabel);
		stage.addActor(objectAttributesLabel);
		myJSONObject = mySet;
		try {
			myName = mySet.getString("名称");
		} catch (JSONException e) {
		}
		try {
			// 体质 times 10 gives the starting mySM, and 力量 likewise gives ten points per unit
			// toward myGJ.
			mySM = mySet.getInt("体质") * 10;
		} catch (JSONException e) {
		}
		// 找出身的武器
		try {
			myWQ = gameFile.getEquipment().getString("武器");
		} catch (JSONException e) {
			myWQ = "";
		}
		// The weapon's 攻击力 is looked up under 装备/武器 in propertyJSONObject by the equipped name. If
		// any step fails, the fallback uses 力量 * 10 alone: 力量 8 with a 25-point weapon gives 105,
		// and 80 without it.
		try {
			myGJ = mySet.getInt("力量")
				* 10
				+ propertyJSONObject.getJSONObject("装备").getJSONObject("武器")
				.getJSONObject(gameFile.getEquipment().getString("武器"))
				.getInt("攻击力");
		} catch (JSONException e1) {
			try {
				myGJ = mySet.getInt("力量") * 10;
			} catch (JSONException e) {
			}
		}
		try {
			mySD = mySet.getInt("敏捷");
		} catch (JSONException e) {
		}
		// myFY comes only from the equipped armour's 防御 entry and is 0 when nothing matches, while
		// the opponent's value is read straight from its own 防御 key.
		try {
			myFY = propertyJSONObject.getJSONObject("装备").getJSONObject("护甲")
				.getJSONObject(gameFile.getEquipment().getString("护甲"))
				.getInt("防御");
		} catch (JSONException e) {
			myFY = 0;
		}
		// myBJ is built from myGJ before fightSkillsAddition() raises it, so the attack skill does
		// not feed into this value.
		try {
			myBJ = mySet.getInt("格斗") * 10 + myGJ;
		} catch (JSONException e) {
		}
		try {
			objectName = objectJSONObject.getString("名称");
		} catch (JSONException e) {
		}
		try {
			objectSM = objectJSONObject.getInt("体质") * 10;
		} catch (JSONException e) {
		}
		try {
			objectWQ = objectJSONObject.getString("武器");
		} catch (JSONException e2) {
			objectWQ = "";
		}
		// Same lookup as the player's, keyed by the opponent's own 武器 name.
		try {
			objectGJ = objectJSONObject.getInt("力量") * 10 + propertyJSONObject.getJSONObject("装备").getJSONObject("武器")
				.getJSONObject(objectJSONObject.getString("武器"))
				.getInt("攻击力");
		} catch (JSONException e3) {
			try {
				objectGJ = objectJSONObject.getInt("力量") * 10;
			} catch (JSONException e) {
			}
		}
		try {
			objectSD = objectJSONObject.getInt("敏捷");
		} catch (JSONException e) {
		}
		try {
			objectFY = objectJSONObject.getInt("防御");
		} catch (JSONException e) {
		}
		try {
			objectBJ = objectJSONObject.getInt("格斗") * 10 + objectGJ;
		} catch (JSONException e) {
		}
		// Both rates come from the gap in 格斗 between the two sides. A gap under 10, negative ones
		// included, gives 10; otherwise the rate is the gap itself, capped at 90. With 45 against
		// 20 the player gets 25 and the opponent 10.
		try {
			if (mySet.getInt("格斗") - objectJSONObject.getInt("格斗") < 10) {
				myBJL = 10;
			} else {
				myBJL = mySet.getInt("格斗") - objectJSONObject.getInt("格斗");
				if (myBJL >= 90) {
					myBJL = 90;
				}
			}
		} catch (JSONException e) {
		}
		try {
			if (objectJSONObject.getInt("格斗") - mySet.getInt("格斗") < 10) {
				objectBJL = 10;
			} else {
				objectBJL = objectJSONObject.getInt("格斗") - mySet.getInt("格斗");
				if (objectBJL >= 90) {
					objectBJL = 90;
				}
			}
		} catch (JSONException e) {
		}
		// The 敏捷 gap sets both evade rates by the same rule.
		try {
			if (mySet.getInt("敏捷") - objectJSONObject.getInt("敏捷") < 10) {
				mySBL = 10;
			} else {
				mySBL = mySet.getInt("敏捷") - objectJSONObject.getInt("敏捷");
				if (mySBL >= 90) {
					mySBL = 90;
				}
			}
		} catch (JSONException e) {
		}
		try {
			if (objectJSONObject.getInt("敏捷") - mySet.getInt("敏捷") < 10) {
				objectSBL = 10;
			} else {
				objectSBL = objectJSONObject.getInt("敏捷") - mySet.getInt("敏捷");
				if (objectSBL >= 90) {
					objectSBL = 90;
				}
			}
		} catch (JSONException e) {
		}
		// Skill bonuses are applied before the labels are filled, so the shown values already
		// include them.
		fightSkillsAddition(gameScreen);
		myAttributesLabel.setText(
			"[名称]:" + myName + "\n\n[生命]:" + mySM + "\n\n[攻击]:" + myGJ
				+ "\n\n[速度]:" + mySD + "\n\n[防御]:" + myFY + "%" + "\n\n[暴击]:" + myBJ
				+ "\n\n[暴击率]:" + myBJL + "%" + "\n\n[闪避率]:" + mySBL + "%");
		objectAttributesLabel.setText(
			"[名称]:" + objectName + "\n\n[生命]:" + objectSM + "\n\n[攻击]:"
				+ objectGJ + "\n\n[速度]:" + objectSD + "\n\n[防御]:" + objectFY + "%"
				+ "\n\n[暴击]:" + objectBJ + "\n\n[暴击率]:" + objectBJL + "%"
				+ "\n\n[闪避率]:" + objectSBL + "%");
		// Brings the frame back on-screen from where the constructor and remove() park it.
		kuangImage.setX(-10);
	}

	/**
	 * Raises myGJ and myBJ by one percent per 100 points of the matching skill, capped at 20
	 * percent. With 重拳出击 at 1500 the level is 15, and a myGJ of 200 becomes 200 + 200 * 15 / 100 =
	 * 230. Integer division drops fractions, and a missing skill key only prints the stack trace
	 * and leaves the value unchanged.
	 */
	public void fightSkillsAddition(GameScreen gameScreen) {
		// 重拳出击提升攻击
		try {
			int level =
				gameScreen.skills.skillsJSONObject.getJSONObject("战斗技能").getInt("重拳出击") / 100;
			level = level > 20 ? 20 : level;
			myGJ = myGJ + myGJ * level / 100;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// 精准暴击提升暴击
		try {
			int level =
				gameScreen.skills.skillsJSONObject.getJSONObject("战斗技能").getInt("精准暴击") / 100;
			level = level > 20 ? 20 : level;
			myBJ = myBJ + myBJ * level / 100;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Called every frame. The about and addition overlays are drawn first; then the button clicks,
	 * the closing tap, the escape attempt and the timed turn are handled, in that order.
	 */
	public void draw(JSONObject mySet, Stage stage, GameScreen gameScreen) {
		about.draw(this, ui);
		addition.draw(this, ui);
		// 按钮
		if (underButtons[2].isChecked()) {
			underButtons[2].setChecked(false);
			about.add(stage, this);
		}
		if (underButtons[1].isChecked()) {
			underButtons[1].setChecked(false);
			addition.add(stage, this, ui, gameScreen);
		}
		// The ending is processed only while neither overlay is open, so a tap meant for an
		// overlay does not also close the fight.
		if (overBoolean && input.isChecked(kuangImage) && !addition.addBoolean
				&& !about.addBoolean) {
			boolean monk = false;
			try {

				// The branches below run only when the player survived and the opponent's 种族 is
				// 人类. Each named opponent, matched ignoring case, moves a story or mission stage
				// and calls map.refreshNPC at the current position. A missing 种族 or any other JSON
				// error skips all of it and leaves monk false.
				if (mySM > 0
						&& objectJSONObject.getString("种族")
							.equalsIgnoreCase("人类")) {
					if (!objectName.equalsIgnoreCase("希斯")) {
						if (objectName.equalsIgnoreCase("灰狼")) {
							gameScreen.map.story
								.storyJSONObject.put("剧情", 7);
							gameScreen.map.story.add(stage, 7);
							gameScreen.map.refreshNPC(gameScreen.map.x, gameScreen.map.y);
						} else {
							if (objectName
								.equalsIgnoreCase("酒鬼")) {
								gameScreen.map.story
									.storyJSONObject.put(
									"剧情", 9);
								gameScreen.map.story.add(stage, 9);
								gameScreen.map.refreshNPC(gameScreen.map.x, gameScreen.map.y);
							} else {
								if (objectName.equalsIgnoreCase("灰熊")) {
									gameScreen.map.story
										.storyJSONObject.put("剧情",
										12);
									gameScreen.map.story.add(stage, 11);
									gameScreen.map.refreshNPC(gameScreen.map.x, gameScreen.map.y);

								} else {
									if (objectName
										.equalsIgnoreCase("灰熊 ")) {
										gameScreen.map.story
											.storyJSONObject.put(
											"剧情", 19);
										gameScreen.map.story.add(stage, 18);
										gameScreen.map.refreshNPC(gameScreen.map.x, gameScreen.map.y);

									} else {
										if (objectName
											.equalsIgnoreCase("老爷爷")) {
											gameScreen.map.story
												.storyJSONObject
												.put("剧情", 20);
											gameScreen.map.story.add(stage, 20);
											gameScreen.map.refreshNPC(gameScreen.map.x, gameScreen.map.y);

										} else {
											if (objectName
												.equalsIgnoreCase("壮汉 ")) {
												// The mission entry is read, changed and put back
												// under the same key; if it is missing, the progress
												// update is skipped but the refresh still runs.
												try {
													JSONObject missionObject = gameScreen.mission
														.missionJSONObject
														.getJSONObject("帮雷姆找到丢失的钱袋");
													missionObject.put("任务进度", 3);
													gameScreen.mission
														.missionJSONObject
														.put("帮雷姆找到丢失的钱袋",
																missionObject);
												} catch (JSONException e) {

												}
												gameScreen.map.refreshNPC(gameScreen.map.x, gameScreen.map.y);
											} else {
												if (objectName
													.equalsIgnoreCase("普通木乃伊")) {
													try {
														JSONObject missionObject = gameScreen.mission
															.missionJSONObject
															.getJSONObject("进入金字塔");
														missionObject.put("任务进度", 2);
														gameScreen.mission
															.missionJSONObject
															.put("进入金字塔",
																	missionObject);
													} catch (JSONException e) {

													}
													gameScreen.map.refreshNPC(gameScreen.map.x,gameScreen.map.y);
												} else {
													if (objectName
														.equalsIgnoreCase("精英木乃伊")) {
														try {
															JSONObject missionObject = gameScreen.mission
																.missionJSONObject
																.getJSONObject("进入金字塔");
															missionObject.put("任务进度", 3);
															gameScreen.mission
																.missionJSONObject
																.put("进入金字塔",
																	missionObject);
														} catch (JSONException e) {

														}
														gameScreen.map.refreshNPC(gameScreen.map.x,gameScreen.map.y);
													} else {
														if (objectName
															.equalsIgnoreCase("法老王")) {
															try {
																JSONObject missionObject = gameScreen.mission
																	.missionJSONObject
																	.getJSONObject("进入金字塔");
																missionObject
																	.put("任务进度",
																			4);
																missionObject
																	.put("任务完成",
																			true);
																gameScreen.mission
																	.missionJSONObject
																	.put("进入金字塔",
																		missionObject);
															} catch (JSONException e) {

															}
															gameScreen.map.refreshNPC(gameScreen.map.x,gameScreen.map.y);
														} else {
															// Any other human opponent sends the player to jail
															// when the roll is 20 or less; random(0, 100) is
															// inclusive at both ends, so that is 21 of 101
															// outcomes.
															if (MathUtils
																.random(0,
																	100) <= 20) {
																try {
																	mySet.put(
																		"监禁时间",
																			3);
																} catch (JSONException e) {
																}
																monk = true;
															}

														}
													}
												}
											}
										}
									}
								}
							}
						}
					}

				}
			} catch (JSONException e) {
			}

			// After the fight is removed and the prison view added, the status bar actors are
			// removed and re-added so they draw above the prison actors.
			if (monk) {
				remove();
				overBoolean = false;
				gameScreen.prison.add(stage);
				gameScreen.topImage.remove();
				gameScreen.nameLabel.remove();
				gameScreen.ageLabel.remove();
				gameScreen.lifeLabel.remove();
				gameScreen.moneyLabel.remove();
				gameScreen.dayLabel.remove();
				gameScreen.seasonLabel.remove();
				gameScreen.hourLabel.remove();
				gameScreen.hungeLabel.remove();
				gameScreen.waterLabel.remove();
				gameScreen.energyLabel.remove();
				stage.addActor(gameScreen.topImage);
				stage.addActor(gameScreen.nameLabel);
				stage.addActor(gameScreen.ageLabel);
				stage.addActor(gameScreen.lifeLabel);
				stage.addActor(gameScreen.moneyLabel);
				stage.addActor(gameScreen.dayLabel);
				stage.addActor(gameScreen.seasonLabel);
				stage.addActor(gameScreen.hourLabel);
				stage.addActor(gameScreen.hungeLabel);
				stage.addActor(gameScreen.waterLabel);
				stage.addActor(gameScreen.energyLabel);
				gameScreen.popup.set标题("");
				gameScreen.popup.set内容("你与别人战斗被执法者发现了，执法者将你抓进了监狱，监禁3天。");
				gameScreen.popup.L[1].setText("确定");
				// The popup's second button only closes the popup.
				gameScreen.popup.b[1].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						gameScreen.popup.remove();
					}
				});
				gameScreen.map.goToPrison(mySet);
				gameScreen.popup.add();
				// The jail stay starts the next day at 6:00, written straight into mySet.
				try {
					mySet.put("时", 6);
					mySet.put("分", 0);
					mySet.put("天", mySet.getInt("天") + 1);
				} catch (JSONException e) {
				}
			} else {
				// Every other ending, defeat included, simply clears the fight screen.
				remove();
				overBoolean = false;
			}
		}
		// 逃跑,该战斗为既定的逃跑机会50%
		if (underButtons[0].isChecked()) {
			underButtons[0].setChecked(false);
			runAway++;
		}
		// 逃跑次数判定
		if (runAway == 1) {
			if (MathUtils.random(0, 100) > 50) {
				tips.add("逃跑成功");
				remove();
			} else {
				runAway++;
				tips.add("逃跑失败，且本局不可再逃跑");
			}
		}
		// fight
		if (fightBoolean) {
			// Frame delta time is summed so that one attack happens every two seconds, whatever
			// the frame rate.
			time = time + Gdx.graphics.getDeltaTime();
			if (time > 2) {
				time = 0;
				if (myGJboolean) {
					myGJboolean = false;
					// The attacker first tests the defender's evade rate, then its own crit rate.
					// Both use the inclusive random(0, 100), so a rate of 10 succeeds on 11 of 101
					// rolls.
					if (MathUtils.random(0, 100) <= objectSBL) {
						textLabel.setText(textLabel.getText() + "\n\n" + myName + "对" + objectName
							+ "发起了攻击，但被" + objectName + "闪避了");
					} else {
						// Damage is the crit value or the attack value, scaled by the defender's
						// defence percent with integer division: myGJ 120 against objectFY 25
						// deals 120 * 75 / 100 = 90.
						if (MathUtils.random(0, 100) <= myBJL) {
							// An empty weapon name is shown as [拳头].
							if (myWQ.length() >= 1) {
								textLabel.setText(textLabel.getText() + "\n\n" + myName + "使用[" + myWQ + "]对" + objectName
									+ "发起了攻击，击中对方要害,造成"
									+ myBJ * (100 - objectFY) / 100 + "点暴击伤害");
								objectSM = objectSM - myBJ * (100 - objectFY) / 100;
							} else {
								textLabel.setText(textLabel.getText() + "\n\n" + myName + "使用[拳头]对" + objectName
									+ "发起了攻击，击中对方要害,造成"
									+ myBJ * (100 - objectFY) / 100 + "点暴击伤害");
								objectSM = objectSM - myBJ * (100 - objectFY) / 100;
							}
						} else {
							if (myWQ.length() >= 1) {
								textLabel.setText(textLabel.getText() + "\n\n" + myName + "使用[" + myWQ + "]对"
									+ objectName + "发起了攻击，击中对方,造成"
									+ myGJ * (100 - objectFY) / 100 + "点伤害");
								objectSM = objectSM - myGJ * (100 - objectFY) / 100;
							} else {
								textLabel.setText(textLabel.getText() + "\n\n" + myName + "使用[拳头]对"
									+ objectName + "发起了攻击，击中对方,造成"
									+ myGJ * (100 - objectFY) / 100 + "点伤害");
								objectSM = objectSM - myGJ * (100 - objectFY) / 100;
							}
						}

					}
				} else {
					myGJboolean = true;
					if (MathUtils.random(0, 100) <= mySBL) {
						textLabel.setText(textLabel.getText() + "\n\n" + objectName + "对" + myName
							+ "发起了攻击，但被" + myName + "闪避了");
					} else {
						if (MathUtils.random(0, 100) <= objectBJL) {
							// The opponent's turn mirrors the player's; when it has no weapon, the
							// message simply leaves the weapon out.
							if (objectWQ.length() >= 1) {
								textLabel.setText(textLabel.getText() + "\n\n" + objectName + "使用["
									+ objectWQ + "]对" + myName + "发起了攻击，击中对方要害,造成"
									+ objectBJ * (100 - myFY) / 100 + "点暴击伤害");
								mySM = mySM - objectBJ * (100 - myFY) / 100;
							} else {
								textLabel.setText(textLabel.getText() + "\n\n" + objectName + "对" + myName
									+ "发起了攻击，击中对方要害,造成"
									+ objectBJ * (100 - myFY) / 100 + "点暴击伤害");
								mySM = mySM - objectBJ * (100 - myFY) / 100;
							}
						} else {
							if (objectWQ.length() >= 1) {
								textLabel.setText(textLabel.getText() + "\n\n" + objectName + "使用["
									+ objectWQ + "]对" + myName + "发起了攻击，击中对方,造成"
									+ objectGJ * (100 - myFY) / 100 + "点伤害");
								mySM = mySM - objectGJ * (100 - myFY) / 100;
							} else {
								textLabel.setText(textLabel.getText() + "\n\n" + objectName + "对"
									+ myName + "发起了攻击，击中对方,造成"
									+ objectGJ * (100 - myFY) / 100 + "点伤害");
								mySM = mySM - objectGJ * (100 - myFY) / 100;
							}
						}
					}
				}
				// Both attribute panels are rewritten after every turn so the life values shown
				// stay current.
				myAttributesLabel.setText(
					"[名称]:" + myName + "\n\n[生命]:" + mySM + "\n\n[攻击]:" + myGJ
						+ "\n\n[速度]:" + mySD + "\n\n[防御]:" + myFY + "%" + "\n\n[暴击]:" + myBJ
						+ "\n\n[暴击率]:" + myBJL + "%" + "\n\n[闪避率]:" + mySBL + "%");
				objectAttributesLabel.setText(
					"[名称]:" + objectName + "\n\n[生命]:" + objectSM + "\n\n[攻击]:"
						+ objectGJ + "\n\n[速度]:" + objectSD + "\n\n[防御]:" + objectFY + "%"
						+ "\n\n[暴击]:" + objectBJ + "\n\n[暴击率]:" + objectBJL + "%"
						+ "\n\n[闪避率]:" + objectSBL + "%");
				// On defeat, 健康 in mySet drops by 80, and the fight then waits for the closing tap
				// handled above.
				if (mySM <= 0) {
					textLabel.setText(textLabel.getText() + "\n\n战斗结束,你被" + objectName
						+ "重伤,健康值-80\n\n单机屏幕退出");
					try {
						mySet.put("健康", mySet.getInt("健康") - 80);

					} catch (JSONException e) {
					}
					fightBoolean = false;
					overBoolean = true;
				}
				// On a win, the drop list is printed only when it is non-empty, but lostBoolean is
				// set whenever 掉落物 exists as an array.
				if (objectSM <= 0) {
					textLabel.setText(textLabel.getText() + "\n\n战斗结束," + objectName + "被重伤。");
					fightBoolean = false;
					overBoolean = true;
					try {
						if (objectJSONObject.getJSONArray("掉落物").length() != 0) {
							textLabel.setText(textLabel.getText() + "\n\n"
									+ objectName + "掉落了:"
									+ objectJSONObject.getJSONArray("掉落物") + "可在地图[物品]栏拾取。\n\n单机屏幕退出");
						}
						lostBoolean = true;
					} catch (JSONException e) {
					}

				}
			}
		}
	}


	/**
	 * Takes every fight actor off the stage, parks the frame off-screen and resets the log, the
	 * escape counter and the flags; the stats and the turn order keep their values.
	 */
	public void remove() {
		kuangImage.setX(ui.w * 2);
		bjImage.remove();
		myAttributesLabel.remove();
		objectAttributesLabel.remove();
		kuangImage.remove();
		textLabel.remove();
		underImage.remove();
		underButtons[0].remove();
		underButtons[1].remove();
		underButtons[2].remove();
		topImage.remove();
		fightBoolean = false;
		textLabel.setText("战斗开始");
		runAway = 0;
		fightBoolean = false;
		overBoolean = false;
	}
}
