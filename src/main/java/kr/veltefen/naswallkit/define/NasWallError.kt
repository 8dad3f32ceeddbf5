/*
 * Wraps an error code and message. isCancel and isDuplicateCall compare the code with the two
 * reserved constants, and toString renders, for example, "(-991) msg".
 */
package kr.veltefen.naswallkit.define

class NasWallError(
    val code: Int,
    val message: String
) {

    fun isCancel(): Boolean {
        return code == CANCEL;
    }

    fun isDuplicateCall(): Boolean {
        return code == DUPLICATE_CALL;
    }

    override fun toString(): String {
        return "($code) $message";
    }

    companion object {
        /**
         * 취소 및 중복 호출 오류 코드
         */
        const val CANCEL = -991;
        const val DUPLICATE_CALL = -992;
    }
}
