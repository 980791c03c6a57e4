/*
 * Holds app-wide constants (document addresses, result codes, storage keys) plus mutable static
 * flags shared across the app, and runs the update check. checkAppVersion configures an
 * UpdateManager whose parser compares the server's version code and name with the installed app.
 * It then records the outcome in isLatestVersion and announces it with an UpdateTip event.
 * isIgnorable lets other code force the next found update to be non-ignorable, and the parser
 * resets that request once it is used.
 */
package com.selvotia.yuexianglite;

import android.content.Context;

import com.selvotia.yuexianglite.event.UpdateTip;
import com.selvotia.yuexianglite.utils.LogPrint;
import com.selvotia.yuexianglite.utils.SystemUtil;

import ezy.boost.update.IUpdateParser;
import ezy.boost.update.UpdateInfo;
import ezy.boost.update.UpdateManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Consts {
    public static final String BaseUrl = "http://api.example:9090/";

    public static final String agreement = "http://app.example/app/ZhiYue_Lite/protection/agreement.html";
    public static final String agreement1 = "http://app.example/app/ZhiYue_Lite/protection/user_yxzk_zh.html";
    public static final String agreement_en = "http://app.example/app/ZhiYue_Lite/protection/agreement_en.html";
    public static final String agreement_en1 = "http://app.example/app/ZhiYue_Lite/protection/user_yxzk_en.html";

    public static final String protocol = "http://app.example/app/ZhiYue_Lite/protection/protection.html";
    public static final String protocol1 = "http://app.example/app/ZhiYue_Lite/protection/privacy_yxzk_zh.html";
    public static final String protocol_en = "http://app.example/app/ZhiYue_Lite/protection/protection_en.html";
    public static final String protocol_en1 = "http://app.example/app/ZhiYue_Lite/protection/privacy_yxzk_en.html";

    public static boolean isReCode = false;

    public static final String CheckAppVersionkUrl = "url存放在build.gradle";

    public static boolean isLatestVersion = true;//当前是否最新版
    public static boolean isIgnorable = true;//下次检查到的更新是否可忽略

    public static final String IS_AGREE = "isAgree";

    public static final int SUCCESS_LIST = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR = -1;
    public static final int WARN = -2;
    public static final int unPsw = -3;
    public static final String userDataKey = "YxAppUserData";
    public static final String tokenKey = "YxAppToken";

    //用户操作数据
    public static final String operationKey = "YxAppOperation";

    public static boolean wasAsked = false;

    /**
     * isManual and notifyId are passed straight to the update library, and WiFi-only is off so the
     * check runs on any network; check() starts the request, and parse below receives the raw
     * response body.
     */
    public static void checkAppVersion(final boolean isManual, int notifyId, final Context context) {
        UpdateManager.create(context)
                .setUrl("http://app.example/app/ZhiYue_Lite/YuexiangUpdateJsonNew.txt")
                .setManual(isManual)
                .setNotifyId(notifyId)
                .setWifiOnly(false)
                .setParser(new IUpdateParser() {
                    @Override
                    public UpdateInfo parse(String response) throws Exception {
                        UpdateInfo updateInfo = new UpdateInfo();
                        JSONObject jsonRsp = new JSONObject(response);
                        String jsonData = null;
                        if (jsonRsp.has("data"))      // 要判断JSONData中是否有此key，没有则返回null。
                        {
                            jsonData = jsonRsp.getString("data");
                        }
                        // Without a "data" key the fresh UpdateInfo keeps the library defaults,
                        // and neither isLatestVersion nor the UpdateTip event is touched.
                        if (jsonData == null) {
                            return updateInfo;
                        }
                        LogPrint.e("CheckAppVersionkUrl:" + jsonData);

                        // The "data" value is itself a JSON string, so it is parsed a second time;
                        // a missing version_code becomes 0, which never exceeds a positive
                        // installed version code.
                        JSONObject jsonObject = new JSONObject(jsonData);
                        int versionCode = jsonObject.optInt("version_code", 0);
                        String versionName = jsonObject.optString("version_name");
                        // Both conditions must hold: with remote code 12 named "1.2" against
                        // installed code 11 named "1.2", no update is reported.
                        if (versionCode > SystemUtil.getVersionCode(context) && !versionName.equals(SystemUtil.getVerName(context))) {
                            // The full response, not just the data object, is handed to the
                            // library's own parser to fill the update details.
                            updateInfo = UpdateInfo.parse(response);
                            isLatestVersion = false;
                            EventBus.getDefault().post(new UpdateTip(false));

                            //本次更新不可忽略
                            if (!isIgnorable) {
                                updateInfo.isIgnorable = false;
                                isIgnorable = true;
                            }
                        } else {
                            // hasUpdate is cleared explicitly so the library shows no update, and
                            // UpdateTip(true) tells listeners the app is current.
                            updateInfo.hasUpdate = false;
                            isLatestVersion = true;
                            EventBus.getDefault().post(new UpdateTip(true));
                        }
                        return updateInfo;
                    }
                })
                .check();
    }

}
