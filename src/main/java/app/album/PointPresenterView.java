/*
 * View side of a touch gesture: receives start and end points, then supplies a target point.
 */
package app.album;

import android.graphics.Point;

public interface PointPresenterView extends ResultView {
    Point getTargetPoint();

    void prepareTarget();

    void setStartPoint(Point startPoint);

    void setEndPoint(Point endPoint);
}
