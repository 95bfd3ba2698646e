/*
 * Binds the views of the layout LayoutRes.refreshLayout to typed final fields. inflate and
 * inflateWithParent build the views and pass the root to bind, which finds each required child by
 * id and wraps the two included sub-layouts in their own binding classes. bind then builds the
 * object through the constructor, and a missing child ends in a NullPointerException naming its
 * id.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class RefreshLayoutBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final InfoListItemBinding contentBinding;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final StatusRowBinding footerBinding;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    /**
     * Returns the root given to the constructor; getRoot delegates here, so the interface method
     * and the typed accessor cannot diverge.
     */
    @NonNull
    public ConstraintLayout getRootView() {
        ConstraintLayout constraintLayout = this.rootView;
        return constraintLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(70574);
        ConstraintLayout constraintLayout = getRootView();
        MethodTrace.exit(70574);
        return constraintLayout;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container; use
     * inflateWithParent when a parent exists.
     */
    public static RefreshLayoutBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(70528);
        RefreshLayoutBinding binding = inflateWithParent(inflater, null, false);
        MethodTrace.exit(70528);
        return binding;
    }

    /**
     * The inflater is always told not to attach, and the view is added afterwards only when
     * attachToParent is true; passing the parent still lets the inflater build layout params from
     * it. With attachToParent true, parent must be non-null or addView throws a
     * NullPointerException.
     */
    @NonNull
    public static RefreshLayoutBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(70536);
        View view = inflater.inflate(LayoutRes.refreshLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        RefreshLayoutBinding binding = bind(view);
        MethodTrace.exit(70536);
        return binding;
    }

    @NonNull
    public static RefreshLayoutBinding bind(@NonNull View rootView) {
        MethodTrace.enter(70573);

        // id is reassigned before each lookup, so when a lookup fails control falls out of the
        // nested checks with id holding the first missing view's id, and the exception below names
        // exactly that view. Example: if contentLayout and refreshLayout are found but primaryText
        // is not, id equals IdRes.primaryTextId when the message is built.
        int id = IdRes.contentLayoutId;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (contentLayout != null) {

            id = IdRes.refreshLayoutId;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout != null) {

                id = IdRes.primaryTextId;
                TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (primaryText != null) {

                    id = IdRes.secondaryTextId;
                    TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (secondaryText != null) {

                        id = IdRes.titleBarId;
                        TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
                        if (titleBar != null) {

                            id = IdRes.progressBarId;
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                            if (progressBar != null) {

                                id = IdRes.contentBindingId;
                                View contentBindingView = ViewBindings.findChildViewById(rootView, id);
                                if (contentBindingView != null) {
                                    // The included layout's root is passed to
                                    // InfoListItemBinding.bind, and only the resulting binding is
                                    // stored, not the View itself.
                                    InfoListItemBinding contentBinding = InfoListItemBinding.bind(contentBindingView);

                                    id = IdRes.imageViewId;
                                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (imageView != null) {

                                        id = IdRes.footerBindingId;
                                        View footerBindingView = ViewBindings.findChildViewById(rootView, id);
                                        if (footerBindingView != null) {
                                            StatusRowBinding footerBinding = StatusRowBinding.bind(footerBindingView);

                                            // The root is cast to ConstraintLayout here, so a root
                                            // of another type fails with ClassCastException even
                                            // when every child was found.
                                            RefreshLayoutBinding binding = new RefreshLayoutBinding((ConstraintLayout) rootView, contentLayout, refreshLayout, primaryText, secondaryText, titleBar, progressBar, contentBinding, imageView, footerBinding);

                                            MethodTrace.exit(70573);
                                            return binding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the int id into a readable name for the message, and
        // MethodTrace.exit runs before the throw so the enter on this path is matched.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));

        MethodTrace.exit(70573);
        throw exception;
    }

    /**
     * Stores each view without checks, relying on bind to supply non-null ones; two
     * ConstraintLayout and two TextView parameters sit side by side, so swapping them in a call
     * still compiles.
     */
    public RefreshLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout, @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView primaryText, @NonNull TextView secondaryText, @NonNull TitleBar titleBar, @NonNull ProgressBar progressBar, @NonNull InfoListItemBinding contentBinding, @NonNull ImageView imageView, @NonNull StatusRowBinding footerBinding) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.refreshLayout = refreshLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.titleBar = titleBar;
        this.progressBar = progressBar;
        this.contentBinding = contentBinding;
        this.imageView = imageView;
        this.footerBinding = footerBinding;
    }
}
