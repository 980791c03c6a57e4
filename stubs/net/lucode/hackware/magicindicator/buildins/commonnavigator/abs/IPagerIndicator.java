// Stand-in for MagicIndicator's IPagerIndicator: the mark drawn under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {

    // The title view now selected; its left/right are in the indicator's own coordinates.
    void onTitleSelected(View title);
}
