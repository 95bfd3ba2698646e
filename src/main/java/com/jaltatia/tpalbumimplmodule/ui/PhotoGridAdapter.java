package com.jaltatia.tpalbumimplmodule.ui;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpalbumimplmodule.core.AlbumManagerImpl;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import res.DrawableIds;
import app.deviceadd.IdRes;
import app.res.ids2.IntegerIds;
import app.res.ids4.LayoutRes;
import app.res.StringRes;

import app.album.ThumbnailTask;
import app.servicelocator.NativeMediaBridge;
import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PhotoGridAdapter extends BaseRecyclerViewAdapter {
    public final Object changePayload;
    public final ItemEventListener clickListener;
    public final NativeMediaBridge dataSource;
    public Boolean selectMode;
    public final List<Point> selectedPoints;

    public abstract static class ItemEventListener implements View.OnClickListener, View.OnLongClickListener {
    }

    public class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;

        public DateHeaderViewHolder(View view) {
            super(view);
            MethodTrace.enter(14670);
            this.dateText = (TextView) view.findViewById(IdRes.date_tv);
            MethodTrace.exit(14670);
        }

        public void bindHeader(int i) {
            MethodTrace.enter(14674);
            String dateTitle = PhotoGridAdapter.this.getDateTitle(i);
            TPViewUtils.setText(this.dateText, dateTitle);
            this.itemView.setContentDescription(dateTitle);
            MethodTrace.exit(14674);
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public ImageView coverImage;
        public TextView durationText;
        public ImageView selectIcon;

        public void bindItem(Point point, ItemEventListener itemEventListener, boolean z) {
            MethodTrace.enter(14651);
            boolean isReady = PhotoGridAdapter.this.dataSource.isPhoto(point.x, point.y);
            // Visibility 8 is GONE and 0 is VISIBLE; the duration text shows only for items not
            // yet ready.
            this.durationText.setVisibility(isReady ? 8 : 0);
            if (!isReady) {
                this.durationText.setText(TPTimeUtils.getDurationStringWithChineseUnit(PhotoGridAdapter.this.dataSource.getDuration(point.x, point.y)));
            }
            this.itemView.setTag(point);
            this.itemView.setOnClickListener(itemEventListener);
            this.itemView.setOnLongClickListener(itemEventListener);
            this.itemView.setContentDescription(PhotoGridAdapter.this.getDateTitle(point.x));
            // Cell edge in pixels is the screen width divided by the column count; images are
            // capped to this, or to a share of it when split.
            int defaultInteger = TPScreenUtils.getScreenSize(BaseApplication.instance)[0] / BaseApplication.instance.getResources().getInteger(IntegerIds.column_count);
            if (PhotoGridAdapter.this.dataSource.isSupportMultiFile(point.x, point.y)) {
                ArrayList<String> listFiles = PhotoGridAdapter.this.dataSource.getMultiFilePaths(point.x, point.y);
                ImageView imageView = (ImageView) this.itemView.findViewById(IdRes.first_image_iv);
                ImageView imageView2 = (ImageView) this.itemView.findViewById(IdRes.second_image_iv);
                ImageView imageView3 = (ImageView) this.itemView.findViewById(IdRes.third_image_iv);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(this.container);
                constraintSet.setDimensionRatio(IdRes.first_image_iv, "16:9");
                // With three files each image gets a third of the cell and the guidelines split it
                // at 0.33 and 0.67.
                if (listFiles.size() == 3) {
                    int i = defaultInteger / 3;
                    imageView.setMaxWidth(i);
                    imageView.setMaxHeight(i);
                    imageView2.setMaxWidth(i);
                    imageView2.setMaxHeight(i);
                    imageView3.setMaxWidth(i);
                    imageView3.setMaxHeight(i);
                    TPViewUtils.setVisibility(8, this.coverImage);
                    TPViewUtils.setVisibility(0, imageView3);
                    constraintSet.setDimensionRatio(IdRes.second_image_iv, "16:9");
                    constraintSet.setGuidelinePercent(IdRes.first_guideline, 0.33f);
                    constraintSet.setGuidelinePercent(IdRes.second_guideline, 0.67f);
                    constraintSet.applyTo(this.container);
                    TPViewUtils.setVisibility(0, this.container);
                    PhotoGridAdapter.this.loadImage(isReady, imageView, listFiles.get(0), point, 0);
                    PhotoGridAdapter.this.loadImage(isReady, imageView2, listFiles.get(1), point, 1);
                    PhotoGridAdapter.this.loadImage(isReady, imageView3, listFiles.get(2), point, 2);
                } else {
                    // Any count other than three takes the first two files, so fewer than two
                    // files would throw here.
                    String str = listFiles.get(0);
                    String str2 = listFiles.get(1);
                    if (PhotoGridAdapter.this.dataSource.isAppStitchMedia(point.x, point.y)) {
                        this.coverImage.setMaxWidth(defaultInteger);
                        this.coverImage.setMaxHeight(defaultInteger);
                        this.container.setVisibility(8);
                        this.coverImage.setVisibility(0);
                        this.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        String fileName = PhotoGridAdapter.this.dataSource.getStitchMapKey(point.x, point.y);
                        AlbumManagerImpl instance = AlbumManagerImpl.INSTANCE;
                        // Paused items show one horizontally stitched JPEG, always loaded directly
                        // rather than through a thumbnail task.
                        PhotoGridAdapter.this.loadImage(true, this.coverImage, instance.stitchHorizontalJpg(str, str2, fileName), point, -1);
                    } else {
                        int i2 = defaultInteger / 2;
                        imageView.setMaxWidth(i2);
                        imageView.setMaxHeight(i2);
                        imageView2.setMaxWidth(i2);
                        imageView2.setMaxHeight(i2);
                        TPViewUtils.setVisibility(8, this.coverImage, imageView3);
                        // Default split point for the first image is 0.36 of the container.
                        float f = 0.36f;
                        // Moving the second guideline to 1.0 removes the third column in the
                        // two-image layout.
                        constraintSet.setGuidelinePercent(IdRes.second_guideline, 1.0f);
                        if (!PhotoGridAdapter.this.dataSource.isFishMedia(point.x, point.y, 1)) {
                            if (PhotoGridAdapter.this.dataSource.isPanoramaStitchCloseupMedia(point.x, point.y, 1)) {
                                constraintSet.setDimensionRatio(IdRes.second_image_iv, "32:9");
                                f = 0.67f;
                            } else {
                                // The rates are inverted into ratios; 1.7777778 is 16/9, and the
                                // split becomes the first ratio's share of the sum, e.g. both 16/9
                                // gives 0.5.
                                float playbackRate = 1.0f / ((float) PhotoGridAdapter.this.dataSource.getMultiFileDisplayRatio(point.x, point.y, 0));
                                float playbackRate2 = 1.0f / ((float) PhotoGridAdapter.this.dataSource.getMultiFileDisplayRatio(point.x, point.y, 1));
                                // Exact float equality, so only rates whose inverse rounds to that
                                // exact value take this branch.
                                if (playbackRate == 1.7777778f || playbackRate2 == 1.7777778f) {
                                    constraintSet.setDimensionRatio(IdRes.first_image_iv, String.format("1:%.2f", new Object[]{Float.valueOf(playbackRate)}));
                                    constraintSet.setDimensionRatio(IdRes.second_image_iv, String.format("1:%.2f", new Object[]{Float.valueOf(playbackRate2)}));
                                    f = playbackRate / (playbackRate2 + playbackRate);
                                } else {
                                    constraintSet.setDimensionRatio(IdRes.second_image_iv, "16:9");
                                    f = 0.5f;
                                }
                            }
                        } else {
                            constraintSet.setDimensionRatio(IdRes.second_image_iv, "1:1");
                        }
                        constraintSet.setGuidelinePercent(IdRes.first_guideline, f);
                        constraintSet.applyTo(this.container);
                        TPViewUtils.setVisibility(0, this.container);
                        PhotoGridAdapter.this.loadImage(isReady, imageView, str, point, 0);
                        PhotoGridAdapter.this.loadImage(isReady, imageView2, str2, point, 1);
                    }
                }
                // A half-gap of 3dp worth of pixels separates the two stacked images when the
                // bitrate value is 4, otherwise they touch.
                int dp2px = PhotoGridAdapter.this.dataSource.getMultiFileType(point.x, point.y) == 4 ? TPScreenUtils.dp2px(6) / 2 : 0;
                if (imageView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ((ConstraintLayout.LayoutParams) imageView.getLayoutParams()).bottomMargin = dp2px;
                }
                if (imageView2.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ((ConstraintLayout.LayoutParams) imageView2.getLayoutParams()).topMargin = dp2px;
                }
            } else {
                this.coverImage.setMaxWidth(defaultInteger);
                this.coverImage.setMaxHeight(defaultInteger);
                this.container.setVisibility(8);
                this.coverImage.setVisibility(0);
                if (PhotoGridAdapter.this.dataSource.isFishMedia(point.x, point.y, 0)) {
                    this.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (PhotoGridAdapter.this.dataSource.isDualStitchingMedia(point.x, point.y) || PhotoGridAdapter.this.dataSource.getDisplayRatio(point.x, point.y) != 0.0d) {
                    this.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    this.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                String streamUrl = PhotoGridAdapter.this.dataSource.getPath(point.x, point.y);
                PhotoGridAdapter photoGridAdapter = PhotoGridAdapter.this;
                photoGridAdapter.loadImage(isReady, this.coverImage, streamUrl, point, -1);
            }
            updateSelectState(z);
            MethodTrace.exit(14651);
        }

        public void updateSelectState(boolean z) {
            int i;
            MethodTrace.enter(14662);
            ImageView imageView = this.selectIcon;
            // The icon shows only in select mode, but its checked image is always set so it is
            // correct when the mode turns on.
            if (PhotoGridAdapter.this.selectMode.booleanValue()) {
                i = 0;
            } else {
                i = 8;
            }
            TPViewUtils.setVisibility(i, imageView);
            TPViewUtils.setImageSource(this.selectIcon, z ? DrawableIds.checked : DrawableIds.unchecked);
            MethodTrace.exit(14662);
        }

        public PhotoViewHolder(View view) {
            super(view);
            MethodTrace.enter(14540);
            this.container = (ConstraintLayout) view.findViewById(IdRes.image_group_layout);
            this.coverImage = (ImageView) view.findViewById(IdRes.single_image_iv);
            this.durationText = (TextView) view.findViewById(IdRes.duration_tv);
            this.selectIcon = (ImageView) view.findViewById(IdRes.select_iv);
            MethodTrace.exit(14540);
        }
    }

    public PhotoGridAdapter(ItemEventListener itemEventListener, NativeMediaBridge nativeMediaBridge, List<Point> list) {
        MethodTrace.enter(14686);
        // The adapter itself is the payload, so partial binds can recognise a selection-only
        // change by equality.
        this.changePayload = this;
        this.selectMode = Boolean.FALSE;
        this.clickListener = itemEventListener;
        this.dataSource = nativeMediaBridge;
        this.selectedPoints = list;
        MethodTrace.exit(14686);
    }

    public int getFlatPosition(int i, int i2) {
        MethodTrace.enter(14739);
        NativeMediaBridge nativeMediaBridge = this.dataSource;
        // Each section before section i adds one header row, so the flat index is the section
        // index plus the section's offset plus one for its own header.
        int i3 = i + nativeMediaBridge.transformMediaListIndex(i, i2) + 1;
        MethodTrace.exit(14739);
        return i3;
    }

    public String getDateTitle(int i) {
        MethodTrace.enter(14754);
        // the date is encoded as yyyyMMdd
        int windowState = this.dataSource.getSectionDate(i);
        // Example: 20240315 gives year 2024, month 3, day 15; the month is compared against
        // Calendar month plus one because Calendar months start at zero.
        int i2 = windowState / 10000;
        int i3 = (windowState % 10000) / 100;
        int i4 = windowState % 100;
        Calendar calendarInGMTByTimeZone = TPTimeUtils.getCalendarInGMTByTimeZone();
        calendarInGMTByTimeZone.setTime(new Date(System.currentTimeMillis()));
        // Field 1 is the year, 2 the zero-based month and 5 the day of month; only dates in the
        // current year drop the year from the title.
        if (calendarInGMTByTimeZone.get(1) == i2) {
            // Only today and yesterday inside the current month get relative titles; on the first
            // of a month yesterday falls to the month-day format.
            if (calendarInGMTByTimeZone.get(2) + 1 == i3) {
                if (calendarInGMTByTimeZone.get(5) == i4) {
                    MethodTrace.exit(14754);
                    return "今天";
                } else if (calendarInGMTByTimeZone.get(5) == i4 + 1) {
                    MethodTrace.exit(14754);
                    return "昨天";
                }
            }
            String string = BaseApplication.instance.getString(StringRes.month_day_format, new Object[]{TPTimeUtils.dateInt2DateString(i3), TPTimeUtils.dateInt2DateString(i4)});
            MethodTrace.exit(14754);
            return string;
        }
        String string2 = BaseApplication.instance.getString(StringRes.year_month_day_format, new Object[]{String.valueOf(i2), TPTimeUtils.dateInt2DateString(i3), TPTimeUtils.dateInt2DateString(i4)});
        MethodTrace.exit(14754);
        return string2;
    }

    @Override
    public int getCount() {
        MethodTrace.enter(14694);
        // Row count is items plus one header per section, matching the flat position formula.
        int channelCount = this.dataSource.getSectionCount() + this.dataSource.getNumberOfItemInAllSections();
        MethodTrace.exit(14694);
        return channelCount;
    }

    @Override
    public int getViewType(int i) {
        MethodTrace.enter(14691);
        int i2 = 2;
        if (isHeaderPosition(i)) {
            i2 = 1;
        }
        MethodTrace.exit(14691);
        return i2;
    }

    public Point getPointForPosition(int i) {
        MethodTrace.enter(14702);
        NativeMediaBridge nativeMediaBridge = this.dataSource;
        // Searches downward from a section bounded by the clamped position and returns the first
        // section whose first item is not after i; the remainder is the index inside that section.
        for (int i2 = nativeMediaBridge.transformMediaListIndex(Math.min(i, nativeMediaBridge.getNumberOfItemInAllSections() - 1))[0]; i2 >= 0; i2--) {
            int flatPosition = getFlatPosition(i2, 0);
            if (flatPosition <= i) {
                Point point = new Point(i2, i - flatPosition);
                MethodTrace.exit(14702);
                return point;
            }
        }
        // Reached only when no section starts at or before i, i.e. the position lies before every
        // item.
        IllegalStateException illegalStateException = new IllegalStateException("Could not find related position " + i + " total num " + this.dataSource.getSectionCount());
        MethodTrace.exit(14702);
        throw illegalStateException;
    }

    /**
     * A header sits exactly one row before its section's first item, so it matches offset plus
     * section index without the extra one.
     */
    public boolean isHeaderPosition(int i) {
        boolean z;
        int channelCount;
        MethodTrace.enter(14715);
        // Positions past the channel count start the search from the last section, taken as the
        // state count minus one.
        if (i >= this.dataSource.getSectionCount()) {
            channelCount = this.dataSource.getSectionCount() - 1;
        } else {
            channelCount = this.dataSource.transformMediaListIndex(i)[0];
        }
        // walk back to the section whose header is not after this position
        while (channelCount >= 0) {
            NativeMediaBridge nativeMediaBridge = this.dataSource;
            if (nativeMediaBridge.transformMediaListIndex(channelCount, 0) + channelCount <= i) {
                break;
            }
            channelCount--;
        }
        NativeMediaBridge nativeMediaBridge2 = this.dataSource;
        // If the loop ran out, the index is -1 here and is still passed to getSessionId.
        if (nativeMediaBridge2.transformMediaListIndex(channelCount, 0) + channelCount == i) {
            z = true;
        } else {
            z = false;
        }
        MethodTrace.exit(14715);
        return z;
    }

    public void notifyPointChanged(Point point) {
        MethodTrace.enter(14704);
        // Sent with the payload so only the select icon is refreshed instead of a full rebind.
        notifyItemChanged(getFlatPosition(point.x, point.y), this.changePayload);
        MethodTrace.exit(14704);
    }

    public void setSelectMode(Boolean bool) {
        MethodTrace.enter(14756);
        this.selectMode = bool;
        // A full refresh is needed because every visible cell shows or hides its select icon.
        notifyDataSetChanged();
        MethodTrace.exit(14756);
    }

    public void notifyHeaderChanged(int i) {
        MethodTrace.enter(14707);
        // The header row sits one before the section's first item.
        notifyItemChanged(getFlatPosition(i, 0) - 1);
        MethodTrace.exit(14707);
    }

    @Override
    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MethodTrace.enter(14731);
        if (viewHolder instanceof PhotoViewHolder) {
            Point pointForPosition = getPointForPosition(i);
            ((PhotoViewHolder) viewHolder).bindItem(pointForPosition, this.clickListener, this.selectedPoints.contains(pointForPosition));
        } else if (viewHolder instanceof DateHeaderViewHolder) {
            ((DateHeaderViewHolder) viewHolder).bindHeader(getPointForPosition(i + 1).x);
        }
        MethodTrace.exit(14731);
    }

    @Override
    public RecyclerView.ViewHolder onCreateCustomizeViewHolder(ViewGroup viewGroup, int i) {
        IllegalStateException illegalStateException;
        RecyclerView.ViewHolder viewHolder;
        MethodTrace.enter(14724);
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // View types come from getViewType: 1 for headers, 2 for photos.
        if (i == 1) {
            viewHolder = new DateHeaderViewHolder(from.inflate(LayoutRes.date_header_item, viewGroup, false));
        } else if (i == 2) {
            viewHolder = new PhotoViewHolder(from.inflate(LayoutRes.photo_item, viewGroup, false));
        } else {
            illegalStateException = new IllegalStateException("Unknown type");
            MethodTrace.exit(14724);
            throw illegalStateException;
        }
        MethodTrace.exit(14724);
        return viewHolder;
    }

    @Override
    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder viewHolder, int i, List<Object> list) {
        MethodTrace.enter(14737);
        // Without a payload the full bind runs; with one, only selection state is updated and the
        // images stay as they are.
        if (list == null || list.isEmpty()) {
            onBindViewHolder(viewHolder, i);
        } else {
            for (Object obj : list) {
                if (obj.equals(this.changePayload) && (viewHolder instanceof PhotoViewHolder)) {
                    Point pointForPosition = getPointForPosition(i);
                    ((PhotoViewHolder) viewHolder).updateSelectState(this.selectedPoints.contains(pointForPosition));
                }
            }
        }
        MethodTrace.exit(14737);
    }

    /**
     * Ready items load straight from the path; others go through a ThumbnailTask keyed by section,
     * item and image slot, with -1 for the single cover.
     */
    public void loadImage(boolean z, ImageView imageView, String str, Point point, int i) {
        MethodTrace.enter(14762);
        if (z) {
            TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, str, imageView, null);
        } else {
            TPImageLoaderUtil.getInstance().loadDefinedImg(BaseApplication.instance, str, imageView, new ThumbnailTask(point.x, point.y, i), null);
        }
        MethodTrace.exit(14762);
    }
}
