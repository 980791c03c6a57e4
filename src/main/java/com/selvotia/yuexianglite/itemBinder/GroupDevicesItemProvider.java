/*
 * Shows one BLE device row inside a group's nested list and turns taps on its icons into
 * ModifyBleDevice events on the default EventBus. onBindViewHolder writes the device name in
 * Chinese or English, depending on SystemUtil.isZhRCN, plus the id string. It then attaches delete
 * and modify listeners, and each one copies the bean's fields into a new event. The event's
 * isDelete flag tells subscribers which tap happened: 1 for delete, 0 for modify.
 */
package com.selvotia.yuexianglite.itemBinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.event.ModifyBleDevice;
import com.selvotia.yuexianglite.utils.SystemUtil;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class GroupDevicesItemProvider extends ItemViewBinder<BleDevice, GroupDevicesItemProvider.ViewHolder> {
    private Items items;
    private MultiTypeAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * This is overwritten on every bind with that row's adapter position, so it reflects the last
     * row bound, not the one tapped.
     */
    private int currentPosition = 0;
    private Context context;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_group_device, null);
        context = root.getContext();
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        return new ViewHolder(root);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BleDevice bleDevice) {
        currentPosition = holder.getAdapterPosition();
        // When isZhRCN is true the row shows device_name; otherwise it shows the English
        // description.
        holder.tvDeviceName.setText(SystemUtil.isZhRCN ? bleDevice.getDevice_name() :
                bleDevice.getDevice_en_description());
        holder.tvDeviceId.setText(bleDevice.getDevice_ids());

        //删除设备
        holder.ivDeleteDevice.setOnClickListener(view -> {
            // The position is read at click time, not captured at bind time, so the event carries
            // the row's current index even after rows above it were inserted or removed. It may be
            // -1 while updates are pending.
            ModifyBleDevice modifyBleDevice = new ModifyBleDevice(holder.getAdapterPosition());
            modifyBleDevice.setIsDelete(1);
            modifyBleDevice.setDevice_name(bleDevice.getDevice_name());
            modifyBleDevice.setDevice_en_description(bleDevice.getDevice_en_description());
            modifyBleDevice.setRoomTagCreateTime(bleDevice.getRoomTagCreateTime());
            modifyBleDevice.setDevice_ids(bleDevice.getDevice_ids());
            modifyBleDevice.setDevice_tids(bleDevice.getDevice_tids());
            // The posted event holds the bean's name, description, room tag creation time and id
            // values rather than the bean itself.
            EventBus.getDefault().post(modifyBleDevice);
        });
        //修改设备
        holder.ivModifyDevice.setOnClickListener(view -> {
            ModifyBleDevice modifyBleDevice = new ModifyBleDevice(holder.getAdapterPosition());
            // This is the same payload as the delete event, and only the isDelete value of 0
            // differs.
            modifyBleDevice.setIsDelete(0);
            modifyBleDevice.setDevice_name(bleDevice.getDevice_name());
            modifyBleDevice.setDevice_en_description(bleDevice.getDevice_en_description());
            modifyBleDevice.setRoomTagCreateTime(bleDevice.getRoomTagCreateTime());
            modifyBleDevice.setDevice_ids(bleDevice.getDevice_ids());
            modifyBleDevice.setDevice_tids(bleDevice.getDevice_tids());
            EventBus.getDefault().post(modifyBleDevice);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_delete_device)
        ImageView ivDeleteDevice;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_device_id)
        TextView tvDeviceId;
        @BindView(R.id.iv_modify_device)
        ImageView ivModifyDevice;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
