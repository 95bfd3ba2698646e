/*
 * Implements both g_2 queries by delegating to next when it is set, and otherwise to static b_2
 * helpers with anchor; the second query also passes strict.
 */
package ui.scroll;

import android.graphics.PointF;
import android.view.View;

import v6.g_2;

import x6.b_2;

public class ScrollabilityChecker implements g_2 {
    public boolean strict = true;
    public PointF anchor;
    public g_2 next;

    @Override
    public boolean a(View view) {
        if (next != null) {
            return next.a(view);
        }
        return b_2.b(view, anchor);
    }

    @Override
    public boolean b(View view) {
        if (next != null) {
            return next.b(view);
        }
        return b_2.a(view, anchor, strict);
    }
}
