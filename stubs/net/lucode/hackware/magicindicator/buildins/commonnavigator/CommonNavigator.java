// Stand-in for MagicIndicator's CommonNavigator: the adapter's titles in a horizontal scroller, the indicator under the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the adapter's title views in a horizontal scroller over the indicator, rebuilding every
 * view whenever setAdapter is called and keeping the selected index clamped to the new last title
 * (index 5 with three titles becomes 2). Selecting marks one title selected and the rest
 * deselected, points the indicator at that title, then scrolls so its centre sits at scrollPivotX
 * of the strip's width; before layout, that scroll waits for onLayout.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private float scrollPivotX = 0.5f;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private int selectedIndex;
    // Set when the selected title could not be scrolled to before layout.
    private boolean scrollPending;

    public CommonNavigator(Context context) {
        super(context);
    }

    // Where the selected title's centre is placed, as a fraction of the strip's width.
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    private void build() {
        removeAllViews();
        titles.clear();
        indicator = null;
        Context context = getContext();
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        if (adapter != null) {
            // The indicator goes first, under the titles, so it never takes their taps.
            indicator = adapter.getIndicator(context);
            if (indicator instanceof View) {
                content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            for (int i = 0; i < adapter.getCount(); i++) {
                IPagerTitleView title = adapter.getTitleView(context, i);
                titles.add(title);
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, adapter.getTitleWeight(context, i)));
            }
        }
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        select(Math.min(selectedIndex, Math.max(titles.size() - 1, 0)), false);
    }

    public void onPageSelected(int position) {
        select(position, true);
    }

    private void select(int index, boolean smooth) {
        if (index < 0 || index >= titles.size()) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < titles.size(); i++) {
            if (i == index) {
                titles.get(i).onSelected();
            } else {
                titles.get(i).onDeselected();
            }
        }
        if (indicator != null) {
            indicator.onTitleSelected((View) titles.get(index));
        }
        scrollToSelected(smooth);
    }

    private void scrollToSelected(boolean smooth) {
        if (selectedIndex >= titles.size()) {
            return;
        }
        if (scrollView.getWidth() == 0 || titleContainer.isLayoutRequested()) {
            scrollPending = true;
            return;
        }
        scrollPending = false;
        View title = (View) titles.get(selectedIndex);
        int x = (int) (title.getLeft() + title.getWidth() / 2f - scrollView.getWidth() * scrollPivotX);
        if (smooth) {
            scrollView.smoothScrollTo(x, 0);
        } else {
            scrollView.scrollTo(x, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Titles have their places now: bring the selected one into view and redraw the line.
        if (scrollPending || changed) {
            scrollToSelected(false);
        }
        if (indicator instanceof View) {
            ((View) indicator).invalidate();
        }
    }
}
