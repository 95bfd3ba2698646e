/*
 * Shows a group's cameras as grid tiles, optionally followed by two footer tiles, and reports
 * footer taps through GroupCameraActionListener. getItemCount sets the number of rows from mode,
 * from whether the list is empty, and from whether groupId equals accountId. getItemViewType then
 * treats each position below the list size as a camera, the position equal to it as the add
 * footer, and any later one as the remove footer. onCreateViewHolder picks a layout for each view
 * type, and onBindViewHolder fills camera tiles from the shared list or sets up a footer's icon,
 * label and tap handler.
 */
package com.jaltatia.devmanager.ui.devicegroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.ipc.bean.GroupCameraBean;
import com.jaltatia.tplibcomm.app.BaseApplication;

import app.devicehelper.UiHelper;

import java.util.List;

import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

public class GroupCameraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type constants returned by getItemViewType. The two footer types are also passed into
     * FooterViewHolder, which maps them to its own footerType of 1 or 2.
     */
    private static final int CAMERA_ITEM = 1;
    private static final int FOOTER_ADD = 2;
    private static final int FOOTER_REMOVE = 3;
    /**
     * The list reference is stored as given. The settings screen clears and refills this same list
     * and then calls notifyDataSetChanged, so the adapter sees new data without being rebuilt.
     */
    public final List<GroupCameraBean> cameras;
    /**
     * getItemCount compares this with 1, and mode 1 shows the cameras with no footer rows.
     */
    public final int mode;
    /**
     * getItemCount calls groupId.equals(accountId), so groupId must be non-null whenever the list
     * is non-empty and mode is not 1.
     */
    public final String groupId;
    public final String accountId;
    public final GroupCameraActionListener listener;

    public GroupCameraAdapter(List<GroupCameraBean> cameras, int mode, String groupId, String accountId, GroupCameraActionListener listener) {
        this.cameras = cameras;
        this.mode = mode;
        this.groupId = groupId;
        this.accountId = accountId;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        MethodTrace.enter(34992);
        // Positions follow the count from getItemCount. With 4 cameras and both footers, positions
        // 0 to 3 are camera tiles, 4 is FOOTER_ADD and 5 is FOOTER_REMOVE; with an empty list, the
        // single row at position 0 equals the size 0 and becomes FOOTER_ADD.
        int itemSum = cameras.size();
        if (position < itemSum) {
            // Each return path closes the trace with the same id that was passed to enter.
            MethodTrace.exit(34992);
            return CAMERA_ITEM;
        } else if (position == itemSum) {
            MethodTrace.exit(34992);
            return FOOTER_ADD;
        } else {
            MethodTrace.exit(34992);
            return FOOTER_REMOVE;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(35005);
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Both footer types share one layout, and the view type is carried into the holder so that
        // binding can tell them apart.
        if (viewType == FOOTER_ADD || viewType == FOOTER_REMOVE) {
            View view = inflater.inflate(LayoutRes.group_setting_camera_footer_item, parent, false);
            holder = new FooterViewHolder(view, viewType);
        } else {
            View view = inflater.inflate(LayoutRes.group_setting_camera_item, parent, false);
            holder = new CameraViewHolder(view);
        }
        MethodTrace.exit(35005);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(35155);
        // Anything that is not a CameraViewHolder is cast to FooterViewHolder, which matches the
        // only two holder kinds that onCreateViewHolder creates.
        if (holder instanceof CameraViewHolder) {
            GroupCameraAdapter.CameraViewHolder cameraHolder = (GroupCameraAdapter.CameraViewHolder) holder;
            cameraHolder.nameView.setText(cameras.get(position).getName());
            // A non-empty cover URI takes precedence over every sub type icon below. getCoverUri
            // must not return null, since isEmpty is called on it directly.
            if (!cameras.get(position).getCoverUri().isEmpty()) {
                // The scale type is chosen from the bean's flags in order: fit-center first, then
                // center-crop, otherwise FIT_XY stretches the image. Only fit-center also puts a
                // transparent background behind the image.
                if (cameras.get(position).isCoverFitCenter()) {
                    cameraHolder.coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    cameraHolder.coverView.setBackgroundResource(DrawableRes.common_device_cover_transparent_bg);
                } else if (cameras.get(position).isCoverCenterCrop()) {
                    cameraHolder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    cameraHolder.coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // The cover is loaded into the tile with both memory caching and disk caching
                // switched off in the options passed to the loader.
                TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, cameras.get(position).getCoverUri(), cameraHolder.coverView, new TPImageLoaderOptions().setMemoryCache(false).setDiskCache(false));
            } else if (cameras.get(position).getDeviceSubType() == 05) {
                cameraHolder.coverView.setBackgroundResource(DrawableRes.device_list_item_multiple_sensor_bg);
                cameraHolder.coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                cameraHolder.coverView.setImageResource(DrawableRes.device_cover_sensor_info);
            } else if (cameras.get(position).getDeviceSubType() == 0x0d) {
                cameraHolder.coverView.setImageResource(DrawableRes.device_cover_stick);
            } else if (cameras.get(position).getDeviceSubType() == 0xc) {
                cameraHolder.coverView.setImageResource(DrawableRes.device_list_plug2_cover);
            } else if (cameras.get(position).getDeviceSubType() == 0x12) {
                // For this sub type, the smart light status chooses between the on and off bulb
                // covers.
                cameraHolder.coverView.setImageResource(
                        cameras.get(position).getSmartLightStatus() ?
                                DrawableRes.device_list_bulb_cover_on : DrawableRes.device_list_bulb_cover_off);
            } else if (cameras.get(position).getDeviceSubType() == 0x09) {
                cameraHolder.coverView.setImageResource(DrawableRes.device_list_pir_cover);
            } else if (cameras.get(position).getDeviceSubType() == 0xe || cameras.get(position).getDeviceSubType() == 0xf) {
                cameraHolder.coverView.setImageResource(DrawableRes.device_cloud_sensor_info_list_icon);
            } else if (cameras.get(position).getDeviceSubType() == 0x14) {
                // Here the same status flag chooses between the on and off switch covers.
                cameraHolder.coverView.setImageResource(
                        cameras.get(position).getSmartLightStatus() ?
                                DrawableRes.device_cover_switch_on : DrawableRes.device_cover_switch_off);
            } else if (cameras.get(position).getDeviceSubType() == 0x13) {
                cameraHolder.coverView.setImageResource(DrawableRes.device_list_switch_cover_three);
            } else if (cameras.get(position).getDeviceSubType() == 0x16) {
                // UiHelper computes this icon from the user icon, the relay status and the online
                // state, so it is not a fixed drawable.
                cameraHolder.coverView.setImageResource(UiHelper.getRelayIconResByModel(cameras.get(position).getUserIcon(), cameras.get(position).getSmartRelayStatus(), cameras.get(position).isOnline()));
            } else if (cameras.get(position).getDeviceSubType() == 0x15) {
                cameraHolder.coverView.setImageResource(DrawableRes.device_list_smoke_cover);
            } else if (cameras.get(position).getDeviceSubType() == 0x17) {
                cameraHolder.coverView.setImageResource(DrawableRes.common_device_gas_alarm_cover);
            } else if (cameras.get(position).getDeviceSubType() == 0x18) {
                cameraHolder.coverView.setImageResource(DrawableRes.siren_home_icon);
            } else if (cameras.get(position).getDeviceSubType() == 0x19) {
                cameraHolder.coverView.setImageResource(DrawableRes.common_device_sts_gas_alarm_cover);
            } else if (cameras.get(position).getDeviceSubType() == 0x1a) {
                cameraHolder.coverView.setImageResource(DrawableRes.common_device_doorbell_cover);
            } else if (UiHelper.isTypeNineOrFourteen(cameras.get(position).getDeviceSubType())) {
                cameraHolder.coverView.setImageResource(DrawableRes.device_list_pir_cover);
            } else {
                cameraHolder.coverView.setImageResource(DrawableRes.common_default_camera_cover);
            }
        } else {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // footerType 1 is the footer built from FOOTER_ADD, directly after the last camera,
            // and it gets the add icon and add label.
            if (footerHolder.footerType == 1) {
                footerHolder.iconView.setImageResource(DrawableRes.device_group_item_add_icon);
                // Each bind sets a new click listener, which replaces any listener left on a
                // recycled holder's icon.
                footerHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(34914);
                        // The tap is reported to the tracking proxy before the action listener
                        // runs. listener is called without a null check, so the adapter must be
                        // constructed with a non-null listener.
                        TrackProxy.instance.onViewClicked(v);
                        listener.onRemoveClick();
                        MethodTrace.exit(34914);
                    }
                });
                footerHolder.labelView.setText(StringRes.device_group_item_add);
            } else {
                footerHolder.iconView.setImageResource(DrawableRes.device_group_item_remove_icon);
                footerHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(34929);
                        TrackProxy.instance.onViewClicked(v);
                        listener.onAddClick();
                        MethodTrace.exit(34929);
                    }
                });
                footerHolder.labelView.setText(StringRes.device_group_item_remove);
            }
        }
        MethodTrace.exit(35155);
    }

    @Override
    public int getItemCount() {
        MethodTrace.enter(35176);
        // Row count rules: mode 1 gives only the cameras. In any other mode, a non-empty list gets
        // two extra footer rows unless groupId equals accountId, in which case both footers are
        // dropped. For example, 3 cameras in mode 2 with different ids gives 5 rows.
        int count;
        if (mode == 1) {
            count = cameras.size();
        } else if (!cameras.isEmpty()) {
            if (groupId.equals(accountId)) {
                count = cameras.size();
            } else {
                count = cameras.size() + 2;
            }
        } else {
            // An empty list outside mode 1 gives one row at position 0, which getItemViewType
            // reports as FOOTER_ADD.
            count = 1;
        }
        MethodTrace.exit(35176);
        return count;
    }

    /**
     * The settings screen implements this to open its camera selection screens, and the adapter
     * calls it only from footer icon taps.
     */
    public interface GroupCameraActionListener {
        void onAddClick();

        void onRemoveClick();
    }

    /**
     * Holds one footer tile. footerType is derived from the view type in the constructor and is
     * not the view type value itself.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        // 1 for the footer right after the cameras, 2 for the one after it
        public int footerType;
        public ImageView iconView;
        public TextView labelView;

        public FooterViewHolder(View itemView, int footerType) {
            super(itemView);
            MethodTrace.enter(34943);
            // FOOTER_ADD becomes 1, and every other view type, which here can only be
            // FOOTER_REMOVE, becomes 2.
            if (footerType == FOOTER_ADD)
                this.footerType = 1;
            else
                this.footerType = 2;
            // Both views are looked up once here and reused on every later bind of this holder.
            iconView = itemView.findViewById(IdRes.group_setting_camera_footer_icon_iv);
            labelView = itemView.findViewById(IdRes.group_setting_camera_footer_label_tv);
            MethodTrace.exit(34943);
        }
    }

    /**
     * Holds a camera tile's cover image and name text, each looked up once from the camera item
     * layout.
     */
    public static class CameraViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView nameView;

        public CameraViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(34954);
            coverView = itemView.findViewById(IdRes.group_setting_camera_cover_iv);
            nameView = itemView.findViewById(IdRes.group_setting_camera_name_tv);
            MethodTrace.exit(34954);
        }
    }
}
