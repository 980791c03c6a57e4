/*
 * Drives SkinActivity under Robolectric and checks three things: the swatch, label and gradient
 * backgrounds it paints, what it writes to the default SharedPreferences, and YxApp's static
 * colour fields and gradients. Every test first calls MainLooperLeftovers.clear. Screens are built
 * with Robolectric controllers, and the main looper is idled after each click so that posted work
 * runs before the asserts. Colours are picked by a synthetic touch at the picker's left edge.
 * Expected defaults are read from the colour resources.
 */
package com.selvotia.yuexianglite.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.selvotia.yuexianglite.MainLooperLeftovers;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.YxApp;
import com.selvotia.yuexianglite.activity.ControlActivity;
import com.selvotia.yuexianglite.activity.MainActivity;
import com.selvotia.yuexianglite.activity.SkinActivity;
import com.selvotia.yuexianglite.bean.BleDevice;



import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The skin screen previews, resets, saves and discards the three theme colours. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    // A touch at the picker's left end picks hue 0; SkinActivity stores it as "#ff" + RRGGBB.
    private static final String RED = "#ffFF0000";
    /**
     * The ARGB int form of RED, compared with ColorDrawable.getColor and with gradient colour
     * arrays.
     */
    private static final int RED_INT = 0xFFFF0000;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearMainLooperLeftovers() throws Exception {
        MainLooperLeftovers.clear();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper, so its effects are visible to the
        // next assert.
        ShadowLooper.idleMainLooper();
    }

    private Activity openSkin() {
        // setup takes the screen through create, start and resume; idling afterwards runs any work
        // posted during startup.
        Activity skin = Robolectric.buildActivity(SkinActivity.class, new Intent(app, SkinActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return skin;
    }

    private static void touchPickerLeftEnd(Activity skin) {
        View picker = skin.findViewById(R.id.mColorfulColorPicker);
        // Makes sure the picker has been laid out before the touch at x = 0 is sent.
        assertTrue(picker.getWidth() > 0);
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 0f, picker.getHeight() / 2f, 0);
        // Only an ACTION_DOWN is sent, and it must be consumed. The tests read the picked colour
        // right after, with no looper run, so the pick takes effect on the down itself.
        assertTrue(picker.dispatchTouchEvent(down));
    }

    private static int color(Activity a, int id) {
        // Fails with ClassCastException if the view's background is not a plain ColorDrawable.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    private static int[] gradient(Activity a, int id) {
        return ((GradientDrawable) a.findViewById(id).getBackground()).getColors();
    }

    private int res(int colorId) {
        return app.getResources().getColor(colorId);
    }

    private String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(app).getString(key, null);
    }

    @Test
    public void skinEntryPreviewsAPickedColourAndResetShowsTheDefaults() {
        // Built without an intent; only the skin tab is used.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_tab_skin);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SkinActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch the started screen, so the test builds SkinActivity from the
        // captured intent.
        assertTrue(main.isFinishing());
        Activity skin = Robolectric.buildActivity(SkinActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        click(skin, R.id.ll_main_color2);
        assertEquals(res(R.color.sel_yes), color(skin, R.id.tv_main_text2));
        touchPickerLeftEnd(skin);
        assertEquals(RED_INT, color(skin, R.id.ll_main_color2));
        // Only the selected second swatch changes. ll_bg holds [swatch 1, swatch 2] and tv_moren
        // holds all three swatches.
        assertEquals(res(R.color.bg_t), color(skin, R.id.ll_main_color1));
        assertArrayEquals(new int[]{res(R.color.bg_t), RED_INT}, gradient(skin, R.id.ll_bg));
        assertArrayEquals(new int[]{res(R.color.bg_t), RED_INT, res(R.color.bg_ctrl1)}, gradient(skin, R.id.tv_moren));

        click(skin, R.id.tv_moren);
        assertEquals(res(R.color.bg_b), color(skin, R.id.ll_main_color2));
        assertEquals(res(R.color.sel_no), color(skin, R.id.tv_main_text2));
        assertArrayEquals(new int[]{res(R.color.bg_t), res(R.color.bg_b)}, gradient(skin, R.id.ll_bg));
        // Reset only repaints; no "bg_b" preference exists afterwards.
        assertEquals(null, pref("bg_b"));
    }

    @Test
    public void saveStoresTheColoursAndTheHomeAndControlScreensUseThem() {
        Activity skin = openSkin();
        click(skin, R.id.ll_main_color1);
        touchPickerLeftEnd(skin);
        click(skin, R.id.ll_main_color3);
        touchPickerLeftEnd(skin);
        click(skin, R.id.tv_right);

        // toHexString of an opaque colour gives eight lowercase digits, e.g. 0xFF112233 becomes
        // "ff112233", so the expected value is "#ff112233".
        String defaultB = "#" + Integer.toHexString(res(R.color.bg_b));
        assertEquals(RED, pref("bg_t"));
        // Saving writes the untouched middle colour too, with its default value.
        assertEquals(defaultB, pref("bg_b"));
        assertEquals(RED, pref("bg_ctrl1"));
        assertEquals(RED, YxApp.bg_t);
        assertEquals(RED, YxApp.bg_ctrl1);
        // homeGradient is [bg_t, bg_b]. controlGradient is [bg_ctrl1, bg_ctrl2, bg_ctrl3], and
        // only its first colour was picked.
        assertArrayEquals(new int[]{RED_INT, res(R.color.bg_b)}, YxApp.homeGradient.getColors());
        assertArrayEquals(new int[]{RED_INT, res(R.color.bg_ctrl2), res(R.color.bg_ctrl3)},
                YxApp.controlGradient.getColors());
        assertTrue(skin.isFinishing());
        Intent started = shadowOf(skin).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // The reopened home screen's room strip and a control screen take the new colours
        Activity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertEquals(RED_INT, color(main, R.id.indicator));
        BleDevice device = new BleDevice();
        device.saveData("10-20-30-40", "10025", device);
        Activity control = Robolectric.buildActivity(ControlActivity.class,
                new Intent(app, ControlActivity.class).putExtra("Device", device)).setup().get();
        // assertSame shows the control screen uses YxApp's shared drawable instances.
        assertSame(YxApp.homeGradient, control.findViewById(R.id.rl_bottom).getBackground());
        assertSame(YxApp.controlGradient, control.findViewById(R.id.layout).getBackground());
    }

    @Test
    public void leavingWithoutSavingKeepsTheSavedColours() {
        // commit writes synchronously, so the value is stored before SkinActivity reads it on
        // creation.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("bg_t", "#ff336699").commit();
        // These are snapshots, used to prove that leaving without saving leaves YxApp's colour and
        // gradient as they were.
        String appBgT = YxApp.bg_t;
        GradientDrawable appHome = YxApp.homeGradient;
        Activity skin = openSkin();
        // The first swatch starts from the saved preference, not the resource default.
        assertEquals(0xFF336699, color(skin, R.id.ll_main_color1));

        // After a reset nothing is selected, so a picked colour goes to the first swatch
        click(skin, R.id.tv_moren);
        assertEquals(res(R.color.bg_t), color(skin, R.id.ll_main_color1));
        touchPickerLeftEnd(skin);
        // The pick also marks the first swatch's label as selected.
        assertEquals(res(R.color.sel_yes), color(skin, R.id.tv_main_text1));
        assertEquals(RED_INT, color(skin, R.id.ll_main_color1));
        // Leaving through iv_left finishes the screen and starts MainActivity without storing the
        // pick.
        click(skin, R.id.iv_left);

        assertTrue(skin.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(skin).getNextStartedActivity().getComponent().getClassName());
        assertEquals("#ff336699", pref("bg_t"));
        assertEquals(appBgT, YxApp.bg_t);
        assertSame(appHome, YxApp.homeGradient);

        // The back key leaves the same way
        Activity again = openSkin();
        assertEquals(0xFF336699, color(again, R.id.ll_main_color1));
        click(again, R.id.ll_main_color1);
        touchPickerLeftEnd(again);
        // The back key is delivered by calling onKeyDown directly with a down event.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The preference still holds the value written before the screen opened.
        assertEquals("#ff336699", pref("bg_t"));
    }
}
