/*
 * Starts the manifest's launcher activity under Robolectric as on a first run and waits for the
 * home screen's bottom bar to appear. It then checks the stored rooms, the home pager and the
 * device grid, and writes the drawn window to a PNG file. Looper leftovers are cleared first so
 * earlier tests cannot block clicks or EventBus delivery here.
 */
package com.selvotia.yuexianglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selvotia.yuexianglite.bean.Room;
import com.selvotia.yuexianglite.enumc.EOnly;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The start: the manifest's launcher activity on a fresh install; saves target/screen-main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreenTest {

    @Test
    public void freshInstallShowsTheDefaultRoomWithOnlyTheAddTile() throws Exception {
        MainLooperLeftovers.clear();
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The launcher is resolved from the package's launch intent rather than named in code, so
        // the test follows whichever activity the manifest marks.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // A first start loads the classes, so that the measured start lays out its pages well
        // within the 500 ms after which FragmentHome shows the bottom bar again
        Robolectric.buildActivity(launcher, launch).setup().destroy();
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // FragmentHome shows the bottom bar again 500 ms after it set up its pages, from a thread
        View bar = activity.findViewById(R.id.ll_bottom_bar);
        // Polls up to 250 times at 20 ms, about 5 s. Each round runs the main looper so the post
        // from the background thread is handled.
        for (int i = 0; i < 250 && bar.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // Only rooms whose isDelete matches "0" are counted. Exactly one must remain, tagged with
        // the UnDeletable type.
        List<Room> rooms = LitePal.where("isDelete like ?", "0").find(Room.class);
        assertEquals(1, rooms.size());
        assertEquals(EOnly.UnDeletable.getType(), rooms.get(0).getRoomTagCreateTime());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // One pager page and one grid item: the default room holding only the add tile.
        assertEquals(1, pager.getAdapter().getCount());
        RecyclerView grid = activity.findViewById(R.id.rv_device);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, bar.getVisibility());

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view, so it matches the screen set by
        // the Config qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The build.dir system property picks the folder, falling back to "target" relative to the
        // working directory.
        File png = new File(System.getProperty("build.dir", "target"), "screen-main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows that compress actually wrote image data.
        assertTrue(png.length() > 0);
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }
}
