/*
 * Declares the callbacks the host list fires for a host tap (by MAC) and a footer tap.
 */
package mesh.hostlist

interface HostActionListener {
    fun onHostClick(mac: String)

    fun onMoreClick()
}
