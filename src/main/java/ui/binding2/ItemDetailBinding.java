/*
 * Binds the item detail layout to typed references. The root is a LinearLayout with a header
 * title, subtitle and content container, one SettingItemView, three RelativeLayout rows each
 * followed by an ImageView, and two separator views. Unlike the other bindings in this package it
 * offers no inflate method, so the caller inflates the layout and passes its root to bind. bind
 * checks twelve children in order and throws a NullPointerException naming the first missing id.
 * Otherwise it builds the binding, whose getRoot returns that root.
 */
package ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.SettingItemView;

/**
 * 包含详细设置项的绑定（Item Detail Binding）
 */
public final class ItemDetailBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to LinearLayout. It is the root, not one of the looked-up
     * children.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView headerTitle;

    @NonNull
    public final LinearLayout headerContentLayout;

    @NonNull
    public final TextView headerSubtitle;

    @NonNull
    public final RelativeLayout itemIcon;

    @NonNull
    public final ImageView imgIconItem;

    @NonNull
    public final SettingItemView itemTitle;

    /**
     * Plain View stored without a cast, so its class in the layout is not constrained.
     */
    @NonNull
    public final View viewLineOne;

    @NonNull
    public final RelativeLayout itemArrow;

    @NonNull
    public final ImageView imgArrowItem;

    /**
     * Like viewLineOne, this is found by id and stored without a cast.
     */
    @NonNull
    public final View viewLineTwo;

    @NonNull
    public final RelativeLayout itemAction;

    @NonNull
    public final ImageView imgActionItem;

    /**
     * Stores the root and twelve children without checks. Parameter order matches bind's lookup
     * order, with each RelativeLayout followed by an ImageView.
     */
    public ItemDetailBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView headerTitle,
            @NonNull LinearLayout headerContentLayout,
            @NonNull TextView headerSubtitle,
            @NonNull RelativeLayout itemIcon,
            @NonNull ImageView imgIconItem,
            @NonNull SettingItemView itemTitle,
            @NonNull View viewLineOne,
            @NonNull RelativeLayout itemArrow,
            @NonNull ImageView imgArrowItem,
            @NonNull View viewLineTwo,
            @NonNull RelativeLayout itemAction,
            @NonNull ImageView imgActionItem) {
        this.rootLayout = rootView;
        this.headerTitle = headerTitle;
        this.headerContentLayout = headerContentLayout;
        this.headerSubtitle = headerSubtitle;
        this.itemIcon = itemIcon;
        this.imgIconItem = imgIconItem;
        this.itemTitle = itemTitle;
        this.viewLineOne = viewLineOne;
        this.itemArrow = itemArrow;
        this.imgArrowItem = imgArrowItem;
        this.viewLineTwo = viewLineTwo;
        this.itemAction = itemAction;
        this.imgActionItem = imgActionItem;
    }

    /**
     * Works on a root inflated elsewhere, which must be a LinearLayout because of the cast below.
     * Each child found by id is cast to its field type, so a matching id on a view of another
     * class throws ClassCastException.
     */
    @NonNull
    public static ItemDetailBinding bind(@NonNull View view) {
        MethodTrace.enter(87034);
        // id always names the view being checked, so the exception reports the first gap. For
        // example, if detail_item_arrow is missing, the header, icon row, title and first line
        // have already passed. id then equals detail_item_arrow, and the later views are never
        // searched.
        int id = ViewIds.detail_header_title;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = ViewIds.detail_header_content;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = ViewIds.detail_header_subtitle;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = ViewIds.detail_item_icon;
                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                    if (relativeLayout != null) {
                        id = ViewIds.detail_icon_image;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView != null) {
                            id = ViewIds.detail_item_title;
                            SettingItemView settingItemView = (SettingItemView) ViewBindings.findChildViewById(view, id);
                            if (settingItemView != null) {
                                id = ViewIds.detail_line_one;
                                // The separator lines are looked up without a cast.
                                View lineOne = ViewBindings.findChildViewById(view, id);
                                if (lineOne != null) {
                                    id = ViewIds.detail_item_arrow;
                                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                    if (relativeLayout2 != null) {
                                        id = ViewIds.detail_arrow_image;
                                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (imageView2 != null) {
                                            id = ViewIds.detail_line_two;
                                            View lineTwo = ViewBindings.findChildViewById(view, id);
                                            if (lineTwo != null) {
                                                id = ViewIds.detail_item_action;
                                                RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                                                if (relativeLayout3 != null) {
                                                    id = ViewIds.detail_action_image;
                                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                    if (imageView3 != null) {
                                                        // Only reached when every lookup succeeded. Three
                                                        // RelativeLayout and three ImageView arguments
                                                        // alternate here, so their order must follow the
                                                        // constructor exactly.
                                                        ItemDetailBinding itemDetailBinding = new ItemDetailBinding((LinearLayout) view, textView, linearLayout, textView2, relativeLayout, imageView, settingItemView, lineOne, relativeLayout2, imageView2, lineTwo, relativeLayout3, imageView3);
                                                        MethodTrace.exit(87034);
                                                        return itemDetailBinding;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the failing id into its package:type/name text for the message.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The trace exit comes before the throw, so the failure path stays balanced.
        MethodTrace.exit(87034);
        throw nullPointerException;
    }

    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Delegates to getRootLayout, returning the same LinearLayout that bind received.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(87035);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(87035);
        return rootLayout;
    }
}
