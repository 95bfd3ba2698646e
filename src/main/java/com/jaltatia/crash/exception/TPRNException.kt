/*
 * Unchecked exception whose four constructors pass message and cause straight to RuntimeException.
 */
package com.jaltatia.crash.exception

class TPRNException : RuntimeException {

    constructor() : super()

    constructor(msg: String) : super(msg)

    constructor(msg: String, throwable: Throwable) : super(msg, throwable)

    constructor(throwable: Throwable) : super(throwable)
}
