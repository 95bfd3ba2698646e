/*
 * Data-binding class for a seek bar row whose two text views follow an
 * InfraredSensitivityViewModel. setViewModel or setVariable stores the model and sets a dirty bit.
 * The library then calls executeBindings, which reads the model's observable title and subtitle
 * and registers listeners on them. When those fields change, onFieldChange sets more dirty bits
 * for the next pass. The long dirtyFlags is the shared state, always read and written under the
 * object's lock. Bit 0x1 marks a subtitle change, 0x2 a title change, 0x4 a new model and 0x8 a
 * full refresh.
 */
package ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.res.StateCodes;
import app.res.StringRes;
import app.res.ViewIds;
import tracelog.MethodTrace;
import app.devicesetting.viewmodel.InfraredSensitivityViewModel;

public class SeekBarTextBinding extends SeekBarBinding {

    /**
     * Maps view ids to slots in the array built by mapBindings. Slots 3, 4 and 5 are filled for
     * these ids. Slots 0 to 2 hold the root and the two text views, whose tags the constructor
     * clears.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        MethodTrace.enter(84573);
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.seekBarTextImage, 3);
        sViewsWithIds.put(ViewIds.seekBarTextSeekBar, 4);
        sViewsWithIds.put(ViewIds.seekBarTextLabel, 5);
        MethodTrace.exit(84573);
    }
    // views
    public final LinearLayout rootLayout;
    /**
     * Shows the selected level, formatted through StringRes.selectedLevelFormat in
     * executeBindings.
     */
    public final TextView textTitle;
    /**
     * Shows the model's level description unchanged.
     */
    public final TextView textSubtitle;

    /**
     * Collects the views into a six-slot array and delegates to the array constructor. The trace
     * calls come after this(...) because Java requires that call first, so they record only the
     * end of construction.
     */
    public SeekBarTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
        MethodTrace.enter(84553);
        MethodTrace.exit(84553);
    }
    /**
     * The 2 passed to super is the number of observable fields this binding registers, matching
     * the registration slots 0 and 1 used in executeBindings and onFieldChange. The superclass
     * receives slots 3, 5 and 4 in that order: the image, the label TextView and the seek bar.
     */
    public SeekBarTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.jaltatia.uifoundation.view.seekbar.CustomSeekBar) bindings[4]
            );
        MethodTrace.enter(84556);
        // The value -1 is replaced almost at once, since markDirtyAll below assigns 0x8, so a new
        // binding starts with exactly the full-refresh bit set.
        this.dirtyFlags = -1L;
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textTitle = (android.widget.TextView) bindings[1];
        this.textTitle.setTag(null);
        this.textSubtitle = (android.widget.TextView) bindings[2];
        this.textSubtitle.setTag(null);
        setRootTag(root);
        markDirtyAll();
        MethodTrace.exit(84556);
    }

    /**
     * Assigns 0x8 rather than ORing it in, discarding any other bits. That is harmless because 0x8
     * lies inside both masks, 0xd and 0xe, so executeBindings refreshes both texts. The call then
     * asks the library to schedule a rebind.
     */
    public void markDirtyAll() {
        try {
            MethodTrace.enter(84558);
            synchronized(this) {
                    dirtyFlags = 0x8L;
            }
            requestRebind();
            MethodTrace.exit(84558);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /** ViewDataBinding's invalidateAll is this binding's markDirtyAll. */
    @Override
    public void invalidateAll() {
        markDirtyAll();
    }

    /**
     * Reports pending work whenever any dirty bit is set; after construction it returns true until
     * executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if ((dirtyFlags != 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the variable id StateCodes.STATE_THIRD, which it treats as the view model; any
     * other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        MethodTrace.enter(84562);
        boolean variableSet = true;
        if (StateCodes.STATE_THIRD == variableId) {
            setViewModel((InfraredSensitivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
        MethodTrace.exit(84562);
        return variableSet;
    }

    /**
     * Sets bit 0x4, which lies inside both 0xd and 0xe, so the next executeBindings reads and
     * re-registers both the title and subtitle fields of the new model, including when it is null.
     */
    @Override
    public void setViewModel(@Nullable InfraredSensitivityViewModel ViewModel) {
        try {
            MethodTrace.enter(84563);
            this.viewModel = ViewModel;
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(StateCodes.STATE_THIRD);
            super.requestRebind();
            MethodTrace.exit(84563);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Slot 0 is the subtitle field and slot 1 the title field, matching the updateRegistration
     * calls in executeBindings; any other slot returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        MethodTrace.enter(84564);
        switch (localFieldId) {
            case 0 :
                boolean ret = onChangeViewModelSubtitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                MethodTrace.exit(84564);
                return ret;
            case 1 :
                boolean ret1 = onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
                MethodTrace.exit(84564);
                return ret1;
        }
        MethodTrace.exit(84564);
        return false;
    }
    /**
     * Only a change reported with StateCodes.STATE_ALL sets bit 0x1 and returns true; other field
     * ids are ignored.
     */
    public final boolean onChangeViewModelSubtitle(androidx.databinding.ObservableField<java.lang.String> ViewModelSubtitle, int fieldId) {
        if (fieldId == StateCodes.STATE_ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Like the subtitle handler, but sets bit 0x2 so that only the title path runs on the next
     * pass.
     */
    public final boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == StateCodes.STATE_ALL) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Worked case: a title change sets only 0x2. Since 0x2 & 0xe is nonzero and 0x2 & 0xd is zero,
     * only textTitle is recomputed and set, and textSubtitle keeps its text. A new model sets 0x4,
     * which matches both masks, so both texts are refreshed.
     */
    @Override
    public void executeBindings() {
        try {
            MethodTrace.enter(84570);
            long dirtyFlags = 0;
            // Copies and clears the flags under the lock, so a change that arrives while the views
            // are updated sets fresh bits for a later pass instead of being lost.
            synchronized(this) {
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0;
            }
            java.lang.String viewModelSubtitleGet = null;
            androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
            java.lang.String javaLangStringViewTextTextSubtitleObject0ViewModelTitleGet = null;
            androidx.databinding.ObservableField<java.lang.String> viewModelSubtitle = null;
            InfraredSensitivityViewModel viewModel = this.viewModel;
        
            if ((dirtyFlags & 0xfL) != 0) {
        

                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getLevelDescription()
                            viewModelSubtitle = viewModel.getLevelDescription();
                        }
                        // Registers the subtitle field in slot 0 so its changes return through
                        // onFieldChange. With a null model this passes null, which drops any
                        // listener left on a previous model's field.
                        updateRegistration(0, viewModelSubtitle);


                        if (viewModelSubtitle != null) {
                            // read viewModel.getLevelDescription().get()
                            viewModelSubtitleGet = viewModelSubtitle.get();
                        }
                        if (viewModelSubtitleGet == null) {
                            viewModelSubtitleGet = null;
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.getSelectedLevel()
                            viewModelTitle = viewModel.getSelectedLevel();
                        }
                        // Same registration for the title field in slot 1.
                        updateRegistration(1, viewModelTitle);


                        if (viewModelTitle != null) {
                            // read viewModel.getSelectedLevel().get()
                            javaLangStringViewTextTextSubtitleObject0ViewModelTitleGet = viewModelTitle.get();
                        }
                        if (javaLangStringViewTextTextSubtitleObject0ViewModelTitleGet == null) {
                            javaLangStringViewTextTextSubtitleObject0ViewModelTitleGet = null;
                        }
                            // Formats the title even when the level is null, passing null as the
                            // format argument to getString.
                            javaLangStringViewTextTextSubtitleObject0ViewModelTitleGet = textTitle.getResources().getString(StringRes.selectedLevelFormat, javaLangStringViewTextTextSubtitleObject0ViewModelTitleGet);
                }
            }
            // batch finished
            if ((dirtyFlags & 0xeL) != 0) {
                TextViewBindingAdapter.setText(this.textTitle, javaLangStringViewTextTextSubtitleObject0ViewModelTitleGet);
            }
            if ((dirtyFlags & 0xdL) != 0) {
                TextViewBindingAdapter.setText(this.textSubtitle, viewModelSubtitleGet);
            }
            MethodTrace.exit(84570);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Throws the given throwable unchanged, checked ones included, without wrapping it. Callers
     * write throw rethrowUnchecked(...) only to satisfy the compiler, since the call itself never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
    // dirty flag
    public long dirtyFlags;
}
