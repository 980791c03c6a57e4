// Stand-in for MagicIndicator's CommonNavigatorAdapter: gives the strip its titles and indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    // Share of the spare width a title gets when the titles are narrower than the strip.
    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
