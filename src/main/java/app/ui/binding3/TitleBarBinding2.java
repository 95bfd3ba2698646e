/*
 * Gives typed access to a LinearLayout-rooted layout holding four TextViews and a TitleBar.
 * inflate creates the tree from LayoutIds.titleBarLayout, the one-argument overload passing no
 * parent, and hands the root to bind. bind finds the five children by id in order and throws a
 * NullPointerException naming the first one not found. getRoot returns the same root as
 * getRootLayout, typed as View.
 */
package app.ui.binding3;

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

public final class TitleBarBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView footerText;

    /**
     * Looked up under ViewIds.titleBar, a different id from the one the settings binding uses for
     * its TitleBar.
     */
    @NonNull
    public final TitleBar titleBar;

    /**
     * Assigns only and checks nothing; the non-null fields are guaranteed only when the object is
     * built through bind.
     */
    public TitleBarBinding2(@NonNull LinearLayout rootLayout, @NonNull TextView titleText,
                            @NonNull TextView subtitleText, @NonNull TextView detailText,
                            @NonNull TextView footerText, @NonNull TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.footerText = footerText;
        this.titleBar = titleBar;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(9261);
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(9261);
        return layout;
    }

    @NonNull
    public static TitleBarBinding2 inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(9241);
        // With a null parent and false, the root gets no parent layout params and stays detached
        // until the caller adds it.
        TitleBarBinding2 binding = inflate(inflater, null, false);
        MethodTrace.exit(9241);
        return binding;
    }

    @NonNull
    public static TitleBarBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup rootLayout,
                                           boolean attachToRoot) {
        MethodTrace.enter(9244);
        // false keeps inflate returning the new root instead of the parent, and attaching is done
        // separately below.
        View rootView = inflater.inflate(LayoutIds.titleBarLayout, rootLayout, false);
        // Calls addView on the parent directly, so attachToRoot true needs a non-null parent.
        if (attachToRoot) {
            rootLayout.addView(rootView);
        }
        TitleBarBinding2 binding = bind(rootView);
        MethodTrace.exit(9244);
        return binding;
    }

    @NonNull
    public static TitleBarBinding2 bind(@NonNull View rootView) {
        MethodTrace.enter(9256);
        int id;
        // Each failed lookup breaks out of this block with id still holding the id it looked for.
        missingId: {
            id = ViewIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.detailText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ViewIds.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = ViewIds.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // Reached only after all five views were found; a root that is not a LinearLayout
            // makes the cast throw.
            TitleBarBinding2 binding = new TitleBarBinding2((LinearLayout) rootView, titleText, subtitleText,
                    detailText, footerText, titleBar);
            MethodTrace.exit(9256);
            return binding;
        }
        // Only the first missing view in lookup order is named. If detailText and titleBar are
        // both absent, the message names detailText.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(9256);
        throw nullPointerException;
    }
}
