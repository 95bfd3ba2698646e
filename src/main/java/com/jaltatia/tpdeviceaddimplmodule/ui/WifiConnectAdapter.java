/*
 * Shows Wi-Fi scan results as rows with a device icon, a title, the network's SSID and a connect
 * button, and reports button taps by adapter position. Icon and title come from the device type
 * held by the LoadingStateHelper singleton, not from the row's scan result, so every row shares
 * them and only the SSID differs. RecyclerView calls onCreateViewHolder and onBindViewHolder,
 * which hand off to createItemViewHolder and bindItem.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.track2.TrackProxy;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import app.res.StringRes;
import app.loadstate.LoadingStateHelper;
import com.jaltatia.phone.network.TPWifiScanResult;
import com.jaltatia.util.TPViewUtils;
import tracelog.MethodTrace;

import java.util.ArrayList;

public class WifiConnectAdapter extends RecyclerView.Adapter<WifiConnectAdapter.ConnectViewHolder> {

    public final Context context;

    /**
     * The caller's list itself is kept, not a copy, so getItemCount and bindItem see its later
     * changes; the caller still has to notify the adapter of them.
     */
    public final ArrayList<TPWifiScanResult> results;

    public interface OnButtonClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives the adapter position of the tapped row; the caller maps it back to its own list.
     */
    public final OnButtonClickListener listener;

    /**
     * Caches the row's four child views so that binding does not search the layout again.
     */
    public static class ConnectViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconImage;

        public TextView titleText;

        public TextView ssidText;

        public Button connectButton;

        public ConnectViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(60605);
            this.iconImage = itemView.findViewById(IdRes.wifiConnectDeviceIcon);
            this.titleText = itemView.findViewById(IdRes.wifiConnectTitle);
            this.ssidText = itemView.findViewById(IdRes.wifiConnectSsid);
            this.connectButton = itemView.findViewById(IdRes.wifiConnectButton);
            MethodTrace.exit(60605);
        }
    }

    public WifiConnectAdapter(Context context, ArrayList<TPWifiScanResult> results, OnButtonClickListener listener) {
        this.context = context;
        this.results = results;
        this.listener = listener;
    }

    /**
     * Maps a device type to a title string: types 0, 2 and 12, and any value not listed (for
     * example 6, 8 or 14), give the default title; 7 and 11 share one title; type 3 picks between
     * two titles by the current device's alternateFlow flag.
     */
    public final int getTitleRes(int deviceType) {
        MethodTrace.enter(60634);
        switch (deviceType) {
            case 0:
                int type0Title = StringRes.connectTitleDefault;
                MethodTrace.exit(60634);
                return type0Title;
            case 1:
                int type1Title = StringRes.connectTitleType1;
                MethodTrace.exit(60634);
                return type1Title;
            case 2:
            case 12:
            default:
                int defaultTitle = StringRes.connectTitleDefault;
                MethodTrace.exit(60634);
                return defaultTitle;
            case 3:
                if (LoadingStateHelper.getInstance().getDeviceInfo().alternateFlow) {
                    int type3AltTitle = StringRes.connectTitleType3Alt;
                    MethodTrace.exit(60634);
                    return type3AltTitle;
                }
                int type3Title = StringRes.connectTitleType3;
                MethodTrace.exit(60634);
                return type3Title;
            case 4:
                int type4Title = StringRes.connectTitleType4;
                MethodTrace.exit(60634);
                return type4Title;
            case 5:
                int type5Title = StringRes.connectTitleType5;
                MethodTrace.exit(60634);
                return type5Title;
            case 7:
            case 11:
                int type7Title = StringRes.connectTitleType7;
                MethodTrace.exit(60634);
                return type7Title;
            case 10:
                int type10Title = StringRes.connectTitleType10;
                MethodTrace.exit(60634);
                return type10Title;
            case 13:
                int type13Title = StringRes.connectTitleType13;
                MethodTrace.exit(60634);
                return type13Title;
        }
    }

    /**
     * Follows the same cases as getTitleRes but groups them differently: 7 and 11 get separate
     * icons, type 4 uses the default icon although it has its own title, and type 0 has its own
     * icon although its title is the default.
     */
    public final int getIconRes(int deviceType) {
        MethodTrace.enter(60638);
        switch (deviceType) {
            case 0:
                int type0Icon = DrawableIds.connectIconType0;
                MethodTrace.exit(60638);
                return type0Icon;
            case 1:
                int type1Icon = DrawableIds.connectIconType1;
                MethodTrace.exit(60638);
                return type1Icon;
            case 2:
            case 12:
            default:
                int defaultIcon = DrawableIds.connectIconDefault;
                MethodTrace.exit(60638);
                return defaultIcon;
            case 3:
                if (LoadingStateHelper.getInstance().getDeviceInfo().alternateFlow) {
                    int type3AltIcon = DrawableIds.connectIconType3Alt;
                    MethodTrace.exit(60638);
                    return type3AltIcon;
                }
                int type3Icon = DrawableIds.connectIconType3;
                MethodTrace.exit(60638);
                return type3Icon;
            case 4:
                int type4Icon = DrawableIds.connectIconDefault;
                MethodTrace.exit(60638);
                return type4Icon;
            case 5:
                int type5Icon = DrawableIds.connectIconType5;
                MethodTrace.exit(60638);
                return type5Icon;
            case 7:
                int type7Icon = DrawableIds.connectIconType7;
                MethodTrace.exit(60638);
                return type7Icon;
            case 10:
                int type10Icon = DrawableIds.connectIconType10;
                MethodTrace.exit(60638);
                return type10Icon;
            case 11:
                int type11Icon = DrawableIds.connectIconType11;
                MethodTrace.exit(60638);
                return type11Icon;
            case 13:
                int type13Icon = DrawableIds.connectIconType13;
                MethodTrace.exit(60638);
                return type13Icon;
        }
    }

    public void bindItem(ConnectViewHolder holder, int position) {
        MethodTrace.enter(60623);
        TPWifiScanResult result = results.get(position);
        // The type is read on every bind, so a change in the helper's device info shows on rows
        // bound afterward but not on rows already on screen.
        int type = LoadingStateHelper.getInstance().getDeviceInfo().type;
        TPViewUtils.setImageSource(holder.iconImage, getIconRes(type));
        TPViewUtils.setText(holder.titleText, getTitleRes(type));
        TPViewUtils.setText(holder.ssidText, result.getSsid());
        // A new click listener replaces the old one on each bind, because holders are recycled
        // between rows.
        holder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(60590);
                TrackProxy.instance.onViewClicked(v);
                // The position is looked up at tap time rather than taken from the bind argument,
                // since rows can move after binding; -1 means the holder no longer maps to an
                // item, and the tap is dropped.
                int position = holder.getAdapterPosition();
                if (-1 != position) {
                    listener.onItemClick(position);
                }
                MethodTrace.exit(60590);
            }
        });
        MethodTrace.exit(60623);
    }

    public ConnectViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(60617);
        // Inflating against the parent without attaching gives the row the parent's layout params
        // and leaves attaching to RecyclerView.
        ConnectViewHolder listenerView = new ConnectViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemWifiConnect, parent, false));
        MethodTrace.exit(60617);
        return listenerView;
    }

    @Override
    public int getItemCount() {
        MethodTrace.enter(60626);
        // The row count follows the list size, so an empty list shows no rows.
        int size = results.size();
        MethodTrace.exit(60626);
        return size;
    }

    @Override
    public void onBindViewHolder(ConnectViewHolder viewHolder, int i) {
        MethodTrace.enter(60641);
        bindItem(viewHolder, i);
        MethodTrace.exit(60641);
    }

    @Override
    public ConnectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MethodTrace.enter(60644);
        ConnectViewHolder viewHolder = createItemViewHolder(viewGroup, i);
        MethodTrace.exit(60644);
        return viewHolder;
    }
}
