/*
 * A fullscreen activity that logs in automatically when it starts. onCreate reads the saved login
 * type and uses reflection to load the request manager and an optional ad event listener by class
 * name. It then calls autoLogin at once, or waits for the permission result for request code 21
 * and calls it from onRequestPermissionsResult. autoLogin turns the saved type and stored
 * credentials into one SdkManager.Request, and opens PageContainer when no request can be built.
 * StatusObserver passes finished login or register results to the ad event listener.
 */
package com.talnora.os.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.os.control.AdsEventListener;
import com.talnora.os.control.Controls;
import com.talnora.os.control.SdkManager;

import java.util.Observable;
import java.util.Observer;

public class AotuActivity extends FragmentActivity
{
	protected SdkManager mManager;
	protected AdsEventListener mEvent;
    /**
     * Read in onCreate only for logging; autoLogin reads the store again and does not use this
     * field.
     */
    private String loginType;
    /**
     * Records which flow is waiting on a permission answer: 2000000 means autoLogin must resume
     * after the result for request code 21, and a result for any other code resets it to 0.
     */
    private int request_permission_function;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// On API 19 and above, every change in system UI visibility reapplies the immersive sticky
		// flags, so the bars hide again after the user swipes them in.
		if (Build.VERSION.SDK_INT > 18)
			getWindow().getDecorView()
					.setOnSystemUiVisibilityChangeListener(
							new View.OnSystemUiVisibilityChangeListener() {

								@Override
								public void onSystemUiVisibilityChange(
										int visibility) {
									getWindow()
											.getDecorView()
											.setSystemUiVisibility(
													View.SYSTEM_UI_FLAG_LAYOUT_STABLE
															| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
															| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
															| View.SYSTEM_UI_FLAG_FULLSCREEN
															| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
															| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

								}
							});

		loginType = EfunDatabase.getSimpleString(this, "Efun.db", "LOGIN_TYPE_KEY");
		Log.i("seaui","loginType:" + loginType);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before autoLogin, because every request branch in autoLogin goes through
		// mManager.
		try {
			initSdkListner();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		// A false result defers login by setting the pending flag, so the result for request code
		// 21 triggers autoLogin; a true result starts login straight away.
		if(!PermissionUtil.requestPermissions_PHONE_STORAGE(this, 21)){
	    	request_permission_function = 2000000;
	    }else{
	    	EfunLogUtil.logD("loginType:"+loginType);
	    	autoLogin();
	    }
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the immersive flags each time the window regains focus, for example after the
		// permission prompt closes.
		if (hasFocus)
			getWindow().getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
	
	 @SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 21: {
            	// On a denial, the toast text comes from a resource name built from the assigned
            	// language; for example, language "EN" looks up "en_toast_account_permissions".
            	if (!PermissionUtil.verifyPermissions(grantResults)) {
            		String language = Controls.instance().getAssignLanguage().toLowerCase();
            		String message = EfunResourceUtil.findStringByName(this, language + "_" + "toast_account_permissions");
            		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            		
            		// For pending functions 30 or 31 a denial stops here; with 2000000 control
            		// falls through, so autoLogin still runs after a denial.
            		if (request_permission_function == 30 ||
            				request_permission_function == 31) {
            			break;
            		}
            	}
            	if (request_permission_function == 2000000) {
            		autoLogin();
            	}
            }
            break;
            // Any other request code clears the pending flag and does not log in.
            default: 
            	request_permission_function = 0;
            break;
        }

    }
	 
	public void autoLogin(){
		String loginType = EfunDatabase.getSimpleString(this, "Efun.db", "LOGIN_TYPE_KEY");
		// A missing type, as on first run or after EfunLoginPlatform.logout clears it, selects
		// device login with "mac".
		if(TextUtils.isEmpty(loginType)){
			loginType = "mac";
		}
		SdkManager.Request request;
		String[] value;
		if("efun".equals(loginType)){
			String username = EfunDatabase.getSimpleString(this, "Efun.db", "LOGIN_USERNAME");
			String password = EfunDatabase.getSimpleString(this, "Efun.db", "LOGIN_PASSWORD");
			// The username and password are stored encrypted and are decrypted before the
			// emptiness checks below.
			username = EfunCipher.decryptEfunData(username);
			password = EfunCipher.decryptEfunData(password);
			
			// If either decrypted value is empty, no request is sent and control falls through to
			// open PageContainer.
			if (EfunStringUtil.isNotEmpty(username)
			&& EfunStringUtil.isNotEmpty(password)) {
				value = new String[] { username, password };
				request = new SdkManager.Request();
				request.setRequestType(SdkManager.Request.REQUEST_LOGIN_EFUN);
				request.setContentValues(value);
				mManager.sdkRequest(this,request);
				return;
			}
		}else if("mac".equals(loginType)){
			request = new SdkManager.Request();
			request.setRequestType(SdkManager.Request.REQUEST_LOGIN_MAC);
			mManager.sdkRequest(this,request);
			return;
		}else if("fb".equals(loginType)){
			// Each third-party branch sends only its stored id as the single content value and
			// does not check it for emptiness, unlike the efun branch.
			String fbid = EfunDatabase.getSimpleString(this, "Efun.db", "efunfbid");
			value = new String[] { fbid };
			request = new SdkManager.Request();
			request.setRequestType(SdkManager.Request.REQUEST_LOGIN_FACEBOOK);
			request.setContentValues(value);
			mManager.sdkRequest(this,request);
			return;
		}else if("google".equals(loginType)){
			String googleid = EfunDatabase.getSimpleString(this, "Efun.db", "efungoogleid");
			value = new String[] { googleid };
			request = new SdkManager.Request();
			request.setRequestType(SdkManager.Request.REQUEST_LOGIN_GOOGLE);
			request.setContentValues(value);
			mManager.sdkRequest(this,request);
			return;
		}else if("twitter".equals(loginType)){
			String twitter = EfunDatabase.getSimpleString(this, "Efun.db", "efuntwitterid");
			value = new String[] { twitter };
			request = new SdkManager.Request();
			request.setRequestType(SdkManager.Request.REQUEST_LOGIN_TWITTER);
			request.setContentValues(value);
			mManager.sdkRequest(this,request);
			return;
		}else if("vk".equals(loginType)){
			String vkId = EfunDatabase.getSimpleString(this, "Efun.db", "efunvkid");
			value = new String[] { vkId };
			request = new SdkManager.Request();
			request.setRequestType(SdkManager.Request.REQUEST_LOGIN_VK);
			request.setContentValues(value);
			mManager.sdkRequest(this,request);
			return;
		}
		// Reached only for an efun type that lacks a username or password, or for an unrecognised
		// type; every branch that sends a request returns before this point.
		Intent intent = new Intent(this, PageContainer.class);
		startActivity(intent);
		finish();
		EfunLogUtil.logD("loginType:"+loginType);
	}
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Each listener is created at most once per activity instance. The manager class name is fixed
	 * here, while the event listener name comes from a string resource and is skipped if it is
	 * empty or does not start with "com.".
	 */
	public void initSdkListner() throws IllegalAccessException, InstantiationException, ClassNotFoundException {
		if (mManager == null) {
			String requestlistener = "com.talnora.os.listeners.SDKAutoLoginListener";
			if (!TextUtils.isEmpty(requestlistener) && requestlistener.startsWith("com.")) {
				// The named class must extend SdkManager and have an accessible no-argument
				// constructor; otherwise reflection throws one of the declared exceptions, or the
				// assignment fails with a cast error.
				Class<SdkManager> clazz = (Class<SdkManager>) Class.forName(requestlistener);
				if (clazz != null) {
					mManager = clazz.newInstance();
					// A new Response is given status 0 and has the StatusObserver attached.
					SdkManager.Response response = new SdkManager.Response();
					response.setStatus(0, null);
					response.addObserver(new StatusObserver());
				}
			}
		}

		
		if (mEvent == null) {
			// event listener class name comes from the string resources
			String eventlistener = EfunResourceUtil.findStringByName(this, "efunEventListenerName");
			if (!TextUtils.isEmpty(eventlistener) && eventlistener.startsWith("com.")) {
				Class<AdsEventListener> clazz = (Class<AdsEventListener>) Class.forName(eventlistener);
				if (clazz != null) {
					mEvent = clazz.newInstance();
				}
			}
		}
		
	}

	
	/**
	 * Handles Response notifications; only login, register and back statuses are considered, and
	 * nothing is reported when no event listener was loaded.
	 */
	private class StatusObserver implements Observer {
		@Override
		public void update(Observable observable, Object data) {
			int status = ((SdkManager.Response) observable).getStatus();
			String code = ((SdkManager.Response) observable).getCode();
			if (status == SdkManager.Request.REQUEST_LOGIN_EFUN || status == SdkManager.Request.REQUEST_REGISTER
					|| status == SdkManager.Request.REQUEST_LOGIN_MAC || status == SdkManager.Request.REQUEST_LOGIN_FACEBOOK
					|| status == SdkManager.Request.REQUEST_LOGIN_GOOGLE || status == SdkManager.Request.REQUEST_LOGIN_TWITTER
					|| status == SdkManager.Request.REQUEST_LOGIN_VK
					|| status == SdkManager.Request.REQUEST_BACK) {

				if (mEvent != null) {
					// Back results are never passed to the event listener.
					if (status == SdkManager.Request.REQUEST_BACK) {
						return;
					}

					// An efun login is always reported as a login. Other statuses are split by
					// response code: REQUEST_LOGIN_MAC with code "1000" goes to registerEvent,
					// with "1006" to loginEvent, and any other code is ignored.
					if (status == SdkManager.Request.REQUEST_LOGIN_EFUN) {
						mEvent.loginEvent(AotuActivity.this, status);
					} else {
						if (code.equals("1000")) {// 注册
							mEvent.registerEvent(AotuActivity.this, status);
						} else if (code.equals("1006")) {// 登录
							mEvent.loginEvent(AotuActivity.this, status);
						}
					}
				}
			}
		}
	}

}
