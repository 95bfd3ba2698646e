/*
 * Page listing six numbered reasons, with a manual-add link and a button that opens a support
 * dialog holding two phone numbers. The list type goes from newInstance through the arguments into
 * listType in onCreate, before onCreateView builds the views from the RelativeListBinding returned
 * by initVB. When the host is a DeviceAddEntranceActivity, the page borrows and resets that
 * activity's title bar and reports page state 6 on each resume.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jaltatia.text.string.StringUtils;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.track2.TrackProxy;
import config.AppConfig;
import app.ui.binding5.RelativeListBinding;
import app.res.ColorRes;
import app.deviceadd.DrawableIds;
import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import app.res.StringRes;
import tracelog.MethodTrace;

public class DeviceAddAutoDiscoverErrorFragment extends BaseDeviceAddFragment implements View.OnClickListener {

    /**
     * The six reason rows of the page's binding (RelativeListBinding's groups; five and six, with the sub-title
     * between them and the holder after, are the extra ones hideExtraItems hides).
     * itemIds and itemTitleIds pair up by index and must keep the same length; the loop in
     * initViews reads both arrays with one index.
     */
    public static final int[] itemIds = {IdRes.relativeListGroupOne, IdRes.relativeListGroupTwo, IdRes.relativeListGroupThree, IdRes.relativeListGroupFour, IdRes.relativeListGroupFive, IdRes.relativeListGroupSix};
    public static final int[] itemTitleIds = {StringRes.errorReason1, StringRes.errorReason2, StringRes.errorReason3, StringRes.errorReason4, StringRes.errorReason5, StringRes.errorReason6};
    /**
     * Taken from the host only when it is a DeviceAddEntranceActivity; it stays null under any
     * other host.
     */
    public TitleBar titleBar;

    /**
     * The type goes into the arguments as extra_list_type, so it is restored with the fragment;
     * initData reads it back into listType.
     */
    public static DeviceAddAutoDiscoverErrorFragment newInstance(int type) {
        MethodTrace.begin(40173);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_list_type", type);
        DeviceAddAutoDiscoverErrorFragment fragment = new DeviceAddAutoDiscoverErrorFragment();
        fragment.setArguments(bundle);
        MethodTrace.end(40173);

        return fragment;
    }

    /**
     * Returning true makes the base class use the title-bar status-bar setup and update the host
     * title bar's visibility on each onMyResume.
     */
    @Override
    public boolean useTitleBar() {
        return true;
    }

    public RelativeListBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(40062);
        RelativeListBinding binding = RelativeListBinding.inflate(inflater, container, false);
        MethodTrace.end(40062);
        return binding;
    }

    public void initViews(View rootView) {
        MethodTrace.begin(40114);
        if (getActivity() instanceof DeviceAddEntranceActivity) {
            titleBar = ((DeviceAddEntranceActivity) getActivity()).getTitleBar();
            ((DeviceAddEntranceActivity) getActivity()).resetTitleBar(titleBar);
            // Set after resetTitleBar, so the back icon and this fragment as its click listener
            // are applied last.
            titleBar.updateLeftImage(DrawableIds.backIcon, this);
        }

        // Both arrays are read with index i, and the shown number is i + 1: i = 0 fills group one
        // with errorReason1 and "1", and i = 5 fills group six with errorReason6 and "6".
        for (int i = 0; i < itemIds.length; i++) {
            setItemTextRes(IdRes.errorReasonText, itemIds[i], itemTitleIds[i], rootView);
            setItemText(IdRes.errorReasonIndex, itemIds[i], String.valueOf(i + 1), rootView);
        }

        // All six rows are filled first; with extra help disabled, rows five and six, the
        // sub-title and the groups holder are then hidden.
        if (!AppConfig.getInstance().isExtraHelpEnabled()) {
            hideExtraItems(rootView);
        }

        // Tapping the link starts DeviceAddByTypeActivity with the current listType and 1;
        // updateDrawState turns off the link's underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MethodTrace.begin(39996);
                DeviceAddByTypeActivity.start(getActivity(), listType, 1);
                MethodTrace.end(39996);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                MethodTrace.begin(40001);
                ds.setUnderlineText(false);
                MethodTrace.end(40001);
            }
        };

        TextView tipTv = rootView.findViewById(IdRes.manualAddTip);
        // Without an activity the tip keeps its layout text; the LinkMovementMethod below is set
        // either way and is what lets the span receive taps.
        if (getActivity() != null)
            tipTv.setText(StringUtils.setClickString(clickableSpan, StringRes.manualAddTipText, StringRes.manualAddTipLink, getActivity(), ColorRes.clickableTextColor, null));
        tipTv.setMovementMethod(LinkMovementMethod.getInstance());

        // Clicks on the support view reach onClick, which opens the phone dialog.
        TPViewUtils.setOnClickListenerTo(this, rootView.findViewById(IdRes.contactSupport));
        MethodTrace.end(40114);
    }

    public final void hideExtraItems(View view) {
        MethodTrace.begin(40154);
        TPViewUtils.setVisibility(View.GONE,
                (RelativeLayout) view.findViewById(IdRes.relativeListGroupFive),
                (TextView) view.findViewById(IdRes.relativeListSubTitle),
                (RelativeLayout) view.findViewById(IdRes.relativeListGroupSix),
                (LinearLayout) view.findViewById(IdRes.relativeListGroupsHolder));
        MethodTrace.end(40154);
    }

    /**
     * Looking up the row first lets the child id shared by every row resolve to this row's view; a
     * failed lookup at either step throws.
     */
    public final void setItemText(int id, int parentId, String text, View rootView) {
        MethodTrace.begin(40164);
        View parentView = rootView.findViewById(parentId);
        ((TextView) (parentView.findViewById(id))).setText(text);
        MethodTrace.end(40164);
    }

    /**
     * Uses the same lookup as setItemText, but passes a string resource id to
     * TextView.setText(int).
     */
    public final void setItemTextRes(int id, int parentId, int textId, View rootView) {
        MethodTrace.begin(40160);
        View parentView = rootView.findViewById(parentId);
        ((TextView) (parentView.findViewById(id))).setText(textId);
        MethodTrace.end(40160);
    }

    /**
     * Each button dismisses the dialog before dialing, and both numbers come from string
     * resources. The dialog is shown from the bottom at 0.3 dim through the child fragment
     * manager, so it is tied to this fragment.
     */
    public final void showDialog() {
        MethodTrace.begin(40135);
        CustomLayoutDialog customDialog = CustomLayoutDialog.init();
        customDialog.setLayoutId(LayoutIds.dialogContactSupport)
                .setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {
                    @Override
                    public void convertView(CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog dialog) {
                        MethodTrace.begin(40042);
                        holder.setOnClickListener(IdRes.firstPhoneButton, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MethodTrace.begin(40016);
                                TrackProxy.INSTANCE.onViewClicked(v);
                                customDialog.dismiss();
                                dialPhone(getString(StringRes.firstSupportPhone));
                                MethodTrace.end(40016);
                            }
                        });
                        holder.setOnClickListener(IdRes.secondPhoneButton, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MethodTrace.begin(40025);
                                TrackProxy.INSTANCE.onViewClicked(v);
                                customDialog.dismiss();
                                dialPhone(getString(StringRes.secondSupportPhone));
                                MethodTrace.end(40025);
                            }
                        });
                        MethodTrace.end(40042);
                    }
                })
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(getChildFragmentManager());
        MethodTrace.end(40135);
    }

    public void initData() {
        MethodTrace.begin(40089);
        // Falls back to -1 only when there are no arguments; if arguments exist but lack the key,
        // getInt yields 0.
        listType = getArguments() != null ? getArguments().getInt("extra_list_type") : -1;
        MethodTrace.end(40089);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        MethodTrace.begin(40176);
        RelativeListBinding initVB = inflateBinding(inflater, container);
        MethodTrace.end(40176);
        return initVB;
    }

    @Override
    public void onClick(View v) {
        MethodTrace.begin(40122);
        TrackProxy.INSTANCE.onViewClicked(v);
        int vId = v.getId();
        // Back on the title bar is forwarded to the activity's onBackPressed when attached; any
        // other id does nothing after tracking.
        if (vId == IdRes.titleBarLeft) {
            if (getActivity() != null)
                getActivity().onBackPressed();
        } else if (vId == IdRes.contactSupport) {
            showDialog();
        }

        MethodTrace.end(40122);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(40066);
        super.onCreate(savedInstanceState);
        // Runs before onCreateView and any resume, so listType is set by the time the link or
        // onMyResume reads it.
        initData();
        MethodTrace.end(40066);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.begin(40076);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A null root view skips all view setup.
        if (rootView != null)
            initViews(rootView);
        MethodTrace.end(40076);
        return rootView;
    }

    @Override
    public void onResume() {
        MethodTrace.begin(40081);
        super.onResume();
        // Only a DeviceAddEntranceActivity host is told the page state; other hosts get no call.
        if (getActivity() instanceof DeviceAddEntranceActivity)
            ((DeviceAddEntranceActivity) getActivity()).setPageState(6);
        MethodTrace.end(40081);
    }

}
