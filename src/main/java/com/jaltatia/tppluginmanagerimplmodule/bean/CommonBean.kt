/*
 * Carries an error code, which the no-argument constructor sets to -1.
 */
package com.jaltatia.tppluginmanagerimplmodule.bean

import tracelog.MethodTrace

class CommonBean(val error_code: Int) {
    constructor() : this(-1) {
        MethodTrace.enter(3436)
        MethodTrace.exit(3436)
    }
}
