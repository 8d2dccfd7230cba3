package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * The base of a suspend lambda: [create] makes the instance that runs, [invokeSuspend] runs it up
 * to its next suspension or its end, and [resumeWith] continues it from there.
 */
abstract class SuspendLambda(private val completion: Continuation<Any?>?) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = completion!!.context

    abstract fun create(obj: Any?, continuation: Continuation<Any?>?): Continuation<Any?>

    abstract fun invokeSuspend(obj: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        completion!!.resumeWith(Result.success(invokeSuspend(result.getOrElse { Results.createFailure(it) })))
    }
}
