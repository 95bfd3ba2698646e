/*
 * Shows the screen for a device that is already added: it picks a device picture, an optional
 * status icon and a message from the shared device info, and can look up which account the device
 * is bound to. onCreate runs initData, which reads the device info, builds displayState and, when
 * bindStatus is -1, starts an account query. onCreateView then runs initViews, which applies
 * displayState to the views. The query answer arrives in onAccountInfo, which fills in the account
 * texts through the binding. The OK button opens the QR code add page; the cancel button clears
 * the config flag and routes back.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import app.crypto.DeviceAddUtils;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean;
import com.jaltatia.tpdeviceaddimplmodule.ui.querystatus.DeviceAddByQRCodeFragment;
import com.jaltatia.tpdeviceaddimplmodule.ui.querystatus.DeviceAddByQrcodeActivity;
import com.jaltatia.util.TPViewUtils;

import app.ui.binding5.ItemCardBinding;
import app.config.state.ConfigStates;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;
import kotlin.Unit;
import app.loadstate.LoadingStateHelper;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

public class DeviceAlreadyAddedFragment extends BaseDeviceAddFragment implements View.OnClickListener {
    public static final String TAG;

    static {
        MethodTrace.enter(53144);
        TAG = DeviceAddByQRCodeFragment.class.getSimpleName();
        MethodTrace.exit(53144);
    }

    /**
     * Shared device info, read once in initData; its type, model and source code drive every
     * display choice.
     */
    public LoadingStateHelper.DeviceInfo2 deviceInfo;

    // 为 -1 时需要查询账号绑定情况
    public int bindStatus;
    /**
     * Model code from the device info, used only when the device type has no case of its own.
     */
    public int entryType;

    /**
     * Resource ids chosen for the page; an iconRes of 0 means the status icon is hidden.
     */
    public static class DisplayState {
        public int mainImageRes;
        public int iconRes;
        public int messageRes;
    }

    public DisplayState displayState;

    /**
     * Fallback for unlisted device types: the picture is always the fallback picture, and entry
     * types 1 and 4 share one icon and message. For example, entryType 2 gets its own icon and
     * message, while entryType 7 gets iconRes 0 and the fallback message, so initViews hides the
     * icon.
     */
    public final void setStateFromEntryType() {
        displayState.mainImageRes = DrawableIds.fallbackDeviceImage;

        int key = entryType;
        switch (key) {
            case 1:
            case 4:
                displayState.iconRes = DrawableIds.addedStatusIcon;
                displayState.messageRes = StringRes.entryTypeOneMessage;
                break;
            case 2:
                displayState.iconRes = DrawableIds.entryTypeTwoStatusIcon;
                displayState.messageRes = StringRes.entryTypeTwoMessage;
                break;
            default:
                displayState.iconRes = 0;
                displayState.messageRes = StringRes.entryFallbackMessage;
                break;
        }
    }

    /*
     * 根据设备类型决定状态画面。
     * */
    public final void buildStateFromDevice() {
        MethodTrace.enter(53089);
        // A new state is made on each call, so no choice from an earlier call carries over.
        displayState = new DisplayState();
        switch (deviceInfo.type) {
            case 1:
                displayState.mainImageRes = DrawableIds.typeOneDeviceImage;
                displayState.iconRes = 0;
                displayState.messageRes = StringRes.typeOneAddedMessage;
                break;

            case 5:
                displayState.mainImageRes = DrawableIds.typeFiveDeviceImage;
                displayState.iconRes = DrawableIds.typeFiveStatusIcon;
                // Special models keep the type 5 picture and icon but get a different message.
                displayState.messageRes = deviceInfo.isSpecialModel ? StringRes.alternateModelMessage : StringRes.typeFiveAddedMessage;
                break;
            case 13:
                displayState.mainImageRes = DrawableIds.typeThirteenDeviceImage;
                displayState.iconRes = DrawableIds.addedStatusIcon;
                displayState.messageRes = StringRes.typeThirteenAddedMessage;
                break;
            case 4:
                displayState.mainImageRes = DrawableIds.typeFourDeviceImage;
                displayState.iconRes = DrawableIds.addedStatusIcon;
                displayState.messageRes = StringRes.typeFourAddedMessage;
                break;
            case 7:
            // Types 7 and 10 share picture, icon and message.
            case 10: {
                displayState.mainImageRes = DrawableIds.typeSevenDeviceImage;
                displayState.iconRes = DrawableIds.addedStatusIcon;
                displayState.messageRes = StringRes.sharedAddedMessage;
                break;
            }
            case 11: {
                // The checks run in order and the first true one picks the picture, so when
                // several are true the exact subtype eight check wins over the plain subtype eight
                // one.
                if (deviceInfo.isSubtypeEightExact()) {
                    displayState.mainImageRes = DrawableIds.subtypeEightExactImage;
                } else if (deviceInfo.isSubtypeEight()) {
                    displayState.mainImageRes = DrawableIds.subtypeEightImage;
                } else if (deviceInfo.isMeshType()) {
                    displayState.mainImageRes = DrawableIds.meshDeviceImage;
                } else if (deviceInfo.isSubtypeSeventeen()) {
                    displayState.mainImageRes = DrawableIds.subtypeSeventeenImage;
                } else {
                    displayState.mainImageRes = DrawableIds.typeElevenDeviceImage;
                }
                displayState.iconRes = DrawableIds.addedStatusIcon;
                displayState.messageRes = StringRes.sharedAddedMessage;
                break;
            }
            case 3: {
                // Router-like devices get their own picture and message and no icon.
                if (deviceInfo.isRouterLike()) {
                    displayState.mainImageRes = DrawableIds.routerLikeDeviceImage;
                    displayState.iconRes = 0;
                    displayState.messageRes = StringRes.routerLikeAddedMessage;
                } else {
                    displayState.mainImageRes = DrawableIds.typeThreeDeviceImage;
                    displayState.iconRes = DrawableIds.addedStatusIcon;
                    displayState.messageRes = StringRes.typeThreeAddedMessage;
                }
                break;
            }
            default:
                // Any other device type falls back to a choice made from the entry type.
                setStateFromEntryType();
                break;
        }
        MethodTrace.exit(53089);

    }

    /**
     * Callback for the bind account query; it returns null as its Unit result on every path.
     */
    private Unit onAccountInfo(Integer result, DeviceBindAccountTypeBean deviceBindAccountTypeBeanResult) {
        MethodTrace.enter(53141);

        // Closes the spinner from initData first, even when the page is gone.
        dismissLoading();
        // The binding is null once the view is gone; in that case the answer is dropped.
        if (getBinding() == null) {
            MethodTrace.exit(53141);
            return null;
        }

        // The footer text changes only for the current account; otherwise it keeps its layout
        // text.
        if (deviceBindAccountTypeBeanResult.isCurrentAccountInVMS()) {
            TPViewUtils.setText(((ItemCardBinding) getBinding()).footerText, getString(StringRes.boundCurrentAccountFooter));
        }
        String statusText;
        // The current account is checked first, then the other account, else the device counts as
        // unbound. A device flagged for both shows the current account text.
        if (deviceBindAccountTypeBeanResult.isCurrentAccountInVMS()) {
            statusText = getString(StringRes.boundCurrentAccountText);
        } else if (deviceBindAccountTypeBeanResult.isOtherAccountInVMS()) {
            statusText = getString(StringRes.boundOtherAccountText);
        } else {
            statusText = getString(StringRes.unboundAccountText);
        }
        TPViewUtils.setText(((ItemCardBinding) getBinding()).secondaryText, statusText);

        // 已绑定的用户名
        if (deviceBindAccountTypeBeanResult.getFuzzyCloudUserName() != null) {
            // The title line is shown with the user name only when one is returned, and hidden
            // otherwise.
            TPViewUtils.setVisibility(View.VISIBLE, ((ItemCardBinding) getBinding()).titleText);
            TPViewUtils.setText(((ItemCardBinding) getBinding()).titleText, getString(StringRes.boundUserNameText, deviceBindAccountTypeBeanResult.getFuzzyCloudUserName()));
        } else {
            TPViewUtils.setVisibility(View.GONE, ((ItemCardBinding) getBinding()).titleText);
        }

        MethodTrace.exit(53141);

        return null;
    }

    public @NonNull
    ItemCardBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        MethodTrace.enter(53007);
        ItemCardBinding deviceQrcodeQueryInfoBinding = ItemCardBinding.inflate(inflater, container, false);
        MethodTrace.exit(53007);
        return deviceQrcodeQueryInfoBinding;
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(53122);
        ItemCardBinding binding = createBinding(inflater, container);
        MethodTrace.exit(53122);
        return binding;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodTrace.enter(53010);
        super.onCreate(savedInstanceState);

        initData();
        MethodTrace.exit(53010);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(53017);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            initViews(view);
        }
        MethodTrace.exit(53017);
        return view;
    }

    public void initData() {
        MethodTrace.enter(53033);
        // The bind status comes from errorCount and the entry type from model; both are copied
        // once, together with the list type from sourceCode.
        deviceInfo = LoadingStateHelper.getInstance().getDeviceInfo();
        bindStatus = deviceInfo.errorCount;
        entryType = deviceInfo.model;
        listType = deviceInfo.sourceCode;
        // Built here in onCreate because initViews later reads displayState.
        buildStateFromDevice();

        if (bindStatus == -1) {
            // Shows a spinner and starts the account lookup by device name; the answer goes to
            // onAccountInfo, which closes the spinner.
            showLoading("");

            // 请求账号类型
            DeviceAddRepository.INSTANCE.queryBindAccountType(
                    getMainScope(),
                    deviceInfo.name,
                    null,
                    this::onAccountInfo
            );
        }

        MethodTrace.exit(53033);
    }

    public void initViews(@NonNull View view) {
        MethodTrace.enter(53047);
        TextView titleText = view.findViewById(IdRes.alreadyAddedTitle);
        ImageView primaryImage = view.findViewById(IdRes.alreadyAddedIcon);
        TextView primaryText = view.findViewById(IdRes.alreadyAddedMessage);
        TextView secondaryText = view.findViewById(IdRes.alreadyAddedSecondary);
        ImageView leftImage = view.findViewById(IdRes.alreadyAddedImageLeft);
        ImageView rightImage = view.findViewById(IdRes.alreadyAddedImageRight);

        Activity activity = getActivity();
        // Device pictures are loaded only under DeviceAddAlreadyActivity; in other hosts the image
        // views keep their layout content.
        if (activity instanceof DeviceAddAlreadyActivity) {
            DeviceAddUtils.INSTANCE.loadDeviceImage(getMainScope(), LoadingStateHelper.getInstance().getDeviceInfo().modelName, rightImage, displayState.mainImageRes, null, leftImage, null, null, true);
        }

        TextView okButton = view.findViewById(IdRes.alreadyAddedOkButton);
        okButton.setOnClickListener(this);

        TextView cancelButton = view.findViewById(IdRes.alreadyAddedCancelButton);
        cancelButton.setOnClickListener(this);

        // While the binding is unknown, the page shows a placeholder title and the unbound text
        // and hides both buttons; onAccountInfo later overwrites the secondary text.
        if (bindStatus == -1) {
            titleText.setText(getString(StringRes.alreadyAddedTitleText));
            secondaryText.setVisibility(View.VISIBLE);
            secondaryText.setText(getString(StringRes.unboundAccountText));
            okButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }

        // 显示图标
        primaryImage.setVisibility(displayState.iconRes == 0 ? View.GONE : View.VISIBLE);
        // An id of 0 means no icon, so the view is hidden above and no resource is set.
        if (displayState.iconRes != 0)
            primaryImage.setImageResource(displayState.iconRes);

        // 主文字
        primaryText.setText(displayState.messageRes);

        MethodTrace.exit(53047);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(53120);
        TrackProxy.INSTANCE.onViewClicked(view);

        int id = view.getId();
        // Opens the QR code add page as a new task, passing the same list type.
        if (id == IdRes.alreadyAddedOkButton) {
            // 去扫码页面
            if (getActivity() != null)
                DeviceAddByQrcodeActivity.startNewTask(getActivity(), listType);

        } else if (id == IdRes.alreadyAddedCancelButton) {
            // 取消
            ConfigStates.getConfig(listType).clearFlag();

            // 取消设备添加并返回
            if (listType == 0) {
                // List type 0 goes back to the main activity on tab 0; any other value goes back
                // to the local device list.
                ARouter.getInstance().build("/ModuleMain/MainActivity")
                        .withFlags(603979776)
                        .withInt("tab_index", 0)
                        .navigation(requireActivity());
            } else {
                ARouter.getInstance().build("/DeviceListManager/LocalDeviceListActivity")
                        .withFlags(603979776)
                        .navigation(requireActivity());
            }

        }
        MethodTrace.exit(53120);
    }
}
