/*
 * Binds the preview screen layout, exposing typed references to its views and to six nested
 * bindings built from included layouts. Both inflate methods inflate LayoutIds.s, optionally
 * attach it to a parent, and pass the new view to bind; bind can also be called directly on a view
 * that already exists. bind looks each view up by resource id beneath the root. Most views are
 * optional and are stored as null when absent, while ten are required, and a missing one aborts
 * with a NullPointerException naming its id. bind and both inflate methods pair a MethodTrace
 * enter with an exit carrying the same number on every return and throw path.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.view.PreviewFocusingBarView;
import com.jaltatia.tpplayimplement.ui.common.MultiSensorSnapshotRecordPreviewLayout;
import com.jaltatia.tpplayimplement.ui.common.PreviewCustomFeatureView;
import com.jaltatia.uifoundation.button.TouchButton;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.uifoundation.view.JoyStick;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.seekbar.MultipleZoomSeekBar;
import com.jaltatia.uifoundation.viewpager.VideoPager;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class PreviewLayoutBinding2 implements ViewBinding {
    /**
     * Kept as a plain View that bind never casts, so any root type is accepted, unlike
     * ControlBarBinding, which needs a ConstraintLayout.
     */
    public final View rootView;

    /**
     * Nullable: bind stores whatever the lookup returns, including null. The same holds for every
     * field up to view3, and for checkBox7, zoomSeekBar and textView8.
     */
    public final ConstraintLayout constraintLayout1;

    public final TPSettingCheckBox checkBox1;

    public final RelativeLayout relativeLayout1;

    public final TextView textView1;

    public final TPSettingCheckBox checkBox2;

    public final ImageView imageView1;

    public final TPSettingCheckBox checkBox3;

    public final TPSettingCheckBox checkBox4;

    public final ImageView imageView2;

    public final ImageView imageView3;

    public final LinearLayout linearLayout1;

    public final TextView textView2;

    public final ImageView imageView4;

    public final ImageView imageView5;

    public final ImageView imageView6;

    public final PreviewCustomFeatureView customFeatureView;

    public final TextView textView3;

    public final ConstraintLayout constraintLayout2;

    public final TextView textView4;

    public final RelativeLayout relativeLayout2;

    public final TextView textView5;

    /**
     * Null when no view with ViewIds.w7 exists; otherwise a nested binding built from that view by
     * its own bind.
     */
    public final IncludedControlBindingPlaceholder includedControl;

    public final View view1;

    public final RelativeLayout relativeLayout3;

    public final TextView textView6;

    public final PreviewFocusingBarView focusingBarView;

    public final ImageView imageView7;

    public final ConstraintLayout constraintLayout3;

    public final TouchButton touchButton;

    /**
     * Built the same way as includedControl, from the view with ViewIds.C8, and null when that
     * view is absent.
     */
    public final GridImageBinding gridImage;

    public final RelativeLayout relativeLayout4;

    public final GridItemBinding gridItem;

    public final View view2;

    /**
     * Null when no view with ViewIds.R8 exists, like the other nested bindings.
     */
    public final IconGridBinding iconGrid;

    public final JoyStick joyStick;

    public final LinearLayout linearLayout2;

    public final ImageView imageView8;

    public final ConstraintLayout constraintLayout4;

    public final ImageView imageView9;

    public final RoundProgressBar progressBar;

    public final ImageView imageView10;

    public final ImageView imageView11;

    public final ConstraintLayout constraintLayout5;

    public final ImageView imageView12;

    public final ConstraintLayout constraintLayout6;

    public final VideoFishEyeLayout fishEyeLayout;

    public final ImageView imageView13;

    public final ConstraintLayout constraintLayout7;

    public final RelativeLayout relativeLayout5;

    public final ImageView imageView14;

    public final ImageView imageView15;

    /**
     * Nested binding from the view with ViewIds.yb, and null when that view is absent.
     */
    public final SettingsBinding settings;

    public final View view3;

    /**
     * First of the ten required views. bind throws instead of building a binding if this view or
     * any of linearLayout3, imageView17, textView7, titleBar, videoPager,
     * snapshotRecordPreviewLayout, checkBox5, checkBox6 or checkBox8 is missing, so these fields
     * are never null in a binding that bind returns.
     */
    public final ImageView imageView16;

    public final LinearLayout linearLayout3;

    public final ImageView imageView17;

    public final TextView textView7;

    public final TitleBar titleBar;

    /**
     * Optional even though it sits among the required views; it is null when its container view is
     * absent.
     */
    public final AudioSettingsBinding audioSettings;

    public final VideoPager videoPager;

    public final MultiSensorSnapshotRecordPreviewLayout snapshotRecordPreviewLayout;

    public final TPSettingCheckBox checkBox5;

    public final TPSettingCheckBox checkBox6;

    /**
     * May be null, unlike checkBox5, checkBox6 and checkBox8 beside it, because bind does not
     * check its lookup.
     */
    public final TPSettingCheckBox checkBox7;

    public final TPSettingCheckBox checkBox8;

    /**
     * Optional; looked up only after every required view was found, but stored even when null.
     */
    public final MultipleZoomSeekBar zoomSeekBar;

    public final TextView textView8;

    /**
     * Stores each reference as given, with no checks. The null rules noted on the fields come only
     * from bind, so a caller using this constructor directly must supply non-null values for the
     * ten required views to keep those rules.
     */
    public PreviewLayoutBinding2(View rootView, ConstraintLayout constraintLayout1, TPSettingCheckBox checkBox1, RelativeLayout relativeLayout1, TextView textView1, TPSettingCheckBox checkBox2, ImageView imageView1, TPSettingCheckBox checkBox3, TPSettingCheckBox checkBox4, ImageView imageView2, ImageView imageView3, LinearLayout linearLayout1, TextView textView2, ImageView imageView4, ImageView imageView5, ImageView imageView6, PreviewCustomFeatureView customFeatureView, TextView textView3, ConstraintLayout constraintLayout2, TextView textView4, RelativeLayout relativeLayout2, TextView textView5, IncludedControlBindingPlaceholder includedControl, View view1, RelativeLayout relativeLayout3, TextView textView6, PreviewFocusingBarView focusingBarView, ImageView imageView7, ConstraintLayout constraintLayout3, TouchButton touchButton, GridImageBinding gridImage, RelativeLayout relativeLayout4, GridItemBinding gridItem, View view2, IconGridBinding iconGrid, JoyStick joyStick, LinearLayout linearLayout2, ImageView imageView8, ConstraintLayout constraintLayout4, ImageView imageView9, RoundProgressBar progressBar, ImageView imageView10, ImageView imageView11, ConstraintLayout constraintLayout5, ImageView imageView12, ConstraintLayout constraintLayout6, VideoFishEyeLayout fishEyeLayout, ImageView imageView13, ConstraintLayout constraintLayout7, RelativeLayout relativeLayout5, ImageView imageView14, ImageView imageView15, SettingsBinding settings, View view3, ImageView imageView16, LinearLayout linearLayout3, ImageView imageView17, TextView textView7, TitleBar titleBar, AudioSettingsBinding audioSettings, VideoPager videoPager, MultiSensorSnapshotRecordPreviewLayout snapshotRecordPreviewLayout, TPSettingCheckBox checkBox5, TPSettingCheckBox checkBox6, TPSettingCheckBox checkBox7, TPSettingCheckBox checkBox8, MultipleZoomSeekBar zoomSeekBar, TextView textView8) {
        this.rootView = rootView;
        this.constraintLayout1 = constraintLayout1;
        this.checkBox1 = checkBox1;
        this.relativeLayout1 = relativeLayout1;
        this.textView1 = textView1;
        this.checkBox2 = checkBox2;
        this.imageView1 = imageView1;
        this.checkBox3 = checkBox3;
        this.checkBox4 = checkBox4;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.linearLayout1 = linearLayout1;
        this.textView2 = textView2;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.customFeatureView = customFeatureView;
        this.textView3 = textView3;
        this.constraintLayout2 = constraintLayout2;
        this.textView4 = textView4;
        this.relativeLayout2 = relativeLayout2;
        this.textView5 = textView5;
        this.includedControl = includedControl;
        this.view1 = view1;
        this.relativeLayout3 = relativeLayout3;
        this.textView6 = textView6;
        this.focusingBarView = focusingBarView;
        this.imageView7 = imageView7;
        this.constraintLayout3 = constraintLayout3;
        this.touchButton = touchButton;
        this.gridImage = gridImage;
        this.relativeLayout4 = relativeLayout4;
        this.gridItem = gridItem;
        this.view2 = view2;
        this.iconGrid = iconGrid;
        this.joyStick = joyStick;
        this.linearLayout2 = linearLayout2;
        this.imageView8 = imageView8;
        this.constraintLayout4 = constraintLayout4;
        this.imageView9 = imageView9;
        this.progressBar = progressBar;
        this.imageView10 = imageView10;
        this.imageView11 = imageView11;
        this.constraintLayout5 = constraintLayout5;
        this.imageView12 = imageView12;
        this.constraintLayout6 = constraintLayout6;
        this.fishEyeLayout = fishEyeLayout;
        this.imageView13 = imageView13;
        this.constraintLayout7 = constraintLayout7;
        this.relativeLayout5 = relativeLayout5;
        this.imageView14 = imageView14;
        this.imageView15 = imageView15;
        this.settings = settings;
        this.view3 = view3;
        this.imageView16 = imageView16;
        this.linearLayout3 = linearLayout3;
        this.imageView17 = imageView17;
        this.textView7 = textView7;
        this.titleBar = titleBar;
        this.audioSettings = audioSettings;
        this.videoPager = videoPager;
        this.snapshotRecordPreviewLayout = snapshotRecordPreviewLayout;
        this.checkBox5 = checkBox5;
        this.checkBox6 = checkBox6;
        this.checkBox7 = checkBox7;
        this.checkBox8 = checkBox8;
        this.zoomSeekBar = zoomSeekBar;
        this.textView8 = textView8;
    }

    /**
     * Looks views up in a fixed order with ViewBindings.findChildViewById, which searches beneath
     * rootView and returns null when no view has the id. The variable i is set to each id just
     * before its lookup. When a required lookup fails, i therefore still holds that id for the
     * error message. Lookups before imageView16 store their result unchecked; from imageView16 on,
     * the required lookups are nested, so the first missing one drops out to a throw.
     */
    public static PreviewLayoutBinding2 bind(View rootView) {
        MethodTrace.enter(11590);
        int i = ViewIds.C1;
        // A view of the wrong type under this id throws ClassCastException, while a missing view
        // just yields null, since casting null succeeds.
        ConstraintLayout constraintLayout1 = (ConstraintLayout)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.w2;
        TPSettingCheckBox checkBox1 = (TPSettingCheckBox)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.x2;
        RelativeLayout relativeLayout1 = (RelativeLayout)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.y2;
        TextView textView1 = (TextView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.D2;
        TPSettingCheckBox checkBox2 = (TPSettingCheckBox)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.H2;
        ImageView imageView1 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.J2;
        TPSettingCheckBox checkBox3 = (TPSettingCheckBox)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.L2;
        TPSettingCheckBox checkBox4 = (TPSettingCheckBox)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.N2;
        ImageView imageView2 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.Q2;
        ImageView imageView3 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.Z5;
        LinearLayout linearLayout1 = (LinearLayout)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.b6;
        TextView textView2 = (TextView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.d6;
        ImageView imageView4 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.l6;
        ImageView imageView5 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.T6;
        ImageView imageView6 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.U6;
        PreviewCustomFeatureView customFeatureView = (PreviewCustomFeatureView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.V6;
        TextView textView3 = (TextView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.X6;
        ConstraintLayout constraintLayout2 = (ConstraintLayout)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.a7;
        TextView textView4 = (TextView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.b7;
        RelativeLayout relativeLayout2 = (RelativeLayout)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.c7;
        TextView textView5 = (TextView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.w7;
        // A nested binding is built only from a container view that was found. A missing container
        // leaves the field null and never passes null to the nested bind.
        View includedControlView = ViewBindings.findChildViewById(rootView, i);
        IncludedControlBindingPlaceholder includedControl;
        if (includedControlView != null) {
            includedControl = IncludedControlBindingPlaceholder.bind(includedControlView);
        } else {
            includedControl = null;
        } 
        i = ViewIds.z7;
        View view1 = ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.A7;
        RelativeLayout relativeLayout3 = (RelativeLayout)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.B7;
        TextView textView6 = (TextView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.O7;
        PreviewFocusingBarView focusingBarView = (PreviewFocusingBarView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.y8;
        ImageView imageView7 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.z8;
        ConstraintLayout constraintLayout3 = (ConstraintLayout)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.A8;
        TouchButton touchButton = (TouchButton)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.C8;
        View gridImageView = ViewBindings.findChildViewById(rootView, i);
        GridImageBinding gridImage;
        if (gridImageView != null) {
            gridImage = GridImageBinding.bind(gridImageView);
        } else {
            gridImage = null;
        } 
        i = ViewIds.D8;
        RelativeLayout relativeLayout4 = (RelativeLayout)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.I8;
        View gridItemView = ViewBindings.findChildViewById(rootView, i);
        GridItemBinding gridItem;
        if (gridItemView != null) {
            gridItem = GridItemBinding.bind(gridItemView);
        } else {
            gridItem = null;
        } 
        i = ViewIds.J8;
        View view2 = ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.R8;
        View iconGridView = ViewBindings.findChildViewById(rootView, i);
        IconGridBinding iconGrid;
        if (iconGridView != null) {
            iconGrid = IconGridBinding.bind(iconGridView);
        } else {
            iconGrid = null;
        } 
        i = ViewIds.h9;
        JoyStick joyStick = (JoyStick)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.i9;
        LinearLayout linearLayout2 = (LinearLayout)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.l9;
        ImageView imageView8 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.m9;
        ConstraintLayout constraintLayout4 = (ConstraintLayout)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.n9;
        ImageView imageView9 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.p9;
        RoundProgressBar progressBar = (RoundProgressBar)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.fb;
        ImageView imageView10 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.gb;
        ImageView imageView11 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.hb;
        ConstraintLayout constraintLayout5 = (ConstraintLayout)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.ib;
        ImageView imageView12 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.jb;
        ConstraintLayout constraintLayout6 = (ConstraintLayout)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.kb;
        VideoFishEyeLayout fishEyeLayout = (VideoFishEyeLayout)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.lb;
        ImageView imageView13 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.mb;
        ConstraintLayout constraintLayout7 = (ConstraintLayout)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.ob;
        RelativeLayout relativeLayout5 = (RelativeLayout)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.pb;
        ImageView imageView14 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.vb;
        ImageView imageView15 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        i = ViewIds.yb;
        View settingsView = ViewBindings.findChildViewById(rootView, i);
        SettingsBinding settings;
        if (settingsView != null) {
            settings = SettingsBinding.bind(settingsView);
        } else {
            settings = null;
        } 
        i = ViewIds.zb;
        View view3 = ViewBindings.findChildViewById(rootView, i);
        // From here the required lookups nest. Their order decides which id the message names when
        // several required views are missing: it is always the first one checked.
        i = ViewIds.Tc;
        ImageView imageView16 = (ImageView)ViewBindings.findChildViewById(rootView, i);
        // A null here skips every later lookup and goes straight to the last throw in the method.
        if (imageView16 != null) {
            i = ViewIds.od;
            LinearLayout linearLayout3 = (LinearLayout)ViewBindings.findChildViewById(rootView, i);
            if (linearLayout3 != null) {
                i = ViewIds.pd;
                ImageView imageView17 = (ImageView)ViewBindings.findChildViewById(rootView, i);
                if (imageView17 != null) {
                    i = ViewIds.qd;
                    TextView textView7 = (TextView)ViewBindings.findChildViewById(rootView, i);
                    if (textView7 != null) {
                        i = ViewIds.td;
                        TitleBar titleBar = (TitleBar)ViewBindings.findChildViewById(rootView, i);
                        if (titleBar != null) {
                            // This lookup writes its id to j, not i, so i still holds ViewIds.td.
                            // That leaves the messages correct, because a null result here is not
                            // an error.
                            int j = ViewIds.ud;
                            View audioSettingsView = ViewBindings.findChildViewById(rootView, j);
                            AudioSettingsBinding audioSettings;
                            if (audioSettingsView != null) {
                                audioSettings = AudioSettingsBinding.bind(audioSettingsView);
                            } else {
                                audioSettings = null;
                            } 
                            i = ViewIds.vd;
                            VideoPager videoPager = (VideoPager)ViewBindings.findChildViewById(rootView, i);
                            // The second group of required lookups begins here; any failure in it
                            // lands on the first throw after the nesting.
                            if (videoPager != null) {
                                i = ViewIds.yd;
                                MultiSensorSnapshotRecordPreviewLayout snapshotRecordPreviewLayout = (MultiSensorSnapshotRecordPreviewLayout)ViewBindings.findChildViewById(rootView, i);
                                if (snapshotRecordPreviewLayout != null) {
                                    // ViewIds.Cd, Fd, Id and Jd are the same ids that
                                    // ControlBarBinding looks up for its second to fifth check
                                    // boxes.
                                    i = ViewIds.Cd;
                                    TPSettingCheckBox checkBox5 = (TPSettingCheckBox)ViewBindings.findChildViewById(rootView, i);
                                    if (checkBox5 != null) {
                                        i = ViewIds.Fd;
                                        TPSettingCheckBox checkBox6 = (TPSettingCheckBox)ViewBindings.findChildViewById(rootView, i);
                                        if (checkBox6 != null) {
                                            // This lookup neither updates i nor is checked. A
                                            // missing view leaves checkBox7 null, and i keeps
                                            // ViewIds.Fd until the next line sets it to
                                            // ViewIds.Jd.
                                            TPSettingCheckBox checkBox7 = (TPSettingCheckBox)ViewBindings.findChildViewById(rootView, ViewIds.Id);
                                            i = ViewIds.Jd;
                                            TPSettingCheckBox checkBox8 = (TPSettingCheckBox)ViewBindings.findChildViewById(rootView, i);
                                            if (checkBox8 != null) {
                                                i = ViewIds.ng;
                                                // zoomSeekBar and textView8 are optional; neither
                                                // result is checked before the constructor call.
                                                MultipleZoomSeekBar zoomSeekBar = (MultipleZoomSeekBar)ViewBindings.findChildViewById(rootView, i);
                                                i = ViewIds.og;
                                                TextView textView8 = (TextView)ViewBindings.findChildViewById(rootView, i);
                                                // Reached only when all ten required views were
                                                // found; the optional views and nested bindings may
                                                // still be null.
                                                PreviewLayoutBinding2 previewLayoutBinding2 = new PreviewLayoutBinding2(rootView, constraintLayout1, checkBox1, relativeLayout1, textView1, checkBox2, imageView1, checkBox3, checkBox4, imageView2, imageView3, linearLayout1, textView2, imageView4, imageView5, imageView6, customFeatureView, textView3, constraintLayout2, textView4, relativeLayout2, textView5, includedControl, view1, relativeLayout3, textView6, focusingBarView, imageView7, constraintLayout3, touchButton, gridImage, relativeLayout4, gridItem, view2, iconGrid, joyStick, linearLayout2, imageView8, constraintLayout4, imageView9, progressBar, imageView10, imageView11, constraintLayout5, imageView12, constraintLayout6, fishEyeLayout, imageView13, constraintLayout7, relativeLayout5, imageView14, imageView15, settings, view3, imageView16, linearLayout3, imageView17, textView7, titleBar, audioSettings, videoPager, snapshotRecordPreviewLayout, checkBox5, checkBox6, checkBox7, checkBox8, zoomSeekBar, textView8);
                                                MethodTrace.exit(11590);
                                                return previewLayoutBinding2;
                                            } 
                                        } 
                                    } 
                                } 
                            } 
                            // Reached when videoPager, snapshotRecordPreviewLayout, checkBox5,
                            // checkBox6 or checkBox8 is missing. For example, a missing checkBox6
                            // leaves i at ViewIds.Fd, and the message carries the resource name
                            // for that id.
                            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
                            MethodTrace.exit(11590);
                            throw exception;
                        } 
                    } 
                } 
            } 
            // Reached when linearLayout3, imageView17, textView7 or titleBar is missing, with i
            // holding the id of that failed lookup.
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
            MethodTrace.exit(11590);
            throw exception;
        } 
        // Reached only when imageView16 is missing, so i holds ViewIds.Tc.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        MethodTrace.exit(11590);
        throw exception;
    }

    /**
     * Inflates with no parent and without attaching, so the returned root is not part of any view
     * hierarchy.
     */
    public static PreviewLayoutBinding2 inflate(LayoutInflater inflater) {
        MethodTrace.enter(11450);
        // A null parent with false never reaches the parent.addView branch of the three-argument
        // form.
        PreviewLayoutBinding2 previewLayoutBinding2 = inflate(inflater, null, false);
        MethodTrace.exit(11450);
        return previewLayoutBinding2;
    }

    public static PreviewLayoutBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(11462);
        // The last argument is always false, so the inflater returns the inflated view itself.
        // When a parent is given it only supplies layout parameters, and attaching is done by hand
        // below.
        View view = inflater.inflate(LayoutIds.s, parent, false);
        // If attachToParent is true and parent is null, the addView call throws
        // NullPointerException. The view is added before bind runs, so if bind then throws for a
        // missing required view, the inflated view remains attached to parent.
        if (attachToParent)
            parent.addView(view); 
        // bind receives the freshly inflated root, so the layout must contain every required view
        // under it, or this call throws.
        PreviewLayoutBinding2 previewLayoutBinding2 = bind(view);
        MethodTrace.exit(11462);
        return previewLayoutBinding2;
    }

    @Override
    public View getRoot() {
        // Returns the root that bind was given, typed as a plain View.
        return this.rootView;
    }
}
