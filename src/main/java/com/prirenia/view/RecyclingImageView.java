package com.prirenia.view;

import android.content.Context;
import android.widget.ImageView;

/** The icon of an AdWallAdapter row. */
public class RecyclingImageView extends ImageView {
    public RecyclingImageView(Context context) {
        super(context);
    }
}
