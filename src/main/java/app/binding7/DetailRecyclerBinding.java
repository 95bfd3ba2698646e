/*
 * Gives typed access to the views of the detailRecycler layout. inflate builds the view tree from
 * LayoutIds.detailRecycler, can add it to a parent, and hands the root to bind. bind looks up
 * eleven children by id in a fixed order, wraps two of them in their own nested bindings, and
 * passes everything to the constructor, whose final fields keep the references. If any required
 * child is absent, bind throws instead of returning, so a binding it returns has every field set.
 * Each method brackets its work with MethodTrace.enter and MethodTrace.exit calls that carry the
 * same number.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/** DetailRecyclerBinding : DetailRecycler 页面的视图绑定。 */
public final class DetailRecyclerBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, cast to ConstraintLayout; bind fails with ClassCastException
     * if the layout's root is of another class.
     */
    public final ConstraintLayout rootView;

    public final ConstraintLayout contentLayout;
    public final LinearLayout headerPanel;
    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * Nested binding over the included summary view; the constructor parameter that fills it is
     * named simpleText.
     */
    public final SimpleTextBinding summaryBinding;
    public final TextView statusText;
    public final RecyclerView itemList;
    public final TextView emptyText;
    public final ConstraintLayout footerLayout;
    /**
     * Nested binding built by DeviceCardBinding.bind from the view found under the action id.
     */
    public final DeviceCardBinding actionBinding;
    public final LinearLayout bottomPanel;

    /**
     * Fields are matched to arguments by position, so the argument order in bind must follow this
     * parameter list; swapping two arguments of the same type, such as titleText and subtitleText,
     * would compile and cross the references.
     */
    public DetailRecyclerBinding(
            ConstraintLayout view,
            ConstraintLayout contentLayout,
            LinearLayout headerPanel,
            TextView titleText,
            TextView subtitleText,
            SimpleTextBinding simpleText,
            TextView statusText,
            RecyclerView itemList,
            TextView emptyText,
            ConstraintLayout footerLayout,
            DeviceCardBinding actionBinding,
            LinearLayout bottomPanel) {
        this.rootView = view;
        this.contentLayout = contentLayout;
        this.headerPanel = headerPanel;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.summaryBinding = simpleText;
        this.statusText = statusText;
        this.itemList = itemList;
        this.emptyText = emptyText;
        this.footerLayout = footerLayout;
        this.actionBinding = actionBinding;
        this.bottomPanel = bottomPanel;
    }

    /**
     * Returns the root with its concrete ConstraintLayout type for callers that need
     * layout-specific methods; getRoot exposes the same object as a plain View.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(59241);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(59241);
        return layout;
    }

    @NonNull
    public static DetailRecyclerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(59193);
        // attachToRoot is false, so the parent only supplies layout params and inflate returns the
        // layout's own root rather than the parent.
        View root = inflater.inflate(
                LayoutIds.detailRecycler,
                parent,
                false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly; with false, parent may be null.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so a missing child throws after the root has already been
        // added to the parent.
        DetailRecyclerBinding binding = bind(root);
        MethodTrace.exit(59193);
        return binding;
    }

    @NonNull
    public static DetailRecyclerBinding bind(@NonNull View rootView) {
        MethodTrace.enter(59237);
        // id is declared outside the labelled block and overwritten before every lookup, so after
        // a break it still holds the id that failed.
        int id;
        // Each break skips the success path and lands on the error code after the block. Lookups
        // stop at the first absent view, so if both headerPanel and itemList were absent, the
        // message would name only headerPanel's id.
        missingId: {
            id = ViewIds.detailRecyclerContentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.detailRecyclerHeaderPanel;
            LinearLayout headerPanel = ViewBindings.findChildViewById(rootView, id);
            if (headerPanel == null) {
                break missingId;
            }

            id = ViewIds.detailRecyclerTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.detailRecyclerSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.detailRecyclerSummary;
            // Looked up as a plain View and null-checked before SimpleTextBinding.bind receives
            // it, so an absent include is reported under this layout's own summary id.
            View summaryView = ViewBindings.findChildViewById(rootView, id);
            if (summaryView == null) {
                break missingId;
            }
            SimpleTextBinding summaryBinding = SimpleTextBinding.bind(summaryView);

            id = ViewIds.detailRecyclerStatusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ViewIds.detailRecyclerItemList;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = ViewIds.detailRecyclerEmptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ViewIds.detailRecyclerFooterLayout;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ViewIds.detailRecyclerAction;
            View actionView = ViewBindings.findChildViewById(rootView, id);
            if (actionView == null) {
                break missingId;
            }
            DeviceCardBinding actionBinding = DeviceCardBinding.bind(actionView);

            id = ViewIds.detailRecyclerBottomPanel;
            LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded; the root is cast here, after its
            // children were found.
            DetailRecyclerBinding binding = new DetailRecyclerBinding((ConstraintLayout) rootView, contentLayout,
                    headerPanel, titleText, subtitleText, summaryBinding, statusText, itemList,
                    emptyText, footerLayout, actionBinding, bottomPanel);
            MethodTrace.exit(59237);
            return binding;
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message;
        // it throws Resources.NotFoundException if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        MethodTrace.exit(59237);
        // The method throws instead of returning null, so callers never get a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
