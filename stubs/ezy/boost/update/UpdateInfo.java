// Stand-in for ezy.boost.update's UpdateInfo: what the update JSON's "data" object offers.
package ezy.boost.update;

import org.json.JSONObject;

public class UpdateInfo {

    public boolean hasUpdate;
    public boolean isIgnorable;
    public int versionCode;
    public String versionName;
    public String updateContent;

    public UpdateInfo() {
    }

    /**
     * Reads {"data": {"has_update", "is_ignorable", "version_code", "version_name", "update_content"}}.
     * A data object offers an update unless has_update says false; no data object offers none.
     */
    public static UpdateInfo parse(String response) throws Exception {
        UpdateInfo info = new UpdateInfo();
        JSONObject data = new JSONObject(response).optJSONObject("data");
        if (data == null) {
            return info;
        }
        info.hasUpdate = data.optBoolean("has_update", true);
        info.isIgnorable = data.optBoolean("is_ignorable", true);
        info.versionCode = data.optInt("version_code", 0);
        info.versionName = data.optString("version_name", "");
        info.updateContent = data.optString("update_content", "");
        return info;
    }
}
