/*
 * Robolectric tests for ManagerActivity's list of rooms and their devices; every test calls
 * openManager, which launches MainActivity, seeds two rooms with two devices each in LitePal, and
 * follows the bar's manager tab. The list's adapter puts each room row right before its device
 * rows, so positions are fixed at start: 0 the default room, 1 R1, 2 and 3 its devices, 4 R2, 5
 * and 6 its devices. Popups are read through the activity's private mAddGroupPopupWindow field,
 * and drags call the ItemTouchHelper callback directly. Every activity the tests start is kept in
 * controllers, which tearDown takes through pause, stop and destroy.
 */
package com.selvotia.yuexianglite.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selvotia.yuexianglite.MainLooperLeftovers;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.activity.MainActivity;
import com.selvotia.yuexianglite.activity.ManagerActivity;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.Room;
import com.selvotia.yuexianglite.fragment.FragmentRxDevice;
import com.selvotia.yuexianglite.utils.SystemUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** ManagerActivity, opened from the main screen's bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ManagerActivityTest {
    /**
     * Room tags that differ only in the last digit; room() also stores each tag as the modify
     * time, which the rename test uses to see that a rename rewrote that time.
     */
    private static final String R1 = "1700000000000";
    private static final String R2 = "1700000000001";
    /**
     * Filled by start() in launch order; tearDown walks it so that each started activity is
     * destroyed, including MainActivity after it finished.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Both set by openManager, so they are only valid after it ran in the current test.
     */
    private ManagerActivity manager;
    private RecyclerView list;

    @After
    public void tearDown() {
        // EventBus outlives a test: unregister every screen
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
    }

    /** Main screen first (it makes the default room), then two rooms, then the bar's entry. */
    private void openManager() throws Exception {
        MainLooperLeftovers.clear();
        Activity main = start(MainActivity.class, null);
        room("客厅", R1);
        // The same device ids go into both rooms so that the rename and drag tests can check that
        // a change stays within one room.
        device(R1, "10-20-30-40", "双色灯", "Dimmable Lamp");
        device(R1, "1-2-3-4", "吸顶灯", "Ceiling Lamp");
        room("卧室", R2);
        device(R2, "5-6-7-8", "台灯", "Desk Lamp");
        device(R2, "10-20-30-40", "双色灯", "Dimmable Lamp");
        // The manager tab finishes MainActivity and only records the next intent; start() then
        // builds ManagerActivity from that intent.
        main.findViewById(R.id.tv_tab_manager).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        manager = (ManagerActivity) start(ManagerActivity.class, next);
        list = manager.findViewById(R.id.swipeRecyclerView);
        // default room, R1, its 2 devices, R2, its 2 devices
        assertEquals(7, list.getAdapter().getItemCount());
    }

    /**
     * setup() takes the activity to resumed, and idling the main looper afterwards runs the work
     * it posted there, so the list is filled before any assertion.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    private static void room(String name, String tag) {
        Room room = new Room();
        room.setRoomName(name);
        room.setRoomTagCreateTime(tag);
        room.setRoomModifyTime(tag);
        room.save();
    }

    private static void device(String tag, String ids, String name, String en) {
        // Each device gets a Chinese name and an English description; which one the list shows
        // depends on SystemUtil.isZhRCN.
        BleDevice d = new BleDevice("10025");
        d.setDevice_ids(ids);
        d.setDevice_name(name);
        d.setDevice_en_description(en);
        d.setRoomTagCreateTime(tag);
        d.save();
    }

    /**
     * Idles the looper first so that pending layout and binding are done; a row that is not laid
     * out has no view holder, and the assertion message then names its position.
     */
    private View row(int position) {
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The same field holds whichever popup is open, whether for renaming a room, deleting it, or
     * renaming a device, so every test reads popups through it.
     */
    private PopupWindow popup() throws Exception {
        Field f = ManagerActivity.class.getDeclaredField("mAddGroupPopupWindow");
        f.setAccessible(true);
        return (PopupWindow) f.get(manager);
    }

    /**
     * Only rows with isDelete 0 count, because deleting a room or device sets the flag to 1
     * instead of removing the row.
     */
    private static List<BleDevice> devices(String tag) {
        return LitePal.where("isDelete like ? and roomTagCreateTime like ?", "0", tag).find(BleDevice.class);
    }

    /** Types a name in the edit popup and confirms. */
    private void enterName(String name) throws Exception {
        // The content view is fetched on each call, so repeated calls act on whichever popup the
        // field holds at that moment.
        View content = popup().getContentView();
        ((EditText) content.findViewById(R.id.et_name)).setText(name);
        content.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void renameRoomRefusesAnEmptyName() throws Exception {
        openManager();
        assertEquals("客厅", text(row(1), R.id.tv_group_name));
        row(1).findViewById(R.id.iv_modify_group).performClick();
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals(manager.getString(R.string.input_group_name), text(content, R.id.tv_dialogTitle));
        assertEquals("客厅", text(content, R.id.et_name));

        // A name of spaces only is refused: the input_tips toast appears, the popup stays open and
        // the stored name is unchanged.
        enterName("   ");
        assertEquals(manager.getString(R.string.input_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        assertEquals(1, LitePal.where("roomName like ?", "客厅").find(Room.class).size());

        enterName("起居室");
        assertFalse(popup.isShowing());
        List<Room> renamed = LitePal.where("roomTagCreateTime like ?", R1).find(Room.class);
        assertEquals("起居室", renamed.get(0).getRoomName());
        // room() stored R1 as both tag and modify time; zero matches now means the rename also
        // changed roomModifyTime.
        assertEquals(0, LitePal.where("roomTagCreateTime like ? and roomModifyTime like ?", R1, R1)
                .find(Room.class).size());
        assertEquals("起居室", text(row(1), R.id.tv_group_name));
    }

    @Test
    public void deleteRoomWithItsDevicesAfterConfirmingButNotTheDefaultRoom() throws Exception {
        openManager();
        // The default room at position 0 has no delete icon, while R1 has one.
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_delete_group).getVisibility());
        View delete = row(1).findViewById(R.id.iv_delete_group);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        View content = popup().getContentView();
        // The confirmation text is delete_group_tips, then the room name padded with two spaces on
        // each side, then delete_group_devices.
        assertEquals(manager.getString(R.string.delete_group_tips) + "  客厅  "
                + manager.getString(R.string.delete_group_devices), text(content, R.id.tv_tip_content));
        // nothing is written before the confirmation
        assertEquals(2, devices(R1).size());

        content.findViewById(R.id.tv_tip_sure).performClick();
        assertFalse(popup().isShowing());
        // Confirming flags R1 deleted and removes its two devices from the non-deleted rows, while
        // R2 keeps both; the list goes from 7 rows to 4.
        assertEquals(1, LitePal.where("roomTagCreateTime like ? and isDelete like ?", R1, "1").find(Room.class).size());
        assertEquals(0, devices(R1).size());
        assertEquals(2, devices(R2).size());
        // default room, R2 and its two devices
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("卧室", text(row(1), R.id.tv_group_name));
    }

    @Test
    public void renameDeviceUnderTheNameTheLocaleShows() throws Exception {
        openManager();
        // The list shows the Chinese name when isZhRCN is set and the English description
        // otherwise, and the rename dialog starts from that same text.
        String shown = SystemUtil.isZhRCN ? "双色灯" : "Dimmable Lamp";
        assertEquals(shown, text(row(2), R.id.tv_device_name));
        row(2).findViewById(R.id.iv_modify_device).performClick();
        View content = popup().getContentView();
        assertEquals(manager.getString(R.string.rename_device), text(content, R.id.tv_dialogTitle));
        assertEquals(shown, text(content, R.id.et_name));

        enterName("Bedside");
        assertFalse(popup().isShowing());
        BleDevice d = LitePal.where("roomTagCreateTime like ? and device_ids like ?", R1, "10-20-30-40")
                .find(BleDevice.class).get(0);
        // Only the field shown under the current locale takes the new name; the other keeps its
        // seeded value.
        assertEquals(SystemUtil.isZhRCN ? "Bedside" : "双色灯", d.getDevice_name());
        assertEquals(SystemUtil.isZhRCN ? "Dimmable Lamp" : "Bedside", d.getDevice_en_description());
        // the same device in the other room keeps its name
        BleDevice other = devices(R2).get(1);
        assertEquals("双色灯", other.getDevice_name());
        assertEquals("Dimmable Lamp", other.getDevice_en_description());
        assertEquals("Bedside", text(row(2), R.id.tv_device_name));
    }

    @Test
    public void deleteDeviceAtOnce() throws Exception {
        openManager();
        assertEquals("1-2-3-4", text(row(3), R.id.tv_device_id));
        // Deleting a device needs no confirmation: its row is flagged deleted at once, and the
        // list drops from 7 rows to 6, moving R2's header from position 4 to 3.
        row(3).findViewById(R.id.iv_delete_device).performClick();
        List<BleDevice> left = devices(R1);
        assertEquals(1, left.size());
        assertEquals("10-20-30-40", left.get(0).getDevice_ids());
        assertEquals(1, LitePal.where("device_ids like ? and isDelete like ?", "1-2-3-4", "1").find(BleDevice.class).size());
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("卧室", text(row(3), R.id.tv_group_name));
    }

    @Test
    public void dragDeviceToAnotherRoomUnlessItHoldsTheSameDevice() throws Exception {
        openManager();
        // the callback SwipeRecyclerView's ItemTouchHelper calls while a row is dragged
        Field helperField = list.getClass().getDeclaredField("mItemTouchHelper");
        helperField.setAccessible(true);
        Object helper = helperField.get(list);
        Field callbackField = helper.getClass().getDeclaredField("mItemTouchHelperCallback");
        callbackField.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) callbackField.get(helper);

        // room rows stay put
        assertFalse(callback.onMove(list, list.findViewHolderForAdapterPosition(4), list.findViewHolderForAdapterPosition(3)));
        // the desk lamp (5) crosses its own room row (4): it joins the room above
        assertTrue(callback.onMove(list, list.findViewHolderForAdapterPosition(5), list.findViewHolderForAdapterPosition(4)));
        assertEquals(3, devices(R1).size());
        assertEquals(1, LitePal.where("roomTagCreateTime like ? and device_ids like ?", R1, "5-6-7-8").find(BleDevice.class).size());
        assertEquals(1, devices(R2).size());
        // rows bound again (as on scrolling) show the new order
        list.getAdapter().notifyItemRangeChanged(4, 2);
        assertEquals("Desk Lamp", text(row(4), R.id.tv_device_name));
        assertEquals("卧室", text(row(5), R.id.tv_group_name));

        // the dimmable lamp of R2 (6) would join R1, which has one already
        assertFalse(callback.onMove(list, list.findViewHolderForAdapterPosition(6), list.findViewHolderForAdapterPosition(5)));
        String refused = manager.getString(R.string.isHasTarget);
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(refused.equals(ShadowToast.getTextOfLatestToast())
                || tip != null && tip.getContentView() instanceof TextView
                && refused.equals(((TextView) tip.getContentView()).getText().toString()));
        assertEquals(3, devices(R1).size());
        assertEquals(1, devices(R2).size());
    }

    @Test
    public void backReturnsToTheMainScreenShowingTheChanges() throws Exception {
        openManager();
        // Renames R1 and deletes its 1-2-3-4 device so that the main screen opened on back has
        // both changes to show.
        row(1).findViewById(R.id.iv_modify_group).performClick();
        enterName("起居室");
        row(3).findViewById(R.id.iv_delete_device).performClick();

        // The back arrow finishes ManagerActivity and starts MainActivity, which the test builds
        // from the recorded intent.
        manager.findViewById(R.id.iv_left).performClick();
        assertTrue(manager.isFinishing());
        Intent next = shadowOf(manager).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        ViewPager pager = main.findViewById(R.id.viewpager);
        PagerAdapter tabs = pager.getAdapter();
        // Three tabs: the default room, the renamed R1 and R2.
        assertEquals(3, tabs.getCount());
        assertEquals("起居室", tabs.getPageTitle(1));
        assertEquals("卧室", tabs.getPageTitle(2));
        // Each grid counts its devices plus one add tile: the default room 0+1, R1 1+1 after the
        // delete, R2 2+1.
        int[] tiles = {1, 2, 3};
        for (int i = 0; i < tiles.length; i++) {
            // instantiateItem returns the fragment the adapter holds for each page.
            FragmentRxDevice page = (FragmentRxDevice) tabs.instantiateItem(pager, i);
            RecyclerView grid = page.getView().findViewById(R.id.rv_device);
            // devices plus the add tile
            assertEquals(tiles[i], grid.getAdapter().getItemCount());
        }
    }
}
