/*
 * Search screen over the device contacts. Each contact gets status 8 if its ID is in the cloud's
 * shared-ID list and 16 if not, and the list is filtered by name or ID whenever the search text
 * changes. Clicking a status-16 contact runs the same two-step exchange as the list fragment: an
 * account-status request tracked in pendingAddRequests, then a friend request whose ID is kept in
 * addRequestId. Any reply to the friend request closes the screen. On success it sets result 1,
 * which ShareAddFromContactsActivity uses as the signal to reload.
 */
package com.jaltatia.ipc.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.common.BaseContactsActivity;
import com.jaltatia.ipc.common.ViewHolderFactory;
import com.jaltatia.ipc.util.ContactsLoader;
import com.jaltatia.ipc.util.SearchMatcher;

import java.util.ArrayList;

public class ShareAddContactsSearchActivity extends BaseContactsActivity implements ShareContactsAdapter.OnContactClickListener {
    private static final String TAG = ShareAddContactsSearchActivity.class.getSimpleName();


    /**
     * Starts as the same list object as contacts. Each search replaces it with a new list.
     */
    private ArrayList<ShareContactsBean> filteredContacts;
    private ArrayList<ShareContactsBean> contacts;

    private ShareContactsAdapter adapter;

    private int addRequestId;
    private SparseArray<ShareContactsBean> pendingAddRequests;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ShareAddContactsSearchActivity.class);
        // ShareAddFromContactsActivity.onActivityResult checks for this request code, 824.
        activity.startActivityForResult(intent, 824);
    }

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
                        InvitationSender invitationSender = new InvitationSender(ShareAddContactsSearchActivity.this);
                        invitationSender.send();
                        dlg.dismiss();
                        break;
                    default:
                        dlg.dismiss();
                        break;
                }
            }
        });
        dlg.show(getSupportFragmentManager(), TAG);
    }

    private ArrayList<ShareContactsBean> filterContacts(String keyword) {
        // Rebuilt from the full list on each call, so deleting search characters widens the
        // results again. A contact is kept if SearchMatcher accepts either its name string or its
        // ID, and matches stay in their original order.
        ArrayList<ShareContactsBean> filteredContacts = new ArrayList<>();

        for (ShareContactsBean contact : contacts) {
            boolean inName = SearchMatcher.matches(contact.getNameString(), keyword);
            boolean inNumber = SearchMatcher.matches(contact.getTPLinkID(), keyword);
            if (inName || inNumber)
                filteredContacts.add(contact);
        }
        return filteredContacts;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new ShareContactsAdapter(LayoutInflater.from(this), filteredContacts);
        // With the empty view enabled, a search with no matches shows the full-size empty layout
        // from the factory, which has nothing to bind.
        adapter.setEmptyViewEnabled(true);
        adapter.setViewHolderFactory(new ViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View emptyView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_search_empty_common_view, parent, false);
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.MATCH_PARENT));
                return new ViewHolderFactory.EmptyViewHolder(emptyView);
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
            }
        });
        adapter.setOnContactClickListener(this);
        return adapter;
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        if (event.id == addRequestId) {
            // Loading is dismissed and the screen finishes whatever the outcome. Only success sets
            // result 1.
            dismissLoading();
            if (event.param0 == 0) {
                showToast(getString(R.string.share_contacts_adding_tplink_id_success));
                setResult(1);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
            finish();
        } else {
            ShareContactsBean bean = pendingAddRequests.get(event.id);

            if (bean != null) {
                // The entry is removed before dispatch, so a repeated reply with the same request
                // ID is ignored.
                pendingAddRequests.remove(event.id);

                if (event.param0 == 0) {
                    // If param1 is 1, loading stays up through the friend request. If it is 0 the
                    // invitation dialog opens, and if it is 2 the locked-account message is shown.
                    switch (event.param1) {
                        case 1:
                            sendFriendRequest(bean);
                            break;
                        case 0:
                            dismissLoading();
                            showInvitationDialog();
                            break;
                        case 2:
                            dismissLoading();
                            showToast(getString(R.string.share_import_tplinkid_account_lock));
                            break;
                        default:
                            break;
                    }
                } else {
                    dismissLoading();
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    }

    @Override
    protected void initContactsData() {
        super.initContactsData();

        // Recreated on each load, so replies to earlier status requests are dropped.
        this.pendingAddRequests = new SparseArray<>();
        contacts = ContactsLoader.loadContacts(this);

        ArrayList<ShareContactsBean> sharedContacts = appContext.shareGetSharedIDs();
        // A null shared list becomes an empty one, so every contact then gets status 16.
        if (sharedContacts == null)
            sharedContacts = new ArrayList<>();

        for (ShareContactsBean contact : contacts) {
            contact.setAddStatus(16);

            for (ShareContactsBean shareContact : sharedContacts) {
                if (contact.getTPLinkID().equals(shareContact.getTPLinkID()))
                    contact.setAddStatus(8);
            }
        }

        // Until the first search, the adapter shows the full list.
        filteredContacts = contacts;
    }

    protected void sendFriendRequest(final ShareContactsBean bean) {
        addRequestId = appContext.friendReqAddFriend(bean.getTPLinkID(), bean.getContactName());
        // When the request cannot start, the returned non-positive ID is itself passed to
        // getErrorMessage.
        if (addRequestId <= 0) {
            dismissLoading();
            showToast(appContext.getErrorMessage(addRequestId));
        }
    }

    @Override
    protected void onSearchTextChanged(String keyword) {
        filteredContacts = filterContacts(keyword);
        adapter.updateSearchResult(filteredContacts, keyword);
    }

    @Override
    public void onItemClick(ShareContactsBean contactsBean) {
        // Only status 16 starts a request here. If the request cannot start, its error message is
        // shown instead of loading.
        switch (contactsBean.getAddStatus()) {
            case 16:
                String id = contactsBean.getTPLinkID();
                int reqID = appContext.cloudReqGetAccountStatus(id);
                if (reqID > 0) {
                    showLoading(
                            getString(R.string.share_import_adding_tplink_id));
                    pendingAddRequests.put(reqID, contactsBean);
                } else
                    showToast(appContext.getErrorMessage(reqID));
                break;
            default:
                break;
        }
    }
}
