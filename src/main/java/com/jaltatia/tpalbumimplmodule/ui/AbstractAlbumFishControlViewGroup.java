/*
 * Base LinearLayout for one mount-mode page of the fish control panel: the constructors call
 * initView, which inflates the layout the subclass names through getMergeID. Subclasses that take
 * a feature list then fill featureController in setupFeatures. A click on a feature goes through
 * onFeatureClick and setFeatureChecked, which moves the checked mark and reports the feature id to
 * the shared listener. The dialog's onSubmodeSelected uses selectFeature instead, so it moves the
 * mark without any listener callback. selectedFeature is the shared state that lets the next
 * selection uncheck the previous one.
 */
package com.jaltatia.tpalbumimplmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.ui.view.FeatureController;

import compat.ColorCompat;
import res.ColorResources;

public abstract class AbstractAlbumFishControlViewGroup extends LinearLayout implements AlbumFishControlDialogFragment.SubmodeListener, FeatureController.OnFeatureClickListener {
    public FeatureController featureController;
    public int selectedFeature;
    public FishControlListener listener;

    public AbstractAlbumFishControlViewGroup(Context context) {
        this(context, null);
    }

    public AbstractAlbumFishControlViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractAlbumFishControlViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Mode 0 builds the top-mounted page, 1 the wall-mounted page and 2 the desktop page; any
     * other mode returns null, so callers must handle a null result.
     */
    public static AbstractAlbumFishControlViewGroup create(Context context, int currentMode, int[] features) {
        AbstractAlbumFishControlViewGroup viewGroup = null;
        switch (currentMode) {
            case 0:
                viewGroup = new AlbumFishControlTopMountedViewGroup(context, features);
                break;
            case 1:
                viewGroup = new AlbumFishControlWallMountedViewGroup(context, features);
                break;
            case 2:
                viewGroup = new AlbumFishControlDesktopMountedViewGroup(context, features);
                break;
        }
        return viewGroup;
    }

    public final void initView() {
        // Clearing the children first keeps a second initView call from stacking another copy of
        // the inflated layout.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(getMergeID(), this);
        setBackground(ColorResources.gray_25);
        // Landscape stacks the content vertically for the side panel; portrait lays it out in a
        // row.
        setOrientation(TPScreenUtils.isLandscape(getContext()) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    /**
     * Overloads View.setBackground(Drawable) with a color resource id, which is resolved to a
     * color for the current context.
     */
    public void setBackground(@ColorRes int colorId) {
        setBackgroundColor(ColorCompat.getColor(getContext(), colorId));
    }

    /**
     * featureController stays null when the view is built through an attribute constructor,
     * because only the feature-list constructors run setupFeatures. Before any selection,
     * selectedFeature holds the field default 0.
     */
    public final void uncheckCurrent() {
        if (featureController != null) {
            featureController.setFeatureChecked(selectedFeature, false).dispatchDataChanges();
        }
    }

    public void selectFeature(int id) {
        // The uncheck has to run before selectedFeature is overwritten; otherwise the previous
        // feature would stay checked next to the new one.
        uncheckCurrent();
        if (featureController != null) {
            featureController.setFeatureChecked(id, true).dispatchDataChanges();
        }
        selectedFeature = id;
    }

    public void setListener(FishControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSubmodeSelected(int id) {
        selectFeature(id);
    }

    @Override
    public void onFeatureClick(FeatureController.FeatureData featureItem) {
        setFeatureChecked(featureItem.feature);
    }

    /**
     * User click path. The selection always changes, but with a null listener no callback is made.
     */
    public void setFeatureChecked(int id) {
        selectFeature(id);
        selectedFeature = id;
        if(listener == null){
            return;
        }
        // Ids are FeatureController feature ids, and every callback passes false. For example, id
        // 6 calls onTopMountedChecked on the top page and onHeatmapToggled on any other page, and
        // id 10 calls onDesktopSubmodeChecked only on the desktop page. Ids not listed here change
        // only the selection.
        switch (id) {
            case 6:
                if(this instanceof AlbumFishControlTopMountedViewGroup){
                    listener.onTopMountedChecked(false);
                }else {
                    listener.onHeatmapToggled(false);
                }
                break;
            case 9:
                listener.onFeatureSeventeenChecked(false);
                break;
            case 7:
                listener.onFeatureSevenChecked(false);
                break;
            case 8:
                listener.onFeatureEightChecked(false);
                break;
            case 17:
                listener.onFeatureSeventeenChecked(false);
                break;
            case 10:
                if(this instanceof AlbumFishControlDesktopMountedViewGroup){
                    listener.onDesktopSubmodeChecked(false);
                }else{
                    listener.onPassengerToggled(false);
                }
                break;
            case 11:
                listener.onSnapshotToggled(false);
                break;
        }
    }

    public abstract int getMergeID();

    /**
     * Joins the three page listener interfaces, so one object can serve every page; the dialog
     * hands the same instance to all three view groups.
     */
    public interface FishControlListener extends AlbumFishControlWallMountedViewGroup.FishControlListener, AlbumFishControlTopMountedViewGroup.TopControlListener, AlbumFishControlDesktopMountedViewGroup.DesktopControlListener {

    }

}
