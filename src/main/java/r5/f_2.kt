package r5

import android.app.Activity
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

/** The prompt a state-change listener receives. */
typealias i_2 = MaterialTapTargetPrompt

/**
 * A tap-target prompt under the names WalkthroughHelper uses: [b] sets the target view, [d] and
 * [e] the primary and secondary texts, [h] the background colour, [q] keeps touches outside the
 * prompt from reaching the screen below, [r] listens to its states, and [c] shows it.
 */
class f_2(private val activity: Activity) {
    private var target = 0
    var d: CharSequence? = null
    var e: CharSequence? = null
    var h = 0
    var q = false
    var r: MaterialTapTargetPrompt.PromptStateChangeListener? = null

    fun b(id: Int) {
        target = id
    }

    fun c(): i_2? = MaterialTapTargetPrompt.Builder(activity)
        .setTarget(target)
        .setPrimaryText(d)
        .setSecondaryText(e)
        .setBackgroundColour(h)
        .setCaptureTouchEventOutsidePrompt(q)
        .setPromptStateChangeListener(r)
        .show()
}
