/*
 * Checks the lottery window from creation to removal. It is added at once as an 800 by 800 window
 * that takes no focus and starts hidden. show and hide switch its visibility, and startAnim turns
 * the wheel view to the given end angle. Five seconds of looper time let the animation finish, so
 * the rotation read is the final one.
 */
package com.caldavel.gmsupersdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.caldavel.gmsupersdk.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TestViewTest {

    @Test
    public void lotteryWindowTurnsItsWheelAndLeaves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestView window = new TestView(activity);
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertTrue(window.isAttachedToWindow());
        assertEquals(800, params.width);
        assertEquals(800, params.height);
        // FLAG_NOT_FOCUSABLE leaves key input with the window below.
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        assertEquals(View.GONE, window.getVisibility());

        window.show();
        assertEquals(View.VISIBLE, window.getVisibility());
        window.startAnim(30, 750);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View wheel = window.findViewById(MResource.getIdByName(activity, "id", "gm_lottory_test"));
        // Starting from 30, the wheel ends exactly at 750 degrees, two full turns later.
        assertEquals(750f, wheel.getRotation(), 0f);

        window.hide();
        assertEquals(View.GONE, window.getVisibility());
        window.destory();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isAttachedToWindow());
    }
}
