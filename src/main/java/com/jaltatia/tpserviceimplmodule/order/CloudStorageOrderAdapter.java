/*
 * Binds a list of cloud storage orders into RecyclerView rows that all use one layout and one view
 * type. onCreateCustomizeViewHolder inflates a row and caches its child views in OrderViewHolder.
 * onBindCustomizeViewHolder passes each position to bindOrderViewHolder, which sets text, icons,
 * colors and visibility from the order at that index and from the selection entry at the same
 * index. Row clicks, long presses and the action button are forwarded to listener fields set
 * through the setters, and the clickDisabled flag is checked at the moment each event fires. A
 * touch listener stores the last press point in shared fields, and the long-press popup uses that
 * point as its anchor.
 */
package com.jaltatia.tpserviceimplmodule.order;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean;
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageOrderSelectBean;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter;
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import app.cloudservice.AppState;
import app.cloudservice.CloudServiceHelper;
import app.resid.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import resid.StringIds;
import app.res.ViewIds;
import compat.ResourceLoader;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

/**
 * Implements the base adapter's getCount, getViewType and Customize create/bind hooks; each row is
 * built by createOrderViewHolder and filled by bindOrderViewHolder.
 */
public class CloudStorageOrderAdapter extends BaseRecyclerViewAdapter {
    public final Context context;
    public final ArrayList<CloudStorageOrderBean> orders;
    /**
     * Read by position in bindOrderViewHolder, so when it is non-empty it must hold at least as
     * many entries as orders, matched index for index.
     */
    public final ArrayList<CloudStorageOrderSelectBean> selectBeans;
    /**
     * Read only during binding, so a change through setSelectable shows or hides checkboxes and
     * switches the long-press handler only for rows bound afterwards.
     */
    public boolean selectable;
    public DeleteListener deleteListener;
    public OrderDetailListener detailListener;
    public final ItemClickListener clickListener;
    public ButtonListener buttonListener;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN on any row, written by the touch listener
     * and read by the long-press handler to place the delete popup.
     */
    public float downX;
    public float downY;
    /**
     * Checkboxes are shown only while this is 0; like selectable, it takes effect on the next
     * bind.
     */
    public int selectMode;
    /**
     * Checked when each row click, long press and action button event fires, so toggling it takes
     * effect without rebinding.
     */
    public boolean clickDisabled;
    /**
     * Maps product IDs to drawable resources; IDs missing from it fall back to the default product
     * drawable at bind time.
     */
    public final SparseIntArray productImages;

    public interface ButtonListener {
        void onButtonClick(int position);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface DeleteListener {
        void onDeleteClick(int position);
    }

    public interface OrderDetailListener {
        void onOrderDetailClick(CloudStorageOrderBean bean);
    }

    /**
     * orders and selectBeans are kept by reference, so later changes to those lists appear once
     * the affected rows are rebound.
     */
    public CloudStorageOrderAdapter(Context context, ArrayList<CloudStorageOrderBean> orders,
                                    ArrayList<CloudStorageOrderSelectBean> selectBeans, ItemClickListener clickListener) {
        MethodTrace.enter(80282);
        this.selectable = false;
        this.context = context;
        this.orders = orders;
        this.selectBeans = selectBeans;
        this.clickListener = clickListener;
        this.productImages = CloudServiceHelper.INSTANCE.createResourceMap();
        MethodTrace.exit(80282);
    }

    @Override
    public int getCount() {
        MethodTrace.enter(80343);
        int count = orders.size();
        MethodTrace.exit(80343);
        return count;
    }

    /**
     * True when the order has a non-empty single ICC ID.
     */
    public final boolean hasIccId(CloudStorageOrderBean order) {
        MethodTrace.enter(80334);
        boolean result = !TextUtils.isEmpty(order.getIccID());
        MethodTrace.exit(80334);
        return result;
    }

    /**
     * Only the first element of the ICC ID array is tested, so {"", "x"} counts as having none.
     */
    public final boolean hasIccIds(CloudStorageOrderBean order) {
        MethodTrace.enter(80339);
        boolean result = order.getIccIDs() != null && order.getIccIDs().length > 0 && !TextUtils.isEmpty(order.getIccIDs()[0]);
        MethodTrace.exit(80339);
        return result;
    }

    /**
     * Computes the time left in the one-hour payment window as createTime plus 3,600,000 ms minus
     * the current time; 20 minutes left gives 1,200,000 ms. The difference is rendered with a
     * formatter set to GMT, so the duration is not shifted by the device time zone.
     */
    public final String formatCreateTime(CloudStorageOrderBean order) {
        MethodTrace.enter(80359);
        String result = TPTimeUtils.getTimeStringFromUTCLong(TPTimeUtils.getSimpleDateFormatInGMT(context.getString(StringIds.orderCountdownTimeFormat)), (order.getCreateTime() + 60 * 60 * 1000) - TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis());
        MethodTrace.exit(80359);
        return result;
    }

    @Override
    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(80361);
        bindOrderViewHolder((OrderViewHolder) holder, position);
        MethodTrace.exit(80361);
    }

    /**
     * Single view type; every row uses the same layout.
     */
    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateCustomizeViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(80362);
        RecyclerView.ViewHolder holder = createOrderViewHolder(parent, viewType);
        MethodTrace.exit(80362);
        return holder;
    }

    /**
     * Sets every part of a recycled row on each bind, but views that are written only under a
     * condition keep whatever a previous order left in them when that condition fails.
     */
    public void bindOrderViewHolder(OrderViewHolder holder, final int position) {
        MethodTrace.enter(80331);
        final CloudStorageOrderBean order = orders.get(position);
        // Locale.US symbols force '.' as the separator, so 12.5 formats as "12.50" whatever the
        // device locale, which the indexOf(".") splits below rely on.
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String price = decimalFormat.format(order.getTotalPrice());
        // The checkbox state comes from the selectBeans entry at the same position.
        if (selectable && !selectBeans.isEmpty() && selectMode == 0) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(selectBeans.get(position).getSelectedStatus());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        String[] deviceAliases = order.getDeviceAlias();
        // One alias is shown as is; several show the first alias plus the count, so three devices
        // give the first name and 3. A null or empty array leaves the view's previous text.
        if (deviceAliases != null && deviceAliases.length > 0) {
            if (deviceAliases.length == 1) {
                holder.deviceAliasView.setText(deviceAliases[0]);
            } else {
                holder.deviceAliasView.setText(context.getString(StringIds.orderDeviceAliasMultiple, deviceAliases[0], deviceAliases.length));
            }
        }
        String[] deviceIDS = order.getDeviceIDs();
        String iccId = order.getIccID();
        // Falls back to the default product drawable when the product ID has no entry in the map.
        holder.productIcon.setImageResource(productImages.get(order.getProductID(), DrawableIds.orderProductDefault));
        holder.productNameView.setText(order.getProductName());
        // The amount suffix is added only for orders with an ICC ID and an amount above 1;
        // otherwise the plain product name set just before stays.
        boolean showAmount = (hasIccId(order) || hasIccIds(order)) && order.getAmount() > 1;
        if (showAmount) {
            holder.productNameView.setText(context.getString(StringIds.orderProductNameWithAmount, order.getProductName(), order.getAmount()));
        }
        holder.orderIdView.setText(context.getString(StringIds.orderIdFormat, order.getOrderID()));
        holder.cancelLayout.setVisibility(order.getOrderType() == CloudStorageOrderBean.OrderType.OrderCancel ? View.VISIBLE : View.GONE);
        holder.priceView.setText(context.getString(StringIds.orderPriceFormat, price));
        // The integer part comes from an int cast, which truncates: 12.50 shows as "12", and the
        // digits after the point go to the separate decimal view.
        holder.totalPriceView.setText(context.getString(StringIds.orderPriceIntegerFormat, String.valueOf((int) order.getTotalPrice())));
        int decimalPointPos = price.indexOf(".");
        // With the "0.00" pattern the decimal part is always two digits, so "12.50" gives "50".
        if (decimalPointPos != -1 && decimalPointPos + 1 < price.length()) {
            TPViewUtils.setText(holder.priceDecimalView, price.substring(decimalPointPos + 1));
        }

        // Cancelled orders show the cancel layout and hide the status layout; every other order
        // type does the reverse.
        holder.statusLayout.setVisibility(order.getOrderType() == CloudStorageOrderBean.OrderType.OrderCancel ? View.GONE : View.VISIBLE);
        holder.payStatusTitle.setText(StringIds.orderPayStatusTitle);
        // Only the pay type counts as awaiting payment: it selects the highlighted pay status
        // colors, and further down it shows the countdown, bottom area and action button.
        boolean isPayed = order.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay;
        holder.payStatusText.setTextColor(ResourceLoader.getColor(context, isPayed ? ColorIds.orderAmountHighlight : ColorIds.orderTextSecondary));
        holder.payStatusTitle.setTextColor(ResourceLoader.getColor(context, isPayed ? ColorIds.orderPayStatusTitleHighlight : ColorIds.orderTextSecondary));
        holder.totalPriceAmount.setText(context.getString(StringIds.orderPriceIntegerFormat, String.valueOf((int) order.getTotalPrice())));
        // If no decimal separator were found, indexOf returns −1, the substring starts at 0, and
        // the view would show the whole string.
        holder.totalDecimalView.setText(price.substring(price.indexOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()) + 1));

        // A positive refund reuses the price string for the refund amount and splits it into
        // integer and decimal views the same way; zero or negative hides the refund label and
        // layout.
        double refundMoney = order.getRefundMoney();
        if (refundMoney > 0) {
            price = decimalFormat.format(refundMoney);
            holder.refundAmountView.setText(context.getString(StringIds.orderPriceIntegerFormat, String.valueOf((int) refundMoney)));
            decimalPointPos = price.indexOf(".");
            if (decimalPointPos != -1 && decimalPointPos + 1 < price.length()) {
                TPViewUtils.setText(holder.refundDecimalView, price.substring(decimalPointPos + 1));
            }

            TPViewUtils.setVisibility(View.VISIBLE, holder.refundLabel, holder.refundLayout);
        } else {
            TPViewUtils.setVisibility(View.GONE, holder.refundLabel, holder.refundLayout);
        }

        // Finished orders highlight the total. The open-status label appears only when there is no
        // refund: 2 gives the expired text, 1 gives the opened text, and any other case hides it.
        if (order.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish) {
            holder.totalPriceAmount.setTextColor(ResourceLoader.getColor(context, ColorIds.orderAmountHighlight));
            holder.totalDecimalView.setTextColor(ResourceLoader.getColor(context, ColorIds.orderAmountHighlight));
            if (order.getOpenStatus() == 2 && refundMoney == 0) {
                holder.statusView.setText(StringIds.orderOpenStatusExpired);
                holder.statusView.setVisibility(View.VISIBLE);
            } else if (order.getOpenStatus() == 1 && refundMoney == 0) {
                holder.statusView.setText(StringIds.orderOpenStatusOpened);
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
        } else {
            holder.statusView.setVisibility(View.GONE);
        }
        // Rows with an ICC ID choose the device icon: if the first device ID is non-empty, the
        // device is looked up and its type chooses the icon; otherwise the alias line shows the
        // ICC ID with a SIM card icon. Product type 10 replaces the product name and icon.
        if (!TextUtils.isEmpty(iccId)) {
            // deviceIDS is dereferenced here without a null test, so an order with an ICC ID must
            // carry a non-null device ID array.
            if (deviceIDS.length != 0 && !TextUtils.isEmpty(deviceIDS[0])) {
                if (AppState.INSTANCE.getDevInfoService().getDevice(deviceIDS[0], -1, 0).isOblaVik()) {
                    holder.deviceIcon.setImageResource(DrawableIds.orderDeviceOblaVik);
                } else {
                    holder.deviceIcon.setImageResource(DrawableIds.orderDeviceDefault);
                }
            } else {
                holder.deviceAliasView.setText(context.getString(StringIds.orderIccIdAlias, iccId));
                holder.deviceIcon.setImageResource(DrawableIds.orderDeviceSimCard);
            }
            if (order.getProductType() == 10) {
                holder.productNameView.setText(context.getString(StringIds.orderDataPlanProductName));
                holder.productIcon.setImageResource(DrawableIds.orderProductDataPlan);
            }
        } else if (order.isDalraNiaOrder() || order.isCloudReminderOrder()) {
            String accountId = AppState.INSTANCE.getAccountService().getCurrentAccount();
            // Group an all-digit account as 3-4-4 digits
            if (TextUtils.isDigitsOnly(accountId)) {
                // An 11-digit run is regrouped, so "12345678901" becomes "123 4567 8901"; a digit
                // string with fewer than 11 digits stays unchanged.
                accountId = accountId.replaceAll("(\\d{3})(\\d{4})(\\d{4})", "$1 $2 $3");
            }
            holder.deviceAliasView.setText(accountId);
            holder.deviceIcon.setImageResource(order.isCloudReminderOrder() ? DrawableIds.orderCloudReminder : DrawableIds.orderDalraNia);
            // Product type 14 swaps only the product icon; the product name set earlier stays.
            if (order.getProductType() == 14) {
                holder.productIcon.setImageResource(DrawableIds.orderProductHostedSpace);
            }
        } else {
            holder.deviceIcon.setImageResource(DrawableIds.orderDeviceDefault);
        }

        if (isPayed) {
            // Payment window ends one hour after the order was created
            long expiredMillis = order.getCreateTime() + 3600000L - TPTimeUtils.getCalendarInGMTByTimeZone().getTimeInMillis();
            // At or past the deadline the countdown is cleared, and the detail listener is called
            // through post, so it runs after the current bind rather than inside it; each rebind
            // of an expired row posts it again.
            if (expiredMillis <= 0) {
                holder.countdownView.setText("");
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        MethodTrace.enter(80182);
                        if (detailListener != null) {
                            detailListener.onOrderDetailClick(order);
                        }
                        MethodTrace.exit(80182);
                    }
                });
            } else {
                // The remaining time is fixed at bind time and changes on screen only when the row
                // is rebound.
                holder.countdownView.setText(context.getString(StringIds.orderPayCountdown, formatCreateTime(order)));
            }
        }
        // The bottom area and the action button appear only for orders awaiting payment.
        holder.bottomLayout.setVisibility(isPayed ? View.VISIBLE : View.GONE);
        holder.actionButton.setVisibility(isPayed ? View.VISIBLE : View.GONE);

        // The position is captured at bind time, so the listener reports the index this row had
        // when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(80191);
                TrackProxy.instance.onViewClicked(v);
                if (clickDisabled) {
                    MethodTrace.exit(80191);
                    return;
                }
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
                MethodTrace.exit(80191);
            }
        });

        // Returns false so the event continues to click and long-click handling; the listener only
        // records the press point for the popup.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MethodTrace.enter(80198);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                MethodTrace.exit(80198);
                return false;
            }
        });
        // The long-press delete popup is attached only outside selectable mode. A listener
        // attached earlier is cleared when this row is rebound in selectable mode.
        if (!selectable) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MethodTrace.enter(80218);
                    TrackProxy.instance.onViewLongClicked(v);
                    if (clickDisabled) {
                        MethodTrace.exit(80218);
                        return true;
                    }
                    // The context is cast to OrderActivity, so the long-press path requires an
                    // adapter built with that activity. The popup is anchored at the coordinates
                    // of the last ACTION_DOWN.
                    final FingertipPopupWindow window = new FingertipPopupWindow((OrderActivity) context, LayoutIds.orderDeletePopup, v, (int) downX, (int) downY);
                    window.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MethodTrace.enter(80210);
                            TrackProxy.instance.onViewClicked(v);
                            // The popup is dismissed before the delete listener is notified, so it
                            // is already closed when the listener receives the position.
                            window.dismiss();
                            if (deleteListener != null) {
                                deleteListener.onDeleteClick(position);
                            }
                            MethodTrace.exit(80210);
                        }
                    });
                    MethodTrace.exit(80218);
                    // Returning true consumes the long press so no click follows it; the disabled
                    // branch above consumes it as well.
                    return true;

                }
            });
        } else {
            holder.itemView.setOnLongClickListener(null);
        }
        // The normal and pressed backgrounds are both rectangular shapes built with 90dp converted
        // to pixels and differ only in color.
        holder.actionButton.setBackground(TPViewUtils.getRectangularSelector(TPViewUtils.getRectangularShape(
                TPScreenUtils.dp2px(90, context), ResourceLoader.getColor(context, ColorIds.orderActionButtonNormal)),
                TPViewUtils.getRectangularShape(TPScreenUtils.dp2px(90, context), ResourceLoader.getColor(context, ColorIds.orderActionButtonPressed)), null, null));
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(80228);
                TrackProxy.instance.onViewClicked(v);
                if (clickDisabled) {
                    MethodTrace.exit(80228);
                    return;
                }
                if (buttonListener != null) {
                    buttonListener.onButtonClick(position);
                }
                MethodTrace.exit(80228);
            }
        });
        MethodTrace.exit(80331);
    }

    /**
     * Inflates against the parent for its layout params without attaching, because RecyclerView
     * attaches the row itself.
     */
    public OrderViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(80285);
        OrderViewHolder holder = new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.orderListItem, parent, false));
        MethodTrace.exit(80285);
        return holder;
    }

    public void setDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Does not notify the adapter, so visible rows change only after the caller refreshes the
     * list.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setDetailListener(OrderDetailListener listener) {
        this.detailListener = listener;
    }

    public void setSelectMode(int mode) {
        this.selectMode = mode;
    }

    public void setButtonListener(ButtonListener listener) {
        this.buttonListener = listener;
    }

    public void setClickDisabled(boolean disabled) {
        this.clickDisabled = disabled;
    }

    /**
     * Looks up each child view once per inflated row, so binding makes no findViewById calls.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView deviceAliasView;
        public ImageView deviceIcon;
        public ImageView productIcon;
        public TextView productNameView;
        public TextView orderIdView;
        public TextView statusView;
        public LinearLayout cancelLayout;
        public TextView priceView;
        public TextView priceDecimalView;
        public TextView totalPriceView;
        public LinearLayout statusLayout;
        public TextView payStatusTitle;
        public TextView payStatusText;
        public TextView totalPriceAmount;
        public TextView totalDecimalView;
        public LinearLayout refundLayout;
        public TextView refundLabel;
        public TextView refundAmountView;
        public TextView refundDecimalView;
        public LinearLayout bottomLayout;
        public TextView countdownView;
        public TextView actionButton;
        public CheckBox checkBox;

        public OrderViewHolder(View view) {
            super(view);
            MethodTrace.enter(80261);
            this.deviceAliasView = (TextView) view.findViewById(ViewIds.orderDeviceAlias);
            this.deviceIcon = (ImageView) view.findViewById(ViewIds.orderDeviceIcon);
            this.productIcon = (ImageView) view.findViewById(ViewIds.orderProductIcon);
            this.productNameView = (TextView) view.findViewById(ViewIds.orderProductName);
            // Bold is applied once per inflated row, not on each bind.
            this.productNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            this.orderIdView = (TextView) view.findViewById(ViewIds.orderId);
            this.statusView = (TextView) view.findViewById(ViewIds.orderStatus);
            this.cancelLayout = (LinearLayout) view.findViewById(ViewIds.orderCancelLayout);
            this.priceView = (TextView) view.findViewById(ViewIds.orderPrice);
            this.totalPriceView = (TextView) view.findViewById(ViewIds.orderTotalPrice);
            this.priceDecimalView = (TextView) view.findViewById(ViewIds.orderPriceDecimal);
            this.refundLabel = (TextView) view.findViewById(ViewIds.orderRefundLabel);
            this.statusLayout = (LinearLayout) view.findViewById(ViewIds.orderStatusLayout);
            this.payStatusText = (TextView) view.findViewById(ViewIds.orderPayStatusText);
            this.payStatusTitle = (TextView) view.findViewById(ViewIds.orderPayStatusTitle);
            this.totalPriceAmount = (TextView) view.findViewById(ViewIds.orderTotalPriceAmount);
            this.totalDecimalView = (TextView) view.findViewById(ViewIds.orderTotalDecimal);
            this.refundLayout = (LinearLayout) view.findViewById(ViewIds.orderRefundLayout);
            this.refundAmountView = (TextView) view.findViewById(ViewIds.orderRefundAmount);
            this.refundDecimalView = (TextView) view.findViewById(ViewIds.orderRefundDecimal);
            this.bottomLayout = (LinearLayout) view.findViewById(ViewIds.orderBottomLayout);
            this.countdownView = (TextView) view.findViewById(ViewIds.orderCountdown);
            this.actionButton = (TextView) view.findViewById(ViewIds.orderActionButton);
            this.checkBox = (CheckBox) view.findViewById(ViewIds.orderCheckBox);
            MethodTrace.exit(80261);
        }
    }
}
