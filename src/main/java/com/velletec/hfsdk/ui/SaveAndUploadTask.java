/*
 * Background task that goes through every ImgSubmit slot holding a path. For each, it turns the
 * bitmap into bytes, writes them to a temp folder on external storage under a
 * millisecond-timestamp name, and uploads that file with the submitted parameters. The bitmap is
 * recycled afterwards.
 */
package com.velletec.hfsdk.ui;

import android.os.Environment;

import com.velletec.hfsdk.util.DevFileUtil;
import com.velletec.hfsdk.util.ImageUtil;
import com.velletec.hfsdk.util.UploadUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 保存并上传图像
 */
class SaveAndUploadTask  implements Runnable {
    final ImgSubmit submit;
    SaveAndUploadTask(ImgSubmit submit,HashMap params) {
        this.submit=submit;
        this.params=params;
    }
    private final HashMap params;
    @Override
    public void run() {
        // 界面关闭时imagePaths置空：未开始的提交不再上传，已开始的传完
        String[] imagePaths=submit.imagePaths;
        for(int i=0;imagePaths!=null&&i<imagePaths.length;i++){
            if(imagePaths[i]==null)continue;
            byte[] b=ImageUtil.bitmapToBytes(submit.bitmaps[i]);
            String destFileName = System.currentTimeMillis() + ".png";
            String savePath = Environment.getExternalStorageDirectory() + "/temp/";
            if(DevFileUtil.getInstance().saveFile(savePath,destFileName,b)){
                UploadUtil.getInstance().uploadFile(new File(savePath + destFileName), submit.uploadKey, submit.serverUrl,params);
            }
            // Runs whether or not the save succeeded.
            submit.bitmaps[i].recycle();
        }

    }
}
