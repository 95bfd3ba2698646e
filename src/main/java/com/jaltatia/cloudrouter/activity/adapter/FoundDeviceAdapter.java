/*
 * Shows discovered devices as one list: bound devices first, then unbound ones. Each row shows the
 * model, the IP and an offline marker when the device's onlineState is 0. It builds on
 * TPRecyclerViewAdapter, so only data rows are handled here and every position passed in is a data
 * position. Row clicks, and clicks on the manage icon of bound rows, go to a DeviceActionListener
 * set by the owner. The list setters do not refresh the view, so the caller must notify the
 * adapter after replacing a list.
 */
package com.jaltatia.cloudrouter.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.router.base.R;
import app.core.main.model.FeatureConfig;

import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.StringUtil;

import java.util.ArrayList;

/**
 * FileName: FoundDeviceAdapter
 * Description: 设备搜索列表
 *
 */
public class FoundDeviceAdapter extends TPRecyclerViewAdapter<FoundDeviceAdapter.DeviceViewHolder> {

    /**
     * Neither list is ever null after construction or a setter, since null is replaced by an empty
     * list. The given list objects are kept by reference rather than copied.
     */
    private ArrayList<FeatureConfig> unbindDevices;
    private ArrayList<FeatureConfig> boundDevices;

    /**
     * 监听设备列表的点击.
     */
    public interface DeviceActionListener {
        /**
         * 设备被点击.
         *
         * @param device 点击的设备.
         */
        void onDeviceClick(FeatureConfig device);

        /**
         * 管理按钮被点击.
         *
         * @param device 点击的管理按钮所属的设备.
         */
        void onDeviceMoreClick(FeatureConfig device);
    }

    /**
     * May stay null. Every click handler checks for it first, so clicks are then ignored.
     */
    private DeviceActionListener listener;

    public void setListener(DeviceActionListener listener) {
        this.listener = listener;
    }

    public FoundDeviceAdapter(ArrayList<FeatureConfig> unbind, ArrayList<FeatureConfig> bound) {
        unbindDevices = unbind != null ? unbind : new ArrayList<>();
        boundDevices = bound != null ? bound : new ArrayList<>();
    }

    public void setUnbindDevices(ArrayList<FeatureConfig> unbindDevices) {
        this.unbindDevices = unbindDevices != null ? unbindDevices : new ArrayList<>();
    }

    @Override
    public int getDataCount() {
        // Bound rows come first. For 2 bound and 3 unbound devices this returns 5, with data
        // positions 0-1 bound and 2-4 unbound.
        return unbindDevices.size() + boundDevices.size();
    }

    public void setBoundDevices(ArrayList<FeatureConfig> boundDevices) {
        this.boundDevices = boundDevices != null ? boundDevices : new ArrayList<>();
    }

    @Override
    public DeviceViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.router_discover_item, parent, false));
    }

    @Override
    public void bindData(DeviceViewHolder holder, int position) {
        FeatureConfig device;
        boolean bounded;
        // Positions below the bound count read boundDevices, and the rest are shifted down by that
        // count. In the 2+3 example, position 3 reads unbindDevices index 1.
        if (position < boundDevices.size()) {
            bounded = true;
            device = boundDevices.get(position);
        } else {
            bounded = false;
            device = unbindDevices.get(position - boundDevices.size());
        }
        holder.modelView.setText(device.model);
        holder.ipView.setText(device.ip);
        // Only 0 counts as offline; any other onlineState hides both the offline icon and the
        // offline text.
        if (device.onlineState == 0) {
            holder.offlineIcon.setVisibility(View.VISIBLE);
            holder.offlineText.setVisibility(View.VISIBLE);
        } else {
            holder.offlineIcon.setVisibility(View.GONE);
            holder.offlineText.setVisibility(View.GONE);
        }
        // The listener field is read at click time, not bind time, so a listener set later still
        // gets clicks from rows that are already bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeviceClick(device);
                }
            }
        });
        // Visibility is set on every branch because holders are recycled between bound and unbound
        // rows. A view left unset would keep the state of the last row it showed.
        if (bounded) {
            holder.moreIcon.setVisibility(View.VISIBLE);
            holder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeviceMoreClick(device);
                    }
                }
            });

            holder.titleView.setVisibility(View.GONE);
            // The last bound row hides its divider only when unbound rows follow. In the 2+3
            // example, position 1 hides it; with no unbound devices it keeps it.
            if (position == boundDevices.size() - 1 &&
                    unbindDevices.size() > 0) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.moreIcon.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.VISIBLE);
            // The title over the unbound section appears only on its first row, which is the
            // position equal to the bound count (2 in the example). It also needs
            // AppPrefs.getAccount() to return non-null, and it shows the unbound count, 3 there.
            if (position == boundDevices.size() && AppPrefs.getAccount() != null) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(StringUtil.format(R.string.router_select_find_unbind_device, new Object[]{unbindDevices.size()}));
            } else {
                holder.titleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getDataViewType(int position) {
        // All rows share one layout and differ only in which views are visible. The value 0 stays
        // clear of the base class's reserved types.
        return 0;
    }

    /**
     * Description: 设备列表View Holder
     *
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder so that bindData can reuse them on every rebind.
         */
        TextView titleView;
        ImageView iconView;
        View dividerView;
        TextView modelView;
        TextView ipView;
        ImageView offlineIcon;
        TextView offlineText;
        ImageView moreIcon;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.router_item_title_tv);
            iconView = itemView.findViewById(R.id.router_item_image);
            modelView = itemView.findViewById(R.id.router_item_model);
            ipView = itemView.findViewById(R.id.router_item_ip);
            offlineIcon = itemView.findViewById(R.id.router_item_offline_iv);
            offlineText = itemView.findViewById(R.id.router_item_offline_tv);
            moreIcon = itemView.findViewById(R.id.router_item_more_iv);
            dividerView = itemView.findViewById(R.id.router_item_divider);
        }
    }
}
