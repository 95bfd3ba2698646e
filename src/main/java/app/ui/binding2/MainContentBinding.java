/*
 * Binds the main content layout, whose root is a ConstraintLayout, to the root plus forty-four
 * typed child references. inflate builds the view tree from LayoutIds.v70_content_main_v70 and
 * hands it to bind. bind looks each child up by id in a fixed order, turns three of them into
 * nested bindings (CardBinding, RobotMapBannerBinding, DetailBinding) and calls the constructor
 * with the results. The first lookup that returns null aborts the sequence and surfaces as a
 * NullPointerException naming that id. Many field names differ from their ids, so the source id is
 * noted at those fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TPShadowView;
import com.jaltatia.uifoundation.view.TitleBar;

public final class MainContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier detailBarrier;

  @NonNull
  public final TPShadowView detailCard;

  @NonNull
  public final TPShadowView detailShadow;

  @NonNull
  public final ImageView detailImage;

  @NonNull
  public final TextView detailLabel;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final Space detailSpace;

  @NonNull
  public final Guideline detailGuideline;

  @NonNull
  public final CardBinding contentItem;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView frameText;

  @NonNull
  public final TPShadowView frameShadow;

  @NonNull
  public final TextView frameSubtitle;

  @NonNull
  public final Space frameSpace;

  @NonNull
  public final Barrier frameBarrier;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final TPShadowView iconShadow;

  @NonNull
  public final TextView footerLabel;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TPShadowView sectionShadow;

  @NonNull
  public final TextView footerTitle;

  @NonNull
  public final TextView footerValue;

  @NonNull
  public final LinearLayout footerPanel;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView footerSubtext;

  @NonNull
  public final Space middleSpace;

  @NonNull
  public final RobotMapBannerBinding headerItem;

  @NonNull
  public final LinearLayout sectionLayoutB;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TPShadowView topShadow;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final ImageView sectionIcon;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final LinearLayout sectionLayoutA;

  @NonNull
  public final Space startSpace;

  @NonNull
  public final DetailBinding toolbarItem;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView middleTitle;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final Space endSpace;

  @NonNull
  public final Barrier middleBarrier;

  @NonNull
  public final Barrier headerBarrier;

  /**
   * After the root, the parameters follow bind's lookup order rather than field order, and the
   * three nested items arrive as bindings, not views; each argument is stored as given with no
   * null check, so a direct caller must supply all forty-five.
   */
  public MainContentBinding(@NonNull ConstraintLayout rootView, @NonNull Space detailSpace,
      @NonNull ConstraintLayout rootLayout, @NonNull TPShadowView detailCard,
      @NonNull LinearLayout contentPanel, @NonNull CardBinding contentItem,
      @NonNull Barrier detailBarrier, @NonNull ImageView detailImage,
      @NonNull TPShadowView detailShadow, @NonNull Space frameSpace,
      @NonNull Barrier frameBarrier, @NonNull TextView detailLabel,
      @NonNull RobotMapBannerBinding headerItem, @NonNull FrameLayout frameContainer,
      @NonNull TPShadowView frameShadow, @NonNull Barrier middleBarrier,
      @NonNull Space middleSpace, @NonNull TextView detailText,
      @NonNull TextView contentTitle, @NonNull LinearLayout footerLayout,
      @NonNull ImageView headerIcon, @NonNull LinearLayout footerPanel,
      @NonNull TPShadowView iconShadow, @NonNull DetailBinding toolbarItem,
      @NonNull TextView frameText, @NonNull LinearLayout sectionLayoutB,
      @NonNull TextView frameSubtitle, @NonNull ImageView sectionIcon,
      @NonNull TPShadowView sectionShadow, @NonNull TextView footerLabel,
      @NonNull ImageView topIcon, @NonNull TPShadowView topShadow,
      @NonNull Barrier headerBarrier, @NonNull Space startSpace,
      @NonNull Guideline detailGuideline, @NonNull TextView footerTitle,
      @NonNull LinearLayout topLayout, @NonNull TextView footerValue,
      @NonNull TextView footerText, @NonNull LinearLayout sectionLayoutA,
      @NonNull TextView footerSubtext, @NonNull TextView middleTitle,
      @NonNull TitleBar titleBar, @NonNull Space topSpace, @NonNull Space endSpace) {
    this.rootView = rootView;
    this.detailBarrier = detailBarrier;
    this.detailCard = detailCard;
    this.detailShadow = detailShadow;
    this.detailImage = detailImage;
    this.detailLabel = detailLabel;
    this.detailText = detailText;
    this.detailSpace = detailSpace;
    this.detailGuideline = detailGuideline;
    this.contentItem = contentItem;
    this.contentPanel = contentPanel;
    this.contentTitle = contentTitle;
    this.frameContainer = frameContainer;
    this.frameText = frameText;
    this.frameShadow = frameShadow;
    this.frameSubtitle = frameSubtitle;
    this.frameSpace = frameSpace;
    this.frameBarrier = frameBarrier;
    this.headerIcon = headerIcon;
    this.iconShadow = iconShadow;
    this.footerLabel = footerLabel;
    this.footerLayout = footerLayout;
    this.sectionShadow = sectionShadow;
    this.footerTitle = footerTitle;
    this.footerValue = footerValue;
    this.footerPanel = footerPanel;
    this.footerText = footerText;
    this.footerSubtext = footerSubtext;
    this.middleSpace = middleSpace;
    this.headerItem = headerItem;
    this.sectionLayoutB = sectionLayoutB;
    this.rootLayout = rootLayout;
    this.topShadow = topShadow;
    this.topLayout = topLayout;
    this.sectionIcon = sectionIcon;
    this.topIcon = topIcon;
    this.sectionLayoutA = sectionLayoutA;
    this.startSpace = startSpace;
    this.toolbarItem = toolbarItem;
    this.titleBar = titleBar;
    this.middleTitle = middleTitle;
    this.topSpace = topSpace;
    this.endSpace = endSpace;
    this.middleBarrier = middleBarrier;
    this.headerBarrier = headerBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // enter and exit take the same number, and exit runs before the root is returned.
    MethodTrace.enter(27154);
    ConstraintLayout layout = rootView;
    MethodTrace.exit(27154);
    return layout;
  }

  @NonNull
  public static MainContentBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(26563);
    // Delegates with a null parent and attachToParent false, so the root is inflated with no
    // parent to take layout parameters from and is left unattached.
    MainContentBinding binding = inflate(inflater, null, false);
    MethodTrace.exit(26563);
    return binding;
  }

  @NonNull
  public static MainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(26570);
    // attachToRoot is always false so the inflater returns the layout root itself rather than the
    // parent; a given parent only supplies layout parameters, and attaching is done by hand on the
    // next line.
    View root = inflater.inflate(LayoutIds.v70_content_main_v70, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException; the root is added before bind runs, so if bind then throws, the root
    // stays attached to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    MainContentBinding binding = bind(root);
    MethodTrace.exit(26570);
    return binding;
  }

  @NonNull
  public static MainContentBinding bind(@NonNull View rootView) {
    MethodTrace.enter(27153);
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Each of the forty-four lookups stores its id in id before searching, so a null result that
    // breaks out leaves id naming the failed view, and no later lookup runs.
    missingId: {
      id = ViewIds.space_detail;
      // findChildViewById searches the views under rootView and returns null when none carries
      // this id; the generic result is cast to Space on assignment.
      Space detailSpace = ViewBindings.findChildViewById(rootView, id);
      if (detailSpace == null) {
        break missingId;
      }

      id = ViewIds.cl_top_panel;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = ViewIds.card_detail;
      TPShadowView detailCard = ViewBindings.findChildViewById(rootView, id);
      if (detailCard == null) {
        break missingId;
      }

      id = ViewIds.cl_content_panel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = ViewIds.content_item;
      // Only this view's presence is checked here; CardBinding.bind binds the children inside it,
      // and the nested object is made before the later lookups, so it is discarded if any of them
      // fail.
      View contentItem = ViewBindings.findChildViewById(rootView, id);
      if (contentItem == null) {
        break missingId;
      }
      CardBinding binding_contentItem = CardBinding.bind(contentItem);

      id = ViewIds.barrier_detail;
      Barrier detailBarrier = ViewBindings.findChildViewById(rootView, id);
      if (detailBarrier == null) {
        break missingId;
      }

      id = ViewIds.iv_detail;
      ImageView detailImage = ViewBindings.findChildViewById(rootView, id);
      if (detailImage == null) {
        break missingId;
      }

      id = ViewIds.card_detail_shadow;
      TPShadowView detailShadow = ViewBindings.findChildViewById(rootView, id);
      if (detailShadow == null) {
        break missingId;
      }

      id = ViewIds.space_detail_header;
      Space frameSpace = ViewBindings.findChildViewById(rootView, id);
      if (frameSpace == null) {
        break missingId;
      }

      id = ViewIds.barrier_detail_header;
      Barrier frameBarrier = ViewBindings.findChildViewById(rootView, id);
      if (frameBarrier == null) {
        break missingId;
      }

      id = ViewIds.tv_detail_label;
      TextView detailLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailLabel == null) {
        break missingId;
      }

      id = ViewIds.header_item;
      View headerItem = ViewBindings.findChildViewById(rootView, id);
      if (headerItem == null) {
        break missingId;
      }
      // Built only after header_item is found; a failure inside RobotMapBannerBinding.bind
      // propagates from this call rather than through the missing-id path below.
      RobotMapBannerBinding binding_headerItem = RobotMapBannerBinding.bind(headerItem);

      id = ViewIds.fl_detail_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ViewIds.fl_detail_frame;
      TPShadowView frameShadow = ViewBindings.findChildViewById(rootView, id);
      if (frameShadow == null) {
        break missingId;
      }

      id = ViewIds.barrier_header;
      Barrier middleBarrier = ViewBindings.findChildViewById(rootView, id);
      if (middleBarrier == null) {
        break missingId;
      }

      id = ViewIds.space_header;
      Space middleSpace = ViewBindings.findChildViewById(rootView, id);
      if (middleSpace == null) {
        break missingId;
      }

      id = ViewIds.tv_detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewIds.tv_content_title;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = ViewIds.ll_footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.v_header_icon_bg;
      ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = ViewIds.cl_footer_panel;
      LinearLayout footerPanel = ViewBindings.findChildViewById(rootView, id);
      if (footerPanel == null) {
        break missingId;
      }

      id = ViewIds.v_header_icon_bg_shadow;
      TPShadowView iconShadow = ViewBindings.findChildViewById(rootView, id);
      if (iconShadow == null) {
        break missingId;
      }

      id = ViewIds.toolbar_item;
      View toolbarItem = ViewBindings.findChildViewById(rootView, id);
      if (toolbarItem == null) {
        break missingId;
      }
      // As with the other nested items, DetailBinding.bind runs as soon as toolbar_item is found,
      // before the remaining twenty-one lookups.
      DetailBinding binding_toolbarItem = DetailBinding.bind(toolbarItem);

      id = ViewIds.tv_detail_detail;
      TextView frameText = ViewBindings.findChildViewById(rootView, id);
      if (frameText == null) {
        break missingId;
      }

      id = ViewIds.section_layout_end;
      LinearLayout sectionLayoutB = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutB == null) {
        break missingId;
      }

      id = ViewIds.tv_detail_header;
      TextView frameSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (frameSubtitle == null) {
        break missingId;
      }

      id = ViewIds.v_footer_icon_bg;
      ImageView sectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (sectionIcon == null) {
        break missingId;
      }

      id = ViewIds.section_shadow;
      TPShadowView sectionShadow = ViewBindings.findChildViewById(rootView, id);
      if (sectionShadow == null) {
        break missingId;
      }

      id = ViewIds.tv_footer_label;
      TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      id = ViewIds.iv_top_icon;
      ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      id = ViewIds.v_top_bg_shadow;
      TPShadowView topShadow = ViewBindings.findChildViewById(rootView, id);
      if (topShadow == null) {
        break missingId;
      }

      id = ViewIds.barrier_top_panel;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = ViewIds.startBarrier;
      // The startBarrier id is read into a Space, so if the view under that id is of another
      // class, the cast on assignment throws ClassCastException here instead of the missing-view
      // error; topBarrier and top_end_barrier below work the same way.
      Space startSpace = ViewBindings.findChildViewById(rootView, id);
      if (startSpace == null) {
        break missingId;
      }

      id = ViewIds.guideline_detail_end;
      Guideline detailGuideline = ViewBindings.findChildViewById(rootView, id);
      if (detailGuideline == null) {
        break missingId;
      }

      id = ViewIds.tv_footer_title;
      TextView footerTitle = ViewBindings.findChildViewById(rootView, id);
      if (footerTitle == null) {
        break missingId;
      }

      id = ViewIds.ll_top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = ViewIds.tv_footer_value;
      TextView footerValue = ViewBindings.findChildViewById(rootView, id);
      if (footerValue == null) {
        break missingId;
      }

      id = ViewIds.tv_footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = ViewIds.section_layout_start;
      LinearLayout sectionLayoutA = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayoutA == null) {
        break missingId;
      }

      id = ViewIds.tv_footer_subtext;
      TextView footerSubtext = ViewBindings.findChildViewById(rootView, id);
      if (footerSubtext == null) {
        break missingId;
      }

      id = ViewIds.tv_header_title;
      TextView middleTitle = ViewBindings.findChildViewById(rootView, id);
      if (middleTitle == null) {
        break missingId;
      }

      id = ViewIds.title_bar;
      // TitleBar is the third-to-last lookup, so a layout lacking both title_bar and an earlier id
      // reports the earlier one.
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ViewIds.topBarrier;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = ViewIds.top_end_barrier;
      Space endSpace = ViewBindings.findChildViewById(rootView, id);
      if (endSpace == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another class throws ClassCastException
      // even when all children were found.
      MainContentBinding binding = new MainContentBinding((ConstraintLayout) rootView,
          detailSpace, rootLayout, detailCard, contentPanel, binding_contentItem,
          detailBarrier, detailImage, detailShadow, frameSpace, frameBarrier, detailLabel,
          binding_headerItem, frameContainer, frameShadow, middleBarrier, middleSpace,
          detailText, contentTitle, footerLayout, headerIcon, footerPanel, iconShadow,
          binding_toolbarItem, frameText, sectionLayoutB, frameSubtitle, sectionIcon,
          sectionShadow, footerLabel, topIcon, topShadow, headerBarrier, startSpace,
          detailGuideline, footerTitle, topLayout, footerValue, footerText, sectionLayoutA,
          footerSubtext, middleTitle, titleBar, topSpace, endSpace);
      MethodTrace.exit(27153);
      return binding;
    }
    // getResourceName returns the id in package:type/entry form for the message; for example, an
    // absent title bar gives a message ending in id/title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException exception =
        new NullPointerException("Missing required view with ID: ".concat(missingId));
    // exit runs before the throw, so the failure path is paired with enter as well.
    MethodTrace.exit(27153);
    throw exception;
  }
}
