/*
 * Shows the help page of the smart-config add flow inside AddDeviceBySmartConfigActivity, reusing
 * that activity's title bar. onCreate runs initData, which caches the host, copies its add type
 * into listType and writes a shared state key. onCreateView then builds the views, so the host
 * reference is set before any view code reads it. For device type 19 the page hides four extra
 * views, swaps in three alternative texts and turns part of the contact line into a tappable span
 * that opens the dialer with a service number.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.text.string.StringUtils;
import com.jaltatia.uifoundation.view.TitleBar;

import app.track2.TrackProxy;
import app.config.state.ConfigStates;
import app.res.ColorRes;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.ui.binding5.StatsGridBinding;
import tracelog.MethodTrace;

public class DeviceAddHelpFragment extends BaseDeviceAddFragment implements View.OnClickListener {
    public static final String TAG;

    /**
     * Owned by the host activity; this fragment only reconfigures it.
     */
    public TitleBar titleBar;

    /**
     * Set by the cast in initData. initViews and initTitleBar read it without a null check, so the
     * fragment must be attached to this activity type.
     */
    public AddDeviceBySmartConfigActivity smartConfigActivity;

    static {
        MethodTrace.enter(46036);
        TAG = DeviceAddHelpFragment.class.getSimpleName();
        MethodTrace.exit(46036);
    }

    /**
     * Attaches an empty arguments bundle, so no options are passed in.
     */
    public static DeviceAddHelpFragment newInstance() {
        MethodTrace.enter(46030);
        DeviceAddHelpFragment fragment = new DeviceAddHelpFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        MethodTrace.exit(46030);
        return fragment;
    }

    public StatsGridBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.enter(45963);
        StatsGridBinding statsGridBinding = StatsGridBinding.inflate(inflater, container, false);
        MethodTrace.exit(45963);
        return statsGridBinding;
    }

    public void initViews(View rootView) {
        MethodTrace.enter(46007);
        initTitleBar();
        // Device type 19 gets its own help texts and a tappable service number.
        if (this.smartConfigActivity.getDeviceType() == 19) {
            // 8 is View.GONE, so these extra rows take no space.
            rootView.findViewById(IdRes.helpFirstExtraView).setVisibility(8);
            rootView.findViewById(IdRes.helpSecondExtraView).setVisibility(8);
            rootView.findViewById(IdRes.helpThirdExtraView).setVisibility(8);
            rootView.findViewById(IdRes.helpFourthExtraView).setVisibility(8);
            ((TextView) rootView.findViewById(IdRes.helpFirstTv)).setText(StringRes.gatewayHelpFirstText);
            ((TextView) rootView.findViewById(IdRes.helpSecondTv)).setText(StringRes.gatewayHelpSecondText);
            ((TextView) rootView.findViewById(IdRes.helpThirdTv)).setText(StringRes.gatewayHelpThirdText);
            TextView tvContact = (TextView) rootView.findViewById(IdRes.helpContactTv);
            // The shown text is built from the contact and click-text resources, and the span
            // below handles taps on the clickable part.
            tvContact.setText(StringUtils.setClickString(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    MethodTrace.enter(45937);
                    // Keeps the clickable number free of the default link underline.
                    ds.setUnderlineText(false);
                    MethodTrace.exit(45937);
                }

                @Override
                public void onClick(View v) {
                    MethodTrace.enter(45931);
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse(DeviceAddHelpFragment.this.getString(StringRes.serviceTelUri)));
                    DeviceAddHelpFragment.this.startActivity(intent);
                    MethodTrace.exit(45931);
                }
            }, StringRes.gatewayHelpContactText, StringRes.gatewayHelpContactClickText, this.smartConfigActivity, ColorRes.clickableTextColor, null));
            // Without LinkMovementMethod, the TextView does not route taps to the ClickableSpan.
            tvContact.setMovementMethod(LinkMovementMethod.getInstance());
        }
        MethodTrace.exit(46007);
    }

    public void initData() {
        MethodTrace.enter(45986);
        // A host of another type makes this cast throw ClassCastException. A null host leaves
        // listType at -1.
        this.smartConfigActivity = (AddDeviceBySmartConfigActivity) getActivity();
        AddDeviceBySmartConfigActivity addDeviceBySmartConfigActivity = this.smartConfigActivity;
        if (addDeviceBySmartConfigActivity != null) {
            this.listType = addDeviceBySmartConfigActivity.getAddType();
        } else {
            this.listType = -1;
        }
        // Writes a shared static key; DeviceAddTipFragment writes the same value.
        ConfigStates.lastKey = "SmartConfigTip";
        MethodTrace.exit(45986);
    }

    public final void initTitleBar() {
        MethodTrace.enter(46015);
        TitleBar titleBar = this.smartConfigActivity.getTitleBar();
        this.titleBar = titleBar;
        // The title bar is reset before the back icon is set. This fragment becomes its click
        // listener, so taps arrive in onClick.
        this.smartConfigActivity.resetTitleBar(titleBar);
        this.titleBar.updateLeftImage(DrawableIds.titleBarBackIcon, this);
        MethodTrace.exit(46015);
    }

    @Override
    public ViewBinding initVB(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.enter(46033);
        StatsGridBinding statsGridBinding = createBinding(layoutInflater, viewGroup);
        MethodTrace.exit(46033);
        return statsGridBinding;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(46024);
        TrackProxy.instance.onViewClicked(v);
        // Only the title bar back button is handled, and it defers to the host's own back
        // handling.
        if (v.getId() == IdRes.titleBarLeftBtn && getActivity() != null) {
            getActivity().onBackPressed();
        }
        MethodTrace.exit(46024);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(45965);
        super.onCreate(savedInstanceState);
        initData();
        MethodTrace.exit(45965);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(45973);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are set up only when the base class returned a view.
        if (rootView != null) {
            initViews(rootView);
        }
        MethodTrace.exit(45973);
        return rootView;
    }
}
