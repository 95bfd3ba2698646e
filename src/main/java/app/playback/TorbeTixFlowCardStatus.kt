/*
 * Holds a cell index with a status and a supplier type.
 */
package app.playback

data class TorbeTixFlowCardStatus(
    val cellIndex: Int, val status: Int, val supplierType: String
)
