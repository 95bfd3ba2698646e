package shareres;

import com.jaltatia.tplibcomm.bean.ShareContactsBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Hands the friends list, the friends the device is already shared with, the selection limit and
 * the current selection from the friends tab (ShareSelectFriendFragment fills it before it opens
 * the search) to ShareSelectFriendSearchActivity, which reads it when it starts.
 */
public final class ShareSelectionCache {
    private static final ShareSelectionCache INSTANCE = new ShareSelectionCache();

    private ArrayList<ShareContactsBean> contacts = new ArrayList<>();
    private ArrayList<ShareContactsBean> sharers = new ArrayList<>();
    private int maxSelectCount = Integer.MAX_VALUE;
    private Set<ShareContactsBean> selectedContacts = new HashSet<>();

    private ShareSelectionCache() {
    }

    public static ShareSelectionCache getInstance() {
        return INSTANCE;
    }

    public void setContacts(ArrayList<ShareContactsBean> contacts) {
        this.contacts = contacts;
    }

    public ArrayList<ShareContactsBean> getContacts() {
        return contacts;
    }

    public void setSharers(ArrayList<ShareContactsBean> sharers) {
        this.sharers = sharers;
    }

    /** The friends the device is already shared with, as set by setSharers. */
    public ArrayList<ShareContactsBean> getShareContacts() {
        return sharers;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    /** The selection limit, as set by setMaxSelectCount. */
    public int getMaxShareCount() {
        return maxSelectCount;
    }

    public void setSelectedContacts(Set<ShareContactsBean> selectedContacts) {
        this.selectedContacts = selectedContacts;
    }

    /** The selection, as set by setSelectedContacts. */
    public Set<ShareContactsBean> getSelectedIds() {
        return selectedContacts;
    }
}
