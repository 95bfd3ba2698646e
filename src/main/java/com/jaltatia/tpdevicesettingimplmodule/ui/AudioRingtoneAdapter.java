/*
 * Shows a single-choice ringtone list in a RecyclerView: a leading "none" row, then the system
 * ringtones, then the custom ringtones, then footer rows. getItemCount and getItemViewType derive
 * that layout from the two list sizes, and toAdapterPosition and toItemIndex convert between
 * adapter positions and per-list indices. bindItem fills each row, marks the row whose audio ID
 * equals selectedId and records its position in selectedPosition, which getSelectedRingtone reads
 * back. Clicks update selectedId and report to the listener. On custom rows onTouch records the
 * press point so a long press can report where it happened.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean;

import app.track2.TrackProxy;
import res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;

import java.util.ArrayList;

public class AudioRingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnTouchListener {

    /**
     * Custom ringtones, shown after the system ones; held as passed to the constructor, not
     * copied, and its size decides whether the "more" footer appears.
     */
    public final ArrayList<AudioRingtoneAdjustBean> customRingtones;
    /**
     * System ringtones, shown at positions 1 up to its size; held as passed, not copied.
     */
    public final ArrayList<AudioRingtoneAdjustBean> systemRingtones;
    /**
     * Audio ID of the chosen ringtone, or "0" for the none row; compared with each item's ID as
     * rows bind, and must be non-null when the none row binds because equals is called on it
     * directly.
     */
    public String selectedId;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on a custom row, kept by onTouch and handed
     * to onItemLongPress.
     */
    public float touchRawX;
    public float touchRawY;
    /**
     * Chooses the custom-list limit in getItemCount: 20 when 0, otherwise 10.
     */
    public final int mode;
    public final OnAudioRingtoneListener listener;
    /**
     * Adapter position of the selected row as last seen during binding; starts at 0, the none row,
     * and stays unchanged when no bound row matches selectedId.
     */
    public int selectedPosition;

    public AudioRingtoneAdapter(ArrayList<AudioRingtoneAdjustBean> systemList, ArrayList<AudioRingtoneAdjustBean> customList, String selectedId, int mode, OnAudioRingtoneListener listener) {
        this.systemRingtones = systemList;
        this.customRingtones = customList;
        this.selectedId = selectedId;
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * Counts the none row, both lists and the footers: three extra rows while the custom list is
     * under its limit, two once it is full, so the footer area holds a "more" row plus a trailing
     * row, or only the trailing row. Example: mode 0 with 5 system and 3 custom gives 5+3+3 = 11;
     * with 20 custom it gives 5+20+2 = 27.
     */
    @Override
    public int getItemCount() {
        MethodTrace.enter(99052);
        int s = systemRingtones.size() + customRingtones.size();
        int maxCustomRingtoneSize = (mode == 0) ? 20 : 10;
        if (customRingtones.size() < maxCustomRingtoneSize) {
            s += 3;
        } else {
            s += 2;
        }
        MethodTrace.exit(99052);
        return s;
    }

    /**
     * Maps a position to its row type: 0 for the none row, 1 for system, 2 for custom, 3 for any
     * footer. Example with 5 system and 3 custom: 0 is type 0, 1 to 5 are type 1, 6 to 8 are type
     * 2, 9 and up are type 3.
     */
    @Override
    public int getItemViewType(int position) {
        MethodTrace.enter(99049);
        int ret;
        if (position == 0) {
            ret = 0;
        } else if (position < systemRingtones.size() + 1) {
            ret = 1;
        } else if (position < systemRingtones.size() + customRingtones.size() + 1) {
            ret = 2;
        } else {
            ret = 3;
        }
        MethodTrace.exit(99049);
        return ret;
    }

    /**
     * Converts a list kind (0 for system, any other value for custom) and an index to an adapter
     * position; a kind or index of -1 means the none row at 0. Example with 5 system ringtones:
     * custom index 2 maps to 2+5+1 = 8.
     */
    public int toAdapterPosition(int kind, int index) {
        MethodTrace.enter(99054);
        int ret;
        if (kind == -1 || index == -1) {
            ret = 0;
        } else if (kind == 0) {
            ret = index + 1;
        } else {
            ret = index + systemRingtones.size() + 1;
        }
        MethodTrace.exit(99054);
        return ret;
    }

    /**
     * Inverse of toAdapterPosition for the given kind; the result is a valid list index only when
     * the position really holds a row of that kind. Example with 5 system ringtones: position 8 as
     * kind 1 gives 8-5-1 = 2.
     */
    public final int toItemIndex(int kind, int position) {
        MethodTrace.enter(99053);
        int ret;
        if (kind == 0) {
            ret = position - 1;
        } else {
            ret = position - systemRingtones.size() - 1;
        }
        MethodTrace.exit(99053);
        return ret;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns the bean at selectedPosition, or null for the none row or a footer position. Because
     * selectedPosition is set during binding, the result follows the last bound selection, not a
     * click whose rows have not been rebound yet.
     */
    public AudioRingtoneAdjustBean getSelectedRingtone() {
        MethodTrace.enter(99055);
        int position = selectedPosition;
        if (position == 0) {
            MethodTrace.exit(99055);
            return null;
        } else {
            if (getItemViewType(position) == 1) {
                AudioRingtoneAdjustBean bean = systemRingtones.get(toItemIndex(0, position));
                MethodTrace.exit(99055);
                return bean;
            } else if (getItemViewType(position) == 2){
                AudioRingtoneAdjustBean bean = customRingtones.get(toItemIndex(1, position));
                MethodTrace.exit(99055);
                return bean;
            }
        }
        MethodTrace.exit(99055);
        return null;
    }

    /**
     * Records the raw press point on ACTION_DOWN and returns false so the view still runs its own
     * click and long-click handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MethodTrace.enter(99056);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
        }
        MethodTrace.exit(99056);
        return false;
    }

    /**
     * Fills a row by its type and installs its click handlers; each handler captures the list
     * index computed here, so rows must be rebound after either list changes. Handlers change
     * selectedId but refresh no rows, so check marks move only when rows are bound again.
     */
    public void bindItem(final AudioRingtoneViewHolder holder, int position) {
        MethodTrace.enter(99051);
        int viewType = getItemViewType(position);
        // Every footer but the last shows the "more" entry; the last is kept invisible with no
        // click handler. At the custom limit only one footer exists, so no "more" entry appears.
        if (viewType == 3) {
            if (position < getItemCount() - 1) {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodTrace.enter(99043);
                        TrackProxy.INSTANCE.onViewClicked(v);
                        if (listener != null) {
                            listener.onMoreClicked();
                        }
                        MethodTrace.exit(99043);
                    }
                });
            } else {
                holder.itemView.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(null);
            }
            MethodTrace.exit(99051);
            return;
        }
                
        // A selectedId of "0" marks the none row as chosen.
        if (viewType == 0) {
            holder.title.setText(StringRes.audio_none);
            if (selectedId.equals("0")) {
                this.selectedPosition = 0;
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(99044);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    if (listener != null) {
                        // selectedId changes only when a listener exists to hear about it.
                        selectedId = "0";
                        listener.onNoneSelected();
                    }
                    MethodTrace.exit(99044);
                }
            });
            MethodTrace.exit(99051);
            return;
        }
        
        if (viewType == 1) {
            final int index = toItemIndex(0, position);
            // System rows never show a type icon; hiding it here also clears one left on a holder
            // recycled from a custom row.
            holder.typeIcon.setVisibility(View.GONE);
            AudioRingtoneAdjustBean item = systemRingtones.get(index);
            holder.title.setText(item.getAudioName());
            if (!TextUtils.isEmpty(selectedId) && item.getAudioID().equals(selectedId)) { // selected
                // Uses the bound position, which stays valid while a layout is pending.
                this.selectedPosition = position;
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(99045);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    if (listener != null) {
                        selectedId = systemRingtones.get(index).getAudioID();
                        // An empty ID is still stored in selectedId but is not reported as a
                        // selection.
                        if (!TextUtils.isEmpty(selectedId)) {
                            listener.onItemSelected(0, index);
                        }
                    }
                    MethodTrace.exit(99045);
                }
            });
            MethodTrace.exit(99051);
            return;
        }
        
        if (viewType == 2) {
            final int index = toItemIndex(1, position);
            AudioRingtoneAdjustBean item = customRingtones.get(index);
            holder.title.setText(item.getAudioName());
            if (!TextUtils.isEmpty(selectedId) && item.getAudioID().equals(selectedId)) {
                this.selectedPosition = position;
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            holder.typeIcon.setVisibility(View.VISIBLE);
            // Types 2 and 4 get their own icons; any other type hides the icon but keeps its
            // space, so titles stay aligned across custom rows.
            switch (item.getAudioType()) {
                case 2:
                    holder.typeIcon.setImageResource(ResourceIds.ic_audio_ai);
                    break;
                case 4:
                    holder.typeIcon.setImageResource(ResourceIds.ic_audio_comput);
                    break;
                default:
                    holder.typeIcon.setVisibility(View.INVISIBLE);
                    break;
            }
            // Only custom rows record the touch point, since only they handle long presses.
            holder.itemView.setOnTouchListener(this);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(99046);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    if (listener != null) {
                        selectedId = customRingtones.get(index).getAudioID();
                        if (!TextUtils.isEmpty(selectedId)) {
                            listener.onItemSelected(1, index);
                        }
                    }
                    MethodTrace.exit(99046);
                }
            });
            // Returning true when a listener exists consumes the long press so no click follows;
            // index refers to customRingtones and x, y are the last recorded raw coordinates.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MethodTrace.enter(99047);
                    TrackProxy.INSTANCE.onViewLongClicked(v);
                    if (listener != null) {
                        listener.onItemLongPress(index, v, (int) touchRawX, (int) touchRawY);
                        MethodTrace.exit(99047);
                        return true;
                    }
                    MethodTrace.exit(99047);
                    return false;
                }
            });
        }
        
        MethodTrace.exit(99051);
    }

    /**
     * Footer rows get their own layout; binding touches only itemView for them, so the holder's
     * title and icon fields are not read there.
     */
    public AudioRingtoneViewHolder createHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(99050);
        View view;
        if (viewType != 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.device_setting_audio_ringtone_item, parent, false);
        } else { // footer
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.device_setting_audio_ringtone_footer, parent, false);
        }
        AudioRingtoneViewHolder holder = new AudioRingtoneViewHolder(view);
        MethodTrace.exit(99050);
        return holder;
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MethodTrace.enter(99058);
        AudioRingtoneViewHolder holder = createHolder(parent, viewType);
        MethodTrace.exit(99058);
        return holder;
    }

    /**
     * The cast holds because every holder comes from createHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(99057);
        bindItem((AudioRingtoneViewHolder) holder, position);
        MethodTrace.exit(99057);
    }
    
    /**
     * Changes only the stored ID; rows must be rebound for the check mark and selectedPosition to
     * follow it.
     */
    public void setSelectedId(String id) {
        this.selectedId = id;
    }

    /**
     * Holds the title, check and type-icon views of an item row; footer rows use the same class.
     */
    public static class AudioRingtoneViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView typeIcon;
        public ImageView checkIcon;

        public AudioRingtoneViewHolder(@NonNull View itemView) {
            super(itemView);
            MethodTrace.enter(99048);
            title = itemView.findViewById(ViewIds.alarm_ringtone_item_title);
            checkIcon = itemView.findViewById(ViewIds.alarm_ringtone_item_check_iv);
            typeIcon = itemView.findViewById(ViewIds.alarm_ringtone_item_type_iv);
            MethodTrace.exit(99048);
        }
    }

    /**
     * In onItemSelected, kind is 0 for system and 1 for custom and index points into that list;
     * onItemLongPress gets an index into the custom list, the row view and the raw touch point.
     */
    public interface OnAudioRingtoneListener {
        void onNoneSelected();

        void onItemSelected(int kind, int index);

        void onMoreClicked();

        void onItemLongPress(int index, View anchor, int x, int y);
    }
}
