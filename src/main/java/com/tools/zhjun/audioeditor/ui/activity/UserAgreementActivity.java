/*
 * Shows the app's privacy statement as a web page in a WebView under a toolbar whose back button
 * closes the screen. Link taps inside the page are handed to an outside app through an ACTION_VIEW
 * intent instead of loading in the WebView.
 */
package com.tools.zhjun.audioeditor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tools.zhjun.audioeditor.R;
import com.tools.zhjun.audioeditor.databinding.ActivityUserAgreementBinding;
import com.tools.zhjun.audioeditor.ui.base.AbsLifecycleActivity;
import com.tools.zhjun.audioeditor.viewmodel.AboutViewModel;

/**
 * 使用条款
 */
public class UserAgreementActivity extends AbsLifecycleActivity<AboutViewModel, ActivityUserAgreementBinding> implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mViewBinding.toolbar.back.setVisibility(View.VISIBLE);
        mViewBinding.toolbar.titleName.setText(R.string.private_statement);
        mViewBinding.toolbar.back.setOnClickListener(this);
        initWebView();
    }


    public static void start(Context context) {
        // Opens the screen with no extras; nothing else is passed in.
        Intent intent = new Intent(context, UserAgreementActivity.class);
        context.startActivity(intent);
    }

    private void initWebView() {
        mViewBinding.webView.loadUrl("https://privacy.example/privatestatement_audio_editor_new.html");
        WebSettings webSettings = mViewBinding.webView.getSettings();
        //允许JS打开窗口，并让webview使用javascript脚本
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The page is allowed to run JavaScript and to open windows by itself.
        webSettings.setJavaScriptEnabled(true);
        //可以被缩放
        webSettings.setSupportZoom(true);
        //加载的页面适应手机屏幕
        webSettings.setUseWideViewPort(true);
        //view加载页面的大小适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //由自定义的WebViewClient处理页面内的链接跳转
        mViewBinding.webView.setWebViewClient(new MyWebViewClient());
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Checks the type of content at the last touch point to decide where a requested URL goes.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (hitTestResult != null) {
                //hitTestResult.getType()获取触摸点的交互内容
                //SRC_ANCHOR_TYPE为超链接，交给外部应用打开
                if (hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    try {
                        // startActivity() fails when no app can open the URI; that exception is
                        // caught and only printed.
                        Uri content_url = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //没有触摸点时在当前WebView中加载
                view.loadUrl(url);
            }
            // Always returns true, so the WebView never navigates by itself; when a hit result
            // exists but is not a link, the URL is not loaded anywhere.
            return true;
        }
    }
}
