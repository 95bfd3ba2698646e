/*
 * Turns the playback layout into a typed holder of its child views. Both inflate overloads end in
 * bind, which looks up each required child under the root in a fixed order. It either builds the
 * holder with all of them or throws on the first one it cannot find. The holder keeps only final
 * references, so one instance stays tied to the single view tree it was bound from, and a new tree
 * needs a new inflate or bind.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.ipc.R;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * Binds the fragment playback layout (base.BaseFragmentPlaybackActivity): the title bar, the player
 * cell's container (the screen puts the cell in it), the container of the list or time axis
 * fragment, the security bulletin's reminder bar, the download status bar, the portrait tool bar and
 * the speed list; every child is required.
 */
public final class ActivityFragmentPlaybackBinding implements ViewBinding {
    /**
     * The layout's root; bind casts the given view to LinearLayout, so the layout's root element
     * must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * bind stores each view as it finds it and sets nothing on it; text, listeners and the speed
     * list's adapter are left to whoever holds the binding.
     */
    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final FrameLayout playerLayout;

    /**
     * Filled from the child with id security_bulletin_remind_bar_layout, which bind reads into a
     * local named remindBarLayout.
     */
    @NonNull
    public final FrameLayout securityBulletinRemindBarLayout;

    /**
     * Bound from filelist_fragment_reminder, an id whose name differs from this field's.
     */
    @NonNull
    public final FrameLayout reminderContainer;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final LinearLayout downloadStatusBar;

    @NonNull
    public final ImageView downloadStatusIcon;

    @NonNull
    public final TextView downloadStatusText;

    @NonNull
    public final TextView downloadStatusClose;

    @NonNull
    public final LinearLayout portraitToolLayout;

    @NonNull
    public final ImageView screenshotButton;

    @NonNull
    public final ImageView recordButton;

    @NonNull
    public final LinearLayout extraToolLayout;

    @NonNull
    public final LinearLayout bottomToolLayout;

    @NonNull
    public final ImageView bottomStartView;

    @NonNull
    public final ImageView bottomEndView;

    @NonNull
    public final ProgressBar downloadProgressBar;

    @NonNull
    public final RecyclerView speedList;

    /**
     * Private: instances come only from bind, which passes every view already checked as non-null,
     * in the same order as the fields.
     */
    private ActivityFragmentPlaybackBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
            @NonNull FrameLayout playerLayout,
            @NonNull FrameLayout securityBulletinRemindBarLayout, @NonNull FrameLayout reminderContainer,
            @NonNull FrameLayout fragmentContainer, @NonNull LinearLayout downloadStatusBar,
            @NonNull ImageView downloadStatusIcon, @NonNull TextView downloadStatusText,
            @NonNull TextView downloadStatusClose, @NonNull LinearLayout portraitToolLayout,
            @NonNull ImageView screenshotButton, @NonNull ImageView recordButton,
            @NonNull LinearLayout extraToolLayout, @NonNull LinearLayout bottomToolLayout,
            @NonNull ImageView bottomStartView, @NonNull ImageView bottomEndView,
            @NonNull ProgressBar downloadProgressBar, @NonNull RecyclerView speedList) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.playerLayout = playerLayout;
        this.securityBulletinRemindBarLayout = securityBulletinRemindBarLayout;
        this.reminderContainer = reminderContainer;
        this.fragmentContainer = fragmentContainer;
        this.downloadStatusBar = downloadStatusBar;
        this.downloadStatusIcon = downloadStatusIcon;
        this.downloadStatusText = downloadStatusText;
        this.downloadStatusClose = downloadStatusClose;
        this.portraitToolLayout = portraitToolLayout;
        this.screenshotButton = screenshotButton;
        this.recordButton = recordButton;
        this.extraToolLayout = extraToolLayout;
        this.bottomToolLayout = bottomToolLayout;
        this.bottomStartView = bottomStartView;
        this.bottomEndView = bottomEndView;
        this.downloadProgressBar = downloadProgressBar;
        this.speedList = speedList;
    }

    /**
     * Returns the root typed as LinearLayout, narrower than the View the interface promises, so
     * callers reach the root's LinearLayout API without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFragmentPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no parent to build layout params for, so the root's own
        // layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFragmentPlaybackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, because with attach set it would return the
        // parent instead of the layout's root, and bind needs the root itself; attaching is done
        // by hand below.
        View root = inflater.inflate(R.layout.activity_fragment_playback, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup uses ViewBindings.findChildViewById, which searches the root's descendants for
     * the id and returns null when none matches; bind accepts no partial layout.
     */
    @NonNull
    public static ActivityFragmentPlaybackBinding bind(@NonNull View rootView) {
        // Breaks out to report the first required child view that is missing.
        int id;
        // id is rewritten just before each lookup, so after a break it still holds the id that
        // failed. For example, if the title bar is found but the player layout is not, id ends as
        // fragment_playback_player_layout and the message names that id.
        missingId: {
            // The order of these lookups decides which id is reported when several children are
            // absent: only the earliest one in this sequence is named.
            id = R.id.fragment_playback_title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.fragment_playback_player_layout;
            FrameLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
            if (playerLayout == null) {
                break missingId;
            }
            id = R.id.security_bulletin_remind_bar_layout;
            FrameLayout remindBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (remindBarLayout == null) {
                break missingId;
            }
            id = R.id.filelist_fragment_reminder;
            FrameLayout reminderContainer = ViewBindings.findChildViewById(rootView, id);
            if (reminderContainer == null) {
                break missingId;
            }
            id = R.id.fragment_playback_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = R.id.filelist_download_status_bar;
            LinearLayout downloadStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (downloadStatusBar == null) {
                break missingId;
            }
            id = R.id.filelist_download_status_icon;
            ImageView downloadStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (downloadStatusIcon == null) {
                break missingId;
            }
            id = R.id.filelist_download_status_text;
            TextView downloadStatusText = ViewBindings.findChildViewById(rootView, id);
            if (downloadStatusText == null) {
                break missingId;
            }
            id = R.id.filelist_download_status_close;
            TextView downloadStatusClose = ViewBindings.findChildViewById(rootView, id);
            if (downloadStatusClose == null) {
                break missingId;
            }
            id = R.id.fragment_playback_portrait_tool_layout;
            LinearLayout portraitToolLayout = ViewBindings.findChildViewById(rootView, id);
            if (portraitToolLayout == null) {
                break missingId;
            }
            id = R.id.fragment_playback_screenshot_button;
            ImageView screenshotButton = ViewBindings.findChildViewById(rootView, id);
            if (screenshotButton == null) {
                break missingId;
            }
            id = R.id.fragment_playback_record_button;
            ImageView recordButton = ViewBindings.findChildViewById(rootView, id);
            if (recordButton == null) {
                break missingId;
            }
            id = R.id.fragment_playback_extra_tool_layout;
            LinearLayout extraToolLayout = ViewBindings.findChildViewById(rootView, id);
            if (extraToolLayout == null) {
                break missingId;
            }
            id = R.id.fragment_playback_bottom_tool_layout;
            LinearLayout bottomToolLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomToolLayout == null) {
                break missingId;
            }
            id = R.id.fragment_playback_bottom_start_view;
            ImageView bottomStartView = ViewBindings.findChildViewById(rootView, id);
            if (bottomStartView == null) {
                break missingId;
            }
            id = R.id.fragment_playback_bottom_end_view;
            ImageView bottomEndView = ViewBindings.findChildViewById(rootView, id);
            if (bottomEndView == null) {
                break missingId;
            }
            id = R.id.fragment_playback_download_progress;
            ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (downloadProgressBar == null) {
                break missingId;
            }
            id = R.id.fragment_playback_speed_list;
            RecyclerView speedList = ViewBindings.findChildViewById(rootView, id);
            if (speedList == null) {
                break missingId;
            }
            // The cast runs only after all eighteen children are found, so a root that is not a
            // LinearLayout gets a ClassCastException rather than the missing-view message.
            return new ActivityFragmentPlaybackBinding((LinearLayout) rootView, titleBar, playerLayout,
                    remindBarLayout, reminderContainer, fragmentContainer, downloadStatusBar,
                    downloadStatusIcon, downloadStatusText, downloadStatusClose, portraitToolLayout,
                    screenshotButton, recordButton, extraToolLayout, bottomToolLayout, bottomStartView,
                    bottomEndView, downloadProgressBar, speedList);
        }
        // getResourceName gives the full package, type and entry name, so the message says which
        // id failed rather than a bare number; an id the resources do not know would make this
        // call throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, since the labelled block ends in a return.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
