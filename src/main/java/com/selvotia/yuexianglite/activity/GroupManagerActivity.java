/*
 * Shows every room whose isDelete is "0", each paired with its own not-deleted devices, and lets
 * the user rename or soft-delete rooms and devices. ModifyBleDevice and ModifyRoom events arrive
 * on the main thread through EventBus. Each event fills either the shared edit view or the shared
 * tip view, shows it in a new full-screen PopupWindow, and rebinds the sure button to a save for
 * that event. Any dismissal of the popup runs setData, which reloads the list from LitePal, so
 * saves show up as soon as the popup closes. Deletes only set isDelete to 1; no rows are removed.
 */
package com.selvotia.yuexianglite.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.GroupBean;
import com.selvotia.yuexianglite.bean.Room;
import com.selvotia.yuexianglite.event.ModifyBleDevice;
import com.selvotia.yuexianglite.event.ModifyRoom;
import com.selvotia.yuexianglite.itemBinder.GroupItemProvider;
import com.selvotia.yuexianglite.utils.DisplayUtils;
import com.selvotia.yuexianglite.utils.LogPrint;
import com.selvotia.yuexianglite.utils.ManageUtil;
import com.selvotia.yuexianglite.utils.SystemUtil;
import com.selvotia.yuexianglite.utils.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * 更改分组名称
 */
public class GroupManagerActivity extends AppCompatActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rv_group)
    RecyclerView recyclerView;

    private MultiTypeAdapter adapter;
    private Items items;

    /**
     * Rebuilt from the database on every setData call, then copied into items.
     */
    private List<GroupBean> groupBeanList = new ArrayList<>();

    /**
     * Replaced by a new window each time showEditOrTipWindow runs; the cancel and sure listeners
     * always dismiss whichever window is current.
     */
    private PopupWindow mAddGroupPopupWindow;
    /**
     * The tip view and the edit view below are each inflated once in onCreate and reused by every
     * popup.
     */
    private View mTipView;
    private TipViewHolder mTipViewHolder;

    private EditViewHolder mEditViewHolder;

    private View mEditView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        DisplayUtils.setStatusBarColor(this, R.color.MainBarColor);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ManageUtil.addActivity(this);
        initViews();
        initEditDialogViews();
        initDeleteDialogViews();
        // Must run before setData, which fills items and notifies adapter; both stay null until
        // this call.
        registerRecycleView();
        setData();
    }

    private void initDeleteDialogViews() {
        mTipView = LayoutInflater.from(this).inflate(R.layout.layout_popoupwindow_tips, null);
        mTipViewHolder = new TipViewHolder(mTipView);
        mTipViewHolder.tvTipCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddGroupPopupWindow.dismiss();
            }
        });
    }

    private void initEditDialogViews() {
        mEditView = LayoutInflater.from(this).inflate(R.layout.layout_popoupwindow_add_group,null);
        mEditViewHolder = new EditViewHolder(mEditView);
        mEditViewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddGroupPopupWindow.dismiss();
            }
        });
    }

    private void setData(){
        groupBeanList.clear();
        // The soft-delete flag is matched as the text "0"; deleted rows carry 1.
        List<Room> rooms = LitePal.where("isDelete like ?", "0")
                .find(Room.class);
        for (int i = 0; i < rooms.size(); i++) {
            Room room = rooms.get(i);
            // One extra query per room, so 3 rooms cost 4 queries in all. Devices are linked to
            // their room by roomTagCreateTime.
            List<BleDevice> bleDeviceList = LitePal.where("isDelete like ? and roomTagCreateTime like ?", "0", room.getRoomTagCreateTime())
                    .find(BleDevice.class);
            groupBeanList.add(new GroupBean(room, bleDeviceList));
        }
        // items is the list the adapter reads, so it is cleared and refilled before notifying;
        // otherwise stale rows would stay.
        items.clear();
        items.addAll(groupBeanList);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModifyBleDevice modifyBleDevice){
        LogPrint.e("modifyBleDevice:" + modifyBleDevice.toString());
        // Device delete runs at once with no confirmation, then reloads the list directly, since
        // no popup is dismissed here.
        if(modifyBleDevice.getIsDelete() == 1){
            ContentValues contentValues = new ContentValues();
            contentValues.put("isDelete",1);
            // A device row is matched only when room tag, tids and ids all match the event.
            LitePal.updateAll(BleDevice.class,contentValues,"roomTagCreateTime like ? and device_tids like ? and device_ids like ?",
                    modifyBleDevice.getRoomTagCreateTime(),modifyBleDevice.getDevice_tids(),modifyBleDevice.getDevice_ids());
            setData();
        }else {
            mEditViewHolder.tvDialogTitle.setText(R.string.rename_device);
            String orgDeviceName;
            // Chinese locale edits device_name and any other locale edits device_en_description;
            // the save below uses the same rule, so the field shown is the field written.
            if (SystemUtil.isZhRCN) {
                orgDeviceName = modifyBleDevice.getDevice_name();
            } else {
                orgDeviceName = modifyBleDevice.getDevice_en_description();
            }
            mEditViewHolder.etName.setText(orgDeviceName);
            // Puts the cursor after the last character of the prefilled name.
            mEditViewHolder.etName.setSelection(orgDeviceName.length());
            showEditOrTipWindow(true);
            // The listener is replaced on every event, so the sure button always saves for the
            // latest event, not for an earlier one.
            mEditViewHolder.tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String deviceName = mEditViewHolder.etName.getText().toString().trim();
                    // A blank or all-space name shows a toast and leaves the popup open.
                    if(deviceName.isEmpty()){
                        ToastUtil.show(getApplicationContext(),getString(R.string.input_tips));
                        return;
                    }
                    ContentValues contentValues = new ContentValues();

                    if(SystemUtil.isZhRCN){
                        contentValues.put("device_name",deviceName);
                    }else {
                        contentValues.put("device_en_description",deviceName);
                    }

                    LitePal.updateAll(BleDevice.class,contentValues,"roomTagCreateTime like ? and device_tids like ? and device_ids like ?",
                            modifyBleDevice.getRoomTagCreateTime(),modifyBleDevice.getDevice_tids(),modifyBleDevice.getDevice_ids());
                    // Dismissing fires the popup's dismiss listener, which runs setData and shows
                    // the new name.
                    mAddGroupPopupWindow.dismiss();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModifyRoom modifyRoom){
        if(modifyRoom.getIsDelete() == 1){
            // Unlike device delete, room delete first asks for confirmation in the tip popup.
            mTipViewHolder.tvTipContent.setText(getString(R.string.delete_group_tips) + "  " + modifyRoom.getRoomName() +
                    "  " + getString(R.string.delete_group_devices));
            showEditOrTipWindow(false);
            mTipViewHolder.tvTipSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentValues bleDeviceContentValues = new ContentValues();
                    bleDeviceContentValues.put("isDelete",1);
                    // All devices tagged with this room are soft-deleted first, then the room
                    // itself, also stamped with the current time in milliseconds as text.
                    LitePal.updateAll(BleDevice.class,bleDeviceContentValues,"roomTagCreateTime like ?",modifyRoom.getRoomTagCreateTime());
                    ContentValues roomContentValues = new ContentValues();
                    roomContentValues.put("roomModifyTime",""+new Date().getTime());
                    roomContentValues.put("isDelete",1);
                    LitePal.updateAll(Room.class,roomContentValues,"roomTagCreateTime like ?",modifyRoom.getRoomTagCreateTime());
                    mAddGroupPopupWindow.dismiss();
                }
            });
        }else {
            // The same edit view serves both device rename and room rename; only the title and the
            // save target differ.
            mEditViewHolder.tvDialogTitle.setText(R.string.input_group_name);
            mEditViewHolder.etName.setText(modifyRoom.getRoomName());
            mEditViewHolder.etName.setSelection(modifyRoom.getRoomName().length());
            showEditOrTipWindow(true);
            mEditViewHolder.tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String roomName = mEditViewHolder.etName.getText().toString().trim();
                    if(roomName.isEmpty()){
                        ToastUtil.show(getApplicationContext(),getString(R.string.input_tips));
                        return;
                    }

                    // The modify time is the current epoch time in milliseconds, stored as a
                    // string.
                    String modifyTime = ""+new Date().getTime();
                    ContentValues roomContentValues = new ContentValues();
                    roomContentValues.put("roomName",roomName);
                    roomContentValues.put("roomModifyTime",modifyTime);
                    // The room is matched by roomTagCreateTime, the same key that ties devices to
                    // it, so renaming leaves its devices attached.
                    LitePal.updateAll(Room.class,roomContentValues,"roomTagCreateTime like ?",modifyRoom.getRoomTagCreateTime());
                    mAddGroupPopupWindow.dismiss();
                }
            });
        }

    }

    private void initViews(){
        ivLeft.setImageResource(R.mipmap.back_icon);
        tvTitle.setText(getString(R.string.title_name));
        ivRight.setVisibility(View.INVISIBLE);
    }

    private void registerRecycleView(){
        items = new Items();
        adapter = new MultiTypeAdapter(items);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // GroupBean items are drawn by GroupItemProvider; an item of a class with no registered
        // provider would have no way to be shown.
        adapter.register(GroupBean.class,new GroupItemProvider());
        recyclerView.setAdapter(adapter);
    }

    private void showEditOrTipWindow(boolean isEdit) {
        // Built fresh on every call, full screen, holding either the edit or the tip view.
        mAddGroupPopupWindow = new PopupWindow(isEdit?mEditView:mTipView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the EditText can take keyboard input and the back key closes the popup.
        mAddGroupPopupWindow.setFocusable(true);
        mAddGroupPopupWindow.setOutsideTouchable(false);
        // Runs on every dismissal, cancel included, so the list always reloads when the popup
        // closes.
        mAddGroupPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setData();
            }
        });
        // A window built a few lines above is not yet showing, so the else branch runs and the
        // popup opens.
        if (mAddGroupPopupWindow.isShowing()) {
            mAddGroupPopupWindow.dismiss();
        } else {
            int[] location = new int[2];
            ivLeft.getLocationOnScreen(location);
            // ivLeft only provides the window to attach to; CENTER with zero offsets centres the
            // popup on screen.
            mAddGroupPopupWindow.showAtLocation(ivLeft, Gravity.CENTER, 0, 0);
        }
    }
    @OnClick(R.id.iv_left)
    public void onClick() {
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade animation to every finish, including the back-key path.
        overridePendingTransition(R.anim.fading_in, R.anim.fading_out);
    }

    /**
     * Holds the rename dialog's views, bound from mEditView by ButterKnife.
     */
    static class EditViewHolder {
        @BindView(R.id.tv_dialogTitle)
        TextView tvDialogTitle;
        @BindView(R.id.et_name)
        EditText etName;
        @BindView(R.id.tv_cancel)
        TextView tvCancel;
        @BindView(R.id.tv_sure)
        TextView tvSure;
        @BindView(R.id.login_root_layout)
        PercentRelativeLayout loginRootLayout;

        EditViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the delete-confirmation views, bound from mTipView by ButterKnife.
     */
    static class TipViewHolder {
        @BindView(R.id.tv_tipTitle)
        TextView tvTipTitle;
        @BindView(R.id.tv_tip_content)
        TextView tvTipContent;
        @BindView(R.id.tv_tip_cancel)
        TextView tvTipCancel;
        @BindView(R.id.tv_tip_sure)
        TextView tvTipSure;
        @BindView(R.id.login_root_layout)
        PercentRelativeLayout loginRootLayout;

        TipViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery so no handler runs against a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity and finishes, then still passes the key on to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
