package com.prirenia.view;

import android.widget.TextView;

/** The views of one AdWallAdapter row. */
class ViewHolder {
    RecyclingImageView imageView;
    TextView titleView;
    TextView summaryView;
    TextView actionButton;
}
