/*
 * A card view that shows the state of a paid service, and is filled and recolored from a style
 * code and from the state code of a CloudStorageServiceInfo. Callers first call setStyle, which
 * picks the decoration images and the background and shadow resources. They then call
 * setCurServiceInfo and optionally setShowExpiredInfo, and then call updateCardView with an error
 * flag. updateCardView resets the views to a common baseline, styles the operate button and calls
 * the one bind method that matches the style. setRefreshVisible switches the card between loading,
 * failed and loaded. Taps on the card's views are sent to ServiceCardListener.
 */
package com.jaltatia.ipc.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.util.TimeUtils;

import base.library.util.DisplayUtils;

/**
 * @ClassName TPCommonServiceCardLayout
 * @Description 服务信息卡片布局
 */
public class TPCommonServiceCardLayout extends ConstraintLayout implements View.OnClickListener {

    /**
     * Read by updateCardView, applyOperateStyle and every bind method without a null check, so
     * setCurServiceInfo must run before updateCardView.
     */
    private CloudStorageServiceInfo serviceInfo;
    /**
     * onClick calls this directly, so it must be set before the user can tap the card.
     */
    private ServiceCardListener listener;

    private ConstraintLayout serviceInfoLayout;
    private ImageView cardShadowIv;
    private TextView devNameTv;
    private ImageView devIv;
    private TextView mealNameTv;
    private TextView mealStateTv;
    private TextView toEnableTv;
    private ImageView refreshIv;
    private TextView refreshTv;
    private LinearLayout loadLayout;
    private TextView leftTimeLabelTv;
    private TextView leftTimeNumberTv;
    private TextView leftTimeUnitTv;
    private TextView operateTv;
    private TextView operateTipTv;
    private ImageView settingIv;
    private TextView unuseLeftTv;
    private TextView unuseNumberTv;
    private TextView unuseUnitTv;
    private ImageView unuseNextIv;
    private LinearLayout operateLayout;
    private LinearLayout unuseLeftLayout;
    private ImageView card1Iv;
    private ImageView card2Iv;
    private ImageView shareCard1Iv;
    private ImageView shareCard2Iv;

    /**
     * Consulted only for state 3 in the paid share and business share bind methods. True shows the
     * expired text with a zero day count, and false shows the upgrade prompt instead.
     */
    private boolean showExpiredInfo;

    /**
     * Chosen by setStyle and applied by applyOperateStyle. It stays 0 until setStyle runs;
     * shadowRes, the shadow used when there is no error outside styles 3 and 5, also comes only
     * from setStyle.
     */
    private int backgroundRes;
    private int shadowRes;

    private Context context;
    /**
     * Style code as the switch labels name it: 0 cloud storage, 1 paid share, 3 business share, 5
     * cloud AI. It selects the colors, the decorations and the bind method.
     */
    private int style;

    public TPCommonServiceCardLayout(Context context) {
        super(context);
        initView(context);
    }

    public TPCommonServiceCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this card, which is
     * why the findViewById calls below can find them. Both constructors come through here.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_cloud_service_meal, this, true);
        this.context = context;
        showExpiredInfo = false;
        serviceInfoLayout = findViewById(R.id.service_info_layout);
        cardShadowIv = findViewById(R.id.card_shadow_iv);
        devNameTv = findViewById(R.id.cloud_service_dev_tv);
        devIv = findViewById(R.id.cloud_service_dev_iv);
        mealNameTv = findViewById(R.id.cloud_service_meal_name);
        mealStateTv = findViewById(R.id.cloud_service_meal_state);
        toEnableTv = findViewById(R.id.to_enable_tv);
        leftTimeLabelTv = findViewById(R.id.cloud_meal_time_left);
        leftTimeNumberTv = findViewById(R.id.cloud_meal_time_number);
        leftTimeNumberTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        settingIv = findViewById(R.id.cloud_service_setting_iv);
        leftTimeUnitTv = findViewById(R.id.cloud_meal_time_unit);
        unuseLeftTv = findViewById(R.id.cloud_meal_unuse_left);
        unuseNextIv = findViewById(R.id.cloud_meal_unuse_next_iv);
        unuseNumberTv = findViewById(R.id.cloud_meal_unuse_number);
        unuseNumberTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        unuseUnitTv = findViewById(R.id.cloud_meal_unuse_unit);
        unuseLeftLayout = findViewById(R.id.cloud_meal_unuse_left_iv);
        operateLayout = findViewById(R.id.cloud_operate_layout);
        operateTv = findViewById(R.id.cloud_operate_tv);
        operateTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        operateTipTv = findViewById(R.id.cloud_operate_tip_tv);
        card1Iv = findViewById(R.id.card1_iv);
        card2Iv = findViewById(R.id.card2_iv);
        shareCard1Iv = findViewById(R.id.share_card1_iv);
        shareCard2Iv = findViewById(R.id.share_card2_iv);
        loadLayout = findViewById(R.id.load_layout);
        refreshIv = findViewById(R.id.refresh_iv);
        refreshTv = findViewById(R.id.refresh_tv);

        // The enable button gets a rounded outline built from 4dp and 1dp sizes and the
        // cloud_meal_state_50 color, passed to createStateListDrawable with its other three
        // arguments null. setStyle replaces this for style 5.
        toEnableTv.setBackground(DisplayUtils.createStateListDrawable(DisplayUtils.createRoundStrokeDrawable(DisplayUtils.dp2px(4, this.context), DisplayUtils.dp2px(1, this.context), getResources().getColor(R.color.cloud_meal_state_50)), null, null, null));
        toEnableTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The label, number and unit of the remaining time all fire onLeftTimeClick, so the whole
        // group acts as one tap target. The four unused-package views likewise all fire
        // onUnuseClick.
        leftTimeLabelTv.setOnClickListener(this);
        leftTimeNumberTv.setOnClickListener(this);
        leftTimeUnitTv.setOnClickListener(this);
        operateLayout.setOnClickListener(this);
        unuseLeftTv.setOnClickListener(this);
        unuseNumberTv.setOnClickListener(this);
        unuseUnitTv.setOnClickListener(this);
        unuseLeftLayout.setOnClickListener(this);
        toEnableTv.setOnClickListener(this);
        refreshTv.setOnClickListener(this);
        refreshIv.setOnClickListener(this);
        settingIv.setOnClickListener(this);
    }

    /**
     * Redraws the whole card from style, serviceInfo and error, where 0 means no error. Each call
     * rebuilds colors and visibility from scratch, so it can be called again after the info or the
     * style changes.
     */
    public void updateCardView(int error) {

        // The defaults are the style 0 palette. Any style other than 0, 3 and 5, such as 1, falls
        // into the paid share palette.
        int nameColor = R.color.cloud_meal_service_dev_name;
        int timeColor = R.color.selector_cloud_service_left_time_color;
        int nameBg = R.drawable.shape_cloud_service_name;
        if(style == 3) {
            nameColor = R.color.business_share_meal_state;
            timeColor = R.color.selector_business_share_text_press_color;
            nameBg = R.drawable.shape_business_share_service_name;
        } else if(style == 5) {
            nameColor = R.color.cloud_ai_text;
            timeColor = R.color.selector_cloud_ai_left_time_color;
            nameBg = R.drawable.shape_cloud_ai_service_name;
        } else if(style != 0){
            nameColor = R.color.paid_share_meal_state;
            timeColor = R.color.selector_paid_share_text_press_color;
            nameBg = R.drawable.shape_paid_share_service_name;
        }
        // Only the final else branch reacts to error, so for styles 3 and 5 a nonzero error
        // changes nothing here. Example: style 0 with error 2 gives the grey device icon, the grey
        // shadow and the unnormal text colors.
        if(style == 3) {
            devNameTv.setTextColor(context.getResources().getColor(nameColor));
            mealNameTv.setBackgroundResource(nameBg);
            mealStateTv.setTextColor(context.getResources().getColor(nameColor));
            leftTimeNumberTv.setTextColor(context.getResources().getColorStateList(timeColor));
            leftTimeLabelTv.setTextColor(context.getResources().getColorStateList(timeColor));
            leftTimeUnitTv.setTextColor(context.getResources().getColorStateList(timeColor));
            devIv.setImageResource(R.drawable.account);
            cardShadowIv.setImageResource(R.drawable.card_shadow_grey);
            unuseNextIv.setImageResource(R.drawable.business_share_next_card);

        } else if(style == 5) {
            devNameTv.setTextColor(context.getResources().getColor(nameColor));
            mealNameTv.setBackgroundResource(nameBg);
            mealStateTv.setTextColor(context.getResources().getColor(nameColor));
            leftTimeNumberTv.setTextColor(context.getResources().getColorStateList(timeColor));
            leftTimeLabelTv.setTextColor(context.getResources().getColorStateList(timeColor));
            leftTimeUnitTv.setTextColor(context.getResources().getColorStateList(timeColor));
            cardShadowIv.setImageResource(R.drawable.card_shadow_grey);
            devIv.setImageResource(R.drawable.status_ipc_green);
            unuseNextIv.setImageResource(R.drawable.ai_next_card);
        } else {
            devNameTv.setTextColor(context.getResources().getColor(error == 0 ? nameColor : R.color.cloud_meal_unnormal_text_color));
            mealNameTv.setBackgroundResource(error == 0 ? nameBg :R.drawable.shape_service_name_unnormal);
            mealStateTv.setTextColor(context.getResources().getColor(error == 0 ? nameColor : R.color.cloud_meal_unnormal_text_color));
            leftTimeNumberTv.setTextColor(context.getResources().getColorStateList(error == 0 ? timeColor : R.color.selector_service_info_unnormal_text_press_color));
            leftTimeLabelTv.setTextColor(context.getResources().getColorStateList(error == 0 ? timeColor : R.color.selector_service_info_unnormal_text_press_color));
            leftTimeUnitTv.setTextColor(context.getResources().getColorStateList(error == 0 ? timeColor : R.color.selector_service_info_unnormal_text_press_color));
            devIv.setImageResource(error == 0 ? R.drawable.cloud_service_ipc: R.drawable.cloud_service_ipc_grey);
            cardShadowIv.setImageResource(error == 0 ? shadowRes :R.drawable.card_shadow_grey);
            unuseNextIv.setImageResource(R.drawable.cloud_service_next_card);
        }
        // The unused-package texts always take the style's time color, even when error is nonzero.
        unuseUnitTv.setTextColor(context.getResources().getColorStateList(timeColor));
        unuseNumberTv.setTextColor(context.getResources().getColorStateList(timeColor));
        unuseLeftTv.setTextColor(context.getResources().getColorStateList(timeColor));

        // Resets to a baseline before binding, because the bind methods only change what their
        // state needs. Without this reset, a view hidden by an earlier update, such as the time
        // unit in the lifelong case, would stay hidden.
        mealNameTv.setVisibility(View.VISIBLE);
        toEnableTv.setVisibility(View.GONE);
        settingIv.setVisibility(View.GONE);
        setLeftTimeVisible(true);
        setUnuseLayoutVisible(false);
        operateTipTv.setVisibility(View.GONE);

        // Runs before binding and reads serviceInfo's state. In its first branch it hides card1Iv
        // and shareCard1Iv, overriding what setStyle showed.
        applyOperateStyle(error);

        // Styles other than 0, 1, 3 and 5 bind nothing and keep the baseline above.
        switch (style) {
            case 0: // cloud storage
                bindCloudStorageInfo();
                break;
            case 5: // cloud AI
                bindCloudAiInfo();
                break;
            case 1: // paid share
                bindPaidShareInfo();
                break;
            case 3: // business share
                bindBusinessShareInfo();
                break;
        }

    }

    /**
     * Two ways to style the operate button. If the brand string resource does not match the fixed
     * literal, position and width change by state. Otherwise only the backgrounds change, by
     * style.
     */
    private void applyOperateStyle(int error) {
        // The match ignores case. The resource value alone decides which branch runs, for every
        // style.
        boolean isTplinkBrand = "tplink".equalsIgnoreCase(context.getString(R.string.brand_type_tplink));

        if(!isTplinkBrand) {
            ConstraintLayout.LayoutParams paramsConstraint;
            LinearLayout.LayoutParams paramsOperate;
            LinearLayout.LayoutParams paramsTip;

            // In this branch error picks the card background for every style, including 3 and 5,
            // which the other branch styles without regard to error.
            findViewById(R.id.service_info_layout).setBackgroundResource( error == 0 ? backgroundRes : R.drawable.view_service_info_unnormal);
            operateTv.setTextColor(getResources().getColor(R.color.text_black_87));
            operateTipTv.setTextColor(getResources().getColor(R.color.text_black_87));

            // The casts require operateLayout to sit directly in a ConstraintLayout and both texts
            // to sit in a LinearLayout. The params are edited in place and assigned back below.
            paramsConstraint = (ConstraintLayout.LayoutParams) operateLayout.getLayoutParams();
            paramsOperate = (LinearLayout.LayoutParams) operateTv.getLayoutParams();
            paramsTip = (LinearLayout.LayoutParams) operateTipTv.getLayoutParams();

            // States 0 and 5 center the button between the card's start and end with a fixed text
            // width: 232dp for state 0 and 160dp for state 5, converted to pixels by dp2px. The
            // arrow is hidden in both states.
            if(serviceInfo.getState() == 0 ||
                    serviceInfo.getState() == 5) {
                operateLayout.setBackground(getResources().getDrawable(R.drawable.shape_cloud_meal_operate_center));
                int px = serviceInfo.getState() == 0 ? 232 : 160;
                paramsOperate.width = DisplayUtils.dp2px(px,getContext());
                paramsTip.width = DisplayUtils.dp2px(px, getContext());
                paramsConstraint.startToStart = R.id.service_info_layout;
                paramsConstraint.endToEnd = R.id.service_info_layout;
                findViewById(R.id.cloud_operate_arrow_iv).setVisibility(View.GONE);
            } else {
                // Other states use the plain operate background and clear only the start
                // constraint, so the button keeps its existing end anchor. The texts wrap their
                // content and the arrow is shown.
                operateLayout.setBackground(getResources().getDrawable(R.drawable.shape_cloud_meal_operate));
                paramsConstraint.startToStart = ConstraintLayout.LayoutParams.UNSET;
                paramsOperate.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                paramsTip.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                findViewById(R.id.cloud_operate_arrow_iv).setVisibility(View.VISIBLE);
            }

            // Assigning the params back makes the views request a new layout, so the width and
            // constraint changes are applied.
            operateTv.setLayoutParams(paramsOperate);
            operateTipTv.setLayoutParams(paramsTip);
            operateLayout.setLayoutParams(paramsConstraint);

            card1Iv.setVisibility(View.GONE);

            shareCard1Iv.setVisibility(View.GONE);

            // Returns early so the per-style switch below cannot override the backgrounds set in
            // this branch.
            return;
        }

        // Only styles 0 and 1 react to error here. Styles 3 and 5 always get their own background
        // and operate shape.
        switch (style) {
            case 1:
                findViewById(R.id.service_info_layout).setBackgroundResource(error == 0 ? backgroundRes : R.drawable.view_service_info_unnormal);
                operateLayout.setBackground(getResources().getDrawable(error == 0 ? R.drawable.shape_paid_share_meal_operate : R.drawable.shape_cloud_service_try));
                break;

            case 3:
                findViewById(R.id.service_info_layout).setBackgroundResource(backgroundRes);
                operateLayout.setBackground(getResources().getDrawable(R.drawable.shape_business_share_meal_operate));
                break;

            case 5:
                findViewById(R.id.service_info_layout).setBackgroundResource(backgroundRes);
                operateLayout.setBackground(getResources().getDrawable(R.drawable.shape_cloud_ai_meal_operate));
                break;

            case 0:
                findViewById(R.id.service_info_layout).setBackgroundResource(error == 0 ? backgroundRes : R.drawable.view_service_info_unnormal);
                operateLayout.setBackground(getResources().getDrawable(error == 0 ? R.drawable.shape_cloud_meal_operate : R.drawable.shape_cloud_service_try));
                break;

            default:
                break;
        }
    }

    /**
     * Fills the cloud storage card by state: 0 and 5 are not open, with the time row hidden; 1 is
     * active; 2 is paused; 3 has timed out. Other states keep the baseline.
     */
    private void bindCloudStorageInfo() {
        long remainDay = serviceInfo.getRemainDay();

        // The meal name is built from the file duration. States 0, 3 and 5 hide it again.
        mealNameTv.setText(context.getString(R.string.preview_cloud_storage_product_name, serviceInfo.getFileDuration()));

        settingIv.setVisibility(View.GONE);
        switch (serviceInfo.getState()) {
            case 5:
                mealNameTv.setVisibility(View.GONE);
                mealStateTv.setText(R.string.cloud_service_not_open);
                operateTv.setText(R.string.service_operate_open);
                setLeftTimeVisible(false);
                break;

            case 1:
                // The unused-package row shows only when at least one package is available. With 0
                // the count is still written below but stays hidden.
                setUnuseLayoutVisible(serviceInfo.getAvailablePackageNum() > 0);

                operateTipTv.setVisibility(View.VISIBLE);
                int productStateId;
                // Origin 2 gives the free text, origin 0 the trying text, and any other value the
                // normal text.
                switch (serviceInfo.getOrigin()) {
                    case 2:
                        productStateId = R.string.service_meal_state_free;
                        break;
                    case 0:
                        productStateId = R.string.service_meal_state_trying;
                        break;
                    default:
                        productStateId = R.string.service_meal_state_normal;
                        break;
                }
                mealStateTv.setText(productStateId);

                // a remaining day count of -1 marks a lifelong service
                if(remainDay == -1L) {
                    operateTv.setText(R.string.service_operate_buy_advanced_service);
                    leftTimeUnitTv.setVisibility(View.GONE);
                    leftTimeNumberTv.setText(R.string.cloud_service_left_time_lifelong);
                    // Size 18 fits the lifelong text in place of the 34dip day number. Each branch
                    // sets its own size because the text size carries over between updates.
                    leftTimeNumberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    leftTimeLabelTv.setText(R.string.cloud_service_left_lifelong);
                    operateTipTv.setVisibility(View.GONE);
                    unuseLeftTv.setText(R.string.cloud_service_unuse_service);
                }else {
                    leftTimeNumberTv.setText(String.valueOf(remainDay));
                    leftTimeNumberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
                    leftTimeLabelTv.setText(R.string.cloud_service_left);

                    // Seven or fewer days offers continue_pay, and more days offers extend.
                    // Example: remainDay 7 gives continue_pay, and 8 gives extend.
                    operateTv.setText( remainDay <= 7 ? R.string.service_operate_continue_pay: R.string.service_operate_extend);

                    // The tip shows the service end time, formatted by formatEndTime.
                    operateTipTv.setText(context.getString(R.string.service_meal_pause, formatEndTime(serviceInfo.getServiceEndTimeStamp())));
                    unuseLeftTv.setText(R.string.cloud_service_unuse_meal);

                }
                // Written for both branches; whether the row is visible was already decided above.
                unuseNumberTv.setText(String.valueOf(serviceInfo.getAvailablePackageNum()));
                settingIv.setVisibility(View.VISIBLE);
                break;

            case 3:
                mealNameTv.setVisibility(View.GONE);
                operateTv.setText(R.string.service_meal_operate_continue);
                mealStateTv.setText(R.string.cloud_service_timeout);
                // A timed-out service shows a day count of 0, with the time row still visible from
                // the baseline.
                leftTimeNumberTv.setText(String.valueOf(0));
                break;

            case 2:
                operateTipTv.setVisibility(View.VISIBLE);

                setUnuseLayoutVisible(serviceInfo.getAvailablePackageNum() > 0);

                mealStateTv.setText(R.string.cloud_storage_state_paused);
                toEnableTv.setVisibility(View.VISIBLE);
                // Here the lifelong display depends on origin 2, not on remainDay as in state 1. A
                // paused service also shows the enable button.
                if(serviceInfo.getOrigin() == 2) {
                    operateTv.setText(R.string.service_operate_buy_advanced_service);
                    leftTimeUnitTv.setVisibility(View.GONE);
                    leftTimeNumberTv.setText(R.string.cloud_service_left_time_lifelong);
                    leftTimeNumberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    leftTimeLabelTv.setText(R.string.cloud_service_left_lifelong);
                    operateTipTv.setVisibility(View.GONE);
                } else {
                    operateTv.setText(remainDay <= 7 ? R.string.service_operate_continue_pay : R.string.service_operate_extend);

                    leftTimeNumberTv.setText(String.valueOf(remainDay));
                    leftTimeNumberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);

                    operateTipTv.setText(context.getString(R.string.service_meal_pause, formatEndTime(serviceInfo.getServiceEndTimeStamp())));
                }
                unuseNumberTv.setText(String.valueOf(serviceInfo.getAvailablePackageNum()));
                settingIv.setVisibility(View.VISIBLE);

                break;

            case 0:
                mealNameTv.setVisibility(View.GONE);
                mealStateTv.setText(R.string.cloud_service_not_open);
                // The trial offer text includes the product name from serviceInfo.
                operateTv.setText(context.getString(R.string.cloud_service_try, serviceInfo.getProductName()));
                setLeftTimeVisible(false);
                break;

            default:
                break;
        }
    }

    /**
     * Paid share card: the name includes the share user count, and the state text is hidden except
     * in the expired branch. State 2 and other unlisted states fall to default.
     */
    private void bindPaidShareInfo() {
        long remainDay = serviceInfo.getRemainDay();

        mealNameTv.setText(context.getString(R.string.paid_share_service_name, serviceInfo.getShareUserNum()));
        mealStateTv.setVisibility(View.GONE);
        switch(serviceInfo.getState()) {
            case 1:
                setUnuseLayoutVisible(serviceInfo.getAvailablePackageNum() > 0);
                // The enable button shows only below 100 share users: 99 shows it, 100 hides it.
                toEnableTv.setVisibility(serviceInfo.getShareUserNum() < 100 ? View.VISIBLE : View.GONE);
                leftTimeNumberTv.setText(String.valueOf(remainDay));
                unuseNumberTv.setText(String.valueOf(serviceInfo.getAvailablePackageNum()));
                operateTipTv.setVisibility(View.VISIBLE);
                operateTipTv.setText(context.getString(R.string.service_meal_pause, formatEndTime(serviceInfo.getServiceEndTimeStamp())));
                operateTv.setText(R.string.service_operate_extend);
                break;

            case 0:
            case 5:
                setLeftTimeVisible(false);
                // The name is reformatted with a fixed count of 5 instead of the current share
                // user count.
                mealNameTv.setText(context.getString(R.string.paid_share_service_name, 5));
                operateTv.setText(R.string.paid_share_upgrade);
                operateTipTv.setVisibility(View.VISIBLE);
                operateTipTv.setText(R.string.paid_share_upgrade_tip);
                break;

            case 3:
                // Expired services show either the renewal text or, when showExpiredInfo is false,
                // the same upgrade prompt as states 0 and 5.
                if(showExpiredInfo) {
                    operateTv.setText(R.string.service_meal_operate_continue);
                    mealStateTv.setVisibility(View.VISIBLE);
                    mealStateTv.setText(R.string.paid_share_expired);
                    leftTimeNumberTv.setText(String.valueOf(0));
                } else {
                    setLeftTimeVisible(false);
                    mealNameTv.setText(context.getString(R.string.paid_share_service_name, 5));
                    operateTv.setText(R.string.paid_share_upgrade);
                    operateTipTv.setVisibility(View.VISIBLE);
                    operateTipTv.setText(R.string.paid_share_upgrade_tip);
                }
                break;

            default:
                break;
        }

    }

    private void bindBusinessShareInfo() {
        long remainDay = serviceInfo.getRemainDay();

        // Shown explicitly here; states 0 and 5 hide it again.
        mealNameTv.setVisibility(View.VISIBLE);

        mealNameTv.setText(serviceInfo.getProductName());

        mealStateTv.setVisibility(View.GONE);

        switch(serviceInfo.getState()) {
            case 1:
                setUnuseLayoutVisible(serviceInfo.getAvailablePackageNum() > 0);
                // Same rule as paid share: the enable button shows when there are fewer than 100
                // share users.
                toEnableTv.setVisibility(serviceInfo.getShareUserNum() < 100 ? View.VISIBLE : View.GONE);
                leftTimeNumberTv.setText(String.valueOf(remainDay));
                unuseNumberTv.setText(String.valueOf(serviceInfo.getAvailablePackageNum()));
                operateTipTv.setVisibility(View.VISIBLE);
                operateTipTv.setText(context.getString(R.string.service_meal_pause, formatEndTime(serviceInfo.getServiceEndTimeStamp())));
                operateTv.setText(R.string.service_operate_extend);
                break;

            case 0:
            case 5:
                setLeftTimeVisible(false);
                mealNameTv.setVisibility(View.GONE);
                mealStateTv.setText(R.string.business_share_meal_not_open);
                mealStateTv.setVisibility(View.VISIBLE);
                operateTv.setText(R.string.business_share_upgrade);
                operateTipTv.setVisibility(View.VISIBLE);
                operateTipTv.setText(R.string.paid_share_upgrade_tip);
                break;

            case 3:
                if(showExpiredInfo) {
                    operateTv.setText(R.string.service_meal_operate_continue);
                    mealStateTv.setVisibility(View.VISIBLE);
                    mealStateTv.setText(R.string.paid_share_expired);
                    leftTimeNumberTv.setText(String.valueOf(0));
                } else {
                    // Unlike the paid share version, the product name stays visible in this
                    // branch.
                    setLeftTimeVisible(false);
                    operateTv.setText(R.string.business_share_upgrade);
                    operateTipTv.setVisibility(View.VISIBLE);
                    operateTipTv.setText(R.string.paid_share_upgrade_tip);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Cloud AI card: it first hides the tip, enable button and setting icon and shows the state
     * text, and each state shows again what it needs. There is no default, so an unlisted state
     * keeps these settings.
     */
    private void bindCloudAiInfo() {
        long remainDay = serviceInfo.getRemainDay();

        mealNameTv.setVisibility(View.VISIBLE);
        mealNameTv.setText(serviceInfo.getProductName());
        operateTipTv.setVisibility(View.GONE);
        toEnableTv.setVisibility(View.GONE);
        settingIv.setVisibility(View.GONE);
        mealStateTv.setVisibility(View.VISIBLE);

        switch(serviceInfo.getState()) {

            case 1:

                setUnuseLayoutVisible(serviceInfo.getAvailablePackageNum() > 0);

                leftTimeNumberTv.setText(String.valueOf(remainDay));
                unuseNumberTv.setText(String.valueOf(serviceInfo.getAvailablePackageNum()));
                operateTipTv.setVisibility(View.VISIBLE);
                operateTipTv.setText(context.getString(R.string.service_meal_pause, formatEndTime(serviceInfo.getServiceEndTimeStamp())));
                operateTv.setText(R.string.service_operate_extend);
                settingIv.setVisibility(View.VISIBLE);

                // The expiry warning takes precedence over origin. remainDay 3 shows the warning
                // for any origin; with 8 days, origin 1 shows normal and any other origin shows
                // trying.
                if(remainDay <= 7) {
                    mealStateTv.setText(R.string.cloud_ai_service_expire_warning);
                } else {
                    mealStateTv.setText(serviceInfo.getOrigin() == 1 ? R.string.service_meal_state_normal : R.string.service_meal_state_trying);
                }
                break;

            case 0:
                setLeftTimeVisible(false);
                mealNameTv.setVisibility(View.GONE);
                mealStateTv.setVisibility(View.GONE);
                operateTv.setText(R.string.cloud_ai_service_try);
                break;

            // A paused service shows the enable button, the setting icon, the end-time tip and the
            // remaining days.
            case 2:

                operateTipTv.setVisibility(View.VISIBLE);
                setUnuseLayoutVisible(serviceInfo.getAvailablePackageNum() > 0);
                mealStateTv.setText(R.string.cloud_storage_state_paused);
                toEnableTv.setVisibility(View.VISIBLE);
                operateTv.setText(R.string.service_operate_extend);

                operateTipTv.setText(context.getString(R.string.service_meal_pause, formatEndTime(serviceInfo.getServiceEndTimeStamp())));
                leftTimeNumberTv.setText(String.valueOf(remainDay));
                unuseNumberTv.setText(String.valueOf(serviceInfo.getAvailablePackageNum()));
                settingIv.setVisibility(View.VISIBLE);

                break;
            // Unlike cloud storage state 3, the expired AI card hides the time row instead of
            // showing 0.
            case 3:
                mealNameTv.setVisibility(View.GONE);
                operateTv.setText(R.string.service_meal_operate_continue);
                mealStateTv.setVisibility(View.VISIBLE);
                mealStateTv.setText(R.string.cloud_ai_service_expired);
                setLeftTimeVisible(false);
                break;
            case 5:
                mealNameTv.setVisibility(View.GONE);
                mealStateTv.setVisibility(View.GONE);
                operateTv.setText(R.string.cloud_ai_service_operate_open);
                setLeftTimeVisible(false);
                break;
        }
    }

    /**
     * Shows or hides the time label, number and unit together. GONE also removes their space from
     * the layout.
     */
    private void setLeftTimeVisible(boolean isVisible) {
        leftTimeLabelTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        leftTimeNumberTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        leftTimeUnitTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies one visibility to all four unused-package views, including the container that also
     * receives clicks.
     */
    private void setUnuseLayoutVisible(boolean isVisible) {
        unuseLeftTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        unuseNumberTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        unuseUnitTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        unuseLeftLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

    }

    /**
     * Gives callers the device-name text view. updateCardView only sets its color, never its text.
     */
    public TextView getDevNameTv() {
        return devNameTv;
    }

    public void setListener(ServiceCardListener listener) {
        this.listener = listener;
    }

    // 1: load failed, 2: load finished, otherwise loading
    public void setRefreshVisible(int req) {
        // Only req 2 hides the loading layout and shows the card. For 1 and any other value, the
        // info layout and shadow become INVISIBLE, which keeps their space. Example: req 0 shows
        // the loading layout without the refresh icon or text.
        loadLayout.setVisibility(req == 2 ? GONE : VISIBLE);
        refreshIv.setVisibility(req == 1 ? View.VISIBLE : View.GONE);
        refreshTv.setVisibility(req == 1 ? View.VISIBLE : View.GONE);
        serviceInfoLayout.setVisibility(req == 2 ? View.VISIBLE : View.INVISIBLE);
        cardShadowIv.setVisibility(req == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only stores the reference; nothing is redrawn until updateCardView runs.
     */
    public void setCurServiceInfo(CloudStorageServiceInfo info) {
        serviceInfo = info;
    }

    /**
     * Only stores the flag; it takes effect on the next updateCardView for styles 1 and 3.
     */
    public void setShowExpiredInfo(boolean showExpiredInfo) {
        this.showExpiredInfo = showExpiredInfo;
    }

    /**
     * Hides all four decoration images first so only the new style's images remain, then picks the
     * resources that updateCardView uses. An unlisted style keeps the earlier backgroundRes and
     * shadowRes. Call this before updateCardView.
     */
    public void setStyle(int style) {

        this.style = style;

        card1Iv.setVisibility(View.GONE);
        card2Iv.setVisibility(View.GONE);
        shareCard1Iv.setVisibility(View.GONE);
        shareCard2Iv.setVisibility(View.GONE);

        switch (style) {

            case 0: // cloud storage
                backgroundRes = R.drawable.view_service_meal_background;
                shadowRes = R.drawable.card_shadow;
                card1Iv.setVisibility(View.VISIBLE);
                card2Iv.setVisibility(View.VISIBLE);
                toEnableTv.setText(R.string.cloud_service_enable);
                break;

            case 1: // paid share
                backgroundRes = R.drawable.view_paidshare_service_background;
                shadowRes = R.drawable.share_card_shadow_gold;
                shareCard1Iv.setVisibility(View.VISIBLE);
                shareCard2Iv.setVisibility(View.VISIBLE);
                toEnableTv.setText(R.string.paid_share_upgrade_num);
                break;

            case 5: // cloud AI
                backgroundRes = R.drawable.view_cloud_ai_service_background;
                shadowRes = R.drawable.share_card_shadow_gold;
                shareCard1Iv.setVisibility(View.GONE);
                // The AI style reuses shareCard2Iv with its own image and gives the enable button
                // its own text color and outline color.
                shareCard2Iv.setImageResource(R.drawable.card_ai_decoration);
                shareCard2Iv.setVisibility(View.VISIBLE);
                toEnableTv.setText(R.string.cloud_ai_service_enable);
                toEnableTv.setTextColor(getResources().getColorStateList(R.color.selector_cloud_ai_left_time_color));
                toEnableTv.setBackground(DisplayUtils.createStateListDrawable(DisplayUtils.createRoundStrokeDrawable(DisplayUtils.dp2px(4, context), DisplayUtils.dp2px(1, context), getResources().getColor(R.color.cloud_ai_text_press)), null, null, null));
                break;

            case 3: // business share
                backgroundRes = R.drawable.view_businessshare_service_background;
                shadowRes = R.drawable.share_card_shadow_gold;
                // Business share sets both decoration images explicitly, while paid share shows
                // whatever images these views already hold.
                shareCard1Iv.setImageResource(R.drawable.card_company_decoration1);
                shareCard1Iv.setVisibility(View.VISIBLE);
                shareCard2Iv.setImageResource(R.drawable.card_company_decoration2);
                shareCard2Iv.setVisibility(View.VISIBLE);
                toEnableTv.setText(R.string.paid_share_upgrade_num);
                break;

            default:
                break;
        }

    }

    /**
     * Formats the end timestamp with the date pattern from the playback_date_formatter resource,
     * through TimeUtils and DisplayUtils.
     */
    private String formatEndTime(long time) {
        return DisplayUtils.formatDate(TimeUtils.getDateFormat(context.getString(R.string.playback_date_formatter)), time);
    }

    /**
     * Sends a tap to the listener callback that matches the view id. Views not listed here are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.refresh_iv:
            case R.id.refresh_tv:
                listener.onRefreshClick();
                break;

            case R.id.cloud_meal_time_number:
            case R.id.cloud_meal_time_left:
            case R.id.cloud_meal_time_unit:
                listener.onLeftTimeClick();
                break;

            case R.id.cloud_operate_layout:
                listener.onOperateClick();
                break;

            case R.id.to_enable_tv:
                listener.onEnableClick();
                break;

            case R.id.cloud_service_setting_iv:
                listener.onSettingClick();
                break;

            case R.id.cloud_meal_unuse_number:
            case R.id.cloud_meal_unuse_left:
            case R.id.cloud_meal_unuse_unit:
            case R.id.cloud_meal_unuse_left_iv:
                listener.onUnuseClick();
                break;

            default:
                break;
        }
    }

    /**
     * One callback for each tap-target group. onClick fires each one, so they run on the thread
     * that handles the view's clicks.
     */
    public interface ServiceCardListener {

        /**
         * 刷新按钮点击
         */
        void onRefreshClick();

        /**
         * 服务左侧时间点击
         */
        void onLeftTimeClick();

        /**
         * 服务操作按钮点击
         */
        void onOperateClick();

        /**
         * 开启按钮点击
         */
        void onEnableClick();

        /**
         * 设置按钮点击
         */
        void onSettingClick();

        /**
         * 未使用服务点击
         */
        void onUnuseClick();
    }
}
