/*
 * Shows a weekly anime release schedule in a one-column list. The schedule is fetched from a
 * calendar web service at most once a day and otherwise read from a JSON copy kept in shared
 * preferences. A background task fills animeList, and onPostExecute passes it to the adapter
 * according to the current mode. The option label cycles through Global, a weekday and Mes
 * Favoris; the language label toggles isVF; horizontal flings step through weekdays in day mode.
 * The day mode and the selected weekday are saved in onPause and restored in onCreate.
 */
package io.clarity.franime

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlin.math.abs

class AnimeActivity : AppCompatActivity() {

    /**
     * The full schedule as last loaded. Every filter reads it and passes the adapter a subset, and
     * only onPostExecute replaces its contents.
     */
    private val animeList = ArrayList<Anime>()
    /**
     * Null until onCreate builds it; the companion handlers use !! on it, so they assume onCreate
     * has run.
     */
    private var adapter: AnimeAdapter? = null
    private lateinit var gestureDetector: GestureDetector
    /**
     * These names serve both as option labels and as the text searched for in Anime.date, so they
     * must match the capitalized jour values from the service.
     */
    private val daysOfWeek =
        listOf("Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi", "Dimanche")
    /**
     * Index into daysOfWeek. The modular arithmetic in the swipe handlers keeps it in 0..6.
     */
    private var currentDayIndex = 0
    private var isDayByDay = false
    /**
     * While set, swipes and language changes leave the favourites list on screen untouched.
     */
    private var isLikedFilter = false
    private lateinit var slideInLeft: Animation
    private lateinit var slideOutRight: Animation
    /**
     * Not saved in onPause, so each new instance starts in VOSTFR.
     */
    private var isVF = false

    companion object {
        /**
         * A fling counts as a swipe only above this distance in pixels and this speed in pixels
         * per second.
         */
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100

        /**
         * Chooses the next state from the label's current text. Global moves to the current
         * weekday with day filtering, a weekday moves to Mes Favoris with liked entries, and Mes
         * Favoris returns to Global with the full list. The liked list ignores isVF. isDayByDay
         * stays true while favourites show, which is why the other handlers test isLikedFilter
         * first.
         */
        @JvmStatic
        fun handleOptionClick(
            optionView: TextView,
            activity: AnimeActivity,
            clickedView: View
        ) {
            val currentTitle = optionView.text.toString()
            if (currentTitle == "Global") {
                activity.isDayByDay = true
                optionView.text = activity.daysOfWeek[activity.currentDayIndex]
                activity.filterListByDay(
                    activity.daysOfWeek[activity.currentDayIndex],
                    activity.adapter!!
                )
            } else if (activity.daysOfWeek.contains(currentTitle)) {
                activity.isLikedFilter = true
                val likedAnimes = ArrayList<Anime>()
                for (anime in activity.animeList) {
                    if (anime.isLiked) {
                        likedAnimes.add(anime)
                    }
                }
                activity.adapter!!.updateList(likedAnimes)
                optionView.text = "Mes Favoris"
            } else if (currentTitle == "Mes Favoris") {
                activity.isDayByDay = false
                activity.isLikedFilter = false
                optionView.text = "Global"

                // Récupérer la liste en fonction de la sélection VF/VOSTFR
                var animesToShow = activity.animeList

                if (activity.isVF) {
                    // Filtrer les animés ayant un horaire VF si le mode VF est actif
                    animesToShow =
                        animesToShow.filter { it.hourvf.isNotEmpty() } as ArrayList<Anime>
                }

                // Utiliser l'horaire correct (VF ou VOSTFR) pour chaque anime
                val finalList = animesToShow.map { anime ->
                    anime.hour = if (activity.isVF) anime.hourvf else anime.hour
                    anime
                }

                // The mapping above assigns hour on the same Anime objects held in animeList, so
                // this list shares them with every later view.
                activity.adapter!!.updateList(finalList)
            }
        }

        /**
         * Flips isVF and relabels at once, then rebuilds whichever view is active. Day mode reuses
         * filterListByDay for the current weekday; Global rebuilds the full list the same way
         * handleOptionClick does.
         */
        @JvmStatic
        fun handleLanguageClick(
            languageOptionView: TextView,
            activity: AnimeActivity,
            clickedView: View
        ) {
            activity.isVF = !activity.isVF
            languageOptionView.text = if (activity.isVF) "VF" else "VOSTFR"

            if (activity.isLikedFilter) {
                return // Ne pas changer la liste si "Mes Favoris" est sélectionné
            }

            if (activity.isDayByDay) {
                // Filtrer par jour
                activity.adapter?.let {
                    activity.filterListByDay(
                        activity.daysOfWeek[activity.currentDayIndex],
                        it
                    )
                }
            } else {
                // Récupérer la liste complète
                activity.adapter?.let {
                    var animesToShow = activity.animeList

                    if (activity.isVF) {
                        // Filtrer les animés ayant un horaire VF si le mode VF est actif
                        animesToShow =
                            animesToShow.filter { it.hourvf.isNotEmpty() } as ArrayList<Anime>
                    }

                    // Mettre à jour l'horaire en fonction de la langue
                    val finalList = animesToShow.map { anime ->
                        anime.hour = if (activity.isVF) anime.hourvf else anime.hour
                        anime
                    }

                    activity.adapter?.updateList(finalList)
                }
            }
        }

        /**
         * Gson yields null for a null string, so this returns null when nothing has been saved
         * yet. Callers then fall back to the network or to an empty list.
         */
        private fun loadAnimeData(activity: AnimeActivity): List<Anime>? {
            val prefs = activity.getSharedPreferences("AnimeActivity", MODE_PRIVATE)
            val gson = Gson()
            val json = prefs.getString("animeData", null)
            val type = object : TypeToken<List<Anime>>() {}.type
            return gson.fromJson(json, type)
        }

        /**
         * Stores lastFetchTime together with the data; doInBackground compares against it to
         * decide whether the saved copy is under a day old.
         */
        private fun saveAnimeData(activity: AnimeActivity, data: List<Anime>) {
            val prefs = activity.getSharedPreferences("AnimeActivity", MODE_PRIVATE)
            val editor = prefs.edit()
            val json = Gson().toJson(data)
            editor.putString("animeData", json)
            editor.putLong("lastFetchTime", System.currentTimeMillis())
            editor.apply()
        }
    }

    /**
     * Keeps entries whose date contains the weekday name and narrows them to VF times when isVF.
     * It then sorts them by time of day and hands the result to the adapter.
     */
    private fun filterListByDay(day: String, adapter: AnimeAdapter) {
        // Étape 1 : Filtrage par jour
        val filteredList = ArrayList<Anime>()
        for (anime in animeList) {
            if (anime.date.contains(day)) {
                filteredList.add(anime)
            }
        }

        // Étape 2 : Filtrage VF si le mode VF est actif
        var finalList = filteredList
        if (isVF) {
            finalList = filteredList.filter { it.hourvf.isNotEmpty() } as ArrayList<Anime>
        }

        // Étape 3 : Mise à jour des horaires selon VF/VOSTFR
        val updatedList = finalList.map { anime ->
            anime.hour = if (isVF) anime.hourvf else anime.hour
            anime
        }

        // Étape 4 : Tri des animés par heure
        val comparator = Comparator<Anime> { anime1, anime2 ->
            val time1 = anime1.hour.split(":").map { it.toInt() }.let { it[0] * 60 + it[1] }
            val time2 = anime2.hour.split(":").map { it.toInt() }.let { it[0] * 60 + it[1] }
            time1.compareTo(time2)
        }

        // Lists of zero or one entries need no sort and are copied as they are.
        val sortedList =
            if (updatedList.size > 1) updatedList.sortedWith(comparator) else updatedList.toList()

        // Étape 5 : Mettre à jour l'adaptateur
        adapter.updateList(sortedList)
    }


    /**
     * A left fling moves to the next weekday, wrapping from Dimanche via (6 + 1) % 7 = 0 back to
     * Lundi. It does nothing in Global mode or while favourites show.
     */
    private fun onSwipeLeft(optionView: TextView, adapter: AnimeAdapter, recyclerView: RecyclerView) {
        if (isLikedFilter) return
        if (isDayByDay) {
            currentDayIndex = (currentDayIndex + 1) % daysOfWeek.size
            optionView.text = daysOfWeek[currentDayIndex]
            filterListByDay(daysOfWeek[currentDayIndex], adapter)
            recyclerView.startAnimation(slideOutRight)
        }
    }

    private fun onSwipeRight(optionView: TextView, adapter: AnimeAdapter, recyclerView: RecyclerView) {
        if (isLikedFilter) return
        if (isDayByDay) {
            // Adding the size before the modulo keeps the index non-negative: from Lundi, (0 - 1 +
            // 7) % 7 = 6 selects Dimanche.
            currentDayIndex = (currentDayIndex - 1 + daysOfWeek.size) % daysOfWeek.size
            optionView.text = daysOfWeek[currentDayIndex]
            filterListByDay(daysOfWeek[currentDayIndex], adapter)
            recyclerView.startAnimation(slideInLeft)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every touch reaches the gesture detector before normal dispatch, so flings are caught
        // even over the RecyclerView. The event still goes on to the views below.
        ev?.let { gestureDetector.onTouchEvent(it) }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_anime)

        val optionView = findViewById<TextView>(R.id.optionView)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // A single column makes the grid behave as a vertical list.
        recyclerView.layoutManager = GridLayoutManager(this, 1)

        val prefs = getSharedPreferences("AnimeActivity", MODE_PRIVATE)
        // Restores the two values written in onPause; the language and favourites modes are not
        // restored.
        currentDayIndex = prefs.getInt("currentDayIndex", 0)
        isDayByDay = prefs.getBoolean("isDayByDay", false)

        slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left)
        slideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right)

        // Guide d'utilisation
        anime(this, prefs.getBoolean("isFirstRun", true), prefs)

        // Tapping an entry opens MainActivity with the entry's page address in the URL extra.
        adapter = AnimeAdapter(animeList, { anime ->
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("URL", anime.url)
            startActivity(intent)
        }, prefs)
        recyclerView.adapter = adapter

        // Initialiser la vue des options de langue
        val languageOptionView = findViewById<TextView>(R.id.languageOptionView)
        languageOptionView.setOnClickListener(AnimeOptionClickListener(this, languageOptionView, 0))


        // Initialiser le GestureDetector pour les gestes de balayage
        gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                Log.d("AnimeActivity", "onFling called")

                // diffX is positive when the finger moves right. A swipe counts only when
                // horizontal travel beats vertical. For example, diffX -150 with diffY 40 and a
                // fast enough fling becomes a left swipe, which shows the next day.
                val diffX = e2.x - e1!!.x
                val diffY = e2.y - e1.y
                if (abs(diffX) > abs(diffY)) {
                    if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            val adapter = recyclerView.adapter
                            if (adapter != null) {
                                onSwipeRight(optionView, adapter as AnimeAdapter, recyclerView)
                            }
                        } else {
                            val adapter = recyclerView.adapter
                            if (adapter != null) {
                                onSwipeLeft(optionView, adapter as AnimeAdapter, recyclerView)
                            }
                        }
                    }
                }
                // Returns the base result rather than true, so the fling is not reported as
                // consumed.
                return super.onFling(e1, e2, velocityX, velocityY)
            }
        })

        // Initialiser le texte de la vue des options
        optionView.text = if (isDayByDay) daysOfWeek[currentDayIndex] else "Global"

        // Charger les données de l'anime
        class FetchAnimeDataTask(private val optionView: TextView) :
            AsyncTask<Void, Void, List<Anime>>() {
            /**
             * Runs off the main thread. It uses the saved copy when one exists and the last fetch
             * is under 24 * 60 * 60 * 1000 = 86,400,000 ms old; otherwise it requests the service.
             */
            override fun doInBackground(vararg params: Void?): List<Anime> {
                val prefs = getSharedPreferences("AnimeActivity", MODE_PRIVATE)
                val lastFetchTime = prefs.getLong("lastFetchTime", 0)

                if (System.currentTimeMillis() - lastFetchTime < 24 * 60 * 60 * 1000) {
                    val animeList = loadAnimeData(this@AnimeActivity)
                    if (animeList != null) return animeList
                }

                // The calendar.url setting points the request at another server, such as a local one.
                val url = URL(System.getProperty("calendar.url", "https://api.calendar.example/api/calendrier_data"))
                val con = url.openConnection() as HttpURLConnection
                try {
                    con.requestMethod = "GET"
                    con.connect()

                    val streamReader = InputStreamReader(con.inputStream)
                    val bufferedReader = BufferedReader(streamReader)
                    val jsonResult = bufferedReader.use { Gson().fromJson(it, JsonObject::class.java) }
                    val dataArray = jsonResult.getAsJsonArray("data")
                    val dataList = dataArray.map { it.asJsonObject }

                    // Missing fields become empty strings or 0. jour is capitalized so that
                    // "lundi" matches Lundi in daysOfWeek. hourvf copies the time only when lang
                    // is vf, and that is the value the VF filters test.
                    val animeList = dataList.map { data ->
                        Anime(
                            title = data.get("title_anime")?.asString ?: "",
                            imageUrl = data.get("affiche")?.asString ?: "",
                            url = data.get("url_access_anime_page")?.asString ?: "",
                            date = data.get("jour")?.asString?.capitalize(Locale.getDefault()) ?: "",
                            hour = "${data.get("heures")?.asInt ?: 0}:${data.get("minutes")?.asInt ?: 0}",
                            hourvf = if (data.get("lang")?.asString == "vf") "${data.get("heures")?.asInt ?: 0}:${data.get("minutes")?.asInt ?: 0}" else "",
                            lang = data.get("lang")?.asString ?: ""
                        )
                    }

                    // Saving also stamps lastFetchTime, so launches within the next day read this
                    // copy instead of the network.
                    saveAnimeData(this@AnimeActivity, animeList)
                    return animeList
                } catch (e: Exception) {
                    // Offline, an error status or a body without its data array: the last saved
                    // list is shown, however old, or none.
                    return loadAnimeData(this@AnimeActivity) ?: emptyList()
                } finally {
                    // Runs on every path out of the try, including both returns.
                    con.disconnect()
                }
            }

            /**
             * Runs on the main thread. animeList is cleared and refilled rather than replaced,
             * because the adapter and every filter keep reading this same object. It then applies
             * day mode or shows everything.
             */
            override fun onPostExecute(result: List<Anime>) {
                animeList.clear()
                animeList.addAll(result)

                adapter!!.updateList(animeList)

                if (isDayByDay) {
                    optionView.text = daysOfWeek[currentDayIndex]
                    filterListByDay(daysOfWeek[currentDayIndex], adapter!!)
                } else {
                    optionView.text = "Global"
                    adapter?.updateList(animeList)
                }
            }
        }


        val fetchAnimeDataTask = FetchAnimeDataTask(optionView)
        // Loading starts here; until onPostExecute runs, animeList is empty and every filter shows
        // nothing.
        fetchAnimeDataTask.execute()

        optionView.setOnClickListener(AnimeOptionClickListener(this, optionView))
    }

    /**
     * Only the weekday index and the day mode are saved; apply writes them in the background.
     */
    override fun onPause() {
        super.onPause()
        val prefs = getSharedPreferences("AnimeActivity", MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt("currentDayIndex", currentDayIndex)
        editor.putBoolean("isDayByDay", isDayByDay)
        editor.apply()
    }
}
