/*
 * Builds the home screen as one ViewPager tab per room that is not deleted, loaded from LitePal,
 * with a MagicIndicator bound as the tab strip. initData runs the rebuild: it clears old views and
 * listeners, queries the rooms, builds titles at the same indices, then calls initMagicIndicator
 * and setupViewPager. Each page is a FragmentRxDevice that receives its Room in its arguments. A
 * ReloadSQLite event reruns the whole build and sets whether the first or last tab is selected.
 * Page scrolling posts ShowBottomBar events to hide or show the bottom bar.
 */
package com.selvotia.yuexianglite.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.YxApp;
import com.selvotia.yuexianglite.activity.CreateRoomActivity;
import com.selvotia.yuexianglite.adapter.BaseFragmentAdapter;
import com.selvotia.yuexianglite.bean.Room;
import com.selvotia.yuexianglite.enumc.EOnly;
import com.selvotia.yuexianglite.event.ReloadSQLite;
import com.selvotia.yuexianglite.event.ShowBottomBar;
import com.selvotia.yuexianglite.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class FragmentHome extends Fragment {

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private Unbinder unbinder;

    /**
     * mTitles and rooms must have the same size and order, because setupViewPager reads
     * rooms.get(i) for each title index.
     */
    private List<String> mTitles = new ArrayList<>();

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private BaseFragmentAdapter adapter;

    @BindView(R.id.indicator)
    MagicIndicator indicator;

    @BindView(R.id.iv_add)
    ImageView ivAdd;

    private List<Room> rooms = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing null as the parent means the root layout params in the layout file are not
        // applied to this view.
        View view = inflater.inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, view);
        // This registration is paired with the unregister in onDestroyView. If the view were
        // rebuilt without unregistering, the second register call would fail with EventBus's
        // already-registered error.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        return view;
    }

    private void initViews() {
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(getActivity(), CreateRoomActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Starts as true, so the first build selects tab 0. It is only changed by a ReloadSQLite
     * event.
     */
    private boolean toStartOrEnd = true;

    /**
     * Delivered on the main thread, which is required because initData rebuilds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadSQLite reloadSQLite) {
        toStartOrEnd = reloadSQLite.isToStartOrEnd();
        initData();
    }

    private void initData() {
        mTitles.clear();
        rooms.clear();
        rooms = new ArrayList<>();
        // Drop the old tab views and the pager's old listeners before rebuilding from the fresh
        // room list.
        indicator.removeAllViews();
        // Without this call, every rebuild would stack one more page listener, and each scroll
        // would post repeated ShowBottomBar events.
        mViewPager.clearOnPageChangeListeners();
        // Keeps only rows whose isDelete matches "0", so soft-deleted rooms get no tab.
        rooms = LitePal.where("isDelete like ?", "0").find(Room.class);

        // An empty result would leave no tabs and make the width calculation in getTitleView
        // divide by zero. A default all-control room is created instead, so there is always at
        // least one room.
        if (rooms.size() == 0) {
            Room room = new Room();
            room.setIsDelete(0);
            // Stores the current time in epoch milliseconds as a string.
            room.setRoomModifyTime(new Date().getTime() + "");
            room.setRoomName(getString(R.string.AllControl));
            room.setRoomType("AllControl");
            // Marks the room with EOnly.UnDeletable's string so it can be told apart from rooms
            // that users create.
            room.setRoomTagCreateTime(EOnly.UnDeletable.getType());
            // Saving the room means the next reload finds it in the query and does not create it
            // again.
            room.save();
            rooms.add(room);
        }
        for (int i = 0; i < rooms.size(); i++) {
            mTitles.add(rooms.get(i).getRoomName());
        }
        initMagicIndicator();
        setupViewPager();
    }

    private void setupViewPager() {
        mFragments.clear();
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTitles.size(); i++) {
            Bundle bundle = new Bundle();

            // The Room is passed as a Serializable argument, so each page gets its room through
            // its arguments and does not need to query LitePal again.
            bundle.putSerializable("room",rooms.get(i));
            FragmentRxDevice fragmentRxDevice = new FragmentRxDevice();
            fragmentRxDevice.setArguments(bundle);
            mFragments.add(fragmentRxDevice);
        }
        // The adapter is replaced on every rebuild, so the pager always shows the fragment list
        // that was just built.
        adapter = new BaseFragmentAdapter(getFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // While a page is moving, the listener asks subscribers to hide the bottom bar.
                EventBus.getDefault().post(new ShowBottomBar(false));
            }

            @Override
            public void onPageSelected(int i) {
                EventBus.getDefault().post(new ShowBottomBar(false));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // This fires on every scroll state change, including the start of a drag. Each of
                // those posts true.
                EventBus.getDefault().post(new ShowBottomBar(true));
            }
        });

        // After a 500 ms wait, a background thread posts true so the bar reappears after a
        // rebuild. The post is made off the main thread, so where it is delivered depends on each
        // subscriber's thread mode.
        new Thread(()->{
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new ShowBottomBar(true));
        }).start();
        // Selects the first tab for true and the last tab for false. For example, with 4 rooms,
        // false selects index 3.
        if (toStartOrEnd)
            mViewPager.setCurrentItem(0);
        else
            mViewPager.setCurrentItem(mFragments.size() - 1);
    }

    private void initMagicIndicator() {
        // Setting the limit to the tab count keeps every room page alive instead of recreating
        // pages as the user swipes.
        mViewPager.setOffscreenPageLimit(mTitles.size());
        // YxApp.bg_t must be a color string that Color.parseColor accepts, or the call throws
        // IllegalArgumentException.
        indicator.setBackgroundColor(Color.parseColor(YxApp.bg_t));
        CommonNavigator navigator = new CommonNavigator(getActivity());
        // A pivot of 0.35 scrolls the strip so that the selected tab sits about one third from the
        // left edge.
        navigator.setScrollPivotX(0.35f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard returns a count of 0 rather than throwing.
                return mTitles == null ? 0 : mTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // Three spaces on each side of the name pad the text horizontally, since the
                // view's own padding is set to 0.
                simplePagerTitleView.setText("   " + mTitles.get(index) + "   ");
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setPadding(0, 0, 0, 0);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_wText));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.select_tag));

                // Each tab takes an equal share of the screen width, with a floor of 80 dip, and
                // tabs that overflow the screen can be scrolled. For example, 360 dip across 3
                // rooms gives 120 dip each and fills the screen. Across 6 rooms the share is 60
                // dip, so each tab gets 80 dip instead.
                if(DisplayUtils.getScreenWidthInDip(context)/mTitles.size()<80)
                simplePagerTitleView.setMinWidth(UIUtil.dip2px(context, 80));
                else
                simplePagerTitleView.setMinWidth(UIUtil.dip2px(context, DisplayUtils.getScreenWidthInDip(context)/mTitles.size()));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title switches the pager to that room's page, and
                        // ViewPagerHelper then moves the indicator to match.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line height is the dp_2 dimension, because the subtracted term is dip2px of
                // 0.
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.dp_2) - UIUtil.dip2px(context, 0) * 2);
                indicator.setMinimumWidth(UIUtil.dip2px(context, 80));
                indicator.setColors(getResources().getColor(R.color.select_tag));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Equal weights give every title the same share of the space.
                return 1.0f;
            }
        });
        indicator.setNavigator(navigator);
        // Forwards the pager's scroll and selection changes to the indicator so the line follows
        // the swipe.
        ViewPagerHelper.bind(indicator, mViewPager);
    }
}
