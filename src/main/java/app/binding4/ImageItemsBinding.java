/*
 * Wraps the views of the image_items layout so callers get typed fields instead of repeated
 * lookups: a LinearLayout root with three LinearLayout and three ImageView children found below
 * it. inflate builds the layout and hands its root to bind, which resolves every child by id and
 * throws if one is absent. getRoot exposes the root through the ViewBinding interface. The static
 * methods and getRoot wrap their work in MethodTrace enter and exit calls.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res2.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tracelog.MethodTrace;

public final class ImageItemsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnLayout1;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final LinearLayout btnLayout2;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final LinearLayout btnLayout3;

  @NonNull
  public final ImageView img3;

  public ImageItemsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnLayout1,
      @NonNull ImageView img1, @NonNull LinearLayout btnLayout2, @NonNull ImageView img2,
      @NonNull LinearLayout btnLayout3, @NonNull ImageView img3) {
    this.rootView = rootView;
    this.btnLayout1 = btnLayout1;
    this.img1 = img1;
    this.btnLayout2 = btnLayout2;
    this.img2 = img2;
    this.btnLayout3 = btnLayout3;
    this.img3 = img3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    MethodTrace.enter(11581);
    // The root is read into a local so MethodTrace.exit can run after the read and just before the
    // method returns.
    LinearLayout linearLayout = rootView;
    MethodTrace.exit(11581);
    return linearLayout;
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is called
   * on it directly.
   */
  @NonNull
  public static ImageItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(11556);
    // Inflating against the parent with attach false lets the parent supply layout params while
    // still returning the inflated root itself, which bind needs; attaching is then done by hand.
    View root = inflater.inflate(R.layout.image_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ImageItemsBinding view = ImageItemsBinding.bind(root);
    MethodTrace.exit(11556);
    return view;
  }

  @NonNull
  public static ImageItemsBinding bind(@NonNull View rootView) {
    MethodTrace.enter(11576);
    // id always holds the last id tried, so when the labeled block is left early it names the
    // first missing view in lookup order, starting with btn_layout1.
    int id;
    missingId: {
      id = R.id.btn_layout1;
      LinearLayout btnLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnLayout1 == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.btn_layout2;
      LinearLayout btnLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnLayout2 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.btn_layout3;
      LinearLayout btnLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnLayout3 == null) {
        break missingId;
      }

      id = R.id.img3;
      ImageView img3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (img3 == null) {
        break missingId;
      }

      MethodTrace.exit(11576);
      // rootView must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new ImageItemsBinding((LinearLayout) rootView, btnLayout1, img1, btnLayout2, img2,
          btnLayout3, img3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // exit is traced before the throw so that enter and exit stay paired on the failure path as
    // well.
    MethodTrace.exit(11576);
    throw e;
  }
}
