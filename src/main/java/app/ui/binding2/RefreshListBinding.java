package app.ui.binding2;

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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resid.LayoutIds;
import app.resid.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import tracelog.MethodTrace;

/**
 * Holds the refresh-list layout's seventeen views, including the SmartRefreshLayout, the
 * RecyclerView, the empty state, the footer and the CoordinatorLayout. Either all are resolved or
 * bind throws.
 */
public final class RefreshListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final TextView headerTitle;

    @NonNull
    public final LinearLayout filterLayout;

    @NonNull
    public final TextView filterText;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final ImageView emptyIcon;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final ImageView fabIcon;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final Space spacer;

    public RefreshListBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull LinearLayout headerLayout,
            @NonNull TextView headerTitle,
            @NonNull LinearLayout filterLayout,
            @NonNull TextView filterText,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull LinearLayout emptyLayout,
            @NonNull TextView emptyText,
            @NonNull ImageView emptyIcon,
            @NonNull TextView footerText,
            @NonNull LinearLayout footerLayout,
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull ImageView fabIcon,
            @NonNull ConstraintLayout bottomLayout,
            @NonNull Space spacer) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.headerTitle = headerTitle;
        this.filterLayout = filterLayout;
        this.filterText = filterText;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.emptyLayout = emptyLayout;
        this.emptyText = emptyText;
        this.emptyIcon = emptyIcon;
        this.footerText = footerText;
        this.footerLayout = footerLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.fabIcon = fabIcon;
        this.bottomLayout = bottomLayout;
        this.spacer = spacer;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(29448);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(29448);
        return layout;
    }

    @NonNull
    public static RefreshListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(29362);
        // Inflates detached, so parent only supplies layout params. Attaching happens in the step
        // below, only when asked.
        View rootView = inflater.inflate(LayoutIds.refreshList, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(rootView);
        }
        RefreshListBinding binding = bind(rootView);
        MethodTrace.exit(29362);
        return binding;
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        MethodTrace.enter(29442);
        int id;

        // Sixteen lookups run in order. The first null stops the chain, and id then names that
        // view in the error.
        id = ViewIds.refreshListHeaderLayout;
        LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout != null) {

            id = ViewIds.refreshListHeaderTitle;
            TextView headerTitle = ViewBindings.findChildViewById(rootView, id);

            if (headerTitle != null) {

                id = ViewIds.refreshListFilterLayout;
                LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);

                if (filterLayout != null) {

                    id = ViewIds.refreshListFilterText;
                    TextView filterText = ViewBindings.findChildViewById(rootView, id);

                    if (filterText != null) {

                        id = ViewIds.refreshListRefreshLayout;
                        SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);

                        if (refreshLayout != null) {

                            id = ViewIds.refreshListRecyclerView;
                            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);

                            if (recyclerView != null) {

                                id = ViewIds.refreshListContentLayout;
                                ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);

                                if (contentLayout != null) {

                                    id = ViewIds.refreshListEmptyLayout;
                                    LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);

                                    if (emptyLayout != null) {

                                        id = ViewIds.refreshListEmptyText;
                                        TextView emptyText = ViewBindings.findChildViewById(rootView, id);

                                        if (emptyText != null) {

                                            id = ViewIds.refreshListEmptyIcon;
                                            ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);

                                            if (emptyIcon != null) {

                                                id = ViewIds.refreshListFooterText;
                                                TextView footerText = ViewBindings.findChildViewById(rootView, id);

                                                if (footerText != null) {

                                                    id = ViewIds.refreshListFooterLayout;
                                                    LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);

                                                    if (footerLayout != null) {

                                                        id = ViewIds.refreshListCoordinatorLayout;
                                                        CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);

                                                        if (coordinatorLayout != null) {

                                                            id = ViewIds.refreshListFabIcon;
                                                            ImageView fabIcon = ViewBindings.findChildViewById(rootView, id);

                                                            if (fabIcon != null) {

                                                                id = ViewIds.refreshListBottomLayout;
                                                                ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);

                                                                if (bottomLayout != null) {

                                                                    id = ViewIds.refreshListSpacer;
                                                                    Space spacer = ViewBindings.findChildViewById(rootView, id);

                                                                    if (spacer != null) {
                                                                        // Every child was found non-null at this point. The
                                                                        // root cast requires the layout's top view to be a
                                                                        // ConstraintLayout.
                                                                        RefreshListBinding binding = new RefreshListBinding(
                                                                                (ConstraintLayout) rootView,
                                                                                headerLayout,
                                                                                headerTitle,
                                                                                filterLayout,
                                                                                filterText,
                                                                                refreshLayout,
                                                                                recyclerView,
                                                                                contentLayout,
                                                                                emptyLayout,
                                                                                emptyText,
                                                                                emptyIcon,
                                                                                footerText,
                                                                                footerLayout,
                                                                                coordinatorLayout,
                                                                                fabIcon,
                                                                                bottomLayout,
                                                                                spacer
                                                                        );
                                                                        MethodTrace.exit(29442);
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
                }
            }
        }

        // The failure path is shared by all sixteen checks. The message reports the resource name
        // of the one id that was missing.
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(29442);
        throw exception;
    }
}
