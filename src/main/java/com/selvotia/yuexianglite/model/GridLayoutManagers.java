/*
 * Provides a GridLayoutManager whose vertical scrolling can be switched off, plus a static helper
 * that sizes a GridView to fit all of its items at once. setScrollEnabled only changes
 * canScrollVertically, so horizontal scrolling is left to the parent class.
 */
package com.selvotia.yuexianglite.model;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.GridLayoutManager;

public class GridLayoutManagers extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public GridLayoutManagers(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManagers(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public GridLayoutManagers(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean enable) {
        this.isScrollEnabled = enable;
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling needs both the flag and a vertical orientation in the parent class.
        return isScrollEnabled && super.canScrollVertically();
    }

    /**
     * 计算GridView高度宽度
     *
     * @param numColumns:列数
     * @param gridView:gridview
     */
    public static void calGridViewSumWH(int numColumns, GridView gridView) {
        int childWidth = 0; // 子项宽度
        int clientSumHeight = 0;
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        // Without an adapter the GridView is left unchanged. With an empty adapter, height and
        // width both become 0. numColumns must be positive whenever there are items, because the
        // modulo below would divide by zero.
        if (listAdapter == null) {
            return;
        }
        int totalCount = listAdapter.getCount(); // 子元素个数
        for (int i = 0; i < totalCount; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            // Each item view is built fresh and measured with an unspecified size, so its natural
            // size is used rather than the grid's constraints.
            listItem.measure(0, 0); // 计算子项View的宽高
            childWidth = listItem.getMeasuredWidth();
            // Height grows once per completed row, using the last item of that row plus vertical
            // spacing, and once more, without spacing, for a partial last row. For example, 5
            // items of height 50 in 2 columns with spacing 10 give 60 + 60 + 50 = 170.
            if ((i + 1) % numColumns == 0) {
                clientSumHeight += (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? listItem.getMeasuredHeight()
                        + gridView.getVerticalSpacing() : listItem.getMeasuredHeight();
            }
            // 不足一行
            if (i + 1 == totalCount && (i + 1) % numColumns != 0) {
                clientSumHeight += listItem.getMeasuredHeight();
            }
        }
        // API 16以下版本高度误差
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            clientSumHeight += 20;
        }
        // With fewer items than columns, the grid is narrowed to the item count, which matches the
        // width computed below.
        if (listAdapter.getCount() < numColumns) {
            gridView.setNumColumns(listAdapter.getCount());
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = clientSumHeight; // 重设GridView高度
        // Width is the last child's width times the columns in use. For example, 5 items of width
        // 80 in 2 columns give 160.
        params.width = childWidth * Math.min(numColumns, listAdapter.getCount()); // 重设GridView宽度
        gridView.setLayoutParams(params);
    }
}
