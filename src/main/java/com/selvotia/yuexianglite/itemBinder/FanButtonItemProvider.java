/*
 * Shows FanBean items as button rows in a multitype RecyclerView list. onCreateViewHolder inflates
 * the button row layout and returns a ViewHolder that ButterKnife binds. onBindViewHolder sets the
 * bean's name and chooses the container background from its state. Each bind also records the
 * bound row's adapter position, which getCurrentPosition exposes.
 */
package com.selvotia.yuexianglite.itemBinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.bean.FanBean;
import com.zhy.android.percent.support.PercentLinearLayout;

import me.drakeet.multitype.ItemViewBinder;

public class FanButtonItemProvider extends ItemViewBinder<FanBean, FanButtonItemProvider.ViewHolder> {
    /**
     * This is overwritten on every bind, so it tracks the last row bound rather than a chosen row;
     * it starts at 0.
     */
    private int currentPosition = 0;//初始化为0
    private Context context;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_button, null);
        context = root.getContext();

        return new ViewHolder(root);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FanBean fanBean) {
        // This can be -1 (NO_POSITION) when the holder is bound while adapter changes are still
        // pending.
        currentPosition = holder.getAdapterPosition();
        holder.tvName.setText(fanBean.getName());
        // A state of 1 gets the style1 background, and every other state gets the default style,
        // e.g. state 2 behaves like 0.
        if (fanBean.getState() == 1) {
            holder.llAdd.setBackgroundResource(R.drawable.shape_corner_create_room_style1);
        } else {
            holder.llAdd.setBackgroundResource(R.drawable.shape_corner_create_room_style);
        }
        holder.llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        AppCompatTextView tvName;
        @BindView(R.id.ll_add)
        PercentLinearLayout llAdd;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
