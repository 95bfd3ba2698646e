/*
 * Collects the settings panel layout's root LinearLayout and nine required child views into one
 * immutable object. A binding is made by inflating the layout and binding the result, or by
 * calling bind on a tree inflated elsewhere. bind searches for the nine ids in a fixed order,
 * stops at the first one not found and throws a NullPointerException naming it, so a returned
 * binding has every field non-null. getRoot and getRootLayout both return the same root, one typed
 * as View for the ViewBinding interface and one as LinearLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;

import res.LayoutIds;
import app.res.ViewIds;

public final class SettingsPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The five SettingItemView fields share one type, so the compiler cannot catch them being passed
   * to the constructor in the wrong order; bind passes them first through fifth in lookup order.
   */
  @NonNull
  public final SettingItemView firstSettingItem;

  @NonNull
  public final SettingItemView secondSettingItem;

  @NonNull
  public final SettingItemView thirdSettingItem;

  @NonNull
  public final SettingItemView fourthSettingItem;

  @NonNull
  public final SettingItemView fifthSettingItem;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final LinearLayout secondaryLayout;

  @NonNull
  public final TextView textView;

  /**
   * Takes the root plus nine children and stores each as given; a direct caller takes on the
   * non-null contract that bind otherwise enforces through its lookups.
   */
  public SettingsPanelBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView firstSettingItem, @NonNull SettingItemView secondSettingItem,
      @NonNull SettingItemView thirdSettingItem, @NonNull SettingItemView fourthSettingItem,
      @NonNull SettingItemView fifthSettingItem, @NonNull ImageView imageView,
      @NonNull ConstraintLayout constraintContainer, @NonNull LinearLayout secondaryLayout,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.firstSettingItem = firstSettingItem;
    this.secondSettingItem = secondSettingItem;
    this.thirdSettingItem = thirdSettingItem;
    this.fourthSettingItem = fourthSettingItem;
    this.fifthSettingItem = fifthSettingItem;
    this.imageView = imageView;
    this.constraintContainer = constraintContainer;
    this.secondaryLayout = secondaryLayout;
    this.textView = textView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Enter and exit use the same trace number, with exit called before returning.
    tracelog.MethodTrace.enter(31444);
    LinearLayout layout = getRootLayout();
    tracelog.MethodTrace.exit(31444);
    return layout;
  }

  @NonNull
  public static SettingsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    tracelog.MethodTrace.enter(31394);
    // The inflater does not attach, so it returns the layout root rather than the parent;
    // attaching happens through addView before bind, and attachToParent true with a null parent
    // throws a NullPointerException there.
    View root = inflater.inflate(LayoutIds.settingsPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    SettingsPanelBinding viewBind = bind(root);
    tracelog.MethodTrace.exit(31394);
    return viewBind;
  }

  @NonNull
  public static SettingsPanelBinding bind(@NonNull View rootView) {
    tracelog.MethodTrace.enter(31438);
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first miss: with the first item present and the
      // second absent, ids three to nine are never searched and the message names the second.
      id = ViewIds.firstSettingItem;
      SettingItemView firstSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (firstSettingItem == null) {
        break missingId;
      }

      id = ViewIds.secondSettingItem;
      SettingItemView secondSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (secondSettingItem == null) {
        break missingId;
      }

      id = ViewIds.thirdSettingItem;
      SettingItemView thirdSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdSettingItem == null) {
        break missingId;
      }

      id = ViewIds.fourthSettingItem;
      SettingItemView fourthSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (fourthSettingItem == null) {
        break missingId;
      }

      id = ViewIds.fifthSettingItem;
      SettingItemView fifthSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (fifthSettingItem == null) {
        break missingId;
      }

      id = ViewIds.imageView;
      // Each found view is assigned to a typed local, so a view whose class does not match the
      // declared type raises a ClassCastException here instead of the missing-view exception.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.constraintContainer;
      ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = ViewIds.secondaryLayout;
      LinearLayout secondaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLayout == null) {
        break missingId;
      }

      // The textView field is bound from settingsPanelTextView, not from an id named textView.
      id = ViewIds.settingsPanelTextView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all nine lookups succeed, so a root of another
      // type surfaces as a ClassCastException at this point.
      SettingsPanelBinding viewBind =
          new SettingsPanelBinding((LinearLayout) rootView, firstSettingItem, secondSettingItem,
              thirdSettingItem, fourthSettingItem, fifthSettingItem, imageView, constraintContainer,
              secondaryLayout, textView);
      tracelog.MethodTrace.exit(31438);
      return viewBind;
    }
    // Uses the id left by the failed lookup to produce the full resource name for the message; the
    // trace exit below is still called before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
    tracelog.MethodTrace.exit(31438);
    throw exception;
  }
}
