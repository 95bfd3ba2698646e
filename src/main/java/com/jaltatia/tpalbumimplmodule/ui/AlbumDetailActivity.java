package com.jaltatia.tpalbumimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.album.gesture.AlbumDragCloseGesture;
import app.res.ids4.DrawableIds;
import app.ui.binding5.FrameTitleBinding;

import com.jaltatia.tpalbumimplmodule.core.AlbumManagerImpl;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;

import java.io.File;

/**
 * One album file, opened from the album grid (AlbumGridListFragment), under a title bar with the
 * file's name: the detail view group that fits it (AbstractAlbumDetailViewGroup.create: the photo,
 * or the video with its cover and play button). Written from its callers:
 * the grid opens it (launch) and tells it where the opened cell sits (setRectBundle), which the
 * drag-close animation returns to on back; the export and share dialogs ask it to refresh when
 * they close. A file of two sensors' videos shows both (AlbumDoubleSensorDetailViewGroup); a
 * fish-eye video gets the mount-mode control on the title bar (AlbumFishControlDialogFragment),
 * whose choice of mount and display mode goes to the fish-eye group and into the album.
 */
public class AlbumDetailActivity extends CommonBaseActivity<FrameTitleBinding> implements AbstractAlbumDetailViewGroup.DetailViewClickListener,
        AbstractAlbumFishControlViewGroup.FishControlListener {
    public static final String EXTRA_POINT = "extra_album_point";
    public static final String EXTRA_ITEM_COUNT = "extra_album_item_count";
    /** The grid's onActivityResult reads its refresh answer under this request code. */
    public static final int REQUEST_CODE_DETAIL = 902;

    private Point point;
    private FrameLayout holder;
    private AbstractAlbumDetailViewGroup viewGroup;
    /** A double-sensor file's pair of groups; viewGroup is then null. */
    private AlbumDoubleSensorDetailViewGroup doubleSensorGroup;
    private AlbumFishControlDialogFragment fishControlDialog;
    private AlbumDragCloseGesture dragCloseGesture;

    public static void launch(Activity activity, Fragment fragment, int itemCount, Point point, Bundle rectBundle) {
        setRectBundle(rectBundle);
        Intent intent = new Intent(activity, AlbumDetailActivity.class);
        intent.putExtras(rectBundle);
        intent.putExtra(EXTRA_ITEM_COUNT, itemCount);
        intent.putExtra(EXTRA_POINT, point);
        fragment.startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    /** Where the shown item's cell sits on screen in the grid. */
    public static void setRectBundle(Bundle rectBundle) {
        AlbumDragCloseGesture.extras = rectBundle;
    }

    @Override
    public FrameTitleBinding createBinding() {
        return FrameTitleBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        setContentView(getBinding().getRoot());
        point = getIntent().getParcelableExtra(EXTRA_POINT);
        // The drag-close animation fades this background out.
        getBinding().contentFrame.setBackgroundColor(0xff000000);
        holder = new FrameLayout(this);
        getBinding().contentFrame.addView(holder, new FrameLayout.LayoutParams(-1, -1));
        // The gesture's first view is the one whose background fades, the second the one that moves.
        dragCloseGesture = new AlbumDragCloseGesture(this, getBinding().contentFrame, holder);
        getBinding().topBar.updateLeftImage(v -> onBackPressed());
        refreshLayout();
    }

    /** Shows the item again as the album now holds it. */
    public void refreshLayout() {
        if (point == null || holder == null) {
            return;
        }
        String path = AlbumManagerImpl.INSTANCE.getPath(point.x, point.y);
        getBinding().topBar.updateCenterText(new File(path).getName());
        releaseViewGroup();
        if (isDoubleSensor(point)) {
            doubleSensorGroup = AlbumDoubleSensorDetailViewGroup.create(this, point, AlbumManagerImpl.INSTANCE, this, null);
            holder.addView(doubleSensorGroup, new FrameLayout.LayoutParams(-1, -1));
        } else {
            viewGroup = AbstractAlbumDetailViewGroup.create(this, point, 0, AlbumManagerImpl.INSTANCE, this, null);
            holder.addView(viewGroup, new FrameLayout.LayoutParams(-1, -1));
        }
        // 0 hides the title bar's right image: only a fish-eye video has the mount-mode control.
        getBinding().topBar.updateRightImage(getFishGroup() != null ? DrawableIds.cs_fisheye_portrait : 0,
                v -> showFishControlDialog());
    }

    /**
     * A video of two files that are not stitched into one: the album grid's two-image cell, the
     * second file's shape (fish-eye, panorama close-up or other) setting the split.
     */
    private static boolean isDoubleSensor(Point point) {
        AlbumManagerImpl album = AlbumManagerImpl.INSTANCE;
        return album.isSupportMultiFile(point.x, point.y) && !album.isPhoto(point.x, point.y)
                && !album.isAppStitchMedia(point.x, point.y) && album.getMultiFilePaths(point.x, point.y).size() == 2;
    }

    /** The shown fish-eye video group (a double-sensor file's second one), or null. */
    private AbstractAlbumDetailViewGroup getFishGroup() {
        AbstractAlbumDetailViewGroup group = doubleSensorGroup != null ? doubleSensorGroup.getmFishEyeViewGroup() : viewGroup;
        return group instanceof AlbumFishVideoViewGroup ? group : null;
    }

    /** Opens the mount-mode panel on the fish-eye group's install and display modes. */
    public void showFishControlDialog() {
        AbstractAlbumDetailViewGroup fishGroup = getFishGroup();
        if (fishGroup == null || fishControlDialog != null) {
            return;
        }
        fishControlDialog = AlbumFishControlDialogFragment.newInstance(fishGroup.getInstallMode(), fishGroup.getFishEyeMode(), point.x, point.y);
        fishControlDialog.setListener(this);
        fishControlDialog.show(getSupportFragmentManager(), AlbumFishControlDialogFragment.TAG);
    }

    /** The panel is gone: the title bar's control opens a new one. */
    public void onFishControlDialogDestroyed() {
        fishControlDialog = null;
    }

    /**
     * The panel's choice: its tab is the mount (install mode 0 top, 1 wall, 2 desktop), the feature
     * the display mode; both are kept in the album and shown on the fish-eye group.
     */
    private void applyFishMode(int displayMode) {
        AbstractAlbumDetailViewGroup fishGroup = getFishGroup();
        if (fishGroup == null || fishControlDialog == null) {
            return;
        }
        int installMode = fishControlDialog.getCurrentMode();
        AlbumManagerImpl.INSTANCE.setInstallMode(point.x, point.y, installMode);
        AlbumManagerImpl.INSTANCE.setDisplayMode(point.x, point.y, displayMode);
        fishGroup.setSize(installMode, displayMode);
    }

    // The panels' features as display modes (as FishFragment.notifyModeChanged reads them): 6 is 7
    // on the top mount and 8 on the others, 7 is 6, 8 is 2, 9 and 17 are 3, 10 is 4, 11 is 9.
    @Override
    public void onTopMountedChecked(boolean showAnim) {
        applyFishMode(7);
    }

    @Override
    public void onFeatureSevenChecked(boolean showAnim) {
        applyFishMode(6);
    }

    @Override
    public void onFeatureEightChecked(boolean showAnim) {
        applyFishMode(2);
    }

    @Override
    public void onFeatureSeventeenChecked(boolean showAnim) {
        applyFishMode(3);
    }

    @Override
    public void onHeatmapToggled(boolean checked) {
        applyFishMode(8);
    }

    @Override
    public void onDesktopMountedChecked(boolean showAnim) {
        applyFishMode(8);
    }

    @Override
    public void onPassengerToggled(boolean checked) {
        applyFishMode(4);
    }

    @Override
    public void onDesktopSubmodeChecked(boolean showAnim) {
        applyFishMode(4);
    }

    @Override
    public void onSnapshotToggled(boolean checked) {
        applyFishMode(9);
    }

    /** The shown group's video stops (its player is released) and the group leaves the screen. */
    private void releaseViewGroup() {
        if (doubleSensorGroup != null) {
            doubleSensorGroup.getmNormalViewGroup().cancelRefresh();
            doubleSensorGroup.getmFishEyeViewGroup().cancelRefresh();
            doubleSensorGroup.stop();
            holder.removeView(doubleSensorGroup);
            doubleSensorGroup = null;
        }
        if (viewGroup != null) {
            viewGroup.cancelRefresh();
            viewGroup.stop();
            holder.removeView(viewGroup);
            viewGroup = null;
        }
    }

    @Override
    public void onDestroy() {
        releaseViewGroup();
        super.onDestroy();
    }

    // The view group's reports: the screen shows no controls of its own beyond the title bar.
    @Override
    public void onBackClick() {
    }

    @Override
    public void onMoreClick(int progress, String position, String duration) {
    }

    @Override
    public void onSingleTap() {
    }

    @Override
    public void onDoubleTap() {
    }

    @Override
    public void onDefaultClicked(View v) {
    }

    @Override
    public void onBackPressed() {
        dragCloseGesture.exitWithAnimation();
    }
}
