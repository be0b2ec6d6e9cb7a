package com.velletec.hfsdk.ui;

import android.widget.Toast;

/**
 * The images were uploaded: the server's answer shows, the page marks the task and the screen closes.
 */
class UploadSuccessRunnable implements Runnable {
    final ImgSubmit activity;
    final String message;

    UploadSuccessRunnable(ImgSubmit activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        ImgSubmit.buttonCallback.deeptast(activity.stateId);
        activity.finish();
    }
}
