/*
 * Gives a host app one entry point to start the login screen, switch or bind accounts, open
 * account settings and log out. The login identity lives in static fields set by setLoginParams,
 * and switchAccount and accountBind read plat_uid from them, so those calls depend on
 * setLoginParams having run after a login. Most entry methods first store the context and
 * callbacks in Controls, SdkManager or EfunUICallBack. Some then set a platform login type before
 * starting PageContainer or AotuActivity. The bound check is asynchronous, and its callback
 * decides which screen or message comes next.
 */
package com.talnora.os.login.entrance;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunToast;
import com.talnora.os.control.Controls;
import com.talnora.os.control.EfunAutoIsLogin;
import com.talnora.os.control.EfunLoginUtil;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.AotuActivity;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.widow.EfunWindowView;
import com.talnora.os.uicallback.EfunCheckHasBoundCallback;
import com.talnora.os.uicallback.EfunUICallBack;
import com.talnora.os.util.EfunUtils;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

/**
 * 平台接口
 */
public class EfunLoginPlatform {
	/**
	 * Created by the first getInstance call and then kept in this static field, so every later
	 * call returns the same object.
	 */
	private static EfunLoginPlatform efunLoginPlatform;
	private String roleName;

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	private EfunLoginPlatform() {
	}

	public static EfunLoginPlatform getInstance() {
		if (efunLoginPlatform == null) {
			efunLoginPlatform = new EfunLoginPlatform();
		}
		return efunLoginPlatform;
	}

	/**
	 * 设置login参数
	 */
	public static String plat_uid;
	public static String plat_userName;
	public static String plat_timeStamp;
	public static String plat_sign;
	public static String plat_loginType;

	/**
	 * Overwrites all five static values at once; a null or empty uid passed here makes accountBind
	 * treat the user as not logged in.
	 */
	public void setLoginParams(String plat_uid, String plat_userName,
			String plat_timeStamp, String plat_sign, String plat_loginType) {
		EfunLoginPlatform.plat_uid = plat_uid;
		EfunLoginPlatform.plat_userName = plat_userName;
		EfunLoginPlatform.plat_timeStamp = plat_timeStamp;
		EfunLoginPlatform.plat_sign = plat_sign;
		EfunLoginPlatform.plat_loginType = plat_loginType;
	}

	/**
	 * 设置showRolename参数
	 */
	public void setShowRoldeParams(Context mContext, String uid, String roleName) {
		// The role name is stored in the Efun.db simple store under the uid itself as the key, so
		// getShowRole with the same uid reads it back.
		EfunDatabase.saveSimpleInfo(mContext, "Efun.db", uid,
				roleName);
	}

	/**
	 * 获取showRolename参数
	 */
	public String getShowRole(Context mContext, String uid) {
		return EfunDatabase.getSimpleString(mContext, "Efun.db", uid);
	}

	/**
	 * 初始化所需参数
	 * 
	 * @param context
	 */
	public void init(Context context, String cdnPreferredUr, String cdnSpareUrl) {
		EfunLogUtil.logI("*************************** global-efun-ui 3.7 **************************");
		EfunLogUtil.logI("*1、没有统一开关控制 2、twitter登陆多了一层封装 3、mac绑定efun或者第三方*");
		EfunLogUtil.logI("*********************************************************************");
		// Turns on the text-view colour setting in Controls before any login screen is shown.
		Controls.instance().setTextViewColor(true);
	}

	/**
	 * login 入口
	 * 
	 * @param context
	 * @param onEfunLoginListener
	 */
	public void login(Context context, OnEfunLoginListener onEfunLoginListener) {
		// Context and listener are registered before AotuActivity starts, and that activity picks
		// an automatic login from the saved login type.
		Controls.instance().setContext(context);
		SdkManager.setEfunLoginListener(onEfunLoginListener);
		Intent intent=new Intent(context,AotuActivity.class);
		context.startActivity(intent);
	}

	public void switchAccount(final Context context, OnEfunLoginListener onEfunLoginListener) {
		Controls.instance().setContext(context);
		SdkManager.setEfunLoginListener(onEfunLoginListener);
		// The bound check uses the current static plat_uid and answers through the callback; only
		// a "mac" source with no third-party methods gets a confirmation dialog before
		// PageContainer, and every other result opens PageContainer directly.
		EfunLoginUtil.getInstall().checkHasBound(context, plat_uid, new EfunCheckHasBoundCallback() {
			
			@Override
			public void onCheckFinshed(String source, String[] thirdMethod) {
				if(thirdMethod == null && "mac".equals(source)){
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(EfunUtils.getInstance().getStringFromXml(context, "title_reminder"));
					builder.setMessage(EfunUtils.getInstance().getStringFromXml(context, "message_reminder"));
					builder.setPositiveButton(EfunUtils.getInstance().getStringFromXml(context, "button_confirm"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(context, PageContainer.class);
							context.startActivity(intent);
						}
					});
					builder.setNegativeButton(EfunUtils.getInstance().getStringFromXml(context, "button_cancel"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Cancelling only closes the dialog and logs; no page is opened and
							// the login listener is not called here.
							Log.i("efun", "switching account has canceled.");
						}
					});
					builder.show();
				}else{
					Intent intent = new Intent(context, PageContainer.class);
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 跳转绑定
	 * 
	 * @param context
	 */
	public void accountBind(final Context context) {
		EfunAF.getInstance().addGameTrackingEvent(context, "click_bind");
		// Binding needs a logged-in uid; with plat_uid null or empty the user only sees a toast
		// and no bound check is made.
		if (TextUtils.isEmpty(plat_uid)) {
			EfunToast.showL(context, "please login first.");
		} else {
			EfunLoginUtil.getInstall().checkHasBound(context, plat_uid, new EfunCheckHasBoundCallback() {
				
				@Override
				public void onCheckFinshed(String source, String[] thirdMethod) {
					if(thirdMethod == null && "mac".equals(source)){
						// Only a "mac" account with no third-party binding can go on to bind: type
						// 10002 is stored in Controls before PageContainer starts, and any other
						// result only shows an already-bound toast.
						Controls.instance().setPlatformLoginType(10002);
						Intent intent = new Intent(context, PageContainer.class);
						context.startActivity(intent);
					}else{
						EfunToast.showL(context, EfunUtils.getInstance().getStringFromXml(context, "toast_remind_has_bind"));
					}
				}
			});
		}
	}

	/**
	 * 跳转账号管理
	 * 
	 * @param mContext
	 */
	public void accountSetting(Context mContext,
			EfunUICallBack.EfunUiLogoutCallBack efunUiLogoutCallBack) {
		Controls.instance().setContext(mContext);
		EfunUICallBack.getInstance().setEfunUiLogoutCallBack(
				efunUiLogoutCallBack);
		// Type 10001 is stored in Controls before PageContainer starts; accountBind takes the same
		// path with 10002 instead.
		Controls.instance().setPlatformLoginType(
				10001);
		Intent it = new Intent(mContext, PageContainer.class);
		mContext.startActivity(it);
	}

	/**
	 * 注销
	 * 
	 * @param mContext
	 * @param efunUiLogoutCallBack
	 */
	public void logout(Context mContext,
			EfunUICallBack.EfunUiLogoutCallBack efunUiLogoutCallBack) {
		// Clearing the saved login type makes AotuActivity.autoLogin fall back to "mac" on the
		// next login, because it treats an empty type as device login.
		EfunDatabase.saveSimpleInfo(mContext, "Efun.db",
				"LOGIN_TYPE_KEY", "");
		// The logout flag is set before the callback runs, so code in the callback already sees
		// it.
		EfunAutoIsLogin.getInstance().setLogout(true);
		efunUiLogoutCallBack.callback();
	}

	public void showRoleView(Context mContext) {
		// Delegates to the EfunWindowView singleton, which builds the role view itself.
		EfunWindowView.getInstances().createView();
	}

}
