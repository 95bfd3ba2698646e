/*
 * Lists discovered devices, one row per scan result, each with an action button. Only the SSID in
 * each row comes from its own scan result. The icon and type label come from the devType of the
 * device bean held by the add-device producer singleton, so every row shows the same icon and
 * label. Tapping a row's button passes the row's current adapter position to the listener.
 */
package com.jaltatia.ipc.ui.device.add;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.bean.TPWifiScanResult;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;

import java.util.ArrayList;

public class OnBoardingDeviceAddListAdapter extends RecyclerView.Adapter<OnBoardingDeviceAddListAdapter.OnBoardingViewHolder> {
    private Context context;
    private ArrayList<TPWifiScanResult> scanResults;
    private OnBoardingItemClickListener itemClickListener;
    private SparseIntArray typeTextMap;
    private SparseIntArray iconResMap;


    public OnBoardingDeviceAddListAdapter(Context context, ArrayList<TPWifiScanResult> scanResults, OnBoardingItemClickListener itemClickListener) {
        this.context = context;
        this.scanResults = scanResults;
        this.itemClickListener = itemClickListener;
        // The devType keys 0, 1, 3 and 4 map to a type label and a drawable. SparseIntArray.get
        // returns 0 for a key that has no entry.
        this.typeTextMap = new SparseIntArray();
        this.typeTextMap.append(0, R.string.device_add_type_ipc);
        this.typeTextMap.append(1, R.string.device_add_type_nvr2);
        this.typeTextMap.append(4, R.string.device_add_type_doorbell);
        this.typeTextMap.append(3, R.string.device_add_type_camera_display);
        this.iconResMap = new SparseIntArray();
        this.iconResMap.append(0, R.drawable.device_add_ipc_wire);
        this.iconResMap.append(1, R.drawable.device_add_nvr);
        this.iconResMap.append(4, R.drawable.door_ipc);
        this.iconResMap.append(3, R.drawable.device_add_camera_display);
    }

    @Override
    public int getItemCount() {
        return scanResults.size();
    }

    @Override
    public void onBindViewHolder(final OnBoardingViewHolder holder, int position) {
        TPWifiScanResult scanResult = scanResults.get(position);

        // The device type is read from the producer singleton on every bind, not from the scan
        // result, so any change there shows up the next time rows are bound.
        holder.icon.setImageResource(iconResMap.get(BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType));
        holder.typeText.setText(typeTextMap.get(BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().devType));
        // The scan result's SSID fills the view held in ipText.
        holder.ipText.setText(scanResult.getSsid());
        holder.actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so that it matches the item's current place
                // in the list. Clicks on an unbound holder (NO_POSITION) are ignored.
                int position = holder.getAdapterPosition();
                if (RecyclerView.NO_POSITION != position) {
                    itemClickListener.onItemClick(position);
                }

            }
        });
    }

    @Override
    public OnBoardingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OnBoardingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_device_add_list_item, parent, false));
    }

    static class OnBoardingViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView typeText;
        TextView ipText;
        Button actionBtn;

        OnBoardingViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.device_add_list_left_iv);
            typeText = (TextView) itemView.findViewById(R.id.device_add_list_type_tv);
            ipText = (TextView) itemView.findViewById(R.id.device_add_list_ip_tv);
            actionBtn = (Button) itemView.findViewById(R.id.device_add_list_btn);
        }
    }

    public interface OnBoardingItemClickListener {
        void onItemClick(int position);
    }
}
