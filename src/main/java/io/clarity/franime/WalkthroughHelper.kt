/*
 * Runs a first-run guided tour of tap-target prompts, skipped when the device is in television
 * mode. showWalkthrough and anime are the two entry points, and each writes isFirstRun as false as
 * soon as its tour starts, not when it ends. Each show function builds one prompt, and most attach
 * an ActivityCallback with a number; the on… handlers take the finished state and show the next
 * prompt only after a press. Two globals are shared across calls: onetime limits the swipe hint,
 * and itemTouchListener keeps the list blocker so the final handler can remove it.
 */
package io.clarity.franime

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.STATE_FOCAL_PRESSED
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED

/**
 * Raised only in onThirdPromptShown; showThirdPrompt shows only while it is 0, and being a
 * top-level var it resets when the process restarts.
 */
var onetime = 0
/**
 * Null until anime runs; onFinalPromptShown needs this same instance to remove it, and its !!
 * throws if anime never stored one.
 */
private var itemTouchListener: RecyclerView.OnItemTouchListener? = null

/**
 * Starts the button tour at button1 when not in television mode and isFirstRun is true. The flag
 * is cleared right after show(), so leaving mid-tour does not restart it on the next launch.
 */
fun showWalkthrough(activity: Activity, isFirstRun: Boolean, sharedPreferences: SharedPreferences) {
    val uiModeManager = activity.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

    if (uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION && isFirstRun && isFirstRun) {
        val options = MaterialTapTargetPrompt.Builder(activity)
        options.setTarget(R.id.button1)
        options.setPrimaryText("Ce bouton sert à gérer les notifications")
        options.setCaptureTouchEventOutsidePrompt(true)
        options.setBackgroundColour(Color.parseColor("#EB132C"))
        options.setPromptStateChangeListener(ActivityCallback(activity, 7))
        options.show()
        sharedPreferences.edit().putBoolean("isFirstRun", false).apply()
    }
}

/**
 * Has no state listener, so this branch of the tour ends here.
 */
fun showSecondPrompt(activity: Activity) {
    val options = MaterialTapTargetPrompt.Builder(activity)
    options.setTarget(R.id.languageOptionView)
    options.setPrimaryText("Ce bouton permet de basculer entre les versions VOSTFR et VF")
    options.setBackgroundColour(Color.parseColor("#1E222C"))
    options.show()
}

/**
 * Runs on every text change of optionView and on option clicks. It shows the swipe hint only when
 * the text is exactly "Lundi" and onetime is still 0. onetime rises when this prompt's handler
 * runs, not when the prompt is shown.
 */
fun showThirdPrompt(activity: Activity, optionView: TextView) {
    if (optionView.text.toString() == "Lundi" && onetime == 0) {
        val options = MaterialTapTargetPrompt.Builder(activity)
        options.setTarget(R.id.left_view)
        options.setPrimaryText("Swipe vers la droite pour changer de jour")
        options.setPromptStateChangeListener(ActivityCallback(activity, 5))
        options.setBackgroundColour(Color.parseColor("#EB132C"))
        options.show()
    }
}

fun showFourthPrompt(activity: Activity) {
    val options = MaterialTapTargetPrompt.Builder(activity)
    options.setTarget(R.id.left_view)
    options.setPrimaryText("Double-clique sur un anime pour l'ajouter à tes favoris")
    options.setPromptStateChangeListener(ActivityCallback(activity, 6))
    options.setBackgroundColour(Color.parseColor("#EB132C"))
    options.show()
}

fun showFinalPrompt(activity: Activity) {
    val options = MaterialTapTargetPrompt.Builder(activity)
    options.setTarget(R.id.left_view)
    options.setPrimaryText("C'est fini ! Profite de Franime !")
    options.setPromptStateChangeListener(ActivityCallback(activity, 0))
    options.setBackgroundColour(Color.parseColor("#EB132C"))
    options.show()
}

/**
 * Entry point for the list screen on first run outside television mode. It blocks list touches
 * first and hooks optionView before queuing the first prompt.
 */
fun anime(activity: Activity, isFirstRun: Boolean, sharedPreferences: SharedPreferences) {
    val uiModeManager = activity.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

    if (uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION && isFirstRun && isFirstRun) {
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recyclerView)

        // Intercepts every touch so the list can't be used while the walkthrough runs
        itemTouchListener = object : RecyclerView.OnItemTouchListener {
            // Returning true sends each gesture to onTouchEvent, which ignores it.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        }
        recyclerView.addOnItemTouchListener(itemTouchListener!!)

        val optionView = activity.findViewById<TextView>(R.id.optionView)
        optionView.setOnClickListener(AnimeOptionClickListener(activity, optionView, 2))

        // The hint depends on optionView's text, so it is rechecked after each change.
        optionView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                showThirdPrompt(activity, optionView)
            }
        })

        // post queues ActivityRunnable on the UI thread's message queue, so it runs later rather
        // than inside this call.
        activity.window.decorView.post(ActivityRunnable(activity, 1))
        // Cleared now, so a restart before the final prompt leaves the list unblocked.
        sharedPreferences.edit().putBoolean("isFirstRun", false).apply()
    }
}

fun showOptionPrompt(activity: Activity) {
    val options = MaterialTapTargetPrompt.Builder(activity)
    options.setTarget(R.id.optionView)
    options.setPrimaryText("Ce bouton permet de basculer entre les modes pour afficher une vue quotidienne ou vos favoris")
    options.setCaptureTouchEventOutsidePrompt(true)
    options.setBackgroundColour(Color.parseColor("#1E222C"))
    options.setPromptStateChangeListener(ActivityCallback(activity, 4))
    options.show()
}

/**
 * Button chain: button1, then button2, then button3, then long press, then double tap. Each step
 * needs a press on the previous prompt.
 */
fun showButton3Prompt(activity: Activity) {
    val options = MaterialTapTargetPrompt.Builder(activity)
    options.setTarget(R.id.button3)
    options.setPrimaryText("Ce bouton permet de voir les planning des anime de saison")
    options.setBackgroundColour(Color.parseColor("#EB132C"))
    options.setPromptStateChangeListener(ActivityCallback(activity, 3))
    options.show()
}

fun showButton2Prompt(activity: Activity) {
    val options = MaterialTapTargetPrompt.Builder(activity)
    options.setTarget(R.id.button2)
    options.setPrimaryText("Ce bouton permet de retourner à la page principale")
    options.setBackgroundColour(Color.parseColor("#1E222C"))
    options.setPromptStateChangeListener(ActivityCallback(activity, 1))
    options.show()
}

fun showLongPressPrompt(activity: Activity) {
    val options = MaterialTapTargetPrompt.Builder(activity)
    options.setTarget(R.id.center_view)
    options.setPrimaryText("Quand tu reste appuyé")
    options.setSecondaryText("Tu peux report un anime qui ne fonctionne plus")
    options.setBackgroundColour(Color.parseColor("#EB132C"))
    options.setPromptStateChangeListener(ActivityCallback(activity, 2))
    options.show()
}

/**
 * Has no state listener, so the button chain ends here.
 */
fun showDoubleTapPrompt(activity: Activity) {
    val options = MaterialTapTargetPrompt.Builder(activity)
    options.setTarget(R.id.center_view)
    options.setPrimaryText("Quand tu double tap")
    options.setSecondaryText("Tu peux partager l'anime que tu es entrain d'actuellement regarder !")
    options.setBackgroundColour(Color.parseColor("#EB132C"))
    options.show()
}

/**
 * Ignores the clicked view and applies the same check as the text watcher.
 */
fun onOptionClick(activity: Activity, optionView: TextView, it: View) {
    showThirdPrompt(activity, optionView)
}

fun onOptionPromptDone(activity: Activity, prompt: MaterialTapTargetPrompt, finishedState: Int) {
    // Every handler below continues the chain only when the focal target or the area outside it
    // was pressed. Any other state ends the tour at that prompt.
    if (finishedState == STATE_FOCAL_PRESSED || finishedState == STATE_NON_FOCAL_PRESSED) {
        showSecondPrompt(activity)
    }
}

/**
 * onetime rises on any finish state, including a dismissal, so the swipe hint cannot show again in
 * this process.
 */
fun onThirdPromptShown(activity: Activity, prompt: MaterialTapTargetPrompt, finishedState: Int) {
    if (finishedState == STATE_FOCAL_PRESSED || finishedState == STATE_NON_FOCAL_PRESSED) {
        showFourthPrompt(activity)
    }
    onetime++
}

fun onFourthPromptShown(activity: Activity, prompt: MaterialTapTargetPrompt, finishedState: Int) {
    if (finishedState == STATE_FOCAL_PRESSED || finishedState == STATE_NON_FOCAL_PRESSED) {
        showFinalPrompt(activity)
    }
}

/**
 * Only a press unblocks the list; any other finish state leaves every list touch intercepted.
 */
fun onFinalPromptShown(activity: Activity, prompt: MaterialTapTargetPrompt, finishedState: Int) {
    if (finishedState == STATE_FOCAL_PRESSED || finishedState == STATE_NON_FOCAL_PRESSED) {
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val listener = itemTouchListener!!
        // Removing it also clears it as the list's intercepting listener.
        recyclerView.removeOnItemTouchListener(listener)
    }
}

fun onButton1PromptShown(activity: Activity, prompt: MaterialTapTargetPrompt, finishedState: Int) {
    if (finishedState == STATE_FOCAL_PRESSED || finishedState == STATE_NON_FOCAL_PRESSED) {
        showButton2Prompt(activity)
    }
}

fun onLongPressPromptShown(activity: Activity, prompt: MaterialTapTargetPrompt, finishedState: Int) {
    if (finishedState == STATE_FOCAL_PRESSED || finishedState == STATE_NON_FOCAL_PRESSED) {
        showDoubleTapPrompt(activity)
    }
}

fun onButton2PromptShown(activity: Activity, prompt: MaterialTapTargetPrompt, finishedState: Int) {
    if (finishedState == STATE_FOCAL_PRESSED || finishedState == STATE_NON_FOCAL_PRESSED) {
        showButton3Prompt(activity)
    }
}

fun onButton3PromptShown(activity: Activity, prompt: MaterialTapTargetPrompt, finishedState: Int) {
    if (finishedState == STATE_FOCAL_PRESSED || finishedState == STATE_NON_FOCAL_PRESSED) {
        showLongPressPrompt(activity)
    }
}
