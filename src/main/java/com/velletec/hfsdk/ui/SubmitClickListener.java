/*
 * Submit button handler for ImgSubmit: it requires at least one picked image and a non-blank
 * description, then shows the progress dialog and starts the upload on a new thread through
 * UploadRunnable.
 */
package com.velletec.hfsdk.ui;

import android.view.View;
import android.widget.Toast;

/**
 * 提交监听事件
 */
class SubmitClickListener implements View.OnClickListener {
    final ImgSubmit activity;
    SubmitClickListener(ImgSubmit activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        if(!activity.hasImage||activity.descriptionEdit.getText().toString().trim().equals("")){
            Toast.makeText(activity,"请选择图片或添加必要的信息",
                    Toast.LENGTH_LONG).show();
            return;
        }
        System.out.println(activity.descriptionEdit.getText().toString().trim());
        activity.progressDialog.show();
        new Thread(new UploadRunnable(this)).start();
    }
}
