/*
 * Shows the user's share contacts as a list sorted by the bean's own ordering and grouped by
 * initial, with a side index bar, a search entry and a letter popup. In checkable mode the list is
 * used to pick contacts under a maximum count and an optional per-device share limit. In browse
 * mode a tap opens the contact's details and a long press offers deletion. onAttach captures the
 * host as selection listener, onCreateView runs initData and then initViews, and loading goes
 * loadShareInfo, then an optional device-info request, then handleLoadResult, then loadContacts.
 * The state panel and the swipe list are shown alternately by the show*State methods and
 * loadContacts.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareimplmodule.bean.BaseShareInfoBean;
import com.jaltatia.tpshareimplmodule.bean.DeviceSharedInfoBean;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.tplibcomm.ui.view.indexbar.TPIndexBar;
import com.jaltatia.util.TPViewUtils;

import app.share.adapter.ShareContactAdapter;

import app.binding3.IndexRefreshBinding;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import app.res.ids3.ColorResIds;
import app.res.ids3.DrawableResources;
import app.res.ids3.ImageResIds;
import res.LayoutIds;
import shareres.ShareSelectionCache;
import app.res.ids3.TextResIds;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

import kotlin.Unit;

/**
 * Acts as its own pull-to-refresh listener and as the adapter's click and long-click listener, but
 * the latter only in browse mode, where initData registers it.
 */
public class ShareSelectFriendFragment extends CommonBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ShareContactAdapter.ContactActionListener {
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public ConstraintLayout mStateCl;
    public ImageView mErrorIv;
    public TextView mErrorInfoText;
    public RoundProgressBar mLoadingView;
    public TPIndexBar mIndexBar;
    public FingertipPopupWindow mOptionPopDialog;
    public View mSearchEntry;
    public View mDivider;
    public RecyclerView mContactListView;
    public LinearLayoutManager mContactLayoutManager;
    public ShareContactAdapter mContactListAdapter;
    /**
     * Non-null only when the attached context implements the interface; initData passes it to the
     * adapter in checkable mode, and it may be null there.
     */
    public ShareContactAdapter.ContactSelectionListener mContactSelectionListener;
    public ShareDeviceBean mShareDeviceBean;
    /**
     * Replaced wholesale by loadContacts rather than refilled, so the adapter receives the new
     * list through setContacts and not through the reference given to its constructor.
     */
    public ArrayList<ShareContactsBean> mContactList;
    /**
     * Null until loadContacts runs for a single device; in every other mode it keeps that null,
     * which is what reaches the adapter and the search cache.
     */
    public ArrayList<ShareContactsBean> mExistingShareContacts;
    /**
     * Key is the first adapter position of a group of contacts and value is that group's initial;
     * insertion order is ascending position because updateInitials fills it front to back.
     */
    public LinkedHashMap<Integer,String> mInitials;
    public PopupWindow mTipWindow;
    public View mTipView;
    public boolean scrolling;
    public boolean mIsMultiLinkage;
    public View mRootView;
    public boolean mCheckable = false;
    public boolean mPullRefreshEnable = true;
    /**
     * Unbounded unless set through setMaxSelectCount or overridden by the device's max sharer
     * count in initData.
     */
    public int mMaxSelectCount = Integer.MAX_VALUE;
    /**
     * Stays 0 until the device shared-info request succeeds with a non-empty result.
     */
    public int mShareLimit = 0;
    public List<String> mSharedCloudUserNameList = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        // Runs before onCreateView, so the listener is already known when initData builds the
        // adapter.
        MethodTrace.enter(22351);
        super.onAttach(context);
        if (context instanceof ShareContactAdapter.ContactSelectionListener) {
            mContactSelectionListener = (ShareContactAdapter.ContactSelectionListener) context;
        }
        MethodTrace.exit(22351);
    }

    /**
     * Can be called before the adapter exists; the stored value is then used when initData builds
     * the adapter, unless a single-device argument overrides it there.
     */
    public void setMaxSelectCount(int maxSelectCount) {
        MethodTrace.enter(22458);
        this.mMaxSelectCount = maxSelectCount;
        if (mContactListAdapter != null) {
            mContactListAdapter.setMaxSelectCount(maxSelectCount);
        }
        MethodTrace.exit(22458);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(22367);
        // initData must come before initViews, because initViews attaches mContactListAdapter to
        // the RecyclerView and reads mInitials, both created in initData.
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initViews(mRootView);
        // Checkable mode shows whatever contacts ShareManagerImpl already holds right away, while
        // the loadShareInfo started in initData reloads them when its requests finish.
        if (mCheckable) {
            loadContacts();
        }
        View view = mRootView;
        MethodTrace.exit(22367);
        return view;
    }

    @Override
    public void onDestroyView() {
        MethodTrace.enter(22371);
        // Dismisses a long-press popup still on screen so it does not outlive the view; the null
        // lets onScrolled and the delete handler skip it afterwards.
        if (mOptionPopDialog != null && mOptionPopDialog.isShowing()) {
            mOptionPopDialog.dismiss();
        }
        mOptionPopDialog = null;
        super.onDestroyView();
        MethodTrace.exit(22371);
    }

    public final void initData() {
        MethodTrace.enter(22390);
        mInitials = new LinkedHashMap();
        mContactList = new ArrayList<>();
        // Without arguments the field defaults stay: not checkable, refresh enabled, no device and
        // unbounded selection.
        if (getArguments() != null) {
            mCheckable = getArguments().getBoolean("checkable", false);
            mPullRefreshEnable = getArguments().getBoolean("pull refresh enable", true);
            mIsMultiLinkage = getArguments().getBoolean("is_multi_linkage_share", false);
            mShareDeviceBean = getArguments().getParcelable("selected_device");
            // Only a single, non-multi-linkage device caps the selection, and this replaces any
            // value set earlier through setMaxSelectCount.
            if(isSingleDevice()){
                mMaxSelectCount = mShareDeviceBean.getMaxSharerCount();
            }
        }
        // mExistingShareContacts is usually still null here; loadContacts later passes the real
        // list through setExcludedContacts.
        mContactListAdapter = new ShareContactAdapter(mCheckable, mMaxSelectCount, mContactList, mExistingShareContacts);
        if (mCheckable) {
            mContactListAdapter.setSelectionListener(mContactSelectionListener);
            // Starts the network load before initViews runs; its callbacks touch the views only
            // once a result arrives.
            loadShareInfo(false);
        } else {
            // Browse mode gets an empty-list placeholder and routes taps and long presses to this
            // fragment instead of a selection listener.
            mContactListAdapter.setEmptyViewProducer(new ViewProducer() {
                @Override
                public void onBindMyViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
                }

                @Override
                public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup viewGroup) {
                    MethodTrace.enter(22051);
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.emptyContactList, viewGroup, false);
                    // MATCH_PARENT in both directions, so the empty view fills the whole
                    // list area.
                    view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ViewProducer.DefaultEmptyViewHolder defaultEmptyViewHolder = new ViewProducer.DefaultEmptyViewHolder(view);
                    MethodTrace.exit(22051);
                    return defaultEmptyViewHolder;
                }
            });
            mContactListAdapter.setActionListener(this);
        }
        MethodTrace.exit(22390);
    }

    @Override
    public androidx.viewbinding.ViewBinding initVB(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.enter(22603);
        IndexRefreshBinding binding = createBinding(layoutInflater, viewGroup);
        MethodTrace.exit(22603);
        return binding;
    }

    public IndexRefreshBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        MethodTrace.enter(22356);
        IndexRefreshBinding binding = IndexRefreshBinding.inflate(layoutInflater, viewGroup, false);
        MethodTrace.exit(22356);
        return binding;
    }


    public final void initViews(View view){
        MethodTrace.enter(22420);
        mSwipeRefreshLayout = view.findViewById(TextResIds.swipeRefreshLayout);
        // The swipe layout is treated as optional, and every later use of it checks for null.
        if (mSwipeRefreshLayout != null) {
            // When refresh is disabled by argument, no listener is registered, so onRefresh cannot
            // be triggered by a pull.
            mSwipeRefreshLayout.setEnabled(mPullRefreshEnable);
            if (mPullRefreshEnable) {
                mSwipeRefreshLayout.setOnRefreshListener(this);
            }
        }
        mStateCl = view.findViewById(TextResIds.stateLayout);
        mLoadingView = mStateCl.findViewById(TextResIds.loadingView);
        mErrorIv = mStateCl.findViewById(TextResIds.errorImage);
        mErrorInfoText = mStateCl.findViewById(TextResIds.errorText);
        mErrorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(22156);
                TrackProxy.instance.onViewClicked(view);
                // A tap on the error image retries the whole load with the full-screen loading
                // state, because refresh is false.
                loadShareInfo(false);
                MethodTrace.exit(22156);
            }
        });
        mContactListView = view.findViewById(TextResIds.contactList);
        TPDividerItemDecoration dividerItemDecoration = new TPDividerItemDecoration(getActivity(), 1, androidx.core.content.ContextCompat.getDrawable(requireContext(), DrawableResources.listDivider));
        mContactListView.addItemDecoration(dividerItemDecoration);
        mContactLayoutManager = new LinearLayoutManager(getActivity());
        mContactListView.setLayoutManager(mContactLayoutManager);
        mContactListView.setAdapter(mContactListAdapter);
        mContactListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                MethodTrace.enter(22170);
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than SCROLL_STATE_IDLE marks the list as scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                } else if (!scrolling) {
                    scrolling = true;
                }
                MethodTrace.exit(22170);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                MethodTrace.enter(22178);
                super.onScrolled(recyclerView, dx, dy);
                // Any list movement closes the long-press option popup so it does not float over a
                // different row.
                if (mOptionPopDialog != null && ShareSelectFriendFragment.this.mOptionPopDialog.isShowing()) {
                    ShareSelectFriendFragment.this.mOptionPopDialog.dismiss();
                }
                MethodTrace.exit(22178);
            }
        });
        mIndexBar = view.findViewById(TextResIds.indexBar);
        // mInitials is still empty here, so the bar starts without letters until loadContacts
        // fills it.
        mIndexBar.setNavigators(new ArrayList<>(mInitials.values()));
        mIndexBar.setOnTouchingLetterChangedListener(new TPIndexBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchDown(String letter) {
                MethodTrace.enter(22202);
                // Touch-down only shows the letter; scrolling happens on moves.
                ShareSelectFriendFragment.this.updateLetterPopup(letter);
                MethodTrace.exit(22202);
            }

            @Override
            public void onTouchMoved(String letter) {
                MethodTrace.enter(22199);
                ShareSelectFriendFragment.this.updateLetterPopup(letter);
                // Walks positions in ascending order and scrolls the first group whose initial
                // equals the letter exactly; for initials A, A, B, C the map is {0:A, 2:B, 3:C},
                // so touching "B" brings position 2 to the top.
                Iterator<Integer> iterator = ShareSelectFriendFragment.this.mInitials.keySet().iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        Integer position = iterator.next();
                        if (Objects.equals(ShareSelectFriendFragment.this.mInitials.get(position), letter)) {
                            ShareSelectFriendFragment.this.mContactLayoutManager.scrollToPositionWithOffset(position, 0);
                            break;
                        }
                    } else {
                        break;
                    }
                }
                MethodTrace.exit(22199);
            }

            @Override
            public void onTouchUp(String letter) {
                MethodTrace.enter(22204);
                ShareSelectFriendFragment.this.onIndexTouchEnd();
                MethodTrace.exit(22204);
            }
        });
        mSearchEntry = view.findViewById(TextResIds.searchEntry);
        mSearchEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(22227);
                TrackProxy.instance.onViewClicked(v);
                // The search screen reads contacts, existing sharers, the limit and the current
                // selection from the ShareSelectionCache singleton, so they are stored before
                // launching it; the share limit and shared names go in as arguments.
                ShareSelectionCache.getInstance().setContacts(mContactList);
                ShareSelectionCache.getInstance().setSharers(mExistingShareContacts);
                ShareSelectionCache.getInstance().setMaxSelectCount(mContactListAdapter.getMaxSelectCount());
                ShareSelectionCache.getInstance().setSelectedContacts(mContactListAdapter.getSelectedContacts());
                ShareSelectFriendSearchActivity.start(ShareSelectFriendFragment.this.getActivity(),
                        mCheckable,
                        mShareDeviceBean,
                        isSingleDevice(),
                        mShareLimit,
                        mSharedCloudUserNameList );
                MethodTrace.exit(22227);
            }
        });
        mDivider = view.findViewById(TextResIds.divider);
        // The divider colour differs between checkable and browse mode.
        mDivider.setBackgroundColor(androidx.core.content.ContextCompat.getColor(BaseApplication.instance, mCheckable ? ColorResIds.dividerCheckable : ColorResIds.dividerDefault));
        MethodTrace.exit(22420);
    }

    public final boolean isSingleDevice() {
        // Gates the device max-count cap, the second device-info request and the existing-sharer
        // lookup.
        return mShareDeviceBean != null && !mIsMultiLinkage;
    }

    public void loadShareInfo(boolean refresh) {
        MethodTrace.enter(22572);
        // refresh true means a pull-to-refresh started it and only the swipe spinner is shown;
        // false replaces the list with the loading panel.
        ShareManagerImpl.Companion.getInstance().shareReqGetShareListAndFriendList(getMainScope(), true, new ShareReqCallback() {
            @Override
            public void onLoading() {
                MethodTrace.enter(22104);
                // The second argument is always false here, so only refresh picks the indicator.
                ShareSelectFriendFragment.this.showLoadingIndicator(refresh, false);
                MethodTrace.exit(22104);
            }

            @Override
            public void onFinish(int errorCode) {
                MethodTrace.enter(22125);
                // If the fragment is detached the result is dropped, and nothing on screen
                // changes.
                if (ShareSelectFriendFragment.this.getActivity() != null) {
                    if (ShareSelectFriendFragment.this.getActivity().isDestroyed()) {
                        MethodTrace.exit(22125);
                        return;
                    } else if (errorCode < 0 || !isSingleDevice()) {
                        ShareSelectFriendFragment.this.handleLoadResult(errorCode);
                    } else {
                        // Requests shared info for exactly one (cloud device ID, channel ID) pair,
                        // so at most the first result is read.
                        ShareManagerImpl.Companion.getInstance().shareReqGetDeviceSharedInfoAndLimit(getMainScope(), Collections.singletonList(new Pair<>(mShareDeviceBean.getCloudDeviceID(), mShareDeviceBean.getChannelID())), new Function2<Integer, List<? extends DeviceSharedInfoBean>, Unit>() {
                            @Override
                            public Unit invoke(Integer code, List<? extends DeviceSharedInfoBean> list) {
                                MethodTrace.enter(22084);
                                if (ShareSelectFriendFragment.this.getActivity() == null) {
                                    Unit unit = Unit.INSTANCE;
                                    MethodTrace.exit(22084);
                                    return unit;
                                } else if (ShareSelectFriendFragment.this.getActivity().isDestroyed()) {
                                    Unit unit = Unit.INSTANCE;
                                    MethodTrace.exit(22084);
                                    return unit;
                                } else {
                                    // Only a zero code updates the limit; an empty list keeps the
                                    // previous limit and names, and the adapter is refreshed with
                                    // them before loadContacts runs.
                                    if (code.intValue() == 0) {
                                        if (!list.isEmpty()) {
                                            mShareLimit = list.get(0).getShareLimit();
                                            mSharedCloudUserNameList = list.get(0).getSharedCloudUserNameList();
                                        }
                                        mContactListAdapter.setSelectionLimit(mShareLimit, mSharedCloudUserNameList);
                                        mContactListAdapter.notifyDataSetChanged();
                                    }
                                    // The device request's own code decides between the error
                                    // state and loadContacts, whatever the earlier request
                                    // returned.
                                    ShareSelectFriendFragment.this.handleLoadResult(code.intValue());
                                    Unit unit = Unit.INSTANCE;
                                    MethodTrace.exit(22084);
                                    return unit;
                                }
                            }
                        });
                        MethodTrace.exit(22125);
                        return;
                    }
                }
                MethodTrace.exit(22125);
            }
        });
        MethodTrace.exit(22572);
    }

    public void handleLoadResult(int errorCode) {
        MethodTrace.enter(22590);
        // Only negative codes count as failure; zero and positive codes both load contacts.
        if (errorCode < 0) {
            showErrorState();
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
        } else {
            loadContacts();
        }
        MethodTrace.exit(22590);
    }

    public void showLoadingIndicator(boolean refresh, boolean showLoadingWithTips) {
        MethodTrace.enter(22582);
        // With tips the swipe spinner is shown whatever refresh is; otherwise refresh true keeps
        // the list visible with the spinner, and false swaps in the loading panel.
        if (showLoadingWithTips) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        } else if (!refresh) {
            showLoadingState();
        } else if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        MethodTrace.exit(22582);
    }

    public void removeContact(ShareContactsBean shareContactsBean) {
        MethodTrace.enter(22599);
        // A null contact is ignored; otherwise the adapter handles a click at the contact's
        // current index, then the list scrolls to that index.
        if (shareContactsBean != null) {
            mContactListAdapter.onItemClick(mContactList.indexOf(shareContactsBean));
            mContactLayoutManager.scrollToPositionWithOffset(mContactList.indexOf(shareContactsBean), -1);
        }
        MethodTrace.exit(22599);
    }

    @Override
    public void onRefresh() {
        MethodTrace.enter(22570);
        loadShareInfo(true);
        MethodTrace.exit(22570);
    }

    public void showLoadingState() {
        MethodTrace.enter(22476);
        // Clears any dialog-style loading and the swipe spinner so only the panel's progress view
        // signals loading.
        dismissLoading();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Loading shows only the progress view in the state panel.
        TPViewUtils.setVisibility(View.VISIBLE, mStateCl, mLoadingView);
        // Hides the list and index bar so the panel's progress view is the only thing shown.
        TPViewUtils.setVisibility(View.GONE, mSwipeRefreshLayout, mIndexBar, mErrorIv, mErrorInfoText);
        MethodTrace.exit(22476);
    }

    public void showErrorState() {
        MethodTrace.enter(22491);
        dismissLoading();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Shows the tappable error image and text, which retry through loadShareInfo, and hides
        // the list, the index bar and the progress view.
        TPViewUtils.setVisibility(View.VISIBLE, mStateCl, mErrorIv, mErrorInfoText);
        TPViewUtils.setVisibility(View.GONE, mSwipeRefreshLayout, mIndexBar, mLoadingView);
        MethodTrace.exit(22491);
    }

    public void loadContacts(){
        MethodTrace.enter(22530);
        // Takes the contact list from ShareManagerImpl's in-memory data; no request is made here.
        mContactList = ShareManagerImpl.Companion.getInstance().getSharedIDs();
        // The search entry is hidden when there are no contacts to search.
        mSearchEntry.setVisibility(mContactList.isEmpty() ? View.GONE : View.VISIBLE);
        // Sorting must come before updateInitials, because groups are built from adjacent contacts
        // with equal initials.
        Collections.sort(mContactList);
        updateInitials();
        mIndexBar.setNavigators(new ArrayList<>(mInitials.values()));
        mContactListAdapter.setContacts(mContactList);
        // Existing sharers are rebuilt only for a single device, from local share info of type 0
        // that is enabled; the cast assumes type 0 entries are ShareInfoDeviceBean.
        if (isSingleDevice()) {
            List<BaseShareInfoBean> localShareInfo = ShareManagerImpl.Companion.getInstance().getShareInfoByDeviceID(mShareDeviceBean.getCloudDeviceID(), mShareDeviceBean.getChannelID(), true);
            mExistingShareContacts = new ArrayList<>();
            for (BaseShareInfoBean shareInfo : localShareInfo) {
                if (shareInfo.getShareType() == 0 && ((ShareInfoDeviceBean) shareInfo).isEnable()) {
                    mExistingShareContacts.add(((ShareInfoDeviceBean) shareInfo).getSharer());
                }
            }
        }
        // In other modes the previous value, usually null, is passed again.
        mContactListAdapter.setExcludedContacts(mExistingShareContacts);
        mContactListAdapter.notifyDataSetChanged();
        dismissLoading();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Ends every load path by hiding the state panel and showing the list with its index bar.
        TPViewUtils.setVisibility(View.GONE, mStateCl);
        TPViewUtils.setVisibility(View.VISIBLE, mSwipeRefreshLayout, mIndexBar);
        MethodTrace.exit(22530);
    }

    public ArrayList<ShareContactsBean> getSelectedContacts() {
        MethodTrace.enter(22462);
        // Returns a new list so the caller's changes do not reach the adapter, or null when called
        // before initData built the adapter.
        if (mContactListAdapter != null) {
            ArrayList<ShareContactsBean> selectedContacts = new ArrayList<>(mContactListAdapter.getSelectedContacts());
            MethodTrace.exit(22462);
            return selectedContacts;
        }
        MethodTrace.exit(22462);
        return null;
    }

    // Maps the first list position of each initial to that initial, for the index bar
    public final void updateInitials() {
        MethodTrace.enter(22568);
        mInitials.clear();
        if (mContactList == null || mContactList.isEmpty()) {
            MethodTrace.exit(22568);
            return;
        }
        // The first contact always opens a group at position 0.
        mInitials.put(0, mContactList.get(0).getInitial());
        for (int i = 1; i < mContactList.size(); i++) {
            // Initials are compared ignoring case, so a, A, B gives {0:"a", 2:"B"} and a group
            // keeps its first member's casing.
            if (!mContactList.get(i - 1).getInitial().equalsIgnoreCase(mContactList.get(i).getInitial())) {
                mInitials.put(i, mContactList.get(i).getInitial());
            }
        }
        MethodTrace.exit(22568);
    }

    public final void updateLetterPopup(String letter) {
        MethodTrace.enter(22546);
        Activity activity = getActivity();
        if (activity != null) {
            // The popup and its view are created once and reused for every later letter; the false
            // makes the window non-focusable.
            if (mTipWindow == null) {
                mTipView = activity.getLayoutInflater().inflate(LayoutIds.letterTipPopup, null);
                mTipWindow = new PopupWindow(mTipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                mTipWindow.setOutsideTouchable(true);
            }
            ((TextView) mTipView.findViewById(TextResIds.tipText)).setText(letter);
            // Showing is posted to the decor view so it runs on a later pass of the main thread's
            // message queue.
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.enter(22302);
                    mTipWindow.showAtLocation(mRootView, 17, 0, 0);
                    MethodTrace.exit(22302);
                }
            });
        }
        MethodTrace.exit(22546);
    }

    public int getShareLimit() {
        return mShareLimit;
    }

    public List<String> getSharedUserNames() {
        return mSharedCloudUserNameList;
    }

    public final void onIndexTouchEnd() {
        MethodTrace.enter(22550);
        Activity activity = getActivity();
        if (activity != null) {
            // Posted to the same decor view as the show in updateLetterPopup, so it runs after any
            // show already queued.
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.enter(22313);
                    mTipWindow.dismiss();
                    MethodTrace.exit(22313);
                }
            });
        }
        MethodTrace.exit(22550);
    }

    @Override
    public void onContactClick(ShareContactsBean shareContactsBean) {
        MethodTrace.enter(22429);
        // Opens the contact's detail screen expecting a result.
        ShareFriendDetailActivity.startForResult(getActivity(), shareContactsBean);
        MethodTrace.exit(22429);
    }

    @Override
    public void onContactLongClick(ShareContactsBean shareContactsBean, View view, int touchedX, int touchedY) {
        MethodTrace.enter(22441);
        // A long press after detaching is ignored, because both the inflater and the popup need
        // the activity.
        if (getActivity() == null) {
            MethodTrace.exit(22441);
            return;
        }
        View popupView = LayoutInflater.from(getActivity()).inflate(LayoutIds.friendOptionPopup, null, false);
        popupView.findViewById(TextResIds.deleteItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(22245);
                TrackProxy.instance.onViewClicked(view);
                // Closes the option popup before the confirmation dialog is shown.
                if (mOptionPopDialog != null) {
                    mOptionPopDialog.dismiss();
                }
                showDeleteFriendDialog(shareContactsBean);
                MethodTrace.exit(22245);
            }
        });
        // Kept in a field so scrolling and onDestroyView can dismiss it.
        this.mOptionPopDialog = new FingertipPopupWindow(getActivity(), popupView, view, touchedX, touchedY);
        MethodTrace.exit(22441);
    }

    public final void showDeleteFriendDialog(ShareContactsBean shareContactsBean) {
        MethodTrace.enter(22450);
        // Button id 1 is cancel and id 2 is delete; the dialog closes on either, and only id 2
        // sends the request.
        TipsDialog.newInstance(getString(ImageResIds.deleteFriendTips), null, true, false).addButton(1, getString(ImageResIds.cancel)).addButton(2, getString(ImageResIds.delete), ColorResIds.deleteButtonText).setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int buttonIndex, TipsDialog tipsDialog) {
                MethodTrace.enter(22292);
                tipsDialog.dismiss();
                if (buttonIndex == 2) {
                    // The request is keyed by the contact's TP-Link ID.
                    ShareManagerImpl.Companion.getInstance().shareReqDeleteFriendAndShareList(shareContactsBean.getTPLinkID(), new ShareReqCallback() {
                        @Override
                        public void onFinish(int errorCode) {
                            MethodTrace.enter(22274);
                            dismissLoading();
                            // A failure shows the error message and replaces the list with the
                            // error state.
                            if (errorCode < 0) {
                                showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                                showErrorState();
                            } else if (getActivity() instanceof ShareMainActivity) {
                                ((ShareMainActivity) getActivity()).refreshShareState(true, true);
                            }
                            MethodTrace.exit(22274);
                        }

                        @Override
                        public void onLoading() {
                            MethodTrace.enter(22259);
                            showLoading(null);
                            MethodTrace.exit(22259);
                        }
                    });
                }
                MethodTrace.exit(22292);
            }
        }).show(getChildFragmentManager(), "delete_friend_tag");
        MethodTrace.exit(22450);
    }
}
