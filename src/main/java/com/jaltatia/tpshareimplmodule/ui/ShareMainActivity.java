/*
 * Hosts a two-page share screen: a "my shared devices" page and a "select friend" page in a
 * ViewPager, switched by tab headers, with title-bar actions and a start-sharing button. onCreate
 * restores the tab mode and pending share type, builds the fragment list (reusing fragments the
 * fragment manager restored), wires the views, then asks ShareManagerImpl for the share and friend
 * lists. The request callback forwards loading and result states to each fragment whose view
 * exists. viewMode is the shared tab state read by setup, saving and restore, and pendingShareType
 * lets a later activity result resume the share flow that startShare began.
 */
package com.jaltatia.tpshareimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.devicelistmanagerexport.service.DeviceListService;
import com.jaltatia.tpdatastatistics.annotation.PageRecord;
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpshareexportmodule.ShareReqCallback;
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare;
import com.jaltatia.tpshareimplmodule.R;
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.view.TitleBar;

import app.track2.TrackProxy;
import app.binding3.PhotoPagerBinding;
import app.devicehelper.AppRecoveryUtils;
import config.AppConfig;
import androidx.core.view.ViewCompat;
import app.res.ids3.ServiceLocator;
import app.res.ids3.DiscoverRes;
import shareentry.ShareEntryType;
import tracelog.MethodTrace;

import java.util.ArrayList;
import java.util.List;

@PageRecord(name = "MyShare")
public class ShareMainActivity extends CommonBaseActivity {

    /**
     * Set once in the static initializer to the simple class name, "ShareMainActivity".
     */
    public static final String TAG134;

    static {
        MethodTrace.enter(21764);
        TAG134 = ShareMainActivity.class.getSimpleName();
        MethodTrace.exit(21764);
    }

    public TitleBar titleBar;

    /**
     * View references are looked up in initViews and stay null until it runs, so the tab-update
     * methods must not be called before it.
     */
    public ViewPager viewPager;
    public TextView mySharedTabText;
    public TextView selectFriendTabText;
    public ImageView mySharedTabIndicator;
    public ImageView selectFriendTabIndicator;
    public TextView startShareText;
    public TextView importTpLinkIdText;
    public RelativeLayout mySharedTabLayout;
    public RelativeLayout selectFriendTabLayout;
    /**
     * Both fragment fields may be replaced by restored instances in initFragments, so
     * refreshShareState callbacks reach the fragments that are actually attached.
     */
    public ShareMySharedDevicesFragment mySharedFragment;
    public ShareSelectFriendFragment selectFriendFragment;
    /**
     * Order fixes page indexes: 0 is the my-shared page and 1 the friend page, matching viewMode
     * and onPageSelected.
     */
    public List<Fragment> fragments;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance, clearing activities above it and
     * delivering onNewIntent instead of creating a new one; without the refresh extra onNewIntent
     * changes nothing.
     */
    public static void launch(Activity activity) {
        MethodTrace.enter(21725);
        Intent intent = new Intent(activity, ShareMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        MethodTrace.exit(21725);
    }

    /**
     * The extra is only read in onNewIntent; a fresh instance ignores it, but onCreate already
     * requests the lists.
     */
    public static void launchWithRefresh(Activity activity) {
        MethodTrace.enter(21731);
        Intent intent = new Intent(activity, ShareMainActivity.class);
        intent.putExtra("is_refresh_need", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        MethodTrace.exit(21731);
    }


    /**
     * 0 means the my-shared tab, any other value the friend tab; written by the two tab-update
     * methods and by restore in onCreate.
     */
    public int viewMode;
    /**
     * Set by startShare and saved across recreation; null until a share has been started, and read
     * when request code 205 returns.
     */
    public ShareEntryType pendingShareType;
    /**
     * Result of the recovery check in onCreate, handed back to restoreActivity in onDestroy.
     */
    public boolean blockedByCheck;

    /**
     * onCreate casts getBinding() to PhotoPagerBinding, so any override of createViewBinding must
     * keep returning that type or the cast throws.
     */
    @Override
    public ViewBinding createBinding() {
        MethodTrace.enter(21735);
        PhotoPagerBinding ret = createViewBinding();
        MethodTrace.exit(21735);
        return ret;
    }

    /**
     * 获取可分享的设备
     *
     * @return 可分享的设备列表
     */
    public final List<DeviceForShare> getShareableDevices() {
        // Resolves the device list service by its ARouter path on every call and converts the
        // whole device list to share form; the start-share button calls this on each click and
        // stops with a toast when the result is empty.
        MethodTrace.enter(21708);
        DeviceListService service = (DeviceListService) ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation();
        List<DeviceForShare> ret = ServiceLocator.INSTANCE.getDevInfoShareService().convertToShareDevices(service.getDeviceListAll());
        MethodTrace.exit(21708);
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(21581);
        // The assignment inside the condition keeps the result for onDestroy; when it is true the
        // method returns and none of the setup below runs.
        if (blockedByCheck = AppRecoveryUtils.INSTANCE.recoverAndFinish(this)) {
            MethodTrace.exit(21581);
            return;
        }
        super.onCreate(savedInstanceState);

        // Content must be set before initViews, whose findViewById calls look inside this layout.
        setContentView(((PhotoPagerBinding) getBinding()).getLayoutRoot());
        if (savedInstanceState != null) {
            // A missing key falls back to 0, the my-shared tab; the pending type may come back
            // null.
            viewMode = savedInstanceState.getInt("share_view_mode", 0);
            pendingShareType = (ShareEntryType) savedInstanceState.getSerializable("share_pending_type");
        } else {
            viewMode = 0;
        }
        // initFragments must run before initViews because the pager adapter reads the fragments
        // list, and refreshShareState runs last so its callbacks find both fragment fields set.
        initFragments();
        initViews();
        // isRefresh false is inverted, so the manager receives true as its second argument;
        // isBlock false is forwarded to the loading indicators.
        refreshShareState(false, false);
        MethodTrace.exit(21581);
    }

    /**
     * Creates fresh fragments, then swaps in any instances the fragment manager re-attached after
     * recreation; FragmentPagerAdapter finds existing pages by tag rather than calling getItem, so
     * the fields must point at those restored instances to receive results.
     */
    public final void initFragments() {
        MethodTrace.enter(21635);
        fragments = new ArrayList<>();
        mySharedFragment = new ShareMySharedDevicesFragment();
        selectFriendFragment = new ShareSelectFriendFragment();
        Bundle bundle = new Bundle();
        // These arguments go only on the fresh friend fragment; a restored instance replaces it
        // and keeps its own arguments.
        bundle.putBoolean("checkable", false);
        bundle.putBoolean("pull refresh enable", true);
        selectFriendFragment.setArguments(bundle);
        // If the manager held more than one fragment of a type, the last one in its list wins.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof ShareMySharedDevicesFragment) {
                mySharedFragment = (ShareMySharedDevicesFragment) restored;
            } else if (restored instanceof ShareSelectFriendFragment) {
                selectFriendFragment = (ShareSelectFriendFragment) restored;
            }
        }

        fragments.add(mySharedFragment);
        fragments.add(selectFriendFragment);
        MethodTrace.exit(21635);
    }

    public PhotoPagerBinding createViewBinding() {
        MethodTrace.enter(21586);
        PhotoPagerBinding binding = PhotoPagerBinding.inflate(getLayoutInflater());
        MethodTrace.exit(21586);
        return binding;
    }

    public final void initViews() {
        MethodTrace.enter(21684);

        // The left (back) image opens the same path as the system back button.
        titleBar = findViewById(R.id.viewTitle);
        titleBar.getLeftIv().setTag(getString(R.string.add_devices_title_close));
        titleBar.updateCenterText(getString(R.string.photo_textview_title), true, 0, null)
                .updateLeftImage(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MethodTrace.enter(21427);
                        TrackProxy.instance.onViewClicked(view);
                        ShareMainActivity.this.onBackPressed();
                        MethodTrace.exit(21427);
                    }
                })
                .updateDividerVisibility(View.GONE);

        // The right title action depends on login state: signed out shows an add icon opening the
        // import screen, signed in shows a settings text opening a page with argument 3.
        if (!ServiceLocator.INSTANCE.getAccountService().isLoggedIn()) {
            titleBar.updateRightImage(R.drawable.addIcon, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodTrace.enter(21440);
                    TrackProxy.instance.onViewClicked(view);
                    ShareImportTPLinkIDActivity.launch(ShareMainActivity.this);
                    MethodTrace.exit(21440);
                }
            });
            // getRightImage may return null, so the tag is only set when the view exists.
            View rightIv = titleBar.getRightImage();
            if (rightIv != null) {
                rightIv.setTag(getString(R.string.photo_button_add_text));
            }
        } else {
            titleBar.updateRightText(getString(R.string.common_setting), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MethodTrace.enter(21454);
                    TrackProxy.instance.onViewClicked(view);
                    ServiceLocator.INSTANCE.getServiceService().openCalreRioPage(ShareMainActivity.this, 3);
                    MethodTrace.exit(21454);
                }
            }).updateRightTextSize(15);
        }

        mySharedTabLayout = findViewById(R.id.myShareTab);
        mySharedTabLayout.setOnClickListener(this);
        selectFriendTabLayout = findViewById(R.id.shareFriendTab);
        selectFriendTabLayout.setOnClickListener(this);
        startShareText = findViewById(R.id.shareStartBtn);
        // Elevation is taken from a dimension resource converted to whole pixels; both floating
        // texts get the same value.
        ViewCompat.setElevation(startShareText, getResources().getDimensionPixelSize(R.dimen.tabTextSize));
        importTpLinkIdText = findViewById(R.id.shareOtherFriendTxt);
        ViewCompat.setElevation(importTpLinkIdText, getResources().getDimensionPixelSize(R.dimen.tabTextSize));
        startShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(21472);
                TrackProxy.instance.onViewClicked(view);
                if (getShareableDevices().isEmpty()) {
                    showToast(getString(R.string.my_shared_share_controls_not_select_shared_devices));
                    MethodTrace.exit(21472);
                    return;
                }
                // Mode 1 starts smart-home sharing directly, mode 2 lets the user pick in a bottom
                // dialog, and any other value starts plain sharing.
                switch (DiscoverRes.getAddShareMode()) {
                    case 1:
                        startShare(ShareEntryType.SHARE_MYSHARE_START_SHARING_SMART_HOME);
                        break;
                    case 2:
                        openShareTypeDialog();
                        break;
                    default:
                        startShare(ShareEntryType.SHARE_MYSHARE_START_SHARING);
                        break;
                }
                MethodTrace.exit(21472);
            }
        });
        importTpLinkIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(21484);
                TrackProxy.instance.onViewClicked(view);
                // Opens the import screen with no preselection.
                ShareImportTPLinkIDActivity.launchWithSelected(ShareMainActivity.this, null);
                MethodTrace.exit(21484);
            }
        });

        viewPager = findViewById(R.id.viewPager);
        mySharedTabText = findViewById(R.id.tvMine);
        selectFriendTabText = findViewById(R.id.tvShared);
        mySharedTabIndicator = findViewById(R.id.ivMineSelect);
        selectFriendTabIndicator = findViewById(R.id.ivSharedSelect);

        // Keeps headers and viewMode in step with swipes; the update methods call setCurrentItem
        // on the already selected page, which ViewPager ignores, so this does not loop.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MethodTrace.enter(21496);
                switch (position) {
                    case 0:
                        updateMySharedTabUi();
                        break;
                    case 1:
                        updateFriendTabUi();
                        break;
                    default:
                        updateMySharedTabUi();
                        break;
                }
                MethodTrace.exit(21496);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is
        // resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                MethodTrace.enter(21509);
                // Only called when the manager has no fragment for that position, and the position
                // indexes the fragments list directly.
                Fragment ret = fragments.get(position);
                MethodTrace.exit(21509);
                return ret;
            }

            @Override
            public int getCount() {
                MethodTrace.enter(21512);
                int ret = fragments.size();
                MethodTrace.exit(21512);
                return ret;
            }
        });

        // Applies the restored tab; on a fresh start viewMode is 0, so the my-shared tab shows.
        if (viewMode == 0) {
            updateMySharedTabUi();
        } else {
            updateFriendTabUi();
        }
        MethodTrace.exit(21684);
    }

    /**
     * isRefresh is inverted before it reaches the manager and passed as is to the loading
     * indicators with isBlock; for example, onActivityResult with request 812 calls this with
     * (false, true), sending true, while other requests send false.
     */
    public void refreshShareState(boolean isRefresh, boolean isBlock) {
        MethodTrace.enter(21692);
        ShareManagerImpl.Companion.getInstance().shareReqGetShareListAndFriendList(getCoroutineScope(), !isRefresh, new ShareReqCallback() {
            @Override
            public void onFinish(int errorCode) {
                MethodTrace.enter(21550);
                // Results may arrive after the activity is gone, so they are dropped then.
                if (isDestroyed()) {
                    MethodTrace.exit(21550);
                    return;
                }
                // A fragment that is not added or has no view yet, such as a page the adapter has
                // not created, is skipped rather than updated.
                if (mySharedFragment.isAdded() && mySharedFragment.getView() != null) {
                    mySharedFragment.handleRequestResult(errorCode);
                }
                if (selectFriendFragment.isAdded() && selectFriendFragment.getView() != null) {
                    selectFriendFragment.handleLoadResult(errorCode);
                }
                MethodTrace.exit(21550);
            }

            @Override
            public void onLoading() {
                MethodTrace.enter(21536);
                if (mySharedFragment.isAdded() && mySharedFragment.getView() != null) {
                    mySharedFragment.setLoadingState(isBlock, isRefresh);
                }
                if (selectFriendFragment.isAdded() && selectFriendFragment.getView() != null) {
                    selectFriendFragment.showLoadingIndicator(isBlock, isRefresh);
                }
                MethodTrace.exit(21536);
            }
        });
        MethodTrace.exit(21692);
    }

    /**
     * Base-class hook left empty; setup happens in initViews, called from onCreate.
     */
    @Override
    public void initView() {
    }


    /**
     * Selecting this tab also hides the import text, which only the friend tab can show.
     */
    public final void updateMySharedTabUi() {
        MethodTrace.enter(21705);
        viewMode = 0;
        viewPager.setCurrentItem(0);
        mySharedTabText.setTextColor(ContextCompat.getColor(this, R.color.colorSelected));
        mySharedTabText.getPaint().setFakeBoldText(true);
        selectFriendTabText.setTextColor(ContextCompat.getColor(this, R.color.colorUnselected));
        selectFriendTabText.getPaint().setFakeBoldText(false);
        mySharedTabIndicator.setVisibility(View.VISIBLE);
        selectFriendTabIndicator.setVisibility(View.GONE);
        importTpLinkIdText.setVisibility(View.GONE);
        MethodTrace.exit(21705);
    }

    public final void updateFriendTabUi() {
        MethodTrace.enter(21715);
        viewMode = 1;
        viewPager.setCurrentItem(1);
        selectFriendTabText.setTextColor(ContextCompat.getColor(this, R.color.colorSelected));
        selectFriendTabText.getPaint().setFakeBoldText(true);
        mySharedTabText.setTextColor(ContextCompat.getColor(this, R.color.colorUnselected));
        mySharedTabText.getPaint().setFakeBoldText(false);
        mySharedTabIndicator.setVisibility(View.GONE);
        selectFriendTabIndicator.setVisibility(View.VISIBLE);
        // The import text appears only on the friend tab and only when AppConfig reports import
        // support.
        if (AppConfig.getInstance().isSupportImport()) {
            importTpLinkIdText.setVisibility(View.VISIBLE);
        } else {
            importTpLinkIdText.setVisibility(View.GONE);
        }
        MethodTrace.exit(21715);
    }


    /**
     * 打开分享选择弹窗
     */
    public final void openShareTypeDialog() {
        // Shown as a bottom sheet with 0.3 dim; the view-holder callback wires both items once the
        // layout is inflated.
        MethodTrace.enter(21720);
        CustomLayoutDialog dialog = CustomLayoutDialog.init();
        dialog.setLayoutId(R.layout.shareTypeDialog);
        dialog.setConvertViewHolder((vh, dialogFragment) -> bindShareTypeDialog(dialog, vh, dialogFragment)); // 绑定弹窗UI
        dialog.setShowBottom(true);
        dialog.setDimAmount(0.3f);
        dialog.show(getSupportFragmentManager());
        MethodTrace.exit(21720);
    }

    private void bindShareTypeDialog(CustomLayoutDialog dialog, CustomLayoutDialogViewHolder holder, BaseCustomLayoutDialog baseDialog) {
        MethodTrace.enter(21743);
        // Each item starts its own share type and then closes the dialog.
        holder.setOnClickListener(R.id.shareStartSharingItem, view -> onStartSharingClicked(dialog, view));
        holder.setOnClickListener(R.id.shareSmartHomeItem, view -> onSmartHomeSharingClicked(dialog, view));
        MethodTrace.exit(21743);
    }

    private void onStartSharingClicked(CustomLayoutDialog dialog, View view) {
        MethodTrace.enter(21750);
        startShare(ShareEntryType.SHARE_MYSHARE_START_SHARING);
        dialog.dismiss();
        MethodTrace.exit(21750);
    }

    private void onSmartHomeSharingClicked(CustomLayoutDialog dialog, View view) {
        MethodTrace.enter(21748);
        startShare(ShareEntryType.SHARE_MYSHARE_START_SHARING_SMART_HOME);
        dialog.dismiss();
        MethodTrace.exit(21748);
    }

    /**
     * 启动分享流程
     *
     * @param type 分享类型
     */
    public final void startShare(ShareEntryType type) {
        MethodTrace.enter(21722);
        // Recorded before the flow starts so that request code 205 can resume the same type
        // through startShareFlow, which lacks the login step.
        pendingShareType = type;
        ShareManagerImpl.Companion.getInstance().startShareFlowWithLogin(getCoroutineScope(), type, this, null, null, false, -1L);
        MethodTrace.exit(21722);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(21607);
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled; any other result returns without switching tabs or
        // reloading.
        if (resultCode != 1) {
            MethodTrace.exit(21607);
            return;
        }
        switch (requestCode) {
            case 205:
                // Resumes sharing only when data is present, the bind verify type is 3 and the
                // security verify type equals the SHARE ordinal; a missing security extra defaults
                // to NONE and fails the check.
                if (data != null
                        && data.getIntExtra("extra_terminal_bind_verify_type", -1) == 3
                        && data.getIntExtra("extra_terminal_security_verify_type", IPCAppBaseConstants.SecurityVerifyType.NONE.ordinal())
                        == IPCAppBaseConstants.SecurityVerifyType.SHARE.ordinal()) {
                    ShareManagerImpl.Companion.getInstance().startShareFlow(pendingShareType, this, null, null, false, -1L);
                }
                break;
            // Requests 812 and 819 show the friend tab, 823 and 818 the my-shared tab; others keep
            // the current tab but still reload below.
            case 812:
                updateFriendTabUi();
                break;
            case 823:
            case 818:
                updateMySharedTabUi();
                break;
            case 819:
                updateFriendTabUi();
                break;
            default:
                break;
        }
        // Every handled result reloads with blocking loading; only 812 sends true for the
        // manager's second argument.
        refreshShareState(requestCode != 812, true);
        MethodTrace.exit(21607);
    }

    /**
     * Registered for both tab layouts in initViews; the base class handles the click first, and
     * ids other than the two tabs change nothing here.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(21629);
        TrackProxy.instance.onViewClicked(v);

        super.onClick(v);
        int id = v.getId();
        if (id == R.id.myShareTab) {
            updateMySharedTabUi();
        } else if (id == R.id.shareFriendTab) {
            updateFriendTabUi();
        }
        MethodTrace.exit(21629);
    }

    @Override
    public void onNewIntent(Intent intent) {
        MethodTrace.enter(21612);
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the extra check reads this launch
        // and not the original one.
        setIntent(intent);
        // Only a launch with the refresh extra resets to the my-shared tab and reloads with
        // blocking loading.
        if (getIntent().getBooleanExtra("is_refresh_need", false)) {
            updateMySharedTabUi();
            refreshShareState(false, true);
        }
        MethodTrace.exit(21612);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        MethodTrace.enter(21619);
        super.onSaveInstanceState(outState);
        // The tab mode and the pending share type survive recreation. Restored fragments are
        // reused in initFragments.
        outState.putInt("share_view_mode", viewMode);
        // May store null when no share has been started; onCreate reads it back with the same key.
        outState.putSerializable("share_pending_type", pendingShareType);
        MethodTrace.exit(21619);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(21766);
        // Passes the flag stored in onCreate; when restoreActivity returns true, the method
        // returns without calling super.onDestroy.
        if (AppRecoveryUtils.INSTANCE.restoreActivity(this, blockedByCheck)) {
            MethodTrace.exit(21766);
            return;
        }
        super.onDestroy();
        MethodTrace.exit(21766);
    }
}
