package app.mainthread

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Gives HandlerDispatcher both MainCoroutineDispatcher and Delay under one base type.
 */
@OptIn(InternalCoroutinesApi::class)
abstract class DispatcherBase : MainCoroutineDispatcher(), Delay
