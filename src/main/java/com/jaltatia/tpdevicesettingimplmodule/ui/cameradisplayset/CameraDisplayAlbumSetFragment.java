/*
 * Manages a device's screen-saver picture album. It lists the pictures stored on the device,
 * toggles the screen saver, and uploads photos taken with the camera or picked through a media
 * picker. Uploads run one file at a time from selectedMedia: downloadPic resolves the path,
 * compressInBackground scales and compresses it through TPThreadUtils into the cache dir, and
 * uploadPic sends it. The upload callback posts onUploadFinished to the UI thread, which starts
 * the next index through downloadNextOrFinish until finishUpload reports the counts.
 * processedCount, successCount, failCount, isDownloading and isCancelled are shared by these steps
 * and by the cancel and confirm dialogs, which pause and resume the chain. initData must run in
 * onCreate before onCreateView, because the views use the adapter, device ID and channel it sets.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.cameradisplayset;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.callback3.SimpleCallback;
import app.constants.StoragePaths;
import app.res.ColorRes;
import res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;
import app.track2.TrackProxy;

import com.jaltatia.deviceinfoliststorage.DevResponse;
import com.jaltatia.filemanager.MultiMediaBean;
import com.jaltatia.filemanager.TPFileUtils;
import com.jaltatia.image.PictureUtils;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.permission.PermissionsUtilsKt;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.thread.TPThreadUtils;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting;
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.IPCDisplayConfigInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.PicDownloadBean;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PicInfo;
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ScreenSaverCapabilityBean;
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext;
import com.jaltatia.tpdownloader.DownloadCallbackWithID;
import com.jaltatia.tpdownloader.GetUploadIDCallback;
import com.jaltatia.tpdownloader.TPDownloadManager;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment;
import com.jaltatia.tplibcomm.ui.view.mediapicker.MediaPickerActivity;
import com.jaltatia.tpnetworkutil.TPNetworkContext;
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog;
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder;
import com.jaltatia.uifoundation.dialog.PicEditTextDialog;
import com.jaltatia.uifoundation.dialog.PicProgressDialog;
import com.jaltatia.uifoundation.dialog.TipsDialog;
import com.jaltatia.uifoundation.progressbar.RoundProgressBar;
import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;
import com.jaltatia.util.TPViewUtils;

import devicesetting.DevResponseCallback;
import devicesetting.DeviceSettingManagerImpl;
import devicesetting.SettingDisplayDevManagerImp;
import devicesetting.PicListCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import ui.binding2.RefreshListBinding;

/**
 * The fragment is its own listener for the title bar, upload, add and retry views, for the
 * screen-saver switch row, and for thumbnail taps in the grid.
 */
public class CameraDisplayAlbumSetFragment extends CommonBaseFragment<ViewBinding> implements View.OnClickListener, SettingItemView.OnItemViewClickListener, ThumbPreviewAdapter.OnItemClickListener {
    public static final String TAG;
    public static final String SET_SCREEN_SAVER_TAG;
    public static final String GET_SCREEN_SAVER_TAG;
    public static final String GET_PIC_INFO_TAG;

    static {
        // Every method brackets its body with MethodTrace.enter and exit using the same number,
        // and each early return calls exit first so the pair stays matched.
        tracelog.MethodTrace.enter(105420);
        // The job tags are plain concatenations, giving
        // "CameraDisplayAlbumSetFragment_set_screen_saver_tag" and
        // "CameraDisplayAlbumSetFragmentget_pic_info_tag"; the simple name alone also serves as
        // the dialog and log tag.
        TAG = CameraDisplayAlbumSetFragment.class.getSimpleName();
        SET_SCREEN_SAVER_TAG = TAG + "_set_screen_saver_tag";
        GET_SCREEN_SAVER_TAG = TAG + "_get_screen_saver_tag";
        GET_PIC_INFO_TAG = TAG + "get_pic_info_tag";
        tracelog.MethodTrace.exit(105420);
    }

    /**
     * Host activity, cast in initData; its picList and selectedCount fields are read and written
     * here.
     */
    public CameraDisplayAlbumActivity                              activity;
    public String                                                  devId;
    /**
     * Taken from the host's getListType in initData and passed with devId to every device request.
     */
    public int                                                     channelId;
    /**
     * Display config snapshot from SettingManagerContext; re-read by initSwitchView,
     * initStatusViews and refreshStorageInfo, and checked for zero free size before uploads start.
     */
    public IPCDisplayConfigInfo                                    ipcConfigInfo;
    public SettingItemView                                         screenSaverItem;
    public RecyclerView                                            recyclerView;
    public ThumbPreviewAdapter                                     adapter;
    /**
     * Upload ID reported by GetUploadIDCallback for the file in flight; onUploadFinished stores it
     * in the new list entry on success.
     */
    public int                                                     currentDownloadId;
    /**
     * The batch being uploaded, indexed by processedCount; replaced by the picker result in
     * onActivityResult or by a single entry for a camera shot.
     */
    public ArrayList<MultiMediaBean>                               selectedMedia;
    public LinearLayout                                            loadingLayout;
    public RoundProgressBar                                        loadingProgress;
    public ImageView                                               errorImage;
    public TextView                                                errorText;
    public LinearLayout                                            emptyLayout;
    public TextView                                                downloadText;
    public TextView                                                picCountText;
    public TextView                                                picSizeText;
    public ImageView                                               addImage;
    /**
     * Holds two things in turn: the camera output path set by launchCamera, and later the real
     * path that downloadPic resolves for the current batch item.
     */
    public String                                                  currentPicPath;
    public PicProgressDialog                                       progressDialog;
    /**
     * Files finished so far, whether they succeeded or failed; it is also the index of the next
     * file to start.
     */
    public int                                                     processedCount;
    /**
     * Also the insert position for the next uploaded picture in activity.picList, so uploads
     * appear at the front in upload order.
     */
    public int                                                     successCount;
    public int                                                     failCount;
    /**
     * True from the moment a file starts until onUploadFinished; showConfirmTips uses it to tell
     * whether a file is still in flight.
     */
    public boolean                                                 isDownloading;
    /**
     * Set by the progress dialog's cancel button; while true, onUploadFinished counts each result
     * but does not start the next file.
     */
    public boolean                                                 isCancelled;
    /**
     * Path of the compressed cache file handed to uploadPic, saved into the list entry on success.
     */
    public String                                                  currentFilePath;
    /**
     * True until the first successful list load; only during that time do the loading and error
     * views take over the list area.
     */
    public boolean                                                 isInitialLoad;
    public SwipeRefreshLayout                                      refreshLayout;
    /**
     * True until initViews has run once; a later view creation skips the network load and
     * refreshes from activity.picList instead.
     */
    public boolean                                                 isFirstResume;

    /**
     * The arguments Bundle is left empty; everything the fragment needs comes from the host
     * activity in initData.
     */
    public static CameraDisplayAlbumSetFragment newInstance() {
        tracelog.MethodTrace.enter(105398);
        CameraDisplayAlbumSetFragment fragment = new CameraDisplayAlbumSetFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        tracelog.MethodTrace.exit(105398);
        return fragment;
    }

    public final void initTitleBar(View root) {
        tracelog.MethodTrace.enter(105359);
        TitleBar titleBar = root.findViewById(ViewIds.titleBar);
        // The left icon is wired to this fragment, so a tap reaches onClick as titleBarLeftIv and
        // triggers back navigation.
        titleBar.updateLeftImage(this);
        titleBar.updateDividerVisibility(View.GONE);
        tracelog.MethodTrace.exit(105359);
    }

    public final void initSwitchView(View root) {
        tracelog.MethodTrace.enter(105360);
        // Loaded before updateSwitchStatus below, because isSaverEnabled reads this field.
        ipcConfigInfo = SettingManagerContext.INSTANCE.getIpcDisplayConfig();
        screenSaverItem = root.findViewById(ViewIds.screenSaverSwitchItem);
        screenSaverItem.setSingleLineWithSwitchStyle(getString(StringRes.screenSaverSwitchTitle))
                .setOnItemViewClickListener(this);
        screenSaverItem.updateSwitchStatus(isSaverEnabled());
        // dp2px converts first because the size unit given is COMPLEX_UNIT_PX, so 32 dp becomes
        // the matching pixel count on each screen density.
        screenSaverItem.getTitleTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, TPScreenUtils.dp2px(32));
        if (getActivity() != null) {
            screenSaverItem.getTitleTv().setTextColor(ContextCompat.getColor(getActivity(), ColorRes.switchTitleColor));
        }
        screenSaverItem.getTitleTv().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tracelog.MethodTrace.exit(105360);
    }

    public final void initStatusViews(View root) {
        tracelog.MethodTrace.enter(105361);
        ipcConfigInfo = SettingManagerContext.INSTANCE
                .getIpcDisplayConfig();
        picCountText = root.findViewById(ViewIds.picCountTv);
        picSizeText = root.findViewById(ViewIds.picSizeTv);
        // The first count and sizes come from the device config; refreshStorageInfo later shows
        // activity.picList.size() as the count instead.
        picCountText.setText(getString(StringRes.picCountFormat,
                ipcConfigInfo.getPicTotalCount()));
        picSizeText.setText(getString(StringRes.picSizeFormat,
                ipcConfigInfo.getPicFreeSize(),
                ipcConfigInfo.getPicTotalSize()));
        addImage = root.findViewById(ViewIds.addPicIv);
        addImage.setOnClickListener(this);
        // Hidden until updateEmptyState finds a non-empty list.
        addImage.setVisibility(View.GONE);
        tracelog.MethodTrace.exit(105361);
    }

    public final void initRecyclerView(View root) {
        tracelog.MethodTrace.enter(105362);
        recyclerView = root.findViewById(ViewIds.picRecyclerView);
        recyclerView.setHasFixedSize(true);
        // Four columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        // The adapter was built in initData during onCreate, which runs before onCreateView, so it
        // is non-null here.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tracelog.MethodTrace.exit(105362);
    }

    public final void initLoadingView(View root) {
        tracelog.MethodTrace.enter(105363);
        loadingLayout = root.findViewById(ViewIds.loadingLayout);
        // The whole loading area starts hidden; setLoadingState shows it either with the spinner
        // or with the error image and text.
        loadingLayout.setVisibility(View.GONE);
        loadingProgress = root.findViewById(ViewIds.loadingProgressBar);
        loadingProgress.setVisibility(View.VISIBLE);
        errorImage = root.findViewById(ViewIds.loadFailIv);
        errorImage.setVisibility(View.GONE);
        errorText = root.findViewById(ViewIds.loadFailTv);
        errorText.setVisibility(View.GONE);
        // Tapping the error image reaches onClick as loadFailIv and calls loadPicList again.
        TPViewUtils.setOnClickListenerTo(this, errorImage);
        tracelog.MethodTrace.exit(105363);
    }

    /**
     * Reports on only when both the saver mode and the enabled flag equal 1; a null config reads
     * as off, and so does mode 0 with enabled 1.
     */
    public final boolean isSaverEnabled() {
        tracelog.MethodTrace.enter(105366);
        boolean enabled = ipcConfigInfo != null
                && ipcConfigInfo.getSaverMode() == 1
                && ipcConfigInfo.getSaverEnabled() == 1;
        tracelog.MethodTrace.exit(105366);
        return enabled;
    }

    /**
     * Pull-to-refresh handler: requests device-side info and the picture list again;
     * onPicListLoaded stops the spinner.
     */
    private void reloadData() {
        tracelog.MethodTrace.enter(105406);
        loadDeviceInfo();
        loadPicList();
        tracelog.MethodTrace.exit(105406);
    }

    /**
     * With one file the text has no counter; otherwise progress and total fill the format in that
     * order, so total 9 and progress 3 pass 3 then 9.
     */
    public final String getProgressText(int total, int progress) {
        tracelog.MethodTrace.enter(105382);
        String text = total == 1
                ? getString(StringRes.uploadingSingleText)
                : getString(StringRes.uploadProgressFormat, progress, total);
        tracelog.MethodTrace.exit(105382);
        return text;
    }

    /**
     * Returns true when uploads must not start, and callers return early on true. This happens
     * when no storage entry comes back, or when the first entry's status is not 2; each case shows
     * its own toast. Only the first entry of the list is checked.
     */
    public final boolean checkStorageAvailable() {
        tracelog.MethodTrace.enter(105370);
        ArrayList<DeviceStorageInfo> storageInfoList = SettingManagerContext.INSTANCE
                .fetchStorageInfos(devId, channelId, -1);
        DeviceStorageInfo storageInfo = storageInfoList.isEmpty()
                ? null
                : storageInfoList.get(0);
        if (storageInfo == null) {
            showToast(getString(StringRes.noStorageToast));
            tracelog.MethodTrace.exit(105370);
            return true;
        }
        if (storageInfo.getStatus() != 2) {
            showToast(getString(StringRes.storageAbnormalToast));
            tracelog.MethodTrace.exit(105370);
            return true;
        }
        tracelog.MethodTrace.exit(105370);
        return false;
    }

    public final void compressInBackground(String path) {
        tracelog.MethodTrace.enter(105376);
        // Returns at once; the decode, compress and upload chain continues inside
        // TPThreadUtils.execute, and each later UI step is posted back with runOnUiThread.
        TPThreadUtils.INSTANCE.execute(() -> prepareScreenSaverBitmap(path));
        tracelog.MethodTrace.exit(105376);
    }

    /**
     * Without a capability bean it uses fixed sampling bounds, PNG and no retries. With one it
     * scales to the device resolution, uses JPEG if supported, and allows up to five lower-quality
     * retries. A null bitmap ends the file as a failure through showLoadFailToast, which posts to
     * the UI thread.
     */
    private void prepareScreenSaverBitmap(String path) {
        tracelog.MethodTrace.enter(105404);
        ScreenSaverCapabilityBean cap = SettingManagerContext.INSTANCE
                .getScreenSaverCapability();
        boolean supportJpeg = cap != null && cap.isImageFormatSupportJpeg();
        Bitmap bitmap = cap == null
                ? decodeSampledBitmap(path)
                : decodeScaledBitmap(path, cap);
        if (bitmap == null) {
            showLoadFailToast();
            tracelog.MethodTrace.exit(105404);
            return;
        }
        // Five retries give quality steps 100, 90, 81, 72, 64 and 57 in compressAndSave, each
        // truncated from 90 percent of the last.
        int retries = cap == null ? 0 : 5;
        compressAndSave(retries, supportJpeg, bitmap, cap, 100);
        tracelog.MethodTrace.exit(105404);
    }

    /**
     * Target size comes from cap.parseResolution, and a zero width or height falls back to 1280 by
     * 720. After scaling, the bitmap is turned by the rotation PictureUtils reads for the same
     * path.
     */
    public final Bitmap decodeScaledBitmap(String path, ScreenSaverCapabilityBean cap) {
        tracelog.MethodTrace.enter(105378);
        int width = 1280;
        int height = 720;
        if (cap != null) {
            Pair<Integer, Integer> size = cap.parseResolution();
            width = size.getFirst();
            height = size.getSecond();
            if (width == 0 || height == 0) {
                width = 1280;
                height = 720;
            }
        }
        Bitmap scaled = scaleBitmap(path, width, height, cap);
        if (scaled == null) {
            tracelog.MethodTrace.exit(105378);
            return null;
        }
        Bitmap rotated = PictureUtils.getRotatePic(scaled,
                PictureUtils.getPicRotate(path));
        tracelog.MethodTrace.exit(105378);
        return rotated;
    }

    /**
     * Decodes within 1280 by 720, then measures a PNG encoding at quality 100 to judge its size.
     * Above 200 KB it decodes again within 640 by 360, so a 250 KB first result triggers the
     * smaller decode and a 150 KB one does not. The result is converted to RGB_565 and rotated,
     * and any null step returns null.
     */
    public final Bitmap decodeSampledBitmap(String path) {
        tracelog.MethodTrace.enter(105379);
        Bitmap source = PictureUtils.decodeSampledBitmapFromUrl(path, 1280, 720, true);
        if (source == null) {
            tracelog.MethodTrace.exit(105379);
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (baos.toByteArray().length / 1024 > 200) {
            source = PictureUtils.decodeSampledBitmapFromUrl(path, 640, 360, true);
        }
        if (source == null) {
            tracelog.MethodTrace.exit(105379);
            return null;
        }
        Bitmap rgb565 = PictureUtils.convert(source, Bitmap.Config.RGB_565);
        if (rgb565 == null) {
            tracelog.MethodTrace.exit(105379);
            return null;
        }
        Bitmap rotated = PictureUtils.getRotatePic(rgb565,
                PictureUtils.getPicRotate(path));
        tracelog.MethodTrace.exit(105379);
        return rotated;
    }

    /**
     * Decodes the whole file in RGB_565, computes a size that covers the target, then caps the
     * pixel count. With target 1280 by 720, a 4000 by 3000 photo has ratio 1.33, below 1.78, and
     * becomes 1280 by 960. A 6000 by 2000 photo has ratio 3 and becomes 2160 by 720.
     */
    public final Bitmap scaleBitmap(String path, int targetWidth, int targetHeight, ScreenSaverCapabilityBean cap) {
        tracelog.MethodTrace.enter(105380);
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        Bitmap source = android.graphics.BitmapFactory.decodeFile(path, options);
        if (source == null) {
            tracelog.MethodTrace.exit(105380);
            return null;
        }
        // With inJustDecodeBounds false and no sample size, outWidth and outHeight hold the full
        // decoded size.
        int origW = options.outWidth;
        int origH = options.outHeight;
        if (origW <= 0 || origH <= 0) {
            tracelog.MethodTrace.exit(105380);
            return null;
        }
        // Scale so the picture covers the target area while keeping its aspect ratio
        float aspectRatio = (float) origW / origH;
        int outW;
        int outH;
        if (aspectRatio >= (float) targetWidth / targetHeight) {
            outW = (int) (targetHeight * aspectRatio);
            outH = targetHeight;
        } else {
            outW = targetWidth;
            outH = (int) (targetWidth / aspectRatio);
        }
        if (outW <= 0 || outH <= 0) {
            tracelog.MethodTrace.exit(105380);
            return null;
        }
        // Shrink further when the device's pixel limit is exceeded
        long totalPixels = (long) outW * outH;
        // The device's limit is used unless it is zero or there is no capability bean, in which
        // case the cap is 2000000 pixels.
        int pixelLimit = (cap != null && cap.getPixelLimit() != 0)
                ? cap.getPixelLimit() : 2000000;
        if (totalPixels > pixelLimit) {
            // Scaling both sides by the square root keeps the aspect ratio while bringing the area
            // down to the limit: 1280 by 960 under a 921600 limit gives a ratio of about 0.866 and
            // 1108 by 831.
            double ratio = Math.sqrt((double) pixelLimit / totalPixels);
            outW = (int) (outW * ratio);
            outH = (int) (outH * ratio);
        }
        // Truncation can reach zero for extreme ratios; that case returns null, because
        // createScaledBitmap throws for a width or height of zero.
        if (outW <= 0 || outH <= 0) {
            tracelog.MethodTrace.exit(105380);
            return null;
        }
        Bitmap result = Bitmap.createScaledBitmap(source, outW, outH, true);
        source.recycle();
        tracelog.MethodTrace.exit(105380);
        return result;
    }

    /**
     * Compresses to memory. While the size in KB is above the limit and retries remain, it calls
     * itself with 90 percent of the quality, truncated. The last allowed pass writes whatever size
     * it got. Each call picks its own timestamped cache file name, and only the writing call uses
     * it. After writing, the upload is posted to the UI thread.
     */
    public final void compressAndSave(int retries, Boolean supportJpeg,
                                  Bitmap bitmap, ScreenSaverCapabilityBean cap, int quality) {
        tracelog.MethodTrace.enter(105377);
        // JPEG only when the capability says so, otherwise PNG, with a matching file extension.
        String ext = supportJpeg ? ".jpeg" : ".png";
        // Returns before compressing when no activity is attached, since the cache dir comes from
        // it.
        Uri outputUri = (getActivity() != null)
                ? Uri.fromFile(new File(getActivity().getCacheDir(),
                "zoomed_" + System.currentTimeMillis() + ext))
                : null;
        if (outputUri == null) {
            tracelog.MethodTrace.exit(105377);
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = supportJpeg
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        bitmap.compress(format, quality, baos);
        // Integer division truncates, so 513000 bytes count as 500 KB.
        int fileSizeKb = baos.toByteArray().length / 1024;
        try {
            baos.close();
        } catch (IOException e) {
            TPLog.e(TAG, e.getMessage());
        }
        // The capability's limit is divided by 1024 to compare with fileSizeKb; zero or no
        // capability means 500.
        int sizeLimit = (cap != null && cap.getSizeLimit() != 0)
                ? cap.getSizeLimit() / 1024 : 500;
        // Retry with lower quality while the result is above the size limit
        if (fileSizeKb > sizeLimit && retries > 0) {
            compressAndSave(retries - 1, supportJpeg, bitmap, cap,
                    (int) (0.9 * quality));
            tracelog.MethodTrace.exit(105377);
            return;
        }
        OutputStream os = null;
        try {
            // A write error ends the file as failed through showLoadFailToast. A null stream
            // writes nothing but still moves on to uploadPic, which then finds the file missing or
            // empty and counts a failure.
            os = getActivity().getContentResolver().openOutputStream(outputUri);
            if (os != null) {
                os.write(baos.toByteArray());
            }
        } catch (IOException e) {
            TPLog.e(TAG, e.getMessage());
            showLoadFailToast();
            tracelog.MethodTrace.exit(105377);
            return;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    TPLog.e(TAG, e.getMessage());
                }
            }
        }
        if (getActivity() != null) {
            Uri finalUri = outputUri;
            ScreenSaverCapabilityBean finalCap = cap;
            // uploadPic, its dialogs and the counters are handled on the UI thread, so the call is
            // posted there.
            getActivity().runOnUiThread(() ->
                    uploadZoomedImage(finalUri, finalCap));
        }
        tracelog.MethodTrace.exit(105377);
    }

    private void uploadZoomedImage(Uri uri, ScreenSaverCapabilityBean cap) {
        tracelog.MethodTrace.enter(105403);
        // uri.getPath turns the file Uri back into the cache file's path for uploadPic.
        uploadPic(uri.getPath(), cap);
        tracelog.MethodTrace.exit(105403);
    }

    /**
     * Makes the camera photo a one-item batch so the same completion path applies: after it
     * finishes, downloadPic(1) finds no more items and the batch ends. The dialog is shown before
     * isDownloading is set and compression starts.
     */
    public final void useCapturedPic() {
        tracelog.MethodTrace.enter(105373);
        selectedMedia.clear();
        selectedMedia.add(new MultiMediaBean(
                0L, currentPicPath,
                "", 0L, 0,
                "", 0L, 0L));
        processedCount = 0;
        successCount = 0;
        failCount = 0;
        showProgressDialog();
        isDownloading = true;
        compressInBackground(currentPicPath);
        tracelog.MethodTrace.exit(105373);
    }

    /**
     * Returns true only when index is past the end of selectedMedia, which tells
     * downloadNextOrFinish to close the batch. Otherwise it starts the file and returns false, and
     * the result arrives later in onUploadFinished.
     */
    public final boolean downloadPic(int index) {
        tracelog.MethodTrace.enter(105374);
        if (index >= selectedMedia.size()) {
            tracelog.MethodTrace.exit(105374);
            return true;
        }
        // Index 0 is already shown by showProgressDialog, so only later files update the dialog.
        if (progressDialog != null && index != 0) {
            progressDialog.updateView(
                    getProgressText(selectedMedia.size(), index),
                    selectedMedia.size(), index,
                    selectedMedia.get(index).getPath());
        }
        TPLog.d("PlayerAllStatus",
                "download" + index + "total num" + selectedMedia.size());
        // The stored path gets a file scheme so getRealPathFromUri can resolve it; currentPicPath
        // is overwritten with the result.
        String pidstr = "file://" + selectedMedia.get(index).getPath();
        currentPicPath = PictureUtils.getRealPathFromUri(getActivity(),
                Uri.parse(pidstr));
        // A path that cannot be resolved counts as a failed file, so the batch moves on through
        // showLoadFailToast.
        isDownloading = true;
        if (currentPicPath != null) {
            compressInBackground(currentPicPath);
        } else {
            showLoadFailToast();
        }
        tracelog.MethodTrace.exit(105374);
        return false;
    }

    public final void useSelectedPics() {
        tracelog.MethodTrace.enter(105372);
        // The counters reset before the dialog opens, so the chain starts at index 0.
        processedCount = 0;
        successCount = 0;
        failCount = 0;
        showProgressDialog();
        downloadPic(processedCount);
        tracelog.MethodTrace.exit(105372);
    }

    @Override
    public ViewBinding initVB(LayoutInflater inflater, ViewGroup container) {
        tracelog.MethodTrace.enter(105402);
        RefreshListBinding refreshListBinding = createBinding(inflater, container);
        tracelog.MethodTrace.exit(105402);
        return refreshListBinding;
    }

    public RefreshListBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        tracelog.MethodTrace.enter(105353);
        // attachToRoot is false so the container only supplies layout params and the view is not
        // added to it here.
        RefreshListBinding refreshListBinding = RefreshListBinding.inflate(inflater, container, false);
        tracelog.MethodTrace.exit(105353);
        return refreshListBinding;
    }

    /**
     * Asks before uploading when the device has no free picture space. Only the continue button,
     * type 2, proceeds: useSelectedPics for a picker selection or useCapturedPic for a camera
     * shot. The dialog is dismissed first either way.
     */
    public final void showReplaceTips(boolean isSelection) {
        tracelog.MethodTrace.enter(105375);
        TipsDialog.newInstance(
                getString(StringRes.replaceTipsTitle),
                getString(StringRes.replaceTipsMsg),
                false, false)
                .addButton(2,
                        getString(StringRes.continueBtn),
                        ColorRes.highlightBtnColor)
                .addButton(1,
                        getString(StringRes.cancelBtn),
                        ColorRes.normalBtnColor,
                        Typeface.DEFAULT)
                .setOnClickListener((btnType, tip) -> {
                    tracelog.MethodTrace.enter(105405);
                    tip.dismiss();
                    if (btnType == 2) {
                        if (isSelection) {
                            useSelectedPics();
                        } else {
                            useCapturedPic();
                        }
                    }
                    tracelog.MethodTrace.exit(105405);
                })
                .show(getChildFragmentManager(), TAG);
        tracelog.MethodTrace.exit(105375);
    }

    /**
     * Sends one device request chosen by device kind, with an empty callback, so nothing here
     * waits for or reacts to its result. The device record is looked up by devId and channel on
     * each call.
     */
    public final void loadDeviceInfo() {
        tracelog.MethodTrace.enter(105392);
        DeviceSettingManagerImpl instance = DeviceSettingManagerImpl.INSTANCE;
        DeviceForSetting deviceForSetting = instance.getDeviceSettingByName(
                devId, -1, channelId);
        SimpleCallback callback = new SimpleCallback() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onFinish(int error) {
            }
        };
        if (deviceForSetting.isIPC()) {
            instance.setChannelTimeZone(getMainScope(),
                    deviceForSetting.getCloudDeviceID(),
                    -1, channelId, callback);
        } else {
            instance.reqLoadStorageInfos(getMainScope(),
                    deviceForSetting.getCloudDeviceID(),
                    channelId, callback);
        }
        tracelog.MethodTrace.exit(105392);
    }

    /**
     * The result arrives in onPicListLoaded. The loading view is shown only during the first load,
     * so later refreshes rely on the swipe spinner. The request tag GET_PIC_INFO_TAG is one of the
     * job names handed to onEventNames in onDestroy.
     */
    public final void loadPicList() {
        tracelog.MethodTrace.enter(105394);
        SettingDisplayDevManagerImp.INSTANCE.fetchDeviceStatus(
                devId, channelId,
                new PicListCallback() {
                    @Override
                    public void onPicInfoList(int status,
                                              ArrayList<PicInfo> picInfos) {
                        tracelog.MethodTrace.enter(105350);
                        onPicListLoaded(status, picInfos);
                        tracelog.MethodTrace.exit(105350);
                    }

                    @Override
                    public void onLoading() {
                        tracelog.MethodTrace.enter(105349);
                        if (isInitialLoad) {
                            setLoadingState(true);
                        }
                        tracelog.MethodTrace.exit(105349);
                    }
                }, GET_PIC_INFO_TAG);
        tracelog.MethodTrace.exit(105394);
    }

    /**
     * Status 0 rebuilds the list from the device reply. Any other status shows the network error
     * text, and during the first load it also switches the loading area to its error state so the
     * retry image appears.
     */
    public final void onPicListLoaded(int status, ArrayList<PicInfo> picInfos) {
        tracelog.MethodTrace.enter(105395);
        // Stopped first so the swipe spinner ends on success and failure alike.
        refreshLayout.setRefreshing(false);
        if (status == 0) {
            ScreenSaverCapabilityBean cap = SettingManagerContext.INSTANCE
                    .getScreenSaverCapability();
            // MD5 values are kept only when the device reports support; otherwise each entry
            // stores an empty string.
            boolean supportMd5 = cap != null && cap.isSupportPicMD5();
            isInitialLoad = false;
            loadingLayout.setVisibility(View.GONE);
            activity.picList = new ArrayList<>();
            for (int i = 0; i < picInfos.size(); i++) {
                PicInfo info = picInfos.get(i);
                String md5 = (supportMd5 && info.getPicMD5() != null)
                        ? info.getPicMD5() : "";
                activity.picList.add(new PicDownloadBean(
                        info.getPicID(), md5, 0, ""));
            }
            // The adapter and the activity now share this list object, so later inserts and
            // removals on activity.picList show after notifyDataSetChanged.
            adapter.items = activity.picList;
            for (PicDownloadBean bean : adapter.items) {
                // Each picture's ID and MD5 are queued, in list order, on the downloader returned
                // for this device and channel.
                CameraPicDownloader.getOrCreate(devId, channelId)
                        .enqueue(bean.getPicID(), bean.getPicMD5());
            }
            adapter.notifyDataSetChanged();
            updateEmptyState();
            // The count text follows the new list size.
            refreshStorageInfo();
        } else {
            if (isInitialLoad) {
                setLoadingState(false);
            }
            showToast(TPNetworkContext.INSTANCE.getErrorMessage(status));
        }
        tracelog.MethodTrace.exit(105395);
    }

    /**
     * Sends the opposite of the current state. Saver mode 0 counts as off, otherwise the enabled
     * flag is used, so mode 1 with enabled 1 sends 0 and mode 0 sends 1. A negative error shows a
     * toast; otherwise refreshStorageInfo re-reads the config and resets the switch.
     */
    public final void toggleScreenSaver() {
        tracelog.MethodTrace.enter(105393);
        int currentMode = ipcConfigInfo.getSaverMode() == 0
                ? 0
                : ipcConfigInfo.getSaverEnabled();
        SettingDisplayDevManagerImp.INSTANCE.fetchChannelInfo(
                devId, channelId,
                1 - currentMode,
                new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse resp) {
                        tracelog.MethodTrace.enter(105348);
                        dismissLoading();
                        if (resp.getError() < 0) {
                            showToast(TPNetworkContext.INSTANCE.getErrorMessage(resp.getError()));
                        } else {
                            refreshStorageInfo();
                        }
                        tracelog.MethodTrace.exit(105348);
                    }

                    @Override
                    public void onLoading() {
                        tracelog.MethodTrace.enter(105347);
                        showLoading(null);
                        tracelog.MethodTrace.exit(105347);
                    }
                }, SET_SCREEN_SAVER_TAG);
        tracelog.MethodTrace.exit(105393);
    }

    /**
     * Shows the loading area and hides the empty view; true shows only the spinner, false shows
     * only the error image and text.
     */
    public final void setLoadingState(boolean isLoading) {
        tracelog.MethodTrace.enter(105364);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        errorImage.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        errorText.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        tracelog.MethodTrace.exit(105364);
    }

    /**
     * Re-reads the config on each call and falls back to 0 for both sizes when it is null. The
     * count comes from activity.picList, so it includes local inserts and removals.
     */
    public final void refreshStorageInfo() {
        tracelog.MethodTrace.enter(105365);
        ipcConfigInfo = SettingManagerContext.INSTANCE
                .getIpcDisplayConfig();
        screenSaverItem.updateSwitchStatus(isSaverEnabled());
        picCountText.setText(getString(StringRes.picCountFormat,
                activity.picList.size()));
        picSizeText.setText(getString(StringRes.picSizeFormat,
                ipcConfigInfo != null
                        ? ipcConfigInfo.getPicFreeSize() : 0,
                ipcConfigInfo != null
                        ? ipcConfigInfo.getPicTotalSize() : 0));
        tracelog.MethodTrace.exit(105365);
    }

    /**
     * An empty list shows the empty layout and hides the add and upload views; a non-empty list
     * does the reverse, so exactly one of the two groups is visible.
     */
    public final void updateEmptyState() {
        tracelog.MethodTrace.enter(105396);
        TPViewUtils.setVisibility(
                adapter.items.isEmpty() ? View.VISIBLE : View.GONE,
                emptyLayout);
        TPViewUtils.setVisibility(
                !adapter.items.isEmpty() ? View.VISIBLE : View.GONE,
                addImage, downloadText);
        tracelog.MethodTrace.exit(105396);
    }

    /**
     * Called on the UI thread once per file. A success inserts the upload at index successCount,
     * so two successes sit at 0 and 1, ahead of the device's pictures. The stored MD5 is empty and
     * the path is the compressed cache file.
     */
    public final void onUploadFinished(boolean success) {
        tracelog.MethodTrace.enter(105384);
        if (success) {
            activity.picList.add(successCount,
                    new PicDownloadBean(currentDownloadId, "", 0,
                            currentFilePath));
            successCount++;
        } else {
            failCount++;
        }
        // processedCount now points at the next file, and clearing isDownloading lets
        // showConfirmTips restart the chain if it was paused.
        processedCount++;
        isDownloading = false;
        // While cancelled, the result is counted but the chain stops; the confirm dialog decides
        // whether to resume or finish.
        if (!isCancelled) {
            downloadNextOrFinish();
        }
        tracelog.MethodTrace.exit(105384);
    }

    /** Starts the file at processedCount; when none is left, closes the dialog and ends the batch. */
    private void downloadNextOrFinish() {
        if (downloadPic(processedCount)) {
            progressDialog.dismissAllowingStateLoss();
            finishUpload();
        }
    }

    /**
     * Uploads one file; a missing or empty file fails at once. Otherwise the length and MD5 are
     * sent only when the device supports upload verification, and zero and an empty string are
     * sent in their place when it does not.
     */
    public final void uploadPic(String filePath, ScreenSaverCapabilityBean cap) {
        tracelog.MethodTrace.enter(105381);
        currentFilePath = filePath;
        File file = new File(filePath);
        if (file.exists() && file.length() > 0) {
            boolean verifyMd5 = cap != null && cap.isSupportUploadVerify();
            TPDownloadManager.INSTANCE
                    .uploadPictureWithMd5(devId, -1, channelId,
                            filePath,
                            cap == null ? "" : cap.getImageFormat(),
                            "",
                            verifyMd5 ? (int) file.length() : 0,
                            verifyMd5
                                    ? TPFileUtils.INSTANCE.getFileMD5(file)
                                    : "",
                            new GetUploadIDCallback() {
                                @Override
                                public void onGetID(int id) {
                                    tracelog.MethodTrace.enter(105342);
                                    // Kept for the list entry that onUploadFinished creates on
                                    // success.
                                    currentDownloadId = id;
                                    tracelog.MethodTrace.exit(105342);
                                }
                            },
                            new DownloadCallbackWithID() {
                                @Override
                                public void onCallback(int status,
                                                       int taskId,
                                                       long total,
                                                       String msg,
                                                       long current) {
                                    tracelog.MethodTrace.enter(105344);
                                    // Callbacks after the activity is gone are dropped, so the
                                    // counters are not touched once the screen is closed.
                                    if (getActivity() == null
                                            || getActivity().isDestroyed()) {
                                        tracelog.MethodTrace.exit(105344);
                                        return;
                                    }
                                    // Only statuses 5 and 6 end the file, 5 as success and 6 as
                                    // failure; other statuses are ignored here.
                                    if (status == 5
                                            || status == 6) {
                                        Activity act = getActivity();
                                        if (act == null) {
                                            tracelog.MethodTrace.exit(105344);
                                            return;
                                        }
                                        // Posted with runOnUiThread so onUploadFinished runs on
                                        // the UI thread with the other batch steps.
                                        act.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tracelog.MethodTrace.enter(105343);
                                                onUploadFinished(
                                                        status == 5);
                                                tracelog.MethodTrace.exit(105343);
                                            }
                                        });
                                    }
                                    tracelog.MethodTrace.exit(105344);
                                }
                            });
        } else {
            // Runs on the calling thread, which is the UI thread when reached through
            // uploadZoomedImage.
            showToast(getString(StringRes.uploadFailToast));
            onUploadFinished(false);
        }
        tracelog.MethodTrace.exit(105381);
    }

    /**
     * Does nothing for an empty selection. Otherwise it clears isCancelled and opens a fresh
     * dialog at index 0; showConfirmTips relies on this reset when the user resumes.
     */
    public final void showProgressDialog() {
        tracelog.MethodTrace.enter(105400);
        if (selectedMedia.isEmpty()) {
            tracelog.MethodTrace.exit(105400);
            return;
        }
        isCancelled = false;
        progressDialog = PicProgressDialog.newInstance(
                getProgressText(selectedMedia.size(), 0),
                selectedMedia.size(), 0,
                selectedMedia.get(0).getPath());
        progressDialog.setOnCancelClickListener(new PicEditTextDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick(PicEditTextDialog dialog) {
                tracelog.MethodTrace.enter(105337);
                // Cancel closes the dialog and pauses the chain; the file in flight still finishes
                // and is counted.
                dialog.dismiss();
                isCancelled = true;
                showConfirmTips();
                tracelog.MethodTrace.exit(105337);
            }
        }).show(getParentFragmentManager(), TAG);
        tracelog.MethodTrace.exit(105400);
    }

    /**
     * Ends the current file as a failure. It is posted with runOnUiThread because it is also
     * called from the code run by TPThreadUtils.execute. When no activity is attached, nothing is
     * posted.
     */
    public final void showLoadFailToast() {
        tracelog.MethodTrace.enter(105399);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tracelog.MethodTrace.enter(105351);
                    showToast(getString(StringRes.uploadFailToast));
                    onUploadFinished(false);
                    tracelog.MethodTrace.exit(105351);
                }
            });
        }
        tracelog.MethodTrace.exit(105399);
    }

    public final void showConfirmTips() {
        tracelog.MethodTrace.enter(105401);
        // Files not yet started: with 5 selected, 2 processed and one in flight, 5 minus 3 leaves
        // 2; with none in flight it would be 3.
        int remaining = selectedMedia.size()
                - (isDownloading ? (processedCount + 1) : processedCount);
        TipsDialog.newInstance(
                getString(StringRes.stopUploadTitle),
                remaining == 0
                        ? getString(StringRes.stopUploadNoRemainingMsg)
                        : getString(StringRes.stopUploadRemainingMsg, remaining),
                false, false)
                .addButton(1,
                        getString(StringRes.stopUploadTitle))
                .addButton(2,
                        getString(StringRes.continueBtn))
                .setOnClickListener(new TipsDialog.TipsDialogOnClickListener() {
                    @Override
                    public void onButtonClickListener(int type, TipsDialog tip) {
                        tracelog.MethodTrace.enter(105338);
                        if (type == 1) {
                            // Stop marks every file not uploaded as failed, so 5 selected with 2
                            // successes gives failCount 3, then the batch finishes.
                            failCount = selectedMedia.size() - successCount;
                            finishUpload();
                        } else {
                            showProgressDialog();
                            // If the file finished while the prompt was open, onUploadFinished did
                            // not advance, so the chain restarts here at processedCount.
                            if (!isDownloading) {
                                downloadNextOrFinish();
                            } else if (progressDialog != null
                                    && processedCount != 0) {
                                progressDialog.updateView(
                                        getProgressText(selectedMedia.size(),
                                                processedCount),
                                        selectedMedia.size(), processedCount,
                                        selectedMedia.get(processedCount)
                                                .getPath());
                            }
                        }
                        tip.dismiss();
                        tracelog.MethodTrace.exit(105338);
                    }
                }).show(getParentFragmentManager(), TAG);
        tracelog.MethodTrace.exit(105401);
    }

    /**
     * The toast depends on the counts: no successes, no failures, or a mix, where 2 uploaded and 1
     * failed give the partial message with 2 and 1. The list is redrawn, then the device status
     * request refreshes the switch and storage text when it answers.
     */
    public final void finishUpload() {
        tracelog.MethodTrace.enter(105383);
        if (successCount == 0) {
            showToast(getString(StringRes.uploadAllFailedToast));
        } else if (failCount == 0) {
            showToast(getString(StringRes.uploadSuccessToast, successCount));
        } else {
            showToast(getString(StringRes.uploadPartialToast, successCount, failCount));
        }
        adapter.notifyDataSetChanged();
        updateEmptyState();
        SettingDisplayDevManagerImp.INSTANCE.fetchPictureStatus(
                devId, channelId,
                new DevResponseCallback() {
                    @Override
                    public void onResponse(DevResponse resp) {
                        tracelog.MethodTrace.enter(105346);
                        dismissLoading();
                        refreshStorageInfo();
                        tracelog.MethodTrace.exit(105346);
                    }

                    @Override
                    public void onLoading() {
                        tracelog.MethodTrace.enter(105345);
                        showLoading("");
                        tracelog.MethodTrace.exit(105345);
                    }
                }, GET_SCREEN_SAVER_TAG);
        tracelog.MethodTrace.exit(105383);
    }

    @Override
    public void onClick(View v) {
        tracelog.MethodTrace.enter(105369);
        TrackProxy.INSTANCE.onViewClicked(v);
        if (v.getId() == ViewIds.titleBarLeftIv) {
            if (getActivity() != null) {
                // The back icon acts like the system back button.
                getActivity().onBackPressed();
            }
        } else if (v.getId() == ViewIds.uploadPicTv
                || v.getId() == ViewIds.emptyUploadBtn) {
            // checkStorageAvailable returns true when uploads must be blocked, and it has already
            // shown the reason.
            if (checkStorageAvailable()) {
                tracelog.MethodTrace.exit(105369);
                return;
            }
            // With both storage permissions granted, the source dialog opens. Otherwise the
            // runtime request goes out directly once the tips were acknowledged, or the tips
            // dialog comes first and onRequestPermissionTipsRead continues from there.
            if (PermissionsUtilsKt.hasPermissions(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showPicSourceDialog();
            } else {
                if (isRequestPermissionTipsKnown(getActivity(),
                        "permission_tips_known_external_storage")) {
                    PermissionsUtilsKt.requestPermission(this, this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    showRequestPermissionTipsDialog(
                            getString(StringRes.storagePermissionTips),
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        } else if (v.getId() == ViewIds.addPicIv) {
            if (checkStorageAvailable()) {
                tracelog.MethodTrace.exit(105369);
                return;
            }
            // Only a CameraDisplayAlbumActivity host can show the delete screen; with any other
            // host the tap does nothing.
            if (getActivity() instanceof CameraDisplayAlbumActivity) {
                ((CameraDisplayAlbumActivity) getActivity())
                        .showDelFragment();
            }
        } else if (v.getId() == ViewIds.loadFailIv) {
            loadPicList();
        }
        tracelog.MethodTrace.exit(105369);
    }

    /**
     * Bottom sheet with camera and album choices; the extra item in the layout is hidden. Camera
     * needs the CAMERA permission, using the same tips-then-request order as the storage check in
     * onClick. Album opens the media picker. The sheet is shown only when the fragment has an
     * activity.
     */
    public final void showPicSourceDialog() {
        tracelog.MethodTrace.enter(105371);
        CustomLayoutDialog picSourceDialog = CustomLayoutDialog.init();
        picSourceDialog.setLayoutId(LayoutIds.picSourceDialogLayout);
        picSourceDialog.setConvertViewHolder(new CustomLayoutDialog.CustomLayoutDialogConvertListener() {
            @Override
            public void convertView(CustomLayoutDialogViewHolder h,
                                    BaseCustomLayoutDialog d) {
                tracelog.MethodTrace.enter(105341);
                h.getView(ViewIds.picSourceExtraItem)
                        .setVisibility(View.GONE);
                h.setOnClickListener(ViewIds.picSourceCameraItem,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tracelog.MethodTrace.enter(105339);
                                TrackProxy.INSTANCE.onViewClicked(v);
                                picSourceDialog.dismiss();
                                if (PermissionsUtilsKt.hasPermissions(
                                        CameraDisplayAlbumSetFragment.this,
                                        Manifest.permission.CAMERA)) {
                                    launchCamera();
                                } else {
                                    if (isRequestPermissionTipsKnown(activity,
                                            "permission_tips_known_camera")) {
                                        PermissionsUtilsKt.requestPermission(
                                                CameraDisplayAlbumSetFragment.this,
                                                CameraDisplayAlbumSetFragment.this,
                                                Manifest.permission.CAMERA);
                                    } else {
                                        showRequestPermissionTipsDialog(
                                                getString(StringRes.cameraPermissionTips),
                                                Manifest.permission.CAMERA);
                                    }
                                }
                                tracelog.MethodTrace.exit(105339);
                            }
                        });
                h.setOnClickListener(ViewIds.picSourceAlbumItem,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tracelog.MethodTrace.enter(105340);
                                TrackProxy.INSTANCE.onViewClicked(v);
                                picSourceDialog.dismiss();
                                pickMedia();
                                tracelog.MethodTrace.exit(105340);
                            }
                        });
                tracelog.MethodTrace.exit(105341);
            }
        });
        picSourceDialog.setShowBottom(true);
        picSourceDialog.setDimAmount(0.3f);
        if (getActivity() != null) {
            picSourceDialog.show(getActivity()
                    .getSupportFragmentManager());
        }
        tracelog.MethodTrace.exit(105371);
    }

    @Override
    public void onRequestPermissionTipsRead(String perm) {
        tracelog.MethodTrace.enter(105387);
        if (TextUtils.equals(perm, Manifest.permission.CAMERA)) {
            requestPermissionTipsRead("permission_tips_known_camera",
                    Manifest.permission.CAMERA);
        } else if (TextUtils.equals(perm,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || TextUtils.equals(perm,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermissionTipsRead("permission_tips_known_external_storage",
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        tracelog.MethodTrace.exit(105387);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tracelog.MethodTrace.enter(105352);
        super.onCreate(savedInstanceState);
        initData();
        tracelog.MethodTrace.exit(105352);
    }

    /**
     * Registers the two job names that onDestroy passes to onEventNames. Casts the host to
     * CameraDisplayAlbumActivity, so any other host fails here. devId and the channel come from
     * the host, and the adapter starts with an empty list until onPicListLoaded fills it.
     */
    public final void initData() {
        tracelog.MethodTrace.enter(105357);
        getJobName().add(GET_PIC_INFO_TAG);
        getJobName().add(SET_SCREEN_SAVER_TAG);
        activity = (CameraDisplayAlbumActivity) getActivity();
        devId = activity.getCloudDeviceId();
        channelId = activity.getListType();
        adapter = new ThumbPreviewAdapter(activity,
                LayoutIds.thumbItemLayout,
                new ArrayList<>(), this,
                null, null,
                devId, channelId);
        selectedMedia = new ArrayList<>();
        processedCount = 0;
        successCount = 0;
        failCount = 0;
        isInitialLoad = true;
        isFirstResume = true;
        currentFilePath = "";
        tracelog.MethodTrace.exit(105357);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        tracelog.MethodTrace.enter(105354);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // initViews runs on every view creation, so all view fields are bound again each time.
        initViews(root);
        tracelog.MethodTrace.exit(105354);
        return root;
    }

    public final void initViews(View root) {
        tracelog.MethodTrace.enter(105358);
        initTitleBar(root);
        initSwitchView(root);
        initStatusViews(root);
        initRecyclerView(root);
        // Stored as downloadText; updateEmptyState shows it together with the add icon.
        downloadText = root.findViewById(ViewIds.uploadPicTv);
        TPViewUtils.setOnClickListenerTo(this, downloadText);
        initLoadingView(root);
        initEmptyLayout(root);
        initRefreshLayout(root);
        // On later view creations, a nonzero activity.selectedCount shows a toast with that count
        // and redraws the grid. The count is then cleared so the toast appears only once.
        if (isFirstResume) {
            loadDeviceInfo();
            loadPicList();
        } else {
            int count = activity.selectedCount;
            if (count != 0) {
                String toastMsg = getString(StringRes.albumSelectedCountToast, count);
                showToast(toastMsg);
                adapter.notifyDataSetChanged();
            }
            updateEmptyState();
            refreshStorageInfo();
            activity.selectedCount = 0;
        }
        isFirstResume = false;
        tracelog.MethodTrace.exit(105358);
    }

    public final void initEmptyLayout(View root) {
        tracelog.MethodTrace.enter(105367);
        emptyLayout = root.findViewById(ViewIds.emptyLayout);
        emptyLayout.setVisibility(View.GONE);
        // The empty view's button leads to the same upload flow as uploadPicTv in onClick.
        TPViewUtils.setOnClickListenerTo(this, root.findViewById(ViewIds.emptyUploadBtn));
        tracelog.MethodTrace.exit(105367);
    }

    public final void initRefreshLayout(View root) {
        tracelog.MethodTrace.enter(105368);
        refreshLayout = root.findViewById(ViewIds.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(ColorRes.refreshSchemeColor);
        // Each pull runs reloadData, and onPicListLoaded turns the spinner off.
        refreshLayout.setOnRefreshListener(() -> reloadData());
        tracelog.MethodTrace.exit(105368);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        tracelog.MethodTrace.enter(105356);
        super.onActivityResult(requestCode, resultCode, data);
        // This branch and the 1805 one check for result code 1 rather than RESULT_OK. Here the
        // media list in extra_select_media_list replaces selectedMedia, and a device with zero
        // free size asks first through showReplaceTips.
        if (requestCode == 1803) {
            if (resultCode == 1 && data != null) {
                selectedMedia = data.getParcelableArrayListExtra(
                        "extra_select_media_list");
                if (ipcConfigInfo.getPicFreeSize() == 0) {
                    showReplaceTips(true);
                } else {
                    useSelectedPics();
                }
            }
        } else if (requestCode == 903) {
            if (resultCode == Activity.RESULT_OK) {
                if (ipcConfigInfo.getPicFreeSize() == 0) {
                    showReplaceTips(false);
                } else {
                    useCapturedPic();
                }
            } else if (currentPicPath != null) {
                TPFileUtils.INSTANCE.deleteFile(new File(currentPicPath));
            }
        } else if (requestCode == 1805) {
            if (resultCode == 1 && data != null) {
                int delIdx = data.getIntExtra(
                        "extra_delete_photo_index", -1);
                boolean needRefresh = data.getBooleanExtra(
                        "extra_edit_is_clipped", false);
                ArrayList<PicDownloadBean> updatedList =
                        data.getParcelableArrayListExtra(
                                "extra_pic_info");
                // A valid delete index wins: the entry is removed from the shared list and the
                // counts and views refresh. Otherwise a clipped edit with a non-empty list
                // replaces the contents in place, keeping the list object the adapter holds.
                if (activity.picList.size() > 0 && delIdx >= 0) {
                    showToast(getString(StringRes.deleteSuccessToast));
                    activity.picList.remove(delIdx);
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                    refreshStorageInfo();
                } else if (needRefresh) {
                    if (updatedList != null && !updatedList.isEmpty()) {
                        activity.picList.clear();
                        activity.picList.addAll(updatedList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        tracelog.MethodTrace.exit(105356);
    }

    /**
     * Opens the media picker for up to 9 items; 52428800 is 50 × 1024 × 1024. The chosen list
     * comes back through onActivityResult.
     */
    public final void pickMedia() {
        tracelog.MethodTrace.enter(105390);
        MediaPickerActivity.startForFragment(this, MediaPickerActivity
                .PickerOptions.createDefault()
                .setImageLimit(true, 0)
                .setSelectPrefix(getString(StringRes.pickerSelectText))
                .setShowOriginalOption(true)
                .setSelectLimit(9)
                .setShowSelectedCount(true)
                .setFileSuffix(".gif")
                .setMinFileSize(52428800L)
                .setTitle(getString(StringRes.pickerTitle)));
        tracelog.MethodTrace.exit(105390);
    }

    public final void launchCamera() {
        tracelog.MethodTrace.enter(105391);
        String outputDir = StoragePaths.ROOT_DIR + File.separator + "image";
        // The timestamped path is kept in currentPicPath for onActivityResult and useCapturedPic.
        currentPicPath = outputDir + File.separator + System.currentTimeMillis() + ".jpg";
        File outputDirFile = new File(outputDir);
        File output = new File(currentPicPath);
        // If the folder is missing and cannot be created, no camera is started.
        if (!outputDirFile.exists() && !outputDirFile.mkdirs()) {
            tracelog.MethodTrace.exit(105391);
            return;
        }
        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera gets a FileProvider content URI as EXTRA_OUTPUT, and the flag grants it read
        // access to that URI.
        Uri uri = FileProvider.getUriForFile(
                BaseApplication.instance
                        .getBaseContext(),
                "com.jaltatia.ipc.fileprovider",
                output);
        cameraIntent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(
                cameraIntent,
                903);
        tracelog.MethodTrace.exit(105391);
    }

    @Override
    public void onDestroy() {
        tracelog.MethodTrace.enter(105355);
        super.onDestroy();
        // Hands the registered job names to the manager once the fragment is destroyed.
        SettingDisplayDevManagerImp.INSTANCE.onEventNames(getJobName());
        tracelog.MethodTrace.exit(105355);
    }

    @Override
    public void onItemViewClicked(SettingItemView view) {
        tracelog.MethodTrace.enter(105388);
        // A row tap and a switch tap on the screen-saver item both send the toggle request.
        if (view.getId() == ViewIds.screenSaverSwitchItem) {
            toggleScreenSaver();
        }
        tracelog.MethodTrace.exit(105388);
    }

    @Override
    public void onItemSwitchClicked(SettingItemView view) {
        tracelog.MethodTrace.enter(105389);
        if (view.getId() == ViewIds.screenSaverSwitchItem) {
            toggleScreenSaver();
        }
        tracelog.MethodTrace.exit(105389);
    }

    @Override
    public void onItemClick(int position) {
        tracelog.MethodTrace.enter(105397);
        // onPicListLoaded assigns activity.picList, an ArrayList, to adapter.items, which the cast
        // here depends on; the preview opens at the tapped position.
        ArrayList<PicDownloadBean> picList =
                (ArrayList<PicDownloadBean>) adapter.items;
        ThumbPreviewActivity.start(this, picList,
                devId, channelId, position);
        tracelog.MethodTrace.exit(105397);
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        tracelog.MethodTrace.enter(105385);
        // Acts only while the activity is alive.
        if (getActivity() == null || getActivity().isDestroyed()) {
            tracelog.MethodTrace.exit(105385);
            return;
        }
        // Re-checks that the permission is actually held before acting: camera leads to
        // launchCamera, and both storage permissions lead to the source dialog.
        if (permissions.contains(Manifest.permission.CAMERA)
                && PermissionsUtilsKt.hasPermissions(this,
                Manifest.permission.CAMERA)) {
            launchCamera();
        } else if (permissions.contains(
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && permissions.contains(
                Manifest.permission.READ_EXTERNAL_STORAGE)
                && PermissionsUtilsKt.hasPermissions(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showPicSourceDialog();
        }
        tracelog.MethodTrace.exit(105385);
    }

    @Override
    public void onPermissionDenied(List<String> permissions,
                                   boolean isNotNever) {
        tracelog.MethodTrace.enter(105386);
        if (getActivity() == null || getActivity().isDestroyed()) {
            tracelog.MethodTrace.exit(105386);
            return;
        }
        // When camera or either storage permission is still missing, the user is pointed to the
        // system settings with the matching text; camera is checked first. isNotNever is not read.
        if (permissions.contains(Manifest.permission.CAMERA)
                && !PermissionsUtilsKt.hasPermissions(this,
                Manifest.permission.CAMERA)) {
            showSettingPermissionDialog(getString(StringRes.cameraPermissionSettingTips));
        } else if ((permissions.contains(
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || permissions.contains(
                Manifest.permission.READ_EXTERNAL_STORAGE))
                && !PermissionsUtilsKt.hasPermissions(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showSettingPermissionDialog(getString(StringRes.storagePermissionSettingTips));
        }
        tracelog.MethodTrace.exit(105386);
    }
}
