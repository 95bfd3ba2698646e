/*
 * Serves one of two lists, and the picker list takes precedence. Once setRuleItems has a non-null
 * list, getCount, getItem and getView read it and ignore rules. Each setter refreshes the view and
 * then notifies its own listener, so a listener set after the data misses that load's notice.
 */
package com.jaltatia.cloudrouter.activity.devicemanage;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.cloudrouter.entity.RouterPlanRuleEntity;
import com.jaltatia.cloudrouter.entity.TimeLimitRuleItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rule lists of a host: its plan rules (setRules: a row opens the rule, a long press offers to
 * delete it, RuleActionListener) or the router's time-limit rules to pick from (setRuleItems: a
 * row's box says whether the host follows the rule, RuleListCallback). A row shows the rule's name
 * and its "start-end" time.
 */
public class RuleListAdapter extends BaseAdapter {

    public interface RuleActionListener {
        /**
         * x and y are the raw screen coordinates of the last touch recorded on the row.
         */
        void onLongClick(View view, int x, int y, int position);

        void onDataChanged(int position);

        void onItemClick(int position);
    }

    public interface RuleListCallback {
        /**
         * ruleIndex is the row's position in the list given to setRuleItems. The adapter keeps no
         * selection itself and asks hasItem each time it draws or toggles a box.
         */
        void addItem(int ruleIndex);

        void removeItem(int ruleIndex);

        boolean hasItem(int ruleIndex);

        /** The picker's list now holds this many rules. */
        void updateAddButton(int ruleCount);
    }

    private final Context context;
    private List<RouterPlanRuleEntity> rules;
    private List<TimeLimitRuleItemEntity> ruleItems;
    private RuleActionListener ruleActionListener;
    private RuleListCallback callback;

    public RuleListAdapter(Context context) {
        this.context = context;
    }

    public void setRules(List<RouterPlanRuleEntity> rules) {
        this.rules = rules;
        notifyDataSetChanged();
        if (ruleActionListener != null) ruleActionListener.onDataChanged(-1);
    }

    public List<RouterPlanRuleEntity> getRules() {
        return rules;
    }

    public void setRuleItems(ArrayList<TimeLimitRuleItemEntity> ruleItems) {
        this.ruleItems = ruleItems;
        notifyDataSetChanged();
        // Passing null switches back to the plan rules, and the count reported is then theirs. For
        // example, 4 picker rules gives updateAddButton(4).
        if (callback != null) callback.updateAddButton(getCount());
    }

    public void setRuleActionListener(RuleActionListener listener) {
        this.ruleActionListener = listener;
    }

    public void setCallback(RuleListCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // An empty but non-null ruleItems gives 0 rows even when rules holds entries.
        if (ruleItems != null) return ruleItems.size();
        return rules == null ? 0 : rules.size();
    }

    @Override
    public Object getItem(int position) {
        return ruleItems != null ? ruleItems.get(position) : rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so no listener or check state carries over from another
        // position.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // This is 12 dp of padding, and the cast truncates: density 2.0 gives 24 px, and 1.33
        // gives 15.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (ruleItems != null) {
            TimeLimitRuleItemEntity item = ruleItems.get(position);
            text.setText(item.name + "\n" + item.start_time + "-" + item.end_time);
            final CheckBox box = new CheckBox(context);
            // The box's state comes from the callback, not from the entity. With no callback,
            // every box is unchecked.
            box.setChecked(callback != null && callback.hasItem(position));
            row.addView(box);
            View.OnClickListener toggle = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback == null) return;
                    // Rereads hasItem rather than flipping the box, so the box shows whatever the
                    // callback holds after the change.
                    if (callback.hasItem(position)) callback.removeItem(position); else callback.addItem(position);
                    box.setChecked(callback.hasItem(position));
                }
            };
            row.setOnClickListener(toggle);
            box.setOnClickListener(toggle);
        } else {
            RouterPlanRuleEntity rule = rules.get(position);
            text.setText(rule.name + "\n" + rule.start_time + "-" + rule.end_time);
            final int[] touch = new int[2];
            // Records each touch's raw position and returns false, so the row still gets its click
            // and long click. onLongClick then reads the last recorded point.
            row.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touch[0] = (int) event.getRawX();
                    touch[1] = (int) event.getRawY();
                    return false;
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ruleActionListener != null) ruleActionListener.onItemClick(position);
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (ruleActionListener != null) ruleActionListener.onLongClick(v, touch[0], touch[1], position);
                    // Returning true consumes the long press, so no click follows it on release.
                    return true;
                }
            });
        }
        return row;
    }
}
