/*
 * Binds a layout whose ConstraintLayout root holds one required FrameLayout child. Both inflate
 * overloads end in bind, which either returns the two typed views or throws a NullPointerException
 * naming the missing frame id.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.res.ids4.LayoutRes;
import account2.ViewIds;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class FrameContainerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout contentFrame;

  public FrameContainerBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout contentFrame) {
    this.rootLayout = rootLayout;
    this.contentFrame = contentFrame;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(15373);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(15373);
    return constraintLayout;
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(15352);
    // Passing a null parent with attachToParent false means the root gets no parent layout params
    // and the addView branch never runs on null.
    FrameContainerBinding binding = FrameContainerBinding.inflate(inflater, null, false);
    MethodTrace.exit(15352);
    return binding;
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(15358);
    // attachToRoot is false while parent is still passed for layout params. The manual addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.frame_container_constraint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    FrameContainerBinding binding = FrameContainerBinding.bind(root);
    MethodTrace.exit(15358);
    return binding;
  }

    @NonNull
    public static FrameContainerBinding bind(@NonNull View rootView) {
        MethodTrace.enter(15369);
        int id = ViewIds.container_content_frame;
        FrameLayout contentFrame = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
        // With a single required child, a null result throws at once instead of falling through a
        // nested chain; id still holds the frame's id for the message.
        if (contentFrame == null) {
            String missingId = rootView.getResources().getResourceName(id);
            NullPointerException exception =new NullPointerException(("Missing required view with ID: " + missingId));
            MethodTrace.exit(15369);
            throw exception;
        }
        // The root is cast to ConstraintLayout, so a root of another type throws
        // ClassCastException even after the frame was found.
        FrameContainerBinding binding = new FrameContainerBinding((ConstraintLayout)rootView, contentFrame);
        MethodTrace.exit(15369);
        return binding;
    }
}
