/*
 * Binds a list of cloud-storage events to thumbnail cards in a RecyclerView. setEvents replaces
 * the shared dataList and banner flag. Each bind then runs populateItem, which sizes the thumbnail
 * and calls setupItemView and loadThumbnail to pick a cached or presenter-supplied cover; it also
 * fills in the duration, date label and badge icons. loadCoverImage styles the thumbnail from the
 * storage device's flags and either shows a GIF already on disk or hands the path to the presenter
 * for decoding. Click handlers read the holder's current adapter position before calling the
 * EventListener, so they follow the row as it is now.
 */
package app.cloudstorage2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.text.encrypt.TPEncryptUtils;
import com.jaltatia.tpdownloader.DownloadResponseBean;
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.CloudStorageEvent;
import com.jaltatia.tplibcomm.bean.CloudThumbnailInfo;
import com.jaltatia.tplibcomm.bean.GifDecodeBean;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.res.ids4.SytaToViewModel;
import app.res.ColorRes;
import app.res.ids4.DrawableIds;
import app.deviceadd.IdRes;
import app.router.common.IntegerRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;

import app.track2.TrackProxy;

import app.devicehelper.UiHelper;

import tracelog.MethodTrace;

/**
 * getViewType returns 0 for every position, so every row shares one holder type, EventViewHolder,
 * and the cast in onBindCustomizeViewHolder depends on that.
 */
public class CloudEventAdapter extends BaseRecyclerViewAdapter {

    /**
     * loadThumbnail reads fetchThumbnail and downloadPreview directly while binding; the return
     * values of downloadRecord and handleGifDecodeBean, if any, are not used here.
     */
    public final SytaToViewModel presenter;
    /**
     * Within this class only setEvents changes this list, and it does so in place. It may hold
     * more events than the six rows shown, and click handlers index it by the holder's current
     * position.
     */
    public final List<CloudStorageEvent> dataList;
    /**
     * May be null; loadCoverImage and both click handlers check for null before using it.
     */
    public EventListener dataListener;
    /**
     * When true, the collect icon stays hidden even for collected events; setEvents sets it
     * together with the list.
     */
    public boolean isCollectBannerExist = false;

    /**
     * getStorage feeds the thumbnail styling in loadCoverImage and may return null, which selects
     * the plain FIT_XY style. onEventClick receives the event under a tapped card or action icon.
     */
    public interface EventListener {
        DeviceForCloudStorage getStorage();
        void onEventClick(CloudStorageEvent event);
    }

    public static class EventViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView overlayIcon;
        public ImageView actionIcon;
        public ImageView faceIcon;
        public ImageView petIcon;
        public ImageView petDetectedIcon;
        public ImageView collectIcon;
        public TextView durationText;

        /**
         * Looks up each child once, so binding only needs a find for the time label. The two
         * hidden views are set to GONE here, and nothing in this adapter shows them again.
         */
        public EventViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(57289);
            thumbnail = itemView.findViewById(IdRes.thumbnailId);
            overlayIcon = itemView.findViewById(IdRes.overlayIconId);
            actionIcon = itemView.findViewById(IdRes.actionIconId);
            petIcon = itemView.findViewById(IdRes.petIconId);
            faceIcon = itemView.findViewById(IdRes.faceIconId);
            petDetectedIcon = itemView.findViewById(IdRes.petDetectedIconId);
            collectIcon = itemView.findViewById(IdRes.collectIconId);
            durationText = itemView.findViewById(IdRes.durationTextId);
            itemView.findViewById(IdRes.hiddenFrameId).setVisibility(View.GONE);
            itemView.findViewById(IdRes.hiddenBadgeId).setVisibility(View.GONE);
            MethodTrace.exit(57289);
        }
    }

    /**
     * dataList starts empty, so getCount returns 0 until setEvents is called.
     */
    public CloudEventAdapter(SytaToViewModel presenter, EventListener dataListener) {
        MethodTrace.enter(57311);
        this.presenter = presenter;
        this.dataListener = dataListener;
        this.dataList = new ArrayList<>();
        MethodTrace.exit(57311);
    }

    /**
     * Copies the given events into the existing list instead of keeping the caller's list, so
     * later changes to events do not affect the rows until the next call.
     */
    public void setEvents(List<CloudStorageEvent> events, boolean isCollectBannerExist) {
        MethodTrace.enter(57320);
        this.isCollectBannerExist = isCollectBannerExist;
        this.dataList.clear();
        this.dataList.addAll(events);
        notifyDataSetChanged();
        MethodTrace.exit(57320);
    }

    /**
     * Chooses the cover source by event kind. Pet-highlight and time-miniature events use
     * downloadPreview: the itemView is tagged with coverImgpath under key 67108863, and the tag is
     * cleared once the preview exists in the cache. Other events look up fetchThumbnail by start
     * timestamp; when nothing valid comes back, they get the same tag and a downloadRecord call.
     * Any non-null info, even one judged invalid, goes on to loadCoverImage. With no info, the
     * thumbnail stays invisible after resetViews.
     */
    public final void loadThumbnail(View itemView, EventViewHolder holder, CloudStorageEvent event, int position) {
        MethodTrace.enter(57393);
        CloudThumbnailInfo cloudThumbnailInfo = null;
        // resetViews hides all three image layers first, so the overlay icon is the only one
        // visible until a cover is shown.
        resetViews(holder);
        holder.overlayIcon.setVisibility(View.VISIBLE);

        if (event.isNewestPetHighlightEvent() || event.isNewestTimeMiniatureEvent()) {
            itemView.setTag(67108863, event.coverImgpath);
            DownloadResponseBean cacheThumbnail = presenter.downloadPreview(event);
            if (cacheThumbnail.isExistInCache()) {
                itemView.setTag(67108863, null);
                cloudThumbnailInfo = new CloudThumbnailInfo(cacheThumbnail.getCachePath(), true, false, false);
            }
        } else {
            cloudThumbnailInfo = presenter.fetchThumbnail(event.getStartTimeStamp());
            if (cloudThumbnailInfo == null || !cloudThumbnailInfo.isValid()) {
                itemView.setTag(67108863, event.coverImgpath);
                presenter.downloadRecord(event);
            }
        }

        if (cloudThumbnailInfo != null) {
            loadCoverImage(holder, cloudThumbnailInfo, event, 1);
        }
        MethodTrace.exit(57393);
    }

    /**
     * The today, month-day and full-date labels differ only in the pattern resource passed here,
     * and all of them are formatted with the library's GMT-by-time-zone formatter.
     */
    public final void setDateText(TextView textView, String format, long timestamp) {
        MethodTrace.enter(57382);
        SimpleDateFormat formatter = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(format);
        textView.setText(formatter.format(timestamp));
        MethodTrace.exit(57382);
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    // at most six events are listed
    @Override
    public int getCount() {
        MethodTrace.enter(57398);
        // For example, 10 events give 6 rows and 4 events give 4.
        int count = Math.min(dataList.size(), 6);
        MethodTrace.exit(57398);
        return count;
    }

    public void populateItem(EventViewHolder holder, int position) {
        MethodTrace.enter(57430);
        // A position outside dataList returns before anything is set, so the recycled views keep
        // what they last showed.
        if (position < 0 || position >= dataList.size()) {
            MethodTrace.exit(57430);
            return;
        }
        // screen width minus margins, shared among the configured number of columns
        int dualItemWidth = (TPScreenUtils.getScreenSize(BaseApplication.instance)[0] - TPScreenUtils.dp2px(16 * 3, BaseApplication.instance)) / BaseApplication.instance.getResources().getInteger(IntegerRes.eventColumnCount);
        holder.thumbnail.setMaxWidth(dualItemWidth);
        // The height keeps a 16:9 ratio. For example, a 1080 px screen with 144 px of margins and
        // 2 columns gives (1080 - 144) / 2 = 468 px wide, and 468 * 9 / 16 = 263.25, which the int
        // cast truncates to 263 px.
        holder.thumbnail.setMaxHeight((int) ((double) dualItemWidth * 9 / 16));
        setupItemView(holder.itemView, holder, position);
        // Reads getAdapterPosition at click time instead of capturing position, because the holder
        // may have moved or been rebound since. A negative position, or one past the end of the
        // list, is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(57267);
                TrackProxy.instance.onViewClicked(v);
                int clickPosition = holder.getAdapterPosition();
                if (dataListener != null && clickPosition >= 0 && clickPosition < dataList.size()) {
                    dataListener.onEventClick(dataList.get(clickPosition));
                }
                MethodTrace.exit(57267);
            }
        });
        CloudStorageEvent event = dataList.get(position);
        // Integer division by 1000 drops the remainder, so a duration of 65500 is formatted as 65.
        holder.durationText.setText(TPTimeUtils.getDurationStringWithChineseUnit(event.getDuration() / 1000));

        // The time label is looked up on every bind rather than stored in the holder.
        TextView textView = holder.itemView.findViewById(IdRes.timeLabelId);
        textView.setVisibility(View.VISIBLE);
        Context context = BaseApplication.instance;
        // The two highlight kinds show a fixed title instead of a date and hide the three
        // detection badges; collectIcon is not changed on this path.
        if (event.isNewestTimeMiniatureEvent()) {
            textView.setText(context.getString(StringRes.stringTimeMiniature));
            TPViewUtils.setVisibility(View.GONE, holder.petIcon, holder.faceIcon, holder.petDetectedIcon);
        } else if (event.isNewestPetHighlightEvent()) {
            textView.setText(context.getString(StringRes.stringPetHighlight));
            TPViewUtils.setVisibility(View.GONE, holder.petIcon, holder.faceIcon, holder.petDetectedIcon);
        } else {
            // The day boundaries come from getStartTimeMillis with offsets of +1, 0, -1 and -2
            // days from the current date in the library's GMT-by-time-zone calendar. This gives
            // half-open ranges: [today, tomorrow), [yesterday, today) and [dayBeforeYesterday,
            // yesterday).
            Calendar calendar = TPTimeUtils.getCalendarInGMTByTimeZone();
            Calendar eventStartTime = TPTimeUtils.ignoreTimeInADay(event.getStartTimeStamp());
            long tomorrow = TPTimeUtils.getStartTimeMillis(
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + 1);
            long today = TPTimeUtils.getStartTimeMillis(
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            long yesterday = TPTimeUtils.getStartTimeMillis(
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - 1);
            long dayBeforeYesterday = TPTimeUtils.getStartTimeMillis(
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) - 2);

            long alertTimestamp = dataList.get(position).getStartTimeStamp();
            // For example, if today starts at midnight T, an event at T minus 3 hours fails this
            // test and matches [yesterday, today). It shows the plain yesterday string with no
            // time, because only the today, month-day and full-date labels go through setDateText.
            if (alertTimestamp < tomorrow && alertTimestamp >= today) {
                setDateText(textView, context.getString(StringRes.stringToday), alertTimestamp);
            } else if (alertTimestamp < today && alertTimestamp >= yesterday) {
                textView.setText(context.getString(StringRes.stringYesterday));
            } else if (alertTimestamp < yesterday && alertTimestamp >= dayBeforeYesterday) {
                textView.setText(context.getString(StringRes.stringDayBeforeYesterday));
            } else if (calendar.get(Calendar.YEAR) == eventStartTime.get(Calendar.YEAR)) {
                setDateText(textView, context.getString(StringRes.stringMonthDay), alertTimestamp);
            } else {
                setDateText(textView, context.getString(StringRes.stringFullDate), alertTimestamp);
            }

            // Each badge is set explicitly to VISIBLE or GONE, from codes 21 and 22 in
            // getEventTypeList and from the getPetDetected flag, so a recycled holder never keeps
            // a badge from its previous row.
            TPViewUtils.setVisibility(event.getEventTypeList().contains(Integer.valueOf(21)) ? View.VISIBLE : View.GONE, holder.petIcon);
            TPViewUtils.setVisibility(event.getEventTypeList().contains(Integer.valueOf(22)) ? View.VISIBLE : View.GONE, holder.faceIcon);
            TPViewUtils.setVisibility(event.getPetDetected() ? View.VISIBLE : View.GONE, holder.petDetectedIcon);
            // Shown only when the event is collected and no collect banner exists.
            TPViewUtils.setVisibility((event.getEventCollectState() && !isCollectBannerExist) ? View.VISIBLE : View.GONE, holder.collectIcon);
        }
        MethodTrace.exit(57430);
    }

    @Override
    public RecyclerView.ViewHolder onCreateCustomizeViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(57437);
        EventViewHolder eventViewHolder = inflateViewHolder(parent, viewType);
        MethodTrace.exit(57437);
        return eventViewHolder;
    }

    public EventViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(57403);
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // still passed so the root's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.cloudEventItem, parent, false);
        EventViewHolder eventViewHolder = new EventViewHolder(view);
        MethodTrace.exit(57403);
        return eventViewHolder;
    }

    @Override
    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MethodTrace.enter(57435);
        // The cast holds because every holder is created by inflateViewHolder.
        populateItem((EventViewHolder)viewHolder, position);
        MethodTrace.exit(57435);
    }

    /**
     * Shows only the action icon and stores the status as an Integer tag under key 50331647.
     * Statuses -25, -24 and -19 select their own icons; -15 and any other value fall to the
     * load-failed icon.
     */
    public void setStatusIcon(EventViewHolder holder, int status) {
        MethodTrace.enter(57369);
        resetViews(holder);
        holder.actionIcon.setVisibility(View.VISIBLE);
        // Tapping this icon triggers the listener set in setupItemView, which reloads the
        // thumbnail.
        holder.actionIcon.setTag(50331647, Integer.valueOf(status));
        switch (status) {
            case -25:
                holder.actionIcon.setImageResource(DrawableIds.thumbnailEmptyIcon);
                break;
            case -24:
                holder.actionIcon.setImageResource(DrawableIds.thumbnailDetectDecryptFailedIcon);
                break;
            case -19:
                holder.actionIcon.setImageResource(DrawableIds.thumbnailDecryptFailedIcon);
                break;
            case -15:
            default:
                holder.actionIcon.setImageResource(DrawableIds.thumbnailLoadFailedIcon);
                break;
        }
        MethodTrace.exit(57369);
    }

    /**
     * The border style depends on the listener's storage. Fisheye devices get CENTER_CROP, and
     * stitching or corridor devices get FIT_CENTER, both on a 2 dp border shape. With no listener,
     * no storage or none of these flags, the thumbnail uses FIT_XY on the default background.
     */
    public void loadCoverImage(EventViewHolder holder, CloudThumbnailInfo cloudThumbnailInfo, CloudStorageEvent event, int from) {
        MethodTrace.enter(57354);
        DeviceForCloudStorage deviceForList = dataListener != null ? dataListener.getStorage() : null;
        boolean needAdaptBorder = deviceForList != null && (deviceForList.isSupportFishEye() || deviceForList.isStitchingDevice() || deviceForList.isSupportCorridor());
        if (needAdaptBorder) {
            holder.thumbnail.setScaleType(deviceForList.isSupportFishEye() ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
            holder.thumbnail.setBackground(TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(2, BaseApplication.instance), ContextCompat.getColor(BaseApplication.instance, ColorRes.colorBorder)));
        } else {
            holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.thumbnail.setBackground(ContextCompat.getDrawable(BaseApplication.instance.getBaseContext(), DrawableIds.thumbnailBackground));
        }
        // The info's path comes first, then the event's AES thumb path. With neither, the path is
        // an empty string, which skips the image step below.
        String path = cloudThumbnailInfo != null ?
                cloudThumbnailInfo.getPath() :
                event != null ? event.getAesThumbPath() : "";
        // The code below runs only when from is 1. A GIF found under the MD5 of the path is loaded
        // with disk and memory caching off. Otherwise, a GifDecodeBean with the path and the
        // holder's current adapter position goes to the presenter.
        if (!TextUtils.isEmpty(path) && from == 1) {
            String gifPath = UiHelper.getGifPathIfExists(TPEncryptUtils.getMD5Str(path));
            if (gifPath != null && !gifPath.isEmpty()) {
                TPImageLoaderUtil.getInstance().loadImg(BaseApplication.instance, gifPath, holder.thumbnail, new TPImageLoaderOptions().setGif(true).setDiskCache(false).setMemoryCache(false));
                // resetViews also hides the thumbnail, so the thumbnail is made visible again
                // right after it.
                resetViews(holder);
                holder.thumbnail.setVisibility(View.VISIBLE);
            } else {
                presenter.handleGifDecodeBean(new GifDecodeBean(path, "", holder.getAdapterPosition(), 1));
            }
        }
        MethodTrace.exit(57354);
    }

    /**
     * Clears the pending-cover tag under 67108863 before the position guard, so a recycled view
     * never keeps the previous row's path. loadThumbnail may set the tag again.
     */
    public void setupItemView(View itemView, EventViewHolder holder, int position) {
        MethodTrace.enter(57378);
        itemView.setTag(67108863, null);
        if (position < 0 || position >= dataList.size()) {
            MethodTrace.exit(57378);
            return;
        }
        CloudStorageEvent event = dataList.get(position);
        loadThumbnail(itemView, holder, event, position);
        // Reloads the thumbnail for the event now at the holder's position, so downloadPreview or
        // downloadRecord may run again. It then reports that event to the listener, if one is set.
        holder.actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(57246);
                TrackProxy.instance.onViewClicked(v);
                int clickPosition = holder.getAdapterPosition();
                if (clickPosition >= 0 && clickPosition < dataList.size()) {
                    CloudStorageEvent currEvent = dataList.get(clickPosition);
                    loadThumbnail(itemView, holder, currEvent, clickPosition);
                    if (dataListener != null) {
                        dataListener.onEventClick(currEvent);
                    }
                }
                MethodTrace.exit(57246);
            }
        });
        MethodTrace.exit(57378);
    }

    /**
     * The thumbnail becomes INVISIBLE, keeping its layout space, while the overlay and action
     * icons become GONE. Callers then reveal only the layer they need.
     */
    public final void resetViews(EventViewHolder holder) {
        MethodTrace.enter(57397);
        holder.thumbnail.setVisibility(View.INVISIBLE);
        holder.overlayIcon.setVisibility(View.GONE);
        holder.actionIcon.setVisibility(View.GONE);
        MethodTrace.exit(57397);
    }
}
