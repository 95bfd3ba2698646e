/*
 * Turns a sectioned media collection from NativeMediaBridge into one flat RecyclerView list, with
 * a date header row before each section's items. getCount, getFlatPosition, getPointForPosition
 * and isHeaderPosition convert between flat positions and (section, index) Points, both stored as
 * section x and index y. Binding looks up a position's Point, then lays out one cover image or a
 * group of two or three images and loads each through loadImage. Selection is shared state: the
 * caller's selectedPoints list plus the selectMode flag, refreshed by notifyPointChanged with a
 * payload that only redraws the check icon.
 */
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
    /**
     * The adapter itself is the payload token: the payload bind path treats a payload equal to it
     * as "selection changed only".
     */
    public final Object changePayload;
    /**
     * One listener handles both click and long click for every item row; it can read the row's
     * Point from the view tag.
     */
    public final ItemEventListener clickListener;
    public final NativeMediaBridge dataSource;
    /**
     * Boxed, so updateSelectState unboxes it; the constructor starts it at FALSE, and
     * setSelectMode must not be given null.
     */
    public Boolean selectMode;
    /**
     * The caller's list is kept by reference, so the caller's later edits show on the next bind;
     * membership uses Point equality on section and index.
     */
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

        /**
         * Receives a section number, not a flat position; the text also serves as the row's
         * content description for accessibility.
         */
        public void bindHeader(int section) {
            MethodTrace.enter(14674);
            String dateTitle = PhotoGridAdapter.this.getDateTitle(section);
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

        /**
         * Chooses the layout from the data source: a 3-file group, a 2-file group (stitched, or
         * split by a guideline), or a single cover image; it finishes by syncing the select icon.
         */
        public void bindItem(Point point, ItemEventListener itemEventListener, boolean isSelected) {
            MethodTrace.enter(14651);
            boolean isReady = PhotoGridAdapter.this.dataSource.isPhoto(point.x, point.y);
            // The duration text shows only for items not yet ready.
            this.durationText.setVisibility(isReady ? View.GONE : View.VISIBLE);
            if (!isReady) {
                this.durationText.setText(TPTimeUtils.getDurationStringWithChineseUnit(PhotoGridAdapter.this.dataSource.getDuration(point.x, point.y)));
            }
            // The Point tag lets the shared listener know which item was clicked, since one
            // listener serves all rows.
            this.itemView.setTag(point);
            this.itemView.setOnClickListener(itemEventListener);
            this.itemView.setOnLongClickListener(itemEventListener);
            this.itemView.setContentDescription(PhotoGridAdapter.this.getDateTitle(point.x));
            // Cell width is screen width divided by the column count, e.g. 1080 px over 3 columns
            // gives 360 px.
            int cellSize = TPScreenUtils.getScreenSize(BaseApplication.instance)[0] / BaseApplication.instance.getResources().getInteger(IntegerIds.column_count);
            if (PhotoGridAdapter.this.dataSource.isSupportMultiFile(point.x, point.y)) {
                ArrayList<String> listFiles = PhotoGridAdapter.this.dataSource.getMultiFilePaths(point.x, point.y);
                ImageView imageView = (ImageView) this.itemView.findViewById(IdRes.first_image_iv);
                ImageView imageView2 = (ImageView) this.itemView.findViewById(IdRes.second_image_iv);
                ImageView imageView3 = (ImageView) this.itemView.findViewById(IdRes.third_image_iv);
                // The group's constraints are cloned, edited, then applied in one step; edits have
                // no effect until applyTo runs.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(this.container);
                constraintSet.setDimensionRatio(IdRes.first_image_iv, "16:9");
                // Three files share one cell, so each image is capped at a third of the cell, e.g.
                // 360 / 3 = 120 px, with guidelines at the thirds.
                if (listFiles.size() == 3) {
                    int imageSize = cellSize / 3;
                    imageView.setMaxWidth(imageSize);
                    imageView.setMaxHeight(imageSize);
                    imageView2.setMaxWidth(imageSize);
                    imageView2.setMaxHeight(imageSize);
                    imageView3.setMaxWidth(imageSize);
                    imageView3.setMaxHeight(imageSize);
                    TPViewUtils.setVisibility(View.GONE, this.coverImage);
                    TPViewUtils.setVisibility(View.VISIBLE, imageView3);
                    constraintSet.setDimensionRatio(IdRes.second_image_iv, "16:9");
                    constraintSet.setGuidelinePercent(IdRes.first_guideline, 0.33f);
                    constraintSet.setGuidelinePercent(IdRes.second_guideline, 0.67f);
                    constraintSet.applyTo(this.container);
                    TPViewUtils.setVisibility(View.VISIBLE, this.container);
                    PhotoGridAdapter.this.loadImage(isReady, imageView, listFiles.get(0), point, 0);
                    PhotoGridAdapter.this.loadImage(isReady, imageView2, listFiles.get(1), point, 1);
                    PhotoGridAdapter.this.loadImage(isReady, imageView3, listFiles.get(2), point, 2);
                } else {
                    // Any list size other than 3 takes this path and reads entries 0 and 1, so the
                    // list must hold at least two paths.
                    String firstPath = listFiles.get(0);
                    String secondPath = listFiles.get(1);
                    // Stitched media shows a single image built from both files, keyed by the
                    // stitch map key.
                    if (PhotoGridAdapter.this.dataSource.isAppStitchMedia(point.x, point.y)) {
                        this.coverImage.setMaxWidth(cellSize);
                        this.coverImage.setMaxHeight(cellSize);
                        this.container.setVisibility(View.GONE);
                        this.coverImage.setVisibility(View.VISIBLE);
                        this.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        String fileName = PhotoGridAdapter.this.dataSource.getStitchMapKey(point.x, point.y);
                        // Passes true regardless of isReady, so the stitched result is always
                        // loaded with the plain loader and never with a thumbnail task.
                        PhotoGridAdapter.this.loadImage(true, this.coverImage, AlbumManagerImpl.INSTANCE.stitchHorizontalJpg(firstPath, secondPath, fileName), point, -1);
                    } else {
                        // Two files split the cell, e.g. 360 / 2 = 180 px cap each; the second
                        // guideline is pushed to 1.0 so only the first guideline sets the split.
                        int imageSize = cellSize / 2;
                        imageView.setMaxWidth(imageSize);
                        imageView.setMaxHeight(imageSize);
                        imageView2.setMaxWidth(imageSize);
                        imageView2.setMaxHeight(imageSize);
                        TPViewUtils.setVisibility(View.GONE, this.coverImage, imageView3);
                        // Default split, kept when the second file is fish media, which gets a
                        // square 1:1 ratio.
                        float splitPercent = 0.36f;
                        constraintSet.setGuidelinePercent(IdRes.second_guideline, 1.0f);
                        if (!PhotoGridAdapter.this.dataSource.isFishMedia(point.x, point.y, 1)) {
                            if (PhotoGridAdapter.this.dataSource.isPanoramaStitchCloseupMedia(point.x, point.y, 1)) {
                                constraintSet.setDimensionRatio(IdRes.second_image_iv, "32:9");
                                splitPercent = 0.67f;
                            } else {
                                // Inverts the ratio the data source reports for each file; the
                                // split below uses these inverted values.
                                float playbackRate = 1.0f / ((float) PhotoGridAdapter.this.dataSource.getMultiFileDisplayRatio(point.x, point.y, 0));
                                float playbackRate2 = 1.0f / ((float) PhotoGridAdapter.this.dataSource.getMultiFileDisplayRatio(point.x, point.y, 1));
                                // 1.7777778f is the float nearest 16/9. When either file matches,
                                // both ratios come from the inverted values and the split is
                                // proportional: e.g. 1.78 and 1.0 give 1.78 / 2.78 ≈ 0.64.
                                if (playbackRate == 1.7777778f || playbackRate2 == 1.7777778f) {
                                    constraintSet.setDimensionRatio(IdRes.first_image_iv, String.format("1:%.2f", new Object[]{Float.valueOf(playbackRate)}));
                                    constraintSet.setDimensionRatio(IdRes.second_image_iv, String.format("1:%.2f", new Object[]{Float.valueOf(playbackRate2)}));
                                    splitPercent = playbackRate / (playbackRate2 + playbackRate);
                                } else {
                                    constraintSet.setDimensionRatio(IdRes.second_image_iv, "16:9");
                                    splitPercent = 0.5f;
                                }
                            }
                        } else {
                            constraintSet.setDimensionRatio(IdRes.second_image_iv, "1:1");
                        }
                        constraintSet.setGuidelinePercent(IdRes.first_guideline, splitPercent);
                        constraintSet.applyTo(this.container);
                        TPViewUtils.setVisibility(View.VISIBLE, this.container);
                        PhotoGridAdapter.this.loadImage(isReady, imageView, firstPath, point, 0);
                        PhotoGridAdapter.this.loadImage(isReady, imageView2, secondPath, point, 1);
                    }
                }
                // Only multi-file type 4 gets a gap: each image gets half of dp2px(6), by integer
                // division, as a bottom or top margin. Every other type resets both margins to 0,
                // since the view may be recycled.
                int halfGap = PhotoGridAdapter.this.dataSource.getMultiFileType(point.x, point.y) == 4 ? TPScreenUtils.dp2px(6) / 2 : 0;
                // Margins are only set when the params are ConstraintLayout's; otherwise the gap
                // is skipped.
                if (imageView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ((ConstraintLayout.LayoutParams) imageView.getLayoutParams()).bottomMargin = halfGap;
                }
                if (imageView2.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ((ConstraintLayout.LayoutParams) imageView2.getLayoutParams()).topMargin = halfGap;
                }
            } else {
                // Single-file path: hides the group container and caps the cover at the full cell
                // size.
                this.coverImage.setMaxWidth(cellSize);
                this.coverImage.setMaxHeight(cellSize);
                this.container.setVisibility(View.GONE);
                this.coverImage.setVisibility(View.VISIBLE);
                // Scale type order: fish media crops to fill; dual stitching or any nonzero
                // display ratio fits inside; anything else stretches to the cell.
                if (PhotoGridAdapter.this.dataSource.isFishMedia(point.x, point.y, 0)) {
                    this.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (PhotoGridAdapter.this.dataSource.isDualStitchingMedia(point.x, point.y) || PhotoGridAdapter.this.dataSource.getDisplayRatio(point.x, point.y) != 0.0d) {
                    this.coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    this.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                String streamUrl = PhotoGridAdapter.this.dataSource.getPath(point.x, point.y);
                PhotoGridAdapter.this.loadImage(isReady, this.coverImage, streamUrl, point, -1);
            }
            // Runs after every branch so a recycled row never keeps the previous item's check
            // state.
            updateSelectState(isSelected);
            MethodTrace.exit(14651);
        }

        /**
         * Icon visibility follows the adapter-wide selectMode, and the drawable follows this
         * item's own selection.
         */
        public void updateSelectState(boolean isSelected) {
            int visibility;
            MethodTrace.enter(14662);
            ImageView imageView = this.selectIcon;
            if (PhotoGridAdapter.this.selectMode.booleanValue()) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            TPViewUtils.setVisibility(visibility, imageView);
            TPViewUtils.setImageSource(this.selectIcon, isSelected ? DrawableIds.checked : DrawableIds.unchecked);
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

    /**
     * The listener, data source and selection list are stored as given and never replaced.
     */
    public PhotoGridAdapter(ItemEventListener itemEventListener, NativeMediaBridge nativeMediaBridge, List<Point> list) {
        MethodTrace.enter(14686);
        this.changePayload = this;
        this.selectMode = Boolean.FALSE;
        this.clickListener = itemEventListener;
        this.dataSource = nativeMediaBridge;
        this.selectedPoints = list;
        MethodTrace.exit(14686);
    }

    /**
     * Example: if transformMediaListIndex(1, 0) returns 3, item (1, 0) sits at 1 + 3 + 1 = 5, and
     * its header at 4.
     */
    public int getFlatPosition(int section, int index) {
        MethodTrace.enter(14739);
        NativeMediaBridge nativeMediaBridge = this.dataSource;
        // Each section before this section adds one header row, so the flat index is the section
        // index plus the section's offset plus one for its own header.
        int flatPosition = section + nativeMediaBridge.transformMediaListIndex(section, index) + 1;
        MethodTrace.exit(14739);
        return flatPosition;
    }

    /**
     * Builds a section title from the current time in the GMT-by-time-zone calendar: a fixed title
     * for today and for the day before, month-day within the current year, and year-month-day
     * otherwise.
     */
    public String getDateTitle(int section) {
        MethodTrace.enter(14754);
        // the date is encoded as yyyyMMdd
        int sectionDate = this.dataSource.getSectionDate(section);
        // Example: 20240315 gives year 2024, month 3, day 15.
        int year = sectionDate / 10000;
        int month = (sectionDate % 10000) / 100;
        int day = sectionDate % 100;
        Calendar calendarInGMTByTimeZone = TPTimeUtils.getCalendarInGMTByTimeZone();
        calendarInGMTByTimeZone.setTime(new Date(System.currentTimeMillis()));
        // Calendar months are zero-based; only dates in the current year drop the year from the
        // title.
        if (calendarInGMTByTimeZone.get(Calendar.YEAR) == year) {
            if (calendarInGMTByTimeZone.get(Calendar.MONTH) + 1 == month) {
                if (calendarInGMTByTimeZone.get(Calendar.DAY_OF_MONTH) == day) {
                    MethodTrace.exit(14754);
                    return "今天";
                } else if (calendarInGMTByTimeZone.get(Calendar.DAY_OF_MONTH) == day + 1) {
                    MethodTrace.exit(14754);
                    return "昨天";
                }
            }
            // Any other date in the current year drops the year; month and day are formatted with
            // dateInt2DateString.
            String string = BaseApplication.instance.getString(StringRes.month_day_format, new Object[]{TPTimeUtils.dateInt2DateString(month), TPTimeUtils.dateInt2DateString(day)});
            MethodTrace.exit(14754);
            return string;
        }
        String string2 = BaseApplication.instance.getString(StringRes.year_month_day_format, new Object[]{String.valueOf(year), TPTimeUtils.dateInt2DateString(month), TPTimeUtils.dateInt2DateString(day)});
        MethodTrace.exit(14754);
        return string2;
    }

    /**
     * One header row per section plus every item, e.g. two sections of 3 and 2 items give 2 + 5 =
     * 7 rows.
     */
    @Override
    public int getCount() {
        MethodTrace.enter(14694);
        int rowCount = this.dataSource.getSectionCount() + this.dataSource.getNumberOfItemInAllSections();
        MethodTrace.exit(14694);
        return rowCount;
    }

    /**
     * Type 1 is a header and 2 is an item; onCreateCustomizeViewHolder must accept exactly these
     * values.
     */
    @Override
    public int getViewType(int position) {
        MethodTrace.enter(14691);
        int viewType = 2;
        if (isHeaderPosition(position)) {
            viewType = 1;
        }
        MethodTrace.exit(14691);
        return viewType;
    }

    /**
     * Inverse of getFlatPosition: with headers at 0 and 4 and items at 1–3 and 5–6, position 5
     * gives Point(1, 0) and position 3 gives Point(0, 2).
     */
    public Point getPointForPosition(int position) {
        MethodTrace.enter(14702);
        NativeMediaBridge nativeMediaBridge = this.dataSource;
        // Searches downward from a section bounded by the clamped position and returns the first
        // section whose first item is not after position; the remainder is the index inside that
        // section.
        for (int section = nativeMediaBridge.transformMediaListIndex(Math.min(position, nativeMediaBridge.getNumberOfItemInAllSections() - 1))[0]; section >= 0; section--) {
            // A section's first item sits one row after its header, so this compares the position
            // against item rows, not header rows.
            int flatPosition = getFlatPosition(section, 0);
            if (flatPosition <= position) {
                Point point = new Point(section, position - flatPosition);
                MethodTrace.exit(14702);
                return point;
            }
        }
        // Reached only when no section starts at or before position, i.e. the position lies
        // before every item.
        IllegalStateException illegalStateException = new IllegalStateException("Could not find related position " + position + " total num " + this.dataSource.getSectionCount());
        MethodTrace.exit(14702);
        throw illegalStateException;
    }

    /**
     * Finds the last section whose header row is at or before the position, then reports whether
     * the position is exactly that header row.
     */
    public boolean isHeaderPosition(int position) {
        boolean isHeader;
        int section;
        MethodTrace.enter(14715);
        // Positions at or beyond the section count start the search at the last section; smaller
        // ones start from the single-argument transform's section.
        if (position >= this.dataSource.getSectionCount()) {
            section = this.dataSource.getSectionCount() - 1;
        } else {
            section = this.dataSource.transformMediaListIndex(position)[0];
        }
        // walk back to the section whose header is not after this position
        while (section >= 0) {
            NativeMediaBridge nativeMediaBridge = this.dataSource;
            // A header's flat row is the section's item offset plus the section number, one less
            // than getFlatPosition(section, 0).
            if (nativeMediaBridge.transformMediaListIndex(section, 0) + section <= position) {
                break;
            }
            section--;
        }
        NativeMediaBridge nativeMediaBridge2 = this.dataSource;
        // With headers at 0 and 4, position 4 is a header and positions 1–3 and 5–6 are items.
        if (nativeMediaBridge2.transformMediaListIndex(section, 0) + section == position) {
            isHeader = true;
        } else {
            isHeader = false;
        }
        MethodTrace.exit(14715);
        return isHeader;
    }

    /**
     * Sends the adapter payload, so only the select icon of that row is redrawn and its images are
     * not reloaded.
     */
    public void notifyPointChanged(Point point) {
        MethodTrace.enter(14704);
        notifyItemChanged(getFlatPosition(point.x, point.y), this.changePayload);
        MethodTrace.exit(14704);
    }

    /**
     * A full refresh is needed because every visible item's icon visibility depends on the mode.
     */
    public void setSelectMode(Boolean selectMode) {
        MethodTrace.enter(14756);
        this.selectMode = selectMode;
        notifyDataSetChanged();
        MethodTrace.exit(14756);
    }

    /**
     * The header row sits one before the section's first item, e.g. 5 - 1 = 4 for section 1.
     */
    public void notifyHeaderChanged(int section) {
        MethodTrace.enter(14707);
        notifyItemChanged(getFlatPosition(section, 0) - 1);
        MethodTrace.exit(14707);
    }

    /**
     * A header's section is found from the next row, position + 1, which relies on each header
     * being followed by its section's first item.
     */
    @Override
    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MethodTrace.enter(14731);
        if (viewHolder instanceof PhotoViewHolder) {
            Point pointForPosition = getPointForPosition(position);
            ((PhotoViewHolder) viewHolder).bindItem(pointForPosition, this.clickListener, this.selectedPoints.contains(pointForPosition));
        } else if (viewHolder instanceof DateHeaderViewHolder) {
            ((DateHeaderViewHolder) viewHolder).bindHeader(getPointForPosition(position + 1).x);
        }
        MethodTrace.exit(14731);
    }

    @Override
    public RecyclerView.ViewHolder onCreateCustomizeViewHolder(ViewGroup viewGroup, int viewType) {
        IllegalStateException illegalStateException;
        RecyclerView.ViewHolder viewHolder;
        MethodTrace.enter(14724);
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The returned holder type decides which bind branch runs later.
        if (viewType == 1) {
            viewHolder = new DateHeaderViewHolder(inflater.inflate(LayoutRes.date_header_item, viewGroup, false));
        } else if (viewType == 2) {
            viewHolder = new PhotoViewHolder(inflater.inflate(LayoutRes.photo_item, viewGroup, false));
        } else {
            illegalStateException = new IllegalStateException("Unknown type");
            MethodTrace.exit(14724);
            throw illegalStateException;
        }
        MethodTrace.exit(14724);
        return viewHolder;
    }

    /**
     * Payload binds take a shortcut: with no payloads the full bind runs; with the adapter token
     * only the selection icon is refreshed.
     */
    @Override
    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        MethodTrace.enter(14737);
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            for (Object payload : payloads) {
                // Header rows and unknown payloads are ignored here, so they are left as they
                // were.
                if (payload.equals(this.changePayload) && (viewHolder instanceof PhotoViewHolder)) {
                    Point pointForPosition = getPointForPosition(position);
                    ((PhotoViewHolder) viewHolder).updateSelectState(this.selectedPoints.contains(pointForPosition));
                }
            }
        }
        MethodTrace.exit(14737);
    }

    /**
     * The slot tells a thumbnail task which file of an item to use: -1 for a single cover, 0–2 for
     * group images.
     */
    public void loadImage(boolean isReady, ImageView imageView, String path, Point point, int slot) {
        MethodTrace.enter(14762);
        // Ready items load their path directly; others go through loadDefinedImg with a
        // ThumbnailTask built from the Point and slot.
        if (isReady) {
            TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, path, imageView, null);
        } else {
            TPImageLoaderUtil.getInstance().loadDefinedImg(BaseApplication.instance, path, imageView, new ThumbnailTask(point.x, point.y, slot), null);
        }
        MethodTrace.exit(14762);
    }
}
