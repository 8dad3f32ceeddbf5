package kr.veltefen.naswallkit.obfuscated

// ─────────────────────────────────────────────────────────────────────────────
// Model — AdDescription.

class AdDescription(val description: String)
