// Stand-in for skin-support's SkinCompatUserThemeManager: keeps the user's colour overrides by resource id.
package skin.support.content.res;

import java.util.HashMap;
import java.util.Map;

public class SkinCompatUserThemeManager {

    private static final SkinCompatUserThemeManager instance = new SkinCompatUserThemeManager();

    /** colour resource id -> "#AARRGGBB" given by the user */
    private final Map<Integer, String> colors = new HashMap<>();

    public static SkinCompatUserThemeManager get() {
        return instance;
    }

    public synchronized void addColorState(int colorRes, String colorDefault) {
        colors.put(colorRes, colorDefault);
    }

    /** The overrides are already kept; nothing on screen is re-coloured. */
    public void apply() {
    }

    public synchronized void clearColors() {
        colors.clear();
    }
}
