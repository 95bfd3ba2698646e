/*
 * Serves as the shared base for a fragment that lists contacts with an alphabetical index bar and
 * a floating letter header. onAttach keeps the host activity, and onCreateView starts
 * loadContacts. That runs the subclass's queryContacts asynchronously on the main scope, rebuilds
 * letterIndexMap from the result and then calls either initViews (first load) or refreshContacts
 * (reload). letterIndexMap is shared by the floating bar decoration, the index bar and touch
 * scrolling, and it maps list positions to initials. Tapping a contact either clears a status-8
 * selection or checks the account on the server and then goes to verification, an invite dialog or
 * a denial toast.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration;
import com.jaltatia.uifoundation.list.itemdecoration.TPFloatingBarItemDecoration;
import com.jaltatia.tplibcomm.ui.view.indexbar.TPIndexBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.async.ResponseCallback;
import app.binding3.IndexListBinding;
import app.res.ids3.DimenResIds;
import app.res.ids3.ImageResIds;
import res.LayoutIds;
import app.res.ids3.ServiceLocator;
import app.res.ids3.TextResIds;
import app.share.adapter.ShareContactsAdapter;

import app.devicehelper.AppUtils;

import tracelog.MethodTrace;

import share2.ShareHelper;

public abstract class BaseShareAddContactsListFragment extends CommonBaseFragment<IndexListBinding> {
    public ArrayList<ShareContactsBean> contacts;
    /**
     * The key is the list position of the first contact in a run of the same initial, and the
     * value is that initial. Insertion order makes the index bar letters follow the list order.
     */
    public final LinkedHashMap<Integer, String> letterIndexMap = new LinkedHashMap<>();
    public LinearLayoutManager layoutManager;
    public ShareContactsAdapter adapter;
    public PopupWindow letterPopup;
    public ShareAddFromContactsActivity activity;
    public View rootView;
    public View popupView;

    /**
     * If the host is gone or the fragment is detached, the result is dropped: contacts are not
     * stored and the loading indicator is not dismissed.
     */
    private Unit onContactsLoaded(Function0<Unit> onLoaded, ArrayList<ShareContactsBean> contacts) {
        if (activity == null || activity.isDestroyed() || !isAdded()) {
            return Unit.INSTANCE;
        }
        dismissLoading();
        // The index map is cleared and refilled on each load, so positions from an older contact
        // list never remain and the list's decoration keeps reading the same map.
        letterIndexMap.clear();
        this.contacts = contacts;
        updateLetterIndex();
        onLoaded.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Passes the host activity's mode, device, channel and contact info through to the search
     * screen.
     */
    private void onSearchClicked(View view) {
        ShareAddFromContactsActivity activity = this.activity;
        ShareAddContactsSearchActivity.start(
                activity,
                activity.isFromAddContact(),
                activity.getCloudDeviceId(),
                activity.getChannelId(),
                activity.getContactInfos()
        );
    }

    private Unit initViewsFromRoot() {
        initViews(rootView);
        return Unit.INSTANCE;
    }

    /**
     * Used for reloads. It feeds the new list into the existing adapter and rebuilds the index bar
     * from the refilled map, so item decorations are not added a second time.
     */
    private Unit refreshContacts() {
        adapter.setContacts(contacts);
        ((TPIndexBar) rootView.findViewById(TextResIds.indexBar)).setNavigators(new ArrayList<>(letterIndexMap.values()));
        return Unit.INSTANCE;
    }

    /**
     * A second letter for the same position replaces the first.
     */
    public final void addLetterIndex(int position, String letter) {
        letterIndexMap.put(position, letter);
    }

    public abstract ArrayList<ShareContactsBean> queryContacts();

    /**
     * Shows loading, runs queryContacts through AppUtils.runAsync on the fragment's main scope,
     * and passes the result to onContactsLoaded. onLoaded chooses between the first view setup and
     * a refresh.
     */
    public final void loadContacts(Function0<Unit> onLoaded) {
        showLoading(null);
        AppUtils.runAsync(
                getMainScope(),
                this::queryContacts,
                contacts -> onContactsLoaded(onLoaded, contacts)
        );
    }

    /**
     * The dismiss is posted to the decor view, so it runs after any show already posted by
     * showLetterPopup. letterPopup must already exist, which holds once onTouchDown has called
     * showLetterPopup.
     */
    public final void dismissLetterPopup() {
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(16982);
                letterPopup.dismiss();
                MethodTrace.exit(16982);
            }
        });
    }

    /**
     * A contact whose ID equals the signed-in cloud user's ID only produces a toast and is never
     * added.
     */
    public final void initAdapter() {
        adapter = new ShareContactsAdapter(LayoutInflater.from(activity), contacts);
        adapter.setListener(new ShareContactsAdapter.ContactClickListener() {
            @Override
            public void onContactSelected(ShareContactsBean bean) {
                MethodTrace.enter(17030);
                if (bean.getTPLinkID() != null && bean.getTPLinkID().equals(
                        ServiceLocator.INSTANCE.getAccountService().getCloudUserId()
                )) {
                    showToast(getString(ImageResIds.cannotAddSelfTip));
                    MethodTrace.exit(17030);
                    return;
                }

                // Status 8 is switched to 16 and removed from the host's selection. Status 16
                // triggers a server check, and any other status does nothing.
                switch (bean.getAddStatus()) {
                    case 8:
                        updateAddStatus(bean.getTPLinkID(), 16);
                        activity.removeContactById(bean.getTPLinkID());
                        break;
                    case 16:
                        ServiceLocator.INSTANCE.getAccountService().checkAccountExists(
                                bean.getTPLinkID(),
                                new ResponseCallback<Integer>() {
                                    @Override
                                    public void callback(int errorCode, Integer
                                            addStatus, String msg) {
                                        MethodTrace.enter(17015);
                                        handleResponse(errorCode, addStatus, msg);
                                        MethodTrace.exit(17015);
                                    }

                                    @Override
                                    public void onRequest() {
                                        MethodTrace.enter(16993);
                                        ShareAddFromContactsActivity activity = (ShareAddFromContactsActivity) getActivity();
                                        if (activity != null) {
                                            activity.showLoading(getString(ImageResIds.checkingContactLoading));
                                        }
                                        MethodTrace.exit(16993);
                                    }

                                    // The loading shown in onRequest is dismissed by
                                    // updateAddStatus for results 0 and 2, and directly on error.
                                    // For result 1 it is left to the subclass's
                                    // onContactNeedVerify.
                                    public void handleResponse(int errorCode, Integer
                                            addStatus, String msg) {
                                        MethodTrace.enter(17011);
                                        ShareAddFromContactsActivity activity = (ShareAddFromContactsActivity) getActivity();
                                        if (activity == null || activity.isDestroyed()) {
                                            MethodTrace.exit(17011);
                                            return;
                                        }
                                        // Result 1 goes to the subclass for verification. Result 0
                                        // marks the contact 16 and offers the invite dialog, and
                                        // result 2 marks it 16 with a denial toast. Other result
                                        // values do nothing. Non-zero error codes show the network
                                        // error message.
                                        if (errorCode == 0) {
                                            switch (addStatus) {
                                                case 1:
                                                    onContactNeedVerify(bean);
                                                    break;
                                                case 0:
                                                    updateAddStatus(bean.getTPLinkID(), 16);
                                                    showTipsDialog();
                                                    break;
                                                case 2:
                                                    onContactAddDenied(bean);
                                                    break;
                                            }
                                        } else {
                                            activity.dismissLoading();
                                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                                        }
                                        MethodTrace.exit(17011);
                                    }
                                });
                        break;
                }
                MethodTrace.exit(17030);
            }
        });
    }

    public abstract void updateIndexBar();

    @Override
    public IndexListBinding initVB(LayoutInflater layoutInflater, ViewGroup container) {
        return IndexListBinding.inflate(
                layoutInflater,
                container,
                false
        );
    }

    /**
     * contacts must already be set, because the search header is hidden for an empty list and the
     * adapter is built from the list. The floating bar decoration receives the live map, so later
     * clear-and-refill loads show up without replacing it.
     */
    public final void initViews(View view) {
        View headerLayout = view.findViewById(TextResIds.searchHeader);
        headerLayout.setOnClickListener(this::onSearchClicked);
        headerLayout.setVisibility(contacts.isEmpty() ? View.GONE : View.VISIBLE);
        RecyclerView recyclerView = view.findViewById(TextResIds.contactsList);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new TPDividerItemDecoration(activity, 1));
        recyclerView.addItemDecoration(new TPFloatingBarItemDecoration(
                activity,
                getResources().getDimensionPixelSize(DimenResIds.floatingBarHeight),
                letterIndexMap
        ));
        initAdapter();
        recyclerView.setAdapter(adapter);
        TPIndexBar indexBar = view.findViewById(TextResIds.indexBar);
        indexBar.setNavigators(new ArrayList<>(letterIndexMap.values()));
        indexBar.setOnTouchingLetterChangedListener(new TPIndexBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchDown(String letter) {
                MethodTrace.enter(16961);
                showLetterPopup(letter);
                MethodTrace.exit(16961);
            }

            @Override
            public void onTouchMoved(String letter) {
                MethodTrace.enter(16957);
                showLetterPopup(letter);
                // Scrolls to the first position whose initial equals the touched letter. A letter
                // with no entry leaves the list where it is. onTouchDown only shows the popup and
                // does not scroll.
                for (Integer position : letterIndexMap.keySet()) {
                    if (Objects.equals(letterIndexMap.get(position), letter)) {
                        layoutManager.scrollToPositionWithOffset(position, 0);
                        MethodTrace.exit(16957);
                        return;
                    }
                }
                MethodTrace.exit(16957);
            }

            @Override
            public void onTouchUp(String letter) {
                MethodTrace.enter(16964);
                dismissLetterPopup();
                MethodTrace.exit(16964);
            }
        });
    }

    public abstract void onContactNeedVerify(ShareContactsBean bean);

    /**
     * Subclasses may override this. The default marks the contact 16, which also ends the loading,
     * and shows the denial tip.
     */
    public void onContactAddDenied(ShareContactsBean bean) {
        updateAddStatus(bean.getTPLinkID(), 16);
        showToast(getString(ImageResIds.contactAddDeniedTip));
    }

    /**
     * Compares each initial with the one before it, ignoring case. For example, initials A, A, B,
     * b, C give the entries 0:A, 2:B and 4:C. An empty list adds nothing and skips updateIndexBar.
     * A letter that reappears after a different one gets a second entry.
     */
    public final void updateLetterIndex() {
        if (contacts.isEmpty()) {
            return;
        }

        addLetterIndex(0, contacts.get(0).getInitial());
        for (int i = 1; i < contacts.size(); i++) {
            if (!contacts.get(i - 1)
                    .getInitial()
                    .equalsIgnoreCase(contacts.get(i).getInitial()))
                addLetterIndex(i, contacts.get(i).getInitial());
        }
        updateIndexBar();
    }

    /**
     * Button 1 only closes the dialog. Button 2 also opens the share dialog with the app download
     * URL, but only when the host is a CommonBaseActivity.
     */
    public final void showTipsDialog() {
        TipsDialog tipsDialog = TipsDialog.newInstance(
                getString(ImageResIds.inviteTipsTitle),
                null,
                true,
                false
        );
        tipsDialog.addButton(1, getString(ImageResIds.cancelText));
        tipsDialog.addButton(
                2,
                getString(ImageResIds.inviteButtonText)
        );
        tipsDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int btnType, TipsDialog dialog) {
                MethodTrace.enter(16939);
                if (btnType != 2) {
                    tipsDialog.dismiss();
                } else {
                    CommonBaseActivity activity = getActivity() instanceof CommonBaseActivity
                            ? (CommonBaseActivity) getActivity() : null;

                    if (activity != null) {
                        ShareHelper shareHelper = new ShareHelper(
                                activity, ShareManagerImpl.Companion.getInstance().getAppDownloadUrl());
                        shareHelper.showShareDialog();
                    }

                    tipsDialog.dismiss();
                }
                MethodTrace.exit(16939);
            }
        });
        FragmentActivity activity = getActivity();
        if (activity != null) {
            tipsDialog.show(
                    activity.getSupportFragmentManager(),
                    "ShareAddContactsListBaseFragment"
            );
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null for any other host, and onContactsLoaded then returns early.
        if (context instanceof ShareAddFromContactsActivity) {
            activity = (ShareAddFromContactsActivity) context;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The views are set up only after the asynchronous query returns, through
        // initViewsFromRoot.
        loadContacts(this::initViewsFromRoot);
        return rootView;
    }

    /**
     * The popup is created once on first use and is non-focusable. Its text is updated at once,
     * while showing it is posted to the decor view so it runs on a later pass of the main thread.
     */
    public final void showLetterPopup(String letter) {
        if (letterPopup == null) {
            popupView = activity.getLayoutInflater().inflate(LayoutIds.letterPopupLayout, null);
            letterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            letterPopup.setOutsideTouchable(true);
        }
        ((TextView) popupView.findViewById(TextResIds.letterText)).setText(letter);
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(16973);
                letterPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                MethodTrace.exit(16973);
            }
        });
    }

    public void reloadContacts() {
        loadContacts(this::refreshContacts);
    }

    /**
     * Every contact with a matching ID is updated and redrawn, including duplicates, and
     * TextUtils.equals treats two nulls as equal. It then dismisses the host's loading, which ends
     * the indicator shown during the account check.
     */
    public void updateAddStatus(String tpLinkID, int addStatus) {
        for (int i = 0; i < contacts.size(); i++) {
            ShareContactsBean bean = contacts.get(i);

            if (TextUtils.equals(bean.getTPLinkID(), tpLinkID)) {
                bean.setAddStatus(addStatus);
                adapter.notifyItemChanged(i);
            }
        }
        ShareAddFromContactsActivity activity = (ShareAddFromContactsActivity) getActivity();
        if (activity != null) {
            activity.dismissLoading();
        }
    }
}
