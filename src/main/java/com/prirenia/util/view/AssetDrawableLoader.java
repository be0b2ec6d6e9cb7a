package com.prirenia.util.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.prirenia.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;

public class AssetDrawableLoader {
    /** The drawable in the assets file of that name; null if it can't be read. */
    public static Drawable load(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                return Drawable.createFromStream(in, name);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            LogUtil.log("AssetDrawableLoader", name + ": " + e);
            return null;
        }
    }
}
