/*
 * Binds the progress scroll layout, whose root is a NestedScrollView, to typed final fields.
 * inflate inflates the layout and hands the view to bind, which can also be called directly on an
 * existing root. bind checks nine required children in order and throws with the name of the first
 * absent one. The root itself is cast partway through the chain and stored in both rootScroll and
 * scrollView, so after a successful bind those two fields refer to one object.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.button.ProgressButton;
import tracelog.MethodTrace;

/**
 * 带图标、列表与进度按钮的滚动布局绑定。
 */
public final class ProgressScrollBinding implements ViewBinding {

    /**
     * Set by bind to the same reference as scrollView; getRoot returns it.
     */
    public final NestedScrollView rootScroll;
    public final ImageView coverImage;
    public final RecyclerView itemList;
    public final ImageView iconImage;
    public final TextView titleText;
    /**
     * Not a separate child view: bind fills this with the cast root, the same object as
     * rootScroll.
     */
    public final NestedScrollView scrollView;
    public final TextView subtitleText;
    public final TextView descText;
    public final TextView footerText;
    public final ImageView badgeImage;
    public final ProgressButton actionButton;

    /**
     * Both NestedScrollView parameters are accepted as given; bind passes one reference for both
     * of them.
     */
    public ProgressScrollBinding(NestedScrollView rootScroll, ImageView coverImage, RecyclerView itemList, ImageView iconImage, TextView titleText,
                                 NestedScrollView scrollView, TextView subtitleText, TextView descText, TextView footerText, ImageView badgeImage,
                                 ProgressButton actionButton) {
        this.rootScroll = rootScroll;
        this.coverImage = coverImage;
        this.itemList = itemList;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.scrollView = scrollView;
        this.subtitleText = subtitleText;
        this.descText = descText;
        this.footerText = footerText;
        this.badgeImage = badgeImage;
        this.actionButton = actionButton;
    }

    public NestedScrollView getRootScroll() {
        return rootScroll;
    }

    @Override
    public View getRoot() {
        // enter and exit use one number and bracket the call on its only path.
        MethodTrace.enter(85410);
        NestedScrollView rootScroll = getRootScroll();
        MethodTrace.exit(85410);
        return rootScroll;
    }

    public static ProgressScrollBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(85406);
        // attachToRoot is always false. The parent only informs layout params, and the manual
        // addView below does the attaching.
        View view = inflater.inflate(LayoutIds.progressScroll, parent, false);
        if (attachToParent) {
            // With attachToParent true, a null parent makes this throw NullPointerException, and
            // bind is never reached.
            parent.addView(view);
        }

        ProgressScrollBinding binding = bind(view);
        MethodTrace.exit(85406);
        return binding;
    }

    public static ProgressScrollBinding bind(View rootView) {
        MethodTrace.enter(85409);
        // id tracks the lookup just tried, so after a failed check it still names the first absent
        // view, and every later lookup is skipped.
        int id = ViewIds.progressScrollCoverImage;
        ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
        if (coverImage != null) {
            id = ViewIds.progressScrollItemList;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList != null) {
                id = ViewIds.progressScrollIconImage;
                ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                if (iconImage != null) {
                    id = ViewIds.progressScrollTitleText;
                    TextView titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        // The root is cast here, after the first four lookups and before
                        // subtitleText. A root that is not a NestedScrollView therefore throws
                        // ClassCastException only if those four were found, and before the last
                        // five are checked.
                        NestedScrollView scrollView = (NestedScrollView) rootView;
                        id = ViewIds.progressScrollSubtitleText;
                        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                        if (subtitleText != null) {
                            id = ViewIds.progressScrollDescText;
                            TextView descText = ViewBindings.findChildViewById(rootView, id);
                            if (descText != null) {
                                id = ViewIds.progressScrollFooterText;
                                TextView footerText = ViewBindings.findChildViewById(rootView, id);
                                if (footerText != null) {
                                    id = ViewIds.progressScrollBadgeImage;
                                    ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
                                    if (badgeImage != null) {
                                        id = ViewIds.progressScrollActionButton;
                                        ProgressButton actionButton = ViewBindings.findChildViewById(rootView, id);
                                        if (actionButton != null) {
                                            // scrollView fills both the root parameter and the
                                            // scrollView parameter.
                                            ProgressScrollBinding binding = new ProgressScrollBinding(scrollView, coverImage,
                                                    itemList, iconImage, titleText, scrollView, subtitleText, descText, footerText, badgeImage,
                                                    actionButton);
                                            MethodTrace.exit(85409);
                                            return binding;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only on a failed check. For example, if badgeImage is missing, seven checks
        // pass, id is ViewIds.progressScrollBadgeImage, and the message names that entry;
        // actionButton is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(85409);
        // The exception is thrown after the trace exit, so enter and exit stay paired on this path
        // as well.
        throw exception;
    }
}
