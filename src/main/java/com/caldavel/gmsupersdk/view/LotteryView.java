package com.caldavel.gmsupersdk.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The lottery wheel (转盘): an image that turns about its centre.
 */
public class LotteryView extends ImageView {

    public LotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns the wheel from start to end degrees over three seconds, so that it rests at end.
     */
    public void showAnimator(int start, int end) {
        // The value goes through View.setRotation. Degrees past 360 add whole turns, so 0 to 1080
        // turns the wheel three times.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", start, end);
        animator.setDuration(3000);
        animator.start();
    }
}
