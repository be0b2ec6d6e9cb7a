/*
 * Runs the launch screen. It reads an inviter uid from a file, fades in the logo, and then starts
 * two requests at once, one for share settings and one for device login. Each request sets its own
 * completion flag and calls hidePBar, which hides the progress bar only when both flags are true.
 * A login whose user status is neither pending nor locked opens MainActivity and finishes this
 * screen. Pending or locked accounts, an unusable IMEI and a failed share request each show a
 * blocking dialog whose exit button closes the app.
 */
package com.quatazo.app.android.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.quatazo.app.android.R;
import com.quatazo.app.android.bean.ShareBean;
import com.quatazo.app.android.bean.UserBean;
import com.quatazo.app.android.data.MyData;
import com.quatazo.app.android.net.Request;
import com.quatazo.app.android.util.AppManager;
import com.quatazo.app.android.util.FileUtil;
import com.quatazo.app.android.util.JsonUtils;
import com.quatazo.app.android.util.LogUtil;
import com.quatazo.app.android.util.MyPreferences;
import com.quatazo.app.android.util.MyTools;
import com.quatazo.app.android.view.MyAlertDialog;
import com.quatazo.app.android.view.MyConfirmDialog;
import com.quatazo.app.android.view.MyToast;
import com.hck.httpserver.JsonHttpResponseHandler;
import com.hck.httpserver.RequestParams;

import org.json.JSONObject;

public class SplashActivity extends Activity {

	private ImageView mImageView;
	private View pBar;
	/**
	 * Length of the logo fade, in milliseconds.
	 */
	private final long mAnimationTime = 1500;

	/**
	 * Sent as inviter_uid at login; initData replaces it with the file contents, or with 0 when
	 * the file gives an empty value.
	 */
	private String inviterUid = "";

	/**
	 * User status codes compared after login; any value other than LOGIN_PENDING and LOGIN_LOCK is
	 * let through to the main screen.
	 */
	private static final int LOGIN_PENDING = 0;
	private static final int LOGIN_SUCCESS = 1;
	private static final int LOGIN_LOCK = 2;

	/**
	 * Set by the share request and by the login request respectively; hidePBar needs both to be
	 * true.
	 */
	private Boolean getShareInfoComplete = false;

	private Boolean userLoginComplete = false;

	MyAlertDialog alertDialog;
	MyConfirmDialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the content view so the splash layout is drawn full screen from the start.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Runs before userLogin so inviterUid already holds the file value when the login params
		// are built.
		initData();

		setContentView(R.layout.activity_splash);

		initView();

		startAnim();

		// The two requests do not wait for each other, and their callbacks can arrive in either
		// order, which is why hidePBar checks two flags.
		getShareInfo();

		userLogin();
	}

	/**
	 * If readFile throws, inviterUid keeps its empty initial value rather than 0; only an empty
	 * read is turned into 0.
	 */
	private void initData() {
		try {
			inviterUid = FileUtil.readFile(this);

			if (TextUtils.isEmpty(inviterUid)) {
				inviterUid = "0";
			}

		} catch (Exception e) {

		}
	}

	private void initView() {
		mImageView = (ImageView) findViewById(R.id.loding_img);
		pBar = findViewById(R.id.pb);

	}

	/**
	 * 图片动画
	 */
	private void startAnim() {
		// Fades the logo from 10% to full opacity over mAnimationTime.
		Animation animation = new AlphaAnimation(0.1f, 1f);
		animation.setDuration(mAnimationTime);
		mImageView.setAnimation(animation);
	}

	/*
	 * 隐藏progressbar
	 */
	private void hidePBar() {
		if (getShareInfoComplete && userLoginComplete) {
			pBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 获得分享信息 异步获取
	 */
	private void getShareInfo() {
		Request.getSocialShareDetail(new JsonHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.D("getSocialShareDetail onFailure: " + content + error);

				// The retry button of this dialog reruns both requests.
				showNetErrorDialog();

				getShareInfoComplete = true;

				hidePBar();
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);

				LogUtil.D("getSocialShareDetail onSuccess: " + response.toString());

				boolean status = false;

				try {
					// A missing or non-boolean status field leaves status false, which the branch
					// below treats as server maintenance.
					status = response.getBoolean("status");

					LogUtil.D("getSocialShareDetail status: " + status);
				} catch (Exception e) {
					LogUtil.D("getSocialShareDetail status fail ");
				}

				if (status) {
					try {
						String shareString = response.getString("data");

						ShareBean shareBean = JsonUtils.parse(shareString, ShareBean.class);

						// The raw data JSON is cached under the key share and the parsed bean is
						// put in MyData. The flag is set only after both steps succeed, so a parse
						// error or a false status leaves the progress bar showing.
						MyPreferences.saveString("share", shareString);

						MyData.getData().setShareBean(shareBean);

						getShareInfoComplete = true;

						hidePBar();
					} catch (Exception e) {
						MyToast.showCustomerToast("服务器正在维护中");
						e.printStackTrace();
					}

				} else {
					MyToast.showCustomerToast("服务器正在维护中");
				}
			}

			@Override
			public void onFinish(String url) {
				super.onFinish(url);

				LogUtil.D("getSocialShareDetail onFinish:" + url);
			}
		});
	}

	/**
	 * Builds a non-cancellable notice whose only button exits through AppManager and finishes this
	 * activity; login uses it for accounts that may not continue.
	 */
	private void alertLoginD(String content) {
		if (!SplashActivity.this.isFinishing()) {
			alertDialog = new MyAlertDialog(SplashActivity.this);
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setAlertBtnText("我知道了");
			alertDialog.setTitle("提示");
			alertDialog.setMessage(content);
			alertDialog.setOnAlertBtnListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AppManager.getAppManager().AppExit();
					SplashActivity.this.finish();
					System.gc();
				}
			});
			if (!SplashActivity.this.isFinishing() && alertDialog != null) {
				alertDialog.show();
			}
		}
	}

	/**
	 * userLogin
	 */
	private void userLogin() {

		// An empty IMEI and the all-zero IMEI string are both rejected the same way, so no login
		// request is sent without a usable IMEI.
		if (TextUtils.isEmpty(MyTools.getImei(this))) {
			MyToast.showCustomerToast("获取手机imei失败");
			showGetImeiErrorDialog();
		} else if (MyTools.getImei(this).equals("000000000000000")) {
			MyToast.showCustomerToast("获取手机imei失败");
			showGetImeiErrorDialog();
		} else {

			RequestParams params = new RequestParams();

			params.put("imei", MyTools.getImei(this));

			// phone stays empty when getTel returns null, so the signed text still carries an
			// empty phone= field.
			String phone = "";

			if (null != MyTools.getTel(this)) {
				params.put("phone", MyTools.getTel(this));
				phone = MyTools.getTel(this);
			}

			params.put("brand", MyTools.getBrand());
			params.put("model", MyTools.getModel());
			params.put("sdk", MyTools.getSDK());
			params.put("release", MyTools.getRelease());
			params.put("app_version", MyTools.getVerCode(this) + "");
			params.put("resolution", MyTools.getScreenWidth(this) + "X" + MyTools.getScreenHeight(this));
			params.put("network", MyTools.getNetWorkType(this));
			params.put("channel", MyTools.getAppMetaData(this, "UMENG_CHANNEL"));// 渠道号
			params.put("inviter_uid", inviterUid);

			// The sign value is the md5 helper applied twice to imei, phone, brand and model,
			// joined as a query string plus a fixed suffix. With no phone, for example, the hashed
			// text reads imei=<imei>&phone=&brand=<brand>&model=<model> followed by the suffix.
			// The other params are not covered by it.
			params.put(
			        "sign",
			        MyTools.md5(MyTools.md5("imei=" + MyTools.getImei(this) + "&phone=" + phone + "&brand=" + MyTools.getBrand()
			                + "&model=" + MyTools.getModel() + "SIGN_SALT_PLACEHOLDER")));

			Request.userLogin(new JsonHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					LogUtil.D("userLogin onFailure:" + error + content);
					MyToast.showCustomerToast("登录失败 请检查您的网络");

					userLoginComplete = true;

					hidePBar();
				}

				@Override
				public void onSuccess(int statusCode, JSONObject response) {

					super.onSuccess(statusCode, response);

					LogUtil.D("userLogin onSuccess:" + response.toString());

					boolean status = false;

					try {
						status = response.getBoolean("status");

						LogUtil.D("userLogin status: " + status);
					} catch (Exception e) {
						LogUtil.D("userLogin status fail");
					}

					if (status) {
						try {
							String userString = response.getString("data");

							UserBean userBean = JsonUtils.parse(userString, UserBean.class);

							MyPreferences.saveString("user", userString);

							MyData.getData().setUserBean(userBean);

							int userStatus = userBean.getUserStatus();

							if (userStatus == LOGIN_PENDING) {

								alertLoginD("您账号未审核，请联系管理员");
							} else if (userStatus == LOGIN_LOCK) {
								alertLoginD("您的账号已被锁定，锁定原因：" + userBean.getLockReason());
							} else {

								userLoginComplete = true;

								hidePBar();

								// startMainActivity also finishes this activity, so the splash
								// does not stay on the back stack.
								SplashActivity.this.startMainActivity();
							}

						} catch (Exception e) {
							MyToast.showCustomerToast("服务器正在维护中");
							e.printStackTrace();
						}

					} else {
						MyToast.showCustomerToast("服务器正在维护中");
					}
				}

				@Override
				public void onFinish(String url) {
					super.onFinish(url);
					LogUtil.D("userLogin onFinish:" + url);

					// Sets the flag at the end of each attempt that reaches onFinish, so the
					// progress bar can hide even when the success branch stopped at a pending or
					// locked account.
					userLoginComplete = true;

					hidePBar();
				}
			}, params);
		}
	}

	private void clearnUser() {

	}

	private void startMainActivity() {
		startActivity(new Intent(SplashActivity.this, MainActivity.class));
		finish();
	}

	public void showNetErrorDialog() {
		if (!SplashActivity.this.isFinishing()) {
			// The dialog is also stored in confirmDialog so onDestroy can dismiss it; a later
			// dialog replaces that reference.
			MyConfirmDialog dialog = confirmDialog = new MyConfirmDialog(SplashActivity.this);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setLeftBtnText("退出");
			dialog.setRightBtnText("重试");
			dialog.setTitle("提示");
			dialog.setMessage("您的网络不稳定,或者服务器维护中");
			dialog.setOnLeftListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AppManager.getAppManager().AppExit();
					SplashActivity.this.finish();
					System.gc();
				}
			});
			dialog.setOnRightListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Shows the progress bar again and reruns both requests; the completion flags
					// keep their earlier values.
					pBar.setVisibility(View.VISIBLE);
					getShareInfo();
					userLogin();
				}
			});

			if (!SplashActivity.this.isFinishing() && dialog != null) {
				dialog.show();
			}
		}
	}

	/**
	 * Only the exit button gets a listener in this dialog, which closes the app through
	 * AppManager.
	 */
	public void showGetImeiErrorDialog() {
		if (!SplashActivity.this.isFinishing()) {
			MyConfirmDialog dialog = confirmDialog = new MyConfirmDialog(SplashActivity.this);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setLeftBtnText("退出");
			dialog.setRightBtnText("重试");
			dialog.setTitle("提示");
			dialog.setMessage("获取手机imei失败，请允许手机获取imei号,手机唯一标识，谢谢");
			dialog.setOnLeftListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AppManager.getAppManager().AppExit();
					SplashActivity.this.finish();
					System.gc();
				}
			});
			if (!SplashActivity.this.isFinishing() && dialog != null) {
				dialog.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps a shown dialog from outliving the activity window.
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}

		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
	}
}
