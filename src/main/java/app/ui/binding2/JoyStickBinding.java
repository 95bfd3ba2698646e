/*
 * Binds the joystick panel: an included sub-layout wrapped by RobotMapBannerBinding, a JoyStick
 * view, two text views and the root ConstraintLayout. inflateWithGroup inflates the layout and
 * passes it to bind. bind looks up the four children by ID in order and throws a
 * NullPointerException naming the first one that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.JoyStick;

public final class JoyStickBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    /**
     * Built from the included view by RobotMapBannerBinding.bind before the other three lookups
     * run.
     */
    public final RobotMapBannerBinding includedPanel;

    public final JoyStick joyStick;

    public final TextView leftText;

    public final TextView rightText;

    public JoyStickBinding(ConstraintLayout rootLayout, RobotMapBannerBinding includedPanel,
            JoyStick joyStick, TextView leftText, TextView rightText) {
        this.rootLayout = rootLayout;
        this.includedPanel = includedPanel;
        this.joyStick = joyStick;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getRoot() {
        MethodTrace.enter(32021);
        View localview = getRootLayout();
        MethodTrace.exit(32021);
        return localview;
    }

    @NonNull
    public static JoyStickBinding inflateWithGroup(@NonNull LayoutInflater layoutinflater, ViewGroup vg,
            boolean flag) {
        MethodTrace.enter(31979);
        // attachToRoot is false, so vg only supplies layout parameters and may be null.
        View v = layoutinflater.inflate(LayoutIds.joyStickPanel, vg, false);
        // The view is attached only on request; with flag true, vg must be non-null.
        if (flag) {
            vg.addView(v);
        }
        JoyStickBinding ret = bind(v);
        MethodTrace.exit(31979);
        return ret;
    }

    @NonNull
    public static JoyStickBinding bind(@NonNull View view) {
        MethodTrace.enter(32018);
        // i holds the current lookup's ID, so a failure names that view. Example: if joyStick is
        // found but joyStickLeftText is not, the message names joyStickLeftText.
        int i = ViewIds.joyStickIncludedPanel;
        View v = ViewBindings.findChildViewById(view, i);
        if (v != null) {
            RobotMapBannerBinding prb = RobotMapBannerBinding.bind(v);
            i = ViewIds.joyStick;
            JoyStick js = ViewBindings.findChildViewById(view, i);
            if (js != null) {
                i = ViewIds.joyStickLeftText;
                TextView lt = ViewBindings.findChildViewById(view, i);
                if (lt != null) {
                    i = ViewIds.joyStickRightText;
                    TextView rt = ViewBindings.findChildViewById(view, i);
                    if (rt != null) {
                        // All four lookups succeeded; the cast requires the layout root to be a
                        // ConstraintLayout.
                        JoyStickBinding ret = new JoyStickBinding((ConstraintLayout) view, prb, js, lt, rt);
                        MethodTrace.exit(32018);
                        return ret;
                    }
                }
            }
        }
        // Exit is traced before the throw so the enter stays matched.
        NullPointerException t = new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
        MethodTrace.exit(32018);
        throw t;
    }
}
