/*
 * Shows playback speeds, stored as numerator and denominator pairs, as tappable text rows, and
 * maps a speed to a drawable resource name for its icon. selectedIndex marks the highlighted row,
 * starting on the first exact 1/1 entry; setSelectedIndex rebinds all rows. Orientation and
 * layoutMode fix a row's size when its holder is created, while its text color is chosen on each
 * bind. getSpeedIconId builds the drawable name from the speed, the clickable state, the
 * orientation and digitalEnabled, then looks that name up in the app's package.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class PlaybackSpeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<PlaybackScaleBean> speeds;
    public int selectedIndex = 0;
    public int pinnedCount = 0;
    public PlaybackSpeedAdapter.OnSpeedClickListener clickListener;
    /**
     * Any non-zero value makes portrait rows 44 dp high. It is read only when holders are created,
     * so it affects only holders made after setLayoutMode.
     */
    public int layoutMode = 0;
    /**
     * When set, speeds whose integer multiple works out to 1 get the _digital icon variant.
     */
    public boolean digitalEnabled = false;

    public interface OnSpeedClickListener {
        void onSpeedClick(int position);
    }

    public static class SpeedViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public SpeedViewHolder(View view) {
            super(view);
            MethodTrace.enter(79449);
            this.label = view.findViewById(ResourceIds.speed_label);
            MethodTrace.exit(79449);
        }
    }

    public PlaybackSpeedAdapter(Context context, List<PlaybackScaleBean> speeds) {
        MethodTrace.enter(79465);
        this.context = context;
        this.speeds = speeds;
        for (int i = 0; i < this.speeds.size(); i++) {
            if (this.speeds.get(i).getNumerator() == 1 && this.speeds.get(i).getDenominator() == 1) {
                this.selectedIndex = i;
                break;
            }
        }
        MethodTrace.exit(79465);
    }

    public void setSelectedIndex(int index) {
        MethodTrace.enter(79468);
        // Only indexes at or past the end are refused. A negative index is stored, after which
        // isNormalSelected returns false and getSelectedIconId returns the default icon. Setting
        // the index already selected still rebinds every row.
        if (index >= this.speeds.size()) {
            MethodTrace.exit(79468);
            return;
        }
        this.selectedIndex = index;
        notifyDataSetChanged();
        MethodTrace.exit(79468);
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public boolean isNormalSelected() {
        MethodTrace.enter(79472);
        if (this.selectedIndex >= 0 && this.selectedIndex < this.speeds.size()) {
            PlaybackScaleBean bean = this.speeds.get(this.selectedIndex);
            // Equal parts count as normal, so 2/2 counts here even though the constructor picks
            // only 1/1.
            boolean isNormal = bean.getDenominator() == bean.getNumerator();
            MethodTrace.exit(79472);
            return isNormal;
        }
        MethodTrace.exit(79472);
        return false;
    }

    public PlaybackScaleBean getSpeed(int index) {
        MethodTrace.enter(79474);
        PlaybackScaleBean result;
        // An out-of-range index gets a fresh 1/1 bean that the list does not hold.
        if (index < 0 || index >= this.speeds.size()) {
            result = new PlaybackScaleBean(1, 1);
            MethodTrace.exit(79474);
            return result;
        }
        result = this.speeds.get(index);
        MethodTrace.exit(79474);
        return result;
    }

    public int getSpeedCount() {
        MethodTrace.enter(79486);
        int size = this.speeds.size();
        MethodTrace.exit(79486);
        return size;
    }

    public int indexOfFourX() {
        MethodTrace.enter(79478);
        for (int i = 0; i < this.speeds.size(); i++) {
            // Only an exact 4/1 matches, so 8/2 is not found. Returns -1 when there is no match.
            if (this.speeds.get(i).getNumerator() == 4 && this.speeds.get(i).getDenominator() == 1) {
                MethodTrace.exit(79478);
                return i;
            }
        }
        MethodTrace.exit(79478);
        return -1;
    }

    public int getSpeedIconId(int index, boolean clickable, boolean landscape) {
        int fallbackId;
        MethodTrace.enter(79524);
        if (index >= 0 && index < this.speeds.size()) {
            int num = this.speeds.get(index).getNumerator();
            int denomi = this.speeds.get(index).getDenominator();
            if (num > 0 && denomi > 0) {
                // Slow speeds use the inverse multiple after "1d". Both multiples use integer
                // division, so fractions round down.
                boolean isMinus = num < denomi;
                int multiple = isMinus ? denomi / num : num / denomi;
                int resId;
                StringBuilder recName = new StringBuilder();
                // Examples: 2/1, clickable, in landscape gives selector_playback_speed_2x_dark.
                // 1/4, not clickable, in portrait gives playback_speed_1d4x_light_dis. 3/2 gives a
                // multiple of 1, and 2/3 gives 1d1. 1/1, clickable, in portrait with
                // digitalEnabled gives selector_playback_speed_1x_light_digital.
                recName.append(clickable ? "selector_playback_speed_" : "playback_speed_");
                recName.append(isMinus ? "1d" : "");
                recName.append(multiple);
                recName.append(landscape ? "x_dark" : "x_light");
                if (!clickable) {
                    recName.append("_dis");
                }
                if (multiple == 1 && this.digitalEnabled) {
                    recName.append("_digital");
                }
                // getIdentifier returns 0 when no drawable has that name, so a speed without a
                // matching drawable yields 0 rather than the default icon.
                resId = this.context.getResources().getIdentifier(recName.toString(), "drawable", this.context.getPackageName());
                MethodTrace.exit(79524);
                return resId;
            }
            // Non-positive parts and out-of-range indexes get the default icon for the
            // orientation.
            fallbackId = landscape ? ResourceIdTable.speed_default_dark : ResourceIdTable.speed_default_light;
            MethodTrace.exit(79524);
            return fallbackId;
        }
        fallbackId = landscape ? ResourceIdTable.speed_default_dark : ResourceIdTable.speed_default_light;
        MethodTrace.exit(79524);
        return fallbackId;
    }

    public final String formatSpeedLabel(int position) {
        MethodTrace.enter(79532);
        StringBuilder label = new StringBuilder();
        // There is no range or zero check, so the index must be inside the list and its
        // denominator must not be zero; otherwise the lookup or the modulo throws.
        // onBindViewHolder checks the range before calling this.
        int num = this.speeds.get(position).getNumerator();
        int denomi = this.speeds.get(position).getDenominator();
        if (num % denomi == 0) {
            label.append(this.context.getString(ResourceIds2.speed_prefix));
            label.append(num / denomi);
        } else {
            label.append(this.context.getString(ResourceIds2.speed_prefix));
            label.append(num);
            label.append("/");
            label.append(denomi);
        }
        String result = label.toString();
        MethodTrace.exit(79532);
        return result;
    }

    public final String getSpeedTag(int position) {
        MethodTrace.enter(79542);
        if (position >= 0 && position < this.speeds.size()) {
            int num = this.speeds.get(position).getNumerator();
            int denomi = this.speeds.get(position).getDenominator();
            if (num > 0 && denomi > 0) {
                // Fractions give a tag such as SpeedMultiple1To2, whole multiples a tag such as
                // SpeedMultiple2, and invalid entries an empty string.
                boolean isMinus = num < denomi || num % denomi != 0;
                String tag = "SpeedMultiple" + (isMinus
                        ? (num + "To" + denomi)
                        : String.valueOf(num / denomi));
                MethodTrace.exit(79542);
                return tag;
            }
            MethodTrace.exit(79542);
            return "";
        }
        MethodTrace.exit(79542);
        return "";
    }

    public void setClickListener(PlaybackSpeedAdapter.OnSpeedClickListener listener) {
        this.clickListener = listener;
    }

    public static PlaybackSpeedAdapter.OnSpeedClickListener getClickListener(PlaybackSpeedAdapter adapter) {
        return adapter.clickListener;
    }

    public int getSelectedIconId(boolean clickable, boolean landscape) {
        MethodTrace.enter(79482);
        int id = getSpeedIconId(this.selectedIndex, clickable, landscape);
        MethodTrace.exit(79482);
        return id;
    }

    public void setDigitalEnabled(boolean enabled) {
        this.digitalEnabled = enabled;
    }

    @Override
    public int getItemViewType(int position) {
        MethodTrace.enter(79489);
        int type;
        // Rows below pinnedCount get type 0, special rows type 2, and all others type 1.
        // isSpecialItem is false here, so only 0 and 1 occur, and all types share one layout.
        if (isPinnedPosition(position)) {
            type = 0;
            MethodTrace.exit(79489);
            return type;
        }
        if (isSpecialItem(position)) {
            type = 2;
            MethodTrace.exit(79489);
            return type;
        }
        type = 1;
        MethodTrace.exit(79489);
        return type;
    }

    public boolean isSpecialItem(int position) {
        return false;
    }

    public boolean isPinnedPosition(int position) {
        return this.pinnedCount != 0 && position < this.pinnedCount;
    }

    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(79498);
        View view = LayoutInflater.from(this.context).inflate(LayoutIds.item_playback_speed, parent, false);
        // The size is set from the orientation at creation time: 92 by 44 dp in landscape, 60 by
        // 60 dp in portrait, or 60 by 44 dp in portrait when layoutMode is not 0. Binding never
        // changes it, so a recycled holder keeps the size it was created with.
        view.getLayoutParams().width = TPScreenUtils.dp2px(TPScreenUtils.isLandscape(this.context) ? 92 : 60, this.context);
        view.getLayoutParams().height = TPScreenUtils.dp2px(TPScreenUtils.isLandscape(this.context) || this.layoutMode != 0 ? 44 : 60, this.context);
        PlaybackSpeedAdapter.SpeedViewHolder holder = new PlaybackSpeedAdapter.SpeedViewHolder(view);
        MethodTrace.exit(79498);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(79505);
        if (holder instanceof PlaybackSpeedAdapter.SpeedViewHolder) {
            if (position < 0 || position >= this.speeds.size()) {
                MethodTrace.exit(79505);
                return;
            }
            ((PlaybackSpeedAdapter.SpeedViewHolder) holder).label.setText(formatSpeedLabel(position));
            ((PlaybackSpeedAdapter.SpeedViewHolder) holder).label.setTag(getSpeedTag(position));
            boolean landscape = TPScreenUtils.isLandscape(this.context);
            // Every branch sets a text color, so a recycled row never keeps the selected color
            // from an earlier bind.
            if (this.selectedIndex == position) {
                ((PlaybackSpeedAdapter.SpeedViewHolder) holder).label.setTextColor(ContextCompat.getColor(this.context, ColorRes.speed_selected));
            } else {
                if (landscape) {
                    ((PlaybackSpeedAdapter.SpeedViewHolder) holder).label.setTextColor(ContextCompat.getColor(this.context, ColorRes.speed_landscape));
                } else {
                    ((PlaybackSpeedAdapter.SpeedViewHolder) holder).label.setTextColor(ContextCompat.getColor(this.context, ColorRes.speed_portrait));
                }
            }
            ((PlaybackSpeedAdapter.SpeedViewHolder) holder).label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodTrace.enter(79447);
                    TrackProxy.instance.onViewClicked(view);
                    // The position is read at click time. A value of -1 means the holder is
                    // detached from any row, and the tap is ignored.
                    int pos = holder.getAdapterPosition();
                    if (PlaybackSpeedAdapter.getClickListener(PlaybackSpeedAdapter.this) != null && pos != -1) {
                        PlaybackSpeedAdapter.getClickListener(PlaybackSpeedAdapter.this).onSpeedClick(pos);
                    }
                    MethodTrace.exit(79447);
                }
            });
        }
        MethodTrace.exit(79505);
    }

    @Override
    public int getItemCount() {
        MethodTrace.enter(79508);
        int size = this.speeds.size();
        MethodTrace.exit(79508);
        return size;
    }
}
