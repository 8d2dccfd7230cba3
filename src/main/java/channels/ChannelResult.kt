package channels

/** A closed channel's result and the cause it closed with. */
class ClosedResult(@JvmField val cause: Throwable?)

/** The boxed result of a send. */
class ChannelResult(@JvmField val holder: Any?)
