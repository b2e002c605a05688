/*
 * Detects taps on screen rectangles in y-up coordinates; isChecked keeps per-instance state so
 * that a tap counts only when it starts and ends inside the region.
 */
package com.ralbetix.sjy2.m4399;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class input {
    int x ;
    int y ;
    boolean pressedInside=false;
    /**
     * Must be polled every frame: the press is latched on the touch frame, and the region is
     * rechecked on the first frame without a touch.
     */
    public boolean isChecked(float minX,float maxX,float minY,float maxY){
        if(Gdx.input.justTouched()&&Pressed(minX , maxX , minY ,maxY)){
            pressedInside = true;
        }
        if(!Gdx.input.isTouched()&&pressedInside){
            pressedInside = false;
            return Pressed(minX , maxX , minY ,maxY);
        }
        return false;
    }
    public boolean isChecked(Actor actor){return isChecked(actor.getX() ,actor.getX()+actor.getWidth() ,actor.getY() ,actor.getY()+actor.getHeight() );}
    public static int getX(){
        return Gdx.input.getX();
    }
    public static int getY(){
        // Flips y to bottom-up: height 800 and touch y 100 give 700.
        return Math.abs(Gdx.input.getY()-Gdx.graphics.getHeight());
    }
    public static boolean Pressed(float minX,float maxX,float minY,float maxY){return getX()>minX&&getX() <maxX&& getY()>minY && getY()<maxY? true:false;}
    public static boolean Pressed(Actor actor){return Pressed(actor.getX() ,actor.getX()+actor.getWidth() ,actor.getY() ,actor.getY()+actor.getHeight() );}
}
