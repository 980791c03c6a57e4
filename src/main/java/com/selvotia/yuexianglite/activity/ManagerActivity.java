/*
 * Shows rooms and their devices as one flat, drag-sortable list and lets the user rename or delete
 * them through two popup dialogs. setData reads non-deleted Room and BleDevice rows from LitePal
 * and lays them out as each room followed by its devices. The drag listener moves a device into
 * another room and rewrites the device table. EventBus events open the dialogs, whose confirm
 * buttons update the database. Every popup dismissal calls setData, so the list is rebuilt from
 * the database after each edit.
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
import com.selvotia.yuexianglite.bean.ManagerItem;
import com.selvotia.yuexianglite.bean.Room;
import com.selvotia.yuexianglite.event.ModifyBleDevice;
import com.selvotia.yuexianglite.event.ModifyRoom;
import com.selvotia.yuexianglite.itemBinder.ManagerItemProvider;
import com.selvotia.yuexianglite.utils.DisplayUtils;
import com.selvotia.yuexianglite.utils.LogPrint;
import com.selvotia.yuexianglite.utils.ManageUtil;
import com.selvotia.yuexianglite.utils.SystemUtil;
import com.selvotia.yuexianglite.utils.ToastUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class ManagerActivity extends AppCompatActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    /**
     * Flat model of the screen, in which a room entry is followed by its device entries. Positions
     * here match adapter positions, which the drag code relies on.
     */
    private List<ManagerItem> groupBeanList = new ArrayList<>();
    @BindView(R.id.swipeRecyclerView)
    SwipeRecyclerView recyclerView;

    private MultiTypeAdapter adapter;
    /**
     * The adapter's own list, always refilled as a full copy of groupBeanList.
     */
    private Items items;
    private View mEditView;
    private View mTipView;
    private EditViewHolder mEditViewHolder;
    private TipViewHolder mTipViewHolder;
    /**
     * Holds the most recently built popup, whichever dialog it shows. Cancel and confirm buttons
     * of both dialogs dismiss through this field.
     */
    private PopupWindow mAddGroupPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        // Registered here and unregistered in onDestroy. The onEvent handlers use the dialog
        // holders built a few lines below.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        DisplayUtils.setStatusBarColor(this, R.color.MainBarColor);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ManageUtil.addActivity(this);
        initView();
        initEditDialogViews();
        initDeleteDialogViews();
        // Must run before setData, which fills items and notifies adapter. Both are null until
        // this call.
        registerRecycleView();
        setData();
    }

    /**
     * Rebuilds the list from the database. Each room with isDelete "0" is added, then every
     * non-deleted device whose roomTagCreateTime matches that room's. For rooms A (devices a1, a2)
     * and B (device b1) the list is A, a1, a2, B, b1.
     */
    private void setData() {
        groupBeanList.clear();
        List<Room> rooms = LitePal.where("isDelete like ?", "0").find(Room.class);
        for (int i = 0; i < rooms.size(); i++) {
            Room roomBean = rooms.get(i);
            ManagerItem parentItem = new ManagerItem(roomBean);
            groupBeanList.add(parentItem);
            List<BleDevice> bleDeviceList = LitePal.where("isDelete like ? and roomTagCreateTime like ?"
                    , "0", roomBean.getRoomTagCreateTime()).find(BleDevice.class);
            for (int j = 0; j < bleDeviceList.size(); j++) {
                // Device entries carry a null room, and that null is how the rest of this class
                // tells a device row from a room header.
                ManagerItem childItem = new ManagerItem(null);
                BleDevice bleDevice = bleDeviceList.get(j);
                childItem.setBleDevice(bleDevice);
                groupBeanList.add(childItem);
            }
        }
        // Full refresh, since any part of the list may have changed.
        items.clear();
        items.addAll(groupBeanList);
        adapter.notifyDataSetChanged();
    }

    private void registerRecycleView() {
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        LinearLayoutManager layoutManager = new LinearLayoutManager
                (this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.register(ManagerItem.class, new ManagerItemProvider());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Handles a long-press drag of one device onto another row. It picks the target room, refuses
     * duplicates, stores the new room tag, swaps the two entries and then rewrites the BleDevice
     * table in list order.
     */
    OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            int fromPos = srcHolder.getAdapterPosition();
            int toPos = targetHolder.getAdapterPosition();
            ManagerItem fromItem = groupBeanList.get(fromPos);
            Room room = fromItem.getRoom();
            // Room headers cannot be dragged. Returning false cancels the move.
            if (room != null) {
                return false;
            }
            // Index 0 always holds a room header, so a drop there is treated as landing just below
            // it, inside the first room.
            if (toPos == 0) {
                toPos = 1;
            }
            BleDevice fromBleDevice = fromItem.getBleDevice();
            String fromTag = fromBleDevice.getRoomTagCreateTime();
            ManagerItem toItem = groupBeanList.get(toPos);
            // Dropping a device on its own room's header means leaving for the room above. With A,
            // a1, a2, B, b1, dragging b1 (4) onto B (3) makes toItem a2, so toTag becomes A's tag.
            if (toItem.getRoom() != null && toItem.getRoom().getRoomTagCreateTime().equals(fromTag)) {
                toItem = groupBeanList.get(toPos - 1);
            }
            // The target room is either the header dropped on or the room of the device dropped
            // on.
            String toTag;
            Room toRoom = toItem.getRoom();
            if (toRoom != null) {
                toTag = toRoom.getRoomTagCreateTime();
            } else {
                toTag = toItem.getBleDevice().getRoomTagCreateTime();
            }

            // A move across rooms is refused when the target room already holds a non-deleted
            // device with the same device_tids and device_ids.
            if (!fromTag.equals(toTag)) {
                List<BleDevice> bleDeviceList = LitePal.where("isDelete like ? and roomTagCreateTime like ? and device_tids like ? and device_ids like ?"
                        , "0", toTag, fromBleDevice.getDevice_tids(), fromBleDevice.getDevice_ids())
                        .order("roomTagCreateTime desc")
                        .find(BleDevice.class);
                if (bleDeviceList != null && bleDeviceList.size() > 0) {
                    ToastUtil.showView(getString(R.string.isHasTarget), getLayoutInflater(), ivLeft);
                    return false;
                }
            }
            fromBleDevice.setRoomTagCreateTime(toTag);
            fromItem.setBleDevice(fromBleDevice);
            groupBeanList.set(fromPos, fromItem);
            LogPrint.e("fromTag:" + fromTag);
            LogPrint.e("toTag:" + toTag);
            ContentValues values = new ContentValues();
            values.put("roomTagCreateTime", toTag);
            LitePal.updateAll(BleDevice.class, values
                    , "roomTagCreateTime like ? and device_tids like ? and device_ids like ?"
                    , fromBleDevice.getRoomTagCreateTime()
                    , fromBleDevice.getDevice_tids()
                    , fromBleDevice.getDevice_ids()
            );
            // Swaps rather than shifts the two entries. For a drag of one step these give the same
            // order.
            Collections.swap(groupBeanList, fromPos, toPos);
            items.clear();
            items.addAll(groupBeanList);
            adapter.notifyItemMoved(fromPos, toPos);
            // Replaces the whole device table with the devices in list order. assignBaseObjId(0)
            // marks each object as unsaved, so save() inserts it as a new row.
            LitePal.deleteAll(BleDevice.class);
            for (int i = 0; i < groupBeanList.size(); i++) {
                BleDevice bleDevice = groupBeanList.get(i).getBleDevice();
                if (bleDevice != null) {
                    bleDevice.assignBaseObjId(0);
                    bleDevice.save();
                }
            }
            return true;// 返回true，表示数据交换成功，ItemView可以交换位置。
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            // Removes the swiped entry from groupBeanList and notifies the adapter. No database
            // row changes here.
            int adapterPosition = srcHolder.getAdapterPosition();
            groupBeanList.remove(adapterPosition);
            adapter.notifyItemRemoved(adapterPosition);
        }
    };

    /**
     * Runs after ButterKnife.bind, since it uses the bound header views and the recycler view.
     */
    private void initView() {
        ivLeft.setImageResource(R.mipmap.back_icon);
        tvTitle.setText(getString(R.string.title_name));
        ivRight.setVisibility(View.INVISIBLE);
        // 设置支持长按拖拽。
        recyclerView.setLongPressDragEnabled(true);
        // 设置监听器。
        recyclerView.setOnItemMoveListener(mItemMoveListener);
    }

    /**
     * 重命名或删除设备
     *
     * @param modifyBleDevice
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModifyBleDevice modifyBleDevice) {
        LogPrint.e("modifyBleDevice:" + modifyBleDevice.toString());
        // A delete is a soft delete: isDelete becomes 1 on rows matched by room tag, device_tids
        // and device_ids. The list is reloaded at once because no popup is shown in this case.
        if (modifyBleDevice.getIsDelete() == 1) {
            ContentValues values = new ContentValues();
            values.put("isDelete", 1);
            LitePal.updateAll(BleDevice.class, values
                    , "roomTagCreateTime like ? and device_tids like ? and device_ids like ?"
                    , modifyBleDevice.getRoomTagCreateTime()
                    , modifyBleDevice.getDevice_tids()
                    , modifyBleDevice.getDevice_ids()
            );
            setData();
        } else {
            mEditViewHolder.tvDialogTitle.setText(R.string.rename_device);
            String name;
            // Chinese locales edit device_name and others edit device_en_description. The save
            // below writes the same column.
            if (SystemUtil.isZhRCN) {
                name = modifyBleDevice.getDevice_name();
            } else {
                name = modifyBleDevice.getDevice_en_description();
            }
            mEditViewHolder.etName.setText(name);
            // Places the cursor after the prefilled name.
            mEditViewHolder.etName.setSelection(name.length());

            showEditOrTipWindow(true);
            // setOnClickListener replaces the listener left by any earlier event, so the button
            // always saves for the latest device.
            mEditViewHolder.tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nameStr = mEditViewHolder.etName.getText().toString().trim();
                    // Blank or whitespace-only input shows a toast and keeps the dialog open.
                    if (nameStr.isEmpty()) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.input_tips));
                        return;
                    }
                    ContentValues values = new ContentValues();
                    if (SystemUtil.isZhRCN) {
                        values.put("device_name", nameStr);
                    } else {
                        values.put("device_en_description", nameStr);
                    }

                    LitePal.updateAll(BleDevice.class, values
                            , "roomTagCreateTime like ? and device_tids like ? and device_ids like ?"
                            , modifyBleDevice.getRoomTagCreateTime()
                            , modifyBleDevice.getDevice_tids()
                            , modifyBleDevice.getDevice_ids()
                    );
                    // Dismissal triggers setData through the popup's dismiss listener, which shows
                    // the new name.
                    mAddGroupPopupWindow.dismiss();
                }
            });
        }
    }

    /**
     * 重命名或删除房间
     *
     * @param modifyRoom
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ModifyRoom modifyRoom) {
        if (modifyRoom.getIsDelete() == 1) {
            // The confirmation text puts the room name between the two message strings.
            mTipViewHolder.tvTipContent.setText(getString(R.string.delete_group_tips) + "  "
                    + modifyRoom.getRoomName() + "  " + getString(R.string.delete_group_devices));
            showEditOrTipWindow(false);
            mTipViewHolder.tvTipSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting a room soft-deletes every device carrying its tag, then the room
                    // itself. roomModifyTime is stamped as epoch milliseconds in string form.
                    ContentValues values = new ContentValues();
                    values.put("isDelete", 1);
                    LitePal.updateAll(BleDevice.class, values
                            , "roomTagCreateTime like ?"
                            , modifyRoom.getRoomTagCreateTime());
                    ContentValues roomValues = new ContentValues();
                    roomValues.put("roomModifyTime", new Date().getTime()+"");
                    roomValues.put("isDelete", 1);
                    LitePal.updateAll(Room.class, roomValues
                            , "roomTagCreateTime like ?"
                            , modifyRoom.getRoomTagCreateTime());
                    mAddGroupPopupWindow.dismiss();
                }
            });
        } else {
            mEditViewHolder.tvDialogTitle.setText(R.string.input_group_name);
            mEditViewHolder.etName.setText(modifyRoom.getRoomName());
            mEditViewHolder.etName.setSelection(modifyRoom.getRoomName().length());
            showEditOrTipWindow(true);
            mEditViewHolder.tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nameStr = mEditViewHolder.etName.getText().toString().trim();
                    if (nameStr.isEmpty()) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.input_tips));
                        return;
                    }
                    // The modification time is stored as a string of epoch milliseconds.
                    String modifyTime = new Date().getTime()+"";
                    ContentValues values = new ContentValues();
                    values.put("roomName", nameStr);
                    values.put("roomModifyTime", modifyTime);
                    LitePal.updateAll(Room.class, values
                            , "roomTagCreateTime like ?"
                            , modifyRoom.getRoomTagCreateTime());
                    mAddGroupPopupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Builds the confirm-delete dialog once. Its confirm listener is set for each event in
     * onEvent(ModifyRoom).
     */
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

    /**
     * Builds the name-entry dialog once. Room and device renames share it, each setting the title
     * and confirm listener for its event.
     */
    private void initEditDialogViews() {
        mEditView = LayoutInflater.from(this).inflate(R.layout.layout_popoupwindow_add_group, null);
        mEditViewHolder = new EditViewHolder(mEditView);
        mEditViewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddGroupPopupWindow.dismiss();
            }
        });
    }

    /**
     * Wraps the chosen prebuilt view in a new full-screen popup on every call. Focusable lets the
     * EditText take typing, and outside touches do not dismiss. The dismiss listener reloads the
     * list, so every cancel or confirm refreshes it.
     */
    private void showEditOrTipWindow(boolean isShowEdit) {
        mAddGroupPopupWindow = new PopupWindow(isShowEdit ? mEditView : mTipView
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mAddGroupPopupWindow.setFocusable(true);
        mAddGroupPopupWindow.setOutsideTouchable(false);
        mAddGroupPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setData();
            }
        });
        if (mAddGroupPopupWindow.isShowing()) {
            mAddGroupPopupWindow.dismiss();
        } else {
            int[] location = new int[2];
            ivLeft.getLocationOnScreen(location);
            // Centred on screen, with ivLeft supplying the window token.
            mAddGroupPopupWindow.showAtLocation(ivLeft, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Its fields are filled when the constructor binds the holder to the inflated tips layout.
     */
    static
    class TipViewHolder {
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

    /**
     * Its fields are filled when the constructor binds the holder to the inflated name-entry
     * layout.
     */
    static
    class EditViewHolder {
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
     * The back icon starts MainActivity explicitly and closes this screen.
     */
    @OnClick(R.id.iv_left)
    public void onClick() {
        Intent intent = new Intent(ManagerActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Every finish, including both back paths, plays the fade animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fading_in, R.anim.fading_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key starts MainActivity and finishes, like the back icon, before the default
        // key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按下的如果是BACK，回到主页
            Intent intent = new Intent(ManagerActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
