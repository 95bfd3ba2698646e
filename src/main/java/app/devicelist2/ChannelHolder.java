/*
 * Adds a cover view and an icon view to the base channel holder, then sizes the item to half of
 * the screen width after taking off a fixed gap.
 */
package app.devicelist2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.ui.view.devicecover.ChannelCover;

import app.deviceadd.IdRes;
import tracelog.MethodTrace;

public class ChannelHolder extends BaseChannelHolder {
    public ChannelCover coverView;
    public ImageView iconView;

    public ChannelHolder(View itemView) {
        super(itemView);
        MethodTrace.begin(39892);
        coverView = itemView.findViewById(IdRes.channel_cover);
        iconView = itemView.findViewById(IdRes.channel_icon_iv);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Two columns after a 33dp gap: a 1080px screen at density 3 gives (1080 - 99) / 2 = 490
        // by integer division. The inflated view must already have layout params.
        params.width = (TPScreenUtils.getScreenSize(itemView.getContext())[0] - TPScreenUtils.dp2px(33, itemView.getContext())) / 2;
        itemView.setLayoutParams(params);
        MethodTrace.end(39892);
    }

}
