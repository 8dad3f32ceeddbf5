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
		PreconditionChecker.check(n.context) { result ->
			// 결과 완료 처리
			if (result) {
				// 정보가 있는지 판단
				val info = n.info
				if (info != null) {
					val builder = Uri.parse(info.buildUrlBase(info.path.refreshFn))
						.buildUpon()
						.appendQueryParameter("key", info.apiKey)
						.appendQueryParameter("wf", isWifiConnected(n.context).boolToFlag())
						.appendQueryParameter("ajlid", 2.toString())
						.appendQueryParameter("acc", currentGoogleAccounts(n.context))
						.build()

					block(builder.toString())
					return@check
				}
			}

			block(null)
		}
	}
}
