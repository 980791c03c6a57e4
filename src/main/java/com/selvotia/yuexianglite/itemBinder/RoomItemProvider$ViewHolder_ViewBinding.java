/*
 * Attaches the name label and the add-room container of a room row to RoomItemProvider.ViewHolder,
 * and clears them again. Each lookup throws if an id is missing or the view has the wrong class.
 * unbind nulls target first, so a second call throws IllegalStateException.
 */
package com.selvotia.yuexianglite.itemBinder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public class RoomItemProvider$ViewHolder_ViewBinding implements Unbinder {
  private RoomItemProvider.ViewHolder target;

  public RoomItemProvider$ViewHolder_ViewBinding(RoomItemProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", PercentLinearLayout.class);
  }

  @Override
  public void unbind() {
    RoomItemProvider.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.llAdd = null;
  }
}
