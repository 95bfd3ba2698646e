/*
 * Binds the list screen layout, whose ConstraintLayout root holds seventeen required children.
 * These are text views, a select CheckBox, a RecyclerView, a SwipeRefreshLayout, nested
 * ConstraintLayout containers, a plain divider View, an image and a TitleBar. inflate, called
 * without a parent, delegates to inflateWithParent, which inflates LayoutIds.listScreen,
 * optionally attaches it and calls bind. bind checks each child ID in a fixed order and casts each
 * hit to its field type. It either builds the instance or throws with the resource name of the
 * first missing ID. All fields are final, so a binding refers to a single view tree for its whole
 * life.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;
import com.jaltatia.uifoundation.view.TitleBar;

/** 列表页布局绑定类，持有布局中各视图的引用。 */
public final class ListScreenBinding6 implements ViewBinding {
    /**
     * The layout's top view. bind casts its argument to ConstraintLayout, so this type must match
     * the layout's root element.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final CheckBox selectCheckBox;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ConstraintLayout contentContainer;

    /**
     * The list and its refresh container are separate fields, and bind finds each one by its own
     * ID below root.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TextView sortText;

    @NonNull
    public final TextView filterText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView resultText;

    @NonNull
    public final ConstraintLayout panelLayout;

    /**
     * Kept as a plain View. bind stores it without a cast, so any view type with this ID is
     * accepted.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView messageText;

    /**
     * A TitleBar view from an imported UI library. It is looked up last, so it is reached only
     * after every other child exists.
     */
    @NonNull
    public final TitleBar titleBar;

    /**
     * Assigns the arguments in order and does no null or type checks of its own. bind passes views
     * it has already found and cast.
     */
    public ListScreenBinding6(
            @NonNull ConstraintLayout root,
            @NonNull TextView headerText,
            @NonNull CheckBox selectCheckBox,
            @NonNull TextView countText,
            @NonNull TextView hintText,
            @NonNull ConstraintLayout contentContainer,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull TextView sortText,
            @NonNull TextView filterText,
            @NonNull TextView statusText,
            @NonNull TextView resultText,
            @NonNull ConstraintLayout panelLayout,
            @NonNull View divider,
            @NonNull ConstraintLayout footerLayout,
            @NonNull ImageView iconView,
            @NonNull TextView messageText,
            @NonNull TitleBar titleBar) {
        this.root = root;
        this.headerText = headerText;
        this.selectCheckBox = selectCheckBox;
        this.countText = countText;
        this.hintText = hintText;
        this.contentContainer = contentContainer;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.sortText = sortText;
        this.filterText = filterText;
        this.statusText = statusText;
        this.resultText = resultText;
        this.panelLayout = panelLayout;
        this.divider = divider;
        this.footerLayout = footerLayout;
        this.iconView = iconView;
        this.messageText = messageText;
        this.titleBar = titleBar;
    }

    /**
     * Returns the same object as getRoot, but typed as ConstraintLayout.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Enter and exit trace calls with a shared number surround the lookup of the root.
        MethodTrace.enter(26078);
        View root = getRootLayout();
        MethodTrace.exit(26078);
        return root;
    }

    @NonNull
    public static ListScreenBinding6 inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(26029);
        // No parent and no attach, so the root comes back detached and without parent-derived
        // layout params.
        ListScreenBinding6 binding = inflateWithParent(inflater, null, false);
        MethodTrace.exit(26029);
        return binding;
    }

    @NonNull
    public static ListScreenBinding6 inflateWithParent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(26035);
        // Inflating with attachToParent false lets parent shape the root's layout params without
        // adding the root. The actual attach is left to the next step.
        View root = inflater.inflate(LayoutIds.listScreen, parent, false);
        // Requires a non-null parent whenever attachToParent is true, because addView is called on
        // it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if an ID is missing, the exception is thrown while the
        // root is already inside parent.
        ListScreenBinding6 binding = bind(root);
        MethodTrace.exit(26035);
        return binding;
    }

    @NonNull
    public static ListScreenBinding6 bind(@NonNull View root) {
        MethodTrace.enter(26077);
        // id is updated before each lookup, so the fall-through throw reports the first child that
        // was not found. For example, if headerText and selectCheckBox resolve but countText does
        // not, id equals IdRes.listScreenCountText when control reaches the throw.
        int id = IdRes.listScreenHeaderText;
        // Each lookup searches below root. A hit of the wrong class throws ClassCastException at
        // the cast rather than the missing-view exception.
        TextView headerText = (TextView) ViewBindings.findChildViewById(root, id);
        if (headerText != null) {
            id = IdRes.listScreenSelectCheckBox;
            CheckBox selectCheckBox = (CheckBox) ViewBindings.findChildViewById(root, id);
            if (selectCheckBox != null) {
                id = IdRes.listScreenCountText;
                TextView countText = (TextView) ViewBindings.findChildViewById(root, id);
                if (countText != null) {
                    id = IdRes.listScreenHintText;
                    TextView hintText = (TextView) ViewBindings.findChildViewById(root, id);
                    if (hintText != null) {
                        id = IdRes.listScreenContentContainer;
                        ConstraintLayout contentContainer = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
                        if (contentContainer != null) {
                            id = IdRes.listScreenRecyclerView;
                            // The RecyclerView is checked before the SwipeRefreshLayout. That
                            // order only matters for which ID is reported when both are absent.
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, id);
                            if (recyclerView != null) {
                                id = IdRes.listScreenRefreshLayout;
                                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, id);
                                if (refreshLayout != null) {
                                    id = IdRes.listScreenSortText;
                                    TextView sortText = (TextView) ViewBindings.findChildViewById(root, id);
                                    if (sortText != null) {
                                        id = IdRes.listScreenFilterText;
                                        TextView filterText = (TextView) ViewBindings.findChildViewById(root, id);
                                        if (filterText != null) {
                                            id = IdRes.listScreenStatusText;
                                            TextView statusText = (TextView) ViewBindings.findChildViewById(root, id);
                                            if (statusText != null) {
                                                id = IdRes.listScreenResultText;
                                                TextView resultText = (TextView) ViewBindings.findChildViewById(root, id);
                                                if (resultText != null) {
                                                    id = IdRes.listScreenPanelLayout;
                                                    ConstraintLayout panelLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
                                                    if (panelLayout != null) {
                                                        id = IdRes.listScreenDivider;
                                                        // The only lookup without a cast, matching the
                                                        // View-typed divider field.
                                                        View divider = ViewBindings.findChildViewById(root, id);
                                                        if (divider != null) {
                                                            id = IdRes.listScreenFooterLayout;
                                                            ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, id);
                                                            if (footerLayout != null) {
                                                                id = IdRes.listScreenIconView;
                                                                ImageView iconView = (ImageView) ViewBindings.findChildViewById(root, id);
                                                                if (iconView != null) {
                                                                    id = IdRes.listScreenMessageText;
                                                                    TextView messageText = (TextView) ViewBindings.findChildViewById(root, id);
                                                                    if (messageText != null) {
                                                                        id = IdRes.listScreenTitleBar;
                                                                        // TitleBar is the last required view. Reaching its
                                                                        // non-null branch means all seventeen children
                                                                        // resolved.
                                                                        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(root, id);
                                                                        if (titleBar != null) {
                                                                            // The root cast is the final check, so a root that
                                                                            // is not a ConstraintLayout fails here after all
                                                                            // children were found.
                                                                            ListScreenBinding6 binding = new ListScreenBinding6(
                                                                                    (ConstraintLayout) root,
                                                                                    headerText,
                                                                                    selectCheckBox,
                                                                                    countText,
                                                                                    hintText,
                                                                                    contentContainer,
                                                                                    recyclerView,
                                                                                    refreshLayout,
                                                                                    sortText,
                                                                                    filterText,
                                                                                    statusText,
                                                                                    resultText,
                                                                                    panelLayout,
                                                                                    divider,
                                                                                    footerLayout,
                                                                                    iconView,
                                                                                    messageText,
                                                                                    titleBar
                                                                            );
                                                                            // Exit trace on success. The failure path calls it
                                                                            // separately before throwing.
                                                                            MethodTrace.exit(26077);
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
        }
        // Builds the resource name of the first missing ID from root's resources.
        String missingId0 = root.getResources().getResourceName(id);
        // The exception message is the fixed prefix followed by that name.
        NullPointerException ex = new NullPointerException("Missing required view with ID: ".concat(missingId0));
        // Traced before the throw, so every way out of bind ends with the exit call.
        MethodTrace.exit(26077);
        throw ex;
    }
}
