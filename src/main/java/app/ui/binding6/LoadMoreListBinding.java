/*
 * Collects the 25 required children of a ConstraintLayout-rooted list layout into one object, two
 * of them as nested bindings over included blocks. inflate inflates the layout detached,
 * optionally adds it to the parent, and hands the root to bind. bind looks up each child in one
 * fixed order, wraps the included blocks with their own bind methods, and constructs the object
 * only when all lookups succeed. On the first missing child it records the trace exit and throws a
 * NullPointerException naming that id.
 */
package app.ui.binding6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.RelativeProgressBinding;
import com.jaltatia.uifoundation.list.TPRecycleViewLoadMore;
import app.deviceadd.IdRes;
import app.res.ids4.LayoutRes;
import tracelog.MethodTrace;
import ui.binding2.IncludedLayoutBinding;

public final class LoadMoreListBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView buttonFifth;

  public final ImageView buttonFirst;

  public final ImageView buttonFourthIcon;

  public final ConstraintLayout buttonFourthLayout;

  public final TextView buttonFourthText;

  public final ImageView buttonFourthView;

  public final ImageView buttonSecond;

  public final ImageView buttonSeventh;

  public final ImageView buttonSixth;

  public final LinearLayout buttonThirdLayout;

  public final TextView buttonThirdText;

  public final ImageView buttonThirdView;

  public final ConstraintLayout clSubtitleOne;

  public final ConstraintLayout clSubtitleTwo;

  public final RecyclerView emptyRecyclerView;

  /**
   * A ConstraintLayout helper rather than a drawn view, yet it is looked up and required like the
   * others.
   */
  public final Barrier guideline;

  /**
   * Nested binding built by IncludedLayoutBinding.bind over the included_layout block.
   */
  public final IncludedLayoutBinding includedLayout;

  public final TPRecycleViewLoadMore loadMoreListView;

  public final RelativeLayout maskLayout;

  public final ImageView moreView;

  /**
   * Nested binding built by RelativeProgressBinding.bind over the progress_layout block.
   */
  public final RelativeProgressBinding progressLayout;

  public final TextView subtitleText;

  public final ConstraintLayout titleLayout;

  public final TextView titleText;

  public final TextView tvSubtitle;

  /**
   * 26 parameters in lookup order, which differs from the field order; bind passes its locals by
   * position, so two swapped arguments of the same type, such as two ImageViews, would still
   * compile but bind the wrong views.
   */
  public LoadMoreListBinding(ConstraintLayout rootView, ImageView buttonFirst,
      ConstraintLayout clSubtitleOne, TextView titleText, TextView tvSubtitle,
      ImageView buttonFifth, ImageView buttonSecond, TPRecycleViewLoadMore loadMoreListView,
      IncludedLayoutBinding includedLayout, RelativeProgressBinding progressLayout,
      TextView buttonThirdText, ImageView buttonThirdView, LinearLayout buttonThirdLayout,
      TextView buttonFourthText, ConstraintLayout buttonFourthLayout, ImageView buttonFourthIcon,
      ImageView buttonFourthView, Barrier guideline, ImageView buttonSixth,
      ImageView buttonSeventh, ConstraintLayout clSubtitleTwo, TextView subtitleText,
      ConstraintLayout titleLayout, RecyclerView emptyRecyclerView, ImageView moreView,
      RelativeLayout maskLayout) {
    this.rootView = rootView;
    this.buttonFirst = buttonFirst;
    this.clSubtitleOne = clSubtitleOne;
    this.titleText = titleText;
    this.tvSubtitle = tvSubtitle;
    this.buttonFifth = buttonFifth;
    this.buttonSecond = buttonSecond;
    this.loadMoreListView = loadMoreListView;
    this.includedLayout = includedLayout;
    this.progressLayout = progressLayout;
    this.buttonThirdText = buttonThirdText;
    this.buttonThirdView = buttonThirdView;
    this.buttonThirdLayout = buttonThirdLayout;
    this.buttonFourthText = buttonFourthText;
    this.buttonFourthLayout = buttonFourthLayout;
    this.buttonFourthIcon = buttonFourthIcon;
    this.buttonFourthView = buttonFourthView;
    this.guideline = guideline;
    this.buttonSixth = buttonSixth;
    this.buttonSeventh = buttonSeventh;
    this.clSubtitleTwo = clSubtitleTwo;
    this.subtitleText = subtitleText;
    this.titleLayout = titleLayout;
    this.emptyRecyclerView = emptyRecyclerView;
    this.moreView = moreView;
    this.maskLayout = maskLayout;
  }

  @Override
  public View getRoot() {
    // Only delegates to getRootLayout, bracketed by its own trace number.
    MethodTrace.enter(71712);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(71712);
    return constraintLayout;
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LoadMoreListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    LoadMoreListBinding binding;
    MethodTrace.enter(71675);
    // Never attaches during inflation; attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(LayoutRes.load_more_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind may throw after the root has already been added to parent.
    binding = bind(root);
    MethodTrace.exit(71675);
    return binding;
  }

  @NonNull
  public static LoadMoreListBinding bind(@NonNull View rootView) {
    LoadMoreListBinding binding;
    MethodTrace.enter(71709);
    // Null until the constructor call at the end of the block; the check after the block depends
    // on this.
    binding = null;
    int id;
    // Leaves at the first missing view; id then holds its resource id.
    newId: {
      // Each step sets id before its lookup so that id names the failing view when the block is
      // left. findChildViewById returns a generic type, so a view of another class under an id
      // fails with ClassCastException at the assignment, not with the missing-id message.
      id = IdRes.button_first;
      ImageView buttonFirst = ViewBindings.findChildViewById(rootView, id);
      if (buttonFirst == null) {
        break newId;
      }

      id = IdRes.cl_subtitle_one;
      ConstraintLayout clSubtitleOne = ViewBindings.findChildViewById(rootView, id);
      if (clSubtitleOne == null) {
        break newId;
      }

      id = IdRes.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break newId;
      }

      id = IdRes.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break newId;
      }

      id = IdRes.button_fifth;
      ImageView buttonFifth = ViewBindings.findChildViewById(rootView, id);
      if (buttonFifth == null) {
        break newId;
      }

      id = IdRes.button_second;
      ImageView buttonSecond = ViewBindings.findChildViewById(rootView, id);
      if (buttonSecond == null) {
        break newId;
      }

      id = IdRes.load_more_list_view;
      TPRecycleViewLoadMore loadMoreListView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreListView == null) {
        break newId;
      }

      id = IdRes.included_layout;
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break newId;
      }
      // The include must exist before its nested bind runs; an exception thrown inside that bind
      // comes out unchanged.
      IncludedLayoutBinding binding_includedLayout = IncludedLayoutBinding.bind(includedLayout);

      id = IdRes.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break newId;
      }
      // Same pattern as the included layout: existence first, then RelativeProgressBinding.bind
      // checks the inner views.
      RelativeProgressBinding binding_progressLayout = RelativeProgressBinding.bind(progressLayout);

      id = IdRes.button_third_text;
      TextView buttonThirdText = ViewBindings.findChildViewById(rootView, id);
      if (buttonThirdText == null) {
        break newId;
      }

      id = IdRes.button_third_view;
      ImageView buttonThirdView = ViewBindings.findChildViewById(rootView, id);
      if (buttonThirdView == null) {
        break newId;
      }

      id = IdRes.button_third_layout;
      LinearLayout buttonThirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonThirdLayout == null) {
        break newId;
      }

      id = IdRes.button_fourth_text;
      TextView buttonFourthText = ViewBindings.findChildViewById(rootView, id);
      if (buttonFourthText == null) {
        break newId;
      }

      id = IdRes.button_fourth_layout;
      ConstraintLayout buttonFourthLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonFourthLayout == null) {
        break newId;
      }

      id = IdRes.button_fourth_icon;
      ImageView buttonFourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonFourthIcon == null) {
        break newId;
      }

      id = IdRes.button_fourth_view;
      ImageView buttonFourthView = ViewBindings.findChildViewById(rootView, id);
      if (buttonFourthView == null) {
        break newId;
      }

      // The Barrier goes through the same search as ordinary views and is just as required.
      id = IdRes.guideline;
      Barrier guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break newId;
      }

      id = IdRes.button_sixth;
      ImageView buttonSixth = ViewBindings.findChildViewById(rootView, id);
      if (buttonSixth == null) {
        break newId;
      }

      id = IdRes.button_seventh;
      ImageView buttonSeventh = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeventh == null) {
        break newId;
      }

      id = IdRes.cl_subtitle_two;
      ConstraintLayout clSubtitleTwo = ViewBindings.findChildViewById(rootView, id);
      if (clSubtitleTwo == null) {
        break newId;
      }

      id = IdRes.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break newId;
      }

      id = IdRes.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break newId;
      }

      id = IdRes.empty_recycler_view;
      RecyclerView emptyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (emptyRecyclerView == null) {
        break newId;
      }

      id = IdRes.more_view;
      ImageView moreView = ViewBindings.findChildViewById(rootView, id);
      if (moreView == null) {
        break newId;
      }

      // The last lookup: if it fails, all 24 earlier views, including both nested bindings, were
      // found and are then discarded.
      id = IdRes.mask_layout;
      RelativeLayout maskLayout = ViewBindings.findChildViewById(rootView, id);
      if (maskLayout == null) {
        break newId;
      }

      // Arguments follow the constructor's order; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      binding = new LoadMoreListBinding((ConstraintLayout) rootView, buttonFirst, clSubtitleOne,
          titleText, tvSubtitle, buttonFifth, buttonSecond, loadMoreListView,
          binding_includedLayout, binding_progressLayout, buttonThirdText, buttonThirdView,
          buttonThirdLayout, buttonFourthText, buttonFourthLayout, buttonFourthIcon,
          buttonFourthView, guideline, buttonSixth, buttonSeventh, clSubtitleTwo, subtitleText,
          titleLayout, emptyRecyclerView, moreView, maskLayout);
      // Exit for the success path; the null check below is then skipped.
      MethodTrace.exit(71709);
    }

    if(binding == null){
      // getResourceName yields the full resource name for id; an id unknown to the resources would
      // throw Resources.NotFoundException instead.
      String missingId = rootView.getResources().getResourceName(id);
      NullPointerException npe = new NullPointerException("Missing required view with ID: ".concat(missingId));
      // Exit comes before the throw so enter and exit stay paired for this number.
      MethodTrace.exit(71709);
      throw npe;

    }
    // Reached only with a fully built binding.
    return binding;
  }
}
