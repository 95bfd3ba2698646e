/*
 * Binds a row layout of four icon slots under a LinearLayout root, each slot an ImageView paired
 * with a LinearLayout. inflate creates the tree from LayoutIds.iconRow and passes it to bind. bind
 * checks the eight children in order and builds the object only when all are present, otherwise it
 * throws naming the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import res.LayoutIds;
import tracelog.MethodTrace;

public final class IconRowBinding implements ViewBinding {
    /**
     * The root as a LinearLayout. bind casts the view it was given, so the layout's top element
     * must be one.
     */
    public final LinearLayout rootLayout;

    public final ImageView firstIcon;

    public final LinearLayout firstLayout;

    public final ImageView secondIcon;

    public final LinearLayout secondLayout;

    public final ImageView thirdIcon;

    public final LinearLayout thirdLayout;

    public final ImageView fourthIcon;

    public final LinearLayout fourthLayout;

    /**
     * Typed accessor for the root, so callers need no cast to reach LinearLayout methods.
     */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Delegates to getRootLayout, so both accessors hand back the same instance.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(31090);
        LinearLayout linearLayout = getRootLayout();
        MethodTrace.exit(31090);
        return linearLayout;
    }

    /**
     * Only this three-argument form exists here. The inflater is told not to attach, so it returns
     * the new root for bind, and addView does the attaching. viewGroup must be non-null when
     * attachToParent is true.
     */
    public static IconRowBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(31037);
        View inflate = inflater.inflate(LayoutIds.iconRow, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        IconRowBinding bind = bind(inflate);
        MethodTrace.exit(31037);
        return bind;
    }

    /**
     * Lookups alternate icon then layout for slots one to four. For example, if the third icon is
     * absent, the check at thirdIcon fails. The third layout, the fourth icon and the fourth
     * layout are never looked up, and the exception names iconRowThirdIcon.
     */
    public static IconRowBinding bind(View rootView) {
        MethodTrace.enter(31087);
        // Holds the id of the view being looked up, reported if it is missing.
        int id = ViewIds.iconRowFirstIcon;
        ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (firstIcon != null) {
            id = ViewIds.iconRowFirstLayout;
            LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstLayout != null) {
                id = ViewIds.iconRowSecondIcon;
                ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (secondIcon != null) {
                    id = ViewIds.iconRowSecondLayout;
                    LinearLayout secondLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (secondLayout != null) {
                        id = ViewIds.iconRowThirdIcon;
                        ImageView thirdIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (thirdIcon != null) {
                            id = ViewIds.iconRowThirdLayout;
                            LinearLayout thirdLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (thirdLayout != null) {
                                id = ViewIds.iconRowFourthIcon;
                                ImageView fourthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (fourthIcon != null) {
                                    id = ViewIds.iconRowFourthLayout;
                                    LinearLayout fourthLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (fourthLayout != null) {
                                        // Only reached once all eight children were found; the
                                        // root cast is the last step.
                                        IconRowBinding binding = new IconRowBinding((LinearLayout) rootView, firstIcon, firstLayout, secondIcon, secondLayout, thirdIcon, thirdLayout, fourthIcon, fourthLayout);
                                        MethodTrace.exit(31087);
                                        return binding;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed lookup lands here with id set to the missing child. The trace exit comes
        // before the throw, so each enter has its exit.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        MethodTrace.exit(31087);
        throw nullPointerException;
    }

    /**
     * No null checks are made here; only bind guarantees that all eight children are set.
     */
    public IconRowBinding(LinearLayout rootLayout, ImageView firstIcon, LinearLayout firstLayout, ImageView secondIcon, LinearLayout secondLayout, ImageView thirdIcon, LinearLayout thirdLayout, ImageView fourthIcon, LinearLayout fourthLayout) {
        this.rootLayout = rootLayout;
        this.firstIcon = firstIcon;
        this.firstLayout = firstLayout;
        this.secondIcon = secondIcon;
        this.secondLayout = secondLayout;
        this.thirdIcon = thirdIcon;
        this.thirdLayout = thirdLayout;
        this.fourthIcon = fourthIcon;
        this.fourthLayout = fourthLayout;
    }
}
