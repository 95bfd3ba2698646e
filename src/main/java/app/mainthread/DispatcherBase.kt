package app.mainthread

import kotlinx.coroutines.Delay as u0_2
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher as g2_2

/**
 * Gives HandlerDispatcher both g2_2 and u0_2 under one base type.
 */
@OptIn(InternalCoroutinesApi::class)
abstract class DispatcherBase : g2_2(), u0_2
