/*
 * Shows one of two documents in a WebView, chosen by the "id" extra and in Chinese or English
 * depending on SystemUtil.isZhRCN, under a title bar whose text comes from the "title" extra.
 * Drags and long presses on the page are swallowed, and tapped links open inside the same WebView.
 * An agree/disagree bar is wired to record the choice under Consts.IS_AGREE, though both onCreate
 * and initViews hide it. Back actions simply finish the activity.
 */
package com.selvotia.yuexianglite.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvotia.yuexianglite.Consts;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.utils.DisplayUtils;
import com.selvotia.yuexianglite.utils.ManageUtil;
import com.selvotia.yuexianglite.utils.PreferenceUtils;
import com.selvotia.yuexianglite.utils.SystemUtil;

public class WebViewDetailRuleActivity extends Activity {
    private RelativeLayout rl_title;
    private LinearLayout ll_back;
    private TextView tv_pageName;
    private String title;
    private String id;
    private ProgressBar progressBar;
    private WebView webView;
    private final String mimeType = "text/html";
    private final String encoding = "utf-8";
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_disagree)
    TextView tvDisagree;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    private TextView tv_textTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_rule_web_view);
        ButterKnife.bind(this);
        DisplayUtils.setStatusBarFullTranslucent(this);
        DisplayUtils.setStatusBarColor(this, R.color.MainBarColor);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ManageUtil.addActivity(this);
        // The "id" extra must be present, since initViews calls equals on it; "0" selects the
        // first document and any other value the second.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        initViews();
        ll_back.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.GONE);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    private void initViews() {
        rl_title = findViewById(R.id.title_in);
        // The back button and title text sit inside the included title bar, so they are looked up
        // through rl_title.
        ll_back = rl_title.findViewById(R.id.ll_back);
        tv_pageName = rl_title.findViewById(R.id.tv_titleText);
        tv_pageName.setVisibility(View.VISIBLE);
        tv_pageName.setText(title);

        webView = findViewById(R.id.wbv);

        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for move events consumes them before the WebView's own touch
                // handling, so dragging doesn't scroll the page; taps still pass through.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        webView.setLongClickable(true);
        webView.setOnClickListener(null);
        // Consuming the long press keeps the WebView from starting its default long-press
        // behavior, such as text selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        progressBar = findViewById(R.id.progressBar1);
        if (SystemUtil.isZhRCN) {
            if (id.equals("0")) {
                webView.loadUrl("http://docs.example/app/ZhiYue_Lite/protection/user_yxzk_zh.html");
            } else {
                webView.loadUrl("http://docs.example/app/ZhiYue_Lite/protection/privacy_yxzk_zh.html");
            }
        } else {
            if (id.equals("0")) {
                webView.loadUrl("http://docs.example/app/ZhiYue_Lite/protection/user_yxzk_en.html");
            } else {
                webView.loadUrl("http://docs.example/app/ZhiYue_Lite/protection/privacy_yxzk_en.html");
            }
        }
        // Loading the link in the same view and returning true keeps navigation inside this
        // WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        llBottom.setVisibility(View.GONE);

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing stores true and closes only this screen; disagreeing stores false and
                // closes every activity ManageUtil tracks.
                PreferenceUtils.setPrefBoolean(WebViewDetailRuleActivity.this, Consts.IS_AGREE, true);
                finish();
            }
        });
        tvDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.setPrefBoolean(WebViewDetailRuleActivity.this, Consts.IS_AGREE, false);
                ManageUtil.finishAll();
            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //加载完成后调整图片大小
            imgReset();
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * 内容自适应WebView
     */
    private void imgReset() {
        // Injects a script that sets every img to full width with proportional height, so images
        // fit the WebView's width.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.width = '100%';       " +
                "img.style.height = 'auto';   " +
                "}" +
                "})()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this screen and reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
