/*
 * Runs the game's main menu as a libGDX Screen. show() builds a stage holding a background, a
 * logo, four stacked text buttons and three square icon buttons, all sized from gameUi. Each
 * frame, render() draws the stage and then polls each button's checked state, clearing it before
 * acting. The actions are: pick the story or game screen from the saved name, show the about view
 * through the activity, open web pages with an Android view intent, fetch a remote page to compare
 * versions, or confirm and delete local save files. The shared popup and tips overlays carry the
 * messages.
 */
package com.ralbetix.sjy2.m4399;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class MyGdxGame implements Screen {
	file saveFile;
	Stage stage;
	MainActivity MainActivity;
	int counter;
	MyGame game;
	Texture logo;
	Image bjImage,logoImage;
	SpriteBatch batch;
	Button play,help,about,end,updateButton,historyUpdateButton,noticeButton;
	Label playLabel,helpLabel,aboutLabel,endLabel,vLabel;
	Texture backgroundTexture;
	float screenWidth,screenHeight;
	popup popup;
	tips tips;
	input input;
	ui gameUi;

	public MyGdxGame(MyGame game,MainActivity activity) {
		this.game=game;
		this.MainActivity=activity;
	}

	@Override
	public void show() {
		screenWidth=gameUi.w;screenHeight=gameUi.h;
		input=new input();
		backgroundTexture=new Texture(Gdx.files.internal("bj.png"));
		logo=new Texture(Gdx.files.internal("logo.png"));
		stage=new Stage(new StretchViewport(Gdx.graphics.getWidth(),Gdx.graphics.getHeight()));
		// Clicks only reach the buttons, and so set the checked flags that render() polls, because
		// the stage is the input processor.
		Gdx.input.setInputProcessor(stage);
		logoImage=new Image(logo);
		// Logo is 4/10 of the width wide and 1/10 of it tall, with its top one logo height below
		// the screen top; at width 1000 and height 1800 that is 400x100 placed at y 1600.
		logoImage.setSize(screenWidth/10*4,screenWidth/10);
		logoImage.setPosition(screenWidth/2-logoImage.getWidth()/2,screenHeight-logoImage.getHeight()*2);
		play=new Button(gameUi.bt1,gameUi.bt2);
		// Integer division happens before the +10: a 1080-pixel-wide screen gives 540 wide and
		// 540/4+10 = 145 tall.
		play.setSize(Gdx.graphics.getWidth()/2,Gdx.graphics.getWidth()/2/4+10);
		// The buttons sit 1.5, 3, 4.5 and 6 button heights below the logo's bottom, so each gap is
		// half a button height.
		play.setPosition(screenWidth/2-play.getWidth()/2,logoImage.getY()-play.getHeight()*1.5f);
		playLabel=new Label("开始游戏",gameUi.style);
		// Every label is scaled from the play button and label, which share size and text length
		// with the others.
		playLabel.setFontScale(scale1(play,playLabel));
		play.add(playLabel);
		help=new Button(gameUi.bt1,gameUi.bt2);
		help.setSize(Gdx.graphics.getWidth()/2,Gdx.graphics.getWidth()/2/4+10);
		help.setPosition(screenWidth/2-help.getWidth()/2,logoImage.getY()-play.getHeight()*3);
		helpLabel=new Label("游戏帮助",gameUi.style);
		helpLabel.setFontScale(scale1(play,playLabel));
		help.add(helpLabel);
		about=new Button(gameUi.bt1,gameUi.bt2);
		about.setSize(Gdx.graphics.getWidth()/2,Gdx.graphics.getWidth()/2/4+10);
		about.setPosition(screenWidth/2-help.getWidth()/2,logoImage.getY()-play.getHeight()*4.5f);
		aboutLabel=new Label("关于游戏",gameUi.style);
		aboutLabel.setFontScale(scale1(play,playLabel));
		about.add(aboutLabel);
		end=new Button(gameUi.bt1,gameUi.bt2);
		end.setSize(Gdx.graphics.getWidth()/2,Gdx.graphics.getWidth()/2/4+10);
		end.setPosition(screenWidth/2-play.getWidth()/2,logoImage.getY()-play.getHeight()*6);
		endLabel=new Label("清除存档",gameUi.style);
		endLabel.setFontScale(scale1(play,playLabel));
		end.add(endLabel);
		bjImage=new Image(backgroundTexture);
		bjImage.setSize(screenWidth,screenHeight);
		// update() compares this text, ignoring case, with the fetched version string, so both
		// must use the same format.
		vLabel=new Label("v1.1.5",gameUi.style);
		vLabel.setFontScale(gameUi.fontScale(1));
		vLabel.setPosition(50,end.getY()-vLabel.getPrefHeight()*2);
		// The three icons are squares of button height with their left edges 3.5, 2.5 and 1.5
		// widths from the right, so they touch and end half a width short of the edge.
		updateButton=new Button(new TextureRegionDrawable(new Texture(Gdx.files.internal("update.png"))));
		updateButton.setSize(play.getHeight(),play.getHeight());
		updateButton.setPosition(gameUi.w-updateButton.getWidth()*3.5f,end.getY()-updateButton.getHeight());
		historyUpdateButton=new Button(new TextureRegionDrawable(new Texture(Gdx.files.internal("historyUpdate.png"))));
		historyUpdateButton.setSize(play.getHeight(),play.getHeight());
		historyUpdateButton.setPosition(gameUi.w-historyUpdateButton.getWidth()*2.5f,end.getY()-historyUpdateButton.getHeight());
		noticeButton=new Button(new TextureRegionDrawable(new Texture(Gdx.files.internal("notice.png"))));
		noticeButton.setSize(play.getHeight(),play.getHeight());
		noticeButton.setPosition(gameUi.w-noticeButton.getWidth()*1.5f,end.getY()-noticeButton.getHeight());
		// Adding order is drawing order, so the background goes first and stays behind everything.
		stage.addActor(bjImage);stage.addActor(logoImage);
		stage.addActor(play);stage.addActor(help);stage.addActor(about);stage.addActor(end);
		stage.addActor(vLabel);stage.addActor(updateButton);
		stage.addActor(historyUpdateButton);
		stage.addActor(noticeButton);
		// The tips and popup overlays are built on the finished stage and are drawn separately in
		// render().
		tips= new tips(stage,gameUi);popup= new popup(stage,gameUi);
	}
	/**
	 * Width per character divided by the font's cap height, times 0.7: a 500-wide button with a
	 * 4-character label and cap height 20 gives 500/4/20*0.7 = 4.375.
	 */
	public float scale1(Button Button,Label Label){
		return Button.getWidth()/Label.getText().toString().length()/gameUi.font.getCapHeight()*0.7f;
	}
	public static boolean isContainChinese(String str) {  
		// Matches one character in U+4E00 to U+9FA5; find() stops at the first hit.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");  
		Matcher m = p.matcher(str);  
		if (m.find()) {return true;}
		return false;
	}
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);
		stage.act();stage.draw();
		// If the last frame took 0.5 s or more, end stays checked and the confirmation is tried
		// again on the next frame.
		if (Gdx.graphics.getDeltaTime()<0.5f&&end.isChecked()){
			end.setChecked(false);popup.remove();
			popup.set标题("清空存档");
			popup.set内容("你确定要清空存档吗?\n清空存档后不可恢复!\n清档后请重新进入游戏。");
			popup.L[1].setText("确定");
			popup.L[2].setText("算了");
			popup.b[1].addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						// Deletes each direct child of local storage; libGDX delete() only removes
						// a directory when it is empty.
						FileHandle f=Gdx.files.local("/");
						if(f.isDirectory()) for(FileHandle rf: f.list()){
								rf.delete();
							}
						tips.add("已清除全部存档。\n请重新进入游戏。" );
						popup.remove();
					}
				});
			popup.b[2].addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						popup.remove();
					}
				});
			// The popup is shown only after its title, text, labels and listeners are set.
			popup.add();
		}
		if(about.isChecked()){
			about.setChecked(false);
			MainActivity.addAbout();
		}
		if(play.isChecked()){
			play.setChecked(false);
			try {
				// An empty saved name sends the player to the story screen and any other name to
				// the game screen; a JSONException leaves the menu as it is.
				if (saveFile.getAttributes().get("名称").toString().length()<1){
					game.setScreen(game.storyScreen);
				}
				else{
					game.setScreen(game.GameScreen);
				}
			} catch (JSONException e) {}
		}
		if(help.isChecked()){
			help.setChecked(false);
			Uri uri=Uri.parse("http://www.4399sj.com/cn/app/forums/thread.html?t=12995785&f=84203&m=1&q=101611");
			Intent i=new Intent(Intent.ACTION_VIEW,uri);
			MainActivity.startActivity(i);
		}
		// Drawn after the stage so the overlays sit on top of the buttons.
		tips.draw();popup.draw();
		// While held, an icon shrinks to 90%; it is resized every frame, so it returns to full
		// size on release.
		if(updateButton.isPressed()){
			updateButton.setSize(play.getHeight()*0.9f,play.getHeight()*0.9f);
		}
		else{
			updateButton.setSize(play.getHeight(),play.getHeight());
		}
		if(historyUpdateButton.isPressed()){
			historyUpdateButton.setSize(play.getHeight()*0.9f,play.getHeight()*0.9f);
		}
		else{
			historyUpdateButton.setSize(play.getHeight(),play.getHeight());
		}
		if(noticeButton.isPressed()){
			noticeButton.setSize(play.getHeight()*0.9f,play.getHeight()*0.9f);
		}
		else{
			noticeButton.setSize(play.getHeight(),play.getHeight());
		}
		if(updateButton.isChecked()){
			updateButton.setChecked(false);update();
		}
		if(historyUpdateButton.isChecked()){
			historyUpdateButton.setChecked(false);historyUpdate();
		}
		if(noticeButton.isChecked()){
			noticeButton.setChecked(false);notice();
		}
	}
	/**
	 * A failed fetch gives "", which yields "" from getString, so nothing is shown.
	 */
	public void update(){
		String v=getString(GetURL("https://sharechain.qq.com/ad0217cab6e03dc53f0e7041189bb86f"),"-最新版本-");
		if(v.length()==0)return;
		if(vLabel.getText().toString().equalsIgnoreCase(v)){
			popup.remove();
			tips.add("当前版本已是最新版。");
		}
		else{
			popup.remove();
			popup.set标题("版本更新:");
			popup.set内容("当前版本不是最新版，最新版本为:\n"+v+"\n请及时到4399游戏盒里进行更新");
			popup.L[1].setText("确定");
			popup.b[1].addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event,float x,float y){
						popup.remove();
					}
				});
			popup.add();
		}
	}
	public void historyUpdate(){
		Uri uri=Uri.parse("https://sharechain.qq.com/fff4d433a89abe47fc888781c6ff812e");
		Intent i=new Intent(Intent.ACTION_VIEW,uri);
		MainActivity.startActivity(i);
	}
	public void notice(){
		Uri uri=Uri.parse("https://sharechain.qq.com/959266d511c119541e5f070c13a607b4");
		Intent i=new Intent(Intent.ACTION_VIEW,uri);
		MainActivity.startActivity(i);
	}
	/**
	 * exp is a regular expression. This returns the text after its first match, up to the next
	 * match if there is one, or "" when exp does not occur.
	 */
	public static String getString(String source,String exp){
		String[] parts=source.split(exp);
		// Source "a-最新版本-v1-最新版本-b" splits into ["a","v1","b"] and gives "v1".
		return parts.length>1?parts[1]:"";
	}
	/**
	 * Sends a GET with a fixed User-Agent and joins the lines with no separators, so line breaks
	 * are lost. On an error the trace is printed and whatever text was read so far, possibly "",
	 * is returned.
	 */
	public static String GetURL(String strUrl) {
		URL url = null;
		String result = "";
		try {
			url = new URL(strUrl);
			//通过openConnection()来获取URLConnection对象，同时转型为HttpURLConnection  
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent",
									"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			InputStream in = conn.getInputStream();
			InputStreamReader reader = new InputStreamReader(in, "utf-8");
			BufferedReader bufReader = new BufferedReader(reader);
			String line = "";
			line = bufReader.readLine();
			while (line != null) {
				result += line;
				line = bufReader.readLine();
			}
			bufReader.close();
			reader.close();
			in.close();
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Layout is computed once in show(), so a resize leaves it unchanged.
	 */
	@Override
	public void resize(int width, int height) {}
	@Override
	public void pause() {}
	@Override
	public void resume() {}
	@Override
	public void hide() {}
	@Override
	public void dispose() {}
}
