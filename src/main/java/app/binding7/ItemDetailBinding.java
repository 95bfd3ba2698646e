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
 * Holds the six child views of the item detail row, each found once in bind.
 */
public final class ItemDetailBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView statusText;
    public final ImageView arrowImage;
    public final TextView valueText;
    public final TextView timeText;

    public ItemDetailBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, ImageView imageView, TextView textView4, TextView textView5) {
        this.rootLayout = constraintLayout;
        this.titleText = textView;
        this.subtitleText = textView2;
        this.statusText = textView3;
        this.arrowImage = imageView;
        this.valueText = textView4;
        this.timeText = textView5;
    }

    public static ItemDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        MethodTrace.begin(61528);
        View inflate = layoutInflater.inflate(LayoutIds.item_detail, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        ItemDetailBinding itemDetailBinding = bind(inflate);
        MethodTrace.end(61528);
        return itemDetailBinding;
    }

    /**
     * Finds the views in a fixed order. The first one that is missing ends the search.
     */
    public static ItemDetailBinding bind(View view) {
        MethodTrace.begin(61552);
        // i keeps track of the current ID, so the single throw below reports the view that is
        // missing.
        int i = ViewIds.item_detail_title_tv;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = ViewIds.item_detail_subtitle_tv;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = ViewIds.item_detail_status_tv;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView3 != null) {
                    i = ViewIds.item_detail_arrow_iv;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView != null) {
                        i = ViewIds.item_detail_value_tv;
                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView4 != null) {
                            i = ViewIds.item_detail_time_tv;
                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView5 != null) {
                                // Requires the root to be a ConstraintLayout. Any other type of
                                // root throws ClassCastException.
                                ItemDetailBinding itemDetailBinding = new ItemDetailBinding((ConstraintLayout) view, textView, textView2, textView3, imageView, textView4, textView5);
                                MethodTrace.end(61552);
                                return itemDetailBinding;
                            }
                        }
                    }
                }
            }
        }
        // The message uses getResourceName on i, which always holds a real ID from ViewIds at this
        // point.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        MethodTrace.end(61552);
        throw nullPointerException;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.begin(61553);
        ConstraintLayout constraintLayout = getRootLayout();
        MethodTrace.end(61553);
        return constraintLayout;
    }
}
