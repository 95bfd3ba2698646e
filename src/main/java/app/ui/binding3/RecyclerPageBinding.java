package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.motor.LayoutIds;
import app.motor.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.uifoundation.view.TitleBar;

/**
 * Holds the child views of the recycler page layout, found once by bind so callers need no
 * repeated lookups. Every field is set only through the constructor and never reassigned.
 */
public final class RecyclerPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView lbRecord;

  @NonNull
  public final TextView lbTransactionFlow;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final RelativeLayout topLayout;

  public RecyclerPageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lbRecord,
      @NonNull TextView lbTransactionFlow, @NonNull RecyclerView rvContent,
      @NonNull TitleBar titleBar, @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.lbRecord = lbRecord;
    this.lbTransactionFlow = lbTransactionFlow;
    this.rvContent = rvContent;
    this.titleBar = titleBar;
    this.topLayout = topLayout;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Each enter has a matching exit with the same number before every return or throw, so traces
    // stay balanced.
    MethodTrace.enter(9862);
    ConstraintLayout constraintLayout = getRootLayout();
    MethodTrace.exit(9862);
    return constraintLayout;
  }

  @NonNull
  public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater) {
    MethodTrace.enter(9821);
    // A null parent means the root gets no parent layout params, and it cannot be attached
    // anywhere.
    RecyclerPageBinding binding = RecyclerPageBinding.inflate(inflater, null, false);
    MethodTrace.exit(9821);
    return binding;
  }

  @NonNull
  public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    MethodTrace.enter(9833);
    // Inflates with attach set to false even when attachToParent is true, so the root returned
    // here is the inflated layout root and can be bound. Attaching during inflate would return the
    // parent instead.
    View root = inflater.inflate(LayoutIds.recyclerPage, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    RecyclerPageBinding binding = RecyclerPageBinding.bind(root);
    MethodTrace.exit(9833);
    return binding;
  }

  @NonNull
  public static RecyclerPageBinding bind(@NonNull View rootView) {
    MethodTrace.enter(9857);
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in a fixed order and the first null one ends the block. Only that id is
    // reported, even if later views are also missing.
    missingId: {
      id = ViewIds.recordLabel;
      TextView lbRecord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lbRecord == null) {
        break missingId;
      }

      id = ViewIds.transactionFlowLabel;
      TextView lbTransactionFlow = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lbTransactionFlow == null) {
        break missingId;
      }

      id = ViewIds.contentRecyclerView;
      RecyclerView rvContent = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = ViewIds.recordTitleBar;
      TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ViewIds.recordTopLayout;
      RelativeLayout topLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, so bind only
      // fits the recycler page root.
      RecyclerPageBinding binding = new RecyclerPageBinding((ConstraintLayout) rootView, lbRecord,
          lbTransactionFlow, rvContent, titleBar, topLayout);
      MethodTrace.exit(9857);
      return binding;
    }
    // getResourceName throws Resources.NotFoundException if id is not a resource in this package,
    // which would hide the missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerException e = new NullPointerException("Missing required view with ID: ".concat(missingId));
    // Exit is recorded before the throw so the trace pair closes on the failure path too.
    MethodTrace.exit(9857);
    throw e;
  }
}
