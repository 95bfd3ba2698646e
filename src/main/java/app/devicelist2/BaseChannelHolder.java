/*
 * Base view holder for a channel tile. It looks up the title, container and thumbnail views once,
 * at construction, so subclasses and adapters can bind them without repeated lookups.
 */
package app.devicelist2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.deviceadd.IdRes;

public abstract class BaseChannelHolder extends RecyclerView.ViewHolder {
    public View containerView;
    public TextView titleView;
    public ImageView thumbnailView;

    public BaseChannelHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(IdRes.channel_name_tv);
        containerView = itemView.findViewById(IdRes.channel_container);
        thumbnailView = itemView.findViewById(IdRes.channel_thumbnail_iv);
    }

}
