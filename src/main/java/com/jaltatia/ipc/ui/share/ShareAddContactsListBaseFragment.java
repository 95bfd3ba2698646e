/*
 * Shows device contacts in a list that starts a new section wherever the initial changes, with a
 * letter index bar and a hint popup. Each contact gets status 8 if its ID is in the host
 * activity's selected list and 16 if not. Clicking a status-16 row starts a two-step cloud
 * exchange. An account-status request is stored in pendingAddRequests, and the event handler
 * registered in onCreate matches each reply by request ID. Depending on the reply it sends a
 * friend request, shows an invitation dialog or reports a locked account. The host must be
 * ShareAddFromContactsActivity, which onAttach casts to and most paths call back into.
 */
package com.jaltatia.ipc.ui.share;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.core.IPCAppContext;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class ShareAddContactsListBaseFragment extends BaseFragment {

    /**
     * Set by the cast in onAttach, so attaching to any other activity throws ClassCastException.
     */
    protected ShareAddFromContactsActivity activity;
    protected IPCAppContext appContext;


    /**
     * Replaced by each initContactsData call. Its positions are the keys of sectionTitles and the
     * adapter's row indexes.
     */
    private ArrayList<ShareContactsBean> contacts;
    /**
     * buildSectionIndex compares only neighbouring rows, so a list with the same initial in two
     * separate runs gets two sections for that letter.
     */
    protected abstract ArrayList<ShareContactsBean> getContacts();
    /**
     * Maps the list position of each section's first row to its initial. LinkedHashMap keeps
     * insertion order, which is ascending position, and both the index bar letters and the scroll
     * lookup depend on that order.
     */
    private LinkedHashMap<Integer, String> sectionTitles;
    private ShareContactsAdapter adapter;

    /**
     * ID of the latest friend request. Each sendFriendRequest overwrites it, so only the latest
     * reply goes to the first branch of onAppEvent.
     */
    private int addRequestId;
    /**
     * The contact that addRequestId was sent for, used when the matching reply arrives.
     */
    private ShareContactsBean selectedBean;
    /**
     * Maps account-status request IDs to their contacts. An entry is removed as soon as its reply
     * is handled.
     */
    private SparseArray<ShareContactsBean> pendingAddRequests;
    private IPCAppEvent.AppEventHandler appEventHandler;
    private LinearLayoutManager layoutManager;
    private PopupWindow letterPopup;
    private View letterView;
    private View rootView;

    /**
     * The map must be empty before buildSectionIndex adds to it. pendingAddRequests is recreated
     * here, so replies to status requests sent before a refresh find no entry and are dropped.
     */
    private void initContactsData() {
        if (sectionTitles == null)
            sectionTitles = new LinkedHashMap<>();
        else
            sectionTitles.clear();
        contacts = getContacts();
        buildSectionIndex();
        pendingAddRequests = new SparseArray<>();
    }

    private void dismissLetterPopup() {
        // Posting to the decor view queues the dismiss behind any show already posted by
        // showLetterHint, so a quick touch-up cannot run before the popup appears.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                letterPopup.dismiss();
            }
        });
    }

    private void initAdapter() {
        adapter = new ShareContactsAdapter(LayoutInflater.from(activity), contacts);
        adapter.setOnContactClickListener(new ShareContactsAdapter.OnContactClickListener() {
            @Override
            public void onItemClick(ShareContactsBean contactsBean) {
                // Status 4 and unknown values do nothing. Status 8 goes back to 16 and the contact
                // leaves the activity's selected list without any cloud call. Status 16 starts the
                // account-status request.
                switch (contactsBean.getAddStatus()) {
                    case 4:
                        break;
                    case 8:
                        // updateAddStatus also dismisses the loading indicator and refreshes every
                        // row with this ID.
                        updateAddStatus(contactsBean.getTPLinkID(), 16);
                        activity.removeContact(contactsBean.getTPLinkID());
                        break;
                    case 16:
                        String id = contactsBean.getTPLinkID();
                        int reqID = appContext.cloudReqGetAccountStatus(id);
                        // A non-positive request ID means the request did not start. That case
                        // shows no loading and no message.
                        if (reqID > 0) {
                            ((ShareAddFromContactsActivity) getActivity())
                                    .showLoading(
                                            getString(R.string.share_import_adding_tplink_id));
                            // The reply is handled in onAppEvent, which looks the contact up by
                            // this request ID.
                            pendingAddRequests.put(reqID, contactsBean);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void buildSectionIndex() {
        // An empty list leaves sectionTitles empty and skips the status marking below.
        if (contacts.size() == 0)
            return;
        // Example: initials A, a, B, C, C give {0: A, 2: B, 3: C}. Because the check ignores case,
        // "a" stays in the A section, and the title comes from that section's first row.
        putSectionTitle(0, contacts.get(0).getInitial());
        for (int i = 1; i < contacts.size(); ++i)
            if (!contacts.get(i - 1).getInitial().equalsIgnoreCase(
                    contacts.get(i).getInitial()))
                putSectionTitle(i, contacts.get(i).getInitial());

        // Each contact is checked against every selected entry. A match sets status 8. A matching
        // selected entry with no name takes the device contact's name, which edits the activity's
        // own list objects in place.
        for (ShareContactsBean contact : contacts) {
            contact.setAddStatus(16);
            for (ShareContactsBean shareContact : activity.getSelectedContacts()) {
                if (contact.getTPLinkID().equals(shareContact.getTPLinkID())) {
                    contact.setAddStatus(8);
                    if (shareContact.getContactName() == null || shareContact.getContactName().isEmpty())
                        shareContact.setContactName(contact.getContactName());
                }
            }
        }
    }

    /**
     * Every button dismisses the dialog. Button 2 first sends an invitation through
     * InvitationSender, which needs the host to be a BaseActivity.
     */
    private void showInvitationDialog() {
        final TipsDialog dlg = TipsDialog.newInstance(getString(R.string.share_tips_dialog_invitation),
                null, true,
                false);
        dlg.addButton(1, getString(R.string.common_cancel));
        dlg.addButton(2, getString(R.string.share_tips_dialog_go_invitation));
        dlg.setOnClickListener(new TipsDialog.OnClickListener() {
            @Override
            public void onButtonClick(int which, TipsDialog dialog) {
                switch (which) {
                    case 1:
                        dlg.dismiss();
                        break;
                    case 2:
                        InvitationSender invitationSender = new InvitationSender((BaseActivity) getActivity());
                        invitationSender.send();
                        dlg.dismiss();
                        break;
                    default:
                        dlg.dismiss();
                        break;
                }
            }
        });
        dlg.show(getActivity().getSupportFragmentManager(), "ShareAddContactsListBaseFragment");
    }

    private void initData() {
        appContext = IPCApplication.instance.getAppContext();
        appEventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent appEvent) {
                onAppEvent(appEvent);
            }
        };
        // Registered in onCreate and unregistered in onDestroy, so replies keep arriving for the
        // fragment's whole lifetime, even across view recreation.
        appContext.registerEventListener(appEventHandler);
    }

    private void initView(View parent) {
        View searchView = parent.findViewById(R.id.share_search_view);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareAddContactsSearchActivity.start(activity);
            }
        });
        // The search entry is hidden when there are no contacts, so contacts must already be
        // loaded before initView runs.
        searchView.setVisibility(contacts.isEmpty() ? View.GONE : View.VISIBLE);

        RecyclerView contactsList = (RecyclerView) parent.findViewById(R.id.share_add_contact_recyclerview);
        layoutManager = new LinearLayoutManager(activity);
        contactsList.setLayoutManager(layoutManager);
        contactsList.addItemDecoration(new ListDividerDecoration(activity, 1));
        // Gets the same sectionTitles map, which initContactsData clears and refills rather than
        // replacing.
        contactsList.addItemDecoration(new SectionSpaceDecoration(activity, getResources().getDimensionPixelSize(
                R.dimen.share_common_space_height),
                sectionTitles));

        initAdapter();
        contactsList.setAdapter(adapter);

        // index bar
        TPIndexBar sidebar = (TPIndexBar) parent.findViewById(R.id.share_add_contact_sidebar);
        // The index bar gets a copy of the section letters in list order, so a later refresh must
        // set the navigators again, as refreshContacts does.
        sidebar.setNavigators(new ArrayList<>(sectionTitles.values()));
        sidebar.setOnTouchingLetterChangedListener(new TPIndexBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchDown(String s) {
                showLetterHint(s);
            }

            @Override
            public void onTouchingLetterChanged(String s) {
                showLetterHint(s);
                // Finds the first section with the touched letter and scrolls it to the top. In
                // the example above, touching "C" scrolls to position 3, and a letter with no
                // section does not scroll.
                for (int index : sectionTitles.keySet()) {
                    String letter = sectionTitles.get(index);
                    if (letter.equals(s)) {
                        layoutManager.scrollToPositionWithOffset(index, 0);
                        break;
                    }
                }
            }

            @Override
            public void onTouchUp(String s) {
                dismissLetterPopup();
            }
        });
    }

    /**
     * Needs onCreateView to have run first, because it uses adapter and rootView.
     */
    protected void refreshContacts() {
        initContactsData();
        adapter.updateData(contacts);
        ((TPIndexBar) rootView.findViewById(R.id.share_add_contact_sidebar))
                .setNavigators(new ArrayList<>(sectionTitles.values()));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ShareAddFromContactsActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_share_add_contacts, container, false);
        // Data must load before initView, which reads contacts and sectionTitles.
        initContactsData();
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    /**
     * Puts the row back to status 16, which also dismisses the loading indicator, and then shows
     * the locked-account message.
     */
    protected void onAccountLocked(ShareContactsBean selectedBean) {
        updateAddStatus(selectedBean.getTPLinkID(), 16);
        showToast(getString(R.string.share_import_tplinkid_account_lock));
    }

    /**
     * The loading indicator from the status request stays up until the friend-request reply
     * arrives. If the request cannot start (ID ≤ 0), the indicator is dismissed with no message.
     */
    protected void sendFriendRequest(ShareContactsBean selectedBean) {
        this.selectedBean = selectedBean;
        addRequestId = appContext.friendReqAddFriend(this.selectedBean.getTPLinkID(), selectedBean.getContactName());
        if (addRequestId <= 0)
            ((ShareAddFromContactsActivity) getActivity()).dismissLoading();
    }

    private void onAppEvent(IPCAppEvent.AppEvent event) {
        // Reply to the latest friend request. A param0 of 0 means success: the row moves to status
        // 8 and the activity is marked changed, so finishWithResult returns the list.
        if (event.id == addRequestId) {
            if (event.param0 == 0) {
                updateAddStatus(selectedBean.getTPLinkID(), 8);
                ((ShareAddFromContactsActivity) getActivity())
                        .showToast(getString(R.string.share_contacts_adding_tplink_id_success));
                ((ShareAddFromContactsActivity) getActivity()).setHasChanged(true);
            } else {
                ((ShareAddFromContactsActivity) getActivity()).dismissLoading();
                // On failure, param1 selects the error message shown.
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else {
            // Reply to an account-status request. The entry is removed before dispatch, so a
            // repeated reply with the same ID is ignored.
            ShareContactsBean bean = pendingAddRequests.get(event.id);
            if (bean != null) {
                pendingAddRequests.remove(event.id);

                if (event.param0 == 0) {
                    // If param1 is 1 a friend request follows and loading stays up. If it is 0 the
                    // row resets to 16 and the invitation dialog opens. If it is 2 the
                    // locked-account path runs.
                    switch (event.param1) {
                        case 1:
                            sendFriendRequest(bean);
                            break;
                        case 0:
                            updateAddStatus(bean.getTPLinkID(), 16);
                            showInvitationDialog();
                            break;
                        case 2:
                            onAccountLocked(bean);
                            break;
                        default:
                            break;
                    }
                } else {
                    ((ShareAddFromContactsActivity) getActivity()).dismissLoading();
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    }

    /**
     * Updates every row with this ID and notifies each one. The loading indicator is dismissed
     * even when no row matches.
     */
    protected void updateAddStatus(String tplinkID, int addStatus) {
        for (int i = 0; i < contacts.size(); ++i) {
            ShareContactsBean contact = contacts.get(i);
            if (contact.getTPLinkID().equals(tplinkID)) {
                contact.setAddStatus(addStatus);
                adapter.notifyItemChanged(i);
            }
        }
        ((ShareAddFromContactsActivity) getActivity()).dismissLoading();
    }

    private void showLetterHint(String text) {
        // The popup and its view are built once and reused. The text updates right away, and the
        // show is posted to the decor view so it is queued with the dismiss.
        if (letterPopup == null) {
            letterView = activity.getLayoutInflater().inflate(
                    R.layout.dialog_share_contacts_letter_hint, null);
            letterPopup = new PopupWindow(letterView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            letterPopup.setOutsideTouchable(true);
        }

        ((TextView) letterView.findViewById(R.id.share_contact_dialog_letter_tv))
                .setText(text);

        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                letterPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }
        });
    }

    private void putSectionTitle(int index, String title) {
        sectionTitles.put(index, title);
    }

}
