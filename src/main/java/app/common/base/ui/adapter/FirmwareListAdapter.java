/*
 * Feeds a list view with firmware rows that are built in code. Each row shows the bean's name, its
 * current version and, when known, its newest version. Each row also has an update button whose
 * label, visibility and enabled state come from the bean's updateStatus and the adapter-wide
 * updateEnabled flag. A click reports only the row position to the single registered listener,
 * which can look the bean up through getData.
 */
package app.common.base.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.cloudrouter.entity.WifiSonBean;
import com.jaltatia.ipc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The firmware list of RouterCheckFwVersionHostAndExtActivity: the router first, then its
 * extenders, each with its current and newest firmware. A row whose updateStatus is 1 (ready)
 * offers its update button while updates are enabled; 2 is updating.
 */
public class FirmwareListAdapter extends BaseAdapter {

    public interface OnUpdateClickListener {
        void onUpdateClick(int position);
    }

    private final Context context;
    private List<WifiSonBean> data = new ArrayList<>();
    /**
     * Applies to every row at once, on top of each row's updateStatus.
     */
    private boolean updateEnabled;
    private OnUpdateClickListener listener;

    public FirmwareListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<WifiSonBean> data) {
        // Stores the caller's list reference as given; the view only redraws after
        // notifyDataSetChanged.
        this.data = data;
    }

    public List<WifiSonBean> getData() {
        return data;
    }

    public void setUpdateEnabled(boolean enabled) {
        this.updateEnabled = enabled;
    }

    public void setOnUpdateClickListener(OnUpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WifiSonBean bean = data.get(position);
        LinearLayout row = new LinearLayout(context);
        TextView text = new TextView(context);
        // For example, name R1, current 1.0 and newest 1.1 give two lines: "R1" and "1.0 > 1.1".
        text.setText(bean.name + "\n" + bean.cur_fw_version
                + (bean.newest_fw_version == null ? "" : " > " + bean.newest_fw_version));
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button update = new Button(context);
        update.setText(bean.updateStatus == 2 ? R.string.app_settings_update_status_running : R.string.appinfo_update);
        // With status 1 and updateEnabled false, the button is visible but disabled; with status
        // 2, it is visible, disabled and shows the running label.
        update.setEnabled(updateEnabled && bean.updateStatus == 1);
        // Status 0 hides the button; every other status shows it.
        update.setVisibility(bean.updateStatus == 0 ? View.GONE : View.VISIBLE);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is built; with no listener set, a click
                // does nothing.
                if (listener != null) listener.onUpdateClick(position);
            }
        });
        row.addView(update);
        return row;
    }
}
