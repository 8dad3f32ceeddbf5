/*
 * Returns the first ApiKind in ApiKind.all with this id; if none matches, it throws.
 */
package kr.veltefen.naswallkit.obfuscated

internal fun findById(id: String): ApiKind{
    return ApiKind.all.firstOrNull { it.id == id }
        ?: throw IllegalArgumentException("알 수 없는 ID: $id")
}
