/*
 * Binds picture thumbnails in a RecyclerView and listens to the shared CameraPicDownloader for the
 * given device and list type. convert does a full bind: loading or reload indicator from the
 * picture status, image from the path, and the selection check area and icon. A download result
 * updates the matching bean and asks for a partial rebind with reloadPayload. refreshAll asks for
 * a selection-only rebind with checkBoxPayload. onBindViewHolder applies these payloads without a
 * full bind. selectedPositions is stored as given, not copied, so later changes to that list show
 * after refreshAll.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.tpdevicesettingimplmodule.bean.PicDownloadBean;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;

import app.res.ViewIds;

import app.track2.TrackProxy;
import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 缩略图adapter
 */

public class ThumbPreviewAdapter extends BaseRecyclerAdapter<PicDownloadBean> implements CameraPicDownloader.DownloadListener {

    /**
     * Plain Objects compare by identity under equals, so only this adapter's own payload markers
     * match in onBindViewHolder.
     */
    public final Object checkBoxPayload;
    public final Object reloadPayload;

    public final OnItemClickListener itemClickListener;
    public final OnItemSelectListener itemSelectListener;
    public final CameraPicDownloader downloadManager;
    public final ArrayList<Integer> selectedPositions;

    /**
     * itemSelectListener == null时隐藏check key
     */
    public ThumbPreviewAdapter(Context context, int resId, List<PicDownloadBean> datas, OnItemClickListener itemClickListener, OnItemSelectListener itemSelectListener, ArrayList<Integer> selectedPositions, String deviceId, int listType) {
        super(context, resId);
        MethodTrace.enter(105328);
        checkBoxPayload = new Object();
        reloadPayload = new Object();
        // The given list is used directly, and download results change its beans in place.
        items = datas;
        this.itemClickListener = itemClickListener;
        this.itemSelectListener = itemSelectListener;
        this.selectedPositions = selectedPositions;
        downloadManager = CameraPicDownloader.getOrCreate(deviceId, listType);
        downloadManager.addListener(this);
        MethodTrace.exit(105328);
    }

    @Override
    public void convert(final BaseRecyclerViewHolder holder, final int position) {
        MethodTrace.enter(105329);
        final ImageView imageView = holder.getView(ViewIds.thumbImage);
        final PicDownloadBean picInfo = items.get(position);
        // Status 6 shows the reload button instead of the spinner. A non-empty path then loads the
        // image, and loadPic hides the spinner.
        boolean fileExceed = picInfo.getPicStatus() == 6;
        holder.getView(ViewIds.thumbLoading).setVisibility(fileExceed ? View.GONE : View.VISIBLE);
        holder.getView(ViewIds.thumbReload).setVisibility(fileExceed ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(picInfo.getPicPath())) {
            loadPic(holder, picInfo.getPicPath());
        }
        holder.getView(ViewIds.thumbCheckArea).setVisibility(itemSelectListener != null ? View.VISIBLE : View.GONE);
        holder.getView(ViewIds.thumbSelectedIcon).setVisibility(selectedPositions != null && selectedPositions.contains(position) ? View.VISIBLE : View.GONE);
        // Both listeners are called when both are set. position is captured at bind time.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(105326);
                TrackProxy.INSTANCE.onViewClicked(v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelect(position);
                }
                MethodTrace.exit(105326);
            }
        });
        // Shows the spinner again and queues the download by id and MD5. The status is reset to 0
        // so a later full bind shows the spinner rather than the reload button.
        holder.getView(ViewIds.thumbReload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(105327);
                TrackProxy.INSTANCE.onViewClicked(v);
                holder.getView(ViewIds.thumbLoading).setVisibility(View.VISIBLE);
                holder.getView(ViewIds.thumbReload).setVisibility(View.GONE);
                downloadManager.enqueue((items.get(position)).getPicID(), (items.get(position)).getPicMD5());
                items.get(position).setPicStatus(0);
                MethodTrace.exit(105327);
            }
        });
        MethodTrace.exit(105329);
    }

    /**
     * 全部状态刷新，主要看前勾选状态的数据
     */
    public void refreshAll() {
        // The checkBoxPayload makes onBindViewHolder update only the selected icon on every item.
        MethodTrace.enter(105334);
        this.notifyItemRangeChanged(0, items.size(), checkBoxPayload);
        MethodTrace.exit(105334);
    }

    /**
     * 刷新下载结果
     */
    public final void refreshItem(int pos) {
        MethodTrace.enter(105335);
        this.notifyItemChanged(pos, reloadPayload);
        MethodTrace.exit(105335);
    }

    public final void loadPic(BaseRecyclerViewHolder holder, String path) {
        MethodTrace.enter(105331);
        holder.getView(ViewIds.thumbLoading).setVisibility(View.GONE);
        ImageView imageView = holder.getView(ViewIds.thumbImage);
        // Memory caching is turned off for thumbnail loads.
        TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, path, imageView, new TPImageLoaderOptions().setMemoryCache(false));
        MethodTrace.exit(105331);
    }

    @Override
    public void onDownloadResult(int effect, int responseHashcode, String effectImg) {
        MethodTrace.enter(105332);
        // Stops at the first bean with the matching id. It rebinds that item whatever the effect,
        // and other effects leave the bean unchanged.
        for (int i = 0; i < items.size(); i++) {
            if (responseHashcode != items.get(i).getPicID()) {
                continue;
            }
            if (effect == 5) {
                items.get(i).setPicPath(effectImg);
            } else if (effect == 6) {
                items.get(i).setPicStatus(6);
                items.get(i).setPicPath("");
            }
            refreshItem(i);
            break;
        }
        MethodTrace.exit(105332);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, List payloads) {
        MethodTrace.enter(105330);
        // No payload means a full bind through the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Both payloads may arrive in one list, and each is applied in turn.
            for (Object payload : payloads) {
                if (payload.equals(checkBoxPayload) && selectedPositions != null) {
                    holder.getView(ViewIds.thumbSelectedIcon).setVisibility(selectedPositions.contains(position) ? View.VISIBLE : View.GONE);
                }
                if (payload.equals(reloadPayload)) {
                    // After a reload result, an empty path means the download failed (effect 6
                    // cleared it), so the reload button is shown.
                    if (!TextUtils.isEmpty((items.get(position)).getPicPath())) {
                        loadPic(holder, items.get(position).getPicPath());
                    } else {
                        holder.getView(ViewIds.thumbLoading).setVisibility(View.GONE);
                        holder.getView(ViewIds.thumbReload).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        MethodTrace.exit(105330);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
