/*
 * Shows a payment-method sheet for one order and reports which option the user tapped.
 * onCreateView fills in the product name and the price, split into an integer part and a two-digit
 * fraction, and picks a service-agreement text by the order's product type. Taps on the WeChat,
 * Alipay and agreement views go to a PayWayListener. setOrderBean must be called before the view
 * is created, because onCreateView reads the bean with no null check.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;

import base.util.view.DisplayUtils;

import java.text.DecimalFormat;

/**
 * 下单支付时选择支付方式的弹窗: 微信支付或支付宝支付, 并显示服务协议
 */
public class OrderPayDialog extends CustomLayoutDialog implements View.OnClickListener{

    private LinearLayout wechatPayLayout;
    private LinearLayout alipayLayout;
    private TextView orderNameTv;
    private TextView orderNumTv;
    private TextView orderNumIntTv;
    private TextView orderNumDecTv;
    private TextView protocolTv;
    private CloudStorageOrderBean orderBean;
    private int productType;

    /**
     * Receiver of the three tap callbacks; if it stays null, a tap only closes the dialog.
     */
    private PayWayListener listener2;

    public interface PayWayListener{
        void onWechatPayClick();
        void onAlipayClick();
        void onProtocolClick();
    }

    public void setListener(PayWayListener listener2) {
        this.listener2 = listener2;
    }

    public void setOrderBean(CloudStorageOrderBean orderBean) {
        this.orderBean = orderBean;
    }

    @Override
    public void onClick(View v) {

        // Each branch dismisses the dialog before invoking the listener; views with any other id
        // reach default and do nothing.
        switch (v.getId()){
            case R.id.alipay_btn:
                this.dismiss();
                if(null != listener2){
                    listener2.onAlipayClick();
                }
                break;
            case R.id.wechat_pay_btn:
                this.dismiss();
                if(null != listener2){
                    listener2.onWechatPayClick();
                }
                break;
            case R.id.cloud_order_protocol_tv:
                this.dismiss();
                if(null != listener2){
                    listener2.onProtocolClick();
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        wechatPayLayout = view.findViewById(R.id.wechat_pay_btn);
        alipayLayout = view.findViewById(R.id.alipay_btn);
        protocolTv = view.findViewById(R.id.cloud_order_protocol_tv);

        /* 显示金额布局 */
        orderNameTv = view.findViewById(R.id.order_name_tv);
        orderNameTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        orderNumTv = view.findViewById(R.id.order_num_tv);
        orderNumTv.setText(R.string.order_money_only);
        orderNumTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        orderNumIntTv = view.findViewById(R.id.order_num_int_tv);
        orderNumIntTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        orderNumDecTv = view.findViewById(R.id.order_num_dec_tv);
        orderNumDecTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // A price with no fractional part hides the fraction view and shows the bare integer, e.g.
        // 30.0 gives "30". Otherwise the integer part goes through the order_money_int format,
        // e.g. 12.5 passes "12" into that string. The cast truncates toward zero.
        if(orderBean.getTotalPrice() - (int)orderBean.getTotalPrice() == 0){
            orderNumDecTv.setVisibility(View.GONE);
            orderNumIntTv.setText(String.valueOf((int)orderBean.getTotalPrice()));
        }else{
            orderNumIntTv.setText(getString(R.string.order_money_int, String.valueOf((int)orderBean.getTotalPrice())));
        }

        // The "0.00" pattern always yields two fraction digits, so the text after the decimal
        // separator is the two-digit decimal part, e.g. 12.5 gives "12.50" and then "50".
        DecimalFormat format = new DecimalFormat("0.00");
        String price = format.format(orderBean.getTotalPrice());

        /* 显示服务协议 */
        int protocolStringId;
        // Agreement text by product type: 0 uses the cloud-order agreement, 5 the AI-service one,
        // -3, -2, 8, 9 and 10 the flow-card one, and any other value the paid-share one.
        productType = orderBean.getProductType();
        switch (productType){
            case 0:
                protocolStringId = R.string.cloud_order_protocol;
                break;
            case 5:
                protocolStringId = R.string.cloud_ai_service_protocol;
                break;
            case -3:
            case -2:
            case 8:
            case 9:
            case 10:
                protocolStringId = R.string.setting_flow_card_protocol;
                break;
            default:
                protocolStringId = R.string.paid_share_protocol;
        }

        protocolTv.setText(protocolStringId);
        // The resource text is read back as a plain string and set again through
        // DisplayUtils.toStyledText, so what is displayed is the converted form.
        protocolTv.setText(DisplayUtils.toStyledText(protocolTv.getText().toString()));
        // Splits on the format's own decimal separator rather than a literal dot, because that
        // separator depends on the locale; for 12.5 the text "12.50" yields "50". When the
        // fraction view is hidden, this text is set but not seen.
        orderNumDecTv.setText(price.substring(price.indexOf(format.getDecimalFormatSymbols().getDecimalSeparator())+1));

        // String.valueOf turns a null name into the text "null" instead of throwing.
        orderNameTv.setText(String.valueOf(orderBean.getProductName()));
        wechatPayLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        protocolTv.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_choose_pay_way;
    }
}
