/*
 * Renders each group (room) as a row with its name, delete and modify icons, and a nested vertical
 * list of its BLE devices. onBindViewHolder hides the delete icon for the room whose tag creation
 * time equals EOnly.UnDeletable's type. It posts ModifyRoom events on the default EventBus when
 * either icon is tapped. It also builds a fresh MultiTypeAdapter that hands each BleDevice to a
 * new GroupDevicesItemProvider, whose rows post their own ModifyBleDevice events.
 */
package com.selvotia.yuexianglite.itemBinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.GroupBean;
import com.selvotia.yuexianglite.enumc.EOnly;
import com.selvotia.yuexianglite.event.ModifyRoom;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class GroupItemProvider extends ItemViewBinder<GroupBean, GroupItemProvider.ViewHolder> {
    private int currentPosition = 0;//初始化为0
    private Context context;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_group, null);
        context = root.getContext();

        return new ViewHolder(root);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GroupBean groupBean) {
        currentPosition = holder.getAdapterPosition();
        holder.tvGroupName.setText(groupBean.getRoom().getRoomName());
        // equals is called on the room's tag creation time, so that value must be non-null.
        // VISIBLE is set explicitly in the else branch because a recycled holder may still carry
        // GONE from an earlier row.
        if (groupBean.getRoom().getRoomTagCreateTime().equals(EOnly.UnDeletable.getType())) {
            holder.ivDeleteGroup.setVisibility(View.GONE);
        } else {
            holder.ivDeleteGroup.setVisibility(View.VISIBLE);
        }
        //删除分组
        holder.ivDeleteGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time so it stays current after list changes.
                // isDelete 1 here and 0 in the modify listener is the only difference between the
                // two events.
                ModifyRoom modifyRoom = new ModifyRoom(holder.getAdapterPosition());
                modifyRoom.setIsDelete(1);
                modifyRoom.setRoomName(groupBean.getRoom().getRoomName());
                modifyRoom.setRoomTagCreateTime(groupBean.getRoom().getRoomTagCreateTime());
                EventBus.getDefault().post(modifyRoom);
            }
        });
        //修改分组
        holder.ivModifyGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModifyRoom modifyRoom = new ModifyRoom(holder.getAdapterPosition());
                modifyRoom.setIsDelete(0);
                modifyRoom.setRoomName(groupBean.getRoom().getRoomName());
                modifyRoom.setRoomTagCreateTime(groupBean.getRoom().getRoomTagCreateTime());
                EventBus.getDefault().post(modifyRoom);
            }
        });
        // A new list, adapter and layout manager are created on every bind, replacing whatever a
        // recycled holder showed, so the nested list holds exactly this group's devices.
        Items items = new Items();
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        holder.rvDevice.setLayoutManager(manager);
        //多个BLE设备 设备列表
        adapter.register(BleDevice.class, new GroupDevicesItemProvider());
        // The list is filled before setAdapter, so the adapter sees every device on attach without
        // a notify call. getBleDevices must not return null, because addAll throws on a null
        // collection.
        items.addAll(groupBean.getBleDevices());//获取所有设备列表
        holder.rvDevice.setAdapter(adapter);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_delete_group)
        ImageView ivDeleteGroup;
        @BindView(R.id.tv_group_name)
        AppCompatTextView tvGroupName;
        @BindView(R.id.iv_modify_group)
        ImageView ivModifyGroup;
        @BindView(R.id.rv_device)
        RecyclerView rvDevice; //带滚动框

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
