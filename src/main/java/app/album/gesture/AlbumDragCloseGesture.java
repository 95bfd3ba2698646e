/*
 * Animates the exit of an image page so the image shrinks back onto the album list cell it was
 * opened from, then finishes the activity. exitWithAnimation reads the cell's size and on-screen
 * position from the static extras bundle, which a caller must fill in before the exit starts. If
 * that bundle or its location array is absent, the activity just finishes with the default close
 * transition. Otherwise it works out a translation and scale to the cell's centre from the current
 * drag state. It runs that together with a fade of the parent background, notifies the drag-close
 * listener at start and end, and finishes when the animation ends.
 */
package app.album.gesture;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import res.AnimRes;
import tracelog.MethodTrace;
import com.jaltatia.log.TPLog;
import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.uifoundation.gesture.DragCloseGesture;
import com.jaltatia.util.TPTransformUtils;

/**
 * 相册图片页面拖拽关闭手势处理类
 */
public class AlbumDragCloseGesture extends DragCloseGesture {

    /**
     * Assigned once in the static block, wrapped in trace enter/exit calls like every method here.
     */
    public static final String TAG;

    static {
        MethodTrace.enter(79310);
        TAG = AlbumDragCloseGesture.class.getSimpleName();
        MethodTrace.exit(79310);
    }

    public AlbumDragCloseGesture(Context context, ViewGroup childV, ViewGroup parentV) {
        super(context, childV, parentV);
        // Height-to-width ratio of the shown image, used to derive the starting height from the
        // child width; the special cases in exitWithAnimation compare against this value.
        mHeightRatio = 0.56f;
    }

    /**
     * 从相册页进入时携带的列表位置信息，用于退出动画
     */
    public static Bundle extras;

    @Override
    public void exitWithAnimation() {
        MethodTrace.enter(79306);
        // Without extras there is no target cell to shrink onto, so the activity closes with the
        // default transition instead.
        if (extras  == null) {
            ((Activity) mContext).finish();
            //覆盖系统返回动画
            ((Activity) mContext).overridePendingTransition(AnimRes.defaultCloseEnter, AnimRes.defaultCloseExit);
            MethodTrace.exit(79306);
            return;
        }

        // Bundle.getInt yields 0 for a missing key, so only the location array is checked for
        // absence below.
        int width = extras.getInt("extra_album_rv_location_width");
        int height = extras.getInt("extra_album_rv_location_height");
        int[] loc = extras.getIntArray("extra_album_rv_location_xy");
        if (null == loc) {
            ((Activity) mContext).finish();
            //覆盖系统返回动画
            ((Activity) mContext).overridePendingTransition(AnimRes.defaultCloseEnter, AnimRes.defaultCloseExit);
            MethodTrace.exit(79306);
            return;
        }

        //计算位移和缩放
        float endWidth = width;
        float endHeight = height;
        // Translation that moves the child's centre onto the cell's centre, e.g. loc[0]=100,
        // width=200, child width 1080 gives 100+100-540 = -340.
        float endX = loc[0] + endWidth * 0.5f - (mChildV.getWidth() * 0.5f);
        // Same centring as X, additionally shifted up by half the status bar height.
        float endY = loc[1] + endHeight * 0.5f - (mChildV.getHeight() * 0.5f) - TPScreenUtils.getStatusBarHeight(mContext) * 0.5f;

        float beginWidth = mChildV.getWidth();
        // Starting height comes from width times ratio, not the view's height: 1080 * 0.56 =
        // 604.8.
        float beginHeight = mChildV.getWidth() * mHeightRatio;

        // Default independent scales, e.g. a 200x112 cell from 1080x604.8 gives about 0.185 on
        // both axes.
        float scaleX = endWidth / beginWidth;
        float scaleY = endHeight / beginHeight;
        // Ratio 1 scales X by the cell height; the three listed ratios first divide the cell
        // height by the ratio; 0.28125 recomputes Y scale from the cell width; any other ratio
        // keeps the default scales.
        if (TPTransformUtils.equalsFloat(1.0f, mHeightRatio)) {
            //宽高相等，按高度计算X方向缩放
            scaleX = endHeight / beginWidth;
        } else if (TPTransformUtils.equalsFloat(1.5625f, mHeightRatio) || TPTransformUtils.equalsFloat(1.125f, mHeightRatio) || TPTransformUtils.equalsFloat(0.84375f, mHeightRatio)) {
            //根据比例计算X方向缩放
            endHeight = endHeight / mHeightRatio;
            // Example with ratio 1.125 and cell height 225: endHeight becomes 200, so scaleX =
            // 200/1080.
            scaleX = endHeight / beginWidth;
        } else if (TPTransformUtils.equalsFloat(0.28125f, mHeightRatio)) {
            //根据比例计算Y方向缩放
            scaleY = endWidth * mHeightRatio / beginHeight;
        }
        TPLog.d(TAG, "deltaY :" + endY);

        // Centre pivot keeps scaling symmetric about the middle, matching the centre-based endX
        // and endY.
        mChildV.setPivotX(mChildV.getWidth() * 0.5f);
        mChildV.setPivotY(mChildV.getHeight() * 0.5f);
        // Start values come from the current drag offsets, scale and accumulated rotation, so the
        // exit continues from where the finger left the view; rotation returns to 0.
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, mCurTransitionX, endX);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, mCurTransitionY, endY);
        PropertyValuesHolder holderscalX = PropertyValuesHolder.ofFloat(View.SCALE_X, mChildV.getScaleX(), scaleX);
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, mChildV.getScaleY(), scaleY);
        PropertyValuesHolder holderRotation = PropertyValuesHolder.ofFloat(View.ROTATION, mDegreeSum, 0f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(mChildV, holderX, holderY, holderscalX, holderScaleY, holderRotation);

        // Fades the parent background from its current alpha to 0; the parent must have a
        // background or this throws.
        ValueAnimator bgAnimator = ValueAnimator.ofInt(mParentV.getBackground().getAlpha(), 0);
        bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MethodTrace.enter(79254);
                int alpha = (int) animation.getAnimatedValue();
                // mutate gives this view its own drawable state, so the alpha change does not
                // spread to other users of the same drawable.
                mParentV.getBackground().mutate().setAlpha(alpha);
                MethodTrace.exit(79254);
            }
        });
        AnimatorSet set = new AnimatorSet();
        //同时播放背景透明动画和拖拽退出动画
        set.playTogether(anim, bgAnimator);
        // Both animators share the 200 ms duration.
        set.setDuration(200L);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                MethodTrace.enter(79265);
                if (mDragCloseListener != null) {
                    float scale;
                    int animType;
                    if (mIsDragClosing) {
                        // 拖拽关闭时按下拉距离计算缩放，限制在0.4到1之间
                        float dragScale = 1.0f - mCurTransitionY * 2.0f / mChildV.getHeight();
                        animType = 1;
                        if (dragScale < 0.4f) {
                            scale = 0.4f;
                        } else if (dragScale > 1.0f) {
                            scale = 1.0f;
                        } else {
                            scale = dragScale;
                        }
                    } else {
                        // Not a drag close: the listener gets the view's current Y scale and type
                        // 2.
                        scale = mChildV.getScaleY();
                        animType = 2;
                    }
                    mDragCloseListener.startExitAnimation(scale, animType);
                }
                MethodTrace.exit(79265);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MethodTrace.enter(79267);
                if (mDragCloseListener != null) {
                    // The listener is told the exit finished before the activity closes.
                    mDragCloseListener.endExitAnimation();
                }
                ((Activity) mContext).finish();
                //覆盖系统返回动画
                ((Activity) mContext).overridePendingTransition(0, AnimRes.dragCloseExit);
                MethodTrace.exit(79267);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // exitWithAnimation returns at once; finishing happens later in onAnimationEnd.
        set.start();
        MethodTrace.exit(79306);
    }

}
