/*
 * Shows share contacts in a RecyclerView in one of two modes fixed at construction. In checkable
 * mode each row has a checkbox, and its state is set by exclusions, the maxSelectCount cap and an
 * optional selectionLimit quota. In plain mode, taps and long presses go to ContactActionListener.
 * A tap on a row or its checkbox reaches toggleSelection through the holder's shared click
 * listener. toggleSelection flips the bean's checked flag, and updateSelection then mirrors that
 * flag into selectedContacts and redraws one row or the whole list. Selection state lives in two
 * places, each bean's isChecked flag and the selectedContacts set, and bindContact reads both.
 */
package app.share.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ids3.ColorResIds;
import app.res.ids3.DrawableResources;
import app.res.ids3.ImageResIds;
import res.LayoutIds;
import app.res.ids3.TextResIds;
import app.track2.TrackProxy;
import com.jaltatia.text.keyword.KeyWordUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.util.TPViewUtils;
import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ShareContactAdapter extends BaseRecyclerViewAdapter {

    /**
     * Rows come from this list and getCount reads its size, so it must not be null. updateData
     * replaces null with an empty list, while the constructor and setContacts store whatever they
     * are given.
     */
    public List<ShareContactsBean> contacts;
    /**
     * Set once in the constructor. It decides, in both bindContact and toggleSelection, whether a
     * row is selectable or forwards its taps to actionListener.
     */
    public final boolean checkable;
    /**
     * When true, names and IDs go through highlightKeyword(String) with searchKeyword. In plain
     * mode it also replaces the shared-device count line with the highlighted ID.
     */
    public boolean highlightKeyword;
    /**
     * Cap on selectedContacts plus excludedContacts together. Once the sum reaches it, an
     * unchecked row can no longer be checked.
     */
    public int maxSelectCount;

    public ContactActionListener actionListener;
    public ContactSelectionListener selectionListener;

    /**
     * Stays false until setSelectionLimit runs. Until then isLimitReached ignores selectionLimit
     * and limitedIds.
     */
    public boolean hasSelectionLimit;
    public int selectionLimit;
    public String searchKeyword;
    /**
     * LinkedHashSet keeps insertion order and ignores duplicates, with membership decided by the
     * bean's equals and hashCode. setSelectedContacts swaps in the caller's set, and
     * getSelectedContacts hands back this same live set.
     */
    public Set<ShareContactsBean> selectedContacts = new LinkedHashSet<>();
    /**
     * Never null after the constructor or setExcludedContacts. It counts toward maxSelectCount,
     * and its members are matched by TPLink ID through containsContact rather than by object
     * identity.
     */
    public List<ShareContactsBean> excludedContacts;
    /**
     * IDs that do not use up the selectionLimit quota. Such a contact stays selectable even after
     * isLimitReached turns true.
     */
    public List<String> limitedIds = new ArrayList<>();

    /**
     * onContactChecked fires after a state change made from a tap. onSelectionLimitReached fires
     * from setSelectionLimit when the limit is 0. onSelectAllChanged fires when a tap lands at the
     * cap.
     */
    public interface ContactSelectionListener {
        void onContactChecked(int position, boolean isChecked);
        void onSelectionLimitReached();
        void onSelectAllChanged(boolean checked);
    }

    /**
     * Used only when checkable is false. The long-press coordinates are the raw screen position of
     * the row's last ACTION_DOWN, cut to int.
     */
    public interface ContactActionListener {
        void onContactClick(ShareContactsBean contact);
        void onContactLongClick(ShareContactsBean contact, View v, int touchedX, int touchedY);
    }

    /**
     * Null exclusions become an empty list, but contacts is stored unchecked. searchKeyword starts
     * empty, and the selection starts out empty.
     */
    public ShareContactAdapter(boolean checkable, int maxSelectCount, List<ShareContactsBean> contacts, List<ShareContactsBean> excludedContacts) {
        MethodTrace.enter(29020);
        this.contacts = contacts;
        this.checkable = checkable;
        this.excludedContacts = excludedContacts != null ? excludedContacts : new ArrayList<ShareContactsBean>();
        this.maxSelectCount = maxSelectCount;
        this.searchKeyword = "";
        clearSelection();
        MethodTrace.exit(29020);
    }

    /**
     * Replaces the data and keyword and redraws every row. selectedContacts is left as is, and
     * unlike setContacts this does not re-mark checked flags on the new beans.
     */
    public void updateData(List<ShareContactsBean> data, String keyword) {
        MethodTrace.enter(29026);
        this.contacts = data != null ? data : new ArrayList<ShareContactsBean>();
        this.searchKeyword = keyword;
        notifyDataSetChanged();
        MethodTrace.exit(29026);
    }

    /**
     * Only used to work out the boolean passed to onSelectAllChanged.
     */
    public final int getDefaultLimit() {
        return 100;
    }

    public final void clearSelection() {
        MethodTrace.enter(29060);
        selectedContacts.clear();
        MethodTrace.exit(29060);
    }

    /**
     * Linear scan that compares TPLink IDs with equals, so two different bean objects with the
     * same ID count as a match. Returns false for an empty list.
     */
    public final boolean containsContact(List<ShareContactsBean> list, ShareContactsBean contact) {
        MethodTrace.enter(29172);
        for (ShareContactsBean item : list) {
            if (item.getTPLinkID().equals(contact.getTPLinkID())) {
                MethodTrace.exit(29172);
                return true;
            }
        }
        MethodTrace.exit(29172);
        return false;
    }

    /**
     * Starts from selectionLimit and subtracts one for each selected contact whose ID is not in
     * limitedIds. Example: limit 3, limitedIds {A}, selected {A, B, C} leaves 1, so not reached;
     * adding D brings it to 0, so reached. Excluded contacts do not count here, unlike the
     * maxSelectCount check.
     */
    public boolean isLimitReached() {
        MethodTrace.enter(29267);
        if (!hasSelectionLimit) {
            MethodTrace.exit(29267);
            return false;
        }
        int effectiveLimit = selectionLimit;
        for (ShareContactsBean contact : selectedContacts) {
            if (!limitedIds.contains(contact.getTPLinkID())) {
                effectiveLimit--;
            }
        }
        boolean reached = effectiveLimit <= 0;
        MethodTrace.exit(29267);
        return reached;
    }

    /**
     * The highlight colour is resolved through the application instance, not a view context, and
     * KeyWordUtils marks matches of searchKeyword inside text.
     */
    public final SpannableString highlightKeyword(String text) {
        MethodTrace.enter(29032);
        int color = androidx.core.content.ContextCompat.getColor(BaseApplication.instance, ColorResIds.keywordHighlight);
        SpannableString result = KeyWordUtils.matcherSearchKeyWord(color, text, searchKeyword);
        MethodTrace.exit(29032);
        return result;
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the row itself.
     */
    public ContactViewHolder createContactViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(29084);
        ContactViewHolder holder = new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                LayoutIds.shareContactItem, parent, false));
        MethodTrace.exit(29084);
        return holder;
    }

    @Override
    public int getCount() {
        MethodTrace.enter(29077);
        int count = contacts.size();
        MethodTrace.exit(29077);
        return count;
    }

    @Override
    public int getViewType(int position) {
        // Every row uses the same layout and holder type.
        return 0;
    }

    @Override
    public void onBindCustomizeViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MethodTrace.enter(29279);
        bindContact((ContactViewHolder) viewHolder, position);
        MethodTrace.exit(29279);
    }

    @Override
    public RecyclerView.ViewHolder onCreateCustomizeViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(29285);
        ContactViewHolder holder = createContactViewHolder(parent, viewType);
        MethodTrace.exit(29285);
        return holder;
    }

    /**
     * Stores position in the holder first, because the holder's click listener and setButtonState
     * both read it later. In checkable mode the exclusion test comes first, so an excluded contact
     * stays disabled even if its bean is checked.
     */
    public void bindContact(final ContactViewHolder holder, int position) {
        MethodTrace.enter(29166);
        holder.position = position;
        final ShareContactsBean contact = contacts.get(position);

        if (checkable) {
            holder.checkBox.setVisibility(View.VISIBLE);

            // A contact without a bound or verified mobile shows the share-count text. In the
            // selectable branches it also gets a busy checkbox and a disabled row, because
            // mobileBound is passed as both the checked-state flag and the enabled flag of
            // setButtonState.
            boolean mobileBound = contact.hasBoundOrVerifiedMobile();
            TPViewUtils.setVisibility(mobileBound ? View.GONE : View.VISIBLE, holder.shareCountText);

            // Excluded contacts use up the cap too. Example: maxSelectCount 5 with 2 excluded and
            // 3 selected gives 5, so every unchecked selectable row falls into the disabled
            // sub-branch.
            int totalSelected = selectedContacts.size() + excludedContacts.size();

            boolean isExcluded = containsContact(excludedContacts, contact);
            if (isExcluded) {
                // 属于 excludedContacts 的联系人,显示标签,并且不可勾选
                holder.tagText.setVisibility(View.VISIBLE);
                holder.setButtonState(true, false, false);
            } else if (!isLimitReached() || limitedIds.contains(contact.getTPLinkID()) || contact.isChecked()) {
                // 在权限可选范围内,且当前没有选择到上限,或选择联系人已被选中,显示为可勾选或取消状态
                holder.tagText.setVisibility(View.GONE);
                if (totalSelected >= maxSelectCount && !contact.isChecked()) {
                    // 当前已选择上限,且该选项未被勾选的,显示为不可勾选
                    holder.setButtonState(false, false, mobileBound);
                } else {
                    // 该选项已被勾选或未达到选择上限,显示为可勾选或取消勾选
                    holder.setButtonState(false, mobileBound, mobileBound);
                }
            } else {
                // 选择已达上限,且不在权限可选列表,且没有被勾选,显示为默认不可勾选
                holder.tagText.setVisibility(View.GONE);
                holder.setButtonState(false, false, false);
            }

            // The icon is hidden in checkable mode. With no contact name, the ID moves into the
            // name line and the ID line is hidden, so the ID is not shown twice.
            holder.iconView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(contact.getContactName())) {
                holder.nameText.setText(highlightKeyword ? highlightKeyword(contact.getContactName()) : contact.getContactName());
                holder.tplinkIdText.setVisibility(View.VISIBLE);
                holder.tplinkIdText.setText(highlightKeyword ? highlightKeyword(contact.getTPLinkID()) : contact.getTPLinkID());
            } else {
                holder.tplinkIdText.setVisibility(View.GONE);
                holder.nameText.setText(highlightKeyword ? highlightKeyword(contact.getTPLinkID()) : contact.getTPLinkID());
            }
        } else {
            // Plain mode sets a tag string on the row and replaces the long-click listener on each
            // bind, so the listener always captures this row's contact. A plain tap still goes
            // through the holder listener to toggleSelection, which forwards it to onContactClick.
            holder.itemView.setTag(holder.itemView.getContext().getString(ImageResIds.shareContactItemTag));
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MethodTrace.enter(28914);
                    TrackProxy.instance.onViewLongClicked(v);
                    if (actionListener != null) {
                        // Returning true below consumes the long press, so the click handler does
                        // not also run.
                        actionListener.onContactLongClick(contact, v, (int) holder.touchX, (int) holder.touchY);
                    }
                    MethodTrace.exit(28914);
                    return true;
                }
            });

            holder.checkBox.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);

            // 处理高亮关键词显示
            if (highlightKeyword) {
                if (!TextUtils.isEmpty(contact.getContactName())) {
                    holder.nameText.setText(highlightKeyword(contact.getContactName()));
                    holder.tplinkIdText.setVisibility(View.VISIBLE);
                    holder.tplinkIdText.setText(highlightKeyword(contact.getTPLinkID()));
                } else {
                    holder.tplinkIdText.setVisibility(View.GONE);
                    holder.nameText.setText(highlightKeyword(contact.getTPLinkID()));
                }
            } else {
                if (!TextUtils.isEmpty(contact.getContactName())) {
                    holder.nameText.setText(contact.getContactName());
                } else {
                    holder.nameText.setText(contact.getTPLinkID());
                }
                holder.tplinkIdText.setVisibility(View.VISIBLE);
                // Without highlighting, the second line shows the formatted shared-device count
                // instead of the ID.
                holder.tplinkIdText.setText(holder.itemView.getContext().getString(ImageResIds.sharedDeviceCount, contact.getShareDeviceCount()));
            }
        }
        MethodTrace.exit(29166);
    }

    /**
     * Does not refresh the list. For each already-selected contact it sets the checked flag on the
     * matching bean in the new list, found with indexOf and therefore by equals.
     */
    public void setContacts(List<ShareContactsBean> contacts) {
        MethodTrace.enter(29192);
        this.contacts = contacts;
        if (!selectedContacts.isEmpty()) {
            for (ShareContactsBean contact : selectedContacts) {
                //更新已选联系人的选中状态
                contacts.get(contacts.indexOf(contact)).setChecked(true);
            }
        }
        MethodTrace.exit(29192);
    }

    public void setHighlightKeyword(boolean highlight) {
        this.highlightKeyword = highlight;
    }

    public ShareContactsBean getContact(int position) {
        MethodTrace.enter(29029);
        ShareContactsBean shareContactsBean = contacts.get(position);
        MethodTrace.exit(29029);
        return shareContactsBean;
    }

    /**
     * A null list becomes empty. There is no redraw here, so rows keep their old exclusion state
     * until the next bind.
     */
    public void setExcludedContacts(List<ShareContactsBean> excludedContacts) {
        MethodTrace.enter(29242);
        this.excludedContacts = excludedContacts != null ? excludedContacts : new ArrayList<ShareContactsBean>();
        MethodTrace.exit(29242);
    }

    public void setSelectionListener(ContactSelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setActionListener(ContactActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Turns the quota on. A null ids argument keeps the previous limitedIds. Only an exact 0
     * triggers onSelectionLimitReached, and the list is not redrawn.
     */
    public void setSelectionLimit(final int limit, List<String> ids) {
        MethodTrace.enter(29253);
        this.hasSelectionLimit = true;
        this.selectionLimit = limit;
        if (ids != null) {
            this.limitedIds = ids;
        }
        if (limit == 0) {
            if (selectionListener != null) {
                selectionListener.onSelectionLimitReached();
            }
        }
        MethodTrace.exit(29253);
    }

    /**
     * Stores the given set itself, so later toggles add to and remove from the caller's set.
     */
    public void setSelectedContacts(Set<ShareContactsBean> selected) {
        this.selectedContacts = selected;
    }

    public Set<ShareContactsBean> getSelectedContacts() {
        return this.selectedContacts;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int max) {
        this.maxSelectCount = max;
    }

    /**
     * Entry point for row taps. In checkable mode the cap is checked before the flag flips, so
     * tapping an unchecked contact at the cap only notifies the listener and changes nothing. This
     * method does not check exclusion or selectionLimit itself; bindContact handles those through
     * the row's enabled state.
     */
    public final void toggleSelection(int position) {
        MethodTrace.enter(29056);
        ShareContactsBean contact = contacts.get(position);

        if (checkable) {
            int totalSelected = selectedContacts.size() + excludedContacts.size();

            if (totalSelected >= maxSelectCount && !contact.isChecked()) {
                if (selectionListener != null) {
                    // True only when the sum is exactly 100. Example: 98 selected plus 2 excluded
                    // gives true, while a cap of 50 reached with 50 selected gives false.
                    selectionListener.onSelectAllChanged(selectedContacts.size() + excludedContacts.size() == getDefaultLimit());
                }
                MethodTrace.exit(29056);
                return;
            }
            contact.setChecked(!contact.isChecked());
            updateSelection(position);

            if (selectionListener != null) {
                selectionListener.onContactChecked(position, contact.isChecked());
            }
        } else {
            if (actionListener != null) {
                actionListener.onContactClick(contact);
            }
        }
        MethodTrace.exit(29056);
    }

    /**
     * Unlike toggleSelection, this only flips a flag in one case: a checked contact at the cap is
     * cleared. Otherwise it syncs selectedContacts with whatever flag the bean already has and
     * reports that flag.
     */
    public void onItemClick(int position) {
        MethodTrace.enter(29228);
        ShareContactsBean contact = contacts.get(position);

        int totalSelected = selectedContacts.size() + excludedContacts.size();

        // At the cap, a checked contact is cleared, removed from selectedContacts and the list
        // is refreshed.
        if (totalSelected >= maxSelectCount && contact.isChecked()) {
            contact.setChecked(false);
            if (selectionListener != null) {
                selectionListener.onSelectAllChanged(selectedContacts.size() + excludedContacts.size() == getDefaultLimit());
            }
            updateSelection(position);
            MethodTrace.exit(29228);
            return;
        }

        updateSelection(position);
        if (selectionListener != null) {
            selectionListener.onContactChecked(position, contact.isChecked());
        }
        MethodTrace.exit(29228);
    }

    /**
     * Out-of-range positions are ignored. If either the before or the after state is at the cap or
     * the selection limit, the whole list is redrawn, because the other rows' enabled state
     * depends on it. Example: cap 5 and a total of 4, then a check brings it to 5 and triggers a
     * full redraw to disable the rest. Unchecking from 5 redraws everything again to re-enable
     * them.
     */
    public final void updateSelection(int position) {
        MethodTrace.enter(29076);
        if (position < 0 || position >= contacts.size()) {
            MethodTrace.exit(29076);
            return;
        }
        int previousTotal = selectedContacts.size() + excludedContacts.size();
        boolean textChanged = previousTotal >= maxSelectCount || isLimitReached();

        ShareContactsBean contact = contacts.get(position);
        if (contact.isChecked()) {
            selectedContacts.add(contact);
        } else {
            selectedContacts.remove(contact);
        }

        int currentTotal = selectedContacts.size() + excludedContacts.size();
        boolean textChangedNow = currentTotal >= maxSelectCount || isLimitReached();

        if (textChanged || textChangedNow) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(position);
        }
        MethodTrace.exit(29076);
    }

    /**
     * A non-static inner class, so its listeners can reach the adapter's contacts and
     * toggleSelection.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public TPSettingCheckBox checkBox;
        public TextView nameText;
        public TextView tplinkIdText;
        public TextView shareCountText;
        public ImageView iconView;
        public TextView tagText;

        /**
         * Rewritten by bindContact on each bind. The click listener reads it at click time, so a
         * recycled holder reports its current row.
         */
        public int position;

        /**
         * Raw screen coordinates of the last ACTION_DOWN, read by the plain-mode long-click
         * handler.
         */
        public float touchX;
        public float touchY;

        public ContactViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(28967);
            checkBox = itemView.findViewById(TextResIds.contactCheckBox);
            nameText = itemView.findViewById(TextResIds.contactName);
            tplinkIdText = itemView.findViewById(TextResIds.contactId);
            iconView = itemView.findViewById(TextResIds.contactIcon);
            tagText = itemView.findViewById(TextResIds.contactTag);
            shareCountText = itemView.findViewById(TextResIds.contactShareCount);

            // One listener serves both the row and the checkbox, so either tap routes through
            // toggleSelection with the holder's current position.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(28929);
                    TrackProxy.instance.onViewClicked(v);
                    toggleSelectionOf(ShareContactAdapter.this, position);
                    MethodTrace.exit(28929);
                }
            };

            // Returns false so that click and long-click handling still receive the event; it only
            // records where the press started.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    MethodTrace.enter(28944);
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        touchX = motionEvent.getRawX();
                        touchY = motionEvent.getRawY();
                    }
                    MethodTrace.exit(28944);
                    return false;
                }
            });

            itemView.setOnClickListener(listener);
            checkBox.setOnClickListener(listener);
            MethodTrace.exit(28967);
        }

        /**
         * isDisabled shows the shared drawable and marks the box busy. Otherwise the normal
         * drawables are used, and checkedState true mirrors the bean's flag while false marks the
         * box busy. enabled sets the row's enabled state, and the bean is looked up by position,
         * so bindContact must set position first.
         */
        public void setButtonState(boolean isDisabled, boolean checkedState, boolean enabled) {
            MethodTrace.enter(28986);
            if (isDisabled) {
                checkBox.setSrc(0, 0, DrawableResources.checkBoxShared);
                checkBox.setBusy(true);
            } else {
                checkBox.setSrc(DrawableResources.checkBoxNormal, DrawableResources.checkBoxChecked, DrawableResources.checkBoxBusy);
                if (checkedState) {
                    checkBox.setChecked(((ShareContactsBean) contactsOf(ShareContactAdapter.this).get(position)).isChecked());
                } else {
                    checkBox.setBusy(true);
                }
            }
            itemView.setEnabled(enabled);
            MethodTrace.exit(28986);
        }
    }

    /**
     * Static route that the holder's click listener uses to call toggleSelection.
     */
    public static void toggleSelectionOf(ShareContactAdapter adapter, int position) {
        MethodTrace.enter(29293);
        adapter.toggleSelection(position);
        MethodTrace.exit(29293);
    }

    /**
     * Returns the adapter's live contacts list as a raw List, which setButtonState casts back to a
     * bean.
     */
    public static List contactsOf(ShareContactAdapter adapter) {
        return adapter.contacts;
    }

    /**
     * Returns the current action listener, which can be null.
     */
    public static ContactActionListener getActionListener(ShareContactAdapter adapter) {
        return adapter.actionListener;
    }

}
