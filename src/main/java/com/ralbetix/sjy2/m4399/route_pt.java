/*
 * Holds one route point as a pair of integer map coordinates.
 */
package com.ralbetix.sjy2.m4399;

public class route_pt {//路线点
    int x;
    int y;
    route_pt(int x,int y){
        this.x=x;
        this.y=y;
    }
}
