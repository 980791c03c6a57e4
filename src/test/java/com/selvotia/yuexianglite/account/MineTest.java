/*
 * Robolectric tests for the Mine tab of a logged-in user. They drive MainActivity through its
 * views and call the server directly through post to seed and check state. Every test first calls
 * openMine, which sets the password, logs in for a token, saves a UserData row holding it and
 * opens the tab; serverBackups and the later server checks then use that token. Backups are seeded
 * with saveOnServer from the room, device and backup helpers, local rows are saved through
 * LitePal, and each flow (upload, sync, delete, clear, password change, logout, refused request)
 * is checked against both the server and the local database.
 */
package com.selvotia.yuexianglite.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.activity.LoginActivity;
import com.selvotia.yuexianglite.activity.MainActivity;
import com.selvotia.yuexianglite.activity.PswActivity;
import com.selvotia.yuexianglite.bean.BackupDevices;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.Room;
import com.selvotia.yuexianglite.bean.UserData;
import com.selvotia.yuexianglite.enumc.EOnly;
import com.selvotia.yuexianglite.utils.PreferenceUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Mine tab of a logged-in user: backups, sync, clear, password, logout. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AccountTestBase {
    /**
     * Set by openMine and read by serverBackups and by the logout and refused-request tests, so
     * openMine has to run before any of them.
     */
    private String token;

    /** Logs PHONE in on the server, stores the user as LoginActivity does and opens Mine. */
    private MainActivity openMine(String psw) throws Exception {
        // Setting the password to psw first lets the login below use it, whatever the account's
        // password was before.
        post("/modifyPsw", "userId", PHONE, "userPsw", psw);
        // On success the login answer carries the token in its msg field.
        token = post("/loginApp", "userId", PHONE, "userPsw", psw, "loginMode", "1").getMsg();
        UserData user = new UserData();
        user.setUserId(PHONE);
        user.setToken(token);
        // Saved before startMain; the logout test shows that with no UserData row the Mine tab
        // opens LoginActivity instead of the account views.
        user.save();
        MainActivity main = startMain();
        main.findViewById(R.id.tv_tab_mine).performClick();
        return main;
    }

    private List<BackupDevices> serverBackups() throws Exception {
        // The backups sit in the first data entry's userDevice field as one JSON string, which has
        // to be parsed separately.
        String json = post("/getUserData", "userId", PHONE, "token", token).getData().get(0).getUserDevice();
        // The anonymous TypeToken subclass keeps the List<BackupDevices> element type, which a
        // plain List.class would lose, so Gson builds BackupDevices objects rather than maps.
        return new Gson().fromJson(json, new TypeToken<List<BackupDevices>>() { }.getType());
    }

    private void saveOnServer(BackupDevices... backups) throws Exception {
        // All the given backups go up together as a single JSON array in the devices parameter.
        post("/saveDevices", "userId", PHONE, "devices", new Gson().toJson(Arrays.asList(backups)));
    }

    private static Room room(String name, String tag) {
        Room room = new Room(name);
        // The same tag serves as create and modify time, so a seeded room can be told apart from
        // the UnDeletable room by its create time.
        room.setRoomTagCreateTime(tag);
        room.setRoomModifyTime(tag);
        return room;
    }

    private static BleDevice device(String ids, String tag) {
        BleDevice d = new BleDevice("10025");
        // ids is the value the tests later match when they check what reached the server or the
        // local table.
        d.setDevice_ids(ids);
        d.setRoomTagCreateTime(tag);
        return d;
    }

    private static BackupDevices backup(String name, List<Room> rooms, List<BleDevice> devices) {
        BackupDevices b = new BackupDevices(rooms, devices);
        b.setSaveName(name);
        return b;
    }

    /** Opens the sync list and waits for its rows. */
    private static ListView openBackupList(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.tv_synchronization).performClick();
        // The dialog and its rows both appear asynchronously. The first wait is for a shown dialog
        // holding lv_device, and the second lasts until every adapter item has a child view,
        // because the tests reach rows through getChildAt.
        waitFor("backup list", () -> dialogWith(R.id.lv_device) != null);
        ListView list = dialogWith(R.id.lv_device).findViewById(R.id.lv_device);
        waitFor("rows", () -> list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    /**
     * Clear and logout both ask for confirmation in a PopupWindow; clicking tv_tip_sure on the
     * latest one gives the user's OK.
     */
    private static void tapPopupSure() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_tip_sure).performClick();
    }

    @Test
    public void twoSyncTapsBeforeTheAnswersLeaveNoSpinnerBehind() throws Exception {
        MainActivity main = openMine("abc123");
        // Both taps go out before either answer arrives. With no backups stored the tip is noData,
        // and the check below then requires that no loading Dialog is left showing.
        main.findViewById(R.id.tv_synchronization).performClick();
        main.findViewById(R.id.tv_synchronization).performClick();
        waitForTip(R.string.noData);
        // the loading spinner is the one plain Dialog
        waitFor("no spinner", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.getClass() == Dialog.class && d.isShowing()));
    }

    @Test
    public void mineShowsTheAccountAndABackupStoresRoomsAndDevicesUnderANewName() throws Exception {
        MainActivity main = openMine("abc123");
        // The account line is the userId label, a colon and the phone number.
        assertEquals(text(R.string.userId) + ":" + PHONE,
                ((TextView) main.findViewById(R.id.tv_account)).getText().toString());
        room("客厅", "1700000000000").save();
        device("10-20-30-40", "1700000000000").save();

        main.findViewById(R.id.tv_uploadDevice).performClick();
        Dialog input = dialogWith(R.id.edit_backup_name);
        ((EditText) input.findViewById(R.id.edit_backup_name)).setText("h");
        // A one-character name is refused at once with the input_name_tips tip, so the assert
        // below reads it without waiting on any request.
        input.findViewById(R.id.tv_upload).performClick();
        assertEquals(text(R.string.input_name_tips), tip());
        ((EditText) input.findViewById(R.id.edit_backup_name)).setText("home1");
        input.findViewById(R.id.tv_upload).performClick();
        waitForTip(R.string.Operation_succeeded);
        // After a successful upload the name dialog is dismissed.
        assertFalse(input.isShowing());
        List<BackupDevices> saved = serverBackups();
        assertEquals(1, saved.size());
        assertEquals("home1", saved.get(0).getSaveName());
        // Compared with the whole local Room table instead of with 1, because that table can hold
        // rooms besides the one saved above, such as the UnDeletable room the clear test finds.
        assertEquals(LitePal.findAll(Room.class).size(), saved.get(0).getRooms().size());
        assertEquals("10-20-30-40", saved.get(0).getBleDevices().get(0).getDevice_ids());

        main.findViewById(R.id.tv_uploadDevice).performClick();
        input = dialogWith(R.id.edit_backup_name);
        ((EditText) input.findViewById(R.id.edit_backup_name)).setText("home1");
        // The same name a second time is refused with isSameName, and the server list stays at one
        // backup.
        input.findViewById(R.id.tv_upload).performClick();
        waitForTip(R.string.isSameName);
        assertEquals(1, serverBackups().size());
    }

    @Test
    public void syncReplacesLocalRoomsAndDevicesWithTheChosenBackup() throws Exception {
        MainActivity main = openMine("abc123");
        main.findViewById(R.id.tv_synchronization).performClick();
        // With nothing stored yet, sync shows noData instead of a list.
        waitForTip(R.string.noData);

        saveOnServer(backup("home1", Arrays.asList(room("客厅", "1"), room("卧室", "2")),
                        Collections.singletonList(device("10-20-30-40", "2"))),
                backup("home2", Collections.<Room>emptyList(), Collections.<BleDevice>emptyList()));
        // A local device tagged UnDeletable. After the sync only the backup's device is left, so
        // the sync replaces even this one.
        device("99-99-99-99", EOnly.UnDeletable.getType()).save();
        ListView list = openBackupList(main);
        // Rows keep the server's order, so row 0 is home1 and row 1 is home2.
        assertEquals("home2", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // The download icon picks home1, and tv_save in the same dialog applies it.
        list.getChildAt(0).findViewById(R.id.iv_download).performClick();
        dialogWith(R.id.lv_device).findViewById(R.id.tv_save).performClick();
        waitForTip(R.string.Operation_succeeded);

        List<Room> rooms = LitePal.findAll(Room.class);
        assertEquals(2, rooms.size());
        // Local rooms come back in the backup's order.
        assertEquals("客厅", rooms.get(0).getRoomName());
        List<BleDevice> devices = LitePal.findAll(BleDevice.class);
        assertEquals(1, devices.size());
        assertEquals("10-20-30-40", devices.get(0).getDevice_ids());
        // the home tabs reload a second later, on the last room
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void deletingABackupSavesTheShorterListAndKeepsTheLocalRooms() throws Exception {
        MainActivity main = openMine("abc123");
        saveOnServer(backup("home1", Collections.singletonList(room("客厅", "1")), Collections.<BleDevice>emptyList()),
                backup("home2", Collections.singletonList(room("卧室", "2")), Collections.<BleDevice>emptyList()));
        device("10-20-30-40", EOnly.UnDeletable.getType()).save();
        ListView list = openBackupList(main);
        // Deleting row 1 drops home2 from the dialog's list; tv_save then uploads the shorter
        // list.
        list.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        // Lets the main-thread work from the delete tap run before the adapter count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        dialogWith(R.id.lv_device).findViewById(R.id.tv_save).performClick();
        waitForTip(R.string.Operation_succeeded);

        List<BackupDevices> saved = serverBackups();
        assertEquals(1, saved.size());
        assertEquals("home1", saved.get(0).getSaveName());
        // Locally the first room is still the UnDeletable one and the device count is unchanged,
        // so deleting a backup does not touch local rooms or devices.
        assertEquals(EOnly.UnDeletable.getType(), LitePal.findAll(Room.class).get(0).getRoomTagCreateTime());
        assertEquals(1, LitePal.findAll(BleDevice.class).size());
    }

    @Test
    public void clearEmptiesTheBackupsAndTheLocalRooms() throws Exception {
        MainActivity main = openMine("abc123");
        // One backup on the server plus a local room and device, which the clear is expected to
        // remove.
        saveOnServer(backup("home1", Collections.singletonList(room("客厅", "1")), Collections.<BleDevice>emptyList()));
        room("客厅", "1").save();
        device("10-20-30-40", "1").save();
        main.findViewById(R.id.tv_clearDevice).performClick();
        tapPopupSure();
        waitForTip(R.string.Operation_succeeded);

        assertTrue(serverBackups().isEmpty());
        assertTrue(LitePal.findAll(BleDevice.class).isEmpty());
        List<Room> rooms = LitePal.findAll(Room.class);
        assertEquals(1, rooms.size());
        // The only room left is the UnDeletable one, so clear keeps it while dropping every
        // device.
        assertEquals(EOnly.UnDeletable.getType(), rooms.get(0).getRoomTagCreateTime());
    }

    @Test
    public void changingThePasswordSetsItOnTheServerAndRestartsMain() throws Exception {
        MainActivity main = openMine("abc123");
        main.findViewById(R.id.tv_modifyPsw).performClick();
        // The Mine entry starts PswActivity, and its intent is replayed to build that activity for
        // real.
        Intent modify = shadowOf(main).getNextStartedActivity();
        assertEquals(PswActivity.class.getName(), modify.getComponent().getClassName());
        PswActivity p = start(PswActivity.class, modify);
        ((EditText) p.findViewById(R.id.et_psw0)).setText("qwe12345");
        ((EditText) p.findViewById(R.id.et_psw1)).setText("qwe12345");
        // Submitting two equal passwords changes the password on the server; PswActivity then
        // starts MainActivity while the old main finishes.
        p.findViewById(R.id.tv_submit).performClick();
        waitFor("main restarted", () -> shadowOf(p).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Code 1 for the new password and -1 for the old one show that the change reached the
        // server.
        assertEquals(1, post("/loginApp", "userId", PHONE, "userPsw", "qwe12345", "loginMode", "1").getCode());
        assertEquals(-1, post("/loginApp", "userId", PHONE, "userPsw", "abc123", "loginMode", "1").getCode());
    }

    @Test
    public void logOutDropsUserAndTokenAndReopensMainLoggedOut() throws Exception {
        MainActivity main = openMine("abc123");
        // The token is also put into preferences so the test can see the logout blank it.
        PreferenceUtils.setPrefString(main, "YxAppToken", token);
        main.findViewById(R.id.tv_login_out).performClick();
        tapPopupSure();
        waitFor("logged out", () -> LitePal.findAll(UserData.class).isEmpty());
        // Reading back "" rather than the null default shows the entry is overwritten with an
        // empty value, not removed.
        assertEquals("", PreferenceUtils.getPrefString(main, "YxAppToken", null));
        assertTrue(main.isFinishing());
        // Once logged out, the server refuses the old token with code -1.
        assertEquals(-1, post("/getUserData", "userId", PHONE, "token", token).getCode());

        // The intent the finishing main started is replayed into a new MainActivity. With no user,
        // its Mine tab opens LoginActivity and the account views are absent.
        MainActivity fresh = start(MainActivity.class, shadowOf(main).getNextStartedActivity());
        fresh.findViewById(R.id.tv_tab_mine).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
        assertNull(fresh.findViewById(R.id.tv_account));
    }

    @Test
    public void aRefusedRequestShowsTheServersMessage() throws Exception {
        MainActivity main = openMine("abc123");
        // A second login on the server issues a new token, while the app still holds the one from
        // openMine.
        post("/loginApp", "userId", PHONE, "userPsw", "abc123", "loginMode", "1");
        // the stored token is now stale
        main.findViewById(R.id.tv_synchronization).performClick();
        // The tip is filled from the server's refusal, so the test waits until it is non-empty.
        waitFor("server message", () -> tip() != null && !tip().isEmpty());
        // The expected text is whatever the server answers to the same stale token, and no backup
        // list dialog opens.
        assertEquals(post("/getUserData", "userId", PHONE, "token", token).getMsg(), tip());
        assertNull(dialogWith(R.id.lv_device));
    }
}
