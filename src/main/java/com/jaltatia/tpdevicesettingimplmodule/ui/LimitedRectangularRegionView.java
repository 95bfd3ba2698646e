/*
 * Draws an adjustable rectangle over an image, made of four edge strips and a tinted interior,
 * plus L-shaped corner marks when draggable. Four corner points hold the rectangle. On touch-down,
 * determineTouchArea sorts the finger into a corner, edge, interior or no-hit zone. On each move,
 * isOnEdgeHandle decides whether the minimum size blocks the move and sets a drag direction, and
 * setRectangularBoxPositionWhenTouchMoving rewrites the affected corners. After every event,
 * clampCorners pulls all corners back inside the padded view. The bounds come from onMeasure, and
 * the four getters report the corners in ten-thousandths of the padded area.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.jaltatia.phone.screen.TPScreenUtils;
import com.jaltatia.tplibcomm.app.BaseApplication;

import compat.ColorCompat;
import app.res.ColorRes;
import settingmodule.RegionStyleable;
import tracelog.MethodTrace;

/**
 * 拖动框（可选取框）
 */
public class LimitedRectangularRegionView extends AppCompatImageView {

    public static final String TAG;

    /**
     * A color resource id, resolved through ColorCompat only when the boxColor attribute is
     * present but cannot be read as a color.
     */
    public static final int defaultBoxColor;

    public static final int defaultCornerColor;

    /** 触摸移动，左上角坐标 */
    public PointF pointLeftTop;
    /** 触摸移动，左下角坐标 */
    public PointF pointLeftBottom;
    /** 触摸移动，右上角坐标 */
    public PointF pointRightTop;
    /** 触摸移动，右下角坐标 */
    public PointF pointRightBottom;

    /** 选取框颜色 */
    public int boxColor;
    /**
     * Its color is reset from boxColor on every draw, so changing boxColor is enough to recolor
     * the edges.
     */
    public Paint boxPaint;

    /** 选取框的遮罩颜色 */
    public Paint maskPaint;

    /** 角落装饰颜色 */
    public int cornerColor;
    public Paint cornerPaint;

    public int lineWidth;

    /**
     * Minimum width and height of the box; isOnEdgeHandle and clampCorners both keep opposite
     * sides at least this far apart.
     */
    public float handleSize;

    /**
     * Length of each arm of the L-shaped corner marks.
     */
    public int cornerLength;

    /** 各边距离布局边界的距离 */
    public int boundaryPadding;
    /** 触摸的区域（如，顶边、底边、左边、右边、四个直角、内边），调整大小时使用 */
    public int touchArea;
    /** 拖动方向，调整大小时使用 */
    public int dragDirection;

    /** 选取框是否可拖动 */
    public boolean draggable;
    /** 选取框的宽高 */
    public float dragOffsetX;
    /**
     * Refreshed from the corner points on every down and after every applied move; the hit zones
     * and whole-box moves depend on it.
     */
    public float dragOffsetY;
    /** 拖动选取框时的X轴Y轴的初始偏移 */
    public float touchOffsetX;
    /**
     * Only meaningful for an interior drag (zone 8); set on the down event that lands inside the
     * box.
     */
    public float touchOffsetY;

    /**
     * Side of the square hit zone around each corner; the edge and interior zones are also shrunk
     * by this amount.
     */
    public static final int handleTouchSize;

    static {
        // Runs at class load and reads BaseApplication.instance for the dp conversion, so the
        // application must exist before the view class is first used.
        MethodTrace.enter(98396);
        TAG = LimitedRectangularRegionView.class.getSimpleName();
        defaultBoxColor = ColorRes.regionBoxDefault;
        defaultCornerColor = defaultBoxColor;
        handleTouchSize = TPScreenUtils.dp2px(32, BaseApplication.instance);
        MethodTrace.exit(98396);
    }

    /** 父布局的宽和高 */
    public int viewWidth;
    /**
     * Both sizes come from onMeasure and stay 0 until the first measure.
     */
    public int viewHeight;

    /**
     * Delegates with defStyleAttr 0.
     */
    public LimitedRectangularRegionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitedRectangularRegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(98386);
        int tmpBoxColor = 0;
        int tmpCornerColor = 0;
        TypedArray array = context.obtainStyledAttributes(attrs, RegionStyleable.attrs);
        // Only attributes present in the set are visited, so a missing one leaves its field at the
        // Java default: sizes 0, draggable false, colors 0, which is transparent.
        for (int i = 0; i < array.getIndexCount(); i++) {
            int attr = array.getIndex(i);
            if (attr == RegionStyleable.boxColor) {
                tmpBoxColor = array.getColor(attr, ColorCompat.getColor(context, defaultBoxColor));
            } else if (attr == RegionStyleable.cornerColor) {
                tmpCornerColor = array.getColor(attr, ColorCompat.getColor(context, defaultCornerColor));
            } else if (attr == RegionStyleable.handleSize) {
                handleSize = array.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(44, getContext()));
            } else if (attr == RegionStyleable.lineWidth) {
                lineWidth = array.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(2, getContext()));
            } else if (attr == RegionStyleable.cornerLength) {
                cornerLength = array.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(10, getContext()));
            } else if (attr == RegionStyleable.boundaryPadding) {
                boundaryPadding = array.getDimensionPixelOffset(attr, TPScreenUtils.dp2px(2, getContext()));
            } else if (attr == RegionStyleable.draggable) {
                draggable = array.getBoolean(attr, true);
            }
        }
        // Recycled before any value is used, since all values have already been copied out.
        array.recycle();
        boxColor = tmpBoxColor;
        cornerColor = tmpCornerColor;

        // Starts with no touch zone (9) and no drag direction (3), matching the state after
        // ACTION_UP.
        touchArea = 9;
        dragDirection = 3;
        touchOffsetX = 0;
        touchOffsetY = 0;

        boxPaint = new Paint(Paint.DITHER_FLAG);
        boxPaint.setColor(boxColor);
        boxPaint.setAntiAlias(true);

        maskPaint = new Paint(Paint.DITHER_FLAG);
        // This initial mask color is replaced in onDraw on every draw.
        maskPaint.setColor(ColorCompat.getColor(context, ColorRes.regionMaskInitial));
        maskPaint.setAntiAlias(true);

        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setColor(cornerColor);
        cornerPaint.setAntiAlias(true);

        // All corners start at the origin until touch handling moves them.
        pointLeftTop = new PointF();
        pointRightTop = new PointF();
        pointLeftBottom = new PointF();
        pointRightBottom = new PointF();
        MethodTrace.exit(98386);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(98387);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are taken whatever the measure mode, so they bound the box even under
        // AT_MOST.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = width;
        viewHeight = height;
        setMeasuredDimension(width, height);
        MethodTrace.exit(98387);
    }

    @Override
    public void onDraw(Canvas canvas) {
        MethodTrace.enter(98388);
        super.onDraw(canvas);
        // A fixed box that cannot be dragged gets a 1dp outline instead of lineWidth.
        int lineW = draggable ? lineWidth : TPScreenUtils.dp2px(1, getContext());
        boxPaint.setColor(boxColor);
        // The four strips are top, left, bottom and right, each lineW thick and offset at the
        // corners so they tile the outline without overlapping.
        canvas.drawRect(pointLeftTop.x, pointLeftTop.y, pointRightTop.x, pointRightTop.y + lineW, boxPaint);
        canvas.drawRect(pointLeftTop.x, pointLeftTop.y + lineW, pointLeftBottom.x + lineW, pointLeftBottom.y, boxPaint);
        canvas.drawRect(pointLeftBottom.x + lineW, pointLeftBottom.y - lineW, pointRightBottom.x, pointRightBottom.y, boxPaint);
        canvas.drawRect(pointRightTop.x - lineW, pointRightTop.y + lineW, pointRightBottom.x, pointRightBottom.y - lineW, boxPaint);
        // 画遮罩色
        maskPaint.setColor(ColorCompat.getColor(getContext(), ColorRes.regionMask));
        // The mask is drawn after the edges and covers only the interior inside the edge strips.
        canvas.drawRect(pointLeftTop.x + lineW, pointLeftTop.y + lineW, pointRightBottom.x - lineW, pointRightBottom.y - lineW, maskPaint);
        if (!draggable) {
            MethodTrace.exit(98388);
            return;
        }
        // 画角落的装饰线条
        // 左上角
        canvas.drawRect(pointLeftTop.x - boundaryPadding, pointLeftTop.y - boundaryPadding, pointLeftTop.x - boundaryPadding + cornerLength, pointLeftTop.y, cornerPaint);
        canvas.drawRect(pointLeftTop.x - boundaryPadding, pointLeftTop.y, pointLeftTop.x, pointLeftTop.y - boundaryPadding + cornerLength, cornerPaint);
        // 右上角
        canvas.drawRect(pointRightTop.x + boundaryPadding - cornerLength, pointRightTop.y - boundaryPadding, pointRightTop.x + boundaryPadding, pointRightTop.y, cornerPaint);
        canvas.drawRect(pointRightTop.x, pointRightTop.y, pointRightTop.x + boundaryPadding, pointRightTop.y - boundaryPadding + cornerLength, cornerPaint);
        // 左下角
        canvas.drawRect(pointLeftBottom.x - boundaryPadding, pointLeftBottom.y + boundaryPadding - cornerLength, pointLeftBottom.x, pointLeftBottom.y + boundaryPadding, cornerPaint);
        canvas.drawRect(pointLeftBottom.x, pointLeftBottom.y, pointLeftBottom.x - boundaryPadding + cornerLength, pointLeftBottom.y + boundaryPadding, cornerPaint);
        // 右下角
        canvas.drawRect(pointRightBottom.x + boundaryPadding - cornerLength, pointRightBottom.y, pointRightBottom.x + boundaryPadding, pointRightBottom.y + boundaryPadding, cornerPaint);
        canvas.drawRect(pointRightBottom.x, pointRightBottom.y + boundaryPadding - cornerLength, pointRightBottom.x + boundaryPadding, pointRightBottom.y, cornerPaint);
        MethodTrace.exit(98388);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.enter(98389);
        if (!draggable) {
            // A box that cannot be dragged hands the event to the image view and returns its
            // result.
            boolean onTouchEvent = super.onTouchEvent(event);
            MethodTrace.exit(98389);
            return onTouchEvent;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 确定触摸的区域并保存当前选取框的边框的偏移量
                dragOffsetX = pointRightBottom.x - pointLeftTop.x;
                dragOffsetY = pointRightBottom.y - pointLeftTop.y;
                determineTouchArea(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // 另一种边界规避机制，布局外触摸时不响应整体移动选取框
                boolean isMoveInsideBounds = isInsideBounds(event.getX(), event.getY());
                // 如果拖拽触摸到选取框的边缘点，不响应对拖拽事件的更新
                if ((isMoveInsideBounds || touchArea != 8) && !isOnEdgeHandle(event.getX(), event.getY())) {
                    setRectangularBoxPositionWhenTouchMoving(event);
                    // The size is refreshed so the next move and hit test use the rectangle as it
                    // now stands.
                    dragOffsetX = pointRightBottom.x - pointLeftTop.x;
                    dragOffsetY = pointRightBottom.y - pointLeftTop.y;
                }
                break;
            case MotionEvent.ACTION_UP:
                touchArea = 9;
                dragDirection = 3;
                break;
            default:
                break;
        }
        // Runs after every action, even down and up, so any corner out of range is pulled back
        // before the redraw; returning true keeps the gesture coming to this view.
        clampCorners();
        invalidate();
        MethodTrace.exit(98389);
        return true;
    }

    /** 手指移动时设定选取框的边框位置 */
    private void setRectangularBoxPositionWhenTouchMoving(MotionEvent event) {
        MethodTrace.enter(98390);
        // Whole-box move. Example with viewWidth 1000, padding 10 and width 300: a left edge
        // computed as 800 would put the right edge at 1100 > 990, so x becomes 690.
        if (touchArea == 8) {
            float left = event.getX() - touchOffsetX;
            float top = event.getY() - touchOffsetY;
            // A negative offset means the gesture did not start inside the box relative to its
            // top-left corner, so the move is ignored.
            if (touchOffsetX < 0 || touchOffsetY < 0) {
                MethodTrace.exit(98390);
                return;
            }
            // 对边界的判断，如果左或上点触碰到边界则不移动
            if (left < boundaryPadding) {
                pointLeftTop.x = boundaryPadding;
            } else if (left + dragOffsetX > viewWidth - boundaryPadding) {
                pointLeftTop.x = viewWidth - boundaryPadding - dragOffsetX;
            } else {
                pointLeftTop.x = left;
            }
            if (top < boundaryPadding) {
                pointLeftTop.y = boundaryPadding;
            } else if (top + dragOffsetY > viewHeight - boundaryPadding) {
                pointLeftTop.y = viewHeight - boundaryPadding - dragOffsetY;
            } else {
                pointLeftTop.y = top;
            }
            // The other three corners are rebuilt from the top-left and the stored size, so a move
            // never changes the size.
            pointRightBottom.set(pointLeftTop.x + dragOffsetX, pointLeftTop.y + dragOffsetY);
            pointRightTop.set(pointLeftTop.x + dragOffsetX, pointLeftTop.y);
            pointLeftBottom.set(pointLeftTop.x, pointLeftTop.y + dragOffsetY);
        }
        else if(touchArea == 0){
            // Corner drag. Direction 0 pins x at handleSize from the opposite corner, so the width
            // stays at its minimum while y follows the finger; direction 1 pins y; otherwise both
            // follow. Direction 2 never gets here, because isOnEdgeHandle blocks it.
            if(dragDirection == 0){
                pointLeftTop.x = pointRightBottom.x - handleSize;
                pointLeftTop.y = event.getY();
            }else if(dragDirection == 1){
                pointLeftTop.x = event.getX();
                pointLeftTop.y = pointRightBottom.y - handleSize;
            }else {
                pointLeftTop.set(event.getX(), event.getY());
            }
            // The two neighbouring corners are re-aligned so the four points still form an
            // axis-aligned rectangle.
            pointRightTop.set(pointRightTop.x, pointLeftTop.y);
            pointLeftBottom.set(pointLeftTop.x, pointLeftBottom.y);
        }
        else if(touchArea == 1){
            if(dragDirection == 0){
                // Same rule mirrored for the top-right corner, which is measured against the
                // bottom-left.
                pointRightTop.x = pointLeftBottom.x + handleSize;
                pointRightTop.y = event.getY();
            }else if(dragDirection == 1){
                pointRightTop.x = event.getX();
                pointRightTop.y = pointLeftBottom.y - handleSize;
            }else {
                pointRightTop.set(event.getX(), event.getY());
            }
            pointLeftTop.set(pointLeftTop.x, pointRightTop.y);
            pointRightBottom.set(pointRightTop.x, pointRightBottom.y);
        }
        else if(touchArea == 2){
            if(dragDirection == 0){
                // Same rule for the bottom-left corner, measured against the top-right.
                pointLeftBottom.x = pointRightTop.x - handleSize;
                pointLeftBottom.y = event.getY();
            }else if(dragDirection == 1){
                pointLeftBottom.x = event.getX();
                pointLeftBottom.y = pointRightTop.y + handleSize;
            }else {
                pointLeftBottom.set(event.getX(), event.getY());
            }
            pointLeftTop.set(pointLeftBottom.x, pointLeftTop.y);
            pointRightBottom.set(pointRightBottom.x, pointLeftBottom.y);
        }
        else if(touchArea == 3){
            if(dragDirection == 0){
                // Same rule for the bottom-right corner, measured against the top-left.
                pointRightBottom.x = pointLeftTop.x + handleSize;
                pointRightBottom.y = event.getY();
            }else if(dragDirection == 1){
                pointRightBottom.x = event.getX();
                pointRightBottom.y = pointLeftTop.y + handleSize;
            }else {
                pointRightBottom.set(event.getX(), event.getY());
            }
            pointLeftBottom.set(pointLeftBottom.x, pointRightBottom.y);
            pointRightTop.set(pointRightBottom.x, pointRightTop.y);
        }
        else if(touchArea == 4){
            // An edge drag moves only the two points on that edge; the opposite edge stays fixed.
            pointLeftTop.x = event.getX();
            pointLeftBottom.x = event.getX();
        }
        else if(touchArea == 5){
            pointLeftTop.y = event.getY();
            pointRightTop.y = event.getY();
        }
        else if(touchArea == 6){
            pointRightTop.x = event.getX();
            pointRightBottom.x = event.getX();
        }
        else if(touchArea == 7) {
            pointLeftBottom.y = event.getY();
            pointRightBottom.y = event.getY();
        }

        MethodTrace.exit(98390);
    }

    /** 调整大小时设定拖动方向，并判定选取框是否已达到最小尺寸 */
    public final boolean isOnEdgeHandle(float x, float y) {
        MethodTrace.enter(98391);
        // For a corner, checks whether the finger is within handleSize of each opposite side.
        // Example: zone 0, right edge at 500, handleSize 100, x = 420 gives 80 <= 100, so the
        // horizontal minimum is reached.
        if (touchArea == 0) {
            setDragDirection(pointRightTop.x - x <= handleSize, pointLeftBottom.y - y <= handleSize);
        } else if (touchArea == 1) {
            setDragDirection(x - pointLeftTop.x <= handleSize, pointRightBottom.y - y <= handleSize);
        } else if (touchArea == 2) {
            setDragDirection(pointRightBottom.x - x <= handleSize, y - pointLeftTop.y <= handleSize);
        } else if (touchArea == 3) {
            setDragDirection(x - pointLeftBottom.x <= handleSize, y - pointRightTop.y <= handleSize);
        } else {
            // For an edge, returns true, blocking the move, once the finger comes within
            // handleSize of the opposite edge.
            if (touchArea == 5 && y >= pointRightBottom.y - handleSize) {
                MethodTrace.exit(98391);
                return true;
            }
            if (touchArea == 4 && x >= pointRightBottom.x - handleSize) {
                MethodTrace.exit(98391);
                return true;
            }
            if (touchArea == 7 && y <= pointLeftTop.y + handleSize) {
                MethodTrace.exit(98391);
                return true;
            }
            if (touchArea == 6 && x <= pointLeftBottom.x + handleSize) {
                MethodTrace.exit(98391);
                return true;
            }
            // Edge moves that are allowed, interior drags and no-hit touches all clear the
            // direction and return false.
            dragDirection = 3;
        }
        // The move is blocked only when both dimensions of a corner drag are at their minimum.
        boolean flag = dragDirection == 2;
        MethodTrace.exit(98391);
        return flag;
    }

    /** 手指按下时，判定触摸点位于哪个区域，例如区域编辑点或内边 */
    public final void determineTouchArea(MotionEvent event) {
        MethodTrace.enter(98392);
        // Zones are tested in order: corners 0 to 3 (top-left, top-right, bottom-left,
        // bottom-right), then top 5, left 4, bottom 7, right 6, then interior 8. Where zones
        // overlap, the earlier test wins, so corners take priority.
        float x = event.getX();
        float y = event.getY();
        // 左上角
        if (isTouchingPoint(x, y, pointLeftTop, handleTouchSize, handleTouchSize)) {
            touchArea = 0;
        } else if (isTouchingPoint(x, y, pointRightTop, handleTouchSize, handleTouchSize)) {//右上角
            touchArea = 1;
        } else if (isTouchingPoint(x, y, pointLeftBottom, handleTouchSize, handleTouchSize)) {//左下角
            touchArea = 2;
        } else if (isTouchingPoint(x, y, pointRightBottom, handleTouchSize, handleTouchSize)) {//右下角
            touchArea = 3;
        } else if (isTouchingPoint(x, y, new PointF((pointLeftTop.x + pointRightTop.x) / 2f, pointLeftTop.y), dragOffsetX - handleTouchSize, handleTouchSize)) {//上边
            touchArea = 5;
        } else if (isTouchingPoint(x, y, new PointF(pointLeftTop.x, (pointLeftTop.y + pointLeftBottom.y) / 2f), handleTouchSize, dragOffsetY - handleTouchSize)) {//左边
            touchArea = 4;
        } else if (isTouchingPoint(x, y, new PointF((pointLeftBottom.x + pointRightBottom.x) / 2f, pointLeftBottom.y), dragOffsetX - handleTouchSize, handleTouchSize)) {//下边
            touchArea = 7;
        } else if (isTouchingPoint(x, y, new PointF(pointRightBottom.x, (pointRightTop.y + pointRightBottom.y) / 2f), handleTouchSize, dragOffsetY - handleTouchSize)) {//右边
            touchArea = 6;
        } else if (isTouchingPoint(x, y, new PointF((pointLeftTop.x + pointRightBottom.x) / 2f, (pointLeftTop.y + pointRightBottom.y) / 2f), dragOffsetX - handleTouchSize, dragOffsetY - handleTouchSize)) {
            touchArea = 8;
            touchOffsetX = event.getX() - pointLeftTop.x;
            touchOffsetY = event.getY() - pointLeftTop.y;
        } else {
            // With zone 9, moves change no corners, but clamping still runs.
            touchArea = 9;
        }
        MethodTrace.exit(98392);
    }

    /** 设定拖动方向 */
    public final void setDragDirection(boolean condition1, boolean condition2) {
        // 2 means both conditions hold, 0 only the first, 1 only the second, and 3 neither.
        if (condition1 && condition2) {
            dragDirection = 2;
        } else if(condition1){
            dragDirection = 0;
        } else if(condition2){
            dragDirection = 1;
        } else{
            dragDirection = 3;
        }
    }

    /** 判定触摸点是否在区域编辑点x、y宽高范围内 */
    public final boolean isTouchingPoint(float x, float y, PointF pointF, float w, float h) {
        MethodTrace.enter(98393);
        // Tests a w-by-h rectangle centred on the point. Example: w = h = 96 means within 48
        // pixels on each axis.
        boolean isTouch = Math.abs(x - pointF.x) * 2 <= w && Math.abs(y - pointF.y) * 2 <= h;
        MethodTrace.exit(98393);
        return isTouch;
    }

    /** 规避边界机制，避免区域选取框任何一个编辑点超出父布局的边界根据parent大小来限定 */
    public final void clampCorners() {
        MethodTrace.enter(98395);
        // Each corner gets its own range, so the box can never be pushed smaller than handleSize
        // against the far sides. Example with viewWidth 1000, padding 10, handleSize 100: top-left
        // x stays in [10, 890] and bottom-right x in [110, 990].
        clampPoint(pointLeftTop,
                new PointF(boundaryPadding, boundaryPadding),
                new PointF(viewWidth - boundaryPadding - this.handleSize, viewHeight - boundaryPadding - this.handleSize)
                );
        clampPoint(pointLeftBottom,
                new PointF(boundaryPadding, boundaryPadding + this.handleSize),
                new PointF(viewWidth - boundaryPadding - this.handleSize, viewHeight - boundaryPadding)
                );
        clampPoint(pointRightBottom, new PointF(boundaryPadding + this.handleSize, boundaryPadding + this.handleSize), new PointF(viewWidth - boundaryPadding, viewHeight - boundaryPadding));
        clampPoint(pointRightTop, new PointF(boundaryPadding + this.handleSize, boundaryPadding), new PointF(viewWidth - boundaryPadding, viewHeight - boundaryPadding - handleSize));
        MethodTrace.exit(98395);
    }

    /** 辅助上面边界限定方法 */
    public final void clampPoint(PointF pointF, PointF min, PointF max) {
        if (pointF.x < min.x) {
            pointF.x = min.x;
        }
        if (pointF.y < min.y) {
            pointF.y = min.y;
        }
        // The max checks run after the min checks, so when a view is too small for the minimum
        // box, the max bound wins.
        if (pointF.x > max.x) {
            pointF.x = max.x;
        }
        if (pointF.y > max.y) {
            pointF.y = max.y;
        }
    }

    /** 判断触摸点是否在边界内 */
    public final boolean isInsideBounds(float x, float y) {
        // Inclusive test against the padded area, the same area used by clampCorners.
        return x >= boundaryPadding && x <= viewWidth - boundaryPadding
                && y >= boundaryPadding && y <= viewHeight - boundaryPadding;
    }


    /** 获取区域选取框坐标（x1，y1，x2，y2），按去除边距后的宽高换算为万分比 */
    public float getLtX() {
        // Example with viewWidth 1000, padding 10 and top-left x at 500: (500 - 10) / 980 * 10000
        // = 5000.
        return (pointLeftTop.x - boundaryPadding) / (viewWidth - boundaryPadding * 2) * 10000;
    }

    public float getLtY() {
        return (pointLeftTop.y - boundaryPadding) / (viewHeight - boundaryPadding * 2) * 10000;
    }

    public float getRbX() {
        return (pointRightBottom.x - boundaryPadding) / (viewWidth - boundaryPadding * 2) * 10000;
    }

    public float getRbY() {
        return (pointRightBottom.y - boundaryPadding) / (viewHeight - boundaryPadding * 2) * 10000;
    }

    public interface DragAndDropListener {
    }

    public void setOnDragAndDropListener(DragAndDropListener mListener) {
    }
}
