package com.selvotia.yuexianglite.yuba;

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
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvotia.yuexianglite.MainLooperLeftovers;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.YxApp;
import com.selvotia.yuexianglite.activity.YubaActivity;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.OperationBean;
import com.selvotia.yuexianglite.model.DataUtil;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The bath-heater screen, opened as a tap on a 13307 tile opens it. */
@RunWith(RobolectricTestRunner.class)
public class YubaActivityTest {

    private BleDevice device;
    private BluetoothAdapter adapter;
    private ActivityController<YubaActivity> controller;
    private YubaActivity activity;

    @Before
    public void setUp() throws Exception {
        MainLooperLeftovers.clear();
        Application app = RuntimeEnvironment.getApplication();
        // a static list: it outlives each test's app
        YxApp.operationBeans.clear();
        // frames wait for the clock; else the endless fan spin advances it by its whole duration
        ShadowChoreographer.setPaused(true);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        device = new BleDevice();
        device.saveData("1-2-3-0", "13307", device);
        controller = Robolectric.buildActivity(YubaActivity.class,
                new Intent(app, YubaActivity.class).putExtra("Device", device)).setup();
        activity = controller.get();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private boolean checked(int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Object field(String name) throws Exception {
        Field f = YubaActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(activity);
    }

    /** The last command: advertised (the start waits for PermissionX, then 10 ms) as DataUtil's UUID for code and g, and logged. */
    private void sent(String code, int g, String literal) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String[] f = code.split("-");
        String expected = DataUtil.operateData(device, Integer.parseInt(f[0]), Integer.parseInt(f[1]),
                100 - Integer.parseInt(f[2]), g);
        AdvertiseData data = (AdvertiseData) field("advertiseData");
        String uuid = data.getServiceUuids().get(0).toString();
        assertTrue(expected + " vs " + uuid, expected.equalsIgnoreCase(uuid));
        if (literal != null) {
            assertTrue(literal + " vs " + uuid, literal.equalsIgnoreCase(uuid));
        }
        assertSame(data, shadowOf(adapter.getBluetoothLeAdvertiser()).getLastAdvertisingData());
        OperationBean op = YxApp.operationBeans.get(YxApp.operationBeans.size() - 1);
        assertEquals(code, op.getCmdCode());
        assertEquals("13307", op.getDeviceTids());
        assertEquals("1-2-3-0", op.getDeviceId());
    }

    private void background(int drawableId) {
        assertEquals(drawableId, shadowOf(activity.findViewById(R.id.ll_state).getBackground()).getCreatedFromResId());
    }

    @Test
    public void openShowsTheDeviceNameAndBothGearsAtSix() throws Exception {
        assertEquals("Bathroom master", text(R.id.tv_title));
        assertEquals("6", text(R.id.tv_gear_wind));
        assertEquals("6", text(R.id.tv_gear_ven));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_count_down).getVisibility());
        assertNull(field("advertiseData"));
        // both fans start at the top gear: up stays there, and the labels show the fields
        tap(R.id.tv_wind);
        tap(R.id.tv_add);
        sent("134-0-0", 1, null);
        assertEquals("6", text(R.id.tv_gear_wind));
        assertEquals("6", text(R.id.tv_gear_ven));
    }

    @Test
    public void lightingSendsOnThenOffAndColoursThePanel() throws Exception {
        tap(R.id.tv_lighting);
        sent("139-0-0", 0, "00002015-EFD8-D9DA-DB1B-DD53DCDE0F00");
        background(R.drawable.shape_light2);
        tap(R.id.tv_lighting);
        sent("149-0-0", 1, null);
        background(R.drawable.shape_light_normal);
    }

    @Test
    public void bathModeTurnsOnWindLightAndWarmThenClearsThem() throws Exception {
        tap(R.id.tv_ven_air);
        tap(R.id.tv_bath);
        sent("142-0-0", 1, null);
        assertTrue(checked(R.id.tv_wind) && checked(R.id.tv_lighting) && checked(R.id.tv_strong_warm)
                && checked(R.id.tv_weak_warm) && checked(R.id.tv_bath));
        assertFalse(checked(R.id.tv_ven_air));
        background(R.drawable.shape_light);
        tap(R.id.tv_bath);
        sent("156-0-0", 2, null);
        assertFalse(checked(R.id.tv_wind) || checked(R.id.tv_lighting) || checked(R.id.tv_strong_warm)
                || checked(R.id.tv_weak_warm) || checked(R.id.tv_bath));
        background(R.drawable.shape_light_normal);
    }

    @Test
    public void windOnSpinsTheFanAndOffStopsIt() throws Exception {
        tap(R.id.tv_wind);
        sent("137-0-0", 0, "00002015-EDD6-D7D8-D919-DB53DEE03300");
        assertNotNull(activity.findViewById(R.id.iv_fan).getAnimation());
        tap(R.id.tv_swind);
        tap(R.id.tv_wind);
        sent("147-0-0", 2, null);
        assertFalse(checked(R.id.tv_swind));
        assertNull(activity.findViewById(R.id.iv_fan).getAnimation());
    }

    @Test
    public void swingWindNeedsWindElseShowsTheTip() throws Exception {
        tap(R.id.tv_swind);
        assertFalse(checked(R.id.tv_swind));
        assertEquals(activity.getString(R.string.fan_tips), ShadowToast.getTextOfLatestToast());
        assertNull(field("advertiseData"));
        assertTrue(YxApp.operationBeans.isEmpty());
        tap(R.id.tv_wind);
        tap(R.id.tv_swind);
        sent("138-0-0", 1, "00002015-EFD8-D9DA-DB1B-DC54DCDE0F00");
        tap(R.id.tv_swind);
        sent("148-0-0", 2, null);
    }

    @Test
    public void warmModesTurnOnWindAndOffWithinTenSecondsSendsOffWarm() throws Exception {
        tap(R.id.tv_weak_warm);
        sent("140-0-0", 0, "00002015-F2DB-DCDD-DE20-E06DE1E11700");
        assertTrue(checked(R.id.tv_wind));
        background(R.drawable.shape_light1);
        tap(R.id.tv_lighting);
        background(R.drawable.shape_light);
        tap(R.id.tv_strong_warm);
        sent("141-0-0", 2, null);
        assertTrue(checked(R.id.tv_weak_warm));
        tap(R.id.tv_strong_warm);
        sent("140-0-0", 3, null);
        tap(R.id.tv_weak_warm);
        sent("155-0-0", 4, null);
        assertFalse(checked(R.id.tv_wind));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_count_down).getVisibility());
        background(R.drawable.shape_light2);
    }

    @Test
    public void ventilationIsRefusedWhileWarming() throws Exception {
        tap(R.id.tv_ven_air);
        sent("145-0-0", 0, "00002015-F5DE-DFE0-E121-E353E6E81300");
        tap(R.id.tv_weak_warm);
        assertFalse(checked(R.id.tv_ven_air));
        tap(R.id.tv_ven_air);
        assertFalse(checked(R.id.tv_ven_air));
        assertEquals(activity.getString(R.string.isWarmOpen), ShadowToast.getTextOfLatestToast());
        assertEquals(2, YxApp.operationBeans.size());
    }

    @Test
    public void allOffClearsEverything() throws Exception {
        tap(R.id.tv_bath);
        tap(R.id.tv_swind);
        tap(R.id.tv_off);
        sent("143-0-0", 2, null);
        for (int id : new int[]{R.id.tv_wind, R.id.tv_swind, R.id.tv_lighting, R.id.tv_strong_warm,
                R.id.tv_weak_warm, R.id.tv_bath, R.id.tv_ven_air, R.id.tv_off}) {
            assertFalse(checked(id));
        }
        background(R.drawable.shape_light_normal);
        assertNull(activity.findViewById(R.id.iv_fan).getAnimation());
    }

    @Test
    public void gearsMoveWithinOneToSixOnlyWithAFanOn() throws Exception {
        tap(R.id.tv_reduce);
        assertEquals(activity.getString(R.string.fan_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(YxApp.operationBeans.isEmpty());
        tap(R.id.tv_wind);
        tap(R.id.tv_reduce);
        sent("133-0-0", 1, "00002015-EAD3-D4D5-D618-D95ED9D93700");
        assertEquals("5", text(R.id.tv_gear_wind));
        for (int i = 0; i < 5; i++) {
            tap(R.id.tv_reduce);
        }
        sent("129-0-0", 6, null);
        assertEquals("1", text(R.id.tv_gear_wind));
        // with both fans on only the wind gear moves
        tap(R.id.tv_ven_air);
        tap(R.id.tv_add);
        sent("130-0-0", 8, null);
        assertEquals("2", text(R.id.tv_gear_wind));
        assertEquals("6", text(R.id.tv_gear_ven));
        tap(R.id.tv_wind);
        tap(R.id.tv_reduce);
        sent("133-0-0", 10, null);
        assertEquals("5", text(R.id.tv_gear_ven));
    }

    @Test
    public void warmOffAfterTenSecondsCountsDownThenTurnsWindOff() throws Exception {
        tap(R.id.tv_weak_warm);
        sent("140-0-0", 0, "00002015-F2DB-DCDD-DE20-E06DE1E11700");
        // the 10 s java.util.Timer runs in real time on its own thread
        long deadline = System.currentTimeMillis() + 15000;
        while (!(Boolean) field("isNeedCountDown30s") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        tap(R.id.tv_weak_warm);
        sent("219-0-0", 1, "00002015-C0A9-AAAB-ACEE-AF0AB3B37300");
        assertTrue(checked(R.id.tv_wind));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_count_down).getVisibility());
        assertEquals("30s", text(R.id.tv_count_down));
        for (int s = 29; s >= 0; s--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(s + "s", text(R.id.tv_count_down));
            if (s == 20) {
                // wind stays on meanwhile; taps alternate wind and the delayed wind-off
                tap(R.id.tv_wind);
                sent("137-0-0", 2, null);
                tap(R.id.tv_wind);
                sent("211-0-0", 3, null);
                assertTrue(checked(R.id.tv_wind));
            }
        }
        ShadowLooper.idleMainLooper();
        sent("147-0-0", 4, null);
        assertFalse(checked(R.id.tv_wind));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_count_down).getVisibility());
    }

    @Test
    public void bluetoothTurnedOnFromThePromptStillWaitsForLocationBeforeSending() throws Exception {
        shadowOf(adapter).setEnabled(false);
        LocationManager location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        tap(R.id.tv_lighting);
        Intent enable = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(adapter).setEnabled(true);
        shadowOf(activity).receiveResult(enable, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(field("advertiseData"));
        assertEquals(activity.getString(R.string.open_gps),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void backClosesTheScreenAndStopsAdvertising() throws Exception {
        tap(R.id.tv_lighting);
        sent("139-0-0", 0, null);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertNull(field("advertiser"));
    }
}
