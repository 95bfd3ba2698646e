/*
 * Animates a view's top margin inside a ConstraintLayout that it finds by id in the hosting
 * Activity. The base animator drives update on each frame; after calling super, update clones the
 * parent's constraints, pins the view's top to the parent's top with the animated value as margin,
 * and applies them. ResizeBuilder sets the bounds: the start is getScreenSize()[0] plus the
 * resizeOffset dimension, and the end is 0 on notched screens or else the status bar height.
 * topOffset stores the constructor's start value, which from the builder is the value it calls
 * bottomOffset.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.resources.DimenRes;

import com.jaltatia.log.TPLog;
import com.jaltatia.manager.BaseResizeManager;
import com.jaltatia.phone.screen.TPScreenUtils;

import tracelog.MethodTrace;

public class ViewResizeManager extends BaseResizeManager {

    /**
     * 动画起始值
     */
    public final float topOffset;

    /**
     * 动画结束值
     */
    public final float bottomOffset;
    /**
     * 父布局 ConstraintLayout 的 view id
     */
    public int targetViewId;

    /**
     * Keeps its own copies of the two bounds besides passing them to the base class.
     */
    public ViewResizeManager(Context context, View view, float startValue, float endValue,
                              ValueUpdateListener listener, int layoutMode) {
        super(context, view, startValue, endValue, listener, layoutMode);
        topOffset = startValue;
        bottomOffset = endValue;
    }

    public float getBottomOffset() {
        return bottomOffset;
    }

    public float getTopOffset() {
        return topOffset;
    }

    public void setTargetViewId(int targetViewId) {
        this.targetViewId = targetViewId;
    }

    public ViewResizeManager reverse() {
        MethodTrace.enter(45887);
        // Hands the base class its current end and start in swapped order; topOffset and
        // bottomOffset stay as they were built.
        setBoundValue(mEndValue, mStartValue);
        MethodTrace.exit(45887);
        return this;
    }

    @Override
    public void update(ValueAnimator animation) {
        MethodTrace.enter(45911);
        super.update(animation);
        try {
            ConstraintLayout parent = null;
            // Lookup needs an Activity context; otherwise parent stays null and only the base
            // update runs.
            if (mContext instanceof Activity) {
                ViewGroup viewById = ((Activity) mContext).findViewById(targetViewId);
                if (viewById instanceof ConstraintLayout) {
                    parent = (ConstraintLayout) viewById;
                }
            }
            if (mView != null && parent != null) {
                // Assumes the animator produces Float values.
                float height = (Float) animation.getAnimatedValue();
                ConstraintSet set = new ConstraintSet();
                set.clone(parent);
                // 顶部连接到父布局（0 即 parent id）
                set.connect(mView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                // The margin is truncated to whole pixels.
                set.setMargin(mView.getId(), ConstraintSet.TOP, (int) height);
                set.applyTo(parent);
            }
        } catch (ClassCastException e) {
            TPLog.e("BaseResizeManager", "Parent is not ConstraintLayout!");
        }
        MethodTrace.exit(45911);
    }

    public static class ResizeBuilder {
        public final View view;
        public final Context context;
        public ValueUpdateListener updateListener;
        public int layoutMode;
        public int targetId;

        public ResizeBuilder(Context context, View view) {
            this.view = view;
            this.context = context;
        }

        public ViewResizeManager build() {
            MethodTrace.enter(45856);
            // Start bound example: getScreenSize()[0] of 1080 plus a resizeOffset of 40 gives
            // 1120.
            float bottomOffset = TPScreenUtils.getScreenSize(context)[0] + context.getResources().getDimension(DimenRes.resizeOffset);
            float topOffset = hasNotch() ? 0 : TPScreenUtils.getStatusBarHeight(context);
            ViewResizeManager viewResizeManager =
                    new ViewResizeManager(context, view, bottomOffset, topOffset, updateListener, layoutMode);
            // The id is stored on the built manager; until setTargetId is called, targetId is the
            // int default 0.
            viewResizeManager.setTargetViewId(targetId);
            MethodTrace.exit(45856);
            return viewResizeManager;
        }

        public final boolean hasNotch() {
            MethodTrace.enter(45860);
            boolean hasNotchInScreen = TPScreenUtils.hasNotchInScreen(context);
            MethodTrace.exit(45860);
            return hasNotchInScreen;
        }

        public ResizeBuilder setLayoutMode(int layoutMode) {
            this.layoutMode = layoutMode;
            return this;
        }

        public ResizeBuilder setUpdateListener(ValueUpdateListener updateListener) {
            this.updateListener = updateListener;
            return this;
        }

        public ResizeBuilder setTargetId(int targetId) {
            this.targetId = targetId;
            return this;
        }
    }
}
