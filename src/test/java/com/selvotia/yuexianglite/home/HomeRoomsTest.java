/*
 * Robolectric tests that drive MainActivity through the Home helpers, which seed LitePal rooms and
 * devices, launch the screen and read its tab titles, pager and device grids. Home.reset() runs
 * before and after each test, so seeded rows and screen state do not carry from one test into the
 * next. The tests cover how saved rooms become tabs, how a title tap or a swipe changes page while
 * the bottom bar hides until the move settles, and how a missing room leads to the AllControl
 * room. They also cover how CreateRoomActivity adds a tab, how a ReloadSQLite event rebuilds the
 * tabs, and how the mine tab depends on a stored user.
 */
package com.selvotia.yuexianglite.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.activity.CreateRoomActivity;
import com.selvotia.yuexianglite.activity.LoginActivity;
import com.selvotia.yuexianglite.activity.MainActivity;
import com.selvotia.yuexianglite.bean.Room;
import com.selvotia.yuexianglite.bean.UserData;
import com.selvotia.yuexianglite.enumc.EOnly;
import com.selvotia.yuexianglite.event.ClickBar;
import com.selvotia.yuexianglite.event.ReloadSQLite;
import com.selvotia.yuexianglite.fragment.FragmentMine;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rooms as tabs on the home screen and the bottom bar's tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeRoomsTest {

    @After
    public void tearDown() throws Exception {
        Home.reset();
    }

    @Before
    public void setUp() throws Exception {
        Home.reset();
    }

    @Test
    public void roomsAreTabsAndATitleTapOrSwipeShowsThatRoomsGrid() throws Exception {
        // The third argument is treated as the delete flag: the room seeded with 1 is expected to
        // get no tab, so only R1 and R3 appear, in that order.
        Room r1 = Home.room("R1", "1700000000000", 0);
        Home.room("Gone", "1700000000500", 1);
        Room r3 = Home.room("R3", "1700000001000", 0);
        Home.device(r1, "10-20-30-40", "10025");
        Home.device(r3, "5-6-7-8", "10010");
        MainActivity main = Home.launch();
        View bar = main.findViewById(R.id.ll_bottom_bar);

        assertEquals(2, Home.titles(main).size());
        // Each tab title is the room name padded with three spaces on either side.
        assertEquals("   R1   ", Home.titles(main).get(0).getText().toString());
        assertEquals("   R3   ", Home.titles(main).get(1).getText().toString());
        assertEquals(0, Home.pager(main).getCurrentItem());
        assertEquals("Dimmable Lamp", Home.tileNames(Home.page(main)).get(0));

        // Tapping the second title hides the bottom bar at once; it comes back only after
        // Home.frames has run the page change to its end.
        Home.titles(main).get(1).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        Home.frames(main, 1000);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(1, Home.pager(main).getCurrentItem());
        assertEquals("VVVF Fan Lamp", Home.tileNames(Home.page(main)).get(0));

        // swipe back to the first room
        ViewPager pager = Home.pager(main);
        pager.beginFakeDrag();
        // A drag to the right of 80% of the pager width is far enough that endFakeDrag settles on
        // the previous page, index 0, instead of snapping back to index 1.
        pager.fakeDragBy(pager.getWidth() * 0.8f);
        assertEquals(View.GONE, bar.getVisibility());
        pager.endFakeDrag();
        Home.frames(main, 1000);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Dimmable Lamp", Home.tileNames(Home.page(main)).get(0));
    }

    @Test
    public void withNoRoomLeftTheAllControlRoomIsCreated() {
        // The only room is flagged deleted, so launching finds no usable room and creates one
        // whose tag is EOnly.UnDeletable's type.
        Home.room("Deleted", "1700000000000", 1);
        MainActivity main = Home.launch();

        List<Room> rooms = LitePal.where("isDelete like ?", "0").find(Room.class);
        assertEquals(1, rooms.size());
        assertEquals(EOnly.UnDeletable.getType(), rooms.get(0).getRoomTagCreateTime());
        assertEquals("AllControl", rooms.get(0).getRoomType());
        assertEquals("   " + main.getString(R.string.AllControl) + "   ", Home.titles(main).get(0).getText().toString());
    }

    @Test
    public void plusOpensCreateRoomWhichRefusesAnEmptyNameAndSavesTheChosenTypeAsLastTab() {
        Home.room("R1", "1700000000000", 0);
        MainActivity main = Home.launch();
        // The plus icon only records the CreateRoomActivity intent, so the test builds that
        // activity from it.
        main.findViewById(R.id.iv_add).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateRoomActivity.class.getName(), intent.getComponent().getClassName());
        CreateRoomActivity create = Robolectric.buildActivity(CreateRoomActivity.class, intent).setup().get();
        Home.idle(50);

        // Saving with an empty name shows the input_tips toast and stores nothing, so LitePal
        // still holds R1 alone.
        create.findViewById(R.id.tv_save).performClick();
        assertEquals(create.getString(R.string.input_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(1, LitePal.findAll(Room.class).size());

        RecyclerView chips = create.findViewById(R.id.rv_room);
        // The chip at adapter position 2 fills the name field with "Kitchen", and the same word is
        // saved as the room type.
        chips.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_add).performClick();
        assertEquals("Kitchen", ((EditText) create.findViewById(R.id.et_room_name)).getText().toString());
        create.findViewById(R.id.tv_save).performClick();
        Home.idle(50);

        assertTrue(create.isFinishing());
        Room saved = LitePal.where("roomName like ?", "Kitchen").find(Room.class).get(0);
        assertEquals("Kitchen", saved.getRoomType());
        // The new room becomes the last tab, index 1 after R1, and the pager opens it; the page's
        // "room" argument carries the saved tag.
        assertEquals(2, Home.titles(main).size());
        assertEquals(1, Home.pager(main).getCurrentItem());
        assertEquals(saved.getRoomTagCreateTime(),
                ((Room) Home.page(main).getArguments().getSerializable("room")).getRoomTagCreateTime());
    }

    @Test
    public void reloadRebuildsTheTabsAndOpensTheFirstOrTheLast() {
        Room r1 = Home.room("R1", "1700000000000", 0);
        MainActivity main = Home.launch();
        // Rooms saved after launch stay off the tabs until a ReloadSQLite event arrives; with
        // false the pager opens the last tab, index 2 of 3.
        Home.room("R2", "1700000001000", 0);
        Home.room("R3", "1700000002000", 0);
        EventBus.getDefault().post(new ReloadSQLite(false));
        Home.idle(50);
        assertEquals(3, Home.titles(main).size());
        assertEquals(2, Home.pager(main).getCurrentItem());

        r1.setIsDelete(1);
        r1.save();
        // After R1 is flagged deleted, a reload with true rebuilds two tabs and opens the first,
        // now R2.
        EventBus.getDefault().post(new ReloadSQLite(true));
        Home.idle(50);
        assertEquals(2, Home.titles(main).size());
        assertEquals("   R2   ", Home.titles(main).get(0).getText().toString());
        assertEquals(0, Home.pager(main).getCurrentItem());
        assertEquals("1700000001000",
                ((Room) Home.page(main).getArguments().getSerializable("room")).getRoomTagCreateTime());
    }

    @Test
    public void mineTabNeedsALoginAndClickBarSelectsIt() {
        MainActivity main = Home.launch();
        // With no stored UserData the mine tab starts LoginActivity and home stays selected.
        main.findViewById(R.id.tv_tab_mine).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.findViewById(R.id.tv_tab_home).isSelected());

        // Any saved UserData row is enough for the mine tab to open on the next tap.
        UserData user = new UserData();
        user.setUserId("13800138000");
        user.save();
        main.findViewById(R.id.tv_tab_mine).performClick();
        Home.idle(50);
        assertTrue(main.findViewById(R.id.tv_tab_mine).isSelected());
        assertEquals(1, mines(main));
        main.findViewById(R.id.tv_tab_home).performClick();
        assertEquals(0, mines(main));
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isVisible());

        // A ClickBar event with index 1 selects the mine tab the same way a tap does and hides the
        // first fragment.
        EventBus.getDefault().post(new ClickBar(1));
        Home.idle(50);
        assertTrue(main.findViewById(R.id.tv_tab_mine).isSelected());
        assertEquals(1, mines(main));
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isHidden());
    }

    /**
     * Counts only FragmentMine instances that are visible, so 1 means the mine page is shown and 0
     * means it is hidden or absent.
     */
    private static int mines(MainActivity main) {
        int shown = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            shown += fragment instanceof FragmentMine && fragment.isVisible() ? 1 : 0;
        }
        return shown;
    }
}
