/*
 * Shows favourited entries in a RecyclerView, either information items or video items depending on
 * which constructor built the adapter. Every bind fills the thumbnail and title, wires the click,
 * touch and long-press handlers, and then applies the current check mode. setCheckMode flips that
 * mode and rebinds every row with a payload. The touch handler records the raw press position into
 * adapter-wide fields, and the long-press handler passes that position to the listener as an
 * anchor point.
 */
package com.jaltatia.tpdiscover.ui.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.motor.DrawableRes;
import res.LayoutIds;
import app.ids.ViewIds;

import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.tpdiscover.entity.InformationItem;
import com.jaltatia.tpdiscover.entity.VideoListItem;

import java.util.List;

import tracelog.MethodTrace;

public class FavoriteInfoAdapter extends RecyclerView.Adapter<FavoriteInfoAdapter.InfoViewHolder> {

    /**
     * Only the list that matches mode is set; the other stays null, so every access is guarded by
     * mode.
     */
    public List<InformationItem> infoItems;
    public List<VideoListItem> videoItems;

    public final Context context;

    public final OnInfoItemClickListener listener;

    /**
     * Read on each bind; change it through setCheckMode so that visible rows are refreshed.
     */
    public boolean checkMode;

    /**
     * Raw screen coordinates of the most recent ACTION_DOWN on any row, shared by all rows and
     * read on long press.
     */
    public float downX, downY;

    // 0: information items, 1: video items
    public final int mode;

    /**
     * Builds an adapter in mode 0, which reads infoItems.
     */
    public FavoriteInfoAdapter(List<InformationItem> informationItems, Context context, OnInfoItemClickListener listener) {
        this.infoItems = informationItems;
        this.context = context;
        this.checkMode = false;
        this.listener = listener;
        mode = 0;
    }

    /**
     * Builds an adapter in mode 1, which reads videoItems.
     */
    public FavoriteInfoAdapter(Context context, List<VideoListItem> videoItems, OnInfoItemClickListener listener) {
        this.videoItems = videoItems;
        this.context = context;
        this.checkMode = false;
        this.listener = listener;
        mode = 1;
    }

    @Override
    public int getItemCount() {
        MethodTrace.enter(43894);
        int size;
        // Counts whichever list matches mode.
        if (mode == 1) {
            size = videoItems.size();
            MethodTrace.exit(43894);
        } else {
            size = infoItems.size();
            MethodTrace.exit(43894);
        }
        return size;
    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MethodTrace.enter(43970);
        InfoViewHolder infoViewHolder = createInfoHolder(parent, viewType);
        MethodTrace.exit(43970);
        return infoViewHolder;
    }

    public InfoViewHolder createInfoHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(43902);
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(LayoutIds.favoriteInfoItem, parent, false);
        FavoriteInfoAdapter.InfoViewHolder infoViewHolder = new FavoriteInfoAdapter.InfoViewHolder(itemView);
        MethodTrace.exit(43902);
        return infoViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull InfoViewHolder holder, int position) {
        MethodTrace.enter(43968);
        bindInfo(holder, position);
        MethodTrace.exit(43968);
    }

    public void bindInfo(InfoViewHolder holder, int position) {
        MethodTrace.enter(43925);
        // Mode 0 always uses the first thumbnail, so each information item must have at least one.
        if (mode == 0) {
            InformationItem info = infoItems.get(position);
            TPImageLoaderUtil.getInstance().loadImg(context, info.getThumbnails().get(0), holder.thumbView, null);
            holder.titleView.setText(info.getTitle());
            // The preview tag is shown only when the preview mode equals 3 and is hidden for any
            // other value.
            if (info.getPreviewMode() == 3) {
                holder.previewTagView.setVisibility(View.VISIBLE);
            } else {
                holder.previewTagView.setVisibility(View.GONE);
            }
        } else if (mode == 1) {
            VideoListItem videoListItem = videoItems.get(position);
            TPImageLoaderUtil.getInstance().loadImg(context, videoListItem.getThumbnail(), holder.thumbView, null);
            holder.titleView.setText(videoListItem.getTitle());
        }
        // Handlers are set again on each bind so they capture the holder now shown; they read the
        // position when fired, not when bound.
        holder.itemView.setOnClickListener(v -> handleItemClick(holder, v));
        holder.itemView.setOnTouchListener((v, event) -> recordTouch(v, event));
        holder.itemView.setOnLongClickListener(v -> handleItemLongClick(holder, v));
        MethodTrace.exit(43925);
    }

    @Override
    public void onBindViewHolder(@NonNull InfoViewHolder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView calls this overload for every bind, including ones with empty payloads, so
        // this is the path every row takes.
        MethodTrace.enter(43965);
        bindInfoPayloads(holder, position, payloads);
        MethodTrace.exit(43965);
    }

    public void bindInfoPayloads(InfoViewHolder holder, int position, List<Object> payloads) {
        MethodTrace.enter(43930);
        // The base Adapter implementation forwards to the two-argument onBindViewHolder, so a full
        // bind runs before the check state is applied.
        super.onBindViewHolder(holder, position, payloads);
        updateCheckState(holder, position, checkMode);
        MethodTrace.exit(43930);
    }

    @Override
    public void onViewRecycled(@NonNull InfoViewHolder holder) {
        MethodTrace.enter(43963);
        recycleInfoHolder(holder);
        MethodTrace.exit(43963);
    }

    /**
     * Clears the thumbnail so that a recycled row does not show or hold the previous item's image.
     */
    public void recycleInfoHolder(InfoViewHolder holder) {
        MethodTrace.enter(43933);
        super.onViewRecycled(holder);
        TPImageLoaderUtil.getInstance().clearImg(holder.thumbView);
        MethodTrace.exit(43933);
    }

    /**
     * 更新条目的选择状态
     */
    public final void updateCheckState(InfoViewHolder viewHolder, int position, boolean checked) {
        MethodTrace.enter(43958);
        // In check mode the select view is hidden and the favour icon shows each item's favour
        // state; otherwise the select view is shown and the icon hidden.
        if (checked) {
            viewHolder.selectView.setVisibility(View.GONE);
            viewHolder.favorIcon.setVisibility(View.VISIBLE);
            // Position indexes the list chosen by mode, matching getItemCount.
            if (mode == 0) {
                if (infoItems.get(position).isFavor()) {
                    viewHolder.favorIcon.setImageResource(DrawableRes.favorSelected);
                } else {
                    viewHolder.favorIcon.setImageResource(DrawableRes.favorUnselected);
                }
            } else {
                if (videoItems.get(position).isFavor()) {
                    viewHolder.favorIcon.setImageResource(DrawableRes.favorSelected);
                } else {
                    viewHolder.favorIcon.setImageResource(DrawableRes.favorUnselected);
                }
            }
        } else {
            viewHolder.selectView.setVisibility(View.VISIBLE);
            viewHolder.favorIcon.setVisibility(View.GONE);
        }
        MethodTrace.exit(43958);
    }

    private void handleItemClick(InfoViewHolder holder, View v) {
        MethodTrace.enter(43986);
        // Can be RecyclerView.NO_POSITION (-1) if the row is no longer bound to an adapter
        // position.
        int position = holder.getAdapterPosition();
        listener.onItemClick(position);
        MethodTrace.exit(43986);
    }

    private boolean handleItemLongClick(InfoViewHolder holder, View v) {
        MethodTrace.enter(43974);
        int position = holder.getAdapterPosition();
        // The coordinates come from recordTouch, which saw the ACTION_DOWN of this same press.
        listener.onItemLongClick(position, v, (int) downX, (int) downY);
        MethodTrace.exit(43974);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    private boolean recordTouch(View v, MotionEvent event) {
        MethodTrace.enter(43980);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
        }
        MethodTrace.exit(43980);
        // Returning false leaves the event unconsumed, so the click and long-click handlers still
        // fire.
        return false;
    }

    public void setCheckMode(boolean checkMode) {
        MethodTrace.enter(43937);
        this.checkMode = checkMode;
        // Passing a payload sends every row through the payload bind path, which reapplies
        // updateCheckState.
        notifyItemRangeChanged(0, mode == 0 ? infoItems.size() : videoItems.size(), "info_payloads");
        MethodTrace.exit(43937);
    }

    public interface OnInfoItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position, View anchorView, int x, int y);
    }

    /**
     * Looks up its child views once so that binding does not search the layout again.
     */
    public static class InfoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public TextView titleView;
        public ImageView selectView;
        public ImageView favorIcon;
        public ImageView previewTagView;

        public InfoViewHolder(View view) {
            super(view);
            MethodTrace.enter(43874);
            favorIcon = view.findViewById(ViewIds.favorIcon);
            titleView = view.findViewById(ViewIds.title);
            thumbView = view.findViewById(ViewIds.thumbnail);
            selectView = view.findViewById(ViewIds.selectView);
            previewTagView = view.findViewById(ViewIds.previewTag);
            MethodTrace.exit(43874);
        }
    }
}
