/*
 * Data-binding class that fills a plug entry from an AIPlugBean. The title gets the name, the
 * subtitle the version and the status text the release log, and the new-version flag goes to
 * setViewShown for four views. Callers set the bean through setPlugBean, or through setVariable
 * with STATE_SECOND. Either path marks a dirty bit and requests a rebind; executeBindings later
 * reads and clears the bits under the instance lock before writing the views. The superclass
 * tracks no observable fields, so only a new bean or invalidateAll leads to a refresh.
 */
package ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jaltatia.tpdevicesettingimplmodule.bean.AIPlugBean;

import app.res.StateCodes;
import app.res.ViewIds;
import tracelog.MethodTrace;
import app.view.ViewUtilsKt;

public class PlugInfoBinding extends AiPlugBinding {

    /**
     * Maps view ids that carry no binding expression to their slot in the array that mapBindings
     * returns. The array constructor reads slots 5, 7, 8 and 9 from here.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Value 1 means the bean changed and value 2 means a full rebind. Every access goes through
     * synchronized(this), so a setter on another thread and executeBindings do not lose bits.
     */
    public long dirtyFlags;

    public final ConstraintLayout rootLayout;

    /** The expand label of a long release log (tvExpand), shown and handled by the upgrade page's adapter. */
    public final TextView expandText;

    static {
        MethodTrace.begin(86535);
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.plugGuideline, 7);
        sViewsWithIds.put(ViewIds.plugDivider, 8);
        // The upgrade page's row (SettingAIPlugUpgradeFragment) finds the release log as tvContent and
        // its expand label as tvExpand.
        sViewsWithIds.put(ViewIds.tvContent, 5);
        sViewsWithIds.put(ViewIds.tvExpand, 9);
        MethodTrace.end(86535);
    }

    public PlugInfoBinding(DataBindingComponent bindingComponent, View view) {
        // Ten slots cover indices 0 to 9, the highest being the expand label at 9.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, null, sViewsWithIds));
        MethodTrace.begin(86511);
        MethodTrace.end(86511);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        MethodTrace.begin(86521);
        // Any other id returns false, telling the caller that this binding has no such variable. A
        // matching id casts the value, so an object of another type throws ClassCastException.
        if (StateCodes.STATE_SECOND != variableId) {
            MethodTrace.end(86521);
            return false;
        }
        setPlugBean((AIPlugBean) variable);
        MethodTrace.end(86521);
        return true;
    }

    @Override
    public void invalidateAll() {
        MethodTrace.begin(86516);
        synchronized (this) {
            // Assigning rather than OR-ing drops bit 1, but value 2 alone still matches the mask 3
            // that executeBindings checks.
            this.dirtyFlags = 2L;
        }
        requestRebind();
        MethodTrace.end(86516);
    }

    public void setPlugBean(AIPlugBean bean) {
        MethodTrace.begin(86525);
        this.aiPlugBean = bean;
        synchronized (this) {
            // The OR keeps a pending full-rebind bit, so setting a bean right after construction
            // turns 2 into 3 rather than replacing it.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(StateCodes.STATE_SECOND);
        super.requestRebind();
        MethodTrace.end(86525);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending until executeBindings zeroes the flags, including the
            // value 2 that invalidateAll leaves.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the superclass was given zero observable fields and nothing is
        // ever registered.
        return false;
    }

    public PlugInfoBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 0 tells the superclass to track no observable fields. Slots 0 and 9 are not passed
        // up but kept in this class's own fields.
        super(bindingComponent, view, 0, (TextView) bindings[1], (TextView) bindings[2], (View) bindings[4], (Guideline) bindings[7], (View) bindings[8], (TextView) bindings[6], (TextView) bindings[3], (TextView) bindings[5]);
        MethodTrace.begin(86514);
        // Every bit is set until invalidateAll narrows it to the full-rebind bit.
        this.dirtyFlags = -1L;
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.divider.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        this.expandText = (TextView) bindings[9];
        constraintLayout.setTag(null);
        this.valueText.setTag(null);
        this.unitText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(view);
        invalidateAll();
        MethodTrace.end(86514);
    }

    @Override
    public void executeBindings() {
        String releaseLog;
        boolean newVersion;
        String plugName;
        MethodTrace.begin(86533);
        long flags;
        synchronized (this) {
            // Copying and zeroing under the lock means a bean set while the views are being
            // written raises a fresh bit for the next pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AIPlugBean aIPlugBean = this.aiPlugBean;
        String plugVersion = null;
        // With no bean, every value stays null or false, so the texts clear and false goes to each
        // setViewShown call.
        if ((flags & 3) != 0) {
            if (aIPlugBean != null) {
                plugVersion = aIPlugBean.getMPlugVersion();
                newVersion = aIPlugBean.getMNewVersion();
                plugName = aIPlugBean.getMPlugName();
                releaseLog = aIPlugBean.getMReleaseLog();
            } else {
                releaseLog = null;
                newVersion = false;
                plugName = null;
            }
        } else {
            releaseLog = null;
            newVersion = false;
            plugName = null;
        }
        // Both bits fall under the same mask, so a new bean or invalidateAll writes all seven view
        // properties together.
        if ((flags & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleText, plugName);
            TextViewBindingAdapter.setText(this.subtitleText, plugVersion);
            ViewUtilsKt.setViewShown(this.divider, newVersion);
            ViewUtilsKt.setViewShown(this.valueText, newVersion);
            ViewUtilsKt.setViewShown(this.unitText, newVersion);
            TextViewBindingAdapter.setText(this.statusText, releaseLog);
            ViewUtilsKt.setViewShown(this.statusText, newVersion);
        }
        MethodTrace.end(86533);
    }
}
