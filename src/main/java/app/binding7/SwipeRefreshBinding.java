/*
 * Gives typed access to the swipeRefresh layout, whose root is a LinearLayout rather than a
 * ConstraintLayout, and to its sixteen children, including a TitleBar, a swipe refresh layout and
 * a load-more list. inflate delegates to inflateAndAttach with no parent. inflateAndAttach
 * inflates LayoutIds.swipeRefresh, can attach the root, and calls bind. bind fetches every child
 * by id in constructor order and either returns a fully filled binding or throws
 * NullPointerException carrying the resource name of the first id it could not find.
 */
package app.binding7;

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

import com.jaltatia.uifoundation.layout.WrapContentableSwipeRefreshLayout;
import com.jaltatia.uifoundation.list.TPRecycleViewLoadMore;
import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/** SwipeRefreshBinding : SwipeRefresh 页面的视图绑定。 */
public final class SwipeRefreshBinding implements ViewBinding {
    /**
     * The root is typed as LinearLayout; bind casts to it, so a layout whose root is another class
     * fails with ClassCastException after all children are found.
     */
    public final LinearLayout rootView;

    public final TitleBar titleBar;
    public final ConstraintLayout contentLayout;
    /**
     * divider and bottomDivider are declared as plain View, so bind accepts any view class under
     * their ids.
     */
    public final View divider;
    public final TextView titleText;
    public final ImageView iconImage;
    public final LinearLayout toolbarPanel;
    public final TextView hintText;
    public final LinearLayout listPanel;
    public final TPRecycleViewLoadMore loadMoreList;
    /**
     * Kept as its own field next to loadMoreList. Both are found independently by id, so nothing
     * here checks that the list sits inside the refresh layout.
     */
    public final WrapContentableSwipeRefreshLayout refreshLayout;
    public final TextView emptyText;
    public final TextView messageText;
    /**
     * A Space view, bound by reference like the others even though it draws nothing.
     */
    public final Space spacer;
    public final TextView actionText;
    public final TextView footerText;
    public final View bottomDivider;

    /**
     * Parameter names match the field names one to one, and fields are filled by position in the
     * same order bind passes them.
     */
    public SwipeRefreshBinding(
            LinearLayout view,
            TitleBar titleBar,
            ConstraintLayout contentLayout,
            View divider,
            TextView titleText,
            ImageView iconImage,
            LinearLayout toolbarPanel,
            TextView hintText,
            LinearLayout listPanel,
            TPRecycleViewLoadMore loadMoreList,
            WrapContentableSwipeRefreshLayout refreshLayout,
            TextView emptyText,
            TextView messageText,
            Space spacer,
            TextView actionText,
            TextView footerText,
            View bottomDivider) {
        this.rootView = view;
        this.titleBar = titleBar;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.toolbarPanel = toolbarPanel;
        this.hintText = hintText;
        this.listPanel = listPanel;
        this.loadMoreList = loadMoreList;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
        this.messageText = messageText;
        this.spacer = spacer;
        this.actionText = actionText;
        this.footerText = footerText;
        this.bottomDivider = bottomDivider;
    }

    /**
     * Returns the root as a LinearLayout; getRoot hands out the same instance typed as View.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(55210);
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(55210);
        return layout;
    }

    @NonNull
    public static SwipeRefreshBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(55118);
        SwipeRefreshBinding binding = inflateAndAttach(inflater, null, false);
        MethodTrace.exit(55118);
        return binding;
    }

    @NonNull
    public static SwipeRefreshBinding inflateAndAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(55127);
        // Passing parent with attachToRoot false lets the inflater build layout params for that
        // parent while still returning the root itself.
        View root = inflater.inflate(
                LayoutIds.swipeRefresh,
                parent,
                false);
        // attachToParent true needs a non-null parent; addView then adds the root as the parent's
        // last child.
        if (attachToParent) {
            parent.addView(root);
        }
        SwipeRefreshBinding binding = bind(root);
        MethodTrace.exit(55127);
        return binding;
    }

    @NonNull
    public static SwipeRefreshBinding bind(@NonNull View rootView) {
        MethodTrace.enter(55204);
        // Set before each lookup so the failure path knows which id was being searched when the
        // block was left.
        int id;
        missingId: {
            id = ViewIds.swipeRefreshTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ViewIds.swipeRefreshContentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.swipeRefreshDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.swipeRefreshTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.swipeRefreshIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.swipeRefreshToolbarPanel;
            LinearLayout toolbarPanel = ViewBindings.findChildViewById(rootView, id);
            if (toolbarPanel == null) {
                break missingId;
            }

            id = ViewIds.swipeRefreshHintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ViewIds.swipeRefreshListPanel;
            LinearLayout listPanel = ViewBindings.findChildViewById(rootView, id);
            if (listPanel == null) {
                break missingId;
            }

            // The load-more list and refresh layout are typed with their concrete classes, so a
            // view of another class under these ids fails with ClassCastException at the
            // assignment rather than at the null check.
            id = ViewIds.swipeRefreshLoadMoreList;
            TPRecycleViewLoadMore loadMoreList = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreList == null) {
                break missingId;
            }

            id = ViewIds.swipeRefreshRefreshLayout;
            WrapContentableSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ViewIds.swipeRefreshEmptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ViewIds.swipeRefreshMessageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = ViewIds.swipeRefreshSpacer;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = ViewIds.swipeRefreshActionText;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = ViewIds.swipeRefreshFooterText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = ViewIds.swipeRefreshBottomDivider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups returned non-null; the argument order mirrors
            // the constructor.
            SwipeRefreshBinding binding = new SwipeRefreshBinding((LinearLayout) rootView, titleBar, contentLayout,
                    divider, titleText, iconImage, toolbarPanel, hintText, listPanel,
                    loadMoreList, refreshLayout, emptyText, messageText, spacer, actionText,
                    footerText, bottomDivider);
            MethodTrace.exit(55204);
            return binding;
        }
        // Example: if the layout lacked only the spacer, id would still hold
        // ViewIds.swipeRefreshSpacer here, and the message would end with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        MethodTrace.exit(55204);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
