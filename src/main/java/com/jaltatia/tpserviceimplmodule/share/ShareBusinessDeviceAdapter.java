/*
 * Shows share-device rows in a recycler list and keeps a running selection of them. convert looks
 * up each row's device to fill its title, preview, shared-state text and transfer label. It then
 * attaches click, touch and long-press handlers whose behavior depends on mode and checkable.
 * toggleItem, selectAll and clearSelection change each bean's checked flag and the selectedItems
 * list together, and report changes and limit overflows through SelectionListener. While limited
 * is true, maxSelectable caps how many rows can be checked.
 */
package com.jaltatia.tpserviceimplmodule.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatia.tpserviceexportmodule.bean.BusinessShareDeviceBean;
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService;
import com.jaltatia.uifoundation.imageview.RoundImageView;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;

import app.track2.TrackProxy;
import app.cloudservice.CloudServiceHelper;
import app.cloudservice.AppState;
import res.LayoutIds;
import app.cloudservice.ResourceIdsF;
import app.res.ViewIds;

import java.util.ArrayList;

public class ShareBusinessDeviceAdapter extends BaseRecyclerAdapter<BusinessShareDeviceBean> {
    /**
     * Checked beans in the order they were checked; getSelectedItems returns this same list rather
     * than a copy.
     */
    public final ArrayList<BusinessShareDeviceBean> selectedItems = new ArrayList<>();
    /**
     * Mode 1 draws bottom dividers and sends row clicks to itemClickListener. Mode 2 also adds the
     * long-press popup. Any value other than 1 draws top dividers and lets a row click toggle
     * selection when checkable.
     */
    public int mode;

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Device and channel of the row that shows the transfer label, set through setHighlight.
     */
    public String highlightDeviceId;
    public int highlightChannelId;
    public SelectionListener selectionListener;
    public ItemClickListener itemClickListener;
    public boolean checkable;
    public boolean limited;
    /**
     * Cap on checked rows, read only while limited is true.
     */
    public int maxSelectable;
    /**
     * Raw screen position of the last touch-down in mode 2, used to place the long-press popup
     * under the finger.
     */
    public float downX;
    public float downY;

    public ShareBusinessDeviceAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final int position) {
        BusinessShareDeviceBean businessShareDeviceBean = this.items.get(position);
        DeviceForService deviceForService = AppState.INSTANCE.getDevInfoService()
                .getDevice(businessShareDeviceBean.getDeviceID(), -1, 0);

        TextView titleTv = holder.getView(ViewIds.deviceTitleTv);
        TextView stateTv = holder.getView(ViewIds.deviceStateTv);
        Button actionBtn = holder.getView(ViewIds.deviceActionBtn);
        RoundImageView previewIv = holder.getView(ViewIds.devicePreviewIv);
        TPSettingCheckBox checkBox = holder.getView(ViewIds.deviceCheckBox);
        TextView tranfsferLabel = holder.getView(ViewIds.deviceTransferLabel);
        View topDivider = holder.getView(ViewIds.deviceTopDivider);
        View bottomDivider = holder.getView(ViewIds.deviceBottomDivider);

        // NVRs and multi-sensor devices are titled per channel; other devices use the device
        // alias.
        String title = (deviceForService.isNVR() || deviceForService.isSupportMultiSensor()
                ? CloudServiceHelper.INSTANCE.getChannelDisplayName(deviceForService, businessShareDeviceBean.getChannelID())
                : deviceForService.getAlias());
        titleTv.setText(title);

        CloudServiceHelper.INSTANCE.loadPreviewImage(context, deviceForService, businessShareDeviceBean.getChannelID(), previewIv);

        // A negative highlightChannelId counts as channel 0. After setHighlight("A", -1), the row
        // for device A channel 0 shows the label, but a row for A channel 1 does not.
        boolean highlight = TextUtils.equals(highlightDeviceId, businessShareDeviceBean.getDeviceID()) &&
                            Math.max(highlightChannelId, 0) == businessShareDeviceBean.getChannelID();
        tranfsferLabel.setVisibility(highlight ? View.VISIBLE : View.GONE);

        boolean hasBind = AppState.INSTANCE.getShareService().isChannelShared(businessShareDeviceBean.getDeviceID(), businessShareDeviceBean.getChannelID());
        stateTv.setVisibility(hasBind ? View.VISIBLE : View.GONE);

        actionBtn.setVisibility(View.GONE);
        checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        checkBox.setSrc(ResourceIdsF.checkBoxNormal, ResourceIdsF.checkBoxChecked, ResourceIdsF.checkBoxDisabled);
        // The checkbox state comes from the bean's own flag, so it survives row recycling.
        checkBox.setChecked(items.get(position).isChecked());
        // Goes through toggleItem so the limit check and listener callbacks behave exactly as for
        // a row click.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackProxy.INSTANCE.onViewClicked(v);
                toggleItem(position);
            }
        });

        if (mode == 1) {
            topDivider.setVisibility(View.GONE);
            // In mode 1 only the last row hides its bottom divider. With 4 items, position 3 hides
            // it and positions 0 to 2 show it.
            if (position == getItemCount() - 1) {
                bottomDivider.setVisibility(View.GONE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }
        } else {
            bottomDivider.setVisibility(View.GONE);
            topDivider.setVisibility(View.VISIBLE);
        }

        // Set again on every bind, so a recycled holder acts on the position it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackProxy.INSTANCE.onViewClicked(v);
                if (mode == 1) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                } else {
                    if (checkable) {
                        toggleItem(position);
                    }
                }
            }
        });
        if (mode == 2) {
            // Returns false so the touch is not consumed and the click and long-click handlers
            // still run. It only records where the finger went down.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                    }
                    return false;
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    TrackProxy.INSTANCE.onViewLongClicked(v);
                    if (!checkable) {
                        // The context must be a ShareBusinessDeviceActivity, or this cast throws
                        // ClassCastException.
                        FingertipPopupWindow window = new FingertipPopupWindow((ShareBusinessDeviceActivity) context, LayoutIds.fingertipPopupMenu, v, (int) downX, (int) downY);
                        window.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TrackProxy.INSTANCE.onViewClicked(v);
                                window.dismiss();
                                if (selectionListener != null) {
                                    selectionListener.onItemLongPress(position);
                                }
                            }
                        });
                        // Consumes the long press while the popup is shown. When checkable,
                        // returning false leaves the row to its click handler.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Takes effect on the next bind, because no redraw is requested here.
     */
    public void setHighlight(String deviceID, int channelID) {
        this.highlightDeviceId = deviceID;
        this.highlightChannelId = channelID;
    }

    /**
     * Callbacks for check changes, for a rejected check that would pass maxSelectable, and for the
     * popup action picked after a long press.
     */
    public interface SelectionListener {
        void onItemCheckChanged(int position, boolean isChecked);
        void onSelectionOverflow();
        void onItemLongPress(int position);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Unchecks every item, empties selectedItems and redraws the whole list.
     */
    public void clearSelection() {
        for (BusinessShareDeviceBean item : items) {
            item.setChecked(false);
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public ArrayList<BusinessShareDeviceBean> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Flips the row's flag, then either records it in selectedItems or removes it. A position at
     * or past the end of items is ignored.
     */
    public final void toggleItem(int position) {
        if (position >= items.size()) {
            return;
        }
        BusinessShareDeviceBean item = items.get(position);
        item.setChecked(!item.isChecked());
        if (item.isChecked()) {
            if (limited) {
                // With maxSelectable 3 and three rows already selected, 3 + 1 > 3. The flag is
                // reverted and the listener hears the row is unchecked and that the limit
                // overflowed. No redraw happens, because the row did not change.
                if (selectedItems.size() + 1 > maxSelectable) {
                    item.setChecked(false);
                    if (selectionListener != null) {
                        selectionListener.onItemCheckChanged(position, item.isChecked());
                        selectionListener.onSelectionOverflow();
                    }
                    return;
                }
            }
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }
        notifyItemChanged(position);
        if (selectionListener != null) {
            selectionListener.onItemCheckChanged(position, item.isChecked());
        }
    }

    /**
     * Checks unchecked items in list order until the cap is hit, then reports overflow and stops.
     * Items checked before that point stay checked. With maxSelectable 2, nothing selected and 5
     * items, the first two are checked and the third triggers overflow.
     */
    public void selectAll() {
        for (BusinessShareDeviceBean item : items) {
            if (!item.isChecked()) {
                if (limited && (selectedItems.size() + 1) > maxSelectable) {
                    if (selectionListener != null) {
                        selectionListener.onSelectionOverflow();
                    }
                    notifyDataSetChanged();
                    return;
                }
                item.setChecked(true);
                selectedItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so the checkboxes appear or disappear at once.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        notifyDataSetChanged();
    }
}
