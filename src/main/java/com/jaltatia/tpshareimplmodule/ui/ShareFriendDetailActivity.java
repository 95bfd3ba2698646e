/*
 * Shows the devices one contact has shared with the user and lets the user manage, add or remove
 * those shares. The contact arrives as a "share_bean" extra. onCreate reads it, builds the views,
 * then fills them from ShareManagerImpl's per-sharer share list. A server reload (deleteFriend)
 * toggles a loading/empty state panel in place of the list, and refreshUi restores the list once
 * data is in. The list, the add/manage button and the count are redrawn by refreshUi after
 * deletions and after results from child screens. Each method brackets its work with
 * MethodTrace.enter/exit, calling exit on every early return too.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding3.ConstraintBodyBinding;
import shareres.ChannelPlayerRatio;
import app.res.ids3.ColorResIds;
import app.res.ids3.DiscoverRes;
import app.res.ids3.DrawableResources;
import app.res.ids3.ImageResIds;
import res.LayoutIds;
import app.res.ids3.TextResIds;
import app.share.adapter.DeviceShareAdapter;
import app.share.adapter.ShareDeviceAdapter;
import app.devicehelper.AppRecoveryUtils;
import app.track2.TrackProxy;
import androidx.core.view.ViewCompat;
import shareentry.ShareEntryType;
import androidx.viewbinding.ViewBinding;
import androidx.core.content.ContextCompat;
import tracelog.MethodTrace;
import kotlin.Unit;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.bean.ShareContactsBean;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import java.util.ArrayList;

/**
 * Besides click handling through onClick, it takes row taps and long presses from the device
 * adapter, which loadIntentData registers with setItemListener(this).
 */
public class ShareFriendDetailActivity extends CommonBaseActivity implements ShareDeviceAdapter.OnItemActionListener {
    public static final String TAG;
    public TitleBar titleBar;
    /**
     * Container for the loading spinner and the empty/retry icon and text. It is shown instead of
     * contentView while a reload runs or after one fails.
     */
    public ConstraintLayout stateLayout;
    public ImageView stateIcon;
    public TextView stateText;
    public RoundProgressBar loadingProgress;
    public View contentView;
    public RecyclerView recyclerView;
    public DeviceShareAdapter adapter;
    public ShareContactsBean shareBean;
    public TextView countText;
    public ImageView addButton;
    /**
     * Devices this sharer shares, as ShareManagerImpl holds them. It may be null; the count,
     * button and menu code treat null like an empty list, and refreshUi re-reads it.
     */
    public ArrayList<ShareInfoDeviceBean> shareInfos;
    public TextView operateButton;
    /**
     * Last popup opened by a long press. Scrolling the list dismisses it so it does not float over
     * rows that have moved.
     */
    public FingertipPopupWindow popupWindow;
    /**
     * Set when onCreate bails out after recoverAndFinish, so onDestroy can pass the same answer to
     * restoreActivity.
     */
    public boolean isRecovered;

    /**
     * Display name cached by loadIntentData and refreshUi. It stays "" until a share bean is
     * known, and is passed to the manage screen and the delete prompt.
     */
    public String sharerName = "";

    static {
        MethodTrace.enter(20974);
        TAG = ShareFriendDetailActivity.class.getSimpleName();
        MethodTrace.exit(20974);
    }

    /**
     * Opens this screen with request code 819. onBackPressed always sets result 1, so the caller
     * gets that code when the user backs out.
     */
    public static void startForResult(Activity activity, ShareContactsBean bean) {
        MethodTrace.enter(20924);
        Intent intent = new Intent(activity, ShareFriendDetailActivity.class);
        intent.putExtra("share_bean", bean);
        activity.startActivityForResult(intent, 819);
        MethodTrace.exit(20924);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP lets an instance already on top of the task get onNewIntent
     * instead of a new copy, and onNewIntent reloads from the server. The extra "modify_or_add" is
     * 1 here.
     */
    public static void openModifyShare(Activity activity, ShareContactsBean bean) {
        MethodTrace.enter(20932);
        Intent intent = new Intent(activity, ShareFriendDetailActivity.class);
        intent.putExtra("share_bean", bean);
        intent.putExtra("modify_or_add", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        MethodTrace.exit(20932);
    }

    /**
     * Same launch as openModifyShare except "modify_or_add" is 2.
     */
    public static void openAddShare(Activity activity, ShareContactsBean bean) {
        MethodTrace.enter(20935);
        Intent intent = new Intent(activity, ShareFriendDetailActivity.class);
        intent.putExtra("share_bean", bean);
        intent.putExtra("modify_or_add", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        MethodTrace.exit(20935);
    }

    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(20937);
        ConstraintBodyBinding binding = createBinding59();
        MethodTrace.exit(20937);
        return binding;
    }
    
    @Override
    public void initView() {
    }

    @NonNull
    public ConstraintBodyBinding createBinding59() {
        MethodTrace.enter(20602);
        ConstraintBodyBinding binding = ConstraintBodyBinding.inflate(getLayoutInflater());
        MethodTrace.exit(20602);
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(20611);
        // If recovery takes over, the activity stops before super.onCreate and before any view is
        // built, so nothing below may run.
        if (AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            isRecovered = true;
            MethodTrace.exit(20611);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(((ConstraintBodyBinding) getBinding()).getRootLayout());
        // Order matters: initViews needs the adapter from loadIntentData, and refreshUi writes
        // into views that initViews looks up.
        loadIntentData();
        initViews();
        refreshUi();
        MethodTrace.exit(20611);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(20979);
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, isRecovered)) {
            MethodTrace.exit(20979);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(20979);
    }

    public final void loadIntentData() {
        MethodTrace.enter(20650);
        shareBean = getIntent().getParcelableExtra("share_bean");
        if (shareBean != null) {
            // Local lookup by the contact's TP-Link ID, with no network call; the result may be
            // null.
            shareInfos = ShareManagerImpl.Companion.getInstance().getShareInfoBySharerID(shareBean.getTPLinkID());

            sharerName = getSharerDisplayName();
        }
        // The adapter is built even when the bean or list is missing, because initViews uses it
        // unconditionally.
        adapter = new DeviceShareAdapter(false, shareInfos);
        adapter.setItemListener(this);

        MethodTrace.exit(20650);
    }

    public final void initViews() {
        MethodTrace.enter(20714);
        titleBar = findViewById(TextResIds.iv_right_icon);
        titleBar.updateLeftImage(this);

        titleBar.updateCenterText(getSharerDisplayName(), true, 0, null);

        // Passing this makes the right-hand title text one more click source for onClick.
        titleBar.updateRightText(getString(ImageResIds.contact_add), this);

        contentView = findViewById(TextResIds.rl_share_header);
        countText = contentView.findViewById(TextResIds.rcvLoadingView);
        // The count falls back to 0 for a null list; three shared devices give the format string
        // the argument 3.
        countText.setText(getString(ImageResIds.share_device_count, shareInfos != null ? shareInfos.size() : 0));
        addButton = contentView.findViewById(TextResIds.gv_share_friends);
        addButton.setOnClickListener(this);

        // The manage button starts disabled for a null or empty list; only refreshUi switches it
        // back on.
        if (shareInfos == null || shareInfos.isEmpty()) {
            addButton.setImageResource(DrawableResources.share_manage_disabled);
            addButton.setClickable(false);
        }

        recyclerView = contentView.findViewById(TextResIds.share_friends);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Heights in dp for the list's header and footer spacers. They are final locals so the
        // anonymous producers below can capture them.
        final int marginBottom = 70;
        final int spaceTop = 8;
        // Shown by the adapter when it has no devices. Its bind step is empty because the view
        // holds no per-row data.
        adapter.setEmptyViewProducer(new ViewProducer() {
            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder holder) {
            }

            @Override
            @NonNull
            public RecyclerView.ViewHolder onCreateMyViewHolder(@NonNull ViewGroup parent) {
                MethodTrace.enter(20474);
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.empty_view, parent, false);
                // MATCH_PARENT in both dimensions, so the empty view fills the whole list
                // area.
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                DefaultEmptyViewHolder emptyViewHolder = new DefaultEmptyViewHolder(emptyView);
                MethodTrace.exit(20474);
                return emptyViewHolder;
            }
        });
        // The header is a blank full-width strip spaceTop dp high that pushes the first row down.
        // The footer producer below does the same at the end with marginBottom dp.
        adapter.setHeaderViewProducer(new ViewProducer() {
            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder holder) {
            }

            @Override
            @NonNull
            public RecyclerView.ViewHolder onCreateMyViewHolder(@NonNull ViewGroup parent) {
                MethodTrace.enter(20491);
                LinearLayout linearLayout = new LinearLayout(parent.getContext());
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TPScreenUtils.dp2px(spaceTop, parent.getContext())));
                DefaultFootViewHolder spacerViewHolder = new DefaultFootViewHolder(linearLayout);
                MethodTrace.exit(20491);
                return spacerViewHolder;
            }
        });
        adapter.setFooterViewProducer(new ViewProducer() {
            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder holder) {
            }

            @Override
            @NonNull
            public RecyclerView.ViewHolder onCreateMyViewHolder(@NonNull ViewGroup parent) {
                MethodTrace.enter(20502);
                LinearLayout linearLayout = new LinearLayout(parent.getContext());
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TPScreenUtils.dp2px(marginBottom, parent.getContext())));
                DefaultFootViewHolder spacerViewHolder = new DefaultFootViewHolder(linearLayout);
                MethodTrace.exit(20502);
                return spacerViewHolder;
            }
        });
        androidx.recyclerview.widget.DividerItemDecoration decoration = new androidx.recyclerview.widget.DividerItemDecoration(this, LinearLayout.VERTICAL);
        // 设置分隔符
        Drawable divider = ContextCompat.getDrawable(this, DrawableResources.app_bar);
        // If the drawable cannot be loaded, the decoration keeps its default divider rather than
        // receiving null.
        if (null != divider) {
            decoration.setDrawable(divider);
        }
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                MethodTrace.enter(20510);
                super.onScrolled(recyclerView, dx, dy);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                MethodTrace.exit(20510);
            }
        });

        operateButton = contentView.findViewById(TextResIds.btn_edit);
        // Raises the operate button by a dimension resource; ViewCompat keeps the call valid on
        // platforms without elevation.
        ViewCompat.setElevation(operateButton, getResources().getDimensionPixelSize(ChannelPlayerRatio.ly_preset_list_area_width_normal));
        operateButton.setOnClickListener(this);

        stateLayout = findViewById(TextResIds.share_sv_device_share);
        loadingProgress = stateLayout.findViewById(TextResIds.loading_progress);
        stateIcon = stateLayout.findViewById(TextResIds.vs_share_content);
        stateText = stateLayout.findViewById(TextResIds.tv_edit);
        // Both the empty-state icon and text call deleteFriend from onClick, so tapping either
        // retries the load.
        stateIcon.setOnClickListener(this);
        stateText.setOnClickListener(this);
        MethodTrace.exit(20714);
    }

    /**
     * Despite its name, this asks the server for the intimate share list of this sharer, seen as
     * owner, and redraws from the result. onLoading shows the spinner panel. Needs a non-null
     * shareBean.
     */
    public final void deleteFriend() {
        MethodTrace.enter(20721);
        ShareManagerImpl.Companion.getInstance().shareReqGetIntimateShareListBySharerAsOwner(shareBean.getTPLinkID(), new ShareReqCallback() {
            @Override
            public void onFinish(int errorCode) {
                MethodTrace.enter(20529);
                // Success goes through refreshUi, which re-reads the manager's list, hides the
                // state panel and shows the content again.
                if (errorCode == 0) {
                    refreshDetail(ShareFriendDetailActivity.this);
                } else {
                    // On failure the retry icon and text stay visible and the server error code
                    // becomes a toast.
                    showEmptyState();
                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                }
                MethodTrace.exit(20529);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(20523);
                showLoadingState();
                MethodTrace.exit(20523);
            }
        });
        MethodTrace.exit(20721);
    }

    /**
     * Bottom sheet with two ways to add shares, dimmed to 0.3 behind it. bindShareOptions wires
     * both options when the dialog creates its views.
     */
    public final void showAddShareDialog() {
        MethodTrace.enter(20884);
        CustomLayoutDialog dialog = CustomLayoutDialog.init();
        dialog.setLayoutId(LayoutIds.cld_share_add);
        // One list holding only this contact, shared by both options as the preset recipients.
        ArrayList<ShareContactsBean> shareBeanList = new ArrayList<>(1);
        shareBeanList.add(shareBean);
        dialog.setConvertViewHolder((viewHolder, base) -> {
            bindShareOptions(shareBeanList, dialog, viewHolder, base);
        });
        dialog.setShowBottom(true);
        dialog.setDimAmount(0.3F);
        dialog.show(getSupportFragmentManager());
        MethodTrace.exit(20884);
    }

    /**
     * Option one starts device selection with mode 1, option two with mode 2; each closes the
     * sheet after launching.
     */
    private void bindShareOptions(ArrayList<ShareContactsBean> shareBeanList, CustomLayoutDialog dialog, CustomLayoutDialogViewHolder viewHolder, BaseCustomLayoutDialog base) {
        MethodTrace.enter(20947);
        viewHolder.setOnClickListener(TextResIds.add_share_first_option, view -> onAddShareOne(shareBeanList, dialog, view));
        viewHolder.setOnClickListener(TextResIds.add_share_second_option, view -> onAddShareTwo(shareBeanList, dialog, view));
        MethodTrace.exit(20947);
    }

    private void onAddShareOne(ArrayList<ShareContactsBean> shareBeanList, CustomLayoutDialog dialog, View view) {
        MethodTrace.enter(20958);
        BaseShareSelectDeviceActivity.startSelectActivity(this,
                ShareEntryType.SHARE_FRIEND_DETAIL_ADD_SHARE,
                true, shareBeanList, true, 1);
        dialog.dismiss();
        MethodTrace.exit(20958);
    }

    private void onAddShareTwo(ArrayList<ShareContactsBean> shareBeanList, CustomLayoutDialog dialog, View view) {
        MethodTrace.enter(20954);
        BaseShareSelectDeviceActivity.startSelectActivity(this,
                ShareEntryType.SHARE_FRIEND_DETAIL_ADD_SHARE,
                true, shareBeanList, true, 2);
        dialog.dismiss();
        MethodTrace.exit(20954);
    }

    /**
     * The display name: the contact name, or the TP-Link ID when the contact name is null or
     * empty. shareBean must not be null.
     */
    private String getSharerDisplayName() {
        if (TextUtils.isEmpty(shareBean.getContactName())) {
            return shareBean.getTPLinkID();
        }
        return shareBean.getContactName();
    }

    /**
     * Rebuilds the screen from ShareManagerImpl's current list: title, count, manage button state
     * and adapter rows. With no share bean it skips all that but still hides the state panel and
     * shows the content.
     */
    public final void refreshUi() {
        MethodTrace.enter(20762);
        if (shareBean != null) {
            // Re-read because deletions, reloads and child screens change the manager's list
            // between calls.
            shareInfos = ShareManagerImpl.Companion.getInstance().getShareInfoBySharerID(shareBean.getTPLinkID());

            sharerName = getSharerDisplayName();
            titleBar.updateCenterText(sharerName, true, 0, null);

            countText.setText(getString(ImageResIds.share_device_count, shareInfos != null ? shareInfos.size() : 0));

            // Unlike initViews, both branches are set here, so the button follows the list as it
            // empties or fills again.
            if (shareInfos == null || shareInfos.isEmpty()) {
                addButton.setImageResource(DrawableResources.share_manage_disabled);
                addButton.setClickable(false);
            } else {
                addButton.setImageResource(DrawableResources.share_manage_enabled);
                addButton.setClickable(true);
            }

            adapter.setDevices(shareInfos);
            // The adapter is handed the new list object and then told the whole data set changed,
            // since rows can be added or removed.
            adapter.notifyDataSetChanged();
        }

        TPViewUtils.setVisibility(View.GONE, stateLayout);
        TPViewUtils.setVisibility(View.VISIBLE, contentView);
        // Ends any spinner started by confirmDeleteShareInfo's onLoading.
        dismissLoading();
        MethodTrace.exit(20762);
    }

    /**
     * Picks the add flow from DiscoverRes.getAddShareMode(). Mode 1 goes straight to selection
     * with mode 2. Mode 2 opens the two-option sheet. Any other value, e.g. 0, goes straight to
     * selection with mode 1.
     */
    public final void selectAddMode() {
        MethodTrace.enter(20916);
        int addMode = DiscoverRes.getAddShareMode();
        switch (addMode) {
            case 1:
                ArrayList<ShareContactsBean> contactList = new ArrayList<>(1);
                contactList.add(shareBean);
                BaseShareSelectDeviceActivity.startSelectActivity(this,
                        ShareEntryType.SHARE_FRIEND_DETAIL_ADD_SHARE,
                        true, contactList, true, 2);
                break;

            case 2:
                showAddShareDialog();
                break;

            default:
                ArrayList<ShareContactsBean> shareBeanList = new ArrayList<>(1);
                shareBeanList.add(shareBean);
                BaseShareSelectDeviceActivity.startSelectActivity(this,
                        ShareEntryType.SHARE_FRIEND_DETAIL_ADD_SHARE,
                        true, shareBeanList, true, 1);
                break;
        }
        MethodTrace.exit(20916);
    }

    /**
     * Adding needs a bound or verified mobile on the contact; without one only a notice is shown.
     * Otherwise checkLoginThen runs onMobileVerified once its login check lets it proceed.
     */
    public final void onMobileItemClick() {
        MethodTrace.enter(20866);
        if (!shareBean.hasBoundOrVerifiedMobile()) {
            showMobileUnboundDialog();
        } else {
            ShareManagerImpl.Companion.getInstance().checkLoginThen(getCoroutineScope(), this, null, this::onMobileVerified);
        }
        MethodTrace.exit(20866);
    }

    /**
     * Notice with a single button, id 2; any press only closes it through dismissDialog.
     */
    public final void showMobileUnboundDialog() {
        MethodTrace.enter(20896);
        TipsDialog.newInstance(getString(ImageResIds.about_vsaas), getString(ImageResIds.add_failed_channel_list),
                false, false).addButton(2,
                getString(ImageResIds.custom_config_info), ColorResIds.confirm_text_color)
                .setOnClickListener(ShareFriendDetailActivity::dismissDialog)
                .show(getSupportFragmentManager(), "friend_mobile_unbound_dialog_tag");
        MethodTrace.exit(20896);
    }

    public static void dismissDialog(int which, @NonNull TipsDialog dialog) {
        MethodTrace.enter(20940);
        dialog.dismiss();
        MethodTrace.exit(20940);
    }

    /**
     * Returns Unit so it can be passed as the Kotlin function reference that checkLoginThen
     * expects.
     */
    private Unit onMobileVerified() {
        MethodTrace.enter(20963);
        selectAddMode();
        Unit unit = Unit.INSTANCE;
        MethodTrace.exit(20963);
        return unit;
    }

    /**
     * Reacts only to result code 1. 816 redraws from the manager's list, 817 reloads from the
     * server, and 820 swaps in the returned share bean before redrawing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MethodTrace.enter(20622);
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != 1) {
            MethodTrace.exit(20622);
            return;
        }

        switch (requestCode) {
            case 816:
                refreshUi();
                break;

            case 817:
                deleteFriend();
                break;

            case 820:
                // With a null result intent the old bean is kept, yet the screen is still redrawn.
                if (intent != null) {
                    shareBean = intent.getParcelableExtra("share_bean");
                }
                refreshUi();
                break;

            default:
                break;
        }
        MethodTrace.exit(20622);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(20632);
        // Result 1 tells the opener of startForResult that this screen was left, whatever changed.
        setResult(1);
        super.onBackPressed();
        MethodTrace.exit(20632);
    }

    /**
     * Every click is first passed to TrackProxy and the base class, then routed by view id. Back
     * leaves, setting edits the contact name, the manage button opens bulk management, the operate
     * button starts adding, and the state icon or text retries the load.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(20817);
        TrackProxy.instance.onViewClicked(v);
        super.onClick(v);
        final int viewId = v.getId();
        if (viewId == TextResIds.back) {
            onBackPressed();
        } else if (viewId == TextResIds.setting) {
            ShareEditFriendNameActivity.launchFromActivity(this, shareBean, false);
        } else if (viewId == TextResIds.gv_share_friends) {
            ShareDetailsManageActivity.startWithSharerName(this, shareInfos, true, sharerName);
        } else if (viewId == TextResIds.btn_edit) {
            onMobileItemClick();
        } else if (viewId == TextResIds.tv_edit || viewId == TextResIds.vs_share_content) {
            deleteFriend();
        }
        MethodTrace.exit(20817);
    }

    /**
     * A relaunch through openModifyShare or openAddShare lands here. The new intent replaces the
     * old, so getIntent() and shareBean follow it before a server reload.
     */
    @Override
    public void onNewIntent(Intent intent) {
        MethodTrace.enter(20628);
        super.onNewIntent(intent);
        setIntent(intent);
        shareBean = getIntent().getParcelableExtra("share_bean");
        deleteFriend();
        MethodTrace.exit(20628);
    }

    /**
     * Opens period and permission settings for the tapped device unless DiscoverRes marks that
     * device restricted. position indexes shareInfos directly.
     */
    @Override
    public void onItemClick(int position) {
        MethodTrace.enter(20826);
        if (!DiscoverRes.isRestrictedDevice(shareInfos.get(position).getShareDevice())) {
            ShareSettingPeriodAndPermissionActivity.start(this, shareInfos.get(position), true);
        }
        MethodTrace.exit(20826);
    }

    /**
     * Shows a fingertip popup at the touch point with one entry, which removes the pressed
     * device's share after confirmation. position is captured for that entry's click.
     */
    @Override
    public void onItemLongClick(View itemView, final int position, int x, int y) {
        MethodTrace.enter(20840);
        View contentView = LayoutInflater.from(this).inflate(LayoutIds.cld_share_friend_more_entry, null);
        contentView.findViewById(TextResIds.item_share_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodTrace.enter(20544);
                TrackProxy.instance.onViewClicked(v);
                // Closes the popup before the confirm dialog so both are not on screen together.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                deleteShareInfo(ShareFriendDetailActivity.this, (ShareInfoDeviceBean) getDevices(ShareFriendDetailActivity.this).get(position));
                MethodTrace.exit(20544);
            }
        });
        popupWindow = new FingertipPopupWindow(this, contentView, itemView, x, y);
        MethodTrace.exit(20840);
    }

    /**
     * Raw list accessor, so callers cast each element, as the popup click does.
     */
    public static ArrayList getDevices(ShareFriendDetailActivity activity) {
        return activity.shareInfos;
    }

    public static void deleteShareInfo(ShareFriendDetailActivity activity, ShareInfoDeviceBean bean) {
        MethodTrace.enter(20971);
        activity.confirmDeleteShareInfo(bean);
        MethodTrace.exit(20971);
    }

    /**
     * Asks before cancelling one device share; the message names the sharer. Button 1 cancels and
     * button 2 deletes, and the dialog closes on either before acting.
     */
    public final void confirmDeleteShareInfo(ShareInfoDeviceBean bean) {
        MethodTrace.enter(20856);
        TipsDialog.newInstance(getString(ImageResIds.delete_share_text1, sharerName), null, false, false)
                .addButton(1, getString(ImageResIds.cancel))
                .addButton(2, getString(ImageResIds.delete), ColorResIds.delete_text_color)
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int whichButton, @NonNull TipsDialog tipsDialog) {
                        MethodTrace.enter(20573);
                        tipsDialog.dismiss();
                        switch (whichButton) {
                            case 2:
                                // A null bean ends the delete silently with no request.
                                if (bean == null) {
                                    break;
                                }
                                ShareManagerImpl.Companion.getInstance().shareReqCancelDeviceShareInfo(true,
                                        new ShareInfoDeviceBean[]{bean}, new ShareReqCallback() {
                                            @Override
                                            public void onFinish(int errorCode) {
                                                MethodTrace.enter(20560);
                                                // Success redraws via refreshUi, which also ends the
                                                // spinner. Failure must end it here, then show the
                                                // server's message.
                                                if (errorCode == 0) {
                                                    refreshDetail(ShareFriendDetailActivity.this);
                                                } else {
                                                    dismissLoading();
                                                    showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
                                                }
                                                MethodTrace.exit(20560);
                                            }

                                            @Override
                                            public void onLoading() {
                                                MethodTrace.enter(20553);
                                                showLoading(null);
                                                MethodTrace.exit(20553);
                                            }
                                        });
                                break;

                            default:
                                break;
                        }
                        MethodTrace.exit(20573);
                    }
                })
                .show(getSupportFragmentManager(), "delete_one_share_info");
        MethodTrace.exit(20856);
    }

    public static void refreshDetail(ShareFriendDetailActivity activity) {
        MethodTrace.enter(20967);
        activity.refreshUi();
        MethodTrace.exit(20967);
    }

    /**
     * Swaps the content for the spinner panel, hiding the retry icon and text.
     */
    public void showLoadingState() {
        MethodTrace.enter(20776);
        TPViewUtils.setVisibility(View.VISIBLE, stateLayout, loadingProgress);
        TPViewUtils.setVisibility(View.GONE, contentView, stateIcon, stateText);
        MethodTrace.exit(20776);
    }

    /**
     * Shows the retry icon and text in place of the content and spinner; tapping either calls
     * deleteFriend again.
     */
    public void showEmptyState() {
        MethodTrace.enter(20793);
        TPViewUtils.setVisibility(View.VISIBLE, stateLayout, stateIcon, stateText);
        TPViewUtils.setVisibility(View.GONE, contentView, loadingProgress);
        MethodTrace.exit(20793);
    }

    public static FingertipPopupWindow getPopupWindow(ShareFriendDetailActivity activity) {
        return activity.popupWindow;
    }

}
