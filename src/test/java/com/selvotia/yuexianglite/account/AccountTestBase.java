package com.selvotia.yuexianglite.account;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvotia.yuexianglite.MainLooperLeftovers;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.activity.MainActivity;
import com.selvotia.yuexianglite.bean.DataHeader;
import com.selvotia.yuexianglite.captcha.SwipeCaptchaView;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import accountserver.AccountServer;

/** Runs the account server stand-in on a free port and routes the app's HTTP to it. */
public abstract class AccountTestBase {
    static final String PHONE = "13800138000";

    AccountServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        MainLooperLeftovers.clear();
        server = new AccountServer(0, "{}");
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        // Destroyed screens leave EventBus, so the next test does not get them.
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        controllers.add(c);
        return c.setup().get();
    }

    MainActivity startMain() {
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Runs the main looper until cond holds (OkHttp answers arrive there), at most 5 s. */
    static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The text of the last ToastUtil.showView tip (a popup under its anchor). */
    static String tip() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.getContentView() instanceof TextView
                ? ((TextView) p.getContentView()).getText().toString() : null;
    }

    static void waitForTip(int id) throws InterruptedException {
        waitFor("tip " + text(id), () -> text(id).equals(tip()));
    }

    /** A form post straight to the server, as the app would send it; answers the parsed reply. */
    DataHeader post(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new Gson().fromJson(s.useDelimiter("\\A").next(), DataHeader.class);
        }
    }

    /** The last shown dialog that holds view id (the loading HUD is a dialog too), or null. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Drags the captcha slider of the shown puzzle onto its gap and lets go. */
    static void slideCaptchaIntoGap() throws Exception {
        Dialog dialog = dialogWith(R.id.swipeCaptchaView);
        SwipeCaptchaView captcha = dialog.findViewById(R.id.swipeCaptchaView);
        SeekBar bar = dialog.findViewById(R.id.dragBar);
        Field gap = SwipeCaptchaView.class.getDeclaredField("gapX");
        gap.setAccessible(true);
        // The picture comes from Glide; the gap is cut once it is laid out.
        waitFor("captcha gap", () -> {
            try {
                return gap.getInt(captcha) >= 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(gap.getInt(captcha));
        l.onStopTrackingTouch(bar);
    }

    /** Types into the SMS code boxes of the shown code dialog. */
    static void typeCode(String code) {
        ViewGroup boxes = dialogWith(R.id.edit_security_code).findViewById(R.id.edit_security_code);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            View child = boxes.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setText(code);
            }
        }
    }
}
