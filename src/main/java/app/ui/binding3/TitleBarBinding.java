/*
 * Binds a title-bar screen: a frame root holding a content column, a body frame, a title bar
 * widget and stacked rows of relative layouts, texts and images. Both inflate overloads end in the
 * three-argument form. That form builds the tree from the title-bar layout, optionally attaches
 * it, and passes it to bind. bind resolves twenty-one children in a fixed order and returns a
 * binding with every field set, or throws a NullPointerException naming the first absent child.
 * getRoot hands back the root, and each public method apart from getRootLayout is wrapped in
 * MethodTrace enter and exit calls.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class TitleBarBinding implements ViewBinding {
    public final FrameLayout root;

    public final LinearLayout contentLayout;

    /**
     * Found by its own ID below the root, so it is a different view from root even though both are
     * FrameLayouts.
     */
    public final FrameLayout bodyLayout;

    /**
     * Holds the title bar widget found under ViewIds.title_bar_title_bar, not this binding type,
     * despite the similar names.
     */
    public final TitleBar titleBar;

    public final RelativeLayout topLayout;

    public final RelativeLayout middleLayout;

    public final TextView titleText;

    public final RelativeLayout bottomLayout;

    public final RelativeLayout extraLayout;

    public final RelativeLayout footerLayout;

    public final ImageView iconImage;

    public final TextView labelText;

    public final TextView valueText;

    public final TextView hintText;

    public final ImageView arrowImage;

    public final TextView subText;

    public final ImageView badgeImage;

    public final TextView captionText;

    public final TextView detailText;

    public final ImageView thumbImage;

    public final TextView descText;

    public final TextView footText;

    /**
     * Stores all twenty-two arguments without checks. Nine TextView and four ImageView parameters
     * share types, so their order is the only thing tying each view to its field.
     */
    public TitleBarBinding(FrameLayout rootView, LinearLayout contentLayout, FrameLayout bodyLayout,
                           TitleBar titleBar, RelativeLayout topLayout, RelativeLayout middleLayout,
                           TextView titleText, RelativeLayout bottomLayout, RelativeLayout extraLayout,
                           RelativeLayout footerLayout, ImageView iconImage, TextView labelText,
                           TextView valueText, TextView hintText, ImageView arrowImage, TextView subText,
                           ImageView badgeImage, TextView captionText, TextView detailText, ImageView thumbImage,
                           TextView descText, TextView footText) {
        this.root = rootView;
        this.contentLayout = contentLayout;
        this.bodyLayout = bodyLayout;
        this.titleBar = titleBar;
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.titleText = titleText;
        this.bottomLayout = bottomLayout;
        this.extraLayout = extraLayout;
        this.footerLayout = footerLayout;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.arrowImage = arrowImage;
        this.subText = subText;
        this.badgeImage = badgeImage;
        this.captionText = captionText;
        this.detailText = detailText;
        this.thumbImage = thumbImage;
        this.descText = descText;
        this.footText = footText;
    }

    public FrameLayout getRootLayout() {
        return root;
    }


    public static TitleBarBinding bind(View rootView) {
        MethodTrace.enter(8634);

        int id;

        // Each step sets id before its lookup, so a break leaves exactly the failed ID in id.
        // Checks stop at the first failure: if contentLayout is missing, none of the other twenty
        // children is searched.
        missingId:
        {
            id = ViewIds.title_bar_content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.title_bar_body_layout;
            FrameLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            // Looks up the title bar widget by its ID; it is checked like the plain views and must
            // be present for bind to succeed.
            id = ViewIds.title_bar_title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ViewIds.title_bar_top_layout;
            RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = ViewIds.title_bar_middle_layout;
            RelativeLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
            if (middleLayout == null) {
                break missingId;
            }

            id = ViewIds.title_bar_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.title_bar_bottom_layout;
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ViewIds.title_bar_extra_layout;
            RelativeLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
            if (extraLayout == null) {
                break missingId;
            }

            id = ViewIds.title_bar_footer_layout;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // The image and text rows below follow the same pattern. A layout that drops iconImage
            // but keeps everything else still fails here, after nine successful lookups.
            id = ViewIds.title_bar_icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.title_bar_label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ViewIds.title_bar_value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.title_bar_hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ViewIds.title_bar_arrow_image;
            ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }

            id = ViewIds.title_bar_sub_text;
            TextView subText = ViewBindings.findChildViewById(rootView, id);
            if (subText == null) {
                break missingId;
            }

            id = ViewIds.title_bar_badge_image;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = ViewIds.title_bar_caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = ViewIds.title_bar_detail_text;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ViewIds.title_bar_thumb_image;
            ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbImage == null) {
                break missingId;
            }

            id = ViewIds.title_bar_desc_text;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            // The last of the twenty-one checks. Getting past it proves every argument passed to
            // the constructor below is non-null.
            id = ViewIds.title_bar_foot_text;
            TextView footText = ViewBindings.findChildViewById(rootView, id);
            if (footText == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout; any other root type throws a
            // ClassCastException here.
            TitleBarBinding binding = new TitleBarBinding((FrameLayout) rootView, contentLayout, bodyLayout, titleBar,
                    topLayout, middleLayout, titleText, bottomLayout, extraLayout, footerLayout, iconImage, labelText,
                    valueText, hintText, arrowImage, subText, badgeImage, captionText, detailText, thumbImage, descText,
                    footText);
            MethodTrace.exit(8634);
            return binding;
        }
        // Reached only through a break. The exit trace is recorded before the throw, so the enter
        // call at the top always has a matching exit.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: " + missingId);
        MethodTrace.exit(8634);
        throw nullPointerException;
    }


    /**
     * For callers with no parent: it passes null and false. The inflater then has no parent from
     * which to build layout parameters for the root, and the result stays detached.
     */
    public static TitleBarBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(8573);
        TitleBarBinding binding = inflate(inflater, null, false);
        MethodTrace.exit(8573);
        return binding;
    }


    public static TitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(8578);
        // Inflating against parent without attaching lets the inflater take the root's layout
        // parameters from parent. Attachment is left to the following check, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.title_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child throws with the root already in parent.
        TitleBarBinding titleBarBinding = bind(root);
        MethodTrace.exit(8578);
        return titleBarBinding;
    }


    @Override
    public View getRoot() {
        MethodTrace.enter(8639);
        // Returns the same object as root, widened to View.
        FrameLayout frameLayout = getRootLayout();
        MethodTrace.exit(8639);
        return frameLayout;
    }
}
