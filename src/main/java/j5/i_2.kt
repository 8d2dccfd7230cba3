package j5

/** The channel a step sends to. */
typealias i_2 = kotlinx.coroutines.channels.SendChannel<Any?>

/** A closed channel's result and the cause it closed with. */
class b_2(@JvmField val cause: Throwable?)

/** The boxed result of a send. */
class d_2(@JvmField val holder: Any?)
