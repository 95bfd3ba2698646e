/*
 * Concrete data binding for the music listing layout, with no variables and no observable fields.
 * A static id table tells ViewDataBinding.mapBindings where to place each child in a 14-slot
 * array, and the constructor unpacks that array into the base class's view fields. dirtyFlags
 * records whether a rebind is pending. invalidateAll sets it and requests a rebind,
 * executeBindings only clears it, and hasPendingBindings reports it; those three methods touch it
 * under the instance lock.
 */
package ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.tplibcomm.ui.view.MusicSDInfoView;

public class MusicSdInfoBindingImpl extends MusicSdInfoBinding {

    // Maps each child view id to its index in the bindings array
    public static final SparseIntArray idToIndex;
    /**
     * Zero means no rebind is pending; any nonzero value, such as the one set by the constructor
     * or invalidateAll, makes hasPendingBindings return true.
     */
    public long dirtyFlags;

    static {
        // Slots 1 through 13 are assigned here; slot 0 is not in this table, and it is the one the
        // constructor passes as playerLayout.
        MethodTrace.enter(84415);
        idToIndex = new SparseIntArray();
        idToIndex.put(ViewIds.musicSdInfoLayout, 1);
        idToIndex.put(ViewIds.musicSdDurationText, 2);
        idToIndex.put(ViewIds.musicSdArtistText, 3);
        idToIndex.put(ViewIds.musicSdPathText, 4);
        idToIndex.put(ViewIds.musicSdFileList, 5);
        idToIndex.put(ViewIds.musicSdCoverImage, 6);
        idToIndex.put(ViewIds.musicSdThumbImage, 7);
        idToIndex.put(ViewIds.musicSdTitleText, 8);
        idToIndex.put(ViewIds.musicSdControlLayout, 9);
        idToIndex.put(ViewIds.musicSdIconImage, 10);
        idToIndex.put(ViewIds.musicSdSizeText, 11);
        idToIndex.put(ViewIds.musicSdStatusText, 12);
        idToIndex.put(ViewIds.musicSdInfoView, 13);
        MethodTrace.exit(84415);
    }

    public MusicSdInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 14 is the array length, covering slots 0 to 13; null means no included layouts are
        // mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, idToIndex));
        // The trace call comes after this(...) because Java requires the delegating call to be the
        // first statement.
        MethodTrace.enter(84404);
        MethodTrace.exit(84404);
    }

    public MusicSdInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index matches idToIndex; for example, bindings[3] is the view with
        // musicSdArtistText and becomes artistText. 0 is the local field count, since this binding
        // observes nothing.
        super(bindingComponent, root, 0, (TextView) bindings[3], (ImageView) bindings[6], (ConstraintLayout) bindings[1], (TextView) bindings[4], (ConstraintLayout) bindings[0], (TextView) bindings[12], (ImageView) bindings[10], (ConstraintLayout) bindings[9], (TextView) bindings[11], (ImageView) bindings[7], (TextView) bindings[8], (RecyclerView) bindings[5], (MusicSDInfoView) bindings[13], (TextView) bindings[2]);
        MethodTrace.enter(84406);
        // -1 sets every bit, so the binding reads as dirty until invalidateAll below narrows the
        // value to 1.
        this.dirtyFlags = -1L;
        // Clears the tag on the view passed as playerLayout; setRootTag then tags the root with
        // this binding.
        this.playerLayout.setTag(null);
        setRootTag(root);
        // Narrows the flags to 1 and schedules the first bind.
        invalidateAll();
        MethodTrace.exit(84406);
    }

    /**
     * Sets the single dirty bit under the lock, then calls requestRebind outside the lock.
     */
    @Override
    public void invalidateAll() {
        MethodTrace.enter(84407);
        synchronized (this) {
            try {
                this.dirtyFlags = 1L;
            } catch (Throwable th2) {
                MethodTrace.exit(84407);
                throw th2;
            }
        }
        requestRebind();
        MethodTrace.exit(84407);
    }

    @Override
    public boolean hasPendingBindings() {
        // True whenever any bit of dirtyFlags is set.
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void executeBindings() {
        // There are no expressions to evaluate, so binding only clears the pending state;
        // hasPendingBindings then returns false until invalidateAll runs again.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldGroup) {
        // No observable fields are registered, so no change is ever reported.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variable id and stores nothing.
        return true;
    }
}
