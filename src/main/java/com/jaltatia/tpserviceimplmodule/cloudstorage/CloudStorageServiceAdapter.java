/*
 * Binds a list of cloud storage service entries into RecyclerView rows, each showing a product
 * icon, a name, a formatted start time, an optional day-count tag and two action controls. The
 * constructor keeps the caller's list, listener and mode, and fills a table from product ID to
 * drawable. It also registers an observer that turns change notifications into onLayoutRefresh
 * calls. The base adapter's create and bind hooks delegate to createItemHolder and bindView, and
 * getCount reads the same list. The mode value decides which controls and tag texts appear. When
 * the host context is a CloudMealListActivity, bindView also asks it whether operations are
 * allowed, which device is in use and which service is current.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes;
import res.DrawableIds;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

import tracelog.MethodTrace;
import app.track2.TrackProxy;

public class CloudStorageServiceAdapter extends BaseRecyclerViewAdapter {
    public final Context context;
    public final ServiceItemListener listener;
    /**
     * Stored by reference and not copied in this constructor, so getCount and bindView always see
     * the caller's current contents.
     */
    public final ArrayList<CloudStorageServiceInfo> serviceList;
    /**
     * Only 0 and 5 are tested in this file. Any other value takes the non-zero branches: the tag
     * stays hidden, and the select button shows only on a first row whose file duration beats the
     * current service.
     */
    public final int mode;
    /**
     * Maps a product ID to a drawable resource; built once per adapter and read only by bindView.
     */
    public final SparseIntArray iconMap;

    /**
     * Looks up each child view once per inflated row, so bindView can reuse the references every
     * time the row is recycled.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {


        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvMenu;
        public TextView btnSelect;
        public View viewDivider;

        public LinearLayout layoutTag;
        public TextView tvTag;

        public ItemViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(43152);
            ivIcon = itemView.findViewById(ViewIds.ivIcon);
            tvName = itemView.findViewById(ViewIds.tvName);
            tvTime = itemView.findViewById(ViewIds.tvTime);
            tvMenu = itemView.findViewById(ViewIds.tvMenu);
            btnSelect = itemView.findViewById(ViewIds.btnSelect);
            viewDivider = itemView.findViewById(ViewIds.viewDivider);

            layoutTag = itemView.findViewById(ViewIds.layoutTag);
            tvTag = itemView.findViewById(ViewIds.tvTag);
            MethodTrace.exit(43152);
        }
    }

    /**
     * onServiceItemClick is fired by the select button and onItemSelected by the menu text, each
     * with the position captured at bind time. onLayoutRefresh is fired by the observer registered
     * in the constructor.
     */
    public interface ServiceItemListener {
        void onServiceItemClick(int position);

        void onItemSelected(int position);

        void onLayoutRefresh();
    }

    public CloudStorageServiceAdapter(Context context, ArrayList<CloudStorageServiceInfo> serviceList,
                                      ServiceItemListener listener, int mode) {
        MethodTrace.enter(43325);
        this.context = context;
        this.serviceList = serviceList;
        this.listener = listener;
        this.mode = mode;
        // 将产品图标映射填充至map
        iconMap = new SparseIntArray();
        // Keys are matched against getProductID in bindView, and several keys share one drawable.
        // Entries given out of ascending order, such as 0x3f after 0x4a or 0x7d after 0x81, still
        // end up sorted, because SparseIntArray.append falls back to a normal insert when the key
        // is smaller than the last one.
        iconMap.append(0x39, DrawableIds.iconProduct57);
        iconMap.append(0x3a, DrawableIds.iconProduct58);
        iconMap.append(0x3b, DrawableIds.iconProduct59);
        iconMap.append(0x3c, DrawableIds.iconProduct60);
        iconMap.append(0x3d, DrawableIds.iconProduct61);
        iconMap.append(0x3e, DrawableIds.iconProduct62);
        iconMap.append(0x45, DrawableIds.iconProduct69);
        iconMap.append(0x46, DrawableIds.iconProduct70);
        iconMap.append(0x47, DrawableIds.iconProduct71);
        iconMap.append(0x48, DrawableIds.iconProduct72);
        iconMap.append(0x49, DrawableIds.iconProduct73);
        iconMap.append(0x4a, DrawableIds.iconProduct74);
        iconMap.append(0x3f, DrawableIds.iconProduct63);
        iconMap.append(0x40, DrawableIds.iconProduct64);
        iconMap.append(0x41, DrawableIds.iconProduct65);
        iconMap.append(0x42, DrawableIds.iconProduct66);
        iconMap.append(0x43, DrawableIds.iconProduct67);
        iconMap.append(0x44, DrawableIds.iconProduct68);
        iconMap.append(0x4b, DrawableIds.iconProduct75);
        iconMap.append(0x4c, DrawableIds.iconProduct76);
        iconMap.append(0x4d, DrawableIds.iconProduct77);
        iconMap.append(0x4e, DrawableIds.iconProduct78);
        iconMap.append(0x4f, DrawableIds.iconProduct79);
        iconMap.append(0x50, DrawableIds.iconProduct80);
        iconMap.append(0x68, DrawableIds.iconProduct104);
        iconMap.append(0x69, DrawableIds.iconProduct104);
        iconMap.append(0x6a, DrawableIds.iconProduct104);
        iconMap.append(0x7c, DrawableIds.iconProduct124);
        iconMap.append(0x81, DrawableIds.iconProduct129);
        iconMap.append(0x7d, DrawableIds.iconProduct59);
        iconMap.append(0x7e, DrawableIds.iconProduct62);
        iconMap.append(0x83, DrawableIds.iconProduct131);
        iconMap.append(0x84, DrawableIds.iconProduct132);
        iconMap.append(0x85, DrawableIds.iconProduct133);
        iconMap.append(0x86, DrawableIds.iconProduct134);
        iconMap.append(0xa6, DrawableIds.iconProduct57);
        iconMap.append(0xa7, DrawableIds.iconProduct59);
        iconMap.append(0xad, DrawableIds.iconProduct173);
        iconMap.append(0xae, DrawableIds.iconProduct174);
        iconMap.append(0xaf, DrawableIds.iconProduct175);
        iconMap.append(0xb0, DrawableIds.iconProduct176);
        iconMap.append(0xb1, DrawableIds.iconProduct177);
        iconMap.append(0xb2, DrawableIds.iconProduct178);
        iconMap.append(0xb3, DrawableIds.iconProduct179);
        iconMap.append(0xb4, DrawableIds.iconProduct180);
        iconMap.append(0xb5, DrawableIds.iconProduct181);
        iconMap.append(0xb6, DrawableIds.iconProduct182);
        iconMap.append(0xb7, DrawableIds.iconProduct183);
        iconMap.append(0xb8, DrawableIds.iconProduct184);
        iconMap.append(0xb9, DrawableIds.iconProduct185);
        iconMap.append(0xba, DrawableIds.iconProduct186);
        iconMap.append(0xbb, DrawableIds.iconProduct187);
        iconMap.append(0xbc, DrawableIds.iconProduct188);
        iconMap.append(0xbd, DrawableIds.iconProduct189);
        iconMap.append(0xbe, DrawableIds.iconProduct190);
        iconMap.append(0xc2, DrawableIds.iconProduct173);
        iconMap.append(0xc3, DrawableIds.iconProduct177);
        iconMap.append(0xc6, DrawableIds.iconProduct173);
        iconMap.append(0xc7, DrawableIds.iconProduct177);
        iconMap.append(0xc8, DrawableIds.iconProduct175);
        iconMap.append(0xc9, DrawableIds.iconProduct179);
        iconMap.append(0xca, DrawableIds.iconProduct57);
        iconMap.append(0xe7, DrawableIds.iconProduct124);
        iconMap.append(0xea, DrawableIds.iconProduct234);
        iconMap.append(0xe8, DrawableIds.iconProduct57);
        iconMap.append(0xeb, DrawableIds.iconProduct58);
        iconMap.append(0xec, DrawableIds.iconProduct57);
        iconMap.append(0xed, DrawableIds.iconProduct58);
        iconMap.append(0xee, DrawableIds.iconProduct59);
        iconMap.append(0xef, DrawableIds.iconProduct79);
        iconMap.append(0xf0, DrawableIds.iconProduct60);
        iconMap.append(0xf1, DrawableIds.iconProduct61);
        iconMap.append(0xf2, DrawableIds.iconProduct62);
        iconMap.append(0xf3, DrawableIds.iconProduct80);
        iconMap.append(0xf4, DrawableIds.iconProduct69);
        iconMap.append(0xf5, DrawableIds.iconProduct70);
        iconMap.append(0xf6, DrawableIds.iconProduct71);
        iconMap.append(0xf7, DrawableIds.iconProduct72);
        iconMap.append(0xf8, DrawableIds.iconProduct73);
        iconMap.append(0xf9, DrawableIds.iconProduct74);
        iconMap.append(0xfa, DrawableIds.iconProduct175);
        iconMap.append(0xfb, DrawableIds.iconProduct174);
        iconMap.append(0xfc, DrawableIds.iconProduct173);
        iconMap.append(0xfd, DrawableIds.iconProduct176);
        iconMap.append(0xfe, DrawableIds.iconProduct179);
        iconMap.append(0xff, DrawableIds.iconProduct178);
        iconMap.append(0x100, DrawableIds.iconProduct177);
        iconMap.append(0x101, DrawableIds.iconProduct180);
        iconMap.append(0x102, DrawableIds.iconProduct182);
        iconMap.append(0x103, DrawableIds.iconProduct181);
        iconMap.append(0x104, DrawableIds.iconProduct184);
        iconMap.append(0x105, DrawableIds.iconProduct183);
        iconMap.append(0x106, DrawableIds.iconProduct186);
        iconMap.append(0x107, DrawableIds.iconProduct185);

        // Only whole-list changes and item range changes reach onLayoutRefresh; the payload
        // variant of onItemRangeChanged also lands here by default. Inserts, removals and moves
        // use AdapterDataObserver's empty defaults, so they do not trigger a refresh.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                MethodTrace.enter(43086);
                if (listener != null) {
                    listener.onLayoutRefresh();
                }
                MethodTrace.exit(43086);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                MethodTrace.enter(43092);
                if (listener != null) {
                    listener.onLayoutRefresh();
                }
                MethodTrace.exit(43092);
            }

        });
        MethodTrace.exit(43325);
    }

    /**
     * Java binds && tighter than ||, so mode 5 alone is enough. Mode 0 also needs an origin other
     * than 2 and a non-probation product. For example, mode 0 with origin 1 and no probation gives
     * true, while mode 0 with origin 2 gives false.
     */
    public final boolean isSelectable(CloudStorageServiceInfo serviceInfo) {
        MethodTrace.enter(43333);
        // mode为5时，所有条目都可选
        boolean isSelectable = mode == 0
                && serviceInfo.getOrigin() != 2
                && !serviceInfo.isProbationProduct()
                || mode == 5;
        MethodTrace.exit(43333);
        return isSelectable;
    }


    /**
     * Sets every visible part of one row from serviceList at the given position. Controls are only
     * shown or hidden when the context is a CloudMealListActivity. The icon, name, time, button
     * style, click handler and tag are set for every row.
     */
    public void bindView(final ItemViewHolder holder, final int position) {
        MethodTrace.enter(43445);
        CloudStorageServiceInfo serviceInfo = serviceList.get(position);

        // The first row has no divider above it and is the only row whose tag container is
        // visible; the tag text inside is still hidden by the mode checks at the end.
        holder.viewDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.layoutTag.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (context instanceof CloudMealListActivity) {
            // When the activity disallows operations, both controls are hidden and no menu
            // listener is set, whatever the mode.
            if (!((CloudMealListActivity) context).isCanOperate()) {
                holder.btnSelect.setVisibility(View.GONE);
                holder.tvMenu.setVisibility(View.GONE);
            } else {
                // The position is captured when the row is bound. Each rebind installs a fresh
                // listener, so a recycled row never reports an old position.
                final int curPosition = position;
                DeviceForService devInfo = ((CloudMealListActivity) context).getDeviceForService();
                // The menu needs all three: a selectable entry, a known device, and a device that
                // is not a doorbell dual device.
                holder.tvMenu.setVisibility(
                        isSelectable(serviceInfo) && devInfo != null && !devInfo.isDoorbellDualDevice()
                                ? View.VISIBLE : View.GONE);
                holder.tvMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(43111);
                        TrackProxy.instance.onViewClicked(v);
                        if (listener != null) {
                            listener.onItemSelected(curPosition);
                        }
                        MethodTrace.exit(43111);
                    }
                });

                // Without a current service, the select button stays hidden in every mode.
                CloudStorageServiceInfo currentService = ((CloudMealListActivity) context).getCurrentService();
                if (currentService != null) {
                    if (mode == 0) {
                        // In mode 0 the button is hidden for an origin-2 entry whose end timestamp
                        // is -1, or for a doorbell dual device; all other entries show it.
                        boolean isInvisible = serviceInfo.getOrigin() == 2
                                && serviceInfo.getEndTimeStamp() == -1
                                || devInfo != null && devInfo.isDoorbellDualDevice();

                        holder.btnSelect.setVisibility(isInvisible ? View.GONE : View.VISIBLE);
                    } else {
                        // Outside mode 0, only the first row can offer the button, and only when
                        // its file duration is strictly greater. For example, 30 against a current
                        // 7 shows the button, while 7 against 7 hides it.
                        if (position == 0 && serviceInfo.getFileDuration() > currentService.getFileDuration()) {
                            holder.btnSelect.setVisibility(View.VISIBLE);
                        } else {
                            // 其他非可选条目均隐藏
                            holder.btnSelect.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.btnSelect.setVisibility(View.GONE);
                }
            }
        }

        // Product IDs missing from iconMap fall back to iconProductDefault rather than to resource
        // 0.
        holder.ivIcon.setImageResource(iconMap.get(
                serviceInfo.getProductID(), DrawableIds.iconProductDefault));

        // The probation suffix is added only in mode 0, and only when the end timestamp is not -1.
        if (mode == 0
                && serviceInfo.isProbationProduct() && serviceInfo.getEndTimeStamp() != -1) {
            holder.tvName.setText(serviceInfo.getProductName() + context.getString(StringRes.probationSuffix));
        } else {
            holder.tvName.setText(serviceInfo.getProductName());
        }
        // The date pattern comes from a string resource and formats the start timestamp; the
        // result then fills the startTimeFormat string.
        holder.tvTime.setText(context.getString(StringRes.startTimeFormat,
                TPTimeUtils.getTimeStringFromUTCLong(
                        TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(
                                context.getString(StringRes.dateFormat)),
                        serviceInfo.getStartTimeStamp())));

        // The rectangle is built from 2 dp converted to pixels and the select button color. It is
        // passed as the selector's first drawable, with the other three left null.
        holder.btnSelect.setBackground(TPViewUtils.getRectangularSelector(
                TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(2, context),
                        ContextCompat.getColor(context, ColorRes.selectButtonColor)), null, null, null));
        final int curPosition = position;
        holder.btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(43125);
                TrackProxy.instance.onViewClicked(v);
                listener.onServiceItemClick(curPosition);
                MethodTrace.exit(43125);
            }
        });

        // Probation text wins over used/remaining text. Both need at least one remaining day; for
        // example, 0 remaining days hides the tag even when used days is 10.
        if (mode == 0) {
            if (serviceInfo.isProbationProduct() && serviceInfo.getMealRemainDays() > 0) {
                String mealActiveText =
                        context.getString(StringRes.probationRemainDays,
                                serviceInfo.getMealRemainDays());
                holder.tvTag.setText(mealActiveText);
                TPViewUtils.setVisibility(View.VISIBLE, holder.tvTag);
            } else if (serviceInfo.getMealUsedDays() > 0
                    && serviceInfo.getMealRemainDays() > 0) {
                String mealActiveText =
                        context.getString(StringRes.mealUsedRemainDays,
                                serviceInfo.getMealUsedDays(), serviceInfo.getMealRemainDays());
                holder.tvTag.setText(mealActiveText);
                TPViewUtils.setVisibility(View.VISIBLE, holder.tvTag);
            } else {
                TPViewUtils.setVisibility(View.GONE, holder.tvTag);
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, holder.tvTag);
        }

        MethodTrace.exit(43445);
    }

    /**
     * Inflates the single row layout without attaching it to the parent, because RecyclerView
     * attaches the row itself; viewType is not used.
     */
    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(43340);
        ItemViewHolder holder =
                new ItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.itemCloudMeal, parent, false));
        MethodTrace.exit(43340);
        return holder;
    }

    /**
     * Every row shares one view type, so all holders are ItemViewHolder and the cast in
     * onBindCustomizeViewHolder holds.
     */
    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // Reads the live list size, so the caller must notify the adapter after changing the list
        // for rows to stay in step.
        MethodTrace.enter(43447);
        int size = serviceList.size();
        MethodTrace.exit(43447);
        return size;
    }

    /**
     * Bridges the base adapter's bind hook to bindView; the holder always comes from
     * onCreateCustomizeViewHolder.
     */
    @Override
    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(43453);
        bindView((ItemViewHolder) holder, position);
        MethodTrace.exit(43453);
    }

    @Override
    public RecyclerView.ViewHolder onCreateCustomizeViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(43455);
        ItemViewHolder holder =
                createItemHolder(parent, viewType);
        MethodTrace.exit(43455);
        return holder;
    }
}
