// Stand-in for FreeReflection (me.weishu:free_reflection), which no registry here serves: on a
// phone it lifts the hidden-API restriction so that LooperEngine may read the looper's internals.
// Robolectric's JVM has no such restriction, so there is nothing to lift.
package me.weishu.reflection;

import android.content.Context;

public final class Reflection {
    private Reflection() {
    }

    /** Lifts the restriction; 0 means success. */
    public static int unseal(Context context) {
        return 0;
    }
}
