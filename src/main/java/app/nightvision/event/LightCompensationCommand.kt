/*
 * Closed command set holding one payload-free reload request object.
 */
package app.nightvision.event

sealed class LightCompensationCommand {
    object ReloadCommand : LightCompensationCommand()
}
