package com.jaltatia.tplibcomm.ui.view.mediapicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding5.MediaItemBinding;

import com.jaltatia.filemanager.MultiMediaBean;
import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 功能：多媒体选择列表的适配器（MediaPickerActivity 的网格），written from MediaPickerActivity's calls:
 * a tap reports the item's state before the tap to the listener, which decides and calls
 * updateSelection; the adapter keeps the selection and hands back a copy of it.
 */
public class MediaPickerAdapter extends RecyclerView.Adapter<MediaPickerAdapter.MediaViewHolder> {

    public interface SelectionListener {
        void onItemSelectChanged(int position, MultiMediaBean media, boolean isSelected);
    }

    private final Context mContext;
    private final int mSelectLimit;
    private final boolean mShowOriginalOption;
    private final boolean mAllowPreviewOnly;
    private final SelectionListener mListener;
    private List<MultiMediaBean> mMediaList;
    private ArrayList<MultiMediaBean> mSelectedList = new ArrayList<>();

    public MediaPickerAdapter(Context context, List<MultiMediaBean> mediaList, int selectLimit,
                              boolean showOriginalOption, boolean allowPreviewOnly, SelectionListener listener) {
        mContext = context;
        mMediaList = mediaList;
        mSelectLimit = selectLimit;
        mShowOriginalOption = showOriginalOption;
        mAllowPreviewOnly = allowPreviewOnly;
        mListener = listener;
    }

    public void setMediaList(List<MultiMediaBean> mediaList, List<MultiMediaBean> selectedList) {
        mMediaList = mediaList;
        mSelectedList = new ArrayList<>(selectedList);
        notifyDataSetChanged();
    }

    /**
     * isSelected is the item's state before the change: a selected item is removed, any other is
     * added. A position below 0 (no previous single selection) changes nothing.
     */
    public ArrayList<MultiMediaBean> updateSelection(int position, MultiMediaBean media, boolean isSelected) {
        if (media != null && position >= 0) {
            if (isSelected) {
                mSelectedList.remove(media);
            } else if (!mSelectedList.contains(media)) {
                mSelectedList.add(media);
            }
            notifyItemChanged(position);
        }
        return new ArrayList<>(mSelectedList);
    }

    public ArrayList<MultiMediaBean> syncSelection(List<MultiMediaBean> selectedList) {
        mSelectedList = new ArrayList<>(selectedList);
        notifyDataSetChanged();
        return new ArrayList<>(mSelectedList);
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaViewHolder(MediaItemBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        MultiMediaBean media = mMediaList.get(position);
        MediaItemBinding binding = holder.binding;
        TPImageLoaderUtil.getInstance().loadImg(mContext, media.getPath(), binding.thumbnailImage, new TPImageLoaderOptions());
        boolean isVideo = media.getMediaType() == 3;
        binding.playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        binding.durationText.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        if (isVideo) {
            long seconds = media.getDuration() / 1000;
            binding.durationText.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
        }
        boolean selected = mSelectedList.contains(media);
        binding.badgeIcon.setSelected(selected);
        binding.thumbnailImage.setAlpha(selected ? 0.6f : 1f);
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getBindingAdapterPosition()));
    }

    private void onItemClick(int position) {
        if (position < 0 || position >= mMediaList.size()) {
            return;
        }
        MultiMediaBean media = mMediaList.get(position);
        boolean isSelected = mSelectedList.contains(media);
        // Once the limit is reached only a tap that removes an item goes through.
        if (!isSelected && mSelectLimit > 0 && mSelectedList.size() >= mSelectLimit) {
            return;
        }
        mListener.onItemSelectChanged(position, media, isSelected);
    }

    @Override
    public int getItemCount() {
        return mMediaList == null ? 0 : mMediaList.size();
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        final MediaItemBinding binding;

        MediaViewHolder(MediaItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
