/*
 * Binds the info_item layout, whose root is a RelativeLayout, to typed fields for an icon area, a
 * thumbnail and several text views. inflate creates the tree, can attach it to a parent, and then
 * calls bind. bind looks up each child by ID in a fixed order and throws a NullPointerException
 * naming the first ID it cannot find; getRoot returns the RelativeLayout.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.imageview.ScaledImageView;
import res.R;
import tracelog.MethodTrace;

public final class InfoItemBinding implements ViewBinding {

    /**
     * This field is not found by ID: bind casts the view it receives to RelativeLayout, so the
     * layout's top element must be a RelativeLayout.
     */
    public final RelativeLayout rootLayout;
    public final TextView captionText;
    public final TextView footnoteText;
    public final TextView iconLabel;
    public final LinearLayout iconLayout;
    public final TextView subtitleText;
    public final ScaledImageView thumbnailImage;
    public final TextView valueText;

    /**
     * Arguments are matched by position. The four TextView parameters after the image can be
     * swapped without a compile error, which would bind value, subtitle, caption and footnote to
     * the wrong views.
     */
    public InfoItemBinding(RelativeLayout relativeLayout, LinearLayout linearLayout, TextView textView, ScaledImageView scaledImageView, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.rootLayout = relativeLayout;
        this.iconLayout = linearLayout;
        this.iconLabel = textView;
        this.thumbnailImage = scaledImageView;
        this.valueText = textView2;
        this.subtitleText = textView3;
        this.captionText = textView4;
        this.footnoteText = textView5;
    }

    public static InfoItemBinding bind(View view) {
        int i10;
        MethodTrace.enter(84593);
        // i10 tracks the ID currently being looked up, so the throw path can name it. icon_layout
        // comes first, so a tree missing every child reports icon_layout.
        i10 = R.id.icon_layout;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i10);
        if (linearLayout != null) {
            i10 = R.id.icon_label;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i10);
            if (textView != null) {
                i10 = R.id.thumbnail_image;
                // Cast to ScaledImageView, so an element under thumbnail_image that is not a
                // ScaledImageView throws ClassCastException rather than the missing-view
                // exception.
                ScaledImageView scaledImageView = (ScaledImageView) ViewBindings.findChildViewById(view, i10);
                if (scaledImageView != null) {
                    i10 = R.id.value_text;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i10);
                    if (textView2 != null) {
                        i10 = R.id.subtitle_text;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i10);
                        if (textView3 != null) {
                            i10 = R.id.caption_text;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i10);
                            if (textView4 != null) {
                                i10 = R.id.footnote_text;
                                TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i10);
                                if (textView5 != null) {
                                    // Reached only when all seven lookups have succeeded. The root
                                    // cast to RelativeLayout happens here, last.
                                    InfoItemBinding infoItemBinding = new InfoItemBinding((RelativeLayout) view, linearLayout, textView, scaledImageView, textView2, textView3, textView4, textView5);
                                    MethodTrace.exit(84593);
                                    return infoItemBinding;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if value_text is missing, i10 is R.id.value_text and the message ends with its
        // resource name.
        String resourceName = view.getResources().getResourceName(i10);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        MethodTrace.exit(84593);
        throw nullPointerException;
    }

    public static InfoItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z10) {
        MethodTrace.enter(84590);
        // attachToRoot is false, so the inflated root, not viewGroup, is returned. z10 controls
        // attaching, and viewGroup must be non-null when z10 is true.
        View inflate = layoutInflater.inflate(R.layout.info_item, viewGroup, false);
        if (z10) {
            viewGroup.addView(inflate);
        }
        InfoItemBinding bind = bind(inflate);
        MethodTrace.exit(84590);
        return bind;
    }

    public RelativeLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(84594);
        RelativeLayout rootLayout = getRootLayout();
        MethodTrace.exit(84594);
        return rootLayout;
    }
}
