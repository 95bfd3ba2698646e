/*
 * Binds the refreshable web page layout, whose root is a SmartRefreshLayout with a
 * LollipopFixedWebView, a content LinearLayout and a TPLoadingView, all of them required. inflate
 * inflates the webPageRefresh layout resource and passes the root to bind. bind checks the three
 * children in order and throws a NullPointerException naming the first absent id. The root is
 * stored as both rootView and refreshLayout.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import res.LayoutIds;
import app.ids.ViewIds;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

/**
 * WebPage 布局的视图绑定，持有根布局及各子控件引用。
 */
public final class WebPageBinding2 implements ViewBinding {
    public final SmartRefreshLayout rootView;

    /**
     * 内嵌的 WebView 实例。
     */
    public final LollipopFixedWebView webView;

    public final LinearLayout contentLayout;

    /**
     * 加载等待动画控件。
     */
    public final TPLoadingView loadingView;

    /**
     * 根布局本身，即刷新容器。
     */
    public final SmartRefreshLayout refreshLayout;

    /**
     * bind passes the root as both the first and the last argument, so rootView and refreshLayout
     * refer to the same object.
     */
    public WebPageBinding2(SmartRefreshLayout rootView, LollipopFixedWebView webView,
                           LinearLayout contentLayout, TPLoadingView loadingView,
                           SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.webView = webView;
        this.contentLayout = contentLayout;
        this.loadingView = loadingView;
        this.refreshLayout = refreshLayout;
    }

    public SmartRefreshLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(37974);
        SmartRefreshLayout result = getRootLayout();
        MethodTrace.exit(37974);
        return result;
    }

    /**
     * 根据布局 XML 生成绑定实例。
     */
    public static WebPageBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(37938);
        // attachToRoot is always false. A non-null parent still supplies layout parameters, and
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.webPageRefresh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        WebPageBinding2 result = bind(root);
        MethodTrace.exit(37938);
        return result;
    }

    /**
     * 将已存在的 View 树适配成绑定实例。
     */
    public static WebPageBinding2 bind(View rootView) {
        MethodTrace.enter(37972);
        // webViewId starts as the web view's id and is overwritten when a later lookup fails, so
        // the throw names the first missing view. For example, if the web view is present but the
        // content layout is absent, the content layout is reported.
        int webViewId = ViewIds.webPageWebView;
        LollipopFixedWebView webView = (LollipopFixedWebView) ViewBindings.findChildViewById(rootView, webViewId);
        if (webView != null) {
            int contentId = ViewIds.webPageContentLayout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, contentId);
            if (contentLayout != null) {
                int loadingId = ViewIds.webPageLoadingView;
                TPLoadingView loadingView = (TPLoadingView) ViewBindings.findChildViewById(rootView, loadingId);
                if (loadingView != null) {
                    // The refresh layout needs no lookup because it is the root. The cast throws
                    // ClassCastException if the root is of another type, and only after all three
                    // children are found.
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;
                    WebPageBinding2 result = new WebPageBinding2((SmartRefreshLayout) rootView, webView, contentLayout, loadingView, refreshLayout);
                    MethodTrace.exit(37972);
                    return result;
                }
                webViewId = loadingId;
            } else {
                webViewId = contentId;
            }
        }
        // The numeric id becomes its resource name for the message, and the trace exit is recorded
        // before the throw.
        String missingId = rootView.getResources().getResourceName(webViewId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(37972);
        throw exception;
    }
}
