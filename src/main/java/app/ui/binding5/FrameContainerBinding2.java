/*
 * Binds a ConstraintLayout root to its single FrameLayout child. Both inflate overloads create the
 * view from LayoutIds.frameContainer and delegate to bind. bind fails with a NullPointerException
 * naming the id if the frame is absent, then casts the root. getRoot returns the stored root
 * through getRootLayout.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.deviceadd.IdRes;
import app.deviceadd.LayoutIds;
import tracelog.MethodTrace;

public final class FrameContainerBinding2 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final FrameLayout contentFrame;

  public FrameContainerBinding2(ConstraintLayout rootView,
      FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    MethodTrace.enter(23446);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(23446);
    return constraintLayout;
  }

  /**
   * Passes a null parent and false, so the view comes back unattached and without parent-derived
   * layout parameters.
   */
  public static FrameContainerBinding2 inflate(LayoutInflater layoutInflater) {
    MethodTrace.enter(23425);
    FrameContainerBinding2 binding = inflate(layoutInflater, null, false);
    MethodTrace.exit(23425);
    return binding;
  }

  public static FrameContainerBinding2 inflate(LayoutInflater layoutInflater,
      ViewGroup viewGroup, boolean attachToParent) {
    MethodTrace.enter(23432);
    View view = layoutInflater.inflate(LayoutIds.frameContainer, viewGroup, false);
    if (attachToParent) viewGroup.addView(view);
    FrameContainerBinding2 binding = bind(view);
    MethodTrace.exit(23432);
    return binding;
  }

  /**
   * With only one required child, any failure here names the frame id. A non-ConstraintLayout root
   * is detected afterwards, by the cast in the constructor call.
   */
  public static FrameContainerBinding2 bind(View view) {
    MethodTrace.enter(23444);
    int i = IdRes.frameContainerContent;
    FrameLayout frameLayout = ViewBindings.findChildViewById(view, i);
    if (frameLayout == null) {
      NullPointerException e = new NullPointerException("Missing required view with ID: "
          .concat(view.getResources().getResourceName(i)));
      MethodTrace.exit(23444);
      throw e;
    }
    FrameContainerBinding2 binding = new FrameContainerBinding2((ConstraintLayout) view, frameLayout);
    MethodTrace.exit(23444);
    return binding;
  }
}
