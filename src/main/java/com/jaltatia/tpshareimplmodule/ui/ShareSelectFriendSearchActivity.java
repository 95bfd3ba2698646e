/*
 * Runs a search screen over the friend list held in ShareSelectionCache. initData reads the launch
 * extras and the cached lists, and createAdapter builds a ShareContactAdapter from those fields,
 * so it depends on initData having run first. Each search-text change refilters the full list by
 * name or ID and pushes the result into the adapter. In checkable mode, checking a row ends the
 * screen with that contact as the result; otherwise tapping a row opens the friend detail screen.
 * onCreate and onDestroy skip the superclass work when AppRecoveryUtils intercepts the launch.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.text.string.StringUtils;
import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.tplibcomm.ui.activity.base.BaseSearchActivity;
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;

import java.util.ArrayList;
import java.util.List;

import app.devicehelper.AppRecoveryUtils;

import tracelog.MethodTrace;

import app.share.adapter.ShareContactAdapter;

import app.res.ids3.ServiceLocator;
import shareimpl.ShareLayouts;
import shareres.ShareSelectionCache;
import sharemodule.ShareStrings;

public class ShareSelectFriendSearchActivity extends BaseSearchActivity
        implements ShareContactAdapter.ContactActionListener, ShareContactAdapter.ContactSelectionListener {
    /**
     * Also used as the fragment tag when the cloud-service TipsDialog is shown.
     */
    public static final String TAG;

    public ArrayList<ShareContactsBean> contacts; // 好友列表
    public ArrayList<ShareContactsBean> filteredContacts; // 搜索到的好友
    public ArrayList<ShareContactsBean> shareContacts; // 共享的好友
    public ShareDeviceBean selectedDevice; // 选择的云设备
    public ShareContactAdapter adapter;

    public boolean checkable;
    /**
     * Integer.MAX_VALUE here and in remainShareQuota acts as "no limit"; createAdapter only
     * applies a selection limit when remainShareQuota differs from it.
     */
    public int maxShareCount = Integer.MAX_VALUE;
    public int remainShareQuota = Integer.MAX_VALUE;
    /**
     * Replaced by the list from the intent only when the launch carried has_share_limit.
     */
    public List<String> sharedFriendsThisMonth = new ArrayList<>();

    // 是否启动可恢复检测拦截
    public boolean intercepted;

    static {
        MethodTrace.enter(22745);
        TAG = ShareSelectFriendSearchActivity.class.getSimpleName();
        MethodTrace.exit(22745);
    }

    public ShareSelectFriendSearchActivity() {
        MethodTrace.enter(22680);
        MethodTrace.exit(22680);
    }

    /**
     * Quota extras are written only when hasShareLimit is true, so a receiver launched without
     * them keeps the MAX_VALUE defaults; in that case sharedFriendsThisMonth must be non-null
     * because it is copied into a new ArrayList. The caller gets the result under request code
     * 825.
     */
    public static void start(Activity context, boolean checkable, ShareDeviceBean device,
                             boolean hasShareLimit, int remainShareQuota, List<String> sharedFriendsThisMonth) {
        MethodTrace.enter(22741);
        Intent intent = new Intent(context, ShareSelectFriendSearchActivity.class);
        intent.putExtra("checkable", checkable);
        if (device != null) {
            intent.putExtra("selected_device", device);
        }
        if (hasShareLimit) {
            intent.putExtra("has_share_limit", true);
            intent.putExtra("remain_share_quota", remainShareQuota);
            intent.putStringArrayListExtra("shared_friends_in_this_month", new ArrayList<>(sharedFriendsThisMonth));
        }
        context.startActivityForResult(intent, 825);
        MethodTrace.exit(22741);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        MethodTrace.enter(22700);
        // filteredContacts is the same list object as contacts at this point, so the adapter first
        // shows every friend.
        adapter = new ShareContactAdapter(checkable, maxShareCount, filteredContacts, shareContacts);
        adapter.setHighlightKeyword(true);
        // Restores checks made before entering search from the shared cache.
        adapter.setSelectedContacts(ShareSelectionCache.getInstance().getSelectedIds());
        // The empty-result view is sized MATCH_PARENT in both directions so it fills the list
        // area.
        adapter.setEmptyViewProducer(new ViewProducer() {
            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
                MethodTrace.enter(22661);
                View view = LayoutInflater.from(parent.getContext()).inflate(ShareLayouts.emptySearchResult, parent, false);
                ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(layoutParams);
                MethodTrace.exit(22661);
                return new DefaultEmptyViewHolder(view);
            }

            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder viewHolder) {

            }
        });
        // Only one listener is installed: checkable mode reports check events, otherwise click
        // events reach onContactClick.
        if (checkable) {
            adapter.setSelectionListener(this);
        } else {
            adapter.setActionListener(this);
        }
        // 设置额度限制
        if (remainShareQuota != Integer.MAX_VALUE) {
            adapter.setSelectionLimit(remainShareQuota, sharedFriendsThisMonth);
        }
        MethodTrace.exit(22700);
        return adapter;
    }

    @Override
    public void initData() {
        MethodTrace.enter(22688);
        super.initData();
        if (getIntent() != null) {
            checkable = getIntent().getBooleanExtra("checkable", false);
            selectedDevice = getIntent().getParcelableExtra("selected_device");
            // remainShareQuota and sharedFriendsThisMonth keep their defaults unless this flag is
            // set, matching how start() writes them.
            if (getIntent().getBooleanExtra("has_share_limit", false)) {
                remainShareQuota = getIntent().getIntExtra("remain_share_quota", Integer.MAX_VALUE);
                sharedFriendsThisMonth = getIntent().getStringArrayListExtra("shared_friends_in_this_month");
            }
        }

        maxShareCount = ShareSelectionCache.getInstance().getMaxShareCount();
        contacts = ShareSelectionCache.getInstance().getContacts();
        shareContacts = ShareSelectionCache.getInstance().getShareContacts();
        // Aliases the full list so the screen starts unfiltered; searchContacts later replaces
        // this reference with new lists and never changes contacts.
        filteredContacts = contacts;
        MethodTrace.exit(22688);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onSearchTextChanged(String searchText) {
        MethodTrace.enter(22702);
        // Every change filters from the full contacts list, not from the previous result, so
        // deleting characters widens the matches again.
        filteredContacts = searchContacts(searchText);
        adapter.updateData(filteredContacts, searchText);
        MethodTrace.exit(22702);
    }

    public final ArrayList<ShareContactsBean> searchContacts(String searchText) {
        MethodTrace.enter(22712);
        ArrayList<ShareContactsBean> searchedContacts = new ArrayList<>();
        for (ShareContactsBean friend : contacts) {
            // A friend matches if either the name or the ID contains the text, ignoring case; for
            // example "ann" keeps a friend named "Anna" and one whose ID is "joann".
            if (StringUtils.containsIgnoreCase(friend.getNameString(), searchText)
                    || StringUtils.containsIgnoreCase(friend.getTPLinkID(), searchText)) {
                searchedContacts.add(friend);
            }
        }
        MethodTrace.exit(22712);
        return searchedContacts;
    }

    @Override
    public void onContactClick(ShareContactsBean contact) {
        MethodTrace.enter(22714);
        ShareFriendDetailActivity.startForResult(this, contact);
        MethodTrace.exit(22714);
    }

    @Override
    public void onContactLongClick(ShareContactsBean contact, View v, int position, int x) {

    }

    @Override
    public void onContactChecked(int position, boolean checked) {
        // The screen closes on the first check, so at most one contact is returned per visit.
        MethodTrace.enter(22721);
        Intent intent = new Intent();
        // Despite the key name, the value is the contact bean itself, looked up through the
        // adapter at the checked position.
        intent.putExtra("checked_contact_bean_index", adapter.getContact(position));
        setResult(Activity.RESULT_FIRST_USER, intent);
        finish();
        MethodTrace.exit(22721);
    }

    @Override
    public void onSelectAllChanged(boolean checked) {
        MethodTrace.enter(22731);
        // start() puts selectedDevice in the intent only when a device was given, so it may be null.
        if (checked || (selectedDevice != null && selectedDevice.isDoorbellDualDevice())) {
            showToast(getString(ShareStrings.cloudServiceToast));
        } else if (selectedDevice != null) {
            // 显示云服务未开通提示
            TipsDialog.newInstance(getResources().getString(ShareStrings.cloudServiceTipTitle),
                            "", true, true)
                    .addButton(1, getString(ShareStrings.cloudServiceTipCancel))
                    .addButton(2, getString(ShareStrings.cloudServiceTipConfirm))
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int which, TipsDialog dialog) {
                            MethodTrace.enter(22674);
                            // Button id 2 is the confirm button added above; both buttons dismiss
                            // the dialog.
                            if (which == 2) {
                                ServiceLocator.INSTANCE.getServiceService().openCloudOrderPage(ShareSelectFriendSearchActivity.this,
                                        selectedDevice.getCloudDeviceID(),
                                        selectedDevice.getChannelID(),
                                        false);
                            }
                            dialog.dismiss();
                            MethodTrace.exit(22674);
                        }
                    }).show(getSupportFragmentManager(), TAG);
        }
        MethodTrace.exit(22731);
    }

    @Override
    public void onSelectionLimitReached() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(22749);
        // When recovery intercepts, super.onCreate is skipped and the flag is kept so that
        // onDestroy can pass it to restoreActivity.
        intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (intercepted) {
            MethodTrace.exit(22749);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.exit(22749);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(22751);
        // If restoreActivity handles the teardown, super.onDestroy is not called.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, intercepted)) {
            MethodTrace.exit(22751);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(22751);
    }
}
