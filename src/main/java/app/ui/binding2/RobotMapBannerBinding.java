/*
 * Wraps a banner layout holding two RobotMapBottomBanner widgets, a Barrier and two Space views
 * under a ConstraintLayout root. Only bind is offered, so the caller supplies an already inflated
 * view tree. bind finds the five children in order and throws a NullPointerException naming the
 * first missing id.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import com.jaltatia.tprobotimplmodule.ui.widget.RobotMapBottomBanner;
import tracelog.MethodTrace;

public final class RobotMapBannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final RobotMapBottomBanner bottomBanner;

  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  /**
   * Same class as bottomBanner; the two are told apart only by their ids, robot_map_top_banner and
   * robot_map_bottom_banner.
   */
  @NonNull
  public final RobotMapBottomBanner topBanner;

  /**
   * topBanner comes first and bottomBanner last, and the two Space parameters are adjacent. Each
   * pair shares a type, so swapping the arguments within a pair compiles.
   */
  public RobotMapBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RobotMapBottomBanner topBanner, @NonNull Barrier barrier, @NonNull Space space1,
      @NonNull Space space2, @NonNull RobotMapBottomBanner bottomBanner) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bottomBanner = bottomBanner;
    this.space1 = space1;
    this.space2 = space2;
    this.topBanner = topBanner;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(32377);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(32377);
    return constraintLayout;
  }

  @NonNull
  public static RobotMapBannerBinding bind(@NonNull View rootView) {
    MethodTrace.enter(32376);
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.robot_map_top_banner;
      RobotMapBottomBanner topBanner = ViewBindings.findChildViewById(rootView, id);
      if (topBanner == null) {
        break missingId;
      }

      id = ViewIds.robot_map_barrier;
      // The Barrier and the Spaces are required as well, so removing any of them from the layout
      // makes bind throw.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ViewIds.robot_map_space1;
      Space space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = ViewIds.robot_map_space2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = ViewIds.robot_map_bottom_banner;
      RobotMapBottomBanner bottomBanner = ViewBindings.findChildViewById(rootView, id);
      if (bottomBanner == null) {
        break missingId;
      }

      RobotMapBannerBinding binding = new RobotMapBannerBinding((ConstraintLayout) rootView,
          topBanner, barrier, space1, space2, bottomBanner);
      MethodTrace.exit(32376);
      return binding;
    }
    // Example: a layout lacking space2 leaves the block with id set to robot_map_space2, and
    // bottomBanner is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(32376);
    throw nullPointerException;
  }
}
