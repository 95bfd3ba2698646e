/*
 * Collects the nine required child views of the media item layout and its RelativeLayout root into
 * final fields. inflate creates the tree from LayoutIds.mediaItem, optionally adds it to a parent
 * and passes the root to bind. bind looks the children up one after another and either builds the
 * binding when all are present or throws naming the first one not found. getRoot returns the root
 * bind stored. bind, inflate and getRoot each pair a MethodTrace.enter with an exit of the same
 * number.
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

public final class MediaItemBinding implements ViewBinding {
    /**
     * The RelativeLayout passed to bind; getRoot returns it.
     */
    public final RelativeLayout rootLayout;

    public final ImageView thumbnailImage;

    public final ConstraintLayout infoLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final ImageView playIcon;

    public final ImageView menuIcon;

    public final TextView durationText;

    public final TextView dateText;

    public final ImageView badgeIcon;

    /**
     * Assigns the ten views as given; only bind guarantees they are non-null.
     */
    public MediaItemBinding(RelativeLayout rootLayout, ImageView thumbnailImage,
            ConstraintLayout infoLayout, TextView titleText, TextView subtitleText,
            ImageView playIcon, ImageView menuIcon, TextView durationText, TextView dateText,
            ImageView badgeIcon) {
        this.rootLayout = rootLayout;
        this.thumbnailImage = thumbnailImage;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.playIcon = playIcon;
        this.menuIcon = menuIcon;
        this.durationText = durationText;
        this.dateText = dateText;
        this.badgeIcon = badgeIcon;
    }

    public static MediaItemBinding bind(View view) {
        // Holds the id being resolved; on failure it identifies the absent child for the message.
        int viewId;
        MethodTrace.enter(30452);

        // The nesting makes the first absent child win: with the thumbnail found and
        // IdRes.mediaItemInfoLayout not found, only two lookups run and the error names the info
        // layout resource even if later children are also absent.
        viewId = IdRes.mediaItemThumbnail;
        // Looks only beneath view, and returns null rather than throwing when the id is not found.
        ImageView thumbnailImage = ViewBindings.findChildViewById(view, viewId);
        if (thumbnailImage != null) {
            viewId = IdRes.mediaItemInfoLayout;
            ConstraintLayout infoLayout = ViewBindings.findChildViewById(view, viewId);
            if (infoLayout != null) {
                viewId = IdRes.mediaItemTitle;
                TextView titleText = ViewBindings.findChildViewById(view, viewId);
                if (titleText != null) {
                    viewId = IdRes.mediaItemSubtitle;
                    TextView subtitleText = ViewBindings.findChildViewById(view, viewId);
                    if (subtitleText != null) {
                        viewId = IdRes.mediaItemPlayIcon;
                        ImageView playIcon = ViewBindings.findChildViewById(view, viewId);
                        if (playIcon != null) {
                            viewId = IdRes.mediaItemMenuIcon;
                            ImageView menuIcon = ViewBindings.findChildViewById(view, viewId);
                            if (menuIcon != null) {
                                viewId = IdRes.mediaItemDuration;
                                TextView durationText = ViewBindings.findChildViewById(view, viewId);
                                if (durationText != null) {
                                    viewId = IdRes.mediaItemDate;
                                    TextView dateText = ViewBindings.findChildViewById(view, viewId);
                                    if (dateText != null) {
                                        viewId = IdRes.mediaItemBadge;
                                        ImageView badgeIcon = ViewBindings.findChildViewById(view, viewId);
                                        if (badgeIcon != null) {
                                            // All nine present; a root that is not a
                                            // RelativeLayout makes this cast throw
                                            // ClassCastException.
                                            MediaItemBinding object = new MediaItemBinding((RelativeLayout) view,
                                                    thumbnailImage,
                                                    infoLayout,
                                                    titleText,
                                                    subtitleText,
                                                    playIcon,
                                                    menuIcon,
                                                    durationText,
                                                    dateText,
                                                    badgeIcon);
                                            MethodTrace.exit(30452);
                                            return object;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after the first null lookup; getResourceName gives the resource name for the
        // message or throws Resources.NotFoundException for an unknown id.
        String resourceName = view.getResources().getResourceName(viewId);
        NullPointerException exception = new NullPointerException("Missing required view with ID: "
                .concat(resourceName));
        // Exit comes before the throw so the failure path still closes its trace.
        MethodTrace.exit(30452);
        throw exception;
    }

    /**
     * parent must be non-null when attachToParent is true.
     */
    public static MediaItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(30415);
        // With attach false, inflate returns the item root itself rather than parent, which is
        // what bind needs; a non-null parent still provides layout params.
        View root = inflater.inflate(LayoutIds.mediaItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Any addView has already happened, so an absent child throws with the root left in
        // parent.
        MediaItemBinding result = bind(root);
        MethodTrace.exit(30415);
        return result;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * ViewBinding root accessor; returns the same object as rootLayout.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(30454);

        RelativeLayout box = getRootLayout();
        MethodTrace.exit(30454);
        return box;
    }
}
