/*
 * Turns taps on a set of check boxes into device commands that are broadcast as Bluetooth LE
 * advertisements. Each tap runs through touchSingleView, lightStateChange or changeGear. These fix
 * up the related boxes, the background and the spinning fan image, then pick a command name that
 * getCmdCode maps to a code from the device's bean tables. sendData packs that code with DataUtil
 * into a service UUID and walks the Bluetooth, permission and location checks, and startAdt then
 * hands the payload to PreHandler, which re-advertises it for about four seconds. A 10 s timer and
 * a 30 s handler countdown share flags with touchSingleView, so turning warm off after it has run
 * 10 s sends the _long command variants, counts down and then resets the screen.
 */
package com.selvotia.yuexianglite.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.permissionx.guolindev.PermissionX;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.YxApp;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.ButtonBean;
import com.selvotia.yuexianglite.bean.DeviceData;
import com.selvotia.yuexianglite.bean.FanBean;
import com.selvotia.yuexianglite.bean.OperationBean;
import com.selvotia.yuexianglite.model.DataUtil;
import com.selvotia.yuexianglite.utils.DisplayUtils;
import com.selvotia.yuexianglite.utils.LogPrint;
import com.selvotia.yuexianglite.utils.ManageUtil;
import com.selvotia.yuexianglite.utils.SystemUtil;
import com.selvotia.yuexianglite.utils.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Registered as the click listener of every control in onListener, so onClick is the single entry
 * point for user input. A CheckBox has already toggled itself by the time onClick runs, so every
 * isChecked() read in the handlers sees the state after the tap, not the one before it.
 */
public class YubaActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivLeft;
    private AppCompatTextView tvTitle;
    private ImageView ivRight;
    private View viewLine;
    private PercentRelativeLayout llState;
    private TextView tvGearWind;
    private ImageView ivFan;
    private TextView tvGearVen;
    private TextView tvCountDown;
    /**
     * These toggles are the screen's model of what the device is doing; the handlers read and
     * rewrite their checked states rather than keeping separate flags.
     */
    private CheckBox tvWind, tvStrongWarm, tvWeakWarm, tvBath, tvVenAir;
    private TextView tvAdd, tvReduce;
    private CheckBox tvLighting, tvOff, tvSwind;

    /**
     * Loaded from DeviceData in bindingData. fanBeans is indexed with gear minus one for gears 1
     * to 6, so it needs at least six entries; both arrays are also searched by name in getCmdCode.
     */
    private FanBean[] fanBeans;
    private ButtonBean[] buttonBeans;
    /**
     * Index 0 is sent when the light box ends up unchecked and index 1 when it ends up checked.
     */
    private String[] lightCode;

    /**
     * Vibration length in milliseconds for each sent command.
     */
    private final long shakeTime = 10;
    private AdvertiseData advertiseData;
    private final static int REQUEST_BLUETOOTH_CODE = 1001;
    private final static int GPS_REQUEST_CODE = 200;
    /**
     * Holds the UUID string produced by the latest sendData call; startAdt parses it with
     * UUID.fromString, so it must stay in UUID form. Being static, its value outlives this screen.
     */
    private static String cmdStr = "00002015-0000-0000-0000-000000000000";
    /**
     * Rolling counter passed to DataUtil with each command; it runs from 0 to 255 and then starts
     * again at 0.
     */
    private int sendCount = 0;

    private static final int START_RECORD = 0x02;
    private static final int STOP_RECORD = 0x03;
    private static final int SPEAK = 0x04;
    private static final int START_SEND = 0x05;
    private static final int UPDATE_VIEW = 0x06;
    private static final int COUNT_DOWN = 0x07;
    /**
     * Time advertising began; the START_SEND message compares against it to stop the resends after
     * 4000 ms.
     */
    private long currentStartTime = 0;
    /**
     * Created during construction on the main thread, so its messages, including those posted from
     * Timer threads, are handled on the UI thread.
     */
    private final Handler mHandler = new PreHandler(this);

    private DeviceData deviceData = new DeviceData();


    private BluetoothManager manager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeAdvertiser advertiser;

    private BleDevice mBleDevice;
    private final String bc = "-0-0";
    private LinearLayout titleBg;
    /**
     * Current wind and ventilation gears, each kept between 1 and 6 by changeGear and shown in
     * tvGearWind and tvGearVen.
     */
    private int mGearWin = 6;
    private int mGearVen = 6;

    /**
     * Duration value handed to setAnim for the fan image; a larger value spins the image more
     * slowly.
     */
    private int speedFan = 12000;
    private RotateAnimation rotateAnimation;
    private boolean isReverse = false;
    private int progressTemperature = 0;
    private int progressBarBrightness = 0;
    /**
     * DURATION_10s is how long warm must stay on before turning it off enters the countdown mode.
     */
    private final int DURATION_10s = 10 * 1000;
    private final int DURATION_30s = 30 * 1000;
    /**
     * Shared guard for both timers: it is set when one is scheduled and cleared when it fires or
     * is ended, so a second schedule request is ignored while one is pending.
     */
    private boolean inRunning = false;
    /**
     * Becomes true once warm has been on for 10 s (set by MyTimerTask) and stays true until the
     * countdown ends. While it is true, turning warm off keeps the wind running and sends the long
     * variants.
     */
    private boolean isNeedCountDown30s = false;

    /**
     * Both tasks are replaced by fresh instances before scheduling, since a TimerTask cannot be
     * scheduled a second time.
     */
    private TimerTask timerTask = new MyTimerTask();
    private TimerTask countDownTimerTask = new CountDownTimerTask();
    /**
     * One Timer field serves both the 10 s and the 30 s task, so killing either one cancels
     * whichever is currently scheduled.
     */
    private Timer timer = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuba);
        ButterKnife.bind(this);
        DisplayUtils.setStatusBarColor(this, R.color.MainBarColor);
        BarUtils.setStatusBarVisibility(this, true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ManageUtil.addActivity(this);
        // The Device extra must be present; it is dereferenced straight away for the id, the title
        // and every command.
        mBleDevice = (BleDevice) getIntent().getSerializableExtra("Device");
        LogPrint.e("Device:" + new Gson().toJson(mBleDevice));
        // device_ids must have at least four '-'-separated parts; the fourth, for example 'd' from
        // 'a-b-c-d', selects the device data together with getDevice_tids().
        String[] idParts = mBleDevice.getDevice_ids().split("-");
        deviceData = deviceData.getDeviceData(this, mBleDevice.getDevice_tids(), idParts[3]);
        // bindingData must run before any tap, as every handler reads fanBeans, buttonBeans or
        // lightCode.
        initViews();
        onListener();
        bindingData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Advertising, the warm timers and the queued messages are stopped here so nothing runs
        // after the screen closes.
        stopAdvertising();
        killTimerTask10s();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void bindingData() {
        fanBeans = deviceData.getFanBeans();
        buttonBeans = deviceData.getBtBeans();
        lightCode = deviceData.getSwitchLightCode();
    }

    private void onListener() {
        ivLeft.setOnClickListener(this);
        tvBath.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvReduce.setOnClickListener(this);
        tvCountDown.setOnClickListener(this);

        tvWind.setOnClickListener(this);
        tvSwind.setOnClickListener(this);
        tvStrongWarm.setOnClickListener(this);
        tvWeakWarm.setOnClickListener(this);
        tvVenAir.setOnClickListener(this);
        tvLighting.setOnClickListener(this);
        tvOff.setOnClickListener(this);

        // The countdown label stays hidden until touchSingleView starts a countdown.
        tvCountDown.setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        titleBg = findViewById(R.id.title_bg);
        ivLeft = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_title);
        ivRight = findViewById(R.id.iv_right);
        viewLine = findViewById(R.id.viewLine);
        llState = findViewById(R.id.ll_state);
        tvGearWind = findViewById(R.id.tv_gear_wind);
        ivFan = findViewById(R.id.iv_fan);
        tvGearVen = findViewById(R.id.tv_gear_ven);
        tvCountDown = findViewById(R.id.tv_count_down);
        tvWind = findViewById(R.id.tv_wind);
        tvStrongWarm = findViewById(R.id.tv_strong_warm);
        tvWeakWarm = findViewById(R.id.tv_weak_warm);
        tvAdd = findViewById(R.id.tv_add);
        tvBath = findViewById(R.id.tv_bath);
        tvReduce = findViewById(R.id.tv_reduce);
        tvLighting = findViewById(R.id.tv_lighting);
        tvSwind = findViewById(R.id.tv_swind);
        tvVenAir = findViewById(R.id.tv_ven_air);
        tvOff = findViewById(R.id.tv_off);
        ivRight.setVisibility(View.INVISIBLE);
        ivLeft.setImageResource(R.mipmap.back_icon);
        // The title is the device name when SystemUtil.isZhRCN is set, and the English description
        // otherwise.
        tvTitle.setText(SystemUtil.isZhRCN ? mBleDevice.getDevice_name() : mBleDevice.getDevice_en_description());

        viewLine.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.tv_lighting:
                lightStateChange();
                break;
            case R.id.tv_wind:
                // While a countdown ticks, the wind box is forced back to checked, so a tap can
                // never turn it off; touchSingleView instead flips isWindSingle and sends either
                // Wind or the long wind-off code.
                if (isCountDown30s_ing) {
                    tvWind.setChecked(true);
                }
                touchSingleView(R.id.tv_wind);
                break;
            case R.id.tv_swind:
                touchSingleView(R.id.tv_swind);
                break;
            case R.id.tv_strong_warm:
                touchSingleView(R.id.tv_strong_warm);
                break;
            case R.id.tv_weak_warm:
                touchSingleView(R.id.tv_weak_warm);
                break;
            case R.id.tv_ven_air:
                touchSingleView(R.id.tv_ven_air);
                break;
            case R.id.tv_bath:
                touchSingleView(R.id.tv_bath);
                break;
            case R.id.tv_off:
                touchSingleView(R.id.tv_off);
                break;
            case R.id.tv_add:
                changeGear(true);
                break;
            case R.id.tv_reduce:
                changeGear(false);
                break;

        }
    }

    // 3. 启动定时任务
    private void runTimerTasker() {
        // Returns at once while either timer is pending, so repeated warm taps do not restart the
        // window; the 10 s are measured from the first warm tap.
        if (inRunning) {
            return;
        }
        killTimerTask10s();
        timerTask = new MyTimerTask();
        timer = new Timer();
        // One-shot: after 10 s MyTimerTask runs on the Timer thread and arms the countdown mode.
        timer.schedule(timerTask, DURATION_10s);
        inRunning = true;
        LogPrint.e("开始计时10s");
    }

    // 4. 结束定时任务
    private void endTimerTasker10s() {
        // Clearing inRunning after the kill lets the next warm tap schedule a new 10 s window.
        killTimerTask10s();
        inRunning = false;
    }

    /**
     * Cancels the pending task and the shared Timer and drops both references; calling it with
     * nothing scheduled only logs.
     */
    private void killTimerTask10s() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        LogPrint.e("结束计时10s");
    }

    // 3. 启动倒计时定时任务
    private void runCountDown30sTimerTasker() {
        // Uses the same guard and one-shot scheduling as runTimerTasker, but its task clears the
        // countdown flags and posts UPDATE_VIEW.
        if (inRunning) {
            return;
        }
        killTimerTask30s();
        countDownTimerTask = new CountDownTimerTask();
        timer = new Timer();
        timer.schedule(countDownTimerTask, DURATION_30s);
        inRunning = true;
        LogPrint.e("开始倒计时30s");
    }

    // 4. 结束倒计时定时任务
    private void killTimerTask30s() {
        if (countDownTimerTask != null) {
            countDownTimerTask.cancel();
            countDownTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        LogPrint.e("终结倒计时30s");
    }

    /**
     * Puts the screen back to its resting state when the countdown ends. Warm, bath, off and the
     * label are cleared, wind follows isWindSingle, and count_30 is reset for the next countdown.
     * It then sends Wind or Wind_off so the device matches the wind box.
     */
    private void updateViewsInitState() {
        LogPrint.e("更新状态……");
        tvWind.setChecked(isWindSingle);
        tvCountDown.setVisibility(View.INVISIBLE);
        tvStrongWarm.setChecked(false);
        tvWeakWarm.setChecked(false);
        // Reads the wind state just set, so swing stays on only when wind is on.
        tvSwind.setChecked(tvWind.isChecked() && tvSwind.isChecked());
        tvVenAir.setChecked(tvVenAir.isChecked());
        tvBath.setChecked(false);
        tvLighting.setChecked(tvLighting.isChecked());
        tvOff.setChecked(false);
        // The fan keeps spinning if ventilation is still on.
        if (!tvWind.isChecked() && !tvVenAir.isChecked()) {
            ivFan.clearAnimation();
        }
        count_30 = 30;
        if (isWindSingle) {
            sendData(getCmdCode(R.string.Wind));
        } else {
            sendData(getCmdCode(R.string.Wind_off));
        }
    }

    /**
     * Sends the light code for the new state and picks one of four backgrounds from the light and
     * warm boxes: light with warm, light alone, warm alone, or neither.
     */
    private void lightStateChange() {
        String value = lightCode[0];
        if (tvLighting.isChecked()) {
            value = lightCode[1];
            if (tvWeakWarm.isChecked() || tvStrongWarm.isChecked()) {
                llState.setBackground(getResources().getDrawable(R.drawable.shape_light));
            } else {
                llState.setBackground(getResources().getDrawable(R.drawable.shape_light2));
            }
        } else {
            if (tvWeakWarm.isChecked() || tvStrongWarm.isChecked()) {
                llState.setBackground(getResources().getDrawable(R.drawable.shape_light1));
            } else {
                llState.setBackground(getResources().getDrawable(R.drawable.shape_light_normal));
            }
        }
        // Bath stays checked only when wind, both warm levels and light are all on, which is
        // exactly what a bath tap turns on.
        tvBath.setChecked(tvWind.isChecked() && tvStrongWarm.isChecked() && tvWeakWarm.isChecked() && tvLighting.isChecked() );
        LogPrint.e("灯光值：" + value);
        sendData(value);
    }

    /**
     * Whether wind should stay on after a countdown. Wind taps in the countdown mode set it, the
     * off button clears it, and updateViewsInitState reads it.
     */
    private boolean isWindSingle = false;

    /**
     * True while the COUNT_DOWN messages are ticking; during this time wind, bath-off, off and
     * warm-off taps map to long command variants.
     */
    private boolean isCountDown30s_ing = false;

    /**
     * Handles every toggle except light and gear. The first block fixes up the related boxes, the
     * fan animation and the background, and picks a command type, which is a string resource id.
     * The second block may swap that command for a long variant and drives the 10 s timer and the
     * 30 s countdown, and sendData runs last. A type left at 0 sends nothing.
     */
    private void touchSingleView(int viewId) {
        int type = 0;
        // Bath on turns on wind, light and both warm levels, turns ventilation off, and spins the
        // fan at the wind gear.
        if (viewId == R.id.tv_bath) {
            if (tvBath.isChecked()) {
                type = YuBaTag.Bath.getTag();
                tvWind.setChecked(true);
                tvLighting.setChecked(true);
                tvStrongWarm.setChecked(true);
                tvWeakWarm.setChecked(true);
                tvVenAir.setChecked(false);
                // Gear n uses fanBeans[n - 1]; for example, wind gear 6 takes the sixth bean's
                // speed.
                speedFan = fanBeans[mGearWin - 1].getSpeed();
                setFanAnimation();
            } else {
                type = YuBaTag.Bath_off.getTag();
                //如果不需要倒计，需要关机
                if (!isNeedCountDown30s){
                    tvWind.setChecked(false);
                }
                tvLighting.setChecked(false);
                tvStrongWarm.setChecked(false);
                tvWeakWarm.setChecked(false);
                // Wind survives a bath-off tap only in the countdown mode, and only then does the
                // fan keep turning.
                if (tvWind.isChecked()) {
                    speedFan = fanBeans[mGearWin - 1].getSpeed();
                    setFanAnimation();
                } else {
                    tvSwind.setChecked(false);
                    ivFan.clearAnimation();
                }
                llState.setBackground(getResources().getDrawable(R.drawable.shape_light_normal));
            }
        } else if (viewId == R.id.tv_wind) {

            // A wind tap while any warm level is on turns warm off instead of toggling wind: the
            // box is forced back to checked and Wind is sent.
            if (tvStrongWarm.isChecked() || tvWeakWarm.isChecked()) {
                type = YuBaTag.Wind.getTag();
                tvStrongWarm.setChecked(false);
                tvWeakWarm.setChecked(false);
                llState.setBackground(getResources().getDrawable(R.drawable.shape_light_normal));
                if (tvLighting.isChecked()) {
                    llState.setBackground(getResources().getDrawable(R.drawable.shape_light2));
                }
                tvWind.setChecked(true);
            } else {
                if (tvWind.isChecked()) {
                    type = YuBaTag.Wind.getTag();
                    speedFan = fanBeans[mGearWin - 1].getSpeed();
                    setFanAnimation();
                } else {
                    // Wind off leaves the fan spinning at the ventilation gear when ventilation is
                    // on, and always drops swing, since swing needs wind.
                    type = YuBaTag.Wind_off.getTag();
                    if (tvVenAir.isChecked()) {
                        speedFan = fanBeans[mGearVen - 1].getSpeed();
                        setFanAnimation();
                    } else {
                        ivFan.clearAnimation();
                    }
                    tvSwind.setChecked(false);
                }
            }
        } else if (viewId == R.id.tv_swind) {
            // Swing can only follow wind: without wind the tap is undone, a tip is shown and
            // nothing is sent.
            if (!tvWind.isChecked()) {
                tvSwind.setChecked(false);
                ToastUtil.show(this, getString(R.string.fan_tips));
                return;
            } else {
                if (tvSwind.isChecked()) {
                    type = YuBaTag.Swind.getTag();
                } else {
                    type = YuBaTag.Swind_off.getTag();
                }
            }
        } else if (viewId == R.id.tv_ven_air) {
            // Ventilation is refused while warm is on: the tap is undone, the fan is reset to the
            // wind state and nothing is sent.
            if (tvWeakWarm.isChecked() || tvStrongWarm.isChecked()) {
                tvVenAir.setChecked(false);
                ToastUtil.show(this, getString(R.string.isWarmOpen));

                if (tvWind.isChecked()) {
                    speedFan = fanBeans[mGearWin - 1].getSpeed();
                    setFanAnimation();
                } else {
                    ivFan.clearAnimation();
                }
                return;
            }
            if (tvVenAir.isChecked()) {
                type = YuBaTag.VenAir.getTag();
                // With both wind and ventilation on, the fan follows the wind gear, matching
                // changeGear, which then moves only the wind gear.
                if (tvWind.isChecked()) {
                    speedFan = fanBeans[mGearWin - 1].getSpeed();
                } else {
                    speedFan = fanBeans[mGearVen - 1].getSpeed();
                }
                setFanAnimation();
            } else {
                type = YuBaTag.VenAir_off.getTag();
                if (tvWind.isChecked()) {
                    speedFan = fanBeans[mGearWin - 1].getSpeed();
                    setFanAnimation();
                } else {
                    tvSwind.setChecked(false);
                    ivFan.clearAnimation();
                }
            }
        } else if (viewId == R.id.tv_strong_warm) {
            // Any warm tap turns ventilation off, the same exclusion the ventilation branch
            // enforces from the other side.
            tvVenAir.setChecked(false);
            // Strong warm implies weak warm and wind, so turning strong on checks both and sends
            // Strong_warm.
            if (tvStrongWarm.isChecked()) {
                tvWind.setChecked(true);
                tvWeakWarm.setChecked(true);
                speedFan = fanBeans[mGearWin - 1].getSpeed();
                setFanAnimation();
                type = YuBaTag.Strong_warm.getTag();
                if (tvLighting.isChecked()){
                    llState.setBackground(getResources().getDrawable(R.drawable.shape_light));
                }else {
                    llState.setBackground(getResources().getDrawable(R.drawable.shape_light1));
                }

            } else if (tvWeakWarm.isChecked()) {
                // Strong was just turned off while weak is still on, so the command drops to
                // Weak_warm.
                tvWind.setChecked(true);
                speedFan = fanBeans[mGearWin - 1].getSpeed();
                setFanAnimation();
                type = YuBaTag.Weak_warm.getTag();
                if (tvLighting.isChecked()){
                    llState.setBackground(getResources().getDrawable(R.drawable.shape_light));
                }else {
                    llState.setBackground(getResources().getDrawable(R.drawable.shape_light1));
                }

            } else {
                // Both warm levels are off, so Off_warm is sent. Outside the countdown mode wind,
                // swing and the fan stop too; inside it they keep running for the countdown.
                type = YuBaTag.Off_warm.getTag();
                if (!isNeedCountDown30s){
                    tvWind.setChecked(false);
                    tvSwind.setChecked(false);
                    ivFan.clearAnimation();
                }
                if (tvLighting.isChecked()){
                    llState.setBackground(getResources().getDrawable(R.drawable.shape_light2));
                }else {
                    llState.setBackground(getResources().getDrawable(R.drawable.shape_light_normal));
                }

            }
        } else if (viewId == R.id.tv_weak_warm) {
            tvVenAir.setChecked(false);
            // The command follows the strongest level still on: strong plus weak gives
            // Strong_warm, weak alone gives Weak_warm, and strong alone after weak was cleared
            // still gives Strong_warm.
            if (tvWeakWarm.isChecked()) {
                if (tvStrongWarm.isChecked()) {
                    type = YuBaTag.Strong_warm.getTag();
                    speedFan = fanBeans[mGearWin - 1].getSpeed();
                    setFanAnimation();
                } else {
                    tvWind.setChecked(true);
                    speedFan = fanBeans[mGearWin - 1].getSpeed();
                    setFanAnimation();
                    type = YuBaTag.Weak_warm.getTag();
                }
                if (tvLighting.isChecked()){
                    llState.setBackground(getResources().getDrawable(R.drawable.shape_light));
                }else {
                    llState.setBackground(getResources().getDrawable(R.drawable.shape_light1));
                }

            } else if (tvStrongWarm.isChecked()) {
                type = YuBaTag.Strong_warm.getTag();
                speedFan = fanBeans[mGearWin - 1].getSpeed();
                setFanAnimation();
                if (tvLighting.isChecked()){
                    llState.setBackground(getResources().getDrawable(R.drawable.shape_light));
                }else {
                    llState.setBackground(getResources().getDrawable(R.drawable.shape_light1));
                }

            } else {
                // Same handling as the strong-warm branch when both levels end up off.
                type = YuBaTag.Off_warm.getTag();
                if (!isNeedCountDown30s){
                    tvWind.setChecked(false);
                    tvSwind.setChecked(false);
                    ivFan.clearAnimation();
                }
                if (tvLighting.isChecked()){
                    llState.setBackground(getResources().getDrawable(R.drawable.shape_light2));
                }else {
                    llState.setBackground(getResources().getDrawable(R.drawable.shape_light_normal));
                }
            }
        } else if (viewId == R.id.tv_off) {
            // The off box is unchecked again at the end, so it acts as a push button and every tap
            // on it takes this branch.
            if (tvOff.isChecked()) {
                type = YuBaTag.Off.getTag();
                tvWind.setChecked(false);
                tvStrongWarm.setChecked(false);
                tvWeakWarm.setChecked(false);
                //如果是需要倒计时的，就不需要关闭速犊
                if (!isCountDown30s_ing){
                    tvSwind.setChecked(false);
                }
                tvVenAir.setChecked(false);
                tvBath.setChecked(false);
                tvLighting.setChecked(false);
                tvOff.setChecked(false);
                ivFan.clearAnimation();
                // Also drops the wind preference, so a later countdown ends with wind off.
                isWindSingle = false;
                llState.setBackground(getResources().getDrawable(R.drawable.shape_light_normal));
            }

        }

        // Bath is recomputed after every branch, so turning off any of its four parts also clears
        // it.
        tvBath.setChecked(tvWind.isChecked() && tvStrongWarm.isChecked() && tvWeakWarm.isChecked() && tvLighting.isChecked());
        if (tvBath.isChecked()){
            llState.setBackground(getResources().getDrawable(R.drawable.shape_light));
        }

        if (type != 0) {
            String name = getString(type);
            String cmdCode = getCmdCode(type);
            // Kept to detect whether the block below swapped in a long variant; the log label
            // changes only when cmdCode no longer equals it.
            String oldCmdCode = getCmdCode(type);
            // Three cases follow. In the first the countdown is armed but not yet ticking, and
            // this tap starts it. In the second there is no countdown and the code is unchanged.
            // In the third the countdown is already ticking. In the first and third cases bath off
            // and warm off map to their long variants, and off maps to Off_long before ticking and
            // to Off_long_invalid while ticking.
            String isPress_long = "非长值";
            //判断是否为长状态发送
            if (isNeedCountDown30s && !isCountDown30s_ing) {
                LogPrint.e("最后一次点击！");//直接进行延时关机，
                if ((viewId == R.id.tv_bath) && !tvBath.isChecked()) {//全关
                    cmdCode = getCmdCode(YuBaTag.Bath_off_long.getTag());
                }else if (viewId == R.id.tv_off){

                    cmdCode = getCmdCode(YuBaTag.Off_long.getTag());
                }else if (viewId == R.id.tv_wind){
                    // In the first case a wind tap always sends plain Wind and marks wind to stay
                    // on after the countdown.
                    cmdCode = getCmdCode(YuBaTag.Wind.getTag());
                    isWindSingle = true;
                }else if (getString(type).equals(getString(R.string.Off_warm))){
                    cmdCode = getCmdCode(YuBaTag.Off_warm_long.getTag());
                }
                if (oldCmdCode.equals(cmdCode)) {
                    isPress_long = "非长值";
                } else {
                    isPress_long = "延时关机";
                }
            } else if (!isCountDown30s_ing) {
                isPress_long = "非长值";
            } else {
                LogPrint.e("最后一次点击！");//直接进行延时关机，
                if (viewId == R.id.tv_wind) {
                    // 每次点击在微风与延时关闭微风之间切换
                    isWindSingle = !isWindSingle;
                    // Starting from isWindSingle false, the first tap sends Wind, the second
                    // Wind_off_long and the third Wind again.
                    cmdCode = getCmdCode(isWindSingle ? YuBaTag.Wind.getTag() : YuBaTag.Wind_off_long.getTag());
                } else if ((viewId == R.id.tv_bath) && !tvBath.isChecked()) {//全关
                    cmdCode = getCmdCode(YuBaTag.Bath_off_long.getTag());
                } else if (viewId == R.id.tv_off) {
                    cmdCode = getCmdCode(YuBaTag.Off_long_invalid.getTag());
                } else if (getString(type).equals(getString(R.string.Off_warm))) {
                    cmdCode = getCmdCode(YuBaTag.Off_warm_long.getTag());
                }
                if (oldCmdCode.equals(cmdCode)) {
                    isPress_long = "非长值";
                } else {
                    isPress_long = "延时关机";
                }
            }
            LogPrint.e("命令：" + name + ",命令值：" + cmdCode + ",是否长值：" + isPress_long);
            // The timers follow the warm state after the tap. With no warm level on, the 10 s wait
            // ends, and if it had already run out the countdown starts. With warm still on, the 10
            // s wait is started or kept, or an already ticking countdown is cancelled.
            if (!(tvStrongWarm.isChecked() || tvWeakWarm.isChecked())) {
                endTimerTasker10s();
                // Example: weak warm on at 0 s starts the 10 s wait, and MyTimerTask sets
                // isNeedCountDown30s at 10 s. Weak warm off at 15 s then sends the Off_warm_long
                // code, keeps wind on and starts the 30 s countdown. Turning it off at 5 s instead
                // sends plain Off_warm and stops the wind.
                if (isNeedCountDown30s) {
                    LogPrint.e("执行4");
                    tvWind.setChecked(true);
                    tvCountDown.setVisibility(View.VISIBLE);
                    // && binds before ||, so the label stays hidden for a wind tap that did not
                    // get a long code, for ventilation turned on, or for bath turned on.
                    if ((viewId == R.id.tv_wind) && !isPress_long.equals("延时关机")
                            || (viewId == R.id.tv_ven_air && tvVenAir.isChecked())
                            || (viewId == R.id.tv_bath && tvBath.isChecked())) {
                        tvCountDown.setVisibility(View.INVISIBLE);
                    }
                    // The fan is set to the wind gear because wind was just forced on.
                    speedFan = fanBeans[mGearWin - 1].getSpeed();
                    setFanAnimation();
                    // Only the first qualifying tap posts COUNT_DOWN; otherwise a later tap during
                    // the countdown would start a second chain of ticks.
                    if (!isCountDown30s_ing) {
                        LogPrint.e("执行3");
                        isCountDown30s_ing = true;
                        mHandler.sendEmptyMessage(COUNT_DOWN);
                    }
                }

            } else {
                if (!isNeedCountDown30s) {
                    // Warm is on outside the countdown mode, so the 10 s wait starts, or nothing
                    // happens if it is already pending.
                    runTimerTasker();
                    LogPrint.e("执行1");
                } else {
                    //结束三十秒倒计时任务计时，暖风关闭，不需要再延时发送
                    mHandler.removeMessages(COUNT_DOWN);
                    // Warm came back on during the countdown. isNeedCountDown30s is left true, so
                    // turning warm off again starts a fresh 30 s countdown.
                    count_30 = 30;
                    isCountDown30s_ing = false;
                    tvCountDown.setVisibility(View.INVISIBLE);
                    LogPrint.e("执行2");
                }
            }
            // Sent last, after the timers are set, with the possibly swapped code.
            sendData(cmdCode);
        }

    }

    /**
     * Gears move only for a running fan. With wind on, the wind gear moves, even when ventilation
     * is also on; otherwise the ventilation gear moves, each clamped to 1..6. isWind decides which
     * gear picks the command and the fan speed.
     */
    private void changeGear(boolean isUp) {

        if (!tvWind.isChecked() && !tvVenAir.isChecked()) {
            ToastUtil.show(this, getString(R.string.fan_tips));
            return;
        }
        boolean isWind = false;
        if (isUp) {
            if (tvWind.isChecked() && tvVenAir.isChecked()) {
                if (tvWind.isChecked() && mGearWin < 6) {
                    mGearWin += 1;
                } else {
                    mGearWin = 6;
                }
                isWind = true;
            } else {
                // Example: with ventilation alone at gear 3 and plus tapped, the wind test fails,
                // so mGearVen becomes 4 and fourth_gear is sent with fanBeans[3]'s speed.
                if (tvWind.isChecked() && mGearWin < 6) {
                    mGearWin += 1;
                    isWind = true;
                } else if (tvVenAir.isChecked() && mGearVen < 6) {
                    mGearVen += 1;
                } else {
                    // At the limit nothing moves, but the current gear's command is still sent
                    // again.
                    isWind = tvWind.isChecked();
                }
            }
        } else {
            if (tvWind.isChecked() && tvVenAir.isChecked()) {
                if (tvWind.isChecked() && mGearWin > 1) {
                    mGearWin -= 1;
                } else {
                    mGearWin = 1;
                }
                isWind = true;
            } else {
                if (tvWind.isChecked() && mGearWin > 1) {
                    mGearWin -= 1;
                    isWind = true;
                } else if (tvVenAir.isChecked() && mGearVen > 1) {
                    mGearVen -= 1;
                } else {
                    isWind = tvWind.isChecked();
                }
            }
        }
        // six_gear is the fallback if a gear were ever outside 1..6.
        int type = YuBaTag.six_gear.getTag();
        if (isWind) {
            switch (mGearWin) {
                case 1:
                    type = YuBaTag.first_gear.getTag();
                    break;
                case 2:
                    type = YuBaTag.second_gear.getTag();
                    break;
                case 3:
                    type = YuBaTag.third_gear.getTag();
                    break;
                case 4:
                    type = YuBaTag.fourth_gear.getTag();
                    break;
                case 5:
                    type = YuBaTag.fifth_gear.getTag();
                    break;
                case 6:
                    type = YuBaTag.six_gear.getTag();
                    break;
            }
        } else {
            switch (mGearVen) {
                case 1:
                    type = YuBaTag.first_gear.getTag();
                    break;
                case 2:
                    type = YuBaTag.second_gear.getTag();
                    break;
                case 3:
                    type = YuBaTag.third_gear.getTag();
                    break;
                case 4:
                    type = YuBaTag.fourth_gear.getTag();
                    break;
                case 5:
                    type = YuBaTag.fifth_gear.getTag();
                    break;
                case 6:
                    type = YuBaTag.six_gear.getTag();
                    break;
            }
        }
        String cmdCode = getCmdCode(type);
        LogPrint.e("cmdStr:" + cmdCode);
        tvGearVen.setText(String.valueOf(mGearVen));
        tvGearWind.setText(String.valueOf(mGearWin));

        speedFan = fanBeans[(isWind ? mGearWin : mGearVen) - 1].getSpeed();
        setFanAnimation();
        sendData(cmdCode);


    }

    /**
     * Builds a new animation from speedFan and isReverse and restarts the fan image with it,
     * replacing any running spin.
     */
    private void setFanAnimation() {
        resetViewCenterOfRotationAnimation(
                ivFan, speedFan, isReverse);
        ivFan.startAnimation(rotateAnimation);
    }

    /**
     * Finds a command type's code by comparing its string resource text with bean names, fan beans
     * first and button beans only if none matched. The last matching bean wins, and a name found
     * nowhere gives an empty string.
     */
    private String getCmdCode(int type) {
        String name = getString(type);
        String cmdCode = "";
        for (FanBean fanBean : fanBeans) {
            if (fanBean.getName().equals(name)) {
                cmdCode = fanBean.getCmdCode();
            }
        }
        if (cmdCode.isEmpty()) {
            for (ButtonBean buttonBean : buttonBeans) {
                if (buttonBean.getName().equals(name)) {
                    cmdCode = buttonBean.getCmdCode();
                }
            }
        }
        return cmdCode;
    }

    /**
     * Every command goes through here. cmdCode must hold at least three "-"-separated parts: the
     * command number, the brightness and the temperature, and all three must parse as integers.
     * Any advertising already running is stopped first, so only the newest payload is broadcast.
     */
    private void sendData(String cmdCode) {
        stopAdvertising();
        // For example, '12-50-30' gives command 12, brightness 50 and temperature 30, and the same
        // three parts form the logged operation.
        String[] cmdStrings = cmdCode.split("-");
        LogPrint.e("cmdStrings:[" + cmdStrings[0] + "," + cmdStrings[1] + "," + cmdStrings[2] + "]");
        String cmd = cmdStrings[0];
        String brightness = cmdStrings[1];
        String temperature = cmdStrings[2];
        String operation = cmdStrings[0] + "-" + cmdStrings[1] + "-" + cmdStrings[2];

        String deviceTids = mBleDevice.getDevice_tids();
        String deviceId = mBleDevice.getDevice_ids();
        // The temperature is stored inverted, so a temperature of "30" becomes 70.
        progressTemperature = 100 - Integer.parseInt(temperature);
        progressBarBrightness = Integer.parseInt(brightness);
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(shakeTime);
        // DataUtil.operateData turns the device, command, brightness, stored temperature and
        // counter into the UUID string that startAdt advertises.
        cmdStr = DataUtil.operateData(mBleDevice, Integer.parseInt(cmd),
                progressBarBrightness, progressTemperature, sendCount);
        // Wraps after 255: a count of 255 is sent, becomes 256 and is reset to 0, so the next send
        // uses 0.
        sendCount += 1;
        if (sendCount > 255) {
            sendCount = 0;
        }
        // Advertising does not start here; the permission and location checks end in startAdt once
        // everything is ready.
        requestBlePermission();
        // Each command is also appended to the app-wide operation list with its time, whether or
        // not advertising later starts.
        YxApp.operationBeans.add(new OperationBean(operation, deviceTids, deviceId, System.currentTimeMillis()));
    }

    /**
     * Stores the new animation in rotateAnimation, which setFanAnimation starts right after.
     */
    private void resetViewCenterOfRotationAnimation(final View target, int duration, boolean isReverse) {
        rotateAnimation = setAnim(duration, isReverse);
        target.setAnimation(rotateAnimation);
    }

    /**
     * The speed value is taken as seconds. The default 12000 gives 12,000,000 ms for 3,600,000
     * degrees, which is 10,000 turns at one turn per 1.2 s, so a larger value means a slower spin.
     * isReverse picks the direction, where true means counter-clockwise.
     */
    private RotateAnimation setAnim(double timeSecond, boolean isReverse) {
        RotateAnimation rotateAnimation = new RotateAnimation(0f, isReverse ? -3600f * 1000f : 3600f * 1000f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration((int) (timeSecond * 1000));
        //重复次数
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        //保持动画结束后的效果
        rotateAnimation.setFillAfter(true);
        //设置开始时间
        rotateAnimation.setStartOffset(10);
        return rotateAnimation;
    }


    /**
     * First step of the chain every send goes through. A missing adapter stops it with a tip. A
     * disabled adapter is turned on through the system enable request, whose result comes back in
     * onActivityResult. An enabled adapter goes straight to requestLocationPermission.
     */
    private void requestBlePermission() {
        // 1.  获取蓝牙适配器
        BluetoothAdapter bluetoothAdapter1 = ((BluetoothManager)
                getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        // 2.判断设备是否支持Ble
        if (bluetoothAdapter1 == null) {
            ToastUtil.show(this, getString(R.string.unable_bluetooth));
            return;
        }
        // 3. 判断蓝牙是否开启
        if (bluetoothAdapter1 != null && !bluetoothAdapter1.isEnabled()) {
            // From Android 12 the enable request needs BLUETOOTH_CONNECT at runtime, so the
            // permissions are obtained before it is launched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PermissionX.init(this)
                        .permissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .onExplainRequestReason((deniedScope, deniedList, beforeRequest) -> {
                            String explainReason = getString(R.string.permissionTips);
                            deniedScope.showRequestReasonDialog(deniedList, explainReason,
                                    getString(R.string.igot));
                        })
                        .onForwardToSettings((deniedScope, deniedList) -> {
                            String forwardSettings = getString(R.string.hanld_open);
                            deniedScope.showForwardToSettingsDialog(deniedList, forwardSettings,
                                    getString(R.string.igot));
                        })
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                Intent enableBtIntent =
                                        new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableBtIntent, REQUEST_BLUETOOTH_CODE);
                            } else {
                                ToastUtil.show(getApplicationContext(), getApplicationContext().
                                        getString(R.string.refuse) + deniedList);
                            }
                        });
            } else {
                // Older versions need no runtime Bluetooth permission for the enable request.
                Intent enableBtIntent =
                        new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_BLUETOOTH_CODE);
            }

        } else {
            //蓝牙开启后，开启位置权限
            requestLocationPermission();
        }
    }

    /**
     * Counts either the GPS or the network provider as location being on.
     */
    private boolean isOpenGps() {
        LocationManager lm =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isOpenGPS = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        LogPrint.e("》》》》》》》》》》》》》》》》》》》》》》》》检测GPS是否开启：" + isOpenGPS);
        return isOpenGPS;
    }

    /**
     * Confirm opens the system location settings; cancel does nothing, so this send is not
     * advertised, and the next send reruns the checks.
     */
    private void showDialogOpenGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.open_gps));
        builder.setPositiveButton(getApplicationContext().getString(R.string.confirm), (dialog, which) ->
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE));
        builder.setNegativeButton(getApplicationContext().getString(R.string.cancel), (dialog, which) -> {

        });
        builder.show();
    }

    /**
     * From Android 12 the scan, connect and advertise permissions are requested together with
     * location; older versions go to requestLocationPermission2 with the legacy Bluetooth
     * permissions.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionX.init(this)
                    .permissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .onExplainRequestReason((deniedScope, deniedList, beforeRequest) -> {
                        String explainReason = getString(R.string.permissionTips);
                        deniedScope.showRequestReasonDialog(deniedList, explainReason,
                                getString(R.string.igot));
                    })
                    .onForwardToSettings((deniedScope, deniedList) -> {
                        String forwardSettings = getString(R.string.hanld_open);
                        deniedScope.showForwardToSettingsDialog(deniedList, forwardSettings,
                                getString(R.string.igot));
                    })
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            // With permissions granted, advertising starts only when location is
                            // on; otherwise the user is asked to turn it on.
                            if (isOpenGps()) {
                                startAdt();
                            } else {
                                showDialogOpenGps();
                            }
                        } else {
                            ToastUtil.show(getApplicationContext(), getApplicationContext().
                                    getString(R.string.refuse) + deniedList);
                        }
                    });
        } else {
            requestLocationPermission2();
        }

    }

    /**
     * Same grant, location and startAdt steps as the Android 12 path, but with BLUETOOTH and
     * BLUETOOTH_ADMIN instead of the newer permissions.
     */
    private void requestLocationPermission2() {
        PermissionX.init(this)
                .permissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onExplainRequestReason((deniedScope, deniedList, beforeRequest) -> {
                    String explainReason = getString(R.string.permissionTips);
                    deniedScope.showRequestReasonDialog(deniedList, explainReason,
                            getString(R.string.igot));
                })
                .onForwardToSettings((deniedScope, deniedList) -> {
                    String forwardSettings = getString(R.string.hanld_open);
                    deniedScope.showForwardToSettingsDialog(deniedList, forwardSettings,
                            getString(R.string.igot));
                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        if (isOpenGps()) {
                            startAdt();
                        } else {
                            showDialogOpenGps();
                        }
                    } else {
                        ToastUtil.show(getApplicationContext(), getApplicationContext().
                                getString(R.string.refuse) + deniedList);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Once Bluetooth has been enabled, the location and GPS step runs before advertising. Any
        // other OK result is read as a speech-recognition result.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_BLUETOOTH_CODE) {
                requestLocationPermission();
                return;
            }
            String result = data.getStringArrayListExtra(SpeechRecognizer.RESULTS_RECOGNITION).get(0);
            LogPrint.e(result);
        }
    }


    /**
     * Fires once, 10 s after the warm timer starts, on the Timer's background thread; it only
     * flips flags, so the next warm-off tap takes the countdown path.
     */
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            inRunning = false;
            isNeedCountDown30s = true;
            LogPrint.e("isNeedCountDown30s:true");
        }
    }


    /**
     * Runs on the Timer thread after 30 s. It clears the countdown flags and gets back to the UI
     * thread by posting UPDATE_VIEW one second later.
     */
    private class CountDownTimerTask extends TimerTask {

        @Override
        public void run() {
            inRunning = false;
            isNeedCountDown30s = false;
            isCountDown30s_ing = false;
            mHandler.sendEmptyMessageDelayed(UPDATE_VIEW, 1 * 1000);
            LogPrint.e("isNeedCountDown30s:false");
        }
    }

    /**
     * Builds the payload from cmdStr, the UUID set by the latest sendData, and fetches a fresh
     * advertiser. The first START_SEND is posted after 10 ms, and the handler then keeps
     * re-advertising.
     */
    private void startAdt() {
        advertiseData = new AdvertiseData.Builder()
                .addServiceUuid(new ParcelUuid(UUID.fromString(cmdStr)))
                .build();
        if (manager == null) {
            manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        }
        bluetoothAdapter = manager.getAdapter();
        advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        currentStartTime = System.currentTimeMillis();
        mHandler.sendEmptyMessageDelayed(START_SEND, 10);
    }

    /**
     * Holds the activity weakly and ignores messages once it is finishing. It drives three message
     * loops: START_SEND re-advertising, COUNT_DOWN ticks and the UPDATE_VIEW reset.
     */
    private class PreHandler extends Handler {

        private WeakReference<Activity> weakReference;
        PreHandler(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference != null && !weakReference.get().isFinishing()) {
                switch (msg.what) {
                    case START_SEND:
                        try {
                            // The settings and callback are static members of MainActivity, and
                            // stopAdvertising passes the same callback. Any exception shows a tip
                            // and ends the resends.
                            advertiser.startAdvertising(MainActivity.ADV_SETTINGS, advertiseData, MainActivity.advertiseCallback);
                            // Resends every 100 ms until 4000 ms after startAdt, which comes to
                            // roughly 40 attempts, counting the first one at 10 ms.
                            if ((System.currentTimeMillis() - currentStartTime) < 4000) {
                                mHandler.sendEmptyMessageDelayed(START_SEND, 100);
                            }
                        } catch (Exception e) {
                            ToastUtil.show(YubaActivity.this, getString(R.string.ble_check_tips));
                        }
                        break;
                    case UPDATE_VIEW:
                        updateViewsInitState();
                        break;
                    // Shows count_30, then schedules the next tick a second later while the count
                    // is at least 1 and the countdown is still on. Starting from 30, the label
                    // reads 30s down to 0s. The tick that shows 0s, about 30 s after the first,
                    // clears the flags and posts UPDATE_VIEW at once.
                    case COUNT_DOWN:
                        tvCountDown.setText(count_30 + "s");
                        if (count_30 >= 1 && isCountDown30s_ing) {
                            LogPrint.e("倒计时：" + count_30);
                            count_30 -= 1;//每间隔1s进行减1操作
                            mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1*1000);
                        }else {
                            inRunning = false;
                            isNeedCountDown30s = false;
                            isCountDown30s_ing = false;
                            mHandler.sendEmptyMessageDelayed(UPDATE_VIEW, 0);
                            LogPrint.e("isNeedCountDown30s:false");
                        }
                        break;
                }
            }
        }
    }

    /**
     * Seconds left in the countdown; reset to 30 when warm is turned back on and by
     * updateViewsInitState.
     */
    private int count_30 = 30;

    /**
     * The advertiser and its queued resends are cleared so repeated calls do nothing until
     * startAdt fetches a new one.
     */
    private void stopAdvertising() {
        if (advertiser != null) {
            advertiser.stopAdvertising(MainActivity.advertiseCallback);
            advertiser = null;
            mHandler.removeMessages(START_SEND);
        }
    }

    /**
     * Maps each command to a string resource. The resource text is the bean name that getCmdCode
     * searches for, and the resource id is what touchSingleView and changeGear pass around as
     * type.
     */
    private enum YuBaTag {
        first_gear(R.string.first_gear),
        second_gear(R.string.second_gear),
        third_gear(R.string.third_gear),
        fourth_gear(R.string.fourth_gear),
        fifth_gear(R.string.fifth_gear),
        six_gear(R.string.six_gear),
        Off(R.string.Off),
        Bath(R.string.Bath),
        Bath_off(R.string.Bath_off),
        Wind(R.string.Wind),
        Wind_off(R.string.Wind_off),
        VenAir(R.string.VenAir),
        VenAir_off(R.string.VenAir_off),
        Swind(R.string.Swind),
        Swind_off(R.string.Swind_off),
        Strong_warm(R.string.Strong_warm),
        Weak_warm(R.string.Weak_warm),
        Off_warm(R.string.Off_warm),
        Wind_off_long(R.string.Wind_off_long),
        Off_long(R.string.Off_long),
        Bath_off_long(R.string.Bath_off_long),
        Off_warm_long(R.string.Off_warm_long),
        Off_long_invalid(R.string.Off_long_invalid);
        int tag;

        YuBaTag(int tag) {
            this.tag = tag;
        }

        public int getTag() {
            return tag;
        }
    }
}
