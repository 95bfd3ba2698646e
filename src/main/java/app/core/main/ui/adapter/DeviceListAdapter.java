/*
 * Maps one flat row index onto two lists, cloud routers first and then LAN routers, and builds
 * each row in code as a padded vertical LinearLayout holding two TextViews. Each bind resolves the
 * row's router through get and attaches click and long-click handlers that pass it to the
 * listener, if one is set.
 */
package app.core.main.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.main.model.FeatureConfig;

/**
 * The router list: the account's routers first, then those found on the LAN; one row per router
 * (name and model); a tap opens it, a long tap manages it.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.Holder> {
    public interface OnDeviceClickListener {
        void onDeviceClick(FeatureConfig device);

        void onDeviceManage(FeatureConfig device);
    }

    private List<FeatureConfig> cloudDevices;
    private List<FeatureConfig> localDevices;
    private OnDeviceClickListener listener;

    public DeviceListAdapter(ArrayList<FeatureConfig> cloudDevices, ArrayList<FeatureConfig> localDevices) {
        this.cloudDevices = cloudDevices;
        this.localDevices = localDevices;
    }

    public void setCloudDevices(List<FeatureConfig> devices) {
        cloudDevices = devices;
    }

    public void setLocalDevices(List<FeatureConfig> devices) {
        localDevices = devices;
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    /**
     * Positions below the cloud list's size index into it, and later ones are shifted into the
     * local list; with 3 cloud and 2 local routers, position 4 gives local index 1.
     */
    private FeatureConfig get(int position) {
        return position < cloudDevices.size() ? cloudDevices.get(position) : localDevices.get(position - cloudDevices.size());
    }

    @Override
    public int getItemCount() {
        // The two lists share the index range 0 to count minus 1, so get is only valid when
        // neither list has changed size since this count was taken.
        return cloudDevices.size() + localDevices.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // Converts 12 dp to pixels, rounded; at density 2.0 this gives 24 px on every side.
        int pad = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final FeatureConfig device = get(position);
        // An alias that is null or empty falls back to the model, so the row then shows the model
        // on both lines.
        holder.name.setText(!TextUtils.isEmpty(device.alias) ? device.alias : device.model);
        holder.model.setText(device.model);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The router is captured when the row is bound, so a recycled row's new bind
                // replaces both handlers.
                if (listener != null) listener.onDeviceClick(device);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onDeviceManage(device);
                // The long press is consumed only when a listener received it.
                return listener != null;
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView model;

        /**
         * The name view is added before the model view, so it shows above it in the vertical row.
         */
        Holder(LinearLayout row) {
            super(row);
            name = new TextView(row.getContext());
            model = new TextView(row.getContext());
            row.addView(name);
            row.addView(model);
        }
    }
}
