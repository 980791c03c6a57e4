// Stand-in for skin-support's SkinCompatUserThemeManager: takes the user's colour overrides; the app keeps its own copy in prefs and recolours its views itself.
package skin.support.content.res;

public class SkinCompatUserThemeManager {

    private static final SkinCompatUserThemeManager instance = new SkinCompatUserThemeManager();

    public static SkinCompatUserThemeManager get() {
        return instance;
    }

    /** Views are not re-skinned, so the colour is not kept. */
    public void addColorState(int colorRes, String colorDefault) {
    }

    /** Nothing on screen is re-coloured. */
    public void apply() {
    }

    public void clearColors() {
    }
}
