/*
 * A bottom-sheet dialog that lists strings and marks one of them as selected. The factory methods
 * pack the title, the options, the selected index and an optional divider flag into arguments;
 * onCreate unpacks them into fields, onCreateView builds the title and the RecyclerView, and
 * onStart docks the window to the bottom at full width. A tap moves selectedItemIndex, redraws the
 * list and passes the tapped string to the listener. Tapping does not close the dialog itself.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment;
import com.jaltatia.util.TPViewUtils;

import androidx.recyclerview.widget.DividerItemDecoration;

import settingres.SettingIdRes;
import settingres.SettingLayoutIds;
import settingres.SettingStyleIds;

import tracker.ClickTracker;

import java.util.ArrayList;

public class SettingGreeterMuteTriggersDialog extends SafeStateDialogFragment {

    public interface OnTriggerSelectListener {
        /**
         * Gets the dialog itself along with the chosen string, so the receiver can dismiss it or
         * read its fields.
         */
        void onTriggerSelected(SettingGreeterMuteTriggersDialog dialog, String value);
    }

    public String dialogTitle;

    public TextView titleView;
    public RecyclerView listView;
    public MuteTriggerAdapter adapter;
    public ArrayList<String> dataList = new ArrayList<>();
    /**
     * Zero-based index into dataList. Any value outside 0..size-1 means no row shows the check
     * mark.
     */
    public int selectedItemIndex;
    public boolean showItemDivider = false;

    public OnTriggerSelectListener listener;

    /**
     * Caches the title view and the check-mark view of one row inflated from item_mute_trigger.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTv;
        public ImageView iconIv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(SettingIdRes.item_title_tv);
            iconIv = itemView.findViewById(SettingIdRes.item_selected_iv);
        }
    }

    /**
     * The values go into the arguments bundle rather than fields, so they survive fragment
     * recreation. show_item_divider is not set here, so onCreate reads it as false.
     */
    public static SettingGreeterMuteTriggersDialog newInstance(String dialogTitle, ArrayList<String> dataList,
                                                                   int selectedItem) {
        Bundle args = new Bundle();
        args.putString("dialog_title", dialogTitle);
        args.putStringArrayList("data_list", dataList);
        args.putInt("selected_item_index", selectedItem);
        SettingGreeterMuteTriggersDialog dialog = new SettingGreeterMuteTriggersDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Same as newInstance, but it also stores the divider flag that initViews checks.
     */
    public static SettingGreeterMuteTriggersDialog newInstanceWithDivider(String dialogTitle, ArrayList<String> dataList,
            int selectedItem, boolean showItemDivider) {
        Bundle args = new Bundle();
        args.putString("dialog_title", dialogTitle);
        args.putStringArrayList("data_list", dataList);
        args.putInt("selected_item_index", selectedItem);
        args.putBoolean("show_item_divider", showItemDivider);
        SettingGreeterMuteTriggersDialog dialog = new SettingGreeterMuteTriggersDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fields keep their initial values: an empty list, index 0, no
        // divider, and a null title.
        if (args == null) {
            return;
        }
        // An absent title becomes "", which initViews turns into a hidden title view.
        dialogTitle = args.getString("dialog_title", "");
        // Replaces the initial empty list with the one stored by the factory method.
        dataList = args.getStringArrayList("data_list");
        selectedItemIndex = args.getInt("selected_item_index", 0);
        showItemDivider = args.getBoolean("show_item_divider", false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(SettingLayoutIds.dialog_greeter_mute_triggers, container, false);

        // Asked for before the dialog shows its content, so the window has no system title bar.
        // getDialog is null when the fragment is not shown as a dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        initViews(mView);

        return mView;
    }

    public final void initViews(View view) {
        titleView = view.findViewById(SettingIdRes.dialog_title_tv);
        titleView.setText(dialogTitle);
        // An empty title collapses the title view with GONE, so the list starts at the top of the
        // sheet.
        TPViewUtils.setVisibility(dialogTitle.isEmpty() ? View.GONE : View.VISIBLE, titleView);
        listView = view.findViewById(SettingIdRes.dialog_list_rv);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (showItemDivider) {
            // Draws a line between rows only when the factory asked for dividers. It uses the
            // application context.
            listView.addItemDecoration(new DividerItemDecoration(
                    BaseApplication.instance, LinearLayoutManager.VERTICAL));
        }
        // The adapter reads dataList and selectedItemIndex from the enclosing fragment when it
        // binds, so changes to those fields appear after the next notify.
        adapter = new MuteTriggerAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ClickTracker.INSTANCE.trackHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        ClickTracker.INSTANCE.trackPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        ClickTracker.INSTANCE.trackResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after the dialog has been created, so its window can be reached and changed
        // here.
        adjustWindowLayout();
    }

    public final void adjustWindowLayout() {
        if (getDialog() == null) {
            return;
        }
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width, content height, zero decor padding and BOTTOM gravity make the sheet span
        // edge to edge at the bottom. A dimAmount of 0.3 darkens the screen behind it to 30%.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        dialogWindow.setWindowAnimations(SettingStyleIds.BottomDialogAnimation);
        dialogWindow.setAttributes(lp);
        // A transparent window background leaves only the inflated layout's own background drawn.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Only the first listener is kept, and later calls are ignored while one is set. It returns
     * this for chaining, e.g. newInstance(t, list, 0).setListener(l).
     */
    public SettingGreeterMuteTriggersDialog setListener(OnTriggerSelectListener listener) {
        if (this.listener == null) {
            this.listener = listener;
        }
        return this;
    }

    public class MuteTriggerAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(SettingLayoutIds.item_mute_trigger, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
            holder.titleTv.setText(dataList.get(position));
            // Visibility is set both ways because recycled holders keep the previous row's
            // check-mark state.
            if (position == selectedItemIndex) {
                holder.iconIv.setVisibility(View.VISIBLE);
            } else {
                holder.iconIv.setVisibility(View.GONE);
            }
            // The click handler is rebound on every bind. It reads the holder's position at click
            // time, not the captured position, because rows can shift after binding.
            holder.itemView.setOnClickListener(v -> {
                ClickTracker.INSTANCE.trackClick(v);
                int index = holder.getAdapterPosition();
                // -1 (RecyclerView.NO_POSITION) means the holder no longer maps to a row, so the
                // tap is ignored.
                if (-1 == index) {
                    return;
                }
                selectedItemIndex = index;
                // A full refresh rebinds both rows. For example, with row 2 selected, a tap on row
                // 0 clears the mark on 2 and shows it on 0.
                MuteTriggerAdapter.this.notifyDataSetChanged();
                if (listener != null) {
                    listener.onTriggerSelected(SettingGreeterMuteTriggersDialog.this, dataList.get(index));
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }
}
