package o4

/** A failed result and its cause. */
class e_2(@JvmField val exception: Throwable)

/** Reads the cause of a failed result. */
object f_2 {
    fun a(failure: e_2): Throwable = failure.exception
}

/** The unit value a step resumes with. */
object i_2 {
    @JvmField
    val a: Any = Unit
}
