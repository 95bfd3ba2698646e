/*
 * Binds a panel layout whose root is a ConstraintLayout holding text views, a divider, several
 * platform and library widgets, and four sub-layouts that get bindings of their own. inflate
 * delegates to inflateWithParent with no parent; inflateWithParent inflates
 * LayoutRes.constraint_panel, attaches it if asked, and calls bind. bind finds twenty-two children
 * by ID in a fixed order. It wraps four of them with RelativeLayoutWithIconBinding,
 * LinearLayoutThreeTextBinding, SingleLayoutBinding and ONE_TO_ONE, then passes everything to the
 * constructor. The root view is stored twice, as rootLayout and as innerLayout.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.SingleLayoutBinding;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import com.jaltatia.tpalbumexportmodule.ui.SnapshotAnimatorView;
import com.jaltatia.tpalbumexportmodule.ui.TorbeTixCapturePreviewLayout;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class ConstraintPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final View dividerView;

    /**
     * Built by RelativeLayoutWithIconBinding.bind on the child found at panel_icon_item_layout.
     * Its fields reach into that sub-tree only.
     */
    @NonNull
    public final RelativeLayoutWithIconBinding panelBinding;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Built by LinearLayoutThreeTextBinding.bind on the child found at panel_section_layout.
     */
    @NonNull
    public final LinearLayoutThreeTextBinding sectionBinding;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * bind passes the root view here as well, so innerLayout and rootLayout are the same object,
     * and changes made through either one affect the root.
     */
    @NonNull
    public final ConstraintLayout innerLayout;

    @NonNull
    public final TextView footerText;

    /**
     * Built by ONE_TO_ONE.bind on the child found at panel_view_panel_layout.
     */
    @NonNull
    public final ONE_TO_ONE viewPanelBinding;

    @NonNull
    public final TPSettingCheckBox firstCheckBox;

    @NonNull
    public final RelativeLayout overlayLayout;

    @NonNull
    public final TPSettingCheckBox secondCheckBox;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final SeekBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TorbeTixCapturePreviewLayout captureLayout;

    @NonNull
    public final ImageView thumbnailView;

    @NonNull
    public final ImageView badgeView;

    @NonNull
    public final TextView captionText;

    /**
     * Built by SingleLayoutBinding.bind on the child found at panel_include_layout.
     */
    @NonNull
    public final SingleLayoutBinding includeBinding;

    @NonNull
    public final SnapshotAnimatorView snapshotView;

    /**
     * Parameters are positional and match neither the field order nor exactly the lookup order in
     * bind. Several parameters share a type (TextView, ImageView, ConstraintLayout,
     * TPSettingCheckBox), so a swapped argument still compiles. When adding a view, keep bind's
     * call and this list in step.
     */
    public ConstraintPanelBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull View dividerView,
            @NonNull RelativeLayoutWithIconBinding panelBinding,
            @NonNull LinearLayoutThreeTextBinding sectionBinding,
            @NonNull LinearLayout contentLayout, @NonNull TextView footerText,
            @NonNull ConstraintLayout innerLayout,
            @NonNull TorbeTixCapturePreviewLayout captureLayout,
            @NonNull SnapshotAnimatorView snapshotView, @NonNull ImageView thumbnailView,
            @NonNull TextView captionText, @NonNull SingleLayoutBinding includeBinding,
            @NonNull SeekBar progressBar, @NonNull RelativeLayout overlayLayout,
            @NonNull RecyclerView recyclerView, @NonNull TextView emptyText,
            @NonNull TitleBar titleBar, @NonNull TPSettingCheckBox firstCheckBox,
            @NonNull FrameLayout frameLayout, @NonNull ImageView badgeView,
            @NonNull ONE_TO_ONE viewPanelBinding,
            @NonNull TPSettingCheckBox secondCheckBox) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dividerView = dividerView;
        this.panelBinding = panelBinding;
        this.sectionBinding = sectionBinding;
        this.contentLayout = contentLayout;
        this.footerText = footerText;
        this.innerLayout = innerLayout;
        this.captureLayout = captureLayout;
        this.snapshotView = snapshotView;
        this.thumbnailView = thumbnailView;
        this.captionText = captionText;
        this.includeBinding = includeBinding;
        this.progressBar = progressBar;
        this.overlayLayout = overlayLayout;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.titleBar = titleBar;
        this.firstCheckBox = firstCheckBox;
        this.frameLayout = frameLayout;
        this.badgeView = badgeView;
        this.viewPanelBinding = viewPanelBinding;
        this.secondCheckBox = secondCheckBox;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(70050);
        var v = getRootLayout();
        MethodTrace.exit(70050);
        return v;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Shortcut for inflating with no parent and no attaching. Without a parent, the inflater
     * cannot turn the root's layout_* attributes into layout params.
     */
    @NonNull
    public static ConstraintPanelBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(69979);
        var v = inflateWithParent(inflater, null, false);
        MethodTrace.exit(69979);
        return v;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static ConstraintPanelBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(69983);
        // Supplying parent with attachToRoot false gives the root layout params from parent
        // without adding it; addView below attaches it only when asked.
        var root = inflater.inflate(LayoutRes.constraint_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        var v = bind(root);
        MethodTrace.exit(69983);
        return v;
    }

    /**
     * Looks up twenty-two children in a fixed order and stops at the first one that is absent. id
     * always holds the ID currently being checked, so the error names that child.
     */
    @NonNull
    public static ConstraintPanelBinding bind(@NonNull View rootView) {
        MethodTrace.enter(70047);
        // Breaks out to report the first required child view that is missing.
        int id;
        missingId: {
            id = IdRes.panel_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdRes.panel_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = IdRes.panel_divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = IdRes.panel_icon_item_layout;
            // Found as a plain View and passed to RelativeLayoutWithIconBinding.bind, which checks
            // the nested children itself. If a nested child is missing, that bind throws its own
            // exception naming the nested ID.
            View panelView = ViewBindings.findChildViewById(rootView, id);
            if (panelView == null) {
                break missingId;
            }
            var panelBinding = RelativeLayoutWithIconBinding.bind(panelView);

            id = IdRes.panel_section_layout;
            View sectionView = ViewBindings.findChildViewById(rootView, id);
            if (sectionView == null) {
                break missingId;
            }
            var sectionBinding = LinearLayoutThreeTextBinding.bind(sectionView);

            id = IdRes.panel_content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = IdRes.panel_footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root is cast here, midway through the lookups. If the first seven children are
            // present but the root is not a ConstraintLayout, ClassCastException is thrown before
            // any later child is examined.
            var rootLayout = (ConstraintLayout) rootView;
            id = IdRes.panel_capture_layout;
            TorbeTixCapturePreviewLayout captureLayout = ViewBindings.findChildViewById(rootView, id);
            if (captureLayout == null) {
                break missingId;
            }

            id = IdRes.panel_snapshot_view;
            SnapshotAnimatorView snapshotView = ViewBindings.findChildViewById(rootView, id);
            if (snapshotView == null) {
                break missingId;
            }

            id = IdRes.panel_thumbnail_view;
            ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailView == null) {
                break missingId;
            }

            id = IdRes.panel_caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = IdRes.panel_include_layout;
            // Resolved as a plain View because SingleLayoutBinding.bind does the typed wrapping of
            // this sub-tree.
            View includeView = ViewBindings.findChildViewById(rootView, id);
            if (includeView == null) {
                break missingId;
            }
            var includeBinding = SingleLayoutBinding.bind(includeView);

            id = IdRes.panel_progress_bar;
            SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = IdRes.panel_overlay_layout;
            RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
            if (overlayLayout == null) {
                break missingId;
            }

            id = IdRes.panel_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = IdRes.panel_empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = IdRes.panel_title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = IdRes.panel_first_check_box;
            TPSettingCheckBox firstCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (firstCheckBox == null) {
                break missingId;
            }

            id = IdRes.panel_frame_layout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = IdRes.panel_badge_view;
            ImageView badgeView = ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) {
                break missingId;
            }

            id = IdRes.panel_view_panel_layout;
            View viewPanelView = ViewBindings.findChildViewById(rootView, id);
            if (viewPanelView == null) {
                break missingId;
            }
            // ONE_TO_ONE.bind receives the plain view found for panel_view_panel_layout and
            // returns the binding stored in viewPanelBinding.
            var viewPanelBinding = ONE_TO_ONE.bind(viewPanelView);

            id = IdRes.panel_second_check_box;
            TPSettingCheckBox secondCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (secondCheckBox == null) {
                break missingId;
            }

            // rootLayout is passed twice, once as the root and once in the innerLayout position.
            // The argument order must follow the constructor's parameters, not the field list.
            var v = new ConstraintPanelBinding(rootLayout, titleText,
                    subtitleText, dividerView, panelBinding, sectionBinding,
                    contentLayout, footerText, rootLayout,
                    captureLayout,
                    snapshotView, thumbnailView,
                    captionText, includeBinding, progressBar,
                    overlayLayout, recyclerView,
                    emptyText, titleBar,
                    firstCheckBox, frameLayout,
                    badgeView, viewPanelBinding,
                    secondCheckBox);
            MethodTrace.exit(70047);
            return v;
        }
        // Reached only through break. For example, if every view up to the recycler view is
        // present but panel_empty_text is absent, id holds IdRes.panel_empty_text and its full
        // resource name ends the message.
        var missingId = rootView.getResources().getResourceName(id);
        var ex = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Exit is traced before throwing so the failure path keeps the enter/exit pair matched.
        MethodTrace.exit(70047);
        throw ex;
    }
}
