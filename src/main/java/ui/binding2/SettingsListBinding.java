/*
 * Binds an already inflated settings list, whose root is a LinearLayout, to eighteen
 * SettingItemView rows. There is no inflate method, so the caller must inflate the layout and pass
 * its root. bind looks each row up by id, in order from settingsItemOne to settingsItemEighteen,
 * and throws a NullPointerException naming the first id it cannot find. getRoot returns the root
 * that was passed to bind, and each method pairs a MethodTrace.enter with an exit carrying the
 * same number.
 */
package ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.ViewIds;
import com.jaltatia.uifoundation.view.SettingItemView;
import tracelog.MethodTrace;

/**
 * bind is the factory that checks the views; it creates a binding only from a view tree that
 * already contains all eighteen rows.
 */
public final class SettingsListBinding implements ViewBinding {
  /**
   * The rows are declared in the order bind resolves them. None of them is null in a binding
   * returned by bind.
   */
  public final SettingItemView itemOne;

  public final SettingItemView itemTwo;

  public final SettingItemView itemThree;

  public final SettingItemView itemFour;

  public final SettingItemView itemFive;

  public final SettingItemView itemSix;

  public final SettingItemView itemSeven;

  public final SettingItemView itemEight;

  public final SettingItemView itemNine;

  public final SettingItemView itemTen;

  public final SettingItemView itemEleven;

  public final SettingItemView itemTwelve;

  public final SettingItemView itemThirteen;

  public final SettingItemView itemFourteen;

  public final SettingItemView itemFifteen;

  public final SettingItemView itemSixteen;

  public final SettingItemView itemSeventeen;

  public final SettingItemView itemEighteen;

  /**
   * The same object that was passed to bind, cast to LinearLayout.
   */
  public final LinearLayout rootLayout;

  /**
   * Stores the rows as given without checking that they are non-null or that they sit under
   * rootLayout.
   */
  public SettingsListBinding(LinearLayout rootLayout, SettingItemView itemOne,
      SettingItemView itemTwo, SettingItemView itemThree, SettingItemView itemFour,
      SettingItemView itemFive, SettingItemView itemSix, SettingItemView itemSeven,
      SettingItemView itemEight, SettingItemView itemNine, SettingItemView itemTen,
      SettingItemView itemEleven, SettingItemView itemTwelve, SettingItemView itemThirteen,
      SettingItemView itemFourteen, SettingItemView itemFifteen, SettingItemView itemSixteen,
      SettingItemView itemSeventeen, SettingItemView itemEighteen) {
    this.rootLayout = rootLayout;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.itemThree = itemThree;
    this.itemFour = itemFour;
    this.itemFive = itemFive;
    this.itemSix = itemSix;
    this.itemSeven = itemSeven;
    this.itemEight = itemEight;
    this.itemNine = itemNine;
    this.itemTen = itemTen;
    this.itemEleven = itemEleven;
    this.itemTwelve = itemTwelve;
    this.itemThirteen = itemThirteen;
    this.itemFourteen = itemFourteen;
    this.itemFifteen = itemFifteen;
    this.itemSixteen = itemSixteen;
    this.itemSeventeen = itemSeventeen;
    this.itemEighteen = itemEighteen;
  }

  
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Example: a layout that defines settingsItemOne through settingsItemNine but not
   * settingsItemTen passes nine lookups. It then leaves the block with id equal to
   * settingsItemTen, and the message is the fixed prefix followed by that id's resource name.
   * Because the checks run in sequence, the earliest missing row is the one reported, even if
   * later rows are missing too.
   */
  public static SettingsListBinding bind(View rootView) {
    MethodTrace.enter(86741);
    // A missing required view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = ViewIds.settingsItemOne;
      SettingItemView itemOne = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemOne == null) {
        break missingId;
      }

      id = ViewIds.settingsItemTwo;
      SettingItemView itemTwo = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemTwo == null) {
        break missingId;
      }

      id = ViewIds.settingsItemThree;
      SettingItemView itemThree = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemThree == null) {
        break missingId;
      }

      id = ViewIds.settingsItemFour;
      SettingItemView itemFour = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemFour == null) {
        break missingId;
      }

      id = ViewIds.settingsItemFive;
      SettingItemView itemFive = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemFive == null) {
        break missingId;
      }

      id = ViewIds.settingsItemSix;
      SettingItemView itemSix = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemSix == null) {
        break missingId;
      }

      id = ViewIds.settingsItemSeven;
      SettingItemView itemSeven = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemSeven == null) {
        break missingId;
      }

      id = ViewIds.settingsItemEight;
      SettingItemView itemEight = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemEight == null) {
        break missingId;
      }

      id = ViewIds.settingsItemNine;
      SettingItemView itemNine = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemNine == null) {
        break missingId;
      }

      id = ViewIds.settingsItemTen;
      SettingItemView itemTen = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemTen == null) {
        break missingId;
      }

      id = ViewIds.settingsItemEleven;
      SettingItemView itemEleven = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemEleven == null) {
        break missingId;
      }

      id = ViewIds.settingsItemTwelve;
      SettingItemView itemTwelve = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemTwelve == null) {
        break missingId;
      }

      id = ViewIds.settingsItemThirteen;
      SettingItemView itemThirteen = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemThirteen == null) {
        break missingId;
      }

      id = ViewIds.settingsItemFourteen;
      SettingItemView itemFourteen = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemFourteen == null) {
        break missingId;
      }

      id = ViewIds.settingsItemFifteen;
      SettingItemView itemFifteen = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemFifteen == null) {
        break missingId;
      }

      id = ViewIds.settingsItemSixteen;
      SettingItemView itemSixteen = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemSixteen == null) {
        break missingId;
      }

      id = ViewIds.settingsItemSeventeen;
      SettingItemView itemSeventeen = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemSeventeen == null) {
        break missingId;
      }

      id = ViewIds.settingsItemEighteen;
      SettingItemView itemEighteen = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
      if (itemEighteen == null) {
        break missingId;
      }

      // The root cast is the last check, so a root of another layout type passes every lookup and
      // then throws ClassCastException.
      SettingsListBinding binding = new SettingsListBinding((LinearLayout) rootView, itemOne,
          itemTwo, itemThree, itemFour, itemFive, itemSix, itemSeven, itemEight, itemNine, itemTen,
          itemEleven, itemTwelve, itemThirteen, itemFourteen, itemFifteen, itemSixteen,
          itemSeventeen, itemEighteen);
      MethodTrace.exit(86741);
      return binding;
    }
    // The message is built only on failure. If id is unknown to the root's resources,
    // getResourceName throws Resources.NotFoundException in place of the intended
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // The exit trace runs before the throw so the enter call is still matched.
    MethodTrace.exit(86741);
    throw e;
  }

  @Override
  public View getRoot() {
    // Returns the stored LinearLayout, widened to View for the ViewBinding interface.
    MethodTrace.enter(86743);
    LinearLayout rootLayout = getRootLayout();
    MethodTrace.exit(86743);
    return rootLayout;
  }
}
