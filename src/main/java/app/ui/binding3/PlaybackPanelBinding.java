/*
 * Binds the playback_panel layout. bind walks the hierarchy under a ConstraintLayout root, stores
 * each child view found by id in the matching final field, and wraps three included layouts in
 * their own bindings. Views marked @NonNull are required: bind checks them in a fixed order and
 * throws a NullPointerException naming the first one missing. Views marked @Nullable are fetched
 * without checks and may stay null. inflate and inflateAndAttach inflate the layout resource,
 * optionally attach it to a parent, and then call bind, so both factory routes run the same
 * checks.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import app.ui.binding.SingleLayoutBinding;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisAmplifyBar;
import com.jaltatia.uifoundation.viewpager.VideoPager;
import com.jaltatia.uifoundation.wheelpicker.TPWheelPickerView;
import tracelog.MethodTrace;

public final class PlaybackPanelBinding implements ViewBinding {

    /**
     * Root of the panel, taken from the view passed to bind through a ConstraintLayout cast.
     * getRootLayout and getRoot both return it.
     */
    @NonNull
    public final ConstraintLayout main;

    @Nullable
    public final RelativeLayout topLayout;

    @Nullable
    public final LinearLayout progressLayout;

    /**
     * progressTimeText, playImage, soundCheckBox, progressSeekBar and durationText are each filled
     * independently. Any one of them may be present while another is null.
     */
    @Nullable
    public final TextView progressTimeText;

    @Nullable
    public final ImageView playImage;

    @Nullable
    public final TPSettingCheckBox soundCheckBox;

    @Nullable
    public final SeekBar progressSeekBar;

    @Nullable
    public final TextView durationText;

    @Nullable
    public final ImageView previousImage;

    @Nullable
    public final ImageView nextImage;

    @Nullable
    public final ConstraintLayout controlLayout;

    /**
     * First required view. bind checks it only after the ten optional lookups before it have
     * already run.
     */
    @NonNull
    public final TextView nameText;

    @Nullable
    public final LinearLayout speedLayout;

    @Nullable
    public final ImageView speedImage;

    @Nullable
    public final TextView speedText;

    /**
     * Wrapper for the setting_layout include. SettingCheckBoxLayoutBinding.bind builds it only
     * when that view exists; otherwise the field is null and no nested binding is created.
     */
    @Nullable
    public final SettingCheckBoxLayoutBinding settingLayout;

    @Nullable
    public final LinearLayout modeLayout;

    @Nullable
    public final ImageView modeImage;

    /**
     * Required custom layout. A missing fish_eye_layout makes bind throw with that id in the
     * message.
     */
    @NonNull
    public final VideoFishEyeLayout fishEyeLayout;

    @Nullable
    public final TextView fishEyeText;

    /**
     * Required together with currentTimeText. bind throws if either one is missing.
     */
    @NonNull
    public final LinearLayout timeLayout;

    @NonNull
    public final TextView currentTimeText;

    @Nullable
    public final ImageView snapshotImage;

    @Nullable
    public final Space snapshotSpace;

    @Nullable
    public final ImageView recordImage;

    @Nullable
    public final ImageView shareImage;

    @Nullable
    public final Space shareSpace;

    @Nullable
    public final ImageView deleteImage;

    @Nullable
    public final Space deleteSpace;

    @Nullable
    public final Space toolbarStartSpace;

    @Nullable
    public final Space toolbarEndSpace;

    /**
     * Required, unlike the toolbar images and spaces around it, so this is the one toolbar control
     * callers can use without a null check.
     */
    @NonNull
    public final ImageView fullScreenImage;

    /**
     * Required nested binding. Unlike settingLayout, the single_layout view must exist, and its
     * wrapper is built from it before the remaining lookups.
     */
    @NonNull
    public final SingleLayoutBinding singleLayout;

    @Nullable
    public final TextView dateText;

    @NonNull
    public final TextView emptyText;

    @Nullable
    public final TextView hintText;

    @Nullable
    public final SectionAxisAmplifyBar axisBar;

    @Nullable
    public final TPSettingCheckBox axisCheckBox;

    @Nullable
    public final ImageView calendarImage;

    /**
     * Required container for recyclerView. Both must be present for bind to succeed.
     */
    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @Nullable
    public final ImageView listImage;

    @Nullable
    public final ConstraintLayout playerLayout;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * rlHeader, contentLayout and playbackTitleBar are required and checked in that order. The
     * first one missing is the one reported.
     */
    @NonNull
    public final RelativeLayout rlHeader;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TitleBar playbackTitleBar;

    @Nullable
    public final RelativeLayout rlFooter;

    /**
     * Required paging view, looked up after the optional rlFooter.
     */
    @NonNull
    public final VideoPager videoPager;

    @NonNull
    public final TPWheelPickerView wheelPickerView;

    @NonNull
    public final ImageView wheelSeparateIconLeft;

    @NonNull
    public final ImageView wheelSeparateIconRight;

    /**
     * Optional nested binding for setting_check_box, created on the same terms as settingLayout.
     */
    @Nullable
    public final SettingCheckBoxBinding settingCheckBox;

    @Nullable
    public final TPSettingCheckBox leftCheckBox;

    @Nullable
    public final TPSettingCheckBox middleCheckBox;

    @Nullable
    public final TPSettingCheckBox rightCheckBox;

    /**
     * Both guidelines are optional. Because bind casts them to Guideline, a view with these ids
     * must be a Guideline or the cast throws.
     */
    @Nullable
    public final Guideline startGuideline;

    @Nullable
    public final Guideline endGuideline;

    /**
     * Kept as a plain View. bind stores the divider_view lookup without any cast, so a view of any
     * type with that id is accepted.
     */
    @Nullable
    public final View dividerView;

    /**
     * zoomInImage, zoomOutImage, startTimeText and endTimeText are the last required views that
     * bind checks.
     */
    @NonNull
    public final ImageView zoomInImage;

    @NonNull
    public final ImageView zoomOutImage;

    @NonNull
    public final TextView startTimeText;

    @NonNull
    public final TextView endTimeText;

    /**
     * Optional, and looked up only after every required view has been found.
     */
    @Nullable
    public final ImageView closeImage;

    public PlaybackPanelBinding(@NonNull ConstraintLayout main, @Nullable RelativeLayout topLayout, @Nullable LinearLayout progressLayout, @Nullable TextView progressTimeText, @Nullable ImageView playImage, @Nullable TPSettingCheckBox soundCheckBox, @Nullable SeekBar progressSeekBar, @Nullable TextView durationText, @Nullable ImageView previousImage, @Nullable ImageView nextImage, @Nullable ConstraintLayout controlLayout, @NonNull TextView nameText, @Nullable LinearLayout speedLayout, @Nullable ImageView speedImage, @Nullable TextView speedText, @Nullable SettingCheckBoxLayoutBinding settingLayout, @Nullable LinearLayout modeLayout, @Nullable ImageView modeImage, @NonNull VideoFishEyeLayout fishEyeLayout, @Nullable TextView fishEyeText, @NonNull LinearLayout timeLayout, @NonNull TextView currentTimeText, @Nullable ImageView snapshotImage, @Nullable Space snapshotSpace, @Nullable ImageView recordImage, @Nullable ImageView shareImage, @Nullable Space shareSpace, @Nullable ImageView deleteImage, @Nullable Space deleteSpace, @Nullable Space toolbarStartSpace, @Nullable Space toolbarEndSpace, @NonNull ImageView fullScreenImage, @NonNull SingleLayoutBinding singleLayout, @Nullable TextView dateText, @NonNull TextView emptyText, @Nullable TextView hintText, @Nullable SectionAxisAmplifyBar axisBar, @Nullable TPSettingCheckBox axisCheckBox, @Nullable ImageView calendarImage, @NonNull LinearLayout listLayout, @NonNull RecyclerView recyclerView, @Nullable ImageView listImage, @Nullable ConstraintLayout playerLayout, @NonNull FrameLayout frameLayout, @NonNull RelativeLayout rlHeader, @NonNull ConstraintLayout contentLayout, @NonNull TitleBar playbackTitleBar, @Nullable RelativeLayout rlFooter, @NonNull VideoPager videoPager, @NonNull TPWheelPickerView wheelPickerView, @NonNull ImageView wheelSeparateIconLeft, @NonNull ImageView wheelSeparateIconRight, @Nullable SettingCheckBoxBinding settingCheckBox, @Nullable TPSettingCheckBox leftCheckBox, @Nullable TPSettingCheckBox middleCheckBox, @Nullable TPSettingCheckBox rightCheckBox, @Nullable Guideline startGuideline, @Nullable Guideline endGuideline, @Nullable View dividerView, @NonNull ImageView zoomInImage, @NonNull ImageView zoomOutImage, @NonNull TextView startTimeText, @NonNull TextView endTimeText, @Nullable ImageView closeImage) {
        this.main = main;
        this.topLayout = topLayout;
        this.progressLayout = progressLayout;
        this.progressTimeText = progressTimeText;
        this.playImage = playImage;
        this.soundCheckBox = soundCheckBox;
        this.progressSeekBar = progressSeekBar;
        this.durationText = durationText;
        this.previousImage = previousImage;
        this.nextImage = nextImage;
        this.controlLayout = controlLayout;
        this.nameText = nameText;
        this.speedLayout = speedLayout;
        this.speedImage = speedImage;
        this.speedText = speedText;
        this.settingLayout = settingLayout;
        this.modeLayout = modeLayout;
        this.modeImage = modeImage;
        this.fishEyeLayout = fishEyeLayout;
        this.fishEyeText = fishEyeText;
        this.timeLayout = timeLayout;
        this.currentTimeText = currentTimeText;
        this.snapshotImage = snapshotImage;
        this.snapshotSpace = snapshotSpace;
        this.recordImage = recordImage;
        this.shareImage = shareImage;
        this.shareSpace = shareSpace;
        this.deleteImage = deleteImage;
        this.deleteSpace = deleteSpace;
        this.toolbarStartSpace = toolbarStartSpace;
        this.toolbarEndSpace = toolbarEndSpace;
        this.fullScreenImage = fullScreenImage;
        this.singleLayout = singleLayout;
        this.dateText = dateText;
        this.emptyText = emptyText;
        this.hintText = hintText;
        this.axisBar = axisBar;
        this.axisCheckBox = axisCheckBox;
        this.calendarImage = calendarImage;
        this.listLayout = listLayout;
        this.recyclerView = recyclerView;
        this.listImage = listImage;
        this.playerLayout = playerLayout;
        this.frameLayout = frameLayout;
        this.rlHeader = rlHeader;
        this.contentLayout = contentLayout;
        this.playbackTitleBar = playbackTitleBar;
        this.rlFooter = rlFooter;
        this.videoPager = videoPager;
        this.wheelPickerView = wheelPickerView;
        this.wheelSeparateIconLeft = wheelSeparateIconLeft;
        this.wheelSeparateIconRight = wheelSeparateIconRight;
        this.settingCheckBox = settingCheckBox;
        this.leftCheckBox = leftCheckBox;
        this.middleCheckBox = middleCheckBox;
        this.rightCheckBox = rightCheckBox;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.dividerView = dividerView;
        this.zoomInImage = zoomInImage;
        this.zoomOutImage = zoomOutImage;
        this.startTimeText = startTimeText;
        this.endTimeText = endTimeText;
        this.closeImage = closeImage;
    }

    /**
     * Required views are looked up through the shared id variable and then checked in nested ifs;
     * optional views use their id constant directly and are never checked. Because optional
     * lookups do not touch id, a failure always reports the last required id assigned. For
     * example, if nameText and fishEyeLayout resolve but time_layout does not, the optional
     * fish_eye_text lookup between them leaves id at time_layout, and the exception names it.
     */
    @NonNull
    public static PlaybackPanelBinding bind(@NonNull View view) {
        // Paired with exit using the same number on both the success return and the throw path.
        MethodTrace.enter(9225);
        // These ten lookups before nameText are all optional. They run even when a later required
        // view turns out to be missing, and their results are then discarded along with the thrown
        // exception.
        RelativeLayout topLayout = (RelativeLayout) ViewBindings.findChildViewById(view, ViewIds.top_layout);
        LinearLayout progressLayout = (LinearLayout) ViewBindings.findChildViewById(view, ViewIds.progress_layout);
        TextView progressTimeText = (TextView) ViewBindings.findChildViewById(view, ViewIds.progress_time_text);
        ImageView playImage = (ImageView) ViewBindings.findChildViewById(view, ViewIds.play_image);
        TPSettingCheckBox soundCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(view, ViewIds.sound_check_box);
        SeekBar progressSeekBar = (SeekBar) ViewBindings.findChildViewById(view, ViewIds.progress_seek_bar);
        TextView durationText = (TextView) ViewBindings.findChildViewById(view, ViewIds.duration_text);
        ImageView previousImage = (ImageView) ViewBindings.findChildViewById(view, ViewIds.previous_image);
        ImageView nextImage = (ImageView) ViewBindings.findChildViewById(view, ViewIds.next_image);
        ConstraintLayout controlLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, ViewIds.control_layout);
        // id is first set here, because the optional lookups above never report a failure.
        int id = ViewIds.name_text;
        TextView nameText = (TextView) ViewBindings.findChildViewById(view, id);
        if (nameText != null) {
            LinearLayout speedLayout = (LinearLayout) ViewBindings.findChildViewById(view, ViewIds.speed_layout);
            ImageView speedImage = (ImageView) ViewBindings.findChildViewById(view, ViewIds.speed_image);
            TextView speedText = (TextView) ViewBindings.findChildViewById(view, ViewIds.speed_text);
            // The include's root is fetched as a plain View so that its absence can be tested
            // before its binding is built.
            View settingLayoutView = ViewBindings.findChildViewById(view, ViewIds.setting_layout);
            SettingCheckBoxLayoutBinding settingLayout = settingLayoutView != null ? SettingCheckBoxLayoutBinding.bind(settingLayoutView) : null;
            LinearLayout modeLayout = (LinearLayout) ViewBindings.findChildViewById(view, ViewIds.mode_layout);
            ImageView modeImage = (ImageView) ViewBindings.findChildViewById(view, ViewIds.mode_image);
            // Second required lookup, reached only when nameText was found.
            id = ViewIds.fish_eye_layout;
            VideoFishEyeLayout fishEyeLayout = (VideoFishEyeLayout) ViewBindings.findChildViewById(view, id);
            if (fishEyeLayout != null) {
                TextView fishEyeText = (TextView) ViewBindings.findChildViewById(view, ViewIds.fish_eye_text);
                id = ViewIds.time_layout;
                LinearLayout timeLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (timeLayout != null) {
                    id = ViewIds.current_time_text;
                    TextView currentTimeText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (currentTimeText != null) {
                        // The nine lookups from here through toolbarEndSpace are all optional,
                        // including the Space views next to the snapshot, share and delete images.
                        // Any subset of them may be null.
                        ImageView snapshotImage = (ImageView) ViewBindings.findChildViewById(view, ViewIds.snapshot_image);
                        Space snapshotSpace = (Space) ViewBindings.findChildViewById(view, ViewIds.snapshot_space);
                        ImageView recordImage = (ImageView) ViewBindings.findChildViewById(view, ViewIds.record_image);
                        ImageView shareImage = (ImageView) ViewBindings.findChildViewById(view, ViewIds.share_image);
                        Space shareSpace = (Space) ViewBindings.findChildViewById(view, ViewIds.share_space);
                        ImageView deleteImage = (ImageView) ViewBindings.findChildViewById(view, ViewIds.delete_image);
                        Space deleteSpace = (Space) ViewBindings.findChildViewById(view, ViewIds.delete_space);
                        Space toolbarStartSpace = (Space) ViewBindings.findChildViewById(view, ViewIds.toolbar_start_space);
                        Space toolbarEndSpace = (Space) ViewBindings.findChildViewById(view, ViewIds.toolbar_end_space);
                        id = ViewIds.full_screen_image;
                        ImageView fullScreenImage = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (fullScreenImage != null) {
                            // single_layout is checked for presence before
                            // SingleLayoutBinding.bind is called, so a missing include is reported
                            // here under its own id.
                            id = ViewIds.single_layout;
                            View singleLayoutView = ViewBindings.findChildViewById(view, id);
                            if (singleLayoutView != null) {
                                SingleLayoutBinding singleLayout = SingleLayoutBinding.bind(singleLayoutView);
                                TextView dateText = (TextView) ViewBindings.findChildViewById(view, ViewIds.date_text);
                                id = ViewIds.empty_text;
                                TextView emptyText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (emptyText != null) {
                                    TextView hintText = (TextView) ViewBindings.findChildViewById(view, ViewIds.hint_text);
                                    // axisBar, axisCheckBox and calendarImage are optional. The
                                    // required zoom images and time texts further down must still
                                    // exist even when the axis controls are absent.
                                    SectionAxisAmplifyBar axisBar = (SectionAxisAmplifyBar) ViewBindings.findChildViewById(view, ViewIds.axis_bar);
                                    TPSettingCheckBox axisCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(view, ViewIds.axis_check_box);
                                    ImageView calendarImage = (ImageView) ViewBindings.findChildViewById(view, ViewIds.calendar_image);
                                    // listLayout and recyclerView are both required and checked in
                                    // that order.
                                    id = ViewIds.list_layout;
                                    LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (listLayout != null) {
                                        id = ViewIds.recycler_view;
                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                        if (recyclerView != null) {
                                            ImageView listImage = (ImageView) ViewBindings.findChildViewById(view, ViewIds.list_image);
                                            ConstraintLayout playerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, ViewIds.player_layout);
                                            id = ViewIds.frame_layout;
                                            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                            if (frameLayout != null) {
                                                id = ViewIds.rl_header;
                                                RelativeLayout rlHeader = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                if (rlHeader != null) {
                                                    id = ViewIds.content_layout;
                                                    ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                    if (contentLayout != null) {
                                                        id = ViewIds.playback_title_bar;
                                                        TitleBar playbackTitleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                                                        if (playbackTitleBar != null) {
                                                            // rlFooter is optional even though rlHeader is
                                                            // required. Header code can rely on its view, but
                                                            // footer code cannot.
                                                            RelativeLayout rlFooter = (RelativeLayout) ViewBindings.findChildViewById(view, ViewIds.rl_footer);
                                                            id = ViewIds.video_pager;
                                                            VideoPager videoPager = (VideoPager) ViewBindings.findChildViewById(view, id);
                                                            if (videoPager != null) {
                                                                // wheelPickerView and both separator icons are
                                                                // required. A layout that keeps the picker but drops
                                                                // one icon fails at that icon's id.
                                                                id = ViewIds.wheel_picker_view;
                                                                TPWheelPickerView wheelPickerView = (TPWheelPickerView) ViewBindings.findChildViewById(view, id);
                                                                if (wheelPickerView != null) {
                                                                    id = ViewIds.wheel_separate_icon_left;
                                                                    ImageView wheelSeparateIconLeft = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                    if (wheelSeparateIconLeft != null) {
                                                                        id = ViewIds.wheel_separate_icon_right;
                                                                        ImageView wheelSeparateIconRight = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                        if (wheelSeparateIconRight != null) {
                                                                            // Checked for presence before its nested binding is
                                                                            // built, in the same way as setting_layout.
                                                                            View settingCheckBoxView = ViewBindings.findChildViewById(view, ViewIds.setting_check_box);
                                                                            SettingCheckBoxBinding settingCheckBox = settingCheckBoxView != null ? SettingCheckBoxBinding.bind(settingCheckBoxView) : null;
                                                                            TPSettingCheckBox leftCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(view, ViewIds.left_check_box);
                                                                            TPSettingCheckBox middleCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(view, ViewIds.middle_check_box);
                                                                            TPSettingCheckBox rightCheckBox = (TPSettingCheckBox) ViewBindings.findChildViewById(view, ViewIds.right_check_box);
                                                                            Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(view, ViewIds.start_guideline);
                                                                            Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(view, ViewIds.end_guideline);
                                                                            View dividerView = ViewBindings.findChildViewById(view, ViewIds.divider_view);
                                                                            // Start of the last four required lookups: both zoom
                                                                            // images, then the start and end time texts.
                                                                            id = ViewIds.zoom_in_image;
                                                                            ImageView zoomInImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                            if (zoomInImage != null) {
                                                                                id = ViewIds.zoom_out_image;
                                                                                ImageView zoomOutImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                if (zoomOutImage != null) {
                                                                                    id = ViewIds.start_time_text;
                                                                                    TextView startTimeText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (startTimeText != null) {
                                                                                        id = ViewIds.end_time_text;
                                                                                        TextView endTimeText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (endTimeText != null) {
                                                                                            // The final optional lookup, done only once every
                                                                                            // required view has been found.
                                                                                            ImageView closeImage = (ImageView) ViewBindings.findChildViewById(view, ViewIds.close_image);
                                                                                            // The root cast happens only after all required
                                                                                            // lookups succeed. A root that is not a
                                                                                            // ConstraintLayout throws ClassCastException here
                                                                                            // instead of the NullPointerException below.
                                                                                            PlaybackPanelBinding playbackPanelBinding = new PlaybackPanelBinding((ConstraintLayout) view, topLayout, progressLayout, progressTimeText, playImage, soundCheckBox, progressSeekBar, durationText, previousImage, nextImage, controlLayout, nameText, speedLayout, speedImage, speedText, settingLayout, modeLayout, modeImage, fishEyeLayout, fishEyeText, timeLayout, currentTimeText, snapshotImage, snapshotSpace, recordImage, shareImage, shareSpace, deleteImage, deleteSpace, toolbarStartSpace, toolbarEndSpace, fullScreenImage, singleLayout, dateText, emptyText, hintText, axisBar, axisCheckBox, calendarImage, listLayout, recyclerView, listImage, playerLayout, frameLayout, rlHeader, contentLayout, playbackTitleBar, rlFooter, videoPager, wheelPickerView, wheelSeparateIconLeft, wheelSeparateIconRight, settingCheckBox, leftCheckBox, middleCheckBox, rightCheckBox, startGuideline, endGuideline, dividerView, zoomInImage, zoomOutImage, startTimeText, endTimeText, closeImage);
                                                                                            MethodTrace.exit(9225);
                                                                                            return playbackPanelBinding;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required lookup returns null. id then holds that lookup's id, and
        // getResourceName turns it into the readable name used in the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        MethodTrace.exit(9225);
        throw nullPointerException;
    }

    @NonNull
    public static PlaybackPanelBinding inflate(@NonNull LayoutInflater layoutInflater) {
        MethodTrace.enter(9097);
        PlaybackPanelBinding binding = inflateAndAttach(layoutInflater, null, false);
        MethodTrace.exit(9097);
        return binding;
    }

    @NonNull
    public static PlaybackPanelBinding inflateAndAttach(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(9101);
        View root = layoutInflater.inflate(LayoutIds.playback_panel, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        PlaybackPanelBinding binding = bind(root);
        MethodTrace.exit(9101);
        return binding;
    }

    /**
     * Typed accessor for the root. getRoot returns the same object as a plain View for the
     * ViewBinding contract.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.main;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        MethodTrace.enter(9227);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(9227);
        return constraintLayout;
    }
}
