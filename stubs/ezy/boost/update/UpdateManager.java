// Stand-in for ezy.boost.update's UpdateManager: fetches the update JSON and shows the offered version; downloads nothing.
package ezy.boost.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateManager {

    private static final OkHttpClient client = new OkHttpClient();
    /** The context and elapsedRealtime of the last check that started. */
    private static WeakReference<Context> lastContext = new WeakReference<>(null);
    private static long lastCheck;

    private final Context context;
    private String url;
    private IUpdateParser parser;

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    public UpdateManager setUrl(String url) {
        this.url = url;
        return this;
    }

    /** Kept only: every check shows its dialog the same way. */
    public UpdateManager setManual(boolean manual) {
        return this;
    }

    /** Kept only: nothing is downloaded, so there is no notification. */
    public UpdateManager setNotifyId(int notifyId) {
        return this;
    }

    /** Kept only: nothing is downloaded. */
    public UpdateManager setWifiOnly(boolean wifiOnly) {
        return this;
    }

    public UpdateManager setParser(IUpdateParser parser) {
        this.parser = parser;
        return this;
    }

    /**
     * GETs the URL off the main thread and parses it there; a second check from the same context
     * within 3 s is ignored; errors end it.
     */
    public void check() {
        synchronized (UpdateManager.class) {
            long now = SystemClock.elapsedRealtime();
            if (lastContext.get() == context && now - lastCheck < 3000) {
                return;
            }
            lastContext = new WeakReference<>(context);
            lastCheck = now;
        }
        Request request = new Request.Builder().url(url).header("Accept", "application/json").build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        return;
                    }
                    final UpdateInfo info = parser.parse(body.string());
                    if (info != null && info.hasUpdate) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                show(info);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Unreadable or unparsable answer: no dialog.
                }
            }
        });
    }

    private void show(UpdateInfo info) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(info.versionName)
                    .setMessage(info.updateContent)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(info.isIgnorable)
                    .show();
        } catch (RuntimeException e) {
            // The screen went away (or the context cannot hold a window): no dialog.
        }
    }
}
