package app.mainthread

import android.os.Handler

/** The context that runs work through [handler]. */
class HandlerContext(val handler: Handler)
