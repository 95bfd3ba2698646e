/*
 * Gathers the fourteen required child views of a list screen rooted at a LinearLayout into one
 * holder: a recycler view, an empty-state text, a title bar, and header, action and bottom areas.
 * Both inflate overloads inflate the layout and pass the tree to bind, and bind can also be called
 * on a tree inflated elsewhere. bind looks the children up one by one in a fixed order and either
 * builds the holder or throws NullPointerException naming the first id it could not find. Every
 * public method except the constructor and getRootLayout records an entry and an exit with
 * MethodTrace.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.resources5.ResourceIds;
import tracelog.MethodTrace;
import com.jaltatia.uifoundation.view.TitleBar;

/**
 * Fields are public, final and set once by the constructor, so callers read views directly and a
 * binding never changes which views it points to.
 */
public final class ListPageBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView backImage;
    public final RecyclerView recyclerView;
    public final TextView emptyText;
    public final RelativeLayout contentLayout;
    public final LinearLayout footerLayout;
    public final TitleBar titleBar;
    public final ImageView iconImage;
    public final RelativeLayout actionLayout;
    public final ImageView actionIcon;
    public final LinearLayout bottomLayout;
    public final TextView bottomText;
    public final ImageView bottomIcon;

    /**
     * The constructor does no checks; bind is what ensures every argument is non-null before it
     * calls here.
     */
    public ListPageBinding(LinearLayout rootLayout, TextView titleText, TextView subtitleText, ImageView backImage, RecyclerView recyclerView, TextView emptyText, RelativeLayout contentLayout, LinearLayout footerLayout, TitleBar titleBar, ImageView iconImage, RelativeLayout actionLayout, ImageView actionIcon, LinearLayout bottomLayout, TextView bottomText, ImageView bottomIcon) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.backImage = backImage;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.titleBar = titleBar;
        this.iconImage = iconImage;
        this.actionLayout = actionLayout;
        this.actionIcon = actionIcon;
        this.bottomLayout = bottomLayout;
        this.bottomText = bottomText;
        this.bottomIcon = bottomIcon;
    }

    @NonNull
    public static ListPageBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(65847);
        // Delegates with no parent and no attach, so the root comes back detached and gets layout
        // params only when some caller adds it to a container.
        ListPageBinding result = inflate(inflater, null, false);
        MethodTrace.exit(65847);
        return result;
    }

    @NonNull
    public static ListPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(65853);
        // attachToRoot is false here even when attachToParent is true, so the inflater returns the
        // layout's LinearLayout root rather than the parent, and parent still supplies layout
        // params. A true attachToParent with a null parent throws at addView.
        View view = inflater.inflate(LayoutIds.listPageLinear, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        ListPageBinding result = bind(view);
        MethodTrace.exit(65853);
        return result;
    }

    @NonNull
    public static ListPageBinding bind(@NonNull View rootView) {
        MethodTrace.enter(65879);
        int id;
        // id is reassigned before every lookup so that, on break, it names the view that came back
        // null. Of the fourteen lookups, only the first missing one is reported, and the ones
        // after it are not attempted.
        missingId:
        {
            id = ResourceIds.listTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.listSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.listBackImage;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = ResourceIds.listRecyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.listEmptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ResourceIds.listContentLayout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.listFooterLayout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ResourceIds.listTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = ResourceIds.listIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.listActionLayout;
            RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = ResourceIds.listActionIcon;
            ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            id = ResourceIds.listBottomLayout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ResourceIds.listBottomText;
            TextView bottomText = ViewBindings.findChildViewById(rootView, id);
            if (bottomText == null) {
                break missingId;
            }

            id = ResourceIds.listBottomIcon;
            ImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
            if (bottomIcon == null) {
                break missingId;
            }

            // rootView is cast rather than looked up, so bind must receive this layout's
            // LinearLayout root. Any other view type fails with ClassCastException here, after all
            // fourteen lookups succeeded.
            ListPageBinding result = new ListPageBinding((LinearLayout) rootView, titleText, subtitleText, backImage, recyclerView, emptyText, contentLayout, footerLayout, titleBar, iconImage, actionLayout, actionIcon, bottomLayout, bottomText, bottomIcon);
            MethodTrace.exit(65879);
            return result;
        }
        // getResourceName renders the failing id as its full resource name for the message. The
        // trace exit comes before the throw so entries and exits stay paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(65879);
        throw nullPointerException;
    }

    /**
     * Returns the same object as getRoot, typed as LinearLayout and without trace calls.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        MethodTrace.enter(65881);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(65881);
        return rootLayout;
    }
}
