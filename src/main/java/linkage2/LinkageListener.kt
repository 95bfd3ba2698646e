/*
 * Declares a callback interface with two no-argument notification methods, onAddAutoLinkage and
 * onAddManualLinkage.
 */
package linkage2

interface LinkageListener {
    fun onAddAutoLinkage();
    fun onAddManualLinkage();
}
