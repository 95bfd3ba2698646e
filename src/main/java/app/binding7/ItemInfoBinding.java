package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.cloudservice.LayoutIds;
import app.cloudservice.ViewIds;
import tracelog.MethodTrace;

/**
 * Holds the five child views of the item info row, found once in bind.
 */
public final class ItemInfoBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;
    public final TextView descText;

    public ItemInfoBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.rootLayout = constraintLayout;
        this.iconImage = imageView;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.valueText = textView3;
        this.descText = textView4;
    }

    public static ItemInfoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.begin(61489);
        View inflate = layoutInflater.inflate(LayoutIds.item_info, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        ItemInfoBinding itemInfoBinding = bind(inflate);
        MethodTrace.end(61489);
        return itemInfoBinding;
    }

    /**
     * Each lookup checks right away and throws with its own ID, so the error names the first view
     * found missing.
     */
    public static ItemInfoBinding bind(View view) {
        MethodTrace.begin(61499);
        int i = ViewIds.item_info_icon_iv;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView == null) {
            NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
            MethodTrace.end(61499);
            throw nullPointerException;
        }
        // A separate variable per ID keeps every throw tied to the lookup just made.
        int i2 = ViewIds.item_info_title_tv;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i2);
        if (textView == null) {
            NullPointerException nullPointerException2 = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
            MethodTrace.end(61499);
            throw nullPointerException2;
        }
        int i3 = ViewIds.item_info_subtitle_tv;
        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i3);
        if (textView2 == null) {
            NullPointerException nullPointerException3 = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i3)));
            MethodTrace.end(61499);
            throw nullPointerException3;
        }
        int i4 = ViewIds.item_info_value_tv;
        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i4);
        if (textView3 == null) {
            NullPointerException nullPointerException4 = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i4)));
            MethodTrace.end(61499);
            throw nullPointerException4;
        }
        int i5 = ViewIds.item_info_desc_tv;
        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i5);
        if (textView4 != null) {
            // Assumes the root passed in is a ConstraintLayout; any other root type throws
            // ClassCastException.
            ItemInfoBinding itemInfoBinding = new ItemInfoBinding((ConstraintLayout) view, imageView, textView, textView2, textView3, textView4);
            MethodTrace.end(61499);
            return itemInfoBinding;
        }
        NullPointerException nullPointerException5 = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i5)));
        MethodTrace.end(61499);
        throw nullPointerException5;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(61500);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.end(61500);
        return constraintLayout;
    }
}
