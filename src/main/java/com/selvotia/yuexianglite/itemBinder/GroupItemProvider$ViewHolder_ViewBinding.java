/*
 * Binds GroupItemProvider.ViewHolder fields to the group row. The constructor looks up the delete
 * and modify icons, the group name text and the nested device RecyclerView by id and type-checks
 * them. unbind releases all four references, so the holder's view fields are usable only between
 * these two calls.
 */
package com.selvotia.yuexianglite.itemBinder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;

public class GroupItemProvider$ViewHolder_ViewBinding implements Unbinder {
  private GroupItemProvider.ViewHolder target;

  @UiThread
  public GroupItemProvider$ViewHolder_ViewBinding(GroupItemProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.ivDeleteGroup = Utils.findRequiredViewAsType(source, R.id.iv_delete_group, "field 'ivDeleteGroup'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", AppCompatTextView.class);
    target.ivModifyGroup = Utils.findRequiredViewAsType(source, R.id.iv_modify_group, "field 'ivModifyGroup'", ImageView.class);
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupItemProvider.ViewHolder target = this.target;
    // This guards against unbinding twice, since the first call clears target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDeleteGroup = null;
    target.tvGroupName = null;
    target.ivModifyGroup = null;
    target.rvDevice = null;
  }
}
