/*
 * Search screen for picking a phone contact, either to request sharing a cloud device channel with
 * them or to send them a friend request, depending on fromAddContact. start launches it for a
 * result; initData reads the extras and loadData reads local contacts asynchronously, after which
 * onContactsLoaded marks each contact's status against the passed contacts or the shared IDs.
 * Typing filters searchSourceContacts into displayedContacts for the adapter. Picking a
 * not-yet-added contact first checks the username, then opens an invite dialog, sends the request,
 * or shows an error. onCreate and onDestroy coordinate with AppRecoveryUtils through the
 * intercepted flag.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.tplibcomm.ui.activity.base.BaseSearchActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareexportmodule.bean.ContactInfo;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;

import java.util.ArrayList;

import app.res.ids3.DiscoverRes;
import app.res.ids3.ImageResIds;
import res.LayoutIds;
import app.res.ids3.ServiceLocator;

import app.share.adapter.ShareContactsAdapter;

import app.devicehelper.AppRecoveryUtils;
import app.devicehelper.AppUtils;

import app.async.ResponseCallback;

import contact.cloud.ShareRequestHelper;

import share2.ShareHelper;

import kotlin.Unit;

import tracelog.MethodTrace;

public class ShareAddContactsSearchActivity extends BaseSearchActivity
        implements ShareContactsAdapter.ContactClickListener {

    public static final String TAG;

    /**
     * Chooses the mode: true sends channel share requests for cloudDeviceId, false sends friend
     * requests and compares against the shared IDs.
     */
    public boolean fromAddContact;
    public String cloudDeviceId;
    public int channelId;
    public ShareContactsAdapter adapter;
    /**
     * The list currently shown by the adapter; it is replaced on each search rather than changed
     * in place.
     */
    public ArrayList<ShareContactsBean> displayedContacts;
    /**
     * Full loaded list that searches filter; null until loading finishes, and filterContacts then
     * returns an empty list.
     */
    public ArrayList<ShareContactsBean> searchSourceContacts;
    /**
     * Replaced in initData by the list passed to start; used only in add-contact mode to mark
     * contacts already added.
     */
    public ArrayList<ContactInfo> existingContacts;
    /**
     * Set in onCreate and handed to AppRecoveryUtils again in onDestroy.
     */
    public boolean intercepted;

    static {
        MethodTrace.enter(18857);
        TAG = ShareAddContactsSearchActivity.class.getSimpleName();
        MethodTrace.exit(18857);
    }

    public ShareAddContactsSearchActivity() {
        MethodTrace.enter(18719);
        displayedContacts = new ArrayList<>();
        existingContacts = new ArrayList<>();
        MethodTrace.exit(18719);
    }

    /**
     * Start this Activity with expected result
     *
     * @param activity      Activity
     * @param fromAddContact  boolean
     * @param cloudDeviceId String
     * @param channelId     int
     * @param contact    ArrayList<ContactInfo>
     */
    public static void start(Activity activity, boolean fromAddContact, String cloudDeviceId, int channelId,
                             ArrayList<ContactInfo> contact) {
        // The extra keys written here must match those initData reads.
        MethodTrace.enter(18800);
        Intent intent = new Intent(activity, ShareAddContactsSearchActivity.class);
        intent.putExtra("extra_from_add_contact", fromAddContact);
        intent.putExtra("extra_cloud_device_id", cloudDeviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putParcelableArrayListExtra("share_contacts_list", contact);
        activity.startActivityForResult(intent, 824);
        MethodTrace.exit(18800);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Calls super first, then reads the extras; channelId falls back to -1 when absent.
        // Loading starts only after the extras are read, because the status marking needs
        // fromAddContact and existingContacts.
        MethodTrace.enter(18727);
        super.initData();
        fromAddContact = getIntent().getBooleanExtra("extra_from_add_contact", false);
        cloudDeviceId = getIntent().getStringExtra("extra_cloud_device_id");
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        existingContacts = getIntent().getParcelableArrayListExtra("share_contacts_list");
        loadData();
        MethodTrace.exit(18727);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        MethodTrace.enter(18737);
        // The adapter starts on the empty list from the constructor until contacts load.
        adapter = new ShareContactsAdapter(LayoutInflater.from(this), displayedContacts);
        adapter.setKeywordSearchEnabled(true);
        adapter.setEmptyViewProducer(new ViewProducer() {
            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                MethodTrace.enter(18635);
                View emptyView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.view_search_empty, parent, false);
                // -1 is MATCH_PARENT, so the empty view fills the list area.
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                DefaultEmptyViewHolder viewHolder = new DefaultEmptyViewHolder(emptyView);
                MethodTrace.exit(18635);
                return viewHolder;
            }

            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder holder) {
            }
        });
        adapter.setListener(this);
        MethodTrace.exit(18737);
        return adapter;
    }

    @Override
    public void onSearchTextChanged(String text) {
        MethodTrace.enter(18742);
        // Each change builds a new filtered list from the full source, so deleting characters
        // widens the results again.
        displayedContacts = filterContacts(text);
        adapter.updateContacts(displayedContacts, text);
        MethodTrace.exit(18742);
    }

    public final void loadData() {
        MethodTrace.enter(18746);
        // The loading view shown here is dismissed in onContactsLoaded; loadContacts is the async
        // work and onContactsLoaded receives its list.
        showLoading(null);
        AppUtils.runAsync(getCoroutineScope(), this::loadContacts, this::onContactsLoaded);
        MethodTrace.exit(18746);
    }

    private Unit onContactsLoaded(ArrayList<ShareContactsBean> contacts) {
        MethodTrace.enter(18848);
        // The load can finish after the screen is gone, so nothing is touched then; Unit.INSTANCE
        // is returned because the handler is passed as a Kotlin function.
        if (isDestroyed()) {
            MethodTrace.exit(18848);
            return Unit.INSTANCE;
        }
        dismissLoading();
        searchSourceContacts = contacts;
        if (contacts != null) {
            // 16 marks a contact as not added yet, 8 as already added
            if (fromAddContact) {
                for (ShareContactsBean shareContactsBean : contacts) {
                    shareContactsBean.setAddStatus(16);
                    for (ContactInfo contactInfo : existingContacts) {
                        if (TextUtils.equals(shareContactsBean.getTPLinkID(), contactInfo.getCloudUserName())) {
                            shareContactsBean.setAddStatus(8);
                        }
                    }
                }
            } else {
                ArrayList<ShareContactsBean> sharedIDs = ShareManagerImpl.Companion.getInstance().getSharedIDs();
                for (ShareContactsBean shareContactsBean : searchSourceContacts) {
                    shareContactsBean.setAddStatus(16);
                    for (ShareContactsBean sharedID : sharedIDs) {
                        if (TextUtils.equals(shareContactsBean.getTPLinkID(), sharedID.getTPLinkID())) {
                            shareContactsBean.setAddStatus(8);
                        }
                    }
                }
            }
            // The shown list is the source list itself; later searches build new lists, so
            // filtering never removes entries from the source.
            displayedContacts = searchSourceContacts;
            adapter.updateContacts(displayedContacts, "");
        }
        MethodTrace.exit(18848);
        return Unit.INSTANCE;
    }

    private ArrayList<ShareContactsBean> loadContacts() {
        MethodTrace.enter(18852);
        ArrayList<ShareContactsBean> contacts = DiscoverRes.readLocalContacts(this);
        MethodTrace.exit(18852);
        return contacts;
    }

    /**
     * Keeps a contact when its display name or TPLink ID contains the keyword, ignoring case.
     * Example: keyword ann keeps a contact named Anna and one whose ID contains ANN.
     */
    public final ArrayList<ShareContactsBean> filterContacts(String keyword) {
        MethodTrace.enter(18757);
        ArrayList<ShareContactsBean> result = new ArrayList<>();
        if (searchSourceContacts != null) {
            for (ShareContactsBean contact : searchSourceContacts) {
                String contactName = contact.getNameString();
                String tplinkId = contact.getTPLinkID();
                if (StringUtils.containsIgnoreCase(contactName, keyword)
                        || StringUtils.containsIgnoreCase(tplinkId, keyword)) {
                    result.add(contact);
                }
            }
        }
        MethodTrace.exit(18757);
        return result;
    }

    @Override
    public void onContactSelected(ShareContactsBean contact) {
        MethodTrace.enter(18793);
        // Picking the signed-in account only shows a toast.
        if (TextUtils.equals(contact.getTPLinkID(), ServiceLocator.INSTANCE.getAccountService().getCurrentAccount())) {
            showToast(getString(ImageResIds.share_cannot_add_self));
            MethodTrace.exit(18793);
            return;
        }
        // Only contacts marked 16 proceed; tapping one marked 8 does nothing.
        if (contact.getAddStatus() == 16) {
            String tplinkId = contact.getTPLinkID();
            ShareManagerImpl.Companion.getInstance().checkUsername(tplinkId, new ResponseCallback<Integer>() {

                @Override
                public void onRequest() {
                    MethodTrace.enter(18678);
                    showLoading(getString(ImageResIds.share_checking_user));
                    MethodTrace.exit(18678);
                }

                @Override
                public void callback(int err, Integer result, String message) {
                    MethodTrace.enter(18697);
                    handleResult(err, result, message);
                    MethodTrace.exit(18697);
                }

                public void handleResult(int err, Integer result, String message) {
                    MethodTrace.enter(18695);
                    if (err == 0) {
                        // The check result picks the next step. With 0 the invite dialog opens.
                        // With 1 the request for the current mode is sent, and that request's
                        // callback dismisses the loading view. With 2 a user-unavailable toast
                        // appears.
                        switch (result) {
                            case 0:
                                dismissLoading();
                                showApplyDialog();
                                break;
                            case 1:
                                if (fromAddContact) {
                                    sendAddRequest(contact);
                                } else {
                                    addContactDirectly(contact);
                                }
                                break;
                            case 2:
                                dismissLoading();
                                showToast(getString(ImageResIds.share_user_unavailable));
                                break;
                        }
                    } else {
                        // A nonzero error skips the result and shows the check-failed toast.
                        dismissLoading();
                        showToast(getString(ImageResIds.share_check_user_failed));
                    }
                    MethodTrace.exit(18695);
                }
            });
        }
        MethodTrace.exit(18793);
    }


    /**
     * Request adding a contact to the share of the cloud device channel
     *
     * @param contact ShareContactsBean
     */
    public final void sendAddRequest(ShareContactsBean contact) {
        MethodTrace.enter(18774);
        // Only runs in add-contact mode with a device ID, since the request is made for that
        // device and channel.
        if (!fromAddContact || TextUtils.isEmpty(cloudDeviceId)) {
            MethodTrace.exit(18774);
            return;
        }
        // Requests sharing the channel with the contact's TPLink ID as an account type, with the
        // remaining optional arguments null.
        ShareRequestHelper.INSTANCE.cloudReqAddContact(getCoroutineScope(), cloudDeviceId, channelId,
                "account", contact.getTPLinkID(), null, null, null,
                (code, recordId, nickname) -> {
                    dismissLoading();
                    // On success the result is set to 1, and the contact-applied bridge page opens
                    // with the device, channel, contact ID and the returned record ID. Unlike
                    // addContactDirectly, this screen is not finished here.
                    if (code < 0) {
                        showToast(TPNetworkContext.INSTANCE.getErrorMessage(code));
                        return null;
                    } else {
                        showToast(getString(ImageResIds.share_request_sent));
                        setResult(1);
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_cloud_device_id", cloudDeviceId);
                        bundle.putInt("extra_channel_id", channelId);
                        bundle.putString("extra_contact_name", contact.getTPLinkID());
                        bundle.putString("extra_contact_record_id", recordId);
                        AppUtils.openBridgePage("contact-applied", bundle);
                        return null;
                    }
                });
        MethodTrace.exit(18774);
    }

    /**
     * Add to my own contact
     *
     * @param contact ShareContactsBean
     */
    public void addContactDirectly(ShareContactsBean contact) {
        MethodTrace.enter(18761);
        // Sends a friend request with the contact's TPLink ID and name.
        ShareManagerImpl.Companion.getInstance().friendReqAddFriend(contact.getTPLinkID(), contact.getContactName(),
                new ShareReqCallback() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onFinish(int resultCode) {
                        MethodTrace.enter(18649);
                        dismissLoading();
                        // The screen finishes on both outcomes; the result is set to 1 only when
                        // the code is not negative.
                        if (resultCode < 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(resultCode));
                        } else {
                            showToast(getString(ImageResIds.share_request_sent));
                            setResult(1);
                        }
                        finish();
                        MethodTrace.exit(18649);
                    }
                });
        MethodTrace.exit(18761);
    }

    /**
     * Show a dialog offering to share the app download link.
     */
    public final void showApplyDialog() {
        MethodTrace.enter(18784);
        // Button ids 1 and 2 set here are the options the click listener switches on.
        TipsDialog dialog = TipsDialog.newInstance(
                getString(ImageResIds.share_invite_dialog_title),
                null, true, false);
        String cancelButtonContent = getString(ImageResIds.cancel);
        String downloadButtonContent = getString(ImageResIds.share_invite);
        dialog.addButton(1, cancelButtonContent);
        dialog.addButton(2, downloadButtonContent);
        dialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            @Override
            public void onButtonClickListener(int option, TipsDialog clickedDialog) {
                MethodTrace.enter(18660);
                switch (option) {
                    case 2:
                        // Option 2 opens the share sheet with the app download link from
                        // ShareManagerImpl, then closes the dialog.
                        ShareHelper shareHelper = new ShareHelper(ShareAddContactsSearchActivity.this, ShareManagerImpl.Companion.getInstance().getAppDownloadUrl());
                        shareHelper.showShareDialog();
                        dialog.dismiss();
                        break;
                    case 1:
                    default:
                        dialog.dismiss();
                }
                MethodTrace.exit(18660);
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
        MethodTrace.exit(18784);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(18862);
        // Asks AppRecoveryUtils whether to recover and finish before super.onCreate; when it does,
        // the rest of creation is skipped.
        intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (intercepted) {
            MethodTrace.exit(18862);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(18862);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(18864);
        // The flag from onCreate goes back to AppRecoveryUtils, and super.onDestroy is skipped
        // when restoreActivity returns true.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, intercepted)) {
            MethodTrace.exit(18864);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(18864);
    }

}
