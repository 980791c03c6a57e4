// Stand-in for MagicIndicator's ViewPagerHelper: keeps the strip on the pager's current page.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        if (magicIndicator.boundPager != null) {
            magicIndicator.boundPager.removeOnPageChangeListener(magicIndicator.pageListener);
            magicIndicator.boundPager.removeOnAdapterChangeListener(magicIndicator.adapterListener);
        }
        magicIndicator.boundPager = viewPager;
        magicIndicator.pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        };
        // A new adapter puts the pager back on a page without a page-selected call.
        magicIndicator.adapterListener = (pager, oldAdapter, newAdapter) ->
                magicIndicator.onPageSelected(pager.getCurrentItem());
        viewPager.addOnPageChangeListener(magicIndicator.pageListener);
        viewPager.addOnAdapterChangeListener(magicIndicator.adapterListener);
    }
}
