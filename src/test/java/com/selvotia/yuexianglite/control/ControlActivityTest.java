/*
 * Robolectric tests for ControlActivity, each opening it with a stored BleDevice as the "Device"
 * extra. setUp grants the Bluetooth and location permissions, switches the shadow adapter and GPS
 * on and empties the static YxApp.operationBeans queue, so sends go straight out unless a test
 * changes that. Tests tap switches, bars, gear labels and button rows, then check three things:
 * the service UUID read back from the private advertiseData field, the cmdCode of the last queued
 * OperationBean, and view state such as selection, lit buttons, fan rotation and ring colours. The
 * first send of a test is compared with a literal UUID, later ones with DataUtil.operateData.
 */
package com.selvotia.yuexianglite.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvotia.yuexianglite.MainLooperLeftovers;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.YxApp;
import com.selvotia.yuexianglite.activity.ControlActivity;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.OperationBean;
import com.selvotia.yuexianglite.bean.UserData;
import com.selvotia.yuexianglite.model.DataUtil;
import com.selvotia.yuexianglite.utils.SystemUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ControlActivity, started as FragmentRxDevice starts it: extra "Device". */
@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {

    /**
     * Kept so a test can drive the activity through pause, stop and destroy; each open replaces
     * it.
     */
    private ActivityController<ControlActivity> controller;
    private ControlActivity activity;

    @Before
    public void setUp() throws Exception {
        MainLooperLeftovers.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Both the enabled flag and the state are set, so the adapter reports on through either
        // one.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // a static queue: it outlives each test's app
        YxApp.operationBeans.clear();
    }

    /** A stored device, read back from the database, opens the screen. */
    private ControlActivity open(String ids, String tids, String name, String en) {
        BleDevice d = new BleDevice();
        d.setDevice_ids(ids);
        d.setDevice_description(ids);
        d.setDevice_tids(tids);
        d.setDevice_name(name);
        d.setDevice_en_description(en);
        d.setRoomTagCreateTime("1700000000000");
        d.save();
        // The extra carries the row as the database returns it, not the bean built above. With no
        // wildcard in ids, like matches the whole value, so get(0) is the row just saved; every
        // open within a test uses its own ids.
        BleDevice stored = LitePal.where("device_ids like ?", ids).find(BleDevice.class).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ControlActivity.class).putExtra("Device", stored);
        // setup() takes the activity through create, start and resume, so its views exist and have
        // a size before the test taps them.
        controller = Robolectric.buildActivity(ControlActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    private <T extends View> T v(int id) {
        return activity.findViewById(id);
    }

    /** The service UUID the screen advertises, after the first START_SEND ran. */
    private String advertised() throws Exception {
        // Idling 20 ms of main-looper time lets a pending send run before the field is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Field f = ControlActivity.class.getDeclaredField("advertiseData");
        f.setAccessible(true);
        AdvertiseData data = (AdvertiseData) f.get(activity);
        assertNotNull("nothing advertised", data);
        // The same object must have reached the shadow advertiser, so the field shows what was
        // really advertised.
        assertSame(data, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser()).getLastAdvertisingData());
        // Uppercased so it compares with the literal UUIDs and with uuid().
        return data.getServiceUuids().get(0).toString().toUpperCase();
    }

    private BleDevice device() {
        return (BleDevice) activity.getIntent().getSerializableExtra("Device");
    }

    private String uuid(int op, int r, int l, int g) {
        // Builds the expected UUID from the device in the intent. Across these tests the last
        // argument is the command's index in YxApp.operationBeans: a test's second send uses 1,
        // its third uses 2.
        return DataUtil.operateData(device(), op, r, l, g).toUpperCase();
    }

    private OperationBean lastOp() {
        List<OperationBean> ops = YxApp.operationBeans;
        // The last entry is the most recent command.
        return ops.get(ops.size() - 1);
    }

    /** A tap on the bar at the given value, as a finger does it (down and up on one spot). */
    private void tapSeek(SeekBar bar, int value) {
        // A bar with no width cannot be tapped at a value.
        assertTrue("bar not laid out", bar.getWidth() > 0);
        int inner = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // x lies value/max of the way across the track inside the padding; on the gear bar (max
        // 50) a value of 16 lands 32% across.
        float x = bar.getPaddingLeft() + inner * (float) value / bar.getMax();
        long t = SystemClock.uptimeMillis();
        // Down and up land on the same spot 50 ms apart, so the bar takes the value at that point
        // and then gets the release.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /** Taps the button at index in a row built from item_button. */
    private void tap(int rowId, int index) {
        ((ViewGroup) ((ViewGroup) v(rowId)).getChildAt(index)).getChildAt(0).performClick();
    }

    /** Indexes of the lit buttons of a row. */
    private String lit(int rowId) {
        ViewGroup row = v(rowId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Compared by identity: a button counts as lit only when its background is the shared
            // YxApp.selButtonGradient object itself. Indexes are appended in order, so "01" means
            // the first two are lit and "" means none.
            if (((ViewGroup) row.getChildAt(i)).getChildAt(0).getBackground() == YxApp.selButtonGradient) {
                sb.append(i);
            }
        }
        return sb.toString();
    }

    private static float turn(View fan) throws Exception {
        Animation anim = fan.getAnimation();
        assertTrue(anim instanceof RotateAnimation);
        // RotateAnimation does not expose its target angle, so the private mToDegrees field is
        // read. The fan tests treat a positive value as the normal direction and a negative one as
        // reverse.
        Field f = RotateAnimation.class.getDeclaredField("mToDegrees");
        f.setAccessible(true);
        return f.getFloat(anim);
    }

    private int ringColour(int id) {
        // The stroke colour of the ring's GradientDrawable, read through its shadow.
        return shadowOf((GradientDrawable) ((ImageView) v(id)).getDrawable()).getStrokeColor();
    }

    @Test
    public void openBuildsTheControlsOfTheType() {
        // D1 (10025): eight light modes, brightness and temperature bars with rings, no fan
        open("10-20-30-40", "10025", "双色灯", "Dimmable Lamp");
        TextView title = v(R.id.tv_title);
        // The title follows the locale flag: the name in zh-CN, the English description otherwise.
        assertEquals(SystemUtil.isZhRCN ? "双色灯" : "Dimmable Lamp", title.getText().toString());
        assertEquals(8, ((ViewGroup) v(R.id.ll_buttons)).getChildCount());
        assertEquals(View.VISIBLE, v(R.id.ll_bar).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.ll_ring).getVisibility());
        assertEquals(View.GONE, v(R.id.ll_gears).getVisibility());
        assertEquals(View.GONE, v(R.id.fanButtonScrollView).getVisibility());
        assertEquals(0, ((ViewGroup) v(R.id.ll_timeButtons)).getChildCount());
        assertEquals(View.GONE, v(R.id.iv_s0).getVisibility());
        // Opening sends nothing, so the queue is still empty.
        assertTrue(YxApp.operationBeans.isEmpty());

        // D2 (10010): six gears with labels, fan switch, three fan buttons (Off_fan lifted out), four timers, no bars
        open("5-6-7-8", "10010", "变频风扇灯", "VVVF Fan Lamp");
        assertEquals(View.VISIBLE, v(R.id.ll_gears).getVisibility());
        assertEquals(50, ((SeekBar) v(R.id.sb_gears)).getMax());
        ViewGroup labels = v(R.id.ll_gearsText);
        assertEquals(11, labels.getChildCount());
        assertEquals(activity.getString(R.string.third_gear), ((TextView) labels.getChildAt(4)).getText().toString());
        assertEquals(View.VISIBLE, v(R.id.iv_fan_switch).getVisibility());
        assertEquals(3, ((ViewGroup) v(R.id.ll_fanButtons)).getChildCount());
        assertEquals(4, ((ViewGroup) v(R.id.ll_timeButtons)).getChildCount());
        assertEquals(View.GONE, v(R.id.ll_bar).getVisibility());

        // a charging lamp (1501) loses All_open from its row; the showroom switch (10037) uses the grid
        open("7-8-9-0", "1501", "充电双色台灯", "Desk Lamp");
        assertEquals(4, ((ViewGroup) v(R.id.ll_buttons)).getChildCount());
        assertEquals(2, ((ViewGroup) v(R.id.ll_timeButtons)).getChildCount());
        open("1-1-1-1", "10037", "展厅开关", "DisplayRoom Switch");
        assertEquals(4, ((ViewGroup) v(R.id.gl_buttons)).getChildCount());
        assertEquals(0, ((ViewGroup) v(R.id.ll_buttons)).getChildCount());
    }

    @Test
    public void unknownTypeSaysInvalidAndCloses() {
        // An unknown tids such as 123 gets the invalid toast in the UI language, and the screen
        // finishes at once.
        open("1-2-3-4", "123", "未知设备", "Unknown Device");
        assertEquals(SystemUtil.isZhRCN ? "无效设备" : "invalid", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lightSwitchSendsOffThenOn() throws Exception {
        open("10-20-30-40", "10025", "双色灯", "Dimmable Lamp");
        View sw = v(R.id.iv_switch);
        // The lamp opens switched on, so the first tap sends the off code 133 and deselects both
        // the switch and the light image.
        assertTrue(sw.isSelected());
        sw.performClick();
        assertEquals("00002015-AD96-B398-7159-9B17A3AA3400", advertised());
        assertFalse(sw.isSelected());
        assertFalse(v(R.id.iv_light).isSelected());
        assertEquals("133-0-0", lastOp().getCmdCode());
        assertEquals("10025", lastOp().getDeviceTids());
        assertEquals("10-20-30-40", lastOp().getDeviceId());
        // The second tap sends the on code 136 as the test's second command, index 1.
        sw.performClick();
        assertEquals(uuid(136, 0, 0, 1), advertised());
        assertTrue(sw.isSelected());
        assertEquals(2, YxApp.operationBeans.size());
    }

    @Test
    public void fanSwitchTurnsTheFanOnAndOff() throws Exception {
        open("5-6-7-8", "10010", "变频风扇灯", "VVVF Fan Lamp");
        View fanSwitch = v(R.id.iv_fan_switch);
        View fan = v(R.id.iv_fan);
        // Turning the fan on starts a rotation with a positive target angle; turning it off clears
        // the animation.
        fanSwitch.performClick();
        assertEquals("00002015-4C35-1237-307A-3A313B3B7700", advertised());
        assertTrue(fanSwitch.isSelected());
        assertTrue(turn(fan) > 0);
        assertEquals("14-0-0", lastOp().getCmdCode());
        fanSwitch.performClick();
        assertEquals("00002015-4831-1633-2C76-37323F3F7700", advertised());
        assertFalse(fanSwitch.isSelected());
        assertNull(fan.getAnimation());
        assertEquals("11-0-0", lastOp().getCmdCode());
    }

    @Test
    public void gearBarAndLabelsSendTheGearAndSetTheSpeed() throws Exception {
        open("5-6-7-8", "10010", "变频风扇灯", "VVVF Fan Lamp");
        SeekBar gears = v(R.id.sb_gears);
        // released at 16: snaps to gear 3 ("3-0-0", 8000), sent by the gear and again by the fan switch
        tapSeek(gears, 16);
        // Six gears on a 0-50 bar sit every 10, so 16 rounds to the mark at 20.
        assertEquals(20, gears.getProgress());
        assertEquals(2, YxApp.operationBeans.size());
        assertEquals("3-0-0", YxApp.operationBeans.get(0).getCmdCode());
        assertEquals("3-0-0", lastOp().getCmdCode());
        // Two commands were queued, so the advertised one is index 1.
        assertEquals(uuid(3, 0, 0, 1), advertised());
        assertTrue(v(R.id.iv_fan_switch).isSelected());
        assertEquals(8000L * 1000, v(R.id.iv_fan).getAnimation().getDuration());
        // the fifth label: "16-0-0", 4000
        ((ViewGroup) v(R.id.ll_gearsText)).getChildAt(8).performClick();
        // Child 4 is third_gear at 20 and child 8 gives 40, so a label's progress is five times
        // its child index.
        assertEquals(40, gears.getProgress());
        assertEquals("16-0-0", lastOp().getCmdCode());
        // The label tap also queues two commands (indexes 2 and 3), so the last one advertised is
        // 3.
        assertEquals(uuid(16, 0, 0, 3), advertised());
        assertEquals(4000L * 1000, v(R.id.iv_fan).getAnimation().getDuration());
    }

    @Test
    public void brightnessBarSendsItsValue() throws Exception {
        open("10-20-30-40", "10025", "双色灯", "Dimmable Lamp");
        tapSeek(v(R.id.f_seekBar_brightness), 128);
        assertEquals(128, ((SeekBar) v(R.id.f_seekBar_brightness)).getProgress());
        assertEquals(uuid(151, 128, 0, 0), advertised());
        // The cmdCode's last field is 100 minus the temperature bar (here 100 - 0 = 100), while
        // the UUID gets the raw bar value 0.
        assertEquals("151-128-100", lastOp().getCmdCode());
        assertEquals(1, YxApp.operationBeans.size());
        // the brightness ring's stroke takes the bar's alpha
        assertEquals(128, Color.alpha(ringColour(R.id.iv_brightness)));
    }

    @Test
    public void temperatureBarSendsItsValueAndRecoloursTheRing() throws Exception {
        open("10-20-30-40", "10025", "双色灯", "Dimmable Lamp");
        tapSeek(v(R.id.f_seekBar_temperature), 30);
        assertEquals(uuid(135, 0, 30, 0), advertised());
        // Bar value 30 becomes 100 - 30 = 70 in the cmdCode.
        assertEquals("135-0-70", lastOp().getCmdCode());
        // At 30 the ring takes a warm stroke and at 80 a blue one, each with its own alpha.
        int warm = ringColour(R.id.iv_colorTemperature);
        assertEquals(Color.argb(178, 255, 192, 0), warm);
        tapSeek(v(R.id.f_seekBar_temperature), 80);
        assertEquals(uuid(135, 0, 80, 1), advertised());
        assertEquals(Color.argb(204, 0, 172, 255), ringColour(R.id.iv_colorTemperature));
    }

    @Test
    public void lightModesActAsOneChoiceAndMoveTheBars() throws Exception {
        open("10-20-30-40", "10025", "双色灯", "Dimmable Lamp");
        SeekBar brightness = v(R.id.f_seekBar_brightness);
        SeekBar temperature = v(R.id.f_seekBar_temperature);
        tap(R.id.ll_buttons, 0);    // light_yellow 151-255-100
        assertEquals("00002015-8A73-D860-8E38-780C848FF800", advertised());
        // A mode sets both bars itself: yellow puts brightness at 255 and temperature at 0.
        assertEquals(255, brightness.getProgress());
        assertEquals(0, temperature.getProgress());
        assertEquals("0", lit(R.id.ll_buttons));
        tap(R.id.ll_buttons, 4);    // light_white 151-255-0
        // White's 0 in the cmdCode shows as 100 on the temperature bar, the same inversion the
        // bars use.
        assertEquals(uuid(151, 255, 100, 1), advertised());
        assertEquals(100, temperature.getProgress());
        assertEquals("4", lit(R.id.ll_buttons));
        // Tapping the chosen mode again resends it instead of switching it off, which makes three
        // commands.
        tap(R.id.ll_buttons, 4);    // again: sent again, stays the choice
        assertEquals(uuid(151, 255, 100, 2), advertised());
        assertEquals("4", lit(R.id.ll_buttons));
        assertEquals(3, YxApp.operationBeans.size());
    }

    @Test
    public void remoteSwitchChannelsToggleOneByOne() throws Exception {
        // D4 (10031, sub "4"): channels A-E, E disabled; each sends its first code when off, its second when on
        open("9-9-9-4", "10031", "遥控开关", "Remote Switch");
        tap(R.id.ll_buttons, 0);
        assertEquals("00002015-F0D9-DADB-E01E-DE66E9EA1B00", advertised());
        tap(R.id.ll_buttons, 1);
        assertEquals("01", lit(R.id.ll_buttons));
        assertEquals("137-0-0", lastOp().getCmdCode());
        // A was lit by the first tap, so this tap sends A's second code as the third command
        // (index 2), and A goes dark.
        tap(R.id.ll_buttons, 0);
        assertEquals(uuid(136, 0, 100, 2), advertised());
        assertEquals("1", lit(R.id.ll_buttons));
        // the disabled channel does nothing
        tap(R.id.ll_buttons, 4);
        // The disabled channel queues nothing, so the count and the advertised UUID stay those of
        // the third command.
        assertEquals(3, YxApp.operationBeans.size());
        assertEquals(uuid(136, 0, 100, 2), advertised());
        assertEquals("1", lit(R.id.ll_buttons));
    }

    @Test
    public void fanButtonsSetTheTurningDirection() throws Exception {
        open("5-6-7-8", "10010", "变频风扇灯", "VVVF Fan Lamp");
        View fan = v(R.id.iv_fan);
        tap(R.id.ll_fanButtons, 2);  // reverse_rotate 20-0-0, fan still off
        assertEquals("00002015-624B-F04D-5690-506555553B00", advertised());
        // The direction is kept while the fan is off and applied when it starts: reverse gives a
        // negative angle.
        assertNull(fan.getAnimation());
        v(R.id.iv_fan_switch).performClick();
        assertTrue(turn(fan) < 0);
        // normal_rotate while turning makes the angle positive and becomes the only lit fan
        // button.
        tap(R.id.ll_fanButtons, 0);  // normal_rotate 18-0-0
        assertEquals(uuid(18, 0, 0, 2), advertised());
        assertTrue(turn(fan) > 0);
        assertEquals("0", lit(R.id.ll_fanButtons));
    }

    @Test
    public void timersActAsOneChoice() throws Exception {
        // D7 (10015): eight timers, no bars
        open("3-3-3-3", "10015", "天猫开关", "Tmall Switch");
        tap(R.id.ll_timeButtons, 4);  // thirty_minutes_m 150-0-0
        assertEquals("00002015-D8C1-A6C3-C706-C63DCBCC1500", advertised());
        assertEquals("4", lit(R.id.ll_timeButtons));
        // Picking another timer moves the highlight, so only one timer is lit at a time.
        tap(R.id.ll_timeButtons, 1);  // thirty_seconds 155-0-0
        assertEquals(uuid(155, 0, 0, 1), advertised());
        assertEquals("1", lit(R.id.ll_timeButtons));
        assertEquals("155-0-0", lastOp().getCmdCode());
    }

    @Test
    public void speedButtonsSendS0AndS1() throws Exception {
        // D6 (13508): S0/S1 shown, no temperature bar
        open("11-12-13-14", "13508", "水纹灯", "Water pattern lamp");
        assertEquals(View.VISIBLE, v(R.id.iv_s0).getVisibility());
        assertEquals(View.GONE, v(R.id.ll_seWen).getVisibility());
        v(R.id.iv_s0).performClick();
        assertEquals("00002015-DCC5-A2C7-BE0A-CA39C1C11500", advertised());
        // S1 is the test's second command, with code 152.
        v(R.id.iv_s1).performClick();
        assertEquals(uuid(152, 0, 0, 1), advertised());
        assertEquals("152-0-0", lastOp().getCmdCode());
    }

    @Test
    public void waterLampColourModesHideTheTimersAndTintTheRing() throws Exception {
        open("11-12-13-14", "13508", "水纹灯", "Water pattern lamp");
        tap(R.id.ll_buttons, 2);     // s_ry 133: colour 1, timers hidden
        // INVISIBLE, not GONE, so the row keeps its space while hidden.
        assertEquals(View.INVISIBLE, v(R.id.ll_timeButtons).getVisibility());
        assertEquals(Color.argb(128, 231, 0, 0), ringColour(R.id.iv_colorTemperature));
        tap(R.id.ll_buttons, 0);     // s_switch 137: any other code shows the timers again
        assertEquals(View.VISIBLE, v(R.id.ll_timeButtons).getVisibility());
    }

    @Test
    public void sendWaitsForPermissionsAndBluetooth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only BLUETOOTH_ADVERTISE is withdrawn; the other permissions stay granted from setUp.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_ADVERTISE);
        open("10-20-30-40", "10025", "双色灯", "Dimmable Lamp");
        Field f = ControlActivity.class.getDeclaredField("advertiseData");
        f.setAccessible(true);
        // a missing permission: the tips dialog, and cancel drops the command
        v(R.id.iv_switch).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        // Cancel leaves advertiseData null, yet the command was already queued, so operationBeans
        // holds one entry.
        tips.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertNull(f.get(activity));
        assertEquals(1, YxApp.operationBeans.size());
        // granted meanwhile: "got it" goes on and sends
        v(R.id.iv_switch).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_got).performClick();
        // The command sent after tv_got is index 1, because the cancelled one is still in the
        // queue.
        assertEquals(uuid(136, 0, 0, 1), advertised());
        // Bluetooth off: the system enable request, and its OK sends
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        v(R.id.iv_switch).performClick();
        // The tap starts the system enable request for a result instead of sending. RESULT_OK with
        // the adapter back on sends the third command, the off code 133, since the previous send
        // switched the lamp on.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(uuid(133, 0, 0, 2), advertised());
        // off again, and "got it" without the permission: after the enable OK it is asked for first
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        v(R.id.iv_switch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_got).performClick();
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // The UUID is still the third command's, so nothing new was sent; instead the missing
        // permission was requested.
        assertEquals(uuid(133, 0, 0, 2), advertised());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.BLUETOOTH_ADVERTISE));
    }

    @Test
    public void backClosesStopsAdvertisingAndLogsTheSession() throws Exception {
        // A stored user gives the session's commands a row to be written to.
        UserData user = new UserData();
        user.setUserId("13800000000");
        user.save();
        open("10-20-30-40", "10025", "双色灯", "Dimmable Lamp");
        v(R.id.iv_switch).performClick();
        advertised();
        BluetoothLeAdvertiser advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
        // One advertising request is active after the send.
        assertEquals(1, shadowOf(advertiser).getAdvertisementRequestCount());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        // Back only marks the activity as finishing, so the controller drives the rest of the
        // lifecycle; 500 ms of looper time then lets the teardown run.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After teardown nothing is advertised and the queue is empty. The commands now sit in the
        // user's userBehavior as a JSON array that starts with the off command's fields.
        assertEquals(0, shadowOf(advertiser).getAdvertisementRequestCount());
        assertTrue(YxApp.operationBeans.isEmpty());
        List<UserData> rows = LitePal.findAll(UserData.class);
        assertEquals(1, rows.size());
        assertEquals("13800000000", rows.get(0).getUserId());
        String behavior = rows.get(0).getUserBehavior();
        assertTrue(behavior, behavior.startsWith("[{\"cmdCode\":\"133-0-0\",\"deviceTids\":\"10025\",\"deviceId\":\"10-20-30-40\""));
    }
}
