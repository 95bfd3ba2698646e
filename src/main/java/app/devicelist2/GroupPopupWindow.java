/*
 * Shows the group list in a drop-down popup. There the user can pick a group, open a group action,
 * or drag groups into a new order. A drag goes from the drag helper to dragListener, which swaps
 * entries in the list shared with GroupAdapter, passes the move to the device list manager and
 * marks the order as changed. On dismissal the window reports whether the order changed, along
 * with the copy taken when it opened and the reordered list. The constructor sets every field
 * before calling initView, which wires the views, adapter and drag helper.
 */
package app.devicelist2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.uifoundation.popupwindow.BaseDropDownPopupWindow;

import androidx.core.view.ViewCompat;

import app.track2.TrackProxy;
import app.homeselect.DragCallback;
import app.homeselect.DragHelper;
import app.res.ColorRes;
import app.resources.DimenRes;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.resources.ResourceIds;
import devicelist.DeviceListManager;
import devicelist.DeviceListManagerProvider;
import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupPopupWindow extends BaseDropDownPopupWindow implements PopupWindow.OnDismissListener {

    /**
     * The caller's list, shared with GroupAdapter and reordered in place by drags.
     */
    private final List<GroupBean> originalGroups;
    /**
     * A copy of the order when the popup opened; drags never change it.
     */
    private final List<GroupBean> groups;
    private final String selectedGroupId;
    private GroupResultListener dismissListener;
    private View maskView;
    private View panelView;
    /**
     * Set on the first accepted move and never cleared. A drag that returns a group to where it
     * started still reports a change.
     */
    private boolean orderChanged;
    private GroupAdapter groupAdapter;
    private DragHelper dragHelper;
    private GroupActionCallback actionCallback;
    private final DeviceListManager dataStore;
    private final DragCallback.DragListener dragListener;

    public interface GroupResultListener {
        void onOrderConfirmed(boolean orderChanged, List<GroupBean> orderedGroups, List<GroupBean> originalGroups);
        void onItemMoved(int from, int to);

    }

    public interface GroupActionCallback {
        void onGroupSelected(GroupBean group);
        void onGroupAction(GroupBean group);
        void onCancel();
    }

    public void setActionCallback(GroupActionCallback callback) {
        this.actionCallback = callback;
    }

    public GroupPopupWindow(Context context, List<GroupBean> groups, String selectedGroupId, Integer width) {
        super(context, width, LayoutRes.popup_group_list);
        MethodTrace.begin(54296);
        // Built before initView runs, because initView passes it to the DragCallback. Its methods
        // read the other fields only during a drag, after the constructor has finished.
        this.dragListener = new DragCallback.DragListener() {

            private RecyclerView.ViewHolder draggedHolder;

            @Override
            public boolean onMove(int fromPosition, int toPosition) {
                MethodTrace.begin(54261);
                // Rows 0 and 1 are fixed: a move is refused unless both positions are 2 or above,
                // so no group can enter or leave them.
                if (fromPosition > 1 && toPosition > 1) {
                    // Swapping the shared list changes the adapter's data directly. The adapter is
                    // then notified of the move.
                    Collections.swap(originalGroups, fromPosition, toPosition);
                    dataStore.setRange(fromPosition, toPosition);

                    groupAdapter.notifyItemMoved(fromPosition, toPosition);
                    // Rebinds every row between the two positions; for example, a move from 4 to 2
                    // rebinds 3 rows starting at 2. This keeps each row's captured click position
                    // and handle visibility in step with its new place.
                    groupAdapter.notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1);
                    orderChanged = true;

                    if (dismissListener != null) {
                        dismissListener.onItemMoved(fromPosition, toPosition);
                    }
                    MethodTrace.end(54261);
                    return true;
                } else {
                    MethodTrace.end(54261);
                    return false;
                }
            }

            @Override
            public void onSwiped(int position) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                MethodTrace.begin(54271);
                // Idle means the drag ended, so the lifted row returns to zero elevation. Any
                // other state lifts the row by the group_drag_elevation dimension and remembers it
                // for that reset.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (draggedHolder != null) {
                        ViewCompat.setElevation(draggedHolder.itemView, 0f);
                        draggedHolder = null;
                    }
                } else {
                    draggedHolder = viewHolder;

                    View itemView = viewHolder.itemView;
                    float elevationOffset = itemView.getResources().getDimensionPixelOffset(DimenRes.group_drag_elevation);
                    ViewCompat.setElevation(itemView, elevationOffset);
                }
                MethodTrace.end(54271);
            }
        };
        this.originalGroups = groups;
        this.groups = new ArrayList<>();
        this.groups.addAll(originalGroups);
        this.selectedGroupId = selectedGroupId;
        this.orderChanged = false;
        this.dataStore = DeviceListManagerProvider.getDeviceListManager();
        initView();
        MethodTrace.end(54296);
    }

    @Override
    public void initView() {
        MethodTrace.begin(54326);
        View contentView = this.getContentView();
        // PopupWindow needs a non-null background, even an empty one, for outside touches to be
        // handled on older platform versions.
        setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        TextView doneBtn = contentView.findViewById(IdRes.group_done_tv);
        // With 21 or more groups, the done button becomes a small limit notice with no click
        // handler.
        if (originalGroups.size() >= 21) {
            doneBtn.setText(contentView.getContext().getString(ResourceIds.group_limit_tip));
            doneBtn.setBackground(null);
            doneBtn.setTextColor(androidx.core.content.ContextCompat.getColor(BaseApplication.instance, ColorRes.group_limit_text));
            doneBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        } else {
            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodTrace.begin(54185);
                    TrackProxy.INSTANCE.onViewClicked(v);
                    if (actionCallback != null) {
                        actionCallback.onCancel();
                    }
                    // Tells the callback the popup was cancelled, then calls the superclass
                    // dismiss directly.
                    GroupPopupWindow.super.dismiss();
                    MethodTrace.end(54185);
                }
            });
        }
        RecyclerView recyclerView = contentView.findViewById(IdRes.group_list_rv);
        DragCallback dragCallback = new DragCallback(dragListener);

        dragHelper = new DragHelper(dragCallback);
        dragHelper.attachToRecyclerView(recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        // Given the same list object as originalGroups, so the swaps in onMove are what the
        // adapter displays.
        groupAdapter = new GroupAdapter(originalGroups, selectedGroupId, new DragCallback.DragStartListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                MethodTrace.begin(54193);
                dragHelper.startDrag(viewHolder);
                MethodTrace.end(54193);
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                MethodTrace.begin(54211);
                // Adds 16dp above the first row and 8dp above every other row.
                outRect.set(0, TPScreenUtils.dp2px(parent.getChildAdapterPosition(view) == 0 ? 16 : 8, parent.getContext()), 0, 0);
                MethodTrace.end(54211);
            }
        });

        recyclerView.setAdapter(groupAdapter);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Without this, the rebinds from onMove would fade rows while dragging; with it they
        // redraw at once.
        itemAnimator.setChangeDuration(0L); // 动画时长设为0
        recyclerView.setItemAnimator(itemAnimator);

        groupAdapter.setListener(new GroupAdapter.GroupActionListener() {
            @Override
            public void onGroupSelected(GroupBean group) {
                MethodTrace.begin(54222);
                // Each choice closes the popup and then passes the group to the callback, if one
                // is set.
                GroupPopupWindow.this.dismiss();
                if (actionCallback != null) {
                    actionCallback.onGroupSelected(group);
                }
                MethodTrace.end(54222);
            }

            @Override
            public void onGroupAction(GroupBean group) {
                MethodTrace.begin(54226);
                GroupPopupWindow.this.dismiss();
                if (actionCallback != null) {
                    actionCallback.onGroupAction(group);
                }
                MethodTrace.end(54226);
            }
        });
        maskView = contentView.findViewById(IdRes.group_mask_view);
        // A tap on the mask closes the popup without calling the cancel callback.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.begin(54237);
                TrackProxy.INSTANCE.onViewClicked(v);
                dismiss();
                MethodTrace.end(54237);
            }
        });
        panelView = contentView.findViewById(IdRes.group_panel_layout);
        // Registers this window so that dismissal runs onDismiss below.
        this.setOnDismissListener(this);
        MethodTrace.end(54326);

    }

    public void setDismissListener(GroupResultListener listener) {
        this.dismissListener = listener;
    }


    @Override
    public void onDismiss() {
        MethodTrace.begin(54334);
        if (dismissListener != null) {
            // groups, the copy from when the popup opened, fills the orderedGroups slot.
            // originalGroups, the list the drags reordered, fills the originalGroups slot.
            dismissListener.onOrderConfirmed(orderChanged, groups, originalGroups);
        }
        MethodTrace.end(54334);
    }

    @Override
    public void setAnimation(TranslateAnimation enterAnim, AlphaAnimation alphaAnim) {
        MethodTrace.begin(54341);
        // Runs the panel's translate animation and the mask's alpha animation together. initView
        // must already have found both views.
        panelView.startAnimation(enterAnim);
        maskView.startAnimation(alphaAnim);
        MethodTrace.end(54341);
    }
}
