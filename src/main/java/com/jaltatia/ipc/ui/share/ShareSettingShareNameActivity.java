/*
 * Lets the user edit a share's name, then either returns the name to the caller or submits a new
 * share. start and startForResult pass the share bean, the entry type and a modify flag as intent
 * extras; readIntentExtras reads them back before initViews uses them. In modify mode, finishing
 * returns the name with result code 1. Otherwise submitName sends an add-device or add-social
 * request and keeps its id, and the event handler (registered in onCreate, removed in onDestroy)
 * matches incoming events against that id. On success it shows a toast, locks the title bar and
 * navigates one second later according to the entry type.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.foundation.CommonUtils;
import com.jaltatia.foundation.LogUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareInfoBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoSocialBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TPCommonEditText;
import com.jaltatia.ipc.common.TPCommonEditTextCombine;
import com.jaltatia.ipc.common.TPEditTextValidator;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.main.MainActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;

/*
* 共享名称编辑界面
* */

public class ShareSettingShareNameActivity extends BaseActivity {

    private static final String TAG = ShareSettingShareNameActivity.class.getSimpleName();
    /*Data fields*/
    private int requestId;
    /**
     * Result of the latest validation run. submitName refuses while its errorCode is negative;
     * while it is still null (never validated), submitting goes ahead.
     */
    private TPEditTextValidator.SanityCheckResult sanityResult;
    private ShareInfoBean shareInfo;
    /**
     * True only when startForResult passes true; start never sets the extra, so it defaults to
     * false.
     */
    private boolean isModify;

    /*View fields*/
    private TitleBar titleBar;
    private TPCommonEditTextCombine editTextCombine;
    private ShareEntryType entryType;   //共享的入口类型

    /*Initialization*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_setting_share_name);
        // Extras must be read before initViews, which uses shareInfo and isModify.
        readIntentExtras();
        initViews();
        ipcAppContext.registerEventListener(this.eventHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ipcAppContext.unregisterEventListener(this.eventHandler);
    }

    public void readIntentExtras() {
        shareInfo = getIntent().getParcelableExtra("share_bean");
        entryType = (ShareEntryType) getIntent().getSerializableExtra("share_entry_type");
        isModify = getIntent().getBooleanExtra("modify_or_construct", false);
    }

    public void initViews() {
        titleBar = (TitleBar) findViewById(R.id.share_setting_name_title);
        titleBar.setLeftImage(0, null)
                .setLeftText(getString(R.string.common_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setCenterText(getString(R.string.share_setting_share_name))
                .setRightText(getString(R.string.common_finish),ContextCompat.getColor(this,R.color.text_blue_dark), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // performClick invokes the listener even on a non-clickable view, so the
                        // flag is checked here too.
                        if(titleBar.getRightText().isClickable()) {
                            CommonUtils.hideSoftInputFromView(titleBar.getRightText(),ShareSettingShareNameActivity.this);
                            submitName();
                        }
                    }
                });
        // In modify mode, finish starts disabled and grey until the text changes; in create mode
        // it starts enabled.
        if(isModify) {
            titleBar.getRightText().setClickable(false);
            ((TextView) titleBar.getRightText()).setTextColor(ContextCompat.getColor(this,R.color.text_black_28));
        }

        editTextCombine = (TPCommonEditTextCombine) findViewById(R.id.common_edit_text_combine);
        editTextCombine.getClearEditText().setHint(getString(R.string.share_setting_name_edittext_hint));
        editTextCombine.showHint(false, "", 0);
        editTextCombine.setValidator(new TPEditTextValidator() {
            @Override
            public SanityCheckResult validate(TPCommonEditText editText, String str) {
                // Runs the cloud sanity check on the name field and keeps the result for
                // submitName.
                sanityResult = ipcAppContext.cloudSanityCheck(str, "name", "shareData", "shareDeviceList");
                return sanityResult;
            }
        });
        // Prefills the current share name and puts the cursor at its end.
        editTextCombine.getClearEditText().setText(shareInfo.getShareInfoName());
        editTextCombine.getClearEditText().setSelection(shareInfo.getShareInfoName().length());
        editTextCombine.setEditorActionListener(new TPCommonEditTextCombine.EditorActionListener() {
            @Override
            public void onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard action submits exactly as tapping finish would when finish is
                // enabled; otherwise it only closes the keyboard.
                if(titleBar.getRightText().isClickable())titleBar.getRightText().performClick();
                else CommonUtils.closeSoftKeyboard((Context) ShareSettingShareNameActivity.this);
            }
        });

        editTextCombine.setTextChanger(new TPCommonEditText.TextChanger() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Finish is enabled exactly when the field is non-empty, in both modes; deleting
                // the last character disables it.
                if(editable.length() != 0) {
                    titleBar.getRightText().setClickable(true);
                    ((TextView) titleBar.getRightText()).setTextColor(ContextCompat.getColor(ShareSettingShareNameActivity.this,R.color.text_blue_dark));

                } else {
                    titleBar.getRightText().setClickable(false);
                    ((TextView) titleBar.getRightText()).setTextColor(ContextCompat.getColor(ShareSettingShareNameActivity.this,R.color.text_black_28));
                }
            }
        });
    }

    /**
     * Used after success to block cancel and finish during the delayed navigation, and turned back
     * on if scheduling throws.
     */
    private void setTitleBarClickable(boolean enable) {//设置左右控件是否可点击
        titleBar.setRightTextClickable(enable);
        titleBar.setLeftTextClickable(enable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    private void submitName() {
        // A negative errorCode from the last validation blocks submitting.
        if((sanityResult != null) && (sanityResult.errorCode < 0))return;

        CommonUtils.hideSoftInput(this,editTextCombine.getClearEditText());

        String shareName = editTextCombine.getClearEditText().getText().toString();
        // The name is written into the bean before branching, so the add request carries it.
        shareInfo.setShareInfoName(shareName);

        if(isModify) {
            Intent intent = new Intent();
            intent.putExtra("share_modified_string", shareName);
            // Returns the name under share_modified_string with result code 1; startForResult uses
            // request code 810.
            setResult(1, intent);
            finish();
        } else {
            // The request is chosen by the bean's runtime type; if it is neither type, requestId
            // keeps its previous value.
            if(shareInfo instanceof ShareInfoDeviceBean) requestId = ipcAppContext.shareReqAddDeviceShare((ShareInfoDeviceBean) shareInfo);
            else if(shareInfo instanceof ShareInfoSocialBean) requestId = ipcAppContext.shareReqAddSocialShare((ShareInfoSocialBean) shareInfo);

            // A positive id means the request went out, and loading shows until the matching event
            // arrives. Any other value is passed to getErrorMessage as an error code.
            if (requestId > 0) showLoading((String) null);
            else showToast(ipcAppContext.getErrorMessage(requestId));
        }
    }


    @Override
    public void onBackPressed() {
        exitActivity();
    }

    private void exitActivity() {
        finish();
    }

    /**
     * App控制事件处理
     */
    IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // param0 of 0 means success; on failure, param1 is passed to getErrorMessage.
            if (requestId == event.id) {
                dismissLoading();
                if (event.param0 == 0) {
                    showToast(getString(R.string.share_success));
                    setTitleBarClickable(false);
                    try {
                        // Navigation runs 1000 ms later on a Handler created on the thread
                        // delivering the event.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Dynamic-select switches to main tab 0 and refreshes the dynamic
                                // screen. Device-list returns to MainActivity. Preview reopens the
                                // first device in the share, using its device ID and channel ID.
                                switch (entryType) {
                                    case SHARE_DYNAMIC_SELECT:
                                        ipcAppContext.updateMainTab(0);
                                        ShareDynamicActivity.startShareDynamicRefresh(ShareSettingShareNameActivity.this);
                                        break;
                                    case SHARE_DEVICE_LIST_SELECT:
                                        MainActivity.launch(ShareSettingShareNameActivity.this);
                                        break;
                                    case SHARE_DEVICE_PREVIEW:
                                        PreviewActivity.startPreview(ShareSettingShareNameActivity.this,
                                                new long[]{((ShareDetailInfoDeviceGetter) shareInfo.getDeviceInfoList().get(0)).getDeviceID()},
                                                new int[]{((ShareDetailInfoDeviceGetter) shareInfo.getDeviceInfoList().get(0)).getChannelID()}, 0, 0, new VideoConfigureBean());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, 1000);

                    } catch (Exception e) {
                        // Reached only if scheduling throws; the title bar is unlocked so the user
                        // can act again.
                        LogUtils.log(TAG, e.getMessage());
                        setTitleBarClickable(true);
                    }
                } else {
                    showToast(ipcAppContext.getErrorMessage(event.param1));
                }
            }

        }
    };


    /*Static method*/
    public static void start(BaseActivity activity, ShareEntryType typeSelect, ShareInfoBean bean) {
        // Never puts the modify flag, so the screen opens in create mode.
        Intent intent = new Intent(activity, ShareSettingShareNameActivity.class);
        intent.putExtra("share_entry_type", typeSelect);
        intent.putExtra("share_bean", bean);
        activity.startActivity(intent);
    }

    /**
     * Sends no entry type; the caller gets the result under request code 810.
     */
    public static void startForResult(BaseActivity activity,ShareInfoBean bean,boolean isModify) {
        Intent intent = new Intent(activity, ShareSettingShareNameActivity.class);
        intent.putExtra("share_bean", bean);
        intent.putExtra("modify_or_construct", isModify);
        activity.startActivityForResult(intent, 810);

    }
}
