/*
 * Backs a dropdown list of strings that narrows to case-insensitive prefix matches as the user
 * types, keeping at most a set number of hits. Android's Filter runs performFiltering on a worker
 * thread, which reads originalValues. It then runs publishResults on the UI thread, which puts the
 * result list into displayValues; getCount, getItem and getView all read that list. Both lists
 * start as the same object, so a removal through one shows in the other until the first filter run
 * replaces displayValues. Rows highlight the entry equal to selectedValue and pass delete-icon and
 * text taps to optional callbacks.
 */
package com.jaltatia.uifoundation.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.uifoundation.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private List<String> originalValues;
    private List<String> displayValues;
    private AutoCompleteFilter filter;
    /**
     * Caps how many prefix matches a filter run keeps; it is 3 unless the four-argument
     * constructor sets it, and zero or a negative value means no cap.
     */
    private int maxCount;

    private OnClickDeleteIv onClickDeleteIv;
    private OnClickTextTv onClickTv;
    private TextAtPositionDeleteListener textAtPositionDeleteListener;
    private String selectedValue;

    /**
     * Reassigned on every getView call, so it only ever refers to the row bound last.
     */
    private ViewHolder holder;

    private boolean deleteIvHidden;

    public interface OnClickDeleteIv {
        void deleteIvClicked(int position, String value);
    }

    public interface OnClickTextTv {
        void textTvClicked(String value);
    }

    public static class ViewHolder {
        TextView textView;
        ImageView deleteIv;
    }

    /**
     * A null list becomes an empty one so later size() calls cannot throw; the given list itself
     * is stored and shared by both fields.
     */
    public AutoCompleteAdapter(Context context, List<String> objects, String selectedValue) {
        MethodTrace.enter(3427);
        maxCount = 3;
        deleteIvHidden = false;
        this.context = context;
        if (objects == null) {
            objects = new ArrayList<>();
        }
        originalValues = objects;
        this.selectedValue = selectedValue;
        displayValues = originalValues;
        MethodTrace.exit(3427);
    }

    public AutoCompleteAdapter(Context context, ArrayList<String> objects, String selectedValue, int maxCount) {
        // The three-argument constructor has already set maxCount to 3 by this point, so this
        // assignment replaces that default.
        this(context, objects, selectedValue);
        MethodTrace.enter(3428);
        this.maxCount = maxCount;
        MethodTrace.exit(3428);
    }

    /**
     * Does nothing unless a TextAtPositionDeleteListener is set, and the listener sees the text
     * before it is removed. The display list drops the entry by index, but the original list drops
     * the first equal string by value. While both fields are the same list, the second removal
     * deletes a further duplicate if one exists.
     */
    public void deleteTextAtPosition(int position) {
        MethodTrace.enter(3442);
        if (textAtPositionDeleteListener != null) {
            textAtPositionDeleteListener.onTextClicked(displayValues.get(position));
            String deleteValue = displayValues.remove(position);
            originalValues.remove(deleteValue);
            notifyDataSetChanged();
        }
        MethodTrace.exit(3442);
    }

    @Override
    public int getCount() {
        MethodTrace.enter(3434);
        if (null == displayValues) {
            MethodTrace.exit(3434);
            return 0;
        }
        int count = displayValues.size();
        MethodTrace.exit(3434);
        return count;
    }

    @Override
    public Filter getFilter() {
        MethodTrace.enter(3431);
        // Built lazily once and reused, so every caller drives the same filter instance.
        if (filter == null) {
            filter = new AutoCompleteFilter();
        }
        AutoCompleteFilter autoCompleteFilter = filter;
        MethodTrace.exit(3431);
        return autoCompleteFilter;
    }

    @Override
    public Object getItem(int position) {
        MethodTrace.enter(3437);
        if (displayValues == null) {
            MethodTrace.exit(3437);
            return null;
        }
        Object obj = displayValues.get(position);
        MethodTrace.exit(3437);
        return obj;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when earlier entries are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MethodTrace.enter(3441);
        holder = null;
        // A null convertView means no recycled row is available; otherwise the holder stored in
        // its tag saves the findViewById lookups.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_auto_complete, parent, false);
            holder.textView = convertView.findViewById(R.id.listitem_auto_complete_tv);
            holder.deleteIv = convertView.findViewById(R.id.listitem_auto_complete_delete_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(displayValues.get(position));
        // The match is exact and case-sensitive, unlike the filter's lowercase prefix test.
        if (selectedValue != null && selectedValue.equals(displayValues.get(position))) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.theme_highlight_on_bright_bg));
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.black_87));
        }

        // Visibility is only set when a delete callback exists; without one the icon keeps
        // whatever state the layout or a recycled row left. Listeners are replaced on every bind,
        // so a recycled view always reports its current position.
        if (onClickDeleteIv != null) {
            holder.deleteIv.setVisibility(deleteIvHidden ? View.GONE : View.VISIBLE);
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                {
                    MethodTrace.enter(3410);
                    MethodTrace.exit(3410);
                }

                @Override
                public void onClick(View v) {
                    MethodTrace.enter(3411);
                    // The position was captured at bind time, and a later filter run may have
                    // shrunk displayValues, so the bounds check keeps get() from throwing.
                    if (displayValues != null && position < displayValues.size()) {
                        onClickDeleteIv.deleteIvClicked(position, displayValues.get(position));
                    }
                    MethodTrace.exit(3411);
                }
            });
        }

        if (onClickTv != null) {
            holder.textView.setOnClickListener(new View.OnClickListener() {
                {
                    MethodTrace.enter(3412);
                    MethodTrace.exit(3412);
                }

                @Override
                public void onClick(View view) {
                    MethodTrace.enter(3414);
                    if (displayValues != null && position < displayValues.size()) {
                        onClickTv.textTvClicked(displayValues.get(position));
                    }
                    MethodTrace.exit(3414);
                }
            });
        }
        MethodTrace.exit(3441);
        return convertView;
    }

    /**
     * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void hideDeleteIv(Boolean hide) {
        MethodTrace.enter(3430);
        deleteIvHidden = hide;
        notifyDataSetChanged();
        MethodTrace.exit(3430);
    }

    public interface TextAtPositionDeleteListener {
        void onTextClicked(String text);
    }

    public void setListener(TextAtPositionDeleteListener listener) {
        this.textAtPositionDeleteListener = listener;
    }

    public void setOnClickDeleteIv(OnClickDeleteIv onClickDeleteIv) {
        this.onClickDeleteIv = onClickDeleteIv;
    }

    public void setOnClickTv(OnClickTextTv onClickTv) {
        this.onClickTv = onClickTv;
    }

    /**
     * Only the filter reads this list, so the shown rows stay the same until the next filtering
     * pass.
     */
    public void setOriginalValues(List<String> originalValues) {
        MethodTrace.enter(3433);
        this.originalValues = originalValues == null ? new ArrayList<String>() : originalValues;
        MethodTrace.exit(3433);
    }

    public void updateSelectedValue(String selectedValue) {
        MethodTrace.enter(3429);
        this.selectedValue = selectedValue;
        notifyDataSetChanged();
        MethodTrace.exit(3429);
    }

    public class AutoCompleteFilter extends Filter {
        private AutoCompleteFilter() {
            MethodTrace.enter(3418);
            MethodTrace.exit(3418);
        }

        @Override
        public FilterResults performFiltering(CharSequence prefix) {
            MethodTrace.enter(3419);
            FilterResults results = new FilterResults();

            // With no prefix, the original list object itself is published, and maxCount does not
            // limit it.
            if (prefix == null || prefix.length() == 0) {
                results.values = originalValues;
                results.count = originalValues.size();
                MethodTrace.exit(3419);
                return results;
            }

            String prefixString = prefix.toString().toLowerCase(Locale.getDefault());
            final int count = originalValues.size();
            final ArrayList<String> newValues = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                String value = originalValues.get(i);
                String valueText = value.toLowerCase(Locale.getDefault());
                // Values shorter than the prefix cannot start with it, so they are skipped before
                // the startsWith test.
                if (value.length() < prefixString.length()) {
                    continue;
                }
                if (valueText.startsWith(prefixString)) {
                    newValues.add(value);
                }
                // Checked after each value, so the scan stops as soon as the cap is reached. With
                // maxCount 3, prefix "ca" and values cat, car, cab, cap, the loop stops after cab
                // and never examines cap.
                if (maxCount > 0 && newValues.size() >= maxCount) {
                    break;
                }
            }

            results.values = newValues;
            results.count = newValues.size();
            MethodTrace.exit(3419);
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            MethodTrace.enter(3420);
            //noinspection unchecked
            displayValues = (List<String>) results.values;
            // An empty result calls notifyDataSetInvalidated rather than notifyDataSetChanged,
            // telling the attached view the data is no longer valid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
            MethodTrace.exit(3420);
        }
    }
}
