/*
 * Binds the image list layout. Its ConstraintLayout root holds an icon, a badge image, a
 * RecyclerView, a nested footer ConstraintLayout and a title bar. inflate creates the layout and
 * passes its root to bind. bind resolves the five children by id and stops at the first one
 * missing, so any binding it returns has no null field. Callers reach views through the public
 * final fields and the root through getRoot or getRootLayout.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * 图片列表视图绑定
 */
public final class ImageListBinding implements ViewBinding {
    /**
     * The same object bind received, typed as ConstraintLayout because bind casts to it.
     */
    @NonNull
    public final ConstraintLayout rootView;
    /** 图标 */
    @NonNull
    public final ImageView iconImage;
    /** 列表 */
    @NonNull
    public final RecyclerView itemList;
    /** 角标图 */
    @NonNull
    public final ImageView badgeImage;
    /** 底部布局 */
    @NonNull
    public final ConstraintLayout footerLayout;
    /** 标题栏 */
    @NonNull
    public final TitleBar titleBar;

    /**
     * Stores the arguments without validating them. bind is what ensures each one was found.
     */
    public ImageListBinding(@NonNull ConstraintLayout rootView,
                            @NonNull ImageView iconImage,
                            @NonNull RecyclerView itemList,
                            @NonNull ImageView badgeImage,
                            @NonNull ConstraintLayout footerLayout,
                            @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.itemList = itemList;
        this.badgeImage = badgeImage;
        this.footerLayout = footerLayout;
        this.titleBar = titleBar;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    /**
     * Returns the root for code that uses the ViewBinding interface, with a paired trace enter and
     * exit.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(70407);
        ConstraintLayout result = getRootLayout();
        MethodTrace.exit(70407);
        return result;
    }

    /**
     * Without a parent, the inflater cannot resolve the root's XML layout attributes against a
     * container and nothing is attached. A caller adding the view later must supply layout params.
     */
    @NonNull
    public static ImageListBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(70380);
        ImageListBinding result = inflate(inflater, null, false);
        MethodTrace.exit(70380);
        return result;
    }

    /**
     * parent may be null only if addToParent is false, because true calls parent.addView.
     * Inflation itself never attaches, so the view returned is the layout root.
     */
    @NonNull
    public static ImageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean addToParent) {
        MethodTrace.enter(70386);
        View root = inflater.inflate(LayoutRes.image_list, parent, false);
        if (addToParent) {
            parent.addView(root);
        }
        ImageListBinding result = bind(root);
        MethodTrace.exit(70386);
        return result;
    }

    /**
     * Looks up the five children in order and throws on the first missing one. The message carries
     * that id's resource name, and the remaining ids are not checked.
     */
    @NonNull
    public static ImageListBinding bind(@NonNull View view) {
        MethodTrace.enter(70403);
        // On a missing view, the id is turned into its resource name for the message and the trace
        // is closed with the same number as enter before the throw.
        int iconImageId = IdRes.image_list_icon;
        ImageView iconImage = ViewBindings.findChildViewById(view, iconImageId);
        if (iconImage == null) {
            String missingId = view.getResources().getResourceName(iconImageId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70403);
            throw exception;
        }
        int itemListId = IdRes.image_list_items;
        RecyclerView itemList = ViewBindings.findChildViewById(view, itemListId);
        if (itemList == null) {
            String missingId = view.getResources().getResourceName(itemListId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70403);
            throw exception;
        }
        int badgeImageId = IdRes.image_list_badge;
        ImageView badgeImage = ViewBindings.findChildViewById(view, badgeImageId);
        if (badgeImage == null) {
            String missingId = view.getResources().getResourceName(badgeImageId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70403);
            throw exception;
        }
        int footerLayoutId = IdRes.image_list_footer_layout;
        // A nested ConstraintLayout, separate from the root. The lookup searches the views below
        // view, so the root itself is never returned here even though it has the same type.
        ConstraintLayout footerLayout = ViewBindings.findChildViewById(view, footerLayoutId);
        if (footerLayout == null) {
            String missingId = view.getResources().getResourceName(footerLayoutId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70403);
            throw exception;
        }
        // title_bar is a shared id that MainListBinding and RecyclerTitleBinding2 also look up.
        int titleBarId = IdRes.title_bar;
        TitleBar titleBar = ViewBindings.findChildViewById(view, titleBarId);
        if (titleBar == null) {
            String missingId = view.getResources().getResourceName(titleBarId);
            NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
            MethodTrace.exit(70403);
            throw exception;
        }
        // Every lookup succeeded, so all arguments are non-null. The cast fails if view is not a
        // ConstraintLayout.
        ImageListBinding binding = new ImageListBinding(
                (ConstraintLayout) view, iconImage, itemList, badgeImage, footerLayout, titleBar);
        MethodTrace.exit(70403);
        return binding;
    }
}
