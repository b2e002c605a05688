/*
 * Picks a season from a day count, a temperature range for that season, and a weather that turns
 * to snow at 0 or below.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.math.MathUtils;

public class Weather {
	int temperature;
	String jiJie;
	public String getJiJie(int t){
		// Integer division: t=100 gives 1 (春), 300 gives 3 (秋), 400 gives 4 (冬).
		if (t/92<=1) {jiJie="春";}
		else {if (t/92<=2) {jiJie="夏";} else {if (t/92<=3) {jiJie="秋";} else {jiJie="冬";}}}
		return jiJie;
	}
	public int GetTemperature(){
		// getJiJie must run first, since jiJie starts null.
		if (jiJie.equalsIgnoreCase("春")){temperature=MathUtils.random(5,20);}
		else if (jiJie.equalsIgnoreCase("夏")){temperature=MathUtils.random(20,35);}
		else if (jiJie.equalsIgnoreCase("秋")){temperature=MathUtils.random(5,20);}
		else{temperature=MathUtils.random(-10,10);}
		return temperature;
	}
	public String GetWheather(){
		int y=MathUtils.random(0,3);
		if (y==0) {return "晴";}
		else {
			if (y==1) {return "多云";}
			else {
				if (y==2){
					if (temperature<=0) return "小雪";
					else return "小雨";
				}
				else{
					if (temperature<=0) return "大雪";
					else return "大雨";
				}
			}
		}
	}
}
