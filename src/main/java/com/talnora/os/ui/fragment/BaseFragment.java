/*
 * Shared base for the SDK's pages: it fixes the lifecycle order in which subclasses build and wire
 * their views, and gives them navigation, toasts, a progress dialog and decryption. onCreateView
 * reads the app platform, version, package and language. It takes the SdkManager and event
 * listener from the host, which must be a PageContainer, and asks the subclass for its view.
 * onActivityCreated then calls initViews, initDatas and initListeners in that order. Navigation
 * and decryption also cast the host activity to PageContainer.
 */
package com.talnora.os.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.control.AdsEventListener;
import com.talnora.os.control.Controls;
import com.talnora.os.control.SdkManager;
import com.talnora.os.ui.PageContainer;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * Called from onCreateView after mContext, mManager and language are set, so subclasses may
	 * use them while building the view.
	 */
	protected abstract View getContentView();

	protected abstract void initViews();

	protected abstract void initDatas();

	protected abstract void initListeners();
	
	/**
	 * Static, so one dialog slot is shared by every page; showDialog overwrites it and dismiss
	 * acts on whichever dialog was shown last.
	 */
	public static ProgressDialog dialog = null;
	protected View mView;
	public Context mContext;
	protected String language;

	protected AdsEventListener mEvent;
	protected SdkManager mManager;
	
	protected String packageName;
	protected String version;
	protected String appPlatform;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set from getActivity(), so mContext is the host activity, and subclasses rely on casting
		// it to Activity.
		this.mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		appPlatform = EfunResConfiguration.getAppPlatform(getActivity());
		version = EfunLocalUtil.getVersionName(getActivity());
		packageName = getActivity().getPackageName();
		// Lower-cased once here; toast and showDialog prefix resource names with this value.
		language = Controls.instance().getAssignLanguage().toLowerCase();

		mManager = ((PageContainer) getActivity()).getSdkManager();
		mEvent = ((PageContainer) getActivity()).getEvent();
		mView = getContentView();
		Log.i("jimmy", "BaseFragment:====== onCreateView ==========");
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initViews casts mView into the subclass field that initDatas and
		// initListeners then use.
		initViews();
		initDatas();
		initListeners();
		Log.i("jimmy", "BaseFragment:====== onActivityCreated ==========");
	}

	@Override
	public void onClick(View v) {

	}

	public void finishActivity() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	public Context getContext() {
		return mContext;
	}

	// 解密数据，IC渠道使用DES解密
	String decryptEfunData(String decryptData) {
		// Null or empty input returns an empty string before any cipher runs. A host reporting
		// isIC uses DES, and every other host uses the default decryption.
		if (TextUtils.isEmpty(decryptData))
			return "";
		if (((PageContainer) getActivity()).isIC()) {
			return EfunCipher.decryptEfunDES(decryptData);
		}
		return EfunCipher.decryptEfunData(decryptData);
	}

	// 逐个解密数组中的数据
	String[] decryptEfunData(String[] decryptDatas) {
		// Each element is decrypted on its own, so null or empty entries become empty strings; a
		// null array throws on its length.
		String[] efunDesDatas = new String[decryptDatas.length];
		for (int i = 0; i < decryptDatas.length; i++)
			efunDesDatas[i] = decryptEfunData(decryptDatas[i]);
		return efunDesDatas;
	}

	/**
	 * 仅限fragment使用的方法 此方法用于统一显示Toast弹出框, key为按语言查找的提示语资源名
	 */
	public void toast(String key) {


		// Looks up the string resource named language + "_" + key, e.g. language "en" with key
		// "toast_empty_account" gives "en_toast_empty_account"; with no language, nothing is
		// shown.
		if (!TextUtils.isEmpty(language)) {
			String tempString = language + "_" + key;
			int tempId = EfunResourceUtil.findStringIdByName(mContext,
					tempString);
			Toast.makeText(getActivity(), tempId, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 此方法用于返回之前的页面
	 */
	public void finishFragment() {
		Log.i("efun", "======BackPageContainerActivtiy:"
				+ Controls.instance().isBackPageContainerActivtiy());
		// When the controller flag is set, the stored login type is cleared, the flag is reset and
		// the login page is opened instead of popping the stack; otherwise the current stack
		// fragment's goBack handles the step back.
		if (Controls.instance().isBackPageContainerActivtiy()) {
			EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_TYPE_KEY",
					"");
			Controls.instance().setBackPageContainerActivtiy(false);
			startFragment(new LoginFragment(), "LOGIN");
		} else {
			((PageContainer) getActivity()).getCurrentStackFragment().goBack();
		}
	}

	/**
	 * 此方法用于打开新的页面
	 */
	public void startFragment(Fragment fg, String cla) {
		((PageContainer) getActivity()).addFragment(fg, cla);
	}

	/**
	 * 此方法用于打开新的页面
	 */

	public void startFragment(Fragment fg, String cla, String gameServer) {
		((PageContainer) getActivity()).addFragment(fg, cla, gameServer);
	}

	protected void showDialog() {
		dialog = new ProgressDialog(getActivity());
		String progress_msg = "";
		// Uses the language-prefixed message resource when a language is set, else the unprefixed
		// "progress_msg".
		if (!TextUtils.isEmpty(language)) {
			progress_msg = EfunResourceUtil.findStringByName(mContext, language + "_progress_msg");
		} else {
			progress_msg = EfunResourceUtil.findStringByName(mContext, "progress_msg");
		}

		dialog.setMessage(progress_msg);
		dialog.show();
	}

	/**
	 * Requires showDialog to have run first, because the static dialog starts as null.
	 */
	protected void dismiss() {
		dialog.dismiss();
	}

}
