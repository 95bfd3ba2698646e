/*
 * Binds a page layout under a RelativeLayout root that holds a RecyclerView, a TitleBar, a back
 * button, title, subtitle and empty texts, a content RelativeLayout and a bottom LinearLayout.
 * Both inflate overloads create the layout from LayoutIds.recycler_page, add it to a parent when
 * asked, and hand the root to bind. bind looks up each required child in order and throws at the
 * first one that is absent. bind can also be called directly on a root that was inflated
 * elsewhere.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class RecyclerPageBinding2 implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView titleText;

    /**
     * The parameter order follows the lookups in bind, not the field order. Swapping the three
     * TextView arguments compiles but binds the wrong views.
     */
    public RecyclerPageBinding2(@NonNull RelativeLayout rootView, @NonNull Button backButton,
                                @NonNull TextView titleText, @NonNull RelativeLayout contentLayout,
                                @NonNull TextView emptyText, @NonNull TextView subtitleText,
                                @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar,
                                @NonNull LinearLayout bottomLayout) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.contentLayout = contentLayout;
        this.emptyText = emptyText;
        this.bottomLayout = bottomLayout;
        this.recyclerView = recyclerView;
        this.subtitleText = subtitleText;
        this.titleBar = titleBar;
        this.titleText = titleText;
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(58127);
        RelativeLayout layout = getRootLayout();
        MethodTrace.exit(58127);
        return layout;
    }

    @NonNull
    public static RecyclerPageBinding2 bind(@NonNull View rootView) {
        MethodTrace.enter(58126);
        int id;
        missingId: {
            id = ViewIds.recycler_page_back_button;
            Button backButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ViewIds.recycler_page_title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.recycler_page_content_layout;
            RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.recycler_page_empty_text;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ViewIds.recycler_page_subtitle_text;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.recycler_page_recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.recycler_page_title_bar;
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ViewIds.recycler_page_bottom_layout;
            LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // All eight lookups succeeded; the cast throws ClassCastException if the root is not a
            // RelativeLayout.
            RecyclerPageBinding2 binding = new RecyclerPageBinding2((RelativeLayout) rootView, backButton,
                    titleText, contentLayout, emptyText, subtitleText, recyclerView, titleBar, bottomLayout);
            MethodTrace.exit(58126);
            return binding;
        }
        // id still holds the failed lookup's id, which becomes the readable name in the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(58126);
        throw exception;
    }

    @NonNull
    public static RecyclerPageBinding2 inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(58094);
        RecyclerPageBinding2 binding = inflate(inflater, null, false);
        MethodTrace.exit(58094);
        return binding;
    }

    @NonNull
    public static RecyclerPageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        MethodTrace.enter(58098);
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // the parent, and bind needs that root. parent is still passed so that layout params
        // suited to it are generated. Attaching is done by hand below.
        View root = inflater.inflate(LayoutIds.recycler_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so the returned binding refers to views that are already in
        // the parent.
        RecyclerPageBinding2 binding = bind(root);
        MethodTrace.exit(58098);
        return binding;
    }
}
