package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import account2.LayoutRes;
import account2.ViewIds;
import com.jaltatia.uifoundation.view.TitleBar;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import tracelog.MethodTrace;

/**
 * Binds a page that has a title bar above a FrameLayout container, with a LinearLayout as the
 * root.
 */
public final class FramePageBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final FrameLayout frameContainer;

    public final TitleBar titleBar;

    public FramePageBinding(final LinearLayout rootLayout, final FrameLayout frameContainer, final TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.frameContainer = frameContainer;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    public static FramePageBinding inflate(final LayoutInflater layoutInflater) {
        MethodTrace.start(15628);
        final FramePageBinding inflateInto = inflateInto(layoutInflater, null, false);
        MethodTrace.end(15628);
        return inflateInto;
    }

    /**
     * Inflates without attaching and then adds the view when b is true, which means viewGroup must
     * be non-null in that case.
     */
    public static FramePageBinding inflateInto(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        MethodTrace.start(15634);
        final View inflate = layoutInflater.inflate(LayoutRes.framePage, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        final FramePageBinding bind = bind(inflate);
        MethodTrace.end(15634);
        return bind;
    }

    /**
     * Checks the container before the title bar. If both are missing, only the container id is
     * reported, because the chain stops at the first null.
     */
    public static FramePageBinding bind(final View textView) {
        MethodTrace.start(15646);
        int n = ViewIds.framePageContainer;
        final FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(textView, n);
        if (frameLayout != null) {
            n = ViewIds.framePageTitleBar;
            final TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(textView, n);
            if (titleBar != null) {
                final FramePageBinding framePageBinding = new FramePageBinding((LinearLayout) textView, frameLayout, titleBar);
                MethodTrace.end(15646);
                return framePageBinding;
            }
        }
        // The message carries the resource name of the id held in n, which is the lookup that
        // failed.
        final String resourceName = textView.getResources().getResourceName(n);
        final NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.end(15646);
        throw exception;
    }

    @Override
    public View getRoot() {
        MethodTrace.start(15651);
        final LinearLayout rootLayout = this.getRootLayout();
        MethodTrace.end(15651);
        return rootLayout;
    }
}
