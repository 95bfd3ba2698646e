/*
 * Binds the share permission layout to typed fields. inflate builds the view tree and hands its
 * root to bind. bind looks up the RecyclerView by id and wraps the root and that view in a new
 * instance. If the child view is missing, bind throws a NullPointerException that names the id's
 * resource, so a caller never gets a binding with a null field.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import shareres.ShareIds;

/** The share permission list. LinearLayout + RecyclerView */
public final class PermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView permissionRecyclerView;

  private PermissionBinding(@NonNull LinearLayout rootLayout, @NonNull RecyclerView permissionRecyclerView) {
    this.rootLayout = rootLayout;
    this.permissionRecyclerView = permissionRecyclerView;
  }

  /**
   * Both getRootLayout and getRoot return the same view; this one keeps the LinearLayout type.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null. The inflater always inflates with
   * attachToRoot false, so a given parent only supplies the root's layout params, and the addView
   * below does any attaching.
   */
  @NonNull
  public static PermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(com.jaltatia.ipc.R.layout.fragment_share_setting_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ShareIds.permissionRecyclerView;
      RecyclerView permissionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (permissionRecyclerView == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new PermissionBinding((LinearLayout) rootView, permissionRecyclerView);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
