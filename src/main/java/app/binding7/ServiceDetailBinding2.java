/*
 * Gathers thirty views of a service detail screen into one object with typed public fields, among
 * them a title bar, a nested scroll view, two web views, a service card and many texts, images and
 * layouts. The two inflate methods build the view tree from LayoutIds.serviceDetail2 and hand the
 * root to bind. bind can also be called directly on a tree built elsewhere. It looks the views up
 * one by one beneath the root, in the same order as the constructor's parameters, and either
 * returns a complete binding or throws a NullPointerException naming the first ID it could not
 * find. In a binding returned by bind, no field is null, since the constructor is reached only
 * after all thirty null checks pass.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public final class ServiceDetailBinding2 implements ViewBinding {
    /**
     * Root of the tree: the exact view given to bind, cast to ConstraintLayout. getRoot and
     * getRootLayout both return it.
     */
    public final ConstraintLayout rootLayout;

    public final ImageView bottomImage;

    public final ConstraintLayout bottomLayout;

    public final TextView bottomText;

    public final Button actionButton;

    public final ConstraintLayout actionLayout;

    public final ConstraintLayout cardLayout;

    public final TextView footerText;

    public final LinearLayout footerContainer;

    public final ConstraintLayout footerLayout;

    /**
     * Typed as LollipopFixedWebView, so the view at this ID must be that class or a subclass, or
     * bind fails with ClassCastException; secondWebView follows the same rule.
     */
    public final LollipopFixedWebView firstWebView;

    public final LollipopFixedWebView secondWebView;

    public final TitleBar titleBar;

    /**
     * The layout must declare this card class, or a subclass, at its ID for the cast in bind to
     * succeed.
     */
    public final TPCommonServiceCardLayout serviceCard;

    public final FrameLayout topFrame;

    /**
     * Held as a plain View. bind applies no cast for it, so any widget type at that ID is
     * accepted.
     */
    public final View divider;

    /**
     * Must be an androidx NestedScrollView; a plain ScrollView at this ID would fail the cast in
     * bind.
     */
    public final NestedScrollView scrollView;

    public final ConstraintLayout rightLayout;

    public final TextView rightText;

    public final LinearLayout infoContainer;

    public final ImageView rightImage;

    public final TextView infoText;

    public final ConstraintLayout contentLayout;

    public final ConstraintLayout leftLayout;

    public final TextView leftText;

    public final ConstraintLayout sectionLayout;

    public final ImageView sideImage;

    public final FrameLayout overlayFrame;

    public final TextView titleText;

    public final ImageView topImage;

    public final TextView subtitleText;

    /**
     * Thirty-one parameters in the order bind finds the views, with the root first. Many share
     * types: nine ConstraintLayouts counting the root, seven TextViews and four ImageViews.
     * Misordered arguments therefore compile yet wire fields to the wrong views, so this list and
     * the constructor call in bind must change together.
     */
    public ServiceDetailBinding2(ConstraintLayout rootLayout, ConstraintLayout contentLayout, ImageView topImage, ImageView bottomImage, ConstraintLayout sectionLayout, TextView titleText, TitleBar titleBar, ConstraintLayout footerLayout, LinearLayout footerContainer, ConstraintLayout actionLayout, Button actionButton, TextView subtitleText, ConstraintLayout cardLayout, LinearLayout infoContainer, TextView infoText, NestedScrollView scrollView, ImageView sideImage, ImageView rightImage, ConstraintLayout leftLayout, ConstraintLayout rightLayout, TextView leftText, TextView rightText, LollipopFixedWebView firstWebView, LollipopFixedWebView secondWebView, FrameLayout topFrame, View divider, TPCommonServiceCardLayout serviceCard, TextView bottomText, ConstraintLayout bottomLayout, TextView footerText, FrameLayout overlayFrame) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.topImage = topImage;
        this.bottomImage = bottomImage;
        this.sectionLayout = sectionLayout;
        this.titleText = titleText;
        this.titleBar = titleBar;
        this.footerLayout = footerLayout;
        this.footerContainer = footerContainer;
        this.actionLayout = actionLayout;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
        this.cardLayout = cardLayout;
        this.infoContainer = infoContainer;
        this.infoText = infoText;
        this.scrollView = scrollView;
        this.sideImage = sideImage;
        this.rightImage = rightImage;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.leftText = leftText;
        this.rightText = rightText;
        this.firstWebView = firstWebView;
        this.secondWebView = secondWebView;
        this.topFrame = topFrame;
        this.divider = divider;
        this.serviceCard = serviceCard;
        this.bottomText = bottomText;
        this.bottomLayout = bottomLayout;
        this.footerText = footerText;
        this.overlayFrame = overlayFrame;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        MethodTrace.enter(56415);
        // Returns the root through getRootLayout, so the ViewBinding contract and the typed
        // accessor always give back one and the same object.
        ConstraintLayout root = getRootLayout();
        MethodTrace.exit(56415);
        return root;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * Shorthand with no parent and no attach. The caller must add getRoot to a container itself,
     * and the root's layout params are not resolved against any parent.
     */
    public static ServiceDetailBinding2 inflate(LayoutInflater layoutInflater) {
        MethodTrace.enter(56306);
        ServiceDetailBinding2 inflate = inflate(layoutInflater, null, false);
        MethodTrace.exit(56306);
        return inflate;
    }

    /**
     * When attachToParent is true, viewGroup must be non-null, because addView is called on it
     * without a check.
     */
    public static ServiceDetailBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        MethodTrace.enter(56313);
        // attachToRoot is always false here. A non-null viewGroup only supplies layout params, so
        // attaching happens only through the addView below.
        View view = layoutInflater.inflate(LayoutIds.serviceDetail2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        // bind runs after any attach, so a failed lookup throws with the view already added to
        // viewGroup.
        ServiceDetailBinding2 bind = bind(view);
        MethodTrace.exit(56313);
        return bind;
    }

    /**
     * view must be the ConstraintLayout root of this layout, and lookups search only beneath it.
     * Every child is required: the nested null checks reach the constructor only when all thirty
     * are found, and fall out to the error as soon as one is missing.
     */
    public static ServiceDetailBinding2 bind(View view) {
        String resourceName;
        MethodTrace.enter(56413);
        // id is reassigned just before each lookup and never after a failure, so the error below
        // names the first missing view. For example, if the content layout and top image are found
        // but the bottom image is not, the message ends with the resource name of
        // serviceDetailBottomImage.
        int id = ViewIds.serviceDetailContentLayout;
        // The cast happens before the null check. A null result passes the cast and is caught by
        // the check, while a view of another class throws ClassCastException rather than the
        // missing-view error.
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (constraintLayout != null) {
            id = ViewIds.serviceDetailTopImage;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = ViewIds.serviceDetailBottomImage;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageView2 != null) {
                    id = ViewIds.serviceDetailSectionLayout;
                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                    if (constraintLayout2 != null) {
                        id = ViewIds.serviceDetailTitleText;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (textView != null) {
                            // TitleBar is a custom class. The layout must declare it, or a
                            // subclass, at this ID; the web views and service card further down
                            // have the same requirement.
                            id = ViewIds.serviceDetailTitleBar;
                            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(view, id);
                            if (titleBar != null) {
                                id = ViewIds.serviceDetailFooterLayout;
                                ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                if (constraintLayout3 != null) {
                                    id = ViewIds.serviceDetailFooterContainer;
                                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                    if (linearLayout != null) {
                                        id = ViewIds.serviceDetailActionLayout;
                                        ConstraintLayout constraintLayout4 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                        if (constraintLayout4 != null) {
                                            id = ViewIds.serviceDetailActionButton;
                                            Button button = (Button) ViewBindings.findChildViewById(view, id);
                                            if (button != null) {
                                                id = ViewIds.serviceDetailSubtitleText;
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (textView2 != null) {
                                                    id = ViewIds.serviceDetailCardLayout;
                                                    ConstraintLayout constraintLayout5 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                    if (constraintLayout5 != null) {
                                                        id = ViewIds.serviceDetailInfoContainer;
                                                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                        if (linearLayout2 != null) {
                                                            id = ViewIds.serviceDetailInfoText;
                                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (textView3 != null) {
                                                                id = ViewIds.serviceDetailScrollView;
                                                                // The scroll container is checked partway through
                                                                // the chain. Every view after it is still required,
                                                                // so a missing scroll view stops the remaining
                                                                // fifteen lookups.
                                                                NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                                                                if (nestedScrollView != null) {
                                                                    id = ViewIds.serviceDetailSideImage;
                                                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                    if (imageView3 != null) {
                                                                        id = ViewIds.serviceDetailRightImage;
                                                                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                        if (imageView4 != null) {
                                                                            id = ViewIds.serviceDetailLeftLayout;
                                                                            ConstraintLayout constraintLayout6 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                            if (constraintLayout6 != null) {
                                                                                id = ViewIds.serviceDetailRightLayout;
                                                                                ConstraintLayout constraintLayout7 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                                if (constraintLayout7 != null) {
                                                                                    id = ViewIds.serviceDetailLeftText;
                                                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (textView4 != null) {
                                                                                        id = ViewIds.serviceDetailRightText;
                                                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (textView5 != null) {
                                                                                            id = ViewIds.serviceDetailFirstWebView;
                                                                                            // Two web views are looked up back to back, and each
                                                                                            // is required on its own. A layout that leaves out
                                                                                            // either one makes bind throw with that web view's
                                                                                            // ID.
                                                                                            LollipopFixedWebView lollipopFixedWebView = (LollipopFixedWebView) ViewBindings.findChildViewById(view, id);
                                                                                            if (lollipopFixedWebView != null) {
                                                                                                id = ViewIds.serviceDetailSecondWebView;
                                                                                                LollipopFixedWebView lollipopFixedWebView2 = (LollipopFixedWebView) ViewBindings.findChildViewById(view, id);
                                                                                                if (lollipopFixedWebView2 != null) {
                                                                                                    id = ViewIds.serviceDetailTopFrame;
                                                                                                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                                                                    if (frameLayout != null) {
                                                                                                        id = ViewIds.serviceDetailDivider;
                                                                                                        // No cast here: the View returned by
                                                                                                        // findChildViewById is kept as is, so only the ID
                                                                                                        // has to match for the divider.
                                                                                                        View view2 = ViewBindings.findChildViewById(view, id);
                                                                                                        if (view2 != null) {
                                                                                                            id = ViewIds.serviceDetailServiceCard;
                                                                                                            // Beyond being non-null, this view must be of the
                                                                                                            // card class named in the cast, or construction of
                                                                                                            // the binding never starts.
                                                                                                            TPCommonServiceCardLayout tPCommonServiceCardLayout = (TPCommonServiceCardLayout) ViewBindings.findChildViewById(view, id);
                                                                                                            if (tPCommonServiceCardLayout != null) {
                                                                                                                id = ViewIds.serviceDetailBottomText;
                                                                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (textView6 != null) {
                                                                                                                    id = ViewIds.serviceDetailBottomLayout;
                                                                                                                    ConstraintLayout constraintLayout8 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                    if (constraintLayout8 != null) {
                                                                                                                        id = ViewIds.serviceDetailFooterText;
                                                                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                                                                        if (textView7 != null) {
                                                                                                                            // Last of the thirty lookups; only once overlayFrame
                                                                                                                            // is found does bind build the binding.
                                                                                                                            id = ViewIds.serviceDetailOverlayFrame;
                                                                                                                            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                                                                                                            if (frameLayout2 != null) {
                                                                                                                                // Arguments are passed in lookup order to match the
                                                                                                                                // constructor. The root is cast to ConstraintLayout
                                                                                                                                // here, so a root of another type throws
                                                                                                                                // ClassCastException only after all thirty lookups
                                                                                                                                // have succeeded.
                                                                                                                                ServiceDetailBinding2 serviceDetailBinding2 = new ServiceDetailBinding2((ConstraintLayout) view, constraintLayout, imageView, imageView2, constraintLayout2, textView, titleBar, constraintLayout3, linearLayout, constraintLayout4, button, textView2, constraintLayout5, linearLayout2, textView3, nestedScrollView, imageView3, imageView4, constraintLayout6, constraintLayout7, textView4, textView5, lollipopFixedWebView, lollipopFixedWebView2, frameLayout, view2, tPCommonServiceCardLayout, textView6, constraintLayout8, textView7, frameLayout2);
                                                                                                                                // exit is recorded before returning, pairing with
                                                                                                                                // the enter at the top of bind on the success path.
                                                                                                                                MethodTrace.exit(56413);
                                                                                                                                return serviceDetailBinding2;
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from whichever null check failed first. getResourceName turns that numeric id
        // into its resource name for the message, so the id must exist in view's resources.
        resourceName = view.getResources().getResourceName(id);
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(resourceName));
        // exit is logged before the throw, so the failure path also closes the enter made at the
        // start.
        MethodTrace.exit(56413);
        throw nullPointerException;
    }
}
