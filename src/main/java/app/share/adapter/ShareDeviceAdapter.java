/*
 * A RecyclerView adapter base that holds a list of share-device beans and binds each row in one of
 * two modes, chosen by selectable: checkbox toggling or item click and long-click. Check state
 * lives on each bean, so getCheckedDevices, getCheckedCount, isAllChecked and setAllChecked read
 * or write the same flags that bindDevice shows in the checkbox. Toggles and bulk changes are
 * reported through OnSelectionChangedListener, while row taps go to OnItemActionListener. A touch
 * listener stores the raw screen point on the holder before any long press fires, so the
 * long-click callback can pass that point on.
 */
package app.share.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import app.track2.TrackProxy;
import tracelog.MethodTrace;

/**
 * VH must expose itemView, checkBox and writable touchX and touchY fields, because bindDevice
 * reads and writes all four.
 */
public abstract class ShareDeviceAdapter<VH extends CheckableViewHolder> extends BaseRecyclerViewAdapter {

    /**
     * Read only inside bindDevice, so changing it affects a row only when that row is bound again.
     */
    public boolean selectable;
    /**
     * Each bean carries its own checked flag, and the checked-state methods walk this list in
     * order.
     */
    public List<ShareInfoDeviceBean> devices;
    public OnSelectionChangedListener selectionListener;
    public OnItemActionListener itemListener;

    /**
     * Called only from rows bound while selectable is false; touchX and touchY are raw screen
     * coordinates cut to int.
     */
    public interface OnItemActionListener {
        void onItemLongClick(View v, int position, int touchX, int touchY);

        void onItemClick(int position);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public ShareDeviceAdapter(boolean selectable, List<ShareInfoDeviceBean> devices) {
        this.selectable = selectable;
        this.devices = devices;
    }

    /**
     * Returns a new list of the same bean objects in list order and leaves the adapter's list
     * unchanged.
     */
    public ArrayList<ShareInfoDeviceBean> getCheckedDevices() {
        ArrayList<ShareInfoDeviceBean> checkedDevices = new ArrayList<>();

        for (ShareInfoDeviceBean device : devices) {
            if (device.isChecked()) {
                checkedDevices.add(device);
            }
        }

        return checkedDevices;
    }

    public int getCheckedCount(){
        int count = 0;
        for (ShareInfoDeviceBean device : devices) {
            if (device.isChecked()){
                count++;
            }
        }
        return count;
    }

    /**
     * An empty list has no unchecked bean, so this returns true.
     */
    public boolean isAllChecked() {
        for (ShareInfoDeviceBean device : devices) {
            if (!device.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The listeners below capture position and device at bind time, so they act on the row as it
     * was when last bound.
     */
    public void bindDevice(final VH holder, final int position) {
        final ShareInfoDeviceBean device = devices.get(position);

        // Remember the raw touch point so the long-click callback can report it.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MethodTrace.enter(27222);

                holder.touchX = event.getRawX();
                holder.touchY = event.getRawY();

                MethodTrace.exit(27222);

                // Returning false leaves the event unconsumed, so the view's own click and
                // long-click detection still runs.
                return false;
            }
        });

        if (selectable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(device.isChecked());

            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(27237);

                    TrackProxy.instance.onViewClicked(v);

                    // Flips the bean first and then rebinds the row, so the checkbox redraws from
                    // the new flag, for example from checked to unchecked.
                    boolean previouslyChecked = device.isChecked();
                    device.setChecked(!previouslyChecked);
                    notifyItemChanged(position);

                    // Reading the field into a local means the null check and the call use the
                    // same listener even if it is replaced meanwhile.
                    OnSelectionChangedListener selectionListener = ShareDeviceAdapter.this.selectionListener;
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged();
                    }

                    MethodTrace.exit(27237);
                }
            };

            holder.itemView.setOnClickListener(listener);
            // The row and the checkbox share one listener, so a tap on either toggles the bean
            // exactly once.
            holder.checkBox.setOnClickListener(listener);
            holder.itemView.setOnLongClickListener(null);
        } else {
            // The long-click listener is only set here; the selectable branch clears it on
            // holders reused after the mode switches.
            holder.checkBox.setVisibility(View.GONE);

            final View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.enter(27248);

                    TrackProxy.instance.onViewClicked(v);

                    OnItemActionListener itemListener = ShareDeviceAdapter.this.itemListener;
                    if (itemListener != null) {
                        itemListener.onItemClick(position);
                    }

                    MethodTrace.exit(27248);
                }
            };
            View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MethodTrace.enter(27267);

                    TrackProxy.instance.onViewLongClicked(v);

                    OnItemActionListener itemListener = ShareDeviceAdapter.this.itemListener;
                    if (itemListener != null) {
                        itemListener.onItemLongClick(v, position, (int) holder.touchX, (int) holder.touchY);
                    }

                    MethodTrace.exit(27267);

                    // Returning true marks the gesture as handled by the long press, so no click
                    // follows on release.
                    return true;
                }
            };

            holder.itemView.setOnClickListener(itemClickListener);
            holder.itemView.setOnLongClickListener(itemLongClickListener);
        }
    }

    /**
     * Only beans whose flag differs are written, but the listener and notifyDataSetChanged run
     * every time, even when nothing changed.
     */
    public void setAllChecked(boolean isAllChecked) {
        for (int i = 0; i < devices.size(); i++) {
            ShareInfoDeviceBean device = devices.get(i);
            if (device.isChecked() != isAllChecked) {
                device.setChecked(isAllChecked);
            }
        }

        OnSelectionChangedListener selectionListener = this.selectionListener;
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(OnSelectionChangedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * No notify call is made here, so rows and the checked-state methods use the new list, but the
     * visible rows update only on a later notify.
     */
    public void setDevices(ArrayList<ShareInfoDeviceBean> devices) {
        this.devices = devices;
    }
}
