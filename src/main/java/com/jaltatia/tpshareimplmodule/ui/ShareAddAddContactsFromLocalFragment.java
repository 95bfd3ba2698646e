/*
 * Shows the phone's local contacts in the add-contacts list and adds them as friends for the host
 * ShareAddFromContactsActivity. onContactNeedVerify sends a friend request through
 * ShareManagerImpl and, on success, marks the row and tells the activity to return a result.
 * updateIndexBar recomputes each listed contact's status against the activity's selected contacts,
 * using the contacts and activity fields from the base list fragment.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.text.TextUtils;

import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;

import java.util.ArrayList;

import app.res.ids3.DiscoverRes;
import app.res.ids3.ImageResIds;

import tracelog.MethodTrace;

public class ShareAddAddContactsFromLocalFragment extends BaseShareAddContactsListFragment {
    @Override
    public ArrayList<ShareContactsBean> queryContacts() {
        MethodTrace.enter(18574);
        ArrayList<ShareContactsBean> parseLocalContacts = DiscoverRes.readLocalContacts(activity);
        MethodTrace.exit(18574);
        return parseLocalContacts;
    }

    @Override
    public void onContactAddDenied(ShareContactsBean contact) {
        MethodTrace.enter(18578);
        super.onContactAddDenied(contact);
        MethodTrace.exit(18578);
    }

    @Override
    public void onContactNeedVerify(final ShareContactsBean contact) {
        MethodTrace.enter(18587);
        // Sends the request keyed by the contact's TPLink ID with its name; the result arrives
        // later in onFinish, and onLoading does nothing.
        ShareManagerImpl.Companion.getInstance().friendReqAddFriend(contact.getTPLinkID(), contact.getContactName(), new ShareReqCallback() {
            @Override
            public void onFinish(int resultCode) {
                MethodTrace.enter(18562);
                ShareAddFromContactsActivity shareAddFromContactsActivity = (ShareAddFromContactsActivity) getActivity();
                // The fragment may be detached, or its host destroyed, by the time the request
                // finishes, so nothing is updated then.
                if (shareAddFromContactsActivity == null || shareAddFromContactsActivity.isDestroyed()) {
                    MethodTrace.exit(18562);
                    return;
                }
                // Negative codes are errors shown with the network layer's message; only this
                // branch dismisses the loading view.
                if (resultCode < 0) {
                    shareAddFromContactsActivity.dismissLoading();
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(resultCode));
                } else {
                    // 8 is the status the search screen's code treats as already added.
                    updateAddStatus(contact.getTPLinkID(), 8);
                    shareAddFromContactsActivity.showToast(getString(ImageResIds.share_request_sent));
                    shareAddFromContactsActivity.setShouldReturnResult(true);
                }
                MethodTrace.exit(18562);
            }

            @Override
            public void onLoading() {

            }
        });
        MethodTrace.exit(18587);
    }

    /**
     * Resets every listed contact to 16, then raises it to 8 when its TPLink ID equals any
     * selected contact's. It also fills a selected contact's empty name from the matching local
     * entry. Example: a local entry named Ann with ID x and a selected contact with ID x and no
     * name give status 8, and the selected contact becomes Ann.
     */
    @Override
    public void updateIndexBar() {
        MethodTrace.enter(18599);
        for (ShareContactsBean shareContactsBean : contacts) {
            shareContactsBean.setAddStatus(16);
            for (ShareContactsBean selectedContact : activity.getSelectedContacts()) {
                if (TextUtils.equals(shareContactsBean.getTPLinkID(), selectedContact.getTPLinkID())) {
                    shareContactsBean.setAddStatus(8);
                    if (selectedContact.getContactName() == null || selectedContact.getContactName().isEmpty()) {
                        selectedContact.setContactName(shareContactsBean.getContactName());
                    }
                }
            }
        }
        MethodTrace.exit(18599);
    }
}
