/*
 * Holds direct references to the views of one inflated layout so callers can reach them without
 * repeated lookups. The static bind method runs a fixed sequence of child lookups under a given
 * root view. If a view is missing, it stops at the first one and throws a NullPointerException
 * naming that view's resource. Otherwise it passes every found view, plus a nested
 * ItemInfoBinding, to the constructor. The constructor only stores its arguments in final fields,
 * so a binding never changes after creation, and getRoot exposes the root ConstraintLayout through
 * the ViewBinding interface. Both bind and getRoot bracket their work with paired MethodTrace
 * enter and exit calls carrying a fixed number.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tplibcomm.ui.view.FeatureController;
import com.jaltatia.uifoundation.progressbar.DownloadProgressBar;

import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * Every field is public and final, so callers read views directly rather than through getters;
 * only the root also has a getter.
 */
public final class DownloadItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout actionLayout;

    @NonNull
    public final RelativeLayout actionPanel;

    @NonNull
    public final ImageView arrowImage;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final View contentDivider;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final FeatureController featureController;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView footerIcon;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final RelativeLayout extraLayout;

    @NonNull
    public final ImageView noteIcon;

    @NonNull
    public final ImageView infoIcon;

    @NonNull
    public final TextView infoText;

    /**
     * Unlike the other fields, this is not a View but a nested binding built by
     * ItemInfoBinding.bind from the view found under ViewIds.includedView; its own views are
     * reached through it.
     */
    @NonNull
    public final ItemInfoBinding includedBinding;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final DownloadProgressBar progressBar;

    @NonNull
    public final RelativeLayout stateLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ImageView menuImage;

    @NonNull
    public final View shadowView;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final View topDivider;

    @NonNull
    public final RelativeLayout noteLayout;

    @NonNull
    public final TextView noteText;

    /**
     * The root view passed to bind, cast to ConstraintLayout; getRootLayout and getRoot both
     * return this same object.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView sizeText;

    @NonNull
    public final View titleDivider;

    /**
     * A ConstraintLayout Barrier is a helper view used only for positioning, yet bind looks it up
     * like any other child, so a layout without it fails to bind.
     */
    @NonNull
    public final Barrier textBarrier;

    @NonNull
    public final RelativeLayout infoLayout;

    @NonNull
    public final TextView titleText;

    public DownloadItemBinding(
        @NonNull ConstraintLayout rootLayout,
        @NonNull RelativeLayout headerLayout,
        @NonNull ImageView iconImage,
        @NonNull DownloadProgressBar progressBar,
        @NonNull RelativeLayout actionLayout,
        @NonNull ImageView coverImage,
        @NonNull ImageView arrowImage,
        @NonNull TextView titleText,
        @NonNull View titleDivider,
        @NonNull TextView subtitleText,
        @NonNull ConstraintLayout contentLayout,
        @NonNull ImageView thumbnailImage,
        @NonNull TextView nameText,
        @NonNull TextView detailText,
        @NonNull View contentDivider,
        @NonNull TextView sizeText,
        @NonNull ConstraintLayout footerLayout,
        @NonNull ImageView footerIcon,
        @NonNull TextView footerText,
        @NonNull ImageView menuImage,
        @NonNull FeatureController featureController,
        @NonNull ItemInfoBinding includedBinding,
        @NonNull FrameLayout frameLayout,
        @NonNull RelativeLayout extraLayout,
        @NonNull ConstraintLayout bottomLayout,
        @NonNull TextView timeText,
        @NonNull ImageView closeImage,
        @NonNull RelativeLayout actionPanel,
        @NonNull View shadowView,
        @NonNull TextView progressText,
        @NonNull RelativeLayout stateLayout,
        @NonNull Barrier textBarrier,
        @NonNull TextView hintText,
        @NonNull RelativeLayout infoLayout,
        @NonNull ImageView infoIcon,
        @NonNull TextView infoText,
        @NonNull View topDivider,
        @NonNull View bottomDivider,
        @NonNull RelativeLayout noteLayout,
        @NonNull ImageView noteIcon,
        @NonNull TextView noteText
    ) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.iconImage = iconImage;
        this.progressBar = progressBar;
        this.actionLayout = actionLayout;
        this.coverImage = coverImage;
        this.arrowImage = arrowImage;
        this.titleText = titleText;
        this.titleDivider = titleDivider;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.thumbnailImage = thumbnailImage;
        this.nameText = nameText;
        this.detailText = detailText;
        this.contentDivider = contentDivider;
        this.sizeText = sizeText;
        this.footerLayout = footerLayout;
        this.footerIcon = footerIcon;
        this.footerText = footerText;
        this.menuImage = menuImage;
        this.featureController = featureController;
        this.includedBinding = includedBinding;
        this.frameLayout = frameLayout;
        this.extraLayout = extraLayout;
        this.bottomLayout = bottomLayout;
        this.timeText = timeText;
        this.closeImage = closeImage;
        this.actionPanel = actionPanel;
        this.shadowView = shadowView;
        this.progressText = progressText;
        this.stateLayout = stateLayout;
        this.textBarrier = textBarrier;
        this.hintText = hintText;
        this.infoLayout = infoLayout;
        this.infoIcon = infoIcon;
        this.infoText = infoText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.noteLayout = noteLayout;
        this.noteIcon = noteIcon;
        this.noteText = noteText;
    }

    /**
     * Typed accessor for the root; it returns the field without any trace calls, unlike getRoot.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Satisfies ViewBinding by returning the same object as getRootLayout, widened to View,
     * between paired trace calls.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(15972);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(15972);
        return layout;
    }

    /**
     * Builds a binding from an already inflated view. rootView must be a ConstraintLayout, and
     * every required id must be found under it. The lookups run in the fixed order below, so only
     * the first missing view is ever reported. For example, if the nineteen lookups before
     * featureController succeed and it is absent, id still holds ViewIds.featureController when
     * the block is left. The remaining lookups are then skipped and the exception names that
     * resource.
     */
    @NonNull
    public static DownloadItemBinding bind(@NonNull View rootView) {
        // Entry trace; each exit path below calls the matching exit with the same number before
        // returning or throwing.
        MethodTrace.enter(15970);
        // Any lookup that finds no view leaves the block with that view's id.
        int id;
        // The labeled block lets a single break jump to the shared error code after it. The
        // success path returns from inside the block, so execution reaches the code after it only
        // through a break.
        missingId: {
            // id is assigned before each lookup, not after, so at the moment of a break it holds
            // the id of the view that was just not found.
            id = ViewIds.headerLayout;
            // findChildViewById returns null when no matching view is found under rootView. Its
            // generic result is cast to the local's type, so a view with the right id but an
            // incompatible class fails with ClassCastException here instead of the missing-view
            // error.
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ViewIds.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.progressBar;
            DownloadProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ViewIds.actionLayout;
            RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = ViewIds.coverImage;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = ViewIds.arrowImage;
            ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.titleDivider;
            View titleDivider = ViewBindings.findChildViewById(rootView, id);
            if (titleDivider == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.thumbnailImage;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = ViewIds.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ViewIds.detailText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ViewIds.contentDivider;
            View contentDivider = ViewBindings.findChildViewById(rootView, id);
            if (contentDivider == null) {
                break missingId;
            }

            id = ViewIds.sizeText;
            TextView sizeText = ViewBindings.findChildViewById(rootView, id);
            if (sizeText == null) {
                break missingId;
            }

            id = ViewIds.footerLayout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ViewIds.footerIcon;
            ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
            if (footerIcon == null) {
                break missingId;
            }

            id = ViewIds.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = ViewIds.menuImage;
            ImageView menuImage = ViewBindings.findChildViewById(rootView, id);
            if (menuImage == null) {
                break missingId;
            }

            id = ViewIds.featureController;
            FeatureController featureController = ViewBindings.findChildViewById(rootView, id);
            if (featureController == null) {
                break missingId;
            }

            id = ViewIds.includedView;
            // Fetched as a plain View because it is handed to ItemInfoBinding.bind rather than
            // stored directly.
            View includedView = ViewBindings.findChildViewById(rootView, id);
            if (includedView == null) {
                break missingId;
            }
            // The nested binding is built in the middle of the sequence, so it runs before
            // frameLayout and every later lookup; only its result, not includedView, reaches the
            // constructor.
            ItemInfoBinding includedBinding = ItemInfoBinding.bind(includedView);

            id = ViewIds.frameLayout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = ViewIds.extraLayout;
            RelativeLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
            if (extraLayout == null) {
                break missingId;
            }

            id = ViewIds.bottomLayout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ViewIds.timeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = ViewIds.closeImage;
            ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            id = ViewIds.actionPanel;
            RelativeLayout actionPanel = ViewBindings.findChildViewById(rootView, id);
            if (actionPanel == null) {
                break missingId;
            }

            id = ViewIds.shadowView;
            View shadowView = ViewBindings.findChildViewById(rootView, id);
            if (shadowView == null) {
                break missingId;
            }

            id = ViewIds.progressText;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            id = ViewIds.stateLayout;
            RelativeLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
            if (stateLayout == null) {
                break missingId;
            }

            id = ViewIds.textBarrier;
            // Required like every other lookup even though a Barrier only guides layout; see the
            // textBarrier field.
            Barrier textBarrier = ViewBindings.findChildViewById(rootView, id);
            if (textBarrier == null) {
                break missingId;
            }

            id = ViewIds.hintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ViewIds.infoLayout;
            RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = ViewIds.infoIcon;
            ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
            if (infoIcon == null) {
                break missingId;
            }

            id = ViewIds.infoText;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = ViewIds.topDivider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = ViewIds.bottomDivider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = ViewIds.noteLayout;
            RelativeLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
            if (noteLayout == null) {
                break missingId;
            }

            id = ViewIds.noteIcon;
            ImageView noteIcon = ViewBindings.findChildViewById(rootView, id);
            if (noteIcon == null) {
                break missingId;
            }

            id = ViewIds.noteText;
            // Last lookup; once it succeeds, every view local passed to the constructor is
            // non-null.
            TextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            // The cast requires rootView itself to be a ConstraintLayout; any other type throws
            // ClassCastException here, after all lookups have already succeeded. Arguments follow
            // the constructor's parameter order, not the field order.
            DownloadItemBinding binding = new DownloadItemBinding((ConstraintLayout) rootView, headerLayout,
                iconImage, progressBar, actionLayout, coverImage, arrowImage,
                titleText, titleDivider, subtitleText, contentLayout,
                thumbnailImage, nameText, detailText, contentDivider,
                sizeText, footerLayout, footerIcon, footerText,
                menuImage, featureController, includedBinding, frameLayout, extraLayout, bottomLayout, timeText, closeImage,
                actionPanel, shadowView, progressText, stateLayout, textBarrier, hintText, infoLayout, infoIcon,
                infoText, topDivider, bottomDivider, noteLayout, noteIcon, noteText);
            // Exit trace for the success path, paired with the entry trace at the top.
            MethodTrace.exit(15970);
            return binding;
        }
        // Reached only through a break, with id holding the missing view's resource id.
        // getResourceName turns it into the package:type/entry form used in the message, and it
        // throws Resources.NotFoundException itself if rootView's resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is built before the exit trace so that the trace call is the last step
        // before throwing; callers receive an unchecked NullPointerException.
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(15970);
        throw exception;
    }
}
