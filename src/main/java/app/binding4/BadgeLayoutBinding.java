/*
 * Binds a ConstraintLayout root to its badge view and text view. There is no inflate here, so
 * callers must pass a view they already inflated. bind looks up the badge first, then the text,
 * and throws naming the first id it could not find.
 */
package app.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds2;
import com.jaltatia.uifoundation.view.BadgeView;
import tracelog.MethodTrace;

public final class BadgeLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final BadgeView badgeView;

    public final TextView textView;

    public BadgeLayoutBinding(ConstraintLayout rootLayout, BadgeView badgeView, TextView textView) {
        this.rootLayout = rootLayout;
        this.badgeView = badgeView;
        this.textView = textView;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(13667);
        ConstraintLayout rootLayout = getRootLayout();
        MethodTrace.exit(13667);
        return rootLayout;
    }

    public static BadgeLayoutBinding bind(View view) {
        MethodTrace.enter(13663);
        // id tracks the current lookup so the thrown message names the missing view; for example,
        // it names badgeText when only the badge view exists.
        int id = ViewIds2.badgeView;
        BadgeView badgeView = (BadgeView) ViewBindings.findChildViewById(view, id);
        if (badgeView != null) {
            id = ViewIds2.badgeText;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                // The root must be a ConstraintLayout or this cast fails.
                BadgeLayoutBinding badgeLayoutBinding = new BadgeLayoutBinding((ConstraintLayout) view, badgeView, textView);
                MethodTrace.exit(13663);
                return badgeLayoutBinding;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(13663);
        throw nullPointerException;
    }
}
