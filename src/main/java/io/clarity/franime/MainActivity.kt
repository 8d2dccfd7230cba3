package io.clarity.franime

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot

import java.util.concurrent.TimeUnit

/**
 * Shows the site in a full-screen WebView. On TV it adds a D-pad-driven on-screen cursor;
 * elsewhere it uses touch gestures and three buttons.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var myWebView: WebView
    /**
     * This is resolved when the activity object is constructed, before onCreate, so Firebase must
     * already be initialised.
     */
    val db = FirebaseFirestore.getInstance()
    private var customView: View? = null
    private var lastClickTime: Long = 0
    private var currentAnimator: ValueAnimator? = null
    private var currentKeyCode = 0
    internal val UPDATE_REQUEST_CODE = 1
    private var isForeground = true

    lateinit var cursor: ImageView
    /**
     * The update check and channel sync start first and finish asynchronously. The page loads
     * below, where later loads replace earlier ones.
     */
    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        requestedOrientation  = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        checkForUpdates()
        createNotificationChannels()

        val reviewManager = ReviewManagerFactory.create(this)
        val sharedPreferences = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // This counts every onCreate call, not only cold starts.
        val openCount = sharedPreferences.getInt("open_count", 0) + 1
        sharedPreferences.edit().putInt("open_count", openCount).apply()
        val lastPromptTime = sharedPreferences.getLong("last_prompt_time", 0L)

        // The first-run flag lives in the "MyApp" preferences, separate from "app_prefs".
        showWalkthrough(this, getSharedPreferences("MyApp", MODE_PRIVATE).getBoolean("isFirstRun", true), getSharedPreferences("MyApp", MODE_PRIVATE))

        // Check if it's time to prompt for a review
        if (openCount == 5 && System.currentTimeMillis() - lastPromptTime >= TimeUnit.DAYS.toMillis(30)) {
            // Show the in-app review dialog
            // This may or may not display the dialog, depending on user behavior and any daily quotas
            val reviewTask = reviewManager.requestReviewFlow()
            reviewTask.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    val flow = reviewManager.launchReviewFlow(this, reviewInfo)
                    flow.addOnCompleteListener {
                    }
                }
            }
        }

        // Registration must happen before the activity is started, so it stays in onCreate. The
        // grant result is ignored.
        val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()){}
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Request permission
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
        myWebView = findViewById<WebView>(R.id.webview)
        myWebView.webViewClient = WebViewClient()

        hideSystemUI()
        // Lets the content extend into the display cutout area
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        // Whenever the status bar reappears, the bars are hidden again after 3000 ms, this time
        // with sticky immersive flags on the WebView.
        myWebView.setOnSystemUiVisibilityChangeListener { visibility ->
            // Note that system bars will only be "visible" if none of the
            // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(ActivityRunnable(this, 0), 3000)
            }
        }

        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager

        // Check for Android TV mode
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            // create an ImageView for the cursor
            cursor = ImageView(this)
            cursor.setImageDrawable(resources.getDrawable(R.drawable.cursor, null))
            cursor.x = 100f
            cursor.y = 100f
            val layout = findViewById<RelativeLayout>(R.id.layout)
            layout.addView(cursor)
            // 150 sets the initial zoom to 150%.
            myWebView.setInitialScale(150)
        }

        val urlsToInterceptAndOpenInApp = listOf(
                "https://www.instagram.com/",
                "https://twitter.com/",
                "https://discord.gg/",
                "https://www.tiktok.com/"
        )

        myWebView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // This is a plain prefix match, so only these exact scheme and host forms are sent
                // to other apps. Returning true stops the WebView from loading the URL; false lets
                // it load normally.
                if (urlsToInterceptAndOpenInApp.any { url.startsWith(it) }) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    return true // Return true to indicate that we've handled the override.
                }
                return false
            }
        }

        // Enables JavaScript for WebView
        val webSettings: WebSettings = myWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // setup thirdpartycookies
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(myWebView, true)
        // This fixed string replaces WebView's default, so the site sees the same agent on every
        // device.
        webSettings.userAgentString = "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.6261.105 Mobile Safari/537.36"

        myWebView.webChromeClient = object : WebChromeClient() {
            private var customViewCallback: CustomViewCallback? = null
            private var originalOrientation: Int = 0

            // Order matters: remove the view and restore the orientation, then tell the WebView
            // through the callback that fullscreen ended.
            override fun onHideCustomView() {
                (window.decorView as FrameLayout).removeView(customView)
                customView = null
                requestedOrientation = originalOrientation
                customViewCallback?.onCustomViewHidden()
                customViewCallback = null
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback) {
                // if there is a custom view currently being displayed, hide it
                if (customView != null) {
                    onHideCustomView()
                } else {
                    customView = view
                    // This is saved so onHideCustomView can restore the orientation that was
                    // active before fullscreen.
                    originalOrientation = requestedOrientation
                    customViewCallback = callback
                    (window.decorView as FrameLayout).addView(customView, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ))

                    // Only set the orientation to landscape if the app is in the foreground
                    if (isForeground) {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                }
            }
        }
        // A "channel" extra names a Firestore document whose "url" field picks the page. A missing
        // field falls back to the home page. A missing document loads nothing from here.
        var channel: String? = null
        channel = intent.getStringExtra("channel")
        if (channel != null){
            Log.d("MainActivity", "Received channelId: $channel")
                db.collection("notifications")
                    .document(channel)
                    .get()
                    .addOnSuccessListener(TaskSuccessListener(2) { document: DocumentSnapshot ->
                        if (document.exists()) {
                            var url = document.getString("url")
                            if (url == null)
                            {
                                url = "https://www.franime.fr"
                            }
                            Log.d("MainActivity", "Loaded URL from Firestore: $url")
                            myWebView.loadUrl(url)
                        } else {
                            Log.d("MainActivity", "No document found for channelId: $channel")
                        }

                    })
                    .addOnFailureListener(TaskFailureListener(2))

        }
        else
        {
            myWebView.loadUrl("https://www.franime.fr")
        }

        // Main Activity Buttons
        if (uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
            val gestureListener = MyGestureListener(this, myWebView)
            val gestureDetector = GestureDetector(this, gestureListener)
            // Events the detector reports as consumed do not reach the WebView.
            myWebView.setOnTouchListener(TouchDispatchListener(gestureDetector, 1))

            val imageButton1: ImageButton = findViewById(R.id.button1)
            imageButton1.setOnClickListener(MainActivityClickListener(this, 0))
            val imageButton2: ImageButton = findViewById(R.id.button2)
            imageButton2.setOnClickListener(MainActivityClickListener(this, 1))

            val imageButton4: ImageButton = findViewById(R.id.button3)
            imageButton4.setOnClickListener(MainActivityClickListener(this, 2))
        } else {
            // Hide the buttons
            findViewById<ImageButton>(R.id.button1).visibility = View.GONE
            findViewById<ImageButton>(R.id.button2).visibility = View.GONE
            findViewById<ImageButton>(R.id.button3).visibility = View.GONE
        }
        // Only http and https are accepted. This runs after the default load above, so it replaces
        // the home page. A Firestore url from the channel branch arrives later and replaces this
        // one.
        intent.getStringExtra("URL")?.let { url ->
            val scheme = Uri.parse(url).scheme?.lowercase()
            if (scheme == "https" || scheme == "http") {
                myWebView.loadUrl(url)
            }
        }
    }
    private fun checkForUpdates() {
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Only a successful info query reporting UPDATE_AVAILABLE starts the flexible flow. A
        // failed query is ignored.
        appUpdateInfoTask.addOnSuccessListener(TaskSuccessListener(3) { appUpdateInfo: AppUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    this,
                    UPDATE_REQUEST_CODE
                )
            }
        })
    }
    private fun createNotificationChannels() {
        val sharedPreferences = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val lastUpdateCheckTime = sharedPreferences.getLong("lastUpdateCheckTime", 0)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // This snapshot is taken before the asynchronous query and is what the result is
            // compared against.
            val existingChannelIds = notificationManager.notificationChannels.map { it.id }.toSet()

            // Sync runs when the app has no channels yet or more than 86,400,000 ms (24 h) have
            // passed since the last successful sync. A default of 0 makes the first run always
            // due.
            if (existingChannelIds.isEmpty() || System.currentTimeMillis() - lastUpdateCheckTime > 24 * 60 * 60 * 1000) {
                db.collection("notifications")
                    .get()
                    .addOnSuccessListener(TaskSuccessListener(4) { result: QuerySnapshot ->
                        val notificationChannels = result.map { document ->
                            document.id to (document.getString("name") ?: "")
                        }

                        val newChannelIds = notificationChannels.map { it.first }.toSet()

                        // Delete any channels that are in existingChannelIds but not in newChannelIds
                        for (id in existingChannelIds) {
                            // Channels removed from Firestore are deleted locally, including any
                            // the user has customised.
                            if (!newChannelIds.contains(id)) {
                                notificationManager.deleteNotificationChannel(id)
                            }
                        }

                        for ((id, name) in notificationChannels) {
                            // Check if the channel already exists
                            if (!existingChannelIds.contains(id)) {
                                val importance = NotificationManager.IMPORTANCE_DEFAULT
                                val channel = NotificationChannel(id, name, importance)

                                // Create the channel only if it doesn't already exist
                                notificationManager.createNotificationChannel(channel)
                            }
                            Log.d("ContentValues", "Notification Channel ID: $id, Name: $name")
                        }

                        // Update the last update check time
                        sharedPreferences.edit().putLong("lastUpdateCheckTime", System.currentTimeMillis()).apply()
                    })
                    .addOnFailureListener(TaskFailureListener(3))
            }
        }
    }

    // Vibrates the device when navigating back in the WebView
    private fun vibrate() {
        // VibratorManager exists from API 31 (S), VibrationEffect from API 26 (O); older devices
        // use the deprecated calls for the same 150 ms pulse.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(150)
        }
    }

    /**
     * The D-pad cases read cursor, which onCreate assigns only in TV mode; elsewhere every key
     * goes to super.dispatchKeyEvent. Each press moves it 50 px over 100 ms. Only ACTION_DOWN is
     * consumed; the matching key-up falls through to super.dispatchKeyEvent.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (!::cursor.isInitialized) return super.dispatchKeyEvent(event)
        // A press in another direction first ends the running move, whose update listener writes
        // only its own axis.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (event.keyCode != currentKeyCode && currentAnimator?.isRunning == true) currentAnimator?.end()
            currentKeyCode = event.keyCode
        }
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // A press during a running move in the same direction retargets that animator
                    // from the current position instead of starting a second one. The update
                    // listener set when it was created keeps running.
                    if (currentAnimator?.isRunning == true) {
                        // If the animation is still running, move the cursor up by 50 units and update the final value of the animation
                        currentAnimator?.setFloatValues(cursor.y, cursor.y - 50)
                    } else {
                        // If the animation is not running, create a new one
                        val animator = ValueAnimator.ofFloat(cursor.y, cursor.y - 50)
                        animator.duration = 100 // Adjust this value to change the speed of the movement
                        // This runs on every animation frame, so one press can call scrollBy(0,
                        // -50) several times while the cursor sits in the upper half or the page
                        // is at the top.
                        animator.addUpdateListener(MainActivityAnimatorListener(this, 0))
                        animator.start()

                        currentAnimator = animator
                    }
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (currentAnimator?.isRunning == true) {
                        // If the animation is still running, move the cursor down by 50 units and update the final value of the animation
                        currentAnimator?.setFloatValues(cursor.y, cursor.y + 50)
                    } else {
                        // If the animation is not running, create a new one
                        val animator = ValueAnimator.ofFloat(cursor.y, cursor.y + 50)
                        animator.duration = 100 // Adjust this value to change the speed of the movement
                        // Once the cursor passes mid-height it is pinned there and the page
                        // scrolls 50 px per frame instead. The comparison uses integer height / 2,
                        // the pin uses height / 2f; e.g. height 1081 compares against 540 but pins
                        // at 540.5.
                        animator.addUpdateListener(MainActivityAnimatorListener(this, 1))
                        animator.start()

                        currentAnimator = animator
                    }
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (currentAnimator?.isRunning == true) {
                        // If the animation is still running, move left by 50 units and update the final value of the animation
                        currentAnimator?.setFloatValues(cursor.x, cursor.x - 50)
                    } else {
                        // If the animation is not running, create a new one
                        val animator = ValueAnimator.ofFloat(cursor.x, cursor.x - 50)
                        animator.duration = 100 // Adjust this value to change the speed of the movement
                        animator.addUpdateListener(MainActivityAnimatorListener(this, 2))
                        animator.start()

                        currentAnimator = animator
                    }
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (currentAnimator?.isRunning == true) {
                        // If the animation is still running, move right by 50 units and update the final value of the animation
                        currentAnimator?.setFloatValues(cursor.x, cursor.x + 50)
                    } else {
                        // If the animation is not running, create a new one
                        val animator = ValueAnimator.ofFloat(cursor.x, cursor.x + 50)
                        animator.duration = 100 // Adjust this value to change the speed of the movement
                        animator.addUpdateListener(MainActivityAnimatorListener(this, 3))
                        animator.start()

                        currentAnimator = animator
                    }
                    return true
                }
            }

            KeyEvent.KEYCODE_DPAD_CENTER -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val currentTime = SystemClock.uptimeMillis()
                    // uptimeMillis is immune to wall-clock changes. A second press within 200 ms
                    // taps a fixed point instead of the cursor. The first press of that pair has
                    // already tapped at the cursor and run the play_button script.
                    if (currentTime - lastClickTime < 200) { // 200 ms is the time window for a double click
                        // Perform double click at a fixed position, adjusted by the current scroll offset
                        val yPosition = 1390f - myWebView.scrollY

                        val downEvent1 = MotionEvent.obtain(
                            currentTime,
                            currentTime,
                            MotionEvent.ACTION_DOWN,
                            1890f, // Fixed x position
                            yPosition, // Adjusted y position
                            0
                        )
                        val upEvent1 = MotionEvent.obtain(
                            currentTime,
                            currentTime,
                            MotionEvent.ACTION_UP,
                            1890f, // Fixed x position
                            yPosition, // Adjusted y position
                            0
                        )

                        // Dispatch is synchronous, so the pooled events can be recycled right
                        // after.
                        myWebView.dispatchTouchEvent(downEvent1)
                        myWebView.dispatchTouchEvent(upEvent1)

                        downEvent1.recycle()
                        upEvent1.recycle()
                    } else {
                        // Perform single click
                        val downEvent1 = MotionEvent.obtain(
                            currentTime,
                            currentTime,
                            MotionEvent.ACTION_DOWN,
                            cursor.x, // Use the x position of the cursor
                            cursor.y, // Use the y position of the cursor
                            0
                        )
                        val upEvent1 = MotionEvent.obtain(
                            currentTime,
                            currentTime,
                            MotionEvent.ACTION_UP,
                            cursor.x, // Use the x position of the cursor
                            cursor.y, // Use the y position of the cursor
                            0
                        )
                        myWebView.dispatchTouchEvent(downEvent1)
                        myWebView.dispatchTouchEvent(upEvent1)

                        downEvent1.recycle()
                        upEvent1.recycle()

                        // Click the play button in the WebView
                        val script = """
                        (function() {
                        var playButton = document.getElementById('play_button');
                        if (playButton) {
                            playButton.click();
                        }
                        })();
                    """
                        // This runs after the synthetic tap. It only clicks when an element with
                        // id play_button exists in the current page.
                        myWebView.evaluateJavascript(script, null)
                    }
                    // This updates after both branches, so a third quick press also counts as a
                    // double press.
                    lastClickTime = currentTime
                    return true
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    fun hideSystemUI() {
        // Enables regular immersive mode. For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        // Or for "sticky immersive," replace it with SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                // Keep the layout stable so that the content
                // doesn't resize when the system bars hide and show.
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LOW_PROFILE
                // Hide the nav bar and status bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    override fun onBackPressed() {
        if (customView != null) {
            // if a custom view is currently being displayed, exit fullscreen mode
            val webChromeClient = myWebView.webChromeClient
            webChromeClient?.onHideCustomView()
            // This runs after onHideCustomView has restored the saved orientation, so leaving
            // fullscreen with Back always ends in portrait.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if (myWebView.canGoBack()) {
            // go back in WebView history
            myWebView.goBack()
            // This vibrates only for history navigation, not when the activity itself handles
            // Back.
            vibrate()
        } else {
            // default behavior - pass the event to the superclass
            super.onBackPressed()
        }
    }
    override fun onPause() {
        super.onPause()
        isForeground = false
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
    }

    companion object {
        @JvmStatic
        fun onDelayedRun(activity: MainActivity) {
            activity.myWebView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }

        @JvmStatic
        fun onCursorUpUpdate(activity: MainActivity, animation: ValueAnimator) = with(activity) {
            cursor.y = animation.animatedValue as Float

            // Check if the cursor.y position is in the upper half of the screen or the page is at the top
            if (cursor.y < myWebView.height / 2 || myWebView.scrollY == 0) {
                // Scroll the webview up
                myWebView.scrollBy(0, -50)

                // Ensure the cursor doesn't go off the screen
                cursor.y = Math.max(0f, cursor.y)
            }
        }

        @JvmStatic
        fun onCursorDownUpdate(activity: MainActivity, animation: ValueAnimator) = with(activity) {
            cursor.y = animation.animatedValue as Float

            // Check if the cursor.y position is in the lower half of the screen
            if (cursor.y > myWebView.height / 2) {
                // Scroll the webview down
                myWebView.scrollBy(0, 50)

                // Ensure the cursor doesn't go off the screen
                cursor.y = myWebView.height / 2.toFloat()
            }
        }

        @JvmStatic
        fun onCursorLeftUpdate(activity: MainActivity, animation: ValueAnimator) = with(activity) {
            cursor.x = animation.animatedValue as Float

            // Check if the cursor.x position is at the left edge of the screen
            if (cursor.x < 0) {
                // Scroll the webview left
                myWebView.scrollBy(-50, 0)

                // Ensure the cursor doesn't go off the screen
                cursor.x = 0f
            }
        }

        @JvmStatic
        fun onCursorRightUpdate(activity: MainActivity, animation: ValueAnimator) = with(activity) {
            cursor.x = animation.animatedValue as Float

            // Check if the cursor is at the right edge of the screen
            if (cursor.x > myWebView.width - cursor.width) {
                // Scroll the webview right
                myWebView.scrollBy(50, 0)

                // Ensure the cursor doesn't go off the screen
                cursor.x = (myWebView.width - cursor.width).toFloat()
            }
        }

        @JvmStatic
        fun onNotificationSettingsClick(activity: MainActivity, v: View) = with(activity) {
            // EXTRA_APP_PACKAGE tells the settings screen which app's notification settings to
            // open.
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            startActivity(intent)
        }

        @JvmStatic
        fun onHomeClick(activity: MainActivity, v: View) = with(activity) {
            myWebView.loadUrl("https://www.franime.fr")
        }

        @JvmStatic
        fun onScheduleClick(activity: MainActivity, v: View) = with(activity) {
            val intent = Intent(this, AnimeActivity::class.java)
            startActivity(intent)
        }

        @JvmStatic
        fun onGestureTouch(gestureDetector: GestureDetector, v: View, event: MotionEvent): Boolean =
            gestureDetector.onTouchEvent(event)

        @JvmStatic
        fun onChannelDocumentFailure(exception: Exception) {
            Log.d("MainActivity", "Error getting documents: ", exception)
        }

        @JvmStatic
        fun onChannelListFailure(exception: Exception) {
            Log.w("ContentValues", "Error getting documents.", exception)
        }

        @JvmStatic
        fun forwardChannelDocument(owner: (Any?) -> Any?, result: Any?) = owner(result)

        @JvmStatic
        fun forwardUpdateInfo(owner: (Any?) -> Any?, result: Any?) = owner(result)

        @JvmStatic
        fun forwardChannelList(owner: (Any?) -> Any?, result: Any?) = owner(result)
    }
}
