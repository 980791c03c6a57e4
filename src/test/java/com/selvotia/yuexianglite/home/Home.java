/*
 * Shared helpers for the home-screen tests. They seed Room and BleDevice rows, launch MainActivity
 * and advance the paused main looper. They find views in the current room page's device grid and
 * switch Bluetooth, location and permissions on through Robolectric shadows. A device is played by
 * building a scan record from a command UUID and handing it to every registered scan callback, and
 * advertised reads back what a page last sent. Tests call reset around each case, because these
 * statics outlive a test's application.
 */
package com.selvotia.yuexianglite.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selvotia.yuexianglite.MainLooperLeftovers;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.YxApp;
import com.selvotia.yuexianglite.activity.MainActivity;
import com.selvotia.yuexianglite.adapter.BaseFragmentAdapter;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.Room;
import com.selvotia.yuexianglite.fragment.FragmentRxDevice;
import com.selvotia.yuexianglite.model.DataUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the home-screen tests: seed rows, start the launcher, play the BLE device. */
final class Home {

    private Home() {
    }

    /** EventBus and the operation log are statics that outlive one test's app. */
    static void reset() throws Exception {
        MainLooperLeftovers.clear();
        YxApp.operationBeans.clear();
    }

    static Room room(String name, String tag, int isDelete) {
        Room room = new Room();
        room.setRoomName(name);
        // The type is fixed and the modify time equals the tag, so a test varies only the name,
        // the tag and isDelete.
        room.setRoomType("LivingRoom");
        room.setRoomTagCreateTime(tag);
        room.setRoomModifyTime(tag);
        room.setIsDelete(isDelete);
        room.save();
        return room;
    }

    static BleDevice device(Room room, String ids, String tids) {
        BleDevice device = new BleDevice();
        // The device joins the room through the room's tag; saveData then fills the names for tids
        // and saves the row.
        device.setRoomTagCreateTime(room.getRoomTagCreateTime());
        device.saveData(ids, tids, device);
        return device;
    }

    static MainActivity launch() {
        // setup takes the activity through create, start and resume; the 50 ms idle lets the work
        // it posts run before the grid is read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(50);
        return activity;
    }

    static void idle(long ms) {
        // idleFor moves the paused main looper's clock forward and runs every task that falls due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets time pass while the screen draws frames: a pager's scroll only moves on draw. */
    static void frames(Activity activity, long ms) {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size, so each draw covers the whole view tree.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Time moves in 50 ms steps with a draw after each. Example: ms 120 gives steps at 0, 50
        // and 100, then one more idle, so 200 ms pass in all.
        for (long t = 0; t < ms; t += 50) {
            idle(50);
            root.draw(canvas);
        }
        idle(50);
    }

    static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.viewpager);
    }

    static FragmentRxDevice page(Activity activity) {
        ViewPager pager = pager(activity);
        // The cast requires the adapter's item at the current position to be a FragmentRxDevice.
        return (FragmentRxDevice) ((BaseFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    static RecyclerView grid(Fragment page) {
        return page.getView().findViewById(R.id.rv_device);
    }

    /** View viewId inside the tile whose ids line reads ids (the add tile: "+"). */
    static View tile(Fragment page, String ids, int viewId) {
        RecyclerView grid = grid(page);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a position that is not laid out,
            // so every tile must be on screen, or this line throws a NullPointerException.
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            TextView idsView = item.findViewById(R.id.tv_device_ids);
            TextView name = item.findViewById(R.id.tv_device_name);
            // A tile whose ids line is visible is matched on its ids; otherwise the name is
            // compared, which is how "+" finds the add tile.
            if (ids.equals(idsView.getVisibility() == View.VISIBLE ? idsView.getText().toString() : name.getText().toString())) {
                return item.findViewById(viewId);
            }
        }
        throw new AssertionError("no tile " + ids);
    }

    static List<String> tileNames(Fragment page) {
        List<String> names = new ArrayList<>();
        RecyclerView grid = grid(page);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_device_name)).getText().toString());
        }
        return names;
    }

    static List<SimplePagerTitleView> titles(Activity activity) {
        List<SimplePagerTitleView> titles = new ArrayList<>();
        collect(activity.findViewById(R.id.indicator), titles);
        return titles;
    }

    /**
     * Walks the indicator's view tree depth first, so titles come out in child order.
     */
    private static void collect(View view, List<SimplePagerTitleView> titles) {
        if (view instanceof SimplePagerTitleView) {
            titles.add((SimplePagerTitleView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    static void grantBle() {
        // Scan, connect, advertise and both location permissions are granted in one call, so no
        // permission prompt appears afterwards.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void bluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Both the enabled flag and the adapter state are set; GPS is also turned on, because a
        // disabled GPS provider leads the grid to a location prompt instead of a scan.
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    static int advertising() {
        // Counts the advertisements the shadow advertiser has running; a test expects it to fall
        // back to 0 once advertising stops.
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser()).getAdvertisementRequestCount();
    }

    /** The device answers the scan: hex is the whole scan record. */
    static void reply(String hex) throws Exception {
        // hex holds two digits per byte, so an odd length drops its last digit.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // parseFromBytes is a hidden static method of ScanRecord, reached by reflection to build a
        // record from raw bytes.
        Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        parse.setAccessible(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The address and the RSSI of -50 are fixed, and the nano time only fills the constructor.
        ScanResult result = new ScanResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF"),
                (ScanRecord) parse.invoke(null, bytes), -50, System.nanoTime());
        // RxAndroidBle registers its callback from its own thread.
        for (int i = 0; i < 100 && shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty(); i++) {
            Thread.sleep(20);
        }
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            // Every registered callback gets the same result, as if the device had answered once.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        // The short idle runs whatever the callbacks posted to the main thread.
        idle(10);
    }

    /** The scan record a device sends for a packet that DataUtil built as the UUID text uuid. */
    static String record(String uuid) {
        // With the dashes removed, substring(8) drops the first group and leaves 24 hex digits;
        // the loop copies them two at a time from the end, so the UUID's last byte comes first,
        // the same order CommandPacketTest reads as B0 first.
        String hex = uuid.replace("-", "").substring(8);
        StringBuilder record = new StringBuilder("0201061107");
        for (int i = hex.length() - 2; i >= 0; i -= 2) {
            record.append(hex, i, i + 2);
        }
        // Every record gets the same header and trailer around the 12 bytes.
        return record.append("15200000").toString();
    }

    /** The command UUID the app must advertise for code "op-r-t" with counter g. */
    static String command(BleDevice device, String code, int g) {
        String[] f = code.split("-");
        // The third field is passed to operateData as 100 minus its value. Example: "131-2-5"
        // gives op 131, r 2 and l 95, while "136-0-0" gives l 100.
        return DataUtil.operateData(device, Integer.parseInt(f[0]), Integer.parseInt(f[1]), 100 - Integer.parseInt(f[2]), g);
    }

    /** The service UUID in the page's advertiseData, or null before any send. */
    static String advertised(FragmentRxDevice page) throws Exception {
        // advertiseData is a private field of FragmentRxDevice, read by reflection, so renaming
        // that field breaks this helper.
        Field field = FragmentRxDevice.class.getDeclaredField("advertiseData");
        field.setAccessible(true);
        AdvertiseData data = (AdvertiseData) field.get(page);
        // Only the first service UUID is read, upper-cased to match the expected UUID strings.
        return data == null ? null : data.getServiceUuids().get(0).toString().toUpperCase();
    }
}
