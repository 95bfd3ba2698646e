/*
 * Extends RecyclerView with pull-up load-more. A scroll listener tracks how near the last visible
 * item is to the end, and when scrolling stops it decides whether to ask a listener for more data.
 * A footer row, built and bound by the inner producer and handed to the adapter, shows one of
 * three states held in footerState: a thin empty strip (0), a prompt text (1) and a progress bar
 * (2). Every footerState change is followed by refreshing the adapter's last position so the
 * footer rebinds. The caller sets a BaseRecyclerViewAdapter through the overload here and calls
 * stopLoadMore when its data arrives, which clears pullLoading and lets the next load start.
 */
package com.jaltatia.uifoundation.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.R;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;

import tracelog.MethodTrace;

public class TPRecycleViewLoadMore extends RecyclerView {
    private static final String TAG = "TPRecycleViewLoadMore";
    private BaseRecyclerViewAdapter adapter;
    private FooterViewProducer footerViewProducer;
    /**
     * 0, 1 or 2, read by the footer producer each time the footer is bound; see updateFooterView.
     */
    private int footerState;
    private boolean pullLoadEnabled;
    /**
     * Set by onScrolled when scrolling down within the last two positions, and cleared only when
     * the last visible position falls back out of that range.
     */
    private boolean scrollingDownNearEnd;
    /**
     * True from startLoadMore until stopLoadMore or re-enabling, blocking a second load request
     * meanwhile.
     */
    private boolean pullLoading;
    /**
     * Set when a single scroll step near the end exceeds 150 px and cleared when a new drag
     * begins; while set, the idle state does not start a load.
     */
    private boolean flingNearEnd;
    /**
     * Refreshed from the layout manager on each scroll event together with totalItemCount; only
     * the scroll callbacks read these.
     */
    private int lastVisiblePosition;
    private RecyclerViewLoadMoreListener recyclerViewLoadMoreListener;
    private int totalItemCount;

    public interface RecyclerViewLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Supplies the footer row to the adapter; it keeps no state of its own and reads the outer
     * footerState at bind time.
     */
    public class FooterViewProducer implements ViewProducer {
        private FooterViewProducer() {
            MethodTrace.enter(3392);
            MethodTrace.exit(3392);
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
            MethodTrace.enter(3394);
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_footer_loading, parent, false);
            DefaultFootViewHolder holder = new DefaultFootViewHolder(view);
            MethodTrace.exit(3394);
            return holder;
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder viewHolder) {
            MethodTrace.enter(3395);
            // Because the state is read here, setting footerState and then notifying the last item
            // is what redraws the footer.
            updateFooterView(viewHolder.itemView, TPRecycleViewLoadMore.this.footerState);
            MethodTrace.exit(3395);
        }

        /**
         * Each case replaces the item's layout params with full width (-1) and a fixed dp height,
         * and toggles the progress bar and text between GONE (8) and VISIBLE (0); any other state
         * leaves the view untouched.
         */
        private void updateFooterView(View itemView, int footerState) {
            MethodTrace.enter(3393);
            switch (footerState) {
                case 0:
                    // Idle: a 10 dp strip with both children hidden, and the text is reset so it
                    // is ready for the next prompt.
                    itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, TPScreenUtils.dp2px(10, TPRecycleViewLoadMore.this.getContext())));
                    itemView.findViewById(R.id.listitem_footer_loading_progress_bar).setVisibility(8);
                    itemView.findViewById(R.id.listitem_footer_load_more_tv).setVisibility(8);
                    ((TextView) itemView.findViewById(R.id.listitem_footer_load_more_tv)).setText(TPRecycleViewLoadMore.this.getContext().getString(R.string.listitem_footer_load_more));
                    break;
                case 1:
                    // Prompt: a 44 dp row showing the release hint text while the user drags.
                    itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, TPScreenUtils.dp2px(44, TPRecycleViewLoadMore.this.getContext())));
                    itemView.findViewById(R.id.listitem_footer_loading_progress_bar).setVisibility(8);
                    itemView.findViewById(R.id.listitem_footer_load_more_tv).setVisibility(0);
                    ((TextView) itemView.findViewById(R.id.listitem_footer_load_more_tv)).setText(TPRecycleViewLoadMore.this.getContext().getString(R.string.listitem_footer_loosen_loading));
                    break;
                case 2:
                    // Loading: only the progress bar shows; the text keeps whatever it last held
                    // but stays hidden.
                    itemView.setLayoutParams(new LinearLayout.LayoutParams(-1, TPScreenUtils.dp2px(44, TPRecycleViewLoadMore.this.getContext())));
                    itemView.findViewById(R.id.listitem_footer_loading_progress_bar).setVisibility(0);
                    itemView.findViewById(R.id.listitem_footer_load_more_tv).setVisibility(8);
                    break;
            }
            MethodTrace.exit(3393);
        }
    }

    /**
     * All three constructors set the same flag defaults and then call init, which creates the
     * footer producer and the scroll listener before any scrolling can happen.
     */
    public TPRecycleViewLoadMore(Context context) {
        super(context);
        MethodTrace.enter(3396);
        this.pullLoadEnabled = true;
        this.scrollingDownNearEnd = false;
        this.pullLoading = false;
        this.flingNearEnd = false;
        this.lastVisiblePosition = 0;
        this.totalItemCount = 0;
        init(context);
        MethodTrace.exit(3396);
    }

    public TPRecycleViewLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(3397);
        this.pullLoadEnabled = true;
        this.scrollingDownNearEnd = false;
        this.pullLoading = false;
        this.flingNearEnd = false;
        this.lastVisiblePosition = 0;
        this.totalItemCount = 0;
        init(context);
        MethodTrace.exit(3397);
    }

    public TPRecycleViewLoadMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodTrace.enter(3398);
        this.pullLoadEnabled = true;
        this.scrollingDownNearEnd = false;
        this.pullLoading = false;
        this.flingNearEnd = false;
        this.lastVisiblePosition = 0;
        this.totalItemCount = 0;
        init(context);
        MethodTrace.exit(3398);
    }

    public boolean isPullLoading() {
        return this.pullLoading;
    }

    /**
     * Only this overload records the adapter; the load-more methods and the scroll listener use
     * the recorded one, so it must be set here before they run.
     */
    public void setAdapter(BaseRecyclerViewAdapter adapter) {
        MethodTrace.enter(3404);
        this.adapter = adapter;
        super.setAdapter(adapter);
        MethodTrace.exit(3404);
    }

    /**
     * Enabling also clears pullLoading so an unfinished load cannot block the next one; the
     * adapter gets the footer producer when enabled and null when disabled.
     */
    public void setPullLoadEnable(boolean enable) {
        MethodTrace.enter(3407);
        this.pullLoadEnabled = enable;
        if (this.pullLoadEnabled) {
            this.pullLoading = false;
        }
        if (this.adapter != null) {
            this.adapter.setFooterViewProducer(this.pullLoadEnabled ? this.footerViewProducer : null);
            TPLog.d(TAG, "wRecyclerViewAdapter.notifyDataSetChanged()");
        }
        MethodTrace.exit(3407);
    }

    public void setRecyclerListener(RecyclerViewLoadMoreListener listener) {
        this.recyclerViewLoadMoreListener = listener;
    }

    /**
     * Guards against disabled loading and a load already in progress, so repeated idle events
     * start at most one load until stopLoadMore runs.
     */
    private void startLoadMore() {
        MethodTrace.enter(3400);
        if (!this.pullLoadEnabled) {
            MethodTrace.exit(3400);
        } else if (this.pullLoading) {
            MethodTrace.exit(3400);
        } else {
            this.pullLoading = true;
            this.footerState = 2;
            // The footer is refreshed before the listener runs, so a listener that calls
            // stopLoadMore at once still leaves the footer at state 0.
            this.adapter.notifyItemChanged(this.adapter.getItemCount() - 1);
            if (this.recyclerViewLoadMoreListener != null) {
                this.recyclerViewLoadMoreListener.onLoadMore();
            }
            MethodTrace.exit(3400);
        }
    }

    /**
     * Does nothing when loading is disabled; otherwise resets the footer to state 0 even if no
     * load was running.
     */
    public void stopLoadMore() {
        MethodTrace.enter(3408);
        if (this.pullLoadEnabled) {
            if (this.pullLoading) {
                this.pullLoading = false;
            }
            this.footerState = 0;
            this.adapter.notifyItemChanged(this.adapter.getItemCount() - 1);
        }
        MethodTrace.exit(3408);
    }

    /**
     * Creates the footer producer and registers the scroll listener that drives the footer states
     * and the load trigger.
     */
    private void init(Context context) {
        MethodTrace.enter(3399);
        this.footerState = 0;
        this.footerViewProducer = new FooterViewProducer();
        // Keep no recycled views for view type 2147483645
        getRecycledViewPool().setMaxRecycledViews(2147483645, 0);
        addOnScrollListener(new OnScrollListener() {
            {
                MethodTrace.enter(3387);
                MethodTrace.exit(3387);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                MethodTrace.enter(3388);
                super.onScrollStateChanged(recyclerView, newState);
                TPLog.d(TPRecycleViewLoadMore.TAG, "{onScrollStateChanged}newState=" + newState);
                // Case 0 is SCROLL_STATE_IDLE and case 1 is SCROLL_STATE_DRAGGING; settling (2)
                // changes nothing.
                switch (newState) {
                    case 0:
                        // A load starts only if the last scroll went down into the end range,
                        // nothing is loading and no step exceeded 150 px; otherwise an idle list
                        // puts the footer back to its thin state.
                        if (TPRecycleViewLoadMore.this.scrollingDownNearEnd && !TPRecycleViewLoadMore.this.pullLoading && !TPRecycleViewLoadMore.this.flingNearEnd) {
                            TPRecycleViewLoadMore.this.startLoadMore();
                        } else if (TPRecycleViewLoadMore.this.pullLoadEnabled && !TPRecycleViewLoadMore.this.pullLoading) {
                            TPRecycleViewLoadMore.this.footerState = 0;
                            TPRecycleViewLoadMore.this.adapter.notifyItemChanged(TPRecycleViewLoadMore.this.adapter.getItemCount() - 1);
                        }
                        break;
                    case 1:
                        // Each new drag clears the fling flag and shows the prompt text, so the
                        // release hint is visible while pulling.
                        TPRecycleViewLoadMore.this.flingNearEnd = false;
                        if (TPRecycleViewLoadMore.this.pullLoadEnabled && !TPRecycleViewLoadMore.this.pullLoading) {
                            TPRecycleViewLoadMore.this.footerState = 1;
                            TPRecycleViewLoadMore.this.adapter.notifyItemChanged(TPRecycleViewLoadMore.this.adapter.getItemCount() - 1);
                        }
                        break;
                }
                MethodTrace.exit(3388);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                MethodTrace.enter(3389);
                super.onScrolled(recyclerView, dx, dy);
                LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Without a layout manager the last known counts stay in place and the end check
                // below uses them.
                if (layoutManager != null) {
                    TPRecycleViewLoadMore.this.totalItemCount = layoutManager.getItemCount();
                    if (layoutManager instanceof GridLayoutManager) {
                        TPRecycleViewLoadMore.this.lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // Each span reports its own last visible item; the highest one is the
                        // list's last visible position, e.g. spans at 17 and 19 give 19.
                        int[] positions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(positions);
                        int max = positions[0];
                        for (int position : positions) {
                            if (position > max) {
                                max = position;
                            }
                        }
                        TPRecycleViewLoadMore.this.lastVisiblePosition = max;
                    } else {
                        TPRecycleViewLoadMore.this.lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                }
                if (TPRecycleViewLoadMore.this.pullLoadEnabled) {
                    // Near the end means within the last two positions: with 20 items, a last
                    // visible position of 18 or 19 qualifies. Only downward movement (dy > 0) sets
                    // the flags; upward movement near the end leaves them as they were.
                    if (TPRecycleViewLoadMore.this.lastVisiblePosition >= (TPRecycleViewLoadMore.this.totalItemCount - 1) - 1) {
                        if (dy > 0) {
                            TPRecycleViewLoadMore.this.scrollingDownNearEnd = true;
                            // A step above 150 px in one callback counts as a fling and suppresses
                            // the load on the next idle state.
                            if (dy > 150) {
                                TPRecycleViewLoadMore.this.flingNearEnd = true;
                            }
                        }
                    } else {
                        TPRecycleViewLoadMore.this.scrollingDownNearEnd = false;
                    }
                }
                MethodTrace.exit(3389);
            }
        });
        MethodTrace.exit(3399);
    }
}
