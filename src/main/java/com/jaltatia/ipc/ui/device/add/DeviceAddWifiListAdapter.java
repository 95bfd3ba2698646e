/*
 * Shows Wi-Fi scan results as a list of rows, each with the SSID, a signal-strength icon and a
 * lock icon. The adapter keeps the list reference it is given rather than a copy, so it always
 * reads the caller's current contents. A row whose SSID text equals the localized "others" string
 * hides both icons. Tapping a row passes the row's current adapter position to the listener, and
 * the caller then looks up the matching entry in the same list.
 */
package com.jaltatia.ipc.ui.device.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.ipc.R;

import java.util.ArrayList;

public class DeviceAddWifiListAdapter extends RecyclerView.Adapter<DeviceAddWifiListAdapter.WifiViewHolder> {

    public static final String TAG = "DeviceAddWifiListAdapter";
    private Context context;
    private ArrayList<TPWifiScanResult> wifiList;
    private WifiItemClickListener itemClickListener;

    public DeviceAddWifiListAdapter(Context context, ArrayList<TPWifiScanResult> wifiList, WifiItemClickListener itemClickListener) {
        this.context = context;
        this.wifiList = wifiList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return wifiList.size();
    }

    @Override
    public void onBindViewHolder(final WifiViewHolder holder, int position) {
        TPWifiScanResult wifi = wifiList.get(position);

        holder.ssidText.setText(wifi.getSsid());

        // The check uses the text already set on the view, so a scan result whose SSID equals the
        // localized "others" string is drawn without signal or lock icons.
        if (!holder.ssidText.getText().toString().equals(context.getString(R.string.device_add_others))) {
            holder.signalIcon.setVisibility(View.VISIBLE);
            int signal = wifi.getRssi();
            // Any rssi outside 0..4 becomes 0, so the resource name always ends in a single digit;
            // for example -60 falls back to level 0 and 3 stays 3.
            if (signal < 0 || signal > 4) {
                signal = 0;
            }
            holder.signalIcon.setImageResource(getSignalIcon(signal));

            // Any non-zero auth value counts as secured and shows the lock icon.
            if (wifi.getAuth() != 0) {
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.lockIcon.setVisibility(View.GONE);
            }
        } else {
            holder.signalIcon.setVisibility(View.GONE);
            holder.lockIcon.setVisibility(View.GONE);
        }

        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, because
                // items may have moved since then. NO_POSITION means the holder is no longer bound
                // to an item, so the click is dropped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * The drawable name is a prefix string resource with the level appended, and the resource type
     * comes from another string resource. getIdentifier returns 0 when no resource has that name.
     */
    private int getSignalIcon(int signal) {
        String iconName = context.getString(R.string.onboarding_device_add_select_icon_pre_string);
        String place = context.getString(R.string.onboarding_device_add_select_icon_place);
        return context.getResources().getIdentifier(iconName + signal, place, context.getPackageName());
    }

    @Override
    public WifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_add_wifi_list_item, parent, false);
        return new WifiViewHolder(view);
    }

    public interface WifiItemClickListener {
        void onItemClick(int postion);
    }

    static class WifiViewHolder extends RecyclerView.ViewHolder {
        TextView ssidText;
        ImageView signalIcon;
        ImageView lockIcon;
        RelativeLayout selectLayout;

        WifiViewHolder(View view) {
            super(view);
            lockIcon = (ImageView)view.findViewById(R.id.device_add_onboarding_wifi_item_encrypted_iv);
            ssidText = (TextView)view.findViewById(R.id.device_add_onboarding_wifi_item_tv);
            signalIcon = (ImageView)view.findViewById(R.id.device_add_onboarding_wifi_item_iv);
            selectLayout = (RelativeLayout)view.findViewById(R.id.device_add_onboarding_wifi_select_layout);
        }
    }

}
