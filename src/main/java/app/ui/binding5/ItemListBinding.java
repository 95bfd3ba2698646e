/*
 * Binds the item list layout, whose children are three text views, a title bar and four included
 * sub-layouts. bind looks up each child in field order. For each of the four included items, it
 * finds the included root view by id, then delegates to HeaderBarBinding.bind and stores the
 * nested binding instead of the raw view. A missing id at this level ends in a
 * NullPointerException naming that resource. The inflate overloads create the tree and feed its
 * root to bind.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class ItemListBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView titleText;

    /**
     * Holds the nested binding returned by HeaderBarBinding.bind for the included view, not the
     * view itself.
     */
    public final HeaderBarBinding firstItem;

    public final HeaderBarBinding secondItem;

    public final TextView subtitleText;

    public final HeaderBarBinding thirdItem;

    public final HeaderBarBinding fourthItem;

    public final TextView footerText;

    public final TitleBar titleBar;

    public ItemListBinding(LinearLayout rootView,
            TextView titleText,
            HeaderBarBinding firstItem,
            HeaderBarBinding secondItem,
            TextView subtitleText,
            HeaderBarBinding thirdItem,
            HeaderBarBinding fourthItem,
            TextView footerText,
            TitleBar titleBar) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.subtitleText = subtitleText;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.footerText = footerText;
        this.titleBar = titleBar;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(26679);
        LinearLayout rootView = getRootView();
        MethodTrace.exit(26679);
        return rootView;
    }

    public static ItemListBinding bind(View rootView) {
        MethodTrace.enter(26674);
        int id;
        missingId: {
            id = IdRes.item_list_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = IdRes.item_list_first_item;
            // Declared as View because the included layout's root is handed to the nested binding
            // rather than stored here.
            View firstItem = ViewBindings.findChildViewById(rootView, id);
            if (firstItem == null) {
                break missingId;
            }
            // Any exception thrown by the nested bind propagates out of this method unchanged, so
            // the lookups after it never run.
            HeaderBarBinding firstItemBinding = HeaderBarBinding.bind(firstItem);

            id = IdRes.item_list_second_item;
            View secondItem = ViewBindings.findChildViewById(rootView, id);
            if (secondItem == null) {
                break missingId;
            }
            HeaderBarBinding secondItemBinding = HeaderBarBinding.bind(secondItem);

            id = IdRes.item_list_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = IdRes.item_list_third_item;
            View thirdItem = ViewBindings.findChildViewById(rootView, id);
            if (thirdItem == null) {
                break missingId;
            }
            HeaderBarBinding thirdItemBinding = HeaderBarBinding.bind(thirdItem);

            id = IdRes.item_list_fourth_item;
            View fourthItem = ViewBindings.findChildViewById(rootView, id);
            if (fourthItem == null) {
                break missingId;
            }
            HeaderBarBinding fourthItemBinding = HeaderBarBinding.bind(fourthItem);

            id = IdRes.item_list_footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = IdRes.item_list_title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The constructor receives the four nested bindings, not the raw included views,
            // together with the root cast to LinearLayout.
            ItemListBinding binding = new ItemListBinding((LinearLayout) rootView, titleText, firstItemBinding, secondItemBinding, subtitleText, thirdItemBinding, fourthItemBinding, footerText, titleBar);
            MethodTrace.exit(26674);
            return binding;
        }
        // Reached only when a lookup at this level returned null. For instance, a missing fourth
        // item leaves id at item_list_fourth_item, and the footer text and title bar are not
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(26674);
        throw exception;
    }

    public static ItemListBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(26650);
        // Convenience form with no parent: the root is created without parent layout parameters
        // and stays unattached.
        ItemListBinding result =  inflate(inflater, null, false);
        MethodTrace.exit(26650);
        return result;
    }

    public static ItemListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(26654);
        // The layout is inflated detached, so the returned view is the list's own root. With
        // attachToParent true, it is then appended to parent with addView.
        View root = inflater.inflate(LayoutIds.item_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ItemListBinding result =  bind(root);
        MethodTrace.exit(26654);
        return result;
    }

    public LinearLayout getRootView() {
        return rootView;
    }
}
