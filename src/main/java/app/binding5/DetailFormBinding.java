/*
 * Binds the views of the detail_form layout to typed final fields, so callers reach them without
 * their own findViewById calls. inflate builds the view tree from LayoutIds.detail_form,
 * optionally adds it to a parent, and hands the root to bind. bind looks up each child by its
 * ViewIds constant in field order, then either constructs the binding or throws a
 * NullPointerException naming the first id it could not find. getRoot returns the same
 * LinearLayout that bind cast from the root view. Each public method except getRootLayout pairs a
 * MethodTrace.enter call with a MethodTrace.exit call carrying the same number, on the throwing
 * path as well as the returning one.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

public final class DetailFormBinding implements ViewBinding {
    /**
     * The inflated root itself. bind casts the passed view to LinearLayout instead of searching
     * for it, so this field has no ViewIds lookup of its own.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final View dividerView;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final LinearLayout detailsLayout;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final RelativeLayout actionLayout;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final RelativeLayout listLayout;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final RelativeLayout emptyLayout;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final LinearLayout bodyLayout;

    @NonNull
    public final TextView leftText;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final FrameLayout progressFrame;

    @NonNull
    public final TextView infoText;

    /**
     * findChildViewById is generic, so assigning its result to a TitleBar inserts a cast inside
     * bind. A view of another type under detail_form_toolbar raises ClassCastException there, not
     * the missing-view exception.
     */
    @NonNull
    public final TitleBar toolbar;

    @NonNull
    public final RelativeLayout bannerLayout;

    @NonNull
    public final ImageView bannerImage;

    @NonNull
    public final ConstraintLayout stateLayout;

    @NonNull
    public final TextView stateText;

    @NonNull
    public final ImageView stateIcon;

    @NonNull
    public final ImageView statusIcon;

    /**
     * Stores each view as given without checks. bind is the path that null-checks every argument
     * first, so a direct caller must supply non-null views itself.
     */
    public DetailFormBinding(@NonNull LinearLayout rootLayout, @NonNull View dividerView,
            @NonNull RelativeLayout headerLayout, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView summaryText, @NonNull LinearLayout detailsLayout,
            @NonNull TextView valueText, @NonNull RelativeLayout actionLayout, @NonNull TextView actionText,
            @NonNull Button confirmButton, @NonNull LinearLayout footerLayout, @NonNull RelativeLayout listLayout,
            @NonNull RecyclerView itemList, @NonNull RelativeLayout emptyLayout, @NonNull TextView messageText,
            @NonNull TextView hintText, @NonNull LinearLayout bodyLayout, @NonNull TextView leftText,
            @NonNull TextView rightText, @NonNull FrameLayout progressFrame, @NonNull TextView infoText,
            @NonNull TitleBar toolbar, @NonNull RelativeLayout bannerLayout, @NonNull ImageView bannerImage,
            @NonNull ConstraintLayout stateLayout, @NonNull TextView stateText, @NonNull ImageView stateIcon,
            @NonNull ImageView statusIcon) {
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.summaryText = summaryText;
        this.detailsLayout = detailsLayout;
        this.valueText = valueText;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
        this.confirmButton = confirmButton;
        this.footerLayout = footerLayout;
        this.listLayout = listLayout;
        this.itemList = itemList;
        this.emptyLayout = emptyLayout;
        this.messageText = messageText;
        this.hintText = hintText;
        this.bodyLayout = bodyLayout;
        this.leftText = leftText;
        this.rightText = rightText;
        this.progressFrame = progressFrame;
        this.infoText = infoText;
        this.toolbar = toolbar;
        this.bannerLayout = bannerLayout;
        this.bannerImage = bannerImage;
        this.stateLayout = stateLayout;
        this.stateText = stateText;
        this.stateIcon = stateIcon;
        this.statusIcon = statusIcon;
    }

    /**
     * Returns the root with its concrete LinearLayout type, for callers that need layout-specific
     * methods; getRoot wraps this.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Fulfils ViewBinding by returning the root widened to View; it is the same object as the
     * rootLayout field.
     */
    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(15971);
        LinearLayout t = getRootLayout();
        MethodTrace.exit(15971);
        return t;
    }

    /**
     * Inflates detail_form and binds it. When attachToParent is true, parent must be non-null,
     * because the root is added to it directly.
     */
    @NonNull
    public static DetailFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(15885);
        // Passing false makes inflate return the layout root instead of the parent, so bind
        // receives the view that holds the ids. A non-null parent still supplies layout params for
        // the root.
        View root = inflater.inflate(LayoutIds.detail_form, parent, false);
        // Attaching after inflation appends the root as the parent's last child through addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // A layout missing any required id makes this throw, and by then the root may already have
        // been added to parent.
        DetailFormBinding r = bind(root);
        MethodTrace.exit(15885);
        return r;
    }

    /**
     * Builds the binding from an already inflated view tree, such as one produced by inflate.
     * rootView must be a LinearLayout, since the constructor call casts it.
     */
    @NonNull
    public static DetailFormBinding bind(@NonNull View rootView) {
        MethodTrace.enter(15967);
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the constant
        // it tried, so the code after the block knows which view was missing. For example, if
        // dividerView is found but headerLayout is not, the break leaves id equal to
        // ViewIds.detail_form_header_layout, no later lookup runs, and the exception names that
        // id.
        missingId: {
            // Lookups run in field order. findChildViewById searches the children of rootView and
            // returns null when no view carries the id.
            id = ViewIds.detail_form_divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }
            id = ViewIds.detail_form_header_layout;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }
            id = ViewIds.detail_form_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ViewIds.detail_form_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = ViewIds.detail_form_summary_text;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }
            id = ViewIds.detail_form_details_layout;
            LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailsLayout == null) {
                break missingId;
            }
            id = ViewIds.detail_form_value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }
            id = ViewIds.detail_form_action_layout;
            RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }
            id = ViewIds.detail_form_action_text;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }
            id = ViewIds.detail_form_confirm_button;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }
            id = ViewIds.detail_form_footer_layout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }
            id = ViewIds.detail_form_list_layout;
            RelativeLayout listLayout = ViewBindings.findChildViewById(rootView, id);
            if (listLayout == null) {
                break missingId;
            }
            id = ViewIds.detail_form_item_list;
            // Only the view reference is taken here; adapter and layout manager setup for this
            // RecyclerView stays with the caller.
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }
            id = ViewIds.detail_form_empty_layout;
            RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }
            id = ViewIds.detail_form_message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }
            id = ViewIds.detail_form_hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }
            id = ViewIds.detail_form_body_layout;
            LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }
            id = ViewIds.detail_form_left_text;
            TextView leftText = ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {
                break missingId;
            }
            id = ViewIds.detail_form_right_text;
            TextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }
            id = ViewIds.detail_form_progress_frame;
            FrameLayout progressFrame = ViewBindings.findChildViewById(rootView, id);
            if (progressFrame == null) {
                break missingId;
            }
            id = ViewIds.detail_form_info_text;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }
            id = ViewIds.detail_form_toolbar;
            TitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = ViewIds.detail_form_banner_layout;
            RelativeLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (bannerLayout == null) {
                break missingId;
            }
            id = ViewIds.detail_form_banner_image;
            ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
            if (bannerImage == null) {
                break missingId;
            }
            id = ViewIds.detail_form_state_layout;
            ConstraintLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
            if (stateLayout == null) {
                break missingId;
            }
            id = ViewIds.detail_form_state_text;
            TextView stateText = ViewBindings.findChildViewById(rootView, id);
            if (stateText == null) {
                break missingId;
            }
            id = ViewIds.detail_form_state_icon;
            ImageView stateIcon = ViewBindings.findChildViewById(rootView, id);
            if (stateIcon == null) {
                break missingId;
            }
            id = ViewIds.detail_form_status_icon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }
            // Reached only when every lookup returned a view. The cast throws ClassCastException
            // if the root is not a LinearLayout, and the argument order must match the constructor
            // parameters one for one.
            DetailFormBinding r = new DetailFormBinding((LinearLayout) rootView, dividerView, headerLayout, titleText, subtitleText, summaryText, detailsLayout, valueText, actionLayout, actionText, confirmButton, footerLayout, listLayout, itemList, emptyLayout, messageText, hintText, bodyLayout, leftText, rightText, progressFrame, infoText, toolbar, bannerLayout, bannerImage, stateLayout, stateText, stateIcon, statusIcon);
            // The exit trace runs before the return, so the enter call above is matched on the
            // success path.
            MethodTrace.exit(15967);
            return r;
        }
        // Converts the numeric id into its resource name, in the package:type/entry form that
        // Resources.getResourceName produces, so the message is readable. This uses the Resources
        // of rootView to resolve the id.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that name, so one failure reports exactly
        // one view.
        NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // The exit is logged before the throw, which keeps the trace balanced on the failure path
        // too.
        MethodTrace.exit(15967);
        throw npe;
    }
}
