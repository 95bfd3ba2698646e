/*
 * Binds the two SettingItemView rows of LayoutIds.two_setting_item inside a LinearLayout root.
 * inflate builds the tree, attaches it if asked, and then calls bind. bind looks up the first item
 * and then the second, throwing a NullPointerException that names whichever id is missing first.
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

import res.LayoutIds;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.SettingItemView;
import tracelog.MethodTrace;

public final class TwoSettingItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SettingItemView firstItem;

  @NonNull
  public final SettingItemView secondItem;

  /**
   * Both items share a type, so the order firstItem then secondItem is enforced only by position.
   */
  public TwoSettingItemBinding(@NonNull LinearLayout rootView, @NonNull SettingItemView firstItem,
      @NonNull SettingItemView secondItem) {
    this.rootView = rootView;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(32208);
    LinearLayout linearLayout = getRootLayout();
    MethodTrace.exit(32208);
    return linearLayout;
  }

  @NonNull
  public static TwoSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(32190);
    // parent only supplies layout params here; attaching is the explicit addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.two_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    TwoSettingItemBinding binding = bind(root);
    MethodTrace.exit(32190);
    return binding;
  }

  @NonNull
  public static TwoSettingItemBinding bind(@NonNull View rootView) {
    MethodTrace.enter(32205);
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.two_setting_first_item;
      SettingItemView firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }

      // Reached only if the first item was found, so a layout missing both items reports only
      // two_setting_first_item.
      id = ViewIds.two_setting_second_item;
      SettingItemView secondItem = ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }

      // The LinearLayout cast runs after both lookups succeed.
      TwoSettingItemBinding binding = new TwoSettingItemBinding((LinearLayout) rootView, firstItem,
          secondItem);
      MethodTrace.exit(32205);
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(32205);
    throw nullPointerException;
  }
}
