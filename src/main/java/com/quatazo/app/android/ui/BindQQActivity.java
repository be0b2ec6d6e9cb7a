/*
 * Links a QQ account to the logged-in app account. On create it clears any cached QQ
 * authorization. The button then starts a ShareSDK QQ authorization, and its callbacks post
 * LOGIN_ERROR, LOGIN_SUCCESS or LOGIN_CANCEL messages to handler. On success, the QQ id, name and
 * avatar are sent with the user's uid and token through Request.doBindQQ. The reply shows a
 * success dialog, a retry dialog carrying the server message, or a toast. A successful bind sets
 * the shared UserBean's bind status to 1, and the button then shows the bound state.
 */
package com.quatazo.app.android.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.quatazo.app.android.R;
import com.quatazo.app.android.bean.UserBean;
import com.quatazo.app.android.data.MyData;
import com.quatazo.app.android.net.Request;
import com.quatazo.app.android.util.LogUtil;
import com.quatazo.app.android.view.MyAlertDialog;
import com.quatazo.app.android.view.MyConfirmDialog;
import com.quatazo.app.android.view.MyToast;
import com.quatazo.app.android.view.Pdialog;
import com.hck.httpserver.JsonHttpResponseHandler;
import com.hck.httpserver.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * name：绑定QQ
 */
public class BindQQActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout bindView;
    private Button bindBtn;
    /**
     * Both the cancel and success dialogs are stored here, and each new dialog replaces the
     * reference. The cancel dialog's button dismisses whatever this field holds at the moment it
     * is clicked.
     */
    MyAlertDialog alertDialog;
    MyConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindqq);
        // The SDK is initialized before clearnUser, which looks up the QQ platform.
        ShareSDK.initSDK(this);
        // Removing the stored account makes each bind go through a fresh QQ authorization rather
        // than reusing an earlier login.
        clearnUser();//清除已登录的QQ帐号
        initTitle("绑定QQ");
        initView();
    }

    public void initView() {
        bindView = (LinearLayout) findViewById(R.id.btn_qq_view);
        bindBtn = (Button) findViewById(R.id.bind_btn);
        bindView.setVisibility(View.VISIBLE);

        UserBean userBean = MyData.getData().getUserBean();
        // Only status 1 counts as bound. In that branch no click listener is attached, so tapping
        // the button does nothing; any other value gets the bind prompt and the listener.
        if (userBean.getBindQQStatus() == 1) {// 已经绑定的用户
            bindBtn.setText("您已绑定QQ");
            bindBtn.setFocusable(false);
        } else {
            bindBtn.setText("立即绑定QQ");
            bindBtn.setOnClickListener(this);
        }
    }

    private void doBindQQ() {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (qq == null) {
            MyToast.showCustomerToast("绑定失败");
        } else {
            // The toast shows only when no valid authorization is cached, which is the normal case
            // after clearnUser.
            if (qq != null && !qq.isAuthValid()) {
                MyToast.showCustomerToast("正在启动qq...");
            }
            qq.SSOSetting(false);
            // Each callback only packs a Message for handler, so all view and dialog work runs on
            // the thread that created handler.
            qq.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Message message = new Message();
                    message.what = LOGIN_ERROR;
                    handler.sendMessage(message);
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Message message = new Message();
                    message.what = LOGIN_SUCCESS;
                    // The platform is carried in obj so the handler can read its PlatformDb.
                    message.obj = platform;
                    handler.sendMessage(message);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Message message = new Message();
                    message.what = LOGIN_CANCEL;
                    handler.sendMessage(message);
                }
            });
            // Passing null asks for the authorizing user's own profile; the outcome comes back
            // through the listener above.
            qq.showUser(null);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LOGIN_ERROR) {
                MyToast.showCustomerToast("绑定失败，请稍后重试！");
            } else if (msg.what == LOGIN_CANCEL) {
                showCancelBindDialog();
            } else if (msg.what == LOGIN_SUCCESS) {
                // If the activity is closing by the time QQ returns, the result is dropped and no
                // bind request is sent.
                if (!BindQQActivity.this.isFinishing()) {
                    Platform platform = (Platform) msg.obj;
                    PlatformDb platDB = platform.getDb();
                    if (platDB != null) {
                        bindQQToUser(platDB.getUserId(), platDB.getUserName(), platDB.getUserIcon());
                    } else {
                        MyToast.showCustomerToast("绑定失败，请稍后重试！");
                    }
                }
            }
        }
    };

    private void bindQQToUser(String openId, String userName, String userAvatar) {
        // The parameters are rebuilt on every attempt, so a retry never carries values from the
        // previous one.
        params = new RequestParams();
        params.put("uid", MyData.getData().getUserBean().getUid() + "");
        params.put("token", MyData.getData().getUserBean().getToken() + "");
        params.put("qq_openid", openId);
        params.put("nickname", userName);
        params.put("avatar", userAvatar);
        Request.doBindQQ(params, new JsonHttpResponseHandler() {
            @Override
            public void onFinish(String url) {
                LogUtil.D("doBindQQ onFinish:" + url);
                // hide the progress bar
                Pdialog.hiddenDialog();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                LogUtil.D("doBindQQ onSuccess:" + response.toString());
                // Status starts false. A reply without a boolean status makes getBoolean throw,
                // which lands in the catch below as the network toast.
                Boolean status = false;
                try {
                    status = response.getBoolean("status");
                    if (status) {
                        showBindSuccessDialog();
                        // Updating the shared UserBean means reopening this screen runs initView
                        // down the bound branch.
                        MyData.getData().getUserBean().setBindQQStatus(1);
                        bindBtn.setText("您已绑定QQ");
                        bindBtn.setFocusable(false);
                    } else {
                        // The server's text goes into a dialog whose right button restarts the
                        // whole QQ authorization.
                        String message = response.getString("message");
                        showBindQQConfirmDialog(message);
                    }
                } catch (Exception error) {
                    MyToast.showCustomerToast("绑定失败 请检查您的网络");
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Reached on transport or HTTP errors, where no JSON body was parsed.
                LogUtil.D("doBindQQ onFailure:" + content + error);
                MyToast.showCustomerToast("绑定失败 请检查您的网络");
            }
        });
    }

    private void showCancelBindDialog() {
        alertDialog = new MyAlertDialog(BindQQActivity.this);
        // With both flags off, neither back nor an outside touch closes the dialog; only its
        // button does.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setAlertBtnText("知道了");
        alertDialog.setTitle("取消绑定提醒");
        alertDialog.setMessage("新手绑定QQ后即可获得新手现金红包，红包金额随机400-1000易钻，满2000易钻即可体现！");
        alertDialog.setOnAlertBtnListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialog.dismiss();
            }
        });
        // Showing a dialog on a finishing activity can fail with a bad window token, so it is
        // skipped then.
        if (!isFinishing() && alertDialog != null) {
            alertDialog.show();
        }
    }

    private void showBindSuccessDialog() {
        alertDialog = new MyAlertDialog(BindQQActivity.this);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setAlertBtnText("去拆红包");
        alertDialog.setTitle("绑定QQ成功");
        alertDialog.setMessage("恭喜您成功绑定QQ，系统已赠送您一个新手红包！");
        alertDialog.setOnAlertBtnListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Opens the red packet screen; the dialog itself is not dismissed here.
                BindQQActivity.this.startActivity(HongBaoActivity.class);
            }
        });
        if (!isFinishing() && alertDialog != null) {
            alertDialog.show();
        }
    }

    private void showBindQQConfirmDialog(String message) {
        confirmDialog = new MyConfirmDialog(BindQQActivity.this);
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setLeftBtnText("知道了");
        // The right button retries and the left one just closes.
        confirmDialog.setRightBtnText("重试");
        confirmDialog.setTitle("提示");
        confirmDialog.setMessage(message);
        confirmDialog.setOnLeftListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        confirmDialog.setOnRightListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The retry does not clear the cached account again, so an authorization still
                // valid from the last attempt may be reused. The confirm dialog stays open.
                doBindQQ();
            }
        });
        if (!isFinishing() && confirmDialog != null) {
            confirmDialog.show();
        }
    }

    //清除已登录用户
    private void clearnUser() {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (qq != null) {
            qq.removeAccount();
        }
    }

    /**
     * These codes link the SDK callbacks to handler; they only need to be distinct from each
     * other.
     */
    private static final int LOGIN_ERROR = 0;
    private static final int LOGIN_SUCCESS = 1;
    private static final int LOGIN_CANCEL = 2;

    @Override
    public void onClick(View v) {
        // Only bind_btn is handled here, and this listener is set only when the user is not yet
        // bound.
        switch (v.getId()) {

            case R.id.bind_btn:
                doBindQQ();
                break;
        }
    }
}
