/*
 * Searches the contacts handed over through ShareDataHolder, matching the query against each
 * contact's name or ID. initData reads the mode and device from the launching intent and the lists
 * from the holder, and createAdapter builds the list from those fields. In checkable mode,
 * checking a result sends that contact back to the caller and closes the screen; otherwise a tap
 * opens the contact's details. When a selection limit is hit, onReachLimit shows either a toast or
 * a dialog that offers the service upgrade.
 */
package com.jaltatia.ipc.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.ui.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.common.BaseContactsActivity;
import com.jaltatia.ipc.common.ViewHolderFactory;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.SearchMatcher;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareSelectFriendSearchActivity extends BaseContactsActivity implements ShareContactsAdapter2.OnContactClickListener, ShareContactsAdapter2.OnContactCheckedListener {

    private static final String TAG = ShareSelectFriendSearchActivity.class.getSimpleName();
    /**
     * allContacts is the unfiltered source. displayedContacts starts as that same list and is
     * replaced by each search result.
     */
    private ArrayList<ShareContactsBean> allContacts;
    private ArrayList<ShareContactsBean> displayedContacts;
    private ArrayList<ShareContactsBean> selectedContacts;

    private boolean checkable;
    private ShareDeviceBean selectedDevice;
    private int maxSharerCount = Integer.MAX_VALUE;
    private ShareContactsAdapter2 adapter;

    /**
     * Builds a new list in the order of allContacts, so allContacts is never changed. A contact is
     * included when either its name or its ID matches the key.
     */
    private ArrayList<ShareContactsBean> filterContacts(String key) {
        ArrayList<ShareContactsBean> filteredContacts = new ArrayList<>();
        for (ShareContactsBean contacts : allContacts) {
            if (SearchMatcher.matches(contacts.getNameString(), key) || SearchMatcher.matches(contacts.getTPLinkID(), key)) {
                filteredContacts.add(contacts);
            }
        }
        return filteredContacts;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Depends on initData having set these fields first.
        adapter = new ShareContactsAdapter2(checkable, maxSharerCount, displayedContacts, selectedContacts);
        adapter.setSearchMode(true);
        // Restores the checks made on the list screen, so the search results show the same
        // selection.
        adapter.setCheckedContacts(ShareDataHolder.getInstance().getCheckedContacts());
        adapter.setEmptyViewFactory(new ViewHolderFactory() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder) {

            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_empty_common_view, parent, false);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                emptyView.setLayoutParams(layoutParams);
                return new ViewHolderFactory.EmptyViewHolder(emptyView);
            }
        });
        // Only one of the two listeners is attached, matching the two modes of the list screen.
        if (checkable) {
            adapter.setOnContactCheckedListener((ShareContactsAdapter2.OnContactCheckedListener) this);
        } else {
            adapter.setOnContactClickListener((ShareContactsAdapter2.OnContactClickListener) this);
        }
        return adapter;
    }

    @Override
    protected void initData() {
        super.initData();

        if (getIntent() != null) {
            checkable = getIntent().getBooleanExtra("checkable", false);
            selectedDevice = getIntent().getParcelableExtra("selected_device");
        }

        // These values come from the holder that the list screen fills just before launch; the
        // intent carries only the mode and the device.
        maxSharerCount = ShareDataHolder.getInstance().getMaxSharerCount();
        allContacts = ShareDataHolder.getInstance().getContacts();
        selectedContacts = ShareDataHolder.getInstance().getSelectedSharers();
        displayedContacts = allContacts;
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {

    }

    @Override
    public void onReachLimit(boolean reachFriendLimit) {
        // True means the friend limit was reached and only a toast is shown. False means a user
        // limit, and the dialog offers an upgrade.
        if (reachFriendLimit) {
            showToast(getString(R.string.share_to_friends_reach_limit));
        } else {
            TipsDialog.newInstance(getResources().getString(R.string.share_to_friends_reach_user_limit), "",
                    true, true).addButton(1, getString(R.string.common_ok))
                    .addButton(2, getString(R.string.share_to_friends_upgrade_service)).setOnClickListener(new TipsDialog.OnTipsDialogClickListener() {
                @Override
                public void onButtonClick(int tag, TipsDialog dialog) {
                    // Tag 1 just dismisses the dialog. Tag 2 also records the upgrade tap and
                    // opens the service screen when a device was given.
                    if (tag != 1) {
                        if (tag == 2) {
                            HashMap<String, String> detailMap = new HashMap<>();
                            detailMap.put("dety", getDetailType());
                            DataRecordUtils.recordOperation(getString(R.string.operands_upgrade), getString(R.string.action_click),
                                    appContext.getUsername(), ShareSelectFriendSearchActivity.this, detailMap);
                            if (selectedDevice != null) {
                                ShareServiceActivity.start(ShareSelectFriendSearchActivity.this, selectedDevice.getDeviceID(), selectedDevice.getChannelID(), false);
                            }
                        }

                    }
                    dialog.dismiss();
                }
            }).show(getSupportFragmentManager(), TAG);
        }
    }

    @Override
    protected void onSearch(String key) {
        // Each query filters the full list again, not the previous results, so a shorter query can
        // widen the results.
        displayedContacts = filterContacts(key);
        adapter.setSearchResult(displayedContacts, key);
    }

    @Override
    public void onContactClick(ShareContactsBean contactsBean) {
        ShareFriendDetailActivity.startForResult(this, contactsBean);
    }

    @Override
    public void onContactLongClick(ShareContactsBean contactsBean, View anchorView, int deltaX, int deltaY) {

    }

    @Override
    public void onContactChecked(int index, boolean isChecked) {
        Intent intent = new Intent();
        // index is a position in the adapter's current, possibly filtered, list, so
        // adapter.getItem returns the contact actually shown. The first check ends the screen with
        // result code 1 and that contact as the extra.
        intent.putExtra("checked_contact_bean_index", adapter.getItem(index));
        setResult(1, intent);
        finish();
    }

    /**
     * Started for a result with request code 825. The device extra is left out when the device is
     * null, so initData then reads null.
     */
    public static void start(Activity context, boolean checkable, ShareDeviceBean deviceBean) {
        Intent starter = new Intent(context, ShareSelectFriendSearchActivity.class);
        starter.putExtra("checkable", checkable);
        if (deviceBean != null) {
            starter.putExtra("selected_device", deviceBean);
        }
        context.startActivityForResult(starter, 825);
    }

}
