package t4

import kotlin.coroutines.CoroutineContext

/**
 * The base of a suspend lambda: [create] makes the instance that runs, [invokeSuspend] runs it up
 * to its next suspension or its end, and [resumeWith] continues it from there.
 */
abstract class g_2(private val completion: r4.e_2?) : r4.e_2 {
    override val context: CoroutineContext
        get() = completion!!.context

    abstract fun create(obj: Any?, continuation: r4.e_2?): r4.e_2

    abstract fun invokeSuspend(obj: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        completion!!.resumeWith(Result.success(invokeSuspend(result.getOrElse { com.bumptech.glide.e_2.j(it) })))
    }
}
