/*
 * Shows one list of share records in a pull-to-refresh RecyclerView, and picks which list from the
 * ShareFromType in its arguments: my shares, others' shares, or the shares of one device. initData
 * reads the app context's cached list, and initView builds the adapter over it and may start a
 * query. Each query method stores the request id it gets back, and onAppEvent compares event.id
 * with those ids to route the reply. On success the matching show method copies the refreshed
 * cached list into the adapter and stops the spinner; on failure it shows a toast. Both event
 * handlers are registered while the view is created and unregistered in onDestroy.
 */
package com.jaltatia.ipc.ui.share;

import android.os.Bundle;
import android.support.annotation.ae;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.share.ShareDetailInfoActivity.ShareFromType;

import java.util.List;

public class ShareDynamicPullRefreshFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ShareDeviceSelectListener {


    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String DEVICE_SELECT_TYPE_KEY = "device_select_type";

    private static final String DETAIL_INFO_SELECT_TYPE_KEY = "detail_info_select_type";

    private static final String DETAIL_INFO_BEAN_LIST_KEY = "detail_info_bean_list";

    /**
     * This key holds the single device id as a long, not a list.
     */
    private static final String DETAIL_INFO_DEVICE_LIST_KEY = "detail_info_device_list";

    private static final String TAG = ShareDynamicPullRefreshFragment.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    private ShareDynamicAdapter adapter;

    private DeviceSelectType deviceSelectType;

    private List<ShareInfoBean> shareInfoList;

    private ShareFromType detailInfoSelectType;

    private LinearLayout noShareLayout;


    private IPCAppContext appContext;

    private IPCAppEvent.AppEventHandler appEventHandler;

    private IPCAppEvent.AppBroadcastEventHandler appBroadcastEventHandler;

    /**
     * Request ids from the latest query of each kind; onAppEvent matches replies against them by
     * event.id.
     */
    private int queryMyShareRequestId;

    private int queryOthersShareRequestId;

    private ImageView noShareImage;

    private TextView noShareText;

    private long deviceId;

    private int queryDeviceShareRequestId;

    /**
     * Last push_status extra read in onResume, or -1 when the intent has none.
     */
    private int pushStatus;

    /**
     * No device id is stored here, so the getLong call in onCreateView returns 0 for the missing
     * key and deviceId becomes 0.
     */
    public static ShareDynamicPullRefreshFragment newInstance(DeviceSelectType type,
                                                              ShareFromType detailInfo) {
        Bundle args = new Bundle();
        args.putSerializable(DEVICE_SELECT_TYPE_KEY, type);
        args.putSerializable(DETAIL_INFO_SELECT_TYPE_KEY, detailInfo);
        ShareDynamicPullRefreshFragment fragment = new ShareDynamicPullRefreshFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Variant for the device preview list: the device id is what initData and showDeviceShareList
     * pass to shareGetShareInfoListByDeviceID.
     */
    public static ShareDynamicPullRefreshFragment newInstance(DeviceSelectType type,
                                                              ShareFromType detailInfo,
                                                              long deviceId) {
        Bundle args = new Bundle();
        args.putSerializable(DEVICE_SELECT_TYPE_KEY, type);
        args.putSerializable(DETAIL_INFO_SELECT_TYPE_KEY, detailInfo);
        args.putLong(DETAIL_INFO_DEVICE_LIST_KEY, deviceId);
        ShareDynamicPullRefreshFragment fragment = new ShareDynamicPullRefreshFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @ae
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_device_pull_refresh, container,
                false);

        // Arguments must be read before initData, because initData picks the list from
        // detailInfoSelectType and deviceId.
        deviceSelectType = (DeviceSelectType) getArguments().getSerializable
                (DEVICE_SELECT_TYPE_KEY);
        detailInfoSelectType = (ShareFromType) getArguments().getSerializable
                (DETAIL_INFO_SELECT_TYPE_KEY);
        deviceId = getArguments().getLong
                (DETAIL_INFO_DEVICE_LIST_KEY);
        // initData has to run before initView, since the adapter is constructed over
        // shareInfoList.
        initData();
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both handlers registered during view creation, so that shared app events stop
        // reaching this fragment after it is destroyed.
        appContext.unregisterEventListener(appEventHandler);
        appContext.unregisterEventListener(appBroadcastEventHandler);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The activity intent's extras serve as one-shot flags: once a refresh is triggered, the
        // extra is reset to false so the next resume does not repeat it.
        if(detailInfoSelectType == ShareFromType.SHARE_FROM_MY && getActivity().getIntent().getBooleanExtra("is_refresh_need", false)){
            ((ShareDynamicActivity)getActivity()).refreshOthersShare();
            getActivity().getIntent().putExtra("is_refresh_need", false);
        }
        if(getActivity().getIntent().getBooleanExtra("is_from_message", false)){
            pushStatus = getActivity().getIntent().getIntExtra("push_status", -1);
            // Statuses 0, 1, 3 and 4 refresh my shares, but only from the others fragment.
            // Statuses 2 and 5 refresh others' shares, but only from the my fragment. Any other
            // value, including the -1 default, refreshes my shares from whichever fragment
            // resumes. The flag is cleared only when a refresh fires, so it stays set until a
            // matching fragment resumes.
            switch (pushStatus){
                case 0:
                case 1:
                case 3:
                case 4:
                    if(detailInfoSelectType == ShareFromType.SHARE_FROM_OTHERS){
                        ((ShareDynamicActivity)getActivity()).refreshMyShare();
                        getActivity().getIntent().putExtra("is_from_message", false);
                    }

                    break;
                case 2:
                case 5:
                    if(detailInfoSelectType == ShareFromType.SHARE_FROM_MY){
                        ((ShareDynamicActivity)getActivity()).refreshOthersShare();
                        getActivity().getIntent().putExtra("is_from_message", false);
                    }
                    break;
                default:
                    ((ShareDynamicActivity)getActivity()).refreshMyShare();
                    getActivity().getIntent().putExtra("is_from_message", false);
                    break;


            }

        }

    }

    private void initData() {
        // Every fragment uses the one application-wide IPCAppContext. An earlier handler is
        // unregistered before a new one is made, so a repeated onCreateView does not leave
        // duplicate listeners.
        appContext = IPCApplication.INSTANCE.getAppContext();
        if (appEventHandler != null) {
            appContext.unregisterEventListener(appEventHandler);
        }
        appEventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                onAppEvent(event);
            }
        };
        appContext.registerEventListener(appEventHandler);


        // At most one branch matches. If none does, shareInfoList keeps its previous value, which
        // is null on first creation.
        if (detailInfoSelectType == ShareFromType.SHARE_FROM_MY) {
            shareInfoList = appContext.shareGetMyShareInfoList();
        }
        if (detailInfoSelectType == ShareFromType.SHARE_FROM_OTHERS) {
            shareInfoList = appContext.shareGetOtherShareInfoList();
        }
        if (detailInfoSelectType == ShareFromType.SHARE_FROM_DEVICE_PREVIEW) {
            shareInfoList = appContext.shareGetShareInfoListByDeviceID(deviceId);
        }


    }

    private void initView(View view) {
        adapter = new ShareDynamicAdapter(LayoutInflater.from(getActivity()), shareInfoList,
                true,getActivity() ,deviceSelectType);
        adapter.setListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.share_dynamic_swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.text_blue_dark);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(this);


        noShareLayout = (LinearLayout) view.findViewById(R.id.share_dynamic_no_share);

        noShareImage = (ImageView) view.findViewById(R.id.share_dynamic_no_share_iv);
        noShareText = (TextView) view.findViewById(R.id.share_dynamic_no_share_tv);

        recyclerView = (RecyclerView) view.findViewById(R.id.share_dynamic_recycleview);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The device preview list cannot be pulled to refresh; it loads once, through the post
        // further down.
        if (detailInfoSelectType == ShareFromType.SHARE_FROM_DEVICE_PREVIEW) {
            swipeRefreshLayout.setEnabled(false);
        }
        // An empty cached others list shows the empty state immediately without a request. The my
        // list shows its empty state only after a query returns nothing.
        if (detailInfoSelectType == ShareFromType.SHARE_FROM_OTHERS && shareInfoList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noShareLayout.setVisibility(View.VISIBLE);
            noShareImage.setImageResource(R.drawable.share_dynamic_no_for_me);
            noShareText.setText(getString(R.string.share_dynamic_noshare_for_me));
        }

        if (detailInfoSelectType == ShareFromType.SHARE_FROM_MY && appContext.shareGetMyShareInfoList().size() == 0) {
            // post delays the query until the layout is attached, so the spinner turned on inside
            // the query method is shown. Only an empty cached my list starts a fetch here.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    queryMyShareList(true);
                }
            });


        }

        if (detailInfoSelectType == ShareFromType.SHARE_FROM_DEVICE_PREVIEW) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    queryDeviceShareList(true);
                }
            });


        }

        // Same unregister-then-register step as initData, here for broadcast events.
        if (appBroadcastEventHandler != null) {
            appContext.unregisterEventListener(appBroadcastEventHandler);
        }
        appBroadcastEventHandler = new IPCAppEvent.AppBroadcastEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppBroadcastEvent event) {
                onBroadcastEvent(event);
            }
        };
        appContext.registerEventListener(appBroadcastEventHandler);
    }

    public ShareDynamicAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onRefresh() {
        switch (detailInfoSelectType) {
            case SHARE_FROM_MY:
                queryMyShareList(true);
                break;
            case SHARE_FROM_OTHERS:
                queryOtherShareList(true);
                break;
            case SHARE_FROM_DEVICE_PREVIEW:
                queryDeviceShareList(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {

        // Opens the detail screen for the adapter item at position, passing this fragment's own
        // ShareFromType. The show methods replace those items on every successful query.
        switch (detailInfoSelectType) {
            case SHARE_FROM_MY:
                ShareDetailInfoActivity.start((BaseActivity) getActivity(), ShareFromType.SHARE_FROM_MY, (ShareInfoBean) adapter.getItems().get(position));
                break;
            case SHARE_FROM_OTHERS:
                ShareDetailInfoActivity.start((BaseActivity) getActivity(), ShareFromType.SHARE_FROM_OTHERS, (ShareInfoBean) adapter.getItems().get(position));
                break;
            case SHARE_FROM_DEVICE_PREVIEW:
                ShareDetailInfoActivity.start((BaseActivity) getActivity(), ShareFromType.SHARE_FROM_DEVICE_PREVIEW, (ShareInfoBean) adapter.getItems().get(position));
                break;
            default:
                break;
        }

    }

    @Override
    public void onShareDeviceSelected(ShareDeviceBean shareDeviceBean) {

    }

    @Override
    public void onShareDeviceUnselected(ShareDeviceBean shareDeviceBean) {

    }

    private void onBroadcastEvent(IPCAppEvent.AppBroadcastEvent event) {
        switch (event.param0) {
            default:
                break;
        }
    }

    private void onAppEvent(IPCAppEvent.AppEvent event) {
        // The three checks are independent, and each one handles an event whose id equals its
        // stored request id. A param0 of 0 means success. Otherwise param1 is the error code given
        // to getErrorMessage, and the spinner stops. The my and others branches show a success
        // only when this fragment displays that list.
        if (queryMyShareRequestId == event.id) {
            if (event.param0 == 0) {
                if (detailInfoSelectType == ShareFromType.SHARE_FROM_MY) {
                    showMyShareList();
                }
            } else {
                showToast(appContext.getErrorMessage(event.param1));
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        if (queryOthersShareRequestId == event.id) {
            if (event.param0 == 0) {
                if (detailInfoSelectType == ShareFromType.SHARE_FROM_OTHERS) {
                    showOtherShareList();
                }
            } else {
                showToast(appContext.getErrorMessage(event.param1));
                swipeRefreshLayout.setRefreshing(false);
            }
        }


        if (queryDeviceShareRequestId == event.id) {
            if (event.param0 == 0) {
                showDeviceShareList(deviceId);

            } else {
                showToast(appContext.getErrorMessage(event.param1));
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }


    /**
     * Reads the app context's cached list, not the event, so the cache must already be updated
     * when the event arrives. An empty cache shows the empty state with the no_for_others image
     * and text. Otherwise the items are replaced wholesale, and setLoaded(true) reverses the
     * setLoaded(false) made by the query method.
     */
    private void showMyShareList() {
        if (appContext.shareGetMyShareInfoList().size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noShareLayout.setVisibility(View.VISIBLE);
            noShareImage.setImageResource(R.drawable.share_dynamic_no_for_others);
            noShareText.setText(getString(R.string.share_dynamic_noshare_for_others));
            swipeRefreshLayout.setRefreshing(false);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noShareLayout.setVisibility(View.GONE);
            adapter.getItems().clear();
            adapter.getItems().addAll(appContext.shareGetMyShareInfoList());
            adapter.setLoaded(true);
            adapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Same steps as showMyShareList for the others list, using the no_for_me image and text that
     * initView also uses.
     */
    private void showOtherShareList() {
        if (appContext.shareGetOtherShareInfoList().size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noShareLayout.setVisibility(View.VISIBLE);
            noShareImage.setImageResource(R.drawable.share_dynamic_no_for_me);
            noShareText.setText(getString(R.string.share_dynamic_noshare_for_me));
            swipeRefreshLayout.setRefreshing(false);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noShareLayout.setVisibility(View.GONE);
            adapter.getItems().clear();
            adapter.getItems().addAll(appContext.shareGetOtherShareInfoList());
            adapter.setLoaded(true);
            adapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Unlike the other two show methods, this one never shows the empty-state view. It refills the
     * adapter, keeps pull-to-refresh disabled, and tells the host whether to show its device list.
     * The host is cast to ShareStartMenuActivity, so the device preview type must be hosted there.
     */
    private void showDeviceShareList(long deviceId) {
        adapter.getItems().clear();
        adapter.getItems().addAll(appContext.shareGetShareInfoListByDeviceID(deviceId));
        adapter.setLoaded(true);
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);

        if (appContext.shareGetShareInfoListByDeviceID(deviceId).size() == 0) {
            ((ShareStartMenuActivity) getActivity()).setDeviceListVisible(false);

        } else {
            ((ShareStartMenuActivity) getActivity()).setDeviceListVisible(true);
        }
    }


    protected void queryOtherShareList(boolean refresh) {
        // A negative id means no request was sent and is itself an error code. Only a non-negative
        // id turns on the spinner and marks the adapter as loading until onAppEvent receives the
        // reply. The id is stored in either case.
        queryOthersShareRequestId = appContext.shareReqQueryOtherShareList(refresh);
        if (checkRequestResult(queryOthersShareRequestId)) {
            appContext.updateMainTab(0);
            swipeRefreshLayout.setRefreshing(true);
            adapter.setLoaded(false);
            adapter.notifyDataSetChanged();

        }
    }

    protected void queryMyShareList(boolean refresh) {
        // Same steps as queryOtherShareList, for the my list.
        queryMyShareRequestId = appContext.shareReqQueryMyShareList(refresh);
        if (checkRequestResult(queryMyShareRequestId)) {
            appContext.updateMainTab(0);
            swipeRefreshLayout.setRefreshing(true);
            adapter.setLoaded(false);
            adapter.notifyDataSetChanged();
        }
    }

    protected void queryDeviceShareList(boolean refresh) {
        // The id is stored in queryDeviceShareRequestId, so onAppEvent sends the reply to
        // showDeviceShareList(deviceId).
        queryDeviceShareRequestId = appContext.shareReqQueryMyShareList(refresh);
        if (checkRequestResult(queryDeviceShareRequestId)) {
            appContext.updateMainTab(0);
            swipeRefreshLayout.setRefreshing(true);
            adapter.setLoaded(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * check the request result, if something is wrong, show the matching error message
     */
    private boolean checkRequestResult(int requestId) {
        // Example: -5 gives false and a toast with getErrorMessage(-5); 0 and above give true with
        // no toast.
        if (requestId >= 0) {
            return true;
        } else {
            showToast(appContext.getErrorMessage(requestId));
            return false;
        }
    }

    /**
     * Returns null until onCreateView has run initView.
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }


}
