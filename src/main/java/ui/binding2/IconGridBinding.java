/*
 * Binds an already inflated grid layout with a ConstraintLayout root to nine ImageView fields and
 * a nested ConstraintLayout. There is no inflate method here, so callers must create or obtain the
 * view tree and pass its root to bind. bind looks up the nine icons in number order and then the
 * nested container. It either returns a fully populated binding or throws a NullPointerException
 * naming the first id it could not find.
 */
package ui.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tracelog.MethodTrace;

public final class IconGridBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView icon1;

    public final ImageView icon2;

    public final ImageView icon3;

    public final ImageView icon4;

    public final ImageView icon5;

    public final ImageView icon6;

    public final ImageView icon7;

    public final ImageView icon8;

    public final ImageView icon9;

    public final ConstraintLayout subContainer;

    /**
     * Arguments follow the icon number, icon1 through icon9, then the nested container. There are
     * no null checks, so a direct call can store nulls that bind would have rejected.
     */
    public IconGridBinding(ConstraintLayout rootView, ImageView icon1, ImageView icon2,
            ImageView icon3, ImageView icon4, ImageView icon5, ImageView icon6, ImageView icon7,
            ImageView icon8, ImageView icon9, ConstraintLayout subContainer) {
        this.rootView = rootView;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.icon7 = icon7;
        this.icon8 = icon8;
        this.icon9 = icon9;
        this.subContainer = subContainer;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(86649);
        ConstraintLayout ret = getRootLayout();
        MethodTrace.exit(86649);
        return ret;
    }

    /**
     * rootView is the root of the grid layout itself; the nested container is searched for beneath
     * it and is not used as the root.
     */
    public static IconGridBinding bind(View rootView) {
        MethodTrace.enter(86648);
        int id;
        // Runs at most ten lookups. With icon5 missing, id holds the icon5 id at the break, and
        // icons 6 to 9 and the container are never searched.
        lookup: {
            id = app.res.ViewIds.iconGridIcon1;
            ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
            if (icon1 == null) {
                break lookup;
            }

            id = app.res.ViewIds.iconGridIcon2;
            ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
            if (icon2 == null) {
                break lookup;
            }

            id = app.res.ViewIds.iconGridIcon3;
            ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
            if (icon3 == null) {
                break lookup;
            }

            id = app.res.ViewIds.iconGridIcon4;
            ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
            if (icon4 == null) {
                break lookup;
            }

            id = app.res.ViewIds.iconGridIcon5;
            ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
            if (icon5 == null) {
                break lookup;
            }

            id = app.res.ViewIds.iconGridIcon6;
            ImageView icon6 = ViewBindings.findChildViewById(rootView, id);
            if (icon6 == null) {
                break lookup;
            }

            id = app.res.ViewIds.iconGridIcon7;
            ImageView icon7 = ViewBindings.findChildViewById(rootView, id);
            if (icon7 == null) {
                break lookup;
            }

            id = app.res.ViewIds.iconGridIcon8;
            ImageView icon8 = ViewBindings.findChildViewById(rootView, id);
            if (icon8 == null) {
                break lookup;
            }

            id = app.res.ViewIds.iconGridIcon9;
            ImageView icon9 = ViewBindings.findChildViewById(rootView, id);
            if (icon9 == null) {
                break lookup;
            }

            id = app.res.ViewIds.iconGridSubContainer;
            ConstraintLayout subContainer = ViewBindings.findChildViewById(rootView, id);
            if (subContainer == null) {
                break lookup;
            }

            // Casting rootView assumes the layout root is a ConstraintLayout; a different root
            // type throws ClassCastException here instead of the missing-view error.
            IconGridBinding ret = new IconGridBinding((ConstraintLayout) rootView, icon1, icon2, icon3, icon4,
                    icon5, icon6, icon7, icon8, icon9, subContainer);
            MethodTrace.exit(86648);
            return ret;
        }

        // A required child view was not found
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException ret2 = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(86648);
        throw ret2;
    }
}
