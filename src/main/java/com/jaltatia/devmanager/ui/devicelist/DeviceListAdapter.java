/*
 * Binds a searchable list of devices, NVR channels, groups and linkage scenes into one shared row
 * layout, and highlights the current search keyword in names and titles. setData replaces the list
 * and keyword and redraws the list. The base adapter then calls onCreateCustomizeViewHolder and
 * onBindCustomizeViewHolder, which hand off to createDeviceViewHolder and bindViewHolder.
 * bindViewHolder first sizes the row and shows the cover or the icon by bean type, then fills the
 * section title, name and share hint for that type, and finally wires click listeners that report
 * back through OnDeviceActionListener. The mode field, read during binding, switches rows to an
 * offline presentation without check or select boxes.
 */
package com.jaltatia.devmanager.ui.devicelist;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.devicelistmanagerexport.bean.ChannelForList;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.devicelistmanagerexport.bean.DeviceShareStatus;
import com.jaltatia.devmanager.ui.bean.DeviceSearchBean;
import com.jaltatia.devmanager.ui.common.DeviceSearchCover;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.text.keyword.KeyWordUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.DeviceForCover;
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneListBean;
import com.jaltatia.tplinkageexportmodule.service.LinkageListService;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter;

import app.res.ColorRes;
import app.motor.DrawableRes;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.resources.ResourceIds;

import devicelist.ServiceLocator;

import app.devicelist.util.DeviceListUtilsKt;

import app.track2.TrackProxy;

import androidx.core.content.ContextCompat;

import kotlinx.coroutines.CoroutineScope;

import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state that every bind reads: the current list, the keyword, the display mode, and the
 * services used to load cover images and linkage icons.
 */
public class DeviceListAdapter extends BaseRecyclerViewAdapter {

    /**
     * Values for mode. TYPE_OFFLINE hides the cover's check and select boxes and adds an offline
     * label to devices that report not online.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_OFFLINE = 1;

    /**
     * Rows being displayed. setData replaces this list as a whole and substitutes an empty list
     * for null.
     */
    public List<DeviceSearchBean> deviceList;
    public OnDeviceActionListener listener;

    public int mode = TYPE_NORMAL;

    public final Context context;
    /**
     * Scope handed to cover-image and LTE-state loading. When it is null, neither cover images nor
     * LTE state are loaded.
     */
    public CoroutineScope imageLoader;
    public LinkageListService linkageListService;

    /**
     * Search text to highlight. It is null until setData runs.
     */
    public String keyword;

    public DeviceListAdapter(Context context, List<DeviceSearchBean> deviceList, LinkageListService linkageListService,
                             CoroutineScope imageLoader) {
        this.context = context;
        this.deviceList = deviceList;
        this.linkageListService = linkageListService;
        this.imageLoader = imageLoader;
    }

    /**
     * Affects only rows bound afterwards. This does not request a redraw, so rows already on
     * screen keep their old look until the list is refreshed.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list and keyword together and redraws every row, because a keyword change alone
     * can alter highlighting in rows whose data did not change.
     */
    public void setData(List<DeviceSearchBean> list, String keyword) {
        MethodTrace.enter(59966);
        deviceList = list != null ? list : new ArrayList<>();
        this.keyword = keyword;
        notifyDataSetChanged();
        MethodTrace.exit(59966);
    }

    /**
     * Resolves the highlight color from the adapter's context and lets KeyWordUtils color the
     * matches of keyword inside str. The result is set directly as TextView text.
     */
    public final SpannableString highlightKeyword(String str) {
        MethodTrace.enter(59970);
        SpannableString searchKeyWord = KeyWordUtils.matcherSearchKeyWord(ContextCompat.getColor(context, ColorRes.highlight), str, keyword);
        MethodTrace.exit(59970);
        return searchKeyWord;
    }

    /**
     * Every position reports view type 0, so one holder layout serves devices, channels, groups
     * and linkage scenes. For that reason bindViewHolder sets each view's visibility per type.
     */
    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        MethodTrace.enter(59972);
        int size = deviceList.size();
        MethodTrace.exit(59972);
        return size;
    }

    /**
     * Inflates the shared row layout against parent for layout params only (attachToRoot false),
     * leaving RecyclerView to add the view.
     */
    public DeviceViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(59981);
        DeviceViewHolder vh = new DeviceViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.deviceListItem, parent, false));
        MethodTrace.exit(59981);
        return vh;
    }

    public void bindViewHolder(DeviceViewHolder holder, int position) {
        MethodTrace.enter(60037);
        DeviceSearchBean bean = deviceList.get(position);
        // 离线设备显示模式
        if (mode == TYPE_OFFLINE) {
            holder.coverView.setShowCheckBox(false);
            holder.coverView.setShowSelectBox(false);
        }
        // Made visible by default because the NVR-only branch below hides it, and a recycled
        // holder may still carry that hidden state.
        holder.contentLayout.setVisibility(View.VISIBLE);
        // 分组隐藏 `封面` 和图标，高度调整为64dp
        if (bean.getType() == DeviceSearchBean.Type.GROUP) {
            // Height is written into the existing layout params and reapplied, so a holder reused
            // between a group row and a device row switches between 64dp and 80dp.
            ViewGroup.LayoutParams params = holder.contentLayout.getLayoutParams();
            params.height = TPScreenUtils.dp2px(64);
            holder.contentLayout.setLayoutParams(params);

            holder.coverView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
        } else if (bean.getType() == DeviceSearchBean.Type.LINKAGE) {
            // 联动隐藏 `封面` 仅显示图标，高度调整为80dp
            ViewGroup.LayoutParams params = holder.contentLayout.getLayoutParams();
            params.height = TPScreenUtils.dp2px(80);
            holder.contentLayout.setLayoutParams(params);

            holder.coverView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams params = holder.contentLayout.getLayoutParams();
            params.height = TPScreenUtils.dp2px(80);
            holder.contentLayout.setLayoutParams(params);

            holder.coverView.setVisibility(View.VISIBLE);
            // Cover data and image are refreshed on each bind. loadCoverImage returns early when
            // the row has no device bean.
            DeviceForList deviceObject = bean.getDeviceBean();
            holder.coverView.updateData(bean);
            loadCoverImage(deviceObject, holder.coverView);
            holder.iconView.setVisibility(View.GONE);

            // Wi-Fi and LTE indicators are refreshed only for non-robot IPC rows, and LTE also
            // needs the scope. Every other cover row has both signals cleared, so a reused IPC
            // cover shows no leftover bars.
            if (deviceObject != null && bean.getType() == DeviceSearchBean.Type.IPC && !deviceObject.isRobot()) {
                DeviceListUtilsKt.refreshWifiState(holder.coverView, deviceObject, false);
                if (imageLoader != null)
                    DeviceListUtilsKt.refreshLteState(holder.coverView, deviceObject, false, imageLoader);
            } else {
                holder.coverView.updateWifiSignal(false, 0);
                holder.coverView.updateSignal4g(false, 0);
            }
        }
        // Fills text per type. The eleven device-like types share one case and are split again
        // below into channel, NVR-only and plain device handling.
        switch (bean.getType()) {
            case IPC:
            case NVRONLY:
            case CHANNEL:
            case CHARGINGSTATION:
            case PANELSWITCH:
            case SMARTRELAY:
            case SMARTLIGHTGROUP:
            case SMARTLIGHT:
            case SMARTCENTERCONTROL:
            case CONTROLLER:
            case ROUTER: {
                // A channel row's section header shows the related device's alias with the badge,
                // so channels are titled under that device.
                if (bean.getType() == DeviceSearchBean.Type.CHANNEL) {
                    ChannelForList channelBean = bean.getChannelBean();
                    if (bean.isShowTitle()) {
                        holder.titleLayout.setVisibility(View.VISIBLE);
                        holder.titleText.setVisibility(View.VISIBLE);
                        holder.badgeText.setVisibility(View.VISIBLE);
                        holder.badgeIcon.setVisibility(View.VISIBLE);
                        holder.titleText.setText(highlightKeyword(channelBean.getRelatedDevice().getAlias()));
                    } else {
                        holder.titleLayout.setVisibility(View.GONE);
                    }
                    holder.aliasText.setText(highlightKeyword(channelBean.getAlias()));

                    // Share status is resolved with the item view's context. An empty hint hides
                    // the whole hint area, including the text and the share icon.
                    DeviceShareStatus status = channelBean.getShareStatus(holder.itemView.getContext());
                    String shareStr = status.getHintString();
                    if (TextUtils.isEmpty(shareStr)) {
                        holder.hintContainer.setVisibility(View.GONE);
                        holder.hintText.setVisibility(View.GONE);
                        holder.shareIcon.setVisibility(View.GONE);
                    } else {
                        holder.hintContainer.setVisibility(View.VISIBLE);
                        holder.hintText.setVisibility(View.VISIBLE);
                        holder.shareIcon.setVisibility(View.VISIBLE);

                        holder.shareIcon.setImageResource(status.getValidShareImageResource());
                        holder.hintText.setText(shareStr);
                    }
                } else if (bean.getType() == DeviceSearchBean.Type.NVRONLY) {
                    // An NVR-only row shows only its header with the badge and hides the content
                    // area, so the row collapses to that header. Taps on the header go to
                    // onActionClick.
                    DeviceForCover deviceBean = bean.getDeviceBean();
                    if (bean.isShowTitle()) {
                        holder.titleLayout.setVisibility(View.VISIBLE);
                        holder.titleText.setVisibility(View.VISIBLE);
                        holder.badgeText.setVisibility(View.VISIBLE);
                        holder.badgeIcon.setVisibility(View.VISIBLE);
                        holder.titleText.setText(highlightKeyword(deviceBean.getAlias()));
                    } else {
                        holder.titleLayout.setVisibility(View.GONE);
                    }
                    holder.contentLayout.setVisibility(View.GONE);
                } else {
                    // Plain devices share one fixed section title without a badge, shown only on
                    // rows flagged with isShowTitle.
                    if (bean.isShowTitle()) {
                        holder.titleLayout.setVisibility(View.VISIBLE);
                        holder.titleText.setVisibility(View.VISIBLE);
                        holder.badgeText.setVisibility(View.GONE);
                        holder.badgeIcon.setVisibility(View.GONE);
                        holder.titleText.setText(ResourceIds.deviceSectionTitle);
                    } else {
                        holder.titleLayout.setVisibility(View.GONE);
                    }
                    DeviceForList deviceBean = bean.getDeviceBean();
                    holder.aliasText.setText(highlightKeyword(deviceBean.getAlias()));

                    DeviceShareStatus status = deviceBean.getShareStatus(holder.itemView.getContext());
                    String shareStr = status.getHintString();
                    if (TextUtils.isEmpty(shareStr)) {
                        holder.hintContainer.setVisibility(View.GONE);
                    } else {
                        holder.hintContainer.setVisibility(View.VISIBLE);
                        holder.hintText.setVisibility(View.VISIBLE);
                        holder.shareIcon.setVisibility(View.VISIBLE);

                        holder.shareIcon.setImageResource(status.getValidShareImageResource());
                        holder.hintText.setText(shareStr);
                    }
                    // 离线设备增加离线状态标签
                    if (mode == TYPE_OFFLINE && !deviceBean.isOnline()) {
                        // The label is applied only in offline mode and only for devices reporting
                        // not online.
                        holder.coverView.setHintText(context.getString(ResourceIds.offlineHint));
                    }
                }
                break;
            }
            case GROUP: {
                if (bean.isShowTitle()) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.badgeText.setVisibility(View.GONE);
                    holder.badgeIcon.setVisibility(View.GONE);
                    holder.titleText.setText(ResourceIds.groupSectionTitle);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }
                GroupBean groupBean = bean.getGroupBean();
                holder.aliasText.setText(highlightKeyword(groupBean.getName()));

                // Group rows always show the hint area with the group's device count formatted
                // into the count string, and never show the share icon.
                holder.hintContainer.setVisibility(View.VISIBLE);
                holder.hintText.setVisibility(View.VISIBLE);
                holder.shareIcon.setVisibility(View.GONE);
                holder.hintText.setText(context.getString(ResourceIds.groupDeviceCount, groupBean.getDeviceCount()));
                break;
            }
            case LINKAGE: {
                if (bean.isShowTitle()) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.badgeText.setVisibility(View.GONE);
                    holder.badgeIcon.setVisibility(View.GONE);
                    holder.titleText.setText(ResourceIds.linkageSectionTitle);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }

                LinkageSceneListBean linkageBean = bean.getLinkageBean();
                // The footer is kept to the left of the linkage icon only when its params are
                // RelativeLayout params, since addRule exists only there.
                if (holder.footerLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) holder.footerLayout.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, IdRes.iconView);
                }
                holder.aliasText.setText(highlightKeyword(linkageBean.getName()));

                holder.hintContainer.setVisibility(View.GONE);

                // The icon resource is looked up by the linkage service from the scene's icon
                // value.
                holder.iconView.setImageResource(linkageListService.getIconResId(linkageBean.getIcon()));
                break;
            }
            default:
                break;
        }
        // The title margin depends on the badge: 16dp when the badge is gone, 4dp when it sits
        // beside the title. This runs after the switch because each case decides badge visibility
        // first. The cast requires titleText's params to be RelativeLayout params.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.titleText.getLayoutParams();
        if (holder.badgeText.getVisibility() == View.GONE) {
            lp.leftMargin = TPScreenUtils.dp2px(16, BaseApplication.instance);
        } else {
            lp.leftMargin = TPScreenUtils.dp2px(4, BaseApplication.instance);
        }
        holder.titleText.setLayoutParams(lp);
        // Listeners are recreated on each bind so they capture this position's bean. Taps on the
        // row are tracked, then forwarded to onDeviceClick when a listener is set.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(59862);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (listener != null) listener.onDeviceClick(bean);
                MethodTrace.exit(59862);
            }
        });
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(59882);
                TrackProxy.INSTANCE.onViewClicked(v);
                // True for channel and NVR-only rows when a listener is set. Header taps on group,
                // linkage and other device rows are tracked but trigger no callback.
                boolean isNvrOnly = (bean.getType() == DeviceSearchBean.Type.CHANNEL
                        || bean.getType() == DeviceSearchBean.Type.NVRONLY)
                        && listener != null;
                if (isNvrOnly) listener.onActionClick(bean);
                MethodTrace.exit(59882);
            }
        });
        MethodTrace.exit(60037);
    }


    /**
     * Uses the factory model as the image key, falling back to the device model when that is
     * empty, and loads it into the cover with the default cover drawable as placeholder. Nothing
     * loads when the cover declines to show an image or there is no scope.
     */
    public void loadCoverImage(DeviceForList deviceObject, DeviceSearchCover cover) {
        MethodTrace.enter(59994);
        // The exit trace is recorded before the early return so that enter and exit stay paired.
        if (deviceObject == null) {
            MethodTrace.exit(59994);
            return;
        }
        String url = deviceObject.getFactoryDeviceModel();
        if (url.isEmpty()) url = deviceObject.getDeviceModel();
        if (cover.shouldShowCover(deviceObject) && imageLoader != null) {
            ServiceLocator.getDeviceAddService().loadDeviceImage(imageLoader, url, cover.coverImage, DrawableRes.defaultCover, 60);
        }
        MethodTrace.exit(59994);
    }

    @Override
    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(60040);
        // The cast holds because onCreateCustomizeViewHolder only ever creates DeviceViewHolder.
        bindViewHolder((DeviceViewHolder) holder, position);
        MethodTrace.exit(60040);
    }

    @Override
    public RecyclerView.ViewHolder onCreateCustomizeViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(60041);
        DeviceViewHolder deviceViewHolder = createDeviceViewHolder(parent, viewType);
        MethodTrace.exit(60041);
        return deviceViewHolder;
    }

    /**
     * Looks up every child view once per inflated row so that binds reuse the references.
     */
    public static class DeviceViewHolder extends RecyclerView.ViewHolder {

        public DeviceSearchCover coverView;

        public TextView aliasText;

        public View hintContainer;
        public ImageView shareIcon;
        public TextView hintText;

        public View contentLayout;

        public View titleLayout;
        public TextView titleText;
        public TextView badgeText;
        public ImageView badgeIcon;
        public ImageView iconView;
        public LinearLayout footerLayout;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(59939);
            coverView = itemView.findViewById(IdRes.coverView);

            aliasText = itemView.findViewById(IdRes.aliasText);

            hintContainer = itemView.findViewById(IdRes.hintContainer);
            shareIcon = itemView.findViewById(IdRes.shareIcon);
            hintText = itemView.findViewById(IdRes.hintText);

            contentLayout = itemView.findViewById(IdRes.contentLayout);

            titleLayout = itemView.findViewById(IdRes.titleLayout);
            titleText = itemView.findViewById(IdRes.titleText);
            badgeText = itemView.findViewById(IdRes.badgeText);
            badgeIcon = itemView.findViewById(IdRes.badgeIcon);
            iconView = itemView.findViewById(IdRes.iconView);

            footerLayout = itemView.findViewById(IdRes.footerLayout);

            // The cover's play icon is turned off once per holder here, not on each bind.
            coverView.setShowPlayIcon(false);
            MethodTrace.exit(59939);
        }
    }

    /**
     * Callbacks for taps: onDeviceClick for the content area of any row, and onActionClick for the
     * header of channel and NVR-only rows.
     */
    public interface OnDeviceActionListener {
        void onDeviceClick(DeviceSearchBean model);

        void onActionClick(DeviceSearchBean model);
    }
}
