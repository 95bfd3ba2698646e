/*
 * Hosts the local contacts list fragment and owns the selected-contacts list, which it receives
 * and returns under the "selected_id" extra. The fragment reads this list to mark rows, and it
 * edits the list and sets hasChanged as the user acts. finishWithResult returns the list with
 * result 1 only when hasChanged is set. When the search screen returns result 1 for request 824,
 * the list is replaced with the cloud's shared IDs and the fragment reloads. The list and the flag
 * survive recreation through saved state, which takes precedence over the intent extra.
 */
package com.jaltatia.ipc.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareAddFromContactsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ShareAddFromContactsActivity.class
            .getSimpleName();


    /**
     * Set by the fragment after a successful add or a returned search result. It decides whether
     * finishWithResult sends data back.
     */
    private boolean hasChanged;

    private ArrayList<ShareContactsBean> selectedContacts;

    private void readIntentData() {
        selectedContacts = getIntent().getParcelableArrayListExtra("selected_id");
        // A missing extra becomes an empty list, because buildSectionIndex iterates it directly.
        if (selectedContacts == null)
            selectedContacts = new ArrayList<>();
    }

    private void setupViews() {

        TitleBar titleBar = (TitleBar) findViewById(R.id.share_add_contact_title);
        titleBar.setLeftImage(0, null)
                .setLeftImage(R.drawable.selector_titlebar_back_light, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishWithResult();
                    }
                })
                .setCenterText(getString(R.string.share_contact_add_from_mobile_title),
                        true, 0,
                        null)
                .setDividerVisibility(View.INVISIBLE);


        // Tagged with TAG so onActivityResult can find the fragment to refresh it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.share_add_contacts_fragment, new ShareAddAddContactsFromLocalFragment(), TAG)
                .commit();

    }

    private void finishWithResult() {
        // Without a change, no result is set, so the caller receives Activity's default canceled
        // result and no data.
        if (hasChanged) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("selected_id", selectedContacts);
            setResult(1, intent);
        }
        finish();
    }


    /**
     * Returns the live list itself. The fragment removes entries from it and fills in names on its
     * objects.
     */
    public List<ShareContactsBean> getSelectedContacts() {
        return selectedContacts;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 824 is the search screen, which sets result 1 after a successful add.
        if (requestCode == 824 && resultCode == 1) {
            this.setHasChanged(true);
            // Replaces the list wholesale, so earlier local removals are superseded by the cloud's
            // list.
            this.selectedContacts = appContext.shareGetSharedIDs();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment != null && fragment instanceof ShareAddAddContactsFromLocalFragment)
                ((ShareAddAddContactsFromLocalFragment) fragment).refreshContacts();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                // Every click routed here throws.
                throw new IllegalStateException("unhandled onClick view");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_add_contacts);

        readIntentData();
        // Saved state overrides the intent extra, keeping edits made before recreation.
        if (savedInstanceState != null) {
            ArrayList<ShareContactsBean> saved = savedInstanceState.getParcelableArrayList("selected_id");
            if (saved != null)
                selectedContacts = saved;
            hasChanged = savedInstanceState.getBoolean("has_changed");
        }

        setupViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("selected_id", selectedContacts);
        outState.putBoolean("has_changed", hasChanged);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume puts in a fresh fragment, which reloads contacts and rebuilds the list. The
        // first launch therefore commits twice, once here and once in setupViews.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.share_add_contacts_fragment, new ShareAddAddContactsFromLocalFragment(), TAG)
                .commit();
    }


    public void removeContact(String tplinkID) {
        // Removes every entry with this ID. Using Iterator.remove avoids
        // ConcurrentModificationException while looping.
        Iterator<ShareContactsBean> iter = selectedContacts.iterator();
        while (iter.hasNext()) {
            if (tplinkID.equals(iter.next().getTPLinkID()))
                iter.remove();
        }
    }


    public void setHasChanged(boolean hasChanged) {
        this.hasChanged = hasChanged;
    }


    public static void start(Activity activity, ArrayList<ShareContactsBean> selectedContacts) {
        Intent intent = new Intent(activity, ShareAddFromContactsActivity.class);
        intent.putParcelableArrayListExtra("selected_id", selectedContacts);
        // The request code is 801. Any result the caller receives comes from finishWithResult.
        activity.startActivityForResult(intent, 801);

    }
}
