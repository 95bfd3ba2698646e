/*
 * Data-binding class whose bindings update no views: views are mapped once at construction and
 * handed to the MusicSdBinding superclass, and later rebinds only touch a dirty-flag field. The
 * two-argument constructor resolves views through sViewIdMap into a 14-slot array and delegates to
 * the three-argument one. That constructor passes the slots on, tags the root and calls
 * invalidateAll. invalidateAll sets dirtyFlags to 1 and requests a rebind, executeBindings resets
 * it to 0, and hasPendingBindings reports whether it is nonzero, all under the instance lock.
 */
package ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;
import tracelog.MethodTrace;

import com.jaltatia.tplibcomm.ui.view.MusicSDInfoView;

public class MusicSdInfoBinding2 extends MusicSdBinding {

    /**
     * Maps each view ID to its slot in the array built by mapBindings. Only slots 1 to 13 appear
     * here; no ID maps to slot 0, though objArr[0] is still read.
     */
    public static final SparseIntArray sViewIdMap;
    public long dirtyFlags;

    static {
        MethodTrace.enter(86417);
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewIdMap = sparseIntArray;
        sparseIntArray.put(ViewIds.musicSdMusicCard, 1);
        sparseIntArray.put(ViewIds.musicSdInfoText, 2);
        sparseIntArray.put(ViewIds.musicSdCloseIcon, 3);
        sparseIntArray.put(ViewIds.musicSdNextTitle, 4);
        sparseIntArray.put(ViewIds.musicSdTopCard, 5);
        sparseIntArray.put(ViewIds.musicSdIconImage, 6);
        sparseIntArray.put(ViewIds.musicSdStatusImage, 7);
        sparseIntArray.put(ViewIds.musicSdStatusText, 8);
        sparseIntArray.put(ViewIds.musicSdTrackCard, 9);
        sparseIntArray.put(ViewIds.musicSdTitle, 10);
        sparseIntArray.put(ViewIds.musicSdSubTitle, 11);
        sparseIntArray.put(ViewIds.musicSdControlCard, 12);
        sparseIntArray.put(ViewIds.musicSdSongCoverCard, 13);
        MethodTrace.exit(86417);
    }

    public MusicSdInfoBinding2(DataBindingComponent fVar, View view) {
        // mapBindings must run inside the this(...) call, which Java requires to come first, so
        // the trace pair that follows brackets no work.
        this(fVar, view, ViewDataBinding.mapBindings(fVar, view, 14, null, sViewIdMap));
        MethodTrace.enter(86388);
        MethodTrace.exit(86388);
    }

    public void invalidateAll() {
        MethodTrace.enter(86400);
        synchronized (this) {
            try {
                this.dirtyFlags = 1L;
            } catch (Throwable th) {
                MethodTrace.exit(86400);
                throw th;
            }
        }
        requestRebind();
        MethodTrace.exit(86400);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable ID and value without storing either.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    public MusicSdInfoBinding2(DataBindingComponent fVar, View view, Object[] objArr) {
        super(fVar, view, 0, (TextView) objArr[3], (ImageView) objArr[6], (ConstraintLayout) objArr[1], (TextView) objArr[4], (ConstraintLayout) objArr[0], (TextView) objArr[12], (ImageView) objArr[10], (ConstraintLayout) objArr[9], (TextView) objArr[11], (TextView) objArr[2], (ImageView) objArr[7], (TextView) objArr[8], (RecyclerView) objArr[5], (MusicSDInfoView) objArr[13]);
        MethodTrace.enter(86397);
        // Set before invalidateAll, which overwrites it with 1 straight away.
        this.dirtyFlags = -1L;
        this.bottomCard.setTag(null);
        setRootTag(view);
        invalidateAll();
        MethodTrace.exit(86397);
    }
}
