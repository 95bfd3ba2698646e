/*
 * Shows a list of playback scale fractions, each a numerator over a denominator, as selectable
 * text rows, one row per entry of the list it is given. selectedIndex marks the highlighted row;
 * it starts on the first 1/1 entry and changes through setSelectedIndex, which rebinds every row.
 * formatScaleLabel and getScaleTag derive each row's label and view tag from its fraction. A tap
 * reports the row's current adapter position to the click listener. The list is the caller's own
 * object, so replaceScales edits that list in place.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.bean.PlaybackScaleBean;

import java.util.List;

import tracelog.MethodTrace;

import app.track2.TrackProxy;

import app.res.ColorRes;
import res.LayoutIds;
import app.resources5.ResourceIdTable;
import app.resources5.ResourceIds;
import app.resources5.ResourceIds2;

public class PlaybackScaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<PlaybackScaleBean> scales;
    /**
     * Index of the highlighted row; it stays 0 when the list has no 1/1 entry.
     */
    public int selectedIndex = 0;
    /**
     * Rows below this count report view type 0; with 0, no row does.
     */
    public int pinnedCount = 0;
    public boolean hasCustomLayout = false;
    public PlaybackScaleAdapter.OnScaleClickListener clickListener;

    public interface OnScaleClickListener {
        void onScaleClick(int position);
    }

    public static class ScaleViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView label;

        public ScaleViewHolder(View view) {
            super(view);
            MethodTrace.enter(79558);
            this.container = view.findViewById(ResourceIds.scale_container);
            this.label = view.findViewById(ResourceIds.speed_label);
            MethodTrace.exit(79558);
        }
    }

    public PlaybackScaleAdapter(Context context, List<PlaybackScaleBean> scales) {
        MethodTrace.enter(79576);
        this.context = context;
        this.scales = scales;
        // Only an exact 1/1 counts as normal speed here; 2/2 would not be picked.
        for (int i = 0; i < this.scales.size(); i++) {
            if (this.scales.get(i).getNumerator() == 1 && this.scales.get(i).getDenominator() == 1) {
                this.selectedIndex = i;
                break;
            }
        }
        MethodTrace.exit(79576);
    }

    public static PlaybackScaleAdapter.OnScaleClickListener getClickListener(PlaybackScaleAdapter adapter) {
        return adapter.clickListener;
    }

    public void setSelectedIndex(int index) {
        MethodTrace.enter(79580);
        // Out-of-range indexes and the index already selected are ignored, which avoids a needless
        // full rebind.
        if (index < 0 || index >= this.scales.size() || this.selectedIndex == index) {
            MethodTrace.exit(79580);
            return;
        }
        this.selectedIndex = index;
        notifyDataSetChanged();
        MethodTrace.exit(79580);
    }

    public void replaceScales(List<PlaybackScaleBean> newScales) {
        MethodTrace.enter(79578);
        // Clears and refills the list passed to the constructor, so the caller's list changes too.
        // selectedIndex is left as it was.
        this.scales.clear();
        this.scales.addAll(newScales);
        notifyDataSetChanged();
        MethodTrace.exit(79578);
    }

    public PlaybackScaleBean getScale(int index) {
        MethodTrace.enter(79588);
        PlaybackScaleBean result;
        // An out-of-range index yields a fresh 1/1 bean that is not added to the list.
        if (index < 0 || index >= this.scales.size()) {
            result = new PlaybackScaleBean(1, 1);
            MethodTrace.exit(79588);
            return result;
        }
        result = this.scales.get(index);
        MethodTrace.exit(79588);
        return result;
    }

    public int indexOfScale(int num, int denomi) {
        MethodTrace.enter(79596);
        for (int i = 0; i < this.scales.size(); i++) {
            // Both parts must match exactly, so indexOfScale(1, 1) does not find 2/2. Returns -1
            // when nothing matches.
            if (this.scales.get(i).getNumerator() == num && this.scales.get(i).getDenominator() == denomi) {
                MethodTrace.exit(79596);
                return i;
            }
        }
        MethodTrace.exit(79596);
        return -1;
    }

    public final String formatScaleLabel(int position) {
        MethodTrace.enter(79644);
        StringBuilder label = new StringBuilder();
        if (position >= 0 && position < getItemCount()) {
            int num = this.scales.get(position).getNumerator();
            int denomi = this.scales.get(position).getDenominator();
            // Out-of-range positions and non-positive parts give an empty label. This check also
            // keeps the modulo below from dividing by zero.
            if (num <= 0 || denomi <= 0) {
                MethodTrace.exit(79644);
                return label.toString();
            }
            // Whole multiples print reduced and fractions print as stored. For example, 4/2 gives
            // the prefix then 2, 3/2 gives the prefix then 3/2, and 1/2 gives the prefix then 1/2.
            if (num % denomi == 0) {
                label.append(this.context.getString(ResourceIds2.speed_prefix));
                label.append(num / denomi);
            } else {
                label.append(this.context.getString(ResourceIds2.speed_prefix));
                label.append(num);
                label.append("/");
                label.append(denomi);
            }
        }
        String result = label.toString();
        MethodTrace.exit(79644);
        return result;
    }

    public final String getScaleTag(int position) {
        MethodTrace.enter(79652);
        if (position >= 0 && position < this.scales.size()) {
            int num = this.scales.get(position).getNumerator();
            int denomi = this.scales.get(position).getDenominator();
            if (num > 0 && denomi > 0) {
                // Tags use the fraction form whenever the value is not a whole number. For
                // example, 1/4 gives SpeedMultiple1To4, 3/2 gives SpeedMultiple3To2, 2/1 gives
                // SpeedMultiple2, and 4/2 also gives SpeedMultiple2.
                boolean isMinus = num < denomi || num % denomi != 0;
                String tag = "SpeedMultiple" + (isMinus
                        ? (num + "To" + denomi)
                        : String.valueOf(num / denomi));
                MethodTrace.exit(79652);
                return tag;
            }
            MethodTrace.exit(79652);
            return "";
        }
        MethodTrace.exit(79652);
        return "";
    }

    public void setClickListener(PlaybackScaleAdapter.OnScaleClickListener listener) {
        this.clickListener = listener;
    }

    public String getScaleLabel(int position) {
        MethodTrace.enter(79639);
        String label = formatScaleLabel(position);
        if (position >= 0 && position < getItemCount()) {
            int num = this.scales.get(position).getNumerator();
            int denomi = this.scales.get(position).getDenominator();
            // Only an exact 1/1 gets the normal-speed string. Other positions keep the formatted
            // label, which is empty when out of range.
            if (num == 1 && denomi == 1) {
                label = this.context.getString(ResourceIds2.speed_normal);
            }
        }
        MethodTrace.exit(79639);
        return label;
    }

    @Override
    public int getItemViewType(int position) {
        MethodTrace.enter(79608);
        int type;
        // Pinned rows get type 0, special rows type 2, and all others type 1. isSpecialItem
        // returns false here, so only 0 and 1 occur.
        if (isPinnedPosition(position)) {
            type = 0;
            MethodTrace.exit(79608);
            return type;
        }
        if (isSpecialItem(position)) {
            type = 2;
            MethodTrace.exit(79608);
            return type;
        }
        type = 1;
        MethodTrace.exit(79608);
        return type;
    }

    public boolean isSpecialItem(int position) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(79611);
        // Every view type inflates the same row layout.
        View view = LayoutInflater.from(this.context).inflate(LayoutIds.item_playback_scale, parent, false);
        PlaybackScaleAdapter.ScaleViewHolder holder = new PlaybackScaleAdapter.ScaleViewHolder(view);
        MethodTrace.exit(79611);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(79623);
        if (holder instanceof PlaybackScaleAdapter.ScaleViewHolder) {
            // A position outside the list leaves the holder as it was.
            if (position < 0 || position >= this.scales.size()) {
                MethodTrace.exit(79623);
                return;
            }
            ((PlaybackScaleAdapter.ScaleViewHolder) holder).label.setText(formatScaleLabel(position));
            ((PlaybackScaleAdapter.ScaleViewHolder) holder).label.setTag(getScaleTag(position));
            // The selected row gets bold text on a drawable chosen by the current orientation;
            // other rows get normal text on a plain background color. Both branches set both
            // properties because a recycled holder keeps whatever its previous bind set.
            boolean landscape = TPScreenUtils.isLandscape(this.context);
            if (this.selectedIndex == position) {
                ((PlaybackScaleAdapter.ScaleViewHolder) holder).label.setTypeface(
                        Typeface.defaultFromStyle(Typeface.BOLD));
                ((PlaybackScaleAdapter.ScaleViewHolder) holder).label.setBackground(
                        ContextCompat.getDrawable(this.context, landscape ? ResourceIdTable.scale_selected_landscape : ResourceIdTable.scale_selected_portrait));
            } else {
                ((PlaybackScaleAdapter.ScaleViewHolder) holder).label.setTypeface(
                        Typeface.defaultFromStyle(Typeface.NORMAL));
                ((PlaybackScaleAdapter.ScaleViewHolder) holder).label.setBackgroundColor(
                        ContextCompat.getColor(this.context, ColorRes.scale_background));
            }
            ((PlaybackScaleAdapter.ScaleViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodTrace.enter(79555);
                    TrackProxy.instance.onViewClicked(view);
                    // The position is read at click time, so a row that moved since binding
                    // reports where it is now. A value of -1 means the holder is no longer bound
                    // to a row, and the tap is dropped.
                    int pos = holder.getAdapterPosition();
                    if (PlaybackScaleAdapter.getClickListener(PlaybackScaleAdapter.this) != null && pos != -1) {
                        PlaybackScaleAdapter.getClickListener(PlaybackScaleAdapter.this).onScaleClick(pos);
                    }
                    MethodTrace.exit(79555);
                }
            });
        }
        MethodTrace.exit(79623);
    }

    @Override
    public int getItemCount() {
        MethodTrace.enter(79624);
        int size = this.scales.size();
        MethodTrace.exit(79624);
        return size;
    }

    public boolean isPinnedPosition(int position) {
        return this.pinnedCount != 0 && position < this.pinnedCount;
    }
}
