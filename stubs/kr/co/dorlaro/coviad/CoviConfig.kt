package kr.co.dorlaro.coviad

/** Stand-in for the Covi VAST SDK's config (vendor code not in the tree): type "dev" or "prod", placement code, device type. */
class CoviConfig(val type: String, val pcode: String, val dty: String)
