/*
 * Turns horizontal drags on a BaseActivity into navigation. A rightward drag of more than 100
 * pixels, with less than 60 pixels of vertical drift, calls the activity's onBackPressed. A
 * matching leftward drag starts the activity class held in goActivity. onDown clears done at the
 * start of each touch, so one gesture triggers at most one action.
 */
package com.leo.knowledge.Utils;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.leo.knowledge.BaseActivity;

/**
 * 功能：侧滑手势类
 */

public class BackGestureListener implements GestureDetector.OnGestureListener{

    /**
     * Static, so every listener shares it; while it is null a leftward drag does nothing and
     * onScroll returns false.
     */
    public static Class<?> goActivity=null;//当前Activity向左滑动时欲转向的Activity
    BaseActivity activity;
    boolean done;//本次手势是否已处理

    public BackGestureListener(BaseActivity activity) {
        super();
        this.activity=activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        done = false;
        return false;
    }
    @Override
    public void onShowPress(MotionEvent e) {}
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
        boolean result = false;
        // Distances run from the gesture's first event e1 to the current e2, e.g. down at x=50 and
        // now at x=160 gives 110, past the 100 threshold.
        if(e2.getX() - e1.getX() > 100 && Math.abs(e1.getY() - e2.getY()) < 60){//幅度判断
            // onScroll fires repeatedly during one drag; done lets only the first of them act.
            if(!done) activity.onBackPressed();
            done = true;
            result = true;
        }else if(e1.getX() - e2.getX() > 100 && Math.abs(e2.getY() - e1.getY()) < 60){
            if(goActivity != null){
                if(!done) {
                    Intent intent = new Intent(activity,goActivity);
                    activity.startActivity(intent);
                }
                done = true;
                result = true;
            }
        }
        return result;
    }
    @Override
    public void onLongPress(MotionEvent e) { }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }
}
