/*
 * Gathers the settings screen layout's root LinearLayout and forty-three required child views,
 * including nineteen SettingItemView rows, three Buttons, a SwipeRefreshLayout and a TitleBar,
 * into one immutable binding. A binding comes from inflating the layout, with or without a parent,
 * or from bind on a tree inflated elsewhere. Both inflate overloads reach bind, which searches for
 * each id in declaration order, stops at the first absent one and throws a NullPointerException
 * naming it, so a returned binding holds no null field. The binding only stores references; it
 * sets no listeners or text on the views it holds.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.uifoundation.view.SettingItemView;
import com.jaltatia.uifoundation.view.TitleBar;

import res.LayoutIds;
import app.res.ViewIds;

public final class SettingsScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * primaryButton, secondaryButton and actionButton are declared as Button, and each declared type
   * must match the view class in the layout, since a mismatch shows up in bind as a
   * ClassCastException rather than a missing-view error.
   */
  @NonNull
  public final Button primaryButton;

  /**
   * Nineteen fields share the SettingItemView type, so positional mistakes in the constructor call
   * compile cleanly and bind the wrong row without any error.
   */
  @NonNull
  public final SettingItemView firstItem;

  @NonNull
  public final SettingItemView secondItem;

  @NonNull
  public final SettingItemView thirdItem;

  /**
   * contentLayout is the one RelativeLayout here; the other containers are LinearLayouts.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout sectionLayout;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final SettingItemView itemFour;

  @NonNull
  public final SettingItemView itemFive;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final SettingItemView itemSix;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final SettingItemView itemSeven;

  @NonNull
  public final SettingItemView itemEight;

  @NonNull
  public final SettingItemView itemNine;

  @NonNull
  public final SettingItemView itemTen;

  @NonNull
  public final LinearLayout bannerLayout;

  @NonNull
  public final TextView bannerText;

  /**
   * Stored only as a reference; any refresh listener or refreshing state is set by whoever holds
   * the binding.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final SettingItemView itemEleven;

  @NonNull
  public final SettingItemView itemTwelve;

  @NonNull
  public final LinearLayout panelLayout;

  @NonNull
  public final TextView panelText;

  @NonNull
  public final SettingItemView itemThirteen;

  @NonNull
  public final SettingItemView itemFourteen;

  @NonNull
  public final ImageView panelImage;

  @NonNull
  public final TextView panelCaption;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView listText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final SettingItemView itemFifteen;

  @NonNull
  public final SettingItemView itemSixteen;

  @NonNull
  public final SettingItemView itemSeventeen;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final SettingItemView itemEighteen;

  @NonNull
  public final SettingItemView itemNineteen;

  /**
   * titleBar is looked up last, so a layout missing only the title bar still runs all forty-two
   * earlier lookups before failing.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * Forty-four parameters, root first and then the forty-three children in the same order bind
   * passes them; adding a view means changing the field, this parameter list, the assignment, the
   * lookup and the call in bind together.
   */
  public SettingsScreenBinding(@NonNull LinearLayout rootView, @NonNull Button primaryButton,
      @NonNull SettingItemView firstItem, @NonNull SettingItemView secondItem,
      @NonNull SettingItemView thirdItem, @NonNull RelativeLayout contentLayout,
      @NonNull LinearLayout sectionLayout, @NonNull TextView sectionTitle,
      @NonNull Button secondaryButton, @NonNull SettingItemView itemFour,
      @NonNull SettingItemView itemFive, @NonNull LinearLayout detailLayout,
      @NonNull TextView detailText, @NonNull SettingItemView itemSix,
      @NonNull LinearLayout statusLayout, @NonNull TextView statusText,
      @NonNull LinearLayout footerLayout, @NonNull TextView footerText,
      @NonNull ImageView headerImage, @NonNull SettingItemView itemSeven,
      @NonNull SettingItemView itemEight, @NonNull SettingItemView itemNine,
      @NonNull SettingItemView itemTen, @NonNull LinearLayout bannerLayout,
      @NonNull TextView bannerText, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull SettingItemView itemEleven, @NonNull SettingItemView itemTwelve,
      @NonNull LinearLayout panelLayout, @NonNull TextView panelText,
      @NonNull SettingItemView itemThirteen, @NonNull SettingItemView itemFourteen,
      @NonNull ImageView panelImage, @NonNull TextView panelCaption,
      @NonNull LinearLayout listLayout, @NonNull TextView listText, @NonNull Button actionButton,
      @NonNull SettingItemView itemFifteen, @NonNull SettingItemView itemSixteen,
      @NonNull SettingItemView itemSeventeen, @NonNull LinearLayout optionsLayout,
      @NonNull SettingItemView itemEighteen, @NonNull SettingItemView itemNineteen,
      @NonNull TitleBar titleBar) {
    // Assignments only, with no checks, so a direct caller is responsible for passing non-null
    // views of the right layout.
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
    this.contentLayout = contentLayout;
    this.sectionLayout = sectionLayout;
    this.sectionTitle = sectionTitle;
    this.secondaryButton = secondaryButton;
    this.itemFour = itemFour;
    this.itemFive = itemFive;
    this.detailLayout = detailLayout;
    this.detailText = detailText;
    this.itemSix = itemSix;
    this.statusLayout = statusLayout;
    this.statusText = statusText;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.headerImage = headerImage;
    this.itemSeven = itemSeven;
    this.itemEight = itemEight;
    this.itemNine = itemNine;
    this.itemTen = itemTen;
    this.bannerLayout = bannerLayout;
    this.bannerText = bannerText;
    this.refreshLayout = refreshLayout;
    this.itemEleven = itemEleven;
    this.itemTwelve = itemTwelve;
    this.panelLayout = panelLayout;
    this.panelText = panelText;
    this.itemThirteen = itemThirteen;
    this.itemFourteen = itemFourteen;
    this.panelImage = panelImage;
    this.panelCaption = panelCaption;
    this.listLayout = listLayout;
    this.listText = listText;
    this.actionButton = actionButton;
    this.itemFifteen = itemFifteen;
    this.itemSixteen = itemSixteen;
    this.itemSeventeen = itemSeventeen;
    this.optionsLayout = optionsLayout;
    this.itemEighteen = itemEighteen;
    this.itemNineteen = itemNineteen;
    this.titleBar = titleBar;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Enter and exit share one trace number, and exit runs before the root is returned.
    tracelog.MethodTrace.enter(28246);
    LinearLayout layout = getRootLayout();
    tracelog.MethodTrace.exit(28246);
    return layout;
  }

  @NonNull
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached and without layout params
    // from a parent.
    tracelog.MethodTrace.enter(27714);
    SettingsScreenBinding viewBind = inflate(inflater, null, false);
    tracelog.MethodTrace.exit(27714);
    return viewBind;
  }

  @NonNull
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    tracelog.MethodTrace.enter(27722);
    // Inflating with attach false returns the layout root itself rather than the parent; addView
    // then attaches it before bind runs, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(LayoutIds.settingsScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    SettingsScreenBinding viewBind = bind(root);
    tracelog.MethodTrace.exit(27722);
    return viewBind;
  }

  @NonNull
  public static SettingsScreenBinding bind(@NonNull View rootView) {
    // Works on any view whose root is a LinearLayout and that contains all forty-three ids below
    // it, such as a tree inflated by other code.
    tracelog.MethodTrace.enter(28243);
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Each lookup runs only if every earlier one succeeded; the first miss skips all later ids
      // and goes straight to the exception.
      id = ViewIds.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.firstItem;
      SettingItemView firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }

      id = ViewIds.secondItem;
      SettingItemView secondItem = ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }

      id = ViewIds.thirdItem;
      SettingItemView thirdItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdItem == null) {
        break missingId;
      }

      // The lookup is typed as RelativeLayout, so a view with this id of another class fails here
      // with a ClassCastException.
      id = ViewIds.contentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.sectionLayout;
      LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }

      id = ViewIds.sectionTitle;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = ViewIds.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.itemFour;
      SettingItemView itemFour = ViewBindings.findChildViewById(rootView, id);
      if (itemFour == null) {
        break missingId;
      }

      id = ViewIds.itemFive;
      SettingItemView itemFive = ViewBindings.findChildViewById(rootView, id);
      if (itemFive == null) {
        break missingId;
      }

      id = ViewIds.detailLayout;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = ViewIds.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewIds.itemSix;
      SettingItemView itemSix = ViewBindings.findChildViewById(rootView, id);
      if (itemSix == null) {
        break missingId;
      }

      id = ViewIds.statusLayout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = ViewIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ViewIds.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Views are found among the root's children and their descendants, so a view nested inside
      // another container in this list is still found.
      id = ViewIds.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = ViewIds.itemSeven;
      SettingItemView itemSeven = ViewBindings.findChildViewById(rootView, id);
      if (itemSeven == null) {
        break missingId;
      }

      id = ViewIds.itemEight;
      SettingItemView itemEight = ViewBindings.findChildViewById(rootView, id);
      if (itemEight == null) {
        break missingId;
      }

      // If two views in the tree share an id, the lookup returns whichever the search reaches
      // first, so ids must be unique in this layout for the fields to be predictable.
      id = ViewIds.itemNine;
      SettingItemView itemNine = ViewBindings.findChildViewById(rootView, id);
      if (itemNine == null) {
        break missingId;
      }

      id = ViewIds.itemTen;
      SettingItemView itemTen = ViewBindings.findChildViewById(rootView, id);
      if (itemTen == null) {
        break missingId;
      }

      id = ViewIds.bannerLayout;
      LinearLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = ViewIds.bannerText;
      TextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      // Finding the SwipeRefreshLayout does not stop later lookups from searching inside it, so
      // rows it wraps are found by the same search from the root.
      id = ViewIds.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ViewIds.itemEleven;
      SettingItemView itemEleven = ViewBindings.findChildViewById(rootView, id);
      if (itemEleven == null) {
        break missingId;
      }

      id = ViewIds.itemTwelve;
      SettingItemView itemTwelve = ViewBindings.findChildViewById(rootView, id);
      if (itemTwelve == null) {
        break missingId;
      }

      id = ViewIds.panelLayout;
      LinearLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = ViewIds.panelText;
      TextView panelText = ViewBindings.findChildViewById(rootView, id);
      if (panelText == null) {
        break missingId;
      }

      id = ViewIds.itemThirteen;
      SettingItemView itemThirteen = ViewBindings.findChildViewById(rootView, id);
      if (itemThirteen == null) {
        break missingId;
      }

      id = ViewIds.itemFourteen;
      SettingItemView itemFourteen = ViewBindings.findChildViewById(rootView, id);
      if (itemFourteen == null) {
        break missingId;
      }

      id = ViewIds.panelImage;
      ImageView panelImage = ViewBindings.findChildViewById(rootView, id);
      if (panelImage == null) {
        break missingId;
      }

      id = ViewIds.panelCaption;
      TextView panelCaption = ViewBindings.findChildViewById(rootView, id);
      if (panelCaption == null) {
        break missingId;
      }

      id = ViewIds.listLayout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = ViewIds.listText;
      TextView listText = ViewBindings.findChildViewById(rootView, id);
      if (listText == null) {
        break missingId;
      }

      // actionButton is the third Button; its lookup follows listText and precedes the remaining
      // setting rows.
      id = ViewIds.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.itemFifteen;
      SettingItemView itemFifteen = ViewBindings.findChildViewById(rootView, id);
      if (itemFifteen == null) {
        break missingId;
      }

      id = ViewIds.itemSixteen;
      SettingItemView itemSixteen = ViewBindings.findChildViewById(rootView, id);
      if (itemSixteen == null) {
        break missingId;
      }

      id = ViewIds.itemSeventeen;
      SettingItemView itemSeventeen = ViewBindings.findChildViewById(rootView, id);
      if (itemSeventeen == null) {
        break missingId;
      }

      id = ViewIds.optionsLayout;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = ViewIds.itemEighteen;
      SettingItemView itemEighteen = ViewBindings.findChildViewById(rootView, id);
      if (itemEighteen == null) {
        break missingId;
      }

      id = ViewIds.itemNineteen;
      SettingItemView itemNineteen = ViewBindings.findChildViewById(rootView, id);
      if (itemNineteen == null) {
        break missingId;
      }

      // Last of the forty-three lookups; reaching the constructor call below means every field has
      // a non-null view.
      id = ViewIds.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups succeed, so a root of another type
      // fails here with a ClassCastException.
      SettingsScreenBinding viewBind =
          new SettingsScreenBinding((LinearLayout) rootView, primaryButton, firstItem, secondItem,
              thirdItem, contentLayout, sectionLayout, sectionTitle, secondaryButton, itemFour,
              itemFive, detailLayout, detailText, itemSix, statusLayout, statusText, footerLayout,
              footerText, headerImage, itemSeven, itemEight, itemNine, itemTen, bannerLayout,
              bannerText, refreshLayout, itemEleven, itemTwelve, panelLayout, panelText,
              itemThirteen, itemFourteen, panelImage, panelCaption, listLayout, listText,
              actionButton, itemFifteen, itemSixteen, itemSeventeen, optionsLayout, itemEighteen,
              itemNineteen, titleBar);
      tracelog.MethodTrace.exit(28243);
      return viewBind;
    }
    // Reached only by a break, with id from the failed step; if itemTen, the twenty-second lookup,
    // is absent, the first twenty-one succeeded, the remaining twenty-one are skipped and the
    // message names itemTen.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException exception = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // The trace exit is called before the throw, so the enter and exit pair also closes on the
    // failure path.
    tracelog.MethodTrace.exit(28243);
    throw exception;
  }
}
