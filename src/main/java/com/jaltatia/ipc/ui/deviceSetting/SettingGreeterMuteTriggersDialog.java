/*
 * A dialog fragment anchored to the bottom of the screen that lists strings, marks one as selected
 * with an icon and reports each tap to a listener. The newInstance factories pack the title, list,
 * selected index and optional divider flag into the arguments bundle, and onCreate unpacks them
 * into fields. onCreateView inflates the layout and binds the title and RecyclerView, and onStart
 * styles the window. A tap moves the selection, redraws the rows and passes the tapped text to the
 * listener given through setListener. The dialog does not dismiss itself.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.ui.share.ListDividerDecoration;
import lib.base.util.ViewUtils;

import java.util.ArrayList;

public class SettingGreeterMuteTriggersDialog extends DialogFragment {

    private TextView titleView;
    private RecyclerView recyclerView;

    private String dialogTitle;

    /**
     * Starts empty, so the adapter reports zero rows when the fragment has no arguments; otherwise
     * onCreate replaces it with the list passed to newInstance.
     */
    private ArrayList<String> dataList = new ArrayList<>();

    /**
     * Position of the row that shows the check icon; a tap overwrites it, and a value outside 0 to
     * size-1 leaves every icon hidden.
     */
    private int selectedIndex;

    /**
     * Not stored in the arguments bundle; only setListener assigns it.
     */
    private OnItemSelectedListener listener;

    private MuteTriggerAdapter adapter;

    /**
     * Only the four-argument factory writes this flag; with the three-argument one the key is
     * absent and onCreate reads false.
     */
    private boolean showDivider = false;

    /**
     * The bundle keys must match the ones read back in onCreate, where a missing title falls back
     * to "" and a missing index to 0.
     */
    public static SettingGreeterMuteTriggersDialog newInstance(String title, ArrayList<String> data, int selected) {
        Bundle args = new Bundle();
        args.putString("dialog_title", title);
        args.putSerializable("data_list", data);
        args.putInt("selected_item_index", selected);
        SettingGreeterMuteTriggersDialog fragment = new SettingGreeterMuteTriggersDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取一个带分割线的SettingGreeterMuteTriggersDialog
     *
     * @param showItemDivider          是否显示分割线
     */
    public static SettingGreeterMuteTriggersDialog newInstance(String title, ArrayList<String> data, int selected, boolean showItemDivider) {
        Bundle args = new Bundle();
        args.putString("dialog_title", title);
        args.putSerializable("data_list", data);
        args.putInt("selected_item_index", selected);
        // The only difference from the three-argument factory.
        args.putBoolean("show_item_divider", showItemDivider);
        SettingGreeterMuteTriggersDialog fragment = new SettingGreeterMuteTriggersDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied here, on every start, once the dialog and its window
        // exist.
        setupWindow();
    }

    /**
     * Makes the window full width and as tall as its content, anchors it to the bottom, dims what
     * is behind it to 0.3, and uses a transparent background so that only the inflated layout
     * shows.
     */
    private void setupWindow() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.3f;
        window.setWindowAnimations(R.style.SharePopDialogAnimation);
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initView(View view) {
        titleView = view.findViewById(R.id.dialog_title_tv);
        titleView.setText(dialogTitle);
        // An empty title hides the title view entirely rather than showing a blank line.
        ViewUtils.setVisibility(dialogTitle.isEmpty() ? View.GONE : View.VISIBLE, titleView);

        recyclerView = view.findViewById(R.id.dialog_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if(showDivider){
            // The divider decoration is built from the application context, not the hosting
            // activity.
            recyclerView.addItemDecoration(new ListDividerDecoration(IPCApplication.instance,LinearLayoutManager.VERTICAL));
        }
        adapter = new MuteTriggerAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their initial values: an empty list, index 0 and no
        // divider.
        if (getArguments() == null) {
            return;
        }
        dialogTitle = getArguments().getString("dialog_title", "");
        // Unchecked cast; the bundle holds whatever list was given to newInstance.
        dataList = (ArrayList<String>) getArguments().getSerializable("data_list");
        selectedIndex = getArguments().getInt("selected_item_index", 0);
        showDivider = getArguments().getBoolean("show_item_divider",false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_greeter_mute_triggers, container, false);
        // Drops the dialog's own title bar, so the layout's title view is the only one shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SettingGreeterMuteTriggersDialog dialog, String text);
    }

    /**
     * Reads dataList and selectedIndex straight from the enclosing fragment, so changes to those
     * fields show after the next rebind.
     */
    private class MuteTriggerAdapter extends RecyclerView.Adapter<MuteTriggerViewHolder> {

        public MuteTriggerAdapter() {}

        @Override
        public MuteTriggerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_setting_greeter_mute_trigger, viewGroup, false);
            return new MuteTriggerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MuteTriggerViewHolder holder, int position) {
            holder.displayText.setText(dataList.get(position));
            // The icon is set in both branches because a recycled holder may still show the icon
            // from an earlier row.
            if (position == selectedIndex) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position when the click happens instead of capturing the bound
                    // one, because the holder may have been rebound since; -1 means it no longer
                    // has a position.
                    int pos = holder.getAdapterPosition();
                    if (-1 == pos) {
                        return;
                    }
                    selectedIndex = pos;
                    // Every row is rebound so that the old check hides and the new one shows, e.g.
                    // with index 0 selected, tapping row 2 sets selectedIndex to 2, hides row 0's
                    // icon and shows row 2's.
                    notifyDataSetChanged();
                    if (listener != null) {
                        // The listener receives this dialog along with the text of the tapped row.
                        listener.onItemSelected(SettingGreeterMuteTriggersDialog.this, dataList.get(pos));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    public class MuteTriggerViewHolder extends RecyclerView.ViewHolder {
        TextView displayText;
        ImageView selectedIcon;

        private MuteTriggerViewHolder(View v) {
            super(v);
            displayText = v.findViewById(R.id.item_display_data_tv);
            selectedIcon = v.findViewById(R.id.item_selected_iv);
        }
    }

    /**
     * Stores the first non-null listener and ignores later calls once one is set; returns this so
     * it can be chained after newInstance.
     */
    public SettingGreeterMuteTriggersDialog setListener(OnItemSelectedListener listener) {
        if (this.listener == null) {
            this.listener = listener;
        }
        return this;
    }
}
