/*
 * Binds the detail-screen layout, rooted at a ConstraintLayout, to an info LinearLayout, a
 * TitleBar and five TextViews. inflate calls inflateInto with no parent and no attachment.
 * inflateInto inflates the layout, attaches it to parent only on request, and hands the root to
 * bind. bind checks the seven children in a fixed order. It stops at the first one missing and
 * throws a NullPointerException that names its resource, so a returned binding has no null fields.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class DetailScreenBinding implements ViewBinding {
    /**
     * Set once by the constructor; when created through bind these all refer to views found under
     * rootLayout.
     */
    public final ConstraintLayout rootLayout;
    public final LinearLayout infoLayout;
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;
    public final TitleBar titleBar;
    public final TextView textFour;
    public final TextView textFive;

    public DetailScreenBinding(ConstraintLayout rootLayout, LinearLayout infoLayout, TextView textOne, TextView textTwo,
                               TextView textThree, TitleBar titleBar, TextView textFour, TextView textFive) {
        this.rootLayout = rootLayout;
        this.infoLayout = infoLayout;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.titleBar = titleBar;
        this.textFour = textFour;
        this.textFive = textFive;
    }

    public ConstraintLayout getLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(23937);
        ConstraintLayout layout = getLayout();
        MethodTrace.exit(23937);
        return layout;
    }

    public static DetailScreenBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(23897);
        // With a null parent the inflated root has no parent layout parameters and is not attached
        // to anything.
        DetailScreenBinding binding = inflateInto(inflater, null, false);
        MethodTrace.exit(23897);
        return binding;
    }

    public static DetailScreenBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        MethodTrace.enter(23901);
        // Always inflated without attaching; when attachToRoot is true, addView does the attaching
        // and needs parent to be non-null.
        View root = inflater.inflate(LayoutIds.detailScreen, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        DetailScreenBinding binding = bind(root);
        MethodTrace.exit(23901);
        return binding;
    }

    public static DetailScreenBinding bind(View root) {
        MethodTrace.enter(23935);
        // Lookup order is info layout, texts one to three, title bar, then texts four and five. id
        // keeps the last id tried: if textFour is absent, the title bar lookup has already
        // succeeded and id equals detailTextFour when the error is built.
        int id = IdRes.detailInfoLayout;
        LinearLayout infoLayout = ViewBindings.findChildViewById(root, id);
        if (infoLayout != null) {
            id = IdRes.detailTextOne;
            TextView textOne = ViewBindings.findChildViewById(root, id);
            if (textOne != null) {
                id = IdRes.detailTextTwo;
                TextView textTwo = ViewBindings.findChildViewById(root, id);
                if (textTwo != null) {
                    id = IdRes.detailTextThree;
                    TextView textThree = ViewBindings.findChildViewById(root, id);
                    if (textThree != null) {
                        id = IdRes.detailTitleBar;
                        TitleBar titleBar = ViewBindings.findChildViewById(root, id);
                        if (titleBar != null) {
                            id = IdRes.detailTextFour;
                            TextView textFour = ViewBindings.findChildViewById(root, id);
                            if (textFour != null) {
                                id = IdRes.detailTextFive;
                                TextView textFive = ViewBindings.findChildViewById(root, id);
                                if (textFive != null) {
                                    // The cast requires the root passed to bind to be a
                                    // ConstraintLayout, or ClassCastException is thrown.
                                    DetailScreenBinding binding = new DetailScreenBinding((ConstraintLayout) root, infoLayout, textOne, textTwo, textThree, titleBar, textFour, textFive);
                                    MethodTrace.exit(23935);
                                    return binding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into a
        // readable resource name for the message.
        String missingId = root.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(23935);
        throw exception;
    }

}
