/*
 * Draws the scan overlay above the camera preview: it takes the frame from setFrameRect or else
 * from CameraManager2, masks the area around it, then shows either a captured result bitmap inside
 * the frame or corner marks, a thin border, a stepping scan line and recent candidate points.
 * While no result bitmap is set, each onDraw schedules a repaint of just the frame 10 ms later,
 * which animates the line; drawResultBitmap halts that loop and drawViewfinder restarts it.
 * addPossibleResultPoint queues points that the next draw paints and then clears.
 */
package com.jaltatia.scancode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.jaltatia.scancode.R;

import java.util.Collection;
import java.util.HashSet;

import image.yuv.CameraManager2;

import tracelog.MethodTrace;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 *
 * 扫码的view
 */
public final class ViewfinderView extends View {

    /**
     * 手机的屏幕密度
     */
    private static float density;//屏幕密度

    private Bitmap resultBitmap;//可见部分的图片
    private final int maskColor;//扫码区域之外的遮罩颜色
    private final int resultColor;//有结果图片时的遮罩颜色

    private int borderColor;//扫码框边框颜色
    private final int scanLineBorderColor;//扫描线边框颜色

    private final int possiblePointColor;//可能的圆点颜色
    private final int cornerThickness;//扫码框边角线宽度
    private final int lineWidth;//取景框线宽
    private final int scanStep;//扫描线一次移动的距离
    private final int scanLineHeight;//扫描线高度

    private final int cornerLength;//扫码框四角的直角边边长
    private final Bitmap scanLineBitmap;//扫描线图片
    private final Rect scanLineRect;//扫描线Rect
    /**
     * Starts at the frame top on the first draw that has a frame, moves down scanStep pixels per
     * draw and wraps back to the top near the bottom.
     */
    private int scanLineTop;//扫描线位置（top）的縱坐标

    /**
     * 可能的结果点
     */
    private final Collection<ResultPoint> possibleResultPoints;
    /**
     * 上一个可能的点
     */
    private Collection<ResultPoint> lastPossibleResultPoints;
    private Rect frameRect;
    private int frameBottom;
    /**
     * Set on the first draw that finds a frame, so the start position is taken once; after a frame
     * change the line keeps its position until the wrap check returns it to the new frame's top.
     */
    boolean frameInitialized;
    private final Paint paint;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(2515);
        // Static, so the density of the most recently constructed view is the one dpToPx uses in
        // every instance.
        density = context.getResources().getDisplayMetrics().density;
        cornerThickness = dpToPx(4);
        lineWidth = dpToPx(1);
        scanStep = dpToPx(1);
        scanLineHeight = dpToPx(4);
        cornerLength = dpToPx(16);

        paint = new Paint();
        maskColor = ContextCompat.getColor(context, R.color.viewfinder_mask);
        resultColor = ContextCompat.getColor(context, R.color.result_view);
        borderColor = ContextCompat.getColor(context, R.color.scan_border);
        scanLineBorderColor = ContextCompat.getColor(context, R.color.scan_line_border);
        possiblePointColor = ContextCompat.getColor(context, R.color.possible_result_points);
        // A set, so a point equal to one already queued is not added a second time.
        possibleResultPoints = new HashSet<ResultPoint>(5);


        scanLineRect = new Rect();
        Drawable scanLineDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.qrcode_scan_line, null);
        // Only a BitmapDrawable yields a bitmap; for any other drawable type this stays null and
        // onDraw advances the line without drawing it.
        scanLineBitmap = scanLineDrawable instanceof BitmapDrawable
                ? ((BitmapDrawable) scanLineDrawable).getBitmap()
                : null;
        MethodTrace.exit(2515);
    }

    private int dpToPx(float dpValue) {
        // Rounds to the nearest pixel: at density 2.75, 4 dp gives 11.0 + 0.5 = 11.5, cut to 11;
        // at density 1.5, 1 dp gives 1.5 + 0.5 = 2.
        return (int) (dpValue * density + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        MethodTrace.enter(2529);
        Rect frame = this.frameRect;
        if (frame == null) {
            CameraManager2 cameraManager = CameraManager2.get();
            if (cameraManager != null) {
                frame = cameraManager.getFramingRect(); // 取得扫码框矩形
            }
        }
        // Without a frame the method returns before scheduling a repaint, so drawing restarts only
        // after another invalidate, such as the one in setFrameRect.
        if (frame == null) {
            MethodTrace.exit(2529);
            return;
        }

        /**
         * 扫描线初始化
         */
        if (!frameInitialized) {
            frameInitialized = true;
            scanLineTop = frame.top;
            frameBottom = frame.bottom;
        }

        int width = getWidth();//控件宽度
        int height = getHeight();// 控件高度

        /**
         * 画取景框以外的遮罩
         */
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        paint.setAlpha(0);
        // The four strips cover the view around the frame; the right and bottom ones start one
        // pixel past frame.right and frame.bottom, leaving those edges unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);//画取景框以外上方阴影
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);//画取景框以外左侧阴影
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);//画取景框以外右侧阴影
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);//画取景框以外下方阴影

        if (resultBitmap != null) {
            /**
             * 截到图后显示图片
             */
            paint.setAlpha(0xFF);
            // No repaint is scheduled on this branch, so the animation stays stopped while the
            // result bitmap is set.
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            /**
             * 画边线，边角
             */
            paint.setColor(borderColor);
            // top left corner
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerThickness, paint);
            // top right corner
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerThickness, paint);
            // top left corner
            canvas.drawRect(frame.left, frame.top, frame.left + cornerThickness, frame.top + cornerLength, paint);
            // top right corner
            canvas.drawRect(frame.right - cornerThickness, frame.top, frame.right, frame.top + cornerLength, paint);
            // bottom left corner
            canvas.drawRect(frame.left, frame.bottom - cornerThickness, frame.left + cornerLength, frame.bottom, paint);
            // bottom right corner
            canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerThickness, frame.right, frame.bottom, paint);
            // bottom left corner
            canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerThickness, frame.bottom, paint);
            // bottom right corner
            canvas.drawRect(frame.right - cornerThickness, frame.bottom - cornerLength, frame.right, frame.bottom, paint);


            /**
             * 画边线，边线
             */
            paint.setColor(scanLineBorderColor);
            // Four strips lineWidth thick just inside each frame edge; the setColor before them
            // also resets the paint alpha to that colour's own alpha.
            canvas.drawRect(frame.left, frame.top, frame.right, frame.top + lineWidth, paint);
            canvas.drawRect(frame.right - lineWidth, frame.top, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - lineWidth, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.top, frame.left + lineWidth, frame.bottom, paint);

            /**
             * 画扫描线
             */
            scanLineRect.left = frame.left;
            scanLineRect.right = frame.right;
            scanLineRect.top = scanLineTop;
            scanLineRect.bottom = scanLineRect.top + scanLineHeight;
            if(scanLineBitmap != null){
                // A null source rectangle stretches the whole bitmap into scanLineRect, whose
                // width spans the frame.
                canvas.drawBitmap(scanLineBitmap, null, scanLineRect, paint);
            }
            scanLineTop += scanStep;
            // Example: frame top 100, bottom 400, line height 8 and step 2; the top goes 100, 102,
            // up to 390, then 392, and 392 + 8 >= 400 sends it back to 100.
            if (scanLineTop + scanLineHeight >= frame.bottom) {
                scanLineTop = frame.top;
            }

            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastPossibleResultPoints;
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                // Copy then clear, so points arriving later fill a fresh set and the copy becomes
                // the next draw's faded set; points are offset by the frame's top-left corner, so
                // they count as frame-relative. A point queued once is drawn large now, small on
                // the next draw and not at all after that.
                currentPossible = new HashSet<ResultPoint>(possibleResultPoints);
                possibleResultPoints.clear();
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(255);
                paint.setColor(possiblePointColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(127);
                paint.setColor(possiblePointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                }
            }

            // Request another update at the animation interval, but only
            // repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(10L, frame.left, frame.top, frame.right, frame.bottom);
        }
        MethodTrace.exit(2529);
    }

    public void setBorderLineColor(int borderLineColor) {
        // No invalidate here; while scanning, the next scheduled repaint picks up the new colour.
        this.borderColor = borderLineColor;
    }

    public void setFrameRect(Rect rect) {
        MethodTrace.enter(2534);
        this.frameRect = rect;
        // Also restarts drawing if onDraw had returned earlier for lack of a frame.
        invalidate();
        MethodTrace.exit(2534);
    }

    public void drawViewfinder() {
        MethodTrace.enter(2530);
        resultBitmap = null;
        invalidate();
        MethodTrace.exit(2530);
    }

    /**
     * 扫码结果paint 可见部分，可能是一张bitmap
     *
     * @param barcode An image of the decoded barcode.
     */
    public void drawResultBitmap(Bitmap barcode) {
        MethodTrace.enter(2532);
        resultBitmap = barcode;
        invalidate();
        MethodTrace.exit(2532);
    }

    public void addPossibleResultPoint(ResultPoint point) {
        MethodTrace.enter(2533);
        possibleResultPoints.add(point);
        MethodTrace.exit(2533);
    }

}
