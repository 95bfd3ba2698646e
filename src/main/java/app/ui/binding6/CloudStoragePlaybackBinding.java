/*
 * Inflates the cloud storage playback layout and collects references to its child views into one
 * immutable holder, so screen code reaches each view through a field instead of searching the tree
 * again. Control flows inflate(inflater) → inflate(inflater, parent, attachToParent) → bind(root)
 * → constructor. bind looks each view up by id and casts it to its widget type, then either
 * accepts a null result or throws when the view is required. Eight nested panels are wrapped by
 * their own binding classes' bind methods; two are required and six are optional. The root must be
 * a ConstraintLayout, and bind, both inflate overloads and getRoot bracket their work with
 * MethodTrace enter/exit calls, each using its own fixed number.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.ui.binding.GuidelinePanelBinding;
import app.ui.binding.SingleLayoutBinding;
import com.jaltatia.filelistplaybackimpl.filelist.CloudStorageListMaskingLayout;
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout;
import com.jaltatia.tplibcomm.ui.view.VideoScaleModeButton;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.view.sectionaxisbar.SectionAxisAmplifyBar;
import tracelog.MethodTrace;

/**
 * One instance maps one inflated layout tree. Every field is public and final and is set only in
 * the constructor, so a binding never changes after creation and a new tree needs a new bind call.
 * Fields fall into two kinds: those bind requires, which are non-null on any instance it returns,
 * and optional ones, which stay null when the layout has no view with the matching id.
 */
public final class CloudStoragePlaybackBinding implements ViewBinding {

    /**
     * The inflated root itself, not a child. bind casts the passed view to ConstraintLayout, so a
     * layout whose root has another type fails with ClassCastException once all lookups have run.
     * getRoot, getRootLayout and the three bottom-view lookups all read from this reference.
     */
    public final ConstraintLayout rootLayout;


    /**
     * Optional. bind stores whatever findChildViewById returned, so this field and any other
     * without a required check is null when the layout lacks its id, and callers must check before
     * use.
     */
    public final RelativeLayout relativeLayout2;


    /**
     * Optional. This field and every field after it up to view21 have no guard in bind, so any of
     * them may be null.
     */
    public final ImageView imageView3;


    public final TextView textView4;


    public final ImageView imageView5;


    public final ImageView imageView6;


    public final ImageView imageView7;


    public final CheckedTextView checkedTextView8;


    /**
     * Null when the controlPanelA view is absent; otherwise it holds the result of
     * ControlPanelBinding.bind on that view.
     */
    public final ControlPanelBinding controlPanelBindingA;


    /**
     * Same type as controlPanelBindingA but built from the separate controlPanelB view. The two
     * wrap different subtrees, and either can be null without the other.
     */
    public final ControlPanelBinding controlPanelBindingB;


    public final LinearLayout linearLayout11;


    public final TextView textView12;


    /**
     * Optional custom view, kept at its concrete type so callers can use its own methods without a
     * cast; null when absent.
     */
    public final CloudStorageListMaskingLayout cloudStorageMaskingLayout;


    public final ImageView imageView14;


    public final ConstraintLayout constraintLayout15;


    public final TextView textView16;


    public final TextView textView17;


    /**
     * Optional nested binding over the settingsPanel view; it is null, not an empty binding, when
     * that view is missing.
     */
    public final SettingsPanelBinding settingsPanelBinding;


    public final RelativeLayout relativeLayout19;


    public final ConstraintLayout constraintLayout20;


    public final View view21;


    /**
     * Required: bind throws NullPointerException naming this id when the view is absent, so on an
     * instance returned by bind this field is non-null.
     */
    public final RelativeLayout relativeLayout22;


    public final TextView textView23;


    public final ConstraintLayout constraintLayout24;


    public final ImageView imageView25;


    public final TextView textView26;


    public final TextView textView27;


    public final RelativeLayout relativeLayout28;


    /**
     * Required in the same way as relativeLayout22, so it is non-null on any instance bind
     * returns.
     */
    public final RelativeLayout relativeLayout29;


    public final TextView textView30;


    /**
     * Required, as is textView32 below; both are guaranteed non-null after bind.
     */
    public final ImageView imageView31;


    public final TextView textView32;


    /**
     * Optional. This field and each one after it up to checkedTextView42 may be null, including
     * playbackControlBinding.
     */
    public final ImageView imageView33;


    public final RelativeLayout relativeLayout34;


    public final ImageView imageView35;


    public final CheckedTextView checkedTextView36;


    public final ConstraintLayout constraintLayout37;


    public final FrameLayout frameLayout38;


    public final CheckedTextView checkedTextView39;


    /**
     * Optional nested binding from the playbackControl view; null when that view is absent.
     */
    public final PlaybackControlBinding playbackControlBinding;


    public final ImageView imageView41;


    public final CheckedTextView checkedTextView42;


    /**
     * Required. This field and the four after it, through textView47, are each guarded in bind, so
     * none of them is null on a bind-built instance.
     */
    public final LinearLayout linearLayout43;


    public final LinearLayout linearLayout44;


    public final ImageView imageView45;


    public final TextView textView46;


    public final TextView textView47;


    /**
     * Holds the result of TimeLapseMissionViewModel.bind on the timeline view, made the same way
     * as the other nested bindings; null when that view is absent.
     */
    public final TimeLapseMissionViewModel timelineBinding;


    /**
     * Required, as are the four fields after it through textView53.
     */
    public final LinearLayout linearLayout49;


    public final ImageView imageView50;


    public final TextView textView51;


    public final LinearLayout linearLayout52;


    public final TextView textView53;


    /**
     * A plain View with no cast; optional, so null when absent.
     */
    public final View view54;


    public final ConstraintLayout constraintLayout55;


    public final ConstraintLayout constraintLayout56;


    public final ImageView imageView57;


    /**
     * Required. textView58 starts a run of six required fields ending at titleBar63, so seekBar59,
     * view60, recyclerView61, textView62 and titleBar63 are also non-null after bind.
     */
    public final TextView textView58;


    public final SeekBar seekBar59;


    public final View view60;


    /**
     * Required. bind only locates this view and sets no adapter or layout manager on it.
     */
    public final RecyclerView recyclerView61;


    public final TextView textView62;


    /**
     * Required, and kept at its concrete TitleBar type.
     */
    public final TitleBar titleBar63;


    /**
     * Optional, like settingCheckBox65 after it; both may be null.
     */
    public final LinearLayout linearLayout64;


    public final TPSettingCheckBox settingCheckBox65;


    /**
     * Required, so frameLayout66 is non-null after bind even though the fields on either side of
     * it are optional.
     */
    public final FrameLayout frameLayout66;


    public final ImageView imageView67;


    public final LinearLayout linearLayout68;


    public final ConstraintLayout constraintLayout69;


    public final ImageView imageView70;


    /**
     * Optional Space view; null when absent.
     */
    public final Space space71;


    /**
     * Required custom view; bind fails before constructing the binding if it is missing.
     */
    public final VideoFishEyeLayout fishEyeLayout72;


    /**
     * Required nested binding. bind throws when the fishEyeControl view is missing and calls
     * SingleLayoutBinding.bind only after that check, so unlike the optional nested bindings this
     * field is non-null on every instance bind returns.
     */
    public final SingleLayoutBinding fishEyeControlBinding;


    /**
     * Optional; null when absent.
     */
    public final SectionAxisAmplifyBar sectionAxisAmplifyBar74;


    /**
     * Optional. This field and every field after it through textView93 lack a required check in
     * bind, so any of them may be null.
     */
    public final ConstraintLayout constraintLayout75;


    public final TextView textView76;


    public final TextView textView77;


    public final TextView textView78;


    public final ImageView imageView79;


    public final TextView textView80;


    public final TextView textView81;


    public final ImageView imageView82;


    public final ConstraintLayout constraintLayout83;


    public final TextView textView84;


    public final ImageView imageView85;


    public final ImageView imageView86;


    public final TextView textView87;


    public final TextView textView88;


    public final ConstraintLayout constraintLayout89;


    public final ConstraintLayout constraintLayout90;


    public final ConstraintLayout constraintLayout91;


    public final ImageView imageView92;


    public final TextView textView93;


    /**
     * Required, as is imageView95 after it.
     */
    public final ImageView imageView94;


    public final ImageView imageView95;


    /**
     * Required nested binding, built by GuidelinePanelBinding.bind on the sectionControl view only
     * after bind confirms that the view exists.
     */
    public final GuidelinePanelBinding sectionControlBinding;


    public final LinearLayout linearLayout97;


    public final LinearLayout linearLayout98;


    public final TPSettingCheckBox settingCheckBox99;


    /**
     * Optional nested binding from the downloadPanel view; null when that view is absent.
     */
    public final DownloadPanelBinding downloadPanelBinding;


    /**
     * Required, as are settingCheckBox102 and settingCheckBox103 after it, while
     * settingCheckBox104 is optional.
     */
    public final TPSettingCheckBox settingCheckBox101;


    public final TPSettingCheckBox settingCheckBox102;


    public final TPSettingCheckBox settingCheckBox103;


    public final TPSettingCheckBox settingCheckBox104;


    public final FrameLayout frameLayout105;


    public final ImageView imageView106;


    /**
     * Optional and kept at its concrete button type; null when absent.
     */
    public final VideoScaleModeButton scaleModeButton107;


    /**
     * Optional, and the last field. It must stay the last constructor parameter so that bind's
     * call still lines up.
     */
    public final LinearLayout linearLayout108;

    /**
     * Stores each argument as given without any null or type checks, so the required-view
     * guarantees hold only for instances made through bind. Many parameters share a type, so
     * bind's argument list must match this order exactly. Swapping two TextView or ImageView
     * arguments would still compile but would put the wrong views in the fields.
     */
    public CloudStoragePlaybackBinding(ConstraintLayout rootLayout, RelativeLayout relativeLayout2,
                                        ImageView imageView3, TextView textView4, ImageView imageView5, ImageView imageView6,
                                        ImageView imageView7, CheckedTextView checkedTextView8, ControlPanelBinding controlPanelBindingA,
                                        ControlPanelBinding controlPanelBindingB, LinearLayout linearLayout11, TextView textView12,
                                        CloudStorageListMaskingLayout cloudStorageMaskingLayout, ImageView imageView14,
                                        ConstraintLayout constraintLayout15, TextView textView16, TextView textView17,
                                        SettingsPanelBinding settingsPanelBinding, RelativeLayout relativeLayout19,
                                        ConstraintLayout constraintLayout20, View view21, RelativeLayout relativeLayout22,
                                        TextView textView23, ConstraintLayout constraintLayout24, ImageView imageView25,
                                        TextView textView26, TextView textView27, RelativeLayout relativeLayout28,
                                        RelativeLayout relativeLayout29, TextView textView30, ImageView imageView31,
                                        TextView textView32, ImageView imageView33, RelativeLayout relativeLayout34,
                                        ImageView imageView35, CheckedTextView checkedTextView36, ConstraintLayout constraintLayout37,
                                        FrameLayout frameLayout38, CheckedTextView checkedTextView39,
                                        PlaybackControlBinding playbackControlBinding, ImageView imageView41,
                                        CheckedTextView checkedTextView42, LinearLayout linearLayout43, LinearLayout linearLayout44,
                                        ImageView imageView45, TextView textView46, TextView textView47,
                                        TimeLapseMissionViewModel timelineBinding, LinearLayout linearLayout49, ImageView imageView50,
                                        TextView textView51, LinearLayout linearLayout52, TextView textView53, View view54,
                                        ConstraintLayout constraintLayout55,
                                        ConstraintLayout constraintLayout56, ImageView imageView57, TextView textView58,
                                        SeekBar seekBar59, View view60, RecyclerView recyclerView61, TextView textView62,
                                        TitleBar titleBar63, LinearLayout linearLayout64, TPSettingCheckBox settingCheckBox65,
                                        FrameLayout frameLayout66, ImageView imageView67, LinearLayout linearLayout68,
                                        ConstraintLayout constraintLayout69, ImageView imageView70, Space space71,
                                        VideoFishEyeLayout fishEyeLayout72, SingleLayoutBinding fishEyeControlBinding,
                                        SectionAxisAmplifyBar sectionAxisAmplifyBar74, ConstraintLayout constraintLayout75,
                                        TextView textView76, TextView textView77, TextView textView78, ImageView imageView79,
                                        TextView textView80, TextView textView81, ImageView imageView82,
                                        ConstraintLayout constraintLayout83, TextView textView84, ImageView imageView85,
                                        ImageView imageView86, TextView textView87, TextView textView88,
                                        ConstraintLayout constraintLayout89, ConstraintLayout constraintLayout90,
                                        ConstraintLayout constraintLayout91, ImageView imageView92, TextView textView93,
                                        ImageView imageView94, ImageView imageView95, GuidelinePanelBinding sectionControlBinding,
                                        LinearLayout linearLayout97, LinearLayout linearLayout98, TPSettingCheckBox settingCheckBox99,
                                        DownloadPanelBinding downloadPanelBinding, TPSettingCheckBox settingCheckBox101,
                                        TPSettingCheckBox settingCheckBox102, TPSettingCheckBox settingCheckBox103,
                                        TPSettingCheckBox settingCheckBox104, FrameLayout frameLayout105,
                                        ImageView imageView106, VideoScaleModeButton scaleModeButton107, LinearLayout linearLayout108) {
        this.rootLayout = rootLayout;
        this.relativeLayout2 = relativeLayout2;
        this.imageView3 = imageView3;
        this.textView4 = textView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.checkedTextView8 = checkedTextView8;
        this.controlPanelBindingA = controlPanelBindingA;
        this.controlPanelBindingB = controlPanelBindingB;
        this.linearLayout11 = linearLayout11;
        this.textView12 = textView12;
        this.cloudStorageMaskingLayout = cloudStorageMaskingLayout;
        this.imageView14 = imageView14;
        this.constraintLayout15 = constraintLayout15;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.settingsPanelBinding = settingsPanelBinding;
        this.relativeLayout19 = relativeLayout19;
        this.constraintLayout20 = constraintLayout20;
        this.view21 = view21;
        this.relativeLayout22 = relativeLayout22;
        this.textView23 = textView23;
        this.constraintLayout24 = constraintLayout24;
        this.imageView25 = imageView25;
        this.textView26 = textView26;
        this.textView27 = textView27;
        this.relativeLayout28 = relativeLayout28;
        this.relativeLayout29 = relativeLayout29;
        this.textView30 = textView30;
        this.imageView31 = imageView31;
        this.textView32 = textView32;
        this.imageView33 = imageView33;
        this.relativeLayout34 = relativeLayout34;
        this.imageView35 = imageView35;
        this.checkedTextView36 = checkedTextView36;
        this.constraintLayout37 = constraintLayout37;
        this.frameLayout38 = frameLayout38;
        this.checkedTextView39 = checkedTextView39;
        this.playbackControlBinding = playbackControlBinding;
        this.imageView41 = imageView41;
        this.checkedTextView42 = checkedTextView42;
        this.linearLayout43 = linearLayout43;
        this.linearLayout44 = linearLayout44;
        this.imageView45 = imageView45;
        this.textView46 = textView46;
        this.textView47 = textView47;
        this.timelineBinding = timelineBinding;
        this.linearLayout49 = linearLayout49;
        this.imageView50 = imageView50;
        this.textView51 = textView51;
        this.linearLayout52 = linearLayout52;
        this.textView53 = textView53;
        this.view54 = view54;
        this.constraintLayout55 = constraintLayout55;
        this.constraintLayout56 = constraintLayout56;
        this.imageView57 = imageView57;
        this.textView58 = textView58;
        this.seekBar59 = seekBar59;
        this.view60 = view60;
        this.recyclerView61 = recyclerView61;
        this.textView62 = textView62;
        this.titleBar63 = titleBar63;
        this.linearLayout64 = linearLayout64;
        this.settingCheckBox65 = settingCheckBox65;
        this.frameLayout66 = frameLayout66;
        this.imageView67 = imageView67;
        this.linearLayout68 = linearLayout68;
        this.constraintLayout69 = constraintLayout69;
        this.imageView70 = imageView70;
        this.space71 = space71;
        this.fishEyeLayout72 = fishEyeLayout72;
        this.fishEyeControlBinding = fishEyeControlBinding;
        this.sectionAxisAmplifyBar74 = sectionAxisAmplifyBar74;
        this.constraintLayout75 = constraintLayout75;
        this.textView76 = textView76;
        this.textView77 = textView77;
        this.textView78 = textView78;
        this.imageView79 = imageView79;
        this.textView80 = textView80;
        this.textView81 = textView81;
        this.imageView82 = imageView82;
        this.constraintLayout83 = constraintLayout83;
        this.textView84 = textView84;
        this.imageView85 = imageView85;
        this.imageView86 = imageView86;
        this.textView87 = textView87;
        this.textView88 = textView88;
        this.constraintLayout89 = constraintLayout89;
        this.constraintLayout90 = constraintLayout90;
        this.constraintLayout91 = constraintLayout91;
        this.imageView92 = imageView92;
        this.textView93 = textView93;
        this.imageView94 = imageView94;
        this.imageView95 = imageView95;
        this.sectionControlBinding = sectionControlBinding;
        this.linearLayout97 = linearLayout97;
        this.linearLayout98 = linearLayout98;
        this.settingCheckBox99 = settingCheckBox99;
        this.downloadPanelBinding = downloadPanelBinding;
        this.settingCheckBox101 = settingCheckBox101;
        this.settingCheckBox102 = settingCheckBox102;
        this.settingCheckBox103 = settingCheckBox103;
        this.settingCheckBox104 = settingCheckBox104;
        this.frameLayout105 = frameLayout105;
        this.imageView106 = imageView106;
        this.scaleModeButton107 = scaleModeButton107;
        this.linearLayout108 = linearLayout108;
    }

    /**
     * Looks up every view of the layout under rootView in field order, then builds the binding in
     * a single constructor call. When a required view's lookup returns null, the method stops with
     * a NullPointerException whose message carries that id's resource name. No partly filled
     * binding is returned, and later lookups are skipped. Optional views and optional nested
     * panels are passed on as null.
     */
    public static CloudStoragePlaybackBinding bind(View rootView) {
        // The exit call with the same number runs before each throw in this method and before the
        // normal return, which keeps enter and exit paired on those paths.
        MethodTrace.enter(69926);

        // id is reused for every lookup, so each required-view guard can pass the id it just
        // searched to getResourceName for its message.
        int id = IdRes.relativeLayout2;
        // findChildViewById searches the descendants of rootView and returns null when no view has
        // the id. The cast passes null through unchanged, but a view with this id of another class
        // would raise ClassCastException here.
        RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView3;
        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.textView4;
        TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView5;
        ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView6;
        ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView7;
        ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.checkedTextView8;
        CheckedTextView checkedTextView8 = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.controlPanelA;
        // Nested panels are first found as plain views, and only a non-null view is handed to the
        // panel's own bind. An absent panel therefore leaves controlPanelBindingA null instead of
        // failing. An exception thrown inside ControlPanelBinding.bind propagates out of this
        // method.
        View controlPanelViewA = ViewBindings.findChildViewById(rootView, id);
        ControlPanelBinding controlPanelBindingA = null;
        if (controlPanelViewA != null) {
            controlPanelBindingA = ControlPanelBinding.bind(controlPanelViewA);
        }

        id = IdRes.controlPanelB;
        // A second lookup with the same binding type. It uses its own local view variable, so the
        // A result is not overwritten.
        View controlPanelViewB = ViewBindings.findChildViewById(rootView, id);
        ControlPanelBinding controlPanelBindingB = null;
        if (controlPanelViewB != null) {
            controlPanelBindingB = ControlPanelBinding.bind(controlPanelViewB);
        }

        id = IdRes.linearLayout11;
        LinearLayout linearLayout11 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.textView12;
        TextView textView12 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.cloudStorageMaskingLayout;
        // A cast to the custom view type. As with the widget casts, a null lookup result passes
        // through unchanged.
        CloudStorageListMaskingLayout cloudStorageMaskingLayout = (CloudStorageListMaskingLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView14;
        ImageView imageView14 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.constraintLayout15;
        ConstraintLayout constraintLayout15 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.textView16;
        TextView textView16 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.textView17;
        TextView textView17 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.settingsPanel;
        // Optional nested panel, following the same find-then-bind pattern as the control panels.
        View settingsPanelView = ViewBindings.findChildViewById(rootView, id);
        SettingsPanelBinding settingsPanelBinding = null;
        if (settingsPanelView != null) {
            settingsPanelBinding = SettingsPanelBinding.bind(settingsPanelView);
        }

        id = IdRes.relativeLayout19;
        RelativeLayout relativeLayout19 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.constraintLayout20;
        ConstraintLayout constraintLayout20 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.view21;
        // No cast is needed here because the field type is View itself.
        View view21 = ViewBindings.findChildViewById(rootView, id);

        id = IdRes.relativeLayout22;
        RelativeLayout relativeLayout22 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        // First required guard. getResourceName turns the numeric id into its full resource name
        // for the message, which tells which view the layout lacks. Because the throw ends bind, a
        // layout missing several required views reports only the first one in this lookup order.
        if(relativeLayout22 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.textView23;
        TextView textView23 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.constraintLayout24;
        ConstraintLayout constraintLayout24 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView25;
        ImageView imageView25 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.textView26;
        TextView textView26 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.textView27;
        TextView textView27 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.relativeLayout28;
        RelativeLayout relativeLayout28 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.relativeLayout29;
        RelativeLayout relativeLayout29 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        // Same guard as above; it is reached only when relativeLayout22 was found.
        if(relativeLayout29 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.textView30;
        TextView textView30 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView31;
        ImageView imageView31 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if(imageView31 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.textView32;
        TextView textView32 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if(textView32 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.imageView33;
        ImageView imageView33 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.relativeLayout34;
        RelativeLayout relativeLayout34 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView35;
        ImageView imageView35 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.checkedTextView36;
        CheckedTextView checkedTextView36 = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.constraintLayout37;
        ConstraintLayout constraintLayout37 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.frameLayout38;
        FrameLayout frameLayout38 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.checkedTextView39;
        CheckedTextView checkedTextView39 = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.playbackControl;
        // Optional nested playback control panel; its binding stays null when its view is absent.
        View playbackControlView = ViewBindings.findChildViewById(rootView, id);
        PlaybackControlBinding playbackControlBinding = null;
        if (playbackControlView != null) {
            playbackControlBinding = PlaybackControlBinding.bind(playbackControlView);
        }

        id = IdRes.imageView41;
        ImageView imageView41 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.checkedTextView42;
        CheckedTextView checkedTextView42 = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.linearLayout43;
        LinearLayout linearLayout43 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        // A run of five consecutive required guards starts here and ends at textView47. A missing
        // view anywhere in that run stops bind at that point.
        if(linearLayout43 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.linearLayout44;
        LinearLayout linearLayout44 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if(linearLayout44 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.imageView45;
        ImageView imageView45 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if(imageView45 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.textView46;
        TextView textView46 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if(textView46 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.textView47;
        TextView textView47 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if(textView47 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.timeline;
        // The timeline view is wrapped by TimeLapseMissionViewModel.bind, following the same
        // optional-panel pattern as the other nested lookups.
        View timelineView = ViewBindings.findChildViewById(rootView, id);
        TimeLapseMissionViewModel timelineBinding = null;
        if (timelineView != null) {
            timelineBinding = TimeLapseMissionViewModel.bind(timelineView);
        }

        id = IdRes.linearLayout49;
        LinearLayout linearLayout49 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        // Another run of five required guards, covering linearLayout49 through textView53.
        if(linearLayout49 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.imageView50;
        ImageView imageView50 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if(imageView50 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.textView51;
        TextView textView51 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if(textView51 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.linearLayout52;
        LinearLayout linearLayout52 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if(linearLayout52 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.textView53;
        TextView textView53 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if(textView53 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.view54;
        View view54 = ViewBindings.findChildViewById(rootView, id);

        id = IdRes.constraintLayout56;
        ConstraintLayout constraintLayout56 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView57;
        ImageView imageView57 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.textView58;
        TextView textView58 = (TextView) ViewBindings.findChildViewById(rootView, id);
        // Six required guards in a row follow, covering textView58 through titleBar63.
        if(textView58 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.seekBar59;
        SeekBar seekBar59 = (SeekBar) ViewBindings.findChildViewById(rootView, id);
        if(seekBar59 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.view60;
        View view60 = ViewBindings.findChildViewById(rootView, id);
        if(view60 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.recyclerView61;
        RecyclerView recyclerView61 = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if(recyclerView61 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.textView62;
        TextView textView62 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if(textView62 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.titleBar63;
        TitleBar titleBar63 = (TitleBar) ViewBindings.findChildViewById(rootView, id);
        if(titleBar63 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.linearLayout64;
        LinearLayout linearLayout64 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.settingCheckBox65;
        TPSettingCheckBox settingCheckBox65 = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.frameLayout66;
        FrameLayout frameLayout66 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        // frameLayout66 is guarded even though the lookups just before and after it are not.
        if(frameLayout66 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.imageView67;
        ImageView imageView67 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.linearLayout68;
        LinearLayout linearLayout68 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.constraintLayout69;
        ConstraintLayout constraintLayout69 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView70;
        ImageView imageView70 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.space71;
        Space space71 = (Space) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.fishEyeLayout72;
        VideoFishEyeLayout fishEyeLayout72 = (VideoFishEyeLayout) ViewBindings.findChildViewById(rootView, id);
        // Required custom view, checked like the plain widgets.
        if(fishEyeLayout72 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.fishEyeControl;
        View fishEyeControlView = ViewBindings.findChildViewById(rootView, id);
        // The fishEyeControl panel is required, so its view is checked for null before the nested
        // bind. The optional panels instead skip their bind call when absent.
        if(fishEyeControlView == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }
        // Runs only after the guard, so SingleLayoutBinding.bind always receives a non-null view
        // here.
        SingleLayoutBinding fishEyeControlBinding = SingleLayoutBinding.bind(fishEyeControlView);

        id = IdRes.sectionAxisAmplifyBar74;
        // Starts a stretch of optional lookups, running up to textView93, with no guards.
        SectionAxisAmplifyBar sectionAxisAmplifyBar74 = (SectionAxisAmplifyBar) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.constraintLayout75;
        ConstraintLayout constraintLayout75 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.textView76;
        TextView textView76 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.textView77;
        TextView textView77 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.textView78;
        TextView textView78 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView79;
        ImageView imageView79 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.textView80;
        TextView textView80 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.textView81;
        TextView textView81 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView82;
        ImageView imageView82 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.constraintLayout83;
        ConstraintLayout constraintLayout83 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.textView84;
        TextView textView84 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView85;
        ImageView imageView85 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView86;
        ImageView imageView86 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.textView87;
        TextView textView87 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.textView88;
        TextView textView88 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.constraintLayout89;
        ConstraintLayout constraintLayout89 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.constraintLayout90;
        ConstraintLayout constraintLayout90 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.constraintLayout91;
        ConstraintLayout constraintLayout91 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView92;
        ImageView imageView92 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.textView93;
        TextView textView93 = (TextView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView94;
        ImageView imageView94 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        // Required, as is imageView95 right after it.
        if(imageView94 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.imageView95;
        ImageView imageView95 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if(imageView95 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.sectionControl;
        View sectionControlView = ViewBindings.findChildViewById(rootView, id);
        // Required nested panel, using the same guard-then-bind order as fishEyeControl.
        if(sectionControlView == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }
        // Assigned unconditionally, since the guard above has already ruled out a null view.
        GuidelinePanelBinding sectionControlBinding = GuidelinePanelBinding.bind(sectionControlView);

        id = IdRes.linearLayout97;
        LinearLayout linearLayout97 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.linearLayout98;
        LinearLayout linearLayout98 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.settingCheckBox99;
        TPSettingCheckBox settingCheckBox99 = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.downloadPanel;
        // Optional nested panel; a missing downloadPanel view leaves its binding null.
        View downloadPanelView = ViewBindings.findChildViewById(rootView, id);
        DownloadPanelBinding downloadPanelBinding = null;
        if (downloadPanelView != null) {
            downloadPanelBinding = DownloadPanelBinding.bind(downloadPanelView);
        }

        id = IdRes.settingCheckBox101;
        TPSettingCheckBox settingCheckBox101 = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, id);
        // Three required guards follow, for settingCheckBox101 through settingCheckBox103.
        if(settingCheckBox101 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.settingCheckBox102;
        TPSettingCheckBox settingCheckBox102 = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, id);
        if(settingCheckBox102 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.settingCheckBox103;
        TPSettingCheckBox settingCheckBox103 = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, id);
        if(settingCheckBox103 == null){
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(69926);
            throw exception;
        }

        id = IdRes.settingCheckBox104;
        // settingCheckBox104 has no guard, so it is optional even though the three checkboxes
        // before it are required.
        TPSettingCheckBox settingCheckBox104 = (TPSettingCheckBox) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.frameLayout105;
        FrameLayout frameLayout105 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.imageView106;
        ImageView imageView106 = (ImageView) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.scaleModeButton107;
        VideoScaleModeButton scaleModeButton107 = (VideoScaleModeButton) ViewBindings.findChildViewById(rootView, id);

        id = IdRes.linearLayout108;
        // The last lookup. The fields from settingCheckBox104 onward are all optional.
        LinearLayout linearLayout108 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

        // the root layout is exposed both as rootLayout and as constraintLayout55
        CloudStoragePlaybackBinding binding = new CloudStoragePlaybackBinding((ConstraintLayout) rootView,
                relativeLayout2, imageView3, textView4, imageView5, imageView6, imageView7,
                checkedTextView8, controlPanelBindingA, controlPanelBindingB, linearLayout11, textView12,
                cloudStorageMaskingLayout, imageView14,
                constraintLayout15, textView16, textView17, settingsPanelBinding,
                relativeLayout19,
                constraintLayout20, view21, relativeLayout22, textView23, constraintLayout24,
                imageView25,
                textView26, textView27, relativeLayout28, relativeLayout29, textView30, imageView31,
                textView32, imageView33, relativeLayout34, imageView35, checkedTextView36,
                constraintLayout37,
                frameLayout38, checkedTextView39, playbackControlBinding, imageView41,
                checkedTextView42,
                linearLayout43, linearLayout44, imageView45, textView46, textView47, timelineBinding,
                linearLayout49, imageView50, textView51, linearLayout52, textView53, view54,
                (ConstraintLayout) rootView,
                constraintLayout56, imageView57, textView58, seekBar59, view60, recyclerView61,
                textView62,
                titleBar63, linearLayout64, settingCheckBox65, frameLayout66, imageView67,
                linearLayout68,
                constraintLayout69, imageView70, space71, fishEyeLayout72, fishEyeControlBinding,
                sectionAxisAmplifyBar74, constraintLayout75, textView76, textView77, textView78,
                imageView79, textView80, textView81, imageView82, constraintLayout83, textView84,
                imageView85,
                imageView86, textView87, textView88, constraintLayout89, constraintLayout90,
                constraintLayout91,
                imageView92, textView93, imageView94, imageView95, sectionControlBinding,
                linearLayout97,
                linearLayout98, settingCheckBox99, downloadPanelBinding, settingCheckBox101,
                settingCheckBox102, settingCheckBox103, settingCheckBox104, frameLayout105,
                imageView106,
                scaleModeButton107, linearLayout108);
        // Success-path exit, paired with the enter at the top of bind.
        MethodTrace.exit(69926);

        return binding;
    }


    /**
     * Inflates without a parent, so there is no parent to build LayoutParams from and the root's
     * layout_ attributes are not applied. The returned root is detached from any view group.
     */
    public static CloudStoragePlaybackBinding inflate(LayoutInflater inflater) {
        // Traced separately from the three-argument overload it calls, so one call records both
        // numbers.
        MethodTrace.enter(69845);

        CloudStoragePlaybackBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(69845);

        return binding;
    }


    /**
     * Inflates the layout, optionally attaches it, and binds it. When attachToParent is true,
     * parent must be non-null, because parent.addView is called on it directly.
     */
    public static CloudStoragePlaybackBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        MethodTrace.enter(69855);

        // attachToRoot is passed as false even when attaching, so inflate returns the layout's own
        // root instead of parent, which bind needs in order to cast it to ConstraintLayout. A
        // non-null parent still supplies LayoutParams for the root.
        View root = inflater.inflate(LayoutRes.cloudStoragePlayback, parent, false);
        if (attachToParent) {
            // Attaching is done by hand after inflation. With attachToParent false, parent is used
            // only for LayoutParams and may be null.
            parent.addView(root);
        }
        // bind runs on the inflated root, so its required-view checks apply to every layout
        // inflated through these overloads.
        CloudStoragePlaybackBinding binding = bind(root);
        MethodTrace.exit(69855);

        return binding;
    }


    /**
     * The page's bottom bars as BasePlaybackListActivity finds them by id (portrait): the extra bar and its panel view,
     * which a record-only device hides, and the container below them; the single album screens size their list by them.
     */
    public View getBottomBarLayout() {
        // findViewById on rootLayout searches the root itself and its whole subtree, and returns
        // null if no view matches. The result is not cached, so each call walks the tree again.
        // This id is not one of the ids bind stores in a field.
        return rootLayout.findViewById(IdRes.bottomLayout4);
    }

    public View getBottomExtraView() {
        // The same uncached search with the bottomPanelView id; it returns null when the layout
        // has no such view.
        return rootLayout.findViewById(IdRes.bottomPanelView);
    }

    public View getBottomOptionsLayout() {
        // The same search for bottomContainer. The result is typed as View, so callers must cast
        // if they need a specific widget type.
        return rootLayout.findViewById(IdRes.bottomContainer);
    }

    /**
     * Returns the field directly, with no tracing, unlike getRoot.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Implements the ViewBinding contract by returning the ConstraintLayout that bind received as
     * rootView.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(69927);

        // Goes through getRootLayout, so both accessors return the same object.
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(69927);

        return root;
    }
}
