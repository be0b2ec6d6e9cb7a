package com.velletec.hfsdk.ui;

import android.widget.Toast;

/**
 * The upload failed: said, and the screen stays for another try.
 */
class UploadFailureRunnable implements Runnable {
    final ImgSubmit activity;

    UploadFailureRunnable(ImgSubmit activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "提交失败，请重试", Toast.LENGTH_LONG).show();
    }
}
