package j5

import h5.v_2
import y4.p_2

class e_2(source: i_2?, @JvmField val element: Any?, continuation: r4.e_2?) : t4.g_2(continuation), p_2 {
    @JvmField
    var label = 0

    @JvmField
    var `L$0`: Any? = null

    override fun create(obj: Any?, continuation: r4.e_2?): r4.e_2 {
        // Each call builds a new instance with its own label, and the incoming value is kept in
        // L$0.
        val lambda = e_2(null, element, continuation)
        lambda.`L$0` = obj
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as v_2?, p2 as r4.e_2?) as e_2).invokeSuspend(o4.i_2.a)
    }

    override fun invokeSuspend(obj: Any?): Any? {
        var value: Any? = o4.i_2.a
        val outcome: Any?
        if (this.label == 0) {
            com.bumptech.glide.e_2.b0(obj)
            val scope = `L$0` as v_2?
            outcome = try {
                // The label is advanced before the throw, so a later resume takes the second
                // branch instead of re-running this one.
                this.label = 1
                // The call on the absent receiver always fails here
                throw NullPointerException()
            } catch (e: Throwable) {
                com.bumptech.glide.e_2.j(e)
            }
        } else if (this.label == 1) {
            outcome = try {
                com.bumptech.glide.e_2.b0(obj)
                value
            } catch (e: Throwable) {
                com.bumptech.glide.e_2.j(e)
            }
        } else {
            // Any other label means invokeSuspend was reached without going through invoke.
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        if (outcome is o4.e_2) {
            value = b_2(o4.f_2.a(outcome))
        }
        return d_2(value)
    }
}
