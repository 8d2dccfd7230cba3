/*
 * Drives one resumable coroutine body that turns any exception from its step into a value instead
 * of throwing it. create builds a fresh instance carrying the same element and stores the scope
 * argument in `L$0`. invoke chains create and invokeSuspend in that order. label records progress:
 * 0 on first entry and 1 after a resume; any other value is rejected. Every normal return is a
 * ChannelResult that holds either Unit or a ClosedResult.
 */
package channels

import coroutines.Failure
import coroutines.Results
import coroutines.SuspendLambda
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

class TrySendBlockingLambda(source: SendChannel<Any?>?, @JvmField val element: Any?, continuation: Continuation<Any?>?) : SuspendLambda(continuation), (Any?, Any?) -> Any? {
    @JvmField
    var label = 0

    @JvmField
    var `L$0`: Any? = null

    override fun create(obj: Any?, continuation: Continuation<Any?>?): Continuation<Any?> {
        val lambda = TrySendBlockingLambda(null, element, continuation)
        lambda.`L$0` = obj
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope?, p2 as Continuation<Any?>?) as TrySendBlockingLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(obj: Any?): Any? {
        var value: Any? = Unit
        val outcome: Any?
        if (this.label == 0) {
            Results.throwOnFailure(obj)
            val scope = `L$0` as CoroutineScope?
            outcome = try {
                this.label = 1
                // The call on the absent receiver always fails here
                throw NullPointerException()
            } catch (e: Throwable) {
                Results.createFailure(e)
            }
        } else if (this.label == 1) {
            outcome = try {
                Results.throwOnFailure(obj)
                value
            } catch (e: Throwable) {
                Results.createFailure(e)
            }
        } else {
            // Reached only when label is neither 0 nor 1.
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Example: on first entry the NullPointerException goes to Results.createFailure; if that
        // outcome is a Failure, value becomes ClosedResult(that exception) in place of Unit.
        if (outcome is Failure) {
            value = ClosedResult(outcome.exception)
        }
        return ChannelResult(value)
    }
}
