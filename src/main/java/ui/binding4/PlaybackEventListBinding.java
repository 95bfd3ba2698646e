/*
 * Collects the views of the playback_event_list layout into one object, with the included scroll
 * row held as its own HorizontalScrollBinding. inflate builds the layout and hands its root to
 * bind, and callers that already hold an inflated root can call bind directly. bind checks 26 ids
 * in a fixed order inside a labelled block and stops at the first missing one, throwing with that
 * id's resource name. A binding returned by bind therefore refers only to views it found. All
 * fields, rootView included, are public and final.
 */
package ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.jaltatia.ipc.R;

/**
 * Binds the device detail's event list page (devicedetailexportmodule.fragment.BaseEventListFragment and
 * the pages on it, PlaybackEventListV2Fragment and LocalHighlightEventListFragment): the app bar with the
 * day row and the shortcut icons (an included HorizontalScrollBinding), the lens and channel switches, the
 * list's header, reminder bar and container, time and option rows, the password and formatting tips, the
 * list content with its list, the time axis block (its fragment container, divider, zoom and speed rows,
 * playback tools), the bottom bar with the download entry, and the mask laid over a sleeping device.
 */
public final class PlaybackEventListBinding implements ViewBinding {
    /**
     * The same instance that getRoot returns; because it is public, callers can also read it
     * directly.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final LinearLayout dateLayout;
    /**
     * Not a widget but the binding of the included row. Its views are reached through this object,
     * and its root is the view found under the horizontalScroll id.
     */
    @NonNull
    public final HorizontalScrollBinding horizontalScroll;
    @NonNull
    public final ImageView changeLensIv;
    @NonNull
    public final LinearLayout channelSwitchLayout;
    @NonNull
    public final LinearLayout eventListHeaderLayout;
    @NonNull
    public final LinearLayout eventListRemindBarLayout;
    @NonNull
    public final FrameLayout reminderContainer;
    @NonNull
    public final LinearLayout eventListTimeLayout;
    @NonNull
    public final LinearLayout eventListOptionLayout;
    @NonNull
    public final LinearLayout passwordTipLayout;
    @NonNull
    public final LinearLayout formattingTipLayout;
    @NonNull
    public final LinearLayout eventListContentLayout;
    @NonNull
    public final LinearLayout eventListLayout;
    @NonNull
    public final RecyclerView eventListRv;
    @NonNull
    public final FrameLayout eventTimeAxisLayout;
    @NonNull
    public final FrameLayout timeAxisContainer;
    /**
     * Typed as plain View, as are eventListBottomDivider and disabledMaskView, so bind accepts a
     * widget of any class under these ids.
     */
    @NonNull
    public final View timeAxisDivider;
    @NonNull
    public final LinearLayout timeAxisZoomLayout;
    @NonNull
    public final LinearLayout timeAxisSpeedLayout;
    @NonNull
    public final LinearLayout playbackToolLayout;
    @NonNull
    public final LinearLayout eventListBottomLayout;
    @NonNull
    public final LinearLayout downloadLayout;
    @NonNull
    public final LinearLayout eventListBottomBar;
    @NonNull
    public final View eventListBottomDivider;
    @NonNull
    public final View disabledMaskView;

    /**
     * Only stores references and checks nothing; bind is the path that verifies each view exists.
     * The 27 parameters follow the lookup order in bind. Several share a type, so a swapped pair
     * still compiles and points a field at the wrong view.
     */
    public PlaybackEventListBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout dateLayout, @NonNull HorizontalScrollBinding horizontalScroll, @NonNull ImageView changeLensIv, @NonNull LinearLayout channelSwitchLayout, @NonNull LinearLayout eventListHeaderLayout, @NonNull LinearLayout eventListRemindBarLayout, @NonNull FrameLayout reminderContainer, @NonNull LinearLayout eventListTimeLayout, @NonNull LinearLayout eventListOptionLayout, @NonNull LinearLayout passwordTipLayout, @NonNull LinearLayout formattingTipLayout, @NonNull LinearLayout eventListContentLayout, @NonNull LinearLayout eventListLayout, @NonNull RecyclerView eventListRv, @NonNull FrameLayout eventTimeAxisLayout, @NonNull FrameLayout timeAxisContainer, @NonNull View timeAxisDivider, @NonNull LinearLayout timeAxisZoomLayout, @NonNull LinearLayout timeAxisSpeedLayout, @NonNull LinearLayout playbackToolLayout, @NonNull LinearLayout eventListBottomLayout, @NonNull LinearLayout downloadLayout, @NonNull LinearLayout eventListBottomBar, @NonNull View eventListBottomDivider, @NonNull View disabledMaskView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.dateLayout = dateLayout;
        this.horizontalScroll = horizontalScroll;
        this.changeLensIv = changeLensIv;
        this.channelSwitchLayout = channelSwitchLayout;
        this.eventListHeaderLayout = eventListHeaderLayout;
        this.eventListRemindBarLayout = eventListRemindBarLayout;
        this.reminderContainer = reminderContainer;
        this.eventListTimeLayout = eventListTimeLayout;
        this.eventListOptionLayout = eventListOptionLayout;
        this.passwordTipLayout = passwordTipLayout;
        this.formattingTipLayout = formattingTipLayout;
        this.eventListContentLayout = eventListContentLayout;
        this.eventListLayout = eventListLayout;
        this.eventListRv = eventListRv;
        this.eventTimeAxisLayout = eventTimeAxisLayout;
        this.timeAxisContainer = timeAxisContainer;
        this.timeAxisDivider = timeAxisDivider;
        this.timeAxisZoomLayout = timeAxisZoomLayout;
        this.timeAxisSpeedLayout = timeAxisSpeedLayout;
        this.playbackToolLayout = playbackToolLayout;
        this.eventListBottomLayout = eventListBottomLayout;
        this.downloadLayout = downloadLayout;
        this.eventListBottomBar = eventListBottomBar;
        this.eventListBottomDivider = eventListBottomDivider;
        this.disabledMaskView = disabledMaskView;
    }

    /**
     * Returns the ConstraintLayout that bind cast from the inflated root.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaybackEventListBinding bind(@NonNull View rootView) {
        // Reassigned before each search, so a break leaves id on the view that was not found,
        // which the throw after the block reports.
        int id;
        missingId: {
            id = R.id.appBarLayout;
            // findChildViewById walks rootView's children and their subtrees, not rootView itself,
            // and returns null for an absent id. Its generic result is cast to the declared type,
            // so a view of the wrong class throws ClassCastException instead of the missing-view
            // message.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.dateLayout;
            LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
            if (dateLayout == null) {
                break missingId;
            }
            id = R.id.horizontalScroll;
            // Fetched as a plain View because it is the root of an included layout, not a single
            // widget of this layout.
            View horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
            if (horizontalScrollView == null) {
                break missingId;
            }
            // The include is wrapped before changeLensIv is looked up. The included layout's own
            // views are bound by HorizontalScrollBinding.bind, not by the null checks in this
            // method.
            HorizontalScrollBinding horizontalScroll = HorizontalScrollBinding.bind(horizontalScrollView);
            id = R.id.changeLensIv;
            ImageView changeLensIv = ViewBindings.findChildViewById(rootView, id);
            if (changeLensIv == null) {
                break missingId;
            }
            id = R.id.channelSwitchLayout;
            LinearLayout channelSwitchLayout = ViewBindings.findChildViewById(rootView, id);
            if (channelSwitchLayout == null) {
                break missingId;
            }
            id = R.id.eventListHeaderLayout;
            LinearLayout eventListHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (eventListHeaderLayout == null) {
                break missingId;
            }
            id = R.id.eventListRemindBarLayout;
            LinearLayout eventListRemindBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (eventListRemindBarLayout == null) {
                break missingId;
            }
            id = R.id.reminderContainer;
            // A FrameLayout, unlike the LinearLayout rows around it; a view of another class under
            // this id fails the cast, not the null check.
            FrameLayout reminderContainer = ViewBindings.findChildViewById(rootView, id);
            if (reminderContainer == null) {
                break missingId;
            }
            id = R.id.eventListTimeLayout;
            LinearLayout eventListTimeLayout = ViewBindings.findChildViewById(rootView, id);
            if (eventListTimeLayout == null) {
                break missingId;
            }
            id = R.id.eventListOptionLayout;
            LinearLayout eventListOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (eventListOptionLayout == null) {
                break missingId;
            }
            id = R.id.passwordTipLayout;
            LinearLayout passwordTipLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordTipLayout == null) {
                break missingId;
            }
            id = R.id.formattingTipLayout;
            LinearLayout formattingTipLayout = ViewBindings.findChildViewById(rootView, id);
            if (formattingTipLayout == null) {
                break missingId;
            }
            id = R.id.eventListContentLayout;
            LinearLayout eventListContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (eventListContentLayout == null) {
                break missingId;
            }
            id = R.id.eventListLayout;
            LinearLayout eventListLayout = ViewBindings.findChildViewById(rootView, id);
            if (eventListLayout == null) {
                break missingId;
            }
            id = R.id.eventListRv;
            // The list is only located here; this class sets no adapter or layout manager on it.
            RecyclerView eventListRv = ViewBindings.findChildViewById(rootView, id);
            if (eventListRv == null) {
                break missingId;
            }
            // The time axis ids are checked in field order: the outer block first, then its
            // container, divider, zoom and speed rows. The order only decides which id is named
            // when several are missing.
            id = R.id.eventTimeAxisLayout;
            FrameLayout eventTimeAxisLayout = ViewBindings.findChildViewById(rootView, id);
            if (eventTimeAxisLayout == null) {
                break missingId;
            }
            id = R.id.timeAxisContainer;
            FrameLayout timeAxisContainer = ViewBindings.findChildViewById(rootView, id);
            if (timeAxisContainer == null) {
                break missingId;
            }
            id = R.id.timeAxisDivider;
            View timeAxisDivider = ViewBindings.findChildViewById(rootView, id);
            if (timeAxisDivider == null) {
                break missingId;
            }
            id = R.id.timeAxisZoomLayout;
            LinearLayout timeAxisZoomLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeAxisZoomLayout == null) {
                break missingId;
            }
            id = R.id.timeAxisSpeedLayout;
            LinearLayout timeAxisSpeedLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeAxisSpeedLayout == null) {
                break missingId;
            }
            id = R.id.playbackToolLayout;
            LinearLayout playbackToolLayout = ViewBindings.findChildViewById(rootView, id);
            if (playbackToolLayout == null) {
                break missingId;
            }
            id = R.id.eventListBottomLayout;
            LinearLayout eventListBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (eventListBottomLayout == null) {
                break missingId;
            }
            id = R.id.downloadLayout;
            LinearLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
            if (downloadLayout == null) {
                break missingId;
            }
            id = R.id.eventListBottomBar;
            LinearLayout eventListBottomBar = ViewBindings.findChildViewById(rootView, id);
            if (eventListBottomBar == null) {
                break missingId;
            }
            id = R.id.eventListBottomDivider;
            View eventListBottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (eventListBottomDivider == null) {
                break missingId;
            }
            // The last lookup; getting past it means all 26 ids resolved.
            id = R.id.disabledMaskView;
            View disabledMaskView = ViewBindings.findChildViewById(rootView, id);
            if (disabledMaskView == null) {
                break missingId;
            }
            // The root cast to ConstraintLayout runs only after every child was found, so a root
            // of the wrong class surfaces as ClassCastException, not as a missing-view message.
            return new PlaybackEventListBinding((ConstraintLayout) rootView, appBarLayout, dateLayout, horizontalScroll, changeLensIv, channelSwitchLayout, eventListHeaderLayout, eventListRemindBarLayout, reminderContainer, eventListTimeLayout, eventListOptionLayout, passwordTipLayout, formattingTipLayout, eventListContentLayout, eventListLayout, eventListRv, eventTimeAxisLayout, timeAxisContainer, timeAxisDivider, timeAxisZoomLayout, timeAxisSpeedLayout, playbackToolLayout, eventListBottomLayout, downloadLayout, eventListBottomBar, eventListBottomDivider, disabledMaskView);
        }
        // Example: if both reminderContainer and downloadLayout are absent, the break at
        // reminderContainer leaves id on R.id.reminderContainer, so only that name appears in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlaybackEventListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root's layout_ attributes get no LayoutParams
        // from a parent; the caller must attach the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlaybackEventListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand when asked. With
        // attachToParent true, a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.playback_event_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the addView, so on a missing view the root stays added to parent while
        // the exception propagates.
        return bind(root);
    }
}
