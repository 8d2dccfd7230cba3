package y4

/** A function of two arguments. */
typealias p_2 = (Any?, Any?) -> Any?
