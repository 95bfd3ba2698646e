/*
 * Draws one service card on a ConstraintLayout by inflating a fixed layout and filling it from a
 * CloudStorageServiceInfo, picked by an integer style and the info's state. A caller is expected
 * to call setStyle, setCurServiceInfo, the optional flags and setListener, then
 * bindStateColors(channelIndex). bindStateColors colours the views for the style, resets
 * visibility to a common baseline and paints the backgrounds. It then hands off to one of five
 * bind methods, which switch on the state to set texts and show or hide views. onClick sends taps
 * on the registered views to the five ServiceCardListener callbacks, and most methods are wrapped
 * in MethodTrace begin/end pairs that early returns also close.
 */
package com.jaltatia.tpserviceimplmodule.order;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo;
import com.jaltatia.tpserviceimplmodule.R;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import com.jaltatia.tplibcomm.app.BaseApplication;
import app.coupon.CouponManager;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

/**
 * The card is its own click listener, and every view registered in initViews routes to onClick.
 * The public view fields are filled once by initViews and then reused by each later bind call.
 */
public class TPCommonServiceCardLayout extends ConstraintLayout implements View.OnClickListener {
    /**
     * Saved in initViews after inflation and used for every string, colour and drawable lookup.
     */
    public Context context;
    /**
     * When true, bindCloudStorageCard also fills the coupon badge through bindBadge; initViews
     * sets it to false.
     */
    public boolean buildForList;
    /**
     * Used only for state 3 of the shared and device cards. True shows the expired message with a
     * zero day count; false shows the same check-in prompt as an unused card.
     */
    public boolean showExpiredInfo;
    public ConstraintLayout groupLayoutOne;
    public ImageView groupIconTwo;
    public TextView devNameText;
    public ConstraintLayout groupLayoutTwo;
    public TextView groupTitleText;
    public TextView expiryText;
    public ImageView iconView;
    public LinearLayout cardBody;
    public TextView titleText;
    public TextView statusText;
    public TextView actionButton;
    public TextView leftTimeLabel;
    public TextView leftTimeValue;
    public ImageView detailArrow;
    public TextView leftTimeUnit;
    public TextView lifetimeText;
    public ImageView statusIcon;
    public TextView availablePackageCount;
    public TextView unuseUnitText;
    public LinearLayout unuseLayout;
    public LinearLayout bottomLayout;
    public TextView statusTitle;
    public TextView endTimeText;
    public ImageView iconLeft;
    public ImageView iconRight;
    public ImageView extraIconOne;
    public ImageView extraIconTwo;
    public TextView productNameText;
    public TextView usageText;
    public ProgressBar usageProgress;
    public LinearLayout contentGroup;
    public ImageView groupIconOne;
    public TextView groupTextOne;
    public View badgeContainer;
    public TextView badgeCountText;
    public TextView badgeLabelText;
    /**
     * Main-layout background chosen by setStyle; applyBackground uses it for channelIndex 0 and
     * for styles 3, 5 and 16 whatever the index.
     */
    public int defaultBackgroundRes;
    /**
     * Bottom icon chosen by setStyle; only the last branch of bindStateColors reads it, and only
     * for channelIndex 0.
     */
    public int defaultIconRes;
    /**
     * Style code that selects colours, backgrounds and the bind method. The shown switches handle
     * 0, 1, 3, 5, 7, 15 and 16, and 15 also switches on the AI analysis logic in the cloud card.
     */
    public int style;
    /**
     * Data for the bound service; every bind method returns without touching text when it is null.
     */
    public CloudStorageServiceInfo serviceInfo;
    /**
     * Receives the click callbacks; onClick calls it without a null check, so it must be set
     * before any registered view can be tapped.
     */
    public ServiceCardListener listener;

    /**
     * Both constructors run the same setup, so cards built in code and cards inflated from XML end
     * up with identical view fields.
     */
    public TPCommonServiceCardLayout(Context context) {
        super(context);
        MethodTrace.begin(81504);
        initViews(context);
        MethodTrace.end(81504);
    }

    public TPCommonServiceCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.begin(81507);
        initViews(context);
        MethodTrace.end(81507);
    }

    /**
     * Shows or hides the label, value and unit of the remaining-days block together so they never
     * get out of step.
     */
    private void setLeftTimeVisible(boolean show) {
        MethodTrace.begin(81710);
        leftTimeLabel.setVisibility(show ? View.VISIBLE : View.GONE);
        leftTimeValue.setVisibility(show ? View.VISIBLE : View.GONE);
        leftTimeUnit.setVisibility(show ? View.VISIBLE : View.GONE);
        MethodTrace.end(81710);
    }

    /**
     * Toggles the four views of the available-package block as one unit. The bind methods call it
     * with a package-count test, for example true when at least one package is available.
     */
    private void setUnuseLayoutVisible(boolean show) {
        MethodTrace.begin(81708);
        lifetimeText.setVisibility(show ? View.VISIBLE : View.GONE);
        availablePackageCount.setVisibility(show ? View.VISIBLE : View.GONE);
        unuseUnitText.setVisibility(show ? View.VISIBLE : View.GONE);
        unuseLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        MethodTrace.end(81708);
    }

    /**
     * Fills the card for styles 0 and 15. It first builds the title, then sets status texts per
     * state, and last applies the lifetime override and the optional badge, in that order so the
     * later steps win.
     */
    public final void bindCloudStorageCard() {
        MethodTrace.begin(81661);
        if (serviceInfo == null) {
            MethodTrace.end(81661);
            return;
        }
        long remainDay = serviceInfo.getRemainDay();
        int state = serviceInfo.getState();
        // Always false for styles other than 15. With style 15 it is true when AI analysis is not
        // enabled, and it then swaps in the "not ordered" status and shows the action button in
        // state 1.
        boolean isAIAnalyseServiceExpire = style == 15
            && !serviceInfo.isAIAnalyseServiceEnable();
        // Chooses one of four titles: continuous or alarm recording, each in a plain form or an
        // AI-analysis form for style 15. The file duration is passed as the format argument.
        int titleId = serviceInfo.isContinuousProduct() ? (style == 15 ? R.string.service_management_continuous_recording_ai_analyse : R.string.service_management_continuous)
            : (style == 15 ? R.string.service_management_alarm_recording_ai_analyse : R.string.service_management_alarm_recording);

        titleText.setText(context.getString(titleId, serviceInfo.getFileDuration()));
        // Hidden by default here; only states 1 and 2 show the detail arrow again.
        detailArrow.setVisibility(GONE);
        // States without a case, such as 4, keep the baseline that bindStateColors set just before
        // this call.
        switch (state) {

            // Not activated: the title is hidden, and the footer invites activation using the
            // product name.
            case 0:
                titleText.setVisibility(GONE);
                statusText.setText(R.string.service_management_non_activated);
                statusTitle.setText(context.getString(R.string.service_management_go_to_activate, serviceInfo.getProductName()));
                setLeftTimeVisible(false);
                break;
            case 1:
                // The package block appears as soon as one package is available, but the remainDay
                // == -1 branch below raises the threshold to more than one. With one package and
                // remainDay -1 it ends hidden; with one package and remainDay 30 it stays visible
                // and shows 1.
                setUnuseLayoutVisible(serviceInfo.getAvailablePackageNum() > 0);
                endTimeText.setVisibility(VISIBLE);
                // Origin 0 means a paid package and any other origin a purchase by feature. For
                // style 15 with AI analysis off, that choice is overridden just below.
                int statusId = serviceInfo.getOrigin() == 0 ?
                    R.string.service_management_paid_pkg:R.string.service_management_purchase_by_feature;
                if (isAIAnalyseServiceExpire) {
                    statusId = R.string.ai_service_not_ordered;
                }
                statusText.setText(statusId);
                // A remainDay of -1 is shown as "unused": the day count, its label and the end
                // date are all hidden. This also hides the end time that was made visible at the
                // top of this case.
                if (remainDay == -1) {
                    //剩余天数显示--
                    statusTitle.setText(R.string.service_management_unused);
                    TPViewUtils.setVisibility(GONE, leftTimeUnit, leftTimeValue, leftTimeLabel, endTimeText);
                    lifetimeText.setText(R.string.service_management_lifetime_package);
                    setUnuseLayoutVisible(serviceInfo.getAvailablePackageNum() > 1);
                } else {
                    if (serviceInfo.isNeedExpiredWarning()) {
                        statusTitle.setText(R.string.service_management_need_renewal);
                    } else {
                        statusTitle.setText(R.string.service_management_using_long_term_package);
                    }

                    leftTimeValue.setText(String.valueOf(remainDay));
                    // The day count is enlarged to 34 dip so it stands out from the label next to
                    // it.
                    leftTimeValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP,34);
                    leftTimeLabel.setText(R.string.service_management_left_days);
                    endTimeText.setText(context.getString(R.string.service_management_period_of_validity_expiration_time,
                            formatEndTime(serviceInfo.getServiceEndTimeStamp())));
                    lifetimeText.setText(R.string.service_management_use_package);
                }
                // Checked after the renewal and long-term titles so that free-upgrade support
                // overrides either one, and the end date is dropped in that case.
                if (serviceInfo.isSupportFreeUpgrade()) {
                    statusTitle.setText(R.string.service_management_free_upgrade);
                    TPViewUtils.setVisibility(GONE, endTimeText);
                }
                availablePackageCount.setText(String.valueOf(serviceInfo.getAvailablePackageNum()));
                detailArrow.setVisibility(VISIBLE);
                // In state 1 the action button shows only when a style-15 card has AI analysis
                // off; otherwise it stays hidden from the baseline.
                actionButton.setVisibility(isAIAnalyseServiceExpire ? VISIBLE:GONE);
                break;
            // State 2 follows the same remainDay handling as state 1, but the action button is
            // always shown. The status text depends only on style and the AI flag.
            case 2:
                endTimeText.setVisibility(VISIBLE);
                setUnuseLayoutVisible(serviceInfo.getAvailablePackageNum() > 0);
                int statusId2;
                // Only a style-15 card with AI analysis enabled gets the "wait to activate AI"
                // text. Style 0, and style 15 without AI, both get "feature not activated".
                if (style == 15 && !isAIAnalyseServiceExpire) {
                    statusId2 = R.string.service_status_wait_to_active_ai_service;
                } else {
                    statusId2 = R.string.ai_service_feature_not_activated;
                }
                statusText.setText(statusId2);
                actionButton.setVisibility(VISIBLE);
                if (remainDay == -1) {
                    statusTitle.setText(R.string.service_management_unused);
                    TPViewUtils.setVisibility(GONE, leftTimeUnit, leftTimeValue, leftTimeLabel, endTimeText);
                    lifetimeText.setText(R.string.service_management_lifetime_package);
                    setUnuseLayoutVisible(serviceInfo.getAvailablePackageNum() > 1);
                } else {
                    if (serviceInfo.isNeedExpiredWarning()) {
                        statusTitle.setText(R.string.service_management_need_renewal);
                    } else {
                        statusTitle.setText(R.string.service_management_using_long_term_package);
                    }


                    leftTimeValue.setText(String.valueOf(remainDay));
                    leftTimeValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP,34);
                    endTimeText.setText(context.getString(R.string.service_management_period_of_validity_expiration_time,
                            formatEndTime(serviceInfo.getServiceEndTimeStamp())));
                    lifetimeText.setText(R.string.service_management_use_package);
                }
                availablePackageCount.setText(String.valueOf(serviceInfo.getAvailablePackageNum()));
                detailArrow.setVisibility(VISIBLE);
                break;
            // Expired: the title is hidden and the day count is forced to 0, while the day views
            // stay visible from the baseline.
            case 3:
                titleText.setVisibility(GONE);
                statusTitle.setText(R.string.service_management_expired);
                statusText.setText(R.string.service_management_service_expired);
                leftTimeValue.setText(String.valueOf(0));
                break;
            // State 5 looks like state 0 but shows "not ordered" instead of the activation prompt
            // with the product name.
            case 5:
                titleText.setVisibility(GONE);
                statusText.setText(R.string.service_management_non_activated);
                statusTitle.setText(R.string.service_management_not_order);
                setLeftTimeVisible(false);
                break;
        }
        // Runs after the state switch, so a lifetime service always relabels the package text,
        // whatever the state branch wrote there.
        if (serviceInfo.isSupportLifeTimeService()) {
            lifetimeText.setText(R.string.service_management_lifetime_package);
        }
        // The coupon badge is filled only for cards built for a list; other cards keep the badge
        // as the layout or an earlier bind left it.
        if (buildForList) {
            bindBadge();
        }
        MethodTrace.end(81661);
    }

    /**
     * Shows a coupon badge with the total discount and the days until the earliest coupon expires,
     * both asked of CouponManager for this device ID and channel ID. For styles other than 15 the
     * icon background turns orange in states 1 and 2 and gray otherwise.
     */
    public final void bindBadge() {
        MethodTrace.begin(81677);
        if(serviceInfo == null) {
            MethodTrace.end(81677);
            return;
        }
        int price = CouponManager.Companion.getInstance().sumDiscountAmount(0,
            serviceInfo.getCloudDeviceID(),
            serviceInfo.getChannelID());
        long days = CouponManager.Companion.getInstance().
            getDaysUntilEarliestExpire(0, serviceInfo.getCloudDeviceID(), serviceInfo.getChannelID());

        // The badge appears only with a positive amount and a day count of zero or more. For
        // example, amount 15 and days 3 shows "15" with the valid-days text for 3. Amount 0, or a
        // negative day count, hides it.
        if (price > 0 && days >= 0) {
            TPViewUtils.setVisibility(VISIBLE, badgeContainer);
            TPViewUtils.setText(badgeCountText, String.valueOf(price));

            boolean needWarning = (serviceInfo.getState() == 1 ||
                serviceInfo.getState() == 2);
            // Style 15 gets no icon background, a rounded gray image and a darker label colour in
            // place of the blue coupon look.
            boolean isA8 = style == 15;
            // The coupon icon is looked up by ID on each call because there is no field for it.
            ImageView targetIcon = (ImageView) findViewById(R.id.service_package_coupon_icon);
            TPViewUtils.setBackground(targetIcon, isA8 ? null :
                ContextCompat.getDrawable(context, needWarning ? R.drawable.common_rectangular_orange8 :R.drawable.common_rectangular_gray5));
            TPViewUtils.setImageDrawable(targetIcon,
                ContextCompat.getDrawable(context, isA8 ? R.drawable.shape_roundure_gray18_bg :R.drawable.service_package_coupon_icon));
            TPViewUtils.setTextColor(badgeLabelText,
                ContextCompat.getColor(context, isA8 ? R.color.common_black52: R.color.service_blue5));
            // Zero days has its own string rather than feeding 0 into the valid-days format.
            if (days == 0) {
                TPViewUtils.setText(badgeLabelText, context.getString(R.string.service_coupon_list_valid_day_zero));
            } else {
                TPViewUtils.setText(badgeLabelText, context.getString(R.string.service_coupon_list_valid_day, String.valueOf(days)));
            }
        } else {
            TPViewUtils.setVisibility(GONE, badgeContainer);
        }
        MethodTrace.end(81677);
    }

    /**
     * Sets a 32 dp bottom margin on the footer. The cast needs the footer's parent to be a
     * ConstraintLayout, or it throws ClassCastException. bindStateColors calls this only for style
     * 7.
     */
    public final void adjustFooterMargin() {
        MethodTrace.begin(81688);
        ConstraintLayout.LayoutParams params = (LayoutParams) bottomLayout.getLayoutParams();
        params.setMargins(0, 0, 0, TPScreenUtils.dp2px(32));
        bottomLayout.setLayoutParams(params);
        MethodTrace.end(81688);
    }

    /**
     * Fills the card for style 1 (shared service). The status text starts hidden and returns only
     * for an expired card when showExpiredInfo is set.
     */
    public final void bindSharedCard() {
        MethodTrace.begin(81577);
        if (serviceInfo == null) {
            MethodTrace.end(81577);
            return;
        }
        int state = serviceInfo.getState();
        long remainDay = serviceInfo.getRemainDay();
        // The share-user count goes into the title first; states 0 and 5, and state 3 without
        // expired info, replace it with the fixed value 5.
        titleText.setText(context.getString(R.string.service_management_share_with_tipa, serviceInfo.getShareUserNum()));
        statusText.setVisibility(GONE);

        switch (state) {

            // States 0 and 5 hide the day block and show a fixed invitation in the title, footer
            // and end-time line.
            case 0:
            case 5:
                setLeftTimeVisible(false);
                titleText.setText(context.getString(R.string.service_management_share_with_tipa, 5));
                statusTitle.setText(R.string.service_management_can_use_outside_5);
                endTimeText.setVisibility(VISIBLE);
                endTimeText.setText(R.string.service_management_check_in_future);
                break;
            case 1:
                setUnuseLayoutVisible(serviceInfo.getAvailablePackageNum() > 0);
                // The share button disappears once 100 users share the service. For example, 99
                // users keeps it visible and 100 hides it.
                actionButton.setVisibility(serviceInfo.getShareUserNum() >= 100 ? GONE : VISIBLE);
                leftTimeValue.setText(String.valueOf(remainDay));
                availablePackageCount.setText(String.valueOf(serviceInfo.getAvailablePackageNum()));
                endTimeText.setVisibility(VISIBLE);
                endTimeText.setText(context.getString(R.string.service_management_period_of_validity_expiration_time,
                        formatEndTime(serviceInfo.getServiceEndTimeStamp())));
                statusTitle.setText(R.string.service_management_using_long_term_package);
                break;
            case 3:
                // Without showExpiredInfo an expired shared card looks the same as an unused one.
                if (showExpiredInfo) {
                    statusTitle.setText(R.string.service_management_expired);
                    statusText.setVisibility(VISIBLE);
                    statusText.setText(R.string.common_check_not_control_child_service);
                    leftTimeValue.setText(String.valueOf(0));
                } else {
                    setLeftTimeVisible(false);
                    titleText.setText(context.getString(R.string.service_management_share_with_tipa, 5));
                    statusTitle.setText(R.string.service_management_can_use_outside_5);
                    endTimeText.setVisibility(VISIBLE);
                    endTimeText.setText(R.string.service_management_check_in_future);
                }
                break;
        }
        MethodTrace.end(81577);
    }

    /**
     * Paints the main layout and footer backgrounds. Dark mode first sets the main background and
     * white texts, then stops if there is no service info; only when info is present does it
     * restyle the footer and hide the left arrow and first extra icon. In light mode, channelIndex
     * 0 uses the style's own resources and any other index uses gray or "expired" drawables.
     * Styles without a case keep their current backgrounds.
     */
    public final void applyBackground(int channelIndex) {
        MethodTrace.begin(81697);
        if (BaseApplication.Companion.getInstance().isDarkMode()) {
            findViewById(R.id.service_card_main_layout).setBackgroundResource(
                channelIndex == 0 ? defaultBackgroundRes : R.drawable.common_rectangular_gray5);
            statusTitle.setTextColor(ContextCompat.getColor(context, R.color.common_white_text));
            endTimeText.setTextColor(ContextCompat.getColor(context, R.color.common_white_text));
            // The white text colours above are applied even without service info; only the footer
            // changes below depend on it.
            if (serviceInfo == null) {
                MethodTrace.end(81697);
                return;
            }
            bottomLayout.setBackground(ContextCompat.getDrawable(getContext(),
                R.drawable.service_card_normal_footer_bg));
            findViewById(R.id.action_btn_bg).setVisibility(VISIBLE);
            iconLeft.setVisibility(GONE);
            extraIconOne.setVisibility(GONE);
        } else {
            // Set before the style switch so that style 15 can replace it with green for
            // channelIndex 0.
            statusTitle.setTextColor(ContextCompat.getColor(context, R.color.common_black02));
            switch (style) {
                case 0:
                case 7:
                    findViewById(R.id.service_card_main_layout).setBackgroundResource(
                        channelIndex == 0 ? defaultBackgroundRes : R.drawable.common_rectangular_gray5);
                    bottomLayout.setBackground(ContextCompat.getDrawable(getContext(),
                        channelIndex == 0 ? R.drawable.service_card_normal_footer_bg : R.drawable.service_card_expire_footer_bg));
                    break;
                case 1:
                    findViewById(R.id.service_card_main_layout).setBackgroundResource(
                        channelIndex == 0 ? defaultBackgroundRes : R.drawable.common_rectangular_gray5);
                    bottomLayout.setBackground(ContextCompat.getDrawable(getContext(),
                        channelIndex == 0 ? R.drawable.service_card_share_footer_bg : R.drawable.service_card_expire_footer_bg));
                    break;
                // Style 3 ignores channelIndex and always uses the style background with the
                // activated footer.
                case 3:
                    findViewById(R.id.service_card_main_layout).setBackgroundResource(defaultBackgroundRes);
                    bottomLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.service_card_activated_footer_bg));
                    break;
                case 15:
                    findViewById(R.id.service_card_main_layout).setBackgroundResource(
                        channelIndex == 0 ? defaultBackgroundRes : R.drawable.common_rectangular_gray5);
                    bottomLayout.setBackground(ContextCompat.getDrawable(getContext(),
                        channelIndex == 0 ? R.drawable.ai_service_card_activate_footer_bg : R.drawable.service_card_expire_footer_bg));
                    statusTitle.setTextColor(ContextCompat.getColor(context,
                        channelIndex == 0 ? R.color.ai_service_green_text_color : R.color.common_black02));
                    break;
                // Styles 5 and 16 also ignore channelIndex and always use the unopened footer.
                case 5:
                case 16:
                    findViewById(R.id.service_card_main_layout).setBackgroundResource(defaultBackgroundRes);
                    bottomLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.service_card_unopened_footer_bg));
                    break;
            }
        }
        MethodTrace.end(81697);
    }

    /**
     * setType 1 shows the content row with the first icon and text, and keeps the main layout and
     * bottom icon invisible but still holding their space. setType 2 removes the content row and
     * shows the main layout and bottom icon. Any other value shows the row without the first icon
     * and text.
     */
    public void updateGroupVisibility(int setType) {
        MethodTrace.begin(81704);
        contentGroup.setVisibility(setType == 2 ? GONE : VISIBLE);
        groupIconOne.setVisibility(setType == 1 ? VISIBLE : GONE);
        groupTextOne.setVisibility(setType == 1 ? VISIBLE : GONE);
        groupLayoutOne.setVisibility(setType == 2 ? VISIBLE:INVISIBLE);
        groupIconTwo.setVisibility(setType == 2 ? VISIBLE:INVISIBLE);
        MethodTrace.end(81704);
    }

    /**
     * Main binding entry point. It picks colours for the style, applies them to the views, resets
     * visibility to a baseline, paints backgrounds through applyBackground and then calls the bind
     * method for the style. channelIndex 0 uses the style's colours; other values use gray or
     * blue5 in the branches that test it.
     */
    public void bindStateColors(int channelIndex) {
        MethodTrace.begin(81565);
        int titleColor;
        int titleBgColor;
        int contentColor;
        // Picks a title colour, a title background drawable and a content colour. Style 1 and any
        // unlisted style fall to the blue default.
        switch (style) {
            case 0:
            case 7:
                titleColor = R.color.service_green1;
                titleBgColor = R.drawable.service_green_state_bg;
                contentColor = R.color.common_blue;
                break;
            case 15:
                titleColor = R.color.common_white;
                titleBgColor = R.drawable.service_cloud_violet_bg;
                contentColor = R.color.common_black02;
                break;
            case 3:
                titleColor = R.color.deep_orange;
                titleBgColor = R.drawable.common_rectangular_orange4;
                contentColor = R.color.service_deep_orange2;
                break;
            case 5:
            case 16:
                titleColor = R.color.violet;
                titleBgColor = R.drawable.common_rectangular_violet2;
                contentColor = R.color.violet1;
                break;
            default:
                titleColor = R.color.blue1;
                titleBgColor = R.drawable.service_blue_state_bg;
                contentColor = R.color.blue100;
        }
        // Styles 3, 5 and 16 ignore channelIndex. Style 7 colours the lifetime group views instead
        // of the day block. Style 15 uses black title text and a violet body for channelIndex 0.
        // The last branch handles style 0, 1 and any other value.
        if (style == 3) {
            devNameText.setTextColor(AppCompatResources.getColorStateList(context, titleColor));
            titleText.setBackgroundResource(titleBgColor);
            titleText.setTextColor(ContextCompat.getColor(context, R.color.common_white));
            statusText.setTextColor(AppCompatResources.getColorStateList(context, titleColor));
            leftTimeValue.setTextColor(AppCompatResources.getColorStateList(context, contentColor));
            leftTimeLabel.setTextColor(AppCompatResources.getColorStateList(context, contentColor));
            leftTimeUnit.setTextColor(AppCompatResources.getColorStateList(context, contentColor));
            iconView.setImageResource(R.drawable.service_card_device_icon);
            groupIconTwo.setImageResource(R.drawable.service_common_copy_code_img);
            statusIcon.setImageResource(R.drawable.common_arrow_green_to_right_24);
            cardBody.setBackground(ContextCompat.getDrawable(context, R.drawable.service_card_normal_bg));
            detailArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.common_arrow_gray_to_right_16));
        } else if (style == 5 || style == 16) {
            devNameText.setTextColor(AppCompatResources.getColorStateList(context, titleColor));
            titleText.setBackgroundResource(titleBgColor);
            titleText.setTextColor(ContextCompat.getColor(context, R.color.common_white));
            statusText.setTextColor(AppCompatResources.getColorStateList(context, titleColor));
            leftTimeValue.setTextColor(AppCompatResources.getColorStateList(context, contentColor));
            leftTimeLabel.setTextColor(AppCompatResources.getColorStateList(context, contentColor));
            leftTimeUnit.setTextColor(AppCompatResources.getColorStateList(context, contentColor));
            groupIconTwo.setImageResource(R.drawable.service_common_copy_code_img);
            // Style 5 and style 16 share the same colours and differ only in this icon.
            iconView.setImageResource(style == 5 ? R.drawable.service_violet_icon : R.drawable.service_lifetime_red_icon);
            statusIcon.setImageResource(R.drawable.service_arrow_violet_to_right_24);
            cardBody.setBackground(ContextCompat.getDrawable(context, R.drawable.service_card_normal_bg));
            detailArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.common_arrow_gray_to_right_16));
        } else if (style == 7) {
            groupTitleText.setTextColor(AppCompatResources.getColorStateList(context, channelIndex == 0 ? titleColor : R.color.common_gray01));
            titleText.setTextColor(ContextCompat.getColor(context, R.color.common_white));
            productNameText.setBackgroundResource(channelIndex != 0 ? R.drawable.service_gray_state_bg : titleBgColor);
            expiryText.setTextColor(AppCompatResources.getColorStateList(context, channelIndex != 0 ? R.color.common_gray01 : titleColor));
            iconView.setImageResource(channelIndex == 0 ? R.drawable.service_card_lifetime_icon : R.drawable.service_card_lifetime_icon_gray);
            groupIconTwo.setImageResource(R.drawable.service_common_copy_code_img);
            cardBody.setBackground(ContextCompat.getDrawable(context, R.drawable.service_card_normal_bg));
            detailArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.common_arrow_gray_to_right_16));
        } else if (style == 15) {
            devNameText.setTextColor(AppCompatResources.getColorStateList(context, channelIndex == 0 ? titleColor : R.color.common_gray01));
            titleText.setTextColor(ContextCompat.getColor(context, R.color.common_black_text));
            titleText.setBackgroundResource(channelIndex != 0 ? R.drawable.service_gray_state_bg : titleBgColor);
            statusText.setTextColor(AppCompatResources.getColorStateList(context, channelIndex != 0 ? R.color.common_gray01 : titleColor));
            leftTimeValue.setTextColor(AppCompatResources.getColorStateList(context, channelIndex == 0 ? contentColor : R.color.blue5));
            leftTimeLabel.setTextColor(AppCompatResources.getColorStateList(context, channelIndex == 0 ? contentColor : R.color.blue5));
            leftTimeUnit.setTextColor(AppCompatResources.getColorStateList(context, channelIndex == 0 ? contentColor : R.color.blue5));
            iconView.setImageResource(channelIndex == 0 ? R.drawable.service_card_ai_icon : R.drawable.service_card_cloud_icon2);
            groupIconTwo.setImageResource(R.drawable.service_common_copy_code_img);
            statusIcon.setImageResource(R.drawable.service_arrow_ai_to_right_24);
            // Style 15 with channelIndex 0 gets a plain violet colour; any other index falls back
            // to the normal card drawable.
            if (channelIndex == 0) {
                cardBody.setBackgroundColor(ContextCompat.getColor(context, R.color.service_violet_bg_color));
            } else {
                cardBody.setBackground(ContextCompat.getDrawable(context, R.drawable.service_card_normal_bg));
            }
            iconLeft.setImageDrawable(ContextCompat.getDrawable(context,
                channelIndex == 0 ? R.drawable.service_arrow_main_blue_to_right_24 : R.drawable.common_arrow_light_blue_to_right_24));
            iconRight.setImageDrawable(ContextCompat.getDrawable(context,
                channelIndex == 0 ? R.drawable.service_arrow_light_blue_to_right_24 : R.drawable.common_arrow_main_blue_to_right_24));
            detailArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.common_arrow_violet_to_right_16));
        } else {
            devNameText.setTextColor(AppCompatResources.getColorStateList(context, channelIndex == 0 ? titleColor : R.color.common_gray01));
            titleText.setBackgroundResource(channelIndex != 0 ? R.drawable.service_gray_state_bg : titleBgColor);
            titleText.setTextColor(ContextCompat.getColor(context, R.color.common_white));
            statusText.setTextColor(AppCompatResources.getColorStateList(context, channelIndex != 0 ? R.color.common_gray01 : titleColor));
            leftTimeValue.setTextColor(AppCompatResources.getColorStateList(context, channelIndex == 0 ? contentColor : R.color.blue5));
            leftTimeLabel.setTextColor(AppCompatResources.getColorStateList(context, channelIndex == 0 ? contentColor : R.color.blue5));
            leftTimeUnit.setTextColor(AppCompatResources.getColorStateList(context, channelIndex == 0 ? contentColor : R.color.blue5));
            iconView.setImageResource(channelIndex == 0 ? R.drawable.service_card_cloud_icon
                : R.drawable.service_card_cloud_icon2);
            // Only this default branch uses defaultIconRes, and only for channelIndex 0.
            groupIconTwo.setImageResource(channelIndex == 0 ? defaultIconRes : R.drawable.service_common_copy_code_img);
            statusIcon.setImageResource(R.drawable.common_arrow_off_blue_to_right_24);
            cardBody.setBackground(ContextCompat.getDrawable(context, R.drawable.service_card_normal_bg));
            detailArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.common_arrow_gray_to_right_16));
        }
        // These three package views take the content colour in every branch, which is why they sit
        // outside the chain.
        unuseUnitText.setTextColor(AppCompatResources.getColorStateList(context, contentColor));
        availablePackageCount.setTextColor(AppCompatResources.getColorStateList(context, contentColor));
        lifetimeText.setTextColor(AppCompatResources.getColorStateList(context, contentColor));

        // The baseline shows the title, device name and status and hides the optional views. Each
        // bind method then changes only what its state needs, so a second binding does not keep
        // visibility left over from a previous state.
        TPViewUtils.setVisibility(VISIBLE, titleText, devNameText, statusText);
        TPViewUtils.setVisibility(GONE, actionButton, detailArrow, endTimeText, productNameText, groupLayoutTwo);
        setLeftTimeVisible(true);
        setUnuseLayoutVisible(false);
        setUsedDalraNiaVisible(false);
        // Backgrounds are painted before the bind methods run, so the bind methods change only
        // texts and visibility.
        applyBackground(channelIndex);
        // Styles without a case, such as 2, get colours, the baseline and backgrounds but no text.
        // Style 7 also gets the larger footer margin.
        switch (style) {
            case 0:
            case 15:
                bindCloudStorageCard();
                break;
            case 1:
                bindSharedCard();
                break;
            case 3:
                bindDeviceCard();
                break;
            case 5:
            case 16:
                bindTrialCard();
                break;
            case 7:
                bindLifeTimeCard();
                adjustFooterMargin();
        }
        MethodTrace.end(81565);
    }

    /**
     * Fills the card for style 3. The title shows the product name, the status text starts hidden,
     * and the share button hides at 100 or more share users as in the shared card.
     */
    public final void bindDeviceCard() {
        MethodTrace.begin(81638);
        if (serviceInfo == null) {
            MethodTrace.end(81638);
            return;
        }
        int state = serviceInfo.getState();
        long remainDay = serviceInfo.getRemainDay();

        titleText.setVisibility(VISIBLE);
        titleText.setText(serviceInfo.getProductName());
        statusText.setVisibility(GONE);

        switch (state) {

            // States 0 and 5 hide the title and day block, show the one-day usage text and a
            // check-in footer.
            case 0:
            case 5:
                setLeftTimeVisible(false);
                titleText.setVisibility(GONE);
                statusText.setText(R.string.service_management_can_use_one_day);
                statusText.setVisibility(VISIBLE);
                statusTitle.setText(R.string.service_management_check_in);
                endTimeText.setVisibility(VISIBLE);
                endTimeText.setText(R.string.service_management_check_in_future);
                break;
            case 1:
                setUnuseLayoutVisible(serviceInfo.getAvailablePackageNum() > 0);
                actionButton.setVisibility(serviceInfo.getShareUserNum() >= 100 ? GONE : VISIBLE);
                leftTimeValue.setText(String.valueOf(remainDay));
                availablePackageCount.setText(String.valueOf(serviceInfo.getAvailablePackageNum()));
                endTimeText.setVisibility(VISIBLE);
                endTimeText.setText(context.getString(R.string.service_management_period_of_validity_expiration_time,
                        formatEndTime(serviceInfo.getServiceEndTimeStamp())));
                statusTitle.setText(R.string.service_management_using_long_term_package);
                break;
            case 3:
                // Without showExpiredInfo an expired device card reuses the check-in footer but
                // keeps the product title.
                if (showExpiredInfo) {
                    statusTitle.setText(R.string.service_management_expired);
                    statusText.setVisibility(VISIBLE);
                    statusText.setText(R.string.common_check_not_control_child_service);
                    leftTimeValue.setText(String.valueOf(0));
                } else {
                    setLeftTimeVisible(false);
                    statusTitle.setText(R.string.service_management_check_in);
                    endTimeText.setVisibility(VISIBLE);
                    endTimeText.setText(R.string.service_management_check_in_future);
                }
                break;
        }
        MethodTrace.end(81638);
    }

    /**
     * Fills the card for styles 5 and 16. Style 16 hides the title and end date and uses trial
     * strings for the package label and footer, while style 5 uses the general service strings.
     */
    public final void bindTrialCard() {
        MethodTrace.begin(81616);
        if (serviceInfo == null) {
            MethodTrace.end(81616);
            return;
        }
        long remainDay = serviceInfo.getRemainDay();
        int state = serviceInfo.getState();

        // Title, end time, action button and arrow start hidden or shown here, and the state
        // branches turn on only what they need.
        TPViewUtils.setVisibility(style == 16 ? GONE : VISIBLE, titleText);
        titleText.setText(serviceInfo.getProductName());
        endTimeText.setVisibility(GONE);
        actionButton.setVisibility(GONE);
        detailArrow.setVisibility(GONE);
        statusText.setVisibility(VISIBLE);
        lifetimeText.setText(style == 16 ? R.string.trial_service_lifetime : R.string.service_management_use_package);

        switch (state) {

            case 0:
                setLeftTimeVisible(false);
                titleText.setVisibility(GONE);
                statusText.setVisibility(GONE);
                statusTitle.setText(R.string.ai_service_to_active);
                break;
            case 1:
                setUnuseLayoutVisible(serviceInfo.getAvailablePackageNum() > 0);
                leftTimeValue.setText(String.valueOf(remainDay));
                availablePackageCount.setText(String.valueOf(serviceInfo.getAvailablePackageNum()));
                if (style != 16) {
                    endTimeText.setVisibility(VISIBLE);
                    endTimeText.setText(context.getString(R.string.service_management_period_of_validity_expiration_time,
                        formatEndTime(serviceInfo.getServiceEndTimeStamp())));
                }
                statusTitle.setText(style == 16 ? R.string.trial_service_expired_tip : R.string.service_management_using_long_term_package);
                detailArrow.setVisibility(VISIBLE);
                // A remaining time of 7 days or less shows the alarm text. Above that, origin 1
                // maps to purchase by feature and any other origin to paid package; this mapping
                // is the reverse of the cloud card's. For example, 8 days with origin 1 gives
                // purchase by feature.
                if (remainDay <= 7) {
                    statusText.setText(R.string.common_temp_item_alarm);
                } else {
                    statusText.setText(serviceInfo.getOrigin() == 1 ?
                            R.string.service_management_purchase_by_feature : R.string.service_management_paid_pkg);
                }
                break;
            case 2:
                setUnuseLayoutVisible(serviceInfo.getAvailablePackageNum() > 0);
                int statusId = R.string.ai_service_feature_not_activated;
                // For style 16 the status depends on the two reminder flags. Phone only gives the
                // 5-minute reminder text, message only gives the 1-day reminder text, and both or
                // neither keep "feature not activated".
                if (style == 16) {
                    boolean onlyGet5MPush = serviceInfo.isPhoneReminderEnable() && !serviceInfo.isMessageReminderEnable();
                    boolean onlyGet1DayPush = !serviceInfo.isPhoneReminderEnable() && serviceInfo.isMessageReminderEnable();
                    statusId = onlyGet5MPush ? R.string.trial_service_get_5m_reminder : onlyGet1DayPush ? R.string.trial_service_get_1day_reminder : statusId;
                }
                statusText.setText(statusId);
                actionButton.setVisibility(VISIBLE);
                statusTitle.setText(style == 16 ? R.string.trial_service_expired_tip : R.string.service_management_using_long_term_package);
                if (style != 16) {
                    endTimeText.setVisibility(VISIBLE);
                    endTimeText.setText(context.getString(R.string.service_management_period_of_validity_expiration_time,
                            formatEndTime(serviceInfo.getServiceEndTimeStamp())));
                }
                leftTimeValue.setText(String.valueOf(remainDay));
                availablePackageCount.setText(String.valueOf(serviceInfo.getAvailablePackageNum()));
                detailArrow.setVisibility(VISIBLE);
                break;
            case 3:
                titleText.setVisibility(GONE);
                statusTitle.setText(R.string.service_management_expired);
                statusText.setVisibility(VISIBLE);
                statusText.setText(style == 16 ? R.string.not_order_again_after_used_up : R.string.ai_animal_service_not_renew);
                // An expired style-16 card shows the total days served, with a days label, when
                // that total is positive. Otherwise, and for style 5, the day block is hidden.
                if (style == 16) {
                    int totalServiceDays = serviceInfo.getTotalServiceDays();
                    if (totalServiceDays > 0) {
                        setLeftTimeVisible(true);
                        leftTimeValue.setText(String.valueOf(totalServiceDays));
                        leftTimeLabel.setText(R.string.service_manage_days);
                    } else {
                        setLeftTimeVisible(false);
                    }
                } else {
                    setLeftTimeVisible(false);
                }
                break;
            case 5:
                titleText.setVisibility(GONE);
                statusText.setVisibility(GONE);
                statusTitle.setText(R.string.account_branding_product_not_order);
                setLeftTimeVisible(false);
                break;
        }
        MethodTrace.end(81616);
    }

    /**
     * Fills the card for style 7. The main status views are hidden and the lifetime group is
     * shown, with the full-lifetime title and a per-state expiry line and footer title.
     */
    public final void bindLifeTimeCard() {
        MethodTrace.begin(81687);
        if(serviceInfo == null) {
            MethodTrace.end(81687);
            return;
        }
        TPViewUtils.setVisibility(GONE, devNameText, actionButton, detailArrow, endTimeText, titleText, productNameText, statusText);
        TPViewUtils.setVisibility(VISIBLE, groupLayoutTwo);
        setLeftTimeVisible(false);
        TPViewUtils.setText(groupTitleText, R.string.service_lifetime_full);
        // States other than 0, 1, 3 and 5 leave the expiry text and footer title as an earlier
        // bind left them.
        switch (serviceInfo.getState()) {
            case 0:
                expiryText.setText(R.string.service_status_wait_to_active);
                statusTitle.setText(R.string.service_manage_can_use_one_time);
                break;
            case 1:
                TPViewUtils.setVisibility(VISIBLE, productNameText);
                productNameText.setText(serviceInfo.getProductName());
                // A lifetime package has no end, so the expiry line is hidden. Any other package
                // shows its end date from getEndTimeStamp, not the service end time the other
                // cards use.
                if (serviceInfo.isLifeTimePackage()) {
                    TPViewUtils.setVisibility(GONE, expiryText);
                } else {
                    TPViewUtils.setText(expiryText, context.getString(R.string.service_package_period_of_validity_expiration_time, formatEndTime(serviceInfo.getEndTimeStamp())));
                }
                statusTitle.setText(R.string.service_management_using_long_term_package);
                break;
            case 3:
                expiryText.setText(R.string.service_manage_check_in_future_2);
                statusTitle.setText(R.string.service_management_expired);
                break;
            case 5:
                expiryText.setText(R.string.service_status_wait_to_active);
                statusTitle.setText(R.string.service_status_not_active);
                break;
        }
        MethodTrace.end(81687);
    }

    /**
     * Formats an end timestamp with the date pattern from the string resources, through a
     * GMT-by-time-zone SimpleDateFormat from TPTimeUtils. All the end-date texts on the card go
     * through it.
     */
    public final String formatEndTime(long timestamp) {
        MethodTrace.begin(81699);
        String retVal = TPTimeUtils.getTimeStringFromUTCLong(TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(
            context.getString(R.string.service_management_period_of_validity_time_format)), timestamp);
        MethodTrace.end(81699);
        return retVal;
    }

    public TextView getDevNameTv() {
        return devNameText;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(81532);
        TrackProxy.instance.onViewClicked(v);
        int id = v.getId();
        if (id == R.id.service_card_usable_unit_text
                || id == R.id.service_card_usable_text
                || id == R.id.service_card_usable_value_text
                || id == R.id.service_card_status_layout) {
            listener.onManageClick();
        } else if (id == R.id.service_card_cloud_buy_btn) {
            listener.onUpgradeClick();
        } else if (id == R.id.service_card_cloud_bottom_view) {
            listener.onPaymentClick();
        } else if (id == R.id.service_card_cloud_child_device_img
                || id == R.id.service_card_cloud_child_device_text) {
            listener.onShareClick();
        } else if (id == R.id.service_card_cloud_arrow) {
            listener.onDetailClick();
        }
        MethodTrace.end(81532);
    }

    /**
     * Only stores the info; nothing is redrawn until bindStateColors or a bind method runs.
     */
    public void setCurServiceInfo(CloudStorageServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setIsBuildForList(boolean isBuildForList) {
        this.buildForList = isBuildForList;
    }

    public void setListener(ServiceCardListener listener) {
        this.listener = listener;
    }

    public void setShowExpiredInfo(boolean showExpiredInfo) {
        this.showExpiredInfo = showExpiredInfo;
    }

    /**
     * Sets the style and its resources. It first resets the four footer icons to hidden with their
     * default arrows, and the action button to blue text and a blue outline, then applies the
     * style's settings on top. It must come before bindStateColors, which reads
     * defaultBackgroundRes and defaultIconRes. A style with no case keeps whatever default
     * resources an earlier call, or the zero field default, left behind.
     */
    public void setStyle(int style) {
        MethodTrace.begin(81735);
        this.style = style;
        iconLeft.setVisibility(GONE);
        iconRight.setVisibility(GONE);
        extraIconOne.setVisibility(GONE);
        extraIconTwo.setVisibility(GONE);
        iconLeft.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.common_arrow_light_blue_to_right_24));
        iconRight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.common_arrow_main_blue_to_right_24));
        actionButton.setTextColor(ContextCompat.getColor(context, R.color.common_blue));
        actionButton.setBackground(TPViewUtils.getRectangularSelector(TPViewUtils.getRectangularShape(
                TPScreenUtils.dp2px(4, context),
                TPScreenUtils.dp2px(1, context),
                ContextCompat.getColor(context, R.color.blue)),
                null, null, null));

        // Style 7 sets no action-button text because bindLifeTimeCard always hides that button.
        switch (style) {
            case 0:
                defaultBackgroundRes = R.drawable.common_rectangular_orange8;
                defaultIconRes = R.drawable.service_card_bottom_cloud_icon;
                iconLeft.setVisibility(VISIBLE);
                iconRight.setVisibility(VISIBLE);
                actionButton.setText(R.string.service_activate_by_click);
                break;
            case 1:
                defaultBackgroundRes = R.drawable.common_rectangular_orange10;
                defaultIconRes = R.drawable.service_card_bottom_default_icon;
                extraIconOne.setVisibility(VISIBLE);
                extraIconTwo.setVisibility(VISIBLE);
                actionButton.setText(R.string.service_management_share_action_text);
                break;
            case 3:
                defaultBackgroundRes = R.drawable.common_rectangular_violet7;
                defaultIconRes = R.drawable.service_card_bottom_default_icon;
                extraIconOne.setImageResource(R.drawable.service_share_service_left_icon);
                extraIconOne.setVisibility(VISIBLE);
                extraIconTwo.setImageResource(R.drawable.service_share_service_right_icon);
                extraIconTwo.setVisibility(VISIBLE);
                actionButton.setText(R.string.service_management_share_action_text);
                break;
            case 5:
            case 16:
                defaultBackgroundRes = R.drawable.ai_service_card_gray_bg;
                defaultIconRes = R.drawable.service_card_bottom_default_icon;
                //占位用，实际上并不显示
                extraIconOne.setVisibility(GONE);
                extraIconTwo.setImageResource(style == 5 ? R.drawable.ai_service_card_person_img : R.drawable.service_lifetime_card_img);
                extraIconTwo.setVisibility(VISIBLE);
                actionButton.setText(R.string.service_purchase_button_text);
                // Styles 5 and 16 replace the blue outline set above with violet text and a violet
                // border.
                actionButton.setTextColor(ContextCompat.getColor(context, R.color.violet1));
                actionButton.setBackground(TPViewUtils.getRectangularSelector(TPViewUtils.getRectangularShape(
                        TPScreenUtils.dp2px(4, context),
                        TPScreenUtils.dp2px(1, context),
                        ContextCompat.getColor(context, R.color.service_violet_border)),
                        null, null, null));
                break;
            case 7:
                defaultBackgroundRes = R.drawable.common_rectangular_orange8;
                defaultIconRes = R.drawable.service_card_bottom_cloud_icon;
                TPViewUtils.setVisibility(VISIBLE, iconLeft, iconRight);
                break;
            case 15:
                defaultBackgroundRes = R.drawable.common_rectangular_gray26;
                defaultIconRes = R.drawable.service_card_bottom_ai_icon;
                iconLeft.setVisibility(VISIBLE);
                iconLeft.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.service_arrow_main_blue_to_right_24));
                iconRight.setVisibility(VISIBLE);
                iconRight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.service_arrow_light_blue_to_right_24));
                actionButton.setText(R.string.service_activate_by_click);
                actionButton.setTextColor(ContextCompat.getColor(context, R.color.common_black02));
                actionButton.setBackground(ContextCompat.getDrawable(context, R.drawable.service_settings_activate_A8_btn_bg));
                break;
        }
        MethodTrace.end(81735);
    }

    /**
     * Writes the flag into the current service info, when there is one, so that a later
     * bindCloudStorageCard keeps the lifetime label, and also updates the label right away.
     */
    public void setLifeTimeService(boolean isLifetime) {
        MethodTrace.begin(81718);
        if (serviceInfo != null) {
            serviceInfo.setIsSupportLifeTimeService(isLifetime);
        }
        lifetimeText.setText(isLifetime ?
            R.string.service_management_lifetime_package
            : R.string.service_management_use_package);
        MethodTrace.end(81718);
    }

    /**
     * Shows or hides the storage-usage text and progress bar together; bindStateColors hides them
     * as part of its baseline.
     */
    public void setUsedDalraNiaVisible(boolean isVisible) {
        MethodTrace.begin(81712);
        TPViewUtils.setVisibility(isVisible ? VISIBLE:GONE, usageProgress, usageText);
        MethodTrace.end(81712);
    }

    /**
     * Inflates the card layout into this view, saves the context, resets both flags and looks up
     * every view field. It also makes the day count, package count, footer title and action button
     * bold, gives the action button its default blue outline and registers nine views for clicks.
     * Everything else reads these fields, so it must run before any other method; both
     * constructors call it.
     */
    public final void initViews(Context context) {
        MethodTrace.begin(81523);
        LayoutInflater.from(context).inflate(R.layout.activity_service_credit_card_layout, this, true);
        this.context = context;
        showExpiredInfo = false;
        buildForList = false;
        groupLayoutOne = findViewById(R.id.service_card_main_layout);
        groupIconTwo = findViewById(R.id.service_card_bottom_icon);
        devNameText = findViewById(R.id.service_card_devname_text);
        groupLayoutTwo = findViewById(R.id.service_card_lifetime_layout);
        groupTitleText = findViewById(R.id.service_card_lifetime_title);
        expiryText = findViewById(R.id.service_card_expiry_text);
        iconView = findViewById(R.id.service_card_icon_img);
        cardBody = findViewById(R.id.common_marker_rl);
        titleText = findViewById(R.id.service_card_title_text);
        statusText = findViewById(R.id.service_card_status_text);
        actionButton = findViewById(R.id.service_card_cloud_buy_btn);
        leftTimeLabel = findViewById(R.id.service_card_left_days_text);
        leftTimeValue = findViewById(R.id.service_card_left_days_value_text);
        leftTimeValue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        detailArrow = findViewById(R.id.service_card_cloud_arrow);
        leftTimeUnit = findViewById(R.id.service_card_left_days_unit_text);
        lifetimeText = findViewById(R.id.service_card_usable_text);
        statusIcon = findViewById(R.id.service_card_go_to_img);
        availablePackageCount = findViewById(R.id.service_card_usable_value_text);
        availablePackageCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        unuseUnitText = findViewById(R.id.service_card_usable_unit_text);
        unuseLayout = findViewById(R.id.service_card_status_layout);
        bottomLayout = findViewById(R.id.service_card_cloud_bottom_view);
        statusTitle = findViewById(R.id.service_card_cloud_status_text);
        statusTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        endTimeText = findViewById(R.id.service_card_cloud_bottom_info);
        iconLeft = findViewById(R.id.service_card_arrow_layout);
        iconRight = findViewById(R.id.service_card_arrow2_layout);
        extraIconOne = findViewById(R.id.service_card_left_child_device);
        extraIconTwo = findViewById(R.id.service_card_right_child_device);
        productNameText = findViewById(R.id.service_card_a8_product_text);
        usageText = findViewById(R.id.service_card_cloud_used_space_tv);
        usageProgress = findViewById(R.id.service_card_cloud_used_space_progress);
        contentGroup = findViewById(R.id.service_card_row_group);
        groupIconOne = findViewById(R.id.service_card_cloud_child_device_img);
        groupTextOne = findViewById(R.id.service_card_cloud_child_device_text);
        badgeContainer = findViewById(R.id.service_card_discount_coupon_layout);
        badgeCountText = findViewById(R.id.service_card_discount_coupon_count);
        badgeLabelText = findViewById(R.id.service_card_coupon_text);
        actionButton.setBackground(TPViewUtils.getRectangularSelector(TPViewUtils.getRectangularShape(
            TPScreenUtils.dp2px(4, this.context),
            TPScreenUtils.dp2px(1, this.context),
            ContextCompat.getColor(this.context, R.color.blue)),
            null, null, null));
        actionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // These nine registrations match the view IDs that onClick checks; a view added to onClick
        // must also be registered here.
        bottomLayout.setOnClickListener(this);
        lifetimeText.setOnClickListener(this);
        availablePackageCount.setOnClickListener(this);
        unuseUnitText.setOnClickListener(this);
        unuseLayout.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        groupTextOne.setOnClickListener(this);
        groupIconOne.setOnClickListener(this);
        detailArrow.setOnClickListener(this);
        MethodTrace.end(81523);
    }

    /**
     * Shows used and total storage as size strings and sets the progress bar to the used
     * percentage, cut down to a whole number. A total of zero or less returns with no change,
     * which also avoids dividing by zero. For example, 256 of 1024 bytes gives 25, and 1 of 3
     * gives 33.
     */
    public void setUsedSpace(long haveUsed,long all) {
        MethodTrace.begin(81716);
        if(all <= 0) {
            MethodTrace.end(81716);
            return;
        }
        String usedSpace = TPTransformUtils.getSizeStringFromBytes(haveUsed);
        String allSpace = TPTransformUtils.getSizeStringFromBytes(all);
        TPViewUtils.setText(usageText, context.getString(R.string.cloud_service_card_used_space_format_text, usedSpace, allSpace));
        TPViewUtils.updateProgress(usageProgress, (int) ((float) haveUsed / (float) all * 100));
        MethodTrace.end(81716);
    }

    /**
     * Callbacks that onClick invokes for the card's tappable areas; which view triggers which
     * callback is decided only by the ID checks in onClick.
     */
    public interface ServiceCardListener {
        void onUpgradeClick();
        void onPaymentClick();
        void onShareClick();
        void onDetailClick();
        void onManageClick();
    }
}
