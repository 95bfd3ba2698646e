package app.ui.binding6;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ids4.IdRes;
import tracelog.MethodTrace;

/**
 * 单图片布局的视图绑定。
 *
 * 持有根布局中的一个 ImageView。
 */
public final class SingleImageBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final ImageView imageView;

    /**
     * Stores both views as passed, without null checks.
     */
    public SingleImageBinding(ConstraintLayout rootView, ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

@Override
public View getRoot() {
    // Enter and exit share one trace number.
    MethodTrace.enter(74247);
    ConstraintLayout layout = getRootLayout();
    MethodTrace.exit(74247);
    return layout;
}

    /**
     * There is only one view, so the check is inline rather than in a labeled block. There is no
     * inflate method; the root must already exist.
     */
    public static SingleImageBinding bind(View rootView) {
        MethodTrace.enter(74246);
        int id = IdRes.single_image_image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            // The trace is closed before throwing so enter and exit stay paired.
            MethodTrace.exit(74246);
            throw nullPointerException;
        }
        // Throws ClassCastException if the root is not a ConstraintLayout.
        SingleImageBinding singleImageBinding = new SingleImageBinding((ConstraintLayout) rootView, imageView);
        MethodTrace.exit(74246);
        return singleImageBinding;
    }
}
