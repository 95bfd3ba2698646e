/*
 * Lists mesh routers with their name, IP and MAC, plus one button per row that reboots or resets
 * depending on the mode fixed in the constructor. The first row is marked as the main router and
 * draws the top line, and the last row swaps its item line for a bottom line. The adapter itself
 * is the button's OnClickListener: it reads the row position from the button's tag and passes it
 * to OnRebootClickListener. A partial update with a Boolean payload switches a button between its
 * idle label and a busy label, disabling the button while busy.
 */
package com.jaltatia.cloudrouter.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.router.base.R;

import com.jaltatia.cloudrouter.entity.WifiSonBean;

import java.util.List;

/**
 * FileName: RebootListAdapter
 * Description: 重启列表适配器
 *
 */
public class RebootListAdapter extends RecyclerView.Adapter<RebootListAdapter.RebootViewHolder> implements View.OnClickListener {

    /**
     * Kept as given, not copied, and may be null until setRebootList is called; getItemCount
     * treats null as empty. The setter does not notify, so the caller must refresh.
     */
    private List<WifiSonBean> rebootList;
    private Context context;

    public static final int MODE_REBOOT = 0;
    public static final int MODE_RESET = 1;

    /**
     * Either MODE_REBOOT or MODE_RESET. Any value other than MODE_REBOOT gets the reset labels.
     */
    private int mode;

    public RebootListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setRebootList(List<WifiSonBean> rebootList) {
        this.rebootList = rebootList;
    }

    public List<WifiSonBean> getRebootList() {
        return rebootList;
    }

    @NonNull
    @Override
    public RebootViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RebootViewHolder(View.inflate(parent.getContext(), R.layout.item_reboot_list, null));
    }

    @Override
    public int getItemCount() {
        return rebootList == null ? 0 : rebootList.size();
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag written at the last bind, not from the holder.
        if (v.getId() == R.id.tv_reboot) {
            if (listener != null) {
                listener.onRebootClick((Integer) v.getTag());
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RebootViewHolder holder, int position) {
        WifiSonBean bean = rebootList.get(position);
        // Position 0 is treated as the main router. With a single row, both the top and bottom
        // lines show and the item line is hidden.
        holder.topLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.itemLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        holder.bottomLine.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
        holder.mainRouterView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.nameView.setText(bean.name);
        holder.ipView.setText(String.format(context.getString(R.string.ip_with_address), bean.ip));
        holder.macView.setText(String.format(context.getString(R.string.mac_with_address), bean.mac));
        holder.rebootButton.setText(mode == MODE_REBOOT ? R.string.wifi_son_reboot_lable : R.string.wifi_son_reset_lable);
        // A full bind always resets the button to enabled with its idle label, so the busy state
        // appears only through the payload path.
        holder.rebootButton.setEnabled(true);
        holder.rebootButton.setTag(position);
        holder.rebootButton.setOnClickListener(this);
    }

    @Override
    public void onBindViewHolder(@NonNull RebootViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. Otherwise only the first payload is read, and
        // it must be a Boolean or the cast throws.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            boolean rebooting = (boolean) payloads.get(0);
            Log.e("adapter", "rebooting:" + rebooting);
            if (mode == MODE_REBOOT) {
                holder.rebootButton.setText(rebooting ? R.string.router_rebooting : R.string.wifi_son_reboot_lable);
            } else {
                holder.rebootButton.setText(rebooting ? R.string.router_resetting : R.string.wifi_son_reset_lable);
            }
            // While busy the button is disabled, so further taps cannot fire onRebootClick for
            // that row.
            holder.rebootButton.setEnabled(!rebooting);
            // The tag and the listener are set again because this path skips the full bind.
            holder.rebootButton.setTag(position);
            holder.rebootButton.setOnClickListener(this);
        }
    }

    static class RebootViewHolder extends RecyclerView.ViewHolder {
        private View topLine;
        private TextView nameView;
        private TextView ipView;
        private TextView macView;
        private View itemLine;
        private TextView rebootButton;
        private View bottomLine;
        private TextView mainRouterView;

        RebootViewHolder(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.view_top_line);
            itemLine = itemView.findViewById(R.id.view_item_line);
            bottomLine = itemView.findViewById(R.id.view_bottom_line);
            nameView = itemView.findViewById(R.id.tv_item_router_name);
            mainRouterView = itemView.findViewById(R.id.tv_item_router_main_router);
            ipView = itemView.findViewById(R.id.tv_item_router_ip);
            macView = itemView.findViewById(R.id.tv_item_router_mac);
            rebootButton = itemView.findViewById(R.id.tv_reboot);
        }
    }

    /**
     * Description: 重启/复位按钮点击监听
     *
     */
    public interface OnRebootClickListener {
        void onRebootClick(int position);
    }

    private OnRebootClickListener listener;

    public void setListener(OnRebootClickListener listener) {
        this.listener = listener;
    }
}
