/*
 * Binds a list of title/content string pairs to check-box rows and tracks which rows are checked
 * in one int bit mask, where bit i belongs to item i of the full list. Items whose bit is set in
 * the hidden mask are left out of the visible list, so adapter positions go through toItemIndex
 * before any bit test. Disabled bits are folded into the checked mask, and their rows show a busy
 * check box. Clicks go to the registered listener with the row's current state, while
 * switchBitmask and updateBitmask change the mask and refresh rows.
 */
package com.jaltatia.uifoundation.list.adapter;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.uifoundation.R;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.List;

import tracelog.MethodTrace;

public class TextCheckRecyclerViewAdapter extends RecyclerView.Adapter<TextCheckRecyclerViewAdapter.CheckItemViewHolder> {
    /**
     * Full list in its given order; its indices are the bit numbers used by the checked, disabled
     * and hidden masks.
     */
    private final List<Pair<String, String>> items;
    /**
     * Subset of items shown by the adapter, in the same order; adapter positions index into this
     * list.
     */
    private final List<Pair<String, String>> visibleItems;
    private final LayoutInflater inflater;
    private final int disabledMask;
    private int checkedMask;

    private OnItemCheckedListener checkedListener;

    private boolean singleChoice;
    private int hiddenMask;

    public TextCheckRecyclerViewAdapter(List<Pair<String, String>> items, LayoutInflater inflater, int checkedMask, int disabledMask, int hiddenMask) {
        MethodTrace.enter(3883);
        this.items = items;
        this.visibleItems = new ArrayList<>(items.size());
        this.visibleItems.addAll(items);
        this.inflater = inflater;
        this.disabledMask = disabledMask;
        this.hiddenMask = hiddenMask;
        // Walks from the end so removing an entry does not shift the entries still to be checked;
        // items at index 32 or above are never hidden. Example: three items with hiddenMask 0b010
        // leave the first and third visible.
        for (int i = items.size() - 1; i >= 0 ; i--) {
            if (isValidPosition(i) && ((1 << i) & this.hiddenMask) != 0) {
                this.visibleItems.remove(i);
            }
        }
        // Disabled items start out checked; e.g. checkedMask 0b0001 with disabledMask 0b0100 gives
        // 0b0101.
        this.checkedMask = checkedMask | this.disabledMask; //选中的掩码，考虑了禁用掩码
        MethodTrace.exit(3883);
    }

    /**
     * Limits bit numbers to the 32 bits of an int, since Java masks shift distances to five bits
     * and 1 << 32 would wrap to bit 0; also rejects the -1 that toItemIndex returns for
     * out-of-range positions.
     */
    private boolean isValidPosition(int position) {
        return position >= 0 && position < 32;
    }

    /**
     * 判断position位置是否被选中
     */
    private boolean isPositionChecked(int position) {
        MethodTrace.enter(3885);
        // The argument is an adapter position; it becomes a full-list index, or -1 when out of
        // range, which the check below turns into false.
        position = toItemIndex(position);
        if (!isValidPosition(position)) {
            MethodTrace.exit(3885);
            return false;
        }

        boolean result = (checkedMask & (0x01 << position)) != 0;
        MethodTrace.exit(3885);
        return result;
    }

    public int getCheckedMask(){
        return checkedMask;
    }

    @Override
    public int getItemCount() {
        MethodTrace.enter(3907);
        // Counts visible rows only; hidden items get no row.
        int itemCount = visibleItems.size();
        MethodTrace.exit(3907);
        return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull TextCheckRecyclerViewAdapter.CheckItemViewHolder holder, int position) {
        MethodTrace.enter(3904);
        holder.bind(visibleItems.get(position));
        MethodTrace.exit(3904);
    }

    @NonNull
    @Override
    public TextCheckRecyclerViewAdapter.CheckItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MethodTrace.enter(3901);
        // Inflated with attachToRoot false because RecyclerView adds the row view itself.
        TextCheckRecyclerViewAdapter.CheckItemViewHolder holder = new TextCheckRecyclerViewAdapter.CheckItemViewHolder(inflater.inflate(R.layout.listitem_text_check, parent, false));
        MethodTrace.exit(3901);
        return holder;
    }

    /**
     * 选项被选中的回调函数
     */
    public interface OnItemCheckedListener {
        void onItemChecked(int position, String tag, boolean isChecked);
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.checkedListener = listener;
    }

    public class CheckItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TPSettingCheckBox checkBox;
        private final TextView contentView;

        public CheckItemViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(3848);
            titleView = itemView.findViewById(R.id.listitem_choice_tv);
            checkBox = itemView.findViewById(R.id.listitem_checkbox);
            contentView = itemView.findViewById(R.id.listitem_choice_content_tv);

            checkBox.setSrc(0,
                    R.drawable.check,
                    R.drawable.check_black_80);
            MethodTrace.exit(3848);
        }

        public void bind(final Pair<String, String> item) {
            MethodTrace.enter(3862);
            // This is the adapter position. The disabled test below maps it to an item index
            // first.
            final int position = getLayoutPosition();
            final int index = toItemIndex(position);
            titleView.setText(item.first);

            // A null or empty second string collapses the content line.
            if (TextUtils.isEmpty(item.second)) {
                TPViewUtils.setVisibility(View.GONE, contentView);
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, contentView);
                TPViewUtils.setText(contentView, item.second);
            }

            // A disabled row only gets setBusy(true) and never has setChecked called here.
            if (isValidPosition(index) && ((0x01 << index) & disabledMask) != 0) {
                checkBox.setBusy(true);
            } else {
                checkBox.setChecked(isPositionChecked(position));
            }
            // The position is captured at bind time; the click reports the checked state at click
            // time for that position, and this holder never changes the mask itself.
            itemView.setOnClickListener(view -> handleClick(position, item, view));
            MethodTrace.exit(3862);
        }

        private void handleClick(int position, Pair item, View view) {
            MethodTrace.enter(3853);
            if (checkedListener != null) {
                checkedListener.onItemChecked(position, (String) item.first, isPositionChecked(position));
            }
            MethodTrace.exit(3853);
        }
    }

    /**
     * 修改单选框按钮标记掩码
     *
     * 单选时 即只有一个选中项
     * @return 是否修改了单选框选项
     */
    public boolean switchBitmask(int position) {
        MethodTrace.enter(3914);
        // Bits are numbered by full-list index while the refresh below needs the adapter position,
        // so both forms are kept.
        int index = toItemIndex(position);
        if (!isValidPosition(index)) {
            MethodTrace.exit(3914);
            return false;
        }
        int pos = 1 << index;
        // Disabled items can't be toggled; with disabledMask 0b0100, index 2 returns false.
        if ((disabledMask & pos) != 0) {
            MethodTrace.exit(3914);
            return false;
        }

        if (singleChoice) {
            // Compares the whole mask, so picking the only checked item again returns false
            // without a refresh; e.g. mask 0b0100 and index 2.
            if (checkedMask == pos) {
                MethodTrace.exit(3914);
                return false;
            }

            // Replaces the whole mask with one bit, clearing every other bit; the previously
            // checked row can be anywhere, so all rows are rebound.
            checkedMask = pos;
            notifyDataSetChanged();
        } else {
            // XOR toggles just this bit, e.g. 0b0101 with index 1 becomes 0b0111, so only this row
            // needs rebinding.
            checkedMask = checkedMask ^ pos;
            notifyItemChanged(position);
        }
        MethodTrace.exit(3914);
        return true;
    }

    public void updateBitmask(int el){
        MethodTrace.enter(3898);
        // Takes the mask as given; unlike the constructor it does not OR in disabledMask.
        this.checkedMask = el;
        notifyDataSetChanged();
        MethodTrace.exit(3898);
    }

    /**
     * Maps an adapter position to a full-list index by equality lookup; Pair.equals compares both
     * strings, so duplicate pairs resolve to the first one. Example: items A, B, C with B hidden,
     * position 1 gives C and returns 2.
     */
    private int toItemIndex(int position) {
        MethodTrace.enter(3888);
        if (position < 0 || position >= visibleItems.size()) {
            MethodTrace.exit(3888);
            return -1;
        }
        position = items.indexOf(visibleItems.get(position));
        MethodTrace.exit(3888);
        return position;
    }
}
