/*
 * Binds an inflated mine_tool_unbind_device_view_model layout, rooted at a ConstraintLayout, to
 * sixty-seven fields (the root among them), so callers reach its views without repeated lookups.
 * inflate creates the layout and passes its root to bind. bind searches the tree by id in a fixed
 * order, nesting one null check per required view, and either builds the binding through the
 * constructor or throws a NullPointerException naming the first required id that was missing. The
 * local variable id always holds the last required id looked up, which is what the failure message
 * reports. The previewFeature child is wrapped in its own PreviewFeatureBinding rather than kept
 * as a raw view.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.devicedetail.LayoutIds2;
import tracelog.MethodTrace;

import com.jaltatia.devicedetailimplmodule.preview.view.DevicePreviewFeatureController;
import com.jaltatia.tpalbumexportmodule.ui.TorbeTixCapturePreviewLayout;
import com.jaltatia.tplibcomm.ui.layout.TouchInterceptingFrameLayout;
import com.jaltatia.uifoundation.view.WarningBanner;

/**
 * Binding for mine_tool_unbind_device_view_model, with a ConstraintLayout root. Eighteen views are
 * required: torbeTixCapturePreviewLayout, fragmentContainerView, imageView2, relativeLayout,
 * imageView3, view2, constraintLayout4, textView5, frameLayout, frameLayout3, frameLayout4,
 * frameLayout7, view4, textView14, imageView8, textView18, imageView9 and view5. Every other field
 * can be null, including previewFeature and the fragment containers other than
 * fragmentContainerView, and must be checked before use.
 */
public final class MineToolUnbindDeviceViewModel implements ViewBinding {
    /**
     * Root of the bound layout, returned by both getRootLayout and getRoot. bind obtains it by
     * casting the view it was given.
     */
    public final ConstraintLayout rootView;
    public final ImageView imageView;
    public final LinearLayout linearLayout;
    public final TorbeTixCapturePreviewLayout torbeTixCapturePreviewLayout;
    public final TextView textView;
    public final DevicePreviewFeatureController devicePreviewFeatureController;
    public final View view;
    public final TextView textView2;
    public final TextView textView3;
    public final Guideline guideline;
    public final ConstraintLayout constraintLayout2;
    public final LinearLayout linearLayout2;
    public final FragmentContainerView fragmentContainerView;
    public final TextView textView4;
    public final ImageView imageView2;
    public final RelativeLayout relativeLayout;
    public final ImageView imageView3;
    public final ConstraintLayout constraintLayout3;
    public final View view2;
    public final WarningBanner warningBanner;
    public final FragmentContainerView fragmentContainerView2;
    public final ConstraintLayout constraintLayout4;
    public final TextView textView5;
    public final ConstraintLayout constraintLayout5;
    public final FrameLayout frameLayout;
    public final FrameLayout frameLayout2;
    public final FrameLayout frameLayout3;
    /**
     * Holds a binding built from the included previewFeature layout instead of the raw view. bind
     * creates it only when that child exists.
     */
    public final PreviewFeatureBinding previewFeature;
    public final ConstraintLayout constraintLayout6;
    public final FrameLayout frameLayout4;
    public final FrameLayout frameLayout5;
    public final FragmentContainerView fragmentContainerView3;
    public final TouchInterceptingFrameLayout touchInterceptingFrameLayout;
    public final View view3;
    public final FragmentContainerView fragmentContainerView4;
    public final FrameLayout frameLayout6;
    public final FrameLayout frameLayout7;
    public final ImageView imageView4;
    public final ConstraintLayout constraintLayout7;
    public final TextView textView6;
    public final TextView textView7;
    public final ImageView imageView5;
    public final TextView textView8;
    public final TextView textView9;
    public final View view4;
    public final TextView textView10;
    public final TextView textView11;
    public final TextView textView12;
    public final ImageView imageView6;
    public final TextView textView13;
    public final TextView textView14;
    public final TextView textView15;
    public final TextView textView16;
    public final TextView textView17;
    public final ImageView imageView7;
    public final ImageView imageView8;
    public final TextView textView18;
    public final TextView textView19;
    public final TextView textView20;
    public final TextView textView21;
    public final ImageView imageView9;
    public final TextView textView22;
    public final TextView textView23;
    public final ImageView imageView10;
    public final TextView textView24;
    public final View view5;
    public final ImageView imageView11;

    /**
     * Assigns each argument to the field at the same position, without checks. Position matters
     * because many parameters share a type: swapping two TextView or FrameLayout arguments would
     * still compile but would silently attach views to the wrong fields.
     */
    public MineToolUnbindDeviceViewModel(ConstraintLayout constraintLayout, ImageView imageView, LinearLayout linearLayout, TorbeTixCapturePreviewLayout torbeTixCapturePreviewLayout, TextView textView, DevicePreviewFeatureController devicePreviewFeatureController, View view, TextView textView2, TextView textView3, Guideline guideline, ConstraintLayout constraintLayout2, LinearLayout linearLayout2, FragmentContainerView fragmentContainerView, TextView textView4, ImageView imageView2, RelativeLayout relativeLayout, ImageView imageView3, ConstraintLayout constraintLayout3, View view2, WarningBanner warningBanner, FragmentContainerView fragmentContainerView2, ConstraintLayout constraintLayout4, TextView textView5, ConstraintLayout constraintLayout5, FrameLayout frameLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, PreviewFeatureBinding previewFeatureBinding, ConstraintLayout constraintLayout6, FrameLayout frameLayout4, FrameLayout frameLayout5, FragmentContainerView fragmentContainerView3, TouchInterceptingFrameLayout touchInterceptingFrameLayout, View view3, FragmentContainerView fragmentContainerView4, FrameLayout frameLayout6, FrameLayout frameLayout7, ImageView imageView4, ConstraintLayout constraintLayout7, TextView textView6, TextView textView7, ImageView imageView5, TextView textView8, TextView textView9, View view4, TextView textView10, TextView textView11, TextView textView12, ImageView imageView6, TextView textView13, TextView textView14, TextView textView15, TextView textView16, TextView textView17, ImageView imageView7, ImageView imageView8, TextView textView18, TextView textView19, TextView textView20, TextView textView21, ImageView imageView9, TextView textView22, TextView textView23, ImageView imageView10, TextView textView24, View view5, ImageView imageView11) {
        this.rootView = constraintLayout;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.torbeTixCapturePreviewLayout = torbeTixCapturePreviewLayout;
        this.textView = textView;
        this.devicePreviewFeatureController = devicePreviewFeatureController;
        this.view = view;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.guideline = guideline;
        this.constraintLayout2 = constraintLayout2;
        this.linearLayout2 = linearLayout2;
        this.fragmentContainerView = fragmentContainerView;
        this.textView4 = textView4;
        this.imageView2 = imageView2;
        this.relativeLayout = relativeLayout;
        this.imageView3 = imageView3;
        this.constraintLayout3 = constraintLayout3;
        this.view2 = view2;
        this.warningBanner = warningBanner;
        this.fragmentContainerView2 = fragmentContainerView2;
        this.constraintLayout4 = constraintLayout4;
        this.textView5 = textView5;
        this.constraintLayout5 = constraintLayout5;
        this.frameLayout = frameLayout;
        this.frameLayout2 = frameLayout2;
        this.frameLayout3 = frameLayout3;
        this.previewFeature = previewFeatureBinding;
        this.constraintLayout6 = constraintLayout6;
        this.frameLayout4 = frameLayout4;
        this.frameLayout5 = frameLayout5;
        this.fragmentContainerView3 = fragmentContainerView3;
        this.touchInterceptingFrameLayout = touchInterceptingFrameLayout;
        this.view3 = view3;
        this.fragmentContainerView4 = fragmentContainerView4;
        this.frameLayout6 = frameLayout6;
        this.frameLayout7 = frameLayout7;
        this.imageView4 = imageView4;
        this.constraintLayout7 = constraintLayout7;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.imageView5 = imageView5;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.view4 = view4;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.imageView6 = imageView6;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.textView18 = textView18;
        this.textView19 = textView19;
        this.textView20 = textView20;
        this.textView21 = textView21;
        this.imageView9 = imageView9;
        this.textView22 = textView22;
        this.textView23 = textView23;
        this.imageView10 = imageView10;
        this.textView24 = textView24;
        this.view5 = view5;
        this.imageView11 = imageView11;
    }

    /**
     * Finds every child by id under rootView and returns a populated binding, or throws. Optional
     * views are fetched with a plain lookup and passed on as found, possibly null. Each required
     * view gets its own nested null check, so lookups run strictly in source order and stop at the
     * first missing required view. Reordering the lookups changes which id a failure reports when
     * several required views are missing, since only the first one checked is named.
     */
    public static MineToolUnbindDeviceViewModel bind(View rootView) {
        MethodTrace.enter(23101);
        // Fetched before the first required check, so these two lookups run even when the bind
        // then fails. Their results, null or not, go straight to the constructor.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, LayoutIds.imageView);
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, LayoutIds.linearLayout);
        // id of the required view being looked up, reported if it is missing
        int id = LayoutIds.torbeTixCapturePreviewLayout;
        // Every cast in this method acts on the lookup result: a null result passes through the
        // cast unchanged. A view of the wrong class under this id, however, fails with
        // ClassCastException instead of the missing-view message.
        TorbeTixCapturePreviewLayout torbeTixCapturePreviewLayout = (TorbeTixCapturePreviewLayout) ViewBindings.findChildViewById(rootView, LayoutIds.torbeTixCapturePreviewLayout);
        // First required check. Neither this check nor any later one has an else branch, so a
        // failure drops through every closing brace to the throw at the end with id unchanged.
        if (torbeTixCapturePreviewLayout != null) {
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView);
            DevicePreviewFeatureController devicePreviewFeatureController = (DevicePreviewFeatureController) ViewBindings.findChildViewById(rootView, LayoutIds.devicePreviewFeatureController);
            // Kept as a plain View with no cast, so a view of any class under this id is accepted.
            // The same holds for the view2 to view5 lookups.
            View findChildViewById = ViewBindings.findChildViewById(rootView, LayoutIds.view);
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView2);
            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView3);
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, LayoutIds.guideline);
            // From here on, the names of the ConstraintLayout locals lag their ids by one: this
            // local constraintLayout holds id constraintLayout2, and the pattern runs up to local
            // constraintLayout6 holding id constraintLayout7. When editing, match by the id
            // argument, not the local name.
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, LayoutIds.constraintLayout2);
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, LayoutIds.linearLayout2);
            // Set before the lookup so that a null result names fragmentContainerView. The other
            // three FragmentContainerView lookups skip this step, never reach the throw and may be
            // null.
            id = LayoutIds.fragmentContainerView;
            FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(rootView, LayoutIds.fragmentContainerView);
            if (fragmentContainerView != null) {
                // Optional, and fetched only after fragmentContainerView has passed, so it is
                // never looked up when an earlier required view is missing.
                TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView4);
                id = LayoutIds.imageView2;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, LayoutIds.imageView2);
                // imageView2, relativeLayout and imageView3 are required back to back. Each one
                // resets id and opens another nesting level before any other lookup runs.
                if (imageView2 != null) {
                    id = LayoutIds.relativeLayout;
                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, LayoutIds.relativeLayout);
                    if (relativeLayout != null) {
                        id = LayoutIds.imageView3;
                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, LayoutIds.imageView3);
                        if (imageView3 != null) {
                            // Optional lookup of id constraintLayout3, carried by the local named
                            // constraintLayout2 into the constraintLayout3 field.
                            ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, LayoutIds.constraintLayout3);
                            id = LayoutIds.view2;
                            View findChildViewById2 = ViewBindings.findChildViewById(rootView, LayoutIds.view2);
                            if (findChildViewById2 != null) {
                                WarningBanner warningBanner = (WarningBanner) ViewBindings.findChildViewById(rootView, LayoutIds.warningBanner);
                                FragmentContainerView fragmentContainerView2 = (FragmentContainerView) ViewBindings.findChildViewById(rootView, LayoutIds.fragmentContainerView2);
                                id = LayoutIds.constraintLayout4;
                                // Required view with id constraintLayout4. Its local is named
                                // constraintLayout3, but the constructor receives it in the
                                // constraintLayout4 position.
                                ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, LayoutIds.constraintLayout4);
                                if (constraintLayout3 != null) {
                                    id = LayoutIds.textView5;
                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView5);
                                    if (textView5 != null) {
                                        // Optional id constraintLayout5, held in local
                                        // constraintLayout4 and passed in the constraintLayout5
                                        // position.
                                        ConstraintLayout constraintLayout4 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, LayoutIds.constraintLayout5);
                                        id = LayoutIds.frameLayout;
                                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, LayoutIds.frameLayout);
                                        if (frameLayout != null) {
                                            // frameLayout2 sits between two required frames but is
                                            // itself optional, so a missing frameLayout2 never
                                            // stops the walk.
                                            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(rootView, LayoutIds.frameLayout2);
                                            id = LayoutIds.frameLayout3;
                                            FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(rootView, LayoutIds.frameLayout3);
                                            if (frameLayout3 != null) {
                                                // Looked up as a raw View first, because the child
                                                // is an included layout whose own binding is built
                                                // from this view.
                                                View previewFeatureView = ViewBindings.findChildViewById(rootView, LayoutIds.previewFeature);
                                                // Binding only a non-null view keeps a missing
                                                // include away from PreviewFeatureBinding.bind.
                                                // Whatever that call requires of the included layout
                                                // is checked there, not in this method.
                                                PreviewFeatureBinding bind = previewFeatureView != null ? PreviewFeatureBinding.bind(previewFeatureView) : null;
                                                // Optional id constraintLayout6, held in local
                                                // constraintLayout5 and stored in the
                                                // constraintLayout6 field.
                                                ConstraintLayout constraintLayout5 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, LayoutIds.constraintLayout6);
                                                id = LayoutIds.frameLayout4;
                                                FrameLayout frameLayout4 = (FrameLayout) ViewBindings.findChildViewById(rootView, LayoutIds.frameLayout4);
                                                if (frameLayout4 != null) {
                                                    // Six optional lookups run in a row between the
                                                    // frameLayout4 and frameLayout7 checks, and any of
                                                    // their fields may be null in the result.
                                                    FrameLayout frameLayout5 = (FrameLayout) ViewBindings.findChildViewById(rootView, LayoutIds.frameLayout5);
                                                    FragmentContainerView fragmentContainerView3 = (FragmentContainerView) ViewBindings.findChildViewById(rootView, LayoutIds.fragmentContainerView3);
                                                    TouchInterceptingFrameLayout touchInterceptingFrameLayout = (TouchInterceptingFrameLayout) ViewBindings.findChildViewById(rootView, LayoutIds.touchInterceptingFrameLayout);
                                                    View findChildViewById3 = ViewBindings.findChildViewById(rootView, LayoutIds.view3);
                                                    FragmentContainerView fragmentContainerView4 = (FragmentContainerView) ViewBindings.findChildViewById(rootView, LayoutIds.fragmentContainerView4);
                                                    FrameLayout frameLayout6 = (FrameLayout) ViewBindings.findChildViewById(rootView, LayoutIds.frameLayout6);
                                                    // id is reassigned only for required views, so after
                                                    // the six optional lookups above it still names
                                                    // frameLayout4 until this line sets frameLayout7.
                                                    id = LayoutIds.frameLayout7;
                                                    FrameLayout frameLayout7 = (FrameLayout) ViewBindings.findChildViewById(rootView, LayoutIds.frameLayout7);
                                                    if (frameLayout7 != null) {
                                                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, LayoutIds.imageView4);
                                                        // Optional id constraintLayout7, held in local
                                                        // constraintLayout6, which is the last of the offset
                                                        // ConstraintLayout locals.
                                                        ConstraintLayout constraintLayout6 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, LayoutIds.constraintLayout7);
                                                        TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView6);
                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView7);
                                                        ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, LayoutIds.imageView5);
                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView8);
                                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView9);
                                                        // id is updated before each required lookup even
                                                        // though the previous check passed, because the
                                                        // throw reads whatever id was set last.
                                                        id = LayoutIds.view4;
                                                        View findChildViewById4 = ViewBindings.findChildViewById(rootView, LayoutIds.view4);
                                                        if (findChildViewById4 != null) {
                                                            TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView10);
                                                            TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView11);
                                                            TextView textView12 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView12);
                                                            ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(rootView, LayoutIds.imageView6);
                                                            TextView textView13 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView13);
                                                            id = LayoutIds.textView14;
                                                            TextView textView14 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView14);
                                                            // textView14 is required, while textView10 to
                                                            // textView13 just above and textView15 to textView17
                                                            // below are optional. Of this run of TextViews, only
                                                            // this one can fail the bind.
                                                            if (textView14 != null) {
                                                                TextView textView15 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView15);
                                                                TextView textView16 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView16);
                                                                TextView textView17 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView17);
                                                                ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(rootView, LayoutIds.imageView7);
                                                                id = LayoutIds.imageView8;
                                                                ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(rootView, LayoutIds.imageView8);
                                                                // imageView8 and textView18 are checked back to
                                                                // back, with no optional lookup between them.
                                                                if (imageView8 != null) {
                                                                    id = LayoutIds.textView18;
                                                                    TextView textView18 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView18);
                                                                    if (textView18 != null) {
                                                                        TextView textView19 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView19);
                                                                        TextView textView20 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView20);
                                                                        TextView textView21 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView21);
                                                                        id = LayoutIds.imageView9;
                                                                        ImageView imageView9 = (ImageView) ViewBindings.findChildViewById(rootView, LayoutIds.imageView9);
                                                                        if (imageView9 != null) {
                                                                            TextView textView22 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView22);
                                                                            TextView textView23 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView23);
                                                                            ImageView imageView10 = (ImageView) ViewBindings.findChildViewById(rootView, LayoutIds.imageView10);
                                                                            TextView textView24 = (TextView) ViewBindings.findChildViewById(rootView, LayoutIds.textView24);
                                                                            // view5 is the last required view. Once it passes,
                                                                            // no missing-view error can be raised.
                                                                            id = LayoutIds.view5;
                                                                            View findChildViewById5 = ViewBindings.findChildViewById(rootView, LayoutIds.view5);
                                                                            if (findChildViewById5 != null) {
                                                                                // Arguments must follow the constructor's parameter
                                                                                // order exactly. imageView11 is looked up inline as
                                                                                // the final argument, so it is fetched only after
                                                                                // all required views were found. The cast of
                                                                                // rootView requires the root to be a
                                                                                // ConstraintLayout.
                                                                                MineToolUnbindDeviceViewModel mineToolUnbindDeviceViewModel = new MineToolUnbindDeviceViewModel((ConstraintLayout) rootView, imageView, linearLayout, torbeTixCapturePreviewLayout, textView, devicePreviewFeatureController, findChildViewById, textView2, textView3, guideline, constraintLayout, linearLayout2, fragmentContainerView, textView4, imageView2, relativeLayout, imageView3, constraintLayout2, findChildViewById2, warningBanner, fragmentContainerView2, constraintLayout3, textView5, constraintLayout4, frameLayout, frameLayout2, frameLayout3, bind, constraintLayout5, frameLayout4, frameLayout5, fragmentContainerView3, touchInterceptingFrameLayout, findChildViewById3, fragmentContainerView4, frameLayout6, frameLayout7, imageView4, constraintLayout6, textView6, textView7, imageView5, textView8, textView9, findChildViewById4, textView10, textView11, textView12, imageView6, textView13, textView14, textView15, textView16, textView17, imageView7, imageView8, textView18, textView19, textView20, textView21, imageView9, textView22, textView23, imageView10, textView24, findChildViewById5, (ImageView) ViewBindings.findChildViewById(rootView, LayoutIds.imageView11));
                                                                                // Exit uses the same trace number as the enter at
                                                                                // the top of the method, both on this path and on
                                                                                // the failure path below.
                                                                                MethodTrace.exit(23101);
                                                                                return mineToolUnbindDeviceViewModel;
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
        // Reached from any failed required check. For example, if imageView8 is missing, id was
        // set to LayoutIds.imageView8 just before its lookup, so the message ends with that
        // resource's name as returned by getResourceName. The lookups made earlier on this path
        // are discarded.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        // The trace is closed before the throw, so every enter is matched by an exit even when
        // binding fails.
        MethodTrace.exit(23101);
        throw nullPointerException;
    }

    /**
     * Creates a fresh view hierarchy from the layout resource and binds it. The returned binding
     * holds nothing beyond the view references found by bind.
     */
    public static MineToolUnbindDeviceViewModel inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(22937);
        // Passes false so that viewGroup only supplies layout parameters during inflation, and
        // attaching is done below by hand. With attachToParent false, viewGroup may be null.
        View inflate = inflater.inflate(LayoutIds2.mine_tool_unbind_device_view_model, viewGroup, false);
        // With attachToParent true, viewGroup must be non-null. The view is added before bind
        // runs, so if bind then throws, the view stays attached to the parent.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        MineToolUnbindDeviceViewModel binding = bind(inflate);
        MethodTrace.exit(22937);
        return binding;
    }

    /**
     * Typed accessor for the root. getRoot returns the same object as a plain View.
     */
    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Implements ViewBinding by delegating to getRootLayout inside a trace pair.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(23105);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(23105);
        return rootLayout;
    }
}
