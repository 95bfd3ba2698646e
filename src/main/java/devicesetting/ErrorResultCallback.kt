/*
 * Turns any thrown error into a -1 result for the settings callback.
 */
package devicesetting

internal class ErrorResultCallback(
    private val devSettingCallback: (Int) -> Unit
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        devSettingCallback.invoke(-1)
    }
}
