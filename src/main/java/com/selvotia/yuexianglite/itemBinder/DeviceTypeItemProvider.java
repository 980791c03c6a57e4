/*
 * Binds DeviceType entries into item_device_type cells. Each cell shows the device's name for the
 * current locale, is marked selected and gets its background from the checked flag, and posts the
 * DeviceType when tapped.
 */
package com.selvotia.yuexianglite.itemBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.DeviceType;
import com.selvotia.yuexianglite.utils.SystemUtil;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * One device type of CreateDeviceActivity's grid: its name per locale (names may hold "\n") and
 * its checked state. A tap posts the DeviceType on EventBus.
 */
public class DeviceTypeItemProvider extends ItemViewBinder<DeviceType, DeviceTypeItemProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_device_type, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DeviceType deviceType) {
        BleDevice device = deviceType.getDevice();
        // isZhRCN picks the Chinese name; otherwise the English description is shown.
        holder.tvName.setText(SystemUtil.isZhRCN ? device.getDevice_name() : device.getDevice_en_description());
        holder.llType.setSelected(deviceType.isChecked());
        // Selected state and background both follow isChecked, so the look only updates when the
        // row is bound again after the flag changes.
        if (deviceType.isChecked()) {
            holder.llType.setBackgroundResource(R.drawable.shape_corner_create_room_style1);
        } else {
            holder.llType.setBackgroundResource(R.drawable.shape_corner_create_room_style);
        }
        // The lambda captures the bound DeviceType, so the object posted is the same one the
        // adapter was given.
        holder.llType.setOnClickListener(v -> EventBus.getDefault().post(deviceType));
    }

    /**
     * Holds the two views, found once when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llType;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            llType = itemView.findViewById(R.id.ll_device_type);
            tvName = itemView.findViewById(R.id.tv_device_type_name);
        }
    }
}
