package kr.co.dorlaro.coviad

/** Stand-in for the Covi VAST SDK's exception (vendor code not in the tree). */
class CoviException(message: String) : RuntimeException(message)
