/*
 * Supplies images for HTML text shown in a TextView. getDrawable returns an empty placeholder at
 * once and starts a background download from the URL that Util.server builds from the source. When
 * a bitmap arrives, the placeholder takes its bounds and drawable, and the TextView's text is set
 * again so the layout makes room for it. A failed download or an undecodable image leaves the
 * placeholder blank.
 */
package com.obverel.yszm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.obverel.yszm.util.Util;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the images (&lt;img src&gt;) of a question's HTML text: each image gets an empty drawable at
 * once, filled and laid out in the TextView when its download ends.
 */
public class URLImageParser implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;

    public URLImageParser(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        URLDrawable urlDrawable = new URLDrawable();
        // Each source gets its own task. The placeholder is returned with empty bounds, so it
        // takes no space until the download succeeds.
        new ImageGetterAsyncTask(urlDrawable).execute(source);
        return urlDrawable;
    }

    /** Draws the downloaded image once there is one. */
    static class URLDrawable extends BitmapDrawable {
        /**
         * Null until a download succeeds; it is set on the main thread in onPostExecute.
         */
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        private final URLDrawable urlDrawable;

        ImageGetterAsyncTask(URLDrawable urlDrawable) {
            this.urlDrawable = urlDrawable;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            try {
                InputStream in = new URL(Util.server(params[0])).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap == null) {
                    return null;
                }
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                float density = context.getResources().getDisplayMetrics().density;
                // Pixels are scaled by screen density, e.g. a 100×50 bitmap on a density-2 screen
                // gets bounds of 200×100.
                drawable.setBounds(0, 0, (int) (bitmap.getWidth() * density), (int) (bitmap.getHeight() * density));
                return drawable;
            } catch (Exception e) {
                Log.d("fan", "图片加载失败: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result == null) {
                return;
            }
            // The placeholder's bounds give the image its size in the laid-out text, which is why
            // they are copied before the text is set again.
            urlDrawable.setBounds(result.getBounds());
            urlDrawable.drawable = result;
            // Setting the same text again lays it out with the image's size.
            textView.setText(textView.getText());
        }
    }
}
