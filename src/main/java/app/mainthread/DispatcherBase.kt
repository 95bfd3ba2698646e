package app.mainthread

import tm.g2_2
import tm.u0_2

/**
 * Gives HandlerDispatcher both g2_2 and u0_2 under one base type.
 */
abstract class DispatcherBase : g2_2(), u0_2
