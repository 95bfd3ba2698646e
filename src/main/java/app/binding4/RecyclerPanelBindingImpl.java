/*
 * Concrete data binding that shows or hides three views from two observable Boolean fields of a
 * DeviceListViewModel. Setting the view model, a change in either observed field, or markDirty
 * sets bits in dirtyFlags under the object lock and asks for a rebind. executeBindings later takes
 * and clears those bits, reads the fields, registers listeners on them and updates only the views
 * whose inputs changed. Bits 0x1 to 0x8 record what changed, while 0x10 and 0x20 are added during
 * a pass to record which way the isEmpty value went.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.Flags;
import app.res2.R;
import app.view.ViewUtilsKt;
import mine.tool.DeviceListViewModel;
import tracelog.MethodTrace;

public class RecyclerPanelBindingImpl extends RecyclerPanelBinding  {

  /**
   * Maps the ids of icon, title and subtitle to slots 4, 5 and 6 of the array built by
   * mapBindings, so those views are found by id.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    MethodTrace.enter(11535);
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon, 4);
    sViewsWithIds.put(R.id.title, 5);
    sViewsWithIds.put(R.id.subtitle, 6);
    MethodTrace.exit(11535);
  }
  // views
  @NonNull
  public final RelativeLayout headerLayout;

  public RecyclerPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the length of the bindings array; the next constructor reads indexes 0 to 6 from it.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    // Tracing can only start after this(...), which Java requires to be the first statement.
    MethodTrace.enter(11434);
    MethodTrace.exit(11434);
  }
  public RecyclerPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // 2 is the number of observed field slots, matching slots 0 and 1 used by updateRegistration
      // and onFieldChange.
      super(bindingComponent, root, 2
          , (ImageView) bindings[4]
          , (TextView) bindings[5]
          , (RelativeLayout) bindings[3]
          , (LinearLayout) bindings[2]
          , (RecyclerView) bindings[1]
          , (TextView) bindings[6]
          );
      MethodTrace.enter(11446);
      // Every bit set at first; markDirty below then replaces the value with 0x8 and requests the
      // first rebind.
      this.dirtyFlags = -1;
      // Slot 0 of the bindings array; unlike the other views it is kept here and not passed to the
      // superclass.
      this.headerLayout = (RelativeLayout) bindings[0];
      // Clears the tags that data binding used to locate these views in the layout.
      this.headerLayout.setTag(null);
      this.contentLayout.setTag(null);
      this.panel.setTag(null);
      this.recyclerView.setTag(null);
      setRootTag(root);
      markDirty();
      MethodTrace.exit(11446);
  }

  @Override
  public void executeBindings() {
    MethodTrace.enter(11528);
    // Flags are copied and zeroed under the lock, so a change arriving during this pass sets fresh
    // bits and causes another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    DeviceListViewModel viewModel = mViewModel;
    long viewModelDirty = dirtyFlags & 0xfL;
    boolean contentShown = false;
    boolean listShown;
    boolean viewModelIsEmpty;
    boolean viewModelIsNotEmpty;
    if (viewModelDirty != 0) {
      ObservableField<Boolean> viewModelIsEmptyField;
      if (viewModel != null) {
        // read viewModel.isEmpty
        viewModelIsEmptyField = viewModel.isEmpty();
      } else {
        viewModelIsEmptyField = null;
      }
      // Slot 0 now listens to the current isEmpty field; with a null view model null is
      // registered, dropping the previous listener.
      updateRegistration(0, viewModelIsEmptyField);

      // read viewModel.isEmpty.get()
      viewModelIsEmpty = ViewDataBinding.safeUnbox(viewModelIsEmptyField != null ? viewModelIsEmptyField.get() : null);
      // safeUnbox maps a null field or null value to false, so a null view model counts as not
      // empty.
      viewModelIsNotEmpty = !viewModelIsEmpty;
      if (viewModelDirty != 0) {
        if (viewModelIsNotEmpty) {
          // 0x20 marks the non-empty branch and 0x10 the empty one; only 0x10 is tested below, to
          // decide whether isAllSelected is read.
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x10L;
        }
      }
      // 0xd covers 0x1, 0x4 and 0x8 but not 0x2, so when only isAllSelected changed listShown
      // stays false and is not applied.
      listShown = (dirtyFlags & 0xdL) != 0 ? ViewDataBinding.safeUnbox(Boolean.valueOf(viewModelIsNotEmpty)) : false;
    } else {
      listShown = false;
      viewModelIsEmpty = false;
      viewModelIsNotEmpty = false;
    }
    boolean viewModelIsAllSelected;
    // isAllSelected is only read while the view model is empty
    if ((dirtyFlags & 0x10L) != 0) {
      ObservableField<Boolean> viewModelIsAllSelectedField;
      if (viewModel != null) {
        // read viewModel.isAllSelected
        viewModelIsAllSelectedField = viewModel.isAllSelected();
      } else {
        viewModelIsAllSelectedField = null;
      }
      // Registered in slot 1, whose change notifications reach onSecondaryChanged.
      updateRegistration(1, viewModelIsAllSelectedField);

      // read viewModel.isAllSelected.get()
      viewModelIsAllSelected = ViewDataBinding.safeUnbox(viewModelIsAllSelectedField != null ? viewModelIsAllSelectedField.get() : null);
    } else {
      viewModelIsAllSelected = false;
    }
    long contentDirty = dirtyFlags & 0xfL;
    if (contentDirty != 0) {
      // Not empty gives true; empty gives isAllSelected. Example: isEmpty true and isAllSelected
      // false pass false for contentLayout, true for panel and false for recyclerView; with
      // isAllSelected true only contentLayout flips to true.
      contentShown = viewModelIsNotEmpty ? true : viewModelIsAllSelected;
    }
    if (contentDirty != 0) {
      ViewUtilsKt.setViewShown(this.contentLayout, contentShown);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      // Under 0xd listShown equals the negation of viewModelIsEmpty, so exactly one of panel and
      // recyclerView receives true.
      ViewUtilsKt.setViewShown(this.panel, viewModelIsEmpty);
      ViewUtilsKt.setViewShown(this.recyclerView, listShown);
    }
    MethodTrace.exit(11528);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  /** ViewDataBinding's invalidateAll is this binding's markDirty. */
  @Override
  public void invalidateAll() {
    markDirty();
  }

  public void markDirty() {
    MethodTrace.enter(11461);
    synchronized(this) {
      // Assigns instead of OR-ing, dropping other pending bits; 0x8 lies in both 0xf and 0xd, so
      // the next pass updates every view.
      dirtyFlags = 0x8L;
    }
    requestRebind();
    MethodTrace.exit(11461);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    MethodTrace.enter(11484);
    boolean result = false;
    switch(localFieldId) {
      case 0 :
        result = onPrimaryChanged((ObservableField<Boolean>) object, fieldId);
        break;
      case 1 :
        result = onSecondaryChanged((ObservableField<Boolean>) object, fieldId);
        break;
    }
    MethodTrace.exit(11484);
    return result;
  }
  public final boolean onPrimaryChanged(ObservableField<Boolean> ValVMIsAllSelectedViewModelBooleanFalseBooleanFalseContentL0, int fieldId) {
      // Only a notification whose fieldId equals Flags.zero marks 0x1, which lies in both masks
      // and so feeds all three view updates.
      if (fieldId == Flags.zero) {
          synchronized(this) {
              dirtyFlags |= 0x1L;
          }
          return true;
      }
      return false;
  }
  public final boolean onSecondaryChanged(ObservableField<Boolean> ValVMIsEmptyViewModelBooleanFalseBooleanFalsePanelGoneAnd1, int fieldId) {
      // 0x2 falls only inside 0xf, so this change refreshes contentLayout but leaves panel and
      // recyclerView untouched.
      if (fieldId == Flags.zero) {
          synchronized(this) {
              dirtyFlags |= 0x2L;
          }
          return true;
      }
      return false;
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    MethodTrace.enter(11473);
    // Returns false for any other variable id, telling the caller this binding does not hold that
    // variable.
    if (Flags.two == variableId) {
      setViewModel((DeviceListViewModel) variable);
    }
    else {
      variableSet = false;
    }
      MethodTrace.exit(11473);
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable DeviceListViewModel ViewModel) {
    MethodTrace.enter(11477);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x4 lies in both 0xf and 0xd, so a new view model refreshes all three views on the next
      // pass.
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(Flags.two);
    super.requestRebind();
    MethodTrace.exit(11477);
  }

  /**
   * Pending-change bits, read and written under synchronized(this): 0x1 isEmpty changed, 0x2
   * isAllSelected changed, 0x4 view model replaced, 0x8 full refresh; 0x10 and 0x20 are set only
   * on the local copy inside executeBindings.
   */
  public long dirtyFlags;
}
