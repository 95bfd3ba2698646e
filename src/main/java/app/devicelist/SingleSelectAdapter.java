/*
 * Backs the single-select form of the device list: NVR groups start in the expand set, and group
 * rows show a share icon chosen by whether the device is shared from others. It keeps its own
 * checkedItems field for callers, set at construction and by setCheckedItems, while
 * getCheckedChannelKeys and keepOnlyFirstChecked read the superclass's checked list. The optional
 * OnCheckChangedListener is told when keepOnlyFirstChecked trims the selection and when the
 * superclass calls onRemoveToMinCount.
 */
package app.devicelist;

import android.text.TextUtils;
import android.view.View;

import com.jaltatia.devicelistmanagerexport.bean.ChannelForList;
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList;
import com.jaltatia.uifoundation.list.adapter.BaseExpandableRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.adapter.CheckableExpandableRecyclerViewAdapter;
import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface;
import com.jaltatia.util.TPViewUtils;

import androidx.annotation.NonNull;

import app.motor.DrawableRes;
import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class SingleSelectAdapter extends AbstractDeviceListAdapter{

    /**
     * Null until setCheckChangedListener is called; every call site checks for null first.
     */
    public  OnCheckChangedListener checkChangedListener=null;
    public List<CheckedItem<DeviceForList, ChannelForList>> checkedItems;

    public SingleSelectAdapter(List<DeviceForList> devices, int listType,
                               List<CheckedItem<DeviceForList, ChannelForList>> checkedItems,
                               List<CheckedItem<DeviceForList, ChannelForList>> lockedItems) {
        // The superclass call must come first in a Java constructor, so tracing starts after it.
        super(devices, listType, 1,  checkedItems,lockedItems);
        MethodTrace.enter(33089);
        for (DeviceForList device : devices) {
            // Every NVR device is added to the superclass's mExpandGroupSet.
            if (device.isNVR()) {
                mExpandGroupSet.add(device);
            }
        }
        // The field starts as the lockedItems argument, not the checkedItems argument given to
        // super.
        this.checkedItems = lockedItems;
        MethodTrace.exit(33089);
    }

    @Override
    public void bindGroupViewHolder(@NonNull GroupViewHolder holder, @NonNull DeviceForList groupItem, boolean isExpand) {
        MethodTrace.enter(33108);
        super.bindGroupViewHolder(holder, groupItem, isExpand);
        String shareStatus =groupItem.getShareStatusString(holder.itemView.getContext());
        if(TextUtils.isEmpty(shareStatus)){
            TPViewUtils.setVisibility(View.GONE,holder.shareLayout,holder.shareStatusText,holder.shareIcon);
        }else {
            TPViewUtils.setVisibility(View.VISIBLE,holder.shareLayout,holder.shareStatusText,holder.shareIcon);
            // The icon is picked only from isOthers; unlike MultiSelectAdapter, the status object
            // is not consulted.
            holder.shareIcon.setImageResource(groupItem.isOthers()?
                    DrawableRes.shareFromOthersIcon: DrawableRes.shareToOthersIcon);
            holder.shareStatusText.setText(shareStatus);
        }
        MethodTrace.exit(33108);
    }

    public void setCheckChangedListener(OnCheckChangedListener listener) {
        this.checkChangedListener = listener;
    }

    @Override
    public void onRemoveToMinCount() {
        MethodTrace.enter(33113);
        if (checkChangedListener!=null){
            checkChangedListener.onCheckChanged();
        }
        MethodTrace.exit(33113);
    }

    public List<CheckedItem<DeviceForList, ChannelForList>> getCheckedItems() {
        return checkedItems;
    }

    public List<ChannelKey> getCheckedChannelKeys(){
        MethodTrace.enter(33132);
        List<ChannelKey> keys = new ArrayList<>();
        // Reads the superclass's checked list, not the checkedItems field, and copies it before
        // looping.
        List<CheckedItem<DeviceForList, ChannelForList>> checkedList = new ArrayList<>(getCheckedList());
        for (CheckedItem<DeviceForList, ChannelForList> item : checkedList) {
            ChannelForList childItem = item.getChildItem();
            if(childItem==null){
                // A checked group with no child gets channel ID -1. For example, device MAC M with
                // channel 2 in list type T gives the key (M, 2, T), and M alone gives (M, -1, T).
                keys.add(new ChannelKey(item.getGroupItem().getMac(),-1,item.getGroupItem().getListType()));
            }else {
                keys.add(new ChannelKey(item.getGroupItem().getMac(),item.getChildItem() != null ? item.getChildItem().getChannelID() : -1,item.getGroupItem().getListType()));
            }
        }
        MethodTrace.exit(33132);
        return keys;
    }

    /**
     * Plain value holder; it does not override equals or hashCode, so two keys with equal fields
     * compare as different objects.
     */
    public static class ChannelKey{
        public String mac;
        public int channelId;
        public int listType;

        public ChannelKey(String mac, int channelId, int listType) {
            this.mac = mac;
            this.channelId = channelId;
            this.listType = listType;
        }
    }

    public void setCheckedItems(List<CheckedItem<DeviceForList, ChannelForList>> checkedItems) {
        MethodTrace.enter(33137);
        this.checkedItems = checkedItems;
        // Replaces the field and redraws every row.
        notifyDataSetChanged();
        MethodTrace.exit(33137);
    }

    public void keepOnlyFirstChecked(){
        MethodTrace.enter(33151);
        Optional<CheckedItem<DeviceForList, ChannelForList>> first;
        List<CheckedItem<DeviceForList, ChannelForList>> newCheckedItems= new ArrayList<>();
        // Takes the first item in the superclass's checked-list order; with nothing checked the
        // new list stays empty and the selection is cleared.
        first = getCheckedList().stream().findFirst();
        if (getSelectedCount()>0&&first.isPresent()){
            newCheckedItems.add(first.get());
        }
        updateCheckedItems(newCheckedItems);
        // The listener is notified even when the selection did not change.
        if (checkChangedListener!=null){
            checkChangedListener.onCheckChanged();
        }
        MethodTrace.exit(33151);
    }

    @Override
    public void onBindGroupViewHolder(CheckableExpandableRecyclerViewAdapter.CheckableGroupVH holder, ListNodeInterface.CheckableGroupItem checkableGroupItem, boolean isExpand) {
        MethodTrace.enter(33155);
        bindGroupViewHolder((GroupViewHolder)holder,(DeviceForList) checkableGroupItem,isExpand);
        MethodTrace.exit(33155);
    }

    @Override
    public void onBindGroupViewHolder(BaseExpandableRecyclerViewAdapter.BaseGroupViewHolderTemplate holder, ListNodeInterface.GroupNode groupItem, boolean isExpand) {
        MethodTrace.enter(33158);
        bindGroupViewHolder((GroupViewHolder)holder,(DeviceForList) groupItem,isExpand);
        MethodTrace.exit(33158);
    }

    public interface OnCheckChangedListener{
        void onCheckChanged();
    }
}
