/*
 * Holds typed references to a web page layout rooted at a LinearLayout: a nested toolbar binding
 * plus ten views, among them close and share controls, web and error containers, a loading view, a
 * progress bar and the web view. The inflate methods inflate the layout resource and pass its root
 * to bind. bind first finds the toolbar view and binds it through ToolbarLayoutBinding.bind, then
 * checks the other ten views in a fixed order and throws NullPointerException naming the first
 * missing resource. The class only exposes these views; it loads no page and sets no listeners.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tpdiscover.ui.web.TPDiscoverWebView;
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView;

import res.LayoutIds;
import app.ids.ViewIds;
import tracelog.MethodTrace;

/**
 * 网页布局的绑定。
 */
public final class WebPageLayoutBinding implements ViewBinding {
    /**
     * The same object getRoot returns; filled by casting the view handed to bind.
     */
    @NonNull
    public final LinearLayout rootView;

    // 顶部工具栏绑定
    @NonNull
    public final ToolbarLayoutBinding toolbarBinding;

    @NonNull
    public final FrameLayout backContainer;

    @NonNull
    public final ImageView closeButton;

    /**
     * webContainer and errorContainer share the ConstraintLayout type and are told apart only by
     * ID.
     */
    @NonNull
    public final ConstraintLayout webContainer;

    @NonNull
    public final TPLoadingView loadingView;

    @NonNull
    public final ImageView shareButton;

    @NonNull
    public final ConstraintLayout errorContainer;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Typed as plain View, so any view class under this ID is accepted without a cast failure.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Held only; this class loads no URL and sets no client on it.
     */
    @NonNull
    public final TPDiscoverWebView webView;

    /**
     * Order must match bind's call: closeButton and shareButton are both ImageView, and
     * webContainer and errorContainer are both ConstraintLayout, so a swap compiles but labels the
     * wrong views.
     */
    public WebPageLayoutBinding(
            @NonNull LinearLayout rootView,
            @NonNull ToolbarLayoutBinding toolbarBinding,
            @NonNull FrameLayout backContainer,
            @NonNull ImageView closeButton,
            @NonNull ConstraintLayout webContainer,
            @NonNull TPLoadingView loadingView,
            @NonNull ImageView shareButton,
            @NonNull ConstraintLayout errorContainer,
            @NonNull LinearLayout contentLayout,
            @NonNull View divider,
            @NonNull ProgressBar progressBar,
            @NonNull TPDiscoverWebView webView
    ) {
        this.rootView = rootView;
        this.toolbarBinding = toolbarBinding;
        this.backContainer = backContainer;
        this.closeButton = closeButton;
        this.webContainer = webContainer;
        this.loadingView = loadingView;
        this.shareButton = shareButton;
        this.errorContainer = errorContainer;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        MethodTrace.enter(36975);

        LinearLayout root = rootView;

        MethodTrace.exit(36975);
        return root;
    }

    @NonNull
    public static WebPageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(36895);

        // Null parent and no attach: the root gets no LayoutParams from its layout_ attributes.
        WebPageLayoutBinding binding = inflate(inflater, null, false);

        MethodTrace.exit(36895);
        return binding;
    }

    @NonNull
    public static WebPageLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        MethodTrace.enter(36902);

        // Always inflated detached; a given parent only shapes the LayoutParams.
        View root = inflater.inflate(LayoutIds.webPageLayout, parent, false);
        // When true, parent must be non-null, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so a missing view throws after the root is already inside
        // parent.
        WebPageLayoutBinding binding = bind(root);

        MethodTrace.exit(36902);
        return binding;
    }

    @NonNull
    public static WebPageLayoutBinding bind(@NonNull View rootView) {
        MethodTrace.enter(36972);

        // Reused for each lookup so the failure message names the ID being checked.
        int id;

        // 工具栏子布局
        id = ViewIds.webToolbar;
        // Found as a plain View because ToolbarLayoutBinding.bind takes a View and does its own
        // cast to ConstraintLayout.
        View toolbarView = ViewBindings.findChildViewById(rootView, id);
        if (toolbarView == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36972);
            throw e;
        }
        // Toolbar problems surface first: a missing toolbar text view throws from
        // ToolbarLayoutBinding.bind, with that method's message, before any view below is looked
        // up.
        ToolbarLayoutBinding toolbarBinding = ToolbarLayoutBinding.bind(toolbarView);

        id = ViewIds.webBackContainer;
        // Looked up from the page root, not from inside the toolbar, since each lookup here starts
        // at rootView.
        FrameLayout backContainer = ViewBindings.findChildViewById(rootView, id);
        if (backContainer == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36972);
            throw e;
        }

        id = ViewIds.webCloseButton;
        ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36972);
            throw e;
        }

        id = ViewIds.webContainer;
        ConstraintLayout webContainer = ViewBindings.findChildViewById(rootView, id);
        if (webContainer == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36972);
            throw e;
        }

        id = ViewIds.webLoadingView;
        // Cast to TPLoadingView at this assignment, so a view with this ID of another class throws
        // ClassCastException here.
        TPLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
        if (loadingView == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36972);
            throw e;
        }

        id = ViewIds.webShareButton;
        // Second ImageView after closeButton; only the ID keeps the two apart.
        ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
        if (shareButton == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36972);
            throw e;
        }

        id = ViewIds.webErrorContainer;
        // Second ConstraintLayout container after webContainer, again told apart only by ID.
        ConstraintLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
        if (errorContainer == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36972);
            throw e;
        }

        id = ViewIds.webContentLayout;
        LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36972);
            throw e;
        }

        id = ViewIds.webDivider;
        // Plain View lookup: only a missing ID can fail here, never the view's type.
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36972);
            throw e;
        }

        id = ViewIds.webProgressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36972);
            throw e;
        }

        id = ViewIds.webView;
        // Last lookup; reaching the constructor means the toolbar and all ten views were found.
        TPDiscoverWebView webView = ViewBindings.findChildViewById(rootView, id);
        if (webView == null) {
            String name = rootView.getResources().getResourceName(id);
            NullPointerException e = new NullPointerException("Missing required view with ID: " + name);
            MethodTrace.exit(36972);
            throw e;
        }

        // The root cast throws ClassCastException when the layout's root is not a LinearLayout.
        WebPageLayoutBinding binding = new WebPageLayoutBinding(
                (LinearLayout) rootView,
                toolbarBinding,
                backContainer,
                closeButton,
                webContainer,
                loadingView,
                shareButton,
                errorContainer,
                contentLayout,
                divider,
                progressBar,
                webView
        );

        MethodTrace.exit(36972);
        return binding;
    }
}
