/*
 * Hosts the home tab and the account tab in one container and switches between them through
 * selectTab, which the tab buttons and ClickBar events both reach. The home fragment is added once
 * and only hidden or shown, while a new account fragment is added on each switch to it and removed
 * on each switch back. Leaving the home tab posts StopAdv, and the bottom bar's visibility follows
 * ShowBottomBar events. Three other buttons open other screens, two of which close this one.
 */
package com.selvotia.yuexianglite.activity;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.bean.UserData;
import com.selvotia.yuexianglite.event.ClickBar;
import com.selvotia.yuexianglite.event.ShowBottomBar;
import com.selvotia.yuexianglite.event.StopAdv;
import com.selvotia.yuexianglite.fragment.FragmentHome;
import com.selvotia.yuexianglite.fragment.FragmentMine;
import com.selvotia.yuexianglite.utils.DisplayUtils;
import com.selvotia.yuexianglite.utils.ManageUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Start screen: the home tab (rooms) and the mine tab (account) with a bottom bar. It owns the
 * advertise settings and callback that every BLE sender shares.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Advertises at low latency and high transmit power, connectable, and the system stops each
     * advertisement after 4000 ms.
     */
    public static AdvertiseSettings ADV_SETTINGS = new AdvertiseSettings.Builder()
            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
            .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
            .setTimeout(4000)
            .setConnectable(true).build();

    // One shared instance, so stopAdvertising matches startAdvertising.
    public static AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
    };

    private LinearLayout llBottomBar;
    /**
     * The position in this array is the index passed to selectTab: 0 home, 1 mine.
     */
    private TextView[] tabs;
    private FragmentHome fragmentHome;
    private FragmentMine fragmentMine;
    /**
     * Starts at -1 so that the first selectTab(0) is not skipped by the same-tab check.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DisplayUtils.setStatusBarColor(this, R.color.MainBarColor);
        //锁定竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ManageUtil.addActivity(this);
        llBottomBar = findViewById(R.id.ll_bottom_bar);
        tabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.tv_tab_manager).setOnClickListener(this);
        findViewById(R.id.tv_tab_skin).setOnClickListener(this);
        findViewById(R.id.tv_tab_setting).setOnClickListener(this);
        fragmentHome = new FragmentHome();
        // commitNow makes sure fragmentHome is attached before selectTab hides or shows it in a
        // new transaction.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragmentHome).commitNow();
        selectTab(0);
        // Registered after the first tab is selected, so events posted during that first switch do
        // not reach this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Manager and skin finish this activity after starting their screen, while settings leaves
        // it on the back stack to return to.
        switch (v.getId()) {
            case R.id.tv_tab_home:
                selectTab(0);
                break;
            case R.id.tv_tab_mine:
                selectTab(1);
                break;
            case R.id.tv_tab_manager:
                startActivity(new Intent(this, ManagerActivity.class));
                finish();
                break;
            case R.id.tv_tab_skin:
                startActivity(new Intent(this, SkinActivity.class));
                finish();
                break;
            case R.id.tv_tab_setting:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    /**
     * 0 shows the rooms, 1 the account; the account needs a logged-in user, otherwise the login
     * screen opens. FragmentMine is only added while shown, as it posts ClickBar(1) on resume.
     */
    private void selectTab(int index) {
        // This check also ends the echo when FragmentMine's onResume posts ClickBar(1) for the tab
        // that is already current.
        if (index == currentTab) {
            return;
        }
        // With no stored user the login screen opens and currentTab stays as it was, so the home
        // tab remains selected.
        if (index == 1 && LitePal.findAll(UserData.class).size() == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Only leaving the home tab stops advertising; switching between other tabs posts nothing.
        if (currentTab == 0) {
            EventBus.getDefault().post(new StopAdv());
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (index == 1) {
            // A fresh FragmentMine each time, while home is only hidden, so home keeps its state
            // across switches.
            fragmentMine = new FragmentMine();
            transaction.hide(fragmentHome).add(R.id.fl_container, fragmentMine);
        } else {
            if (fragmentMine != null) {
                transaction.remove(fragmentMine);
                fragmentMine = null;
            }
            transaction.show(fragmentHome);
        }
        // Set before the commit: FragmentMine posts ClickBar(1) from onResume, inside commitNow.
        currentTab = index;
        transaction.commitNow();
        // Highlights only the chosen tab; for an index outside the array, such as 2, no tab is
        // highlighted.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.select_tag : R.color.color_wText));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowBottomBar showBottomBar) {
        // GONE rather than INVISIBLE, so the bar also stops taking space in the layout.
        llBottomBar.setVisibility(showBottomBar.isShow() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClickBar clickBar) {
        // Any tag other than 1 takes the home branch of selectTab, even though only 0 matches the
        // home tab button.
        selectTab(clickBar.getClickTag());
    }
}
