/*
 * Shows an agreement page in a WebView, loaded by POST. The URL is baseUrl plus sdkType, with
 * "&company=" and the stored "company" preference appended when that preference is non-empty. The
 * POST body sends empty username, sid and appid fields plus a sign computed by
 * CommonFunctionUtils.getSignFloat(sdkType, "", ""). Because the dialog is not cancelable, only
 * the close icon dismisses it.
 */
package com.cyvatix.splash.privacy;

import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.sdk.inner.utils.CommonFunctionUtils;
import com.cyvatix.splash.utils.PrefsProvider;

public final class PrivacyAgreementDialog extends PrivacyBaseDialog implements View.OnClickListener {

    private ImageView closeView;
    /**
     * The query string ends with "type=", so sdkType is appended directly after it.
     */
    private String baseUrl = "https://qd.sample.example/sdk_turn_url.php?type=";
    private Context context;
    private String sdkType;
    protected WebView webView;

    public PrivacyAgreementDialog(Context context, String sdkType) {
        super(context);
        this.context = context;
        this.sdkType = sdkType;
    }

    @Override
    public final void onClick(View v) {
        if (v == closeView) {
            dismiss();
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window rather than resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(getResourceId("com_6kwsdk_web_agreement", "layout"));
        closeView = findViewById(getResourceId("con_hg6kw_iv_close", "id"));
        webView = findViewById(getResourceId("com_hg6kw_webview", "id"));

        closeView.setOnClickListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setUseWideViewPort(true);
        // LOAD_NO_CACHE makes every load fetch from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        // File access stays on, but pages loaded from file URLs may not read other files or other
        // origins.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("WebView:" + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on any SSL error means a page with a certificate error is not loaded.
                handler.cancel();
            }
        };
        webView.setWebViewClient(client);

        WebChromeClient webChromeClient = new WebChromeClient() {
        };
        webView.setWebChromeClient(webChromeClient);

        String companyName = PrefsProvider.getPrefs(context).getString("company");
        String url;
        // Example: a company value of "x" gives baseUrl + sdkType + "&company=x". The value is
        // appended as is, and null or "" leaves it out.
        if (companyName == null || companyName.equals("")) {
            url = baseUrl + sdkType;
        } else {
            url = baseUrl + sdkType + "&company=" + companyName;
        }
        Log.d("SampleSDK", "url:" + url);

        // The body starts with "&"; username, sid and appid are empty, and only sign carries a
        // value.
        String postData = "&username=&sid=&appid=&sign=" + CommonFunctionUtils.getSignFloat(sdkType, "", "");
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // getBytes uses the platform default charset.
                webView.postUrl(url, postData.getBytes());
            }
        };
        // Posting to the main looper runs the load on the UI thread after onCreate returns.
        new Handler(Looper.getMainLooper()).post(r);
        setCancelable(false);
    }

}
