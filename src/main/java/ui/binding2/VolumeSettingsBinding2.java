/*
 * Binds the volume settings layout. The root is a ConstraintLayout with four SettingItemView rows,
 * three separator views, two LinearLayout containers, low and high volume icons, a volume text and
 * a VolumeSeekBar. inflate creates the tree from LayoutIds.volume_settings_constraint and passes
 * the root to bind. bind checks thirteen children one by one in nested blocks and constructs the
 * binding only when all exist. A missing child ends in a NullPointerException naming its id, so
 * bind never produces an instance holding a null view.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.seekbar.VolumeSeekBar;

/**
 * 音量设置界面视图绑定
 * 包含音量调节条、设置项和分隔线等视图组件。
 */
public final class VolumeSettingsBinding2 implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Separator found by id and stored as a plain View, without a cast.
     */
    @NonNull
    public final View viewLineOne;

    @NonNull
    public final SettingItemView ssivGeneral;

    /**
     * Container found by id; bind checks it third, after the first line and the general row.
     */
    @NonNull
    public final LinearLayout layoutVolumeManager;

    @NonNull
    public final SettingItemView ssivTimeSettings;

    @NonNull
    public final SettingItemView ssivDateFormat;

    @NonNull
    public final View viewLineTwo;

    @NonNull
    public final SettingItemView ssivTimeFormat;

    @NonNull
    public final View viewLineThree;

    @NonNull
    public final LinearLayout layoutDeviceManager;

    @NonNull
    public final ImageView imgVolumeLow;

    @NonNull
    public final ImageView imgVolumeHigh;

    @NonNull
    public final TextView txtVolume;

    @NonNull
    public final VolumeSeekBar seekbarVolume;

    /**
     * Stores the root and thirteen children without checks. Four SettingItemView and three View
     * parameters are interleaved, so callers must follow this exact order, as bind does.
     */
    public VolumeSettingsBinding2(
            @NonNull ConstraintLayout rootView,
            @NonNull View viewLineOne,
            @NonNull SettingItemView ssivGeneral,
            @NonNull LinearLayout layoutVolumeManager,
            @NonNull SettingItemView ssivTimeSettings,
            @NonNull SettingItemView ssivDateFormat,
            @NonNull View viewLineTwo,
            @NonNull SettingItemView ssivTimeFormat,
            @NonNull View viewLineThree,
            @NonNull LinearLayout layoutDeviceManager,
            @NonNull ImageView imgVolumeLow,
            @NonNull ImageView imgVolumeHigh,
            @NonNull TextView txtVolume,
            @NonNull VolumeSeekBar seekbarVolume) {
        this.rootLayout = rootView;
        this.viewLineOne = viewLineOne;
        this.ssivGeneral = ssivGeneral;
        this.layoutVolumeManager = layoutVolumeManager;
        this.ssivTimeSettings = ssivTimeSettings;
        this.ssivDateFormat = ssivDateFormat;
        this.viewLineTwo = viewLineTwo;
        this.ssivTimeFormat = ssivTimeFormat;
        this.viewLineThree = viewLineThree;
        this.layoutDeviceManager = layoutDeviceManager;
        this.imgVolumeLow = imgVolumeLow;
        this.imgVolumeHigh = imgVolumeHigh;
        this.txtVolume = txtVolume;
        this.seekbarVolume = seekbarVolume;
    }

    /**
     * Inflates with attach false so parent only supplies layout params, then adds the root to
     * parent when attachToParent is true. parent must be non-null in that case.
     */
    @NonNull
    public static VolumeSettingsBinding2 inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        MethodTrace.enter(83034);
        View view = inflater.inflate(LayoutIds.volume_settings_constraint, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after the attach, so a failed bind leaves the root already inside parent.
        VolumeSettingsBinding2 binding = bind(view);
        MethodTrace.exit(83034);
        return binding;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Returns the ConstraintLayout root, typed as View for ViewBinding.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(83048);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(83048);
        return rootLayout;
    }

    /**
     * view must be a ConstraintLayout because of the cast at construction. Each found child is
     * cast to its field type, so a view of another class with a matching id throws
     * ClassCastException.
     */
    @NonNull
    public static VolumeSettingsBinding2 bind(@NonNull View view) {
        MethodTrace.enter(83047);
        // i is reassigned right before each lookup, so the failure message names the first missing
        // view. For example, if volume_line_two is missing, five checks have passed, i equals
        // volume_line_two, and the seven later views are never searched.
        int i = ViewIds.volume_line_one;

        // Separator lines need no cast, since their fields are plain View.
        View viewFirstLine = ViewBindings.findChildViewById(view, i);

        if (viewFirstLine != null) {
            i = ViewIds.volume_general_item;
            SettingItemView ssvGeneral = (SettingItemView) ViewBindings.findChildViewById(view, i);

            if (ssvGeneral != null) {
                i = ViewIds.volume_manager_layout;
                LinearLayout volumeLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);

                if (volumeLayout != null) {
                    i = ViewIds.volume_time_settings_item;
                    SettingItemView ssivTimeSettings = (SettingItemView) ViewBindings.findChildViewById(view, i);

                    if (ssivTimeSettings != null) {
                        i = ViewIds.volume_date_format_item;
                        SettingItemView ssivDateFormat = (SettingItemView) ViewBindings.findChildViewById(view, i);

                        if (ssivDateFormat != null) {
                            i = ViewIds.volume_line_two;
                            View viewSecondLine = ViewBindings.findChildViewById(view, i);

                            if (viewSecondLine != null) {
                                i = ViewIds.volume_time_format_item;
                                SettingItemView ssivTimeFormat = (SettingItemView) ViewBindings.findChildViewById(view, i);

                                if (ssivTimeFormat != null) {
                                    i = ViewIds.volume_line_three;
                                    View viewThirdLine = ViewBindings.findChildViewById(view, i);

                                    if (viewThirdLine != null) {
                                        i = ViewIds.volume_device_layout;
                                        LinearLayout deviceLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);

                                        if (deviceLayout != null) {
                                            // The icons, text and seek bar are checked last. A
                                            // layout missing only the seek bar passes twelve
                                            // checks before failing.
                                            i = ViewIds.volume_low_image;

                                            ImageView imgVolumeLow = (ImageView) ViewBindings.findChildViewById(view, i);

                                            if (imgVolumeLow != null) {
                                                i = ViewIds.volume_high_image;
                                                ImageView imgVolumeHigh = (ImageView) ViewBindings.findChildViewById(view, i);

                                                if (imgVolumeHigh != null) {
                                                    i = ViewIds.volume_text;
                                                    TextView txtVolume = (TextView) ViewBindings.findChildViewById(view, i);

                                                    if (txtVolume != null) {
                                                        i = ViewIds.volume_seek_bar;
                                                        VolumeSeekBar seekbarVolume = (VolumeSeekBar) ViewBindings.findChildViewById(view, i);

                                                        if (seekbarVolume != null) {
                                                            // Reached only when all thirteen lookups returned
                                                            // non-null.
                                                            VolumeSettingsBinding2 binding = new VolumeSettingsBinding2(
                                                                    (ConstraintLayout) view,
                                                                    viewFirstLine,
                                                                    ssvGeneral,
                                                                    volumeLayout,
                                                                    ssivTimeSettings,
                                                                    ssivDateFormat,
                                                                    viewSecondLine,
                                                                    ssivTimeFormat,
                                                                    viewThirdLine,
                                                                    deviceLayout,
                                                                    imgVolumeLow,
                                                                    imgVolumeHigh,
                                                                    txtVolume,
                                                                    seekbarVolume);

                                                            MethodTrace.exit(83047);
                                                            return binding;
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
        // getResourceName turns the numeric id into package:type/name text. The message is formed
        // before the trace exit.
        NullPointerException exception = new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        // Exiting before the throw keeps enter and exit paired on the failure path.
        MethodTrace.exit(83047);
        throw exception;
    }
}
