package h5

/** The scope a step runs in. */
typealias v_2 = kotlinx.coroutines.CoroutineScope
