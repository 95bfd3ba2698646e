/*
 * Shows troubleshooting steps for a device that could not be reached, picking one of three help
 * layouts from the "list_type" source extra and the device bean looked up by id. onCreate
 * registers an event handler, loads the device through buildSignedQuery, then fills the chosen
 * layout in initViews. Three clickable spans lead onward: one dials a hotline, one opens a dialog
 * that requests a new HTTP port, and one starts QR-code onboarding, fetching the code from the
 * cloud first when none is cached. Request ids returned by appContext are kept in fields so the
 * shared event handler can tell port and QR results apart; the handler is unregistered in
 * onDestroy.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.FlowCardInfoBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;

import foundation.common.util.DisplayUtils;
import foundation.common.util.ViewUtils;
import pl.droidsonroids.gif.GifImageView;

/**
 * Also acts as its own OnClickListener; in this class only the title bar back icon is given it, so
 * every click it receives finishes the activity.
 */
public class DeviceAddOfflineHelpActivity extends DeviceAddBaseActivity implements View.OnClickListener {

    /**
     * Read from the "device_add_device_id" extra, with -1 when the extra is absent; passed
     * together with source to every appContext device call.
     */
    private long deviceId;
    /**
     * Stays null when no bean matches deviceId and source, and then buildSignedQuery leaves isNvr,
     * isCameraDisplay and qrCode untouched.
     */
    private DeviceBean device;
    /**
     * Cleared in initData and then filled from the device bean; startQrCodeOnboard takes an empty
     * string as the cue to fetch the code from the cloud, and onQrCodeResult reads it again from
     * the bean after that fetch.
     */
    private String qrCode;
    /**
     * True only for an NVR that is not a camera display, so when both flags come from a bean they
     * are never true together.
     */
    private Boolean isNvr;
    /**
     * Selects the camera-display variant of the detail tips in initViews, which also hides the
     * whole first tip block.
     */
    private Boolean isCameraDisplay;

    /**
     * Id returned by devReqModifyDeviceHttpPort; an event carrying this id closes the page.
     */
    private int portRequestId;
    /**
     * Id returned by cloudReqGetQrcodeByDeviceID; an event carrying this id is handed to
     * onQrCodeResult.
     */
    private int qrRequestId;

    /**
     * Used as the fragment tag when the port dialog is shown.
     */
    public static final String TAG4 = DeviceAddOfflineHelpActivity.class.getSimpleName();


    /**
     * Registered in initData and unregistered in onDestroy, so events reach it only while the
     * activity exists; events whose id matches neither stored request id are ignored.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // A port-change event hides the loading view shown when the request was sent and then
            // closes this page.
            if (portRequestId == event.id) {
                dismissLoading();
                finish();
            } else if (qrRequestId == event.id) {
                onQrCodeResult(event);
            }
        }
    };

    /**
     * Loads the device bean for deviceId from the list chosen by source and derives the flags the
     * layout uses. Example: a bean with isNVR true and isCameraDisplay false gives isNvr true and
     * isCameraDisplay false; with isCameraDisplay true both checks give isNvr false.
     */
    private void buildSignedQuery() {
        device = appContext.devGetDeviceBeanById(deviceId, source);
        if (device != null) {
            isNvr = device.isNVR() && !device.isCameraDisplay();
            isCameraDisplay = device.isCameraDisplay();
            qrCode = device.getQRCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this activity through the static instance field, which onDestroy clears again.
        instance = this;
        setContentView(R.layout.activity_device_add_offline_help);
        // initData must run before initViews, because the layout code reads source, device and the
        // flags that initData sets.
        initData();
        initViews();
    }

    /**
     * Answers true to the base activity's isPageLoadingDisabled hook; this class calls showLoading
     * and dismissLoading itself only around its own port, QR and status requests.
     */
    @Override
    protected boolean isPageLoadingDisabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the handler so no later event is delivered to a destroyed activity.
        appContext.unregisterEventListener(appEventHandler);
        instance = null;
    }

    private void initData() {
        // Registered before any request can be sent from this page, so no result event for it is
        // missed.
        appContext.registerEventListener(appEventHandler);
        // Defaults to 0 when the extra is absent; it selects the help layout, decides which tips
        // show and is passed on to every device request.
        source = getIntent().getIntExtra("list_type", 0);
        qrCode = null;
        deviceId = getIntent().getLongExtra("device_add_device_id", -1);

        buildSignedQuery();
    }

    /**
     * Shows exactly one of three help layouts and hides the other two: the direct layout when
     * source is 2, the solar-controller layout when the bean reports isOblaVik, otherwise the
     * normal scrolling layout, whose text, images and visibility depend on the device subtype,
     * flow card info, the two flags and source.
     */
    private void initViews() {
        TitleBar titleBar = findViewById(R.id.device_add_offline_help_titlebar);
        setTitleBar(titleBar);
        // The back icon is wired to this activity's onClick, which finishes the page.
        getTitleBar().setLeftBackIcon(R.drawable.selector_titlebar_back_light, this);
        getTitleBar().setDividerVisibility(View.INVISIBLE);

        ScrollView normalHelpLayout = findViewById(R.id.normal_help_layout);
        LinearLayout directHelpLayout = findViewById(R.id.direct_help_layout);
        LinearLayout localHelpLayout = findViewById(R.id.solar_controller_help_layout);
        // Two numbered steps; each row reuses the same inner row layout, so the number and text
        // views are looked up inside each row view rather than on the activity.
        if (source == 2) {
            normalHelpLayout.setVisibility(View.GONE);
            directHelpLayout.setVisibility(View.VISIBLE);
            localHelpLayout.setVisibility(View.GONE);

            View offlineHelp1 = findViewById(R.id.direct_help_1_layout);
            View offlineHelp2 = findViewById(R.id.direct_help_2_layout);
            offlineHelp1.setVisibility(View.VISIBLE);
            offlineHelp2.setVisibility(View.VISIBLE);
            ((TextView) offlineHelp1.findViewById(R.id.number_index_tv)).setText(String.valueOf(1));
            ((TextView) offlineHelp2.findViewById(R.id.number_index_tv)).setText(String.valueOf(2));
            ((TextView) offlineHelp1.findViewById(R.id.device_add_offline_help_tv)).setText(R.string.device_add_wifidirect_offline_help_1);
            ((TextView) offlineHelp2.findViewById(R.id.device_add_offline_help_tv)).setText(R.string.device_add_wifidirect_offline_help_2);
        } else {
            // Three numbered steps built the same way as the direct layout, with all three rows
            // made visible together before their numbers and texts are set.
            if (device.isOblaVik()) {
                normalHelpLayout.setVisibility(View.GONE);
                directHelpLayout.setVisibility(View.GONE);
                localHelpLayout.setVisibility(View.VISIBLE);

                View offlineHelp1 = findViewById(R.id.solar_controller_help_1_layout);
                View offlineHelp2 = findViewById(R.id.solar_controller_help_2_layout);
                View offlineHelp3 = findViewById(R.id.solar_controller_help_3_layout);
                ViewUtils.setVisibility(View.VISIBLE, offlineHelp1, offlineHelp2, offlineHelp3);

                ((TextView) offlineHelp1.findViewById(R.id.number_index_tv)).setText(String.valueOf(1));
                ((TextView) offlineHelp2.findViewById(R.id.number_index_tv)).setText(String.valueOf(2));
                ((TextView) offlineHelp3.findViewById(R.id.number_index_tv)).setText(String.valueOf(3));

                ((TextView) offlineHelp1.findViewById(R.id.device_add_offline_help_tv)).setText(R.string.device_add_solar_controller_offline_help_1);
                ((TextView) offlineHelp2.findViewById(R.id.device_add_offline_help_tv)).setText(R.string.device_add_solar_controller_offline_help_2);
                ((TextView) offlineHelp3.findViewById(R.id.device_add_offline_help_tv)).setText(R.string.device_add_solar_controller_offline_help_3);
            } else {
                // The normal layout has three tips, each with a title, content, image and a detail
                // block of up to three lines, plus a local-port tip, a re-onboarding tip and a
                // hotline footer.
                normalHelpLayout.setVisibility(View.VISIBLE);
                directHelpLayout.setVisibility(View.GONE);
                localHelpLayout.setVisibility(View.GONE);
                TextView title1 = findViewById(R.id.tip_title_1_tv);
                TextView title2 = findViewById(R.id.tip_title_2_tv);
                TextView title3 = findViewById(R.id.tip_title_3_tv);
                TextView content1 = findViewById(R.id.tip_content_1_tv);
                TextView content2 = findViewById(R.id.tip_content_2_tv);
                TextView content3 = findViewById(R.id.tip_content_3_tv);
                GifImageView image1 = findViewById(R.id.tip_1_giv);
                ImageView image2 = findViewById(R.id.tip_2_iv);
                ImageView image3 = findViewById(R.id.tip_3_iv);
                LinearLayout tipLayout1 = findViewById(R.id.tip_layout_1);
                LinearLayout tipLayout2 = findViewById(R.id.tip_layout_2);
                LinearLayout tipLayout3 = findViewById(R.id.tip_layout_3);
                View tipDetail1 = findViewById(R.id.tip_1_detail);
                TextView tipDetail1Text1 = tipDetail1.findViewById(R.id.tip_1_tv);
                TextView tipDetail1Text2 = tipDetail1.findViewById(R.id.tip_2_tv);
                TextView tipDetail1Text3 = tipDetail1.findViewById(R.id.tip_3_tv);
                View tipDetail2 = findViewById(R.id.tip_2_detail);
                TextView tipDetail2Text1 = tipDetail2.findViewById(R.id.tip_1_tv);
                TextView tipDetail2Text2 = tipDetail2.findViewById(R.id.tip_2_tv);
                TextView tipDetail2Text3 = tipDetail2.findViewById(R.id.tip_3_tv);
                View tipDetail3 = findViewById(R.id.tip_3_detail);
                TextView tipDetail3Text1 = tipDetail3.findViewById(R.id.tip_1_tv);
                TextView tipDetail3Text2 = tipDetail3.findViewById(R.id.tip_2_tv);
                TextView tipDetail3Text3 = tipDetail3.findViewById(R.id.tip_3_tv);

                TextView bottomContractTv = findViewById(R.id.bottom_contract_tv);
                LinearLayout localTipLayout3 = findViewById(R.id.local_tip_layout_3);
                TextView localTipContent3 = findViewById(R.id.local_tip_content_3);

                LinearLayout reonboardLayout = findViewById(R.id.dev_reonboard_tip_4);
                TextView reonboardTipContent = findViewById(R.id.dev_reonboard_tip_content_4);

                // Flow card info is looked up by the device's cloud id and may be null.
                FlowCardInfoBean cardInfo = appContext.cloudGetFlowCardInfo(device.getCloudDeviceID());
                // The flow-card text set is used only when source is 0, card info exists and it
                // reports isTPCard; with any other source the same card falls through to the
                // subtype switch.
                boolean isTpCard = source == 0 && cardInfo != null && cardInfo.isTPCard();
                String title1String;
                String title2String;
                String title3String;
                CharSequence content1String;
                CharSequence content2String;
                String content3String;
                BaseAddDeviceProducer.DrawableResource gifRes;
                BaseAddDeviceProducer.DrawableResource image2Res;
                BaseAddDeviceProducer.DrawableResource image3Res;


                // Chooses the text and image set: the flow-card set first, otherwise by device
                // subtype. Every branch assigns all nine locals, which Java requires before they
                // are read below.
                if (isTpCard) {
                    content1String = DisplayUtils.getBoldSpannable(R.string.device_add_offline_help_ipc_content_1, R.string.device_add_offline_help_ipc_bold, this);
                    title1String = getString(R.string.device_add_offline_help_ipc_title_1);
                    title2String = getString(R.string.device_add_offline_help_flow_ipc_title_2);
                    title3String = getString(R.string.device_add_offline_help_flow_ipc_title_3);
                    content2String = getString(R.string.device_add_offline_help_flow_ipc_content_2);
                    content3String = getString(R.string.device_add_offline_help_flow_ipc_content_3);
                    // The second constructor argument is 1 only for the check_ipc_light resource
                    // and 0 elsewhere; it reaches showDrawableRes for the first image only, while
                    // the second and third images use just their res field.
                    gifRes = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_ipc_light, 1);
                    image2Res = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_data_card_install, 0);
                    image3Res = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_network_environment, 0);
                } else {
                    // Subtype 7 uses the battery-doorbell strings, 3 the dp title and content with
                    // the ipc texts for tips 2 and 3, 1 the NVR set, and any other value the ipc
                    // set with the Wi-Fi image.
                    switch (device.getSubType()) {
                        case 7:
                            content1String = getString(R.string.battery_doorbell_preview_help_tip_one_content);
                            // Two phrases inside the second content are shown in bold.
                            content2String = DisplayUtils.getMultiBoldSpannable(R.string.battery_doorbell_preview_help_tip_two_content,
                                    new int[]{R.string.battery_doorbell_preview_help_tip_two_content_bold_1, R.string.battery_doorbell_preview_help_tip_two_content_bold_2},
                                    this);
                            content3String = getString(R.string.battery_doorbell_preview_help_tip_three_content);
                            title1String = getString(R.string.battery_doorbell_preview_help_tip_one_title);
                            title2String = getString(R.string.battery_doorbell_preview_help_tip_two_title);
                            title3String = getString(R.string.battery_doorbell_preview_help_tip_three_title);
                            gifRes = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_door_ipc_battery, 0);
                            image2Res = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_door_ipc_battery_distance, 0);
                            image3Res = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_internet, 0);
                            break;
                        case 3:
                            content1String = getString(R.string.device_add_offline_help_dp_content_1);
                            content2String = getString(R.string.device_add_offline_help_ipc_content_2);
                            content3String = getString(R.string.device_add_offline_help_ipc_content_3);
                            title1String = getString(R.string.device_add_offline_help_dp_title_1);
                            title2String = getString(R.string.device_add_offline_help_ipc_title_2);
                            title3String = getString(R.string.device_add_offline_help_ipc_title_3);
                            gifRes = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.display_with_power, 0);
                            image2Res = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_wifi_camera_display, 0);
                            image3Res = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_internet, 0);
                            break;
                        case 1:
                            content1String = getString(R.string.device_add_offline_help_nvr_content_1);
                            content2String = getString(R.string.device_add_offline_help_nvr_content_2);
                            content3String = getString(R.string.device_add_offline_help_nvr_content_3);
                            title1String = getString(R.string.device_add_offline_help_nvr_title_1);
                            title2String = getString(R.string.device_add_offline_help_nvr_title_2);
                            title3String = getString(R.string.device_add_offline_help_nvr_title_3);
                            gifRes = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_nvrrouterconnect, 0);
                            image2Res = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_nvrinternersetting, 0);
                            image3Res = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_internet, 0);
                            break;
                        default:
                            content1String = DisplayUtils.getBoldSpannable(R.string.device_add_offline_help_ipc_content_1, R.string.device_add_offline_help_ipc_bold, this);
                            title1String = getString(R.string.device_add_offline_help_ipc_title_1);
                            title2String = getString(R.string.device_add_offline_help_ipc_title_2);
                            title3String = getString(R.string.device_add_offline_help_ipc_title_3);
                            content2String = getString(R.string.device_add_offline_help_ipc_content_2);
                            content3String = getString(R.string.device_add_offline_help_ipc_content_3);
                            gifRes = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_ipc_light, 1);
                            image2Res = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_wifi, 0);
                            image3Res = BaseAddDeviceProducer.getInstance().new DrawableResource(R.drawable.check_internet, 0);
                            break;
                    }

                }
                title1.setText(title1String);
                title2.setText(title2String);
                title3.setText(title3String);
                // Battery doorbells get bold titles and lose the first two detail blocks; the
                // calls below only change the lines inside those blocks, never the blocks
                // themselves, so both stay hidden.
                if(device.isBatteryDoorbell()){
                    title1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    title2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    title3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tipDetail1.setVisibility(View.GONE);
                    tipDetail2.setVisibility(View.GONE);
                }

                content1.setText(content1String);
                content2.setText(content2String);
                content3.setText(content3String);
                // The first image goes through showDrawableRes with the whole resource object,
                // since it is a GifImageView; the other two are plain ImageViews set from the
                // resource id.
                BaseAddDeviceProducer.getInstance().showDrawableRes(image1, gifRes);
                image2.setImageResource(image2Res.res);
                image3.setImageResource(image3Res.res);


                if (isCameraDisplay) {
                    tipLayout1.setVisibility(View.GONE);
                    tipDetail2Text1.setVisibility(View.VISIBLE);
                    tipDetail2Text1.setText(DisplayUtils.getBoldSpannable(R.string.device_add_offline_help_display_2_1, R.string.device_add_offline_help_tip_start_1, this));
                    tipDetail2Text2.setVisibility(View.VISIBLE);
                    tipDetail2Text2.setText(DisplayUtils.getBoldSpannable(R.string.device_add_offline_help_ipc_2_2, R.string.device_add_offline_help_tip_start_2, this));
                    tipDetail2Text3.setVisibility(View.VISIBLE);
                    tipDetail2Text3.setText(DisplayUtils.getBoldSpannable(R.string.device_add_offline_help_ipc_2_3, R.string.device_add_offline_help_tip_start_3, this));

                    tipDetail3Text1.setVisibility(View.VISIBLE);
                    tipDetail3Text1.setText(DisplayUtils.getBoldSpannable(R.string.device_add_offline_help_nvr_3_1, R.string.device_add_offline_help_tip_start_1, this));
                    tipDetail3Text2.setVisibility(View.VISIBLE);
                    tipDetail3Text2.setText(DisplayUtils.getBoldSpannable(R.string.device_add_offline_help_nvr_3_2, R.string.device_add_offline_help_tip_start_2, this));
                    tipDetail3Text3.setVisibility(View.GONE);
                } else {
                    tipDetail1Text1.setVisibility(View.VISIBLE);
                    tipDetail1Text1.setText(DisplayUtils.getBoldSpannable(isNvr ? R.string.device_add_offline_help_nvr_1_1 : R.string.device_add_offline_help_ipc_1,
                            R.string.device_add_offline_help_tip_start_1, this));
                    tipDetail1Text2.setVisibility(isNvr ? View.VISIBLE : View.GONE);
                    tipDetail1Text2.setText(DisplayUtils.getBoldSpannable(R.string.device_add_offline_help_nvr_1_2, R.string.device_add_offline_help_tip_start_2, this));
                    tipDetail1Text3.setVisibility(View.GONE);

                    // With a flow card, tip 2 shows two flow-specific lines whatever isNvr is, and
                    // its third line is hidden.
                    if (isTpCard) {
                        tipDetail2Text1.setVisibility(View.VISIBLE);
                        tipDetail2Text1.setText(DisplayUtils.getBoldSpannable(R.string.device_add_offline_help_flow_ipc_2_1, R.string.device_add_offline_help_tip_start_1, this));
                        tipDetail2Text2.setVisibility(View.VISIBLE);
                        tipDetail2Text2.setText(DisplayUtils.getBoldSpannable(R.string.device_add_offline_help_flow_ipc_2_2, R.string.device_add_offline_help_tip_start_2, this));
                        tipDetail2Text3.setVisibility(View.GONE);
                    } else {
                        tipDetail2Text1.setVisibility(View.VISIBLE);
                        tipDetail2Text1.setText(DisplayUtils.getBoldSpannable(isNvr ? R.string.device_add_offline_help_nvr_2_1 : R.string.device_add_offline_help_ipc_2_1,
                                R.string.device_add_offline_help_tip_start_1, this));
                        tipDetail2Text2.setVisibility(View.VISIBLE);
                        tipDetail2Text2.setText(DisplayUtils.getBoldSpannable(isNvr ? R.string.device_add_offline_help_nvr_2_2 : R.string.device_add_offline_help_ipc_2_2,
                                R.string.device_add_offline_help_tip_start_2, this));
                        tipDetail2Text3.setVisibility(isNvr ? View.GONE : View.VISIBLE);
                        tipDetail2Text3.setText(DisplayUtils.getBoldSpannable(R.string.device_add_offline_help_ipc_2_3, R.string.device_add_offline_help_tip_start_3, this));
                    }

                    tipDetail3Text1.setVisibility(View.VISIBLE);
                    tipDetail3Text1.setText(DisplayUtils.getBoldSpannable(isNvr ? R.string.device_add_offline_help_nvr_3_1 : R.string.device_add_offline_help_ipc_3_1,
                            R.string.device_add_offline_help_tip_start_1, this));
                    tipDetail3Text2.setVisibility(View.VISIBLE);
                    tipDetail3Text2.setText(DisplayUtils.getBoldSpannable(isNvr ? R.string.device_add_offline_help_nvr_3_2 : R.string.device_add_offline_help_ipc_3_2,
                            R.string.device_add_offline_help_tip_start_2, this));
                    tipDetail3Text3.setVisibility(View.GONE);
                }
                // The third step shows only for source 0, and its detail block also needs a
                // non-flow card. Source 1 shows the local-port tip instead; any other source that
                // reaches this branch shows neither.
                title3.setVisibility(source == 0 ? View.VISIBLE : View.GONE);
                content3.setVisibility(source == 0 ? View.VISIBLE : View.GONE);
                image3.setVisibility(source == 0 ? View.VISIBLE : View.GONE);
                tipLayout3.setVisibility(source == 0 && !isTpCard ? View.VISIBLE : View.GONE);
                localTipLayout3.setVisibility(source == 1 ? View.VISIBLE : View.GONE);
                // The re-onboarding tip depends only on the bean's isSupportReonboarding, not on
                // source.
                reonboardLayout.setVisibility(device.isSupportReonboarding() ? View.VISIBLE : View.GONE);

                // Each span turns off underlining in updateDrawState; its colour is passed
                // separately to getClickableSpannable when the text is built.
                ClickableSpan hotlineSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //打开通话界面
                        openDialer("tel:" + getString(R.string.device_add_service_hotline));

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };

                // Opens the port dialog; the outcome of the request it sends comes back through
                // appEventHandler.
                ClickableSpan modifyPortSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        showModifyPortDialog();

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };

                // Starts QR onboarding from the re-onboarding tip.
                ClickableSpan qrCodeSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        startQrCodeOnboard();

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                localTipContent3.setText(DisplayUtils.getClickableSpannable(modifyPortSpan, R.string.device_add_offline_help_local_content_3,
                        R.string.device_add_offline_help_local_content_3_click, this, R.color.theme_highlight_on_bright_bg, null));
                // LinkMovementMethod is what makes a tap on the span call its onClick; without it
                // the span text only draws, so each of the three clickable texts sets it.
                localTipContent3.setMovementMethod(LinkMovementMethod.getInstance());
                reonboardTipContent.setText(DisplayUtils.getClickableSpannable(qrCodeSpan, R.string.device_add_offline_help_reonboard_content_4, R.string.device_add_offline_help_reonboard_content_4_click, this, R.color.devicelist_tab_active, null));
                reonboardTipContent.setMovementMethod(LinkMovementMethod.getInstance());
                bottomContractTv.setText(DisplayUtils.getClickableSpannable(hotlineSpan, R.string.device_add_nvr_offline_help_bottom, R.string.device_add_nvr_hotline, this, R.color.common_click_text, null));
                bottomContractTv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    private void showModifyPortDialog() {
        // The confirm listener dismisses the dialog before parsing, so an entry that is not a
        // number closes the dialog with no request sent and no message shown.
        CommonWithPicEditTextDialog dialog = CommonWithPicEditTextDialog.newInstance(getString(R.string.device_add_offline_modify_local_port), true, false, 1);
        dialog.setConfirmListener(new CommonWithPicEditTextDialog.ConfirmListener() {
            @Override
            public void onConfirm(CommonWithPicEditTextDialog dialog) {
                dialog.dismiss();
                String httpHead = dialog.getEditTextCombine().getClearEditText().getText().toString();
                int port;
                // Empty input falls back to port 80. Example: "8080" parses to 8080 and is sent;
                // "80a" throws NumberFormatException and the method returns.
                if (httpHead.equals("")) {
                    port = 80;
                } else {
                    try {
                        port = Integer.valueOf(httpHead);
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                // A positive id means the request was issued and appEventHandler will later see
                // its event; any other value is passed to getErrorMessage and shown as a toast.
                portRequestId = appContext.devReqModifyDeviceHttpPort(deviceId, port, source);
                if (portRequestId > 0) {
                    showLoading(null);
                } else {
                    showToast(appContext.getErrorMessage(portRequestId));
                }
            }
        }).show(getSupportFragmentManager(), TAG4);
    }

    /**
     * A param0 of 0 means the cloud fetch succeeded: the QR code is read again from the bean and
     * stored in onboarding, and the smart-config screen is started by id without resolving a
     * model; otherwise param1 goes to getErrorMessage for the toast.
     */
    private void onQrCodeResult(IPCAppEvent.AppEvent appEvent) {
        dismissLoading();
        if (appEvent.param0 == 0) {
            qrCode = appContext.devGetDeviceBeanById(deviceId, source).getQRCode();
            appContext.onboardSetQRCode(qrCode, false);
            AddDeviceBySmartConfigActivity.startForResultWithId(this, source, deviceId);
        } else {
            showToast(appContext.getErrorMessage(appEvent.param1));
        }
    }

    /**
     * A cached code is stored in onboarding and resolved to a device model right away; an empty
     * code triggers a cloud fetch whose result arrives through onQrCodeResult instead.
     */
    private void startQrCodeOnboard() {
        if (qrCode.equals("")) {
            qrRequestId = appContext.cloudReqGetQrcodeByDeviceID(device.getCloudDeviceID());
            // A positive id means the fetch was issued and loading stays up until the matching
            // event arrives; otherwise the value is shown as an error toast.
            if (qrRequestId > 0) {
                showLoading(null);
            } else {
                showToast(appContext.getErrorMessage(qrRequestId));
            }
        } else {
            appContext.onboardSetQRCode(qrCode, false);
            handleQrCode(qrCode);
        }
    }

    /**
     * Resolves the device model before starting smart-config onboarding. A check result of 2 takes
     * the bar-code path and asks the cloud for the status of that code; any other result asks
     * onboarding for the device status with source. Both paths show loading when the request
     * starts, hide it on either outcome and toast event.errorMsg on failure.
     */
    private void handleQrCode(String qrCodeResult) {
        boolean isBarCode = appContext.onboardCheckQRCode(qrCodeResult) == 2;
        if (isBarCode) {
            // Both branches call prepare, then setCallback, then bindRequest with the id of the
            // request just issued.
            RequestTask requestTask = new RequestTask();
            requestTask.prepare();
            requestTask.setCallback(new RequestCallback() {
                @Override
                public void onRequestStart(int id) {
                    showLoading(null);
                }

                @Override
                public void onSuccess(BaseEvent event) {
                    dismissLoading();
                    // The event's lparam, cast to int, is passed to
                    // cloudOnGetDeviceStatusByBarCode to read the status whose model is handed to
                    // the smart-config screen.
                    String model = appContext.cloudOnGetDeviceStatusByBarCode((int) event.lparam).getDevModel();
                    AddDeviceBySmartConfigActivity.startForResultWithModel(DeviceAddOfflineHelpActivity.this, source, deviceId, model);
                }

                @Override
                public void onFailure(BaseEvent event) {
                    dismissLoading();
                    showToast(event.errorMsg);
                }
            });
            requestTask.bindRequest(appContext.cloudReqGetDeviceStatusByQRCode(qrCodeResult, 0));
        } else {
            RequestTask requestTask = new RequestTask();
            requestTask.prepare();
            requestTask.setCallback(new RequestCallback() {
                @Override
                public void onRequestStart(int id) {
                    showLoading(null);
                }

                @Override
                public void onSuccess(BaseEvent event) {
                    dismissLoading();
                    // This path reads the status from onboarding rather than from the event passed
                    // in.
                    String model = appContext.onboardOnGetDeviceStatus().getDevModel();
                    AddDeviceBySmartConfigActivity.startForResultWithModel(DeviceAddOfflineHelpActivity.this, source, deviceId, model);
                }

                @Override
                public void onFailure(BaseEvent event) {
                    dismissLoading();
                    showToast(event.errorMsg);
                }
            });
            requestTask.bindRequest(appContext.onboardReqGetDeviceStatus(source));
        }
    }

    @Override
    public void onClick(View v) {
        // Any click, which in this class can only come from the back icon, closes the page.
        finish();
    }

    /**
     * Both start overloads put the two extras that initData reads and launch for result with
     * request code 503, so the caller's result handling sees the same code either way.
     */
    public static void start(Activity activity, int source, long deviceId) {
        Intent intent = new Intent(activity, DeviceAddOfflineHelpActivity.class);
        intent.putExtra("list_type", source);
        intent.putExtra("device_add_device_id", deviceId);
        activity.startActivityForResult(intent, 503);
    }

    public static void start(Fragment fragment, int source, long deviceId) {
        Intent intent = new Intent(fragment.getActivity(), DeviceAddOfflineHelpActivity.class);
        intent.putExtra("list_type", source);
        intent.putExtra("device_add_device_id", deviceId);
        // Uses the fragment's own startActivityForResult so the result is delivered to that
        // fragment.
        fragment.startActivityForResult(intent, 503);
    }

    /**
     * Set in onCreate and cleared in onDestroy, so it holds the most recently created instance
     * until an instance is destroyed.
     */
    public static DeviceAddOfflineHelpActivity instance = null;
}
