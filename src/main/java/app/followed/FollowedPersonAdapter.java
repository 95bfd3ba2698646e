/*
 * Fills a grid of followed-person cells, showing at most columns × rowCount of them until the user
 * expands the grid. setData2 keeps the full list in sourceList and, when it is longer than the
 * cap, shows only the first entries and sets limited. convert then turns the last visible cell
 * into an expand cell whose tap swaps in the full list. Other cells show the name and pick an
 * avatar from the stranger drawable, a cached image path, or a placeholder from PlaceholderLoader.
 * handleEvent matches download results against a request id kept in a view tag, loading the image
 * or requesting the placeholder again up to three times.
 */
package app.followed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.FollowedPersonBean;
import com.jaltatia.uifoundation.imageview.RoundImageView;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.List;

import app.card.intelligent.DownloadBean2;

import app.res.ColorRes;
import app.res.ids4.DrawableIds;
import app.deviceadd.IdRes;

import app.track2.TrackProxy;

import androidx.core.content.ContextCompat;

import tracelog.MethodTrace;

public class FollowedPersonAdapter extends BaseRecyclerAdapter<FollowedPersonBean> {
    /**
     * Receives taps on person cells; isSelectable also decides how the expand cell looks and
     * whether it reacts.
     */
    public interface ItemActionListener {
        default boolean isSelectable() {
            return false;
        }

        void onItemAction(int position);
    }

    /**
     * Called with the holder and position of a cell that has no cached image path, and again by
     * requestPlaceholder.
     */
    public interface PlaceholderLoader {
        void onLoadPlaceholder(BaseRecyclerViewHolder baseRecyclerViewHolder, int position);
    }

    public ItemActionListener actionListener;
    /**
     * columns × rowCount is the number of cells shown while limited; the defaults give 5 × 2 = 10.
     */
    public int columns;
    /**
     * True while items holds only the first columns × rowCount entries of sourceList.
     */
    public boolean limited;
    public PlaceholderLoader placeholderLoader;
    public int rowCount;
    public final boolean selectable;
    /**
     * Full list from setData2; items is either this list or a subList view of it.
     */
    public List<FollowedPersonBean> sourceList;

    /**
     * Static setter used by the expand click listener; returns the value it stored.
     */
    public static boolean setLimited(FollowedPersonAdapter followedPersonAdapter, boolean limited) {
        followedPersonAdapter.limited = limited;
        return limited;
    }

    public static List getSourceList(FollowedPersonAdapter followedPersonAdapter) {
        return followedPersonAdapter.sourceList;
    }

    /**
     * Starts with the default 5-column, 2-row cap.
     */
    public FollowedPersonAdapter(Context context, int layoutId, PlaceholderLoader placeholderLoader, boolean selectable) {
        super(context, layoutId);
        this.selectable = selectable;
        this.columns = 5;
        this.rowCount = 2;
        this.placeholderLoader = placeholderLoader;
    }

    @Override // com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
    public void convert(BaseRecyclerViewHolder baseRecyclerViewHolder, final int position) {
        MethodTrace.enter(59307);
        FollowedPersonBean followedPersonBean = this.items.get(position);
        TextView textView = (TextView) baseRecyclerViewHolder.getView(IdRes.nameText);
        RoundImageView roundImageView = (RoundImageView) baseRecyclerViewHolder.getView(IdRes.avatarView);
        ImageView imageView = (ImageView) baseRecyclerViewHolder.getView(IdRes.badgeView);
        final ImageView actionImageView = (ImageView) baseRecyclerViewHolder.getView(IdRes.actionView);
        imageView.setImageResource(followedPersonBean.isFollow() ? DrawableIds.followedBadge : DrawableIds.unfollowedBadge);
        // With the default 5 × 2 grid and limited set, position 9 becomes the expand cell instead
        // of showing a person.
        if (this.limited && position == (this.columns * this.rowCount) - 1) {
            // 4 is View.INVISIBLE, so the avatar keeps its space while hidden.
            roundImageView.setVisibility(4);
            actionImageView.setBackground(TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(20, BaseApplication.instance), ContextCompat.getColor(BaseApplication.instance, ColorRes.colorSurface)));
            TPViewUtils.setVisibility(0, actionImageView);
            ItemActionListener itemActionListener = this.actionListener;
            boolean itemSelectable = itemActionListener != null && itemActionListener.isSelectable();
            // The expand cell is disabled and shows the disabled icon while the listener reports
            // selectable, so expansion is blocked then.
            TPViewUtils.setEnabled(!itemSelectable, baseRecyclerViewHolder.itemView);
            TPViewUtils.setImageSource(actionImageView, itemSelectable ? DrawableIds.moreIconDisabled : DrawableIds.moreIcon);
            baseRecyclerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    MethodTrace.enter(59219);
                    TrackProxy.INSTANCE.onViewClicked(view);
                    // Expansion clears limited and swaps items for the full list, so position is
                    // then rebound as a normal person cell.
                    FollowedPersonAdapter.setLimited(FollowedPersonAdapter.this, false);
                    FollowedPersonAdapter followedPersonAdapter = FollowedPersonAdapter.this;
                    followedPersonAdapter.items = FollowedPersonAdapter.getSourceList(followedPersonAdapter);
                    // The tapped cell is rebound and the newly shown cells are inserted after it.
                    FollowedPersonAdapter.this.notifyItemChanged(position);
                    // The inserted count covers every entry after the tapped one: with 14 people
                    // and the tap at 9, cells 10 to 13 are inserted, 14 - 9 - 1 = 4.
                    FollowedPersonAdapter.this.notifyItemRangeInserted(position + 1, FollowedPersonAdapter.this.items.size() - position - 1);
                    MethodTrace.exit(59219);
                }
            });
        } else {
            // 0 is View.VISIBLE; this and the enabled reset undo what the expand branch set if
            // this recycled holder last served as the expand cell.
            roundImageView.setVisibility(0);
            TPViewUtils.setEnabled(true, baseRecyclerViewHolder.itemView);
            textView.setText(followedPersonBean.getName() == null ? "" : followedPersonBean.getName());
            // 8 is View.GONE, so a missing or empty name removes the text from the layout.
            TPViewUtils.setVisibility((followedPersonBean.getName() == null || followedPersonBean.getName().isEmpty()) ? 8 : 0, textView);
            // A visitor without an image path and with visitor id "-1" gets the fixed stranger avatar
            boolean useStrangerAvatar = (followedPersonBean.getPath() == null || followedPersonBean.getPath().isEmpty()) && followedPersonBean.isTypeVisitor() && followedPersonBean.getVisitorId() != null && TextUtils.equals(followedPersonBean.getVisitorId(), "-1");
            if (useStrangerAvatar) {
                TPViewUtils.setImageSource(roundImageView, DrawableIds.strangerAvatar);
            } else if (followedPersonBean.getCachedImagePath() == null || followedPersonBean.getCachedImagePath().isEmpty()) {
                baseRecyclerViewHolder.getView(IdRes.actionView).setVisibility(0);
                roundImageView.setImageDrawable(ContextCompat.getDrawable(BaseApplication.instance.getBaseContext(), DrawableIds.avatarPlaceholder));
                PlaceholderLoader placeholderLoader = this.placeholderLoader;
                if (placeholderLoader != null) {
                    placeholderLoader.onLoadPlaceholder(baseRecyclerViewHolder, position);
                }
            } else {
                // A cached path loads directly, which also hides the action view.
                loadImage(baseRecyclerViewHolder, followedPersonBean.getCachedImagePath());
            }
            // The listener receives the position captured when this cell was bound, not the
            // holder's current adapter position.
            baseRecyclerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    MethodTrace.enter(59231);
                    TrackProxy.INSTANCE.onViewClicked(view);
                    if (FollowedPersonAdapter.this.actionListener != null) {
                        FollowedPersonAdapter.this.actionListener.onItemAction(position);
                    }
                    MethodTrace.exit(59231);
                }
            });
        }
        MethodTrace.exit(59307);
    }

    /**
     * Applies one download result to a holder; results for other requests are ignored.
     */
    public void handleEvent(BaseRecyclerViewHolder baseRecyclerViewHolder, DownloadBean2 downloadBean) {
        MethodTrace.enter(59327);
        // The request id lives in the item view tag under key 67108863; a missing tag counts as 0.
        long reqId = baseRecyclerViewHolder.itemView.getTag(67108863) != null ? ((Long) baseRecyclerViewHolder.itemView.getTag(67108863)).longValue() : 0L;
        // Holders without a positive request id ignore every result.
        if (reqId <= 0) {
            MethodTrace.exit(59327);
        } else {
            // A result for a different request is dropped, so a recycled holder does not show an
            // image meant for another cell.
            if (downloadBean.getReqId() != reqId) {
                MethodTrace.exit(59327);
                return;
            }
            // Status 5 loads the downloaded path, status 6 requests the placeholder again, and any
            // other status changes nothing.
            int status = downloadBean.getStatus();
            if (status != 5) {
                if (status == 6) {
                    requestPlaceholder(baseRecyclerViewHolder);
                }
            } else {
                loadImage(baseRecyclerViewHolder, downloadBean.getPath());
            }
            MethodTrace.exit(59327);
        }
    }

    /**
     * Re-requests the placeholder at most three times per holder, counting attempts in the item
     * view tag under key 100663295.
     */
    public void requestPlaceholder(BaseRecyclerViewHolder baseRecyclerViewHolder) {
        MethodTrace.enter(59342);
        int retryCount = baseRecyclerViewHolder.itemView.getTag(100663295) != null ? ((Integer) baseRecyclerViewHolder.itemView.getTag(100663295)).intValue() : 0;
        if (retryCount < 3) {
            int adapterPosition = baseRecyclerViewHolder.getAdapterPosition();
            // Skips holders whose adapter position is -1 or past the end of items; the counter
            // grows only when a request is made.
            if (adapterPosition >= 0 && adapterPosition < this.items.size()) {
                this.placeholderLoader.onLoadPlaceholder(baseRecyclerViewHolder, adapterPosition);
                baseRecyclerViewHolder.itemView.setTag(100663295, Integer.valueOf(retryCount + 1));
            }
        }
        MethodTrace.exit(59342);
    }

    public void loadImage(BaseRecyclerViewHolder baseRecyclerViewHolder, String imagePath) {
        MethodTrace.enter(59315);
        // A holder no longer inside items is left untouched.
        if (baseRecyclerViewHolder.getAdapterPosition() >= this.items.size() || baseRecyclerViewHolder.getAdapterPosition() < 0) {
            MethodTrace.exit(59315);
            return;
        }
        // Storing the path on the bean makes later rebinds of this position take the direct-load
        // branch in convert.
        this.items.get(baseRecyclerViewHolder.getAdapterPosition()).setCachedImagePath(imagePath);
        // Disk caching is turned off for this load.
        TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, imagePath, (ImageView) baseRecyclerViewHolder.getView(IdRes.avatarView), new TPImageLoaderOptions().setDiskCache(false));
        baseRecyclerViewHolder.getView(IdRes.actionView).setVisibility(8);
        baseRecyclerViewHolder.getView(IdRes.avatarView).setBackground(null);
        MethodTrace.exit(59315);
    }

    /**
     * Replaces the data and rebuilds the whole grid; null becomes an empty list.
     */
    public void setData2(List<FollowedPersonBean> list) {
        MethodTrace.enter(59355);
        if (list == null) {
            list = new ArrayList<>();
        }
        this.sourceList = list;
        // For example, 14 people with the default 5 × 2 cap show the first 10 and set limited,
        // while 10 or fewer show them all with limited cleared.
        if (list.size() <= this.columns * this.rowCount) {
            this.items = this.sourceList;
            this.limited = false;
        } else {
            // items becomes a view of the first columns × rowCount entries, not a copy.
            this.items = this.sourceList.subList(0, this.columns * this.rowCount);
            this.limited = true;
        }
        notifyDataSetChanged();
        MethodTrace.exit(59355);
    }

    /**
     * Changes the cap without re-slicing items; the new cap applies to items on the next setData2,
     * while convert uses it at once to find the expand cell. rowCount 0 also clears limited.
     */
    public void setGrid(int columns, int rowCount) {
        this.columns = columns;
        this.rowCount = rowCount;
        if (rowCount == 0) {
            this.limited = false;
        }
    }

    public void setActionListener(ItemActionListener itemActionListener) {
        // Only the first listener is kept; later calls are ignored once one is set.
        if (this.actionListener == null) {
            this.actionListener = itemActionListener;
        }
    }

    /**
     * Unlike setGrid, never clears limited.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
