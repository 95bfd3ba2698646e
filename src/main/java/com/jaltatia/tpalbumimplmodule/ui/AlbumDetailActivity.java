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
 * they close.
 */
public class AlbumDetailActivity extends CommonBaseActivity<FrameTitleBinding> implements AbstractAlbumDetailViewGroup.DetailViewClickListener {
    public static final String EXTRA_POINT = "extra_album_point";
    public static final String EXTRA_ITEM_COUNT = "extra_album_item_count";
    /** The grid's onActivityResult reads its refresh answer under this request code. */
    public static final int REQUEST_CODE_DETAIL = 902;

    private Point point;
    private FrameLayout holder;
    private AbstractAlbumDetailViewGroup viewGroup;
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
        viewGroup = AbstractAlbumDetailViewGroup.create(this, point, 0, AlbumManagerImpl.INSTANCE, this, null);
        holder.addView(viewGroup, new FrameLayout.LayoutParams(-1, -1));
    }

    /** The shown group's video stops (its player is released) and the group leaves the screen. */
    private void releaseViewGroup() {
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
