/*
 * Shows the devices the user has shared with others, with pull-to-refresh, a loading or failed
 * overlay, and a long-press action to cancel a share. onCreateView runs initData, then initView,
 * then requestShareList. List and cancel results arrive later as app events, matched against the
 * request ids stored in the fields, and the handler switches the screen between loading, failed
 * and list states. Cancelling goes from the long-press popup to a confirmation dialog and then to
 * a cancel request. The event handler stays registered until onDestroyView.
 */
package com.jaltatia.ipc.ui.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.foundation.dialog.RoundProgressBar;
import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.ViewHolderFactory;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.common.DeleteItemDialog;
import com.jaltatia.ipc.util.DataRecordUtils;

import lib.foundation.util.DisplayUtils;
import lib.foundation.util.ViewUtils;

import java.util.HashMap;
import java.util.List;

// My shared devices list
public class ShareMySharedDevicesFragment extends BaseFragment implements ShareDeviceListAdapter.ShareDeviceActionListener, SwipeRefreshLayout.OnRefreshListener {

    private View rootView;

    private RecyclerView recyclerView;

    private ShareDeviceListAdapter adapter;

    private DeleteItemDialog cancelSharePopupWindow;

    private SwipeRefreshLayout swipeRefreshLayout;

    private ConstraintLayout loadingLayout;
    private RoundProgressBar loadingProgressBar;
    private ImageView reloadIcon;
    private TextView failReloadText;

    /**
     * Still null when initData hands it to the adapter; showShareList replaces it with the list
     * cached in the app context and passes that to adapter.setData.
     */
    private List<ShareDeviceBean> shareDeviceList;

    private IPCAppContext appContext;
    /**
     * Holds the id returned by the most recent list request; a new request overwrites it, so a
     * late event carrying an older request's id no longer matches here.
     */
    private int shareListRequestId;

    /**
     * Stays 0 until a cancel request is issued.
     */
    private int cancelShareRequestId;

    /**
     * Limits the scroll analytics event to once per scroll gesture; it is cleared when the list
     * settles back to idle.
     */
    private boolean hasRecordedScroll;

    /**
     * Runs on the main thread; param0 of 0 means success, otherwise param1 is an error code turned
     * into a toast message.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == shareListRequestId) {
                if (event.param0 == 0) {
                    showShareList();
                } else {
                    showLoadFailed();
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (event.id == cancelShareRequestId) {
                // Dismissed on both success and failure, pairing with the showLoading call made
                // when the cancel request was sent.
                dismissLoading();
                if (event.param0 == 0) {
                    // Only a ShareMainActivity host is asked to refresh; under any other host the
                    // list keeps the cancelled entry until the next refresh.
                    if (getActivity() instanceof ShareMainActivity) {
                        ((ShareMainActivity) getActivity()).refreshFragments(false);
                    }
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    /**
     * Must run before initView, because initView installs the adapter and its scroll listener
     * reads appContext.
     */
    private void initData() {
        appContext = IPCApplication.instance.getAppContext();
        appContext.registerEventListener(appEventHandler);

        adapter = new ShareDeviceListAdapter(getActivity(), shareDeviceList);
        adapter.setActionListener(this);
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.share_my_shared_devices_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty placeholder is sized MATCH_PARENT in both directions so it fills the whole
        // list area when there are no rows.
        adapter.setEmptyViewFactory(new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_share_my_shared_device_empty_view, parent, false);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                RecyclerView.ViewHolder emptyHolder = new EmptyViewHolder(emptyView);
                return emptyHolder;
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder) {
            }
        });
        recyclerView.setAdapter(adapter);
        ListDividerDecoration listDividerDecoration = new ListDividerDecoration(getActivity(), 1,
                getResources().getDrawable(R.drawable.shape_divider));
        // Dividers separate rows, but none is drawn after the last row.
        listDividerDecoration.setShowLastDivider(false);
        recyclerView.addItemDecoration(listDividerDecoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SCROLL_STATE_IDLE re-arms the flag; any dragging or settling state records one
                // event, then sets the flag so later state changes in the same gesture are
                // ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hasRecordedScroll = false;
                } else {
                    if (!hasRecordedScroll) {
                        DataRecordUtils.recordEvent(
                            getActivity().getString(R.string.operands_share_device_scroll_list),
                            getActivity().getString(R.string.action_scroll_vertical),
                            appContext.getUsername(), getActivity(), new HashMap<String, String>());
                        hasRecordedScroll = true;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll closes the cancel popup opened by a long press, so it does not stay
                // open while the rows move.
                if (cancelSharePopupWindow != null && cancelSharePopupWindow.isShowing()) {
                    cancelSharePopupWindow.dismiss();
                }
            }
        });

        swipeRefreshLayout = rootView.findViewById(R.id.share_my_shared_devices_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        loadingLayout = rootView.findViewById(R.id.share_my_shared_devices_loading_layout);
        loadingProgressBar = loadingLayout.findViewById(R.id.loading_round_progress);
        reloadIcon = loadingLayout.findViewById(R.id.reload_iv);
        failReloadText = loadingLayout.findViewById(R.id.fail_click_reload_tv);
        // Tapping the reload icon retries in non-forced mode, which swaps the failure message for
        // the progress bar.
        reloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestShareList(false);
            }
        });

        // The overlay starts in the loading state before the first request is sent.
        showLoadingState();
    }

    /**
     * Shows the swipe spinner, not the overlay, and passes false to the request, unlike
     * requestShareList, which always passes true; the result reaches the same handler because the
     * id is stored.
     */
    public void refreshShareList() {
        swipeRefreshLayout.setRefreshing(true);
        shareListRequestId = appContext.shareReqGetShareListAndFriendList(false);
    }

    public void showShareList() {
        // Reads the list from the app context's cache rather than from the event, so it reflects
        // whatever the completed request stored there.
        shareDeviceList = appContext.shareGetShareListByDevice();
        adapter.setData(shareDeviceList);
        // A blank 70dp footer is added only when there is at least one row, so the last row is not
        // flush with the bottom edge.
        if (shareDeviceList != null && shareDeviceList.size() > 0) {
            adapter.setFooterViewFactory(new ViewHolderFactory() {
                @Override
                public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                    LinearLayout footView = new LinearLayout(parent.getContext());
                    footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(70, parent.getContext())));
                    RecyclerView.ViewHolder footHolder = new FooterViewHolder(footView);
                    return footHolder;
                }

                @Override
                public void bindViewHolder(RecyclerView.ViewHolder holder) {
                }
            });
        }

        adapter.notifyDataSetChanged();

        // Hides both the swipe spinner and the overlay, then shows the list.
        swipeRefreshLayout.setRefreshing(false);
        dismissLoading();
        ViewUtils.setVisibility(View.GONE, new View[]{loadingLayout});
        ViewUtils.setVisibility(View.VISIBLE, new View[]{swipeRefreshLayout});
    }

    public void showLoadFailed() {
        swipeRefreshLayout.setRefreshing(false);
        // The failed state shows the overlay with the reload icon and text and hides both the list
        // and the progress bar.
        ViewUtils.setVisibility(View.VISIBLE, new View[]{loadingLayout, reloadIcon, failReloadText});
        ViewUtils.setVisibility(View.GONE, new View[]{swipeRefreshLayout, loadingProgressBar});
    }

    public void showLoadingState() {
        swipeRefreshLayout.setRefreshing(false);
        // The loading state shows the overlay with only the progress bar and hides the list and
        // the reload controls.
        ViewUtils.setVisibility(View.VISIBLE, new View[]{loadingLayout, loadingProgressBar});
        ViewUtils.setVisibility(View.GONE, new View[]{swipeRefreshLayout, reloadIcon, failReloadText});
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_share_devices, container, false);
        // The view is inflated first, because initView looks up its children from rootView.
        initData();
        initView();
        requestShareList(false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The popup is closed and the field cleared so the scroll listener and later clicks do not
        // touch a popup from a destroyed view.
        if (cancelSharePopupWindow != null && cancelSharePopupWindow.isShowing()) {
            cancelSharePopupWindow.dismiss();
        }
        cancelSharePopupWindow = null;
        super.onDestroyView();
        // Unregistering here stops events from updating views that no longer exist.
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onItemClick(ShareDeviceBean deviceBean) {
        // Detail screen opens only when the host is a BaseActivity; otherwise the click does
        // nothing.
        if (getActivity() instanceof BaseActivity) {
            ShareDeviceDetailActivity.start((BaseActivity) getActivity(), deviceBean);
        }
    }

    @Override
    public void onItemLongClick(final ShareDeviceBean deviceBean, View relativeView, int xOff, int yOff) {
        // Inflated without a parent because the view becomes the popup's own content.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_cancel_share_item, null, false);
        contentView.findViewById(R.id.popup_window_cancel_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time; that is the popup built below unless a later long
                // press has replaced it.
                cancelSharePopupWindow.dismiss();
                DataRecordUtils.recordEvent(
                    getString(R.string.operands_share_device_item_cancel),
                    getString(R.string.action_click),
                    appContext.getUsername(), getActivity(), new HashMap<String, String>());
                showCancelShareDialog(deviceBean);
            }
        });
        // Each long press builds a new popup and overwrites the field; the earlier popup is not
        // dismissed here.
        cancelSharePopupWindow = new DeleteItemDialog(getActivity(), contentView, relativeView, xOff, yOff);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses forced mode so the list stays visible under the swipe spinner
        // instead of being covered by the overlay.
        requestShareList(true);
    }

    /**
     * forceRequest only selects the feedback, either the overlay spinner (false) or the swipe
     * spinner (true); the request itself always passes true.
     */
    public void requestShareList(boolean forceRequest) {
        if (!forceRequest) {
            showLoadingState();
        } else {
            swipeRefreshLayout.setRefreshing(true);
        }
        shareListRequestId = appContext.shareReqGetShareListAndFriendList(true);
    }

    private void showCancelShareDialog(final ShareDeviceBean deviceBean) {
        // Tag 1 is the plain cancel button and tag 2 the coloured confirm button; the dialog
        // closes before either is handled.
        TipsDialog.newInstance(getString(R.string.share_detail_info_cancel), getString(R.string.share_detail_manage_delete_device_share_tips), false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addColoredButton(2, getString(R.string.share_detail_info_cancel), R.color.share_delete_btn_enable)
                .setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                    @Override
                    public void onButtonClick(int tag, TipsDialog dialog) {
                        dialog.dismiss();
                        switch (tag) {
                            // cancel button
                            case 1:
                                break;
                            // confirm cancelling the share
                            case 2:
                                cancelShareRequestId = appContext.shareReqCancelShareInfoByDevice(true, deviceBean.getDeviceID(), deviceBean.getChannelID());
                                // The progress dialog is shown only when the request returned a
                                // positive id; the result handler calls dismissLoading for that id
                                // either way.
                                if (cancelShareRequestId > 0) {
                                    showLoading(null);
                                }
                                break;
                        }
                    }
                }).show(getParentFragmentManager(), "cancel_device_share_tag");
    }
}
