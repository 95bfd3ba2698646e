/*
 * Binds a list of group camera beans into RecyclerView rows and reports row taps by position
 * through a click listener. bindItem fills each row. An offline camera gets an offline cover and a
 * row that cannot be clicked. An online camera gets a cover image or a per-subtype default icon,
 * three status icons, and either a content area or a hint. The view holder looks up its views once
 * and records the cover's layout-defined background and scale type, so later binds can restore
 * them on recycled rows. The base adapter's create and bind hooks delegate to
 * createCameraViewHolder and bindItem.
 */
package com.jaltatia.devmanager.ui.devicegroup;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.ipc.bean.GroupCameraBean;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter;

import app.devicehelper.UiHelper;
import devicelist.DeviceListManagerProvider;

import java.util.List;

import resources.R;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

/**
 * Single-view-type adapter over the list passed in; the list reference is stored as given and read
 * on every count and bind.
 */
public class GroupCameraListAdapter extends BaseRecyclerViewAdapter {
    public final List<GroupCameraBean> cameras;
    public final GroupCameraClickListener clickListener;

    public GroupCameraListAdapter(List<GroupCameraBean> cameras, GroupCameraClickListener clickListener) {
        this.cameras = cameras;
        this.clickListener = clickListener;
    }

    /**
     * Fills one row from cameras.get(position). Rows are recycled, so both the online and offline
     * branches set the visibility of the content layout, hint, offline text and status icon rather
     * than relying on a previous bind.
     */
    public void bindItem(GroupCameraViewHolder holder, final int position) {
        MethodTrace.enter(35812);
        GroupCameraBean camera = cameras.get(position);
        holder.nameView.setText(camera.getName());
        if (camera.isOnline()) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.hintText.setVisibility(View.GONE);
            holder.offlineText.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.VISIBLE);
            // A non-empty cover URI takes priority over the subtype icons. The scale mode also
            // picks the placeholder background: fit-center uses the full-size empty cover
            // background, while center-crop and the FIT_XY fallback use the small one.
            if (!camera.getCoverUri().isEmpty()) {
                if (camera.isCoverFitCenter()) {
                    holder.coverView.setBackgroundResource(R.drawable.cloud_device_empty_cover_background);
                    holder.coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else if (camera.isCoverCenterCrop()) {
                    holder.coverView.setBackgroundResource(R.drawable.cloud_device_empty_cover_background_small);
                    holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    holder.coverView.setBackgroundResource(R.drawable.cloud_device_empty_cover_background_small);
                    holder.coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // Memory and disk caching are both disabled for this load, so each bind loads the
                // cover from the URI rather than from a cached copy.
                TPImageLoaderUtil.getInstance().loadImg(
                        BaseApplication.instance,
                        camera.getCoverUri(),
                        holder.coverView,
                        new TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false));
            } else {
                // Restores the background and scale type captured in the holder's constructor.
                // This undoes whatever an earlier bind of a recycled row set, either in the
                // cover-URI branch or for subtype 5.
                holder.coverView.setBackground(holder.defaultCoverBackground);
                holder.coverView.setScaleType(holder.defaultCoverScaleType);
                // Subtype 5 also replaces the background and scale type. Subtypes 18 and 20 choose
                // an on or off icon from getSmartLightStatus. Subtype 22 asks UiHelper for an icon
                // built from the user icon, relay status and online flag. Any subtype matched by
                // no branch falls back to the empty cover.
                if (camera.getDeviceSubType() == 5) {
                    holder.coverView.setBackgroundResource(R.drawable.device_list_cloud_deviec_background);
                    holder.coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    holder.coverView.setImageResource(R.drawable.doorlock_default_cover_icon);
                } else if (camera.getDeviceSubType() == 13) {
                    holder.coverView.setImageResource(R.drawable.doorbell_default_cover_icon);
                } else if (camera.getDeviceSubType() == 12) {
                    holder.coverView.setImageResource(R.drawable.gateway_default_cover_icon);
                } else if (camera.getDeviceSubType() == 18) {
                    holder.coverView.setImageResource(camera.getSmartLightStatus() ? R.drawable.smartlight_default_cover_icon : R.drawable.smartlight_default_cover_icon_off);
                } else if (camera.getDeviceSubType() == 19) {
                    holder.coverView.setImageResource(R.drawable.default_wifi_extender_cover_icon);
                } else if (camera.getDeviceSubType() == 20) {
                    holder.coverView.setImageResource(camera.getSmartLightStatus() ? R.drawable.default_wifi_lamp_cover_icon : R.drawable.default_wifi_lamp_cover_icon_off);
                } else if (camera.getDeviceSubType() == 21) {
                    holder.coverView.setImageResource(R.drawable.ic_motor_default);
                } else if (camera.getDeviceSubType() == 22) {
                    holder.coverView.setImageResource(UiHelper.getRelayIconResByModel(camera.getUserIcon(), camera.getSmartRelayStatus(), camera.isOnline()));
                } else if (camera.getDeviceSubType() == 9) {
                    holder.coverView.setImageResource(R.drawable.default_led_icon);
                } else if (camera.getDeviceSubType() == 15 || camera.getDeviceSubType() == 14) {
                    holder.coverView.setImageResource(R.drawable.default_childior_icon);
                } else if (UiHelper.isLedSubType(camera.getDeviceSubType())) {
                    holder.coverView.setImageResource(R.drawable.default_led_icon);
                } else if (camera.getDeviceSubType() == 23) {
                    holder.coverView.setImageResource(R.drawable.default_water_equipment_icon);
                } else if (camera.getDeviceSubType() == 24) {
                    holder.coverView.setImageResource(R.drawable.default_component_sound_column);
                } else if (camera.getDeviceSubType() == 25) {
                    holder.coverView.setImageResource(R.drawable.default_wired_doorbell);
                } else if (camera.getDeviceSubType() == 26) {
                    holder.coverView.setImageResource(R.drawable.default_ethernet_ipc_icon);
                } else {
                    holder.coverView.setImageResource(R.drawable.cloud_device_empty_cover);
                }
            }
            // Each status icon is shown only when the camera supports that feature, and its
            // drawable follows the current state. For example, a camera that supports alarm push
            // but has push off shows the push icon in its off form.
            holder.pushIcon.setVisibility(camera.isSupportAlarmPush() ? View.VISIBLE : View.GONE);
            holder.pushIcon.setImageResource(camera.isAlarmPush() ? R.drawable.ic_alarm_push_status : R.drawable.ic_alarm_push_status_off);
            holder.alarmIcon.setVisibility(camera.isSupportAlarm() ? View.VISIBLE : View.GONE);
            holder.alarmIcon.setImageResource(camera.isAlarm() ? R.drawable.alarm_bell_icon : R.drawable.alarm_bell_icon_off);
            holder.maskIcon.setVisibility(camera.isSupportLensMask() ? View.VISIBLE : View.GONE);
            holder.maskIcon.setImageResource(camera.isLenMask() ? R.drawable.mask_camera_icon : R.drawable.mask_camera_icon_off);

            // Looks up the list-manager device for this camera's cloud id and channel; its type
            // and subtype decide below whether the model is supported.
            DeviceForList deviceForList = DeviceListManagerProvider.getDeviceListManager()
                    .getDeviceByChannel(camera.getCloudDeviceId(), camera.getChannelId(), 0);

            // && binds tighter than ||, so content is hidden when none of the three features is
            // supported or when the model is unsupported. For example, a camera that supports only
            // the lens mask, on an unsupported model, still shows the hint.
            boolean notShowContent = !camera.isSupportAlarmPush() && !camera.isSupportAlarm()
                    && !camera.isSupportLensMask()
                    || !UiHelper.isSupportedModel(deviceForList.getType(), deviceForList.getSubType());

            if (notShowContent) {
                holder.contentLayout.setVisibility(View.GONE);
                holder.hintText.setVisibility(View.VISIBLE);
                holder.itemView.setClickable(false);
            } else {
                // The listener keeps the position from bind time and passes it to the
                // GroupCameraClickListener, after first forwarding the click to TrackProxy.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(35562);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        clickListener.onCameraClick(position);
                        MethodTrace.exit(35562);
                    }
                });
            }
        } else {
            // An offline row shows the offline label with a flat offline colour as its cover,
            // hides status, hint and content, and cannot be clicked.
            holder.offlineText.setVisibility(View.VISIBLE);
            holder.coverView.setImageResource(R.color.device_offline_cover_color);
            holder.statusIcon.setVisibility(View.GONE);
            holder.hintText.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.itemView.setClickable(false);
        }
        MethodTrace.exit(35812);
    }

    /**
     * Inflates device_group_camera_item without attaching it, leaving RecyclerView to add it, and
     * wraps it in a holder that resolves its child views once.
     */
    public GroupCameraViewHolder createCameraViewHolder(ViewGroup parent, int itemType) {
        MethodTrace.enter(35617);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_group_camera_item, parent, false);
        GroupCameraViewHolder holder = new GroupCameraViewHolder(itemView);
        MethodTrace.exit(35617);
        return holder;
    }

    /**
     * The same row type is used for every position.
     */
    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        MethodTrace.enter(35611);
        int size = cameras.size();
        MethodTrace.exit(35611);
        return size;
    }

    @Override
    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(35816);
        bindItem((GroupCameraViewHolder) holder, position);
        MethodTrace.exit(35816);
    }

    @Override
    public RecyclerView.ViewHolder onCreateCustomizeViewHolder(ViewGroup parent, int itemType) {
        MethodTrace.enter(35818);
        GroupCameraViewHolder holder = createCameraViewHolder(parent, itemType);
        MethodTrace.exit(35818);
        return holder;
    }


    /**
     * Holds the row's views so findViewById runs once per inflated row instead of on every bind.
     */
    public static class GroupCameraViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView nameView;
        public ImageView pushIcon;
        public ImageView alarmIcon;
        public ImageView maskIcon;
        public TextView offlineText;
        public ImageView statusIcon;
        public TextView hintText;
        public LinearLayout contentLayout;
        private final Drawable defaultCoverBackground;
        private final ImageView.ScaleType defaultCoverScaleType;

        public GroupCameraViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(35584);
            coverView = (ImageView) itemView.findViewById(R.id.device_cover);
            // Read before any bind changes the cover, these keep the layout's own background and
            // scale type, which bindItem restores for rows without a cover URI.
            defaultCoverBackground = coverView.getBackground();
            defaultCoverScaleType = coverView.getScaleType();
            nameView = (TextView) itemView.findViewById(R.id.device_name);
            pushIcon = itemView.findViewById(R.id.push_status_icon);
            alarmIcon = itemView.findViewById(R.id.alarm_icon);
            maskIcon = itemView.findViewById(R.id.mask_icon);
            offlineText = itemView.findViewById(R.id.offline_view);
            statusIcon = itemView.findViewById(R.id.online_img);
            hintText = itemView.findViewById(R.id.device_not_support);
            contentLayout = itemView.findViewById(R.id.device_content_layout);
            MethodTrace.exit(35584);
        }
    }

    /**
     * Receives the adapter position of a tapped online row whose content area is shown.
     */
    public interface GroupCameraClickListener {
        void onCameraClick(int position);
    }
}
