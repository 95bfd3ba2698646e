/*
 * Binds a screen rooted in a ConstraintLayout with three included item regions, label and value
 * texts, a progress bar, four icons, an inner bottom ConstraintLayout and a title bar. bind finds
 * every child by ID and passes each included region's root to ItemBinding.bind, so the binding
 * exposes three nested ItemBinding objects. A missing child stops bind with a NullPointerException
 * naming its ID, and any exception from a nested bind propagates as is.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;

import com.jaltatia.uifoundation.view.TitleBar;

import tracelog.MethodTrace;

public final class ThreeItemBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    /**
     * Nested binding over the view under firstItemId; secondItem and thirdItem are built the same
     * way from their own IDs.
     */
    public final ItemBinding firstItem;

    public final ItemBinding secondItem;

    public final ItemBinding thirdItem;

    public final TextView labelText;

    public final TextView valueText;

    public final ProgressBar progressBar;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final ConstraintLayout bottomLayout;

    public final ImageView closeIcon;

    public final ImageView shareIcon;

    public final TitleBar titleBar;

    /**
     * Assigns thirteen references with no checks; bind passes only non-null views and nested
     * bindings.
     */
    public ThreeItemBinding(ConstraintLayout rootLayout, ItemBinding firstItem,
                            ItemBinding secondItem, ItemBinding thirdItem, TextView labelText,
                            TextView valueText, ProgressBar progressBar, ImageView leftIcon,
                            ImageView rightIcon, ConstraintLayout bottomLayout, ImageView closeIcon,
                            ImageView shareIcon, TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.labelText = labelText;
        this.valueText = valueText;
        this.progressBar = progressBar;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.bottomLayout = bottomLayout;
        this.closeIcon = closeIcon;
        this.shareIcon = shareIcon;
        this.titleBar = titleBar;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Detached inflate: no parent supplies layout parameters, and the caller must add the root to
     * a hierarchy.
     */
    public static ThreeItemBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(22888);
        ThreeItemBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(22888);
        return binding;
    }

    /**
     * false keeps the inflater's result as the inflated root. addView attaches it only when
     * attachToParent is true, which needs a non-null parent.
     */
    public static ThreeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(22893);
        View root = inflater.inflate(LayoutIds.threeItemLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ThreeItemBinding binding = bind(root);
        MethodTrace.exit(22893);
        return binding;
    }

    public static ThreeItemBinding bind(View root) {
        MethodTrace.enter(22944);
        // Each required view is looked up in turn; a missing one breaks out to the error below.
        int id;
        missingId: {
            // Item lookups run first, each followed at once by its nested bind. A fault inside the
            // first item therefore surfaces before the second item's ID is even tried.
            id = IdRes.firstItemId;
            View firstItem = ViewBindings.findChildViewById(root, id);
            if (firstItem == null) {
                break missingId;
            }
            // Wraps the found view; the item's own children are resolved inside ItemBinding.bind,
            // not here.
            ItemBinding bindingFirstItem = ItemBinding.bind(firstItem);

            id = IdRes.secondItemId;
            View secondItem = ViewBindings.findChildViewById(root, id);
            if (secondItem == null) {
                break missingId;
            }
            ItemBinding bindingSecondItem = ItemBinding.bind(secondItem);

            id = IdRes.thirdItemId;
            View thirdItem = ViewBindings.findChildViewById(root, id);
            if (thirdItem == null) {
                break missingId;
            }
            ItemBinding bindingThirdItem = ItemBinding.bind(thirdItem);

            // Plain children are then checked in declaration order. For example, if the progress
            // bar and close icon are both absent, the break happens at progressBarId, so only that
            // name is reported.
            id = IdRes.labelTextId;
            TextView labelText = ViewBindings.findChildViewById(root, id);
            if (labelText == null) {
                break missingId;
            }

            id = IdRes.valueTextId;
            TextView valueText = ViewBindings.findChildViewById(root, id);
            if (valueText == null) {
                break missingId;
            }

            id = IdRes.progressBarId;
            ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
            if (progressBar == null) {
                break missingId;
            }

            id = IdRes.leftIconId;
            ImageView leftIcon = ViewBindings.findChildViewById(root, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = IdRes.rightIconId;
            ImageView rightIcon = ViewBindings.findChildViewById(root, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = IdRes.bottomLayoutId;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(root, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = IdRes.closeIconId;
            ImageView closeIcon = ViewBindings.findChildViewById(root, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = IdRes.shareIconId;
            ImageView shareIcon = ViewBindings.findChildViewById(root, id);
            if (shareIcon == null) {
                break missingId;
            }

            // Checked last, so a root missing only its title bar still runs all earlier lookups
            // and the three nested binds before failing.
            id = IdRes.threeItemTitleBarId;
            TitleBar titleBar = ViewBindings.findChildViewById(root, id);
            if (titleBar == null) {
                break missingId;
            }

            // Requires a ConstraintLayout root; any other type throws ClassCastException after
            // every lookup has passed.
            ThreeItemBinding binding = new ThreeItemBinding((ConstraintLayout) root, bindingFirstItem,
                    bindingSecondItem, bindingThirdItem, labelText, valueText, progressBar, leftIcon, rightIcon,
                    bottomLayout, closeIcon, shareIcon, titleBar);
            MethodTrace.exit(22944);
            return binding;
        }
        // Reached only through a break; id is the first missing child in lookup order.
        String missingId = root.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The exit trace precedes the throw, pairing with the enter call at the top.
        MethodTrace.exit(22944);
        throw e;
    }

    @Override
    public View getRoot() {
        // Returns the root ConstraintLayout widened to View for ViewBinding callers.
        MethodTrace.enter(22945);
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(22945);
        return root;
    }
}
