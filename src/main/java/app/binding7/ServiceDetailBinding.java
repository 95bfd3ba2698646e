/*
 * Binds a service-detail layout of nineteen children under a ConstraintLayout root: texts, icons,
 * two cards, frames, a scroll view, a title bar, a TPCommonServiceCardLayout, a
 * LollipopFixedWebView and two included sub-layouts. bind searches for each child by ID in a fixed
 * order. For the two included layouts, it hands the found view to ActionItemBinding.bind or
 * TextPairBinding.bind, so those fields hold nested binding objects rather than views. The first
 * absent child ends the search with a NullPointerException naming its resource. inflate and
 * inflateInto load the layout and pass its root to bind.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.tpserviceimplmodule.order.TPCommonServiceCardLayout;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;
import tracelog.MethodTrace;

public final class ServiceDetailBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * This is a second ConstraintLayout, distinct from root, found by its own ID beneath it.
     */
    public final ConstraintLayout actionLayout;

    public final TextView actionText;

    public final CardView bottomCard;

    public final FrameLayout contentFrame;

    public final TPCommonServiceCardLayout cardLayout;

    public final FrameLayout footerFrame;

    public final TextView footerText;

    public final TextView headerText;

    public final TextView detailText;

    public final ImageView leftIcon;

    public final TextView noticeText;

    /**
     * Nested binding built from the child view found at ViewIds.serviceDetailServiceCard; that
     * include's own views are reached through this object.
     */
    public final ActionItemBinding serviceCard;

    public final ImageView rightIcon;

    public final NestedScrollView scrollView;

    public final TextView subtitleText;

    public final TitleBar titleBar;

    /**
     * Nested TextPairBinding over the view found at ViewIds.serviceDetailToolbar.
     */
    public final TextPairBinding toolbar;

    public final CardView topCard;

    public final LollipopFixedWebView webView;

    /**
     * Constructor parameter order follows the lookup order in bind and differs from the field
     * order. With six TextView parameters, a transposed argument compiles silently.
     */
    public ServiceDetailBinding(ConstraintLayout root, TextView headerText,
            LollipopFixedWebView webView, TextView subtitleText, ActionItemBinding serviceCard,
            TPCommonServiceCardLayout cardLayout, TextView noticeText, TextView detailText,
            CardView topCard, NestedScrollView scrollView, ImageView leftIcon, ImageView rightIcon,
            CardView bottomCard, TitleBar titleBar, FrameLayout contentFrame, FrameLayout footerFrame,
            TextPairBinding toolbar, TextView footerText, ConstraintLayout actionLayout,
            TextView actionText) {
        this.root = root;
        this.actionLayout = actionLayout;
        this.actionText = actionText;
        this.bottomCard = bottomCard;
        this.contentFrame = contentFrame;
        this.cardLayout = cardLayout;
        this.footerFrame = footerFrame;
        this.footerText = footerText;
        this.headerText = headerText;
        this.detailText = detailText;
        this.leftIcon = leftIcon;
        this.noticeText = noticeText;
        this.serviceCard = serviceCard;
        this.rightIcon = rightIcon;
        this.scrollView = scrollView;
        this.subtitleText = subtitleText;
        this.titleBar = titleBar;
        this.toolbar = toolbar;
        this.topCard = topCard;
        this.webView = webView;
    }

    public ConstraintLayout getRootLayout() {
        return root;
    }

    /**
     * Satisfies ViewBinding's View-typed getRoot by delegating to getRootLayout, bracketed by
     * trace calls.
     */
    @Override
    public View getRoot() {
        MethodTrace.enter(55372);
        ConstraintLayout out = getRootLayout();
        MethodTrace.exit(55372);
        return out;
    }

    public static ServiceDetailBinding bind(View view) {
        MethodTrace.enter(55369);
        int id;
        // id is set before every lookup, so on a null result the block is left with id naming the
        // missing view. For example, with headerText and webView found but subtitleText absent,
        // the message carries the name of ViewIds.serviceDetailSubtitleText and the later sixteen
        // lookups never run.
        missingId: {
            id = ViewIds.serviceDetailHeaderText;
            TextView headerText = ViewBindings.findChildViewById(view, id);
            if (headerText == null) {
                break missingId;
            }
            id = ViewIds.serviceDetailWebView;
            LollipopFixedWebView webView = ViewBindings.findChildViewById(view, id);
            if (webView == null) {
                break missingId;
            }
            id = ViewIds.serviceDetailSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = ViewIds.serviceDetailServiceCard;
            // The included layout is fetched as a plain View and checked for null here, so a
            // missing include is reported with this ID before any nested binding is attempted.
            View serviceCardView = ViewBindings.findChildViewById(view, id);
            if (serviceCardView == null) {
                break missingId;
            }
            // ActionItemBinding.bind then works on the include's own children. It cannot change
            // the local id, and the next line moves id on to the card layout.
            ActionItemBinding serviceCard = ActionItemBinding.bind(serviceCardView);
            id = ViewIds.serviceDetailCardLayout;
            TPCommonServiceCardLayout cardLayout = ViewBindings.findChildViewById(view, id);
            if (cardLayout == null) {
                break missingId;
            }
            id = ViewIds.serviceDetailNoticeText;
            TextView noticeText = ViewBindings.findChildViewById(view, id);
            if (noticeText == null) {
                break missingId;
            }
            id = ViewIds.serviceDetailDetailText;
            TextView detailText = ViewBindings.findChildViewById(view, id);
            if (detailText == null) {
                break missingId;
            }
            id = ViewIds.serviceDetailTopCard;
            CardView topCard = ViewBindings.findChildViewById(view, id);
            if (topCard == null) {
                break missingId;
            }
            id = ViewIds.serviceDetailScrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(view, id);
            if (scrollView == null) {
                break missingId;
            }
            id = ViewIds.serviceDetailLeftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(view, id);
            if (leftIcon == null) {
                break missingId;
            }
            id = ViewIds.serviceDetailRightIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(view, id);
            if (rightIcon == null) {
                break missingId;
            }
            id = ViewIds.serviceDetailBottomCard;
            CardView bottomCard = ViewBindings.findChildViewById(view, id);
            if (bottomCard == null) {
                break missingId;
            }
            id = ViewIds.serviceDetailTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(view, id);
            if (titleBar == null) {
                break missingId;
            }
            id = ViewIds.serviceDetailContentFrame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(view, id);
            if (contentFrame == null) {
                break missingId;
            }
            id = ViewIds.serviceDetailFooterFrame;
            FrameLayout footerFrame = ViewBindings.findChildViewById(view, id);
            if (footerFrame == null) {
                break missingId;
            }
            id = ViewIds.serviceDetailToolbar;
            View toolbarView = ViewBindings.findChildViewById(view, id);
            if (toolbarView == null) {
                break missingId;
            }
            // Same two-step handling as the service card: a null check on the include's root view
            // above, then TextPairBinding.bind over it.
            TextPairBinding toolbar = TextPairBinding.bind(toolbarView);
            id = ViewIds.serviceDetailFooterText;
            TextView footerText = ViewBindings.findChildViewById(view, id);
            if (footerText == null) {
                break missingId;
            }
            id = ViewIds.serviceDetailActionLayout;
            ConstraintLayout actionLayout = ViewBindings.findChildViewById(view, id);
            if (actionLayout == null) {
                break missingId;
            }
            id = ViewIds.serviceDetailActionText;
            TextView actionText = ViewBindings.findChildViewById(view, id);
            if (actionText == null) {
                break missingId;
            }
            // The cast requires a ConstraintLayout top-level view; arguments follow the
            // constructor's parameter order, not the field order.
            ServiceDetailBinding out = new ServiceDetailBinding((ConstraintLayout) view, headerText, webView, subtitleText, serviceCard, cardLayout, noticeText, detailText, topCard, scrollView, leftIcon, rightIcon, bottomCard, titleBar, contentFrame, footerFrame, toolbar, footerText, actionLayout, actionText);
            MethodTrace.exit(55369);
            return out;
        }
        // getResourceName resolves id against the view's Resources to build a readable message.
        String name = view.getResources().getResourceName(id);
        NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(name));
        MethodTrace.exit(55369);
        throw e;
    }

    public static ServiceDetailBinding inflate(LayoutInflater inflater) {
        MethodTrace.enter(55263);
        // With a null parent and no attaching, the root is inflated without layout parameters from
        // any container.
        ServiceDetailBinding out = inflateInto(inflater, null, false);
        MethodTrace.exit(55263);
        return out;
    }

    public static ServiceDetailBinding inflateInto(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        MethodTrace.enter(55270);
        // attachToRoot is always false in this inflater call. The view is added to parent only
        // when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(LayoutIds.serviceDetail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        ServiceDetailBinding out = bind(root);
        MethodTrace.exit(55270);
        return out;
    }
}
