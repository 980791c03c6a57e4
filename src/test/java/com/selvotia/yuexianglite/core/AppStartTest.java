/*
 * Checks, under Robolectric, what the application's start leaves behind: the three theme colour
 * strings in YxApp, the three gradients built from them, and a working LitePal database. The first
 * test expects the resource colours on a fresh start. The second writes two colour strings into
 * the default shared preferences and runs onCreate again. It then expects each stored value to
 * replace only its own resource colour.
 */
package com.selvotia.yuexianglite.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.SizeUtils;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.YxApp;
import com.selvotia.yuexianglite.bean.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** YxApp.onCreate opens the database and builds the theme colours and gradients. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void freshStartUsesResourceColoursAndOpensTheDatabase() {
        Context c = RuntimeEnvironment.getApplication();
        // The three resource colours are read once and serve as the expected values for both the
        // colour strings and the gradient stops.
        int t = c.getColor(R.color.bg_t), b = c.getColor(R.color.bg_b), ctrl1 = c.getColor(R.color.bg_ctrl1);
        assertEquals(t, Color.parseColor(YxApp.bg_t));
        assertEquals(b, Color.parseColor(YxApp.bg_b));
        assertEquals(ctrl1, Color.parseColor(YxApp.bg_ctrl1));
        assertArrayEquals(new int[]{t, b}, YxApp.homeGradient.getColors());
        assertArrayEquals(new int[]{ctrl1, c.getColor(R.color.bg_ctrl2), c.getColor(R.color.bg_ctrl3)},
                YxApp.controlGradient.getColors());
        // The selection button gradient puts bg_ctrl1 between two fixed colours, so only its
        // middle stop follows the theme.
        assertArrayEquals(new int[]{0xFFEFEFCF, ctrl1, 0xFF333333}, YxApp.selButtonGradient.getColors());
        assertEquals(SizeUtils.dp2px(15f), YxApp.selButtonGradient.getCornerRadius(), 0.01f);

        // Saving a Room and finding it again by its tag shows that the database was opened during
        // start.
        Room room = new Room("客厅");
        room.setRoomTagCreateTime("1700000000000");
        room.save();
        assertEquals("客厅", LitePal.where("roomTagCreateTime like ?", "1700000000000")
                .find(Room.class).get(0).getRoomName());
    }

    @Test
    public void storedColoursWinOverResourcesEachOnItsOwn() {
        YxApp app = (YxApp) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("bg_t", "#ff336699").putString("bg_ctrl1", "#ff112233").commit();
        // The app was already created before the test ran, so onCreate is called again to pick up
        // the values just committed; commit writes synchronously, so they are in place before this
        // call.
        app.onCreate();
        assertEquals("#ff336699", YxApp.bg_t);
        assertEquals("#ff112233", YxApp.bg_ctrl1);
        // bg_b was not stored: it keeps the resource colour
        assertArrayEquals(new int[]{0xFF336699, app.getColor(R.color.bg_b)}, YxApp.homeGradient.getColors());
        // The stored bg_ctrl1 leads the control gradient and sits in the middle of the selection
        // button gradient, the same slots the resource colour filled on a fresh start.
        assertEquals(0xFF112233, YxApp.controlGradient.getColors()[0]);
        assertEquals(0xFF112233, YxApp.selButtonGradient.getColors()[1]);
    }
}
