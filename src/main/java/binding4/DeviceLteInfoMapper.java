/*
 * Binds an inflated layout to typed view fields. `inflate` expands the layout and passes its root
 * to `bind`, which looks up each child by resource id, checks the required ones and then passes
 * everything to the constructor. Nine child views are required and seventeen are optional. A
 * missing optional view just leaves its field null, while a missing required view aborts binding
 * with a NullPointerException that names that id. The root is kept as a plain View, and `inflate`
 * and `bind` each bracket their work with paired MethodTrace enter and exit calls that share one
 * id per method.
 */
package binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tplibcomm.ui.view.PreviewFocusingBarViewV2;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBarV2;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

public final class DeviceLteInfoMapper implements ViewBinding {
    @Nullable
    public final Space spacer;

    @NonNull
    public final ImageView topIcon;

    @NonNull
    public final LinearLayout topPanel;

    @NonNull
    public final ImageView leftIcon;

    @Nullable
    public final ImageView rightIcon;

    @Nullable
    public final LinearLayout bottomPanel;

    @Nullable
    public final TextView titleText;

    @NonNull
    public final PreviewFocusingBarViewV2 focusBar;

    @Nullable
    public final LinearLayout focusPanel;

    @NonNull
    public final JoyStick joyStick;

    @NonNull
    public final TextView joyLabel;

    @Nullable
    public final LinearLayout controlPanel;

    @Nullable
    public final ConstraintLayout zoomPanel;

    @Nullable
    public final TextView zoomLabel;

    /**
     * Filled from the `secondary_text` id rather than an `lte_info` id, so this field shares that
     * resource id with `HardDiskFormatter.subtitleText`, where the same view is required instead
     * of optional.
     */
    @Nullable
    public final TextView zoomValue;

    @Nullable
    public final ImageView shutterIcon;

    @Nullable
    public final ImageView recordIcon;

    @Nullable
    public final ImageView switchIcon;

    @NonNull
    public final TextView timerText;

    @Nullable
    public final RoundProgressBar progressBar;

    @NonNull
    public final TextView statusText;

    @Nullable
    public final ConstraintLayout statusPanel;

    @NonNull
    public final MultipleZoomSeekBarV2 zoomSeekBar;

    @Nullable
    public final ImageView menuIcon;

    @Nullable
    public final ConstraintLayout bottomBar;

    @Nullable
    public final TextView hintText;

    /**
     * The exact view given to `bind`, stored without a cast. It is the only field with no nullness
     * annotation, and `getRoot` returns it unchanged.
     */
    public final View rootView;

    /**
     * Stores its arguments as given, with no checks. The argument order, root first and then the
     * children in lookup order, must match the call in `bind`. Many neighbouring parameters share
     * a type, so a swapped pair would still compile and silently bind the wrong view.
     */
    public DeviceLteInfoMapper(@NonNull View view, @Nullable Space space, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull ImageView imageView2, @Nullable ImageView imageView3, @Nullable LinearLayout linearLayout2, @Nullable TextView textView, @NonNull PreviewFocusingBarViewV2 previewFocusingBarViewV2, @Nullable LinearLayout linearLayout3, @NonNull JoyStick joyStick, @NonNull TextView textView2, @Nullable LinearLayout linearLayout4, @Nullable ConstraintLayout constraintLayout, @Nullable TextView textView3, @Nullable TextView textView4, @Nullable ImageView imageView4, @Nullable ImageView imageView5, @Nullable ImageView imageView6, @NonNull TextView textView5, @Nullable RoundProgressBar roundProgressBar, @NonNull TextView textView6, @Nullable ConstraintLayout constraintLayout2, @NonNull MultipleZoomSeekBarV2 multipleZoomSeekBarV2, @Nullable ImageView imageView7, @Nullable ConstraintLayout constraintLayout3, @Nullable TextView textView7) {
        this.rootView = view;
        this.spacer = space;
        this.topIcon = imageView;
        this.topPanel = linearLayout;
        this.leftIcon = imageView2;
        this.rightIcon = imageView3;
        this.bottomPanel = linearLayout2;
        this.titleText = textView;
        this.focusBar = previewFocusingBarViewV2;
        this.focusPanel = linearLayout3;
        this.joyStick = joyStick;
        this.joyLabel = textView2;
        this.controlPanel = linearLayout4;
        this.zoomPanel = constraintLayout;
        this.zoomLabel = textView3;
        this.zoomValue = textView4;
        this.shutterIcon = imageView4;
        this.recordIcon = imageView5;
        this.switchIcon = imageView6;
        this.timerText = textView5;
        this.progressBar = roundProgressBar;
        this.statusText = textView6;
        this.statusPanel = constraintLayout2;
        this.zoomSeekBar = multipleZoomSeekBarV2;
        this.menuIcon = imageView7;
        this.bottomBar = constraintLayout3;
        this.hintText = textView7;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DeviceLteInfoMapper inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Enter and exit use the same id, and exit runs just before the return so the trace stays
        // paired.
        MethodTrace.enter(23571);
        // Inflates with `attachToRoot` false so the parent only supplies layout parameters.
        // Attaching by hand below keeps the returned view as the layout's own root; inflating with
        // true would return the parent instead, and `bind` would search the wrong tree.
        View view = layoutInflater.inflate(LayoutIds2.device_lte_info_mapper, viewGroup, false);
        // When `z` is true, `viewGroup` must be non-null, since `addView` is called on it
        // directly.
        if (z) {
            viewGroup.addView(view);
        }
        DeviceLteInfoMapper bind = bind(view);
        MethodTrace.exit(23571);
        return bind;
    }

    @NonNull
    public static DeviceLteInfoMapper bind(@NonNull View view) {
        MethodTrace.enter(23641);
        // Views looked up without a null check are optional in this layout
        Space space = (Space) ViewBindings.findChildViewById(view, LayoutIds.lte_info_spacer);
        // `i` holds the id of the latest required lookup. When a check fails, control falls out of
        // the nest with `i` still naming the missing view. Optional lookups pass their ids inline
        // and never change `i`.
        int i = LayoutIds.lte_info_top_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        // Each required check nests all remaining work. For example, if `topIcon` is found but
        // `topPanel` is not, `i` equals `lte_info_top_panel` when the exception below is built.
        if (imageView != null) {
            i = LayoutIds.lte_info_top_panel;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (linearLayout != null) {
                i = LayoutIds.lte_info_left_icon;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, LayoutIds.lte_info_right_icon);
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, LayoutIds.lte_info_bottom_panel);
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, LayoutIds.lte_info_title_text);
                    i = LayoutIds.lte_info_focus_bar;
                    PreviewFocusingBarViewV2 previewFocusingBarViewV2 = (PreviewFocusingBarViewV2) ViewBindings.findChildViewById(view, i);
                    if (previewFocusingBarViewV2 != null) {
                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, LayoutIds.lte_info_focus_panel);
                        i = LayoutIds.lte_info_joy_stick;
                        JoyStick joyStick = (JoyStick) ViewBindings.findChildViewById(view, i);
                        if (joyStick != null) {
                            i = LayoutIds.lte_info_joy_label;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView2 != null) {
                                LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, LayoutIds.lte_info_control_panel);
                                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, LayoutIds.lte_info_zoom_panel);
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, LayoutIds.lte_info_zoom_label);
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, LayoutIds.secondary_text);
                                ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, LayoutIds.lte_info_shutter_icon);
                                ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, LayoutIds.lte_info_record_icon);
                                ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, LayoutIds.lte_info_switch_icon);
                                i = LayoutIds.lte_info_timer_text;
                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView5 != null) {
                                    RoundProgressBar roundProgressBar = (RoundProgressBar) ViewBindings.findChildViewById(view, LayoutIds.lte_info_progress_bar);
                                    i = LayoutIds.lte_info_status_text;
                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView6 != null) {
                                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, LayoutIds.lte_info_status_panel);
                                        i = LayoutIds.lte_info_zoom_seek_bar;
                                        MultipleZoomSeekBarV2 multipleZoomSeekBarV2 = (MultipleZoomSeekBarV2) ViewBindings.findChildViewById(view, i);
                                        if (multipleZoomSeekBarV2 != null) {
                                            ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(view, LayoutIds.lte_info_menu_icon);
                                            ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, LayoutIds.lte_info_bottom_bar);
                                            TextView textView7 = (TextView) ViewBindings.findChildViewById(view, LayoutIds.lte_info_hint_text);
                                            // Reached only when all nine required lookups
                                            // succeeded. Optional lookups that found nothing pass
                                            // null straight into the matching @Nullable fields.
                                            DeviceLteInfoMapper deviceLteInfoMapper = new DeviceLteInfoMapper(view, space, imageView, linearLayout, imageView2, imageView3, linearLayout2, textView, previewFocusingBarViewV2, linearLayout3, joyStick, textView2, linearLayout4, constraintLayout, textView3, textView4, imageView4, imageView5, imageView6, textView5, roundProgressBar, textView6, constraintLayout2, multipleZoomSeekBarV2, imageView7, constraintLayout3, textView7);
                                            MethodTrace.exit(23641);
                                            return deviceLteInfoMapper;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // `getResourceName` turns the int id into its full `package:type/entry` name for the
        // message, using the bound view's own Resources.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.exit(23641);
        // The exit trace is recorded before throwing, so it still pairs with the enter at the top
        // of `bind`.
        throw nullPointerException;
    }
}
