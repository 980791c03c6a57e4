/*
 * Attaches the nine views of a manager list row to the fields of ManagerItemProvider.ViewHolder
 * and detaches them again. The constructor looks up each view by id under the given root and
 * stores it in the holder. unbind clears the same fields. Both methods must stay in step with the
 * @BindView fields declared on the holder.
 */
package com.selvotia.yuexianglite.itemBinder;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;
import com.zhy.android.percent.support.PercentLinearLayout;

public class ManagerItemProvider$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind call is detected.
   */
  private ManagerItemProvider.ViewHolder target;

  public ManagerItemProvider$ViewHolder_ViewBinding(ManagerItemProvider.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception if the id is missing under source or the view is not of the
    // given class. The quoted text names the field in that error message.
    target.pllGroup = Utils.findRequiredViewAsType(source, R.id.pll_group, "field 'pllGroup'", PercentLinearLayout.class);
    target.pllItem = Utils.findRequiredViewAsType(source, R.id.pll_item, "field 'pllItem'", PercentLinearLayout.class);
    target.ivDeleteGroup = Utils.findRequiredViewAsType(source, R.id.iv_delete_group, "field 'ivDeleteGroup'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", AppCompatTextView.class);
    target.ivModifyGroup = Utils.findRequiredViewAsType(source, R.id.iv_modify_group, "field 'ivModifyGroup'", ImageView.class);
    target.ivDeleteDevice = Utils.findRequiredViewAsType(source, R.id.iv_delete_device, "field 'ivDeleteDevice'", ImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", AppCompatTextView.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", AppCompatTextView.class);
    target.ivModifyDevice = Utils.findRequiredViewAsType(source, R.id.iv_modify_device, "field 'ivModifyDevice'", ImageView.class);
  }

  @Override
  public void unbind() {
    ManagerItemProvider.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind fails at the null check above
    // instead of nulling fields twice.
    this.target = null;

    target.pllGroup = null;
    target.pllItem = null;
    target.ivDeleteGroup = null;
    target.tvGroupName = null;
    target.ivModifyGroup = null;
    target.ivDeleteDevice = null;
    target.tvDeviceName = null;
    target.tvDeviceId = null;
    target.ivModifyDevice = null;
  }
}
