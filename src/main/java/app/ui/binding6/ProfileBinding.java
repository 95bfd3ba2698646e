package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ids4.IdRes;
import app.res.ids4.LayoutRes;
import com.jaltatia.uifoundation.imageview.RoundImageView;
import tracelog.MethodTrace;

/**
 * 带圆角头像的布局视图绑定。
 *
 * 持有头像、多个文本、列表以及两条分隔视图。
 */
public final class ProfileBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final TextView nameText;

    public final TextView descriptionText;

    public final RoundImageView avatarImage;

    public final FrameLayout frameContainer;

    public final ImageView badgeImage;

    public final TextView statusText;

    public final TextView countText;

    public final RecyclerView listView;

    public final TextView footerText;

    public final View dividerTop;

    public final View dividerBottom;

    /**
     * Stores the views as passed. No null checks happen here; bind performs them.
     */
    public ProfileBinding(ConstraintLayout rootView, TextView nameText,
            TextView descriptionText, RoundImageView avatarImage,
            FrameLayout frameContainer, ImageView badgeImage, TextView statusText,
            TextView countText, RecyclerView listView, TextView footerText,
            View dividerTop, View dividerBottom) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.descriptionText = descriptionText;
        this.avatarImage = avatarImage;
        this.frameContainer = frameContainer;
        this.badgeImage = badgeImage;
        this.statusText = statusText;
        this.countText = countText;
        this.listView = listView;
        this.footerText = footerText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

@Override
public View getRoot() {
    // Enter and exit share one trace number on every path.
    MethodTrace.enter(71178);
    ConstraintLayout layout = getRootLayout();
    MethodTrace.exit(71178);
    return layout;
}

    public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(71160);
        // The parent is used only for layout params; attaching happens in the next step.
        View root = inflater.inflate(LayoutRes.profile, parent, false);
        // Needs a non-null parent when true; otherwise addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, the root may already sit inside parent.
        ProfileBinding profileBinding = bind(root);
        MethodTrace.exit(71160);
        return profileBinding;
    }

    public static ProfileBinding bind(View rootView) {
        MethodTrace.enter(71176);
        // Leaves the block at the first missing view; the code after it reports that view's resource name.
        int id;
        missingId: {
            // id is set before each lookup so the error names the view that failed. Views are
            // checked in this fixed order, and only the first missing one is reported.
            id = IdRes.profile_name_text;
            // A view of the wrong type fails here with ClassCastException, not the missing-view
            // message.
            TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = IdRes.profile_description_text;
            TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = IdRes.profile_avatar;
            RoundImageView avatarImage = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = IdRes.profile_frame_container;
            FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = IdRes.profile_badge;
            ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = IdRes.profile_status_text;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = IdRes.profile_count_text;
            TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = IdRes.profile_list;
            RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = IdRes.profile_footer_text;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = IdRes.profile_divider_top;
            // The dividers are typed as plain View, so any view type with this ID is accepted.
            View dividerTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTop == null) {
                break missingId;
            }

            id = IdRes.profile_divider_bottom;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }

            // The root cast fails with ClassCastException if the layout root is not a
            // ConstraintLayout.
            ProfileBinding profileBinding = new ProfileBinding((ConstraintLayout) rootView, nameText, descriptionText,
                    avatarImage, frameContainer, badgeImage, statusText, countText, listView, footerText,
                    dividerTop, dividerBottom);
            MethodTrace.exit(71176);
            return profileBinding;
        }
        // id still holds the ID of the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        // Closes the trace before throwing, keeping enter and exit paired.
        MethodTrace.exit(71176);
        throw nullPointerException;
    }
}
