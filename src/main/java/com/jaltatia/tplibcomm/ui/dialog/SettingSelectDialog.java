/*
 * Shows a bottom-anchored dialog that lists string options, marks the selected one with a check
 * icon and reports taps to a listener. A factory method packs the title, the options, an optional
 * parallel id list, the starting index and a divider flag into the fragment arguments. onCreate
 * reads them back into fields, onCreateView inflates the layout and builds the list through
 * initViews, and onStart sizes and places the window. The inner adapter reads dataList,
 * identificationIdList and selectedIndex straight from the dialog, so a tap updates selectedIndex,
 * redraws every row and then calls the listener. Each method that opens a MethodTrace call closes
 * it with the same number on every return path.
 */
package com.jaltatia.tplibcomm.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment;
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

import app.track2.TrackProxy;
import app.resources5.ExtraResourceIds;
import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;

public class SettingSelectDialog extends SafeStateDialogFragment {
    /**
     * Set in the static block from the class's simple name rather than from a literal, so it stays
     * in step if the class is renamed.
     */
    public static final String TAG;

    static {
        MethodTrace.enter(77421);
        TAG = SettingSelectDialog.class.getSimpleName();
        MethodTrace.exit(77421);
    }

    public String title;
    /**
     * Both lists start empty, but onCreate replaces them with whatever the arguments hold, and
     * identificationIdList becomes null when no id list was passed, which the click handler checks
     * for.
     */
    public ArrayList<String> dataList = new ArrayList<>();
    public ArrayList<String> identificationIdList = new ArrayList<>();
    public boolean showDivider = false; // 是否展示item 的divider,默认不展示
    /**
     * Compared with adapter positions, so a value outside 0..size-1 leaves every row unchecked
     * until the user taps one.
     */
    public int selectedIndex = 0;

    public TextView titleView;
    public RecyclerView recyclerView;
    public ListAdapter adapter;

    public SelectListener selectListener;//相应监听


    public SettingSelectDialog() {
        MethodTrace.enter(77347);
        MethodTrace.exit(77347);
    }

    /**
     * Puts no id list and no divider flag in the arguments, so onCreate falls back to no divider
     * and taps reach onItemSelected only.
     */
    public static SettingSelectDialog newInstance(String title, ArrayList<String> dataList, int selectedIndex) {
        MethodTrace.enter(77398);
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate, or the dialog starts with default
        // values.
        args.putString("dialog_title", title);
        args.putStringArrayList("data_list", dataList);
        args.putInt("selected_item_index", selectedIndex);
        SettingSelectDialog fragment = new SettingSelectDialog();
        fragment.setArguments(args);
        MethodTrace.exit(77398);
        return fragment;
    }

    /**
     * Same as newInstance plus the divider flag; there is still no id list.
     */
    public static SettingSelectDialog newInstanceWithDivider(String title, ArrayList<String> dataList, int selectedIndex, boolean showDivider) {
        MethodTrace.enter(77408);
        Bundle args = new Bundle();
        args.putString("dialog_title", title);
        args.putStringArrayList("data_list", dataList);
        args.putInt("selected_item_index", selectedIndex);
        args.putBoolean("show_item_divider", showDivider);
        SettingSelectDialog fragment = new SettingSelectDialog();
        fragment.setArguments(args);
        MethodTrace.exit(77408);
        return fragment;
    }

    /**
     * identificationIdList runs parallel to dataList, and a tapped item is passed with the id at
     * the same index. A shorter id list makes taps beyond its end fall back to onItemSelected.
     */
    public static SettingSelectDialog newInstanceWithIds(String title, ArrayList<String> dataList, ArrayList<String> identificationIdList, int selectedIndex, boolean showDivider) {
        MethodTrace.enter(77414);
        Bundle args = new Bundle();
        args.putString("dialog_title", title);
        args.putStringArrayList("data_list", dataList);
        args.putStringArrayList("data_identification_id_list", identificationIdList);
        args.putInt("selected_item_index", selectedIndex);
        args.putBoolean("show_item_divider", showDivider);
        SettingSelectDialog fragment = new SettingSelectDialog();
        fragment.setArguments(args);
        MethodTrace.exit(77414);
        return fragment;
    }

    /**
     * Runs from onCreateView on the freshly inflated root. The title is hidden when it is the
     * empty string, which onCreate uses when no title argument exists. showDivider is read only
     * here, so changing it later does not affect a list already built.
     */
    public final void initViews(final View root) {
        MethodTrace.enter(77378);
        titleView = root.findViewById(ResourceIds.setting_select_title_tv);
        titleView.setText(title);
        TPViewUtils.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE, titleView);
        recyclerView = root.findViewById(ResourceIds.setting_select_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (showDivider) {
            recyclerView.addItemDecoration(new TPDividerItemDecoration(BaseApplication.instance, DividerItemDecoration.VERTICAL));
        }
        adapter = new ListAdapter();
        recyclerView.setAdapter(adapter);
        MethodTrace.exit(77378);
    }

    /**
     * Runs from onStart, once the dialog window exists. The window fills the screen width, wraps
     * its content height, sits at the bottom with a 0.3 dim behind it and uses the
     * bottom_dialog_animation style.
     */
    public final void applyWindowLayout() {
        MethodTrace.enter(77388);
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Zero decor padding stops the content being inset from the edges the MATCH_PARENT
                // width reaches.
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                params.gravity = Gravity.BOTTOM;
                params.dimAmount = 0.3f;
                dialogWindow.setWindowAnimations(ExtraResourceIds.bottom_dialog_animation);
                // The edited attributes take effect only when passed back through setAttributes.
                dialogWindow.setAttributes(params);
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        MethodTrace.exit(77388);
    }

    /**
     * Keeps only the first listener: later calls are ignored while one is set. The dialog is
     * returned so the call can be chained after a factory method.
     */
    public SettingSelectDialog setSelectListener(SelectListener listener) {
        if (this.selectListener == null) {
            this.selectListener = listener;
        }
        return this;
    }

    /**
     * Both callbacks have empty defaults, so an implementer overrides only the one that fits how
     * the dialog was built; the adapter calls at most one of them per tap.
     */
    public interface SelectListener {
        default void onItemSelected(SettingSelectDialog dialog, String selectedItem) {

        }

        default void onItemWithIdSelected(SettingSelectDialog dialog, String selectedItem, String selectedItemIdentificationId) {

        }
    }

    /**
     * Being an inner class, it reads the dialog's dataList and selectedIndex directly. The
     * overridden framework methods just forward to createItemViewHolder and bindItem.
     */
    public class ListAdapter extends RecyclerView.Adapter {
        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            MethodTrace.enter(77314);
            // Inflating against parent without attaching gives the row layout params from the
            // RecyclerView, which attaches the row itself.
            View view = LayoutInflater.from(getActivity()).inflate(LayoutIds.item_setting_select, parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            MethodTrace.exit(77314);
            return itemViewHolder;
        }


        public void bindItem(final ItemViewHolder holder, int pos) {
            MethodTrace.enter(77318);
            // Positions outside dataList are skipped so that a stale position cannot throw.
            if (pos < 0 || pos >= dataList.size()) {
                MethodTrace.exit(77318);
                return;
            }
            holder.titleText.setText(dataList.get(pos));
            // Both branches set visibility because recycled holders keep the previous row's state;
            // without the else, stale check marks would remain.
            if (pos == selectedIndex) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(77294);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    // The position is read again at tap time rather than taken from pos, because
                    // the holder may have been rebound. -1 is RecyclerView's no-position value.
                    int pos = holder.getAdapterPosition();
                    if (-1 == pos) {
                        MethodTrace.exit(77294);
                        return;
                    }
                    // The whole list is redrawn so the old row loses its check icon and the new
                    // one gains it, before the listener runs.
                    selectedIndex = pos;
                    notifyDataSetChanged();
                    // With three items and a two-entry id list, tapping row 1 calls
                    // onItemWithIdSelected with the second item and second id, while tapping row 2
                    // falls back to onItemSelected.
                    if (selectListener != null
                            && dataList != null && !dataList.isEmpty()
                            && pos < dataList.size()) {
                        // 存在id列表 且 id 的pos 小于 id 列表的大小，则回调 selectListener#onItemWithIdSelected
                        if (identificationIdList != null && !identificationIdList.isEmpty()
                                && pos < identificationIdList.size()) {
                            selectListener.onItemWithIdSelected(SettingSelectDialog.this, dataList.get(pos), identificationIdList.get(pos));
                        } else {
                            selectListener.onItemSelected(SettingSelectDialog.this, dataList.get(pos));
                        }

                    }
                    MethodTrace.exit(77294);
                }
            });
            MethodTrace.exit(77318);
        }


        @Override
        public int getItemCount() {
            MethodTrace.enter(77306);
            // dataList is read on every call, so replacing the field changes the count at the next
            // layout.
            int i = dataList.size();
            MethodTrace.exit(77306);
            return i;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MethodTrace.enter(77320);
            // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
            bindItem((ItemViewHolder) holder, position);
            MethodTrace.exit(77320);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MethodTrace.enter(77323);
            ItemViewHolder mItemViewHolder = createItemViewHolder(parent, viewType);
            MethodTrace.exit(77323);
            return mItemViewHolder;
        }
    }

    /**
     * Looks up both child views once, so binding a row does no view search.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView checkIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(77329);
            titleText = itemView.findViewById(ResourceIds.setting_select_item_text_tv);
            checkIcon = itemView.findViewById(ResourceIds.setting_select_item_check_iv);
            MethodTrace.exit(77329);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(77356);
        super.onCreate(savedInstanceState);
        // With no arguments, every field keeps its initial value.
        if (getArguments() == null) {
            MethodTrace.exit(77356);
            return;
        }
        // Missing keys fall back to an empty title, index 0 and no divider; the two lists have no
        // default and come back null when absent.
        title = getArguments().getString("dialog_title", "");
        dataList = getArguments().getStringArrayList("data_list");
        identificationIdList = getArguments().getStringArrayList("data_identification_id_list");
        selectedIndex = getArguments().getInt("selected_item_index", 0);
        showDivider = getArguments().getBoolean("show_item_divider", false);
        MethodTrace.exit(77356);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(77361);
        View contentView = inflater.inflate(LayoutIds.dialog_setting_select, container, false);
        // The no-title feature must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        initViews(contentView);
        MethodTrace.exit(77361);
        return contentView;
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(77367);
        super.onDestroy();
        MethodTrace.exit(77367);
    }

    @Override
    public void onStart() {
        MethodTrace.enter(77366);
        super.onStart();
        // Called after super.onStart, which shows the dialog, so the window exists when its
        // attributes are changed.
        applyWindowLayout();
        MethodTrace.exit(77366);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(77427);
        // Visibility changes, pauses and resumes are reported to TrackProxy before the framework
        // handling runs.
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(77427);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(77425);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(77425);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(77424);
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(77424);
    }
}
