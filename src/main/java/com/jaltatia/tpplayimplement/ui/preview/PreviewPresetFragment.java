/*
 * Shows one device channel's preset positions as a three-column thumbnail grid, where the user can
 * move the camera to a preset, select presets to delete them, and run a backlash calibration.
 * Presets are copied from the PresetManager singleton into the presets list, and the inner
 * PresetAdapter reads that list by position, so reloading the list and notifying the adapter go
 * together. Selection is kept in each PresetBean's select flag plus the selectedCount counter.
 * Entering or leaving select mode goes through updateSelectMode, which notifies the
 * PresetSelectionListener and shows or hides closeButton and the calibration tip. Going to a
 * preset and deleting presets run on a TPThreadUtils worker thread and post their results back
 * through presetGrid.post, while calibration uses main-scope callbacks and a polling Job held in
 * calibTask.
 */
package com.jaltatia.tpplayimplement.ui.preview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;

import app.ui.binding3.GridActionBinding;

import com.jaltatia.image.imageloader.TPImageLoaderOptions;
import com.jaltatia.image.imageloader.TPImageLoaderUtil;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.tplibcomm.player.IPCPlayerManager;
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.tpplayexport.bean.PanoramaMultiPointRecordBean;
import com.jaltatia.tpplayexport.bean.PresetBean;
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay;
import com.jaltatia.tpplayimplement.PresetManager;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import app.device.DeviceInfo2;

import panorama.PanoramaTour;

import app.res.ColorRes;
import app.resources.DimenRes;
import app.motor.DrawableRes;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import kotlinx.coroutines.Job;

import app.track2.TrackProxy;

import tracelog.MethodTrace;

import kotlin.Unit;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class PreviewPresetFragment extends CommonBaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
    public static final String TAG = PreviewPresetFragment.class.getSimpleName();
    /**
     * deviceId, channelId and listType are read from the arguments in onCreate and together
     * address the channel in every deviceInfoService call; preset-file paths use deviceId and
     * channelId. Without arguments they fall back to an empty string and -1.
     */
    public String deviceId;
    public int channelId;
    public int listType;
    public Context context;
    public GridView presetGrid;
    public ImageView closeButton;
    public PresetAdapter adapter;
    public TextView emptyView;
    public ConstraintLayout calibLayout;
    public Button calibButton;
    public ImageView tipCloseButton;
    /**
     * Replaced with a new dialog each time showCalibrateProgressDialog runs; the shown code only
     * dismisses it and never resets it to null.
     */
    public BacklashCalibProgressDialog calibProgressDialog;
    public DeviceInfoServiceForPlay deviceInfoService;
    /**
     * Fetched once in onCreate; the only thing asked of it is isDeviceSupportBacklashCalib, which
     * gates the calibration status request and the calibration tip.
     */
    public DeviceInfo2 calibCapability;
    /**
     * selectMode decides whether clicks toggle selection or apply a preset, and whether grid cells
     * show check icons.
     */
    public boolean selectMode = false;
    /**
     * Changed by one on each single toggle, and reset to 0 by reloadPresets and by leaving select
     * mode; selectAll does not change it.
     */
    public int selectedCount = 0;
    /**
     * Set on a plain item click; showDeleteDialog later uses it to find which preset's thumbnail
     * file to delete.
     */
    public int selectedIndex;
    /**
     * Set to true before worker-thread work starts, so onDestroy knows it must dismiss a loading
     * dialog that is still showing.
     */
    public boolean loading;
    /**
     * When false, getView rebinds a cell without reloading its thumbnail; every method that clears
     * it sets it back to true right after its rebinds.
     */
    public boolean refreshingItems = true;
    public boolean supportsPtz = false;
    /**
     * True while closeButton is in its resting position, and false while the scroll animation has
     * slid it aside.
     */
    public boolean panelVisible = true;
    public boolean supportsFisheye = false;
    /**
     * Set when the user closes the calibration tip, so that updateSelectMode does not show the tip
     * again.
     */
    public boolean tipDismissed = false;
    /**
     * Starts as true, so the calibration tip stays hidden until a status reply other than "done"
     * arrives.
     */
    public boolean calibDone = true;
    /**
     * Once set by an abort, any progress callbacks that are still arriving are ignored;
     * startCalibrate clears it again.
     */
    public boolean calibAborted = false;
    public boolean fitCenter = false;
    public final ArrayList<PresetBean> presets = new ArrayList<>();
    public PreviewPresetFragment.PresetSelectionListener selectionListener;
    public PresetActionListener actionListener;
    /**
     * Runs on the main looper, and its only job is to slide closeButton back after scrolling stops
     * (message what = 1).
     */
    public final Handler handler = new PreviewPresetFragment.PreviewHandler(this);
    /**
     * The polling job started after a successful calibration start; it is cancelled before a new
     * poll starts and when an abort succeeds.
     */
    public Job calibTask;

    public PreviewPresetFragment() {
        MethodTrace.enter(86546);
        MethodTrace.exit(86546);
    }

    /**
     * Note the parameter order: listType comes before chlId here. Each value is stored under a
     * bundle key that onCreate reads back.
     */
    public static PreviewPresetFragment newInstance(String devId, int listType, int chlId, boolean supportPtz, boolean supportsFisheye, boolean fitCenter) {
        MethodTrace.enter(86559);
        Bundle args = new Bundle();
        PreviewPresetFragment fragment = new PreviewPresetFragment();
        args.putString("bundle_device_id", devId);
        args.putInt("bundle_channel_id", chlId);
        args.putInt("bundle_list_type", listType);
        args.putBoolean("bundle_is_support_ptz", supportPtz);
        args.putBoolean("bundle_is_support_fisheye", supportsFisheye);
        args.putBoolean("bundle_set_cover_fit_center", fitCenter);
        fragment.setArguments(args);
        MethodTrace.exit(86559);
        return fragment;
    }

    /**
     * A full adapter notify happens only when refreshAll is true; the empty-state view is updated
     * in both cases.
     */
    public void refreshPresets(boolean refreshAll) {
        MethodTrace.enter(86561);
        this.reloadPresets(refreshAll);
        this.updateEmptyState();
        MethodTrace.exit(86561);
    }

    /**
     * Button id 2 starts the calibration and id 1 cancels; onCalibrateConfirmClick acts on id 2
     * only.
     */
    public final void showCalibrateDialog() {
        MethodTrace.enter(86574);
        TipsDialog tipsDialog = TipsDialog.newInstance(this.getString(StringRes.backlash_calib_tips), "", false, false).addButton(2, this.getString(StringRes.backlash_calib_start)).addButton(1, this.getString(StringRes.common_cancel)).setOnClickListener((which, dialog) -> this.onCalibrateConfirmClick(which, dialog));
        tipsDialog.show(this.getParentFragmentManager(), "preset_calibrate_dialog_tag");
        MethodTrace.exit(86574);
    }

    private void onCalibrateConfirmClick(int option, TipsDialog dialog) {
        MethodTrace.enter(86645);
        dialog.dismiss();
        if (option == 2) {
            this.startCalibrate();
        }

        MethodTrace.exit(86645);
    }

    /**
     * calibAborted is cleared first so that callbacks from this new run are not dropped. Asking
     * for PTZ enable set to true is what starts the calibration, and the reply goes to
     * onCalibrateStarted. The retry button of the fail dialog also comes here.
     */
    public final void startCalibrate() {
        MethodTrace.enter(86575);
        this.calibAborted = false;
        this.showLoading("");
        this.deviceInfoService.setPtzEnable(this.getMainScope(), this.deviceId, this.channelId, this.listType, true, code -> this.onCalibrateStarted(code));
        MethodTrace.exit(86575);
    }

    /**
     * On code 0 the progress dialog is shown and polling starts; any other code only shows that
     * code's network error message. Unit is returned because the callback is a Kotlin function
     * type.
     */
    private Unit onCalibrateStarted(Integer code) {
        MethodTrace.enter(86641);
        this.dismissLoading();
        if (code == 0) {
            this.showCalibrateProgressDialog();
            // An earlier polling job is cancelled first, so that two pollers never drive the same
            // progress dialog.
            if (this.calibTask != null) {
                this.calibTask.cancel(null);
            }

            this.calibTask = this.deviceInfoService.devReqGetBacklashCalibStatusByInterval(this.getMainScope(), this.deviceId, this.channelId, this.listType, (status, progress) -> this.onCalibrateProgress(status, progress));
        } else {
            this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(code));
        }

        MethodTrace.exit(86641);
        return Unit.INSTANCE;
    }

    /**
     * Closing or cancelling through the dialog's listener calls abortCalibrate, which asks the
     * device to stop.
     */
    public final void showCalibrateProgressDialog() {
        MethodTrace.enter(86576);
        this.calibProgressDialog = new BacklashCalibProgressDialog();
        this.calibProgressDialog.setListener(() -> this.abortCalibrate());
        this.calibProgressDialog.show(this.getParentFragmentManager(), "backlash_calib_progress_dialog_tag");
        MethodTrace.exit(86576);
    }

    /**
     * Handles each polled status. For example, ("work", 40) sets the progress to 40. ("done", any
     * value) dismisses the dialog, shows the success dialog, marks calibDone and hides the tip.
     * Any other status dismisses the dialog and shows the fail dialog with a retry button. Nothing
     * happens after an abort.
     */
    private Unit onCalibrateProgress(String status, Integer progress) {
        MethodTrace.enter(86644);
        if (this.calibAborted) {
            MethodTrace.exit(86644);
            return Unit.INSTANCE;
        } else {
            if (Objects.equals(status, "done")) {
                // The finished job is dropped, so the next start has nothing stale to cancel.
                this.calibTask = null;
                if (this.calibProgressDialog != null) {
                    this.calibProgressDialog.dismiss();
                }

                this.showCalibrateSuccessDialog();
                this.calibDone = true;
                TPViewUtils.setVisibility(View.GONE, this.calibLayout);
            } else if (Objects.equals(status, "work")) {
                if (this.calibProgressDialog != null) {
                    this.calibProgressDialog.setProgress(progress);
                }
            } else {
                this.calibTask = null;
                if (this.calibProgressDialog != null) {
                    this.calibProgressDialog.dismiss();
                }

                this.showCalibrateFailDialog();
            }

            MethodTrace.exit(86644);
            return Unit.INSTANCE;
        }
    }

    /**
     * Sends PTZ enable set to false. Polling and the dialog are only torn down once the device
     * accepts, in onCalibrateAborted.
     */
    private void abortCalibrate() {
        MethodTrace.enter(86636);
        this.showLoading("");
        this.deviceInfoService.setPtzEnable(this.getMainScope(), this.deviceId, this.channelId, this.listType, false, code -> this.onCalibrateAborted(code));
        MethodTrace.exit(86636);
    }

    /**
     * On code 0 the polling job is cancelled and the progress dialog is closed. On failure the
     * calibration keeps running and only an error toast appears.
     */
    private Unit onCalibrateAborted(Integer code) {
        MethodTrace.enter(86637);
        this.dismissLoading();
        if (code == 0) {
            if (this.calibTask != null) {
                this.calibTask.cancel(null);
                this.calibTask = null;
            }

            if (this.calibProgressDialog != null) {
                this.calibProgressDialog.dismiss();
                // calibAborted is set only inside this null check, so it stays false if no
                // progress dialog was ever created.
                this.calibAborted = true;
            }
        } else {
            this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(code));
        }

        MethodTrace.exit(86637);
        return Unit.INSTANCE;
    }

    /**
     * Retry (id 2) calls startCalibrate again, and Cancel (id 1) just closes the dialog.
     */
    public final void showCalibrateFailDialog() {
        MethodTrace.enter(86580);
        TipsDialog tipsDialog = TipsDialog.newInstance(this.getString(StringRes.backlash_calib_fail_title), this.getString(StringRes.backlash_calib_fail_content), false, false).addButton(2, this.getString(StringRes.common_retry)).addButton(1, this.getString(StringRes.common_cancel)).setOnClickListener((which, dialog) -> this.onCalibrateFailClick(which, dialog));
        tipsDialog.show(this.getParentFragmentManager(), "backlash_calib_fail_dialog_tag");
        MethodTrace.exit(86580);
    }

    private void onCalibrateFailClick(int option, TipsDialog dialog) {
        MethodTrace.enter(86633);
        dialog.dismiss();
        if (option == 2) {
            this.startCalibrate();
        }

        MethodTrace.exit(86633);
    }

    /**
     * A single acknowledgement button; the static handler dismisses the dialog whatever button id
     * it gets.
     */
    public final void showCalibrateSuccessDialog() {
        MethodTrace.enter(86578);
        TipsDialog.newInstance(this.getString(StringRes.backlash_calib_success), null, false, false).addButton(2, this.getString(StringRes.common_known)).setOnClickListener((which, dialog) -> onCalibrateSuccessClick(which, dialog)).show(this.getParentFragmentManager(), "backlash_calib_success_dialog_tag");
        MethodTrace.exit(86578);
    }

    public static void onCalibrateSuccessClick(int option, TipsDialog dialog) {
        MethodTrace.enter(86635);
        dialog.dismiss();
        MethodTrace.exit(86635);
    }

    /**
     * Leaves select mode through updateSelectMode(false, false): all selection flags are cleared
     * and only the visible cells are rebound.
     */
    public void hideSelectMode() {
        MethodTrace.enter(86567);
        this.setSelectMode(false);
        MethodTrace.exit(86567);
    }

    /**
     * Uses closeButton as the select-all indicator by swapping its image between the selected and
     * normal drawables.
     */
    public void setSelectIcon(boolean isSelectedAll) {
        MethodTrace.enter(86569);
        if (isSelectedAll) {
            TPViewUtils.setImageSource(this.closeButton, DrawableRes.preset_entry_selected);
        } else {
            TPViewUtils.setImageSource(this.closeButton, DrawableRes.preset_entry_normal);
        }

        MethodTrace.exit(86569);
    }

    /**
     * Three targets are handled: closeButton starts playback when the host is PreviewActivity, the
     * calibrate button opens the confirmation dialog, and the tip's close icon hides the tip for
     * good through tipDismissed.
     */
    @Override
    public void onClick(View v) {
        MethodTrace.enter(86571);
        TrackProxy.INSTANCE.onViewClicked(v);
        if (v.getId() == ViewIds.preset_close_iv) {
            if (this.getActivity() instanceof PreviewActivity) {
                ((PreviewActivity)this.getActivity()).startPlayback2();
            }
        } else if (v.getId() == ViewIds.backlash_calib_btn) {
            this.showCalibrateDialog();
        } else if (v.getId() == ViewIds.backlash_calib_close_iv) {
            this.tipDismissed = true;
            TPViewUtils.setVisibility(View.GONE, this.calibLayout);
        }

        MethodTrace.exit(86571);
    }

    /**
     * Has an effect only when PTZ is supported and the host is PreviewActivity; otherwise
     * closeButton keeps the visibility it has in the layout.
     */
    public final void setCloseVisibility(int visibility) {
        MethodTrace.enter(86582);
        if (this.supportsPtz && this.getActivity() instanceof PreviewActivity) {
            TPViewUtils.setVisibility(visibility, this.closeButton);
        }

        MethodTrace.exit(86582);
    }

    /**
     * The service is looked up by its ARouter path first, because the capability lookup at the end
     * needs it. That lookup uses the ids read from the arguments, or the -1 defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(86549);
        super.onCreate(savedInstanceState);
        this.deviceInfoService = (DeviceInfoServiceForPlay)ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay").navigation();
        Bundle args = this.getArguments();
        if (args != null) {
            this.deviceId = args.getString("bundle_device_id");
            this.channelId = args.getInt("bundle_channel_id");
            this.listType = args.getInt("bundle_list_type");
            this.supportsPtz = args.getBoolean("bundle_is_support_ptz");
            this.supportsFisheye = args.getBoolean("bundle_is_support_fisheye");
            this.fitCenter = args.getBoolean("bundle_set_cover_fit_center");
        } else {
            this.deviceId = "";
            this.channelId = -1;
            this.listType = -1;
            this.supportsPtz = false;
            this.supportsFisheye = false;
            this.fitCenter = false;
        }

        this.calibCapability = this.deviceInfoService.getPlaybackTimeline(this.deviceId, this.channelId, this.listType);
        MethodTrace.exit(86549);
    }

    /**
     * The base fragment gets its view binding from here; inflateBinding does the actual inflation.
     */
    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup group) {
        MethodTrace.enter(86626);
        GridActionBinding binding = this.inflateBinding(inflater, group);
        MethodTrace.exit(86626);
        return binding;
    }

    /**
     * Inflates without attaching to group; the container only supplies layout parameters.
     */
    public GridActionBinding inflateBinding(LayoutInflater inflater, ViewGroup group) {
        MethodTrace.enter(86550);
        GridActionBinding binding = GridActionBinding.inflate(inflater, group, false);
        MethodTrace.exit(86550);
        return binding;
    }

    /**
     * Binds the views, wires the listeners, asks for the calibration status when it is supported,
     * and fills the grid from PresetManager. A null root from the base class returns early with
     * nothing bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MethodTrace.enter(86555);
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            MethodTrace.exit(86555);
            return null;
        }

        this.context = this.getActivity();
        this.closeButton = (ImageView)contentView.findViewById(ViewIds.preset_close_iv);
        this.closeButton.setOnClickListener(this);
        PreviewPresetFragment.PresetSelectionListener listener = this.selectionListener;
        // The listener is read here, so setSelectionListener must be called before the view is
        // created for isSelectable to matter. With no listener, or a selectable one, closeButton
        // starts visible.
        this.setCloseVisibility(listener != null && !listener.isSelectable() ? View.GONE : View.VISIBLE);
        this.presetGrid = (GridView)contentView.findViewById(ViewIds.preset_grid);
        this.adapter = new PreviewPresetFragment.PresetAdapter();
        this.presetGrid.setOnItemLongClickListener(this);
        this.presetGrid.setOnItemClickListener(this);
        if (this.supportsPtz) {
            // Slides the entry button aside while the grid scrolls and brings it back shortly after scrolling stops.
            this.presetGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Touch-scrolling or flinging while the button is in place slides it out by
                // preset_entry_slide_distance over 200 ms. Becoming idle while it is out schedules
                // message 1 for 750 ms later, and PreviewHandler slides it back.
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    MethodTrace.enter(86474);
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:
                            if (!PreviewPresetFragment.this.panelVisible) {
                                Message message = Message.obtain();
                                message.what = 1;
                                PreviewPresetFragment.this.handler.sendMessageDelayed(message, 750L);
                            }
                            break;
                        case SCROLL_STATE_TOUCH_SCROLL:
                        case SCROLL_STATE_FLING:
                            if (PreviewPresetFragment.this.panelVisible) {
                                ObjectAnimator.ofFloat(PreviewPresetFragment.this.closeButton, "translationX", new float[]{0.0F, PreviewPresetFragment.this.getResources().getDimension(DimenRes.preset_entry_slide_distance)}).setDuration(200L).start();
                                PreviewPresetFragment.this.panelVisible = false;
                            } else if (PreviewPresetFragment.this.handler.hasMessages(1)) {
                                PreviewPresetFragment.this.handler.removeMessages(1);
                            }
                    }

                    MethodTrace.exit(86474);
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }

        // The adapter is attached while the list may still be empty; it is filled and notified a
        // few lines below.
        this.presetGrid.setAdapter(this.adapter);
        this.emptyView = (TextView)contentView.findViewById(ViewIds.preset_empty_tv);
        this.calibLayout = (ConstraintLayout)contentView.findViewById(ViewIds.backlash_calib_layout);
        this.calibButton = (Button)contentView.findViewById(ViewIds.backlash_calib_btn);
        this.tipCloseButton = (ImageView)contentView.findViewById(ViewIds.backlash_calib_close_iv);
        TPViewUtils.setOnClickListenerTo(this, new View[]{this.calibButton, this.tipCloseButton});
        // The status reply only decides whether the calibration tip is shown.
        if (this.calibCapability.isDeviceSupportBacklashCalib()) {
            this.deviceInfoService.devReqGetBacklashCalibStatus(this.getMainScope(), this.deviceId, this.channelId, this.listType, (code, status) -> this.onCalibrateStatusChanged(code, status));
        }

        // The fragment keeps its own list filled from PresetManager, and the adapter reads from
        // this list.
        this.presets.clear();
        this.presets.addAll(PresetManager.Companion.getInstance().getPresetList());
        this.updateEmptyState();
        this.adapter.notifyDataSetChanged();
        MethodTrace.exit(86555);
        return contentView;
    }

    /**
     * With code 0 the tip is hidden when the status is "done" and shown otherwise; here
     * tipDismissed is not checked. Other codes show an error toast.
     */
    private Unit onCalibrateStatusChanged(Integer code, String status) {
        MethodTrace.enter(86654);
        if (code == 0) {
            this.calibDone = Objects.equals(status, "done");
            TPViewUtils.setVisibility(this.calibDone ? View.GONE : View.VISIBLE, this.calibLayout);
        } else {
            this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(code));
        }

        MethodTrace.exit(86654);
        return Unit.INSTANCE;
    }

    /**
     * Removes any pending slide-back message so that it cannot animate after destruction, and
     * closes a loading dialog if a worker task is still counted as running.
     */
    @Override
    public void onDestroy() {
        MethodTrace.enter(86556);
        super.onDestroy();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        if (this.loading) {
            this.dismissLoading();
        }

        MethodTrace.exit(86556);
    }

    /**
     * In normal mode a fisheye device gives the bean to BasePreviewActivity. Any other device
     * remembers the position, notifies the action listener and applies the preset on a worker
     * thread behind a loading dialog. In select mode the bean's flag and selectedCount are toggled
     * instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MethodTrace.enter(86614);
        PresetBean bean = this.presets.get(position);
        if (!this.selectMode) {
            if (this.supportsFisheye) {
                if (this.getActivity() instanceof BasePreviewActivity) {
                    ((BasePreviewActivity)this.getActivity()).onPresetSelected(bean);
                }
            } else {
                this.selectedIndex = position;
                this.notifyPresetClicked(position);
                this.showLoading((String)null);
                this.loading = true;
                TPThreadUtils.INSTANCE.execute(() -> this.applyPreset(bean));
            }
        } else {
            if (bean.isSelect()) {
                bean.setSelect(false);
                --this.selectedCount;
            } else {
                bean.setSelect(true);
                ++this.selectedCount;
            }

            // Only the clicked cell is rebound in place, with refreshingItems false so its
            // thumbnail is not reloaded just to redraw the check icon.
            this.refreshingItems = false;
            this.adapter.getView(position, view, parent);
            this.refreshingItems = true;
            // For example, going from 0 to 1 selected reports single=true and multi=true, going
            // from 1 to 2 reports single=false and multi=true, and going from 1 to 0 reports false
            // for both.
            if (this.selectionListener != null) {
                this.selectionListener.onSingleSelection(this.selectedCount == 1);
                this.selectionListener.onMultiSelection(this.selectedCount != 0);
            }
        }

        MethodTrace.exit(86614);
    }

    /**
     * Runs on the worker thread. setPtzFocus returns a result code, which is posted to the UI
     * thread through presetGrid only if the fragment is not detached.
     */
    private void applyPreset(PresetBean bean) {
        MethodTrace.enter(86627);
        int result = this.deviceInfoService.setPtzFocus(this.deviceId, this.channelId, this.listType, bean.getPresetID());
        if (!this.isDetached()) {
            this.presetGrid.post(() -> this.onPresetApplyResult(result));
        }

        MethodTrace.exit(86627);
    }

    /**
     * isAdded is checked again because the fragment may have been removed between the post and
     * this run. Code 0 starts cloud playback when it is supported and shows a success toast,
     * -64321 opens the delete dialog, and any other code shows its error message.
     */
    private void onPresetApplyResult(int result) {
        MethodTrace.enter(86631);
        if (!this.isAdded()) {
            MethodTrace.exit(86631);
        } else {
            this.dismissLoading();
            if (result == 0) {
                if (this.getActivity() instanceof PreviewActivity && ((PreviewActivity)this.getActivity()).isSupportCloud()) {
                    ((PreviewActivity)this.getActivity()).startPlayback2();
                }

                this.showToast(this.getString(StringRes.preset_goto_success));
            } else if (result == -64321) {
                this.showDeleteDialog();
            } else {
                this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(result));
            }

            MethodTrace.exit(86631);
        }
    }

    /**
     * A long press in normal mode, when the listener allows it, enters select mode with the
     * pressed item already selected. It always returns true to consume the event, so no item click
     * follows, even when nothing was done.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        MethodTrace.enter(86618);
        if (!this.selectMode && this.selectionListener != null && this.selectionListener.canLongPress()) {
            PresetBean bean = this.presets.get(position);
            bean.setSelect(true);
            // The count is raised before setSelectMode(true), which leaves the counter unchanged
            // when entering the mode.
            ++this.selectedCount;
            this.setSelectMode(true);
            this.selectionListener.onSingleSelection(this.selectedCount == 1);
            this.selectionListener.onMultiSelection(this.selectedCount != 0);
        }

        MethodTrace.exit(86618);
        return true;
    }

    /**
     * Shows either the grid or the empty-state text, based only on whether presets is empty.
     */
    public final void updateEmptyState() {
        MethodTrace.enter(86603);
        if (this.presets.isEmpty()) {
            this.presetGrid.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.presetGrid.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        }

        MethodTrace.exit(86603);
    }

    /**
     * Without an action listener nothing happens. Otherwise the visible cells are rebound without
     * reloading thumbnails, so the currentIcon marker follows getCurrentIndex.
     */
    public final void notifyPresetClicked(int position) {
        MethodTrace.enter(86624);
        if (this.actionListener != null) {
            this.actionListener.onPresetClick(position);
            this.refreshVisibleItems(false);
        }

        MethodTrace.exit(86624);
    }

    /**
     * Finds the dialog by its tag in the parent fragment manager and does nothing if it is not
     * showing.
     */
    public void dismissSelectDialog() {
        MethodTrace.enter(86562);
        CommonWithPicEditTextDialog dialog = (CommonWithPicEditTextDialog)this.getParentFragmentManager().findFragmentByTag(CommonWithPicEditTextDialog.TAG);
        if (dialog != null) {
            dialog.dismiss();
        }

        MethodTrace.exit(86562);
    }

    /**
     * Reloads from PresetManager and resets selectedCount. With forceNotify the whole adapter is
     * notified; otherwise only the visible cells are rebound, and an empty result notifies
     * nothing.
     */
    public final void reloadPresets(boolean forceNotify) {
        MethodTrace.enter(86594);
        this.presets.clear();
        this.presets.addAll(PresetManager.Companion.getInstance().getPresetList());
        this.selectedCount = 0;
        if (forceNotify) {
            this.adapter.notifyDataSetChanged();
        } else if (!this.presets.isEmpty()) {
            this.refreshVisibleItems(false);
        }

        MethodTrace.exit(86594);
    }

    /**
     * Maps each visible adapter position to its child view (for example, positions 3 to 8 use
     * children 0 to 5) and calls getView on that child, so the existing ViewHolder is updated in
     * place. The returned view is ignored.
     */
    public final void refreshVisibleItems(boolean refresh) {
        MethodTrace.enter(86597);
        this.refreshingItems = refresh;
        int firstVisiblePosition = this.presetGrid.getFirstVisiblePosition();
        int lastVisiblePosition = this.presetGrid.getLastVisiblePosition();

        for(int index = firstVisiblePosition; index <= lastVisiblePosition; ++index) {
            View view = this.presetGrid.getChildAt(index - firstVisiblePosition);
            this.adapter.getView(index, view, this.presetGrid);
        }

        this.refreshingItems = true;
        MethodTrace.exit(86597);
    }

    /**
     * Counts the selection flags on the beans rather than reading selectedCount, so changes made
     * by selectAll are included.
     */
    public int getSelectedCount() {
        MethodTrace.enter(86565);
        int[] selectedIds = this.getSelectedPresetIds();
        int count = selectedIds.length;
        MethodTrace.exit(86565);
        return count;
    }

    /**
     * Returns the first flagged bean, but only when selectedCount is exactly 1; otherwise, or when
     * no bean is flagged, it returns null.
     */
    public PresetBean getSingleSelectedPreset() {
        MethodTrace.enter(86622);
        if (this.selectedCount == 1) {
            Iterator iterator = this.presets.iterator();

            while(iterator.hasNext()) {
                PresetBean bean = (PresetBean)iterator.next();
                if (bean.isSelect()) {
                    MethodTrace.exit(86622);
                    return bean;
                }
            }
        }

        MethodTrace.exit(86622);
        return null;
    }

    /**
     * Sets the loading flag, then deletes all flagged presets on a worker thread.
     */
    public void deletePresets() {
        MethodTrace.enter(86563);
        this.showLoading((String)null);
        this.loading = true;
        TPThreadUtils.INSTANCE.execute(() -> this.deleteSelectedPresets());
        MethodTrace.exit(86563);
    }

    /**
     * Collects the ids of the flagged presets in list order. A fisheye device only deletes them
     * locally, so the result stays 0. Other devices first send the list through setPresetList and
     * remove the local records only when that returns 0.
     */
    private void deleteSelectedPresets() {
        MethodTrace.enter(86650);
        ArrayList<Integer> selectedIds = new ArrayList<>();
        int result = 0;

        for(int index = 0; index < this.presets.size(); ++index) {
            if (this.presets.get(index).isSelect()) {
                selectedIds.add(this.presets.get(index).getPresetID());
            }
        }

        if (this.supportsFisheye) {
            this.deletePresetFiles(selectedIds, true);
        } else {
            result = this.deviceInfoService.setPresetList(this.deviceId, this.channelId, this.listType, selectedIds);
            if (result == 0) {
                this.deletePresetFiles(selectedIds, false);
            }
        }

        if (!this.isDetached()) {
            // The result is copied into an effectively final local so the posted lambda can
            // capture it.
            int deleteResult = result;
            this.presetGrid.post(() -> this.onDeleteResult(deleteResult));
        }

        MethodTrace.exit(86650);
    }

    /**
     * On success the list is reloaded with a full notify, select mode is left with a full refresh,
     * and the empty state is updated. On failure only an error toast appears and the selection
     * stays as it was.
     */
    private void onDeleteResult(int result) {
        MethodTrace.enter(86652);
        this.dismissLoading();
        this.loading = false;
        if (result == 0) {
            this.reloadPresets(true);
            this.updateSelectMode(false, true);
            this.updateEmptyState();
        } else {
            this.showToast(TPNetworkContext.INSTANCE.getErrorMessage(result));
        }

        MethodTrace.exit(86652);
    }

    /**
     * Only flips beans whose flag differs from the target; it does not update selectedCount or
     * redraw, so the caller must refresh.
     */
    public final void selectAll(boolean select) {
        MethodTrace.enter(86620);
        Iterator iterator = this.presets.iterator();

        while(iterator.hasNext()) {
            PresetBean bean = (PresetBean)iterator.next();
            if (select && !bean.isSelect()) {
                bean.setSelect(true);
            } else if (!select && bean.isSelect()) {
                bean.setSelect(false);
            }
        }

        MethodTrace.exit(86620);
    }

    /**
     * Returns the preset ids of flagged beans in list order, converted to an int array; no
     * selection gives an empty array.
     */
    public final int[] getSelectedPresetIds() {
        MethodTrace.enter(86619);
        ArrayList<Integer> selectedIds = new ArrayList<>();

        for(int index = 0; index < this.presets.size(); ++index) {
            if (this.presets.get(index).isSelect()) {
                selectedIds.add(this.presets.get(index).getPresetID());
            }
        }

        int[] ids = TPTransformUtils.listToArrayInt(selectedIds);
        MethodTrace.exit(86619);
        return ids;
    }

    /**
     * Hides only the grid; the empty-state view is not changed here.
     */
    public void setListVisible(boolean visible) {
        MethodTrace.enter(86605);
        this.presetGrid.setVisibility(visible ? View.VISIBLE : View.GONE);
        MethodTrace.exit(86605);
    }

    public void setSelectionListener(PreviewPresetFragment.PresetSelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setActionListener(PresetActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Refreshes only the visible cells rather than the whole adapter.
     */
    public void setSelectMode(boolean enabled) {
        MethodTrace.enter(86606);
        this.updateSelectMode(enabled, false);
        MethodTrace.exit(86606);
    }

    /**
     * Entering select mode hides closeButton and the calibration tip. Leaving it clears every
     * selection, resets the counter, shows closeButton where setCloseVisibility allows, and shows
     * the tip again only if calibration is supported, the tip was not dismissed and calibration is
     * not done. The listener hears about the change first.
     */
    public void updateSelectMode(boolean enabled, boolean refreshAll) {
        MethodTrace.enter(86612);
        this.selectMode = enabled;
        if (this.selectionListener != null) {
            this.selectionListener.onSelectModeChanged(enabled);
        }

        if (!enabled) {
            this.selectAll(false);
            this.selectedCount = 0;
            this.setCloseVisibility(View.VISIBLE);
            boolean showCalibTip = false;
            if (this.calibCapability.isDeviceSupportBacklashCalib() && !this.tipDismissed && !this.calibDone) {
                showCalibTip = true;
            }

            if (showCalibTip) {
                TPViewUtils.setVisibility(View.VISIBLE, this.calibLayout);
            }
        } else {
            this.setCloseVisibility(View.GONE);
            TPViewUtils.setVisibility(View.GONE, this.calibLayout);
        }

        // refreshAll forces a full adapter notify; otherwise only the visible cells are rebound,
        // and nothing at all when the list is empty.
        if (refreshAll) {
            this.adapter.notifyDataSetChanged();
        } else if (!this.presets.isEmpty()) {
            this.refreshVisibleItems(false);
        }

        MethodTrace.exit(86612);
    }

    /**
     * Offered after going to a preset returned -64321, and works on the preset at selectedIndex
     * from that click.
     */
    public final void showDeleteDialog() {
        MethodTrace.enter(86601);
        TipsDialog tipsDialog = TipsDialog.newInstance(this.getString(StringRes.preset_invalid_tips), "", true, false).addButton(2, this.getString(StringRes.preset_delete));
        tipsDialog.setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
            // The thumbnail file is deleted first. Only if that works is the bean flagged and
            // deletePresets run, which then deletes every flagged bean. The dialog closes on
            // button 2 either way.
            @Override
            public void onButtonClickListener(int id, TipsDialog dialog) {
                MethodTrace.enter(86481);
                if (id == 2) {
                    File file = new File(IPCPlayerManager.INSTANCE.getPresetUrl(PreviewPresetFragment.this.deviceId, PreviewPresetFragment.this.channelId, PreviewPresetFragment.this.presets.get(PreviewPresetFragment.this.selectedIndex).getPresetID()));
                    if (file.isFile() && file.exists() && file.delete()) {
                        PreviewPresetFragment.this.presets.get(PreviewPresetFragment.this.selectedIndex).setSelect(true);
                        PreviewPresetFragment.this.deletePresets();
                    }

                    tipsDialog.dismiss();
                }

                MethodTrace.exit(86481);
            }
        });
        tipsDialog.show(this.getParentFragmentManager(), "TipsDialog");
        MethodTrace.exit(86601);
    }

    /**
     * Runs on the thread that calls it, which is the worker thread when called from
     * deleteSelectedPresets. Each matching preset is removed through the iterator, which avoids a
     * ConcurrentModificationException, and its thumbnail file is deleted, with only a log line if
     * that fails. When reloadOnly is false, PanoramaTour multi-point records with that id are
     * dropped as well. The outer loop runs once: after the scan it saves the list and calls
     * onPresetsChanged.
     */
    public final void deletePresetFiles(List<Integer> presetIds, boolean reloadOnly) {
        MethodTrace.enter(86591);
        ArrayList<PresetBean> presets = PresetManager.Companion.getInstance().getPresetList();
        Iterator presetIterator = presets.iterator();

        while(true) {
            while(presetIterator.hasNext()) {
                PresetBean preset = (PresetBean)presetIterator.next();
                Iterator idIterator = presetIds.iterator();

                while(idIterator.hasNext()) {
                    int presetId = (Integer)idIterator.next();
                    if (presetId == preset.getPresetID()) {
                        presetIterator.remove();
                        String picPath = IPCPlayerManager.INSTANCE.getPresetUrl(this.deviceId, this.channelId, presetId);
                        File file = new File(picPath);
                        if (file.exists()) {
                            boolean result = file.delete();
                            if (!result) {
                                TPLog.d(TAG, "local presetFile delete failed");
                            }
                        }

                        if (!reloadOnly) {
                            PanoramaTour.Companion.getInstance().getMultiPointRecords().removeIf(record -> matchesPresetId(presetId, record));
                        }
                        // Each preset is removed at most once, even if its ID appears in
                        // presetIds more than once.
                        break;
                    }
                }
            }

            PresetManager.Companion.getInstance().savePresetPoints(this.deviceId, this.channelId, presets);
            if (this.selectionListener != null) {
                this.selectionListener.onPresetsChanged();
            }

            MethodTrace.exit(86591);
            return;
        }
    }

    /**
     * The removeIf predicate that matches a multi-point record to a preset id.
     */
    public static boolean matchesPresetId(int presetId, PanoramaMultiPointRecordBean bean) {
        MethodTrace.enter(86632);
        boolean matches = bean.getPresetId() == presetId;
        MethodTrace.exit(86632);
        return matches;
    }

    static {
        MethodTrace.enter(86660);
        MethodTrace.exit(86660);
    }

    /**
     * Reads the fragment's presets list directly, so every change to that list must be followed by
     * a notify or by refreshVisibleItems.
     */
    public class PresetAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            MethodTrace.enter(86500);
            int count = PreviewPresetFragment.this.presets.size();
            MethodTrace.exit(86500);
            return count;
        }

        @Override
        public Object getItem(int position) {
            MethodTrace.enter(86502);
            Object item = PreviewPresetFragment.this.presets.get(position);
            MethodTrace.exit(86502);
            return item;
        }

        /**
         * The id is simply the position, which shifts after a deletion.
         */
        @Override
        public long getItemId(int position) {
            return (long)position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MethodTrace.enter(86513);
            ViewHolder holder;
            View itemView;
            if (convertView == null) {
                holder = new ViewHolder();
                itemView = LayoutInflater.from(PreviewPresetFragment.this.context).inflate(LayoutIds.preset_grid_item, parent, false);
                holder.nameText = (TextView)itemView.findViewById(ViewIds.preset_name_tv);
                holder.thumbnail = (ImageView)itemView.findViewById(ViewIds.preset_cover_iv);
                holder.checkIcon = (ImageView)itemView.findViewById(ViewIds.preset_check_iv);
                holder.currentIcon = (ImageView)itemView.findViewById(ViewIds.preset_current_iv);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
                itemView = convertView;
            }

            PresetBean bean = PreviewPresetFragment.this.presets.get(position);
            if (PreviewPresetFragment.this.selectMode) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                if (bean.isSelect()) {
                    holder.checkIcon.setImageResource(DrawableRes.checkbox_selected);
                } else {
                    holder.checkIcon.setImageResource(DrawableRes.checkbox_normal);
                }
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                TPViewUtils.setVisibility(PreviewPresetFragment.this.actionListener != null && PreviewPresetFragment.this.actionListener.getCurrentIndex() == position ? View.VISIBLE : View.GONE, holder.currentIcon);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.thumbnail.getLayoutParams();
            int screenWidth = TPScreenUtils.getScreenSize(PreviewPresetFragment.this.context)[0];
            // Width is (screen − 2·padding)/3 in integer division, then minus 2·margin. For
            // example, with 1080 px, 16 px padding and 4 px margin: (1080 − 32)/3 = 349, and 349 −
            // 8 = 341. Height is 341 for fisheye (square), otherwise 341 × 0.5625 = 191.
            params.width = (int)((int)((float)screenWidth - PreviewPresetFragment.this.getResources().getDimension(DimenRes.preset_grid_horizontal_padding) * 2.0F) / 3 - PreviewPresetFragment.this.getResources().getDimension(DimenRes.preset_item_horizontal_margin) * 2.0F);
            if (PreviewPresetFragment.this.supportsFisheye) {
                params.height = params.width;
            } else {
                params.height = (int)((float)params.width * 0.5625F);
            }

            holder.thumbnail.setLayoutParams(params);
            // Without fisheye or fitCenter the image is stretched with FIT_XY. Fisheye uses
            // CENTER_INSIDE and fitCenter alone uses FIT_CENTER; both paint a background color
            // behind any uncovered area.
            if (!PreviewPresetFragment.this.supportsFisheye && !PreviewPresetFragment.this.fitCenter) {
                holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                holder.thumbnail.setScaleType(PreviewPresetFragment.this.supportsFisheye ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.FIT_CENTER);
                if (PreviewPresetFragment.this.getContext() != null) {
                    holder.thumbnail.setBackgroundColor(androidx.core.content.ContextCompat.getColor(PreviewPresetFragment.this.getContext(), ColorRes.preset_cover_background));
                }
            }

            holder.nameText.setText(bean.getName());
            String fileUrl = IPCPlayerManager.INSTANCE.getPresetUrl(PreviewPresetFragment.this.deviceId, PreviewPresetFragment.this.channelId, bean.getPresetID());
            // Disk and memory caching are turned off, so each load reads the file at that path
            // again. The error drawable is shown when loading fails.
            if (PreviewPresetFragment.this.refreshingItems) {
                TPImageLoaderUtil.getInstance().loadImg(PreviewPresetFragment.this, fileUrl, holder.thumbnail, (new TPImageLoaderOptions()).setDiskCache(false).setMemoryCache(false).setErrPic(androidx.core.content.ContextCompat.getDrawable(PreviewPresetFragment.this.requireContext(), DrawableRes.preset_cover_error)));
            }

            TPLog.d(PreviewPresetFragment.TAG, "### PresetAdapter: bean.getFileUrl() = " + fileUrl + "; position = " + position);
            MethodTrace.exit(86513);
            return itemView;
        }

        /**
         * Cached child views, stored as the item view's tag.
         */
        public class ViewHolder {
            public TextView nameText;
            public ImageView thumbnail;
            public ImageView checkIcon;
            public ImageView currentIcon;
        }
    }

    /**
     * Holds the fragment only weakly, so a pending delayed message does not keep a destroyed
     * fragment alive.
     */
    public static class PreviewHandler extends Handler {
        public final WeakReference<PreviewPresetFragment> fragmentRef;

        public PreviewHandler(PreviewPresetFragment fragment) {
            super(Looper.getMainLooper());
            MethodTrace.enter(86517);
            this.fragmentRef = new WeakReference<>(fragment);
            MethodTrace.exit(86517);
        }

        /**
         * Ignores msg.what: any message slides closeButton back from the slide distance to 0 over
         * 200 ms, matching the outward animation, and marks it visible. It does nothing once the
         * fragment is gone or not added.
         */
        @Override
        public void handleMessage(Message msg) {
            MethodTrace.enter(86522);
            super.handleMessage(msg);
            PreviewPresetFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                ObjectAnimator.ofFloat(fragment.closeButton, "translationX", new float[]{fragment.getResources().getDimension(DimenRes.preset_entry_slide_distance), 0.0F}).setDuration(200L).start();
                fragment.panelVisible = true;
            }

            MethodTrace.exit(86522);
        }
    }

    /**
     * getCurrentIndex is read in getView to show the currentIcon marker; onPresetClick is called
     * before a preset is applied.
     */
    public interface PresetActionListener {
        int getCurrentIndex();

        void onPresetClick(int index);
    }

    /**
     * isSelectable is read once, in onCreateView, to set closeButton's first visibility, and
     * canLongPress gates entering select mode. The two selection callbacks fire after each toggle,
     * and onPresetsChanged fires after local preset files are removed.
     */
    public interface PresetSelectionListener {
        default boolean isSelectable() {
            return true;
        }

        default boolean canLongPress() {
            return true;
        }

        void onSelectModeChanged(boolean enabled);

        void onSingleSelection(boolean singleSelected);

        void onMultiSelection(boolean hasSelection);

        void onPresetsChanged();
    }
}
