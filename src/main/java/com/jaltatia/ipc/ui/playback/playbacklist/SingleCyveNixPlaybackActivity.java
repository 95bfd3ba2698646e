/*
 * Specialises the playback list for a single face-album person or visitor. initialize reads the
 * album type and person from the intent, configures PlaybackListManager and FaceAlbumManager, lets
 * the base class initialize, then sets the playback type. An album type of 1 counts as a face
 * album, and any other value as a visitor album, which brings playback type 8 instead of 0, keeps
 * extra features and shows the remind bar. In portrait, with a person set, faceHeaderAdapter adds
 * a header with the person's face and name that can open the settings screen. After any returned
 * result the day's events are requested again, and result 90001 also replaces the person with the
 * modified one.
 */
package com.jaltatia.ipc.ui.playback.playbacklist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.business.playbacklist.PlaybackListManager;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.ViewHolderFactory;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;

import shared.base.data.manager.face.FaceAlbumManager;
import shared.base.image.loader.ImageLoadOptions;
import shared.base.image.loader.ImageLoader;
import shared.base.util.ViewUtils;

public class SingleCyveNixPlaybackActivity extends PlaybackListBaseActivity {

    /**
     * Comes from the intent, is refreshed from FaceAlbumManager on every header bind and may be
     * replaced in onActivityResult. getExtraView offers the header only while it is non-null.
     */
    private FollowedPersonBean followedPerson;
    /**
     * Defaults to 1 when the intent has no extra; the value 0 selects the visit-history icon, text
     * and title.
     */
    private int albumType;
    /**
     * True for every albumType except 1, so both 0 and any unknown value count as visitor albums.
     */
    private boolean isVisitorAlbum;

    private ViewHolderFactory faceHeaderAdapter = new ViewHolderFactory() {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            View faceLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_personal_face_header_view, parent, false);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width header as tall as
            // its content.
            faceLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            return new ViewHolderFactory.FooterViewHolder2(faceLayout);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder) {
            View itemView = holder.itemView;
            View faceLayout = itemView.findViewById(R.id.personal_face_item_layout);
            ImageView ivFollowedPerson = (ImageView) faceLayout.findViewById(R.id.face_album_item_followed_person_iv);
            ImageView ivDefaultFace = (ImageView) faceLayout.findViewById(R.id.single_face_default_face_iv);
            TextView tvFollowPersonName = (TextView) faceLayout.findViewById(R.id.face_album_item_followed_person_name_tv);
            TextView tvFollowedPersonNameHint = (TextView) faceLayout.findViewById(R.id.face_album_item_followed_person_name_hint_tv);

            // Re-reads the current person from FaceAlbumManager on every bind, so edits made
            // elsewhere show up. showSettingBtn is false when there is no current person.
            followedPerson = FaceAlbumManager.getInstance().getCurrentPerson();
            // Also false for devices belonging to others, and for visitors whose id is null or
            // "-1". For example, a visitor with id "-1" gets no arrow and no click handler, while
            // a non-visitor person on an owned device gets both.
            boolean showSettingBtn = !SingleCyveNixPlaybackActivity.this.getDeviceBean().isOthers()
                    && followedPerson != null
                    && (!followedPerson.isTypeVisitor()
                    || (followedPerson.getVisitorId() != null && !followedPerson.getVisitorId().equals("-1")));
            ViewUtils.setVisibility(showSettingBtn ? View.VISIBLE : View.GONE,
                    faceLayout.findViewById(R.id.face_album_item_next_arrow_iv));

            if (followedPerson != null) {
                // An unrecognised visitor shows the fixed unrecognised icon, label and hint, and
                // no image is loaded.
                if (followedPerson.isTypeVisitor() && (followedPerson.getVisitorId() == null || followedPerson.getVisitorId().equals("-1"))) {
                    ivDefaultFace.setVisibility(View.GONE);
                    ivFollowedPerson.setImageResource(R.drawable.face_unrecognized);
                    tvFollowPersonName.setText(getString(R.string.face_album_person_name_unrecognized));
                    tvFollowPersonName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvFollowPersonName.setTextColor(getResources().getColor(R.color.black_80));
                    tvFollowedPersonNameHint.setVisibility(View.VISIBLE);
                    tvFollowedPersonNameHint.setText(getString(R.string.face_album_person_name_unrecognized_hint));
                } else {
                    String lastName = followedPerson.getName();
                    // A non-empty name is shown bold and dark; a null or empty name shows the
                    // no-comment placeholder in normal weight and a lighter colour.
                    if (lastName != null && !lastName.isEmpty()) {
                        tvFollowPersonName.setText(lastName);
                        tvFollowPersonName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvFollowPersonName.setTextColor(getResources().getColor(R.color.black_80));
                    } else {
                        tvFollowPersonName.setText(getString(R.string.face_album_has_no_comment));
                        tvFollowPersonName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tvFollowPersonName.setTextColor(getResources().getColor(R.color.black_60));
                    }
                    tvFollowedPersonNameHint.setVisibility(View.GONE);

                    // A path already stored on the bean is loaded directly, with no lookup or
                    // download.
                    if (followedPerson.getCachedImagePath() != null && !followedPerson.getCachedImagePath().isEmpty()) {
                        ivDefaultFace.setVisibility(View.GONE);
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        ImageLoadOptions options = new ImageLoadOptions();
                        options.setCacheEnabled(false);
                        options.setFadeEnabled(false);
                        imageLoader.loadImage(SingleCyveNixPlaybackActivity.this, followedPerson.getCachedImagePath(), ivFollowedPerson,
                                options);
                    } else {
                        // The default face stays visible until an image path is known.
                        ivDefaultFace.setVisibility(View.VISIBLE);
                        String faceImageFilePath = FaceAlbumManager.getInstance().getCachedFacePath(followedPerson);
                        if (faceImageFilePath == null || faceImageFilePath.isEmpty()) {
                            // No local copy yet: download the face image and show it when it arrives
                            RequestTask task = new RequestTask();
                            task.init();
                            RequestCallback jCallback = new RequestCallback() {
                                @Override
                                public void onFailure(BaseEvent result) {
                                    itemView.findViewById(R.id.single_face_default_face_iv).setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onProgress(int percent) {
                                }

                                @Override
                                public void onSuccess(BaseEvent result) {
                                    // The response bytes are the local file path, decoded with the
                                    // platform default charset. Storing the path on the bean makes
                                    // later binds take the direct-load branch.
                                    String faceImageFilePath = new String(result.buffer);
                                    followedPerson.setCachedImagePath(faceImageFilePath);
                                    itemView.findViewById(R.id.single_face_default_face_iv).setVisibility(View.GONE);
                                    ImageLoader imageLoader = ImageLoader.getInstance();
                                    ImageLoadOptions options = new ImageLoadOptions();
                                    options.setCacheEnabled(false);
                                    options.setFadeEnabled(false);
                                    // Views are fetched again from itemView because the callback
                                    // runs after bind has returned.
                                    imageLoader.loadImage(SingleCyveNixPlaybackActivity.this, faceImageFilePath, ((ImageView) itemView.findViewById(R.id.face_album_item_followed_person_iv)),
                                            options);
                                }
                            };
                            task.setCallback(jCallback);
                            task.execute(FaceAlbumManager.getInstance().getFaceImageRequest(followedPerson));
                        } else {
                            // Recorded on the bean so the next bind skips the manager lookup.
                            followedPerson.setCachedImagePath(faceImageFilePath);
                            itemView.findViewById(R.id.single_face_default_face_iv).setVisibility(View.GONE);
                            ImageLoader imageLoader = ImageLoader.getInstance();
                            ImageLoadOptions options = new ImageLoadOptions();
                            options.setCacheEnabled(false);
                            options.setFadeEnabled(false);
                            imageLoader.loadImage(SingleCyveNixPlaybackActivity.this, faceImageFilePath, ivFollowedPerson,
                                    options);
                        }
                    }
                }
            } else {
                // With no current person the whole header row is hidden.
                ViewUtils.setVisibility(View.GONE, holder.itemView);
            }

            if(showSettingBtn) {
                // Only set when showSettingBtn is true, which guarantees followedPerson is
                // non-null inside the handler.
                faceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        // Visitor albums identify the entry by visitor id, other albums by face
                        // info id.
                        if (isVisitorAlbum) {
                            args.putString("setting_visitor_id", followedPerson.getVisitorId());
                        } else {
                            args.putInt("setting_face_info_id", followedPerson.getID());
                        }
                        args.putInt("setting_face_album_type", albumType);
                        args.putBoolean("setting_face_info_follow_status",
                                followedPerson.isFollow());
                        args.putString("setting_face_info_comment",
                                followedPerson.getName());
                        args.putString("setting_face_info_image_path",
                                followedPerson.getPath());
                        args.putString("setting_face_info_cached_path",
                                followedPerson.getCachedImagePath());
                        DeviceSettingModifyActivity.launch(SingleCyveNixPlaybackActivity.this, deviceId, listType, 28,
                                channelId, args);
                    }
                });
            }
        }
    };


    @Override
    public void syncPlaybackState() {
        // Reapplies this screen's album type to the shared FaceAlbumManager.
        FaceAlbumManager.getInstance().setAlbumType(albumType, true);
    }

    @Override
    public int getEmptyIcon() {
        // Album type 0 uses the visit-history empty state; every other type uses the generic
        // no-records one.
        if(albumType == 0){
            return R.drawable.visit_history_event_list_empty_hint_icon;
        }
        return R.drawable.cloud_video_empty_icon;
    }

    @Override
    public int getEmptyText() {
        if(albumType == 0){
            return R.string.visit_history_event_list_empty_hint;
        }
        return R.string.current_day_has_no_records;
    }

    @Override
    public ViewHolderFactory getExtraView(){
        // The face header appears only in portrait, and only when a person is set.
        if(isLandscape()) {
            return null;
        }
        if(followedPerson != null){
            return faceHeaderAdapter;
        }
        return null;
    }

    @Override
    public boolean canDelete() {
        // Always false, so the landscape dialog's updateOperationButtons hides its delete button
        // on this screen.
        return false;
    }

    @Override
    public int getCloudRecordsTitle() {
        if(albumType == 0){
            return R.string.single_visitor_visit_history;
        } else {
            return R.string.face_album_personal_face_title;
        }
    }

    @Override
    public boolean isDownloadHidden(){
        // Download is hidden in portrait and offered only in landscape.
        return !isLandscape();
    }

    @Override
    public boolean shouldShowRemindBar() {
        return isVisitorAlbum;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With result 90001 the person modified in FaceAlbumManager replaces the current one; if
        // there is none, the current person is kept. Any other result leaves it unchanged, but the
        // events are still reloaded below.
        if (resultCode == 90001) {
            FollowedPersonBean followedPersonBean = FaceAlbumManager.getInstance().getModifiedPerson();
            if (followedPersonBean == null) {
                followedPersonBean = this.followedPerson;
            }
            this.followedPerson = followedPersonBean;
        }
        requestEventsForDay();
    }

    @Override
    protected void onInitExtras() {
        // Extra features are turned off for face albums and left as the base set them for visitor
        // albums.
        if(!isVisitorAlbum){
            extraFeatureEnabled = false;
        }
    }

    @Override
    protected void loadDeviceData() {
        if(isVisitorAlbum) {
            // Visitor albums use playback type 8, others type 0; the value is written to the
            // base's playbackConfig.
            this.playbackConfig.setPlaybackType(8);
        } else {
            this.playbackConfig.setPlaybackType(0);
        }
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
        // The extras are read and both managers configured before super.initialize. Only the first
        // device and channel reach PlaybackListManager. The person, when present, becomes
        // FaceAlbumManager's current person, which the header later reads back. loadDeviceData
        // runs only after the base has initialized.
        albumType = getIntent().getIntExtra("extra_face_album_type", 1);
        followedPerson = getIntent().getParcelableExtra("extra_face_album_face_info");
        isVisitorAlbum = albumType != 1;
        PlaybackListManager.getInstance().init(1, deviceIds[0], channelIds[0], listType, isVisitorAlbum);
        FaceAlbumManager.getInstance().setAlbumType(albumType, true);
        if(followedPerson != null){
            FaceAlbumManager.getInstance().setCurrentPerson(followedPerson);
        }
        super.initialize(savedInstanceState);
        loadDeviceData();
    }

    /**
     * Packs the extras read by initialize and the base class, and starts the activity for a result
     * with request code 1601. face may be null, in which case no header is shown.
     */
    public static void launch(Activity activity, long[] deviceIds, int[] channelIds, long timeStamp, long playbackTime, int listType, boolean isAutoPlay, boolean isPlayback, int albumType, FollowedPersonBean face, VideoConfigureBean videoConfig) {
        Intent intent = new Intent(activity, SingleCyveNixPlaybackActivity.class);
        intent.putExtra("extra_device_id", deviceIds);
        intent.putExtra("extra_channel_id", channelIds);
        intent.putExtra("extra_current_time", timeStamp);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_playback_time", playbackTime);
        intent.putExtra("extra_is_auto_play", isAutoPlay);
        intent.putExtra("extra_is_playback", isPlayback);
        intent.putExtra("extra_face_album_type", albumType);
        intent.putExtra("extra_face_album_face_info", face);
        intent.putExtra("extra_video_config", videoConfig);
        activity.startActivityForResult(intent, 1601);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance forward and clears the activities
     * above it. No extras are added, so a fresh instance would fall back to album type 1 and no
     * person.
     */
    public static void launchAsNewTask(Context context) {
        Intent intent = new Intent(context, SingleCyveNixPlaybackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
