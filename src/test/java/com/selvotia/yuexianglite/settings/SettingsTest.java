/*
 * Robolectric tests for SettingsActivity and WebViewDetailRuleActivity that check which page each
 * WebView loads, how the update indicator follows Consts.isLatestVersion, and what a manual update
 * check does with a server reply. setUp sets both Consts flags to true and clears
 * MainLooperLeftovers. tearDown restores SystemUtil.isZhRCN to the value this instance captured
 * and clears the proxy properties. checkWith sends HTTP through a local AccountServer by those
 * proxy properties, then polls the dispatcher of UpdateManager's static OkHttp client until no
 * call runs or waits, or 5 seconds pass, idling the main looper meanwhile.
 */
package com.selvotia.yuexianglite.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import accountserver.AccountServer;

import com.selvotia.yuexianglite.Consts;
import com.selvotia.yuexianglite.MainLooperLeftovers;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.activity.MainActivity;
import com.selvotia.yuexianglite.activity.SettingsActivity;
import com.selvotia.yuexianglite.activity.WebViewDetailRuleActivity;
import com.selvotia.yuexianglite.utils.SystemUtil;

import ezy.boost.update.UpdateManager;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Settings, the update check and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Base of the settings page; the file name added to it depends on the locale flag.
     */
    private static final String WEB = "http://app.webhost.example/app/ZhiYue_Lite/";
    /**
     * Base of the agreement pages; the file name depends on which entry was tapped and on the
     * locale flag.
     */
    private static final String DOCS = "http://docs.example/app/ZhiYue_Lite/protection/";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the instance is made, and JUnit makes one instance per test, so each test
     * restores the locale flag it found.
     */
    private final boolean zh = SystemUtil.isZhRCN;

    @Before
    public void setUp() throws Exception {
        // Tests change both flags, so each test starts from both being true.
        Consts.isLatestVersion = true;
        Consts.isIgnorable = true;
        MainLooperLeftovers.clear();
    }

    @After
    public void tearDown() {
        SystemUtil.isZhRCN = zh;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private Activity open(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Activity openSettings() {
        return open(SettingsActivity.class, new Intent(app, SettingsActivity.class));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String loadedUrl(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    /**
     * Latest means the tips icon is INVISIBLE and the text is latestVersion; otherwise the icon is
     * VISIBLE and the text is checkVersion.
     */
    private void assertShowsLatest(Activity settings, boolean latest) {
        assertEquals(latest ? View.INVISIBLE : View.VISIBLE, settings.findViewById(R.id.iv_update_tips).getVisibility());
        assertEquals(app.getString(latest ? R.string.latestVersion : R.string.checkVersion), text(settings, R.id.tv_check_update));
    }

    @Test
    public void settingsEntryShowsTheWebPageAndTheVersionState() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_setting).performClick();
        Activity settings = open(SettingsActivity.class, shadowOf(main).getNextStartedActivity());

        assertEquals(app.getString(R.string.tab_setting_text), text(settings, R.id.tv_title));
        // The English page is expected with isZhRCN as the run found it.
        assertEquals(WEB + "indexNewHtmlEn.html", loadedUrl(settings, R.id.web_setting));
        assertShowsLatest(settings, true);
        settings.findViewById(R.id.iv_left).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(settings.isFinishing());

        // Setting the Chinese flag and clearing isLatestVersion before the next open gives the
        // Chinese page and a visible indicator.
        SystemUtil.isZhRCN = true;
        Consts.isLatestVersion = false;
        settings = openSettings();
        assertEquals(WEB + "indexNewHtml.html", loadedUrl(settings, R.id.web_setting));
        assertShowsLatest(settings, false);
    }

    @Test
    public void agreementAndPrivacyPagesFollowTheIdAndTheLocale() {
        Activity settings = openSettings();
        // The flag is changed after Settings opened, so the chosen page follows its value at tap
        // time.
        SystemUtil.isZhRCN = true;
        settings.findViewById(R.id.tv_protocol).performClick();
        Activity page = open(WebViewDetailRuleActivity.class, shadowOf(settings).getNextStartedActivity());
        // tv_protocol leads to the privacy page titled agreement2; tv_agreement leads to the user
        // page titled agreement1, with the bottom bar hidden.
        assertEquals(DOCS + "privacy_yxzk_zh.html", loadedUrl(page, R.id.wbv));
        assertEquals(app.getString(R.string.agreement2), text(page, R.id.tv_titleText));

        SystemUtil.isZhRCN = false;
        settings.findViewById(R.id.tv_agreement).performClick();
        page = open(WebViewDetailRuleActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals(DOCS + "user_yxzk_en.html", loadedUrl(page, R.id.wbv));
        assertEquals(app.getString(R.string.agreement1), text(page, R.id.tv_titleText));
        assertEquals(View.GONE, page.findViewById(R.id.ll_bottom).getVisibility());
    }

    /** Opens Settings, taps "check update" against a server answering json, and waits for the check to end. */
    private Activity checkWith(String json) throws Exception {
        // The server answers with the given json, and its getPort value becomes the proxy port.
        AccountServer server = new AccountServer(0, json);
        server.start();
        // With the proxy properties set, the update request reaches the local server instead of
        // the network.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            Activity settings = openSettings();
            settings.findViewById(R.id.tv_check_update).performClick();
            Field field = UpdateManager.class.getDeclaredField("client");
            field.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) field.get(null)).dispatcher();
            long end = System.currentTimeMillis() + 5000;
            // The loop ends when no call runs or waits, or at the 5 second deadline; the 20 ms
            // sleep gives the background response time to arrive between idles.
            while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            // One last idle runs the callbacks posted by the final response.
            ShadowLooper.idleMainLooper();
            return settings;
        } finally {
            // The server is stopped even if opening Settings or waiting throws.
            server.stop();
        }
    }

    /**
     * Builds a reply with outer code 1 and the given version code and name, for example update(2,
     * "1.1").
     */
    private static String update(int code, String name) {
        return "{\"code\":1,\"msg\":\"\",\"data\":{\"version_code\":" + code + ",\"version_name\":\"" + name
                + "\",\"update_content\":\"Fixes\"}}";
    }

    @Test
    public void checkingForAnUpdateShowsTheDialogOrSaysLatest() throws Exception {
        // Installed: versionCode 1, versionName "1.0"
        assertShowsLatest(checkWith(update(2, "1.1")), false);
        // Code 2 is above the installed 1 and "1.1" differs from "1.0", so the dialog appears,
        // titled with the version name.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("1.1", shadowOf(dialog).getTitle().toString());
        // A manual check makes this update not ignorable, once
        assertFalse(shadowOf(dialog).isCancelable());
        // After the manual check isIgnorable is still true, isLatestVersion is false, and a new
        // Settings screen shows the indicator.
        assertTrue(Consts.isIgnorable);
        assertFalse(Consts.isLatestVersion);
        assertShowsLatest(openSettings(), false);

        // An answer without data changes nothing
        Activity settings = checkWith("{\"code\":1,\"msg\":\"\"}");
        // A reply with no data leaves the indicator and isLatestVersion as they were.
        assertShowsLatest(settings, false);
        assertFalse(Consts.isLatestVersion);

        // A newer code with the installed name, or an older code, is no update
        settings = checkWith(update(2, "1.0"));
        // Code 2 with the installed name "1.0" counts as latest and sets isLatestVersion.
        assertShowsLatest(settings, true);
        assertTrue(Consts.isLatestVersion);
        // Cleared first so that the next case shows an older code alone marks the version latest
        // again.
        Consts.isLatestVersion = false;
        settings = checkWith(update(1, "1.1"));
        assertShowsLatest(settings, true);
        // No new dialog was built, so the latest one is still the dialog from the first check.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
