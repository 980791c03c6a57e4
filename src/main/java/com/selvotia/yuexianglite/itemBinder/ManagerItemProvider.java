/*
 * Renders one ManagerItem as either a room header row or a device row in a MultiType RecyclerView
 * list, and turns taps on the delete and edit icons into EventBus events. onCreateViewHolder
 * inflates item_manager, and the ViewHolder gets its views through ButterKnife. onBindViewHolder
 * then picks a branch by whether the item carries a room. Room taps post ModifyRoom and device
 * taps post ModifyBleDevice, each with isDelete 1 for delete and 0 for edit. The actual change is
 * left to whatever subscribes to those events.
 */
package com.selvotia.yuexianglite.itemBinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.ManagerItem;
import com.selvotia.yuexianglite.enumc.EOnly;
import com.selvotia.yuexianglite.event.ModifyBleDevice;
import com.selvotia.yuexianglite.event.ModifyRoom;
import com.selvotia.yuexianglite.utils.SystemUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class ManagerItemProvider extends ItemViewBinder<ManagerItem, ManagerItemProvider.ViewHolder> {

    private Context context;
    /**
     * Adapter position of the most recently bound holder, not of a selected row. It is overwritten
     * on every bind, so after scrolling it reflects whichever row was bound last.
     */
    private int currentPosition = 0;

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_manager, null);
        context = root.getContext();
        return new ViewHolder(root);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ManagerItem managerItem) {
        BleDevice bleDevice = managerItem.getBleDevice();
        currentPosition = holder.getAdapterPosition();
        // A non-null room takes precedence: the row shows as a group header and bleDevice is never
        // read, so a room item may carry no device.
        if (managerItem.getRoom() != null) {
            holder.pllGroup.setVisibility(View.VISIBLE);
            holder.pllItem.setVisibility(View.GONE);
            holder.tvGroupName.setText(managerItem.getRoom().getRoomName());
            // Rooms whose tag create time equals the UnDeletable type hide the delete icon. Both
            // visibilities are set because a recycled row may still carry the other state. A null
            // create time would throw a NullPointerException here.
            if (managerItem.getRoom().getRoomTagCreateTime().equals(EOnly.UnDeletable.getType())) {
                holder.ivDeleteGroup.setVisibility(View.GONE);
            } else {
                holder.ivDeleteGroup.setVisibility(View.VISIBLE);
            }
            holder.ivDeleteGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so it
                    // follows the row if items were inserted or removed after binding.
                    ModifyRoom modifyRoom = new ModifyRoom(holder.getAdapterPosition());
                    modifyRoom.setIsDelete(1);
                    modifyRoom.setRoomName(managerItem.getRoom().getRoomName());
                    modifyRoom.setRoomTagCreateTime(managerItem.getRoom().getRoomTagCreateTime());
                    EventBus.getDefault().post(modifyRoom);
                }
            });

            holder.ivModifyGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModifyRoom modifyRoom = new ModifyRoom(holder.getAdapterPosition());
                    modifyRoom.setIsDelete(0);
                    modifyRoom.setRoomName(managerItem.getRoom().getRoomName());
                    modifyRoom.setRoomTagCreateTime(managerItem.getRoom().getRoomTagCreateTime());
                    EventBus.getDefault().post(modifyRoom);
                }
            });
        } else {
            // The device branch needs a non-null BleDevice on the item; a null one fails at the
            // first getter call.
            holder.pllGroup.setVisibility(View.GONE);
            holder.pllItem.setVisibility(View.VISIBLE);
            // Shows the device name when SystemUtil.isZhRCN is set, and the English description
            // otherwise.
            holder.tvDeviceName.setText(SystemUtil.isZhRCN ? bleDevice.getDevice_name() : bleDevice.getDevice_en_description());
            holder.tvDeviceId.setText(bleDevice.getDevice_ids());
            // Listeners are replaced on every bind, so a recycled holder never posts data from an
            // earlier item. The lambda captures the bleDevice of this bind.
            holder.ivDeleteDevice.setOnClickListener(view -> {
                ModifyBleDevice modifyBleDevice = new ModifyBleDevice(holder.getAdapterPosition());
                modifyBleDevice.setIsDelete(1);
                modifyBleDevice.setDevice_name(bleDevice.getDevice_name());
                modifyBleDevice.setDevice_en_description(bleDevice.getDevice_en_description());
                modifyBleDevice.setRoomTagCreateTime(bleDevice.getRoomTagCreateTime());
                modifyBleDevice.setDevice_ids(bleDevice.getDevice_ids());
                modifyBleDevice.setDevice_tids(bleDevice.getDevice_tids());
                EventBus.getDefault().post(modifyBleDevice);
            });

            holder.ivModifyDevice.setOnClickListener(view -> {
                ModifyBleDevice modifyBleDevice = new ModifyBleDevice(holder.getAdapterPosition());
                modifyBleDevice.setIsDelete(0);
                modifyBleDevice.setDevice_name(bleDevice.getDevice_name());
                modifyBleDevice.setDevice_en_description(bleDevice.getDevice_en_description());
                modifyBleDevice.setRoomTagCreateTime(bleDevice.getRoomTagCreateTime());
                modifyBleDevice.setDevice_ids(bleDevice.getDevice_ids());
                modifyBleDevice.setDevice_tids(bleDevice.getDevice_tids());
                EventBus.getDefault().post(modifyBleDevice);
            });
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pll_group)
        PercentLinearLayout pllGroup;
        @BindView(R.id.pll_item)
        PercentLinearLayout pllItem;
        @BindView(R.id.iv_delete_group)
        ImageView ivDeleteGroup;
        @BindView(R.id.tv_group_name)
        AppCompatTextView tvGroupName;
        @BindView(R.id.iv_modify_group)
        ImageView ivModifyGroup;
        @BindView(R.id.iv_delete_device)
        ImageView ivDeleteDevice;
        @BindView(R.id.tv_device_name)
        AppCompatTextView tvDeviceName;
        @BindView(R.id.tv_device_id)
        AppCompatTextView tvDeviceId;
        @BindView(R.id.iv_modify_device)
        ImageView ivModifyDevice;

        ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through
            // ManagerItemProvider$ViewHolder_ViewBinding. The returned Unbinder is not kept, so
            // the fields stay set for the life of the holder.
            ButterKnife.bind(this, itemView);
        }
    }
}
