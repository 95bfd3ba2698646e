/*
 * Finds a sharer row's check box and its name, ID, period, permission and VMS views once, at
 * creation, so SharerAdapter.bindSharer only sets their text and visibility.
 */
package app.share.adapter;

import android.view.View;
import android.widget.TextView;

import app.res.ids3.DrawableResources;
import app.res.ids3.TextResIds;

import tracelog.MethodTrace;

public class SharerViewHolder extends CheckableViewHolder {
    public TextView nameView;
    public TextView idView;

    public TextView timeView;
    public TextView permissionView;

    public TextView vmsView;

    public SharerViewHolder(View view) {
        super(view);
        MethodTrace.enter(28356);
        checkBox = view.findViewById(TextResIds.sharerCheckBox);
        // Uses the same unchecked, checked and disabled drawables as DeviceViewHolder, so both row
        // kinds share check box images.
        checkBox.setSrc(DrawableResources.drawableUnchecked, DrawableResources.drawableChecked, DrawableResources.drawableDisabled);
        nameView = view.findViewById(TextResIds.sharerName);
        idView = view.findViewById(TextResIds.sharerId);
        timeView = view.findViewById(TextResIds.sharerTime);
        permissionView = view.findViewById(TextResIds.sharerPermission);
        vmsView = view.findViewById(TextResIds.sharerVms);
        MethodTrace.exit(28356);
    }
}
