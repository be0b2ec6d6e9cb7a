/*
 * Shows a URL's image in an ImageView. A cache hit is shown at once. Otherwise the placeholder
 * shows while an AsyncTask fetches and decodes the bitmap off the main thread. Then onPostExecute
 * caches the bitmap and shows it only if the view's tag still names that URL.
 */
package com.prirenia.util.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.prirenia.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Shows the placeholder, loads the image in the background, then shows it (kept in a small cache). */
public class ImageLoader {
    /**
     * Shared by every ImageLoader. LruCache's default sizeOf counts each entry as one, so up to 32
     * bitmaps stay, and the least recently used is dropped first.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);

    public void loadImage(final ImageView imageView, final String url, Drawable placeholder) {
        Bitmap cached = cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(placeholder);
        // A recycled row may be showing another creative by the time the image comes.
        imageView.setTag(url);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    // If the fetch fails, null comes back and the placeholder stays. decodeStream
                    // also gives null for data it can't decode, and onPostExecute skips that case
                    // too.
                    InputStream in = new URL(url).openStream();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    LogUtil.log("ImageLoader", url + ": " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    cache.put(url, bitmap);
                    // Example: a row tagged with URL A is reused for URL B, which must still be
                    // fetched. When A's bitmap arrives it is cached but not shown, because the tag
                    // now reads B.
                    if (url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
