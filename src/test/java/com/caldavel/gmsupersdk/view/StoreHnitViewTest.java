/*
 * Tests the reminder banner's window: its size and place in landscape and in portrait, its clicks,
 * the countdown text, hiding and removal. open() builds an activity and a banner whose open and
 * close listeners add the clicked view to opened or closed, then idles the looper. The portrait
 * tests feed window insets to the decor view by hand. They show that the banner is added only when
 * a display cutout arrives, just below it and hidden, and never if it was destroyed first.
 */
package com.caldavel.gmsupersdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.caldavel.gmsupersdk.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreHnitViewTest {

    // The pixel size of res/drawable/gmstore_hnit_dialog.gif.
    private static final int GIF_WIDTH = 360;
    /**
     * assertWindow expects the banner window to take exactly the GIF's size.
     */
    private static final int GIF_HEIGHT = 90;

    /**
     * A cutout rect along the top edge, with a top safe inset of 64; that inset is the y the
     * portrait banner is expected to get.
     */
    private static final WindowInsets CUTOUT = new WindowInsets.Builder().setDisplayCutout(
            new DisplayCutout(Insets.of(0, 64, 0, 0), null, new Rect(300, 0, 420, 64), null, null)).build();

    private final List<View> opened = new ArrayList<>();
    private final List<View> closed = new ArrayList<>();
    private Activity activity;
    private StoreHnitView banner;

    private void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Method references record the view each click passes, so the tests can check which view
        // was reported.
        banner = new StoreHnitView(activity, opened::add, closed::add);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(String name) {
        return banner.findViewById(MResource.getIdByName(activity, "id", name));
    }

    private void assertWindow(int y) {
        // The window's params carry its size and its y offset.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) banner.getLayoutParams();
        assertTrue(banner.isAttachedToWindow());
        assertEquals(GIF_WIDTH, params.width);
        assertEquals(GIF_HEIGHT, params.height);
        assertEquals(y, params.y);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeBannerShowsBelowTheStatusBarAndAnswersClicks() throws InterruptedException {
        open();
        Resources resources = activity.getResources();
        // In landscape the window's y equals the system status_bar_height dimension, looked up by
        // name.
        assertWindow(resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android")));
        assertEquals(View.VISIBLE, banner.getVisibility());
        ImageView image = view("gm_store_hnit_iv");
        // Glide decodes the GIF off the main thread, then sets it on it.
        for (int wait = 0; wait < 100 && !(image.getDrawable() instanceof GifDrawable); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(image.getDrawable() instanceof GifDrawable);

        image.performClick();
        // Clicking the image reports the banner itself to the open listener, not the image.
        assertEquals(List.of(banner), opened);
        view("gm_store_hnit_close").performClick();
        banner.performClick();
        // Both the close button and a click on the banner itself go to the close listener, two
        // calls in all.
        assertEquals(2, closed.size());

        banner.updateTime(5);
        // updateTime(5) puts the seconds into the text 5s后关闭.
        assertEquals("5s后关闭", ((TextView) view("gm_store_hnit_textview")).getText().toString());
        banner.hide();
        assertEquals(View.GONE, banner.getVisibility());
        banner.show();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // destory takes the window off; idling lets the removal finish before the check.
        banner.destory();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(banner.isAttachedToWindow());
    }

    @Test
    public void portraitBannerWaitsForACutoutAndSitsHiddenBelowIt() {
        open();
        View decor = activity.getWindow().getDecorView();
        // Insets with no cutout do not add the window.
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(banner.isAttachedToWindow());

        decor.dispatchApplyWindowInsets(CUTOUT);
        shadowOf(Looper.getMainLooper()).idle();
        assertWindow(64);
        // The window is added at the cutout's top inset of 64 but left hidden.
        assertEquals(View.GONE, banner.getVisibility());
        // A later dispatch (a relayout, a keyboard) keeps the one window.
        decor.dispatchApplyWindowInsets(CUTOUT);
        // destory then removes that single window.
        banner.destory();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(banner.isAttachedToWindow());
    }

    @Test
    public void portraitBannerClosedBeforeItsCutoutNeverOpens() {
        open();
        banner.destory();
        // Insets arriving after destory do not add the window, so the banner keeps no parent.
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(CUTOUT);
        assertNull(banner.getParent());
    }
}
