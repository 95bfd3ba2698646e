/*
 * Binds the main list screen, which includes two nested layouts that get their own binding
 * objects. inflate creates the layout and calls bind. bind resolves the direct child views, and
 * for the section panel and progress card ids it finds the included root and hands it to
 * SectionPanelBinding.bind or RelativeProgressBinding.bind. A missing view at either level ends
 * binding with a NullPointerException, so a returned binding is fully populated, nested bindings
 * included. The root is a ConstraintLayout, returned by getRoot and getRootLayout.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.RelativeProgressBinding;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * 主列表页面视图绑定
 */
public final class MainListBinding implements ViewBinding {
    /**
     * The view given to bind, cast to ConstraintLayout. The nested bindings' roots are separate
     * views below it.
     */
    @NonNull
    public final ConstraintLayout rootView;
    /** 标题文本 */
    @NonNull
    public final TextView titleText;
    /** 副标题文本 */
    @NonNull
    public final TextView subtitleText;
    /** 头部布局 */
    @NonNull
    public final ConstraintLayout headerLayout;
    /** 分区面板 */
    @NonNull
    public final SectionPanelBinding sectionBinding;
    /** 进度卡片 */
    @NonNull
    public final RelativeProgressBinding cardBinding;
    /** 空状态文本 */
    @NonNull
    public final TextView emptyText;
    /** 下拉刷新 */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    /** 内容容器 */
    @NonNull
    public final FrameLayout fragmentContainer;
    /** 列表 */
    @NonNull
    public final RecyclerView recyclerList;
    /** 标题栏 */
    @NonNull
    public final TitleBar titleBar;
    /** 底部布局 */
    @NonNull
    public final RelativeLayout footerLayout;
    /** 底部文本 */
    @NonNull
    public final TextView footerText;

    /**
     * Stores all thirteen arguments, two of which are nested binding objects rather than views. No
     * checks happen here; bind is what guarantees they exist.
     */
    public MainListBinding(@NonNull ConstraintLayout rootView,
                           @NonNull TextView titleText,
                           @NonNull TextView subtitleText,
                           @NonNull ConstraintLayout headerLayout,
                           @NonNull SectionPanelBinding sectionBinding,
                           @NonNull RelativeProgressBinding cardBinding,
                           @NonNull TextView emptyText,
                           @NonNull SwipeRefreshLayout refreshLayout,
                           @NonNull FrameLayout fragmentContainer,
                           @NonNull RecyclerView recyclerList,
                           @NonNull TitleBar titleBar,
                           @NonNull RelativeLayout footerLayout,
                           @NonNull TextView footerText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.headerLayout = headerLayout;
        this.sectionBinding = sectionBinding;
        this.cardBinding = cardBinding;
        this.emptyText = emptyText;
        this.refreshLayout = refreshLayout;
        this.fragmentContainer = fragmentContainer;
        this.recyclerList = recyclerList;
        this.titleBar = titleBar;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }

    /**
     * Typed accessor for the root. getRoot delegates here.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * Returns the root for the ViewBinding contract, with paired trace enter and exit.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(70365);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(70365);
        return result;
    }

    /**
     * Inflates with no parent and no attach. The inflater then has no container to resolve the
     * root's XML layout attributes, so a caller that attaches it later must give it layout params.
     */
    @NonNull
    public static MainListBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(70333);
        MainListBinding result = inflate(inflater, null, false);
        MethodTrace.exit(70333);
        return result;
    }

    /**
     * parent may be null only when addToParent is false, because true calls parent.addView.
     */
    @NonNull
    public static MainListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean addToParent) {
        MethodTrace.enter(70338);
        // The parent is passed so the root gets layout params from it, while attachToRoot false
        // keeps the returned view the layout root. Any attach happens through addView below.
        View root = inflater.inflate(LayoutRes.main_list, parent, false);
        if (addToParent) {
            parent.addView(root);
        }
        // bind may throw from this class or from a nested bind. If addToParent was true, the root
        // is already attached when that happens.
        MainListBinding result = bind(root);
        MethodTrace.exit(70338);
        return result;
    }

    /**
     * Resolves the direct views and both nested bindings in a fixed order. The first missing view,
     * at any level, ends the method with a NullPointerException, and later lookups are skipped.
     * view must be a ConstraintLayout for the final cast.
     */
    @NonNull
    public static MainListBinding bind(@NonNull View view) {
        MethodTrace.enter(70362);
        // Lookups that fail turn the id into its resource name for the message and call
        // MethodTrace.exit with the enter number before throwing.
        int titleTextId = IdRes.main_title;
        TextView titleText = ViewBindings.findChildViewById(view, titleTextId);
        if (titleText == null) {
            String missingId = view.getResources().getResourceName(titleTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70362);
            throw exception;
        }
        int subtitleTextId = IdRes.main_subtitle;
        TextView subtitleText = ViewBindings.findChildViewById(view, subtitleTextId);
        if (subtitleText == null) {
            String missingId = view.getResources().getResourceName(subtitleTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70362);
            throw exception;
        }
        int headerLayoutId = IdRes.main_header_layout;
        ConstraintLayout headerLayout = ViewBindings.findChildViewById(view, headerLayoutId);
        if (headerLayout == null) {
            String missingId = view.getResources().getResourceName(headerLayoutId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70362);
            throw exception;
        }
        // The view with this id is the root of the included section panel. It is located here
        // first so a missing include is reported by this method, and only then bound as a whole.
        int sectionBindingId = IdRes.section_panel;
        SectionPanelBinding sectionBinding;
        View sectionBindingView = ViewBindings.findChildViewById(view, sectionBindingId);
        if (sectionBindingView == null) {
            String missingId = view.getResources().getResourceName(sectionBindingId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70362);
            throw exception;
        } else {
            // The nested bind runs its own five lookups and its own cast to ConstraintLayout. An
            // exception there leaves this method, and its message names the nested child's id.
            sectionBinding = SectionPanelBinding.bind(sectionBindingView);
        }
        // Same two-step pattern for the progress card: find the included root, then bind it with
        // RelativeProgressBinding from the app.ui.binding package.
        int cardBindingId = IdRes.progress_card;
        RelativeProgressBinding cardBinding;
        View cardBindingView = ViewBindings.findChildViewById(view, cardBindingId);
        if (cardBindingView == null) {
            String missingId = view.getResources().getResourceName(cardBindingId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70362);
            throw exception;
        } else {
            // Done inside the else branch, so this call is reached only with a non-null included
            // root.
            cardBinding = RelativeProgressBinding.bind(cardBindingView);
        }
        int emptyTextId = IdRes.main_empty_text;
        TextView emptyText = ViewBindings.findChildViewById(view, emptyTextId);
        if (emptyText == null) {
            String missingId = view.getResources().getResourceName(emptyTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70362);
            throw exception;
        }
        // The lookup is typed as SwipeRefreshLayout. A view with this id of any other type fails
        // with ClassCastException, not the missing-view exception.
        int refreshLayoutId = IdRes.main_refresh_layout;
        SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, refreshLayoutId);
        if (refreshLayout == null) {
            String missingId = view.getResources().getResourceName(refreshLayoutId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70362);
            throw exception;
        }
        int fragmentContainerId = IdRes.main_fragment_container;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(view, fragmentContainerId);
        if (fragmentContainer == null) {
            String missingId = view.getResources().getResourceName(fragmentContainerId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70362);
            throw exception;
        }
        int recyclerListId = IdRes.main_recycler_list;
        RecyclerView recyclerList = ViewBindings.findChildViewById(view, recyclerListId);
        if (recyclerList == null) {
            String missingId = view.getResources().getResourceName(recyclerListId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70362);
            throw exception;
        }
        // title_bar is a shared id that ImageListBinding and RecyclerTitleBinding2 also look up.
        int titleBarId = IdRes.title_bar;
        TitleBar titleBar = ViewBindings.findChildViewById(view, titleBarId);
        if (titleBar == null) {
            String missingId = view.getResources().getResourceName(titleBarId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70362);
            throw exception;
        }
        int footerLayoutId = IdRes.main_footer_layout;
        RelativeLayout footerLayout = ViewBindings.findChildViewById(view, footerLayoutId);
        if (footerLayout == null) {
            String missingId = view.getResources().getResourceName(footerLayoutId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70362);
            throw exception;
        }
        // footer_text is the same id DetailCardBinding uses for its footer, so both layouts depend
        // on one id name.
        int footerTextId = IdRes.footer_text;
        TextView footerText = ViewBindings.findChildViewById(view, footerTextId);
        if (footerText == null) {
            String missingId = view.getResources().getResourceName(footerTextId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70362);
            throw exception;
        }
        // Every view and nested binding was found. The nested bindings are passed as binding
        // objects, so callers reach those roots through their getRoot.
        MainListBinding binding = new MainListBinding(
                (ConstraintLayout) view, titleText, subtitleText, headerLayout, sectionBinding,
                cardBinding, emptyText, refreshLayout, fragmentContainer, recyclerList, titleBar,
                footerLayout, footerText);
        MethodTrace.exit(70362);
        return binding;
    }
}
