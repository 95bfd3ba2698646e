/*
 * Looks up a device row's check box, cover icon, status badge and name, period and permission
 * texts once, when the row is created, so DeviceShareAdapter.bindDevice only sets their content.
 */
package app.share.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ids3.DrawableResources;
import app.res.ids3.TextResIds;

import tracelog.MethodTrace;

public class DeviceViewHolder extends CheckableViewHolder {
    public ImageView iconView;
    public ImageView statusIcon;
    public TextView nameView;
    public TextView timeView;
    public TextView permissionView;

    public DeviceViewHolder(View view) {
        super(view);
        MethodTrace.enter(28384);
        checkBox = view.findViewById(TextResIds.deviceCheckBox);
        // The check box gets its unchecked, checked and disabled drawables here, once per row,
        // rather than at bind time.
        checkBox.setSrc(DrawableResources.drawableUnchecked, DrawableResources.drawableChecked, DrawableResources.drawableDisabled);
        iconView = view.findViewById(TextResIds.deviceIcon);
        statusIcon = view.findViewById(TextResIds.deviceStatusIcon);
        nameView = view.findViewById(TextResIds.deviceName);
        timeView = view.findViewById(TextResIds.deviceTime);
        permissionView = view.findViewById(TextResIds.devicePermission);
        MethodTrace.exit(28384);
    }
}
