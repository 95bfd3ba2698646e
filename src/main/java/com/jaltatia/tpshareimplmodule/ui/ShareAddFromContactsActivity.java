/*
 * Hosts a contact-picking screen that runs in one of two modes, chosen by intent extras. In
 * selection mode it shows a local-contacts fragment at once. In add-contact mode it first loads
 * accepted contacts for a cloud device and channel, then shows a different fragment. The selection
 * list comes from the launch intent, is overridden by a saved list after recreation, is replaced
 * when request 824 returns result 1, and is pruned by removeContactById. Leaving through back or
 * the title bar calls finishWithSelection, which returns the selection with result code 1 only
 * once shouldReturnResult has been set.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import app.track2.TrackProxy;

import app.devicehelper.AppRecoveryUtils;

import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.bean.ContactInfo;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.view.TitleBar;

import app.binding3.RelativeTitleBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import res.R;

import contact.cloud.ShareRequestHelper;

import tracelog.MethodTrace;

public class ShareAddFromContactsActivity extends CommonBaseActivity {
    public static final String TAG;
    /**
     * Never null after loadIntentExtras, which substitutes an empty list when the intent carries
     * none, so removeContactById can call removeIf without a check.
     */
    public ArrayList<ShareContactsBean> selectedContacts;
    /**
     * Starts empty and is replaced by the cloud list only when the fetch reports error code 0.
     */
    public ArrayList<ContactInfo> contactInfos;
    /**
     * False until onActivityResult sets it. It decides whether finishWithSelection sets a result,
     * and it survives recreation through the saved state.
     */
    public boolean shouldReturnResult;
    /**
     * True when recoverAndFinish took over startup. onCreate then stops early, and onDestroy hands
     * the flag to restoreActivity.
     */
    public boolean interrupted;
    public boolean fromAddContact;
    public String cloudDeviceId;
    /**
     * Holds -1 when the launch intent has no channel extra.
     */
    public int channelId;

    public ShareAddFromContactsActivity() {
        MethodTrace.enter(18902);
        contactInfos = new ArrayList<>();
        MethodTrace.exit(18902);
    }

    /**
     * Launches with request code 801 and the current selection but no add-contact extras, so
     * fromAddContact reads false and the local picker fragment appears immediately.
     */
    public static void startForSelection(Activity activity, ArrayList<ShareContactsBean> sharedContacts) {
        MethodTrace.enter(18978);
        Intent intent = new Intent(activity, ShareAddFromContactsActivity.class);
        intent.putParcelableArrayListExtra("selected_id", sharedContacts);
        activity.startActivityForResult(intent, 801);
        MethodTrace.exit(18978);
    }

    /**
     * Uses the same request code 801 but sends no selection, so the list starts empty. When
     * fromAddContact is true, no fragment is shown until the cloud fetch succeeds.
     */
    public static void startWithDevice(Activity activity, boolean fromAddContact, String cloudDeviceId, int channelId) {
        MethodTrace.enter(18987);
        Intent intent = new Intent(activity, ShareAddFromContactsActivity.class);
        intent.putExtra("extra_from_add_contact", fromAddContact);
        intent.putExtra("extra_cloud_device_id", cloudDeviceId);
        intent.putExtra("extra_channel_id", channelId);
        activity.startActivityForResult(intent, 801);
        MethodTrace.exit(18987);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(18989);
        RelativeTitleBinding binding = inflateBinding();
        MethodTrace.exit(18989);
        return binding;
    }

    public RelativeTitleBinding inflateBinding() {
        MethodTrace.enter(18906);
        RelativeTitleBinding ret = RelativeTitleBinding.inflate(getLayoutInflater());
        MethodTrace.exit(18906);
        return ret;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(18912);
        // Runs before super.onCreate. A true result skips all further setup, including view
        // inflation and extras loading.
        this.interrupted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (this.interrupted) {
            MethodTrace.exit(18912);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((RelativeTitleBinding) getBinding()).getRoot());
        loadIntentExtras();
        // After recreation the saved list wins over the intent's list, but a missing saved list
        // leaves the intent's list in place.
        if (savedInstanceState != null) {
            ArrayList<ShareContactsBean> saved = savedInstanceState.getParcelableArrayList("selected_id");
            if (saved != null) {
                selectedContacts = saved;
            }
            shouldReturnResult = savedInstanceState.getBoolean("should_return_result");
        }
        setupTitleBar();

        // In add-contact mode the fragment waits for the cloud response. With an empty device id
        // the fetch returns at once, so no fragment is added.
        if (this.fromAddContact) {
            fetchContactsFromCloud();
        } else {
            replaceContentFragment();
        }
        MethodTrace.exit(18912);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("selected_id", selectedContacts);
        outState.putBoolean("should_return_result", shouldReturnResult);
    }

    public final void loadIntentExtras() {
        MethodTrace.enter(18937);
        selectedContacts = getIntent().getParcelableArrayListExtra("selected_id");
        if (selectedContacts == null) {
            selectedContacts = new ArrayList<>();
        }

        fromAddContact = getIntent().getBooleanExtra("extra_from_add_contact", false);
        cloudDeviceId = getIntent().getStringExtra("extra_cloud_device_id");
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        MethodTrace.exit(18937);
    }

    public final void replaceContentFragment() {
        MethodTrace.enter(18953);
        // Reuses whatever sits under TAG. If the container already holds the wanted fragment type,
        // for example one restored after recreation, no replace happens and its state is kept.
        final Fragment recentFragment = getSupportFragmentManager().findFragmentByTag(TAG);
        if (this.fromAddContact) {
            if (!(recentFragment instanceof ContactAddContactsFromLocalFragment)) {
                getSupportFragmentManager().beginTransaction().replace(R.id.share_add_contacts_fragment_container, new ContactAddContactsFromLocalFragment(), TAG).commit();
            }
        } else {
            if (!(recentFragment instanceof ShareAddAddContactsFromLocalFragment)) {
                getSupportFragmentManager().beginTransaction().replace(R.id.share_add_contacts_fragment_container, new ShareAddAddContactsFromLocalFragment(), TAG).commit();
            }
        }
        MethodTrace.exit(18953);
    }

    public final void setupTitleBar() {
        MethodTrace.enter(18946);
        TitleBar titleBar = findViewById(R.id.share_add_from_contacts_title_bar);
        // Clears the left image first, then sets the back icon. Its click finishes the screen the
        // same way as the system back key.
        titleBar.updateLeftImage(0, null).updateLeftImage(R.drawable.titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(18877);
                TrackProxy.instance.onViewClicked(v);
                ShareAddFromContactsActivity.this.finishWithSelection();
                MethodTrace.exit(18877);
            }
        }).updateCenterText(getString(R.string.share_add_from_contacts_title), true, 0, null).updateDividerVisibility(View.INVISIBLE);
        MethodTrace.exit(18946);
    }

    public boolean isFromAddContact() {
        return this.fromAddContact;
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(18964);
        finishWithSelection();
        MethodTrace.exit(18964);
    }

    @Override
    public void onClick(View v) {
        MethodTrace.enter(18963);
        TrackProxy.instance.onViewClicked(v);
        // No view of this screen is expected to route its clicks here
        switch (v.getId()) {
            default:
        }
        IllegalStateException ex = new IllegalStateException("unhandled onClick view");
        MethodTrace.exit(18963);
        throw ex;
    }

    public final void finishWithSelection() {
        MethodTrace.enter(18969);
        // Without the flag, finish runs with no setResult, so the caller receives the default
        // canceled result and no list.
        if (shouldReturnResult) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("selected_id", selectedContacts);
            setResult(1, intent);
        }
        finish();
        MethodTrace.exit(18969);
    }

    public void removeContactById(String tplinkId) {
        MethodTrace.enter(18929);
        // Removes every matching entry, so duplicates all go. A null id removes entries whose own
        // id is null, because TextUtils.equals treats two nulls as equal.
        selectedContacts.removeIf(contactsBean -> isSameContact(tplinkId, contactsBean));
        MethodTrace.exit(18929);
    }

    public static boolean isSameContact(String tplinkId, ShareContactsBean contactsBean) {
        MethodTrace.enter(18992);
        boolean ret = TextUtils.equals(tplinkId, contactsBean.getTPLinkID());
        MethodTrace.exit(18992);
        return ret;
    }

    public List<ShareContactsBean> getSelectedContacts() {
        return selectedContacts;
    }

    public final void fetchContactsFromCloud() {
        MethodTrace.enter(18958);
        // Guards direct calls. It does nothing outside add-contact mode or without a device id.
        if (!this.fromAddContact || TextUtils.isEmpty(this.cloudDeviceId)) {
            MethodTrace.exit(18958);
            return;
        }
        // The loading indicator is dismissed in the callback on both the success and the error
        // path.
        showLoading("");
        // Requests contacts with status "accepted" for this device and channel. The callback
        // receives an error code and the contact list.
        ShareRequestHelper.INSTANCE.cloudReqGetContactList(getCoroutineScope(), this.cloudDeviceId, this.channelId, "accepted", new Function2() {
            @Override
            public Object invoke(Object errorCode, Object contacts) {
                MethodTrace.enter(18891);
                Unit ret = onContactsLoaded((Integer) errorCode, (ArrayList<ContactInfo>) contacts);
                MethodTrace.exit(18891);
                return ret;
            }

            public Unit onContactsLoaded(Integer res, ArrayList<ContactInfo> contactInfos) {
                MethodTrace.enter(18887);
                dismissLoading();
                // 0 means success. Any other code shows its error text and adds no fragment, so
                // only the title bar remains.
                if (res == 0) {
                    // The callback parameter shadows the field, so the outer instance must be
                    // named explicitly.
                    ShareAddFromContactsActivity.this.contactInfos = contactInfos;
                    replaceContentFragment();
                } else {
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(res));
                }
                Unit ret = Unit.INSTANCE;
                MethodTrace.exit(18887);
                return ret;
            }
        });
        MethodTrace.exit(18958);
    }

    public String getCloudDeviceId() {
        return this.cloudDeviceId;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public void setShouldReturnResult(boolean shouldReturnResult) {
        this.shouldReturnResult = shouldReturnResult;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(18973);
        super.onActivityResult(requestCode, resultCode, data);
        // Request 824 with result 1 refreshes the selection from the ShareManagerImpl shared ids.
        // It also marks that a result must be returned and asks a list fragment under TAG, if
        // present, to reload.
        if (requestCode == 824 && resultCode == 1) {
            setShouldReturnResult(true);
            selectedContacts = ShareManagerImpl.Companion.getInstance().getSharedIDs();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment != null && fragment instanceof BaseShareAddContactsListFragment) {
                ((BaseShareAddContactsListFragment) fragment).reloadContacts();
            }
        }
        MethodTrace.exit(18973);
    }

    public ArrayList<ContactInfo> getContactInfos() {
        return this.contactInfos;
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(19002);
        // A true return from restoreActivity skips super.onDestroy.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, this.interrupted)) {
            MethodTrace.exit(19002);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(19002);
    }

    static {
        MethodTrace.enter(19000);
        // The simple class name doubles as the fragment tag used for the content container.
        TAG = ShareAddFromContactsActivity.class.getSimpleName();
        MethodTrace.exit(19000);
    }
}
