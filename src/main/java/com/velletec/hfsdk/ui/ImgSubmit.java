/*
 * Activity where the user picks up to four gallery images, writes a description and uploads them,
 * using settings passed as Intent extras. onCreate inflates the layout from a loaded resource
 * package, reads the extras and wires the views. Tapping an empty ImageView opens the gallery
 * picker, and onActivityResult fills the slot at imageIndex and reveals the next one. The submit
 * button leads to submitInfo, which hands device and form parameters to SaveAndUploadTask.
 * onUploadDone then follows each upload result and posts success or failure to the main thread
 * after the last one.
 */
package com.velletec.hfsdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velletec.hfsdk.business.WEBButtonStatc;
import com.velletec.hfsdk.util.DeviceUtil;
import com.velletec.hfsdk.util.HandlerUtil;
import com.velletec.hfsdk.util.ImageUtil;
import com.velletec.hfsdk.util.LogUtil;
import com.velletec.hfsdk.util.ResourceLoader;
import com.velletec.hfsdk.util.UploadUtil;

import java.io.File;
import java.util.HashMap;

public class ImgSubmit extends Activity implements View.OnClickListener, UploadUtil.OnUploadProcessListener {
    /**
     * 描述
     */
    EditText descriptionEdit=null;
    private DeviceUtil deviceUtil;
    /**
     * 接收图像的ImageView
     */
    private ImageView imageViews[]=null;
    /**
     * 上传按钮
     */
    private Button submitButton=null;
    /**
     * 关闭按钮
     */
    private Button closeButton=null;
    /**
     * 变换后的bitmap
     */
    Bitmap[] bitmaps=new Bitmap[4];

    String serverUrl;
    String uploadKey;
    String prompt;

    ProgressDialog progressDialog;
    /**
     * Set once any image has been picked; SubmitClickListener refuses to submit while it is false.
     */
    Boolean hasImage=false;
    private int pickRequestCode=1014;
    /**
     * Slot whose upload result onUploadDone expects next; it moves forward while the following
     * slot holds a path.
     */
    private int uploadIndex=0;
    /**
     * Next free slot, from 0 to 4. It is static, so every instance shares it, and onDestroy resets
     * it to 0 so that a reopened screen starts again at the first slot.
     */
    private static int imageIndex=0;

    private String signId,signInterval;
    String stateId;
    /**
     * Gallery path per slot. Null slots are skipped by SaveAndUploadTask, and a null array after
     * onDestroy tells background work that the screen has closed.
     */
    String[] imagePaths;

    @SuppressLint("NewApi")
    private void initViews(){
        imagePaths=new String[4];
        imageViews=new ImageView[4];
        descriptionEdit=(EditText)rootView.findViewById(resources.getId("editText1"));
        if(prompt!=null&&!prompt.equals("")){
            descriptionEdit.setHint(prompt);
        }

        imageViews[0] = (ImageView) rootView.findViewById(resources.getId("imageView1"));
        imageViews[1] = (ImageView) rootView.findViewById(resources.getId("imageView2"));
        imageViews[2] = (ImageView) rootView.findViewById(resources.getId("imageView3"));
        imageViews[3] = (ImageView) rootView.findViewById(resources.getId("imageView4"));


        imageViews[0].setOnClickListener(this);
        imageViews[1].setOnClickListener(this);
        imageViews[2].setOnClickListener(this);
        imageViews[3].setOnClickListener(this);

        submitButton=(Button)findViewById(resources.getId("button2"));
        submitButton.setOnClickListener(new SubmitClickListener(this));

        closeButton=(Button)rootView.findViewById(resources.getId("button1"));
        closeButton.setOnClickListener(new CloseClickListener(this));
    }
    /**
     * 将图片保存在SD卡上并上传到服务器
     */
    final void submitInfo() {
        try {
            // Device parameters form the base map, and the three form fields are put on top,
            // replacing any keys with the same names.
            HashMap params=deviceUtil.getDeviceParams();
            params.put("signid",signId);
            params.put("signinterval",signInterval);
            params.put("description",descriptionEdit.getText().toString());
            // Saving and uploading run on another thread, so submitInfo returns right away.
            new Thread(new SaveAndUploadTask(this,params)).start();
        }
        catch (Exception e) {
        }
    }
    /**
     * Deletes depth first. A file is removed directly, and a directory's children are deleted
     * before the directory itself, because File.delete fails on a non-empty directory. An empty or
     * unlistable directory is deleted at once.
     */
    static void deleteRecursive(File fileOrDirectory){
        if (fileOrDirectory.isFile())
            fileOrDirectory.delete();
        else if (fileOrDirectory.isDirectory()){
            File[] files = fileOrDirectory.listFiles();
            if(files==null||files.length==0){
                fileOrDirectory.delete();
                return;
            }
            for (int i = 0; i < files.length; i++)
                deleteRecursive(files[i]);
            fileOrDirectory.delete();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);         

        // Handles only the gallery pick started in onClick, and only when the user actually chose
        // an image.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data != null) {
            try {
                Uri selectedImage = data.getData();
                // The MediaStore DATA column gives the file path behind the content Uri that the
                // picker returned.
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath;
                try {
                    picturePath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
                //通过路径得到bitmap
                hasImage=true;
                // Slots fill in order. Example: after two picks imageIndex is 2, so the third path
                // goes to slot 2. Its bitmap is decoded with ImageUtil.decodeBitmap at 400, 400
                // and shown there, imageIndex becomes 3, and slot 3 is made visible. A failure
                // along the way is only logged.
                if(imageIndex< 4)
                imagePaths[imageIndex]=picturePath;
                if(imagePaths[imageIndex]!=null){
                    Bitmap bitmap = ImageUtil.decodeBitmap(new File(picturePath), 400, 400);
                    imageViews[imageIndex].setImageBitmap(bitmap);
                    bitmaps[imageIndex]=bitmap;
                    imageIndex+=1;
                    if(imageIndex< 4)
                        imageViews[imageIndex].setVisibility(View.VISIBLE);//开放下一摄影区。
                }
            } catch (Exception e) {
                //一般异常
                LogUtil.error("ImgSubmit", e);
            }
        }
    }
    /**
     * 响应按钮click事件
     */
    @Override
    public void onClick(View view) {
        // Only the four image views use this listener, so the cast holds. A view without a tag
        // opens the gallery picker; a tagged view's tag is read as a file path and opened in an
        // external viewer.
        clickedImage = (ImageView)view;

        if(clickedImage.getTag()==null){
            try {
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent,
                        pickRequestCode);
            } catch (Exception e) {
                Toast.makeText(this, "找不到能够打开[图像]的系统程序", Toast.LENGTH_LONG).show();
            }      
        }
        else{
            try {
                String filePath = (String)clickedImage.getTag();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                File file = new File(filePath);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "image/*");
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "找不到能够打开[图像]的系统程序", Toast.LENGTH_LONG).show();
            }      
        }

    }
    /**
     * 最近一次被点击的ImageView
     */
    private ImageView clickedImage;
    /**
     * OnCreate方法，Activity启动时调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        resources=ResourceLoader.getInstance(this);
        // The layout and view ids come from a separately loaded resource package, so views are
        // looked up by name through resources.getId.
        resources.loadApk("apk.apk", "com.velletec.apk", true);
        rootView = resources.inflate("imagesubmit");
        setContentView(rootView);
        deviceUtil = new DeviceUtil();

        Intent intent = getIntent();
        serverUrl = intent.getStringExtra("serverURL");
        uploadKey = intent.getStringExtra("key");
        signId= intent.getStringExtra("signid");
        signInterval=intent.getStringExtra("signinterval");
        stateId=intent.getStringExtra("stateid");
        prompt=intent.getStringExtra("prompt");
        // initViews reads prompt, so the extras have to be read before it runs.
        initViews();

        // Registers with the shared UploadUtil instance so that onUploadDone receives the results
        // of uploads started from this screen.
        UploadUtil.getInstance().setOnUploadProcessListener(this);
        progressDialog=new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("提交信息中。。。");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing imagePaths makes onUploadDone return early. A SaveAndUploadTask that has not
        // started yet then finds no paths, while one that is already running keeps the array it
        // read.
        imageIndex=0;
        imagePaths=null;
        progressDialog.dismiss();
    }

    private View rootView;
    private ResourceLoader resources;

    @Override
    public void onUploadProcess(int uploadSize) {
    }

    @Override
    public void initUpload(int fileSize) {
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        // A local copy, so the null check and the index reads see the same array even if onDestroy
        // clears the field meanwhile.
        String[] paths=imagePaths;
        if(paths==null){
            return;// 界面已关闭
        }
        // Each result moves on to the next slot while that slot holds a path, and only the last
        // result's code decides what the user sees. Example: with slots 0 and 1 filled, the first
        // result raises uploadIndex to 1. The second result finds slot 2 empty and posts success
        // or failure.
        if(uploadIndex<3&&paths[uploadIndex+1]!=null){
            uploadIndex++;
        }
        else
        {
            if(responseCode==UploadUtil.UPLOAD_SUCCESS_CODE) {
                HandlerUtil.getHandler(this).post(new UploadSuccessRunnable(this,message));
            } else {
                HandlerUtil.getHandler(this).post(new UploadFailureRunnable(this));
            }
        }
    }
    /**
     * Set by ScoreWallActivity in its onCreate.
     */
    public static WEBButtonStatc buttonCallback;
}
