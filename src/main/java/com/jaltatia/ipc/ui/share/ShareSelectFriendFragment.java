/*
 * Shows the user's share contacts as a sorted list with a letter side bar, in one of two modes set
 * by fragment arguments. In checkable mode it draws data already loaded and sends checks to the
 * host activity; otherwise it fetches the list, opens a contact's details on tap and offers
 * deletion on long press. Requests go out through the app context and come back as events whose
 * IDs handleAppEvent compares with listRequestId and deleteRequestId before calling showShareList
 * or showErrorState. showShareList is the one place that rebuilds contacts, the letter index, the
 * device's existing sharers and the adapter, and the search box hands these lists to the search
 * activity through ShareDataHolder.
 */
package com.jaltatia.ipc.ui.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.ViewHolderFactory;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.common.DeleteItemDialog;
import com.jaltatia.ipc.util.DataRecordUtils;
import base.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ShareSelectFriendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ShareContactsAdapter2.OnContactClickListener {

    private View rootView;
    private ShareContactsAdapter2 adapter;
    /**
     * Set in onAttach only when the host activity implements the interface, and null otherwise;
     * initData gives it to the adapter in checkable mode.
     */
    private ShareContactsAdapter2.OnContactCheckedListener contactSelectListener;

    private RoundProgressBar loadingProgress;
    private ConstraintLayout loadingLayout;
    private ImageView reloadButton;
    private TextView failReloadText;
    private RecyclerView recyclerView;
    private TPIndexBar sideIndexBar;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private DeleteItemDialog itemPopup;
    private PopupWindow letterPopup;
    private View letterHintView;
    private View searchView;
    private View searchDivider;

    /**
     * Defaults to true when the argument is absent; when false the swipe gesture is disabled and
     * onRefresh is never wired up.
     */
    private boolean pullRefreshEnabled = true;
    private ShareDeviceBean selectedDevice;
    private boolean checkable;
    /**
     * Has no limit unless the selected device argument supplies one or setMaxSharerCount overrides
     * it.
     */
    private int maxSharerCount = Integer.MAX_VALUE;

    /**
     * Lets only one scroll record be logged per gesture; it is cleared when scrolling goes idle.
     */
    private boolean hasReportedScroll = false;

    /**
     * Request IDs returned by the app context for the pending list and delete requests.
     * handleAppEvent routes each result by comparing its event ID with these, and a value of zero
     * or less means the request was not sent.
     */
    private int listRequestId;
    private int deleteRequestId;
    private IPCAppContext appContext;
    private ArrayList<ShareContactsBean> contacts;
    /**
     * Maps the list position where each initial first appears to that initial, in list order. It
     * supplies both the side bar labels and the scroll targets for a letter.
     */
    private LinkedHashMap<Integer, String> letterPositions;
    /**
     * Contacts already sharing the selected device, filled by showShareList from enabled device
     * share entries.
     */
    private ArrayList<ShareContactsBean> selectedSharers;

    /**
     * Records the start of each run of equal initials, comparing neighbours case-insensitively, so
     * the contacts must already be sorted or a letter is added once per run. For example, initials
     * A, A, B, C, C give {0: A, 2: B, 3: C}. A null or empty list leaves the map empty.
     */
    private void updateLetterIndex() {
        letterPositions.clear();
        if (contacts == null || contacts.size() == 0)
            return;
        letterPositions.put(0, contacts.get(0).getInitial());
        for (int i = 1; i < contacts.size(); i++) {
            if (!contacts.get(i - 1).getInitial().equalsIgnoreCase(contacts.get(i).getInitial())) {
                letterPositions.put(i, contacts.get(i).getInitial());
            }
        }
    }

    private void dismissLetterPopup() {
        // Dismissal is posted to the decor view, the same queue that showLetterHint posts its show
        // to, so a release that follows a press runs after the popup has been shown.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                letterPopup.dismiss();
            }
        });
    }

    private void initData() {
        // Registered each time the view is created, which pairs with the unregister in
        // onDestroyView.
        appContext = IPCApplication.instance.getAppContext();
        appContext.registerEventListener(eventHandler);
        letterPositions = new LinkedHashMap<>();

        contacts = new ArrayList<>();
        if (getArguments() != null) {
            checkable = getArguments().getBoolean("checkable", false);
            pullRefreshEnabled = getArguments().getBoolean("pull refresh enable", true);
            selectedDevice = getArguments().getParcelable("selected_device");
            if (selectedDevice != null) {
                // A selected device caps how many contacts can be checked at that device's own
                // sharer limit.
                maxSharerCount = selectedDevice.getMaxSharerCount();
            }
        }

        adapter = new ShareContactsAdapter2(checkable, maxSharerCount, contacts, selectedSharers);

        // In checkable mode, checks go to the host activity's listener captured in onAttach.
        // Otherwise the list gets an empty-state layout and tap and long-press handlers on this
        // fragment.
        if (checkable) {
            adapter.setOnContactCheckedListener(contactSelectListener);
        } else {
            adapter.setEmptyViewFactory(new ViewHolderFactory() {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder) {

                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                    View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_share_friend_empty_view, parent, false);
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    emptyView.setLayoutParams(layoutParams);
                    return new ViewHolderFactory.EmptyViewHolder(emptyView);
                }
            });

            adapter.setOnContactClickListener(this);
        }

    }

    private void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.share_select_friend_swipe_refresh_layout);
        refreshLayout.setEnabled(pullRefreshEnabled);
        if (pullRefreshEnabled) {
            refreshLayout.setOnRefreshListener(this);
        }
        loadingLayout = rootView.findViewById(R.id.share_select_friend_loading_layout);
        loadingProgress = loadingLayout.findViewById(R.id.loading_round_progress);
        reloadButton = loadingLayout.findViewById(R.id.reload_iv);
        failReloadText = loadingLayout.findViewById(R.id.fail_click_reload_tv);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying from the error state goes through the full loading state, not the pull
                // spinner.
                loadShareList(false);
            }
        });

        recyclerView = rootView.findViewById(R.id.share_select_friend_recycler_view);
        final ListDividerDecoration divider = new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.shape_divider_setting_group));
        recyclerView.addItemDecoration(divider);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reaching idle ends a gesture, so the next drag or fling logs a record again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hasReportedScroll = false;
                    return;
                }
                if (!hasReportedScroll) {
                    DataRecordUtils.recordOperation(getActivity().getString(R.string.operands_share_friend_scroll_list), getActivity().getString(R.string.action_scroll_vertical), appContext.getUsername(), getActivity(), new HashMap<String, String>());
                    hasReportedScroll = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement closes an open delete popup left from a long press.
                if (itemPopup != null && itemPopup.isShowing()) {
                    itemPopup.dismiss();
                }
            }
        });
        sideIndexBar = rootView.findViewById(R.id.share_select_friend_sidebar);
        // letterPositions is still empty at this point; showShareList sets the real labels.
        sideIndexBar.setNavigators(new ArrayList<String>(letterPositions.values()));
        sideIndexBar.setOnTouchingLetterChangedListener(new TPIndexBar.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterPressed(String s) {
                showLetterHint(s);
            }

            @Override
            public void onLetterChanged(String s) {
                showLetterHint(s);
                // Walks the sections in list order and jumps to the first one whose initial equals
                // the letter exactly, case included. A letter with no section only shows the hint.
                for (Integer index : letterPositions.keySet()) {
                    if (letterPositions.get(index).equals(s)) {
                        layoutManager.scrollToPositionWithOffset(index, 0);
                        break;
                    }
                }
            }

            @Override
            public void onLetterReleased(String s) {
                dismissLetterPopup();
            }
        });

        searchView = rootView.findViewById(R.id.share_search_view);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //传递分享好友及设备已选分享好友数据到搜索界面
                ShareDataHolder.getInstance().setContacts(contacts);
                // ShareDataHolder must be filled before the search activity starts, because its
                // initData reads these values back.
                ShareDataHolder.getInstance().setSelectedSharers(selectedSharers);
                ShareDataHolder.getInstance().setMaxSharerCount(adapter.getMaxSharerCount());
                ShareDataHolder.getInstance().setCheckedContacts(adapter.getCheckedContacts());
                ShareSelectFriendSearchActivity.start(getActivity(), checkable, selectedDevice);
            }
        });
        searchDivider = rootView.findViewById(R.id.share_search_divider);
        searchDivider.setBackgroundColor(getResources().getColor(checkable ? R.color.light_gray_3 : R.color.light_gray_4));
    }

    public ArrayList<ShareContactsBean> getSelectedFriends() {
        // Returns a new list of the adapter's checked contacts, so adding to or removing from it
        // leaves the adapter unchanged. Returns null before onCreateView has built the adapter.
        return adapter != null ? new ArrayList<>(adapter.getCheckedContacts()) : null;
    }

    public void requestShareList() {
        // Unlike loadShareList, this keeps the list visible with only the pull spinner, and it
        // passes false to the request call.
        refreshLayout.setRefreshing(true);
        listRequestId = appContext.shareReqGetShareListAndFriendList(false);
        // An ID of zero or less means no request was sent and no event will arrive, so the error
        // state is shown at once.
        if (listRequestId <= 0) {
            showErrorState();
        }
    }

    public void showShareList() {
        // Replaces the field with the app context's current list, which is why the adapter is
        // handed the new reference further down.
        contacts = appContext.shareGetSharedIDs();
        searchView.setVisibility(contacts.isEmpty() ? View.GONE : View.VISIBLE);
        // Sorting has to come before updateLetterIndex, which relies on equal initials being next
        // to each other.
        Collections.sort(contacts);
        updateLetterIndex();
        sideIndexBar.setNavigators(new ArrayList<>(letterPositions.values()));
        adapter.setContacts(contacts);
        if (selectedDevice != null) {
            ArrayList<ShareInfoBean> shareInfoList = appContext.shareGetShareInfoByDeviceID(selectedDevice.getDeviceID(), selectedDevice.getChannelID(), true);
            selectedSharers = new ArrayList<>();
            for (ShareInfoBean shareInfo : shareInfoList) {
                // Only enabled entries of share type 0 count as existing sharers, and those
                // entries are cast to ShareInfoDeviceBean to read the flag and the sharer. Without
                // a selected device, the earlier selectedSharers stay in place.
                if (shareInfo.getShareType() == 0 && ((ShareInfoDeviceBean) shareInfo).isEnable()) {
                    selectedSharers.add(((ShareInfoDeviceBean) shareInfo).getSharer());
                }
            }
        }
        adapter.setSelectedSharers(selectedSharers);
        adapter.notifyDataSetChanged();

        // Clears whichever state came before (loading, error or pull refresh), then shows the list
        // and the side bar.
        dismissLoading();
        refreshLayout.setRefreshing(false);
        ViewUtils.setVisibility(View.GONE, loadingLayout);
        ViewUtils.setVisibility(View.VISIBLE, refreshLayout, sideIndexBar);
    }

    public void showErrorState() {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // The retry button and text take the spinner's place inside loadingLayout, and the list
        // and side bar are hidden.
        ViewUtils.setVisibility(View.VISIBLE, loadingLayout, reloadButton, failReloadText);
        ViewUtils.setVisibility(View.GONE, refreshLayout, sideIndexBar, loadingProgress);
    }

    public void showLoadingState() {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        ViewUtils.setVisibility(View.VISIBLE, loadingLayout, loadingProgress);
        ViewUtils.setVisibility(View.GONE, refreshLayout, sideIndexBar, reloadButton, failReloadText);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so the listener stored here is ready when initData
        // builds the adapter.
        if (activity instanceof ShareContactsAdapter2.OnContactCheckedListener) {
            contactSelectListener = (ShareContactsAdapter2.OnContactCheckedListener) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_share_select_friend, container, false);
        initData();
        initView(rootView);
        // Checkable mode draws at once from data the app context already holds, without a request.
        // Browse mode fetches behind the full loading state.
        if (checkable) {
            showShareList();
        } else {
            loadShareList(false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        appContext.unregisterEventListener(eventHandler);
    }

    @Override
    public void onRefresh() {
        loadShareList(true);
    }

    /**
     * The adapter must already exist, so this works only after onCreateView. The new limit also
     * reaches the search screen through adapter.getMaxSharerCount.
     */
    public void setMaxSharerCount(int maxCount) {
        maxSharerCount = maxCount;
        adapter.setMaxSharerCount(maxSharerCount);
    }

    private void confirmDeleteFriend(final ShareContactsBean contactsBean) {
        TipsDialog.newInstance(getString(R.string.share_friends_delete_friend_tips), null, true, false)
                .addButton(1, getString(R.string.common_cancel))
                .addColoredButton(2, getString(R.string.common_delete), R.color.share_delete_btn_enable).setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
            @Override
            public void onButtonClick(int tag, TipsDialog dialog) {
                dialog.dismiss();
                // Only tag 2, the delete button, sends a request. If it was sent, the loading
                // dialog waits for the event; if it could not be sent, the list is redrawn from
                // current data.
                if (tag == 2) {
                    deleteRequestId = appContext.shareReqDeleteFriendAndShareList(contactsBean.getTPLinkID());
                    if (deleteRequestId > 0) {
                        showLoading(null);
                    } else {
                        showShareList();
                    }
                }
            }
        }).show(getParentFragmentManager(), "delete_friend_tag");
    }

    public void scrollToContact(ShareContactsBean target) {
        if (target != null) {
            // Both calls use the contact's index found through equals, so the row is highlighted
            // and then scrolled to the top edge.
            adapter.highlightPosition(contacts.indexOf(target));
            layoutManager.scrollToPositionWithOffset(contacts.indexOf(target), -1);
        }
    }

    @Override
    public void onContactClick(ShareContactsBean contactsBean) {
        ShareFriendDetailActivity.startForResult((BaseActivity) getActivity(), contactsBean);
    }

    public void loadShareList(boolean isPullRefresh) {
        // A first load or a retry hides the list behind the loading layout. A pull refresh keeps
        // the list and shows only the swipe spinner.
        if (!isPullRefresh) {
            showLoadingState();
        } else {
            refreshLayout.setRefreshing(true);
        }
        listRequestId = appContext.shareReqGetShareListAndFriendList(true);
        if (listRequestId <= 0) {
            showErrorState();
        }
    }

    @Override
    public void onContactLongClick(final ShareContactsBean contactsBean, View view, int clickX, int clickY) {
        // Builds the popup content on each long press; the popup is kept in itemPopup so that
        // scrolling can dismiss it.
        View deleteView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_delete_friend, null, false);
        deleteView.findViewById(R.id.popup_window_delete_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the confirmation dialog opens.
                itemPopup.dismiss();
                DataRecordUtils.recordOperation(getString(R.string.operands_share_friend_item_cancel), getString(R.string.action_click), appContext.getUsername(), getActivity(), new HashMap<String, String>());
                confirmDeleteFriend(contactsBean);
            }
        });
        itemPopup = new DeleteItemDialog(getActivity(), deleteView, view, clickX, clickY);
    }

    /**
     * Created when the field is initialised, so initData registers and onDestroyView unregisters
     * the same handler instance.
     */
    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            handleAppEvent(event);
        }
    };

    private void showLetterHint(String letter) {
        // The popup and its view are created on first use and reused for later letters.
        if (letterPopup == null) {
            letterHintView = getActivity().getLayoutInflater().inflate(R.layout.dialog_share_contacts_letter_hint, null);
            letterPopup = new PopupWindow(letterHintView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
            letterPopup.setOutsideTouchable(true);
        }
        TextView textView = letterHintView.findViewById(R.id.share_contact_dialog_letter_tv);
        textView.setText(letter);
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                letterPopup.showAtLocation(rootView, 17, 0, 0);
            }
        });
    }

    private void handleAppEvent(IPCAppEvent.AppEvent event) {
        // Events whose ID matches neither pending request are ignored. A param0 of 0 means
        // success; otherwise param1 is handed to the app context to get the error message.
        if (event.id == listRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                showShareList();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
                showErrorState();
            }
        } else if (event.id == deleteRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                // After a successful delete, only a ShareMainActivity host refreshes the
                // fragments; with any other host nothing is reloaded here.
                if (getActivity() instanceof ShareMainActivity) {
                    ((ShareMainActivity) getActivity()).refreshFragments(true);
                }
            } else {
                showToast(appContext.getErrorMessage(event.param1));
                showErrorState();
            }
        }
    }
}
