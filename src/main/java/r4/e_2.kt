package r4

/** The continuation a step resumes. */
typealias e_2 = kotlin.coroutines.Continuation<Any?>
