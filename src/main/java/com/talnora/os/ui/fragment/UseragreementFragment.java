/*
 * Shows a policy page in a WebView with a local loading dialog, and every one of the three buttons
 * steps back with finishFragment. initDatas configures the WebView and attaches a client that
 * keeps link navigation inside it. The client dismisses the dialog when a page finishes and
 * cancels loads on SSL errors. The method then resolves the terms and privacy addresses and loads
 * the privacy one. Each address comes from the dynamic URL config first, and falls back to a
 * prefix resource plus a language-specific path.
 */
package com.talnora.os.ui.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.os.ui.view.UseragreementView;

/**
 * 用户协议页面。
 */
public class UseragreementFragment extends BaseFragment {

    private UseragreementView useragreemenView;

    @Override
    protected View getContentView() {
        return new UseragreementView(mContext);
    }

    @Override
    protected void initViews() {
        useragreemenView = (UseragreementView) mView;
    }

    @Override
    protected void initDatas() {
        startShowWebview();
    }

    @Override
    protected void initListeners() {
        useragreemenView.getfinishUserAgreemBtn().setOnClickListener(this);
        useragreemenView.getConfirmViewBtn().setOnClickListener(this);
        useragreemenView.getCancelViewBtn().setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base onClick does nothing; each button here leads to finishFragment, so confirm and
        // cancel behave the same as the close button.
        super.onClick(v);
        if (v == useragreemenView.getfinishUserAgreemBtn()) {
            finishFragment();
        } else if (v == useragreemenView.getConfirmViewBtn()) {
            finishFragment();
        } else if (v == useragreemenView.getCancelViewBtn()) {
            finishFragment();
        }

    }

    private WebView webView = null;

    private void startShowWebview() {
        webView = useragreemenView.getWebView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        webView.setWebChromeClient(new WebChromeClient());

        // Separate from the base class's shared dialog; back can cancel it but touching outside
        // cannot, and only onPageFinished dismisses it.
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("Loading...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every clicked link in this same WebView and returns true so the link is
                // not handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancels the load of any page with a certificate error rather than proceeding.
                handler.cancel();
            }
        });

        String efunUrl = EfunResourceUtil.findStringByName(mContext,"efunDynamicPreUrl");
        String useterms = EfunDynamicUrl.getDynamicUrl(mContext, "useterms");
        String privacypolicy = EfunDynamicUrl.getDynamicUrl(mContext, "privacypolicy");

        // Fallback when no dynamic address is configured: the prefix goes through checkUrl, then
        // language "zh_ch" picks the zh_CH path and any other language the en_US one, e.g. "en"
        // gives prefix + "policy/all/en_US/useterms.html".
        if(TextUtils.isEmpty(useterms)){
            efunUrl = EfunStringUtil.checkUrl(efunUrl);
            if(language.equals("zh_ch")){
                useterms = efunUrl + "policy/all/zh_CH/useterms.html";
            } else {
                useterms = efunUrl + "policy/all/en_US/useterms.html";
            }
        }

        if(TextUtils.isEmpty(privacypolicy)){
            efunUrl = EfunStringUtil.checkUrl(efunUrl);
            if(language.equals("zh_ch")){
                privacypolicy = efunUrl + "policy/all/zh_CH/privacypolicy.html";
            } else {
                privacypolicy = efunUrl + "policy/all/en_US/privacypolicy.html";
            }

        }

        Log.i("efun","privacy policy:"+privacypolicy);


        // Only the privacy-policy address is loaded into the WebView.
        webView.loadUrl(privacypolicy);
    }



    final boolean DISABLE_SSL_CHECK_FOR_TESTING = false;
}
