/*
 * View binding for a layout whose root is a LinearLayout holding two images, a content layout, a
 * TitleBar and a footer layout. Both inflate overloads produce the root view and pass it to bind,
 * which looks up every required child and builds the holder; getRoot just returns the stored root.
 * Each public method is wrapped in a MethodTrace enter/exit pair with the same number, and exit
 * runs before either returning or throwing.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.res.ResourceIds2;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ImageTitleBarBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final ImageView actionImage;

    @NonNull
    public final LinearLayout footerLayout;

    public ImageTitleBarBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView backImage,
            @NonNull LinearLayout contentLayout,
            @NonNull TitleBar titleBar,
            @NonNull ImageView actionImage,
            @NonNull LinearLayout footerLayout) {
        this.rootLayout = rootView;
        this.backImage = backImage;
        this.contentLayout = contentLayout;
        this.titleBar = titleBar;
        this.actionImage = actionImage;
        this.footerLayout = footerLayout;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(80632);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(80632);
        return linearLayout;
    }

    @NonNull
    public static ImageTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(80619);
        // Inflates with no parent and without attaching, so the root gets no layout parameters
        // from a parent.
        ImageTitleBarBinding inflate = inflate(inflater, null, false);
        MethodTrace.exit(80619);
        return inflate;
    }

    @NonNull
    public static ImageTitleBarBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(80624);
        // attachToRoot is false even when attaching, so the parent only supplies layout parameters
        // and the view is added by hand below; when attachToParent is true, parent must be
        // non-null because addView is called on it directly.
        View root = inflater.inflate(ResourceIds2.layoutImageTitleBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ImageTitleBarBinding bind = bind(root);
        MethodTrace.exit(80624);
        return bind;
    }

    @NonNull
    public static ImageTitleBarBinding bind(@NonNull View root) {
        MethodTrace.enter(80631);
        // id is reassigned before each lookup, so when the chain stops it still holds the id of
        // the first view not found. For example, if the back image and content layout exist but
        // the TitleBar does not, id is imageTitleBarTitleBar at the throw and the error names that
        // view.
        int id = ViewIds.imageTitleBarBackImage;
        ImageView backImage = (ImageView) ViewBindings.findChildViewById(root, id);
        if (backImage != null) {
            id = ViewIds.imageTitleBarContentLayout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (contentLayout != null) {
                id = ViewIds.imageTitleBarTitleBar;
                TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(root, id);
                if (titleBar != null) {
                    id = ViewIds.imageTitleBarActionImage;
                    ImageView actionImage = (ImageView) ViewBindings.findChildViewById(root, id);
                    if (actionImage != null) {
                        id = ViewIds.imageTitleBarFooterLayout;
                        final LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(root, id);
                        if (footerLayout != null) {
                            // Built only after all five lookups succeed; root is cast to
                            // LinearLayout, so a root of any other type fails here even when every
                            // child exists.
                            ImageTitleBarBinding binding = new ImageTitleBarBinding(
                                    (LinearLayout) root,
                                    backImage,
                                    contentLayout,
                                    titleBar,
                                    actionImage,
                                    footerLayout);
                            MethodTrace.exit(80631);
                            return binding;
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name, so the exception message
        // says which required view is missing.
        String missingName = root.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingName));
        MethodTrace.exit(80631);
        throw exception;
    }
}
