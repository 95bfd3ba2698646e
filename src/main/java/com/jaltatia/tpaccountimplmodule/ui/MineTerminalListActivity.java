/*
 * Shows the terminals logged into the account as a list where the user can open a terminal,
 * long-press a terminal other than the current one to remove it, or switch to an edit mode to
 * select several terminals and delete them together. The account service fills mTerminals.
 * refreshList hands that list to an adapter, and updateBottomBar sets the title bar and delete
 * button for the current mode. The activity and the view holders share mEditMode: bind reads it to
 * choose between checkboxes and long-press, and the click handlers change it. Removal runs through
 * confirmRemove, which shows a dialog when a bound terminal is among the targets, and then through
 * removeTerminals, which sends the request and reloads on success. The current terminal stays out
 * of selection: selectAll skips it, collectSelectedUuids drops it, and its row is made unclickable
 * in edit mode.
 */
package com.jaltatia.tpaccountimplmodule.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.tpaccountimplmodule.bean.TerminalInfo;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter;
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder;
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow;
import com.jaltatia.uifoundation.view.TPSettingCheckBox;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPTimeUtils;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

import account2.AccountManager;
import account2.CloudAccountService;
import app.res.ColorRes;
import app.motor.DrawableRes;
import app.res.ids4.LayoutRes;
import account2.ResourceIds;
import account2.ViewIds;

import app.track2.TrackProxy;
import app.async.ResponseCallback;
import app.binding6.RecyclerListBinding;
import app.devicehelper.AppRecoveryUtils;
import androidx.viewbinding.ViewBinding;
import tracelog.MethodTrace;

/**
 * 登录终端列表页
 */
public class MineTerminalListActivity extends CommonBaseActivity {
    /**
     * Serves as the fragment tag for the removal dialog and as the prefix of REMOVE_REQUEST_TAG.
     */
    public static final String TAG;
    /**
     * Sent with the delete request and added to getPendingPermissions in initView. onDestroy
     * passes that same collection to onEventNames.
     */
    public static final String REMOVE_REQUEST_TAG;
    /**
     * Set to AccountManager.INSTANCE in initData. It must be assigned before loadTerminals or
     * onDestroy use it.
     */
    public CloudAccountService mCloudAccountService;

    /**
     * MODE_NORMAL opens details on a row click and allows long-press. MODE_EDIT shows checkboxes
     * and turns a row click into a check toggle.
     */
    private final static int MODE_NORMAL = 0;
    private final static int MODE_EDIT = 1;
    public RecyclerView mRvTerminals;
    public RelativeLayout mRlEmptyLayout;
    public TerminalListAdapter mAdapter;
    /**
     * loadTerminals replaces this reference wholesale, so refreshList must follow each load to
     * hand the new list to a fresh adapter.
     */
    public ArrayList<TerminalInfo> mTerminals;
    public int mEditMode;
    /**
     * A reused buffer that collectSelectedUuids fills. It is passed by reference to confirmRemove,
     * so the dialog callback reads its contents at the moment the user confirms.
     */
    public ArrayList<String> mRemoveUUIDs;
    public TitleBar mTitleBar;
    public TextView mTvEditDelete;
    public FingertipPopupWindow mFingertipPopupWindow;
    /**
     * Holds the result of recoverAndFinish. When it is true, onCreate returns before
     * super.onCreate, and onDestroy passes it to restoreActivity.
     */
    public boolean intercept;

    static {
        MethodTrace.enter(29507);
        // Because TAG is the simple class name, REMOVE_REQUEST_TAG becomes
        // "MineTerminalListActivity_cloudReqRemoveTerminals".
        TAG = MineTerminalListActivity.class.getSimpleName();
        REMOVE_REQUEST_TAG = TAG + "_cloudReqRemoveTerminals";
        MethodTrace.exit(29507);
    }

    public MineTerminalListActivity() {
        MethodTrace.enter(29199);
        mTerminals = new ArrayList<>();
        mRemoveUUIDs = new ArrayList<>();
        MethodTrace.exit(29199);
    }

    /**
     * A plain launch with no extras and no request code.
     */
    public static void start(Activity activity) {
        MethodTrace.enter(29490);
        activity.startActivity(new Intent(activity, MineTerminalListActivity.class));
        MethodTrace.exit(29490);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(29492);
        // Delegates to inflateBinding, which inflates through this activity's LayoutInflater.
        RecyclerListBinding binding = inflateBinding();
        MethodTrace.exit(29492);
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(29208);
        // The recovery check runs first. When it intercepts, neither the base onCreate, the views
        // nor the data are set up.
        intercept = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
        if (intercept) {
            MethodTrace.exit(29208);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((RecyclerListBinding) getBinding()).getRoot());

        // The order matters: initData sets the service that loadTerminals reads, and initViews
        // finds the title bar and the empty layout that refreshList writes to.
        initData();
        initViews();

        loadTerminals();
        refreshList();
        MethodTrace.exit(29208);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(29235);
        // When restoreActivity returns true, this skips both super.onDestroy and the onEventNames
        // call.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, intercept)) {
            MethodTrace.exit(29235);
            return;
        }
        super.onDestroy();
        // Passes the pending tag collection, which includes REMOVE_REQUEST_TAG after initView has
        // run.
        mCloudAccountService.onEventNames(getPendingPermissions());
        MethodTrace.exit(29235);
    }

    public final void loadTerminals() {
        MethodTrace.enter(29320);
        // Any adapter built earlier keeps the old list until refreshList attaches a new one.
        mTerminals = mCloudAccountService.getTerminalList();
        MethodTrace.exit(29320);
    }

    public final void initData() {
        mCloudAccountService = AccountManager.INSTANCE;
        // The page starts in normal mode, with checkboxes hidden and long-press enabled.
        mEditMode = MODE_NORMAL;
    }

    @Override
    public void initView() {
        MethodTrace.enter(29482);
        // Registers the removal request tag in the base class's pending collection. onDestroy
        // later hands that collection to the account service.
        getPendingPermissions().add(REMOVE_REQUEST_TAG);
        MethodTrace.exit(29482);
    }

    public RecyclerListBinding inflateBinding() {
        MethodTrace.enter(29486);
        RecyclerListBinding binding = RecyclerListBinding.inflate(getLayoutInflater());
        MethodTrace.exit(29486);
        return binding;
    }

    public final void initViews() {
        MethodTrace.enter(29269);
        mRlEmptyLayout = findViewById(ViewIds.empty_layout);
        mRvTerminals = findViewById(ViewIds.terminal_list);
        mTvEditDelete = findViewById(ViewIds.delete_tv);

        mTitleBar = findViewById(ViewIds.title_bar);
        mTitleBar.updateCenterText(getString(ResourceIds.login_terminal_list));
        // Passing this as the listener routes right-text clicks to onClick under the id
        // title_bar_right_tv.
        mTitleBar.updateRightText(getString(ResourceIds.common_edit),
                ContextCompat.getColor(this, ColorRes.text_enabled),
                this);
        // The back icon, the select-all text and the delete button all route to onClick, which
        // tells them apart by view id.
        TPViewUtils.setOnClickListenerTo(this,
                findViewById(ViewIds.title_bar_left_iv),
                findViewById(ViewIds.title_bar_left_tv),
                mTvEditDelete);

        mRvTerminals.setLayoutManager(new LinearLayoutManager(this));
        // 设置分隔线
        DividerItemDecoration mDividerItemDecoration =
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // getDrawable may return null, and in that case the decoration keeps its default divider.
        Drawable drawable = ContextCompat.getDrawable(this, DrawableRes.list_divider);
        if (drawable != null) {
            mDividerItemDecoration.setDrawable(drawable);
        }
        mRvTerminals.addItemDecoration(mDividerItemDecoration);
        MethodTrace.exit(29269);
    }

    public final boolean isAllChecked() {
        MethodTrace.enter(29446);
        // Skips the current terminal, so a list of [current unchecked, A checked] counts as all
        // checked. An empty list also returns true.
        for (TerminalInfo terminalInfo : mTerminals) {
            if (!terminalInfo.isChecked()
                    && !terminalInfo.isCurrentTerminal()) {
                // 非选中状态的为当前登录的终端不影响"全选"的效果，
                MethodTrace.exit(29446);
                return false;
            }
        }
        MethodTrace.exit(29446);
        return true;
    }

    /**
     * 当前终端以外的终端是否都未被选中
     */
    public final boolean noOthersChecked() {
        // An empty list, or a list where only the current terminal is checked, returns true, and
        // updateBottomBar then disables delete.
        MethodTrace.enter(29459);
        for (TerminalInfo terminalInfo : mTerminals) {
            if (terminalInfo.isChecked()
                    && !terminalInfo.isCurrentTerminal()) {
                // 选中状态的不为当前登录的终端
                MethodTrace.exit(29459);
                return false;
            }
        }
        MethodTrace.exit(29459);
        return true;
    }

    public final boolean isOnlyCurrentTerminal() {
        MethodTrace.enter(29430);
        // True only for exactly one entry that is the current terminal. Two entries with one of
        // them current give false.
        boolean onlyCurrent = mTerminals.size() == 1 && mTerminals.get(0).isCurrentTerminal();
        MethodTrace.exit(29430);
        return onlyCurrent;
    }

    public void onItemClick(TerminalInfo item, int position) {
        MethodTrace.enter(29381);
        // In edit mode the toggle is followed by notifyItemChanged to redraw that row and by
        // updateBottomBar to refresh the select-all label and the delete button's enabled state.
        if (mEditMode == MODE_NORMAL) {
            // 点击item，跳转至详情页
            MineTerminalInfoActivity.start(this, item);
        } else {
            // 点击item，直接选中
            item.setChecked(!item.isChecked());
            mAdapter.notifyItemChanged(position);
            updateBottomBar();
        }
        MethodTrace.exit(29381);
    }

    // 指尖坐标
    public float touchRawX;
    /**
     * The row touch listener writes these on ACTION_DOWN, before a long press fires, so
     * showPopupMenu can place the window where the finger went down.
     */
    public float touchRawY;

    public void showPopupMenu(View view, TerminalInfo item) {
        MethodTrace.enter(29395);
        // Inflated against the pressed row for layout parameters but not attached to it.
        View mMineTerminalListMenuView = LayoutInflater.from(this)
                .inflate(LayoutRes.terminal_list_popup_menu, (ViewGroup) view, false);
        // The whole menu view acts as a single remove action. It builds a one-element UUID list
        // and asks for confirmation only when the item is bound.
        mMineTerminalListMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(29017);
                TrackProxy.INSTANCE.onViewClicked(view);
                // The popup is dismissed before the confirmation dialog or the request starts.
                mFingertipPopupWindow.dismiss();
                ArrayList<String> removeUUIDs = new ArrayList<>(1);
                removeUUIDs.add(item.getTerminalUUID());
                confirmRemove(removeUUIDs, item.isBound());
                MethodTrace.exit(29017);
            }
        });
        // Kept in a field so that the menu's click handler can dismiss it.
        mFingertipPopupWindow = new FingertipPopupWindow(this,
                mMineTerminalListMenuView, view, (int) touchRawX, (int) touchRawY);
        MethodTrace.exit(29395);
    }

    public void confirmRemove(final ArrayList<String> removeUUIDs, boolean needConfirm) {
        MethodTrace.enter(29408);
        // Button tag 1 is cancel and tag 2 is remove. Without needConfirm, removal starts at once
        // with no dialog.
        if (needConfirm) {
            TipsDialog.newInstance(getString(ResourceIds.remove_terminal_tips),
                    "",
                    true, false)
                    .addButton(1, getString(ResourceIds.common_cancel))
                    .addButton(2, getString(ResourceIds.remove_terminal),
                            ColorRes.text_warning)
                    .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                        @Override
                        public void onButtonClickListener(int tag, TipsDialog dialog) {
                            MethodTrace.enter(29028);
                            dialog.dismiss();
                            // A tag other than 2 only closes the dialog, so nothing is removed and
                            // the selection stays as it was.
                            if (tag == 2) {
                                removeTerminals(removeUUIDs);
                            }
                            MethodTrace.exit(29028);
                        }
                    })
                    .show(getSupportFragmentManager(), TAG);
        } else {
            removeTerminals(removeUUIDs);
        }
        MethodTrace.exit(29408);
    }

    public final void removeTerminals(ArrayList<String> removeUUIDs) {
        MethodTrace.enter(29413);
        // The request carries REMOVE_REQUEST_TAG. onRequest shows the loading indicator, and
        // callback hides it before handling the result.
        mCloudAccountService.cloudReqDeleteTerminals(removeUUIDs, new ResponseCallback<String>() {
            @Override
            public void onRequest() {
                MethodTrace.enter(29038);
                showLoading("");
                MethodTrace.exit(29038);
            }

            @Override
            public void callback(int errorCode, String uuid, String msg) {
                MethodTrace.enter(29051);
                dismissLoading();
                // On success the page returns to normal mode and reloads. updateBottomBar then
                // restores the back icon and hides the delete button.
                if (errorCode == 0) {
                    mEditMode = MODE_NORMAL;
                    loadTerminals();
                    refreshList();
                    updateBottomBar();
                    showToast(getString(ResourceIds.remove_terminal_success));
                } else if (errorCode == -20000) {
                    loadTerminals();
                    refreshList();
                    updateBottomBar();
                    showToast(getString(ResourceIds.terminal_list_refreshed));
                } else {
                    // For any other error only the message is shown. The list and the checked
                    // flags are left untouched.
                    showToast(msg);
                }
                MethodTrace.exit(29051);
            }
        }, REMOVE_REQUEST_TAG);
        MethodTrace.exit(29413);
    }

    public final void selectAll() {
        MethodTrace.enter(29469);
        // 当前登录终端不可选中
        for (int i = 0; i < mTerminals.size(); i++) {
            // The current terminal is skipped, which keeps isAllChecked and collectSelectedUuids
            // consistent with the selection.
            if (!mTerminals.get(i).isCurrentTerminal()) {
                mTerminals.get(i).setChecked(true);
            }
        }
        MethodTrace.exit(29469);
    }

    public final void clearCheckedState() {
        MethodTrace.enter(29478);
        for (int i = 0; i < mTerminals.size(); i++) {
            // Clears every entry, the current terminal included. onClick calls this when entering
            // edit mode so that each edit session starts empty.
            mTerminals.get(i).setChecked(false);
        }
        MethodTrace.exit(29478);
    }

    // 筛选出当前登录终端以外的已选中终端列表
    public boolean collectSelectedUuids() {
        MethodTrace.enter(29422);
        // The buffer is cleared first so that UUIDs from an earlier delete do not carry over. For
        // example, with A checked and bound and B checked and unbound, the result is [A, B] and
        // the method returns true.
        mRemoveUUIDs.clear();
        boolean hasBound = false;
        for (TerminalInfo terminalInfo : mTerminals) {
            if (!terminalInfo.isCurrentTerminal() && terminalInfo.isChecked()) {
                mRemoveUUIDs.add(terminalInfo.getTerminalUUID());
                if (terminalInfo.isBound()) {
                    hasBound = true;
                }
            }
        }
        MethodTrace.exit(29422);
        return hasBound;
    }

    public final void refreshList() {
        MethodTrace.enter(29342);
        // When the list is empty, the old adapter (or an empty one on first load) is left attached
        // to the hidden RecyclerView.
        // Edit stays enabled here even though nothing can be edited.
        if (mTerminals.isEmpty()) {
            // For an empty list the empty layout replaces the RecyclerView. An adapter is created
            // only if none exists yet.
            mRlEmptyLayout.setVisibility(View.VISIBLE);
            mRvTerminals.setVisibility(View.GONE);
            if (mAdapter == null) {
                mAdapter = new TerminalListAdapter(this, LayoutRes.terminal_list_item);
                mRvTerminals.setAdapter(mAdapter);
                mAdapter.setData(mTerminals);
            }
            mTitleBar.updateRightText(getString(ResourceIds.common_edit),
                    ContextCompat.getColor(this, ColorRes.text_enabled),
                    this);
        } else {
            // With only the current terminal, the edit text is drawn disabled and no listener is
            // passed. onClick also ignores the right text in that case.
            if (isOnlyCurrentTerminal()) {
                mTitleBar.updateRightText(getString(ResourceIds.common_edit),
                        ContextCompat.getColor(this, ColorRes.text_disabled));
            } else {
                mTitleBar.updateRightText(getString(ResourceIds.common_edit),
                        ContextCompat.getColor(this, ColorRes.text_enabled),
                        this);
            }
            // A new adapter is built on each non-empty refresh so that it holds the list reference
            // from the latest loadTerminals.
            mAdapter = new TerminalListAdapter(this, LayoutRes.terminal_list_item);
            mRvTerminals.setAdapter(mAdapter);
            mAdapter.setData(mTerminals);
        }
        MethodTrace.exit(29342);
    }

    public final void updateBottomBar() {
        MethodTrace.enter(29373);
        // In normal mode the back icon replaces the select-all text and the delete button is
        // hidden.
        if (mEditMode == MODE_NORMAL) {
            mTitleBar.getLeftIv().setVisibility(View.VISIBLE);
            mTitleBar.getLeftTv().setVisibility(View.GONE);
            if (isOnlyCurrentTerminal()) {
                mTitleBar.updateRightText(getString(ResourceIds.common_edit),
                        ContextCompat.getColor(this, ColorRes.text_disabled));
            } else {
                mTitleBar.updateRightText(getString(ResourceIds.common_edit),
                        ContextCompat.getColor(this, ColorRes.text_enabled),
                        this);
            }
            mTvEditDelete.setVisibility(View.GONE);
        } else {
            mTitleBar.getLeftIv().setVisibility(View.GONE);
            mTitleBar.getLeftTv().setVisibility(View.VISIBLE);
            mTitleBar.updateRightText(getString(ResourceIds.edit_done),
                    ContextCompat.getColor(this, ColorRes.text_enabled),
                    this);

            // The left label offers the opposite of the current state: "deselect all" when every
            // non-current terminal is checked, otherwise "select all".
            if (isAllChecked()) {
                mTitleBar.updateLeftText(getString(ResourceIds.deselect_all), this);
            } else {
                mTitleBar.updateLeftText(getString(ResourceIds.select_all), this);
            }

            mTvEditDelete.setVisibility(View.VISIBLE);
            // 若被选中的终端除当前终端以外，有其他的终端则可点击
            mTvEditDelete.setEnabled(!noOthersChecked());
        }
        MethodTrace.exit(29373);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(29217);
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2201 triggers a reload and redraw here.
        if (requestCode == 2201) {
            loadTerminals();
            refreshList();
        }
        MethodTrace.exit(29217);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(29227);
        // In edit mode, back leaves edit mode instead of closing the page. The checked flags are
        // kept until edit mode is entered again.
        if (mEditMode == MODE_NORMAL) {
            super.onBackPressed();
        } else {
            mEditMode = MODE_NORMAL;
            updateBottomBar();
            mAdapter.notifyDataSetChanged();
        }
        MethodTrace.exit(29227);
    }

    @Override
    public void onClick(View view) {
        MethodTrace.enter(29317);
        TrackProxy.INSTANCE.onViewClicked(view);
        // The base class handles the click before this method dispatches on the view id.
        super.onClick(view);
        int id = view.getId();
        if (id == ViewIds.title_bar_left_iv) {
            finish();
        } else if (id == ViewIds.title_bar_left_tv) {
            // Toggles between the two states based on isAllChecked. Clearing disables delete and
            // selecting all enables it, without going through noOthersChecked.
            if (isAllChecked()) {
                clearCheckedState();
                mTitleBar.updateLeftText(getString(ResourceIds.select_all), this);
                mTvEditDelete.setEnabled(false);
            } else {
                selectAll();
                mTitleBar.updateLeftText(getString(ResourceIds.deselect_all), this);
                mTvEditDelete.setEnabled(true);
            }
            mAdapter.notifyDataSetChanged();
        } else if (id == ViewIds.title_bar_right_tv) {
            // Ignored when the only terminal is the current one. Entering edit mode clears all
            // checks first, and leaving it keeps them.
            if (!isOnlyCurrentTerminal()) {
                if (mEditMode == MODE_NORMAL) {
                    mEditMode = MODE_EDIT;
                    clearCheckedState();
                } else {
                    mEditMode = MODE_NORMAL;
                }
                updateBottomBar();
                mAdapter.notifyDataSetChanged();
            }
        } else if (id == ViewIds.delete_tv) {
            // Collects the checked non-current UUIDs first. A confirmation dialog follows only if
            // at least one of them is bound.
            boolean hasBound = collectSelectedUuids();
            confirmRemove(mRemoveUUIDs, hasBound);
        }
        MethodTrace.exit(29317);
    }

    public class TerminalListAdapter extends BaseRecyclerAdapter<TerminalInfo> {

        public TerminalListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MethodTrace.enter(29067);
            // Inflates the base adapter's layoutRes against the parent without attaching it, as
            // RecyclerView requires.
            TerminalViewHolder holder = new TerminalViewHolder(LayoutInflater.from(MineTerminalListActivity.this)
                    .inflate(layoutRes, parent, false));
            MethodTrace.exit(29067);
            return holder;
        }

        @Override
        public void convert(BaseRecyclerViewHolder holder, int position) {
            MethodTrace.enter(29069);
            // Only TerminalViewHolder instances are bound, and any other holder type is left as it
            // is.
            if (holder instanceof TerminalViewHolder) {
                ((TerminalViewHolder) holder).bind(items.get(position), position);
            }
            MethodTrace.exit(29069);
        }
    }

    public class TerminalViewHolder extends BaseRecyclerViewHolder {
        public TextView nameView;
        public TextView timeView;
        public TextView boundView;
        public TPSettingCheckBox checkBox;
        public ImageView currentIcon;

        public TerminalViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(29136);
            nameView = itemView.findViewById(ViewIds.item_name_tv);
            timeView = itemView.findViewById(ViewIds.item_time_tv);
            boundView = itemView.findViewById(ViewIds.item_bound_tv);
            currentIcon = itemView.findViewById(ViewIds.item_current_iv);
            checkBox = itemView.findViewById(ViewIds.item_check_box);
            // Sets three drawables: checked, unchecked and busy. The busy look marks the current
            // terminal in edit mode.
            checkBox.setSrc(DrawableRes.checkbox_checked,
                    DrawableRes.checkbox_unchecked,
                    DrawableRes.checkbox_busy);
            MethodTrace.exit(29136);
        }

        public void bind(final TerminalInfo item, int position) {
            MethodTrace.enter(29180);
            boolean isCurrent = item.isCurrentTerminal();
            // appType is the piece after the first underscore: "a_b" gives "b", while "ab" keeps
            // "ab". A null type leaves it empty.
            String appType = "";
            if(item.getAppType() != null){
                String[] split = item.getAppType().split("_");
                if(split.length > 1){
                    appType = split[1];
                }else{
                    appType = item.getAppType();
                }
            }
            // Falls back to appType when the terminal name is null or empty.
            nameView.setText(TextUtils.isEmpty(item.getTerminalName()) ? appType : item.getTerminalName());
            // The last-login timestamp is formatted with the pattern "yyyy-MM-dd HH:mm:ss" through
            // TPTimeUtils.
            timeView.setText(TPTimeUtils.getTimeStringFromUTCLong(
                    TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm:ss"),
                    item.getLastLoginTimestamp()));
            boundView.setVisibility(item.isBound() ? View.VISIBLE : View.GONE);
            currentIcon.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
            // One listener serves both the checkbox and the row. It reads getAdapterPosition when
            // clicked, not the position at bind time, so the notified row matches the holder's
            // current place.
            TPViewUtils.setOnClickListenerTo(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodTrace.enter(29082);
                    TrackProxy.INSTANCE.onViewClicked(view);
                    outerActivity().onItemClick(item, getAdapterPosition());
                    MethodTrace.exit(29082);
                }
            }, checkBox, itemView);
            if (mEditMode == MODE_EDIT) {
                checkBox.setVisibility(View.VISIBLE);
                boolean itemChecked = item.isChecked();
                // The current terminal gets the busy look and is made unclickable, so edit mode
                // cannot toggle it.
                if (isCurrent) {
                    // 当前终端即使选中态也不显示对勾
                    checkBox.setChecked(false);
                    checkBox.setBusy(true);
                    TPViewUtils.setClickable(false, checkBox, itemView);
                } else {
                    checkBox.setChecked(itemChecked);
                    TPViewUtils.setClickable(true, checkBox, itemView);
                }
                // Long-press is turned off in edit mode so the removal popup cannot open during
                // multi-selection.
                itemView.setLongClickable(false);
            } else {
                checkBox.setVisibility(View.GONE);
                itemView.setClickable(true);
                // Returning false lets the click and long-click handling go on after the
                // coordinates are stored.
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        MethodTrace.enter(29094);
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            touchRawX = event.getRawX();
                            touchRawY = event.getRawY();
                        }
                        MethodTrace.exit(29094);
                        return false;
                    }
                });
                // The current terminal cannot be long-pressed, so the popup never offers to remove
                // it.
                if (isCurrent) {
                    itemView.setLongClickable(false);
                } else {
                    itemView.setLongClickable(true);
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            MethodTrace.enter(29116);
                            TrackProxy.INSTANCE.onViewLongClicked(view);
                            showPopupMenu(view, item);
                            MethodTrace.exit(29116);
                            // Returning true reports the long press as consumed.
                            return true;
                        }
                    });
                }
            }
            MethodTrace.exit(29180);
        }

        /**
         * Returns the enclosing activity, used by the click listener to reach onItemClick.
         */
        final MineTerminalListActivity outerActivity() {
            return MineTerminalListActivity.this;
        }
    }
}
