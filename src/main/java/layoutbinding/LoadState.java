/*
 * Binds the device message fragment layout's FrameLayout root and its ten required child views,
 * all non-null once bind returns. The ways in are inflate, which inflates the layout and then
 * binds it, and bind, which checks a root already inflated. The constructor is private, so no
 * instance has a missing view. The checks run in a fixed order, and the first absent id ends
 * binding with a NullPointerException that names it.
 */
package layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;

/**
 * View binding of the device detail page's message tab (DeviceMessageFragment), written from its
 * callers: the player, the event list beside it, the title, the playback-tab switch, the landscape
 * bottom bar with its favourite, fullscreen (export) and delete buttons, the stop button and the
 * overlay the player's controls show on.
 */
public final class LoadState implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView favoriteButton;

    @NonNull
    public final ImageView fullscreenButton;

    @NonNull
    public final ImageView deleteButton;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView playbackTabButton;

    /**
     * Typed as plain View, so the layout may use any view class for the overlay.
     */
    @NonNull
    public final View overlayView;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final FrameLayout playerView;

    @NonNull
    public final ImageView stopButton;

    @NonNull
    public final FrameLayout deviceMessageView;

    /**
     * Only bind calls this, after each argument has been found.
     */
    private LoadState(@NonNull FrameLayout rootView, @NonNull ImageView favoriteButton, @NonNull ImageView fullscreenButton, @NonNull ImageView deleteButton, @NonNull TextView titleView, @NonNull TextView playbackTabButton, @NonNull View overlayView, @NonNull LinearLayout bottomBar, @NonNull FrameLayout playerView, @NonNull ImageView stopButton, @NonNull FrameLayout deviceMessageView) {
        this.rootView = rootView;
        this.favoriteButton = favoriteButton;
        this.fullscreenButton = fullscreenButton;
        this.deleteButton = deleteButton;
        this.titleView = titleView;
        this.playbackTabButton = playbackTabButton;
        this.overlayView = overlayView;
        this.bottomBar = bottomBar;
        this.playerView = playerView;
        this.stopButton = stopButton;
        this.deviceMessageView = deviceMessageView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadState inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent goes in as false so the inflated root itself is returned; it is then
        // added to the parent by hand, so a true flag with a null parent fails there.
        View root = inflater.inflate(R.layout.fragment_device_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadState bind(@NonNull View rootView) {
        // id is set before every lookup, so after a failed one breaks out of the labeled block it
        // still holds the missing id; the lookup order decides which view is reported when several
        // are absent.
        int id;
        missingId: {
            id = R.id.device_message_favorite;
            ImageView favoriteButton = ViewBindings.findChildViewById(rootView, id);
            if (favoriteButton == null) {
                break missingId;
            }

            id = R.id.device_message_fullscreen;
            ImageView fullscreenButton = ViewBindings.findChildViewById(rootView, id);
            if (fullscreenButton == null) {
                break missingId;
            }

            id = R.id.device_message_delete;
            ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.device_message_title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.device_message_playback_tab;
            TextView playbackTabButton = ViewBindings.findChildViewById(rootView, id);
            if (playbackTabButton == null) {
                break missingId;
            }

            id = R.id.device_message_overlay;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = R.id.device_message_bottom_bar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.device_message_player;
            FrameLayout playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.device_message_stop;
            ImageView stopButton = ViewBindings.findChildViewById(rootView, id);
            if (stopButton == null) {
                break missingId;
            }

            // The event list container is found under device_message_list, not under an id
            // matching the field name.
            id = R.id.device_message_list;
            FrameLayout deviceMessageView = ViewBindings.findChildViewById(rootView, id);
            if (deviceMessageView == null) {
                break missingId;
            }

            // The root is cast to FrameLayout; a root of another type throws ClassCastException
            // here.
            return new LoadState((FrameLayout) rootView, favoriteButton, fullscreenButton, deleteButton, titleView, playbackTabButton, overlayView, bottomBar, playerView, stopButton, deviceMessageView);
        }
        // Reached only through a break; the resource name in the message (package:type/name) tells
        // which layout id was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
