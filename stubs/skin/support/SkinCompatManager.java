// Stand-in for skin-support's SkinCompatManager: takes the inflaters and settings; re-skinning views is not rebuilt.
package skin.support;

import android.app.Application;

import skin.support.app.SkinLayoutInflater;

public class SkinCompatManager {

    private static SkinCompatManager instance;

    /** Starts a fresh manager for the application (each app start). */
    public static synchronized SkinCompatManager withoutActivity(Application application) {
        instance = new SkinCompatManager();
        return instance;
    }

    public static synchronized SkinCompatManager getInstance() {
        return instance;
    }

    /** Views are not re-skinned, so the inflater is not kept. */
    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        return this;
    }

    /** Only the default skin exists, so there is nothing to load. */
    public void loadSkin() {
    }

    /** No views are registered for re-skinning, so no one is told. */
    public void notifyUpdateSkin() {
    }
}
