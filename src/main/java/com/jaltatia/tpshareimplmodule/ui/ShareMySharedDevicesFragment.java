/*
 * Shows the devices the user has shared, with a separate status panel for loading and failure, and
 * lets the user cancel a share. The view is built in onCreateView through initData and then
 * initView, which ends with the loading panel showing. requestDeviceList asks ShareManagerImpl for
 * the share lists; its callback first calls setLoadingState and then handleRequestResult, which
 * switches to either the list or the error panel. A long press opens a popup that leads to a
 * confirm dialog and a cancel request. The popup is kept in a field so that scrolling and view
 * teardown can dismiss it.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;
import java.util.List;

import app.resid.ColorIds;
import app.res.ids3.DrawableResources;
import res.LayoutIds;
import app.res.ids3.ServiceLocator;
import shareres.ShareIds;
import resid.StringIds;

import app.model2.PageIndex;

import app.binding3.RefreshListBinding;

import app.share.adapter.ShareDeviceAdapter2;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

public class ShareMySharedDevicesFragment extends CommonBaseFragment
        implements ShareDeviceAdapter2.DeviceActionListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built once in initData around the initial empty list; showDeviceList later hands it new data
     * through setDevices rather than replacing it.
     */
    public ShareDeviceAdapter2 adapter;

    /**
     * Starts as an empty list and is replaced by the manager's list each time showDeviceList runs,
     * so it does not always hold the list the adapter was built with.
     */
    public List<ShareDeviceBean> sharedDevices;

    public View rootView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Holds the most recent long-press popup. It is null until the first long press and null again
     * after onDestroyView, so every use checks it first.
     */
    public FingertipPopupWindow fingertipPopup;
    public boolean isScrolling;

    public ConstraintLayout stateLayout;
    public RoundProgressBar loadingProgress;
    public ImageView retryButton;
    public TextView errorText;

    /**
     * Supplies the binding that the base fragment uses for this screen, inflated without attaching
     * it to the parent container.
     */
    @Override
    public RefreshListBinding initVB(LayoutInflater inflater, ViewGroup parentContainer) {
        MethodTrace.enter(21907);
        RefreshListBinding fromParamsAndView = RefreshListBinding.inflate(inflater, parentContainer, false);
        MethodTrace.exit(21907);
        return fromParamsAndView;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        MethodTrace.enter(21912);
        // The view returned by the base class becomes rootView, which initView searches for every
        // child view, so it must be set before initView runs.
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // initData must come first: initView calls methods on the adapter and attaches it to the
        // RecyclerView, and the adapter only exists after initData.
        initData();
        initView();
        View view = rootView;
        MethodTrace.exit(21912);
        return view;
    }

    @Override
    public void onDestroyView() {
        MethodTrace.enter(21913);
        // Dismisses a popup still on screen so it is not left attached after the view is gone,
        // then drops the reference.
        if (fingertipPopup != null && fingertipPopup.isShowing()) {
            fingertipPopup.dismiss();
        }
        fingertipPopup = null;
        super.onDestroyView();
        MethodTrace.exit(21913);
    }

    public final void initData() {
        MethodTrace.enter(21919);
        sharedDevices = new ArrayList<>();
        adapter = new ShareDeviceAdapter2(getActivity(), sharedDevices);
        adapter.setActionListener(this);
        MethodTrace.exit(21919);
    }

    public final void initView() {
        MethodTrace.enter(21940);
        recyclerView = rootView.findViewById(ShareIds.shared_device_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Supplies the view shown when the adapter has no devices: a layout sized to fill the
        // whole list area.
        adapter.setEmptyViewProducer(new ViewProducer() {
            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder holder) {

            }

            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                MethodTrace.enter(21785);
                View emptyView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.shared_device_empty_view, parent, false);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.MATCH_PARENT));
                ViewProducer.DefaultEmptyViewHolder defaultEmptyViewHolder =
                        new ViewProducer.DefaultEmptyViewHolder(emptyView);
                MethodTrace.exit(21785);
                return defaultEmptyViewHolder;
            }
        });
        recyclerView.setAdapter(adapter);
        TPDividerItemDecoration dividerItemDecoration = new TPDividerItemDecoration(getActivity(),
                RecyclerView.VERTICAL,
                ContextCompat.getDrawable(requireContext(), DrawableResources.list_divider));
        dividerItemDecoration.setLastItemDividerVisible(false);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                MethodTrace.enter(21797);
                super.onScrollStateChanged(recyclerView, newState);
                // Clears the flag when scrolling stops and sets it on any other scroll state,
                // including dragging and settling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                } else if (!isScrolling) {
                    isScrolling = true;
                }
                MethodTrace.exit(21797);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                MethodTrace.enter(21803);
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement closes an open long-press popup, because its position was
                // fixed at the press point.
                if (fingertipPopup != null && fingertipPopup.isShowing()) {
                    fingertipPopup.dismiss();
                }
                MethodTrace.exit(21803);
            }
        });
        refreshLayout = rootView.findViewById(ShareIds.shared_device_refresh_layout);
        // The refresh layout is checked for null here and in each state method, so the screen
        // still works when the layout has no such view.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
        }
        stateLayout = rootView.findViewById(ShareIds.shared_device_state_layout);
        // The progress bar, retry button and error text are all looked up inside stateLayout, so
        // that layout must contain all three IDs.
        loadingProgress = stateLayout.findViewById(ShareIds.loading_progress);
        retryButton = stateLayout.findViewById(ShareIds.retry_button);
        errorText = stateLayout.findViewById(ShareIds.error_text);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(21810);
                TrackProxy.instance.onViewClicked(view);
                // Passing false routes the loading callback to the full progress panel instead of
                // the pull-to-refresh spinner.
                requestDeviceList(false);
                MethodTrace.exit(21810);
            }
        });
        showProgressState();
        MethodTrace.exit(21940);
    }

    /**
     * needTips is true for pull-to-refresh and false for the retry button. It is passed on to
     * setLoadingState as its first argument when the request reports that it is loading.
     */
    public void requestDeviceList(final boolean needTips) {
        MethodTrace.enter(21979);
        ShareManagerImpl.Companion.getInstance().shareReqGetShareListAndFriendList(getMainScope(), true,
                new ShareReqCallback() {
                    @Override
                    public void onFinish(int errorCode) {
                        MethodTrace.enter(21835);
                        // The result can arrive after the user has left the screen, so views are
                        // touched only while the activity exists and is not destroyed.
                        if (getActivity() == null || getActivity().isDestroyed()) {
                            MethodTrace.exit(21835);
                        } else {
                            handleRequestResult(errorCode);
                            MethodTrace.exit(21835);
                        }
                    }

                    @Override
                    public void onLoading() {
                        MethodTrace.enter(21830);
                        setLoadingState(needTips, false);
                        MethodTrace.exit(21830);
                    }
                });
        MethodTrace.exit(21979);
    }

    public void handleRequestResult(int errorCode) {
        MethodTrace.enter(21992);
        // A negative code counts as failure and shows both the error panel and a toast with the
        // network layer's message; zero or any positive code loads the list.
        if (errorCode < 0) {
            showErrorState();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        } else {
            showDeviceList();
        }
        MethodTrace.exit(21992);
    }

    /**
     * Every call in this class passes false for needLoadingDialog. With loadedData true, as on
     * pull-to-refresh, only the swipe spinner turns on and the current list stays visible. With
     * loadedData false, as on retry, the list is swapped for the progress panel.
     */
    public void setLoadingState(boolean loadedData, boolean needLoadingDialog) {
        MethodTrace.enter(21990);
        if (loadedData) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
        } else if (!needLoadingDialog) {
            showProgressState();
        } else if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        MethodTrace.exit(21990);
    }

    public void showDeviceList() {
        MethodTrace.enter(21968);
        // The list is read from the manager's cached state rather than from the callback, so the
        // request must have finished before this runs.
        sharedDevices = ShareManagerImpl.Companion.getInstance().getShareListByDevice();
        adapter.setDevices((ArrayList<ShareDeviceBean>) sharedDevices);
        // The footer spacer, 70dp tall, is added only when there is at least one device, so an
        // empty result shows just the empty view.
        if (!sharedDevices.isEmpty()) {
            adapter.setFooterViewProducer(new ViewProducer() {
                @Override
                public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                    MethodTrace.enter(21820);
                    LinearLayout layout = new LinearLayout(parent.getContext());
                    layout.setLayoutParams(
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TPScreenUtils.dp2px(70, parent.getContext())));
                    DefaultFootViewHolder defaultFootViewHolder = new DefaultFootViewHolder(layout);
                    MethodTrace.exit(21820);
                    return defaultFootViewHolder;
                }

                @Override
                public void onBindMyViewHolder(RecyclerView.ViewHolder holder) {

                }
            });
        }
        adapter.notifyDataSetChanged();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Clears any loading indicator the base class may be showing, then gives stateLayout and
        // refreshLayout opposite visibility values so the list replaces the status panel.
        dismissLoading();
        TPViewUtils.setVisibility(8, stateLayout);
        TPViewUtils.setVisibility(0, refreshLayout);
        MethodTrace.exit(21968);
    }

    public void showErrorState() {
        MethodTrace.enter(21957);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Within the status panel, the retry button and error text are made visible and the
        // progress bar is hidden, with the list container hidden too.
        TPViewUtils.setVisibility(0, stateLayout, retryButton, errorText);
        TPViewUtils.setVisibility(8, refreshLayout, loadingProgress);
        MethodTrace.exit(21957);
    }

    public void showProgressState() {
        MethodTrace.enter(21949);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // This is the reverse of showErrorState inside the same panel: only the progress bar is
        // visible, and the retry controls and the list are hidden.
        TPViewUtils.setVisibility(0, stateLayout, loadingProgress);
        TPViewUtils.setVisibility(8, refreshLayout, retryButton, errorText);
        MethodTrace.exit(21949);
    }

    /**
     * Pull-to-refresh passes true, so the existing list stays visible under the swipe spinner
     * while the request runs.
     */
    @Override
    public void onRefresh() {
        MethodTrace.enter(21973);
        requestDeviceList(true);
        MethodTrace.exit(21973);
    }

    @Override
    public void onDeviceClick(ShareDeviceBean shareDeviceBean) {
        MethodTrace.enter(21996);
        BaseShareDeviceDetailActivity.startForResult(getActivity(), shareDeviceBean);
        MethodTrace.exit(21996);
    }

    @Override
    public void onDeviceLongClick(final ShareDeviceBean item, View view, int x, int y) {
        MethodTrace.enter(22007);
        // Without an activity there is no context to inflate the popup or anchor it, so the long
        // press is ignored.
        if (getActivity() == null) {
            MethodTrace.exit(22007);
            return;
        }
        final View contentView = LayoutInflater.from(getActivity()).inflate(LayoutIds.cancel_share_popup, null, false);
        contentView.findViewById(ShareIds.popup_cancel_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(21863);
                TrackProxy.instance.onViewClicked(view);
                // The popup is dismissed before the dialog opens, so the two are never on screen
                // together.
                if (fingertipPopup != null) {
                    fingertipPopup.dismiss();
                }
                showCancelShareDialog(item);
                MethodTrace.exit(21863);
            }
        });
        // x and y are the press coordinates given by the adapter, used to place the popup next to
        // the finger on the pressed view.
        fingertipPopup = new FingertipPopupWindow(getActivity(), contentView, view, x, y);
        MethodTrace.exit(22007);
    }

    public final void showCancelShareDialog(final ShareDeviceBean deviceBean) {
        MethodTrace.enter(22022);
        // The device record is fetched by the bean's cloud device ID so the message can depend on
        // what kind of device it is.
        DeviceForShare deviceShareInfo = ServiceLocator.INSTANCE.getDevInfoShareService().getShareDevice(deviceBean.getCloudDeviceID(), 0);
        String buttonText;
        // A single channel of a multi-sensor IPC or an NVR gets its own message
        if ((deviceShareInfo.isMultiSensorStrictIPC() || deviceShareInfo.isNVR()) && deviceBean.getChannelID() != -1) {
            buttonText = getString(StringIds.cancel_share_channel_tips);
        } else {
            buttonText = getString(StringIds.cancel_share_device_tips);
        }
        (((TipsDialog.newInstance(getString(StringIds.cancel_share), buttonText, false, false)
                .addButton(1, getString(StringIds.cancel))).addButton(2, getString(StringIds.cancel_share), ColorIds.cancel_share_button)).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int which, TipsDialog dialog) {
                MethodTrace.enter(21898);
                dialog.dismiss();
                // Button 2 is the cancel-share button added above; button 1, the plain cancel,
                // only closes the dialog.
                if (which == 2) {
                    ShareManagerImpl.Companion.getInstance().shareReqCancelShareInfoByDeviceChannel(true,
                            deviceBean.getCloudDeviceID(), deviceBean.getChannelID(), new ShareReqCallback() {
                                @Override
                                public void onFinish(int errorCode) {
                                    MethodTrace.enter(21878);
                                    // The loading indicator shown in onLoading is cleared on every
                                    // result, success or failure, before the error code is
                                    // checked.
                                    dismissLoading();
                                    if (errorCode < 0) {
                                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                                    } else {
                                        // On success, the hosting activity's share state is
                                        // refreshed only when it is a ShareMainActivity, and a
                                        // PageIndex event with 0 is posted on the application bus
                                        // for other listeners.
                                        if (getActivity() instanceof ShareMainActivity) {
                                            ((ShareMainActivity) getActivity()).refreshShareState(false, true);
                                        }
                                        BaseApplication.instance.getBusManager().postEvent(new PageIndex(0));
                                    }
                                    MethodTrace.exit(21878);
                                }

                                @Override
                                public void onLoading() {
                                    MethodTrace.enter(21872);
                                    showLoading(null);
                                    MethodTrace.exit(21872);
                                }
                            });
                }
                MethodTrace.exit(21898);
            }
        })).show(getChildFragmentManager(), "cancel_device_share_tag");
        MethodTrace.exit(22022);
    }
}
