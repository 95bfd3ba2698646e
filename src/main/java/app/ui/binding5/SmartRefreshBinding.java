package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltatia.uifoundation.view.TitleBar;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

/**
 * Binding for a layout whose root is a LinearLayout and which embeds an included layout bound
 * through IncludedLayoutBinding.
 */
public final class SmartRefreshBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout rootLayout;

    public final TextView headerText;

    public final RecyclerView listView;

    public final SmartRefreshLayout refreshLayout;

    public final IncludedLayoutBinding contentBinding;

    public final TitleBar titleBar;

    public SmartRefreshBinding(LinearLayout rootLayout,
                               TextView headerText, RecyclerView listView,
                               SmartRefreshLayout refreshLayout, IncludedLayoutBinding contentBinding,
                               TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.headerText = headerText;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.contentBinding = contentBinding;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(27312);
        LinearLayout result = getRootLayout();
        MethodTrace.exit(27312);
        return result;
    }

    public static SmartRefreshBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(27281);
        SmartRefreshBinding result = inflate(inflater, null, false);
        MethodTrace.exit(27281);
        return result;
    }

    /**
     * Inflation never attaches directly; the root is added afterwards so bind receives the
     * inflated view rather than the parent.
     */
    public static SmartRefreshBinding inflate(LayoutInflater inflater,
                                              ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(27289);
        View root = inflater.inflate(LayoutIds.smartRefresh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        SmartRefreshBinding result = bind(root);
        MethodTrace.exit(27289);
        return result;
    }

    /**
     * Each lookup overwrites id before it runs, so a null result leaves id naming exactly the view
     * that was missing.
     */
    public static SmartRefreshBinding bind(View rootView) {
        MethodTrace.enter(27310);
        int id;
        missingId:
        {
            id = IdRes.refreshHeaderText;
            TextView headerText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (headerText != null) {
                id = IdRes.refreshList;
                RecyclerView listView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (listView != null) {
                    id = IdRes.refreshLayout;
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (refreshLayout != null) {
                        id = IdRes.refreshContent;
                        // The included layout is looked up as a plain View and then bound as a
                        // whole, so its own required children are checked by
                        // IncludedLayoutBinding.bind.
                        View contentView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (contentView != null) {
                            // A failure inside the nested bind propagates from there, and the
                            // title bar is not looked up in that case.
                            IncludedLayoutBinding contentBinding = IncludedLayoutBinding.bind(contentView);
                            id = IdRes.refreshTitleBar;
                            TitleBar titleBar = (TitleBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (titleBar != null) {
                                SmartRefreshBinding result = new SmartRefreshBinding((LinearLayout) rootView, headerText, listView, refreshLayout, contentBinding, titleBar);
                                MethodTrace.exit(27310);
                                return result;
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Only the first missing view is reported, even if several later ones are also absent.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(27310);
        throw nullPointerException;
    }
}
