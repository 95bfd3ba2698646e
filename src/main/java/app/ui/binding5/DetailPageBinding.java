/*
 * Wraps the detail page layout: a ConstraintLayout root with a cover ImageView, two included
 * sections held as their own bindings, two TextViews and a TitleBar. inflate passes a null parent
 * to inflateWithParent, which inflates LayoutIds.detailPage, attaches it when asked and passes the
 * root to bind. bind searches for the children one at a time in a fixed order and wraps each
 * included section as soon as it is found. It throws NullPointerException naming the first ID it
 * cannot find.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;
import app.ui.binding4.FooterBinding;

/**
 * ViewBinding，提供图片、嵌套信息区域、文本与标题栏的视图结构化访问能力。
 * 通过静态工厂方法，将 XML 布局解析为强类型的绑定对象。
 */
public final class DetailPageBinding implements ViewBinding {
    // 标题栏视图
    public final TitleBar titleBar;
    // 根布局视图
    public final ConstraintLayout rootLayout;
    // 封面图视图
    public final ImageView coverImage;
    // 头部信息区域
    public final InfoItemBinding headerSection;
    // 信息区域
    public final FooterBinding infoSection;
    // 名称文本
    public final TextView nameText;
    // 描述文本
    public final TextView descriptionText;

    /**
     * 构造方法，接收根布局与图片、信息区域、文本等控件实例。
     */
    public DetailPageBinding(@NonNull final ConstraintLayout rootId,
                             @NonNull final ImageView appCardId,
                             @NonNull final InfoItemBinding appProItemViewBinding,
                             @NonNull final FooterBinding devViewBinding,
                             @NonNull final TextView textId,
                             @NonNull final TextView textId2,
                             @NonNull final TitleBar titleId) {
        this.rootLayout = rootId;
        this.coverImage = appCardId;
        // The header and info sections are stored as nested bindings, so their inner views are
        // reached through these objects rather than through fields of this class.
        this.headerSection = appProItemViewBinding;
        this.infoSection = devViewBinding;
        this.nameText = textId;
        this.descriptionText = textId2;
        this.titleBar = titleId;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(24954);
        ConstraintLayout appOverview = getRootLayout();
        // 根布局
        MethodTrace.exit(24954);
        return appOverview;
    }

    /**
     * 从 XML 布局解析并构造绑定对象。
     */
    @NonNull
    public static DetailPageBinding inflate(@NonNull final LayoutInflater recId) {
        MethodTrace.enter(24923);
        // Delegates with a null parent and a false flag, so the result is inflated but not
        // attached anywhere.
        DetailPageBinding paywallSku =
                inflateWithParent(recId, null, false);
        MethodTrace.exit(24923);
        return paywallSku;
    }

    /**
     * 从 XML 布局解析并按需挂载至父容器。
     */
    @NonNull
    public static DetailPageBinding inflateWithParent(
            @NonNull final LayoutInflater contentId,
            @Nullable final ViewGroup pageObj,
            final boolean isValid) {
        MethodTrace.enter(24927);
        // attachToRoot is false, so the parent only supplies layout params; attaching is a
        // separate step guarded by the flag.
        View rootId = contentId.inflate(LayoutIds.detailPage, pageObj, false);
        // When the flag is true, pageObj must not be null, since addView is called on it.
        if (isValid) {
            pageObj.addView(rootId);
        }
        DetailPageBinding paywallSku = bind(rootId);
        MethodTrace.exit(24927);
        return paywallSku;
    }

    /**
     * 以已存在的视图树绑定控件实例。
     */
    @NonNull
    public static DetailPageBinding bind(@NonNull final View resId) {
        MethodTrace.enter(24952);
        // 记录当前查找的控件 ID，缺失时用于报错
        int id = IdRes.detailCoverImage;
        ImageView resourceId = (ImageView) ViewBindings.findChildViewById(resId, id);
        if (resourceId != null) {
            // 头部信息区域
            id = IdRes.detailHeader;
            // Included layouts are found as plain Views and then handed to their own binding's
            // bind, which resolves their inner children.
            View appInfo = ViewBindings.findChildViewById(resId, id);
            if (appInfo != null) {
                // The header binding is built before the later lookups, so if its bind throws, the
                // remaining views are never searched.
                InfoItemBinding appInfoItemViewBinding = InfoItemBinding.bind(appInfo);
                // 信息区域
                id = IdRes.detailInfo;
                View footerBinding = ViewBindings.findChildViewById(resId, id);
                if (footerBinding != null) {
                    FooterBinding appViewBinding = FooterBinding.bind(footerBinding);
                    // Each assignment to id comes just before its lookup, which keeps id equal to
                    // the view that failed. For example, a missing description text leaves id at
                    // IdRes.detailDescriptionText when control falls to the error.
                    id = IdRes.detailNameText;
                    TextView appId = (TextView) ViewBindings.findChildViewById(resId, id);
                    if (appId != null) {
                        id = IdRes.detailDescriptionText;
                        TextView appIdObj = (TextView) ViewBindings.findChildViewById(resId, id);
                        if (appIdObj != null) {
                            id = IdRes.detailTitleBar;
                            TitleBar appBar = (TitleBar) ViewBindings.findChildViewById(resId, id);
                            if (appBar != null) {
                                // After the root, the arguments follow the lookup order. The root
                                // cast needs the bound view to be a ConstraintLayout.
                                DetailPageBinding screenshotId =
                                        new DetailPageBinding((ConstraintLayout) resId, resourceId,
                                                appInfoItemViewBinding, appViewBinding, appId,
                                                appIdObj, appBar);
                                MethodTrace.exit(24952);
                                return screenshotId;
                            }
                        }
                    }
                }
            }
        }

        // Only a failed lookup reaches here; getResourceName turns the numeric id into its
        // resource name for the message.
        String appObj = resId.getResources().getResourceName(id);
        NullPointerException result =
                new NullPointerException("Missing required view with ID: ".concat(appObj));
        MethodTrace.exit(24952);
        throw result;
    }
}
