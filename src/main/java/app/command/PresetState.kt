/*
 * Models a preset's state as a sealed hierarchy whose only case is Unspecified.
 */
package app.command

sealed class PresetState{


    object Unspecified:PresetState()
}
