/*
 * Connects a GroupDevicesItemProvider.ViewHolder to its device row. The constructor finds the
 * delete and modify icons and the name and id text views by id, and throws if any id is missing or
 * has another view type. unbind nulls those four fields and may run only once.
 */
package com.selvotia.yuexianglite.itemBinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvotia.yuexianglite.R;

public class GroupDevicesItemProvider$ViewHolder_ViewBinding implements Unbinder {
  private GroupDevicesItemProvider.ViewHolder target;

  @UiThread
  public GroupDevicesItemProvider$ViewHolder_ViewBinding(GroupDevicesItemProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.ivDeleteDevice = Utils.findRequiredViewAsType(source, R.id.iv_delete_device, "field 'ivDeleteDevice'", ImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    target.ivModifyDevice = Utils.findRequiredViewAsType(source, R.id.iv_modify_device, "field 'ivModifyDevice'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroupDevicesItemProvider.ViewHolder target = this.target;
    // target is nulled just after this check, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDeleteDevice = null;
    target.tvDeviceName = null;
    target.tvDeviceId = null;
    target.ivModifyDevice = null;
  }
}
