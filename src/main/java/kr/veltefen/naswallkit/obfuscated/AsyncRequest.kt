/*
 * Loads JSON from a URL through requestUrl, parses it with a subclass's parseData, and reports the
 * outcome to one optional callback on the main thread. load numbers each request and, when
 * isMultiple is false, cancels the one in flight. handleResponse turns the reply into succeed or
 * fail, which set state and then store result and call the block with null or an error. A stale
 * reply to a single load is answered with duplicateApiCall instead of being parsed.
 */
package kr.veltefen.naswallkit.obfuscated

import kr.veltefen.naswallkit.define.NasWallError

import kr.veltefen.naswallkit.obfuscated.NasWallErrors.duplicateApiCall
import kr.veltefen.naswallkit.obfuscated.NasWallErrors.genericError
import kr.veltefen.naswallkit.obfuscated.NasWallErrors.genericErrorFallback
import kr.veltefen.naswallkit.obfuscated.NasWallErrors.genericErrorRetry
import kr.veltefen.naswallkit.obfuscated.NasWallUtils.requestUrl
import kr.veltefen.naswallkit.obfuscated.ThreadUtils.runOnMainThread
import org.json.JSONObject

// 데이터 로딩 객체
abstract class AsyncRequest<T>
{
	/**
	 * Counts calls to load; each reply compares its own number with this to tell whether a newer
	 * load has started since.
	 */
	var requestCount: Int = 0
	protected var state: LoadState = LoadState.IDLE
	private var cancelAction: (() -> Unit)? = null
	var result: T? = null

	/**
	 * Subclasses turn the value under "data" into T; any exception thrown here becomes a
	 * genericErrorRetry failure.
	 */
	open fun parseData(jsonData: Any): T?
	{
		throw IllegalStateException("Not implemented")
	}

	fun load(url: String, endsWithSlash: Boolean, isMultiple: Boolean, block: ((NasWallError?) -> Unit)?)
	{
		requestCount += 1

		// 중복 요청이 허용되지 않으면 이전 요청 취소
		if (!isMultiple) {
			cancelAction?.invoke()
			cancelAction = null
		}

		// 현재 요청 번호
		val currentRequest = requestCount

		setLoading()
		// The returned cancel action is kept so the next single load can stop this one;
		// handleResponse clears it when any reply arrives.
		cancelAction = requestUrl(url, endsWithSlash) { jsonStr, error ->
			handleResponse(isMultiple, currentRequest, block, jsonStr, error)
		}
	}

	fun setLoading()
	{
		state = LoadState.LOADING
		// 메인 스레드에 별도 처리 없는 작업 전달
		runOnMainThread { }
	}

	fun succeed(result: T?, block: ((NasWallError?) -> Unit)?)
	{
		state = LoadState.SUCCESS
		runOnMainThread { deliverResult(result, block) }
	}

	fun fail(block: ((NasWallError?) -> Unit)?, error: NasWallError)
	{
		state = LoadState.FAIL
		runOnMainThread { deliverError(error, block) }
	}

	private fun handleResponse(isMultiple: Boolean,
	                           currentRequest: Int,
	                           block: ((NasWallError?) -> Unit)?,
	                           jsonStr: String?,
	                           error: NasWallError?)
	{
		cancelAction = null
		// For example, with isMultiple false and loads 1 and 2 started back to back, reply 1 sees
		// requestCount 2, so its block gets duplicateApiCall and the data is dropped.
		if (!isMultiple && currentRequest != requestCount) {
			runOnMainThread { notifyEmpty(block) }
			return
		}

		if (jsonStr != null && jsonStr.isNotEmpty()) {
			try {
				val json = JSONObject(jsonStr)
				// check result
				val resultCode = json["result"] as Int
				// A missing or non-Int "result" throws and is reported by the outer catch; zero
				// means success, with or without a data field.
				if (resultCode == 0) {
					if (json.has("data")) {
						try {
							val data = json["data"] as Any
							val parsed = parseData(data)

							succeed(parsed, block)
						} catch (e: Exception) {
							fail(block, NasWallError(
								genericErrorRetry.code,
								"정상적인 데이터가 아닙니다.")
							)
						}
					} else {
						succeed(null, block)
					}
				} else {
					// A non-zero result becomes the error code, with result_msg or a default text
					// as the message.
					val resultMsg = json["result_msg"] as String?
					fail(block,
						NasWallError(resultCode,
							resultMsg ?: "데이터를 조회할 수 없습니다."))
				}
			} catch (e: Exception) {
				fail(block,
					NasWallError(
						genericErrorRetry.code,
						"데이터를 조회할 수 없습니다.")
				)
			}
		} else {
			// An empty or null body reports the transport error, or genericErrorFallback when
			// there is none.
			if (error != null) {
				fail(block, error)
			} else {
				fail(block, genericErrorFallback)
			}
		}

	}

	private fun notifyEmpty(block: ((NasWallError?) -> Unit)?)
	{
		if (block != null) {
			val noDataError = genericError
			block(duplicateApiCall)
		}
	}

	private fun deliverResult(cResult: T?, block: ((NasWallError?) -> Unit)?)
	{
		// result changes only here and in deliverError, both on the main thread just before the
		// block runs, so it keeps the previous outcome while a load is in flight.
		result = cResult

		if (block != null) {
			block(null)
		}
	}

	private fun deliverError(cError: NasWallError, block: ((NasWallError?) -> Unit)?)
	{
		result = null

		if (block != null) {
			block(cError)
		}
	}
}
