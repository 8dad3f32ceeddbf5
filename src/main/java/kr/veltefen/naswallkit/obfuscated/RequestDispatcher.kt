/*
 * Builds the join URL once permissions are granted and the session has an ad configuration, and
 * passes it to the caller's block; in every other case the block gets null.
 */
package kr.veltefen.naswallkit.obfuscated

import android.net.Uri

// check 요청 및 처리
class RequestDispatcher
{
	val session: AdSession

	constructor(nSession: AdSession)
	{
		session = nSession
	}

	// UI 액션: 참여 확인 요청
	fun requestCheck(sender: NasWebView, block: (String?) -> Unit)
	{
		val n = session
		// 사전 조건 확인 후 참여 URL 생성
		PermissionHelper.checkPermissions(n.activity) { result ->
			// 결과 완료 처리
			if (result) {
				// 정보가 있는지 판단
				val info = n.adConfig
				if (info != null) {
					// The URL carries the config key, a Wi-Fi flag, a fixed ajlid of 2 and the
					// account value.
					val builder = Uri.parse(NasWallUtils.buildUrl(info, info.path.adJoin))
						.buildUpon()
						.appendQueryParameter("key", info.key)
						.appendQueryParameter("wf", NasWallUtils.boolToFlag(NasWallUtils.isWifiConnected(n.context)))
						.appendQueryParameter("ajlid", 2.toString())
						.appendQueryParameter("acc", NasWallUtils.getGoogleAccounts(n.context))
						.build()

					block(builder.toString())
					return@checkPermissions
				}
			}

			block(null)
		}
	}
}
