package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

object HandlerFactory {
  @Volatile
  private var choreographer: Choreographer? = null

  init {
    // Built on the main looper; any failure leaves it null.
    val mainContext: HandlerContext? = runCatching {
      HandlerContext(createHandler(Looper.getMainLooper()))
    }.getOrNull()
  }

  /**
   * Creates a handler that posts asynchronous messages where possible.
   *
   *
   * If API >= 28, uses [Handler.createAsync] via reflection.
   *
   *
   * Otherwise, invokes the hidden Handler(Looper, Callback, boolean) constructor via reflection,
   * with no callback and async = true.
   *
   *
   * If that constructor is missing, it just uses the default constructor.
   */
  @JvmStatic
  fun createHandler(looper: Looper?): Handler {
    val handler: Handler
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // createAsync is static, so invoke is passed null as the receiver.
      handler = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        .invoke(null, looper) as Handler
    } else {
      // Looked up again on every call; if it is missing, createHandler returns early with a plain
      // handler.
      val handlerConstructor: Constructor<Handler> = try {
        Handler::class.java.getDeclaredConstructor(
          Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
        )
      } catch (e: NoSuchMethodException) {
        // Constructor not available: fall back to a plain synchronous handler.
        return Handler(looper)
      }
      // Arguments follow the looked-up signature: the looper, no callback, and true for the async
      // flag.
      handler = handlerConstructor.newInstance(looper, null, true)
    }
    return handler
  }
}
