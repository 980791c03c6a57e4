/*
 * Settings screen with a title bar, links to two agreement pages, an update-check row and a web
 * page chosen by system language. The update row shows a latest-version flag. It is drawn from
 * Consts.isLatestVersion at start and redrawn whenever an UpdateTip event arrives on the main
 * thread, which is why the activity registers on the default EventBus in onCreate and unregisters
 * in onDestroy. Tapping the row starts a fresh version check through Consts, and the back arrow
 * closes the screen.
 */
package com.selvotia.yuexianglite.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvotia.yuexianglite.Consts;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.event.UpdateTip;
import com.selvotia.yuexianglite.utils.DisplayUtils;
import com.selvotia.yuexianglite.utils.ManageUtil;
import com.selvotia.yuexianglite.utils.SystemUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends AppCompatActivity {

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_msg)
    TextView tvUserMsg;
    @BindView(R.id.iv_update_tips)
    ImageView ivUpdateTips;
    @BindView(R.id.tv_check_update)
    AppCompatTextView tvCheckUpdate;
    @BindView(R.id.web_setting)
    WebView webSetting;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.tv_protocol)
    AppCompatTextView tvProtocol;
    @BindView(R.id.tv_agreement)
    AppCompatTextView tvAgreement;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        DisplayUtils.setStatusBarColor(this, R.color.MainBarColor);
        //锁定竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ManageUtil.addActivity(this);
        // Registration must happen before any UpdateTip is posted, or the row keeps its starting
        // state. The matching unregister in onDestroy keeps the bus from holding on to this
        // finished activity.
        EventBus.getDefault().register(this);
        initViews();
        loadWeb();
    }

    private void initViews() {
        // INVISIBLE rather than GONE, so the icon still occupies its place in the bar.
        ivRight.setVisibility(View.INVISIBLE);
        tvTitle.setText(getString(R.string.tab_setting_text));
        ivLeft.setImageResource(R.mipmap.back_icon);
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this,WebViewDetailRuleActivity.class);
                // The two links differ only in their title and in the id extra: "0" here and "1"
                // for the protocol link.
                intent.putExtra("id","0");
                intent.putExtra("title",getString(R.string.agreement1));
                startActivity(intent);
            }
        });
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this,WebViewDetailRuleActivity.class);
                intent.putExtra("id","1");
                intent.putExtra("title",getString(R.string.agreement2));
                startActivity(intent);
            }
        });
    }

    private void loadWeb(){
        webSetting.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links inside the page open in this WebView rather than in an
        // external browser.
        webSetting.setWebViewClient(new WebViewClient());
        setListener();
        // The row is drawn before the page loads, so it is right even if no UpdateTip event ever
        // arrives.
        changeUI(Consts.isLatestVersion);
        //加载网页
        if(SystemUtil.isZhRCN){
            webSetting.loadUrl("http://app.webhost.example/app/ZhiYue_Lite/indexNewHtml.html");
        }else {
            webSetting.loadUrl("http://app.webhost.example/app/ZhiYue_Lite/indexNewHtmlEn.html");
        }
        webSetting.reload();

    }

    private void setListener(){
        tvCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set to false on every tap before checkAppVersion runs, so a value left by an
                // earlier check does not carry into this one.
                Consts.isIgnorable = false;
                Consts.checkAppVersion(false,998,SettingsActivity.this);
            }
        });
    }

    @OnClick(R.id.iv_left)
    public void onClick() {
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTip message){
        changeUI(message.isLatestVersion());
    }


    /**
     * true hides the tip image and shows the latest-version text; false shows the tip and the
     * check-version prompt.
     */
    private void changeUI(boolean isLatestVersion){
        if(isLatestVersion){
            ivUpdateTips.setVisibility(View.INVISIBLE);
            tvCheckUpdate.setText(getString(R.string.latestVersion));
        }else {
            ivUpdateTips.setVisibility(View.VISIBLE);
            tvCheckUpdate.setText(getString(R.string.checkVersion));
        }
    }
}
