/*
 * Callback contract for reacting when a tag bean is removed or clicked.
 */
package app.nortatro

import com.jaltatia.tplibcomm.bean.NortaTroBean

interface NortaTroListener {
    fun onTagRemoved(nortaTro: NortaTroBean)
    fun onTagClicked(nortaTro: NortaTroBean)
}
