/*
 * Turns an item info view tree (a ConstraintLayout root with an icon and two item rows) into typed
 * fields through the static bind method. bind looks up six child ids in order and builds the
 * binding only when all six are present. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

public final class ItemInfoBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView iconView;
    public final ConstraintLayout firstItem;
    public final TextView firstText;
    public final ConstraintLayout secondItem;
    public final ImageView secondIcon;
    public final TextView secondText;

    /**
     * Stores references without checking them; only bind guarantees that all seven are non-null.
     * firstItem and secondItem, and iconView and secondIcon, share types, so argument order
     * matters.
     */
    public ItemInfoBinding(ConstraintLayout rootLayout, ImageView iconView, ConstraintLayout firstItem, TextView firstText, ConstraintLayout secondItem, ImageView secondIcon, TextView secondText) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.firstItem = firstItem;
        this.firstText = firstText;
        this.secondItem = secondItem;
        this.secondIcon = secondIcon;
        this.secondText = secondText;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(15241);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.exit(15241);
        return constraintLayout;
    }

    public static ItemInfoBinding bind(View rootView) {
        MethodTrace.enter(15240);
        // i tracks the id currently being looked up. For example, if itemInfoSecondItem is
        // missing, the three earlier views are found, the last two are never searched, and the
        // message names itemInfoSecondItem.
        int i = ViewIds.itemInfoIcon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (imageView != null) {
            i = ViewIds.itemInfoFirstItem;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
            if (constraintLayout != null) {
                i = ViewIds.itemInfoFirstText;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (textView != null) {
                    i = ViewIds.itemInfoSecondItem;
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                    if (constraintLayout2 != null) {
                        i = ViewIds.itemInfoSecondIcon;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, i);
                        if (imageView2 != null) {
                            i = ViewIds.itemInfoSecondText;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (textView2 != null) {
                                // rootView is cast last, so a root that is not a ConstraintLayout
                                // throws ClassCastException only after all six children were
                                // found.
                                ItemInfoBinding itemInfoBinding = new ItemInfoBinding((ConstraintLayout) rootView, imageView, constraintLayout, textView, constraintLayout2, imageView2, textView2);
                                MethodTrace.exit(15240);
                                return itemInfoBinding;
                            }
                        }
                    }
                }
            }
        }
        // The exit call comes before the throw, so the trace pair also closes on failure.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        MethodTrace.exit(15240);
        throw nullPointerException;
    }
}
