/*
 * Wraps an inflated card layout, a LinearLayout holding a title, a subtitle and an icon, so
 * callers reach those child views through final fields instead of repeated lookups. The static
 * bind finds the three children one after another and builds the binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first id it could not find.
 * getRoot hands the root layout back as a plain View for the ViewBinding contract.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res2.ViewIds2;
import tracelog.MethodTrace;

public final class CardItemBinding implements androidx.viewbinding.ViewBinding {

    public final LinearLayout rootView;

    /**
     * Holds the same object as rootView, because bind passes the root for both constructor
     * arguments.
     */
    public final LinearLayout content;

    public final TextView titleText;

    public final TextView subtitleText;

    public final ImageView iconImage;

    public CardItemBinding(LinearLayout rootView,
        LinearLayout content, TextView titleText,
        TextView subtitleText, ImageView iconImage) {
        this.rootView = rootView;
        this.content = content;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(11971);
        LinearLayout layout = this.getRootLayout();
        MethodTrace.exit(11971);
        return layout;
    }

    /**
     * Precondition: view must be a LinearLayout. The cast below runs before any lookup, so a view
     * of another type fails with ClassCastException before any child is searched.
     */
    public static CardItemBinding bind(View view) {
        MethodTrace.enter(11969);
        // the root view doubles as the content layout
        LinearLayout root = (LinearLayout) view;
        // id is reassigned before each lookup, so when a check fails it still holds the id that
        // was missing. For example, if the title is found but the subtitle is not, the message
        // names cardItemSubtitle and the icon is never looked up.
        int id = ViewIds2.cardItemTitle;
        TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = ViewIds2.cardItemSubtitle;
            TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
            if (subtitleText != null) {
                id = ViewIds2.cardItemIcon;
                ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
                if (iconImage != null) {
                    CardItemBinding binding = new CardItemBinding(root, root, titleText, subtitleText, iconImage);
                    MethodTrace.exit(11969);
                    return binding;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(11969);
        throw e;
    }

}
