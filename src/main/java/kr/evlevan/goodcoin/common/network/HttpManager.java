/*
 * Builds and sends the app's server API requests. Each static method formats an endpoint URL from
 * one of two base strings, packs its arguments into form fields and posts them asynchronously
 * through one shared client. The caller's handler receives the response. Nothing is returned, so
 * success, failure and parsing all happen in that handler. The base URLs and the client are static
 * state shared by every method, and each method sets the client's timeout just before posting
 * because that setting persists between calls. Booleans become short string flags, and optional
 * fields are left out when empty or not positive, so the server sees them as absent rather than
 * blank or zero.
 */
package kr.evlevan.goodcoin.common.network;

import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import kr.evlevan.goodcoin.common.JobCodes;
import kr.evlevan.goodcoin.data.CommonData;

public class HttpManager
{
	/**
	 * Base for the endpoints this class calls over the plain scheme. String.format reads it afresh
	 * on every call, so a value set by the static block below reaches every later request. It is
	 * static and non-final.
	 */
	private static String	HTTP_URL					= "http://server.example/_goodcoin/api";
	/**
	 * Base for the endpoints sent over the secure scheme. Each method names one of the two bases
	 * in its own code, so moving an endpoint between them means editing that method.
	 */
	private static String	HTTPS_URL					= "https://server.example/_goodcoin/api";

	// The Java system property goodcoin.server (e.g. http://127.0.0.1:8765) points both URLs at
	// another server, such as a local stand-in.
	static {
		// Static initializers run in source order, so both URL fields already hold their defaults
		// when this property is read. An absent or empty property leaves them unchanged.
		String server = System.getProperty("goodcoin.server");
		if (server != null && !server.isEmpty()) {
			HTTP_URL = server + "/_goodcoin/api";
			// HTTPS_URL receives the same string as HTTP_URL. After an override, every endpoint
			// goes to the one given server, whichever base its method names, and uses whatever
			// scheme the property string starts with.
			HTTPS_URL = HTTP_URL;
		}
	}

	/**
	 * One client instance serves every request in the class. Its timeout is mutable state shared
	 * by all methods, which is why each method sets it again right before posting.
	 */
	protected static AsyncHttpClient	client			= new AsyncHttpClient();

	/**
	 * Timeout in milliseconds given to setTimeout on the shared client; uploadImage multiplies it
	 * by six. It is public and non-final, so an assignment anywhere changes the timeout of every
	 * later request from this class.
	 */
	public static int		DEFAULT_TIME_OUT	= 10000;
	/**
	 * Public and non-final like the timeout. The paginated methods here take their page size from
	 * their own list_count argument rather than reading this field.
	 */
	public static int		DEFAULT_PAGE_SIZE	= 20;

	/**
	 * Distinct int codes 1 to 4 held as public, non-final statics, so reassigning one changes it
	 * for every reader. No method in this class takes them as an argument.
	 */
	public static int		PUSH_ARTICLE_TYPE_APP_INSTALL		= 1;
	public static int		PUSH_ARTICLE_TYPE_APP_REVIEW		= 2;
	public static int		PUSH_ARTICLE_TYPE_APP_MISSION		= 3;
	public static int		PUSH_ARTICLE_TYPE_NOTICE			= 4;

	/**
	 * Codes 1 to 6 for image kinds. uploadImage does not take these codes; it picks its server
	 * category from the UploadCategory enum instead.
	 */
	public static int		UPLOAD_IMAGE_TYPE_MEMBER			= 1;
	public static int		UPLOAD_IMAGE_TYPE_AD				= 2;
	public static int		UPLOAD_IMAGE_TYPE_APP_REVIEW		= 3;
	public static int		UPLOAD_IMAGE_TYPE_MISSION_REVIEW	= 4;
	public static int		UPLOAD_IMAGE_TYPE_COMMUNITY			= 5;
	public static int		UPLOAD_IMAGE_TYPE_SURVEY			= 6;

	/**
	 * Posts the device's mobile number, device id and device name over the secure base.
	 * checkOnlyOnce sends exactly the same three fields to a different endpoint.
	 */
	public static void getInitialInfo(String mobile, String deviceId, String deviceName, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/get_initial_info.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("device_id", deviceId);
		params.put("device_name", deviceName);

		// The timeout belongs to the shared client, not to this one request. Setting it here also
		// resets any longer value left behind by a previous uploadImage call.
		client.setTimeout(DEFAULT_TIME_OUT);
		// post returns at once. The response or the failure arrives later through the handler, so
		// nothing after this call can rely on the server's answer.
		client.post(api_url, params, handler);
	}

	// 중복 실행 체크
	public static void checkOnlyOnce(String mobile, String deviceId, String deviceName, AsyncHttpResponseHandler handler)
	{
		// Same three device fields as getInitialInfo; only the endpoint differs.
		String api_url = String.format("%s/chk_only_once.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("device_id", deviceId);
		params.put("device_name", deviceName);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 디바이스 등록
	public static void registerDevice(String pushToken, int mbNo, AsyncHttpResponseHandler handler)
	{
		// The push token goes as given, and the member number is turned into decimal text with
		// String.valueOf, as every int in this class is.
		String api_url = String.format("%s/reg_push_token.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("push_token", pushToken);
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 푸시 알림 정보
	public static void getPushInfo(int mbNo, AsyncHttpResponseHandler handler)
	{
		// Sends only the member number; the current settings come back through the handler.
		String api_url = String.format("%s/get_push_info.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}
	
	// 푸시 알림 설정
	public static void setPushInfo(int mbNo, boolean isNotice, boolean isEvent, boolean isNote, String soundType, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/set_push_plug.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		// Each switch becomes "on" or "off" under a numbered key: isNotice goes to push_plug_1,
		// isEvent to push_plug_2 and isNote to push_plug_3. Swapping arguments at a call site
		// would swap which setting the server changes.
		params.put("push_plug_1", isNotice ? "on" : "off");
		params.put("push_plug_2", isEvent ? "on" : "off");
		params.put("push_plug_3", isNote ? "on" : "off");
		// soundType is sent unchanged, with no mapping or check here.
		params.put("sound_type", soundType);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 로그인
	public static void loginProcess(String userId, String userPw, String mobile, String androidId, String deviceId, String deviceName,
									String gaid, boolean isUsim, boolean isRouting, boolean isEmul, String app_version, AsyncHttpResponseHandler handler)
	{
		// Login goes over the secure base and carries the credentials together with device, SIM
		// and environment details.
		String api_url = String.format("%s/login_process.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("user_id", userId);
		params.put("user_pw", userPw);
		params.put("mobile", mobile);
		params.put("android_id", androidId);
		params.put("device_id", deviceId);
		params.put("device_name", deviceName);
		params.put("google_ad_id", gaid);
		// These flags use "Y"/"N", unlike the "on"/"off" of the push settings. For example, isUsim
		// true, isRouting false and isEmul false send Y, N and N.
		params.put("is_usim", isUsim ? "Y" : "N");
		params.put("is_routing", isRouting ? "Y" : "N");
		params.put("is_emul", isEmul ? "Y" : "N");
		// os_version is read from the running device at call time, not from an argument.
		params.put("os_version", Build.VERSION.RELEASE);
		params.put("app_version", app_version);
		// news_agency and country_code come from static fields of CommonData as they stand when
		// this method runs. They must be filled before login for the server to receive real
		// values.
		params.put("news_agency", CommonData.networkOperator);
		params.put("country_code", CommonData.networkCountry);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 로그아웃
	public static void logoutProcess(int mbNo, String userId, AsyncHttpResponseHandler handler)
	{
		// Logout sends both the user id and the member number, so the caller must supply both.
		String api_url = String.format("%s/logout_process.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("user_id", userId);
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 회원 탈퇴
	public static void memberWithdrawal(int mbNo, String userPw, String memo, AsyncHttpResponseHandler handler)
	{
		// Withdrawal goes over the secure base with the password and the memo the caller passes.
		String api_url = String.format("%s/member_withdrawal.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("user_pw", userPw);
		params.put("withdrawal_memo", memo);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 추천인 전용 링크 URL
	public static void makePromoteUrl(int mbNo, AsyncHttpResponseHandler handler)
	{
		// Only the member number is sent; the link itself comes back in the handler's response.
		String api_url = String.format("%s/make_promote_url.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * Keys for sponsorModify. The switch there sends a literal equal to each constant's name, and
	 * that literal, not the constant, is what reaches the server. Renaming a constant leaves the
	 * request unchanged, while editing a literal changes it.
	 */
	public enum SponsorInputItem
	{
		user_pw,					//	변경 암호
		nickname,					//	변경 닉네임
		email,						//	변경 이메일
		profile_img,				//	변경 프로필 이미지
		target_nickname,			//	과제 대상 닉네임
		reward_type,				//	보상 유형
	}

	// 회원가입
	// *> recommender 가 빈값이면 미입력으로 판단함.
	public static void memberJoin(String userId, String userPw, String nickname, String email, String mobile,
									String android_id, String device_id, String device_name, String gaid, boolean isUsim, boolean isRouting,
								  	String certCode, String recommender, String recommType, AsyncHttpResponseHandler handler)
	{
		// Sign-up goes over the secure base and carries account fields, device and SIM details,
		// the certification code and recommendation data.
		String api_url = String.format("%s/member_join.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("user_id", userId);
		params.put("user_pw", userPw);
		params.put("nickname", nickname);
		params.put("email", email);
		params.put("mobile", mobile);
		params.put("android_id", android_id);
		params.put("device_id", device_id);
		params.put("device_name", device_name);
		params.put("google_ad_id", gaid);
		params.put("is_usim", isUsim ? "Y" : "N");
		params.put("is_routing", isRouting ? "Y" : "N");
		// recomm_type is always sent, even when the recommender key is left out below.
		params.put("recomm_type", recommType);

		// certCode is passed unchanged. checkCertCode sends the same key.
		params.put("cert_code", certCode);

		// recommender must be non-null, because length() is called on it. An empty string keeps
		// the recommender key out of the form entirely instead of sending a blank value.
		if (recommender.length() > 0)
			params.put("recommender", recommender);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}
	
	// 회원가입 (추가 정보)
	public static void memberAppend(int mbNo, String profileImg, String gender, String birthDay,
									String marriage, String job, String sido, String gugun, AsyncHttpResponseHandler handler)
	{
		// Additional profile data for an existing member, identified by mb_no, sent over the
		// secure base.
		String api_url = String.format("%s/member_append.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("profile_img", profileImg);
		params.put("gender", gender);
		params.put("birth_day", birthDay);
		params.put("marriage", marriage);
		// job arrives as a display name and is converted with JobCodes.nameToCode before sending.
		// memberModify's job case does the same, so both paths send the same kind of value.
		params.put("job", JobCodes.nameToCode(job));
		params.put("sido", sido);
		params.put("gugun", gugun);
	
		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * Keys for memberModify. Unlike SponsorInputItem, it has marriage, job, area and introduce but
	 * no target_nickname or reward_type.
	 */
	public enum MemberInputItem
	{
		user_pw,					//	변경 암호
		nickname,					//	변경 닉네임
		email,						//	변경 이메일
		marriage,					//	변경 결혼여부
		job,						//	변경 직업
		area,						//	변경 지역
		profile_img,				//	변경 프로필 이미지
		introduce,					//	변경 자기소개
	}
	
	// 회원 정보 변경
	public static void memberModify(int mbNo, MemberInputItem key, String value, AsyncHttpResponseHandler handler)
	{
		// Member changes go over the secure base.
		String api_url = String.format("%s/member_modify.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		// One request changes exactly one item: input_item names it and input_value carries the
		// new value.
		params.put("mb_no", String.valueOf(mbNo));

		// A null key throws NullPointerException at this switch, as switching on a null enum does
		// in Java, so nothing is posted. Every constant has a case, so a non-null key always sets
		// both fields.
		switch (key)
		{
			case user_pw:
				params.put("input_item", "user_pw");
				params.put("input_value", value);
				break;

			case nickname:
				params.put("input_item", "nickname");
				params.put("input_value", value);
				break;

			case email:
				params.put("input_item", "email");
				params.put("input_value", value);
				break;

			case marriage:
				params.put("input_item", "marriage");
				params.put("input_value", value);
				break;

			// Only this case transforms its value, through JobCodes.nameToCode. Every other case
			// sends value unchanged.
			case job:
				params.put("input_item", "job");
				params.put("input_value", JobCodes.nameToCode(value));
				break;

			case area:
				params.put("input_item", "area");
				params.put("input_value", value);
				break;

			case profile_img:
				params.put("input_item", "profile_img");
				params.put("input_value", value);
				break;

			case introduce:
				params.put("input_item", "introduce");
				params.put("input_value", value);
				break;
		}

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}


	// 후원자 회원가입
	public static void sponsorJoin(String userId, String userPw, String email,
								   String targetNickname, boolean isRewardCash,
								   String mobile, String android_id, String device_id, String device_name, String gaid,
								   boolean isUsim, boolean isRouting, String authType,
								   String katalk_uid, String profileImg,
								   AsyncHttpResponseHandler handler)
	{
		// Sponsor sign-up goes over the secure base. The fields sent depend on authType, as the
		// branches below show.
		String api_url = String.format("%s/sponsor_join.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("user_id", userId);
		params.put("user_pw", userPw);
		params.put("target_nickname", targetNickname);
		// isRewardCash true sends "cash" and false sends "exp". sponsorSendReward builds its
		// reward_type from a boolean in the same way.
		params.put("reward_type", isRewardCash ? "cash" : "exp");
		params.put("email", email);
		params.put("mobile", mobile);
		params.put("android_id", android_id);
		params.put("device_id", device_id);
		params.put("device_name", device_name);
		params.put("google_ad_id", gaid);
		params.put("is_usim", isUsim ? "Y" : "N");
		params.put("is_routing", isRouting ? "Y" : "N");
		// auth_type is always sent as given. The branches below only decide which extra fields go
		// with it.
		params.put("auth_type", authType);
		// authType must be non-null because compareToIgnoreCase is called on it. When it equals
		// the first literal, ignoring case, katalk_uid is always sent and profile_img only when
		// non-empty. In that branch profileImg must also be non-null, since length() is called on
		// it.
		if (authType.compareToIgnoreCase("kakaotalk") == 0)
		{
			params.put("katalk_uid", katalk_uid);
			if (profileImg.length() > 0)
				params.put("profile_img", profileImg);
		}
		else if (authType.compareToIgnoreCase("screenshot") == 0)
		{
			// For the screenshot auth type, profile_img is sent even when empty and katalk_uid is
			// not sent. Any other authType sends neither field.
			params.put("profile_img", profileImg);
		}

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 개인정보 변경
	public static void sponsorModify(int mbNo, SponsorInputItem key, String value, AsyncHttpResponseHandler handler)
	{
		// Sponsor changes use the same endpoint as sponsorModifyImeiImg, with one item per
		// request.
		String api_url = String.format("%s/sponsor_modify.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));

		// As in memberModify, a null key throws here before anything is posted. Every constant
		// maps to a literal equal to its name.
		switch (key)
		{
			case user_pw:
				params.put("input_item", "user_pw");
				params.put("input_value", value);
				break;

			case nickname:
				params.put("input_item", "nickname");
				params.put("input_value", value);
				break;

			case email:
				params.put("input_item", "email");
				params.put("input_value", value);
				break;

			case profile_img:
				params.put("input_item", "profile_img");
				params.put("input_value", value);
				break;

			case target_nickname:
				params.put("input_item", "target_nickname");
				params.put("input_value", value);
				break;

			// The reward_type value is sent raw, so the caller must pass the exact string the
			// server expects. sponsorJoin instead builds "cash" or "exp" from a boolean.
			case reward_type:
				params.put("input_item", "reward_type");
				params.put("input_value", value);
				break;
		}

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * Posts to the same endpoint as sponsorModify, with input_item set to profile_img. It also
	 * carries the device and SIM fields that sponsorJoin sends, so the image change reaches the
	 * server together with the current device details.
	 */
	public static void sponsorModifyImeiImg(int mbNo, String profileImg,
											String mobile, String device_id, String device_name, String gaid,
											boolean isUsim, boolean isRouting, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/sponsor_modify.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("input_item", "profile_img");
		params.put("input_value", profileImg);

		params.put("mobile", mobile);
		params.put("device_id", device_id);
		params.put("device_name", device_name);
		params.put("google_ad_id", gaid);
		params.put("is_usim", isUsim ? "Y" : "N");
		params.put("is_routing", isRouting ? "Y" : "N");

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 아이디 중복 검사
	public static void checkId(String userId, AsyncHttpResponseHandler handler)
	{
		// Only the candidate user id is sent. The handler receives the server's answer about
		// duplicates.
		String api_url = String.format("%s/chk_id.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("user_id", userId);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 닉네임 중복 검사
	public static void checkNickName(int mbNo, String nickname, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/chk_nickname.php", HTTP_URL);

		RequestParams params = new RequestParams();
		// A mbNo of zero or below leaves mb_no out. For example, mbNo 0 sends only nickname, while
		// mbNo 57 sends mb_no=57 and nickname.
		if (mbNo > 0)
			params.put("mb_no", String.valueOf(mbNo));
		params.put("nickname", nickname);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 인증번호 문자 발송
	public static void callCertCode(boolean isJoin, String userId, String mobile, String deviceId, String deviceName, String gaid,
									boolean isUsim, boolean isRouting, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/call_cert_code.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		// isJoin true sends "join" and false sends "recert". checkCertCode and checkCertKakaotalk
		// use the same mapping, so a request and its matching check share one category value.
		params.put("category", isJoin ? "join" : "recert");
		params.put("user_id", userId);
		params.put("mobile", mobile);
		params.put("device_id", deviceId);
		params.put("device_name", deviceName);
		params.put("google_ad_id", gaid);
		params.put("is_usim", isUsim ? "Y" : "N");
		params.put("is_routing", isRouting ? "Y" : "N");

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 인증번호 체크
	public static void checkCertCode(boolean isJoin, String userId, String certCode, String mobile, String deviceId, String deviceName, String gaid,
									 boolean isUsim, boolean isRouting, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/chk_cert_code.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("category", isJoin ? "join" : "recert");
		params.put("user_id", userId);
		// certCode is sent unchanged under cert_code. Apart from this key, the fields match
		// callCertCode.
		params.put("cert_code", certCode);
		params.put("mobile", mobile);
		params.put("device_id", deviceId);
		params.put("device_name", deviceName);
		params.put("google_ad_id", gaid);
		params.put("is_usim", isUsim ? "Y" : "N");
		params.put("is_routing", isRouting ? "Y" : "N");

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 카카오톡 인증 체크
	public static void checkCertKakaotalk(boolean isJoin, String userId, String katalkUid, String mobile, String deviceId, String deviceName, String gaid,
										  boolean isUsim, boolean isRouting, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/chk_cert_kakaotalk.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("category", isJoin ? "join" : "recert");
		params.put("user_id", userId);
		// katalk_uid takes the place of cert_code. All other fields match checkCertCode.
		params.put("katalk_uid", katalkUid);
		params.put("mobile", mobile);
		params.put("device_id", deviceId);
		params.put("device_name", deviceName);
		params.put("google_ad_id", gaid);
		params.put("is_usim", isUsim ? "Y" : "N");
		params.put("is_routing", isRouting ? "Y" : "N");

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 아이디 찾기
	public static void findId(String nickName, String email, AsyncHttpResponseHandler handler)
	{
		// Only nickname and email are sent, over the secure base.
		String api_url = String.format("%s/find_id.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("nickname", nickName);
		params.put("email", email);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 비밀번호 찾기
	public static void findPw(String user_id, String email, AsyncHttpResponseHandler handler)
	{
		// The user id and email are sent over the secure base; the result arrives in the handler.
		String api_url = String.format("%s/find_pw.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("user_id", user_id);
		params.put("email", email);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 추천 회원 한명 추출
	public static void getRandomRecommender(String userId, AsyncHttpResponseHandler handler)
	{
		// The caller's own user id is the only field sent.
		String api_url = String.format("%s/get_random_recommender.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("user_id", userId);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 주소 상세정보 추출
	public static void getAddress(int address_level, String selSido, String selGugun, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/get_step_address.php", HTTP_URL);

		RequestParams params = new RequestParams();
		// address_level is sent under step. sido and gugun are always sent with it, whatever the
		// step.
		params.put("step", String.valueOf(address_level));
		params.put("sido", selSido);
		params.put("gugun", selGugun);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 메인 홈 정보
	public static void homeInfo(int mbNo, AsyncHttpResponseHandler handler)
	{
		// The member number is the only field; the home screen data comes back through the
		// handler.
		String api_url = String.format("%s/home_info.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 사이드메뉴
	public static void sideMenuInfo(int mbNo, AsyncHttpResponseHandler handler)
	{
		// Same single mb_no field as homeInfo, sent to the side menu endpoint.
		String api_url = String.format("%s/sidemenu_info.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 마이 페이지
	public static void myProfile(int mbNo, boolean isUser, AsyncHttpResponseHandler handler)
	{
		// isUser picks the format string, so one call reaches either my_profile.php or
		// my_profile_sponsor.php with the same mb_no field.
		String api_url = String.format(isUser ? "%s/my_profile.php" : "%s/my_profile_sponsor.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 사용자 정보 팝업
	public static void profile(int target_mb_no, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/profile_popup.php", HTTP_URL);

		RequestParams params = new RequestParams();
		// Only the viewed member's number is sent, under target_mb_no. The caller's own mb_no is
		// not included.
		params.put("target_mb_no", String.valueOf(target_mb_no));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 잠금화면 목록
	public static void lockscreenList(int mbNo, AsyncHttpResponseHandler handler)
	{
		// The member number is the only field sent.
		String api_url = String.format("%s/lock_screen_list.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 광고 목록
	public static void adsList(int mbNo, AsyncHttpResponseHandler handler)
	{
		// The ad list is requested over the secure base with only the member number.
		String api_url = String.format("%s/gad_list.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 광고 정보
	public static void adsView(int mbNo, int adsNo, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/gad_view.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		// The ad number and the member number are both sent as decimal text.
		params.put("ads_no", String.valueOf(adsNo));
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 광고별 클라이언트 상태값 저장
	public static void adsActionInput(int mbNo, int adsNo, String clientState, String cprImagePath, String cprMemo, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/gad_action_input.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("ads_no", String.valueOf(adsNo));
		params.put("mb_no", String.valueOf(mbNo));
		// clientState is sent as given; this method does not check or map it.
		params.put("client_state", clientState);

		// cprImagePath must be non-null, because isEmpty() is called on it. An empty path attaches
		// no file.
		if (!cprImagePath.isEmpty())
		{
			File file = new File(cprImagePath);
			try
			{
				// RequestParams.put with a File declares FileNotFoundException. If the file is
				// missing, the trace is printed and the request is still posted without cpr_image,
				// so the handler receives the server's reply rather than a local error.
				params.put("cpr_image", file);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
		}

		// cprMemo must be non-null. An empty memo leaves the cpr_memo key out.
		if (!cprMemo.isEmpty())
			params.put("cpr_memo", cprMemo);

		// The default timeout applies even when a file is attached. Only uploadImage uses the
		// longer one.
		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 앱 상세 정보
	public static void appsView(int mbNo, int apps_no, boolean search_reward, int first_no, int list_count, int page_count, boolean is_all, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/apps_view.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("apps_no", String.valueOf(apps_no));
		// search_reward becomes the is_reward flag, "Y" or "N".
		params.put("is_reward", search_reward? "Y" : "N");

		// first_no is sent only when positive, while list_count and now_page are always sent. For
		// example, first_no 0, list_count 20 and page 1 send list_count=20 and now_page=1 with no
		// first_no key. The paginated methods below follow the same rule.
		if (first_no > 0)
			params.put("first_no", String.valueOf(first_no));

		params.put("list_count", String.valueOf(list_count));
		params.put("now_page", String.valueOf(page_count));
		params.put("is_all", is_all? "Y" : "N");

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 앱 목록
	public static void appsList(int mbNo, int list_count, int page_count, AsyncHttpResponseHandler handler)
	{
		// This list takes no first_no, so it always sends just the page size and page number.
		String api_url = String.format("%s/apps_list.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("list_count", String.valueOf(list_count));
		params.put("now_page", String.valueOf(page_count));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 리뷰 목록 (더보기)
	public static void appsReviewList(int apps_no, int first_no, int list_count, int page_count, boolean is_all, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/apps_review_list.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("apps_no", String.valueOf(apps_no));
		// Same pagination rule as appsView: first_no only when positive.
		if (first_no > 0)
			params.put("first_no", String.valueOf(first_no));
		params.put("list_count", String.valueOf(list_count));
		params.put("now_page", String.valueOf(page_count));
		params.put("is_all", is_all? "Y" : "N");

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 앱 저장
	public static void appsSave(int for_mission, int mbNo, boolean is_mission, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/apps_save.php", HTTP_URL);

		RequestParams params = new RequestParams();
		// for_mission is sent as apps_no here. Throughout this class, that parameter name carries
		// whichever record number an endpoint needs, such as review_no, cmty_no, goods_no, buy_no
		// or event_no.
		params.put("apps_no", String.valueOf(for_mission));
		params.put("mb_no", String.valueOf(mbNo));
		params.put("is_reward", is_mission ? "Y" : "N");

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 리뷰 삭제
	public static void deleteAppsReview(int for_mission, int mbNo, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/apps_review_delete.php", HTTP_URL);

		RequestParams params = new RequestParams();
		// for_mission goes out as review_no, together with the member number.
		params.put("review_no", String.valueOf(for_mission));
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 리뷰 작성
	public static void writeAppsReview(int apps_no, int mbNo, String comment, AsyncHttpResponseHandler handler)
	{
		// The comment text is sent unchanged with the app number and the member number.
		String api_url = String.format("%s/apps_review_write.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("apps_no", String.valueOf(apps_no));
		params.put("mb_no", String.valueOf(mbNo));
		params.put("comment", comment);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 앱 좋아요
	public static void likeApps(int mbNo, int for_mission, AsyncHttpResponseHandler handler)
	{
		// The arguments come in the order mbNo, then for_mission, which is the reverse of
		// appsSave. Call sites must follow each method's own order, because both are plain ints.
		String api_url = String.format("%s/apps_like.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("apps_no", String.valueOf(for_mission));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 캐시 Log
	public static void cashList(int mbNo, int first_no, int list_count, int page_count, AsyncHttpResponseHandler handler)
	{
		// Paginated with the usual rule; mb_no is always present.
		String api_url = String.format("%s/cash_list.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		if (first_no > 0)
			params.put("first_no", String.valueOf(first_no));
		params.put("list_count", String.valueOf(list_count));
		params.put("now_page", String.valueOf(page_count));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 캐시 교환
	public static void cashExchange(int mbNo, String user_pw, int cash, String bankName, String accountNo, String accountName, String relationFile1, String relationFile2, AsyncHttpResponseHandler handler)
	{
		// The exchange request goes over the secure base with the password.
		String api_url = String.format("%s/cash_exchange.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("user_pw", user_pw);
		// The cash amount is sent as decimal text, for example 5000 becomes "5000".
		params.put("cash", String.valueOf(cash));
		// bankName is sent under bank_code as given, with no conversion in this method.
		params.put("bank_code", bankName);
		params.put("account_number", accountNo);
		params.put("account_holder", accountName);
		// relationFile1 and relationFile2 are sent as text fields, not as file parts. uploadImage
		// is the method that attaches actual files, and it has the exchange_1 and exchange_2
		// categories.
		params.put("image_1", relationFile1);
		params.put("image_2", relationFile2);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 캐시 교환 신청 리스트
	public static void cashExchangeList(int mbNo, int first_no, int list_count, int page_count, AsyncHttpResponseHandler handler)
	{
		// Paginated with the usual first_no rule.
		String api_url = String.format("%s/cash_exchange_list.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		if (first_no > 0)
			params.put("first_no", String.valueOf(first_no));
		params.put("list_count", String.valueOf(list_count));
		params.put("now_page", String.valueOf(page_count));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 캐시 교환 신청 취소
	public static void cashExchangeCancel(int mbNo, int exchange_no, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/cash_exchange_cancel.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		// exchange_no is sent under the key ce_no.
		params.put("ce_no", String.valueOf(exchange_no));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 굿즈샵 - 굿즈 목록
	public static void goodsList(int mbNo, String menu_group, String search_text, int first_no, int list_count, int page_count, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/ktm_goods_list.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));

		// menu_group and search_text must be non-null, because isEmpty() is called on them. Empty
		// strings leave their keys out, so no filter of that kind is sent.
		if (!menu_group.isEmpty())
			params.put("menu_group", menu_group);

		if (!search_text.isEmpty())
			params.put("search_text", search_text);

		if (first_no > 0)
			params.put("first_no", String.valueOf(first_no));

		params.put("list_count", String.valueOf(list_count));
		params.put("now_page", String.valueOf(page_count));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 굿즈샵 - 굿즈 정보
	public static void goodsView(int mbNo, int for_mission, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/ktm_goods_view.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		// for_mission is sent as goods_no.
		params.put("goods_no", String.valueOf(for_mission));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 굿즈샵 - 굿즈 구매
	public static void goodsBuy(int mbNo, int for_mission, AsyncHttpResponseHandler handler)
	{
		// Purchase goes over the secure base with the member and goods numbers only.
		String api_url = String.format("%s/ktm_goods_buy.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("goods_no", String.valueOf(for_mission));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 굿즈샵 - 회원의 굿즈구매 내역
	public static void buyList(int mbNo, int first_no, int list_count, int page_count, AsyncHttpResponseHandler handler)
	{
		// The purchase history is paginated like the other lists, over the secure base.
		String api_url = String.format("%s/ktm_buy_list.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		if (first_no > 0)
			params.put("first_no", String.valueOf(first_no));
		params.put("list_count", String.valueOf(list_count));
		params.put("now_page", String.valueOf(page_count));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 굿즈샵 - 회원의 굿즈구매 내역 보기
	public static void buyView(int mbNo, int for_mission, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/ktm_buy_view.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		// for_mission is sent as buy_no.
		params.put("buy_no", String.valueOf(for_mission));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 경험치 Log
	public static void expList(int mbNo, int first_no, int list_count, int page_count, AsyncHttpResponseHandler handler)
	{
		// The usual pagination applies, keyed by mb_no.
		String api_url = String.format("%s/exp_list.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		if (first_no > 0)
			params.put("first_no", String.valueOf(first_no));
		params.put("list_count", String.valueOf(list_count));
		params.put("now_page", String.valueOf(page_count));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 추천인 목록
	public static void recommenderList(int mbNo, int first_no, int list_count, int page_count, AsyncHttpResponseHandler handler)
	{
		// Same pagination fields as expList, sent to the recommender list endpoint.
		String api_url = String.format("%s/recommender_list.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		if (first_no > 0)
			params.put("first_no", String.valueOf(first_no));
		params.put("list_count", String.valueOf(list_count));
		params.put("now_page", String.valueOf(page_count));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 추천인에게 메시지 발송
	public static void recommenderSendMsg(int mbNo, int for_mission, String comment, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/recommender_send_msg.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		// for_mission becomes recomm_no, and comment is sent under msg.
		params.put("recomm_no", String.valueOf(for_mission));
		params.put("msg", comment);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 후원자 목록 불러오기
	public static void sponsorList(int mbNo, int first_no, int list_count, int page_count, AsyncHttpResponseHandler handler)
	{
		// Paginated with the usual first_no rule.
		String api_url = String.format("%s/sponsor_list.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		if (first_no > 0)
			params.put("first_no", String.valueOf(first_no));
		params.put("list_count", String.valueOf(list_count));
		params.put("now_page", String.valueOf(page_count));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 과제 보상 지급
	public static void sponsorSendReward(int mbNo, String user_pw, boolean is_quantity_cash, int quantity, AsyncHttpResponseHandler handler)
	{
		// The reward payment goes over the secure base and includes the password.
		String api_url = String.format("%s/sponsor_send_reward.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("user_pw", user_pw);
		// is_quantity_cash true sends "cash" and false sends "exp". quantity follows as decimal
		// text.
		params.put("reward_type", is_quantity_cash ? "cash" : "exp");
		params.put("quantity", String.valueOf(quantity));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * memo and imgFile are both sent as text fields. The image string is not attached as a file
	 * here.
	 */
	public static void inquireCs(int mbNo, String memo, String imgFile, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/inquire_cs.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("memo", memo);
		params.put("image", imgFile);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * Categories for uploadImage. Each constant is sent as a category string equal to its name, so
	 * the switch there must gain a case whenever a constant is added.
	 */
	public enum UploadCategory
	{
		member,						// 회원 사진
		community,					// 커뮤니티
		exchange_1,					// 캐시교환 첨부 1
		exchange_2,					// 캐시교환 첨부 2
		inquire,					// 고객센터
		event,						// 이벤트 응모
		note,						// 메시지
		ads_review,					// 광고 후기
	}

	/**
	 * Sends a multipart upload: the file at filePath under http_file, a category string and an
	 * optional file_index. It uses a timeout six times the default.
	 */
	public static void uploadImage(UploadCategory category, String filePath, int index, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/upload.php", HTTP_URL);

		RequestParams params = new RequestParams();

		// A null category throws NullPointerException at this switch before any field is added.
		switch (category)
		{
			case member:
				params.put("category", "member");
				break;

			case community:
				params.put("category", "community");
				break;

			case exchange_1:
				params.put("category", "exchange_1");
				break;

			case exchange_2:
				params.put("category", "exchange_2");
				break;

			case inquire:
				params.put("category", "inquire");
				break;

			case event:
				params.put("category", "event");
				break;

			case note:
				params.put("category", "note");
				break;

			case ads_review:
				params.put("category", "ads_review");
				break;
		}

		// Creating the File does not check the path. Existence is checked when the file is put
		// into the params.
		File file = new File(filePath);

		try
		{
			// If the file is missing, the trace is printed and the request is still posted,
			// carrying only category and possibly file_index.
			params.put("http_file", file);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}

		// An index of zero or below leaves file_index out. Index 2 sends "2".
		if (index > 0)
			params.put("file_index", String.valueOf(index));

		// 10000 × 6 gives 60000 ms. This value stays on the shared client until the next method
		// call resets it to the default.
		client.setTimeout(DEFAULT_TIME_OUT * 6);
		client.post(api_url, params, handler);
	}

	/**
	 * Paginated with the usual first_no rule.
	 */
	public static void informList(int mbNo, int first_no, int list_count, int page_count, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/inform_list.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		if (first_no > 0)
			params.put("first_no", String.valueOf(first_no));
		params.put("list_count", String.valueOf(list_count));
		params.put("now_page", String.valueOf(page_count));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * Lists community posts with optional filters. Each optional field is included only under the
	 * conditions below.
	 */
	public static void communityList(int mbNo,
									 boolean isTargetArticle,
									 int targetMbNo,
									 String cmty_category,
									 String search_text,
									 int first_no,
									 int list_count,
									 int page_count,
									 AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/community_list.php", HTTP_URL);

		RequestParams params = new RequestParams();

		// A mbNo of zero or below leaves mb_no out, so the list can be requested without a member.
		if (mbNo > 0)
			params.put("mb_no", String.valueOf(mbNo));

		// The category is always sent as given, with no emptiness check.
		params.put("category", cmty_category);

		// target_article is always "Y" or "N". target_mb_no is added only with "Y", so targetMbNo
		// is ignored when isTargetArticle is false.
		params.put("target_article", isTargetArticle ? "Y" : "N");
		if (isTargetArticle)
			params.put("target_mb_no", String.valueOf(targetMbNo));

		// search_text must be non-null. Empty text leaves search_text out.
		if (!search_text.isEmpty())
			params.put("search_text", search_text);

		if (first_no > 0)
			params.put("first_no", String.valueOf(first_no));

		params.put("list_count", String.valueOf(list_count));
		params.put("now_page", String.valueOf(page_count));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * isFirstAccess true sends proc_mode "add" and false sends "modify", with only the member
	 * number alongside.
	 */
	public static void communityMemberTerm(int mbNo, boolean isFirstAccess, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/community_mb_terms.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("proc_mode", isFirstAccess ? "add" : "modify");

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * The member number is the only field sent.
	 */
	public static void extendCommunityImageBox(int mbNo, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/community_imgbox_extend.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 커뮤니티 글쓰기
	public static void writeCommunity(int mbNo, boolean is_first, boolean use_temp_save, int for_mission,
									  String category, String subject, String comment, String videoUrl, String imageList, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/community_input.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		// is_first true gives "add" whatever use_temp_save is. When is_first is false,
		// use_temp_save picks "rewrite" if true and "modify" if false. For example, false and true
		// give "rewrite".
		params.put("proc_mode", is_first ? "add" : (use_temp_save ? "rewrite" : "modify"));
		// cmty_no is sent only when editing. For a new post, for_mission is not read.
		if (!is_first)
			params.put("cmty_no", String.valueOf(for_mission));
		params.put("category", category);
		params.put("subject", subject);
		params.put("comment", comment);
		params.put("video_url", videoUrl);
		// imageList goes as one string under images. video_url is always present, even when empty.
		params.put("images", imageList);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 커뮤니티 게시물 상세 추출
	public static void communityDetail(int mbNo, int for_mission, int list_count, int page_count, boolean is_all, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/community_view.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		// for_mission is sent as cmty_no. The paging fields and is_all are always included.
		params.put("cmty_no", String.valueOf(for_mission));
		params.put("list_count", String.valueOf(list_count));
		params.put("now_page", String.valueOf(page_count));
		params.put("is_all", is_all ? "Y" : "N");

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * Sends for_mission under apps_no, the same key appsSave uses, to the community banner
	 * endpoint.
	 */
	public static void communityBannerSave(int for_mission, int mbNo, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/community_bnsave.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("apps_no", String.valueOf(for_mission));
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

    // 리뷰 목록 (더보기)
    public static void communityReviewList(int for_mission, int first_no, int list_count, int page_count, boolean is_all, boolean is_refresh, int last_no, AsyncHttpResponseHandler handler)
    {
        String api_url = String.format("%s/community_review_list.php", HTTP_URL);

        RequestParams params = new RequestParams();
        // for_mission is sent as cmty_no. first_no is included only when positive.
        params.put("cmty_no", String.valueOf(for_mission));
		if (first_no > 0)
			params.put("first_no", String.valueOf(first_no));
		params.put("list_count", String.valueOf(list_count));
		params.put("now_page", String.valueOf(page_count));

        params.put("is_all", is_all? "Y" : "N");
        // is_refresh is always "Y" or "N". last_no is sent only when it is "Y", so last_no is
        // ignored otherwise, and first_no may be present at the same time.
        params.put("is_refresh", is_refresh? "Y" : "N");
		if (is_refresh)
			params.put("last_no", String.valueOf(last_no));

        client.setTimeout(DEFAULT_TIME_OUT);
        client.post(api_url, params, handler);
    }

    // 리뷰 삭제
    public static void deleteCommunityReview(int for_mission, int mbNo, AsyncHttpResponseHandler handler)
    {
        String api_url = String.format("%s/community_review_delete.php", HTTP_URL);

        RequestParams params = new RequestParams();
        // for_mission is sent as review_no with the member number, matching deleteAppsReview's
        // keys on a different endpoint.
        params.put("review_no", String.valueOf(for_mission));
        params.put("mb_no", String.valueOf(mbNo));

        client.setTimeout(DEFAULT_TIME_OUT);
        client.post(api_url, params, handler);
    }

    // 리뷰 작성
    public static void writeCommunityReview(int for_mission, int mbNo, String comment, String mentions, String emoticon, AsyncHttpResponseHandler handler)
    {
        String api_url = String.format("%s/community_review_write.php", HTTP_URL);

        RequestParams params = new RequestParams();
        params.put("cmty_no", String.valueOf(for_mission));
        params.put("mb_no", String.valueOf(mbNo));
        params.put("comment", comment);
		// mentions must be non-null. An empty string leaves mention_info out, while emoticon is
		// always sent.
		if (!mentions.isEmpty())
			params.put("mention_info", mentions);
		params.put("emoticon", emoticon);

        client.setTimeout(DEFAULT_TIME_OUT);
        client.post(api_url, params, handler);
    }

    // 신고
	public static void accuseCommunity(int mbNo, boolean is_review, int for_mission, int reason_code, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/accuse.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		// is_review picks "community_review" or "community". for_mission goes under article_no and
		// reason_code as decimal text.
		params.put("category", is_review ? "community_review" : "community");
		params.put("article_no", String.valueOf(for_mission));
		params.put("reason", String.valueOf(reason_code));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 커뮤니티 좋아요
	public static void likeCommunity(int mbNo, int for_mission, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/community_like.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		// for_mission is sent as cmty_no; the argument order matches likeApps.
		params.put("cmty_no", String.valueOf(for_mission));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 커뮤니티 글 삭제
	public static void deleteCommunity(int for_mission, int mbNo, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/community_delete.php", HTTP_URL);

		RequestParams params = new RequestParams();
		// for_mission comes first and is sent as cmty_no, with mb_no after it.
		params.put("cmty_no", String.valueOf(for_mission));
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 사용자 신고
	public static void accuseUser(int mbNo, int for_mission, int reason, String comment, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/user_accuse.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		// for_mission names the reported member under your_no. reason and comment follow as reason
		// and memo.
		params.put("your_no", String.valueOf(for_mission));
		params.put("reason", String.valueOf(reason));
		params.put("memo", comment);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 사용자 차단
	public static void blockUser(int mbNo, int for_mission, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/user_block.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		// The blocked member's number goes under your_no, as in accuseUser.
		params.put("your_no", String.valueOf(for_mission));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}


	/*____________________________________________ 여기서 부터 인스타그램 과제 관련 ____________________________________________*/
	// 인스타그램 - 인증된 Account 정보 등록
	public static void setInstaAccountData(int mbNo, String accessToken, String id, String username, String fullName, String profilePtcture, AsyncHttpResponseHandler handler)
	{
		// The account fields are forwarded unchanged over the secure base.
		String api_url = String.format("%s/ins_accdata_reg.php", HTTPS_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("access_token", accessToken);
		params.put("id", id);
		params.put("username", username);
		params.put("full_name", fullName);
		// profilePtcture is sent under the key profile_picture.
		params.put("profile_picture", profilePtcture);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 인스타그램 - 저장된 Account 정보 불러오기
	public static void getInstaAccountData(int mbNo, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/ins_accdata_view.php", HTTP_URL);

		RequestParams params = new RequestParams();
		// The member number is the only field sent.
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 인스타그램 - 해당하는 항목 리스트 받기
	public static void getInstaArticleList(int mbNo, int index, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/ins_article_list.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		// index 1 maps to "L" and 2 to "F". Any other value, including 0 or 3, maps to "T".
		params.put("category", index == 1 ? "L" : (index == 2 ? "F" : "T"));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 인스타그램 - 항목 신청하기
	public static void signupInstaArticle(int mbNo, int iaNo, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/ins_article_signup.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		// Both numbers are sent as decimal text.
		params.put("ia_no", String.valueOf(iaNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 인스타그램 - 인스타 항목 신고하기
	public static void accuseInstaArticle(int mbNo, int iaNo, int reason_code, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/ins_article_accuse.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("ia_no", String.valueOf(iaNo));
		// reason_code is sent under reason, the same key accuseCommunity uses.
		params.put("reason", String.valueOf(reason_code));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 인스타그램 - 인스타 마이페이지 정보 받기
	public static void getInstaMyPage(int mbNo, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/ins_mypage.php", HTTP_URL);

		RequestParams params = new RequestParams();
		// The member number is the only field sent.
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 인스타그램 - 비용 정보 받기
	public static void getInstaCostInfo(int mbNo, boolean to_cash, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/ins_cost_info.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		// to_cash true sends "C" and false sends "P". inputInstaArticle's reward_type uses the
		// same letters.
		params.put("reward_type", to_cash ? "C" : "P");

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 인스타그램 - 내 항목_리스트 상태값 셋팅하기
	public static void setInstaArticleState(int mbNo, int iaNo, String reqState, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/ins_article_state.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		// ia_no is sent only when positive. state is always sent as given.
		if (iaNo > 0)
			params.put("ia_no", String.valueOf(iaNo));
		params.put("state", reqState);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 인스타그램 - 인스타 항목 등록
	public static void inputInstaArticle(int mbNo, boolean to_like, boolean to_cash, int setQty, String articleId, String thumb_image_url, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/ins_article_input.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		// to_like picks category "L" or "F" and to_cash picks reward_type "C" or "P". set_qty
		// follows as decimal text.
		params.put("category", to_like? "L" : "F");
		params.put("reward_type", to_cash? "C" : "P");
		params.put("set_qty", String.valueOf(setQty));

		// article_id and article_img_url are sent only when to_like is true. Otherwise articleId
		// and thumb_image_url are not read.
		if (to_like)
		{
			params.put("article_id", articleId);
			params.put("article_img_url", thumb_image_url);
		}

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	// 캐시 구매에 사용되는 페이로드 문자열 발급
	public static void getPayLoad(int mbNo, String productName, AsyncHttpResponseHandler handler)
	{
		// productName is sent under product_id with the member number.
		String api_url = String.format("%s/inapp_payload.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("product_id", productName);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * Sends the caller's product_id and a separate productId under camelCase keys, along with the
	 * other purchase fields. These are two independent arguments, and this method does not check
	 * that they match.
	 */
	public static void buyCash(int mbNo, String product_id,
							   String orderId, String pakageName, String productId,
							   String purchaseTime, String purchaseState, String purchaseToken, String payload,
							   AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/inapp_cash_buy.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("product_id", product_id);
		params.put("orderId", orderId);
		params.put("packageName", pakageName);
		params.put("productId", productId);
		params.put("purchaseTime", purchaseTime);
		params.put("purchaseState", purchaseState);
		params.put("purchaseToken", purchaseToken);
		// payload is passed back unchanged; getPayLoad is the request that obtains such a string
		// from the server.
		params.put("payload", payload);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * The member number is the only field sent.
	 */
	public static void eventList(int mbNo, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/event_list.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * for_mission is sent as event_no.
	 */
	public static void eventView(int mbNo, int for_mission, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/event_view.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("event_no", String.valueOf(for_mission));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * The three free values go as value_1 to value_3. image is a text field, not an attached file.
	 */
	public static void eventApply(int mbNo, int ev_no, String v1, String v2, String v3, String image, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/event_apply.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("event_no", String.valueOf(ev_no));
		params.put("value_1", v1);
		params.put("value_2", v2);
		params.put("value_3", v3);
		params.put("image", image);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * The member number is the only field sent.
	 */
	public static void challengeInfo(int mbNo, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/goodcoin_info.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * xth and exp go as decimal text. equality_type true sends reward_type "equality" and false
	 * sends "grade".
	 */
	public static void challengeApply(int mbNo, int xth, int exp, boolean equality_type, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/goodcoin_apply.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("xth", String.valueOf(xth));
		params.put("exp", String.valueOf(exp));
		params.put("reward_type", equality_type ? "equality" : "grade");

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * Sends the member number and xth only.
	 */
	public static void challengeWinnerList(int mbNo, int xth, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/goodcoin_winner_list.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("xth", String.valueOf(xth));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * xth is always sent, with the usual rule that first_no is included only when positive.
	 */
	public static void challengeTotalList(int mbNo, int xth, int first_no, int list_count, int page_count, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/goodcoin_total_list.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("xth", String.valueOf(xth));
		if (first_no > 0)
			params.put("first_no", String.valueOf(first_no));
		params.put("list_count", String.valueOf(list_count));
		params.put("now_page", String.valueOf(page_count));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * The member number is the only field sent.
	 */
	public static void challengeTurnList(int mbNo, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/goodcoin_xth_list.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * is_receive true sends category "receive" and false sends "send". Pagination follows the
	 * usual rule.
	 */
	public static void messageList(int mbNo, boolean is_receive, int first_no, int list_count, int page_count, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/note_list.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("category", is_receive ? "receive" : "send");
		if (first_no > 0)
			params.put("first_no", String.valueOf(first_no));
		params.put("list_count", String.valueOf(list_count));
		params.put("now_page", String.valueOf(page_count));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * Uses the same category mapping as messageList, plus msg_no under note_no.
	 */
	public static void messageDetail(int mbNo, boolean is_receive, int msg_no, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/note_view.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("category", is_receive ? "receive" : "send");
		params.put("note_no", String.valueOf(msg_no));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * who_str goes under receivers as one string. imagePath is sent as text, not as an attached
	 * file.
	 */
	public static void writeMessage(int mbNo, String who_str, String what_str, String imagePath, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/note_send.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("receivers", who_str);
		params.put("comment", what_str);
		params.put("image", imagePath);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * is_enable_list becomes is_receive "on" or "off". black_list is sent under nicknames.
	 */
	public static void setMesssageSetup(int mbNo, boolean is_enable_list, String black_list, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/note_setup.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));
		params.put("is_receive", is_enable_list? "on" : "off");
		params.put("nicknames", black_list);

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}

	/**
	 * The member number is the only field; the current settings arrive through the handler.
	 */
	public static void getMesssageSetup(int mbNo, AsyncHttpResponseHandler handler)
	{
		String api_url = String.format("%s/note_setup_info.php", HTTP_URL);

		RequestParams params = new RequestParams();
		params.put("mb_no", String.valueOf(mbNo));

		client.setTimeout(DEFAULT_TIME_OUT);
		client.post(api_url, params, handler);
	}
}
