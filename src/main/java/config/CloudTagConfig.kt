package config

import briviza.DalraNiaManager

/** The cloud space's tag settings. */
object CloudTagConfig {
    /** How many tags the account may hold: the tag list reply's maxTagNumber, kept by DalraNiaManager (10 until a reply says otherwise). */
    fun getMaxTagCount(): Int = DalraNiaManager.pageSize
}
