/*
 * Binds a LinearLayout-rooted list row made of title, subtitle, value, label and status texts, an
 * icon, an arrow image and a divider. inflate builds the row and calls bind, which looks up all
 * eight children in field order and requires every one, throwing a NullPointerException naming the
 * first id not found. The constructor only stores references, so all fields are non-null only on
 * bindings built by bind. Each method records a trace enter and a matching exit on every return or
 * throw path.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;

public final class TextListItemBinding implements ViewBinding {
    /**
     * The root passed to bind; getRoot returns it widened to View.
     */
    public final LinearLayout rootLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final ImageView iconImage;

    public final TextView valueText;

    public final TextView labelText;

    /**
     * Held as plain View with no cast, so any view class under the divider id is accepted; bind
     * still requires it.
     */
    public final View divider;

    public final TextView statusText;

    public final ImageView arrowImage;

    /**
     * Stores references without checks; only bind enforces that all eight views exist.
     */
    public TextListItemBinding(LinearLayout rootLayout, TextView titleText, TextView subtitleText, ImageView iconImage, TextView valueText, TextView labelText, View divider, TextView statusText, ImageView arrowImage) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.valueText = valueText;
        this.labelText = labelText;
        this.divider = divider;
        this.statusText = statusText;
        this.arrowImage = arrowImage;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        tracelog.MethodTrace.enter(84704);
        LinearLayout linearLayout = getRootLayout();
        tracelog.MethodTrace.exit(84704);
        return linearLayout;
    }

    /**
     * Inflated with attach set to false so the parent only supplies layout params; addView
     * attaches when attachToParent is true, which needs a non-null parent.
     */
    public static TextListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        tracelog.MethodTrace.enter(84698);
        View root = inflater.inflate(LayoutIds.textListItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TextListItemBinding textListItemBinding = bind(root);
        tracelog.MethodTrace.exit(84698);
        return textListItemBinding;
    }

    public static TextListItemBinding bind(View rootView) {
        tracelog.MethodTrace.enter(84702);
        int id = ViewIds.textItemTitleText;
        // Checks run in field order and stop at the first missing view; for example, a row lacking
        // both the icon and the arrow reports the icon's id, because it is checked third.
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(84702);
            throw nullPointerException;
        }
        int id2 = ViewIds.textItemSubtitleText;
        TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id2);
        if (textView2 == null) {
            String missingId = rootView.getResources().getResourceName(id2);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(84702);
            throw nullPointerException;
        }
        int id3 = ViewIds.textItemIconImage;
        // A view with this id that is not an ImageView makes the cast throw ClassCastException,
        // not the missing-view NullPointerException.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id3);
        if (imageView == null) {
            String missingId = rootView.getResources().getResourceName(id3);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(84702);
            throw nullPointerException;
        }
        int id4 = ViewIds.textItemValueText;
        TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id4);
        if (textView3 == null) {
            String missingId = rootView.getResources().getResourceName(id4);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(84702);
            throw nullPointerException;
        }
        int id5 = ViewIds.textItemLabelText;
        TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id5);
        if (textView4 == null) {
            String missingId = rootView.getResources().getResourceName(id5);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(84702);
            throw nullPointerException;
        }
        int id6 = ViewIds.textItemDivider;
        // The divider lookup skips the cast that the other lookups use; only its presence is
        // enforced.
        View findChildViewById = ViewBindings.findChildViewById(rootView, id6);
        if (findChildViewById == null) {
            String missingId = rootView.getResources().getResourceName(id6);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(84702);
            throw nullPointerException;
        }
        int id7 = ViewIds.textItemStatusText;
        TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id7);
        if (textView5 == null) {
            String missingId = rootView.getResources().getResourceName(id7);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(84702);
            throw nullPointerException;
        }
        int id8 = ViewIds.textItemArrowImage;
        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id8);
        // Last required check; all eight views have been found once this passes.
        if (imageView2 == null) {
            String missingId = rootView.getResources().getResourceName(id8);
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
            tracelog.MethodTrace.exit(84702);
            throw nullPointerException;
        }
        // Arguments are positional and five of them are TextViews, so reordering them would still
        // compile but bind the wrong views. The root cast throws ClassCastException unless the
        // root is a LinearLayout.
        TextListItemBinding textListItemBinding = new TextListItemBinding((LinearLayout) rootView, textView, textView2, imageView, textView3, textView4, findChildViewById, textView5, imageView2);
        // Exit is recorded only after construction; each throw path above records its own exit
        // before throwing.
        tracelog.MethodTrace.exit(84702);
        return textListItemBinding;
    }

}
