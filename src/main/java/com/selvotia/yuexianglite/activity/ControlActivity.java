/*
 * Drives one Bluetooth LE device, passed in the intent, from a screen built out of the device's
 * DeviceData: a fan gear slider, brightness and colour-temperature sliders, a light switch, a fan
 * switch and three rows of command buttons (timer, light and fan). Most actions end in sendData.
 * It turns a "cmdId-brightness-temperature" triple into a UUID string through
 * DataUtil.operateData, checks Bluetooth permissions and adapter state, then has PreHandler
 * advertise that UUID again and again for about four seconds. Each button's enable flag (-1 inert,
 * 0 off, 1 selected) is the state shared by clicks, the switches and voice matching. Each sent
 * command is appended to YxApp.operationBeans, which onPause saves.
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
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.lihang.ShadowLayout;
import com.permissionx.guolindev.PermissionX;
import com.selvotia.yuexianglite.Consts;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.YxApp;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.ButtonBean;
import com.selvotia.yuexianglite.bean.DeviceData;
import com.selvotia.yuexianglite.bean.FanBean;
import com.selvotia.yuexianglite.bean.OperationBean;
import com.selvotia.yuexianglite.bean.ResultBaiduSpeech;
import com.selvotia.yuexianglite.enumc.EDType;
import com.selvotia.yuexianglite.model.DataUtil;
import com.selvotia.yuexianglite.permissionLibrary.PermissionsManager;
import com.selvotia.yuexianglite.utils.DisplayUtils;
import com.selvotia.yuexianglite.utils.LogPrint;
import com.selvotia.yuexianglite.utils.ManageUtil;
import com.selvotia.yuexianglite.utils.NumUtils;
import com.selvotia.yuexianglite.utils.SystemUtil;
import com.selvotia.yuexianglite.utils.ToastUtil;
import com.selvotia.yuexianglite.view.ScrollViewCustom;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ControlActivity extends AppCompatActivity{

    @BindView(R.id.layout)
    PercentRelativeLayout layout;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.title_bg)
    LinearLayout titleBg;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.ll_fan)
    PercentRelativeLayout llFan;
    @BindView(R.id.sb_gears)
    SeekBar sbGears;
    @BindView(R.id.iv_fan)
    ImageView ivFan;
    @BindView(R.id.ll_liangDu)
    LinearLayout llLiangDU;
    @BindView(R.id.f_seekBar_brightness)
    SeekBar sbBrightness;
    @BindView(R.id.ll_seWen)
    LinearLayout llSeWen;
    @BindView(R.id.f_seekBar_temperature)
    SeekBar sbTemperature;
    @BindView(R.id.shadow_brightness)
    ShadowLayout shadowBrightness;
    @BindView(R.id.shadow_colorTemperature)
    ShadowLayout shadowColorTemperature;
    @BindView(R.id.timeButtonScrollView)
    ScrollViewCustom timeButtonScrollView;
    @BindView(R.id.buttonScrollView)
    ScrollViewCustom buttonScrollView;
    @BindView(R.id.fanButtonScrollView)
    ScrollViewCustom fanButtonScrollView;
    @BindView(R.id.ll_gears)
    PercentLinearLayout llGears;
    @BindView(R.id.ll_bg)
    PercentRelativeLayout llBg;
    @BindView(R.id.iv_reset)
    ImageView ivReset;
    @BindView(R.id.ll_buttons)
    PercentLinearLayout llButtons;
    @BindView(R.id.iv_light)
    ImageView ivLight;
    @BindView(R.id.iv_colorTemperature)
    ImageView ivColorTemperature;
    @BindView(R.id.iv_brightness)
    ImageView ivBrightness;
    @BindView(R.id.iv_speak)
    ImageView ivSpeak;
    @BindView(R.id.rl_content)
    PercentRelativeLayout rlContent;
    @BindView(R.id.ll_bar)
    PercentLinearLayout llBar;
    @BindView(R.id.ll_timeButtons)
    PercentLinearLayout llTimeButtons;
    @BindView(R.id.ll_fanButtons)
    PercentLinearLayout llFanButtons;
    @BindView(R.id.iv_fan_switch)
    ImageView ivFanSwitch;
    @BindView(R.id.iv_s0)
    Button ivS0;
    @BindView(R.id.iv_s1)
    Button ivS1;
    @BindView(R.id.ll_gearsText)
    LinearLayout llGearsText;
    @BindView(R.id.ll_tag_view)
    LinearLayout llTagView;
    @BindView(R.id.iv_time_left)
    ImageView ivTimeLeft;
    @BindView(R.id.iv_time_right)
    ImageView ivTimeRight;
    @BindView(R.id.iv_fan_left)
    ImageView ivFanLeft;
    @BindView(R.id.iv_fan_right)
    ImageView ivFanRight;
    @BindView(R.id.iv_bt_left)
    ImageView ivBtLeft;
    @BindView(R.id.iv_bt_right)
    ImageView ivBtRight;
    @BindView(R.id.ll_time_tips)
    LinearLayout llTimeTips;
    @BindView(R.id.ll_fan_tips)
    LinearLayout llFanTips;
    @BindView(R.id.ll_bt_tips)
    LinearLayout llBtTips;
    @BindView(R.id.gl_buttons)
    GridLayout glButtons;
    @BindView(R.id.bigLine)
    View bigLine;
    @BindView(R.id.ll_ring)
    PercentRelativeLayout llRing;
    @BindView(R.id.viewLine)
    View viewLine;
    /**
     * Starts true, so initViews draws the switch and light icon as selected before any command has
     * gone out; the switch click flips it, and refreshFanOrientation and the all_off timer path
     * can clear it.
     */
    private boolean isSwitch = true;
    private boolean isFanSwitch = false;
    /**
     * setAnim reads this as seconds and spreads 10000 turns over it: the default 12000 becomes
     * 12,000,000 ms per animation cycle, which is 1200 ms per visible turn; changeBar replaces it
     * with the chosen gear's speed.
     */
    private int speedFan = 12000;//风扇旋转动画时长
    /**
     * Only refreshFanOrientation sets this, from whichever rotate button is selected, and
     * changeFanSwitchUI passes it to the next animation it builds.
     */
    private boolean isReverse = false;//旋转方向
    /**
     * Holds the temperature slider position, which is 100 minus the temperature field of a
     * command; both progress fields are reloaded from the sliders by the ring refresh methods,
     * which onListener calls at startup, so these initial values never reach a command.
     */
    private int progressTemperature = 0;
    private int progressBarBrightness = 1;
    private BleDevice mBleDevice;//被查看的设备
    /**
     * The UUID string that startAdt advertises; every send replaces it with DataUtil.operateData's
     * result, and being static it is shared by all instances of this screen.
     */
    private static String cmdStr = "00002015-0000-0000-0000-000000000000";
    /**
     * This default instance only serves to call getDeviceData in onCreate; the result replaces it
     * and may be null, which bindingData handles by closing the screen.
     */
    private DeviceData deviceData = new DeviceData();
    private BluetoothManager bluetoothManager;//蓝牙广播
    private BluetoothLeAdvertiser advertiser;
    private AdvertiseData advertiseData;
    /**
     * Set by fanButtonViews when the fan buttons contain an Off_fan entry; it shows the separate
     * fan switch and lets voice commands turn the fan on or off.
     */
    private boolean isShowFanSwitch = false;
    /**
     * Command of the Off_fan button, taken out of the fan row; while it is null, switching the fan
     * off stops the animation but sends nothing.
     */
    private String fanSwitchOffCode = null;
    /**
     * Vibration length in milliseconds for the haptic tick after sends and slider releases.
     */
    private final long shakeTime = 10;
    /**
     * Sequence value handed to operateData, incremented after each use and wrapped so it cycles 0
     * to 255: after 255 is used it becomes 256 and is reset to 0.
     */
    private int sendCount = 0;
    private static final int REQUEST_BLUETOOTH_CODE = 1001;
    private static final int GPS_REQUEST_CODE = 200;
    /**
     * Gear list in slider order; the gear slider's progress divided by 10 is the index into it.
     */
    private List<FanBean> fanBeansList;
    private RotateAnimation rotateAnimation;
    /**
     * Start of the current advertising burst; START_SEND keeps re-posting itself until 4000 ms
     * have passed since this time.
     */
    private long currentStartTime = 0;
    private TextToSpeech mTextToSpeech;
    /**
     * Message codes for PreHandler: the record pair and SPEAK run the voice prompt timing,
     * START_SEND runs the advertising burst.
     */
    private static final int START_RECORD = 2;
    private static final int STOP_RECORD = 3;
    private static final int SPEAK = 4;
    private static final int START_SEND = 5;
    /**
     * Built during construction on the main thread, so its messages run there and may touch views
     * directly.
     */
    private final Handler mHandler = new PreHandler(this);
    /**
     * True from SPEAK until STOP_RECORD fires; requestPermission only posts SPEAK while it is
     * false, so a second grant inside the listening window starts no second prompt.
     */
    private boolean isListening = false;
    /**
     * Bean lists behind the timer, light and fan rows; index i of each list matches the i-th child
     * of its row layout, which is how click handlers find the view to repaint.
     */
    private List<ButtonBean> timeButtons;
    private List<ButtonBean> btButtons;
    private List<ButtonBean> fanBtBeanList;

    /**
     * True for LED_SHOW_4_TYPE; light buttons then go into the glButtons grid instead of the
     * llButtons row, and every lookup of a light button view must pick the same container.
     */
    private boolean isShowRoomDevice = false;

    /**
     * Either -1 or an index into colors, set by collectOperation for SHUI_WEN_DENG devices from
     * the last command; refreshTemperatureCircleRing uses it to override the ring colour.
     */
    private int colorIndex = -1;
    /**
     * Four semi-transparent colours (alpha 128 of 255) picked by colorIndex 0 to 3.
     */
    private final int[] colors = new int[]{Color.argb(128, 255, 255, 255),
            Color.argb(128, 231, 0, 0),
            Color.argb(128, 187, 134, 252),
            Color.argb(128, 0, 231, 0)};
    /**
     * Read before the status bar is made transparent; initViews pads the root layout's top by it
     * so content starts below the bar.
     */
    private int statusBarHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);
        ButterKnife.bind(this);
        this.statusBarHeight = BarUtils.getStatusBarHeight();
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarVisibility(this, true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ManageUtil.addActivity(this);
        // Expects a serialized BleDevice under "Device"; the split below takes the fourth
        // "-"-separated field of its ids, so ids with fewer than four fields throw
        // ArrayIndexOutOfBoundsException here, e.g. "a-b-c-d" gives "d".
        mBleDevice = (BleDevice) getIntent().getSerializableExtra("Device");//获取设备信息
        String[] idParts = mBleDevice.getDevice_ids().split("-");
        deviceData = deviceData.getDeviceData(this, mBleDevice.getDevice_tids(), idParts[3]);
        // initViews needs mBleDevice for the title and switch icon, onListener wires the sliders
        // and draws both rings from their positions, and bindingData may close the screen when
        // deviceData is null, after the first two have already run.
        initViews();//初始化view
        onListener();//滑动seekbar触发事件监听
        bindingData();//绑定数据
        initTextSpeech();
        // The speak icon stays hidden on this screen, though PreHandler still toggles its selected
        // state during a voice prompt.
        ivSpeak.setVisibility(View.INVISIBLE);
    }


    private void initTextSpeech() {
        mTextToSpeech = new TextToSpeech(this, null);
        //setPitch 方法可以调节语调，这里给出的是一个正常的语调。我们可以通过这个方法来改变合成的音调：
        mTextToSpeech.setPitch(1.0f);
        //setSpeechRate() 方法来控制合成语音的语速，默认正常的速率是1.0：
        mTextToSpeech.setSpeechRate(0.5f);
        // Chinese is set first and replaced by English when the system is not zh-CN, matching the
        // language of the phrases from ok, sha and unknown.
        mTextToSpeech.setLanguage(Locale.CHINA);
        if (!SystemUtil.isZhRCN) {
            mTextToSpeech.setLanguage(Locale.ENGLISH);
        }
    }

    /**
     * Null or empty text is replaced by a fallback phrase in the current language, so the
     * recursion goes one level deep; real text is spoken only while the engine is idle, so text
     * arriving mid-utterance is dropped rather than queued.
     */
    private void speak(String text) {
        if (text == null || text.isEmpty()) {
            if (SystemUtil.isZhRCN) {
                speak(sha());
            } else {
                speak(unknown());
            }
        } else {
            if (mTextToSpeech != null && !mTextToSpeech.isSpeaking()) {
                mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

    private String ok() {
        if (SystemUtil.isZhRCN) {
            return "好的!";
        }
        return "OK!";
    }

    /**
     * Picks one of three phrases by the current time modulo 3, giving a little variation between
     * consecutive misunderstandings.
     */
    private String sha() {
        long now = System.currentTimeMillis();
        if (now % 3 == 0) {
            return "什么？";
        } else if (now % 3 == 1) {
            return "对不起，我没听懂。";
        } else {
            return "啥？";
        }
    }

    /**
     * English counterpart of sha, chosen the same way by the clock modulo 3.
     */
    private String unknown() {
        long now = System.currentTimeMillis();
        if (now % 3 == 0) {
            return "What？";
        } else if (now % 3 == 1) {
            return "Sorry，I don't known.";
        } else {
            return "Excuse me?";
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops and releases the speech engine whenever the screen stops being visible; the field
        // keeps pointing at the released engine until onDestroy clears it.
        mTextToSpeech.stop();
        mTextToSpeech.shutdown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogPrint.e("收集到数据库C");
        // Persists the app-wide operation log that collectOperation appends to, so operations are
        // saved on every pause, not only when the screen closes.
        OperationBean.saveOperation(YxApp.operationBeans);
    }

    @Override
    protected void onDestroy() {
        if (mTextToSpeech != null) {
            mTextToSpeech.stop();
            mTextToSpeech.shutdown();
            mTextToSpeech = null;
        }
        super.onDestroy();
        // Runs after super.onDestroy and cancels both the live advertisement and any queued
        // START_SEND resends.
        stopAdvertising();
    }

    /********************************************************************
     * 绑定视图数据
     ********************************************************************/
    private void bindingData() {
        // Null when no DeviceData exists for this device's type and id; the screen shows a toast
        // and closes, and the return keeps the code below from dereferencing it.
        if (deviceData == null) {
            ToastUtil.show(this, SystemUtil.isZhRCN ? "无效设备" : "invalid");
            finish();
            return;
        }

        // Must be settled before buttonViews runs further down, since it decides whether light
        // buttons go to the row or the grid.
        if (mBleDevice.getDevice_tids().equals(EDType.LED_SHOW_4_TYPE.getType())) {
            isShowRoomDevice = true;
        }

        // SHUI_WEN_DENG devices lose the colour-temperature slider; their temperature ring is
        // reused to show the colour chosen by collectOperation.
        if (mBleDevice.getDevice_tids().equals(EDType.SHUI_WEN_DENG.getType())) {
            llSeWen.setVisibility(View.GONE);
        }

        if (deviceData.getFanBeans() != null) {//风扇
            llFan.setVisibility(View.VISIBLE);
            llGears.setVisibility(View.VISIBLE);
            // Each gear takes 10 progress units, so n gears give a maximum of (n-1)*10: four gears
            // give positions 0, 10, 20 and 30.
            sbGears.setMax((deviceData.getFanBeans().length - 1) * 10);
            FanBean[] fanBeans = deviceData.getFanBeans();
            fanBeansList = Arrays.asList(deviceData.getFanBeans());

            // Labels and tick marks are rebuilt together: each gear adds a label and a 3x9 dp
            // tick, and weight-1 spacers between them spread both evenly so they line up with
            // slider positions 0, 10, 20 and so on.
            llGearsText.removeAllViews();
            llTagView.removeAllViews();
            for (int i = 0; i < fanBeans.length; i++) {
                TextView tv = new TextView(this);
                tv.setText(fanBeans[i].getName());
                tv.setTag(i);
                llGearsText.addView(tv);
                // The view is added before its params are read because LinearLayout.addView
                // assigns default LinearLayout.LayoutParams; before that getLayoutParams returns
                // null and the cast would fail.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                layoutParams.height = DisplayUtils.dp2Px(this, 20);
                tv.setLayoutParams(layoutParams);

                View v = new View(this);
                v.setBackgroundColor(getResources().getColor(R.color.end1_seekbar));
                llTagView.addView(v);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) v.getLayoutParams();
                layoutParams1.width = DisplayUtils.dp2Px(this, 3);
                layoutParams1.height = DisplayUtils.dp2Px(this, 9);
                v.setLayoutParams(layoutParams1);

                if (i != fanBeans.length - 1) {
                    View vSpace = new View(this);
                    llGearsText.addView(vSpace);
                    LinearLayout.LayoutParams layoutParamsSpace = (LinearLayout.LayoutParams) vSpace.getLayoutParams();
                    layoutParamsSpace.weight = 1;
                    layoutParamsSpace.height = DisplayUtils.dp2Px(this, 0);
                    vSpace.setLayoutParams(layoutParamsSpace);

                    View vSpace1 = new View(this);
                    llTagView.addView(vSpace1);
                    LinearLayout.LayoutParams layoutParamsSpace1 = (LinearLayout.LayoutParams) vSpace1.getLayoutParams();
                    layoutParamsSpace1.weight = 1;
                    layoutParamsSpace1.height = DisplayUtils.dp2Px(this, 0);
                    vSpace1.setLayoutParams(layoutParamsSpace1);
                }
                // The tag holds the gear index; tapping a label moves the slider to index*10 and
                // sends that gear through changeBar.
                tv.setOnClickListener(view -> {
                    int position = (int) view.getTag();
                    sbGears.setProgress(position * 10);
                    changeBar(position * 10);
                });
            }
        } else {
            llFan.setVisibility(View.INVISIBLE);//隐藏档位
            llGears.setVisibility(View.GONE);//隐藏档位
        }

        if (deviceData.getFanBtBeans() != null) {//风扇按键
            fanButtonViews();
        } else {
            fanButtonScrollView.setVisibility(View.GONE);//隐藏
        }

        if (deviceData.getBtBeans() != null) {//button
            buttonScrollView.setVisibility(View.VISIBLE);
            buttonViews(false);
        } else {
            buttonScrollView.setVisibility(View.GONE);
        }

        // Timer buttons are only built when the device has them; otherwise timeButtons stays null,
        // which the light button click checks before calling timeViews(true).
        if (deviceData.getTimeBeans() != null) {
            timeViews(false);
        }

        // TbCodes carry the command ids that sendBCT uses, so the brightness and temperature
        // controls only appear when they exist; the ring stays hidden on fan devices.
        if (deviceData.getTbCodes() != null) {
            llBar.setVisibility(View.VISIBLE);//开启亮度和色温
            llRing.setVisibility(View.VISIBLE);
            if (deviceData.getFanBeans() != null) {
                llRing.setVisibility(View.INVISIBLE);
            }
        } else {
            llRing.setVisibility(View.INVISIBLE);
            llBar.setVisibility(View.GONE);//隐藏色温和亮度seekbar
        }


        // No gears and no brightness codes means the device only has a light switch, which gets
        // its own background panel.
        if ((fanBeansList == null || fanBeansList.size() == 0) && deviceData.getTbCodes() == null) {
            //只有电灯开关时的ui
            llBg.setVisibility(View.VISIBLE);
        }

        // The two speed buttons read speedCode[0] and speedCode[1] in onClick, so they are shown
        // only when that array exists.
        if (deviceData.getSpeedCode() != null) {
            ivS0.setVisibility(View.VISIBLE);
            ivS1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With init false the buttons are drawn from their flags (-1 grey, 1 selected); with init true
     * every selected flag is reset to 0 and all buttons are drawn unselected, while -1 flags stay.
     */
    private void timeViews(boolean init) {
        timeButtons = Arrays.asList(deviceData.getTimeBeans());
        llTimeButtons.removeAllViews();
        for (int i = 0; i < timeButtons.size(); i++) {
            final ButtonBean buttonBean = timeButtons.get(i);
            // Inflated without a parent; updateViewAndSendDataTime later casts each row child to
            // PercentLinearLayout and takes its first child as the label, so item_button must keep
            // that shape.
            View rootView = LayoutInflater.from(this).inflate(R.layout.item_button, null);
            final AppCompatTextView tv = rootView.findViewById(R.id.tv_name);
            tv.setBackgroundResource(R.drawable.shape_corner_create_room_style);
            tv.setTextColor(getResources().getColor(R.color.color_white));
            //去掉空格
            tv.setText(buttonBean.getName().replace(" ", "\n"));
            tv.setTag(i);
            if (!init) {
                if (buttonBean.getEnable() == -1) {
                    tv.setBackgroundResource(R.drawable.shape_corner_unable);
                    tv.setTextColor(Color.parseColor(YxApp.bg_t));
                } else if (buttonBean.getEnable() == 1) {
                    tv.setBackground(YxApp.selButtonGradient);//selected
                    tv.setTextColor(getResources().getColor(R.color.color_white));
                }
            } else {
                if (buttonBean.getEnable() == 1) {
                    buttonBean.setEnable(0);
                    timeButtons.set(i, buttonBean);
                }
            }
            // On press the background resets to the unselected style, and inert buttons are
            // repainted grey; returning false lets the click through, and the click handler paints
            // the final state.
            tv.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.shape_corner_create_room_style);
                    if (buttonBean.getEnable() == -1) {
                        tv.setBackgroundResource(R.drawable.shape_corner_unable);
                        tv.setTextColor(Color.parseColor(YxApp.bg_t));
                    }
                }
                return false;
            });
            tv.setOnClickListener(v -> {
                int position = (int) v.getTag();
                updateViewAndSendDataTime(position);
            });
            llTimeButtons.addView(rootView);
        }
        LogPrint.e("llTimeButtons:" + llTimeButtons.getChildCount());
        // Scroll hint arrows appear only when the row holds more than five buttons.
        llTimeTips.setVisibility(llTimeButtons.getChildCount() <= 5 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Timer buttons behave as a radio group: pressing the selected one resends its code, pressing
     * another selects it, sends its code and clears all the rest.
     */
    private void updateViewAndSendDataTime(int position) {
        PercentLinearLayout child = (PercentLinearLayout) llTimeButtons.getChildAt(position);
        final AppCompatTextView tv = (AppCompatTextView) child.getChildAt(0);
        ButtonBean buttonBean = timeButtons.get(position);
        if (buttonBean.getEnable() == -1) {
            return;
        }
        LogPrint.e("buttonBean.getCmdCode():" + buttonBean.getCmdCode());
        String[] cmdStrings;
        // A code shaped "A@B" holds two commands: A is sent while the button is unselected and B
        // once it is selected, e.g. "10-0-0@11-0-0" sends 10-0-0 on the first press and 11-0-0 on
        // later presses; each part is split into cmdId, brightness and temperature.
        if (buttonBean.getCmdCode().contains("@")) {
            String[] cmdStringsA = buttonBean.getCmdCode().split("@");
            if (buttonBean.getEnable() == 1) {
                cmdStrings = cmdStringsA[1].split("-");
            } else {
                cmdStrings = cmdStringsA[0].split("-");
            }
        } else {
            cmdStrings = buttonBean.getCmdCode().split("-");
        }
        if (buttonBean.getEnable() == 1) {//被选中
            tv.setBackground(YxApp.selButtonGradient);//selected
            sendData(cmdStrings, false, false);
        } else {
            tv.setBackground(YxApp.selButtonGradient);
            buttonBean.setEnable(1);
            sendData(cmdStrings, false, false);
            tv.setTextColor(getResources().getColor(R.color.color_white));
            timeButtons.set(position, buttonBean);

            //时间按键只能开一个
            for (int i = 0; i < timeButtons.size(); i++) {
                ButtonBean timeButtonBean = timeButtons.get(i);
                if (i != position) {
                    PercentLinearLayout child1 = (PercentLinearLayout) llTimeButtons.getChildAt(i);
                    AppCompatTextView tvTimeName = (AppCompatTextView) child1.getChildAt(0);
                    timeButtonBean.setEnable(0);
                    tvTimeName.setBackgroundResource(R.drawable.shape_corner_create_room_style);
                    tvTimeName.setTextColor(getResources().getColor(R.color.color_white));
                    timeButtons.set(i, timeButtonBean);
                }
            }

            //特殊处理:全关（参数）选中时重建电灯按键
            if (isSpecialDeviceDeleteAllOpen(mBleDevice)) {
                for (int i = 0; i < btButtons.size(); i++) {
                    if (btButtons.get(i).getEnable() == 1 && btButtons.get(i).getName().equals(getString(R.string.all_off))) {
                        buttonViews(true);
                        break;
                    }
                }
            }

            llTimeButtons.invalidate();
        }
    }


    /**
     * 电灯开关动态按键
     */
    private void buttonViews(boolean init) {//显示数据,是否全部取消选择
        // Copied into an ArrayList because Arrays.asList is fixed-size and the remove below would
        // throw UnsupportedOperationException.
        List<ButtonBean> list = Arrays.asList(deviceData.getBtBeans());
        //是否有全开,可能需要删除
        btButtons = new ArrayList<>();
        int allOpenPosition = -1;
        for (int i = 0; i < list.size(); i++) {
            btButtons.add(list.get(i));
            // Keeps the last All_open index; on the CHARGING types that entry is removed, and
            // every later button's index shifts down by one.
            if (list.get(i).getName().equals(getString(R.string.All_open))) {
                allOpenPosition = i;
            }
        }
        if (isSpecialDeviceDeleteAllOpen(mBleDevice)) {//需要删除全开按钮
            if (allOpenPosition != -1) {
                btButtons.remove(allOpenPosition);
            }

        }
        // The list above is rebuilt on each call, so the matching container is cleared before its
        // views are re-added.
        if (!isShowRoomDevice) {
            llButtons.removeAllViews();
        } else {
            glButtons.removeAllViews();
        }
        for (int i = 0; i < btButtons.size(); i++) {
            final ButtonBean buttonBean = btButtons.get(i);
            View rootView = LayoutInflater.from(this).inflate(R.layout.item_button, null);
            final AppCompatTextView tv = rootView.findViewById(R.id.tv_name);
            tv.setBackgroundResource(R.drawable.shape_corner_create_room_style);
            tv.setTextColor(getResources().getColor(R.color.color_white));
            //去掉空格
            tv.setText(buttonBean.getName().replace(" ", "\n"));
            tv.setTag(i);
            if (!init) {
                if (buttonBean.getEnable() == -1) {
                    tv.setBackgroundResource(R.drawable.shape_corner_unable);
                    tv.setTextColor(Color.parseColor(YxApp.bg_t));
                } else if (buttonBean.getEnable() == 1) {
                    tv.setBackground(YxApp.selButtonGradient);//selected
                    tv.setTextColor(getResources().getColor(R.color.color_white));
                }
            } else {
                if (buttonBean.getEnable() == 1) {
                    buttonBean.setEnable(0);
                    btButtons.set(i, buttonBean);
                }
            }
            tv.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.shape_corner_create_room_style);
                    if (buttonBean.getEnable() == -1) {
                        tv.setBackgroundResource(R.drawable.shape_corner_unable);
                        tv.setTextColor(Color.parseColor(YxApp.bg_t));
                    }
                }
                return false;
            });
            tv.setOnClickListener(v -> {
                int position = (int) v.getTag();
                updateViewAndSendData(position);
            });
            if (!isShowRoomDevice) {
                llButtons.addView(rootView);
            } else {
                // Showroom grid cells are 80 dp squares, with margins in raw pixels: even indexes
                // get a 45 px left margin and odd ones 120 px, which spaces out the second column.
                int childWidth = DisplayUtils.dp2Px(this, 80);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        childWidth, childWidth);
                if (i % 2 == 0) {
                    layoutParams.setMargins(45, 40, 45, 40);
                } else {
                    layoutParams.setMargins(120, 40, 45, 40);
                }
                tv.setLayoutParams(layoutParams);
                glButtons.addView(rootView);
            }
        }
        LogPrint.e("llButtons:" + llButtons.getChildCount());
        // The arrows use the row's child count and are always hidden in grid mode, since the grid
        // does not scroll sideways.
        llBtTips.setVisibility(llButtons.getChildCount() <= 5 || isShowRoomDevice ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * LED-type devices (isSpecialDevice) let light buttons toggle independently; on all other
     * devices the row is a radio group, and pressing the already selected button only resends its
     * code and vibrates.
     */
    private void updateViewAndSendData(int position) {
        AppCompatTextView tv;
        if (!isShowRoomDevice) {
            PercentLinearLayout child = (PercentLinearLayout) llButtons.getChildAt(position);
            tv = (AppCompatTextView) child.getChildAt(0);
        } else {
            PercentLinearLayout percentLinearLayout = (PercentLinearLayout) glButtons.getChildAt(position);
            tv = (AppCompatTextView) percentLinearLayout.getChildAt(0);
        }

        ButtonBean buttonBean = btButtons.get(position);
        if (buttonBean.getEnable() == -1) {
            return;
        }
        LogPrint.e("buttonBean.getCmdCode():" + buttonBean.getCmdCode());
        String[] cmdStrings;
        if (buttonBean.getCmdCode().contains("@")) {
            String[] cmdStringsA = buttonBean.getCmdCode().split("@");
            if (buttonBean.getEnable() == 1) {
                cmdStrings = cmdStringsA[1].split("-");
            } else {
                cmdStrings = cmdStringsA[0].split("-");
            }
        } else {
            cmdStrings = buttonBean.getCmdCode().split("-");
        }
        // On other devices this branch returns early and leaves all flags unchanged; LED types go
        // on to deselect the button.
        if (buttonBean.getEnable() == 1) {//被选中
            tv.setBackground(YxApp.selButtonGradient);//selected
            if (!isSpecialDevice(mBleDevice)) {//不是特殊
                sendData(cmdStrings, false, true);
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(shakeTime);
                return;
            }
            buttonBean.setEnable(0);
            tv.setBackgroundResource(R.drawable.shape_corner_create_room_style);
        } else {
            LogPrint.e("setEnable:1");
            buttonBean.setEnable(1);
            tv.setBackground(YxApp.selButtonGradient);
        }
        tv.setTextColor(getResources().getColor(R.color.color_white));
        btButtons.set(position, buttonBean);
        // Only non-LED devices clear the other buttons, so LED types can keep several light
        // buttons selected at once.
        if (!isSpecialDevice(mBleDevice)) {
            for (int i = 0; i < btButtons.size(); i++) {
                ButtonBean bean = btButtons.get(i);
                if (i != position) {
                    PercentLinearLayout child1;
                    AppCompatTextView tv1;

                    if (!isShowRoomDevice) {
                        child1 = (PercentLinearLayout) llButtons.getChildAt(i);
                    } else {
                        child1 = (PercentLinearLayout) glButtons.getChildAt(i);
                    }
                    tv1 = (AppCompatTextView) child1.getChildAt(0);

                    bean.setEnable(0);
                    tv1.setBackgroundResource(R.drawable.shape_corner_create_room_style);
                    tv1.setTextColor(getResources().getColor(R.color.color_white));
                    btButtons.set(i, bean);
                }
            }
        }

        //特殊处理:全关（参数）会打断时间按键
        if (isSpecialDeviceDeleteAllOpen(mBleDevice)) {
            if (btButtons.get(position).getName().equals(getString(R.string.all_off))) {
                if (timeButtons != null && timeButtons.size() > 0) {
                    isSwitch = false;
                    ivSwitch.setSelected(false);
                    timeViews(true);
                }
            }
        }

        // cmdStrings was chosen before the flag changed, so deselecting an LED-type button sends
        // the part after "@".
        sendData(cmdStrings, false, true);


        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(shakeTime);

        if (!isShowRoomDevice) {
            llButtons.invalidate();
        } else {
            glButtons.invalidate();
        }
    }


    /**
     * 风扇下边按键
     */
    private List<ButtonBean> fanButtonViews() {
        // Builds the fan button row without its Off_fan entry, which moves to the separate fan
        // switch icon and keeps its code in fanSwitchOffCode.
        List<ButtonBean> list = Arrays.asList(deviceData.getFanBtBeans());
        fanBtBeanList = new ArrayList<>();
        fanBtBeanList.addAll(list);

        int position = -1;
        for (int i = 0; i < deviceData.getFanBtBeans().length; i++) {
            ButtonBean btb = deviceData.getFanBtBeans()[i];
            if (btb.getName().equals(getString(R.string.Off_fan))) {
                position = i;
                isShowFanSwitch = true;
                fanSwitchOffCode = btb.getCmdCode();
                break;
            }
        }

        if (isShowFanSwitch) {//存在风扇关闭按钮
            ivFanSwitch.setVisibility(View.VISIBLE);
            if (position != -1) {
                fanBtBeanList.remove(position);
            }
        } else {
            ivFanSwitch.setVisibility(View.INVISIBLE);
        }
        // Writes the filtered list back into deviceData so that comparisonWord's index into
        // getFanBtBeans matches fanBtBeanList and the row's children.
        deviceData.setFanBtBeans(fanBtBeanList.toArray(new ButtonBean[fanBtBeanList.size()]));

        if (fanBtBeanList.size() > 0) {
            fanButtonScrollView.setVisibility(View.VISIBLE);//显示
            llFanButtons.removeAllViews();
            LogPrint.e("fanSize:" + fanBtBeanList.size());
            for (int i = 0; i < fanBtBeanList.size(); i++) {
                final ButtonBean buttonBean = fanBtBeanList.get(i);
                View rootView = LayoutInflater.from(this).inflate(R.layout.item_button, null);
                final AppCompatTextView tv = rootView.findViewById(R.id.tv_name);
                tv.setBackgroundResource(R.drawable.shape_corner_create_room_style);
                tv.setTextColor(getResources().getColor(R.color.color_white));
                //去掉空格
                tv.setText(buttonBean.getName().replace(" ", "\n"));
                tv.setTag(i);
                if (buttonBean.getEnable() == -1) {
                    tv.setBackgroundResource(R.drawable.shape_corner_unable);
                    tv.setTextColor(Color.parseColor(YxApp.bg_t));
                } else if (buttonBean.getEnable() == 1) {
                    tv.setBackground(YxApp.selButtonGradient);//selected
                    tv.setTextColor(getResources().getColor(R.color.color_white));
                }
                tv.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setBackgroundResource(R.drawable.shape_corner_create_room_style);
                        if (buttonBean.getEnable() == -1) {
                            tv.setBackgroundResource(R.drawable.shape_corner_unable);
                            tv.setTextColor(Color.parseColor(YxApp.bg_t));
                        }
                    }
                    return false;
                });
                tv.setOnClickListener(v -> {
                    int position1 = (int) v.getTag();
                    updateViewAndSendDataFan(position1);
                });
                // With exactly two fan buttons, margins push them apart: the first gets 50 px left
                // and 120 px right, the second the mirror image.
                if (fanBtBeanList.size() == 2) {
                    PercentLinearLayout.LayoutParams layoutParams = (PercentLinearLayout.LayoutParams) tv.getLayoutParams();
                    if (i == 0) {
                        layoutParams.setMargins(50, 0, 120, 0);
                    } else {
                        layoutParams.setMargins(120, 0, 50, 0);
                    }
                    tv.setLayoutParams(layoutParams);
                }
                llFanButtons.addView(rootView);
            }
            LogPrint.e("llFanButtons:" + llFanButtons.getChildCount());
            llFanTips.setVisibility(llFanButtons.getChildCount() <= 5 ? View.INVISIBLE : View.VISIBLE);
        } else {
            fanButtonScrollView.setVisibility(View.GONE);//隐藏
        }
        return fanBtBeanList;
    }

    /**
     * Fan buttons also act as a radio group; after either branch refreshFanOrientation recomputes
     * direction, switches and animation from the selected button names.
     */
    private void updateViewAndSendDataFan(int position) {
        final PercentLinearLayout child = (PercentLinearLayout) llFanButtons.getChildAt(position);
        final AppCompatTextView tv = (AppCompatTextView) child.getChildAt(0);
        ButtonBean buttonBean = fanBtBeanList.get(position);
        if (buttonBean.getEnable() == -1) {
            return;
        }
        LogPrint.e("buttonBean.getCmdCode():" + buttonBean.getCmdCode());
        String[] cmdStrings;
        if (buttonBean.getCmdCode().contains("@")) {
            String[] cmdStringsA = buttonBean.getCmdCode().split("@");
            if (buttonBean.getEnable() == 1) {
                cmdStrings = cmdStringsA[1].split("-");
            } else {
                cmdStrings = cmdStringsA[0].split("-");
            }
        } else {
            cmdStrings = buttonBean.getCmdCode().split("-");
        }
        if (buttonBean.getEnable() == 1) {//被选中
            tv.setBackground(YxApp.selButtonGradient);//selected
            sendData(cmdStrings, false, false);
            refreshFanOrientation();
        } else {
            buttonBean.setEnable(1);
            tv.setBackground(YxApp.selButtonGradient);
            tv.setTextColor(getResources().getColor(R.color.color_white));
            fanBtBeanList.set(position, buttonBean);
            sendData(cmdStrings, false, false);
            for (int i = 0; i < fanBtBeanList.size(); i++) {
                ButtonBean bean = fanBtBeanList.get(i);
                if (i != position) {
                    PercentLinearLayout child1 = (PercentLinearLayout) llFanButtons.getChildAt(i);
                    AppCompatTextView tv1 = (AppCompatTextView) child1.getChildAt(0);
                    bean.setEnable(0);
                    tv1.setBackgroundResource(R.drawable.shape_corner_create_room_style);
                    tv1.setTextColor(getResources().getColor(R.color.color_white));
                    fanBtBeanList.set(i, bean);
                }
            }
            llFanButtons.invalidate();
            refreshFanOrientation();
        }
    }

    /**
     * 根据风扇按键的选中状态刷新转向、开关和旋转动画
     */
    private void refreshFanOrientation() {
        // Without gears there is no fan animation or direction to update.
        if (fanBeansList == null || fanBeansList.size() <= 0) {
            return;
        }

        String normalRotateName = getString(R.string.normal_rotate);
        String reverseRotateName = getString(R.string.reverse_rotate);
        String allOffName = getString(R.string.all_off);
        // Buttons later in the list override earlier ones; a selected all_off clears direction,
        // light switch and fan switch. Nothing here turns the fan switch on, so picking a rotate
        // button keeps the current fan state.
        for (int i = 0; i < fanBtBeanList.size(); i++) {
            ButtonBean fanBtBean = fanBtBeanList.get(i);
            if (fanBtBean.getName().equals(normalRotateName)) {
                if (fanBtBean.getEnable() == 1) {
                    isReverse = false;
                }
            }

            if (fanBtBean.getName().equals(reverseRotateName)) {
                if (fanBtBean.getEnable() == 1) {
                    isReverse = true;
                }
            }

            if (fanBtBean.getName().equals(allOffName)) {
                if (fanBtBean.getEnable() == 1) {
                    isReverse = false;
                    isSwitch = false;
                    isFanSwitch = false;
                }
            }
        }

        ivFanSwitch.setSelected(isFanSwitch);
        ivSwitch.setSelected(isSwitch);
        ivLight.setSelected(isSwitch);
        changeLightTag(isSwitch);

        // A running fan gets a fresh animation, so a direction change applies at once.
        if (!isFanSwitch) {
            ivFan.clearAnimation();
        } else {
            resetViewCenterOfRotationAnimation(ivFan, speedFan, isReverse);
            ivFan.startAnimation(rotateAnimation);
        }
    }

    /**
     * Padding is 15 dp when off and 12 dp when on, so the light icon looks larger while lit.
     */
    private void changeLightTag(boolean isSwitch) {
        ivLight.setPadding(DisplayUtils.dp2Px(this, 15),
                DisplayUtils.dp2Px(this, 15),
                DisplayUtils.dp2Px(this, 15),
                DisplayUtils.dp2Px(this, 15));
        if (isSwitch) {
            ivLight.setPadding(DisplayUtils.dp2Px(this, 12),
                    DisplayUtils.dp2Px(this, 12),
                    DisplayUtils.dp2Px(this, 12),
                    DisplayUtils.dp2Px(this, 12));
        }
    }

    /**
     * LED types: light buttons toggle independently, and turning the light switch on selects all
     * of them.
     */
    private boolean isSpecialDevice(BleDevice device) {
        return device.getDevice_tids().equals(EDType.LED_GROUP45_TYPE.getType()) ||
                device.getDevice_tids().equals(EDType.LED_TYPE.getType()) ||
                device.getDevice_tids().equals(EDType.LED_SHOW_4_TYPE.getType());
    }

    /**
     * CHARGING types: the All_open button is removed, and all_off interacts with the timer row.
     */
    private boolean isSpecialDeviceDeleteAllOpen(BleDevice device) {
        return device.getDevice_tids().equals(EDType.CHARGING_CWL_TYPE.getType()) ||
                device.getDevice_tids().equals(EDType.CHARGING_SK_CWL_TYPE.getType());
    }
    /********************************************************************
     * 发送数据并启动广播
     ********************************************************************/
    private void sendData(String[] cmdStrings, boolean isBetSelected, boolean updateUi) {//设置开关值，发送数据
        // Ends the previous burst first, so only the latest command is advertised.
        stopAdvertising();
        LogPrint.e("cmdStrings:[" + cmdStrings[0] + "," + cmdStrings[1] + "," + cmdStrings[2] + "]");
        String cmdid = cmdStrings[0];
        String brightness = cmdStrings[1];
        String temperature = cmdStrings[2];
        String operation = cmdStrings[0] + "-" + cmdStrings[1] + "-" + cmdStrings[2];
        String device_tids = mBleDevice.getDevice_tids();
        String device_ids = mBleDevice.getDevice_ids();
        //色温和亮度
        progressTemperature = 100 - Integer.parseInt(temperature);
        progressBarBrightness = Integer.parseInt(brightness);
        if (!isBetSelected && updateUi) {
            sbTemperature.setProgress(progressTemperature);
            sbBrightness.setProgress(progressBarBrightness);
        } else {//震动
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(shakeTime);
        }
        // Both ring refreshes reload the progress fields from the sliders, so operateData below
        // always receives the sliders' positions; the parsed values only reach it when updateUi
        // moved the sliders first.
        refreshBrightnessCircleRing();
        refreshTemperatureCircleRing();
        cmdStr = DataUtil.operateData(mBleDevice, Integer.parseInt(cmdid), progressBarBrightness, progressTemperature, sendCount);
        // The sequence value advances after each command and wraps to 0 past 255.
        sendCount++;
        if (sendCount > 255) {
            sendCount = 0;
        }

        // Advertising may wait on a dialog or permission prompt, but the operation is logged right
        // away either way.
        checkPermission();
        collectOperation(new OperationBean(operation, device_tids, device_ids, System.currentTimeMillis()));
    }

    private void collectOperation(OperationBean operationBean) {
        if (mBleDevice.getDevice_tids().equals(EDType.SHUI_WEN_DENG.getType())) {
            llTimeButtons.setVisibility(View.INVISIBLE);
            // Four exact codes select colours 0 to 3 and hide the timer row, e.g. "133-0-0" gives
            // colorIndex 1; any other command clears the colour and shows the row again.
            switch (operationBean.getCmdCode()) {
                case "132-0-0":
                    colorIndex = 0;
                    break;
                case "133-0-0":
                    colorIndex = 1;
                    break;
                case "134-0-0":
                    colorIndex = 2;
                    break;
                case "135-0-0":
                    colorIndex = 3;
                    break;
                default:
                    colorIndex = -1;
                    llTimeButtons.setVisibility(View.VISIBLE);
                    break;
            }
            refreshTemperatureCircleRing();
        }

        // Appended to the app-wide list that onPause saves.
        YxApp.operationBeans.add(operationBean);
    }

    private void resetViewCenterOfRotationAnimation(View view, int duration, boolean isReverse) {
        // A new animation is built on each call to pick up the current speed and direction, and
        // kept in the field because callers start it right after.
        rotateAnimation = setAnim(duration, isReverse);
        view.setAnimation(rotateAnimation);
    }

    private RotateAnimation setAnim(double time, boolean isReverse) {
        RotateAnimation anim;
        if (isReverse) {
            // 10000 full turns per cycle with a linear interpolator and infinite repeat, so the
            // fan turns at a steady speed; time arrives in seconds and is converted to
            // milliseconds below.
            anim = new RotateAnimation(0f, -360f * 10000f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            anim = new RotateAnimation(0f, 360f * 10000f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        anim.setInterpolator(new LinearInterpolator());//不停顿
        anim.setDuration((int) (time * 1000)); // 每次旋转时长
        anim.setRepeatCount(Animation.INFINITE); // 无限旋转
        anim.setFillAfter(true);
        anim.setStartOffset(10);
        return anim;
    }

    private void sendBCT(boolean isTemperature) {
        if (deviceData.getTbCodes() == null) return;

        // Brightness changes use tbCodes[1] and temperature changes tbCodes[0], each with both
        // current slider values and the temperature turned back: brightness 120 with the
        // temperature slider at 70 gives "id-120-30".
        if (!isTemperature) {
            String cmd = deviceData.getTbCodes()[1] + "-" + progressBarBrightness + "-" + (100 - progressTemperature);
            sendData(cmd.split("-"), false, true);

        } else {
            String cmd = deviceData.getTbCodes()[0] + "-" + progressBarBrightness + "-" + (100 - progressTemperature);
            sendData(cmd.split("-"), false, true);
        }
    }

    /**
     * 滑动seekbar触发事件
     */
    private void onListener() {//监听
        sbGears.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The nearest gear wins only when the remainder passes 5: 27 snaps to 30 and 25
                // snaps to 20.
                int level = seekBar.getProgress() / 10;
                if (seekBar.getProgress() % 10 > 5) {
                    level += 1;
                }
                sbGears.setProgress(level * 10);
                changeBar(level * 10);
            }
        });
        sbTemperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user send; setProgress calls from sendData and voice
                // arrive with fromUser false, and every user step restarts the advertisement with
                // the new values.
                if (fromUser) {
                    refreshTemperatureCircleRing();
                    sendBCT(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //震动
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(shakeTime);
            }
        });
        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    refreshBrightnessCircleRing();
                    sendBCT(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //震动
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(shakeTime);
            }
        });

        // Lifting the finger starts the scroll view's stop-detection task, which later reports
        // through the listeners set below.
        timeButtonScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    timeButtonScrollView.startScrollerTask();
                }
                return false;
            }
        });

        buttonScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    buttonScrollView.startScrollerTask();
                }
                return false;
            }
        });

        fanButtonScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    fanButtonScrollView.startScrollerTask();
                }
                return false;
            }
        });

        // Only matters when the hint row is visible: at the left edge only the right arrow shows,
        // at the right edge only the left arrow, and a stop hides both.
        timeButtonScrollView.setOnScrollStopListener(new ScrollViewCustom.OnScrollStopListener() {
            @Override
            public void onScrollStopped() {
                if (llTimeTips.getVisibility() == View.VISIBLE) {
                    ivTimeLeft.setVisibility(View.INVISIBLE);
                    ivTimeRight.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollToLeftEdge() {
                if (llTimeTips.getVisibility() == View.VISIBLE) {
                    ivTimeLeft.setVisibility(View.INVISIBLE);
                    ivTimeRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollToMiddle() {

            }

            @Override
            public void onScrollToRightEdge() {
                if (llTimeTips.getVisibility() == View.VISIBLE) {
                    ivTimeLeft.setVisibility(View.VISIBLE);
                    ivTimeRight.setVisibility(View.INVISIBLE);
                }
            }
        });

        fanButtonScrollView.setOnScrollStopListener(new ScrollViewCustom.OnScrollStopListener() {
            @Override
            public void onScrollStopped() {
                if (llFanButtons.getVisibility() == View.VISIBLE) {
                    ivFanLeft.setVisibility(View.INVISIBLE);
                    ivFanRight.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollToLeftEdge() {
                if (llFanButtons.getVisibility() == View.VISIBLE) {
                    ivFanLeft.setVisibility(View.INVISIBLE);
                    ivFanRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollToMiddle() {

            }

            @Override
            public void onScrollToRightEdge() {
                if (llFanButtons.getVisibility() == View.VISIBLE) {
                    ivFanLeft.setVisibility(View.VISIBLE);
                    ivFanRight.setVisibility(View.INVISIBLE);
                }
            }
        });

        buttonScrollView.setOnScrollStopListener(new ScrollViewCustom.OnScrollStopListener() {
            @Override
            public void onScrollStopped() {
                if (llBtTips.getVisibility() == View.VISIBLE) {
                    ivBtLeft.setVisibility(View.INVISIBLE);
                    ivBtRight.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollToLeftEdge() {
                if (llBtTips.getVisibility() == View.VISIBLE) {
                    ivBtLeft.setVisibility(View.INVISIBLE);
                    ivBtRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollToMiddle() {

            }

            @Override
            public void onScrollToRightEdge() {
                if (llBtTips.getVisibility() == View.VISIBLE) {
                    ivBtLeft.setVisibility(View.VISIBLE);
                    ivBtRight.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Draws both rings once from the sliders' default positions, which also sets both progress
        // fields from them.
        refreshBrightnessCircleRing();
        refreshTemperatureCircleRing();
    }

    /**
     * Snaps the progress, sends the gear's command without moving the other sliders, stores its
     * speed and turns the fan on; changeFanSwitchUI then starts the animation and sends the gear
     * at the slider position again. The snapped level must stay below the gear count.
     */
    private void changeBar(int progress) {
        if (fanBeansList == null) {
            return;
        }
        int level = progress / 10;
        if (progress % 10 > 5) {
            level += 1;
        }
        sbGears.setProgress(level * 10);
        FanBean fanBean = fanBeansList.get(level);
        sendData(fanBean.getCmdCode().split("-"), false, false);
        speedFan = fanBean.getSpeed();
        isFanSwitch = true;
        changeFanSwitchUI();
    }

    /**
     * The light switch counts as on when any light button is selected.
     */
    private void refreshViewsState() {
        if (btButtons == null) {
            return;
        }

        boolean isSelect = false;
        if (btButtons.size() > 0) {
            for (int i = 0; i < btButtons.size(); i++) {
                if (btButtons.get(i).getEnable() == 1) {
                    isSelect = true;
                    break;
                }
            }
        }

        isSwitch = isSelect;
        ivSwitch.setSelected(isSwitch);
        ivLight.setSelected(isSwitch);
        changeLightTag(isSwitch);
    }

    private void refreshBrightnessCircleRing() {
        // Brightness sets the shadow alpha to min(b, 252) and the stroke alpha to that value
        // raised to at least 100: b=50 gives shadow 50 and stroke 100, b=255 gives 252 for both.
        progressBarBrightness = sbBrightness.getProgress();
        GradientDrawable drawable = (GradientDrawable) ivBrightness.getDrawable();
        shadowBrightness.setShadowColor(Color.argb(Math.min(progressBarBrightness, 252), 0, 0, 0));
        int[] gradientColors = new int[]{
                Color.parseColor(YxApp.bg_ctrl1),
                Color.WHITE
        };
        drawable.setColors(gradientColors);
        drawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        drawable.setStroke(DisplayUtils.dp2Px(this, 5),
                Color.argb(Math.max(Math.min(progressBarBrightness, 252), 100), 255, 255, 255));
        ivBrightness.setImageDrawable(drawable);


        // A new oval gradient background is built on every refresh.
        int[] colorsBg = new int[]{
                Color.parseColor(YxApp.bg_ctrl1),
                Color.WHITE
        };
        //创建 GradientDrawable 对象，并且渐变的方式设置为由左上角到右下角
        GradientDrawable gradientDrawableBg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colorsBg);
        gradientDrawableBg.setShape(GradientDrawable.OVAL);
        ivBrightness.setBackground(gradientDrawableBg);
    }

    private void refreshTemperatureCircleRing() {
        progressTemperature = sbTemperature.getProgress();
        // At 50 or above the ring uses (0,172,255) with alpha 255*p/100, e.g. p=80 gives 204 on
        // the stroke and the 128 cap on the shadow; below 50 it uses (255,192,0) with alpha based
        // on 100-p, so p=20 also gives 204.
        int alphaMax = (int) (255 * (progressTemperature / (float) 100));
        GradientDrawable drawable = (GradientDrawable) ivColorTemperature.getDrawable();
        if (progressTemperature >= 50) {
            shadowColorTemperature.setShadowColor(Color.argb(Math.min(Math.min(alphaMax, 252), 128), 0, 172, 255));
            drawable.setStroke(DisplayUtils.dp2Px(this, 5), Color.argb(Math.min(alphaMax, 252), 0, 172, 255));
        } else {
            alphaMax = (int) (255 * ((100 - progressTemperature) / (float) 100));
            shadowColorTemperature.setShadowColor(Color.argb(Math.min(Math.min(alphaMax, 252), 128), 255, 192, 0));
            drawable.setStroke(DisplayUtils.dp2Px(this, 5), Color.argb(Math.min(alphaMax, 252), 255, 192, 0));
        }

        // SHUI_WEN_DENG devices ignore the slider colour: the ring takes colors[colorIndex] when a
        // colour command was last sent, otherwise (0,172,255) at the capped alpha.
        if (mBleDevice.getDevice_tids().equals(EDType.SHUI_WEN_DENG.getType())) {
            int ringColor = Color.argb(Math.min(Math.min(alphaMax, 252), 128), 0, 172, 255);
            if (colorIndex != -1) {
                ringColor = colors[colorIndex];
            }
            shadowColorTemperature.setShadowColor(ringColor);
            drawable.setStroke(DisplayUtils.dp2Px(this, 5), ringColor);
        }
        ivColorTemperature.setImageDrawable(drawable);

        //创建颜色数组
        int[] colorsBg = new int[]{
                Color.parseColor(YxApp.bg_ctrl1),
                Color.WHITE
        };
        //创建 GradientDrawable 对象，并且渐变的方式设置为由左上角到右下角
        GradientDrawable gradientDrawableBg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colorsBg);
        //设置 GradientDrawable 形状为圆形
        gradientDrawableBg.setShape(GradientDrawable.OVAL);
        ivColorTemperature.setBackground(gradientDrawableBg);
    }

    /********************************************************************
     * 视图绑定
     ********************************************************************/
    private void initViews() {//布局处理
        // The top padding keeps content below the transparent status bar.
        layout.setPadding(0, this.statusBarHeight, 0, 0);
        layout.setBackground(YxApp.controlGradient);
        rlBottom.setBackground(YxApp.homeGradient);
        // The reset button only shows when Consts.isReCode is set.
        if (Consts.isReCode) {
            ivReset.setVisibility(View.VISIBLE);
        } else {
            ivReset.setVisibility(View.INVISIBLE);
        }
        ivRight.setVisibility(View.INVISIBLE);
        ivLeft.setImageResource(R.mipmap.back_icon);
        tvTitle.setText(SystemUtil.isZhRCN ? mBleDevice.getDevice_name() : mBleDevice.getDevice_en_description());
        llFan.setVisibility(View.INVISIBLE);//隐藏风扇
        llRing.setVisibility(View.INVISIBLE);
        llBar.setVisibility(View.INVISIBLE);//隐藏色温和亮度seekbar

        // These device types use a different switch drawable at 48 dp and hide the light icon and
        // divider.
        if (mBleDevice.getDevice_tids().equals(EDType.SHUI_WEN_DENG.getType())
                || mBleDevice.getDevice_tids().equals(EDType.DXWSFSD_TYPE.getType())
                || mBleDevice.getDevice_tids().equals(EDType.SXWSFSD_TYPE.getType())
                || mBleDevice.getDevice_tids().equals(EDType.DISINFECTION_TYPE.getType())
                || mBleDevice.getDevice_tids().equals(EDType.FL_TYPE2.getType())) {
            ivSwitch.setImageResource(R.drawable.selector_switch_shui);
            ivLight.setVisibility(View.INVISIBLE);
            bigLine.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivSwitch.getLayoutParams();
            layoutParams.width = DisplayUtils.dp2Px(this, 48);
            layoutParams.height = DisplayUtils.dp2Px(this, 48);
            ivSwitch.setLayoutParams(layoutParams);
        }
        titleBg.setBackgroundColor(Color.TRANSPARENT);
        viewLine.setVisibility(View.INVISIBLE);
        // Icons start in the state held by isSwitch, true by default.
        ivSwitch.setSelected(isSwitch);
        ivLight.setSelected(isSwitch);
        changeLightTag(isSwitch);
    }

    /**
     * The fan and light switches toggle their flags and send through the change methods; reset,
     * back and the two speed buttons act directly.
     */
    @OnClick({R.id.iv_reset, R.id.iv_left, R.id.iv_switch, R.id.iv_fan_switch, R.id.iv_s0, R.id.iv_s1, R.id.tv_onLine})
    public void onClick(View v) {//控件点击事件
        switch (v.getId()) {
            case R.id.iv_fan_switch://风扇开关
                isFanSwitch = !isFanSwitch;
                changeFanSwitchUI();
                break;
            case R.id.iv_switch://电灯开关
                isSwitch = !isSwitch;
                changeLightSwitchUI();
                break;
            // Reset sends command id 90 with the current slider values straight through
            // operateData, skipping sendData: no slider update, vibration or log entry, but
            // sendCount still advances and permissions are still checked.
            case R.id.iv_reset:
                stopAdvertising();
                cmdStr = DataUtil.operateData(mBleDevice, 90, progressBarBrightness, progressTemperature, sendCount);
                sendCount++;
                if (sendCount > 255) {
                    sendCount = 0;
                }
                checkPermission();
                break;
            case R.id.iv_left://返回
                finish();
                break;
            case R.id.iv_s0:
                // Index 0 and 1 of speedCode; these buttons are only visible when that array
                // exists.
                sendData(deviceData.getSpeedCode()[0].split("-"), false, false);
                break;
            case R.id.iv_s1:
                sendData(deviceData.getSpeedCode()[1].split("-"), false, false);
                break;
        }
    }

    private void requestPermission() {
        // Asks for microphone, network and storage access; once all are granted and no prompt is
        // running, SPEAK starts the spoken prompt and the listening timers.
        PermissionX.init(this)
                .permissions(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET,//联网需要的权限
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason((scope, deniedList, beforeRequest) -> {
                    String message = getString(R.string.permissionTips);
                    scope.showRequestReasonDialog(deniedList, message, getString(R.string.igot));
                }).onForwardToSettings((scope, deniedList) -> {
            String message = getString(R.string.hanld_open);
            scope.showForwardToSettingsDialog(deniedList, message, getString(R.string.igot));
        }).request((allGranted, grantedList, deniedList) -> {
            if (allGranted) {
                if (!isListening) {
                    mHandler.sendEmptyMessage(SPEAK);
                }
            } else {
                ToastUtil.show(this, getString(R.string.refuse) + deniedList);
            }
        });
    }

    /**
     * Tries the matchers in a fixed order and the first match wins: light buttons, fan buttons,
     * fan on/off, light on/off, gear names, temperature percent, brightness percent, timers;
     * without a match a fallback phrase is spoken.
     */
    private void comparisonWord(ResultBaiduSpeech result) {
        if (result != null && !result.getBest_result().isEmpty()) {
            String best_result = result.getBest_result();
            // Matching is by substring, so a button whose name occurs inside the phrase matches,
            // and an earlier button wins when several names occur.
            if (deviceData.getBtBeans() != null) {
                for (int i = 0; i < deviceData.getBtBeans().length; i++) {
                    if (best_result.contains(deviceData.getBtBeans()[i].getName())) {
                        speak(ok());
                        updateViewAndSendData(i);
                        return;
                    }
                }
            }
            // These indexes line up with the fan row because fanButtonViews wrote the filtered
            // array back into deviceData.
            if (deviceData.getFanBtBeans() != null) {
                for (int i = 0; i < deviceData.getFanBtBeans().length; i++) {
                    if (best_result.contains(deviceData.getFanBtBeans()[i].getName())) {
                        speak(ok());
                        updateViewAndSendDataFan(i);
                        return;
                    }
                }
            }

            // Spoken fan on/off only applies when the device had an Off_fan button.
            if (isShowFanSwitch) {
                if (best_result.contains(getString(R.string.Off_fan))) {
                    speak(ok());
                    isFanSwitch = false;
                    changeFanSwitchUI();
                    return;
                } else if (best_result.contains(getString(R.string.On_fan))) {
                    speak(ok());
                    isFanSwitch = true;
                    changeFanSwitchUI();
                    return;
                }
            }

            // Spoken light on/off only applies when the device has switch codes.
            if (deviceData.getSwitchLightCode() != null) {
                if (best_result.contains(getString(R.string.light_on))) {
                    speak(ok());
                    isSwitch = true;
                    changeLightSwitchUI();
                    return;
                } else if (best_result.contains(getString(R.string.light_off))) {
                    speak(ok());
                    isSwitch = false;
                    changeLightSwitchUI();
                    return;
                }
            }

            // A spoken gear name moves the slider to that gear and sends it through changeBar.
            if (deviceData.getFanBeans() != null) {
                for (int i = 0; i < deviceData.getFanBeans().length; i++) {
                    if (best_result.contains(deviceData.getFanBeans()[i].getName())) {
                        speak(ok());
                        sbGears.setProgress(i * 10);
                        changeBar(i * 10);
                        return;
                    }
                }
            }
            // 亮度和色温
            if (deviceData.getTbCodes() != null) {
                // Needs both the temperature word and a percent marker; every digit in the phrase
                // is joined into one number, e.g. "...45%" gives 45, used directly as the slider
                // value when it is at most 100.
                if (best_result.contains(getString(R.string.seekBar_temperature_text)) && (best_result.contains("%") || best_result.contains("percent"))) {
                    StringBuilder number = new StringBuilder();
                    for (int j = 0; j < best_result.length(); j++) {
                        if (best_result.charAt(j) >= '0' && best_result.charAt(j) <= '9') {
                            number.append(best_result.charAt(j));
                        }
                    }
                    if (number.length() == 0) {
                        speak(null);
                        return;
                    }
                    try {
                        // Multiplying by 100 and dividing by 100 leaves the value unchanged, so
                        // the temperature percentage is the slider value itself.
                        int progress = Integer.parseInt(number.toString()) * 100 / 100;
                        if (progress <= 100) {
                            speak(ok());
                            sbTemperature.setProgress(progress);
                            refreshTemperatureCircleRing();
                            sendBCT(true);
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                }

                if (best_result.contains(getString(R.string.seekBar_brightness_text)) && (best_result.contains("%") || best_result.contains("percent"))) {
                    StringBuilder number = new StringBuilder();
                    for (int j = 0; j < best_result.length(); j++) {
                        if (best_result.charAt(j) >= '0' && best_result.charAt(j) <= '9') {
                            number.append(best_result.charAt(j));
                        }
                    }
                    if (number.length() == 0) {
                        speak(null);
                        return;
                    }
                    try {
                        // Percent is scaled to the 0 to 255 range: 40% gives 102 and 100% gives
                        // 255; above 100% the result passes 255 and falls through to the next
                        // matcher.
                        int progress = Integer.parseInt(number.toString()) * 255 / 100;
                        if (progress <= 255) {
                            speak(ok());
                            sbBrightness.setProgress(progress);
                            refreshBrightnessCircleRing();
                            sendBCT(false);
                            return;
                        }
                    } catch (Exception e) {
                        LogPrint.e(e.toString());
                    }
                }
            }

            // 计时器
            if (deviceData.getTimeBeans() != null) {
                // Builds a name made of the number and a unit letter (s, m or H) and compares it
                // exactly with the timer names, e.g. "30m"; when a phrase holds several unit
                // words, the later checks win, so hour beats minute, which beats second.
                String cmdTime = "";
                String[] timeType = new String[]{getString(R.string.second), getString(R.string.minute), getString(R.string.hour)};
                if (best_result.contains(timeType[0]) || best_result.contains(timeType[1]) || best_result.contains(timeType[2])) {
                    StringBuilder number = new StringBuilder();
                    for (int j = 0; j < best_result.length(); j++) {
                        if (best_result.charAt(j) >= '0' && best_result.charAt(j) <= '9') {
                            number.append(best_result.charAt(j));
                        }
                    }

                    // Without Arabic digits, Chinese numerals in the phrase are converted by
                    // NumUtils.
                    if (number.length() == 0) {//转换为中文
                        int count = NumUtils.chineseNumToArabicNum(best_result);
                        number = new StringBuilder(String.valueOf(count));
                    }
                    if (number.length() == 0) {
                        speak(null);
                        return;
                    }

                    if (best_result.contains(timeType[0])) {
                        cmdTime = number + "s";
                    }
                    if (best_result.contains(timeType[1])) {
                        cmdTime = number + "m";
                    }
                    if (best_result.contains(timeType[2])) {
                        cmdTime = number + "H";
                    }
                }
                LogPrint.e("cmdTime:" + cmdTime);
                for (int i = 0; i < deviceData.getTimeBeans().length; i++) {
                    if (deviceData.getTimeBeans()[i].getName().equals(cmdTime)) {
                        speak(ok());
                        updateViewAndSendDataTime(i);
                        return;
                    }
                }
            }
            speak(null);
        } else {
            speak(null);
        }
    }

    /**
     * Off stops the animation and sends the Off_fan code when there is one; on restarts the
     * animation and sends the gear at the current slider position.
     */
    private void changeFanSwitchUI() {
        ivFanSwitch.setSelected(isFanSwitch);
        if (!isFanSwitch) {
            ivFan.clearAnimation();
            if (fanSwitchOffCode != null) {
                sendData(fanSwitchOffCode.split("-"), false, false);
            }
        } else {
            resetViewCenterOfRotationAnimation(ivFan, speedFan, isReverse);
            ivFan.startAnimation(rotateAnimation);
            if (fanBeansList != null && fanBeansList.size() > 0) {
                FanBean fanBean = fanBeansList.get(sbGears.getProgress() / 10);
                sendData(fanBean.getCmdCode().split("-"), false, false);
            }
        }
    }

    /**
     * On selects every light button on LED types, clears selections after all_off on CHARGING
     * types, and sends switchLightCodes[1]; off clears every light button on any device and sends
     * switchLightCodes[0]. Both pass isBetSelected so the phone vibrates and the sliders stay put.
     */
    private void changeLightSwitchUI() {
        ivSwitch.setSelected(isSwitch);
        ivLight.setSelected(isSwitch);
        changeLightTag(isSwitch);
        String[] switchLightCodes = deviceData.getSwitchLightCode();
        if (switchLightCodes == null) {
            return;
        }
        if (isSwitch) {//开灯，同时选中类型数组值
            if (isSpecialDevice(mBleDevice)) {
                btButtonsOnOrOff(true);
                if (!isShowRoomDevice) {
                    llButtons.invalidate();
                } else {
                    glButtons.invalidate();
                }
            }
            if (isSpecialDeviceDeleteAllOpen(mBleDevice)) {
                for (int i = 0; i < btButtons.size(); i++) {
                    if (btButtons.get(i).getEnable() == 1 && btButtons.get(i).getName().equals(getString(R.string.all_off))) {
                        buttonViews(true);
                        break;
                    }
                }
            }
            sendData(switchLightCodes[1].split("-"), true, false);
        } else {
            btButtonsOnOrOff(false);
            sendData(switchLightCodes[0].split("-"), true, false);
        }
    }

    /**
     * Inert buttons keep their -1 flag; every other button is set to selected or unselected and
     * repainted to match.
     */
    private void btButtonsOnOrOff(boolean on) {
        if (btButtons == null || btButtons.size() == 0) {
            return;
        }
        for (int i = 0; i < btButtons.size(); i++) {
            ButtonBean btButtonBean = btButtons.get(i);
            if (btButtonBean.getEnable() == -1) {
                continue;
            }
            AppCompatTextView tvBt;
            if (!isShowRoomDevice) {
                PercentLinearLayout llButton = (PercentLinearLayout) llButtons.getChildAt(i);
                tvBt = (AppCompatTextView) llButton.getChildAt(0);
            } else {
                PercentLinearLayout percentLinearLayout = (PercentLinearLayout) glButtons.getChildAt(i);
                tvBt = (AppCompatTextView) percentLinearLayout.getChildAt(0);
            }

            if (on) {
                tvBt.setBackground(YxApp.selButtonGradient);
                tvBt.setTextColor(getResources().getColor(R.color.color_white));
                btButtonBean.setEnable(1);
            } else {
                tvBt.setBackgroundResource(R.drawable.shape_corner_create_room_style);
                tvBt.setTextColor(getResources().getColor(R.color.color_white));
                btButtonBean.setEnable(0);
            }

            btButtons.set(i, btButtonBean);
        }
        if (!isShowRoomDevice) {
            llButtons.invalidate();
        } else {
            glButtons.invalidate();
        }
    }

    private void checkPermission() {
        String[] permission;
        // Android 12 and later need the three new Bluetooth permissions; earlier versions need the
        // legacy Bluetooth pair plus location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permission = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE};
        } else {
            permission = new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        }
        boolean hasPermission = PermissionsManager.getInstance().hasAllPermissions(this, permission);
        // With permissions missing an explanation dialog appears first; only its confirm button
        // goes on, and closing or cancelling drops this send even though cmdStr was already
        // updated.
        if (!hasPermission) {
            showPermissionDialog(getString(R.string.permissionTips),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            getString(R.string.needPermission12) : getString(R.string.needPermission));
        } else {
            startSendWithRequestPermission();
        }
    }

    private void showPermissionDialog(String title, String content) {
        View inputView = getLayoutInflater().inflate(R.layout.dialog_permission_tips, null);
        ImageView iv_close_input = inputView.findViewById(R.id.iv_close_input);
        TextView tv_tipTitle = inputView.findViewById(R.id.tv_tipTitle);
        TextView tv_text = inputView.findViewById(R.id.tv_text);
        TextView tv_cancel = inputView.findViewById(R.id.tv_cancel);
        TextView tv_got = inputView.findViewById(R.id.tv_got);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(inputView);
        // show() builds the dialog and returns it, so the button handlers below can dismiss it.
        AlertDialog inputDialog = builder.show();
        iv_close_input.setOnClickListener(view -> inputDialog.dismiss());
        tv_tipTitle.setText(title);
        tv_text.setText(content);
        tv_got.setOnClickListener(view -> {
            inputDialog.dismiss();
            startSendWithRequestPermission();
        });
        tv_cancel.setOnClickListener(view -> inputDialog.dismiss());
    }

    private void startSendWithRequestPermission() {
        BluetoothAdapter bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        // A null adapter means the device has no Bluetooth. A disabled adapter opens the system
        // enable request, and RESULT_OK in onActivityResult then goes on to the permission request.
        if (bluetoothAdapter == null) {
            ToastUtil.show(this, getString(R.string.unable_bluetooth));
            return;
        }
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            try {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_BLUETOOTH_CODE);
            } catch (Exception e) {
                ToastUtil.show(this, getString(R.string.ble_check_tips));
            }
        } else {
            requestBleAndLocationPermission();
        }
    }

    /**
     * Either the GPS provider or the network provider being on counts as location enabled.
     */
    private boolean isOpenGps() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean open = false;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            open = true;
        }
        LogPrint.e("》》》》》》》》》》》》》》》》》》》》》》》》检测GPS是否开启：" + open);
        return open;
    }

    private void showDialogOpenGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.open_gps));
        builder.setPositiveButton(getApplicationContext().getString(R.string.confirm), (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, GPS_REQUEST_CODE);
        });
        // Cancel does nothing, so the pending command is never advertised.
        builder.setNegativeButton(getApplicationContext().getString(R.string.cancel), (dialog, which) -> {
        });
        builder.show();
    }

    private void requestBleAndLocationPermission() {
        // On Android 12 and later, granted permissions go straight to advertising; on older
        // versions location services must also be on, or the GPS dialog is shown instead. In both
        // branches, explain and forward callbacks show a toast and open the app settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionX.init(this)
                    .permissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
                    .onExplainRequestReason((scope, deniedList, beforeRequest) -> {
                        ToastUtil.show(this, getString(R.string.permissionTips));
                        SystemUtil.OpenAppSetting(this);
                    }).onForwardToSettings((scope, deniedList) -> {
                ToastUtil.show(this, getString(R.string.hanld_open));
                SystemUtil.OpenAppSetting(this);
            }).request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {//没有开启蓝牙
                        ToastUtil.show(this, getString(R.string.ble_check_tips));
                    } else {
                        startAdt();
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), getApplicationContext().getString(R.string.refuse) + deniedList);
                }
            });
        } else {
            PermissionX.init(this)
                    .permissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .onExplainRequestReason((scope, deniedList, beforeRequest) -> {
                        ToastUtil.show(this, getString(R.string.permissionTips));
                        SystemUtil.OpenAppSetting(this);
                    }).onForwardToSettings((scope, deniedList) -> {
                ToastUtil.show(this, getString(R.string.hanld_open));
                SystemUtil.OpenAppSetting(this);
            }).request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {//没有开启蓝牙
                        ToastUtil.show(this, getString(R.string.ble_check_tips));
                    } else {
                        if (isOpenGps()) {//GPS
                            startAdt();
                        } else {
                            showDialogOpenGps();
                        }
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), getApplicationContext().getString(R.string.refuse) + deniedList);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: a Bluetooth enable result goes on to the permission request,
        // and any other request code is read as speech recognizer output whose first result is
        // logged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_BLUETOOTH_CODE) {// 蓝牙开启返回
                requestBleAndLocationPermission();
            } else {
                String result = data.getStringArrayListExtra(SpeechRecognizer.RESULTS_RECOGNITION).get(0);
                LogPrint.e(result);
            }
        }
    }

    /**
     * Cached by startAdt and checked by the permission callbacks to tell a disabled adapter.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * The command travels as the only service UUID in the advertisement; the first START_SEND runs
     * 10 ms after the burst start time is recorded.
     */
    private void startAdt() {
        advertiseData = new AdvertiseData.Builder()
                .addServiceUuid(new ParcelUuid(UUID.fromString(cmdStr)))
                .build();
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        currentStartTime = System.currentTimeMillis();
        mHandler.sendEmptyMessageDelayed(START_SEND, 10);
    }

    /****************************************************************************************************
     * 关闭广播
     ****************************************************************************************************/
    private void stopAdvertising() {
        if (advertiser != null) {
            // Must be the same callback object that startAdvertising received, or the platform
            // cannot match the advertisement to stop. Nulling the field makes a second call a
            // no-op; the queued resends go with it.
            advertiser.stopAdvertising(MainActivity.advertiseCallback);
            advertiser = null;
            mHandler.removeMessages(START_SEND);
        }
    }

    /**
     * Holds the activity only weakly and drops messages once it is finishing; it also runs the
     * voice prompt timing.
     */
    private class PreHandler extends Handler {
        private WeakReference<Activity> weakReference;

        PreHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference == null || weakReference.get().isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Marks the speak icon and schedules the end of listening 5 seconds later.
                case START_RECORD: {//开始录音
                    mHandler.sendEmptyMessageDelayed(STOP_RECORD, 5000);
                    ivSpeak.setSelected(true);
                    break;
                }
                case STOP_RECORD: {//结束录音
                    isListening = false;
                    ivSpeak.setSelected(false);
                    break;
                }
                // Flags listening, speaks the prompt, and 1.5 seconds later starts the record
                // window.
                case SPEAK: {
                    isListening = true;
                    speak(SystemUtil.isZhRCN ? "请说！" : "I'm listening!");
                    mHandler.sendEmptyMessageDelayed(START_RECORD, 1500);
                    break;
                }
                // Starts advertising with MainActivity's settings and callback and re-posts itself
                // every 100 ms until 4000 ms after currentStartTime, about 40 attempts;
                // stopAdvertising removes pending resends, and an exception shows a toast and ends
                // the burst.
                case START_SEND://开始发送
                    try {
                        advertiser.startAdvertising(MainActivity.ADV_SETTINGS, advertiseData, MainActivity.advertiseCallback);
                        if (System.currentTimeMillis() - currentStartTime < 4000) {
                            mHandler.sendEmptyMessageDelayed(START_SEND, 100);
                        }
                    } catch (Exception e) {
                        ToastUtil.show(ControlActivity.this, getString(R.string.ble_check_tips));
                    }
                    break;
            }
        }
    }

}
