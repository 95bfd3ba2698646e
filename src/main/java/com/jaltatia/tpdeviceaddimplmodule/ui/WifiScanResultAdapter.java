/*
 * Lists Wi-Fi scan results as tappable rows showing the SSID, a signal-level icon, a lock icon for
 * secured networks and, when showBand is set, a band label. showBand is fixed at construction and
 * sets both the row height in createItemViewHolder and the band text in bindItem. A row whose SSID
 * equals a special string resource is shown without the signal and lock icons. Taps report the
 * adapter position to the listener.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.track2.TrackProxy;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import app.res.StringRes;
import com.jaltatia.phone.network.TPWifiScanResult;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.util.TPViewUtils;
import tracelog.MethodTrace;

import java.util.ArrayList;

public class WifiScanResultAdapter extends RecyclerView.Adapter<WifiScanResultAdapter.WifiViewHolder> {

    public static final String TAG;

    static {
        MethodTrace.enter(52628);
        TAG = WifiScanResultAdapter.class.getSimpleName();
        MethodTrace.exit(52628);
    }

    public final ArrayList<TPWifiScanResult> results;

    public final Context context;

    /**
     * When true, rows are made 64dp tall and show the band label; when false, the label is hidden.
     */
    public final boolean showBand;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final OnItemClickListener listener;

    public WifiScanResultAdapter(Context context, ArrayList<TPWifiScanResult> results, OnItemClickListener listener, boolean showBand) {
        this.context = context;
        this.results = results;
        this.listener = listener;
        this.showBand = showBand;
    }

    public static class WifiViewHolder extends RecyclerView.ViewHolder {

        public ImageView signalImage;

        public TextView ssidText;

        public ImageView lockImage;

        public TextView bandText;

        public RelativeLayout itemLayout;

        /**
         * signalImage is bound to the lock-icon id and lockImage to the signal-icon id; bindItem
         * sets the signal level on lockImage and shows signalImage for secured networks.
         */
        public WifiViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(52538);
            this.signalImage = itemView.findViewById(IdRes.wifiItemLockIcon);
            this.ssidText = itemView.findViewById(IdRes.wifiItemSsid);
            this.bandText = itemView.findViewById(IdRes.wifiItemBand);
            this.lockImage = itemView.findViewById(IdRes.wifiItemSignalIcon);
            this.itemLayout = itemView.findViewById(IdRes.wifiItemLayout);
            MethodTrace.exit(52538);
        }
    }

    /**
     * Turns the result's band code into a label: "wlan_bs" and "wlan_host_5g" have their own
     * strings, and any other value, null included since TextUtils.equals accepts null, gets the
     * default label.
     */
    public final String getBandText(TPWifiScanResult wifiScanResult) {
        MethodTrace.enter(52612);
        if (TextUtils.equals(wifiScanResult.getBand(), "wlan_bs")) {
            String string = context.getString(StringRes.wifiBandBs);
            MethodTrace.exit(52612);
            return string;
        }
        if (TextUtils.equals(wifiScanResult.getBand(), "wlan_host_5g")) {
            String string = context.getString(StringRes.wifiBandHost5g);
            MethodTrace.exit(52612);
            return string;
        }
        String string = context.getString(StringRes.wifiBandDefault);
        MethodTrace.exit(52612);
        return string;
    }

    // Looks up the signal icon drawable by its name prefix plus the level.
    public final int getSignalIconRes(int level) {
        MethodTrace.enter(52604);
        // For level 3 the name is the prefix string followed by "3"; getIdentifier returns 0 when
        // no resource has that name.
        String key = context.getString(StringRes.wifiSignalIconPrefix) + level;
        int res = this.context.getResources().getIdentifier(key, context.getString(StringRes.wifiSignalIconDefType), context.getPackageName());
        MethodTrace.exit(52604);
        return res;
    }

    public void bindItem(WifiViewHolder holder, int position) {
        MethodTrace.enter(52591);
        TPWifiScanResult result = results.get(position);
        holder.ssidText.setText(result.getSsid());
        // The check reads the text back from the TextView, so it compares the SSID as displayed.
        if (!holder.ssidText.getText().toString().equals(context.getString(StringRes.wifiListSpecialEntry))) {
            holder.lockImage.setVisibility(View.VISIBLE);
            int signalLevel = result.getRssi();
            // Only 0 to 4 pass through; any other value, such as -1 or 7, is drawn as level 0.
            if (signalLevel < 0 || signalLevel > 4) {
                signalLevel = 0;
            }
            holder.lockImage.setImageResource(getSignalIconRes(signalLevel));
            // An auth value of 0 counts as an open network and hides the lock icon.
            if (result.getAuth() != 0) {
                holder.signalImage.setVisibility(View.VISIBLE);
            } else {
                holder.signalImage.setVisibility(View.GONE);
            }
        } else {
            // Both branches set each icon's visibility because holders are recycled, and a row
            // would otherwise keep the previous row's state.
            holder.lockImage.setVisibility(View.GONE);
            holder.signalImage.setVisibility(View.GONE);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(52518);
                TrackProxy.instance.onViewClicked(v);
                // The position is looked up at tap time, and taps on a holder at NO_POSITION are
                // ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position);
                }
                MethodTrace.exit(52518);
            }
        });
        if (showBand) {
            TPViewUtils.setVisibility(View.VISIBLE, holder.bandText);
            TPViewUtils.setText(holder.bandText, getBandText(result));
        } else {
            TPViewUtils.setVisibility(View.GONE, holder.bandText);
        }
        MethodTrace.exit(52591);
    }

    public WifiViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(52559);
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemWifiScanResult, parent, false);
        if (showBand) {
            // The layout params come from inflating against the parent, so they are present to
            // resize; this replaces the layout's own height for band rows.
            v.getLayoutParams().height = TPScreenUtils.dp2px(64, BaseApplication.instance);
        }
        WifiViewHolder listenerView = new WifiViewHolder(v);
        MethodTrace.exit(52559);
        return listenerView;
    }

    @Override
    public int getItemCount() {
        MethodTrace.enter(52594);
        int size = results.size();
        MethodTrace.exit(52594);
        return size;
    }

    @Override
    public void onBindViewHolder(WifiViewHolder viewHolder, int i) {
        MethodTrace.enter(52617);
        bindItem(viewHolder, i);
        MethodTrace.exit(52617);
    }

    @Override
    public WifiViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MethodTrace.enter(52622);
        WifiViewHolder viewHolder = createItemViewHolder(viewGroup, i);
        MethodTrace.exit(52622);
        return viewHolder;
    }
}
