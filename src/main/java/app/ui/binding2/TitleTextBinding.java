/*
 * Binds the title_text layout: a ConstraintLayout root holding three TextViews and a title bar
 * view. Both inflate overloads end in bind, which looks up the four views by ID and builds the
 * binding only when all of them exist. Otherwise bind throws, naming the first ID it could not
 * find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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
public final class TitleTextBinding implements ViewBinding {
    /**
     * 根布局：文本与标题栏。<br>
     * Root layout: text views and title bar.
     */
    @NonNull public final ConstraintLayout rootLayout;

    @NonNull public final TextView titleText;

    @NonNull public final TextView subtitleText;

    @NonNull public final TextView descriptionText;

    /**
     * Found under ViewIds.title_bar, an ID with no layout prefix that TitleListBinding2 also looks
     * up.
     */
    @NonNull public final TitleBar titleBar;

    /**
     * Stores the given views unchecked. Only bind guarantees they are non-null.
     */
    public TitleTextBinding(@NonNull ConstraintLayout rootLayout,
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
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the same root as getRootLayout, typed as View for ViewBinding.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(25847);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(25847);
        return layout;
    }

    /**
     * Uses no parent and does not attach, so the root is inflated without parent-based layout
     * params.
     */
    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(25822);
        TitleTextBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(25822);
        return binding;
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it. The
     * inflater never attaches itself, so it returns the layout root rather than parent.
     */
    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(25827);
        View root = inflater.inflate(LayoutIds.title_text, parent, false);
        if (attachToParent) parent.addView(root);
        TitleTextBinding binding = bind(root);
        MethodTrace.exit(25827);
        return binding;
    }

    /**
     * Runs four null-checked lookups in the order title, subtitle, description, title bar. id
     * always holds the ID being tried, so on failure it names the first missing view. Example:
     * with no description view, the message names the title_text_description ID.
     */
    @NonNull
    public static TitleTextBinding bind(@NonNull View rootView) {
        MethodTrace.enter(25846);
        int id = ViewIds.title_text_title;
        final TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.title_text_subtitle;
            final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText != null) {
                id = ViewIds.title_text_description;
                final TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
                if (descriptionText != null) {
                    id = ViewIds.title_bar;
                    final TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
                    if (titleBar != null) {
                        // All views were found. The root is cast to ConstraintLayout only now, so
                        // a root of another type throws ClassCastException here.
                        TitleTextBinding binding = new TitleTextBinding((ConstraintLayout) rootView, titleText, subtitleText, descriptionText, titleBar);
                        MethodTrace.exit(25846);
                        return binding;
                    }
                }
            }
        }
        // Resolves the failing ID to its resource name. getResourceName throws
        // Resources.NotFoundException for an ID the resources do not define.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(25846);
        throw exception;
    }
}
