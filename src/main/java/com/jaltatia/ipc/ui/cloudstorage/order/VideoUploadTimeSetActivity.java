/*
 * Lets the user choose how recordings of one device channel go to cloud storage, either in real
 * time or only inside a daily time window, and submits that choice. onCreate reads the device and
 * channel from the intent, loads the current strategy and plan, then builds views that reflect
 * them. Clicks change mUploadStrategy and mPlan in place. Saving sends an asynchronous request
 * whose returned id is kept in mRequestResult; the registered event handler matches the reply by
 * that id and either closes the page with result 1 or shows the error. The listener is registered
 * in initData and removed in onDestroy.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.OptionPickerDialog;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;

import lib.common.util.ViewUtils;

/*
 * 云服务定时上传时间设置页面
 * */
public class VideoUploadTimeSetActivity extends BaseActivity {

    /**
     * Read from the "extra_device_id" extra written by start, -1 when absent; every device call
     * here passes it with a fixed 0 argument.
     */
    private long mDeviceID;

    /**
     * Holds what the set request returned: a negative value is an error code shown at once,
     * otherwise it is the id the reply event must carry to be handled.
     */
    private int mRequestResult;

    private int mChannelID;

    //0为实时上传，1为空闲时段上传
    private int mUploadStrategy;

    /**
     * The single time window used for idle upload; the picker edits it and saving sends it.
     */
    private PlanBean mPlan;

    private ImageView mRealTimeIv;
    private ImageView mIdleTimeIv;
    private TextView mTimeSetTv;
    private ConstraintLayout mTimeSetLayout;

    /**
     * Chooses which indicator switchPlanType shows; the two values match mUploadStrategy 0 and 1.
     */
    enum UploadPlanType {
        REAL_TIME_PLAN,
        IDLE_TIME_PLAN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initViews, because refreshPlanViews and updateTimeText read
        // mUploadStrategy and mPlan.
        initData();
        setContentView(R.layout.activity_video_upload_time_set);
        initViews();
    }

    private void initData() {
        mDeviceID = getIntent().getLongExtra("extra_device_id", -1);
        mChannelID = getIntent().getIntExtra("extra_channel_id", -1);
        // Registered before any request can be sent so the reply event is not missed; onDestroy
        // removes it.
        mIPCAppContext.registerEventListener(mAPPEventHandler);
        //获取上传策略
        mUploadStrategy = mIPCAppContext.devGetCloudStorageUploadStrategy(mDeviceID, 0, mChannelID);
        // When idle upload is active, the device's first stored plan is used; otherwise a local
        // plan is built from fixed values so the picker and label always have a window to show.
        if (mUploadStrategy == 1) {
            mPlan = mIPCAppContext.devGetCloudStorageUploadPlan(mDeviceID, 0, mChannelID).get(0);
        } else {
            mPlan = new PlanBean(20, 0, 8, 0, 0, 0);
        }
    }

    private void refreshPlanViews() {
        // Called once from initViews; it shows the indicator for the loaded strategy, and the time
        // row only for idle upload (strategy 1).
        if (mUploadStrategy == 0) {
            mRealTimeIv.setVisibility(View.VISIBLE);
            mTimeSetLayout.setVisibility(View.GONE);
        } else {
            mIdleTimeIv.setVisibility(View.VISIBLE);
            mTimeSetLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        final TitleBar titleBar = (TitleBar) findViewById(R.id.video_upload_time_set_titlebar);
        titleBar.setCenterText(getString(R.string.cloud_service_nvr_upload_time));
        // The activity itself handles the back icon and the cancel text through onClick.
        titleBar.setLeftBackIcon(0, this);
        titleBar.setLeftTextClick(getString(R.string.common_cancel), this);
        final TextView rightTv = (TextView) findViewById(R.id.title_bar_right_tv);
        rightTv.setText(getString(R.string.common_finish));
        rightTv.setTextColor(getResources().getColor(R.color.selector_blue_press_text_color));
        rightTv.setVisibility(View.VISIBLE);
        // Tapping the finish text reaches saveUploadTime through onClick.
        rightTv.setOnClickListener(this);
    }

    private void initViews() {
        initTitleBar();
        //实时
        mRealTimeIv = (ImageView) findViewById(R.id.real_time_selector_iv);
        //空闲
        mIdleTimeIv = (ImageView) findViewById(R.id.idle_time_select_iv);
        //时间
        mTimeSetTv = (TextView) findViewById(R.id.time_set_tv);
        //按时结构
        mTimeSetLayout = (ConstraintLayout) findViewById(R.id.time_set_layout);
        // Both option rows and the time row are routed to onClick.
        ViewUtils.setOnClickListener(this,
                findViewById(R.id.upload_time_real_layout),
                findViewById(R.id.upload_time_idle_layout),
                mTimeSetLayout);
        refreshPlanViews();
        updateTimeText();
    }

    /**
     * Hides both indicators and the time row first, then shows only what the chosen type needs, so
     * no earlier state stays visible.
     */
    private void switchPlanType(UploadPlanType typePlan) {
        mRealTimeIv.setVisibility(View.GONE);
        mIdleTimeIv.setVisibility(View.GONE);
        mTimeSetLayout.setVisibility(View.GONE);
        switch (typePlan) {
            case REAL_TIME_PLAN:
                mRealTimeIv.setVisibility(View.VISIBLE);
                break;
            case IDLE_TIME_PLAN:
                mIdleTimeIv.setVisibility(View.VISIBLE);
                mTimeSetLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void saveUploadTime() {
        //保存设置
        int[] channelID = {mChannelID};
        final ArrayList<PlanBean> plans = new ArrayList<>();
        // Seven entries are added, and all of them reference the same mPlan object.
        for (int i = 0; i < 7; ) {
            plans.add(mPlan);
            i++;
        }
        // A negative result is an error shown at once; otherwise it is stored as the id awaited by
        // mAPPEventHandler, and the loading indicator stays up until that event arrives.
        mRequestResult = mIPCAppContext.devReqSetCloudStorageUploadStrategy(mDeviceID, 0, channelID, 1, mUploadStrategy, plans);
        if (mRequestResult < 0) {
            showToast(mIPCAppContext.getErrorMessage(mRequestResult));
        } else {
            showLoading(null);
        }
    }

    private void showTimePicker() {
        final OptionPickerDialog.Builder builder = new OptionPickerDialog.Builder(this);
        // The hour and minute wheels in range mode give a start and an end time.
        builder.addWheel(OptionPickerDialog.HOUR_WHEEL, 0, true, true);
        builder.addWheel(OptionPickerDialog.MINUTE_WHEEL, 0, true, true);
        builder.addWheel(OptionPickerDialog.SECOND_WHEEL, 0, true, false);
        builder.setRangeMode(true);
        builder.setCyclic(true);
        builder.setShowTitle(true);

        builder.setOnTimeSetListener(new OptionPickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(String... timeStr) {
                // The callback values come in the order start hour, start minute, end hour, end
                // minute.
                mPlan.setStartHour(Integer.parseInt(timeStr[0]));
                mPlan.setStartMin(Integer.parseInt(timeStr[1]));
                mPlan.setEndHour(Integer.parseInt(timeStr[2]));
                mPlan.setEndMin(Integer.parseInt(timeStr[3]));
                updateTimeText();
            }

            @Override
            public void onCancel() {

            }
        });
        final OptionPickerDialog pickerDialog = builder.build();
        // Preselects both ends of the range from the current plan so the picker opens on the saved
        // window.
        pickerDialog.setSelectedTime(1, getString(R.string.record_plan_custom_time_format, mPlan.getStartHour()),
                getString(R.string.record_plan_custom_time_format, mPlan.getStartMin()));
        pickerDialog.setSelectedTime(2, getString(R.string.record_plan_custom_time_format, mPlan.getEndHour()),
                getString(R.string.record_plan_custom_time_format, mPlan.getEndMin()));
        pickerDialog.showPicker();
    }

    private void updateTimeText() {
        final String timeText1 = getString(R.string.panorama_scan_tour_time, mPlan.getStartHour(), mPlan.getStartMin(), mPlan.getEndHour(), mPlan.getEndMin());
        // Compares both ends in minutes since midnight. For example, a start of 20:00 is 1200 and
        // an end of 08:00 is 480; 1200 < 480 fails, so the next-day suffix is appended. Equal ends
        // also get the suffix.
        final String timeText = mPlan.getStartHour() * 60 + mPlan.getStartMin() < mPlan.getEndHour() * 60 + mPlan.getEndMin() ? timeText1 :
                (timeText1 + getString(R.string.cloud_service_nvr_time_next_day_suffix));
        mTimeSetTv.setText(timeText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIPCAppContext.unregisterEventListener(mAPPEventHandler);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_tv:
                onBackPressed();
                break;
            case R.id.upload_time_real_layout:
                //选择实时
                mUploadStrategy = 0;
                switchPlanType(UploadPlanType.REAL_TIME_PLAN);
                break;
            case R.id.upload_time_idle_layout:
                //选择空闲
                mUploadStrategy = 1;
                switchPlanType(UploadPlanType.IDLE_TIME_PLAN);
                break;
            case R.id.time_set_layout:
                showTimePicker();
                break;
            case R.id.title_bar_right_tv:
                saveUploadTime();
                break;
        }
    }

    private void handleSetResult(IPCAppEvent.AppEvent event) {
        dismissLoading();
        // A param0 of 0 means success: result 1 is set for the caller of start and the page
        // closes. Otherwise param1 is used as the error code for the message.
        if (event.param0 == 0) {
            setResult(1);
            finish();
        } else {
            showToast(mIPCAppContext.getErrorMessage(event.param1));
        }
    }

    private IPCAppEvent.AppEventHandler mAPPEventHandler = new IPCAppEvent.AppEventHandler() {

        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Ignores events for other requests by comparing against the id saved in
            // saveUploadTime.
            if (event.id == mRequestResult) {
                handleSetResult(event);
            }
        }
    };

    public static void start(Activity activity, long deviceId, int channelId) {
        // Opens the page for a result with request code 1607; the extra keys must match those read
        // in initData.
        final Intent intent = new Intent(activity, VideoUploadTimeSetActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        activity.startActivityForResult(intent, 1607);
    }
}
