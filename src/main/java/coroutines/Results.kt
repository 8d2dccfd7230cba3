package coroutines

/** A failed result and its cause. */
class Failure(@JvmField val exception: Throwable)

/** The steps of a result: reading a failure's cause, rethrowing it, and making a failure. */
object Results {
    fun exceptionOf(failure: Failure): Throwable = failure.exception

    /** Throws the cause when [result] is a failure. */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is Failure) throw result.exception
    }

    /** The failure holding [exception]. */
    @JvmStatic
    fun createFailure(exception: Throwable): Any = Failure(exception)
}
