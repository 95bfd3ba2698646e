package app.share.adapter;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ids3.ColorResIds;
import app.res.ids3.LayoutIds;
import app.res.ids3.TextResIds;

import app.track2.TrackProxy;

import com.jaltatia.text.keyword.KeyWordUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;

import tracelog.MethodTrace;

/**
 * List adapter for share contacts, with optional keyword highlighting and a per-row action click.
 */
public class ShareContactsAdapter extends BaseRecyclerViewAdapter {
    public ArrayList<ShareContactsBean> contacts;
    public final LayoutInflater inflater;
    /**
     * 启用时高亮显示搜索关键字
     */
    public boolean keywordSearchEnabled;

    /**
     * 点击搜索结果的接口
     */
    public ContactClickListener listener;

    /**
     * 搜索的关键字
     */
    public String keyword;

    public ShareContactsAdapter(LayoutInflater inflater, ArrayList<ShareContactsBean> contacts) {
        this.contacts = contacts;
        this.inflater = inflater;
    }

    /**
     * Throws on an out-of-range position, as ArrayList.get does.
     */
    public final ShareContactsBean getContact(int position) {
        MethodTrace.enter(28221);
        ShareContactsBean bean = contacts.get(position);
        MethodTrace.exit(28221);
        return bean;
    }

    /**
     * The contact is fetched before the null-holder check, so a bad position fails first.
     */
    public void bindContact(ShareContactsAdapter.ContactViewHolder holder, int position) {
        MethodTrace.enter(28251);
        ShareContactsBean contact = getContact(position);
        if (null == holder) {
            IllegalStateException illegalStateException = new IllegalStateException("Illegal state Exception onBindviewHolder");
            MethodTrace.exit(28251);
            throw illegalStateException;
        }
        holder.bind(contact);
        MethodTrace.exit(28251);
    }

    @Override
    public int getCount() {
        MethodTrace.enter(28237);
        int size = contacts.size();
        MethodTrace.exit(28237);
        return size;
    }

    @Override
    public int getViewType(int position) {
        // Single view type; every row uses the contact layout.
        return 0;
    }

    public ShareContactsAdapter.ContactViewHolder createContactHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(28242);
        ContactViewHolder holder = new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.contactItemLayout, parent, false));
        MethodTrace.exit(28242);
        return holder;
    }

    public void setContacts(ArrayList<ShareContactsBean> contacts) {
        MethodTrace.enter(28232);
        // Null becomes an empty list, so getCount never sees a null list.
        this.contacts = null != contacts ? contacts : new ArrayList<ShareContactsBean>();
        notifyDataSetChanged();
        MethodTrace.exit(28232);
    }

    /**
     * The keyword is stored before the refresh, so rebound rows highlight the new keyword.
     */
    public void updateContacts(ArrayList<ShareContactsBean> contacts, String keyword) {
        MethodTrace.enter(28234);
        this.keyword = keyword;
        setContacts(contacts);
        MethodTrace.exit(28234);
    }

    public void setListener(ContactClickListener listener) {
        this.listener = listener;
    }

    public void setKeywordSearchEnabled(boolean keywordSearchEnabled) {
        this.keywordSearchEnabled = keywordSearchEnabled;
    }

    @Override
    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(28254);
        bindContact((ShareContactsAdapter.ContactViewHolder) holder, position);
        MethodTrace.exit(28254);
    }

    @Override
    public RecyclerView.ViewHolder onCreateCustomizeViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(28255);
        ShareContactsAdapter.ContactViewHolder contactViewHolder = createContactHolder(parent, viewType);
        MethodTrace.exit(28255);
        return contactViewHolder;
    }

    public interface ContactClickListener {
        void onContactSelected(ShareContactsBean contact);
    }

    /**
     * Inner class, so binding reads the adapter's keyword, highlight flag and listener as they are
     * at bind time.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView idView;
        public final View actionView;
        public final TextView statusView;

        public ContactViewHolder(View view) {
            super(view);
            MethodTrace.enter(28147);
            nameView = view.findViewById(TextResIds.contactName);
            idView = view.findViewById(TextResIds.contactId);
            actionView = view.findViewById(TextResIds.contactAction);
            statusView = view.findViewById(TextResIds.contactStatus);
            MethodTrace.exit(28147);
        }

        public final void hideStatus() {
            MethodTrace.enter(28180);
            actionView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            MethodTrace.exit(28180);
        }

        /**
         * The action view and the status view are exclusive: true shows the status, false shows
         * the action.
         */
        public final void setStatusVisible(boolean visible) {
            MethodTrace.enter(28192);
            if (visible) {
                actionView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
            } else {
                actionView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
            }
            MethodTrace.exit(28192);
        }

        public final SpannableString highlightKeyword(String name) {
            MethodTrace.enter(28199);
            SpannableString spannableString = KeyWordUtils.matcherSearchKeyWord(androidx.core.content.ContextCompat.getColor(BaseApplication.instance, ColorResIds.keywordHighlight), name, keyword);
            MethodTrace.exit(28199);
            return spannableString;
        }

        public void bind(final ShareContactsBean contact) {
            MethodTrace.enter(28173);
            // With highlighting off, plain text is set. That clears any spans left on a recycled
            // row.
            if (keywordSearchEnabled) {
                nameView.setText(highlightKeyword(contact.getNameString()));
                idView.setText(highlightKeyword(contact.getTPLinkID()));
            } else {
                nameView.setText(contact.getNameString());
                idView.setText(contact.getTPLinkID());
            }
            // Only statuses 4, 8 and 16 change visibility. Any other value keeps the recycled
            // row's previous state.
            switch (contact.getAddStatus()) {
                case 4: {
                    hideStatus();
                    break;
                }
                case 8: {
                    setStatusVisible(true);
                    break;
                }
                case 16: {
                    setStatusVisible(false);
                }
            }
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(28126);
                    TrackProxy.instance.onViewClicked(v);
                    // The listener is not null-checked; a click before setListener would throw.
                    listener.onContactSelected(contact);
                    MethodTrace.exit(28126);
                }
            });
            MethodTrace.exit(28173);
        }
    }
}
