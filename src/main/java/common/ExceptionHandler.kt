package common

import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.CoroutineContext

/** A coroutine context element that is handed the exceptions a coroutine leaves uncaught. */
interface ExceptionHandler : CoroutineContext.Element {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun handleException(context: CoroutineContext, exception: Throwable)
}

/** The context key of an [ExceptionHandler]. */
object HandlerKey : CoroutineContext.Key<ExceptionHandler>
