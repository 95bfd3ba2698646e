/*
 * Shows recorded video items as a list grouped into hour sections, with a checkbox per item, a
 * check-all box per hour, a sticky header whose check-all box follows the section at the top, and
 * a side index bar of hours that scrolls the list and shows a floating tip. initData copies the
 * argument list into visibleItems, and buildHourRanges maps each start hour to the first and last
 * positions of its run there; the adapter, the selection methods and the index bar all read that
 * map. filterByChannels rebuilds visibleItems and the map from allItems. Checked state lives in
 * the shared selectedItems set, and per-item changes go to the optional listener along with
 * dataType.
 */
package com.jaltatia.tpplayimplement.ui.playback;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.track2.TrackProxy;
import tracelog.MethodTrace;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tpplayexport.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.tpplayimplement.R;
import com.jaltatia.uifoundation.view.indexbar.IndexBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPTransformUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LANVideoListFragment extends Fragment implements View.OnClickListener {
    public static final String TAG;

    static {
        MethodTrace.enter(58070);
        TAG = LANVideoListFragment.class.getSimpleName();
        MethodTrace.exit(58070);
    }

    public RecyclerView recyclerView;
    public View headerView;
    public CheckBox checkAllBox;
    public IndexBar indexBar;
    public PopupWindow popupWindow;
    public TextView tipTextView;

    /**
     * When 0, buildDescription labels rows by their alarm and normal type bits; any other value
     * puts the title in front instead. It is also passed to every listener call.
     */
    public int dataType;
    public String title;
    /**
     * Maps a channel id to the name shown in each row; ids that are missing or have an empty name
     * add nothing.
     */
    public Map<Integer, String> channelNames;
    /**
     * The unfiltered list, which filterByChannels draws from each time it runs.
     */
    public List<PlaybackSearchVideoItemInfo> allItems;
    /**
     * The list that is on screen; every adapter position, hourRanges point and selection index
     * refers into this list.
     */
    public List<PlaybackSearchVideoItemInfo> visibleItems;
    /**
     * Checked items, matched by the item's equals and hashCode. Filtering does not clear it, so
     * items hidden by filterByChannels stay selected.
     */
    public final Set<PlaybackSearchVideoItemInfo> selectedItems;
    /**
     * Start hour mapped to a Point whose x is the first and y the last position of that hour's run
     * in visibleItems.
     */
    public Map<String, Point> hourRanges;
    public LinearLayoutManager layoutManager;
    public VideoListAdapter adapter;

    public final DateFormat dateFormat;
    /**
     * Main-looper handler used only to delay dismissTask. Touch-down and onDestroy clear its
     * queue.
     */
    public final Handler handler;
    public final Runnable dismissTask;

    public LANVideoListFragment() {
        MethodTrace.enter(57855);
        selectedItems = new HashSet<>();
        dateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("HH:mm:ss");
        handler = new Handler(Looper.getMainLooper());
        dismissTask = new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(57624);
                // Runs 300 ms after the finger leaves the index bar, so the tip stays briefly
                // visible.
                popupWindow.dismiss();
                MethodTrace.exit(57624);
            }
        };
        MethodTrace.exit(57855);
    }

    /**
     * The two keys written here are the ones initData reads; a missing data type reads back as 0.
     */
    public static LANVideoListFragment newInstance(ArrayList<PlaybackSearchVideoItemInfo> itemInfoList, int dataType) {
        MethodTrace.enter(57863);
        LANVideoListFragment fragment = new LANVideoListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("ARGUMENTS_DATA_TYPE", dataType);
        arguments.putParcelableArrayList("ARGUMENTS_DATA_LIST", itemInfoList);
        fragment.setArguments(arguments);
        MethodTrace.exit(57863);
        return fragment;
    }

    /**
     * Unchecks everything and rebinds all rows, including hour boxes. The listener is not told. It
     * needs onCreateView to have run, because the adapter is created in initViews.
     */
    public void clearSelection() {
        MethodTrace.enter(58027);
        selectedItems.clear();
        adapter.notifyDataSetChanged();
        updateCheckAllState();
        MethodTrace.exit(58027);
    }

    public int getDataType() {
        return dataType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Read by buildDescription at bind time; rows already on screen keep their old text until they
     * are rebound.
     */
    public LANVideoListFragment setChannelNames(Map<Integer, String> channelNames) {
        this.channelNames = channelNames;
        return this;
    }

    public LANVideoListFragment setListener(OnItemCheckedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Told about changes made through row checkboxes and the header (setItemSelectedAt,
     * setHourSelected), but not about setItemSelected or clearSelection.
     */
    public OnItemCheckedListener listener;

    /**
     * When dataType is non-zero, this title starts each row's description.
     */
    public LANVideoListFragment setTitle(String title) {
        this.title = title;
        return this;
    }


    /**
     * Receives the item, its new checked state and the list's dataType, once per item changed.
     */
    public static interface OnItemCheckedListener {
        void onItemCheckedChanged(PlaybackSearchVideoItemInfo itemInfo, boolean isChecked, int dataType);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(57871);
        View root = inflater.inflate(R.layout.fragment_device_lan_video_list, container, false);
        // initData must come first: initViews builds the index bar from hourRanges, and the
        // adapter reads visibleItems.
        initData();
        initViews(root);
        MethodTrace.exit(57871);
        return root;
    }

    /**
     * With no arguments, or no list in them, it starts from empty lists and type 0. The ranges are
     * then built from visibleItems.
     */
    public final void initData() {
        MethodTrace.enter(57894);
        if (getArguments() != null) {
            dataType = getArguments().getInt("ARGUMENTS_DATA_TYPE", 0);
            List<PlaybackSearchVideoItemInfo> tmpData = getArguments().getParcelableArrayList("ARGUMENTS_DATA_LIST");
            // allItems keeps the argument list itself, while visibleItems is a separate copy, so
            // filterByChannels can clear it without losing the source.
            allItems = tmpData;
            if (tmpData != null) {
                this.visibleItems = new ArrayList<>(tmpData);
            } else {
                visibleItems = new ArrayList<>();
            }
        } else {
            dataType = 0;
            allItems = new ArrayList<>();
            visibleItems = new ArrayList<>();
        }
        // A new map on each call drops the ranges of any earlier view.
        hourRanges = new HashMap<>();
        buildHourRanges();
        MethodTrace.exit(57894);
    }

    public final void initViews(View root) {
        MethodTrace.enter(57920);
        recyclerView = root.findViewById(R.id.playback_lan_video_list);
        indexBar = root.findViewById(R.id.playback_lan_video_index);

        headerView = root.findViewById(R.id.playback_lan_video_sticker_header);
        checkAllBox = root.findViewById(R.id.playback_lan_video_item_check_all);
        // The header box is handled by onClick rather than a checked-change listener, so
        // setChecked calls from updateCheckAllState never change the selection.
        checkAllBox.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                MethodTrace.enter(57645);
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step re-syncs the header's check-all box and label with the section
                // at the top.
                updateCheckAllState();
                // Push the sticky hour header up when the next hour's header reaches it
                View child = recyclerView.findChildViewUnder(headerView.getMeasuredWidth() / 2, headerView.getMeasuredHeight() + 1);
                // The row's tag is its adapter position, set in onBindViewHolder. The header moves
                // only when the row just below its bottom edge starts a new hour.
                if (child != null && child.getTag() != null && adapter.isHourStart((Integer) child.getTag())) {
                    // Example: with a 40 px header and the next section's row top at 25, the
                    // header is shifted up by 15 px, as if pushed by the incoming section.
                    int dis = child.getTop() - headerView.getMeasuredHeight();
                    if (child.getTop() > 0) {
                        headerView.setTranslationY(dis);
                    } else {
                        // Once that row reaches the top, the header snaps back into place, where
                        // it now shows the new section.
                        headerView.setTranslationY(0.0F);
                    }
                } else {
                    headerView.setTranslationY(0.0F);
                }
                MethodTrace.exit(57645);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                MethodTrace.enter(57655);
                super.onScrollStateChanged(recyclerView, newState);
                // After scrolling stops, the index bar highlights the hour of the first visible
                // row. This is skipped while a layout pass is running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.isComputingLayout()) {
                        int position = layoutManager.findFirstVisibleItemPosition();
                        indexBar.setSelectedIndex(visibleItems.get(position).getStartHour());
                    }
                }
                MethodTrace.exit(57655);
            }
        });


        // The tip shows the hour under the finger, inside popupWindow, next to the index bar while
        // dragging.
        tipTextView = new TextView(getContext());
        tipTextView.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.playback_bg_index_tip_radius));
        tipTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.playback_day_select_item_eb));
        tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        tipTextView.setGravity(Gravity.CENTER);
        tipTextView.setPadding(TPScreenUtils.dp2px(10), 0, TPScreenUtils.dp2px(20), 0);
        popupWindow = new PopupWindow(tipTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ArrayList<String> hourIndexes = new ArrayList<>(hourRanges.keySet());
        // The index bar lists hours in string order of their labels, not in list order.
        Collections.sort(hourIndexes);
        indexBar.setIndexList(hourIndexes);
        indexBar.setOnIndexChangeListener(new IndexBar.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(String index, int offset) {
                MethodTrace.enter(57679);
                scrollToHour(index);
                if (popupWindow != null) {
                    showIndexTip(index, offset);
                }
                MethodTrace.exit(57679);
            }

            @Override
            public void onTouchIndexDown(String index, int offset) {
                MethodTrace.enter(57674);
                // Cancels a dismiss still pending from an earlier release, so a new touch within
                // 300 ms keeps the tip up.
                handler.removeCallbacksAndMessages(null);
                if (popupWindow != null) {
                    showIndexTip(index, offset);
                }
                scrollToHour(index);
                MethodTrace.exit(57674);
            }

            @Override
            public void onTouchIndexUp() {
                MethodTrace.enter(57683);
                if (popupWindow != null && popupWindow.isShowing()) {
                    // Closing is delayed rather than immediate; a new touch-down cancels it.
                    handler.postDelayed(dismissTask, 300);
                }
                MethodTrace.exit(57683);
            }
        });
        MethodTrace.exit(57920);
    }

    /**
     * An hour with no range falls back to position 0. An offset of 0 puts the section's first row
     * at the top of the list.
     */
    public final void scrollToHour(String hour) {
        MethodTrace.enter(57959);
        Point indexRange = hourRanges.get(hour);
        int index = indexRange != null ? indexRange.x : 0;
        layoutManager.scrollToPositionWithOffset(index, 0);
        MethodTrace.exit(57959);
    }

    /**
     * Syncs the fixed header's check-all box and label with the section that currently holds the
     * layout manager's reported position. Returns without change when no item is visible.
     */
    public final void updateCheckAllState() {
        MethodTrace.enter(57968);
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position < 0 || position >= visibleItems.size()) {
            MethodTrace.exit(57968);
            return;
        }
        // Checks the header box only when every item in that hour is selected.
        checkAllBox.setChecked(isHourFullySelected(position));
        String hour = visibleItems.get(position).getStartHour();
        checkAllBox.setText(getString(R.string.playback_section_all, hour));
        MethodTrace.exit(57968);
    }

    /**
     * Keeps, in allItems order, each item whose channel appears in channels. The labelled break
     * stops after the first match, so repeated ids, as in {1, 1}, add an item once. An empty array
     * empties the list. The selection is left as is.
     */
    public void filterByChannels(int[] channels) {
        MethodTrace.enter(58044);
        visibleItems.clear();
        for (PlaybackSearchVideoItemInfo itemInfo : allItems) {
            chanel:
            {
                for (int channel : channels) {
                    if (channel == itemInfo.getChannel()) {
                        visibleItems.add(itemInfo);
                        break chanel;
                    }
                }
            }
        }
        // Clearing is needed because buildHourRanges only adds entries; without it, hours that
        // were filtered out would stay in the index bar.
        hourRanges.clear();
        buildHourRanges();
        ArrayList<String> hourIndexes = new ArrayList<>(hourRanges.keySet());
        Collections.sort(hourIndexes);
        indexBar.setIndexList(hourIndexes);
        adapter.notifyDataSetChanged();
        MethodTrace.exit(58044);
    }

    /**
     * Sets one item's checked state from outside and rebinds every row. The listener is not
     * called, and rebinding detaches the checkbox listener before setChecked, so no callback loops
     * back.
     */
    public void setItemSelected(PlaybackSearchVideoItemInfo itemInfo, boolean isChecked) {
        MethodTrace.enter(58036);
        if (!isChecked) {
            selectedItems.remove(itemInfo);
        } else {
            selectedItems.add(itemInfo);
        }
        adapter.notifyDataSetChanged();
        updateCheckAllState();
        MethodTrace.exit(58036);
    }

    /**
     * Handles a row checkbox. It updates the set, rebinds that row and the section's first row
     * (whose hour box may change), refreshes the header, then tells the listener.
     */
    public final void setItemSelectedAt(int position, boolean isChecked) {
        MethodTrace.enter(58020);
        PlaybackSearchVideoItemInfo tag = visibleItems.get(position);
        Point range = hourRanges.get(tag.getStartHour());
        PlaybackSearchVideoItemInfo itemInfo = visibleItems.get(position);
        if (!isChecked) {
            selectedItems.remove(itemInfo);
        } else {
            selectedItems.add(itemInfo);
        }

        adapter.notifyItemChanged(position);
        if (range != null) {
            adapter.notifyItemChanged(range.x);
        }
        updateCheckAllState();
        if (listener != null) {
            listener.onItemCheckedChanged(itemInfo, isChecked, dataType);
        }
        MethodTrace.exit(58020);
    }

    /**
     * Applies one state to every position in the section that holds the given position. It rebinds
     * each row, and the listener hears about each item, even items already in that state. The
     * sticky header is not refreshed here.
     */
    public final void setHourSelected(int position, boolean isChecked) {
        MethodTrace.enter(58006);
        String hour = visibleItems.get(position).getStartHour();
        Point range = hourRanges.get(hour);
        if (range != null) {
            for (int i = range.x; i <= range.y; i++) {
                PlaybackSearchVideoItemInfo itemInfo = visibleItems.get(i);
                if (isChecked) {
                    selectedItems.add(itemInfo);
                } else {
                    selectedItems.remove(itemInfo);
                }
                adapter.notifyItemChanged(i);
                if (listener != null) {
                    listener.onItemCheckedChanged(itemInfo, isChecked, dataType);
                }
            }
        }
        MethodTrace.exit(58006);
    }

    /**
     * Example: for range (3, 5) with items 3 and 4 selected and 5 not, the loop returns false at i
     * = 5. If the hour has no range, the result is true.
     */
    public final boolean isHourFullySelected(int position) {
        MethodTrace.enter(57988);
        String hour = visibleItems.get(position).getStartHour();
        Point range = hourRanges.get(hour);
        if (range != null) {
            for (int i = range.x; i <= range.y; i++) {
                PlaybackSearchVideoItemInfo itemInfo = visibleItems.get(i);
                if (!selectedItems.contains(itemInfo)) {
                    MethodTrace.exit(57988);
                    return false;
                }
            }
        }
        MethodTrace.exit(57988);
        return true;
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(57872);
        super.onDestroy();
        // Drops a pending dismiss so it cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        MethodTrace.exit(57872);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(57879);
        TrackProxy.INSTANCE.onViewClicked(v);
        if (v.getId() == R.id.playback_lan_video_item_check_all) {
            // The click has already toggled the header box, so its new state is applied to the
            // section of the first visible row.
            setHourSelected(layoutManager.findFirstVisibleItemPosition(), checkAllBox.isChecked());
        } else {
            Log.e(TAG, "default process");
        }
        MethodTrace.exit(57879);
    }

    // Groups consecutive items with the same start hour into [first, last] index ranges
    public final void buildHourRanges() {
        MethodTrace.enter(57937);
        if (visibleItems != null && !visibleItems.isEmpty()) {
            int size = visibleItems.size();
            String oldHour = null;
            Point range = null;
            for (int i = 0; i < size; i++) {
                PlaybackSearchVideoItemInfo item = visibleItems.get(i);
                String hour = item.getStartHour();
                if (oldHour == null) {
                    oldHour = hour;
                    range = new Point(i, i);
                } else {
                    if (!oldHour.equals(hour)) {
                        range.y = i - 1;
                        hourRanges.put(oldHour, range);
                        oldHour = hour;
                        range = new Point(i, i);
                    }
                }
                // The last run has no following hour change to close it, so it is closed and
                // stored here. This also covers a range that started on this same index.
                if (i == size - 1) {
                    range.y = i;
                    hourRanges.put(oldHour, range);
                }
            }
        }
        MethodTrace.exit(57937);
    }

    /**
     * One row type. Each row holds its item, plus an hour header that is shown only on the first
     * row of a section.
     */
    public class VideoListAdapter extends RecyclerView.Adapter {
        /**
         * Shared by the hour and item checkboxes in every row; it tells them apart by view id and
         * reads the position from the tag set during binding.
         */
        public final CompoundButton.OnCheckedChangeListener checkedListener;

        public VideoListAdapter() {
            MethodTrace.enter(57750);
            this.checkedListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    MethodTrace.enter(57712);
                    if (buttonView.getId() == R.id.playback_lan_video_item_check_all) {
                        // The row's hour box has the same id as the fixed header box, and it
                        // selects or clears its whole section.
                        setHourSelected((Integer) buttonView.getTag(), isChecked);
                    } else {
                        setItemSelectedAt((Integer) buttonView.getTag(), isChecked);
                    }
                    MethodTrace.exit(57712);
                }
            };
            MethodTrace.exit(57750);
        }

        /**
         * True when the position is the first index of its hour's range.
         */
        public final boolean isHourStart(int position) {
            MethodTrace.enter(57772);
            PlaybackSearchVideoItemInfo itemInfo = visibleItems.get(position);
            Point point = hourRanges.get(itemInfo.getStartHour());
            boolean hourStart = point != null && point.x == position;
            MethodTrace.exit(57772);
            return hourStart;
        }

        /**
         * True when the position is the last index of its hour's range.
         */
        public final boolean isHourEnd(int position) {
            MethodTrace.enter(57762);
            PlaybackSearchVideoItemInfo itemInfo = visibleItems.get(position);
            Point point = hourRanges.get(itemInfo.getStartHour());
            boolean hourEnd = point != null && point.y == position;
            MethodTrace.exit(57762);
            return hourEnd;
        }

        @Override
        public int getItemCount() {
            MethodTrace.enter(57829);
            int size = visibleItems.size();
            MethodTrace.exit(57829);
            return size;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MethodTrace.enter(57809);
            VideoListAdapter.ItemViewHolder vh = (VideoListAdapter.ItemViewHolder) holder;
            PlaybackSearchVideoItemInfo itemInfo = visibleItems.get(position);

            // The sticky-header logic in onScrolled reads this tag to find the row's position.
            holder.itemView.setTag(position);
            if (this.isHourStart(position)) {
                vh.hourHeader.setVisibility(View.VISIBLE);

                String hour = itemInfo.getStartHour();
                vh.hourCheckBox.setText(getString(R.string.playback_section_all, hour));
                // The listener is detached during setChecked so that rebinding does not count as a
                // user change, then attached again.
                vh.hourCheckBox.setOnCheckedChangeListener(null);
                vh.hourCheckBox.setTag(position);
                vh.hourCheckBox.setChecked(isHourFullySelected(position));
                vh.hourCheckBox.setOnCheckedChangeListener(checkedListener);
            } else {
                vh.hourHeader.setVisibility(View.GONE);
            }

            // The last row of a section is not shifted; other rows are shifted by 16 dp.
            vh.offsetView.setTranslationX(TPScreenUtils.dp2px(this.isHourEnd(position) ? 0 : 16, vh.offsetView.getContext()));

            // Start and end times are in seconds and are multiplied by 1000 to get the
            // milliseconds DateFormat expects; for example, 3600 becomes 3600000.
            String time = String.format(getString(R.string.playback_video_date_time),
                    dateFormat.format(itemInfo.getStartTime() * 1000L), dateFormat.format(itemInfo.getEndTime() * 1000L));
            vh.timeText.setText(time);
            vh.sizeText.setText(this.buildDescription(itemInfo.getType(), itemInfo.getSize(), itemInfo.getChannel()));

            vh.itemCheckBox.setOnCheckedChangeListener(null);
            vh.itemCheckBox.setTag(position);
            vh.itemCheckBox.setChecked(selectedItems.contains(visibleItems.get(position)));
            vh.itemCheckBox.setOnCheckedChangeListener(checkedListener);

            MethodTrace.exit(57809);
        }

        /**
         * For type 0, bit 1 adds the alarm label and bit 2 the normal label, so type 3 shows both.
         * Any other type shows the title. Then come the channel name, if known, and size formatted
         * from bytes.
         */
        public final String buildDescription(int type, int size, int channelId) {
            MethodTrace.enter(57826);
            StringBuilder builder = new StringBuilder();
            if (dataType == 0) {
                if ((type & 1) > 0) {
                    builder.append(LANVideoListFragment.this.getString(R.string.playback_file_alarm)).append(" ");
                }

                if ((type & 2) > 0) {
                    builder.append(LANVideoListFragment.this.getString(R.string.playback_file_normal)).append(" ");
                }
            } else {
                builder.append(title).append(" ");
            }
            if (channelNames != null && !TextUtils.isEmpty(channelNames.get(channelId))) {
                builder.append("  ").append(channelNames.get(channelId));
            }

            builder.append("  ").append(TPTransformUtils.getSizeStringFromBytes(size));

            String result = builder.toString();
            MethodTrace.exit(57826);
            return result;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MethodTrace.enter(57777);
            VideoListAdapter.ItemViewHolder holder = new VideoListAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lan_video_list, parent, false));
            MethodTrace.exit(57777);
            return holder;
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public View hourHeader;
            public CheckBox hourCheckBox;
            public View itemContainer;
            public CheckBox itemCheckBox;
            public TextView timeText;
            public TextView sizeText;
            public View offsetView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                MethodTrace.enter(57730);
                hourHeader = itemView.findViewById(R.id.playback_lan_video_sticker_header);
                itemContainer = itemView.findViewById(R.id.playback_lan_video_item_container);
                hourCheckBox = itemView.findViewById(R.id.playback_lan_video_item_check_all);
                itemCheckBox = itemView.findViewById(R.id.playback_lan_video_item_check_single);
                timeText = itemView.findViewById(R.id.playback_lan_video_item_time_range);
                sizeText = itemView.findViewById(R.id.playback_lan_video_item_desc);
                offsetView = itemView.findViewById(R.id.playback_lan_video_item_check_offset);
                // Tapping anywhere in the row toggles the item checkbox, whose checked listener
                // then runs setItemSelectedAt.
                itemContainer.setOnClickListener(this);
                MethodTrace.exit(57730);
            }

            @Override
            public void onClick(View v) {
                MethodTrace.enter(57736);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (v.getId() == R.id.playback_lan_video_item_container) {
                    itemCheckBox.setChecked(!itemCheckBox.isChecked());
                }
                MethodTrace.exit(57736);
            }
        }
    }

    /**
     * Places the tip left of the index bar. x is screen width minus tip width, bar width and 25
     * dp; y is the touch offset plus the bar's top on screen, minus the status bar height.
     * Example: 1080 - 200 - 60 - 75 = 745.
     */
    public final void showIndexTip(String index, int offset) {
        MethodTrace.enter(57955);
        tipTextView.setText(index);
        if (tipTextView.getMeasuredWidth() == 0) {
            // Before the first show the view has not been laid out, so it is measured
            // unconstrained to get a width for the x position.
            tipTextView.measure(0, 0);
        }

        int[] location = new int[2];
        indexBar.getLocationOnScreen(location);
        if (this.popupWindow.isShowing()) {
            popupWindow.update(TPScreenUtils.getScreenSize(BaseApplication.instance.getBaseContext())[0]
                            - tipTextView.getMeasuredWidth() - indexBar.getMeasuredWidth() - TPScreenUtils.dp2px(25),
                    offset + location[1] - TPScreenUtils.getStatusBarHeight(BaseApplication.instance.getBaseContext()), -2, -2, true);
        } else {
            popupWindow.showAtLocation(indexBar, 0,
                    TPScreenUtils.getScreenSize(BaseApplication.instance.getBaseContext())[0]
                            - tipTextView.getMeasuredWidth() - indexBar.getMeasuredWidth() - TPScreenUtils.dp2px(25),
                    offset + location[1] - TPScreenUtils.getStatusBarHeight(BaseApplication.instance.getBaseContext()));
        }
        MethodTrace.exit(57955);
    }

    /**
     * Each of these lifecycle callbacks reports the fragment's visibility to TrackProxy before
     * calling the superclass.
     */
    @Override
    public void onResume() {
        MethodTrace.enter(58073);
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(58073);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(58074);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(58074);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(58078);
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(58078);
    }

}
