/*
 * Binds a screen layout made of a LinearLayout root, seven text views and a TitleBar. The inflate
 * methods build the tree from the layout resource and pass the new root to bind, and bind can also
 * be called on an existing tree. bind looks up the eight IDs in a fixed order, ending with the
 * TitleBar, and constructs the binding only if all are present. The first missing ID is reported
 * in a NullPointerException. getRoot returns the root through getRootLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

public final class ScreenBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    public final TextView fourthText;

    public final TextView fifthText;

    public final TextView sixthText;

    public final TextView seventhText;

    public final TitleBar titleBar;

    public ScreenBinding(LinearLayout rootView, TextView firstText, TextView secondText,
        TextView thirdText, TextView fourthText, TextView fifthText, TextView sixthText,
        TextView seventhText, TitleBar titleBar) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.titleBar = titleBar;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(26526);
        LinearLayout layout = getRootLayout();
        MethodTrace.exit(26526);
        return layout;
    }

    /**
     * Same as inflate(inflater, null, false). The new root has no parent and is not attached, so
     * the caller must add getRoot() to the hierarchy itself.
     */
    public static ScreenBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(26490);
        ScreenBinding screenBinding = inflate(inflater, null, false);
        MethodTrace.exit(26490);
        return screenBinding;
    }

    public static ScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        MethodTrace.enter(26494);
        // The layout is inflated with attachment off even when a parent is given, and is added
        // below only if attachToParent is true. In that case parent must be non-null or addView
        // throws.
        View root = inflater.inflate(LayoutIds.screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView. A missing child view therefore throws after the
        // root has already been attached to parent.
        ScreenBinding screenBinding = bind(root);
        MethodTrace.exit(26494);
        return screenBinding;
    }

    public static ScreenBinding bind(View rootView) {
        MethodTrace.enter(26525);
        // Assigned before every lookup, so after a break it holds the ID of the view that was not
        // found. The remaining lookups are skipped.
        int id;
        missingId: {
            id = ViewIds.screenFirstText;
            // null means no view below rootView has this ID. A view with a different class at the
            // ID raises a ClassCastException from the cast instead.
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }
            id = ViewIds.screenSecondText;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }
            id = ViewIds.screenThirdText;
            TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }
            id = ViewIds.screenFourthText;
            TextView fourthText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }
            id = ViewIds.screenFifthText;
            TextView fifthText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }
            id = ViewIds.screenSixthText;
            TextView sixthText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sixthText == null) {
                break missingId;
            }
            id = ViewIds.screenSeventhText;
            TextView seventhText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (seventhText == null) {
                break missingId;
            }
            id = ViewIds.screenTitleBar;
            // The view at this ID must be a TitleBar or a subclass for the cast to succeed.
            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // Only reached once all eight lookups succeeded. The root has to be a LinearLayout or
            // this cast throws.
            ScreenBinding screenBinding = new ScreenBinding((LinearLayout) rootView, firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText, titleBar);
            MethodTrace.exit(26525);
            return screenBinding;
        }
        // Reached only by a break. The numeric id is converted to its package:type/entry resource
        // name and appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(26525);
        throw nullPointerException;
    }
}
