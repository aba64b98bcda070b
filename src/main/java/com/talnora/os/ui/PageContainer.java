/*
 * Runs the SDK's login screens in one full-screen activity that sets up an immersive window,
 * registers Facebook, Google, Twitter and VK sign-in helpers with the shared Controls singleton,
 * and hosts a StackFragment tagged "STACK" whose child fragment manager holds the visible pages.
 * Two listener classes named in string resources are created by reflection: mManager sends SDK
 * requests and mEvent reports login or register events. StatusObserver reacts to request outcomes
 * by saving encrypted credentials, returning to the LOGIN page or finishing the activity.
 * Third-party sign-in starts in onRequestPermissionsResult, which picks a flow from the public
 * static request_permission_function, and every successful flow ends in mManager.sdkRequest.
 */
package com.talnora.os.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ef.twitter.EfTwitterProxy;
import com.ef.twitter.User;
import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.google.GoogleSignIn;
import com.talnora.os.constant.Constant;
import com.talnora.os.control.AdsEventListener;
import com.talnora.os.control.Controls;
import com.talnora.os.control.EfunLoginUtil;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.fragment.StackFragment;
import com.talnora.os.ui.view.ChildContent;
import com.talnora.os.ui.view.base.EfunTwitterButton;
import com.talnora.os.util.EfunUIHelper;
import com.talnora.vk.callback.VKLoginCallback;
import com.talnora.vk.util.VKManager;
import com.facebook.efun.EfunFacebookProxy;

import java.util.Observable;
import java.util.Observer;

/**
 * 本框架栈界面
 * */
public class PageContainer extends FragmentActivity {

	/**
	 * Log tag used only by the permission-result logging.
	 */
	private String TAG="PageContainer";
	/**
	 * Root page container, created once in onCreate or in onResume; addFragment reads its child
	 * fragment's layout id, so it must exist before any page is opened.
	 */
	private StackFragment stack;
	/**
	 * Stays null until the STACK fragment is created, and getCurrentStackFragment, addFragment,
	 * onBackPressed and onActivityResult dereference it without a check.
	 */
	private FragmentManager manager;
	private ChildContent tabContent;
	
	/***发送SDK数据请求***/
	protected SdkManager mManager;
	/***登录注册事件回调***/
	protected AdsEventListener mEvent;
	/**
	 * Lowercased assigned language, used as the prefix of resource names such as language +
	 * "_toast_account_permissions" and compared with "ru_ru" in FBLoginType.
	 */
	String language=null; 
	EfunFacebookProxy efp;
	
    private GoogleSignIn googleSignIn;
	//twitter参数
	private String TWITTER_KEY = null;
	private String TWITTER_SECRET =null;
	/**
	 * Non-null only when onCreate found a Twitter order and both key resources; onActivityResult
	 * checks it for null before forwarding.
	 */
	private EfunTwitterButton twitterLoginButton = null;
	
	/**
	 * VK callbacks in onActivityResult, onResume and onDestroy are forwarded only when this is
	 * non-empty and a VK order exists.
	 */
	private String vkAppId; //VK参数

	@Override
	@TargetApi(Build.VERSION_CODES.N)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//隐藏标题和隐藏工具栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Together with FEATURE_NO_TITLE this removes the title bar and the status bar before
		// setContentView, which requestWindowFeature requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Above API 18 the listener reapplies the immersive-sticky flags whenever system UI
		// visibility changes, so bars revealed by a swipe are hidden again.
		if(Build.VERSION.SDK_INT>18) {
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				}
			});
		}
		//设置根布局
        tabContent = new ChildContent(this, 789456);
        // ChildContent is the root view; its getLayoutId() is the container that the STACK
        // fragment is placed into.
        setContentView(tabContent);
        
		TWITTER_KEY=EfunResourceUtil.findStringByName(PageContainer.this, "twitter_API_KEY");
		TWITTER_SECRET=EfunResourceUtil.findStringByName(PageContainer.this, "twitter_API_SERCET");
		// Twitter is set up only when the order is non-null and both resources are non-empty;
		// otherwise no button reaches Controls and twitterLoginButton stays null.
		if(EfunLoginUtil.getInstall().twitterOrder!=null&&(!TextUtils.isEmpty(TWITTER_KEY))&&(!TextUtils.isEmpty(TWITTER_SECRET))){
			twitterLoginButton = new EfunTwitterButton(PageContainer.this);
			twitterLoginButton.initTwitter(TWITTER_KEY,TWITTER_SECRET);
			Controls.instance().setTwitterLoginButton(twitterLoginButton);
		}
		// toLowerCase runs on the returned value directly, so getAssignLanguage must not return
		// null here.
		language=Controls.instance().getAssignLanguage().toLowerCase();
		// Unlike Twitter, the Facebook proxy is always created and registered, which is why
		// onActivityResult and onDestroy call efp without a null check.
		efp= new EfunFacebookProxy(PageContainer.this);
		//init FB SDK
		efp.initFbSdk(PageContainer.this);
		Controls.instance().setEfunFacebookProxy(efp);
		Controls.instance().setActivity(PageContainer.this);
		
		googleSignIn = new GoogleSignIn(PageContainer.this);
        Controls.instance().setGoogleSignIn(googleSignIn);
        
		vkAppId = EfunResourceUtil.findStringByName(this, "efun_vk_app_id");
		
		// Reflection failures are only printed, leaving mManager or mEvent null; the back,
		// observer and sign-in paths call mManager directly, so they need it to have loaded.
		try {
			initSdkListner();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// The sizing and STACK setup run here only when the helper's multi-mode flag is false;
		// onResume runs the same block when the flag is true, so exactly one of the two creates
		// the stack on first start.
		if(!EfunUIHelper.getInstance(this).isInMultiMode()) {

			// isInMultiWindowMode exists from API 24, hence the guard; its result is stored back
			// into the helper's flag.
			if(EfunUIHelper.getInstance(this).isAndroid24()) {
				Log.i("mojin","是否处于分屏：" + isInMultiWindowMode());
				EfunUIHelper.getInstance(PageContainer.this).setInMultiMode(isInMultiWindowMode());
				if(isInMultiWindowMode()) {
					//处于分屏时需要修改的值
					Constant.ViewSize.BASE_LAYOUT_HEIGHT[0] = 0.95;
					Constant.ViewSize.BASE_LAYOUT_HEIGHT[1] = 0.95;
					Constant.ViewSize.BASE_LAYOUT_WIDTH[0] = 0.9;
					Constant.ViewSize.BASE_LAYOUT_WIDTH[1] = 0.9;
				} else {
					Constant.ViewSize.BASE_LAYOUT_HEIGHT[0] = 0.8;
					Constant.ViewSize.BASE_LAYOUT_HEIGHT[1] = 0.8;
					Constant.ViewSize.BASE_LAYOUT_WIDTH[0] = 0.9;
					Constant.ViewSize.BASE_LAYOUT_WIDTH[1] = 0.9;
				}
			}

			//获取指定的fragment
			stack = new StackFragment();
			manager = getSupportFragmentManager();
			//添加fragment
			FragmentTransaction ft = manager.beginTransaction();
			// "STACK" is the tag every later lookup in this class uses to find the container
			// fragment.
			ft.replace(tabContent.getLayoutId(), stack, "STACK");
			// commit is asynchronous, so findFragmentByTag("STACK") can return null until the
			// transaction has executed.
			ft.commit();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the immersive flags each time the window regains focus, for example after a
		// dialog or another activity closes.
		if(hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.N)
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		// Only calls super; layout sizes are recomputed in onResume, not when the mode changes.
		super.onMultiWindowModeChanged(isInMultiWindowMode);
	}

    /**
     * 获取主窗口栈Fragment
     **/
    public StackFragment getCurrentStackFragment() {
        // Returns null before the STACK transaction has run, and throws if manager has not been
        // assigned yet.
        return (StackFragment) this.manager.findFragmentByTag("STACK");
    }

	/**
	 * 打开子页面<br>
	 * 基于动画加载不同的Fragment到容器.
	 **/
	public void addFragment(Fragment addFragment, String newTag) {
		//子容器中的Fragment管理器
		FragmentManager fm = ( (StackFragment) manager.findFragmentByTag("STACK")).getChildFragmentManager();
		// Pages live in the STACK fragment's child manager, so back-stack entries added here are
		// popped inside that fragment rather than at activity level.
		FragmentTransaction ft = fm.beginTransaction();
		// The four animations map to enter and exit when going forward and to pop-enter and
		// pop-exit when navigating back.
		ft.setCustomAnimations(EfunResourceUtil.findAnimIdByName(this, "fragment_enter_go"), EfunResourceUtil.findAnimIdByName(this,"fragment_exit_go"),
				EfunResourceUtil.findAnimIdByName(this, "fragment_enter_back"), EfunResourceUtil.findAnimIdByName(this, "fragment_exit_back"));
		// The back-stack entry is named with newTag, so it can later be found or popped by that
		// name.
		ft.addToBackStack(newTag);
		//获取子fragment的容器id
		int layoutId = this.stack.getChildFragment().getLayoutId();
		ft.replace(layoutId, addFragment, newTag);
		// Allows the commit after onSaveInstanceState without an IllegalStateException; the change
		// may be lost if the activity is then recreated.
		ft.commitAllowingStateLoss();
	}

	/**
	 * 打开子页面,并通过参数"data"传入数据<br>
	 * 不带动画加载Fragment到容器.
	 **/
	public void addFragment(Fragment addFragment, String newTag, String values) {
		//子容器中的Fragment管理器
		FragmentManager fm = ((StackFragment) manager.findFragmentByTag("STACK")).getChildFragmentManager();
		Bundle bundle=new Bundle();
		// The receiving fragment reads its input from the "data" argument key; setArguments
		// replaces any arguments the fragment already had.
		bundle.putString("data", values);
		addFragment.setArguments(bundle);
		FragmentTransaction ft = fm.beginTransaction();
		// This overload adds an unnamed back-stack entry and sets no animations, unlike the
		// two-argument version.
		ft.addToBackStack(null);
		//获取子fragment的容器id
		int layoutId = this.stack.getChildFragment().getLayoutId();
		ft.replace(layoutId, addFragment, newTag);
		ft.commitAllowingStateLoss();
	}

	/**
	 * 重写返回键事件,子页面时返回上级,主界面时退出activity.
	 **/
	@Override
	public void onBackPressed() {
		// When the child tagged "INDEX" is visible, back means leaving: a REQUEST_BACK goes
		// through mManager and the activity finishes. That lookup throws if no INDEX fragment
		// exists.
		if(((StackFragment) manager.findFragmentByTag("STACK")).getChildFragmentManager().findFragmentByTag("INDEX").isVisible()) {
			SdkManager.Request request = new SdkManager.Request();
			request.setRequestType(SdkManager.Request.REQUEST_BACK);
			mManager.sdkRequest(PageContainer.this, request);
			finish();
		} else {
			// On any other page back is delegated to the stack fragment's own navigation.
			getCurrentStackFragment().goBack();
		}
	}

	/**
	 * 视图页面关闭
	 **/
	public void finishActivity() {
		// Public entry point so StatusObserver and other callers can close this activity.
		finish();
	}

	/**
	 * 分发第三方登录及子页面的回调结果
	 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result is offered to each configured helper in turn (Google, VK, Twitter, then
		// Facebook unconditionally) before any page sees it.
		if(Controls.instance().getGoogleSignIn() !=null){
			Controls.instance().getGoogleSignIn().handleActivityResult(this, requestCode, resultCode, data);
		}

		if(EfunLoginUtil.getInstall().vkOrder!=null && (!TextUtils.isEmpty(vkAppId))){
			VKManager.getInstance().onActivityResult (this, requestCode, resultCode, data);
		}

		if(EfunLoginUtil.getInstall().twitterOrder!=null&&(twitterLoginButton!=null)){
			twitterLoginButton.onActivityResult(requestCode, resultCode, data);
		}
		efp.onActivityResult(this,requestCode, resultCode, data);

		// Only result codes 1002 and 1005 reach the INDEX page and 10006 the BIND_GOOGLE page;
		// other codes are not forwarded to pages, and the named fragment must exist or the call
		// throws.
		if(resultCode == 1002 ||
				resultCode == 1005) {
			((StackFragment) manager.findFragmentByTag("STACK")).getChildFragmentManager().findFragmentByTag("INDEX").onActivityResult(requestCode, resultCode, data);
		} else if(resultCode == 10006) {
			((StackFragment) this.manager.findFragmentByTag("STACK")).getChildFragmentManager().findFragmentByTag("BIND_GOOGLE").onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.N)
	protected void onResume() {
		Log.i("mojin","onResume");
		super.onResume();

		// Runs when the helper's multi-mode flag is true, the opposite of onCreate's condition,
		// and refreshes the shared layout sizes on every resume.
		if(EfunUIHelper.getInstance(PageContainer.this).isInMultiMode()) {
			if(EfunUIHelper.getInstance(PageContainer.this).isAndroid24()) {
				Log.i("mojin","是否处于分屏：" + isInMultiWindowMode());
				EfunUIHelper.getInstance(PageContainer.this).setInMultiMode(isInMultiWindowMode());
				if(isInMultiWindowMode()) {
					//处于分屏时需要修改的值
					Constant.ViewSize.BASE_LAYOUT_HEIGHT[0] = 0.95;
					Constant.ViewSize.BASE_LAYOUT_HEIGHT[1] = 0.95;
					Constant.ViewSize.BASE_LAYOUT_WIDTH[0] = 0.9;
					Constant.ViewSize.BASE_LAYOUT_WIDTH[1] = 0.9;
				} else {
					Constant.ViewSize.BASE_LAYOUT_HEIGHT[0] = 0.8;
					Constant.ViewSize.BASE_LAYOUT_HEIGHT[1] = 0.8;
					Constant.ViewSize.BASE_LAYOUT_WIDTH[0] = 0.9;
					Constant.ViewSize.BASE_LAYOUT_WIDTH[1] = 0.9;
				}
			}

			//获取指定的fragment
			if (stack == null) { // once: a later resume keeps the open pages
				stack = new StackFragment();
				manager = getSupportFragmentManager();
				//添加fragment
				FragmentTransaction ft = manager.beginTransaction();
				ft.replace(tabContent.getLayoutId(), stack, "STACK");
				ft.commit();
			}
		}

		// Forwards the resume to VK under the same condition used in onActivityResult and
		// onDestroy.
		if(EfunLoginUtil.getInstall().vkOrder!=null && (!TextUtils.isEmpty(vkAppId))){
			VKManager.getInstance().onResume(this);
		}
	}

	/**
	 * 加载触发接口.
	 **/
	private void initSdkListner()
			throws IllegalAccessException, InstantiationException, ClassNotFoundException {
		// Each listener is created only while its field is null; the resource must name a class
		// starting with "com.", otherwise the field stays null. newInstance needs a public
		// no-argument constructor and a class that matches the cast type.
		if (mManager == null) {
			String requestlistener = EfunResourceUtil.findStringByName(this, "efunLoginListenerName");
			if (!TextUtils.isEmpty(requestlistener) && requestlistener.startsWith("com.")) {
				@SuppressWarnings("unchecked")
				Class<SdkManager> clazz = (Class<SdkManager>) Class.forName(requestlistener);
				if (clazz != null) {
					mManager = clazz.newInstance();
					//实例化相应状态的观察者
					SdkManager.Response response = new SdkManager.Response();
					response.setStatus(0, null);
					response.addObserver(new StatusObserver());
				}
			}
		}
		if (mEvent == null) {
			// Same pattern as above for the event listener, read from the "efunEventListenerName"
			// resource.
			String eventlistener = EfunResourceUtil.findStringByName(this, "efunEventListenerName");
			if (!TextUtils.isEmpty(eventlistener) && eventlistener.startsWith("com.")) {
				@SuppressWarnings("unchecked")
				Class<AdsEventListener> clazz = (Class<AdsEventListener>) Class.forName(eventlistener);
				if (clazz != null) {
					mEvent = clazz.newInstance();
				}
			}
		}
	}

	/**
	 * 存储用户信息
	 */
	 private void saveInputsByEfunDES(String[] inputs) {
	    // Normal login or register path: the second entry of inputs is stored as the password.
	    saveInputsByEfunDES(inputs, false);
	  }
	  
	  /**
	   * With isResetPassword the third entry is stored as the password instead, so inputs must
	   * then hold at least three values. Null inputs store nothing. IC games use encryptEfunDES,
	   * others encryptEfunData, and both values go to "Efun.db" under LOGIN_USERNAME and
	   * LOGIN_PASSWORD.
	   */
	  private void saveInputsByEfunDES(String[] inputs, boolean isResetPassword) {
	    if (inputs != null) {
	    	String accountStr;
	    	String passwordStr;
			if(isIC()){
				accountStr = EfunCipher.encryptEfunDES(inputs[0]);
				if (isResetPassword) {
					passwordStr = EfunCipher.encryptEfunDES(inputs[2]);
				} else {
					passwordStr = EfunCipher.encryptEfunDES(inputs[1]);
				}
			}else{
				accountStr = EfunCipher.encryptEfunData(inputs[0]);
				if (isResetPassword) {
					passwordStr = EfunCipher.encryptEfunData(inputs[2]);
				} else {
					passwordStr = EfunCipher.encryptEfunData(inputs[1]);
				}
			}
			EfunDatabase.saveSimpleInfo(this, "Efun.db", "LOGIN_USERNAME", accountStr);//用户保存一次登录之后会显示
	      	EfunDatabase.saveSimpleInfo(this, "Efun.db", "LOGIN_PASSWORD", passwordStr);
	    }

	}
	  
	  /**
	   * 根据efunGameCode判断是否为IC游戏
	   */
	  public boolean isIC(){
	  	// Throws NullPointerException when the efunGameCode resource is empty or missing; the
	  	// match ignores case, so both "IC" and "ic" return true.
	  	String gameCode = EfunResourceUtil.findStringByName(this, "efunGameCode");
	  	if(TextUtils.isEmpty(gameCode)){
			throw new NullPointerException("efunGameCode is null");
		}
		return gameCode.equalsIgnoreCase("ic");
	   }

	/**
	 * Reacts to each SdkManager.Response change by reading its status, code and inputs and
	 * choosing the follow-up step by status.
	 */
	private class StatusObserver implements Observer {
		@Override
		public void update(Observable observable, Object data) {
			int status=((SdkManager.Response) observable).getStatus();
			String code=((SdkManager.Response) observable).getCode();
			String[] inputs = ((SdkManager.Response) observable).getInputs();
			Log.i("efun","=====================BackPageContainerActivtiy:"+Controls.instance().isBackPageContainerActivtiy()
					+ "status:" + status + "REQUEST_BIND_MAC:10");

			// Each status in the first group closes the activity unless getPlatformLoginType()
			// returns 10004. Example: REQUEST_LOGIN_GOOGLE with code "1000" fires registerEvent,
			// saves nothing and then finishes.
			switch (status) {
				case SdkManager.Request.REQUEST_LOGIN_EFUN:
				case SdkManager.Request.REQUEST_REGISTER:
				case SdkManager.Request.REQUEST_LOGIN_MAC:
				case SdkManager.Request.REQUEST_LOGIN_FACEBOOK:
				case SdkManager.Request.REQUEST_LOGIN_GOOGLE:
				case SdkManager.Request.REQUEST_LOGIN_TWITTER:
				case SdkManager.Request.REQUEST_LOGIN_VK:
				case SdkManager.Request.REQUEST_BACK:
					// Events: REQUEST_LOGIN_EFUN always fires loginEvent; other statuses fire
					// registerEvent for code "1000", loginEvent for "1006" and nothing for other
					// codes. REQUEST_BACK fires none, and code must be non-null when it is
					// compared.
					if (mEvent != null && status != SdkManager.Request.REQUEST_BACK) {
						if(SdkManager.Request.REQUEST_LOGIN_EFUN == status){
							mEvent.loginEvent(PageContainer.this, status);
						}else if(code.equals("1000")){//注册
							mEvent.registerEvent(PageContainer.this, status);
						}else if(code.equals("1006")){
							mEvent.loginEvent(PageContainer.this, status);
						}
					}
					// Only password-based login and registration store credentials; third-party
					// logins do not.
					if (status == SdkManager.Request.REQUEST_LOGIN_EFUN||status == SdkManager.Request.REQUEST_REGISTER) {
						// 用户保存一次登录之后会显示
						// 判断IC Account & Password
						saveInputsByEfunDES(inputs);
					}
					if(Controls.instance().getPlatformLoginType()==10004){
						//不需要退出
					}else {
						PageContainer.this.finishActivity();
					}
			        break;
				case SdkManager.Request.REQUEST_BIND_FACEBOOK:
					break;
				case SdkManager.Request.REQUEST_BIND_MAC:
					// Reads back the saved credentials with decryptEfunData and, when both are
					// non-empty, sends them as a REQUEST_LOGIN_EFUN, whose response returns
					// through the first case group above.
					String username = EfunDatabase.getSimpleString(PageContainer.this, "Efun.db", "LOGIN_USERNAME");
					String password = EfunDatabase.getSimpleString(PageContainer.this, "Efun.db", "LOGIN_PASSWORD");
					username=EfunCipher.decryptEfunData(username);
					password=EfunCipher.decryptEfunData(password);
					if(EfunStringUtil.isNotEmpty(username)&&EfunStringUtil.isNotEmpty(password)){
						String[] value={username,password};
						SdkManager.Request request = new SdkManager.Request();
						request.setRequestType(SdkManager.Request.REQUEST_LOGIN_EFUN);
						request.setContentValues(value);
						PageContainer.this.mManager.sdkRequest(PageContainer.this, request);
					}
					break;
				// Successful binds and password retrieval return the user to the LOGIN page
				// instead of closing.
				case SdkManager.Request.REQUEST_BIND_GOOGLE:
				case SdkManager.Request.REQUEST_BIND_VK:
				case SdkManager.Request.REQUEST_BIND_TWITTER:
				case SdkManager.Request.REQUEST_RETRIEVE_PASSWORD:
					((StackFragment) PageContainer.this.getSupportFragmentManager().findFragmentByTag("STACK")).goBack("LOGIN");
					break;
				// Any status not listed above is saved with the reset flag, so inputs needs a
				// third entry when non-null, and then returns to LOGIN.
				default:
					PageContainer.this.saveInputsByEfunDES(inputs, true);
					((StackFragment) PageContainer.this.getSupportFragmentManager().findFragmentByTag("STACK")).goBack("LOGIN");
					break;
			}
	    }
	}

	@Override
	protected void onDestroy() {
		// Facebook is always cleaned up; Google and VK only when they were set up, mirroring the
		// checks in onActivityResult.
		Log.i("mojin", "onDestroy");
		super.onDestroy();
		efp.onDestroy(this);
		if(Controls.instance().getGoogleSignIn() !=null){
			Controls.instance().getGoogleSignIn().handleActivityDestroy(this);
		}

		if(EfunLoginUtil.getInstall().vkOrder!=null && (!TextUtils.isEmpty(vkAppId))){
			VKManager.getInstance().onDestroy(this);
		}
	}

	//作为全局变量记录处理的方法类型
	public static int request_permission_function=0;

	/**
	 * Only request code 21 is handled. On denial a toast is shown and flows 30 and 31 stop there
	 * without resetting the flag; every other flow continues. Flows: 32 Facebook login, 33 Twitter
	 * login, 34 Google login, 35 Facebook with "fbbind", 36 Twitter bind, 37 Google bind, 38 VK
	 * login, 39 VK bind; any other value calls startSdkRequest.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.i(TAG, "onRequestPermissionsResult:requestCode:"+requestCode);
		Log.i(TAG, "onRequestPermissionsResult:permissions:"+permissions);
		switch (requestCode) {
			case 21:
				if(!PermissionUtil.verifyPermissions(grantResults)) {
					String message = EfunResourceUtil.findStringByName(PageContainer.this, language + "_toast_account_permissions");
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					if(request_permission_function==30||request_permission_function==31) return;
				}
				if(request_permission_function ==32){
					FBLoginType("fb");
				}
				else if(request_permission_function==33){
					// Uses the button stored in Controls, which exists only when onCreate set
					// Twitter up; the id is saved locally before the login request is sent.
					Controls.instance().getTwitterLoginButton().loginWithTwitter(new EfTwitterProxy.TwitterCallback() {

						@Override
						public void success(User user) {
							String efunTwitterId=user.getId()+"";
							EfunDatabase.saveSimpleInfo(PageContainer.this, "Efun.db", "efuntwitterid",efunTwitterId);
							String []value={efunTwitterId};
							SdkManager.Request request = new SdkManager.Request();
							request.setRequestType(SdkManager.Request.REQUEST_LOGIN_TWITTER);
							request.setContentValues(value);
							PageContainer.this.mManager.sdkRequest(PageContainer.this, request);
						}
						@Override
						public void failure(String exception) {
							Toast.makeText(PageContainer.this, exception, Toast.LENGTH_LONG).show();
						}
					});
				}  else if(request_permission_function==34){
					// The Google id is saved even when empty, but a login request is sent only for
					// a non-empty id.
					Controls.instance().getGoogleSignIn().startSignIn(new GoogleSignIn.GoogleSignInCallBack(){

						@Override
						public void success(String googleId, String arg1, String arg2) {
							Log.d("msj","google+ id: "+googleId);
							EfunDatabase.saveSimpleInfo(PageContainer.this, "Efun.db", "efungoogleid",googleId);
							if(!TextUtils.isEmpty(googleId)){
								String []value={googleId};
								SdkManager.Request request = new SdkManager.Request();
								request.setRequestType(SdkManager.Request.REQUEST_LOGIN_GOOGLE);
								request.setContentValues(value);
								PageContainer.this.mManager.sdkRequest(PageContainer.this, request);
							}
						}

						@Override
						public void failure() {
						}});
				}	else if(request_permission_function==38){
					// VK login stores the user id and sends it as a one-element request; no
					// failure callback is supplied here.
					VKManager.getInstance().login(new VKLoginCallback.VKLoginListener(){
						@Override
						public void onLoginFinish(String userId) {
							String []value={userId};
							EfunDatabase.saveSimpleInfo(PageContainer.this, "Efun.db", "efunvkid",value[0]);
							SdkManager.Request request = new SdkManager.Request();
							request.setRequestType(SdkManager.Request.REQUEST_LOGIN_VK);
							request.setContentValues(value);
							PageContainer.this.mManager.sdkRequest(PageContainer.this, request);
						}
					});
				} else if(request_permission_function == 35){
					FBLoginType("fbbind");
				}else if(request_permission_function==37){
					Controls.instance().getGoogleSignIn().startSignIn(new GoogleSignIn.GoogleSignInCallBack(){

						@Override
						public void success(String googleId, String arg1, String arg2) {
							Log.d("msj","google+ id: "+googleId);
							EfunDatabase.saveSimpleInfo(PageContainer.this, "Efun.db", "efungoogleid",googleId);
							// The bind request sends five values: the Google id followed by the
							// first four entries of getGoogleVlues(), which must therefore hold at
							// least four items.
							String []value=Controls.instance().getGoogleVlues();
							if(!TextUtils.isEmpty(googleId)){
								String []values={googleId,value[0],value[1],value[2],value[3]};
								SdkManager.Request request = new SdkManager.Request();
								request.setRequestType(SdkManager.Request.REQUEST_BIND_GOOGLE);
								request.setContentValues(values);
								PageContainer.this.mManager.sdkRequest(PageContainer.this, request);
							}
						}

						@Override
						public void failure() {
						}});
				}	else if(request_permission_function==39){
					VKManager.getInstance().login(new VKLoginCallback.VKLoginListener(){
						@Override
						public void onLoginFinish(String userId) {
							// Builds the same five-value shape as the Google bind, with the VK
							// user id first and four entries from getValues().
							String []value=Controls.instance().getValues();
							String []values={userId,value[0],value[1],value[2],value[3]};
							SdkManager.Request request = new SdkManager.Request();
							request.setRequestType(SdkManager.Request.REQUEST_BIND_VK);
							request.setContentValues(values);
							PageContainer.this.mManager.sdkRequest(PageContainer.this, request);
						}
					});
				} else if(request_permission_function==36){
					// The Twitter bind sends the user id as a string followed by four entries from
					// getTwvalues().
					twitterLoginButton.loginWithTwitter(new EfTwitterProxy.TwitterCallback(){
						@Override
						public void success(User user) {
							String []value=Controls.instance().getTwvalues();
							String []values={user.getId()+"",value[0],value[1],value[2],value[3]};
							SdkManager.Request request = new SdkManager.Request();
							request.setRequestType(SdkManager.Request.REQUEST_BIND_TWITTER);
							request.setContentValues(values);
							PageContainer.this.mManager.sdkRequest(PageContainer.this, request);
						}
						@Override
						public void failure(String exception) {
							Toast.makeText(PageContainer.this, exception, Toast.LENGTH_SHORT).show();
						}
					});
				}
				else {
					mManager.startSdkRequest();
				}
				// Reset so a later code-21 result with no new flow set falls through to
				// startSdkRequest.
				request_permission_function=0;
				break;

			default:
				request_permission_function=0;
				break;
		}
	}

	/**
	 * The dialog can be cancelled with back but not by touching outside it. Its text is
	 * "Загрузка..." for ru_ru and "Loading..." otherwise. A successful Facebook login next fetches
	 * a business id, and only that success sends REQUEST_LOGIN_FACEBOOK. Every outcome dismisses
	 * the dialog, and error, cancel and business-id failure all show the same toast.
	 */
	public void FBLoginType(final String fbType){
		final ProgressDialog dialog = new ProgressDialog(this);
		if(language.equals("ru_ru")) dialog.setMessage("Загрузка..."); else  dialog.setMessage("Loading...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();
		final String message=	EfunResourceUtil.findStringByName(PageContainer.this, language + "_toast_facebook_login_Error");
		Controls.instance().getEfunFacebookProxy().fbLogin(PageContainer.this, new EfunFacebookProxy.EfunFbLoginCallBack() {
			@Override
			public void onSuccess(final EfunFacebookProxy.User user) {
				Controls.instance().getEfunFacebookProxy().requestBusinessId(PageContainer.this,new EfunFacebookProxy.EfunFbBusinessIdCallBack() {
					@Override
					public void onError() {
						Toast.makeText(PageContainer.this, message, Toast.LENGTH_LONG).show();
						dialog.dismiss();
					}

					@SuppressWarnings("static-access")
					@Override
					public void onSuccess(String businessId) {
						dialog.dismiss();
						// The business id and Facebook user id are stored before the login request
						// is sent.
						EfunDatabase.saveSimpleInfo(PageContainer.this, "Efun.db", "EFUN_APP_BUSINESS_IDS", businessId);
						EfunDatabase.saveSimpleInfo(PageContainer.this, "Efun.db", "efunfbid", user.getUserId());
						String []value={user.getUserId()};
                        SdkManager.Request request = new SdkManager.Request();
                        request.setRequestType(SdkManager.Request.REQUEST_LOGIN_FACEBOOK);
                        request.setContentValues(value);
                        PageContainer.this.mManager.sdkRequest(PageContainer.this, request);
					}
				});
			}

			@Override
			public void onError(String error) {
				dialog.dismiss();
				Toast.makeText(PageContainer.this, message, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancel() {
				dialog.dismiss();
				Toast.makeText(PageContainer.this, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	//对外提供启动页的SdkManager
	public SdkManager getSdkManager() {
		return mManager;
	}
	/**
	 * Replaces the manager used by the back key, the observer and every sign-in callback.
	 * initSdkListner keeps a non-null value, but it runs only during onCreate.
	 */
	public void setSdkManager(SdkManager mSdkManager){
		this.mManager=mSdkManager;
	}
	//对外提供启动页的mEvent
	public AdsEventListener getEvent() {
		return mEvent;
	}
	/**
	 * Replaces the listener that StatusObserver notifies; a null value turns event reporting off.
	 */
	public void setEvent(AdsEventListener mEvent) {
		this.mEvent = mEvent;
	}
}
