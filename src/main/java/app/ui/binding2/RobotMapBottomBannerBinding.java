/*
 * Binds the layout R.layout.robot_layout_map_bottom_banner, a LinearLayout root, to its two
 * RobotMapBottomBanner children. inflate builds the tree and passes it to bind. bind looks each
 * banner up by id and throws a NullPointerException naming the first one it cannot find.
 * RobotMapHomeBinding calls bind directly on its included copy of this layout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.ipc.R;
import com.jaltatia.tprobotimplmodule.ui.widget.RobotMapBottomBanner;

/** The robot map home's two bottom banners (alarms, notices), written from RobotMapHomeActivity's uses. */
public final class RobotMapBottomBannerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RobotMapBottomBanner robotAlarmBannerLayout;

    @NonNull
    public final RobotMapBottomBanner robotNotifyBannerLayout;

    private RobotMapBottomBannerBinding(@NonNull LinearLayout rootView, @NonNull RobotMapBottomBanner robotAlarmBannerLayout, @NonNull RobotMapBottomBanner robotNotifyBannerLayout) {
        this.rootView = rootView;
        this.robotAlarmBannerLayout = robotAlarmBannerLayout;
        this.robotNotifyBannerLayout = robotNotifyBannerLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RobotMapBottomBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RobotMapBottomBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null; the inflater uses parent only for
        // layout params here.
        View root = inflater.inflate(R.layout.robot_layout_map_bottom_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RobotMapBottomBannerBinding bind(@NonNull View rootView) {
        int id;
        // The alarm banner is looked up before the notify banner, so if both are missing the
        // message names the alarm banner's id.
        missingId: {
            id = R.id.robot_map_robot_alarm_banner_layout;
            // A view with this id that is not a RobotMapBottomBanner throws a ClassCastException
            // on assignment rather than being reported as missing.
            RobotMapBottomBanner robotAlarmBannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (robotAlarmBannerLayout == null) {
                break missingId;
            }

            id = R.id.robot_map_robot_notify_banner_layout;
            RobotMapBottomBanner robotNotifyBannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (robotNotifyBannerLayout == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws.
            return new RobotMapBottomBannerBinding((LinearLayout) rootView, robotAlarmBannerLayout, robotNotifyBannerLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
