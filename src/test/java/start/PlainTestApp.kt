package start

import android.app.Application

/**
 * The application of the tests that name none (robolectric.properties): Android's plain one, as they ran before
 * the manifest named IPCApplication. Robolectric reads android.app.Application itself there as "none given" and
 * takes the manifest's.
 */
class PlainTestApp : Application()
