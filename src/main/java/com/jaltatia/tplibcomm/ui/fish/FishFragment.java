/*
 * Base fragment that shows a FeatureController of display options and turns taps on it into
 * display-mode callbacks. Subclasses find the controller in onCreateView, call updateLayout,
 * append the supported features and check the current one through setFishMode. A tap goes from
 * onFeatureClick to notifyModeChanged, which maps the feature number back to a mode for the
 * listener. fishMode holds a feature number, not a mode.
 */
package com.jaltatia.tplibcomm.ui.fish;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.ui.view.FeatureController;

import app.track2.TrackProxy;
import app.res.ColorRes;
import app.resources.DimenRes;
import tracelog.MethodTrace;

public class FishFragment extends Fragment implements FeatureController.OnFeatureClickListener {
    public int fishMode;
    public FeatureController featureController;
    public FishModeListener listener;

    public interface FishModeListener {
        void onDisplayModeSelected(int mode);
    }

    // Maps a display mode to the feature shown in the controller
    public int mapModeToFeature(int mode) {
        // Modes with no case, including 7 and 8, map to feature 6; mode 2 gives 8, which
        // notifyModeChanged turns back into 2.
        switch (mode) {
            case 1:
                return 9;
            case 3:
                return 17;
            case 2:
                return 8;
            case 4:
                return 10;
            case 6:
                return 7;
            case 9:
                return 11;
            default:
                return 6;
        }
    }

    /**
     * Does nothing until a subclass sets featureController. Colors and icon style follow the
     * orientation on every call, while setHorizontal and the item size are applied only in
     * landscape.
     */
    public void updateLayout() {
        MethodTrace.enter(77668);
        if (featureController == null) {
            MethodTrace.exit(77668);
            return;
        }
        boolean horizontalMode = isLandscape();
        if (horizontalMode) {
            featureController.setHorizontal(false);
            featureController.setItemSize((int) getResources().getDimension(DimenRes.feature_item_size_landscape));
        }
        // Registering this fragment as the click listener is what routes taps to onFeatureClick.
        featureController.setItemClickListener(this)
                .setDefaultTextColor(horizontalMode ? ColorRes.feature_text_landscape : ColorRes.feature_text_portrait)
                .setCheckedTextColor(horizontalMode ? ColorRes.feature_text_checked_landscape : ColorRes.feature_text_checked_portrait)
                .setLightIcons(horizontalMode);
        MethodTrace.exit(77668);
    }

    /**
     * Unchecks the feature held in fishMode, so setFishMode must call it before overwriting that
     * field.
     */
    public final void resetFeatureState() {
        MethodTrace.enter(77656);
        if (featureController != null) {
            featureController.setFeatureChecked(fishMode, false)
                    .dispatchDataChanges();
        }
        MethodTrace.exit(77656);
    }

    // Maps a clicked feature back to a display mode
    public void notifyModeChanged(int feature) {
        MethodTrace.enter(77678);
        if (listener == null) {
            MethodTrace.exit(77678);
            return;
        }
        // Feature 6 is shared by modes 7 and 8, so the subclass decides: FishTopMountedFragment
        // reports 7 and any other subclass reports 8. Unknown features report nothing.
        boolean isTopMounted = this instanceof FishTopMountedFragment;
        switch (feature) {
            case 17:
                listener.onDisplayModeSelected(3);
                break;
            case 6:
                if (isTopMounted) {
                    listener.onDisplayModeSelected(7);
                } else {
                    listener.onDisplayModeSelected(8);
                }
                break;
            case 7:
                listener.onDisplayModeSelected(6);
                break;
            case 8:
                listener.onDisplayModeSelected(2);
                break;
            case 9:
                listener.onDisplayModeSelected(1);
                break;
            case 10:
                listener.onDisplayModeSelected(4);
                break;
            case 11:
                listener.onDisplayModeSelected(9);
                break;
            default:
                break;
        }
        MethodTrace.exit(77678);
    }

    public void setListener(FishModeListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a feature number. Unchecking the old feature before fishMode is overwritten keeps only
     * one feature checked.
     */
    public void setFishMode(int mode) {
        MethodTrace.enter(77683);
        resetFeatureState();
        if (featureController != null) {
            featureController.setFeatureChecked(mode, true)
                    .dispatchDataChanges();
        }
        fishMode = mode;
        MethodTrace.exit(77683);
    }

    @Override
    public void onFeatureClick(FeatureController.FeatureData data) {
        MethodTrace.enter(77684);
        notifyModeChanged(data.feature);
        MethodTrace.exit(77684);
    }

    public boolean isLandscape() {
        MethodTrace.enter(77653);
        ContextWrapper activity = getActivity();
        // Falls back to the application context while getActivity returns null.
        boolean landscape = TPScreenUtils.isLandscape(activity == null ? BaseApplication.instance : activity);
        MethodTrace.exit(77653);
        return landscape;
    }

    @Override
    public void onAttach(Context context) {
        MethodTrace.enter(77658);
        super.onAttach(context);
        // A listener given through setListener stays in place when the host does not implement
        // FishModeListener.
        if (context instanceof FishModeListener) {
            listener = (FishModeListener) context;
        }
        MethodTrace.exit(77658);
    }

    @Override
    public void onDetach() {
        MethodTrace.enter(77660);
        super.onDetach();
        // The listener is cleared whichever way it was set, so one from setListener must be set
        // again after a reattach.
        listener = null;
        MethodTrace.exit(77660);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodTrace.enter(77690);
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden);
        super.onHiddenChanged(hidden);
        MethodTrace.exit(77690);
    }

    @Override
    public void onPause() {
        MethodTrace.enter(77688);
        TrackProxy.INSTANCE.onFragmentHidden(this);
        super.onPause();
        MethodTrace.exit(77688);
    }

    @Override
    public void onResume() {
        MethodTrace.enter(77685);
        TrackProxy.INSTANCE.onFragmentShown(this);
        super.onResume();
        MethodTrace.exit(77685);
    }
}
