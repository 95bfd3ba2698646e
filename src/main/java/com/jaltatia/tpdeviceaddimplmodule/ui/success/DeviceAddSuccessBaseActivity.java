/*
 * Provides the shared success screen for device adding. readIntentExtras looks up the added device
 * from the pair id and add type in the intent. initViews fills the hint and title, starts the
 * entrance animations and calls the initSetNameButton and initConfirmButton hooks; it must run
 * after readIntentExtras because updateTitle reads deviceForAdd. Subclasses supply the presenter,
 * which is cancelled on destroy when set, and override the no-op showError and onSuccess. Back
 * presses are ignored, so the screen is left through its buttons.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.success;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd;
import com.jaltatia.tpdeviceaddimplmodule.ui.BaseDeviceAddActivity;
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddSetNameActivity;

import app.devicenotify.AddTask;
import app.devicenotify.AddView;
import androidx.viewbinding.ViewBinding;
import com.jaltatia.tplibcomm.app.BaseApplication;
import app.deviceadd.DeviceAddRepository;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.devicehelper.UiHelper;
import app.loadstate.LoadingStateHelper;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

public abstract class DeviceAddSuccessBaseActivity<VB extends ViewBinding> extends BaseDeviceAddActivity<VB>
        implements AddView {
    /**
     * Null until readIntentExtras runs.
     */
    public DeviceForDeviceAdd deviceForAdd;
    public TextView titleView;
    public TextView setNameButton;
    /**
     * Set only by subclasses, hence the null check in onDestroy.
     */
    public AddTask presenter;

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    /**
     * Each later check overrides the earlier one: the default, then the protocol 1 model, then the
     * sub type, then type seven. For example, protocol 1, model 2 and sub type 3 without doorbell
     * mate gives the doorbell title, not the model 2 title. The device model is passed as the
     * format argument.
     */
    public final void updateTitle() {
        this.titleView = (TextView) findViewById(IdRes.success_title_tv);
        int stringRes = StringRes.success_title_default;
        LoadingStateHelper.DeviceInfo2 deviceInfo = LoadingStateHelper.getInstance().getDeviceInfo();
        if (deviceInfo.protocol == 1) {
            switch (deviceInfo.model) {
                case 1:
                    stringRes = StringRes.success_title_model_1;
                    break;
                case 2:
                    stringRes = StringRes.success_title_model_2;
                    break;
                case 23:
                case 24:
                case 25:
                case 26:
                case 11:
                case 188:
                    stringRes = StringRes.success_title_model_group;
                    break;
            }
        }
        // Sub types not listed here keep the title chosen above.
        switch (this.deviceForAdd.getSubType()) {
            case 1:
                stringRes = StringRes.success_title_sub_type_1;
                break;
            case 3:
                stringRes = deviceForAdd.isDoorbellMate() ? StringRes.success_title_doorbell_mate : StringRes.success_title_doorbell;
                break;
            case 4:
                stringRes = StringRes.success_title_sub_type_4;
                break;
            case 5:
                stringRes = this.deviceForAdd.isSupportLTE() ? StringRes.success_title_lte : StringRes.success_title_sub_type_5;
                break;
            case 13:
                stringRes = StringRes.success_title_sub_type_13;
                break;
        }
        DeviceForDeviceAdd deviceForDeviceAdd = this.deviceForAdd;
        if (UiHelper.isTypeSeven(deviceForDeviceAdd.getSubType())) {
            stringRes = StringRes.success_title_type_seven;
        }
        this.titleView.setText(getString(stringRes, new Object[]{deviceForDeviceAdd.getModel()}));
    }

    @Override
    public void setProcessing(boolean z) {
        // Ignores the flag: both true and false dismiss the loading indicator.
        dismissLoading();
    }

    @Override
    public void showLoading() {
        showLoading(null);
    }

    public void initViews() {
        LinearLayout layout = (LinearLayout) findViewById(IdRes.success_content_layout);
        final ImageView imageView = (ImageView) findViewById(IdRes.success_iv);
        TextView connectedText = (TextView) findViewById(IdRes.success_hint_tv);
        connectedText.setText(StringRes.success_connected_hint);
        updateTitle();
        // Posted so the animation starts once the layout has been laid out.
        layout.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(71729);
                // With a single value given, the animator moves from the current translation to
                // -30 dp (-38 on tablets), so the block rises while it fades in over 300 ms.
                ObjectAnimator translationY = ObjectAnimator.ofFloat(layout, "translationY", new float[]{TPScreenUtils.dp2px(BaseApplication.instance.isTablet() ? -38 : -30, DeviceAddSuccessBaseActivity.this)});
                ObjectAnimator alpha = ObjectAnimator.ofFloat(layout, "Alpha", new float[]{0.0f, 1.0f});
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(translationY, alpha);
                animatorSet.setDuration(300L);
                animatorSet.start();
                MethodTrace.exit(71729);
            }
        });
        imageView.post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(71738);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                // Scales from 80% to full size around a pivot at the horizontal centre and bottom
                // of the image (type 1 means relative to the view itself).
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, 1, 0.5f, 1, 1.0f);
                // false lets each child animation keep its own interpolator.
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                animationSet.setDuration(300L);
                imageView.startAnimation(animationSet);
                MethodTrace.exit(71738);
            }
        });
        // The hooks run last, so subclass overrides can change the buttons after the base setup.
        initSetNameButton();
        initConfirmButton();
    }

    public void initSetNameButton() {
        this.setNameButton = (TextView) findViewById(IdRes.set_name_btn);
        this.setNameButton.setOnClickListener(this);
        this.setNameButton.setVisibility(View.VISIBLE);
    }

    public void initConfirmButton() {
        // The done button is hidden by default; subclasses that need it show it.
        findViewById(IdRes.success_done_btn).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        TrackProxy.INSTANCE.onViewClicked(view);
        // Only the set-name button is handled here; subclasses handle their own ids.
        if (view.getId() == IdRes.set_name_btn) {
            DeviceAddSetNameActivity.launch(this, this.mPairId, this.mAddType);
        }
    }

    @Override
    public void showError(int i) {
    }

    public void readIntentExtras() {
        // Both values default to -1 when absent, and the lookup below uses them as they are.
        this.mAddType = getIntent().getIntExtra("list_type", -1);
        this.mPairId = getIntent().getLongExtra("extra_device_id", -1);
        this.deviceForAdd = DeviceAddRepository.INSTANCE.getDeviceForAdd(this.mPairId, this.mAddType);
    }

    @Override
    public void onSuccess() {
    }
}
