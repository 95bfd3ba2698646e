/*
 * Holds the list passed to setData itself and keeps the delete marks on the entities. A tap in
 * edit mode, or setEditMode(false), changes the rules' checked flags, so the caller can read the
 * marks from its own list. Rows are rebuilt on each getView: the box only mirrors the flag, and
 * the row's click is what changes it.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.cloudrouter.entity.TimeLimitRuleItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The router's time-limit rules (RuleItemsTimeActivity): a row shows the rule's name and its
 * "start-end" time; a tap opens the rule, or in edit mode checks it for deleting.
 */
public class TimeRuleAdapter extends BaseAdapter {

    public interface OnItemActionListener {
        void onItemClick(int position);

        /**
         * setData calls this with the new list's size; loading three rules gives
         * onItemsChanged(3).
         */
        void onItemsChanged(int count);
    }

    private final Context context;
    private List<TimeLimitRuleItemEntity> rules = new ArrayList<>();
    private OnItemActionListener listener;
    private boolean editMode;

    public TimeRuleAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TimeLimitRuleItemEntity> rules) {
        this.rules = rules;
        notifyDataSetChanged();
        if (listener != null) listener.onItemsChanged(rules.size());
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /** In edit mode each row shows its check box; leaving it clears the checks. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Flags are cleared only on leaving edit mode. Entering it keeps whatever flags the
        // entities already carry.
        if (!editMode) for (TimeLimitRuleItemEntity rule : rules) rule.setChecked(false);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rules.size();
    }

    @Override
    public Object getItem(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        final TimeLimitRuleItemEntity rule = rules.get(position);
        text.setText(rule.name + "\n" + rule.start_time + "-" + rule.end_time);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        final CheckBox box = new CheckBox(context);
        // Not clickable, so a tap on the box reaches the row's handler, which updates the entity
        // and the box together.
        box.setClickable(false);
        box.setChecked(rule.isChecked());
        box.setVisibility(editMode ? View.VISIBLE : View.GONE);
        row.addView(box);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    rule.setChecked(!rule.isChecked());
                    box.setChecked(rule.isChecked());
                }
                // The listener is called on every tap, in edit mode as well, after the flag has
                // changed.
                if (listener != null) listener.onItemClick(position);
            }
        });
        return row;
    }
}
