package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine;
import tracelog.MethodTrace;

/**
 * Typed holder for the edit text layout's views. All seven child views are required.
 */
public final class EditTextBinding implements ViewBinding {
  public final TPCommonEditTextCombine editField;

  public final LinearLayout firstLayout;

  public final ImageView firstIcon;

  public final LinearLayout secondLayout;

  public final ImageView secondIcon;

  public final LinearLayout thirdLayout;

  public final ImageView thirdIcon;

  public final LinearLayout rootLayout;

  public EditTextBinding(LinearLayout rootLayout, TPCommonEditTextCombine editField,
      LinearLayout firstLayout, ImageView firstIcon, LinearLayout secondLayout,
      ImageView secondIcon, LinearLayout thirdLayout, ImageView thirdIcon) {
    this.rootLayout = rootLayout;
    this.editField = editField;
    this.firstLayout = firstLayout;
    this.firstIcon = firstIcon;
    this.secondLayout = secondLayout;
    this.secondIcon = secondIcon;
    this.thirdLayout = thirdLayout;
    this.thirdIcon = thirdIcon;
  }

  
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * When attachToParent is true, container must be non-null, because addView is called on it.
   * Inflating with attach false keeps the parent's layout params without adding the view twice.
   */
  public static EditTextBinding inflate(LayoutInflater inflater, ViewGroup container,
      boolean attachToParent) {
    MethodTrace.enter(85989);
    View root = inflater.inflate(LayoutIds.editText, container, false);
    if (attachToParent) {
      container.addView(root);
    }
    EditTextBinding editTextBinding = bind(root);
    MethodTrace.exit(85989);
    return editTextBinding;
  }

  /**
   * Stops at the first missing view and throws NullPointerException with its resource name. The
   * root must be a LinearLayout.
   */
  public static EditTextBinding bind(View rootView) {
    MethodTrace.enter(85995);
    // A missing required view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // id always holds the id of the view just looked up, so the error reports the one that
      // failed.
      id = ViewIds.editTextField;
      TPCommonEditTextCombine editField = (TPCommonEditTextCombine) ViewBindings.findChildViewById(rootView, id);
      if (editField == null) {
        break missingId;
      }

      id = ViewIds.editTextFirstLayout;
      LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ViewIds.editTextFirstIcon;
      ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ViewIds.editTextSecondLayout;
      LinearLayout secondLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ViewIds.editTextSecondIcon;
      ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ViewIds.editTextThirdLayout;
      LinearLayout thirdLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = ViewIds.editTextThirdIcon;
      ImageView thirdIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      // Built only when every lookup succeeded, so no field is null.
      EditTextBinding binding = new EditTextBinding((LinearLayout) rootView, editField, firstLayout,
          firstIcon, secondLayout, secondIcon, thirdLayout, thirdIcon);
      MethodTrace.exit(85995);
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // Exit is traced before the throw to keep enter and exit paired.
    MethodTrace.exit(85995);
    throw e;
  }

  @Override
  public View getRoot() {
    MethodTrace.enter(85997);
    LinearLayout rootLayout = getRootLayout();
    MethodTrace.exit(85997);
    return rootLayout;
  }
}
