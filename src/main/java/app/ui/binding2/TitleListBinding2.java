/*
 * Binds the title_list layout: a LinearLayout root holding three TextViews and a title bar view.
 * Both inflate overloads end in bind, which looks up the four views by ID in a fixed order and
 * builds the binding only when all are present. Otherwise bind throws, naming the first missing
 * ID.
 */
package app.ui.binding2;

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

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/**
 * 文本与标题栏的布局绑定。<br>
 * View binding for text views and a title bar.
 */
public final class TitleListBinding2 implements ViewBinding {
    /**
     * 根布局：文本与标题栏。<br>
     * Root layout: text views and title bar.
     */
    @NonNull public final LinearLayout rootLayout;

    @NonNull public final TextView titleText;

    @NonNull public final TextView subtitleText;

    @NonNull public final TextView descriptionText;

    /**
     * This is the last view bind checks. Its ID, ViewIds.title_bar, carries no layout prefix and
     * is the same ID TitleTextBinding looks up.
     */
    @NonNull public final TitleBar titleBar;

    /**
     * Assigns the views without validation. bind is the path that guarantees each one is non-null.
     */
    public TitleListBinding2(@NonNull LinearLayout rootLayout,
                             @NonNull TextView titleText,
                             @NonNull TextView subtitleText,
                             @NonNull TextView descriptionText,
                             @NonNull TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.titleBar = titleBar;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the root from getRootLayout as a View, closing the trace before returning.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(25997);
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(25997);
        return layout;
    }

    /**
     * Delegates with a null parent and no attaching. The root therefore gets no parent-based
     * layout params until some caller adds it to a container.
     */
    @NonNull
    public static TitleListBinding2 inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(25866);
        TitleListBinding2 binding = inflate(inflater, null, false);
        MethodTrace.exit(25866);
        return binding;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     * Inflating without attaching keeps the returned view as the layout's root, which bind casts.
     */
    @NonNull
    public static TitleListBinding2 inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        MethodTrace.enter(25972);
        View root = inflater.inflate(LayoutIds.title_list, parent, false);
        if (attachToParent) parent.addView(root);
        TitleListBinding2 binding = bind(root);
        MethodTrace.exit(25972);
        return binding;
    }

    /**
     * Checks title, subtitle, description and then title bar. Because id is updated before each
     * lookup, the first null leaves id naming that view. Example: a missing subtitle stops the
     * chain at the second lookup, and the error names the title_list_subtitle ID.
     */
    @NonNull
    public static TitleListBinding2 bind(@NonNull View rootView) {
        MethodTrace.enter(25994);
        int id = ViewIds.title_list_title;
        final TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.title_list_subtitle;
            final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText != null) {
                id = ViewIds.title_list_description;
                final TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
                if (descriptionText != null) {
                    id = ViewIds.title_bar;
                    final TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                    if (titleBar != null) {
                        // The root is cast to LinearLayout only after all four lookups succeed, so
                        // another root type fails here with ClassCastException.
                        TitleListBinding2 binding = new TitleListBinding2((LinearLayout) rootView, titleText, subtitleText, descriptionText, titleBar);
                        MethodTrace.exit(25994);
                        return binding;
                    }
                }
            }
        }
        // getResourceName turns the unmatched ID into its resource name for the message. It throws
        // Resources.NotFoundException if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(25994);
        throw exception;
    }
}
