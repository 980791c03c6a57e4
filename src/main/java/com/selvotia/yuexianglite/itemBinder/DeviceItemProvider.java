/*
 * Binds each BleDeviceSwitch into an item_device tile for a multitype adapter and turns taps into
 * EventBus posts. Binding first tells the add tile apart. It then reads the type's button tables
 * through getDeviceData to choose whether the fan and all buttons show, and paints every visible
 * button from the item's flags through showState. Button taps go through post, which reads the
 * holder's adapter position at tap time, so the event matches the row where it sits now.
 */
package com.selvotia.yuexianglite.itemBinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.BleDeviceSwitch;
import com.selvotia.yuexianglite.bean.ButtonBean;
import com.selvotia.yuexianglite.bean.DeviceData;
import com.selvotia.yuexianglite.enumc.EOnly;
import com.selvotia.yuexianglite.event.SwitchDevice;
import com.selvotia.yuexianglite.utils.SystemUtil;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * One device tile of a room grid. A tap on the tile posts its BleDevice; the light, fan and "all"
 * buttons post a SwitchDevice with the adapter position. The last tile (tids isAdd) is the add
 * tile and has no buttons.
 */
public class DeviceItemProvider extends ItemViewBinder<BleDeviceSwitch, DeviceItemProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only for layout params.
        View root = inflater.inflate(R.layout.item_device, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BleDeviceSwitch item) {
        Context context = holder.itemView.getContext();
        BleDevice device = item.getBleDevice();
        // Set before the add check, so the add tile also posts its BleDevice on tap.
        holder.llDevice.setOnClickListener(v -> EventBus.getDefault().post(device));

        // equals is called on the enum's type, so a device with null tids is bound as a normal
        // tile and does not throw here.
        if (EOnly.isAdd.getType().equals(device.getDevice_tids())) {
            holder.tvName.setText("+");
            holder.tvIds.setVisibility(View.GONE);
            holder.llButtons.setVisibility(View.GONE);
            return;
        }

        holder.tvName.setText(SystemUtil.isZhRCN ? device.getDevice_name() : device.getDevice_en_description());
        holder.tvIds.setVisibility(View.VISIBLE);
        holder.tvIds.setText(device.getDevice_ids());
        holder.llButtons.setVisibility(View.VISIBLE);

        // Null when getDeviceData finds no tables, which hides both the fan and the all button.
        DeviceData deviceData = getDeviceData(context, device);
        // The fan button needs both tables: FragmentRxDevice turns the fan on from fanBeans and
        // off from fanBtBeans.
        boolean hasFan = deviceData != null && deviceData.getFanBeans() != null
                && deviceData.getFanBtBeans() != null;
        // The match is against the localized All_open text, so the button name in btBeans must
        // equal that string in the current locale.
        boolean hasAll = deviceData != null && hasButton(deviceData.getBtBeans(), context.getString(R.string.All_open));

        showState(holder.tvLight, item.isOn(), context.getString(R.string.light_on), context.getString(R.string.light_off));
        holder.tvLight.setOnClickListener(v -> post(holder, item, SwitchDevice.On));

        holder.tvFan.setVisibility(hasFan ? View.VISIBLE : View.GONE);
        showState(holder.tvFan, item.isFanOn(), context.getString(R.string.On_fan), context.getString(R.string.Off_fan));
        holder.tvFan.setOnClickListener(v -> post(holder, item, SwitchDevice.FanOn));

        // The "all" button shares the fan flag with FragmentRxDevice.
        holder.tvAll.setVisibility(hasAll ? View.VISIBLE : View.GONE);
        // Both the fan and the all button read isFanOn, so they always show the same state.
        showState(holder.tvAll, item.isFanOn(), context.getString(R.string.All_open), context.getString(R.string.All_Close));
        holder.tvAll.setOnClickListener(v -> post(holder, item, SwitchDevice.AllCtl));
    }

    private void post(ViewHolder holder, BleDeviceSwitch item, int clickButton) {
        // Read at tap time; NO_POSITION means the row has no place in the adapter right now, and
        // then nothing is posted.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        EventBus.getDefault().post(new SwitchDevice(position, item, clickButton));
    }

    /**
     * Selected flag, text and background all follow the one on flag, so a button never shows a
     * mixed state.
     */
    private void showState(TextView button, boolean on, String onText, String offText) {
        button.setSelected(on);
        button.setText(on ? onText : offText);
        button.setBackgroundResource(on ? R.drawable.shape_corner_create_room_style1
                : R.drawable.shape_corner_create_room_style);
    }

    /**
     * The type's tables, or null for an unknown type or ids without a fourth part.
     */
    private DeviceData getDeviceData(Context context, BleDevice device) {
        String tids = device.getDevice_tids();
        String ids = device.getDevice_ids();
        if (tids == null || ids == null) {
            return null;
        }
        // ids is split on dashes and the fourth part picks the type's tables; for example
        // "1-2-3-4" passes "4", while "1-2-3" gives three parts and returns null.
        String[] parts = ids.split("-");
        if (parts.length < 4) {
            return null;
        }
        return new DeviceData().getDeviceData(context, tids, parts[3]);
    }

    private boolean hasButton(ButtonBean[] beans, String name) {
        // A missing table means no such button, not an error.
        if (beans == null) {
            return false;
        }
        for (ButtonBean bean : beans) {
            if (name.equals(bean.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the tile's views once per holder, so binding a recycled row does no view search.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llDevice;
        TextView tvName;
        TextView tvIds;
        LinearLayout llButtons;
        TextView tvLight;
        TextView tvFan;
        TextView tvAll;

        ViewHolder(View itemView) {
            super(itemView);
            llDevice = itemView.findViewById(R.id.ll_device);
            tvName = itemView.findViewById(R.id.tv_device_name);
            tvIds = itemView.findViewById(R.id.tv_device_ids);
            llButtons = itemView.findViewById(R.id.ll_device_buttons);
            tvLight = itemView.findViewById(R.id.tv_light);
            tvFan = itemView.findViewById(R.id.tv_fan);
            tvAll = itemView.findViewById(R.id.tv_all);
        }
    }
}
