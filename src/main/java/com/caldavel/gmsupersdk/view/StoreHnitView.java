/*
 * Shows a small animated banner in its own application window at the top of the screen, sized to
 * the image's decoded bounds and pushed down below the status bar or display cutout. Tapping the
 * image calls the open listener with the banner itself; tapping close, or the view outside them,
 * calls the close listener. In portrait on API 28 and above the window is hidden right after it is
 * added, while every other path leaves it visible. updateTime writes the countdown text, and
 * destory takes down the window or the pending insets callback.
 */
package com.caldavel.gmsupersdk.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caldavel.gmsupersdk.util.MResource;

import java.util.List;

public class StoreHnitView extends RelativeLayout {

    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;

    private int screenWidth, screenHeight;
    private int dpi;
    private float x, y;
    private OnClickListener onClickListener;
    /**
     * Looked up once; updateTime writes nothing when the layout has no view with that id.
     */
    private final TextView timeTextView;

    public StoreHnitView(final Activity activity, OnClickListener onClickListener,final OnClickListener closeClickListener) {
        super(activity);
        this.onClickListener = onClickListener;
        LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "gm_store_hnit_dialog"), this);
        ImageView iv = findViewById(MResource.getIdByName(activity, "id", "gm_store_hnit_iv"));
        ImageView close = findViewById(MResource.getIdByName(activity, "id", "gm_store_hnit_close"));
        timeTextView = findViewById(MResource.getIdByName(activity, "id", "gm_store_hnit_textview"));
        int drawableId = MResource.getIdByName(activity, "drawable", "gmstore_hnit_dialog");
        // The banner drawable is loaded through Glide as an animated GIF.
        Glide.with(activity).asGif().load(drawableId).into(iv);
        wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        dpi = dpi(dm.densityDpi);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // MATCH_PARENT is only the starting size; every path that adds the window first sets width
        // and height to the image's size.
        wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888; // 支持透明
        wmParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Window size follows the decoded image bounds, e.g. a 600×200 image gives a 600×200
        // window.
        final int[] drawableWidthHeight = getDrawableWidthHeight(drawableId);
        final int imageWidth=drawableWidthHeight[0];//内容宽度
        final int imageHeight=drawableWidthHeight[1];//内容高度
        // With TOP gravity, y is the distance down from the top edge, so the banner sits just
        // under the status bar or cutout.
        wmParams.gravity = Gravity.TOP;
        final Resources resources = activity.getResources();
        // The platform's status_bar_height dimen gives the y offset on every path that does not
        // use the insets callback.
        final int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // In portrait on API 28 and above, the window is added only from the insets callback, and
        // only when the cutout reports bounding rects. It is then offset by the safe top inset, and
        // the callback is taken off the decor view, whose own inset handling runs all along.
        if (this.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
            //竖屏
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
                //如果是全面屏手机，需要获取刘海信息
                activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
                    @TargetApi(Build.VERSION_CODES.P)
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        Log.e("notch","onApplyWindowInsets");
                        if (insets != null) {
                            final DisplayCutout cutout = insets.getDisplayCutout();
                            if (cutout == null) {
                                Log.e("notch","cutout==null, is not notch screen");
                            } else {
                                List<Rect> rects = cutout.getBoundingRects();
                                if (rects == null || rects.size() == 0) {
                                    Log.e("notch","rects==null || rects.size()==0, is not notch screen");
                                } else {
                                    Log.e("notch","rect size:"+rects.size());
                                    for (Rect rect : rects) {
                                        // this is safe area,can use this area.(px)
                                        Log.e("notch","cutout.getSafeInsetTop():" + cutout.getSafeInsetTop()
                                                        + ", cutout.getSafeInsetBottom():" + cutout.getSafeInsetBottom()
                                                        + ", cutout.getSafeInsetLeft():" + cutout.getSafeInsetLeft()
                                                        + ", cutout.getSafeInsetRight():" + cutout.getSafeInsetRight()
                                                        + ", cutout.rects:" + rect);
                                    }
                                    wmParams.width = imageWidth;
                                    wmParams.height = imageHeight;
                                    wmParams.y=cutout.getSafeInsetTop();
                                    wm.addView(StoreHnitView.this, wmParams);
                                    // Hidden right after adding, so on this path show() must be
                                    // called before the banner is seen.
                                    hide();
                                    v.setOnApplyWindowInsetsListener(null);
                                }
                            }
                        }
                        return v.onApplyWindowInsets(insets);
                    }
                });
            } else {
                wmParams.width = imageWidth;
                wmParams.height = imageHeight;
                wmParams.y=resources.getDimensionPixelSize(resourceId);
                wm.addView(this, wmParams);
            }
        } else {
            wmParams.width = imageWidth;
            wmParams.height = imageHeight;
            wmParams.y=resources.getDimensionPixelSize(resourceId);
            wm.addView(this, wmParams);
        }
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open listener gets the banner view, not the image that was tapped.
                onClickListener.onClick(StoreHnitView.this);
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClickListener.onClick(v);
            }
        });

        // Taps on the view outside the image and close button also go to the close listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClickListener.onClick(v);
            }
        });
    }

    /**
     * Decodes bounds only, so no pixel buffer is allocated; if the resource cannot be decoded,
     * both sizes come back as -1.
     */
    private int[] getDrawableWidthHeight(int drawableid) {
        BitmapFactory.Options options =new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeResource(getResources(),drawableid,options);
        int height=options.outHeight;
        int width=options.outWidth;
        return new int[]{width, height};
    }

    private int dpi(int densityDpi) {
        // Maps density to a fixed value by threshold, e.g. 240 dpi gives 82 and 480 dpi falls past
        // every threshold, giving 118.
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

    /**
     * Hides the view, then removes it synchronously from the window manager; call it once per
     * instance. A portrait banner that has no window yet stops waiting for the insets callback.
     */
    public void destory() {
        hide();
        // getParent() is non-null only after addView has attached the view.
        if (getParent() != null) {
            wm.removeViewImmediate(this);
        } else {
            ((Activity) getContext()).getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
        }
    }

    public void updateTime(int i){
        if (timeTextView!=null){
            // Shows the remaining seconds, e.g. 5 gives "5s后关闭".
            timeTextView.setText(i+"s后关闭");
        }
    }

}
