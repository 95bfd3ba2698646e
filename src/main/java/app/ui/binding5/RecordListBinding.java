/*
 * Wraps a list page layout whose ConstraintLayout root holds a RecyclerView, two TextViews and a
 * TitleBar. inflate passes a null parent to inflateWithParent, which inflates
 * LayoutIds.recordList, attaches it when asked and then calls bind. bind finds the recycler view,
 * summary text, title bar and footer text in that order. It throws NullPointerException with the
 * resource name of the first ID that returns nothing.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * ViewBinding，提供列表、文本与标题栏的视图访问能力。
 * 通过静态工厂方法，将 XML 布局解析为强类型的绑定对象。
 */
public final class RecordListBinding implements ViewBinding {
    // 标题栏视图
    public final TitleBar titleBar;

    // 摘要文本
    public final TextView summaryText;

    // 底部文本
    public final TextView footerText;
    // 根布局视图
    public final ConstraintLayout rootLayout;
    // 记录列表
    public final RecyclerView recyclerView;

    /**
     * 构造方法，接收根布局与各子控件实例。
     */
    public RecordListBinding(@NonNull final ConstraintLayout rootId,
                             @NonNull final RecyclerView recyclerId,
                             @NonNull final TextView textId,
                             @NonNull final TitleBar titleBarId,
                             @NonNull final TextView textId2) {
        // The two TextView parameters are separated by the TitleBar, and passing them the other
        // way round still compiles. The summary text must come third and the footer text fifth.
        this.rootLayout = rootId;
        this.recyclerView = recyclerId;
        this.summaryText = textId;
        this.titleBar = titleBarId;
        this.footerText = textId2;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(24904);
        // Returns the ConstraintLayout root as a View, as the ViewBinding interface requires.
        ConstraintLayout recList = getRootLayout();
        // 根布局
        MethodTrace.exit(24904);
        return recList;
    }

    /**
     * 从 XML 布局解析并构造绑定对象。
     */
    @NonNull
    public static RecordListBinding inflate(@NonNull final LayoutInflater logoId) {
        MethodTrace.enter(24882);
        // A null parent and a false flag mean the view is inflated without parent layout params
        // and left unattached.
        RecordListBinding build =
                inflateWithParent(logoId, null, false);
        MethodTrace.exit(24882);
        return build;
    }

    /**
     * 从 XML 布局解析并按需挂载至父容器。
     */
    @NonNull
    public static RecordListBinding inflateWithParent(
            @NonNull final LayoutInflater menuId,
            @Nullable final ViewGroup viewObj,
            final boolean isValid) {
        MethodTrace.enter(24887);
        // attachToRoot is false, so the parent only contributes layout params here.
        View viewId = menuId.inflate(LayoutIds.recordList, viewObj, false);
        // When the flag is true, viewObj must not be null, because addView is called on it.
        if (isValid) {
            viewObj.addView(viewId);
        }
        RecordListBinding rec = bind(viewId);
        MethodTrace.exit(24887);
        return rec;
    }

    /**
     * 以已存在的视图树绑定控件实例。
     */
    @NonNull
    public static RecordListBinding bind(@NonNull final View templateId) {
        MethodTrace.enter(24901);
        // 记录当前查找的控件 ID，缺失时用于报错
        int id = IdRes.recordListRecyclerView;
        // The recycler view is searched first, so it is the one reported when several views are
        // missing.
        RecyclerView card = (RecyclerView) ViewBindings.findChildViewById(templateId, id);
        if (card != null) {
            id = IdRes.recordListSummaryText;
            TextView reset = (TextView) ViewBindings.findChildViewById(templateId, id);
            if (reset != null) {
                // The title bar is looked up third, between the two texts, matching its position
                // in the constructor.
                id = IdRes.recordListTitleBar;
                TitleBar headerId = (TitleBar) ViewBindings.findChildViewById(templateId, id);
                if (headerId != null) {
                    id = IdRes.recordListFooterText;
                    TextView settings = (TextView) ViewBindings.findChildViewById(templateId, id);
                    if (settings != null) {
                        // The root cast requires the bound view to be a ConstraintLayout; any
                        // other root type throws ClassCastException.
                        RecordListBinding detail =
                                new RecordListBinding((ConstraintLayout) templateId, card, reset, headerId, settings);
                        MethodTrace.exit(24901);
                        return detail;
                    }
                }
            }
        }

        // id holds the ID of the last lookup tried. For example, a missing footer text leaves it
        // at IdRes.recordListFooterText, whose resource name goes into the message.
        String indicatorId = templateId.getResources().getResourceName(id);
        NullPointerException empty =
                new NullPointerException("Missing required view with ID: ".concat(indicatorId));
        MethodTrace.exit(24901);
        throw empty;
    }
}
