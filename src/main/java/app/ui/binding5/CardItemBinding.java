/*
 * Holds direct references to the child views of the card item layout so callers can reach them
 * without repeated lookups. bind takes an already inflated root, looks up eight required children
 * in a fixed order and fails at the first one that is absent. inflate builds the layout from
 * LayoutIds.cardItem, optionally adds it to a parent, then hands it to bind. getRoot returns the
 * RelativeLayout that bind received. bind, inflate and getRoot each bracket their work in
 * MethodTrace.enter and exit calls that carry the same number, on the throwing path of bind as
 * well.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class CardItemBinding implements ViewBinding {
    /**
     * The root view passed to bind, cast to RelativeLayout; getRoot returns this same object.
     */
    public final RelativeLayout rootLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final ImageView coverImage;

    public final ImageView avatarImage;

    public final ConstraintLayout bottomLayout;

    public final TextView nameText;

    public final TextView timeText;

    public final ImageView moreIcon;

    /**
     * Stores the given views as they are, with no null checks; bind calls it only after every
     * lookup has returned non-null, so instances built through bind have all fields set.
     */
    public CardItemBinding(RelativeLayout rootLayout, TextView titleText, TextView subtitleText,
            ImageView coverImage, ImageView avatarImage, ConstraintLayout bottomLayout,
            TextView nameText, TextView timeText, ImageView moreIcon) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.coverImage = coverImage;
        this.avatarImage = avatarImage;
        this.bottomLayout = bottomLayout;
        this.nameText = nameText;
        this.timeText = timeText;
        this.moreIcon = moreIcon;
    }

    public static CardItemBinding bind(View view) {
        // Tracks the id currently being looked up, so the failure path after the nested checks can
        // report which child was not found.
        int viewId;
        MethodTrace.enter(30524);

        // Lookups run in this order, and each runs only if all earlier ones found a view. For
        // example, if title and subtitle are found but the cover lookup returns null, viewId still
        // holds IdRes.cardItemCover and the exception names that resource.
        viewId = IdRes.cardItemTitle;
        // ViewBindings.findChildViewById searches the children of view, not view itself, and
        // returns null when view is not a ViewGroup.
        TextView titleText = ViewBindings.findChildViewById(view, viewId);
        if (titleText != null) {
            viewId = IdRes.cardItemSubtitle;
            TextView subtitleText = ViewBindings.findChildViewById(view, viewId);
            if (subtitleText != null) {
                viewId = IdRes.cardItemCover;
                ImageView coverImage = ViewBindings.findChildViewById(view, viewId);
                if (coverImage != null) {
                    viewId = IdRes.cardItemAvatar;
                    ImageView avatarImage = ViewBindings.findChildViewById(view, viewId);
                    if (avatarImage != null) {
                        viewId = IdRes.cardItemBottomLayout;
                        ConstraintLayout bottomLayout = ViewBindings.findChildViewById(view, viewId);
                        if (bottomLayout != null) {
                            viewId = IdRes.cardItemName;
                            TextView nameText = ViewBindings.findChildViewById(view, viewId);
                            if (nameText != null) {
                                viewId = IdRes.cardItemTime;
                                TextView timeText = ViewBindings.findChildViewById(view, viewId);
                                if (timeText != null) {
                                    viewId = IdRes.cardItemMoreIcon;
                                    ImageView moreIcon = ViewBindings.findChildViewById(view, viewId);
                                    if (moreIcon != null) {
                                        // The cast throws ClassCastException if the root passed in
                                        // is not a RelativeLayout, even when all children were
                                        // found.
                                        CardItemBinding object = new CardItemBinding((RelativeLayout) view,
                                                titleText,
                                                subtitleText,
                                                coverImage,
                                                avatarImage,
                                                bottomLayout,
                                                nameText,
                                                timeText,
                                                moreIcon);
                                        MethodTrace.exit(30524);
                                        return object;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName throws
        // Resources.NotFoundException instead if the id has no resource entry.
        String resourceName = view.getResources().getResourceName(viewId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(resourceName));
        // The exit call comes before the throw so the trace pair stays balanced on the failure
        // path.
        MethodTrace.exit(30524);
        throw exception;
    }

    /**
     * parent may be null only when attachToParent is false, because otherwise addView is called on
     * it.
     */
    public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(30483);
        // Passing false keeps the returned view the inflated root (with true the inflater would
        // return parent), while a non-null parent still lets the inflater build layout params for
        // it.
        View root = inflater.inflate(LayoutIds.cardItem, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so a missing child throws after the root is
            // already in parent.
            parent.addView(root);
        }
        CardItemBinding result = bind(root);
        MethodTrace.exit(30483);
        return result;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Satisfies ViewBinding by returning the same RelativeLayout held in rootLayout.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(30528);

        RelativeLayout box = getRootLayout();
        MethodTrace.exit(30528);
        return box;
    }
}
