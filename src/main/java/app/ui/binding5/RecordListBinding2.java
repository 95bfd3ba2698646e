/*
 * Collects typed references to eighteen views of a ConstraintLayout-rooted layout, among them a
 * CheckBox, a ProgressBar, a RecyclerView, nested ConstraintLayout and LinearLayout containers,
 * several text views and buttons, and a TitleBar. The one-argument inflate delegates to the
 * three-argument one, which inflates LayoutIds.recordList, optionally attaches it and calls bind.
 * bind walks the ids in the same order as the constructor's parameters, stops at the first absent
 * view and throws a NullPointerException that names it; it builds the instance only when all
 * eighteen are found. Every field is final, so a binding keeps pointing at the views of the tree
 * it was built from.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class RecordListBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerList;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ConstraintLayout toolbarLayout;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TitleBar titleBar;

    public RecordListBinding2(@NonNull ConstraintLayout rootView,
                               @NonNull CheckBox checkBox,
                               @NonNull TextView infoText,
                               @NonNull Button actionButton,
                               @NonNull TextView subtitleText,
                               @NonNull ConstraintLayout contentLayout,
                               @NonNull ImageView iconImage,
                               @NonNull TextView statusText,
                               @NonNull ImageView arrowImage,
                               @NonNull LinearLayout footerLayout,
                               @NonNull ProgressBar progressBar,
                               @NonNull RecyclerView recyclerList,
                               @NonNull TextView emptyText,
                               @NonNull ConstraintLayout toolbarLayout,
                               @NonNull Button secondaryButton,
                               @NonNull LinearLayout bottomLayout,
                               @NonNull TextView summaryText,
                               @NonNull TextView hintText,
                               @NonNull TitleBar titleBar) {
        this.rootLayout = rootView;
        this.checkBox = checkBox;
        this.infoText = infoText;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.statusText = statusText;
        this.arrowImage = arrowImage;
        this.footerLayout = footerLayout;
        this.progressBar = progressBar;
        this.recyclerList = recyclerList;
        this.emptyText = emptyText;
        this.toolbarLayout = toolbarLayout;
        this.secondaryButton = secondaryButton;
        this.bottomLayout = bottomLayout;
        this.summaryText = summaryText;
        this.hintText = hintText;
        this.titleBar = titleBar;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Delegates to getRootLayout and widens the result to View, as the ViewBinding interface
        // declares.
        MethodTrace.enter(25733);
        ConstraintLayout r = getRootLayout();
        MethodTrace.exit(25733);
        return r;
    }

    @NonNull
    public static RecordListBinding2 inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(25661);
        // Null parent with no attach: the inflater drops the root's XML layout params, and the
        // caller places the view itself.
        RecordListBinding2 r = inflate(inflater, null, false);
        MethodTrace.exit(25661);
        return r;
    }

    @NonNull
    public static RecordListBinding2 inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(25668);
        // Inflating with attachToRoot false and adding by hand keeps the inflated root as the
        // value handed to bind either way. Passing parent still lets the inflater build matching
        // layout params.
        View root = inflater.inflate(LayoutIds.recordList, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind throws if the layout lacks any of the eighteen ids, so a layout edit that removes
        // or renames a view surfaces here at inflate time.
        RecordListBinding2 r = bind(root);
        MethodTrace.exit(25668);
        return r;
    }

    @NonNull
    public static RecordListBinding2 bind(@NonNull View rootView) {
        MethodTrace.enter(25732);
        // 记录第一个缺失控件的 ID，统一抛出异常。
        int missingId;
        // The labeled block lets each failed check jump past the success return to the shared
        // throw code. missingId is assigned on every break, which is why Java accepts its use
        // after the block without an initial value.
        missing: {
            CheckBox checkBox;
            TextView infoText;
            Button actionButton;
            TextView subtitleText;
            ConstraintLayout contentLayout;
            ImageView iconImage;
            TextView statusText;
            ImageView arrowImage;
            LinearLayout footerLayout;
            ProgressBar progressBar;
            RecyclerView recyclerList;
            TextView emptyText;
            ConstraintLayout toolbarLayout;
            Button secondaryButton;
            LinearLayout bottomLayout;
            TextView summaryText;
            TextView hintText;
            TitleBar titleBar;
            // findChildViewById returns null when no descendant has the id. The cast to CheckBox
            // throws ClassCastException if the view with this id is of another type.
            checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, IdRes.recordListCheckBox);
            if (checkBox == null) {
                missingId = IdRes.recordListCheckBox;
                break missing;
            }

            infoText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.recordListInfoText);
            if (infoText == null) {
                missingId = IdRes.recordListInfoText;
                break missing;
            }

            actionButton = (Button) ViewBindings.findChildViewById(rootView, IdRes.recordListActionButton);
            if (actionButton == null) {
                missingId = IdRes.recordListActionButton;
                break missing;
            }

            subtitleText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.recordListSubtitleText);
            if (subtitleText == null) {
                missingId = IdRes.recordListSubtitleText;
                break missing;
            }

            // contentLayout and toolbarLayout are both ConstraintLayouts distinct from the root;
            // each is found by its own id, and neither can be rootView itself, since the search
            // skips the view passed in.
            contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, IdRes.recordListContentLayout);
            if (contentLayout == null) {
                missingId = IdRes.recordListContentLayout;
                break missing;
            }

            iconImage = (ImageView) ViewBindings.findChildViewById(rootView, IdRes.recordListIconImage);
            if (iconImage == null) {
                missingId = IdRes.recordListIconImage;
                break missing;
            }

            statusText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.recordListStatusText);
            if (statusText == null) {
                missingId = IdRes.recordListStatusText;
                break missing;
            }

            arrowImage = (ImageView) ViewBindings.findChildViewById(rootView, IdRes.recordListArrowImage);
            if (arrowImage == null) {
                missingId = IdRes.recordListArrowImage;
                break missing;
            }

            footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, IdRes.recordListFooterLayout);
            if (footerLayout == null) {
                missingId = IdRes.recordListFooterLayout;
                break missing;
            }

            progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, IdRes.recordListProgressBar);
            if (progressBar == null) {
                missingId = IdRes.recordListProgressBar;
                break missing;
            }

            recyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, IdRes.recordListRecyclerView);
            if (recyclerList == null) {
                missingId = IdRes.recordListRecyclerView;
                break missing;
            }

            emptyText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.recordListEmptyText);
            if (emptyText == null) {
                missingId = IdRes.recordListEmptyText;
                break missing;
            }

            toolbarLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, IdRes.recordListToolbarLayout);
            if (toolbarLayout == null) {
                missingId = IdRes.recordListToolbarLayout;
                break missing;
            }

            secondaryButton = (Button) ViewBindings.findChildViewById(rootView, IdRes.recordListSecondaryButton);
            if (secondaryButton == null) {
                missingId = IdRes.recordListSecondaryButton;
                break missing;
            }

            bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, IdRes.recordListBottomLayout);
            if (bottomLayout == null) {
                missingId = IdRes.recordListBottomLayout;
                break missing;
            }

            summaryText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.recordListSummaryText);
            if (summaryText == null) {
                missingId = IdRes.recordListSummaryText;
                break missing;
            }

            hintText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.recordListHintText);
            if (hintText == null) {
                missingId = IdRes.recordListHintText;
                break missing;
            }

            // The title bar uses the shared IdRes.titleBar id rather than a recordList-prefixed
            // one. It is the same id DualEditBinding uses, so both layouts must define it under
            // that name.
            titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, IdRes.titleBar);
            if (titleBar == null) {
                missingId = IdRes.titleBar;
                break missing;
            }

            // Reached only when every lookup succeeded; the root cast requires a ConstraintLayout
            // root.
            RecordListBinding2 r = new RecordListBinding2((ConstraintLayout) rootView,
                    checkBox,
                    infoText,
                    actionButton,
                    subtitleText,
                    contentLayout,
                    iconImage,
                    statusText,
                    arrowImage,
                    footerLayout,
                    progressBar,
                    recyclerList,
                    emptyText,
                    toolbarLayout,
                    secondaryButton,
                    bottomLayout,
                    summaryText,
                    hintText,
                    titleBar);
            MethodTrace.exit(25732);
            return r;
        }
        // For example, with checkBox present but infoText absent, missingId is recordListInfoText,
        // the remaining sixteen lookups are skipped, and the message carries that id's
        // package:type/entry name from getResourceName.
        String missingName = rootView.getResources().getResourceName(missingId);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingName));
        // The exit is logged before the throw, so the trace pair opened at entry is also closed on
        // the failure path.
        MethodTrace.exit(25732);
        throw npe;
    }
}
