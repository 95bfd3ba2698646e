/*
 * Maps a ConstraintLayout layout onto fields for a title TextView, an ImageView, a TitleBar and a
 * subtitle TextView. The one-argument inflate delegates with no parent. The three-argument one
 * inflates LayoutIds.titleText, optionally attaches it and calls bind, which finds each child by
 * id in the order title, icon, title bar, subtitle. The first missing id stops the search and is
 * reported in a NullPointerException, so bind returns an instance only when all four views were
 * found.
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

public final class TitleTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView subtitleText;

    public TitleTextBinding(@NonNull ConstraintLayout rootView,
                             @NonNull TextView titleText,
                             @NonNull ImageView iconImage,
                             @NonNull TitleBar titleBar,
                             @NonNull TextView subtitleText) {
        this.rootLayout = rootView;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.titleBar = titleBar;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(23974);
        ConstraintLayout r = getRootLayout();
        MethodTrace.exit(23974);
        return r;
    }

    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(23954);
        // Returns a detached tree whose root loses its XML layout params, since no parent is given
        // to build them.
        TitleTextBinding r = inflate(inflater, null, false);
        MethodTrace.exit(23954);
        return r;
    }

    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(23955);
        // Inflates without attaching, so the returned root is the layout's own root, then attaches
        // it by hand; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.titleText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TitleTextBinding r = bind(root);
        MethodTrace.exit(23955);
        return r;
    }

    @NonNull
    public static TitleTextBinding bind(@NonNull View rootView) {
        MethodTrace.enter(23973);
        int missingId;
        missing: {
            TextView titleText;
            ImageView iconImage;
            TitleBar titleBar;
            TextView subtitleText;
            titleText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.titleTextTitle);
            if (titleText == null) {
                missingId = IdRes.titleTextTitle;
                break missing;
            }

            iconImage = (ImageView) ViewBindings.findChildViewById(rootView, IdRes.titleTextIcon);
            if (iconImage == null) {
                missingId = IdRes.titleTextIcon;
                break missing;
            }

            // Uses the layout-specific titleTextTitleBar id, not the shared IdRes.titleBar id
            // looked up by DualEditBinding and RecordListBinding2.
            titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, IdRes.titleTextTitleBar);
            if (titleBar == null) {
                missingId = IdRes.titleTextTitleBar;
                break missing;
            }

            subtitleText = (TextView) ViewBindings.findChildViewById(rootView, IdRes.titleTextSubtitle);
            if (subtitleText == null) {
                missingId = IdRes.titleTextSubtitle;
                break missing;
            }

            // Casting rootView requires the layout's top element to be a ConstraintLayout.
            TitleTextBinding r = new TitleTextBinding((ConstraintLayout) rootView,
                    titleText,
                    iconImage,
                    titleBar,
                    subtitleText);
            MethodTrace.exit(23973);
            return r;
        }
        // For example, if titleTextIcon is absent, the title check has already passed, missingId
        // holds the icon id, and the message ends with that id's package:type/entry name.
        String missingName = rootView.getResources().getResourceName(missingId);
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingName));
        MethodTrace.exit(23973);
        throw npe;
    }
}
