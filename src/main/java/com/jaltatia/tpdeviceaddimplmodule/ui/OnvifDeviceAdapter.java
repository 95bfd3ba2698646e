/*
 * Shows devices found over ONVIF as rows in a RecyclerView and reports taps on a row's add button
 * to a caller-supplied listener, by adapter position. Each row's icon and fallback name come from
 * two SparseIntArray tables keyed by device subtype, which the constructor builds once. Rows are
 * inflated in createDeviceViewHolder and filled in bindDevice, and the RecyclerView overrides at
 * the end simply forward to them. The device list is held by reference, so getItemCount reflects
 * whatever the caller has put in it at that moment.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif;

import java.util.ArrayList;

import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import app.res.StringRes;
import app.track2.TrackProxy;
import tracelog.MethodTrace;

public class OnvifDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Positions passed to bindDevice and to the listener index into this list as the caller
     * supplied it.
     */
    public final ArrayList<DeviceBeanFromOnvif> devices;
    public final OnAddClickListener listener;
    /**
     * Maps subtype to drawable, and subtypes 14 and 15 share one icon. A subtype not listed reads
     * back as 0, because bindDevice calls get without a default.
     */
    public final SparseIntArray iconResIds;
    /**
     * Maps subtype to a string resource. It is used only when the model and alias cannot name the
     * device, and subtypes 14 and 15 share one label.
     */
    public final SparseIntArray labelResIds;

    /**
     * Receives the adapter position current at click time, not the position the row was bound
     * with.
     */
    public interface OnAddClickListener {
        void onAddClick(int position);
    }

    public OnvifDeviceAdapter(Context context, ArrayList<DeviceBeanFromOnvif> devices,
                              OnAddClickListener listener) {
        MethodTrace.enter(46456);
        this.context = context;
        this.devices = devices;
        this.listener = listener;
        // append is tuned for ascending keys, but SparseIntArray still stores out-of-order keys
        // such as 3 after 4 correctly by doing a sorted insert.
        this.labelResIds = new SparseIntArray();
        this.labelResIds.append(0, StringRes.onvif_subtype_0_name);
        this.labelResIds.append(1, StringRes.onvif_subtype_1_name);
        this.labelResIds.append(4, StringRes.onvif_subtype_4_name);
        this.labelResIds.append(3, StringRes.onvif_subtype_3_name);
        this.labelResIds.append(5, StringRes.onvif_subtype_5_name);
        this.labelResIds.append(13, StringRes.onvif_subtype_13_name);
        this.labelResIds.append(9, StringRes.onvif_subtype_9_name);
        this.labelResIds.append(14, StringRes.onvif_subtype_14_15_name);
        this.labelResIds.append(15, StringRes.onvif_subtype_14_15_name);
        this.iconResIds = new SparseIntArray();
        this.iconResIds.append(0, DrawableIds.onvif_subtype_0_icon);
        this.iconResIds.append(1, DrawableIds.onvif_subtype_1_icon);
        this.iconResIds.append(4, DrawableIds.onvif_subtype_4_icon);
        this.iconResIds.append(3, DrawableIds.onvif_subtype_3_icon);
        this.iconResIds.append(5, DrawableIds.onvif_subtype_5_icon);
        this.iconResIds.append(13, DrawableIds.onvif_subtype_13_icon);
        this.iconResIds.append(9, DrawableIds.onvif_subtype_9_icon);
        this.iconResIds.append(14, DrawableIds.onvif_subtype_14_15_icon);
        this.iconResIds.append(15, DrawableIds.onvif_subtype_14_15_icon);
        MethodTrace.exit(46456);
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder {
        public Button addButton;
        public ImageView icon;
        public TextView ipText;
        public TextView nameText;

        public DeviceViewHolder(View view) {
            super(view);
            MethodTrace.enter(46422);
            this.icon = (ImageView) view.findViewById(IdRes.onvif_device_icon_iv);
            this.nameText = (TextView) view.findViewById(IdRes.onvif_device_name_tv);
            this.ipText = (TextView) view.findViewById(IdRes.onvif_device_ip_tv);
            this.addButton = (Button) view.findViewById(IdRes.onvif_device_add_btn);
            MethodTrace.exit(46422);
        }
    }

    /**
     * Exact, case-sensitive match against three placeholder model strings. A null model gives
     * false, because TextUtils.equals(null, "MODEL") is false.
     */
    public final boolean isGenericModel(String model) {
        MethodTrace.enter(46493);
        boolean generic = TextUtils.equals(model, "MODEL")
                || TextUtils.equals(model, "NVR")
                || TextUtils.equals(model, "CDP");
        MethodTrace.exit(46493);
        return generic;
    }

    public void bindDevice(final DeviceViewHolder holder, int position) {
        MethodTrace.enter(46485);
        DeviceBeanFromOnvif onvifDev = devices.get(position);

        // An unmapped subtype passes 0 here.
        holder.icon.setImageResource(iconResIds.get(onvifDev.getSubType()));

        // Placeholder model names fall back to the subtype label
        if (!TextUtils.isEmpty(onvifDev.getModel()) && !isGenericModel(onvifDev.getModel())) {
            // A non-empty model that is not a placeholder always wins over the alias.
            holder.nameText.setText(onvifDev.getModel());
        } else {
            // Reached when the model is empty or a placeholder. The repeated isGenericModel check
            // means the alias is used only for an empty model. Model "NVR" with alias "Cam" shows
            // the subtype label, while an empty model with alias "Cam" shows "Cam".
            if (!TextUtils.isEmpty(onvifDev.getAlias()) && !isGenericModel(onvifDev.getModel())) {
                holder.nameText.setText(onvifDev.getAlias());
            } else {
                // Subtypes missing from the table, such as 2, show the default name instead.
                holder.nameText.setText(labelResIds.get(onvifDev.getSubType(), StringRes.onvif_subtype_default_name));
            }
        }
        holder.ipText.setText(onvifDev.getIp());

        // Both branches set the text and the enabled state, because a recycled holder keeps the
        // previous row's values. Already-added devices get a disabled button.
        if (onvifDev.isAdded()) {
            holder.addButton.setText(context.getString(StringRes.onvif_device_added));
            holder.addButton.setEnabled(false);
        } else {
            holder.addButton.setText(context.getString(StringRes.onvif_device_add));
            holder.addButton.setEnabled(true);
        }
        // A new listener is set on every bind and replaces the one left by the row's previous use.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(46414);
                TrackProxy.instance.onViewClicked(view);
                // The position is read at click time, so inserts and removals since binding are
                // reflected. RecyclerView returns -1 (NO_POSITION) when the holder is no longer
                // bound, and such clicks are dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != -1) {
                    listener.onAddClick(adapterPosition);
                }
                MethodTrace.exit(46414);
            }
        });
        MethodTrace.exit(46485);
    }

    public DeviceViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(46461);
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        DeviceViewHolder holder =
                new DeviceViewHolder(LayoutInflater
                        .from(parent.getContext()).inflate(LayoutIds.onvif_device_item, parent, false));
        MethodTrace.exit(46461);
        return holder;
    }

    @Override
    public int getItemCount() {
        MethodTrace.enter(46495);
        int size = this.devices.size();
        MethodTrace.exit(46495);
        return size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(46499);
        // The cast holds because onCreateViewHolder only ever creates DeviceViewHolder.
        bindDevice((DeviceViewHolder) holder, position);
        MethodTrace.exit(46499);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(46503);
        DeviceViewHolder deviceViewHolder = createDeviceViewHolder(parent, viewType);
        MethodTrace.exit(46503);
        return deviceViewHolder;
    }
}
