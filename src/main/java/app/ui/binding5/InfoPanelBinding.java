/*
 * Wraps an info panel layout whose LinearLayout root holds three TextViews and a TitleBar. inflate
 * passes a null parent to inflateWithParent. That method inflates LayoutIds.infoPanel, adds it to
 * the parent when the flag is set, and calls bind. bind looks up the title, subtitle and value
 * texts and then the title bar in that order. The first one missing ends the search with a
 * NullPointerException that carries its resource name.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

/**
 * 信息面板 ViewBinding，提供信息面板根布局及标题、副标题、值文本等视图的结构化访问方式。
 * 通过静态工厂方法把布局解析为绑定对象。
 */
public final class InfoPanelBinding implements ViewBinding {
    // 标题栏视图
    public final TitleBar titleBar;

    // 标题文本
    public final TextView titleText;

    // 副标题文本
    public final TextView subtitleText;

    // 值文本
    public final TextView valueText;
    // 根布局视图
    public final LinearLayout rootLayout;

    /**
     * 构造方法，接收根布局及文本控件实例。
     */
    public InfoPanelBinding(@NonNull final LinearLayout layoutId,
                            @NonNull final TextView textId,
                            @NonNull final TextView textId2,
                            @NonNull final TextView textId3,
                            @NonNull final TitleBar titleId) {
        // The three TextView parameters share one type, so swapping them still compiles. The order
        // must be title, subtitle, then value to match the fields.
        this.rootLayout = layoutId;
        this.titleText = textId;
        this.subtitleText = textId2;
        this.valueText = textId3;
        this.titleBar = titleId;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(26912);
        // getRoot exposes the LinearLayout through the View type that ViewBinding requires.
        LinearLayout panelRoot = getRootLayout();
        // 根布局
        MethodTrace.exit(26912);
        return panelRoot;
    }

    /**
     * 从 XML 布局解析并构造绑定对象。
     */
    @NonNull
    public static InfoPanelBinding inflate(@NonNull final LayoutInflater recordInfo) {
        MethodTrace.enter(26887);
        // Delegates with a null parent and a false flag, so no parent layout params are applied
        // and nothing is attached.
        InfoPanelBinding record =
                inflateWithParent(recordInfo, null, false);
        MethodTrace.exit(26887);
        return record;
    }

    /**
     * 以已存在的视图树绑定控件实例。
     */
    @NonNull
    public static InfoPanelBinding bind(@NonNull final View country) {
        MethodTrace.enter(26911);
        // 记录当前查找的控件 ID，缺失时用于报错
        int id = IdRes.infoPanelTitleText;
        // 标题文本
        TextView card = (TextView) ViewBindings.findChildViewById(country, id);
        if (card != null) {
            // Reassigning id before each lookup leaves it naming the failed view when control
            // falls through to the error.
            id = IdRes.infoPanelSubtitleText;
            TextView infoObj = (TextView) ViewBindings.findChildViewById(country, id);
            if (infoObj != null) {
                id = IdRes.infoPanelValueText;
                TextView infoId = (TextView) ViewBindings.findChildViewById(country, id);
                if (infoId != null) {
                    id = IdRes.infoPanelTitleBar;
                    TitleBar rec = (TitleBar) ViewBindings.findChildViewById(country, id);
                    if (rec != null) {
                        // The root cast requires the bound view to be a LinearLayout; any other
                        // root type fails with ClassCastException.
                        InfoPanelBinding binding =
                                new InfoPanelBinding((LinearLayout) country, card, infoObj, infoId, rec);
                        MethodTrace.exit(26911);
                        return binding;
                    }
                }
            }
        }

        // Example: if the title and subtitle are found but the value text is not, id is
        // IdRes.infoPanelValueText and its resource name goes into the message.
        String reportId = country.getResources().getResourceName(id);
        NullPointerException widget =
                new NullPointerException("Missing required view with ID: ".concat(reportId));
        MethodTrace.exit(26911);
        throw widget;
    }

    /**
     * 从 XML 布局解析并按需挂载至父容器。
     */
    @NonNull
    public static InfoPanelBinding inflateWithParent(
            @NonNull final LayoutInflater adId,
            @Nullable final ViewGroup adRecId,
            final boolean isValid) {
        MethodTrace.enter(26893);
        // attachToRoot is false, so the parent only supplies layout params; attaching happens only
        // when the flag is true.
        View adVid = adId.inflate(LayoutIds.infoPanel, adRecId, false);
        // A true flag requires adRecId to be non-null, since addView is called on it.
        if (isValid) {
            adRecId.addView(adVid);
        }
        InfoPanelBinding binding = bind(adVid);
        MethodTrace.exit(26893);
        return binding;
    }
}
