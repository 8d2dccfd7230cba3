/*
 * Handles gestures on a WebView that shows anime pages. A long press on an anime page URL opens a
 * report dialog. Sending a report posts it to a webhook whose URL is read from Firestore, allowed
 * at most once every five minutes through SharedPreferences, and also subscribes the device to an
 * FCM topic for that anime. A double tap shares the current URL through a system chooser. The
 * companion functions are static callbacks: they log task outcomes, fetch the FCM token, and
 * record it in a Firestore "topics" document.
 */
package io.clarity.franime

import android.content.ContentValues.TAG
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class MyGestureListener(private val activity: AppCompatActivity, private val myWebView: WebView) : GestureDetector.SimpleOnGestureListener() {

        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
        val url = myWebView.url
        // Parses the page URL by substring. For "/anime/one-piece?s=1&ep=3&lang=vo" this yields
        // title "one-piece", season "1", episode "3" and language "vo". Language keeps everything
        // after "lang=", because nothing cuts it at a following "&".
        val cleanedTitle = url?.substringAfterLast("/")?.substringBefore("?")
        val season = url?.takeIf { "s=" in it }?.substringAfter("s=")?.substringBefore("&")
        val episode = url?.takeIf { "ep=" in it }?.substringAfter("ep=")?.substringBefore("&")
        val language = url?.takeIf { "lang=" in it }?.substringAfter("lang=")

        // Turns a hyphenated slug into a display title, e.g. "one-piece" becomes "One Piece".
        var formattedTitle = cleanedTitle?.split("-")?.joinToString(" ") { it.capitalize() }

        if (url?.contains("/anime/") == true) {
            // If any of the four URL parts is missing, nothing happens and no message is shown.
            if (cleanedTitle != null && season != null && episode != null && language != null) {
                val items = arrayOf("Erreur du lecteur", "Aucun lecteur disponible")
                // -1 means no option is picked yet. The single-choice callback below writes the
                // chosen index into this captured variable.
                var selectedItem = -1

                val builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(formattedTitle.toString())
                builder.setSingleChoiceItems(items, -1) { _, which -> selectedItem = which }

                builder.setPositiveButton("Envoyer") { dialog, which ->
                    if (selectedItem == -1) {
                        // Aucun bouton radio sélectionné
                        Toast.makeText(
                            activity,
                            "Merci de sélectionner une option avant de report",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Le code pour envoyer le rapport
                        val selectedReport = items[selectedItem]
                        // Vérifiez si l'utilisateur a envoyé un rapport au cours des 5 dernières minutes
                        val sharedPreferences =
                            activity.getSharedPreferences("ReportCooldown", Context.MODE_PRIVATE)
                        // With the default of 0, the first report ever sent always passes the
                        // cooldown check.
                        val lastReportTime = sharedPreferences.getLong("lastReportTime", 0)
                        val currentTime = System.currentTimeMillis()

                        // Example: with a last report at 1,000 ms and now at 200,000 ms, the
                        // difference is 199,000, which is below the limit, so the report is
                        // blocked.
                        if (currentTime - lastReportTime < 300000) { // 300000 ms = 5 minutes
                            Toast.makeText(
                                activity,
                                "Merci d'attendre 5 minutes avant d'envoyer un autre report !",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // Code pour envoyer le rapport ici
                            val notificationChannel = "support-${cleanedTitle.lowercase()}"
                            // The topic name is built from the lowercased URL slug, so "one-piece"
                            // becomes "support-one-piece".
                            Log.d(TAG, notificationChannel)
                            FirebaseMessaging.getInstance().subscribeToTopic(notificationChannel)
                                .addOnCompleteListener(StringTaskCompleteListener(notificationChannel, 0) as OnCompleteListener<Void>)

                            // The episode link uses markdown "[text](url)" syntax. Here $url is
                            // still the WebView page URL, not the webhook URL.
                            val message = "Anime: $formattedTitle\nSeason: $season\nEpisode: $episode\nLanguage: $language\nReport: $selectedReport\n[Accéder a l'épisode]($url)\nChannel: $notificationChannel"

                            // Select the document holding the webhook URL
                            val db = FirebaseFirestore.getInstance()
                            // The webhook address is not in the app. It is read from the "url"
                            // field of this Firestore document each time a report is sent.
                            val discordcol = db.collection("private").document("discord url")

                            // Retrieve the webhook URL from the document
                            discordcol.get()
                                .addOnSuccessListener(TaskSuccessListener(5) { document: DocumentSnapshot? ->
                                    if (document != null) {
                                        Log.d(TAG, "DocumentSnapshot data: ${document.data}")

                                        val webhookUrl = document.getString("url")
                                        if (webhookUrl != null) {
                                            // The HTTP request runs on a new thread because
                                            // Android rejects network I/O on the main thread, and
                                            // Firestore success listeners run on that main thread
                                            // by default.
                                            val thread = Thread {
                                                try {
                                                    // This local url shadows the page URL and holds the
                                                    // webhook address.
                                                    val url = URL(webhookUrl)
                                                    val connection = url.openConnection() as HttpURLConnection
                                                    connection.doOutput = true
                                                    connection.requestMethod = "POST"
                                                    connection.setRequestProperty("Content-Type", "application/json")

                                                    // The request body is a JSON object whose only key,
                                                    // "content", holds the report text.
                                                    val jsonFields = JSONObject().apply {
                                                        // add a "content" field to the object
                                                        put("content", message)
                                                    }

                                                    val outputStreamWriter = OutputStreamWriter(connection.outputStream)
                                                    outputStreamWriter.write(jsonFields.toString())
                                                    outputStreamWriter.flush()
                                                    outputStreamWriter.close()

                                                    // Reading responseCode forces HttpURLConnection to
                                                    // send the request and wait for the reply. Without
                                                    // it, the POST may never go out before disconnect().
                                                    connection.responseCode
                                                    connection.disconnect()
                                                } catch (e: Exception) {
                                                    // Network or HTTP errors are only printed. The user
                                                    // still sees the "Report Envoyé" toast.
                                                    e.printStackTrace()
                                                }
                                            }
                                            thread.start()
                                        }
                                    } else {
                                        Log.d(TAG, "No such document")
                                    }
                                })
                                .addOnFailureListener(TaskFailureListener(4))
                            // Mettre à jour la date et l'heure du dernier envoi de rapport
                            sharedPreferences.edit().putLong("lastReportTime", currentTime).apply()
                            // The cooldown timestamp is saved and this toast is shown right after
                            // the Firestore read starts, so neither waits for the webhook call to
                            // succeed.
                            Toast.makeText(activity, "Report Envoyé", Toast.LENGTH_SHORT).show()

                        }
                    }
                }


                builder.setNegativeButton("Annuler", DialogClickListener())

                builder.create().show()
            }
        } else {
            Toast.makeText(activity, "Tu a besoin d'etre sur la page d'un anime pour pouvoir report", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Builds a plain-text share message: the formatted title inside a fixed French sentence,
     * followed by the raw WebView URL.
     */
    fun shareUrl() {

            val url = myWebView.url
            val cleanedTitle = url?.substringAfterLast("/")?.substringBefore("?")
            val formattedTitle =
                cleanedTitle?.split("-")?.joinToString(" ") { it.capitalize() }



            val msg = "Regarde maintenant $formattedTitle sur Franime ! "
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(
                    Intent.EXTRA_TEXT,
                    StringBuilder().append(msg).append(myWebView.url).toString()
                )
                type = "text/plain"
            }

            val chooser = Intent.createChooser(intent, activity.getResources().getText(R.string.send_to))

            // The chooser is launched only when at least one installed app accepts ACTION_SEND
            // with text/plain. Otherwise the double tap does nothing.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(chooser)
            }


    }


    /**
     * Sharing runs first. The return value is whatever the base SimpleOnGestureListener gives.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        shareUrl()
        return super.onDoubleTap(e)
    }

    companion object {
        @JvmStatic
        fun dismissDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onTopicSubscribed(notificationChannel: String, task: Task<*>) {
            var msg = "Subscribed"
            if (!task.isSuccessful) {
                msg = "Subscribe failed"
            }
            Log.d(TAG, msg)

            FirebaseMessaging.getInstance().token
                .addOnCompleteListener(StringTaskCompleteListener(notificationChannel, 1) as OnCompleteListener<String>)
        }

        @JvmStatic
        fun onTokenFetched(notificationChannel: String, tokenTask: Task<String>) {
            if (!tokenTask.isSuccessful) {
                Log.w(
                    TAG,
                    "Getting FCM registration token failed",
                    tokenTask.exception
                )
                return
            }

            // Get the FCM registration token
            val token = tokenTask.result
            val db = FirebaseFirestore.getInstance()
            val docRef = db.collection("topics").document(notificationChannel)

            docRef.get().addOnSuccessListener(TaskSuccessListener(6) { document: DocumentSnapshot? ->
                if (document != null && document.exists()) {
                    // The topic already exists in Firestore, so we update it with the current token
                    docRef.update("deviceTokens", FieldValue.arrayUnion(token))
                        .addOnSuccessListener(TaskSuccessListener(0) { _: Any? -> Log.d(TAG, "DocumentSnapshot successfully updated!") })
                        .addOnFailureListener(TaskFailureListener(0))
                } else {
                    // The topic doesn't exist in Firestore, so we create it with the current token
                    val data = hashMapOf(
                        "deviceTokens" to arrayListOf(token),
                        "notificationChannel" to notificationChannel
                    )
                    docRef.set(data)
                        .addOnSuccessListener(TaskSuccessListener(1) { _: Any? -> Log.d(TAG, "DocumentSnapshot successfully written!") })
                        .addOnFailureListener(TaskFailureListener(1))
                }
            })
                .addOnFailureListener(TaskFailureListener(5))
        }

        @JvmStatic
        fun logGetFailure(exception: Exception) {
            Log.d(TAG, "get failed with ", exception)
        }

        @JvmStatic
        fun logTopicDocError(exception: Exception) {
            Log.w(TAG, "Error getting document.", exception)
        }

        /**
         * Invokes the given callback with the task result and returns its value.
         */
        @JvmStatic
        fun forwardToSuccess(owner: (Any?) -> Any?, result: Any?) = owner(result)

        /**
         * Does the same as forwardToSuccess: it calls owner with result and returns what owner
         * returns.
         */
        @JvmStatic
        fun forwardToSuccessChain(owner: (Any?) -> Any?, result: Any?) = owner(result)
    }
}
