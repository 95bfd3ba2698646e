/*
 * Shows a pay confirmation dialog for one CloudStorageOrderBean, which must be set through
 * setOrder before the view is created because onCreateView reads it without a null check.
 * onCreateView binds the views and splits the total price into an integer part and a two-digit
 * fraction. It also picks one or two agreement entries by product type and turns their titles into
 * clickable spans in the agreement text. A tap on the confirm or close area dismisses the dialog
 * and then calls the matching PayDialogListener method, and a tapped agreement span passes its
 * address to onAgreementClick. The lifecycle overrides only report visibility to TrackProxy around
 * the base calls.
 */
package com.jaltatia.tpserviceimplmodule.order;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.util.TPViewUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.cloudservice.AppState;
import app.res.ColorRes;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;
import flowcard.FlowCardUtilsKtKt;
import app.velnodor.VelnoDorUtilsKt;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

public class OrderPayDialog extends CustomLayoutDialog implements View.OnClickListener {
    public LinearLayout payLayout;
    public LinearLayout cancelLayout;
    public TextView productNameText;
    public TextView priceText;
    public TextView priceDecimalText;
    public TextView priceTitleText;
    public CloudStorageOrderBean order;
    /**
     * Optional: every call site checks it for null, so without a listener the buttons only dismiss
     * the dialog and agreement taps do nothing.
     */
    public PayDialogListener listener;
    public TextView agreementText;
    /**
     * Copied from the order in onCreateView, and used there to choose the agreement entries and
     * whether the tip icon shows.
     */
    public int productType;

    public void setListener(PayDialogListener listener) {
        this.listener = listener;
    }

    public void setOrder(CloudStorageOrderBean order) {
        this.order = order;
    }

    @Override
    public int intLayoutId() {
        return LayoutIds.dialog_order_pay;
    }


    @Override
    public void onClick(@NonNull View v) {
        MethodTrace.enter(80426);
        // Both branches call dismiss() before the listener, and a null listener leaves the dialog
        // simply dismissed; any other view id only reaches the tracking call.
        TrackProxy.INSTANCE.onViewClicked(v);
        final int viewId = v.getId();
        if (viewId == ViewIds.order_pay_confirm_layout) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }

        } else if (viewId == ViewIds.order_pay_close_layout) {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        }
        MethodTrace.exit(80426);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(80417);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class yields no view there is nothing to bind, so the trace is closed and
        // null is returned before any order field is read.
        if (null == view) {
            MethodTrace.exit(80417);
            return null;
        }
        payLayout = view.findViewById(ViewIds.order_pay_confirm_layout);
        cancelLayout = view.findViewById(ViewIds.order_pay_close_layout);
        agreementText = view.findViewById(ViewIds.order_pay_agreement_tv);

        productNameText = view.findViewById(ViewIds.order_pay_product_name_tv);
        productNameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        priceTitleText = view.findViewById(ViewIds.order_pay_price_title_tv);
        priceTitleText.setText(StringRes.order_pay_price_title);
        priceTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        priceText = view.findViewById(ViewIds.order_pay_price_tv);
        priceText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        priceDecimalText = view.findViewById(ViewIds.order_pay_price_decimal_tv);
        priceDecimalText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // A whole price hides the fraction view and shows the plain integer, so 12.0 shows "12".
        // Otherwise the integer part goes through a format string: 12.5 passes "12" to it, and the
        // fraction view later shows "50". The int cast truncates toward zero.
        if (order.getTotalPrice() - (int) order.getTotalPrice() == 0) {
            priceDecimalText.setVisibility(View.GONE);
            priceText.setText(String.valueOf((int) order.getTotalPrice()));
        } else {
            priceText.setText(getString(StringRes.order_pay_price_integer_format, String.valueOf((int) order.getTotalPrice())));
        }
        // "0.00" always gives exactly two fraction digits, so the substring taken after the
        // decimal separator further down is two digits, for example "50" from "12.50".
        DecimalFormat df = new DecimalFormat("0.00");
        String priceTextString = df.format(order.getTotalPrice());

        productType = order.getProductType();
        //订阅订单禁用支付按钮
        if (order.isSubscriptionOrder() || order.getSubscription()) {
            // Either flag disables the confirm area; a disabled view does not deliver clicks, so
            // onConfirm cannot fire from it even though the click listener is still attached
            // below.
            payLayout.setEnabled(false);
        }
        List<Pair<String, String>> pairList = new ArrayList<>();
        // Each branch adds title and address pairs: the flow-card cases add two entries and every
        // other case adds one, so pairList is never empty. Product types not listed fall to the
        // video share agreement.
        switch (productType) {
            case -3:
            case -2:
            case 8:
            case 9:
            case 10:
                boolean isFlowCardPortraitOrientation = VelnoDorUtilsKt.isPortraitOrientation(
                        FlowCardUtilsKtKt.flowCardInfoOfOrder(order));
                String tips = "/pages/flowcard-service-introduce.html";
                // The service introduction page path depends on whether the order's flow-card info
                // reports portrait orientation.
                if (isFlowCardPortraitOrientation) {
                    tips = "/pages/flowcard-service-introduce-v2.html";
                }
                pairList.add(new Pair<>(getString(StringRes.flow_card_disclaimer), "http://src.vendor.example/thedisclaimerofinternetcard.html"));
                pairList.add(new Pair<>(getString(StringRes.flow_card_service_introduce), "https://pages.store.example" + tips));
                break;
            case 0:
            case 15:
                pairList.add(new Pair<>(getString(StringRes.cloud_storage_agreement), "http://src.vendor.example/storageagreement.html"));
                break;
            case 5:
                pairList.add(new Pair<>(getString(StringRes.ai_service_agreement), "http://src.vendor.example/aiserviceagreement.html"));
                break;
            case 7:
            case 14:
                pairList.add(new Pair<>(getString(StringRes.cloud_space_agreement), "https://src.vendor.example/cloudspaceagreement.html"));
                break;
            case 16:
                pairList.add(new Pair<>(getString(StringRes.alert_service_agreement), "https://src.vendor.example/alertagreement.html"));
                break;
            case 17:
                pairList.add(new Pair<>(getString(StringRes.cloud_service_message_analy_introduce), "https://src.vendor.example/aivideoanalyagreement.html"));
                break;
            default:
                pairList.add(new Pair<>(getString(StringRes.video_share_agreement), "http://src.vendor.example/vedioshareagreement.html"));
                break;
        }
        StringBuilder commonBuilder = new StringBuilder();
        // Titles are joined with 和 between neighbours, so entries A and B give "A和B" and a single
        // entry gives just its title; the result fills the hint format string.
        for (int index = 0; index < pairList.size(); index++) {
            if (index != 0) {
                commonBuilder.append("和");
            }
            commonBuilder.append(pairList.get(index).first);
        }

        ImageView tipImage = view.findViewById(ViewIds.cloud_service_order_tip_icon);

        String fullText;
        // The tip icon and the hint variant with a tip are used unless the product type is 0, 15
        // or 17 and the app is not in the foreground. For example, type 5 always gets the tip, and
        // type 15 gets it only while the app is in the foreground.
        if ((productType != 0 && productType != 15 && productType != 17)
                || AppState.INSTANCE.isAppInForeground()) {
            TPViewUtils.setVisibility(View.VISIBLE, tipImage);
            fullText = getString(StringRes.order_pay_agreement_hint_with_tip, commonBuilder.toString());
        } else {
            TPViewUtils.setVisibility(View.GONE, tipImage);
            fullText = getString(StringRes.order_pay_agreement_hint, commonBuilder.toString());
        }
        SpannableString spannableString = null;
        // Each setClickString call receives the previous call's result as its last argument, and
        // the loop keeps only the latest return value. Every title is therefore looked up against
        // the same fullText.
        for (int index = 0; index < pairList.size(); index++) {
            // text and url are new locals on each pass, so each anonymous span captures its own
            // entry's address and hands it to onAgreementClick.
            String text = pairList.get(index).first;
            String url = pairList.get(index).second;
            spannableString = StringUtils.setClickString(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    MethodTrace.enter(80377);
                    if (listener != null) {
                        listener.onAgreementClick(url);
                    }
                    MethodTrace.exit(80377);
                }
            }, fullText, text, BaseApplication.instance, ColorRes.order_pay_link_color, spannableString);
        }
        TPViewUtils.setText(agreementText, spannableString);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // Takes everything after the decimal separator of the formatted price, so "12.50" gives
        // "50". The separator comes from df's own symbols, so it matches the character in
        // priceTextString. For whole prices the text is still set, although the view is already
        // hidden.
        priceDecimalText.setText(priceTextString.substring(priceTextString.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator()) + 1));
        productNameText.setText(String.valueOf(order.getProductName()));
        payLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        MethodTrace.exit(80417);
        return view;
    }


    @Override
    public void onDestroy() {
        MethodTrace.enter(80418);
        // Adds only the trace around the base destroy handling.
        super.onDestroy();
        MethodTrace.exit(80418);
    }

    /**
     * onConfirm and onClose are called right after dismiss() for the confirm and close areas, and
     * onAgreementClick receives the address paired with the tapped title.
     */
    public interface PayDialogListener {

        void onConfirm();

        //关闭
        void onClose();

        //查看条款
        void onAgreementClick(String url);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(80432);
        // In these three lifecycle overrides the tracking call runs before the base method.
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(80432);
    }
    
    @Override
    public void onPause() {
        MethodTrace.enter(80430);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(80430);
    }
    
    @Override
    public void onResume() {
        MethodTrace.enter(80428);
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(80428);
    }
}
