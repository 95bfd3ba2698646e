/*
 * Runs an album export behind a modal progress dialog and reports the outcome to an
 * ExportCallback. showExportDialog or newInstance packs the points and the flag into arguments,
 * and onCreate reads them back. onViewCreated then calls startExport, which splits the points into
 * x and y arrays for AlbumManagerImpl.exportItems, with this fragment as the listener. Each
 * AlbumExportInfo arrives in callback, which switches on the error code to set counts, move the
 * stage, advance the bar, or dismiss and notify. The cancel button and onDestroy both call
 * cancelExport. Back press and outside touches cannot close the dialog.
 */
package com.jaltatia.tpalbumimplmodule.ui;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tpalbumimplmodule.bean.AlbumExportInfo;
import com.jaltatia.tpalbumimplmodule.bean.AlbumExportListener;
import com.jaltatia.tpalbumimplmodule.core.AlbumManagerImpl;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment;
import com.jaltatia.util.TPTransformUtils;
import com.jaltatia.util.TPViewUtils;

import app.res.ColorRes;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import app.res.StringRes;
import app.devicehelper.AppUtils;
import tracelog.MethodTrace;
import app.track2.TrackProxy;

import java.util.ArrayList;

public class FileExportDialogFragment extends SafeStateDialogFragment implements AlbumExportListener {

    public ImmersionBar immersionBar;
    public static final String TAG;

    /**
     * Upper bound on the dialog width in pixels, computed once from 360dp when the class loads;
     * adjustDialogWindow uses the smaller of this and three quarters of the screen width.
     */
    public static final int MAX_DIALOG_WIDTH;

    static {
        // Each MethodTrace.enter id in this class is matched by an exit with the same id on every
        // return path, including early returns, so any new return must exit first.
        MethodTrace.enter(16908);
        TAG = FileExportDialogFragment.class.getSimpleName();
        MAX_DIALOG_WIDTH = TPScreenUtils.dp2px(360);
        MethodTrace.exit(16908);
    }

    /**
     * Called with a message looked up for the code when callback gets an error code it has no case
     * for, or with success and failure counts for codes 1, -2 and -3.
     */
    public interface ExportCallback {
        void onExportError(String errorInfo);

        void onExportFinished(int exportSuccessNum, int exportFailedNum);
    }

    public ProgressBar progressBar;
    /**
     * Item positions passed in the arguments under "coor"; startExport sends their x and y values
     * as two parallel arrays in the same order.
     */
    public ArrayList<Point> coordinates;
    public ExportCallback callback;

    public TextView cancelButton;
    public TextView statusText;

    /**
     * Read from the arguments and forwarded unchanged to exportItems.
     */
    public boolean isTransferCode;

    /**
     * Set only when error code 3 arrives: primaryCount from getExportPhotoNum, secondaryCount from
     * getExportVideoNum, and totalCount as their sum; all three are 0 before that.
     */
    public int primaryCount;
    public int secondaryCount;
    public int totalCount;
    /**
     * 1 shows the photo status text and 2 the video status text, while any other value leaves the
     * text as it is; callback moves it from 1 to 2 and resets it to 0 when the dialog closes.
     */
    public int stage;

    public final void initViews(View view) {
        MethodTrace.enter(16853);
        progressBar = view.findViewById(IdRes.fragment_dialog_export_progress);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        cancelButton = view.findViewById(IdRes.fragment_dialog_export_cancel);
        // The click does not dismiss the dialog itself; dismissal happens only in callback when a
        // terminal error code arrives, or when the fragment is destroyed.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodTrace.enter(16761);
                TrackProxy.INSTANCE.onViewClicked(view);
                AlbumManagerImpl.INSTANCE.cancelExport();
                MethodTrace.exit(16761);
            }
        });
        statusText = view.findViewById(IdRes.fragment_dialog_export_status_text);
        MethodTrace.exit(16853);
    }

    public FileExportDialogFragment() {
    }

    /**
     * The callback is set on the instance and not stored in the arguments, so an instance rebuilt
     * from its arguments has a null callback; callback checks for null before each use.
     */
    public static FileExportDialogFragment newInstance(ArrayList<Point> coordinates,
                                                       boolean isTransferCode,
                                                       ExportCallback callback) {
        MethodTrace.enter(16905);
        Bundle args = new Bundle();
        args.putParcelableArrayList("coor", coordinates);
        args.putBoolean("isTransferCode", isTransferCode);
        FileExportDialogFragment dialogFragment = new FileExportDialogFragment();
        dialogFragment.setCallback(callback);
        dialogFragment.setArguments(args);
        FileExportDialogFragment result = dialogFragment;
        MethodTrace.exit(16905);
        return result;
    }

    public void setCallback(ExportCallback callback) {
        this.callback = callback;
    }

    /**
     * The dialog is added under TAG, the simple class name.
     */
    public static void showExportDialog(ArrayList<Point> coordinates,
                                        boolean isTransferCode,
                                        ExportCallback callback,
                                        FragmentManager fragmentManager) {
        MethodTrace.enter(16894);
        newInstance(coordinates, isTransferCode, callback)
                .show(fragmentManager, TAG);
        MethodTrace.exit(16894);
    }

    /**
     * Returns without sizing when the dialog or its window does not exist yet; the transparent
     * background replaces the default window background behind the layout.
     */
    public final void adjustDialogWindow() {
        MethodTrace.enter(16867);
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            int[] screenSize = TPScreenUtils.getScreenSize(BaseApplication.instance);
            int screenWidth = screenSize[0];
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            // Example: a 1080 px wide screen at density 3 gives 810 px from 0.75 × 1080 and 1080
            // px from 360dp, so the width is 810 px.
            layoutParams.width = (int) Math.min(screenWidth * 0.75, MAX_DIALOG_WIDTH);

            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }


        // With both flags false, the cancel button is the only way to stop the export from the
        // dialog.
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        MethodTrace.exit(16867);
    }

    public final void startExport() {
        MethodTrace.enter(16881);
        ArrayList<Integer> coordinateXList = new ArrayList<>(coordinates.size());
        ArrayList<Integer> coordinateYList = new ArrayList<>(coordinates.size());

        for (Point point : coordinates) {
            coordinateXList.add(point.x);
            coordinateYList.add(point.y);
        }
        // Passing this as the AlbumExportListener makes every report from the manager land in
        // callback.
        AlbumManagerImpl.INSTANCE.exportItems(
                TPTransformUtils.listToArrayInt(coordinateXList),
                TPTransformUtils.listToArrayInt(coordinateYList),
                isTransferCode,
                this);
        MethodTrace.exit(16881);
    }

    public final void updateStatusText() {
        MethodTrace.enter(16890);
        switch (stage) {
            case 1: {
                statusText.setText(getString(StringRes.album_export_status_photo));
                MethodTrace.exit(16890);
                return;
            }
            case 2: {
                statusText.setText(getString(StringRes.album_export_status_video));
                MethodTrace.exit(16890);
                return;
            }
        }
        MethodTrace.exit(16890);
    }

    @Override
    public void callback(AlbumExportInfo info) {
        MethodTrace.enter(16804);
        // Reports that arrive after the host activity is gone are dropped, since getString and the
        // view updates below need a live host.
        if (getActivity() == null || getActivity().isDestroyed()) {
            MethodTrace.exit(16804);
            return;
        }

        int exportSuccessNum = info.getExportSuccessNum();

        switch (info.getErrorCode()) {
            // Code 0: one item is done; its path goes to insertMediaFileAsync, and the bar shows
            // completed items as a share of totalCount, e.g. 3 of 4 gives 75. While totalCount is
            // still 0 the bar shows 100.
            case 0: {
                AppUtils.insertMediaFileAsync(info.getFilePath(), true);
                if (this.stage == 1) {
                    // With 3 primary and 2 secondary items, the stage switches to 2 on the third
                    // success. With no secondary items, the stage stays 1.
                    if (this.secondaryCount != 0 && exportSuccessNum == this.primaryCount) {
                        this.stage = 2;
                    }
                }
                updateStatusText();
                TPViewUtils.updateProgress(progressBar, totalCount != 0 ? exportSuccessNum * 100 / totalCount : 100);
                break;
            }
            // Codes 1, -2 and -3 end the export: the stage is cleared, the dialog closes without a
            // state check, and the callback gets both counts.
            case 1:
            case -2:
            case -3: {
                this.stage = 0;
                dismissAllowingStateLoss();
                if (callback != null)
                    callback.onExportFinished(info.getExportSuccessNum(), info.getExportFailedNum());
                break;
            }
            // Code 2 reports progress inside the current item: each completed item counts 100,
            // plus the current progress, divided by totalCount. Example: 1 done, progress 50 and
            // totalCount 4 give (50 + 100) / 4 = 37 after integer division.
            case 2: {
                TPViewUtils.updateProgress(progressBar, totalCount != 0 ? (info.getProgress() + exportSuccessNum * 100) / totalCount : (info.getProgress() + exportSuccessNum * 100));
                break;
            }
            // Code 3 loads the counts from the manager and starts in stage 1 when there are
            // primary items, otherwise in stage 2.
            case 3: {
                AlbumManagerImpl albumManager = AlbumManagerImpl.INSTANCE;
                this.primaryCount = albumManager.getExportPhotoNum();
                this.secondaryCount = albumManager.getExportVideoNum();
                this.totalCount = this.primaryCount + this.secondaryCount;
                this.stage = primaryCount != 0 ? 1 : 2;
                updateStatusText();
                break;
            }
            // Every other code is handled as an error: the dialog closes and the callback receives
            // the text TPNetworkContext returns for that code.
            default: {
                this.stage = 0;
                this.dismissAllowingStateLoss();
                if (callback != null)
                    callback.onExportError(TPNetworkContext.INSTANCE.getErrorMessage(info.getErrorCode()));
                break;
            }
        }
        MethodTrace.exit(16804);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodTrace.enter(16814);
        super.onCreate(savedInstanceState);
        // Without arguments, the export runs on an empty list with the flag false.
        if (getArguments() != null) {
            coordinates = getArguments().getParcelableArrayList("coor");
            isTransferCode = getArguments().getBoolean("isTransferCode");
        } else {
            coordinates = new ArrayList<>();
            isTransferCode = false;
        }
        MethodTrace.exit(16814);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(16820);
        View view = inflater.inflate(LayoutRes.fragment_dialog_export, container, false);
        // The title is removed here, during view creation, before the dialog shows the inflated
        // content.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        initViews(view);
        MethodTrace.exit(16820);
        return view;
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(16841);
        super.onDestroy();
        // The manager is told to cancel on every destroy, finished export or not, and an
        // AlbumDetailActivity host is asked to refresh its layout.
        AlbumManagerImpl.INSTANCE.cancelExport();
        if (getActivity() instanceof AlbumDetailActivity) {
            ((AlbumDetailActivity) getActivity()).refreshLayout();
        }
        MethodTrace.exit(16841);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MethodTrace.enter(16832);
        super.onViewCreated(view, savedInstanceState);
        // The export starts only once the views exist, so callback can update progressBar and
        // statusText from the first report.
        startExport();

        // Landscape hides the system bars for full screen; portrait keeps them, with dark status
        // bar text and a black navigation bar.
        immersionBar = ImmersionBar.with(this);
        //根据不同显示方向更改状态栏显示效果
        if(TPScreenUtils.isLandscape(requireActivity())){
            immersionBar.reset().fullScreen(true)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .fitsSystemWindows(false)
                    .init();
        } else {
            immersionBar.reset().fullScreen(false)
                    .statusBarDarkFont(true, 0.4f)
                    .navigationBarColor(ColorRes.black)
                    .fitsSystemWindows(true)
                    .init();
        }
        MethodTrace.exit(16832);
    }

    @Override
    public void onStart() {
        MethodTrace.enter(16835);
        super.onStart();
        // Sizing runs in onStart because the dialog window exists by then; earlier,
        // adjustDialogWindow would find no window and skip the sizing.
        adjustDialogWindow();
        MethodTrace.exit(16835);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(16910);
        // TrackProxy is told before the superclass runs; the same order holds in onPause and
        // onHiddenChanged.
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(16910);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(16911);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(16911);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(16914);
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(16914);
    }

}
