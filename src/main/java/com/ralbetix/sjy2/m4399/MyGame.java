/*
 * Builds the game's screens and the shared ui and file objects in create, hands the same instances
 * to MyGdxGame and GameScreen, then shows MyGdxGame first.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

public class MyGame extends Game {

	MyGame(MainActivity mainActivity){
		this.MainActivity = mainActivity;
	}

	MainActivity MainActivity;

	MyGdxGame GameMain;
	GameScreen GameScreen;
	Screen loadingScreen;
	Screen storyScreen;

	ui ui;
	file file;

	@Override
	public void create () {
		GameMain = new MyGdxGame(this,MainActivity);

		storyScreen = new storyScreen(this);
		GameScreen = new GameScreen(this,MainActivity);

		ui = new ui();
		file = new file();

		this.GameMain.gameUi=ui;
		this.GameMain.saveFile=file;
		this.GameScreen.ui=ui;
		GameScreen.fileHelper=file;

		this.setScreen(GameMain);
	}


}
