/*
 * Hosts the album grid fragment and keeps the title bar in step with it. setLoading, setEditState
 * and setEnabled each store a flag, and refreshTitleBar then rebuilds the bar's left and right
 * buttons from editState, allSelected and hasItems. Those buttons call back into the fragment's
 * selectAll and toggleSelectMode. setSelectedCount writes the centre title directly.
 * footerProducer supplies the grid's footer row, which shows the free space of the camera
 * directory. A back press reaches the fragment before the activity handles it.
 */
package com.jaltatia.tpalbumimplmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.StoragePaths;
import app.deviceadd.IdRes;
import app.res.StringRes;
import app.ui.binding5.FrameTitleBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.ipc.R;
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity;
import com.jaltatia.uifoundation.list.viewholder.ViewProducer;
import com.jaltatia.util.TPTransformUtils;

import java.io.File;

/**
 * The local album: the album grid (AlbumGridListFragment) under a title bar. The grid tells this
 * screen when it has items, enters or leaves select mode and changes its selection; the title bar
 * answers with "choose", "select all"/"cancel select all" and the selected count.
 */
@Route(path = "/Album/AlbumActivity")
public class AlbumActivity extends CommonBaseActivity<FrameTitleBinding> {
    public static final String EXTRA_DEPLOY_TYPE = "extra_deploy_type";
    public static final String EXTRA_DOWNLOADING = "extra_downloading";
    /**
     * The request code used by launchForResult; a caller's onActivityResult can match on it.
     */
    public static final int REQUEST_CODE_ALBUM = 1802;

    private AlbumGridListFragment gridFragment;
    /**
     * Together with the next two flags, read only by refreshTitleBar, so a setter must call it for
     * a change to show.
     */
    private boolean editState;
    private boolean allSelected;
    private boolean hasItems;
    /**
     * setFooterVisibility only stores the value, so a change shows on the footer's next bind.
     */
    private int footerVisibility = View.VISIBLE;
    private final ViewProducer footerProducer = new ViewProducer() {
        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent) {
            TextView footer = new TextView(parent.getContext());
            // setPadding takes pixels, so this spacing is 24 px whatever the screen density.
            footer.setPadding(0, 24, 0, 24);
            footer.setGravity(android.view.Gravity.CENTER);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(footer) {
            };
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder) {
            // Free space is read again on each bind, as the grid rebinds the footer to refresh it.
            TextView footer = (TextView) holder.itemView;
            footer.setVisibility(footerVisibility);
            // A missing camera directory names no partition, so getFreeSpace reports 0 bytes.
            footer.setText(getString(R.string.album_remaining_space,
                    TPTransformUtils.getSizeStringFromBytes(new File(StoragePaths.CAMERA_DIR).getFreeSpace())));
        }
    };

    public static void launch(Activity activity, int deployType) {
        activity.startActivity(newIntent(activity, deployType, false));
    }

    public static void launchForResult(Activity activity, int deployType) {
        activity.startActivityForResult(newIntent(activity, deployType, false), REQUEST_CODE_ALBUM);
    }

    /** Opens the album from a screen that has just started saving downloads into it. */
    public static void launchDownloading(Activity activity) {
        // Uses deployType 0 with the downloading flag set.
        activity.startActivity(newIntent(activity, 0, true));
    }

    public static void launchDownloadingFromFragment(Fragment fragment) {
        // requireContext throws if the fragment is not attached.
        fragment.startActivity(newIntent(fragment.requireContext(), 0, true));
    }

    private static Intent newIntent(android.content.Context context, int deployType, boolean downloading) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra(EXTRA_DEPLOY_TYPE, deployType);
        intent.putExtra(EXTRA_DOWNLOADING, downloading);
        return intent;
    }

    @Override
    public FrameTitleBinding createBinding() {
        return FrameTitleBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        setContentView(getBinding().getRoot());
        // Looks the fragment up by tag first, so after a recreation the one restored by the
        // FragmentManager is reused instead of a second being added.
        gridFragment = (AlbumGridListFragment) getSupportFragmentManager().findFragmentByTag("album_grid");
        if (gridFragment == null) {
            gridFragment = new AlbumGridListFragment();
            // commitNow attaches the fragment synchronously, so it exists before refreshTitleBar
            // wires the buttons to it.
            getSupportFragmentManager().beginTransaction()
                    .replace(IdRes.frameTitleContentFrame, gridFragment, "album_grid")
                    .commitNow();
        }
        // Puts the plain album title in the centre before any selection count is shown.
        setSelectionTitleVisible(false);
        refreshTitleBar();
    }

    @Override
    public void onBackPressed() {
        // A true return means the fragment handled the press itself, so the activity does not
        // close.
        if (gridFragment != null && gridFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /** Whether every item is selected: the left button then cancels the selection. */
    public void setEnabled(boolean allSelected) {
        // In normal mode the flag is only stored; it first shows as the left label when select
        // mode is entered.
        this.allSelected = allSelected;
        refreshTitleBar();
    }

    public void setSelectedCount(int count) {
        // The count is formatted into selectedCountTitle, so 3 selected items show that string
        // with 3.
        getBinding().topBar.updateCenterText(getString(StringRes.selectedCountTitle, count));
    }

    public void setSelectionTitleVisible(boolean visible) {
        // Passing true changes nothing here; only hiding restores the fixed title, and the counted
        // title comes from setSelectedCount.
        if (!visible) {
            getBinding().topBar.updateCenterText(getString(R.string.album_title_center_text));
        }
    }

    /** Select mode swaps the back button for select all and "choose" for cancel. */
    public void setEditState(boolean editState, boolean allSelected) {
        this.editState = editState;
        this.allSelected = allSelected;
        // Leaving select mode brings back the plain title. Entering it leaves the title for
        // setSelectedCount to fill.
        if (!editState) {
            setSelectionTitleVisible(false);
        }
        refreshTitleBar();
    }

    /** Whether the album has items: with none there is nothing to choose. */
    public void setLoading(boolean hasItems) {
        this.hasItems = hasItems;
        refreshTitleBar();
    }

    public void setFooterVisibility(int visibility) {
        footerVisibility = visibility;
    }

    public ViewProducer getFooterProducer() {
        return footerProducer;
    }

    private void refreshTitleBar() {
        // The setters may run before the binding exists. The flags are kept, and initView's
        // refreshTitleBar applies them.
        if (!hasBinding()) {
            return;
        }
        if (editState) {
            // Select mode: the left image is set to 0 and the left text toggles select all,
            // labelled by allSelected. For example, allSelected true shows cancel_select_all. The
            // right text cancels select mode.
            getBinding().topBar.updateLeftImage(0, null)
                    .updateLeftText(getString(allSelected ? StringRes.cancel_select_all : StringRes.select_all),
                            v -> gridFragment.selectAll())
                    .updateRightText(getString(StringRes.cancel), v -> gridFragment.toggleSelectMode());
        } else {
            // Normal mode: the left text is cleared and the back image goes through onBackPressed,
            // so the fragment still sees the press. The right "choose" appears only when hasItems
            // is true; otherwise its text is null.
            getBinding().topBar.updateLeftText(null, (View.OnClickListener) null)
                    .updateLeftImage(v -> onBackPressed())
                    .updateRightText(hasItems ? getString(R.string.album_title_choose) : null,
                            v -> gridFragment.toggleSelectMode());
        }
    }
}
