/*
 * Declares two startup hooks that each receive the Application and return a Boolean.
 */
package app.startup2

import android.app.Application

interface AppInitListener {
    fun onInitLow(application: Application): Boolean

    fun onInitAhead(application: Application): Boolean
}
