/*
 * Runs the listener's ImgSubmit.submitInfo off the main thread.
 */
package com.velletec.hfsdk.ui;

//上传新开线程
class UploadRunnable implements Runnable
{
    final SubmitClickListener listener;
    UploadRunnable(SubmitClickListener listener) {
        this.listener=listener;
    }
    @Override
    public void run() {
        listener.activity.submitInfo();
    }
}
