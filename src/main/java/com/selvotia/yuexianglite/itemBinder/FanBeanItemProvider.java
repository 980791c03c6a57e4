/*
 * Renders FanBean items in a multitype RecyclerView list. onCreateViewHolder inflates the button
 * row layout and wraps it in a ViewHolder whose views ButterKnife binds. onBindViewHolder fills in
 * the name and picks the container background from the bean's state. The provider also keeps the
 * adapter position of the row it bound last, which getCurrentPosition returns.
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

public class FanBeanItemProvider extends ItemViewBinder<FanBean, FanBeanItemProvider.ViewHolder> {
    /**
     * Holds the adapter position from the latest bind, not a selection, and stays 0 until the
     * first bind.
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
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while adapter updates are
        // pending, so this value can briefly be -1.
        currentPosition = holder.getAdapterPosition();
        holder.tvName.setText(fanBean.getName());
        // Only state 1 selects the style1 drawable; any other value, 0 included, gets the plain
        // style.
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
