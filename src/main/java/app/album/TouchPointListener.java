/*
 * Receives a touch gesture as a start point, any moves, then a commit.
 */
package app.album;

import android.graphics.Point;

public interface TouchPointListener {
    void startAt(Point point);

    void commit();

    void moveTo(Point point);
}
