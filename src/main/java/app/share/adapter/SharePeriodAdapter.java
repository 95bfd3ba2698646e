/*
 * Lists share time periods as start-end rows and reports taps through an optional
 * OnPeriodClickListener. The adapter keeps the caller's list by reference, so the item count and
 * every bind read that same list. Each bind attaches two handlers. The edit icon reports the
 * period's index, looked up at click time, and the row itself reports the period object.
 */
package app.share.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tplibcomm.bean.SharePeriodBean;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter;

import java.util.List;

import res.LayoutIds;
import app.res.ViewIds;
import app.track2.TrackProxy;
import tracelog.MethodTrace;

public class SharePeriodAdapter extends BaseRecyclerViewAdapter {

    /**
     * Held by reference, not copied; getCount and bind read it directly.
     */
    public final List<SharePeriodBean> periods;

    @Nullable
    public OnPeriodClickListener listener;

    public SharePeriodAdapter(@NonNull List<SharePeriodBean> periods) {
        this.periods = periods;
    }

    public void setListener(@Nullable OnPeriodClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateCustomizeViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(29833);
        PeriodViewHolder holder = createPeriodViewHolder(parent, viewType);
        MethodTrace.exit(29833);
        return holder;
    }

    @Override
    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(29831);
        bindPeriod((PeriodViewHolder) holder, position);
        MethodTrace.exit(29831);
    }

    @Override
    public int getCount() {
        MethodTrace.enter(29821);
        int size = periods.size();
        MethodTrace.exit(29821);
        return size;
    }

    public PeriodViewHolder createPeriodViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(29826);
        PeriodViewHolder holder = new PeriodViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_share_period, parent, false));
        MethodTrace.exit(29826);
        return holder;
    }

    public void bindPeriod(PeriodViewHolder holder, int position) {
        MethodTrace.enter(29828);
        holder.bind(position);
        MethodTrace.exit(29828);
    }

    /**
     * onEditClick receives a position in periods; onPeriodSelected receives the bean itself.
     */
    public interface OnPeriodClickListener {

        void onEditClick(int position);

        void onPeriodSelected(SharePeriodBean period);
    }

    public class PeriodViewHolder extends RecyclerView.ViewHolder {

        public ImageView editIcon;
        public TextView periodText;

        public PeriodViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(29800);

            editIcon = itemView.findViewById(ViewIds.share_period_edit_iv);
            periodText = itemView.findViewById(ViewIds.share_period_tv);
            MethodTrace.exit(29800);
        }

        public void bind(int position) {
            MethodTrace.enter(29810);
             // getPeriods returns a raw List, hence the cast; both click handlers below capture
             // this bean.
             SharePeriodBean period = (SharePeriodBean) getPeriods(SharePeriodAdapter.this).get(position);

            // The two times are joined as given, so a start of 08:00 and an end of 18:00 show as
            // 08:00-18:00.
            String text = period.getStartTime() + "-" + period.getEndTime();
            this.periodText.setText(text);

            this.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(29774);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    // The index is looked up at click time rather than captured at bind, so it
                    // stays correct after inserts or removals. indexOf uses equals, so among equal
                    // periods the first match is reported, and a period no longer in the list
                    // gives -1 and no callback.
                    int current = getPeriods(SharePeriodAdapter.this).indexOf(period);
                    if (getListener(SharePeriodAdapter.this) != null && current >= 0) {
                        getListener(SharePeriodAdapter.this).onEditClick(current);
                    }
                    MethodTrace.exit(29774);
                }
            });

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(29786);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    if (getListener(SharePeriodAdapter.this) != null) {
                        // The period bound to this row is passed, so later list changes do not
                        // shift which period is reported.
                        getListener(SharePeriodAdapter.this).onPeriodSelected(period);
                    }
                    MethodTrace.exit(29786);
                }
            });
            MethodTrace.exit(29810);
        }
    }

    /**
     * Static accessors used by the inner holder; they return the live fields, not copies.
     */
    public static List getPeriods(SharePeriodAdapter adapter) {
        return adapter.periods;
    }

    public static OnPeriodClickListener getListener(SharePeriodAdapter adapter) {
        return adapter.listener;
    }
}
