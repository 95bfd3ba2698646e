/*
 * Gives typed access to the twenty-four children of the serviceWeb layout under a ConstraintLayout
 * root, including two web views, three buttons, a scroll view, a service card and a frame
 * container. inflate delegates to inflateAndAttach with no parent. inflateAndAttach inflates
 * LayoutIds.serviceWeb, can add the root to a parent, and calls bind. bind looks up every child by
 * id in constructor-parameter order and passes them on in that order, or throws
 * NullPointerException naming the first id it could not find. The fields are final and fixed once
 * the binding is built.
 */
package app.binding7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.tpserviceimplmodule.order.TPCommonServiceCardLayout;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.uifoundation.webview.LollipopFixedWebView;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

/** ServiceWebBinding : ServiceWeb 页面的视图绑定。 */
public final class ServiceWebBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ConstraintLayout contentLayout;
    public final TextView statusText;
    /**
     * These are two separate web views with distinct ids, and both must be present for bind to
     * succeed.
     */
    public final LollipopFixedWebView webView;
    public final LollipopFixedWebView webViewAlt;
    public final TitleBar titleBar;
    /**
     * Filled from the constructor's actionButton1, actionButton2 and actionButton3 parameters, in
     * that order.
     */
    public final Button leftButton;
    public final Button middleButton;
    public final Button rightButton;
    /**
     * Receives the parameter named actionButtons. Several parameters differ from the fields they
     * fill: addressText becomes detailText and iconText becomes descriptionText, so follow the
     * assignments, not the parameter names.
     */
    public final LinearLayout firstPanel;
    public final TextView detailText;
    public final LinearLayout secondPanel;
    /**
     * The three divider fields are typed as plain View, so any view class under those ids
     * satisfies bind.
     */
    public final View dividerTop;
    public final View dividerBottom;
    public final TextView subtitle;
    public final NestedScrollView scrollView;
    public final LinearLayout contentPanel;
    public final LinearLayout footerPanel;
    public final TextView footerText;
    public final TextView noticeText;
    public final View separator;
    public final TPCommonServiceCardLayout serviceCard;
    public final TextView priceText;
    public final TextView descriptionText;
    public final FrameLayout container;

    /**
     * Takes twenty-five parameters, the root plus one per child, assigned to fields strictly by
     * position. Many neighbouring parameters share a type (three Buttons, many TextViews), so a
     * reordering in bind would compile and cross references without any error.
     */
    public ServiceWebBinding(
            ConstraintLayout view,
            ConstraintLayout contentLayout,
            TextView statusText,
            LollipopFixedWebView webView,
            LollipopFixedWebView webViewAlt,
            TitleBar headerBar,
            Button actionButton1,
            Button actionButton2,
            Button actionButton3,
            LinearLayout actionButtons,
            TextView addressText,
            LinearLayout tagLayout,
            View divider,
            View divider2,
            TextView locationText,
            NestedScrollView scrollView,
            LinearLayout infoLayout,
            LinearLayout detailLayout,
            TextView descriptionText,
            TextView dimensionsText,
            View divider3,
            TPCommonServiceCardLayout serviceTypeLayout,
            TextView weightRangeText,
            TextView iconText,
            FrameLayout mainContainer) {
        this.rootView = view;
        this.contentLayout = contentLayout;
        this.statusText = statusText;
        this.webView = webView;
        this.webViewAlt = webViewAlt;
        this.titleBar = headerBar;
        this.leftButton = actionButton1;
        this.middleButton = actionButton2;
        this.rightButton = actionButton3;
        this.firstPanel = actionButtons;
        this.detailText = addressText;
        this.secondPanel = tagLayout;
        this.dividerTop = divider;
        this.dividerBottom = divider2;
        this.subtitle = locationText;
        this.scrollView = scrollView;
        this.contentPanel = infoLayout;
        this.footerPanel = detailLayout;
        this.footerText = descriptionText;
        this.noticeText = dimensionsText;
        this.separator = divider3;
        this.serviceCard = serviceTypeLayout;
        this.priceText = weightRangeText;
        this.descriptionText = iconText;
        this.container = mainContainer;
    }

    /**
     * Concrete-typed accessor for the root; getRoot returns the same object widened to View, as
     * the ViewBinding interface requires.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        MethodTrace.enter(55083);
        ConstraintLayout layout = getRootLayout();
        MethodTrace.exit(55083);
        return layout;
    }

    @NonNull
    public static ServiceWebBinding inflate(@NonNull LayoutInflater inflater) {
        MethodTrace.enter(54958);
        ServiceWebBinding binding = inflateAndAttach(inflater, null, false);
        MethodTrace.exit(54958);
        return binding;
    }

    @NonNull
    public static ServiceWebBinding inflateAndAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        MethodTrace.enter(54966);
        // With attachToRoot false, inflate returns the layout's own root; the parent, if any, only
        // supplies layout params.
        View root = inflater.inflate(
                LayoutIds.serviceWeb,
                parent,
                false);
        // A null parent with attachToParent true fails here with NullPointerException before bind
        // runs.
        if (attachToParent) {
            parent.addView(root);
        }
        ServiceWebBinding binding = bind(root);
        MethodTrace.exit(54966);
        return binding;
    }

    @NonNull
    public static ServiceWebBinding bind(@NonNull View rootView) {
        MethodTrace.enter(55082);
        // Holds the id of the lookup in progress; on a break it identifies the missing view for
        // the error message.
        int id;
        missingId: {
            id = ViewIds.serviceWebContentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.serviceWebStatusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // Lookup order matters only for reporting: if both web views were absent, the message
            // would name serviceWebWebView because it is tried first.
            id = ViewIds.serviceWebWebView;
            LollipopFixedWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = ViewIds.serviceWebWebViewAlt;
            LollipopFixedWebView webViewAlt = ViewBindings.findChildViewById(rootView, id);
            if (webViewAlt == null) {
                break missingId;
            }

            id = ViewIds.serviceWebTitleBar;
            TitleBar headerBar = ViewBindings.findChildViewById(rootView, id);
            if (headerBar == null) {
                break missingId;
            }

            id = ViewIds.serviceWebLeftButton;
            Button actionButton1 = ViewBindings.findChildViewById(rootView, id);
            if (actionButton1 == null) {
                break missingId;
            }

            id = ViewIds.serviceWebMiddleButton;
            Button actionButton2 = ViewBindings.findChildViewById(rootView, id);
            if (actionButton2 == null) {
                break missingId;
            }

            id = ViewIds.serviceWebRightButton;
            Button actionButton3 = ViewBindings.findChildViewById(rootView, id);
            if (actionButton3 == null) {
                break missingId;
            }

            // Each lookup is independent: findChildViewById is always called on rootView, never on
            // a panel found earlier, so a view's place in this sequence only affects which missing
            // id gets reported.
            id = ViewIds.serviceWebFirstPanel;
            LinearLayout actionButtons = ViewBindings.findChildViewById(rootView, id);
            if (actionButtons == null) {
                break missingId;
            }

            id = ViewIds.serviceWebDetailText;
            TextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }

            id = ViewIds.serviceWebSecondPanel;
            LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
            if (tagLayout == null) {
                break missingId;
            }

            id = ViewIds.serviceWebDividerTop;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.serviceWebDividerBottom;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = ViewIds.serviceWebSubtitle;
            TextView locationText = ViewBindings.findChildViewById(rootView, id);
            if (locationText == null) {
                break missingId;
            }

            id = ViewIds.serviceWebScrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ViewIds.serviceWebContentPanel;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = ViewIds.serviceWebFooterPanel;
            LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailLayout == null) {
                break missingId;
            }

            id = ViewIds.serviceWebFooterText;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = ViewIds.serviceWebNoticeText;
            TextView dimensionsText = ViewBindings.findChildViewById(rootView, id);
            if (dimensionsText == null) {
                break missingId;
            }

            id = ViewIds.serviceWebSeparator;
            View divider3 = ViewBindings.findChildViewById(rootView, id);
            if (divider3 == null) {
                break missingId;
            }

            // The card is looked up with its concrete type, so a view of another class under this
            // id would fail with ClassCastException at this assignment rather than reaching the
            // null check.
            id = ViewIds.serviceWebServiceCard;
            TPCommonServiceCardLayout serviceTypeLayout = ViewBindings.findChildViewById(rootView, id);
            if (serviceTypeLayout == null) {
                break missingId;
            }

            id = ViewIds.serviceWebPriceText;
            TextView weightRangeText = ViewBindings.findChildViewById(rootView, id);
            if (weightRangeText == null) {
                break missingId;
            }

            id = ViewIds.serviceWebDescriptionText;
            TextView iconText = ViewBindings.findChildViewById(rootView, id);
            if (iconText == null) {
                break missingId;
            }

            id = ViewIds.serviceWebContainer;
            FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainContainer == null) {
                break missingId;
            }

            // The arguments follow the constructor's parameter order exactly, and the root is cast
            // to ConstraintLayout only here, after all twenty-four children were found.
            ServiceWebBinding binding = new ServiceWebBinding((ConstraintLayout) rootView, contentLayout, statusText,
                    webView, webViewAlt, headerBar, actionButton1, actionButton2, actionButton3,
                    actionButtons, addressText, tagLayout, divider, divider2, locationText,
                    scrollView, infoLayout, detailLayout, descriptionText, dimensionsText,
                    divider3, serviceTypeLayout, weightRangeText, iconText, mainContainer);
            MethodTrace.exit(55082);
            return binding;
        }
        // Example: if serviceWebSeparator were the first missing id, id would still hold it here,
        // and the exception text would be the fixed prefix followed by that id's
        // package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        MethodTrace.exit(55082);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
