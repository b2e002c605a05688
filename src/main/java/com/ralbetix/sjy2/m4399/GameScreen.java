/*
 * Runs the main play screen on a libGDX stage: show() builds four tab buttons, a status panel of
 * labels and the person, bag, map and more panels, then render() drives each frame. All panels
 * share one attributes JSONObject loaded by the file helper. render reads it into int fields,
 * advances the clock with minute, hour, day and year carry, clamps stats to skill-based caps,
 * handles zero health and negative stats, and writes results back to the JSON. The tab id chooses
 * what the panels draw, and state is saved periodically and on pause. The caller must set
 * fileHelper and ui before show(), which dereferences both.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import org.json.JSONException;
import org.json.JSONObject;

public class GameScreen implements Screen {
	MyGame game;
	Stage stage;
	/**
	 * Release trackers, indexed by an actor's z-index rather than by the actor and created lazily
	 * in render; an actor whose z-index is at or beyond the array length would throw.
	 */
	input[] input;//用来查看是否有buttonup
	Actor checkedButton;
	boolean isButtonCheck;
	/**
	 * Selected tab: 0 person, 1 bag, 2 map, 3 more, as set by the button handlers in render;
	 * show() starts on 2.
	 */
	int id;
	ui ui;
	Label moneyLabel,lifeLabel;
	more more;
	file fileHelper;
	JSONObject attributes;
	bag bagPanel;
	sound sound;
	map map;
	Button bagButton, mapButton, moreButton, personButton;
	person person;
	Label personLabel,bagLabel,mapLabel,moreLabel;
	Label dayLabel, nameLabel,ageLabel,hourLabel,hungeLabel,waterLabel,energyLabel,seasonLabel;
	Image topImage, yelow,yellow1,yellow2;
	/**
	 * minutes_cha and hours_cha first hold the minute and hour read before the rollover, so render
	 * can work out how many hours the carry added.
	 */
	int age,life,money,day,hour,minute,year,minutes_cha,hours_cha;
	int hunge,water,energy;//饱食、水量、精力
	Weather Weather;
	prison prison;
	MainActivity MainActivity;
	Label textLabel_4399;
	int temperature;
	String season,weather;
	fight fight;
	popup popup;//提示弹窗
	NPCInteraction NPCInteraction;//npc交互
	skills skills;
	tips tips;
	mission mission;
	/**
	 * Stores only the game and activity; fileHelper and ui are not assigned here and must be set
	 * before show(), whose first call is fileHelper.log.
	 */
	public GameScreen(MyGame _game, MainActivity _mainActivity) {
		this.game = _game;
		MainActivity = _mainActivity;
		
	}
	/**
	 * render() only clears the screen until show() sets this, so no frame touches the panels
	 * before they exist.
	 */
	boolean loading=false;
	@Override
	public void show() {
		fileHelper.log("gameshow", "");
		// The stage uses ui.w by ui.h as its virtual size, stretched to the window, so every
		// position below is in those units.
		stage = new Stage(new StretchViewport(ui.w, ui.h));
		fileHelper.log("stage", "");
		Gdx.input.setInputProcessor(stage);
		sound=new sound();
		map=new map();
		more=new more();
		map.fileHelper=fileHelper;
		map.ui=ui;
		person=new person();
		person.f=fileHelper;
		person.ui=ui;

		bagPanel=new bag();
		bagPanel.fileHolder=fileHelper;
		bagPanel.ui=ui;
		fight=new fight(ui,fileHelper);
		map.fight=fight;
		attributes = fileHelper.getAttributes();
		fileHelper.log("show2", "");
		fileHelper.log("", "show2.1");

		personButton = new Button(ui.bt1,
				ui.bt2);
		fileHelper.log("", "show2.2");
		personLabel = new Label("角色", ui.style);
		// Each tab button is 3/16 of the width, its height is half that, and the gaps are w/20;
		// for a width of 800 that gives 150 by 75 buttons at x 40, 230, 420 and 610, ending at 760
		// and leaving the same 40 at the right. The y equals the button height, so one button
		// height stays free below the row.
		personButton.setWidth(ui.w / 4 * 3 / 4);
		personButton.setHeight(personButton.getWidth() / 2);
		fileHelper.log("", "show2.3");
		personLabel.setFontScale(ui.fontScale(1f));
		fileHelper.log("", "show2.4");
		personButton.add(personLabel);
		fileHelper.log("", "show2.5");
		personButton.setPosition(ui.w / 5 / 4,
				personButton.getHeight());
		fileHelper.log("", "show3");
		bagButton = new Button(ui.bt1,
				ui.bt2);
		bagLabel = new Label("背包", ui.style);
		bagButton.setWidth(ui.w / 4 * 3 / 4);
		bagButton.setHeight(bagButton.getWidth() / 2);
		bagLabel.setFontScale(ui.fontScale(1f));
		bagButton.add(bagLabel);
		bagButton.setPosition(personButton.getX()
				+ personButton.getWidth() + ui.w / 5 / 4,
				bagButton.getHeight());
		fileHelper.log("", "show4");
		mapButton = new Button(ui.bt1,
				ui.bt2);
		mapLabel = new Label("地图", ui.style);
		mapButton.setWidth(ui.w / 4 * 3 / 4);
		mapButton.setHeight(mapButton.getWidth() / 2);
		mapLabel.setFontScale(ui.fontScale(1f));
		mapButton.add(mapLabel);
		mapButton.setPosition(bagButton.getX()
				+ bagButton.getWidth() + ui.w / 5 / 4,
				mapButton.getHeight());
		fileHelper.log("", "show5");
		moreButton = new Button(ui.bt1,
				ui.bt2);
		moreLabel = new Label("更多", ui.style);
		moreButton.setWidth(ui.w / 4 * 3 / 4);
		moreButton.setHeight(moreButton.getWidth() / 2);
		moreLabel.setFontScale(ui.fontScale(1f));
		moreButton.add(moreLabel);
		moreButton.setPosition(mapButton.getX()
				+ mapButton.getWidth() + ui.w / 5 / 4,
				moreButton.getHeight());

		topImage = new Image(new Texture(Gdx.files.internal("kuang.png")));
		topImage.setSize(ui.w,
				ui.h / 4);
		topImage.setPosition(0, ui.h - topImage.getHeight());

		fileHelper.log("", "show6");
		yelow = new Image(ui.yelow);
		yelow.setSize(ui.w, ui.h);
		yelow.setPosition(0, 0);

		fileHelper.log("", "show7");
		// The status frame spans 95% of the width and a quarter of the height less a w/40 margin,
		// centred horizontally and hung w/40 below the top edge.
		topImage = new Image(ui.kuangTexture);
		topImage.setSize(ui.w * 0.95f,
				ui.h / 4 - ui.w / 100 * 5 / 2);
		topImage.setPosition(
				ui.w / 2 - topImage.getWidth() / 2,
				ui.h - topImage.getHeight() - ui.w
						/ 100 * 5 / 2);

		nameLabel = new Label("名称:", ui.style);
		// The font is scaled so a cap height is about a ninth of the frame height; labels then sit
		// at two, four, six and eight label heights below the frame top, in columns at 10 units,
		// one third and 0.7 of the frame width.
		nameLabel.setFontScale(topImage.getHeight() / 9
				/ ui.font.getCapHeight() * 0.95f);

		nameLabel.setPosition(topImage.getX() + 10,
				topImage.getY() + topImage.getHeight() - nameLabel.getPrefHeight() * 2);
		nameLabel.setAlignment(Align.bottomLeft, Align.left);

		ageLabel = new Label("年龄:", ui.style);
		ageLabel.setFontScale(nameLabel.getFontScaleX());
		ageLabel.setPosition(topImage.getX() + 10,
				topImage.getY() + topImage.getHeight() - nameLabel.getPrefHeight() * 4);
		ageLabel.setAlignment(Align.bottomLeft, Align.left);

		lifeLabel = new Label("健康:", ui.style);
		lifeLabel.setFontScale(topImage.getHeight() / 9
				/ ui.font.getCapHeight() * 0.95f);
		lifeLabel.setPosition(topImage.getX() + 10,
				topImage.getY() + topImage.getHeight() - nameLabel.getPrefHeight() * 6);
		lifeLabel.setAlignment(Align.bottomLeft, Align.left);

		moneyLabel = new Label("金钱:", ui.style);
		moneyLabel.setFontScale(nameLabel.getFontScaleX());
		moneyLabel.setPosition(topImage.getX() + 10,
				topImage.getY() + topImage.getHeight() - nameLabel.getPrefHeight() * 8);
		moneyLabel.setAlignment(Align.bottomLeft, Align.left);

		dayLabel = new Label("第0年1天", ui.style);
		dayLabel.setFontScale(nameLabel.getFontScaleX());
		dayLabel.setPosition(nameLabel.getX() + topImage.getWidth()/3,
				topImage.getY() + topImage.getHeight() - nameLabel.getPrefHeight() * 2);
		dayLabel.setAlignment(Align.bottomLeft, Align.left);

		hourLabel = new Label("8:00", ui.style);
		hourLabel.setFontScale(nameLabel.getFontScaleX()*2);
		// Double scale, centred under the day label by shifting half the difference of the two
		// preferred widths.
		hourLabel.setPosition(nameLabel.getX() + topImage.getWidth()/3+dayLabel.getPrefWidth()/2-hourLabel.getPrefWidth()/2,
				topImage.getY() + topImage.getHeight() - nameLabel.getPrefHeight() * 7);
		hourLabel.setAlignment(Align.bottomLeft, Align.left);

		hungeLabel = new Label("饱食:", ui.style);
		hungeLabel.setFontScale(nameLabel.getFontScaleX());
		hungeLabel.setPosition(nameLabel.getX() + topImage.getWidth() * 0.7f,
				topImage.getY() + topImage.getHeight() - nameLabel.getPrefHeight() * 2);
		hungeLabel.setAlignment(Align.bottomLeft, Align.left);

		waterLabel = new Label("水量:", ui.style);
		waterLabel.setFontScale(nameLabel.getFontScaleX());
		waterLabel.setPosition(nameLabel.getX() + topImage.getWidth() * 0.7f,
				topImage.getY() + topImage.getHeight() - nameLabel.getPrefHeight() * 4);
		waterLabel.setAlignment(Align.bottomLeft, Align.left);

		energyLabel = new Label("精力:", ui.style);
		energyLabel.setFontScale(nameLabel.getFontScaleX());
		energyLabel.setPosition(nameLabel.getX() + topImage.getWidth() * 0.7f,
				topImage.getY() + topImage.getHeight() - nameLabel.getPrefHeight() * 6);
		energyLabel.setAlignment(Align.bottomLeft, Align.left);


		// If 名称 is missing, the JSONException is swallowed and the label keeps its placeholder
		// text.
		try {

			nameLabel.setText("[名称]:"
					+ attributes.get("名称"));
		} catch (JSONException e) {
		}

		seasonLabel = new Label("春 小雨 38℃", ui.style);
		seasonLabel.setFontScale(nameLabel.getFontScaleX());
		seasonLabel.setPosition(nameLabel.getX() + topImage.getWidth()/3,
				topImage.getY() + topImage.getHeight() - nameLabel.getPrefHeight() * 4);
		seasonLabel.setAlignment(Align.bottomLeft, Align.left);

		textLabel_4399 = new Label(" ", ui.style);
		textLabel_4399.setAlignment(Align.bottomLeft, Align.left);
		textLabel_4399.setFontScale(ui.fontScale(0.5f));
		// Centred horizontally and placed midway between the screen bottom and the bottom of the
		// tab row.
		textLabel_4399.setPosition(
				ui.w / 2 - textLabel_4399.getPrefWidth() / 2,
				personButton.getY() / 2
						- textLabel_4399.getPrefHeight() / 2);

		// Add order sets z order: the full-screen background first, then the panels, then the
		// frame, buttons and labels above them. render relies on these z-indices for button
		// tracking and cover checks.
		stage.addActor(yelow);

		fileHelper.log("", "show8");
		map.add(stage,bagPanel.things);
		fileHelper.log("mapadd", "");
		person.add(stage);
		fileHelper.log("personadd", "");

		bagPanel.add(stage);
		fileHelper.log("bagadd", "");
		more.add(stage,ui);
		stage.addActor(topImage);
		stage.addActor(personButton);
		stage.addActor(bagButton);
		stage.addActor(mapButton);
		stage.addActor(moreButton);
		stage.addActor(nameLabel);
		stage.addActor(ageLabel);
		stage.addActor(lifeLabel);
		stage.addActor(moneyLabel);
		stage.addActor(dayLabel);
		stage.addActor(seasonLabel);
		stage.addActor(hourLabel);
		stage.addActor(hungeLabel);
		stage.addActor(waterLabel);
		stage.addActor(energyLabel);
		stage.addActor(textLabel_4399);


		// The first tab shown is the map.
		id = 2;
		popup=new popup(stage,ui);
		tips=new tips(stage,ui);

		person.refreshView(id, attributes);

		loading=true;
		Weather=new Weather();

		// A missing 天 key leaves day at its earlier value (zero on the first show) before the
		// season is derived from it.
		try {
			day=attributes.getInt("天");
		} catch (JSONException e) {
		}
		season=Weather.getJiJie(day);
		weather=Weather.GetWheather();
		temperature=Weather.GetTemperature();
		//create input[] array
		input =new input[10086];
		fileHelper.log("mission", "new1");
		mission=new mission(stage,ui);
		fileHelper.log("mission", "new2");
		skills=new skills(stage,ui,map.things);
		NPCInteraction = new NPCInteraction(popup,tips);
	}

	@Override
	public void render(float delta) {
		if (loading) {
			Gdx.gl.glClearColor(1, 1, 1, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			// Mission, skill and NPC logic run before attributes are read below, so any changes
			// they make to the JSON appear in this frame's labels and checks.
			mission.carryOut(map,person,bagPanel,attributes,stage,fight, map.things,this);
			skills.carryOut(this);

			NPCInteraction.carryOut(this);//NPC交互

			//检测UI遮挡，检测是否进行了ButtonUp操作
			isButtonCheck=false;


			// Only actors whose class is exactly bagButton's are checked, since getClass equality
			// excludes subclasses; when several report a release, checkedButton ends as the one
			// latest in z order.
			for(Actor actor:stage.getActors()) {//查看是否有点击事件
				int i=actor.getZIndex();//actor的Z轴
				if(actor.getClass()==bagButton.getClass())//如果是button
				{
					if(input[i] ==null)input[i] =new input();//没有初始化需要初始化
					if(input[i].isChecked(actor))//用来检查buttonup
					{
						isButtonCheck=true;//可以检测到
						checkedButton=actor;
					}
				}
			}
			if(isButtonCheck)//可以检测到点击
			{
				//以最后一个遮挡之后是否还有未遮挡的UI决定是否播放音效
				boolean playSound=false;
				// Each actor's cover result overwrites the flag only when it is 0 or 1, so the
				// last actor in z order returning 0 or 1 decides; results 1, 0, 2 give playSound
				// true.
				for(Actor actor:stage.getActors()) {
					if(ui.isOver(actor,checkedButton)==0)//没有遮挡
					{
						playSound=true;
					}
					else if(ui.isOver(actor,checkedButton)==1)playSound=false;//被遮挡
				}
				if(playSound)sound.buttonSound.play();
			}

			// prison starts null, so this block runs on the first loaded frame only. With a
			// positive 监禁时间, the frame and labels are removed and re-added above the prison
			// actors, while the tab buttons stay below them; a missing key skips the add, but
			// prison.draw still runs every frame.
			if(prison ==null)
			{
				prison = new prison(ui, popup,this);
				try {
					if(attributes.getInt("监禁时间")>0)
					{
						prison.add(stage);
						topImage.remove();
						nameLabel.remove();
						ageLabel.remove();
						lifeLabel.remove();
						moneyLabel.remove();
						dayLabel.remove();
						seasonLabel.remove();
						hourLabel.remove();
						hungeLabel.remove();
						waterLabel.remove();
						energyLabel.remove();
						stage.addActor(topImage);//处于所有物品的之上了
						stage.addActor(nameLabel);
						stage.addActor(ageLabel);
						stage.addActor(lifeLabel);
						stage.addActor(moneyLabel);
						stage.addActor(dayLabel);
						stage.addActor(seasonLabel);
						stage.addActor(hourLabel);
						stage.addActor(hungeLabel);
						stage.addActor(waterLabel);
						stage.addActor(energyLabel);
					}
				} catch (JSONException e) {
				}
			}
			prison.draw(attributes);



			more.draw(id,ui,MainActivity,attributes);
			// A missing key throws at its read and skips every later read, so those fields keep
			// last frame's values.
			try {
				age = attributes.getInt("年龄");
				life = attributes.getInt("健康");
				money = attributes.getInt("金钱");
				day = attributes.getInt("天");
				year = attributes.getInt("年");
				hour = attributes.getInt("时");
				minute = attributes.getInt("分");
				hunge = attributes.getInt("饱食");
				water = attributes.getInt("水量");
				energy = attributes.getInt("精力");
				temperature = attributes.getInt("温度");
				season = attributes.get("季节").toString();
				weather = attributes.get("天气").toString();
			} catch (JSONException e) {
			}

			minutes_cha=minute;
			hours_cha=hour;
			// Labels show the values as read, before the carry below, so minute 75 at hour 8 shows
			// as 8:75 until the next frame reads the carried value.
			ageLabel.setText("[年龄]:" + age);
			lifeLabel.setText("[健康]:" + life);
			moneyLabel.setText("[金钱]:" + money);
			dayLabel.setText("第 "+year+" 年"+day + " 天");

			hungeLabel.setText("[饱食]:"+hunge);
			waterLabel.setText("[水量]:"+water);
			energyLabel.setText("[精力]:"+energy);

			// Season is recomputed from day on every loaded frame and written back, replacing the
			// value read from 季节.
			season=Weather.getJiJie(day);
			try {
				attributes.put("季节",season );
			} catch (JSONException e) {
			}
			seasonLabel.setText(season + "  " + weather + "  " + temperature + "℃");
			// Minutes below 10 get a leading zero: hour 8, minute 5 shows as 8:05.
			if(minute<10)hourLabel.setText(hour + ":0" + minute);
			else hourLabel.setText(hour + ":" + minute);

			// Minutes carry into hours one step at a time, each written back; 8:130 loops twice to
			// reach 10:10, re-rolling temperature and weather on each pass. The story check reads
			// 天 before any day carry this frame, so it fires when the hour becomes 8 on day 3.
			while(minute >= 60) {
				try {
					attributes.put("分", minute -= 60);
					attributes.put("时", ++hour);
					if(attributes.getInt("天")==3&&attributes.getInt("时")==8){map.story.add(stage,1);}

					temperature=Weather.GetTemperature();
					weather=Weather.GetWheather();

					try {
						attributes.put("温度", temperature);
					} catch (JSONException e) {
					}
					attributes.put("天气",weather);
				} catch (JSONException e) {
				}
			}
			// Hour carry re-rolls weather but not temperature; hour 25 becomes 1 on the next day.
			while(hour >= 24) {
				try {
					attributes.put("时", hour -= 24);
					attributes.put("天", ++day);

					weather=Weather.GetWheather();
					attributes.put("天气",weather);
				} catch (JSONException e) {
				}
			}
			// Day 365 wraps to day 0 of the next year, and 年龄 is incremented from the JSON, not
			// from the age field.
			while(day >= 365) {
				try {
					attributes.put("天", day -= 365);
					attributes.put("年", ++year);
					attributes.put("年龄",attributes.getInt("年龄")+1);
				} catch (JSONException e) {
				}
			}
			String tip = "";


			// Caps change only the JSON; the int fields keep the read values until the next frame,
			// and the messages collect in tip.
			if (life > 100)///如果健康值>100，重置为100
			{
				try {
					attributes.put("健康",100);
					tip+="你的健康已达上限";
				} catch (JSONException e) {
				}
			}


			//能够容纳的最大饱食值
			int bonus;
			int maxHunge = 100;
			try {
				// Skill bonus is the level divided by 100 with integer division, times 10, capped
				// at 100: level 250 gives 20, 99 gives 0, 1200 gives 100. A missing skill resets
				// the cap to 100.
				bonus=skills.skillsJSONObject.getJSONObject("生活技能").getInt("大胃王") / 100 *10;
				if(bonus>100)bonus=100;
				maxHunge += bonus;//有该技能再加上
			} catch (JSONException e) {
				maxHunge = 100;
				e.printStackTrace();
			}


			// A stat within its cap flushes the messages gathered so far as one tip, and a stat
			// over its cap appends its own; hunger and water over their caps with energy under
			// gives one tip with both lines.
			if (hunge > maxHunge)///超过饱食上限提示
			{
				try {
					attributes.put("饱食", maxHunge);
					tip+="\n你的饱食已达上限";
				} catch (JSONException e) {
				}
			}
			else if(tip!=""){ tips.add(tip); tip=""; }


			//能够容纳的最大水量值
			int maxWater = 100;
			try {
				bonus=skills.skillsJSONObject.getJSONObject("生活技能").getInt("沙漠骆驼") / 100 *10;
				if(bonus>100)bonus=100;
				maxWater += bonus;//有该技能再加上
			} catch (JSONException e) {
				maxWater = 100;
				e.printStackTrace();
			}

			if (water > maxWater)///超过水量上限提示
			{
				try {
					attributes.put("水量", maxWater);
					tip+="\n你的水量已达上限";
				} catch (JSONException e) {
				}
			}
			else if(tip!=""){ tips.add(tip); tip=""; }


			//能够容纳的最大精力值
			int maxEnergy = 100;
			// Energy takes two bonuses, so its cap can reach 300; a missing first skill sets 100,
			// but a missing second keeps the first bonus.
			try {
				bonus=skills.skillsJSONObject.getJSONObject("生活技能").getInt("酒量惊人") / 100 *10;
				if(bonus>100)bonus=100;
				maxEnergy += bonus;//有该技能再加上
			} catch (JSONException e) {
				maxEnergy = 100;
				e.printStackTrace();
			}
			try {
				bonus=skills.skillsJSONObject.getJSONObject("生活技能").getInt("冥想") / 100 *10;
				if(bonus>100)bonus=100;
				maxEnergy += bonus;//有该技能再加上
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Either branch sends whatever tip holds, so no cap message carries into the next
			// frame.
			if (energy > maxEnergy)///超過精力上限提示
			{
				try {
					attributes.put("精力", maxEnergy);
					tip+="\n你的精力已达上限";
					tips.add(tip);
				} catch (JSONException e) {
				}
			}
			else if(tip!="") tips.add(tip);


			// Zero health restores 80 and, for each of four attributes at 5 or more, subtracts a
			// random 0 to 3 with both ends inclusive, so a stat at 5 never drops below 2. Map
			// views are cleared, the player is moved to the hospital, and the map is drawn here as
			// well as below.
			if (life <= 0) {///健康值耗尽，送往医院
				try {
					attributes.put("健康",80);

					popup.remove();
					popup.set标题("医院");
					String s="";
					if(attributes.getInt("体质")>=5)
					{
						int n=MathUtils.random(0,3);
						attributes.put("体质",attributes.getInt("体质")-n);
						s+="\n体质-"+n;
					}
					if(attributes.getInt("力量")>=5)
					{
						int n=MathUtils.random(0,3);
						attributes.put("力量",attributes.getInt("力量")-n);
						s+="\n力量-"+n;
					}
					if(attributes.getInt("敏捷")>=5)
					{
						int n=MathUtils.random(0,3);
						attributes.put("敏捷",attributes.getInt("敏捷")-n);
						s+="\n敏捷-"+n;
					}
					if(attributes.getInt("格斗")>=5)
					{
						int n=MathUtils.random(0,3);
						attributes.put("格斗",attributes.getInt("格斗")-n);
						s+="\n格斗-"+n;
					}
					popup.set内容("一位好心人看到了晕倒的你，将你送到了医院。健康值恢复80，身体属性下降\n"+s);
					popup.L[1].setText("确定");

					popup.add();
					map.thingRemove();
					map.popup.remove();
					map.homes.removeView();

					popup.b[1].addListener(new ClickListener(){
						@Override
						public void clicked(InputEvent inputEvent, float x, float y) {
							popup.remove();

						}
					});

					map.goToHospital(attributes);
					map.refreshNPC(0, 0);
					map.refresh();
				} catch (JSONException e) {
				}
				map.draw(id, attributes,stage, this);
			}
			//低于0的提示重新计算
			tip = "";
			// Negative stats are added to 健康 and reset to 0: hunger -15 with health 60 leaves 45.
			// Each write reads 健康 fresh from the JSON, so the three deductions stack on any
			// earlier change this frame.
			if (hunge < 0) {///饱食低于0提示
				try {
					attributes.put("健康",attributes.getInt("健康") + hunge);
					attributes.put("饱食", 0);
					tip+= "你的饱食低于0，恢复为0,扣除健康值";
				} catch (JSONException e) {
				}
			}

			if (water < 0) {///水量低于0提示
				try {
					attributes.put("健康",attributes.getInt("健康") + water);
					attributes.put("水量", 0);
					tip+= "\n你的水量低于0，恢复为0,扣除健康值";
				} catch (JSONException e) {
				}
			}
			else if(tip!=""){ tips.add(tip); tip=""; }


			if (energy < 0) {///精力低于0提示
				try {
					attributes.put("健康",attributes.getInt("健康") + energy);
					attributes.put("精力", 0);
					tip+="\n你的精力低于0，恢复为0,扣除健康值";
					tips.add(tip);
				} catch (JSONException e) {
				}
			}
			else if(tip!="") tips.add(tip);


			// The stage acts and draws before the tab checks, so a tab click seen now changes id
			// for the panel draws later in this same frame.
			stage.act();
			stage.draw();

			//点击人物界面按钮
			if (personButton.isChecked())
			{
				// Leaving the more tab (id 3) for person, bag or map raises the bag panel's 刷新
				// flag; if several buttons are checked in one frame, the last check processed sets
				// id.
				if (id == 3)
					bagPanel.刷新 = true;
				personButton.setChecked(false);
				id = 0;
				person.refreshView(id, attributes);
			}
			if (bagButton.isChecked())
			{

				bagButton.setChecked(false);
				if (id == 3)
					bagPanel.刷新 = true;
				id = 1;
				person.refreshView(id, attributes);
			}
			if (mapButton.isChecked())
			{
				if (id == 3)
					bagPanel.刷新 = true;
				mapButton.setChecked(false);
				id = 2;
				person.refreshView(id, attributes);
			}

			if (moreButton.isChecked())
			{
				moreButton.setChecked(false);
				id = 3;
				person.refreshView(id, attributes);
			}
			// Every panel is drawn each frame with the current id and the shared attributes.
			map.draw(id, attributes, stage,this);
			person.draw(id, attributes,this, map.things);
			bagPanel.draw(id,attributes,this);


			// These count the hours added by the minute rollover this frame. A wrap past midnight
			// gives a negative difference, which counts from the start of the new day.
			minutes_cha= minute-minutes_cha;
			if(minutes_cha<0)minutes_cha=0;
			hours_cha= hour -hours_cha;
			// Hour 23 with minute 130 carries to 1:10, so 1 - 23 = -22, and adding 24 gives the
			// two hours added.
			if(hours_cha<0)hours_cha+=24;
			try {
				// The 感冒 entry's 执行时间 advances by the hours passed and is stored back as a string;
				// a missing entry is skipped.
				json.set(map.illness.illnessJSONObject,"感冒","执行时间",""+(map.illness.illnessJSONObject.getJSONObject("感冒").getInt("执行时间")+ hours_cha));
			} catch (JSONException e) {
			}

			// Saves the same set as pause() whenever fileHelper.timer(20) returns true.
			if(fileHelper.timer(20))
			{
				fileHelper.keep("attributes.json", attributes.toString());
				map.illness.keep();
				map.story.keep();
				map.homes.keep();
				mission.keep();
				skills.keep();
			}
			popup.draw();
			tips.draw();
			// Discarding from the bag refreshes the map, and items gained on the map raise the
			// bag's 刷新 flag; both trigger flags are cleared after one use.
			if(bagPanel.丢弃){//丢弃物品
				map.refresh();
				bagPanel.丢弃 = false;}
			if (map.背包刷新) {//获得物品
				map. 背包刷新 = false;
				bagPanel.刷新 = true;
			}
		} else {
			Gdx.gl.glClearColor(2, 2, 2, 2); // 白色
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		}
	}
	@Override
	public void resize(int width, int height) {
	}
	@Override
	public void pause() {
		// Persists the attributes JSON and the illness, story, homes, mission and skills state.
		fileHelper.keep("attributes.json", attributes.toString());
		map.illness.keep();
		map.story.keep();
		map.homes.keep();
		mission.keep();
		skills.keep();
	}
	@Override
	public void resume() {
		// Reloads attributes from the file helper; render passes the field to the panels on each
		// call, so they get the new object from the next frame.
		attributes = fileHelper.getAttributes();
	}
	@Override
	public void hide() {
	}
	@Override
	public void dispose() {
	}
	
}
