/*
 * Shows a list of ringtone names, one row per string, and puts a check icon on the row whose index
 * equals the selected index given at construction. Tapping a row only passes its position to the
 * listener. The adapter never changes selectedIndex itself, so the check moves only when a new
 * adapter is built with the new index.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;

import java.util.List;

public class SettingTextToRingtoneChooseAdapter extends RecyclerView.Adapter<SettingTextToRingtoneChooseAdapter.RingtoneViewHolder> {

    /**
     * Backing list as passed in. It may be null, in which case the list shows no rows.
     */
    private List<String> ringtoneNames;

    /**
     * Index of the row drawn with the check. It is compared with each bound position, so a value
     * outside 0..size-1 leaves every row unchecked.
     */
    private int selectedIndex;

    private RingtoneSelectListener listener;

    interface RingtoneSelectListener {
        void onRingtoneSelected(int position);
    }

    public SettingTextToRingtoneChooseAdapter(List<String> names, int selectedIndex, RingtoneSelectListener listener) {
        this.ringtoneNames = names;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ringtoneNames == null ? 0 : ringtoneNames.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RingtoneViewHolder holder, final int position) {
        String ringtoneName = ringtoneNames.get(position);
        holder.nameText.setText(ringtoneName);

        // This must be set on every bind, because a recycled holder keeps the icon visibility of
        // the row it showed before.
        holder.checkIcon.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one this row had when it was bound, and it is passed on
                    // as-is rather than mapped to a name.
                    listener.onRingtoneSelected(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RingtoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RingtoneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_setting_text_to_ringtone_choose_item, parent, false));
    }

    class RingtoneViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView checkIcon;

        RingtoneViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_tv);
            checkIcon = itemView.findViewById(R.id.item_check_iv);
        }
    }
}
