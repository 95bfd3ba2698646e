/*
 * Supplies the base contacts list with contacts that ContactsLoader reads from the device, and its
 * two overrides only call the base behaviour.
 */
package com.jaltatia.ipc.ui.share;

import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.util.ContactsLoader;

import java.util.ArrayList;

public class ShareAddAddContactsFromLocalFragment extends ShareAddContactsListBaseFragment {
    @Override
    protected ArrayList<ShareContactsBean> getContacts() {
        // The base class calls this on every initContactsData, so each refresh reads the device
        // contacts again.
        return ContactsLoader.loadContacts(activity);
    }

    @Override
    protected void onAccountLocked(ShareContactsBean selectedBean) {
        super.onAccountLocked(selectedBean);
    }

    @Override
    protected void sendFriendRequest(ShareContactsBean selectedBean) {
        super.sendFriendRequest(selectedBean);
    }
}
