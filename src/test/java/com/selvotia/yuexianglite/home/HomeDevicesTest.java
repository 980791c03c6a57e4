/*
 * Drives MainActivity's home screen through the Home helpers. R1's grid lists its stored,
 * undeleted devices and then an add tile. The add tile asks for what is missing, then scans and
 * stores a device that replies. A tile tap opens the screen for its type, and the light, fan and
 * all buttons advertise command UUIDs and log each operation. Further cases cover the older
 * FragmentDevice grid, a type without control tables, advertising stopping when the mine tab
 * opens, and adding a device by type from CreateDeviceActivity.
 */
package com.selvotia.yuexianglite.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.YxApp;
import com.selvotia.yuexianglite.activity.ControlActivity;
import com.selvotia.yuexianglite.activity.CreateDeviceActivity;
import com.selvotia.yuexianglite.activity.MainActivity;
import com.selvotia.yuexianglite.activity.YubaActivity;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.OperationBean;
import com.selvotia.yuexianglite.bean.Room;
import com.selvotia.yuexianglite.bean.UserData;
import com.selvotia.yuexianglite.enumc.EDType;
import com.selvotia.yuexianglite.fragment.FragmentDevice;
import com.selvotia.yuexianglite.fragment.FragmentRxDevice;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A room's device grid: list, add by scan, open, quick switches, stop, add by type. */
@RunWith(RobolectricTestRunner.class)
public class HomeDevicesTest {

    /**
     * The full scan record of a replying device; the scan test also uses a copy with one pair of
     * digits changed.
     */
    private static final String CWL_REPLY = "02010611070034AAA31EB759719A9296AD15200000";

    /**
     * A fresh room for each test, whose tag keys every device seeded into it.
     */
    private Room r1;

    @After
    public void tearDown() throws Exception {
        // reset runs after each test as well as before it, since the looper leftovers and the
        // operation queue are statics that would otherwise reach the next test class.
        Home.reset();
    }

    @Before
    public void setUp() throws Exception {
        Home.reset();
        r1 = Home.room("R1", "1700000000000", 0);
    }

    @Test
    public void gridShowsTheRoomsStoredDevicesThenTheAddTile() {
        Home.device(r1, "10-20-30-40", "10025");
        Home.device(r1, "5-6-7-8", "10010");
        BleDevice gone = Home.device(r1, "1-2-3-0", "13307");
        // This device is marked deleted, and the next one belongs to R2, so neither may show in
        // R1's grid.
        gone.setIsDelete(1);
        gone.save();
        Home.device(Home.room("R2", "1700000001000", 0), "7-8-9-0", "1501");
        MainActivity main = Home.launch();

        List<String> names = Home.tileNames(Home.page(main));
        // The add tile comes after the two live devices, at index 2; the remaining names are
        // sorted because their order is not asserted.
        assertEquals("+", names.remove(2));
        Collections.sort(names);
        assertEquals(Arrays.asList("Dimmable Lamp", "VVVF Fan Lamp"), names);
    }

    @Test
    public void addTileAsksForWhatIsMissingScansAndStoresANewDevice() throws Exception {
        MainActivity main = Home.launch();
        FragmentRxDevice page = Home.page(main);
        Home.tile(page, "+", R.id.ll_device).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // With nothing granted, the first tap shows the app's own dialog asking for permissions.
        assertEquals(main.getString(R.string.needPermission12), ((TextView) ask.findViewById(R.id.tv_text)).getText().toString());

        Home.grantBle();
        // Permissions are granted before the dialog is confirmed, so confirming moves on to the
        // request to enable Bluetooth.
        ask.findViewById(R.id.tv_got).performClick();
        ShadowActivity.IntentForResult enable = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        Home.bluetoothOn();
        // Bluetooth is switched on in the shadow before the enable request returns OK, and the
        // scan then starts behind a waiting dialog.
        shadowOf(main).receiveResult(enable.intent, Activity.RESULT_OK, null);
        Home.idle(50);
        ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());

        // The reply is stored in R1 with the ids, type and names asserted below; the waiting
        // dialog closes and a success alert appears.
        Home.reply(CWL_REPLY);
        List<BleDevice> stored = LitePal.where("roomTagCreateTime like ?", r1.getRoomTagCreateTime()).find(BleDevice.class);
        assertEquals(1, stored.size());
        assertEquals("10-20-30-40", stored.get(0).getDevice_ids());
        assertEquals("10025", stored.get(0).getDevice_tids());
        assertEquals("双色灯", stored.get(0).getDevice_name());
        assertEquals("Dimmable Lamp", stored.get(0).getDevice_en_description());
        assertFalse(waiting.isShowing());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.success_add), shadowOf(done).getMessage().toString());
        // Confirming the alert reloads the grid, which then lists the new device before the add
        // tile.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Home.idle(50);
        assertEquals(Arrays.asList("Dimmable Lamp", "+"), Home.tileNames(page));
    }

    @Test
    public void scanListsKnownDevicesAndIgnoresBadOrNonReplyPackets() throws Exception {
        // Here the replying device is already stored, so the scan only lists it as existing and
        // adds no row.
        BleDevice known = Home.device(r1, "10-20-30-40", "10025");
        Home.grantBle();
        Home.bluetoothOn();
        MainActivity main = Home.launch();
        Home.tile(Home.page(main), "+", R.id.ll_device).performClick();
        Home.idle(50);
        ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();

        Home.reply(CWL_REPLY);
        // A listed line reads room name, the existing label, the English description and the ids.
        String line = "R1 " + main.getString(R.string.existing) + "Dimmable Lamp 10-20-30-40";
        assertEquals(main.getString(R.string.scanning) + "\n" + line + "\n", shadowOf(waiting).getMessage().toString());
        // a broken check byte, then a valid packet whose command is not a reply (0x83)
        Home.reply(CWL_REPLY.replace("AD15", "AE15"));
        BleDevice other = new BleDevice();
        other.setDevice_ids("1-2-3-4");
        // Built with Home.command and Home.record, this packet passes its check but carries an op
        // that is not a reply.
        Home.reply(Home.record(Home.command(other, "131-2-5", 100)));
        assertEquals(1, LitePal.findAll(BleDevice.class).size());
        // Neither bad packet adds a row or ends the scan.
        assertTrue(waiting.isShowing());
        assertEquals(known.getDevice_ids(), LitePal.findAll(BleDevice.class).get(0).getDevice_ids());
    }

    @Test
    public void tileTapOpensControlOrTheBathHeaterScreen() {
        Home.device(r1, "10-20-30-40", "10025");
        Home.device(r1, "1-2-3-0", EDType.YUBA_TYPE.getType());
        MainActivity main = Home.launch();
        Home.tile(Home.page(main), "10-20-30-40", R.id.ll_device).performClick();
        Intent control = shadowOf(main).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), control.getComponent().getClassName());
        // The device reaches ControlActivity as a serializable extra under the key "Device".
        assertEquals("10-20-30-40", ((BleDevice) control.getSerializableExtra("Device")).getDevice_ids());
        Home.tile(Home.page(main), "1-2-3-0", R.id.ll_device).performClick();
        // The YUBA_TYPE tile opens YubaActivity instead of ControlActivity.
        assertEquals(YubaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lightButtonAdvertisesOnThenOff() throws Exception {
        switchTwice(Home.device(r1, "10-20-30-40", "10025"), R.id.tv_light,
                "00002015-06EF-F0F1-1AB4-F47D0803F800", "00002015-12FB-FCFD-26C0-0186FCF71800", "136-0-0");
    }

    @Test
    public void fanButtonAdvertisesFanOnThenOff() throws Exception {
        switchTwice(Home.device(r1, "5-6-7-8", "10010"), R.id.tv_fan,
                "00002015-6851-5253-4C96-56555F5F3700", "00002015-6C55-5657-509A-5B565B5B3700", "14-0-0");
    }

    @Test
    public void allButtonOfAChargingLampAdvertisesAllOnThenOff() throws Exception {
        // For charging lamp type 1501, the all button logs 140-255-50 when it turns on.
        switchTwice(Home.device(r1, "7-8-9-0", "1501"), R.id.tv_all,
                "00002015-2B14-03BF-17D7-199612143500", "00002015-F4DD-DEDF-E022-E36CEDED1100", "140-255-50");
    }

    /** First tap: on, counter 0; second tap: off, counter 1; each flips the tile and is logged. */
    private void switchTwice(BleDevice device, int button, String on, String off, String onCode) throws Exception {
        // Permissions and Bluetooth are ready before launch, so the first tap sends at once
        // without a dialog.
        Home.grantBle();
        Home.bluetoothOn();
        MainActivity main = Home.launch();
        FragmentRxDevice page = Home.page(main);
        Home.tile(page, device.getDevice_ids(), button).performClick();
        Home.idle(50);
        assertEquals(on, Home.advertised(page));
        assertEquals(1, Home.advertising());
        assertTrue(Home.tile(page, device.getDevice_ids(), button).isSelected());
        // Each tap queues one OperationBean holding the code, the type id and the ids of the
        // tapped device.
        OperationBean logged = YxApp.operationBeans.get(0);
        assertEquals(onCode + "|" + device.getDevice_tids() + "|" + device.getDevice_ids(),
                logged.getCmdCode() + "|" + logged.getDeviceTids() + "|" + logged.getDeviceId());

        Home.tile(page, device.getDevice_ids(), button).performClick();
        Home.idle(50);
        // The second tap sends a different UUID, unselects the button and queues a second
        // operation.
        assertEquals(off, Home.advertised(page));
        assertFalse(Home.tile(page, device.getDevice_ids(), button).isSelected());
        assertEquals(2, YxApp.operationBeans.size());
    }

    @Test
    public void bluetoothTurnedOnFromThePromptStillAsksForTheMissingPermissionBeforeSending() throws Exception {
        BleDevice lamp = Home.device(r1, "10-20-30-40", "10025");
        MainActivity main = Home.launch();
        FragmentRxDevice page = Home.page(main);
        // Nothing is granted here, so the tap shows the app's dialog, and confirming it asks to
        // enable Bluetooth.
        Home.tile(page, lamp.getDevice_ids(), R.id.tv_light).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_got).performClick();
        ShadowActivity.IntentForResult enable = shadowOf(main).getNextStartedActivityForResult();
        Home.bluetoothOn();
        shadowOf(main).receiveResult(enable.intent, Activity.RESULT_OK, null);
        Home.idle(50);
        // Turning Bluetooth on is not enough: nothing is advertised, and the activity asks for
        // permissions that include BLUETOOTH_ADVERTISE.
        assertNull(Home.advertised(page));
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.BLUETOOTH_ADVERTISE));
    }

    /** The older grid, FragmentDevice, on a plain host, given its room as FragmentHome gave it. */
    @Test
    public void olderGridChecksLocationAfterBluetoothIsTurnedOnAndEndsItsScanWithItsView() throws Exception {
        Home.grantBle();
        // This grid also gets the legacy BLUETOOTH and BLUETOOTH_ADMIN permissions on top of the
        // newer ones.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentDevice grid = new FragmentDevice();
        Bundle args = new Bundle();
        args.putSerializable("room", r1);
        grid.setArguments(args);
        // commitNow adds the fragment synchronously, and the room reaches it under the "room"
        // argument.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        Home.idle(50);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        Home.tile(grid, "+", R.id.ll_device).performClick();
        ShadowActivity.IntentForResult enable = shadowOf(host).getNextStartedActivityForResult();
        // Only the enabled flag is set and GPS is off, so after the enable request returns, the
        // grid must stop at the location prompt without scanning.
        shadowOf(adapter).setEnabled(true);
        LocationManager location = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(host).receiveResult(enable.intent, Activity.RESULT_OK, null);
        Home.idle(50);
        assertEquals(host.getString(R.string.open_gps), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());

        Home.bluetoothOn();
        Home.tile(grid, "+", R.id.ll_device).performClick();
        Home.idle(50);
        // With location on, a second tap on the add tile registers exactly one scan callback.
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
        host.getSupportFragmentManager().beginTransaction().remove(grid).commitNow();
        // Removing the fragment, and so its view, unregisters that callback.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void aTypeWithoutControlTablesSaysInvalidKeepsItsTileAndTheNextLampTapStillSends() throws Exception {
        BleDevice lamp = Home.device(r1, "21-42-63-5", "10035");
        // Type 777 has no control tables, while type 10035 has them and serves as the lamp.
        Home.device(r1, "9-8-7-6", "777");
        Home.grantBle();
        Home.bluetoothOn();
        FragmentRxDevice page = Home.page(Home.launch());
        Home.tile(page, "9-8-7-6", R.id.tv_light).performClick();
        Home.idle(50);
        assertEquals("invalid", ShadowToast.getTextOfLatestToast());
        // The tap on the table-less device leaves its button unselected, sends nothing and logs
        // nothing.
        assertFalse(Home.tile(page, "9-8-7-6", R.id.tv_light).isSelected());
        assertNull(Home.advertised(page));
        assertTrue(YxApp.operationBeans.isEmpty());

        // That failed tap does not block the page: the lamp's light tap still advertises once and
        // logs 136-0-0.
        Home.tile(page, lamp.getDevice_ids(), R.id.tv_light).performClick();
        Home.idle(50);
        assertEquals(1, Home.advertising());
        assertEquals("136-0-0", YxApp.operationBeans.get(0).getCmdCode());
    }

    @Test
    public void leavingHomeForMineStopsTheRoomsAdvertising() throws Exception {
        BleDevice lamp = Home.device(r1, "10-20-30-40", "10025");
        new UserData().save();
        Home.grantBle();
        Home.bluetoothOn();
        MainActivity main = Home.launch();
        Home.tile(Home.page(main), lamp.getDevice_ids(), R.id.tv_light).performClick();
        // 250 ms of looper time passes while the light is still advertising.
        Home.idle(250);
        assertEquals(1, Home.advertising());

        main.findViewById(R.id.tv_tab_mine).performClick();
        // Opening the mine tab stops advertising at once, and another second of looper time does
        // not start it again.
        assertEquals(0, Home.advertising());
        Home.idle(1000);
        assertEquals(0, Home.advertising());
    }

    @Test
    public void pickingANamedTypeStoresItInTheRoomAndTheLiveGridOpensIt() {
        MainActivity main = Home.launch();
        Intent intent = new Intent(main, CreateDeviceActivity.class).putExtra("room", r1);
        CreateDeviceActivity create = Robolectric.buildActivity(CreateDeviceActivity.class, intent).setup().get();
        Home.idle(50);
        RecyclerView types = create.findViewById(R.id.rv_device);
        // The type list holds one item per EDType value plus two more.
        assertEquals(EDType.values().length + 2, types.getAdapter().getItemCount());
        for (int i = 0; !create.isFinishing(); i++) {
            // Each item is scrolled into view before its holder is read, since only laid-out
            // holders are returned; clicking Dimmable Lamp finishes the activity and ends the
            // loop.
            types.scrollToPosition(i);
            Home.idle(20);
            View item = types.findViewHolderForAdapterPosition(i).itemView;
            if ("Dimmable Lamp".equals(((TextView) item.findViewById(R.id.tv_device_type_name)).getText().toString())) {
                item.findViewById(R.id.ll_device_type).performClick();
            }
        }

        BleDevice saved = LitePal.findAll(BleDevice.class).get(0);
        assertEquals("10025|双色灯|1|" + r1.getRoomTagCreateTime(), saved.getDevice_tids() + "|" + saved.getDevice_name()
                + "|" + saved.getIsCreate() + "|" + saved.getRoomTagCreateTime());
        // The generated ids are three numbers of one to three digits followed by 0.
        assertTrue(saved.getDevice_ids().matches("\\d{1,3}-\\d{1,3}-\\d{1,3}-0"));
        // The main activity, still running underneath, starts ControlActivity for the saved
        // device.
        Intent control = shadowOf(main).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals(saved.getDevice_ids(), ((BleDevice) control.getSerializableExtra("Device")).getDevice_ids());
    }
}
