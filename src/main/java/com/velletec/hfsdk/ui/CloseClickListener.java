/*
 * Holds the ImgSubmit screen it was built with and calls finish on it when the view it is set on
 * is clicked.
 */
package com.velletec.hfsdk.ui;

import android.view.View;

/**
 * Closes the image submit screen.
 */
class CloseClickListener implements View.OnClickListener {
    final ImgSubmit activity;

    CloseClickListener(ImgSubmit activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
