package coroutines

/** A failed result and its cause. */
class Failure(@JvmField val exception: Throwable)

/** The steps of a result: rethrowing a failure's cause, and making a failure. */
object Results {
    /** Throws the cause when [result] is a failure. */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is Failure) throw result.exception
    }

    /** The failure holding [exception]. */
    @JvmStatic
    fun createFailure(exception: Throwable): Any = Failure(exception)
}
