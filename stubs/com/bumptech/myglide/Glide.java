// Stand-in for the image loader that the host game SDK bundles, a renamed Glide that no registry
// serves: a drawable id is set on the view at once; a URL is read and decoded off the main thread,
// then set on the view on the main thread. asGif() plays no animation here.
package com.bumptech.myglide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class Glide {

    private Object model;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide asGif() {
        return this;
    }

    public Glide load(Object model) {
        this.model = model;
        return this;
    }

    public void into(final ImageView view) {
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        final String url = String.valueOf(model);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Log.e("Glide", "load failed: " + url, e);
                }
            }
        }).start();
    }
}
