/*
 * Collects a title screen's twelve required child views under a LinearLayout root: a recycler
 * view, two plain View dividers, header, action and footer areas, and a title bar. inflate, with
 * or without a parent, turns the layout resource into a view tree and always finishes in bind.
 * bind resolves each child by id in a fixed sequence and returns the filled binding or throws
 * naming the first id it could not resolve. getRoot and getRootLayout hand back the same
 * LinearLayout.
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
 * View Binding with a RecyclerView and a TitleBar.
 */
public final class RecyclerTitleBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final RecyclerView recyclerView;
    /**
     * Typed only as View, so this divider's id may sit on a view of any class without failing the
     * bind.
     */
    public final View dividerTop;
    public final ImageView backImage;
    public final RelativeLayout headerLayout;
    public final TextView headerText;
    public final ImageView headerIcon;
    public final RelativeLayout actionLayout;
    public final View dividerBottom;
    public final ImageView footerIcon;
    public final RelativeLayout footerLayout;
    public final TextView footerText;
    public final TitleBar titleBar;

    /**
     * Stores every view exactly as passed, with no null checks; bind ensures all thirteen are
     * present before calling it.
     */
    public RecyclerTitleBinding(LinearLayout rootLayout,
                                RecyclerView recyclerView,
                                View dividerTop,
                                ImageView backImage,
                                RelativeLayout headerLayout,
                                TextView headerText,
                                ImageView headerIcon,
                                RelativeLayout actionLayout,
                                View dividerBottom,
                                ImageView footerIcon,
                                RelativeLayout footerLayout,
                                TextView footerText,
                                TitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.dividerTop = dividerTop;
        this.backImage = backImage;
        this.headerLayout = headerLayout;
        this.headerText = headerText;
        this.headerIcon = headerIcon;
        this.actionLayout = actionLayout;
        this.dividerBottom = dividerBottom;
        this.footerIcon = footerIcon;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
        this.titleBar = titleBar;
    }

    @NonNull
    public static RecyclerTitleBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(65905);
        // Convenience form with no parent: the root is returned unattached and gets layout params
        // only when some caller adds it to a container.
        RecyclerTitleBinding result = inflate(inflater, null, false);
        MethodTrace.exit(65905);
        return result;
    }

    @NonNull
    public static RecyclerTitleBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        MethodTrace.enter(65909);
        // attachToRoot false makes the call return the layout's own root instead of parent, which
        // bind needs for its LinearLayout cast. The view is added by hand only when asked, and
        // that path needs a non-null parent.
        View view = inflater.inflate(LayoutIds.recyclerTitle, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        RecyclerTitleBinding result = bind(view);
        MethodTrace.exit(65909);
        return result;
    }

    @NonNull
    public static RecyclerTitleBinding bind(@NonNull View rootView) {
        MethodTrace.enter(65945);
        int id;
        // The labeled block is the single exit for every failed lookup: break leaves id set to the
        // id just tried, and the code after the block reports it. Since lookups stop at the first
        // null, a layout missing both dividers reports only the top one.
        missingId:
        {
            id = ResourceIds.rtRecyclerView;
            // The generic lookup result is cast to the declared type on assignment. A view with
            // the right id but a different class therefore fails with ClassCastException rather
            // than being reported as missing.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.rtDividerTop;
            View dividerTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTop == null) {
                break missingId;
            }

            id = ResourceIds.rtBackImage;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = ResourceIds.rtHeaderLayout;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ResourceIds.rtHeaderText;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = ResourceIds.rtHeaderIcon;
            ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
            if (headerIcon == null) {
                break missingId;
            }

            id = ResourceIds.rtActionLayout;
            RelativeLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = ResourceIds.rtDividerBottom;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }

            id = ResourceIds.rtFooterIcon;
            ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
            if (footerIcon == null) {
                break missingId;
            }

            id = ResourceIds.rtFooterLayout;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ResourceIds.rtFooterText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = ResourceIds.rtTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The root is cast, not searched for, so bind must be given this layout's
            // LinearLayout. The twelve children are passed in the constructor's field order.
            RecyclerTitleBinding result = new RecyclerTitleBinding((LinearLayout) rootView, recyclerView, dividerTop, backImage, headerLayout, headerText, headerIcon, actionLayout, dividerBottom, footerIcon, footerLayout, footerText, titleBar);
            MethodTrace.exit(65945);
            return result;
        }
        // The failing id becomes its resource name in the message, and the trace exit is recorded
        // before throwing so it pairs with the entry above.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
        MethodTrace.exit(65945);
        throw nullPointerException;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(65946);
        LinearLayout rootLayout = getRootLayout();
        MethodTrace.exit(65946);
        return rootLayout;
    }
}
