/*
 * Shows the playback list for one person's face album on top of PlaybackListBaseActivity.
 * onCreateData reads the person bean from the intent and initialises PlaybackListManager with 2
 * for the first device and channel. It also passes the bean to PeopleAlbumManager, and all of this
 * happens before the base setup runs. For a single-device list with a bean, a header factory shows
 * the person's head image and event count, downloading the image through a RequestTask when no
 * cached path exists. The static helpers either start the screen for a result or bring an existing
 * instance back to the front.
 */
package com.jaltatia.ipc.ui.playback.playbacklist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.PeopleGalleryBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.business.playbacklist.PlaybackListManager;
import com.jaltatia.ipc.common.ViewHolderFactory;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;

import lib.common.business.face.album.PeopleAlbumManager;
import lib.common.image.loader.ImageLoadOptions;
import lib.common.image.loader.ImageLoader;
import lib.common.util.ViewUtils;

public class SinglePeopleAlbumPlaybackActivity extends PlaybackListBaseActivity {

    private PeopleGalleryBean peopleBean;

    @Override
    public void syncPlaybackState() {
        // Refreshes with the same type 2 that onCreateData passed to init, so the refresh works on
        // the same list.
        PlaybackListManager.getInstance().refreshList(2, false);
    }

    @Override
    public boolean shouldShowRemindBar() {
        return false;
    }

    @Override
    public boolean canDelete() {
        return false;
    }

    @Override
    public int getCloudRecordsTitle() {
        return R.string.face_album_personal_face_title;
    }

    @Override
    public ViewHolderFactory getExtraView() {
        // The header appears only for a single-device list that has a person bean; in every other
        // case no extra view is supplied.
        return isMultiDeviceList() ? null : peopleBean != null ? headerAdapter : null;
    }

    @Override
    public boolean isDownloadHidden() {
        // Downloads are hidden for a single-device list and shown only when the list spans several
        // devices.
        return !isMultiDeviceList();
    }

    @Override
    protected void loadDeviceData() {
        // Replaces the base device loading with only setting playback type 0 on the list view.
        playbackListView.setPlaybackType(0);
    }

    @Override
    public void onCreateData(Bundle savedInstanceState) {
        // The bean is null when the extra is missing; the header then hides itself and
        // getExtraView supplies none.
        peopleBean = (PeopleGalleryBean) getIntent().getSerializableExtra("extra_people_album_people_info");
        // deviceIds and channelIds are read at index 0, so each must hold at least one entry by
        // this point.
        PlaybackListManager.getInstance().init(2, deviceIds[0], channelIds[0], currentTime, false);
        if (peopleBean != null) {
            PeopleAlbumManager.getInstance().setPeopleGalleryBean(peopleBean);
        }
        // The base setup runs last, after the manager and the album bean are already in place.
        super.onCreateData(savedInstanceState);
    }

    private ViewHolderFactory headerAdapter = new ViewHolderFactory() {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_personal_people_header_view, parent, false);
            // Gives the inflated header full width and wrap-content height as RecyclerView layout
            // params.
            headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ViewHolderFactory.FooterViewHolder2(headerView);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder) {
            final View itemView = holder.itemView;
            final ImageView headImageView = itemView.findViewById(R.id.people_album_people_iv);
            final ImageView headDefaultView = holder.itemView.findViewById(R.id.people_album_people_default_iv);
            TextView tipsText = holder.itemView.findViewById(R.id.people_album_count_tv);
            if (peopleBean != null) {
                // With no cached path (null or empty), the placeholder stays visible while the
                // head image is requested from PeopleAlbumManager's head image request.
                if (peopleBean.getCachedImagePath() == null || peopleBean.getCachedImagePath().isEmpty()) {
                    headDefaultView.setVisibility(View.VISIBLE);
                    RequestTask downloadAlbumTask = new RequestTask();
                    downloadAlbumTask.prepare();
                    downloadAlbumTask.setCallback(new RequestCallback() {

                        @Override
                        public void onFailure(BaseEvent event) {
                            headDefaultView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(BaseEvent event) {
                            // The response bytes are read as the local image path and cached on
                            // the bean, so later binds take the else branch and skip the download.
                            String imagePath = new String(event.buffer);
                            peopleBean.setCachedImagePath(imagePath);
                            headDefaultView.setVisibility(View.GONE);
                            ImageLoadOptions options = new ImageLoadOptions();
                            // Memory and disk caching are both off, so the image is read from the
                            // path again on each load.
                            options.setMemoryCacheEnabled(false);
                            options.setDiskCacheEnabled(false);
                            ImageLoader.getInstance().loadImage(SinglePeopleAlbumPlaybackActivity.this, imagePath, headImageView, options);

                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    });
                    downloadAlbumTask.execute(PeopleAlbumManager.getInstance().getHeadImageRequest());

                } else {
                    headDefaultView.setVisibility(View.GONE);
                    ImageLoadOptions options = new ImageLoadOptions();
                    options.setMemoryCacheEnabled(false);
                    options.setDiskCacheEnabled(false);
                    ImageLoader.getInstance().loadImage(SinglePeopleAlbumPlaybackActivity.this, peopleBean.getCachedImagePath(), headImageView, options);
                }
                // The count comes from PeopleAlbumManager rather than the bean, and fills the
                // formatted string's placeholder.
                int total = PeopleAlbumManager.getInstance().getEventCount();
                tipsText.setText(getString(R.string.people_album_event_count, total));
            } else {
                // Without a bean, the whole header item is hidden.
                ViewUtils.setVisibility(View.GONE, holder.itemView);
            }
        }
    };

    public static void startForResult(Activity activity, long[] deviceIdList, int[] channelIdList, long currentTime, long time, int listType, boolean isAutoPlay, boolean isPlayback, PeopleGalleryBean peopleGalleryBean, VideoConfigureBean configureBean) {
        Intent intent = new Intent(activity, SinglePeopleAlbumPlaybackActivity.class);
        intent.putExtra("extra_device_id", deviceIdList);
        intent.putExtra("extra_channel_id", channelIdList);
        intent.putExtra("extra_current_time", currentTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_playback_time", time);
        intent.putExtra("extra_is_auto_play", isAutoPlay);
        intent.putExtra("extra_is_playback", isPlayback);
        intent.putExtra("extra_people_album_people_info", peopleGalleryBean);
        intent.putExtra("extra_video_config", configureBean);

        // The caller receives the result under request code 1601 in its onActivityResult.
        activity.startActivityForResult(intent, 1601);
    }


    public static void bringToFront(Context context) {
        Intent intent = new Intent(context, SinglePeopleAlbumPlaybackActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task and closes activities
        // above it. The intent carries no extras, so the instance keeps the data it already has.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
