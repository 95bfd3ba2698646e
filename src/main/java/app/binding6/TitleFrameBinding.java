/*
 * Binds a layout with a LinearLayout root to its two required children, a content FrameLayout and
 * a TitleBar. Both inflate overloads lead to bind. bind looks up the frame first and then the
 * title bar, and returns a binding only when both exist. Otherwise it throws a
 * NullPointerException naming whichever id was missing first.
 */
package app.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.res.ids4.LayoutRes;
import account2.ViewIds;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltatia.uifoundation.view.TitleBar;
import tracelog.MethodTrace;

public final class TitleFrameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TitleBar titleBar;

  public TitleFrameBinding(@NonNull LinearLayout rootLayout, @NonNull FrameLayout contentFrame,
      @NonNull TitleBar titleBar) {
    this.rootLayout = rootLayout;
    this.contentFrame = contentFrame;
    this.titleBar = titleBar;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root LinearLayout widened to View, the same object getRootLayout gives.
    MethodTrace.enter(15181);
    LinearLayout linearLayout = getRootLayout();
    MethodTrace.exit(15181);
    return linearLayout;
  }

  @NonNull
  public static TitleFrameBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(15166);
    // A null parent with attachToParent false means no parent layout params and no addView call.
    TitleFrameBinding binding = TitleFrameBinding.inflate(inflater, null, false);
    MethodTrace.exit(15166);
    return binding;
  }

  @NonNull
  public static TitleFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(15172);
    // attachToRoot is false while parent is still passed for layout params. Attachment is done by
    // the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutRes.title_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    TitleFrameBinding binding = TitleFrameBinding.bind(root);
    MethodTrace.exit(15172);
    return binding;
  }

    @NonNull
    public static TitleFrameBinding bind(@NonNull View rootView) {
        MethodTrace.enter(15180);
        // id keeps the last id tried, so if the frame is found but the title bar is not, the
        // message names title_frame_title_bar.
        int id = ViewIds.title_frame_content;
        FrameLayout contentFrame = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
        if (contentFrame != null) {
            id = ViewIds.title_frame_title_bar;
            TitleBar titleBar = (TitleBar)ViewBindings.findChildViewById(rootView, id);
            if (titleBar != null) {

                // The root is cast to LinearLayout, so a root of another type throws
                // ClassCastException after both children were found.
                TitleFrameBinding binding = new TitleFrameBinding((LinearLayout)rootView, contentFrame, titleBar);
                MethodTrace.exit(15180);
                return binding;
            }
        }

        // Reached when either lookup returned null. The leftover id is turned into its resource
        // name, and exit runs before the throw so the trace stays paired.
        String missingId = rootView.getResources().getResourceName(id);
        NullPointerException exception =new NullPointerException(("Missing required view with ID: " + missingId));
        MethodTrace.exit(15180);
        throw exception;
    }
}
