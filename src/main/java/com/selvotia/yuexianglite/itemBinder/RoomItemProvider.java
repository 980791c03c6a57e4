/*
 * Renders one RoomType as a tappable chip in a MultiType list, and reports taps on unchecked chips
 * by posting that RoomType itself on EventBus. The highlight follows room.isChecked() only at bind
 * time. A subscriber that changes the checked flags must therefore get the list rebound before the
 * new look appears.
 */
package com.selvotia.yuexianglite.itemBinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.YxApp;
import com.selvotia.yuexianglite.bean.RoomType;
import com.zhy.android.percent.support.PercentLinearLayout;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class RoomItemProvider extends ItemViewBinder<RoomType, RoomItemProvider.ViewHolder> {

    private Context context;
    /**
     * Position of the last bound holder, overwritten on every bind.
     */
    private int currentPosition = 0;

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_room, null);
        // Kept so onBindViewHolder can resolve colours. RecyclerView always creates a holder
        // before binding it, so this field is set before it is first read.
        context = root.getContext();
        return new ViewHolder(root);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, RoomType room) {
        currentPosition = holder.getAdapterPosition();
        holder.tvName.setText(room.getRoomType());
        // Checked rooms get the shared YxApp gradient and the others get the create-room shape.
        // The text colour is white in both cases.
        if (room.isChecked()) {
            holder.llAdd.setBackground(YxApp.selButtonGradient);
            holder.tvName.setTextColor(context.getResources().getColor(R.color.color_white));
        } else {
            holder.llAdd.setBackgroundResource(R.drawable.shape_corner_create_room_style);
            holder.tvName.setTextColor(context.getResources().getColor(R.color.color_white));
        }

        // Tapping a room that is already checked posts nothing, so repeat taps on the current
        // choice send no event.
        holder.llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当不选中时EventBus传递
                if (!room.isChecked()) {
                    EventBus.getDefault().post(room);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_add)
        PercentLinearLayout llAdd;
        @BindView(R.id.tv_name)
        AppCompatTextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
