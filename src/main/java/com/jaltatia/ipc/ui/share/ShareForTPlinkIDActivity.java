/*
 * Builds a list of contacts to share with; the contacts live in the adapter of the
 * ShareOnTPlinkIDListFragment found by TAG. Three image buttons open picker screens, and each
 * picker receives the current selected list. Their results come back in onActivityResult under
 * request codes 801, 812 and 813. They are merged into the adapter's contact and selected lists,
 * with duplicates judged by getTPLinkID. The title bar's right text then either returns the
 * selection to the caller in edit mode or moves on to ShareDeviceSelectActivity; both paths allow
 * at most 100 contacts.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.ShareInfoBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareForTPlinkIDActivity extends BaseActivity {

    private final static String TAG = ShareForTPlinkIDActivity.class.getSimpleName();

    private TitleBar titleBar;

    private ImageView tplinkIdImage;

    private ImageView contactsImage;

    private ImageView qrCodeImage;

    /**
     * Share record from the intent, or from saved state after recreation; it is handed to the list
     * fragment.
     */
    private ShareInfoDeviceBean shareInfoDeviceBean;

    private ShareEntryType entryType;

    /**
     * SHARE_INFO_EDIT_ADD_TPLINK_LIST puts the screen in edit mode: a finish label that is always
     * clickable, and a selection returned through setResult.
     */
    private ShareDeviceSelectType selectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_for_tplinkid);

        parseIntent();
        // parseIntent runs first, so a saved bean, when present, replaces the one from the intent.
        if (savedInstanceState != null) {
            shareInfoDeviceBean = savedInstanceState.getParcelable("share_common_share_info_bean");
        }
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("share_common_share_info_bean", shareInfoDeviceBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI before the request codes below are handled.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 801:
                // Only result code 1 is merged; any other code leaves both lists unchanged.
                if (resultCode == 1) {
                    ArrayList<ShareContactsBean> submit = data.getParcelableArrayListExtra("selected_id");
                    ShareContactsAdapter adapter = ((ShareOnTPlinkIDListFragment) (getFragmentManager().findFragmentByTag(TAG))).getAdapter();

                    ArrayList<ShareContactsBean> newAddContacts = new ArrayList<ShareContactsBean>();
                    // Contacts already selected, matched by getTPLinkID, are skipped, and the rest
                    // are marked checked. Example: if A is selected and the picker returns A and
                    // B, only B is added.
                    for (ShareContactsBean contact : submit) {
                        if (containsContact(contact, adapter.getSelectedList())) {
                            continue;
                        } else {
                            contact.setChecked(true);
                            newAddContacts.add(contact);
                        }
                    }

                    // New contacts go to the front of the selected list and keep the picker's
                    // order.
                    adapter.getSelectedList().addAll(0, newAddContacts);

                    // delete the old contacts with the same TPLinkID and add contacts from TPLinkID it to ShareContactsList
                    for (ShareContactsBean newAddContact : newAddContacts) {
                        Iterator<ShareContactsBean> iter = adapter.getContactList().iterator();
                        while (iter.hasNext()) {
                            ShareContactsBean contact = iter.next();
                            if (newAddContact.getTPLinkID().equals(contact.getTPLinkID())) {
                                iter.remove();
                            }
                        }
                    }
                    // After the removal loop, each new contact appears once, at the front of the
                    // contact list, in place of any older entry with the same ID.
                    adapter.getContactList().addAll(0, newAddContacts);

                    adapter.notifyDataSetChanged();
                    // Re-enables or disables the next-step text according to the fragment's
                    // current selection.
                    updateRightTextState();
                }
                break;

            case 812:
                if (resultCode == 1) {
                    // A single contact. addSelectedContact applies the same duplicate rule as the
                    // 801 branch to this one bean.
                    ShareContactsBean bean = data.getParcelableExtra("share_bean");
                    ShareContactsAdapter adapter = ((ShareOnTPlinkIDListFragment) (getFragmentManager().findFragmentByTag(TAG))).getAdapter();
                    bean.setChecked(true);

                    // get all the contacts in ShareContactsList , judge whether tplink id exist
                    addSelectedContact(bean, adapter);
                    adapter.notifyDataSetChanged();
                    updateRightTextState();
                }
                break;

            case 813:
                if (resultCode == 1) {
                    // Handled the same way as 812.
                    ShareContactsBean bean = data.getParcelableExtra("share_bean");
                    ShareContactsAdapter adapter = ((ShareOnTPlinkIDListFragment) (getFragmentManager().findFragmentByTag(TAG))).getAdapter();
                    bean.setChecked(true);

                    // get all the contacts in ShareContactsList , judge whether tplink id exist
                    addSelectedContact(bean, adapter);
                    adapter.notifyDataSetChanged();
                    updateRightTextState();

                }
                break;

            default:
                break;
        }
    }


    /**
     * Does nothing if the bean is already selected. Otherwise it removes any contact-list entry
     * with the same ID and puts the same bean object at the front of both lists.
     */
    private void addSelectedContact(ShareContactsBean bean, ShareContactsAdapter adapter) {
        if (containsContact(bean, adapter.getSelectedList())) {
            return;
        }
        Iterator<ShareContactsBean> iter = adapter.getContactList().iterator();
        while (iter.hasNext()) {
            if (bean.getTPLinkID().equals(iter.next().getTPLinkID())) {
                iter.remove();
            }
        }
        adapter.getContactList().add(0, bean);
        adapter.getSelectedList().add(0, bean);
    }

    /**
     * Linear scan that calls equals on the given contact's ID, so that ID must be non-null or a
     * NullPointerException is thrown.
     */
    private boolean containsContact(ShareContactsBean contact, List<ShareContactsBean> contacts) {
        for (ShareContactsBean bean : contacts) {
            if (contact.getTPLinkID().equals(bean.getTPLinkID())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any extra may be missing, and its field is then null. The first two start overloads set no
     * share bean, and only the second sets the device extras.
     */
    private void parseIntent() {
        entryType = (ShareEntryType) getIntent().getSerializableExtra("share_entry_type");
        shareInfoDeviceBean = getIntent().getParcelableExtra("share_common_share_info_bean");
        selectType = (ShareDeviceSelectType) getIntent().getSerializableExtra("share_device_select_type");
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.share_for_tplinkid_title);
        titleBar.setLeftIcon(R.drawable.selector_titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setTitle(getString(R.string.share_for_tplink)).
                setRightText(getString(R.string.common_next_step), ContextCompat.getColor(this, R.color.text_black_28), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishSelection();
                    }
                });
        // Outside edit mode, the next step starts unclickable in text_black_28, the same state as
        // setRightTextEnabled(false), until a selection exists.
        titleBar.getRightText().setClickable(false);

        tplinkIdImage = (ImageView) findViewById(R.id.share_for_tplink_tplink_iv);
        contactsImage = (ImageView) findViewById(R.id.share_for_tplink_contacts_iv);
        qrCodeImage = (ImageView) findViewById(R.id.share_for_tplink_qrcode_iv);
        // Clicks are sent to this activity's onClick, which dispatches on view id.
        tplinkIdImage.setOnClickListener(this);
        contactsImage.setOnClickListener(this);
        qrCodeImage.setOnClickListener(this);

        if (selectType == ShareDeviceSelectType.SHARE_INFO_EDIT_ADD_TPLINK_LIST) {
            titleBar.setRightText(getString(R.string.common_finish), ContextCompat.getColor(this, R.color.text_blue_dark), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishSelection();
                }
            });
            titleBar.getRightText().setClickable(true);
            titleBar.setTitle(getString(R.string.share_tplinkid_add_title));
        }
        // The fragment is added only when none is registered under TAG, so after recreation the
        // restored fragment keeps its selection.
        if (getListFragment() == null) {
            getFragmentManager().beginTransaction().replace(R.id.share_share_for_tplink_fragment_container, ShareOnTPlinkIDListFragment.newInstance(shareInfoDeviceBean, selectType), TAG).commit();
        }

    }

    private ShareOnTPlinkIDListFragment getListFragment() {
        return (ShareOnTPlinkIDListFragment) getFragmentManager().findFragmentByTag(TAG);
    }


    @Override
    public void onClick(View v) {
        // Each picker gets the fragment's current selected list, and its result returns through
        // onActivityResult.
        switch (v.getId()) {
            case R.id.share_for_tplink_tplink_iv:
                ShareImportTPLinkIDActivity.start(this, getListFragment().getAdapter().getSelectedList());
                break;
            case R.id.share_for_tplink_contacts_iv:
                ShareAddFromContactsActivity.start(this, 0, getListFragment().getAdapter().getSelectedList());
                break;
            case R.id.share_for_tplink_qrcode_iv:

                ShareAddFromQRCodeActivity.start(this, getListFragment().getAdapter().getSelectedList());
                break;
            default:
                break;

        }
    }

    private void finishSelection() {
        // Both modes refuse more than 100 contacts with a toast and stay on this screen. Edit mode
        // returns the list with result code 1 and finishes. The other mode opens device selection,
        // where each device extra defaults to -1 if absent.
        ArrayList<ShareContactsBean> shareContactsBeens = getListFragment().getSelectedContacts();
        if (selectType == ShareDeviceSelectType.SHARE_INFO_EDIT_ADD_TPLINK_LIST) {
            if (shareContactsBeens.size() > 100) {
                showToast(getString(R.string.share_toast_exceed_max_tplink_id_num, 100));
            } else {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("share_contacts_list", shareContactsBeens);
                setResult(1, intent);
                finish();

            }
        } else {
            if (shareContactsBeens.size() > 100) {
                showToast(getString(R.string.share_toast_exceed_max_tplink_id_num, 100));
            } else {

                ShareDeviceSelectActivity.startShareDeviceSelectForResult
                        (ShareForTPlinkIDActivity.this, shareContactsBeens, entryType, ShareEntryType.SHARE_NEXT_STEP_SELECT,
                                getIntent().getLongExtra("extra_device_id", -1),
                                getIntent().getIntExtra("extra_channel_id", -1),
                                getIntent().getIntExtra("extra_device_type", -1));
            }
        }
    }

    private void updateRightTextState() {
        // Edit mode skips this check, so its finish text stays clickable even when nothing is
        // selected.
        if (selectType != ShareDeviceSelectType.SHARE_INFO_EDIT_ADD_TPLINK_LIST) {
            if (getListFragment().getSelectedContacts().size() == 0) {
                setRightTextEnabled(false);
            } else {
                setRightTextEnabled(true);
            }
        }
    }

    public void setRightTextEnabled(boolean canStartShare) {
        // The casts assume the title bar's right text view is a TextView.
        if (canStartShare) {
            titleBar.getRightText().setClickable(true);
            ((TextView) titleBar.getRightText()).setTextColor(ContextCompat.getColor(this, R.color.text_black_87));
        } else {
            titleBar.getRightText().setClickable(false);
            ((TextView) titleBar.getRightText()).setTextColor(ContextCompat.getColor(this, R.color.text_black_28));
        }
    }


    /**
     * Sets no share bean and no device extras, so finishSelection later passes -1 for each device
     * value.
     */
    public static void start(BaseActivity baseActivity, ShareEntryType entryType, ShareDeviceSelectType selectType) {
        Intent intent = new Intent(baseActivity, ShareForTPlinkIDActivity.class);
        intent.putExtra("share_device_select_type", selectType);
        intent.putExtra("share_entry_type",entryType);
        baseActivity.startActivity(intent);
    }


    /**
     * mCloudDeviceId is stored under extra_device_type and is read back as the device type in
     * finishSelection.
     */
    public static void start(BaseActivity baseActivity, ShareEntryType entryType, long mDeviceId, int mChannelId, int mCloudDeviceId, ShareDeviceSelectType selectType) {
        Intent intent = new Intent(baseActivity, ShareForTPlinkIDActivity.class);
        intent.putExtra("share_entry_type", entryType);
        intent.putExtra("extra_device_id", mDeviceId);
        intent.putExtra("extra_channel_id", mChannelId);
        intent.putExtra("extra_device_type", mCloudDeviceId);

        intent.putExtra("share_device_select_type", selectType);
        baseActivity.startActivity(intent);
    }

    /**
     * Started for a result with request code 805 and a slide-from-bottom animation. In edit mode,
     * finishSelection answers with result code 1 and the share_contacts_list extra.
     */
    public static void start(BaseActivity baseActivity, ShareInfoBean info, ShareDeviceSelectType selectType) {
        Intent intent = new Intent(baseActivity, ShareForTPlinkIDActivity.class);
        intent.putExtra("share_common_share_info_bean", (Parcelable) info);
        intent.putExtra("share_device_select_type", selectType);
        baseActivity.startActivityForResult(intent, 805);
        baseActivity.overridePendingTransition(R.anim.view_bottom_in,
                R.anim.view_bottom_out);
    }
}
