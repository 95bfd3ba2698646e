/*
 * Binds a list of photo items into a gallery RecyclerView. An item without a cached image path
 * shows a placeholder and is handed to the bind callback, with the holder recorded against the
 * item in boundItems. An item with a path loads it at once. A later result comes back through
 * loadCachedImage, which uses boundItems to decide whether the holder still shows the item the
 * image was requested for, so that a recycled holder does not show another item's picture.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.filemanager.TPFileUtils;
import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.PeopleGalleryBean;
import com.jaltatia.uifoundation.imageview.RoundImageView;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;

import java.util.Map;
import java.util.WeakHashMap;

import tracelog.MethodTrace;

import app.track2.TrackProxy;

import res.LayoutIds;
import app.resources5.ResourceIdTable;
import app.resources5.ResourceIds;

public class PeopleGalleryAdapter extends BaseRecyclerAdapter<PeopleGalleryBean> {
    public PeopleGalleryAdapter.OnItemClickListener itemClickListener;
    public final PeopleGalleryAdapter.OnBindCallback bindCallback;
    /**
     * Maps each holder that is waiting for an image to the item it showed when the request went
     * out. Weak keys let discarded holders drop out of the map.
     */
    private final Map<RecyclerView.ViewHolder, PeopleGalleryBean> boundItems = new WeakHashMap<>();

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnBindCallback {
        void onBind(RecyclerView.ViewHolder holder, int position);
    }

    public PeopleGalleryAdapter(Context context, PeopleGalleryAdapter.OnBindCallback callback) {
        super(context, LayoutIds.item_people_gallery);
        this.bindCallback = callback;
    }

    public static PeopleGalleryAdapter.OnItemClickListener getItemClickListener(PeopleGalleryAdapter adapter) {
        return adapter.itemClickListener;
    }

    /**
     * Only the first non-null listener is kept; later calls are ignored while a listener is set.
     */
    public void setItemClickListener(PeopleGalleryAdapter.OnItemClickListener listener) {
        if (this.itemClickListener == null) {
            this.itemClickListener = listener;
        }
    }

    @Override
    public void convert(final BaseRecyclerViewHolder holder, final int position) {
        MethodTrace.enter(79432);
        PeopleGalleryBean photo = getItem(position);
        RoundImageView preview = (RoundImageView) holder.getView(ResourceIds.people_gallery_image);

        // A null or empty path means no image is cached yet, so the row shows the placeholder and
        // default picture and the callback is asked to obtain one.
        if (photo.getCachedImagePath() == null || photo.getCachedImagePath().isEmpty()) {
            holder.getView(ResourceIds.people_gallery_placeholder).setVisibility(View.VISIBLE);
            preview.setImageDrawable(ContextCompat.getDrawable(this.context,
                    ResourceIdTable.people_gallery_default));
            PeopleGalleryAdapter.OnBindCallback callback = this.bindCallback;
            if (callback != null) {
                // The holder is recorded before the callback runs, so a result that arrives during
                // the callback already finds its entry.
                this.boundItems.put(holder, photo);
                callback.onBind(holder, position);
            }
        } else {
            // No request is pending for this item, so a late result for the holder is not its own.
            this.boundItems.remove(holder);
            loadCachedImage(holder, photo.getCachedImagePath());
        }

        // The listener reports the position this holder was bound with, not a position read at
        // click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(79418);
                TrackProxy.instance.onViewClicked(view);
                if (PeopleGalleryAdapter.getItemClickListener(PeopleGalleryAdapter.this) != null) {
                    PeopleGalleryAdapter.getItemClickListener(PeopleGalleryAdapter.this).onItemClick(position);
                }
                MethodTrace.exit(79418);
            }
        });
        MethodTrace.exit(79432);
    }

    public PeopleGalleryBean getItem(int position) {
        MethodTrace.enter(79430);
        // There is no range check here, so the position must be inside items.
        PeopleGalleryBean item = this.items.get(position);
        MethodTrace.exit(79430);
        return item;
    }

    public void loadCachedImage(BaseRecyclerViewHolder holder, String imagePath) {
        MethodTrace.enter(79433);
        // Drops the result when the holder is not bound to a position inside items, for example
        // after its row was removed.
        if (holder.getAdapterPosition() < 0 || holder.getAdapterPosition() >= this.items.size()) {
            MethodTrace.exit(79433);
            return;
        }
        // Drops paths that TPFileUtils does not accept as a valid image.
        if (!TPFileUtils.INSTANCE.verifyImgValid(imagePath, true)) {
            MethodTrace.exit(79433);
            return;
        }
        // A result for an item the holder no longer shows is stored on the item it was requested
        // for, or dropped when the holder now shows an item that needed no request.
        PeopleGalleryBean requested = this.boundItems.get(holder);
        PeopleGalleryBean current = this.items.get(holder.getAdapterPosition());
        // Example: a holder asked for item A and was then recycled to item B. Here requested is A
        // and current is B, so A keeps the path for its next bind and B's view is left alone. With
        // no entry, the path is used only when it is the current item's own cached path, which is
        // the direct call from convert.
        if (requested != null ? requested != current : !imagePath.equals(current.getCachedImagePath())) {
            if (requested != null) {
                requested.setCachedImagePath(imagePath);
            }
            MethodTrace.exit(79433);
            return;
        }
        // Stores the path on the shown item so a later bind takes the load branch, then loads it
        // into the preview and hides the placeholder.
        this.items.get(holder.getAdapterPosition()).setCachedImagePath(imagePath);
        TPImageLoaderUtil.getInstance().loadImg(
                BaseApplication.instance, imagePath,
                (ImageView) holder.getView(ResourceIds.people_gallery_image),
                new TPImageLoaderOptions().setDiskCache(false));
        holder.getView(ResourceIds.people_gallery_placeholder).setVisibility(View.GONE);
        holder.getView(ResourceIds.people_gallery_image).setBackground(null);
        MethodTrace.exit(79433);
    }
}
