/*
 * Binds eight SettingItemView rows and an inner LinearLayout container, inflated from
 * LayoutIds.setting_list. inflate creates the tree, adds it to a parent if asked, and passes it to
 * bind. bind resolves item1, then the container, then item2 through item8, and throws a
 * NullPointerException naming the first missing id. Callers then reach the rows through the item
 * fields, and getRoot returns the outer LinearLayout.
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

public final class SettingListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A separate LinearLayout from rootView: it is found by its own id, whereas rootView is the
   * argument passed to bind.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SettingItemView item1;

  @NonNull
  public final SettingItemView item2;

  @NonNull
  public final SettingItemView item3;

  @NonNull
  public final SettingItemView item4;

  @NonNull
  public final SettingItemView item5;

  @NonNull
  public final SettingItemView item6;

  @NonNull
  public final SettingItemView item7;

  @NonNull
  public final SettingItemView item8;

  /**
   * container is the third argument, between item1 and item2. The items all share a type, so
   * misordering them compiles without error.
   */
  public SettingListBinding(@NonNull LinearLayout rootView, @NonNull SettingItemView item1,
      @NonNull LinearLayout container, @NonNull SettingItemView item2,
      @NonNull SettingItemView item3, @NonNull SettingItemView item4,
      @NonNull SettingItemView item5, @NonNull SettingItemView item6,
      @NonNull SettingItemView item7, @NonNull SettingItemView item8) {
    this.rootView = rootView;
    this.item1 = item1;
    this.container = container;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.item5 = item5;
    this.item6 = item6;
    this.item7 = item7;
    this.item8 = item8;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    MethodTrace.enter(29249);
    LinearLayout linearLayout = getRootLayout();
    MethodTrace.exit(29249);
    return linearLayout;
  }

  @NonNull
  public static SettingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(29186);
    // Inflated with attachToRoot false, so parent only supplies layout params; the explicit
    // addView attaches the root when asked and needs a non-null parent then.
    View root = inflater.inflate(LayoutIds.setting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    SettingListBinding binding = bind(root);
    MethodTrace.exit(29186);
    return binding;
  }

  @NonNull
  public static SettingListBinding bind(@NonNull View rootView) {
    MethodTrace.enter(29246);
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // item1 is looked up before the container, matching the constructor's argument order rather
      // than the item numbering.
      id = ViewIds.setting_list_item1;
      SettingItemView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = ViewIds.setting_list_container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.setting_list_item2;
      SettingItemView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = ViewIds.setting_list_item3;
      SettingItemView item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = ViewIds.setting_list_item4;
      SettingItemView item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = ViewIds.setting_list_item5;
      SettingItemView item5 = ViewBindings.findChildViewById(rootView, id);
      if (item5 == null) {
        break missingId;
      }

      id = ViewIds.setting_list_item6;
      SettingItemView item6 = ViewBindings.findChildViewById(rootView, id);
      if (item6 == null) {
        break missingId;
      }

      id = ViewIds.setting_list_item7;
      SettingItemView item7 = ViewBindings.findChildViewById(rootView, id);
      if (item7 == null) {
        break missingId;
      }

      id = ViewIds.setting_list_item8;
      SettingItemView item8 = ViewBindings.findChildViewById(rootView, id);
      if (item8 == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; the cast runs only after all nine lookups succeed.
      SettingListBinding binding = new SettingListBinding((LinearLayout) rootView, item1, container,
          item2, item3, item4, item5, item6, item7, item8);
      MethodTrace.exit(29246);
      return binding;
    }
    // Example: if item1 through item4 resolve but item5 does not, id equals setting_list_item5,
    // items six to eight are skipped, and that entry name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(missingId));
    MethodTrace.exit(29246);
    throw nullPointerException;
  }
}
