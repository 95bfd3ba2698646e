/*
 * Shows and edits a camera's cruise (preset tour) settings: which presets the tour uses, how long
 * it stays at each, and whether and how long it parks. The screen runs in two modes, chosen by
 * whether the launching intent carried preset ids. With ids, edits stay in local fields and are
 * sent together through setPathTourConfig when the title bar's confirm text is tapped, and that
 * text is visible only in this mode. Without ids, each change goes to the device at once, and each
 * callback ends in onRemoteResult, which reloads the shared tour and preset singletons into the
 * rows. Stay time is held in milliseconds and park time in seconds.
 */
package com.jaltatia.tpplayimplement.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayexport.bean.DevicePtzConfig;
import com.jaltatia.tpplayexport.bean.IPCPathTourInfo;
import com.jaltatia.tpplayexport.bean.PresetBean;
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay;
import com.jaltatia.tpplayimplement.PresetManager;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import app.ui.binding3.SettingsBinding3;

import app.device.DeviceInfo2;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;

import panorama.PanoramaTour;

import app.devicehelper.AppRecoveryUtils;

import app.res.ColorRes;
import app.motor.DrawableRes;
import app.res.StringRes;
import app.res.ViewIds;

public class PreviewCruiseSettingActivity extends CommonBaseActivity implements SettingItemView.OnItemViewClickListener {
	public TitleBar titleBar;
	public SettingItemView presetItem;
	public TextView tipText;
	public SettingItemView stayTimeItem;
	public SettingItemView parkSwitchItem;
	public SettingItemView parkTimeItem;
	public String deviceId;
	public int channelId;
	public int listType;
	/**
	 * Reloaded from PresetManager by refreshViews; initData sets it only in the mode without
	 * preset ids.
	 */
	public ArrayList<PresetBean> presets;
	public IPCPathTourInfo pathTourInfo;
	/**
	 * Preset ids from the launching intent; null selects the immediate-save mode, which
	 * hasPresetIds records.
	 */
	public int[] presetIds;
	/**
	 * One stay time per entry of presetIds, all holding the same value; initData allocates it only
	 * when ids were passed.
	 */
	public int[] presetStayTimes;
	public boolean hasPresetIds;
	public boolean parkEnabled;
	/**
	 * Stay time per preset in milliseconds: it is divided by 1000 for display and for the picker,
	 * and the picker's seconds are multiplied by 1000 before being stored here.
	 */
	public int tourStayTime;
	/**
	 * Park time in seconds, shown and picked without conversion.
	 */
	public int parkTime;
	public boolean fromDeviceDetail;
	public boolean supportsPark;
	/**
	 * Set as a side effect of getPresetSummary and getPresetSummaryColor, and read by
	 * onItemViewClicked to ignore taps on the preset row. Neither method runs in the mode with
	 * preset ids, so there it stays false.
	 */
	public boolean presetsEmpty;
	/**
	 * Kept so onRemoteResult can close the picker after a successful immediate save.
	 */
	public PreviewCruisePickTimeDialog pickTimeDialog;
	public DeviceInfoServiceForPlay deviceInfoService;
	public DevicePtzConfig ptzConfig;
	/**
	 * Result of the recovery check in onCreate, handed back to restoreActivity in onDestroy.
	 */
	public boolean intercepted;

	// Accessors used by the time picker callback
	public static boolean readHasPresetIds(PreviewCruiseSettingActivity activity) {
		return activity.hasPresetIds;
	}

	public static String formatDurationOf(PreviewCruiseSettingActivity activity, int seconds) {
		tracelog.MethodTrace.enter(84967);
		String text = activity.formatDurationText(seconds);
		tracelog.MethodTrace.exit(84967);
		return text;
	}

	public static int readTourStayTime(PreviewCruiseSettingActivity activity) {
		return activity.tourStayTime;
	}

	public static int writeTourStayTime(PreviewCruiseSettingActivity activity, int tourStayTime) {
		activity.tourStayTime = tourStayTime;
		return tourStayTime;
	}

	public static SettingItemView readStayTimeItem(PreviewCruiseSettingActivity activity) {
		return activity.stayTimeItem;
	}

	public static IPCPathTourInfo readPathTourInfo(PreviewCruiseSettingActivity activity) {
		return activity.pathTourInfo;
	}

	public static void savePathTourOf(PreviewCruiseSettingActivity activity, IPCPathTourInfo tourInfo) {
		tracelog.MethodTrace.enter(84971);
		activity.savePathTour(tourInfo);
		tracelog.MethodTrace.exit(84971);
	}

	public static int writeParkTime(PreviewCruiseSettingActivity activity, int parkTime) {
		activity.parkTime = parkTime;
		return parkTime;
	}

	public static SettingItemView readParkTimeItem(PreviewCruiseSettingActivity activity) {
		return activity.parkTimeItem;
	}

	public static void submitParkSettingOf(PreviewCruiseSettingActivity activity, boolean parkEnable, int parkTime) {
		tracelog.MethodTrace.enter(84974);
		activity.submitParkSetting(parkEnable, parkTime);
		tracelog.MethodTrace.exit(84974);
	}

	private void onBackClicked(View view) {
		tracelog.MethodTrace.enter(84964);
		this.finish();
		tracelog.MethodTrace.exit(84964);
	}

	/**
	 * Confirm is visible only in the mode with preset ids, so this is the only route to
	 * submitPathTour.
	 */
	private void onSaveClicked(View view) {
		tracelog.MethodTrace.enter(84962);
		this.submitPathTour();
		tracelog.MethodTrace.exit(84962);
	}

	/**
	 * Completes submitPathTour. On success, the tour that was sent replaces the shared tour in
	 * PanoramaTour, and result code 1 is set for the caller before the screen closes. On failure
	 * the screen stays open and shows the network error text.
	 */
	private Unit onPathTourSaved(IPCPathTourInfo tourInfo, Integer errorCode) {
		tracelog.MethodTrace.enter(84960);
		this.dismissLoading();
		if(errorCode.intValue() == 0) {
			PanoramaTour.Companion.getInstance().setPathTourInfo(tourInfo);
			this.setResult(1);
			this.finish();
		}
		else {
			this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode.intValue()));
		}

		Unit result = Unit.INSTANCE;
		tracelog.MethodTrace.exit(84960);
		return result;
	}

	/**
	 * Completes submitParkSetting. On success it writes the park values into the shared tour
	 * object itself, and stores nothing if no shared tour exists yet. In both cases onRemoteResult
	 * then refreshes the rows from the shared tour, so after a failure the switch and time show
	 * the saved values again.
	 */
	private Unit onParkSettingSaved(boolean parkEnable, int parkTime, Integer errorCode) {
		tracelog.MethodTrace.enter(84956);
		if(((int)errorCode) == 0) {
			IPCPathTourInfo tourInfo = PanoramaTour.Companion.getInstance().getPathTourInfo();
			if(tourInfo != null) {
				tourInfo.mParkEnable = parkEnable;
				tourInfo.mParkTime = parkTime;
			}
		}

		this.onRemoteResult(((int)errorCode));
		Unit result = Unit.INSTANCE;
		tracelog.MethodTrace.exit(84956);
		return result;
	}

	/**
	 * Completes savePathTour. The edited tour replaces the shared one only when the device
	 * accepted it, so the rows reloaded by onRemoteResult show the new stay time on success and
	 * the old one on failure.
	 */
	private Unit onPresetPathSaved(IPCPathTourInfo tourInfo, Integer errorCode) {
		tracelog.MethodTrace.enter(84950);
		if(((int)errorCode) == 0) {
			PanoramaTour.Companion.getInstance().setPathTourInfo(tourInfo);
		}

		this.onRemoteResult(((int)errorCode));
		Unit result = Unit.INSTANCE;
		tracelog.MethodTrace.exit(84950);
		return result;
	}

	/**
	 * Launches with preset ids, which gives the mode where edits are held locally until confirmed.
	 * Request code 2103 lets the caller match the result, and result code 1 comes back after a
	 * successful save.
	 */
	public static void start(Activity context, String deviceId, int channelId, int listType, int[] presetIds, boolean fromDeviceDetail) {
		tracelog.MethodTrace.enter(84938);
		Intent intent = new Intent(context, PreviewCruiseSettingActivity.class);
		intent.putExtra("extra_device_id", deviceId);
		intent.putExtra("extra_channel_id", channelId);
		intent.putExtra("extra_list_type", listType);
		intent.putExtra("extra_preset_ids", presetIds);
		intent.putExtra("extra_from_device_detail", fromDeviceDetail);
		context.startActivityForResult(intent, 2103);
		tracelog.MethodTrace.exit(84938);
	}

	/**
	 * Launches without preset ids, so the screen sends each change to the device as it is made.
	 */
	public static void start(Fragment context, String deviceId, int channelId, int listType) {
		tracelog.MethodTrace.enter(84942);
		Intent intent = new Intent(context.getActivity(), PreviewCruiseSettingActivity.class);
		intent.putExtra("extra_device_id", deviceId);
		intent.putExtra("extra_channel_id", channelId);
		intent.putExtra("extra_list_type", listType);
		context.startActivityForResult(intent, 2103);
		tracelog.MethodTrace.exit(84942);
	}

	@Override
	public ViewBinding createBinding() {
		tracelog.MethodTrace.enter(84944);
		SettingsBinding3 binding = this.inflateViewBinding();
		tracelog.MethodTrace.exit(84944);
		return binding;
	}

	/**
	 * Picks the preset row text. An empty preset list gives the none string. Otherwise the tour's
	 * active-preset count is used: with 3 active presets the count string is formatted with 3.
	 * From device detail, a count of 0 shows the detail none string instead of a zero count.
	 */
	public final String getPresetSummary() {
		tracelog.MethodTrace.enter(84909);
		this.presetsEmpty = this.presets.isEmpty();
		if(this.presetsEmpty) {
			String summary = this.getString((this.fromDeviceDetail ? StringRes.cruisePresetNoneDetail : StringRes.cruisePresetNone));
			tracelog.MethodTrace.exit(84909);
			return summary;
		}

		int activeCount = this.pathTourInfo.getActivePresetCount(this.presets);
		if(this.fromDeviceDetail) {
			if(activeCount == 0) {
				String summary = this.getString(StringRes.cruisePresetNoneDetail);
				tracelog.MethodTrace.exit(84909);
				return summary;
			}

			String summary = this.getString(StringRes.cruisePresetCountDetail, new Object[]{Integer.valueOf(activeCount)});
			tracelog.MethodTrace.exit(84909);
			return summary;
		}

		String summary = this.getString(StringRes.cruisePresetCount, new Object[]{Integer.valueOf(activeCount)});
		tracelog.MethodTrace.exit(84909);
		return summary;
	}

	/**
	 * Uses the active colour only when presets exist and the tour uses at least one of them. These
	 * are the same cases in which getPresetSummary shows a non-zero count.
	 */
	public final int getPresetSummaryColor() {
		tracelog.MethodTrace.enter(84913);
		this.presetsEmpty = this.presets.isEmpty();
		int color = !this.presetsEmpty && this.pathTourInfo.getActivePresetCount(this.presets) != 0 ? ColorRes.textActive : ColorRes.textInactive;
		tracelog.MethodTrace.exit(84913);
		return color;
	}

	/**
	 * Joins whole minutes and leftover seconds, each followed by its unit string. For example, 125
	 * gives "2" plus the minute unit, then "5" plus the second unit. 60 gives only the minute
	 * part. 0 gives an empty string, because both parts are skipped, and a negative value does
	 * too.
	 */
	public final String formatDurationText(int seconds) {
		tracelog.MethodTrace.enter(84885);
		long minutes = (long)(seconds / 60);
		String text = "";
		if(minutes > 0L) {
			text = minutes + this.getString(StringRes.unitMinute);
		}

		long remainingSeconds = (long)(seconds % 60);
		if(remainingSeconds > 0L) {
			text = text + remainingSeconds + this.getString(StringRes.unitSecond);
		}

		tracelog.MethodTrace.exit(84885);
		return text;
	}

	/**
	 * Shared final step for the immediate saves. The rows are refreshed whatever the outcome. On
	 * success any open picker is dismissed; on failure the picker stays open beside the error
	 * toast.
	 */
	public final void onRemoteResult(int errorCode) {
		tracelog.MethodTrace.enter(84931);
		this.dismissLoading();
		this.refreshViews();
		if(errorCode != 0) {
			this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(errorCode));
		}
		else if(this.pickTimeDialog != null) {
			this.pickTimeDialog.dismiss();
		}

		tracelog.MethodTrace.exit(84931);
	}

	/**
	 * Must run before initViews, which reads every field set here.
	 */
	public final void initData() {
		tracelog.MethodTrace.enter(84866);
		// Resolves the device info service through ARouter by path; every device read and write on
		// this screen goes through it.
		this.deviceInfoService = ((DeviceInfoServiceForPlay)ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation());
		this.deviceId = this.getIntent().getStringExtra("extra_device_id");
		// A missing channel defaults to -1 and a missing list type to 1.
		this.channelId = this.getIntent().getIntExtra("extra_channel_id", -1);
		this.listType = this.getIntent().getIntExtra("extra_list_type", 1);
		DeviceInfo2 device = this.deviceInfoService.getPlaybackTimeline(this.deviceId, this.channelId, this.listType);
		this.presetIds = this.getIntent().getIntArrayExtra("extra_preset_ids");
		this.fromDeviceDetail = this.getIntent().getBooleanExtra("extra_from_device_detail", false);
		this.hasPresetIds = this.presetIds != null;
		// The park controls appear only when the device reports alarm-out support.
		this.supportsPark = device.isSupportDeviceAlarmOut();
		this.ptzConfig = this.deviceInfoService.getPtzConfig(this.deviceId, this.channelId, this.listType);
		// With ids, every preset starts at the configured minimum stay, park time starts at the
		// configured minimum, and parking is on.
		if(this.hasPresetIds) {
			this.tourStayTime = this.ptzConfig.getTourStayTimeMin();
			this.presetStayTimes = new int[this.presetIds.length];
			int i = 0;
			while(i < this.presetIds.length) {
				this.presetStayTimes[i] = this.tourStayTime;
				++i;
			}

			this.parkTime = this.ptzConfig.getParkMin();
			this.parkEnabled = true;
		}
		else {
			// Without ids, the saved tour is loaded, or the default tour when none is stored. Its
			// first preset's stay time becomes the shared value, and an empty stay list falls back
			// to the configured minimum.
			this.presets = PresetManager.Companion.getInstance().getPresetList();
			this.pathTourInfo = PanoramaTour.Companion.getInstance().getPathTourInfo();
			if(this.pathTourInfo == null) {
				this.pathTourInfo = IPCPathTourInfo.getDefault();
			}

			if(this.pathTourInfo.mPresetStayTime.length > 0) {
				this.tourStayTime = this.pathTourInfo.mPresetStayTime[0];
			}
			else {
				this.tourStayTime = this.ptzConfig.getTourStayTimeMin();
			}

			this.parkTime = this.pathTourInfo.mParkTime;
			this.parkEnabled = this.pathTourInfo.mParkEnable;
		}

		tracelog.MethodTrace.exit(84866);
	}

	public SettingsBinding3 inflateViewBinding() {
		tracelog.MethodTrace.enter(84852);
		SettingsBinding3 binding = SettingsBinding3.inflate(this.getLayoutInflater());
		tracelog.MethodTrace.exit(84852);
		return binding;
	}

	/**
	 * Left empty; the rows are built by initViews, which onCreate calls after initData.
	 */
	@Override
	public void initView() {
	}

	public final void initViews() {
		tracelog.MethodTrace.enter(84877);
		this.titleBar = findViewById(ViewIds.titleBar);
		int parkTimeVisibility = View.GONE;
		// The back icon closes without saving, and the right-hand confirm text calls
		// submitPathTour.
		this.titleBar.updateLeftImage(view -> this.onBackClicked(view)).updateCenterText(this.getString(StringRes.cruiseSettingTitle), true, 0, null).updateRightText(this.getString(StringRes.titleConfirm), ContextCompat.getColor(this, ColorRes.titleRightText), view -> this.onSaveClicked(view));
		TextView rightText = (TextView) this.titleBar.getRightText();
		// Confirm is shown only with preset ids, because the other mode saves each change as it is
		// made.
		rightText.setVisibility(this.hasPresetIds ? View.VISIBLE : View.GONE);
		this.presetItem = findViewById(ViewIds.presetItem);
		this.presetItem.setSingleLineWithRightTextStyle(this.getString((this.fromDeviceDetail ? StringRes.cruisePresetTitleDetail : StringRes.cruisePresetTitle)), "", 0).setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
		this.presetItem.setBackground(ContextCompat.getDrawable(this, DrawableRes.settingItemBackground));
		if(this.hasPresetIds) {
			// With ids the row shows how many ids were passed; for example, 4 ids give the count
			// string formatted with 4.
			this.presetItem.updateRightTv(this.getString((this.fromDeviceDetail ? StringRes.cruisePresetCountDetail : StringRes.cruisePresetCount), new Object[]{Integer.valueOf(this.presetIds.length)}));
		}

		this.tipText = findViewById(ViewIds.tipText);
		// The tip text is replaced only when the screen is opened from device detail.
		if(this.fromDeviceDetail) {
			this.tipText.setText(StringRes.cruiseTipDetail);
		}

		TPViewUtils.setVisibility(View.VISIBLE, this.tipText);
		String stayTimeHint = this.getString((this.fromDeviceDetail ? StringRes.stayTimeHintDetail : StringRes.stayTimeHint));
		this.stayTimeItem = findViewById(ViewIds.stayTimeItem);
		// The stay time is converted from milliseconds to seconds for display: 30000 becomes 30,
		// which is shown as "30" plus the second unit.
		this.stayTimeItem.setTwoLineWithRightTextStyle(this.getString(StringRes.stayTimeTitle), stayTimeHint, this.formatDurationText(this.tourStayTime / 1000), 0).setOnItemViewClickListener(this).setBackground(ContextCompat.getDrawable(this, DrawableRes.settingItemBackground));
		this.findViewById(ViewIds.parkLayout).setVisibility((this.supportsPark ? View.VISIBLE : View.GONE));
		this.parkSwitchItem = findViewById(ViewIds.parkSwitchItem);
		this.parkSwitchItem.setTwoLineWithSwitchStyle(this.parkEnabled).setOnItemViewClickListener(this).setVisibility((this.supportsPark ? View.VISIBLE : View.GONE));
		this.parkTimeItem = findViewById(ViewIds.parkTimeItem);
		SettingItemView parkTimeRow = this.parkTimeItem.setTwoLineWithRightTextStyle(this.formatDurationText(this.parkTime)).setOnItemViewClickListener(this);
		// The park time row shows only when park is supported and enabled.
		if(this.supportsPark && this.parkEnabled) {
			parkTimeVisibility = View.VISIBLE;
		}

		parkTimeRow.setVisibility(parkTimeVisibility);
		// In the immediate mode, the placeholder texts set above are replaced at once with values
		// from the shared tour and preset list.
		if(!this.hasPresetIds) {
			this.refreshViews();
		}

		tracelog.MethodTrace.exit(84877);
	}

	public final void submitPathTour() {
		tracelog.MethodTrace.enter(84917);
		// Every preset gets the single stay time chosen in the row.
		Arrays.fill(this.presetStayTimes, this.tourStayTime);
		IPCPathTourInfo tourInfo = new IPCPathTourInfo(true, this.presetIds, this.presetStayTimes, this.parkEnabled, this.parkTime, null);
		this.showLoading("");
		// The tour is captured by the lambda so the success callback stores exactly what was sent.
		this.deviceInfoService.setPathTourConfig(this.getCoroutineScope(), this.deviceId, this.channelId, this.listType, this.supportsPark, tourInfo, errorCode -> this.onPathTourSaved(tourInfo, errorCode));
		tracelog.MethodTrace.exit(84917);
	}

	public final void submitParkSetting(boolean parkEnable, int parkTime) {
		tracelog.MethodTrace.enter(84921);
		this.showLoading("");
		// The requested values are captured so that onParkSettingSaved can write them into the
		// shared tour after success.
		this.deviceInfoService.setPtzSettingValue(this.getCoroutineScope(), this.deviceId, this.channelId, this.listType, parkEnable, parkTime, errorCode -> this.onParkSettingSaved(parkEnable, parkTime, errorCode));
		tracelog.MethodTrace.exit(84921);
	}

	public final void savePathTour(IPCPathTourInfo pathTourInfo) {
		tracelog.MethodTrace.enter(84925);
		this.showLoading("");
		this.deviceInfoService.modifyPathTour(this.getCoroutineScope(), this.deviceId, this.channelId, this.listType, pathTourInfo, errorCode -> this.onPresetPathSaved(pathTourInfo, errorCode));
		tracelog.MethodTrace.exit(84925);
	}

	public final void showTimePicker(boolean isStayTime) {
		tracelog.MethodTrace.enter(84881);
		// The picker starts at the current value in seconds: a stay time of 30000 opens at 30, and
		// park time is passed unchanged.
		this.pickTimeDialog = PreviewCruisePickTimeDialog.newInstance(isStayTime, isStayTime ? this.tourStayTime / 1000 : this.parkTime);
		// The PTZ config is read again from the service each time a picker opens.
		this.pickTimeDialog.setPtzConfig(this.deviceInfoService.getPtzConfig(this.deviceId, this.channelId, this.listType));
		this.pickTimeDialog.setCallback(new PreviewCruisePickTimeDialog.PickTimeListener() {
			@Override
			public void onTimeSelected(DialogFragment dialog, boolean isStayTime, int timeSeconds) {
				tracelog.MethodTrace.enter(84839);
				// With ids the dialog closes at once. Otherwise it stays open until onRemoteResult
				// dismisses it after a successful save.
				if(PreviewCruiseSettingActivity.readHasPresetIds(PreviewCruiseSettingActivity.this)) {
					dialog.dismiss();
				}

				String durationText = PreviewCruiseSettingActivity.formatDurationOf(PreviewCruiseSettingActivity.this, timeSeconds);
				if(isStayTime) {
					PreviewCruiseSettingActivity.writeTourStayTime(PreviewCruiseSettingActivity.this, timeSeconds * 1000);
					PreviewCruiseSettingActivity.readStayTimeItem(PreviewCruiseSettingActivity.this).updateRightTv(durationText);
					if(!PreviewCruiseSettingActivity.readHasPresetIds(PreviewCruiseSettingActivity.this)) {
						// Builds a new tour from the current one, sets every preset's stay time to
						// the new millisecond value, and sends it. The shared tour changes only in
						// onPresetPathSaved, and only on success.
						IPCPathTourInfo tourInfo = new IPCPathTourInfo(PreviewCruiseSettingActivity.readPathTourInfo(PreviewCruiseSettingActivity.this));
						Arrays.fill(tourInfo.mPresetStayTime, PreviewCruiseSettingActivity.readTourStayTime(PreviewCruiseSettingActivity.this));
						PreviewCruiseSettingActivity.savePathTourOf(PreviewCruiseSettingActivity.this, tourInfo);
					}
				}
				else {
					PreviewCruiseSettingActivity.writeParkTime(PreviewCruiseSettingActivity.this, timeSeconds);
					PreviewCruiseSettingActivity.readParkTimeItem(PreviewCruiseSettingActivity.this).updateRightTv(durationText);
					if(!PreviewCruiseSettingActivity.readHasPresetIds(PreviewCruiseSettingActivity.this)) {
						// The enable flag comes from the saved tour rather than the local switch,
						// so only the time changes here.
						PreviewCruiseSettingActivity.submitParkSettingOf(PreviewCruiseSettingActivity.this, PreviewCruiseSettingActivity.readPathTourInfo(PreviewCruiseSettingActivity.this).mParkEnable, timeSeconds);
					}
				}

				tracelog.MethodTrace.exit(84839);
			}
		});
		this.pickTimeDialog.show(this.getSupportFragmentManager(), this.pickTimeDialog.getClass().getSimpleName());
		tracelog.MethodTrace.exit(84881);
	}

	public final void refreshViews() {
		tracelog.MethodTrace.enter(84903);
		// Rereads the shared singletons so the rows match whatever the device last accepted.
		this.presets = PresetManager.Companion.getInstance().getPresetList();
		this.pathTourInfo = PanoramaTour.Companion.getInstance().getPathTourInfo();
		if(this.pathTourInfo == null) {
			this.pathTourInfo = IPCPathTourInfo.getDefault();
		}

		// The first preset's stay time stands for all of them, matching how saves fill every entry
		// with one value.
		if(this.pathTourInfo.mPresetStayTime.length > 0) {
			this.tourStayTime = this.pathTourInfo.mPresetStayTime[0];
		}
		else {
			this.tourStayTime = this.ptzConfig.getTourStayTimeMin();
		}

		this.parkTime = this.pathTourInfo.mParkTime;
		this.parkEnabled = this.pathTourInfo.mParkEnable;
		// getPresetSummary also refreshes presetsEmpty, which gates taps on the preset row.
		this.presetItem.updateRightTv(this.getPresetSummary(), ContextCompat.getColor(this, this.getPresetSummaryColor()));
		this.stayTimeItem.updateRightTv(this.formatDurationText(this.tourStayTime / 1000));
		this.parkSwitchItem.updateSwitchStatus(this.parkEnabled);
		this.parkTimeItem.updateRightTv(this.formatDurationText(this.parkTime));
		tracelog.MethodTrace.exit(84903);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		tracelog.MethodTrace.enter(84859);
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes after any screen that returns here, such as the preset selection opened from
		// the preset row.
		if(!this.hasPresetIds) {
			this.refreshViews();
		}

		tracelog.MethodTrace.exit(84859);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		tracelog.MethodTrace.enter(84854);
		// When recovery intercepts, the method returns before super.onCreate, so no data is loaded
		// and no views are built.
		this.intercepted = AppRecoveryUtils.INSTANCE.recoverAndFinish(this);
		if(this.intercepted) {
			tracelog.MethodTrace.exit(84854);
			return;
		}

		super.onCreate(savedInstanceState);
		this.setContentView(((SettingsBinding3)this.getBinding()).getRootLayout());
		this.initData();
		this.initViews();
		tracelog.MethodTrace.exit(84854);
	}

	@Override
	public void onDestroy() {
		tracelog.MethodTrace.enter(84856);
		// When restoreActivity returns true, super.onDestroy is skipped.
		if(AppRecoveryUtils.INSTANCE.restoreActivity(this, this.intercepted)) {
			tracelog.MethodTrace.exit(84856);
			return;
		}

		super.onDestroy();
		tracelog.MethodTrace.exit(84856);
	}

	@Override
	public void onItemSwitchClicked(SettingItemView item) {
		tracelog.MethodTrace.enter(84895);
		if(item.getId() == ViewIds.parkSwitchItem) {
			boolean enabled = !this.parkEnabled;
			this.parkEnabled = enabled;
			this.parkSwitchItem.updateSwitchStatus(enabled);
			// The park time row follows the switch, and is shown only when park is also supported.
			this.parkTimeItem.setVisibility(((!this.supportsPark || !this.parkEnabled) ? View.GONE : View.VISIBLE));
			// In the immediate mode both values are sent at once. After a failure, the refresh in
			// onRemoteResult sets the switch back to the saved state.
			if(!this.hasPresetIds) {
				this.submitParkSetting(this.parkEnabled, this.parkTime);
			}
		}

		tracelog.MethodTrace.exit(84895);
	}

	@Override
	public void onItemViewClicked(SettingItemView item) {
		tracelog.MethodTrace.enter(84890);
		int itemId = item.getId();
		if(itemId == ViewIds.stayTimeItem) {
			this.showTimePicker(true);
		}
		else if(itemId == ViewIds.parkTimeItem) {
			this.showTimePicker(false);
		}
		else if(itemId == ViewIds.presetItem) {
			// Taps are ignored when the preset list was empty at the last summary.
			if(this.presetsEmpty) {
				tracelog.MethodTrace.exit(84890);
				return;
			}

			// With ids, tapping the row closes this screen and goes back to the screen that
			// launched it.
			if(this.hasPresetIds) {
				this.finish();
			}
			else {
				// Without ids, the preset selection screen opens, and onActivityResult refreshes
				// the rows when it closes.
				PreviewCruisePresetSelectActivity.launchFromActivity(this, this.deviceId, this.channelId, this.listType, false, this.fromDeviceDetail);
			}
		}

		tracelog.MethodTrace.exit(84890);
	}
}
