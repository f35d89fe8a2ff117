/*
 * Creates a fixed 800×800 window at the top of the screen with x set to 100, holding the
 * LotteryView from the gm_lottory_test layout. The window is attached and hidden during
 * construction and never takes focus. startAnim passes a start and end value to the lottery view,
 * show and hide toggle visibility, and destory removes the window.
 */
package com.caldavel.gmsupersdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.caldavel.gmsupersdk.util.MResource;

public class TestView extends RelativeLayout{

    private LotteryView lotteryView;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;

    private int screenWidth, screenHeight;
    private int dpi;
    
    public TestView(final Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(MResource.getIdByName(activity,"layout", "gm_lottory_test"), this);
        lotteryView = findViewById(MResource.getIdByName(activity,"id", "gm_lottory_test"));
        wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        dpi = dpi(dm.densityDpi);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.gravity = Gravity.TOP;
        // Plain assignment replaces the default flags, so FLAG_NOT_FOCUSABLE leaves key input with
        // the window beneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = 800;
        wmParams.height = 800;
        wmParams.x = 100;
        wm.addView(this, wmParams);
        // Added hidden, so show() is needed before the lottery appears.
        hide();
    }

    public void startAnim(int start,int end){
        // Does nothing when the layout has no LotteryView with that id.
        if (lotteryView!=null) {
            lotteryView.showAnimator(start,end);
        }
    }

    private int dpi(int densityDpi) {
        return densityDpi <= 120 ? 46 : (densityDpi <= 160 ? 58 : (densityDpi <= 240 ? 82 : (densityDpi <= 320 ? 106 : 118)));
    }

    public void show() {
        if (!isShown()) {
            setVisibility(VISIBLE);
        }
    }
    
    public void hide() {
        setVisibility(GONE);
    }
    
    public void destory() {
        hide();
        wm.removeViewImmediate(this);
    }

}
