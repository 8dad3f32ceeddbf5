/*
 * Turns server response text into the app's data objects. Every public entry point first goes
 * through parseResult, which unwraps an envelope: a top-level "result" whose text is itself JSON
 * holding a "header" (code and message) and usually a "body". That step fills the caller's
 * ResponseHeader and reports success only for code 200, or for one extra code in one overload. The
 * body text then goes to code that copies named keys into a caller-supplied object, using defaults
 * for optional keys. For paged lists it usually records counts and the current page in the
 * ResponseBody held by ResponseDatas, then appends items built by a per-item helper to the
 * caller's list. Results come back as booleans, so callers create and own every target object they
 * pass in.
 */
package kr.evlevan.goodcoin.common.network;

import com.mellebex.libs.S_Log;

import java.util.ArrayList;

import kr.evlevan.goodcoin.common.JobCodes;
import kr.evlevan.goodcoin.data.AdsActionResultData;
import kr.evlevan.goodcoin.data.AdsData;
import kr.evlevan.goodcoin.data.AdsDetailData;
import kr.evlevan.goodcoin.data.AdsLockscreenData;
import kr.evlevan.goodcoin.data.AppData;
import kr.evlevan.goodcoin.data.AppsDetailData;
import kr.evlevan.goodcoin.data.BuyData;
import kr.evlevan.goodcoin.data.BuyDetailData;
import kr.evlevan.goodcoin.data.CashData;
import kr.evlevan.goodcoin.data.CashDetailData;
import kr.evlevan.goodcoin.data.ChallengeInfoData;
import kr.evlevan.goodcoin.data.ChallengeTotalData;
import kr.evlevan.goodcoin.data.ChallengeTotalDetailData;
import kr.evlevan.goodcoin.data.ChallengeTurnData;
import kr.evlevan.goodcoin.data.ChallengeWinnerData;
import kr.evlevan.goodcoin.data.ChallengeWinnerDetailData;
import kr.evlevan.goodcoin.data.CommunityData;
import kr.evlevan.goodcoin.data.CommunityDetailData;
import kr.evlevan.goodcoin.data.CommunityMemberTermData;
import kr.evlevan.goodcoin.data.CommunityReviewData;
import kr.evlevan.goodcoin.data.EventData;
import kr.evlevan.goodcoin.data.EventKinData;
import kr.evlevan.goodcoin.data.EventViewData;
import kr.evlevan.goodcoin.data.ExchangeData;
import kr.evlevan.goodcoin.data.ExpData;
import kr.evlevan.goodcoin.data.ExpDetailData;
import kr.evlevan.goodcoin.data.FindIdData;
import kr.evlevan.goodcoin.data.GoodsData;
import kr.evlevan.goodcoin.data.GoodsDetailData;
import kr.evlevan.goodcoin.data.HomeInfoData;
import kr.evlevan.goodcoin.data.ImageUploadData;
import kr.evlevan.goodcoin.data.InformData;
import kr.evlevan.goodcoin.data.InitialInfoData;
import kr.evlevan.goodcoin.data.InstaAccountData;
import kr.evlevan.goodcoin.data.InstaArticleData;
import kr.evlevan.goodcoin.data.InstaCostInfoData;
import kr.evlevan.goodcoin.data.LoginData;
import kr.evlevan.goodcoin.data.MessageData;
import kr.evlevan.goodcoin.data.MessageSetupData;
import kr.evlevan.goodcoin.data.MyInstaLikeArticleData;
import kr.evlevan.goodcoin.data.MyInstaStateData;
import kr.evlevan.goodcoin.data.ProfileData;
import kr.evlevan.goodcoin.data.RecommenderData;
import kr.evlevan.goodcoin.data.ResponseBody;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.ResponseHeader;
import kr.evlevan.goodcoin.data.SideMenuInfoData;
import kr.evlevan.goodcoin.data.SponsorCountData;
import kr.evlevan.goodcoin.data.SponsorData;
import kr.evlevan.goodcoin.data.StepAddressData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResponseParser {
	/**
	 * Tag passed to every S_Log call in this class.
	 */
	public static String TAG = "MyResponseParser"; 
	
	/**
	 * Header-only check: it succeeds only when the envelope parses and its header code is 200, and
	 * any body is ignored. The whole response is logged at debug level before any parsing, so
	 * failures can be matched to the text that caused them.
	 */
	public static boolean parseResult(String data, ResponseHeader header) {
		S_Log.d(TAG, "Response : " + data);
		
		JSONObject jsonData = null, jsonHeader = null;
		String strHeader = null;
		
		try {
			// The raw text must be a JSON object. Its "result" value is read as a string and
			// parsed a second time, so the text under "result" must itself be valid JSON that
			// contains "header".
			jsonData = new JSONObject(data);
			jsonData = new JSONObject(jsonData.getString("result"));
			strHeader = jsonData.getString("header");
			
		} catch(Exception e) {
			// Every failure in the block above (text that is not JSON, no "result", no "header")
			// is only logged. strHeader stays null, and the check below turns that into false
			// without throwing to the caller.
			S_Log.e(TAG, data);
			e.printStackTrace();
		}
		
		// A missing or empty header means failure, and the caller's ResponseHeader is left exactly
		// as it was passed in.
		if(strHeader == null || strHeader.isEmpty()) {
			return false;
		}
		
		try {
			// Suppose the header text is not JSON, or lacks an int "code" or a "message". The
			// exception is logged and swallowed, and the code already stored in header then
			// decides the return value below. If setCode ran before the message lookup failed,
			// that is the new code.
			jsonHeader = new JSONObject(strHeader);
			header.setCode(jsonHeader.getInt("code"));
			header.setMessage(jsonHeader.getString("message"));
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
		} 
		
		// Only the exact code 200 counts as success. For any other code the header still holds the
		// server's code and message, so a caller can show why the request was refused.
		if(header.getCode() == 200) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Same as the header-only version, but it also appends the raw "body" text to result; every
	 * parseXxx method in this class builds on it. result is appended to and never cleared, so each
	 * caller passes a fresh StringBuilder.
	 */
	public static boolean parseResult(String data, ResponseHeader header, StringBuilder result) {
		S_Log.d(TAG, "Response : " + data);
		
		JSONObject jsonData = null, jsonHeader = null;
		String strHeader = null, strBody = null;
		
		try {
			jsonData = new JSONObject(data);
			jsonData = new JSONObject(jsonData.getString("result"));
			strHeader = jsonData.getString("header");
			// "header" is read before "body". When "body" is absent, the exception comes after
			// strHeader is set, so parsing continues and the method can still return true with
			// result left empty. Callers rely on this and treat an empty result as a successful
			// response with no data.
			strBody = jsonData.getString("body");
			result.append(strBody);
			
		} catch(Exception e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
		}
		
		if(strHeader == null || strHeader.isEmpty()) {
			return false;
		}
		
		try {
			jsonHeader = new JSONObject(strHeader);
			header.setCode(jsonHeader.getInt("code"));
			header.setMessage(jsonHeader.getString("message"));
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
		} 
		
		if(header.getCode() == 200) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Variant that also treats otherCode as success, so the body is handed back for that code too.
	 * For example, with otherCode 300 a header code of 300 returns true and 404 returns false.
	 */
	public static boolean parseResult(String data, ResponseHeader header, StringBuilder result, int otherCode) {
		S_Log.d(TAG, "Response : " + data);
		
		JSONObject jsonData = null, jsonHeader = null;
		String strHeader = null, strBody = null;
		
		try {
			jsonData = new JSONObject(data);
			jsonData = new JSONObject(jsonData.getString("result"));
			strHeader = jsonData.getString("header");
			strBody = jsonData.getString("body");
			// Appends the body just as the three-argument overload does. Because the header is
			// read before the body here as well, a missing body can still succeed with an empty
			// result.
			result.append(strBody);
			
		} catch(Exception e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
		}
		
		if(strHeader == null || strHeader.isEmpty()) {
			return false;
		}
		
		try {
			jsonHeader = new JSONObject(strHeader);
			header.setCode(jsonHeader.getInt("code"));
			header.setMessage(jsonHeader.getString("message"));
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
		} 
		
		// True when the code equals 200 or otherCode. Passing 200 as otherCode makes this behave
		// exactly like the three-argument overload.
		if(header.getCode() == 200 || header.getCode() == otherCode) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Fills loginData from a login response body. It returns false if the envelope fails, the body
	 * is not a JSON object, or any key read without a has() guard is missing. Those keys are
	 * mb_no, is_added, chg_device, is_push_token, push_token, push_plug_1 to push_plug_3,
	 * unread_cnt, note_cnt and is_ad_goodcoin. Setters run in source order, so on such a failure
	 * the fields set before the missing key keep their new values.
	 */
	public static boolean parseLoginData(String data, ResponseHeader header, LoginData loginData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}

		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());
			loginData.setMbNo(jsonResult.getInt("mb_no"));
			// Absent keys fall back to defaults: "basic" for the member type, "M" for gender, and
			// an empty string or zero for most of the rest.
			loginData.setMbType(jsonResult.has("mb_type") ? 	jsonResult.getString("mb_type") : "basic");
			loginData.setNickname(jsonResult.has("nickname") ? jsonResult.getString("nickname") : "");
			loginData.setEmail(jsonResult.has("email") ? 		jsonResult.getString("email") : "");
			loginData.setMobile(jsonResult.has("mobile") ? 		jsonResult.getString("mobile") : "");
			loginData.setDeviceId(jsonResult.has("device_id") ? jsonResult.getString("device_id") : "");
			loginData.setMbLevel(jsonResult.has("mb_level") ? 	jsonResult.getInt("mb_level") : 0);
			loginData.setProfileImg(jsonResult.has("profile_img") ? jsonResult.getString("profile_img") : "");
			loginData.setIntroduce(jsonResult.has("introduce") ? 	jsonResult.getString("introduce") : "");
			loginData.setGender(jsonResult.has("gender") ? 		jsonResult.getString("gender") : "M");
			loginData.setBirthDay(jsonResult.has("birth_day") ? 	jsonResult.getString("birth_day") : "");
			loginData.setMarriage(jsonResult.has("marriage") ?	jsonResult.getString("marriage") : "");
			
			// The server sends a job code, and what gets stored is the name JobCodes.codeToName
			// returns for it. An absent key passes the empty string to that lookup.
			String codeJob = jsonResult.has("job") ? jsonResult.getString("job") : "";
			loginData.setJob(JobCodes.codeToName(codeJob));

			String area = jsonResult.has("area") ? jsonResult.getString("area") : "";
			// "area" holds two parts separated by "/". For "X/Y" sido becomes X and gugun becomes
			// Y; for "X" gugun becomes empty; for "X/Y/Z" the part after the second slash is
			// dropped. An absent area splits into one empty string, so both fields end up empty.
			String[] addr = area.split("/");
			
			loginData.setSido(addr.length > 0 ? addr[0] : "");
			loginData.setGugun(addr.length > 1 ? addr[1] : "");
			loginData.setCurrentCash(jsonResult.has("current_cash") ? jsonResult.getInt("current_cash") : 0);
			loginData.setCurrentExp(jsonResult.has("current_exp") ? jsonResult.getInt("current_exp") : 0);
			// These Y/N flags become booleans by exact match: "Y" is true and any other text,
			// including lower-case "y", is false. The three keys here have no default, so a
			// missing one aborts the parse and returns false.
			loginData.setAdded(jsonResult.getString("is_added").equals("Y") ? true : false);
			loginData.setChgDevice(jsonResult.getString("chg_device").equals("Y") ? true : false);
			loginData.setIsPushToken(jsonResult.getString("is_push_token").equals("Y") ? true : false);
			loginData.setPushToken(jsonResult.getString("push_token"));
			// The push switches compare against "on" rather than "Y", so any other value,
			// including "Y", turns the switch off.
			loginData.setPushPlug1(jsonResult.getString("push_plug_1").equals("on") ? true : false);
			loginData.setPushPlug2(jsonResult.getString("push_plug_2").equals("on") ? true : false);
			loginData.setPushPlug3(jsonResult.getString("push_plug_3").equals("on") ? true : false);
			loginData.setSoundType(jsonResult.has("sound_type") ? jsonResult.getString("sound_type") : "");
			loginData.setUnreadCnt(jsonResult.getInt("unread_cnt"));
			loginData.setNoteCnt(jsonResult.getInt("note_cnt"));
			loginData.setAdGoodcoin(jsonResult.getString("is_ad_goodcoin").equals("Y") ? true : false);
			// This is the only key here that is also checked for an explicit JSON null. A null
			// promote_url becomes the empty string instead of being read through getString.
			loginData.setPromoteUrl(jsonResult.has("promote_url") && !jsonResult.isNull("promote_url") ? jsonResult.getString("promote_url") : "");
			loginData.setAuthType(jsonResult.has("auth_type") ? jsonResult.getString("auth_type") : "");
			// 광고 On/Off
			loginData.setIga(jsonResult.has("is_iga") ? jsonResult.getString("is_iga").equals("Y") ? true : false : true);
			// Like is_iga above, each of these ad switches is on when its key is absent. When the
			// key is present, the switch is on only for "Y".
			loginData.setTnk(jsonResult.has("is_tnk") ? jsonResult.getString("is_tnk").equals("Y") ? true : false : true);
			loginData.setNas(jsonResult.has("is_nas") ? jsonResult.getString("is_nas").equals("Y") ? true : false : true);
			loginData.setAdsync(jsonResult.has("is_adsync") ? jsonResult.getString("is_adsync").equals("Y") ? true : false : true);
			loginData.setFlex(jsonResult.has("is_flex") ? jsonResult.getString("is_flex").equals("Y") ? true : false : true);
			loginData.setIve(jsonResult.has("is_ive") ? jsonResult.getString("is_ive").equals("Y") ? true : false : true);
			loginData.setAppall(jsonResult.has("is_appall") ? jsonResult.getString("is_appall").equals("Y") ? true : false : true);
			loginData.setZenvitec(jsonResult.has("is_zenvitec") ? jsonResult.getString("is_zenvitec").equals("Y") ? true : false : true);
			loginData.setEltetec(jsonResult.has("is_eltetec") ? jsonResult.getString("is_eltetec").equals("Y") ? true : false : true);
			loginData.setGpa(jsonResult.has("is_gpa") ? jsonResult.getString("is_gpa").equals("Y") ? true : false : true);
			// 차단 메세지
			loginData.setAdBlockMsg(jsonResult.has("ad_block_msg") ? jsonResult.getString("ad_block_msg") : "");
			
		} catch (JSONException e) {
			// Any JSONException from the body lands here and reports failure, even though header
			// already holds the server's success code from parseResult.
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	
	/**
	 * Updates only the promote URL of an existing LoginData. promote_url is required and has no
	 * default, so a response without it returns false and leaves the stored URL unchanged.
	 */
	public static boolean parsePromoteUrlData(String data, ResponseHeader header, LoginData loginData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}

		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());
			loginData.setPromoteUrl(jsonResult.getString("promote_url"));
		
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	
	/**
	 * Fills the home-screen summary. Only mb_no is required; every other key is guarded by has()
	 * and defaults to an empty string or zero.
	 */
	public static boolean parseHomeInfoData(String data, ResponseHeader header, HomeInfoData homeInfoData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}

		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());
			homeInfoData.setMbNo(jsonResult.getInt("mb_no"));
			homeInfoData.setNickname(jsonResult.has("nickname") ? 			jsonResult.getString("nickname") : "");
			homeInfoData.setMbLevel(jsonResult.has("mb_level") ? 			jsonResult.getInt("mb_level") : 0);
			homeInfoData.setProfileImg(jsonResult.has("profile_img") ? 		jsonResult.getString("profile_img") : "");
			homeInfoData.setCurrentCash(jsonResult.has("current_cash") ? 	jsonResult.getInt("current_cash") : 0);
			homeInfoData.setCurrentExp(jsonResult.has("current_exp") ? 		jsonResult.getInt("current_exp") : 0);
			homeInfoData.setLevelExpMin(jsonResult.has("level_exp_min") ? 	jsonResult.getInt("level_exp_min") : 0);
			homeInfoData.setLevelExpMax(jsonResult.has("level_exp_max") ? 	jsonResult.getInt("level_exp_max") : 0);
			// current_rate is read as a double and narrowed to float, so 37.5 arrives as 37.5f; an
			// absent key gives 0.
			homeInfoData.setCurrentRate(jsonResult.has("current_rate") ? 	(float)jsonResult.getDouble("current_rate") : 0.f);

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	
	/**
	 * Fills the side-menu summary from the body. Only mb_no is required, and every other key
	 * defaults to an empty string or zero.
	 */
	public static boolean parseSideMenuInfoData(String data, ResponseHeader header, SideMenuInfoData sideMenuInfoData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}

		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());
			sideMenuInfoData.setMbNo(jsonResult.getInt("mb_no"));
			sideMenuInfoData.setNickname(jsonResult.has("nickname") ? 			jsonResult.getString("nickname") : "");
			sideMenuInfoData.setMbLevel(jsonResult.has("mb_level") ? 			jsonResult.getInt("mb_level") : 0);
			sideMenuInfoData.setProfileImg(jsonResult.has("profile_img") ? 		jsonResult.getString("profile_img") : "");
			sideMenuInfoData.setIntroduce(jsonResult.has("introduce") ? 		jsonResult.getString("introduce") : "");
			sideMenuInfoData.setCurrentCash(jsonResult.has("current_cash") ? 	jsonResult.getInt("current_cash") : 0);
			// Here current_rate is read as an int, whereas parseHomeInfoData and parseExpList read
			// the same key as a float.
			sideMenuInfoData.setCurrentRate(jsonResult.has("current_rate") ? 	jsonResult.getInt("current_rate") : 0);

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}	
	
	/**
	 * Refreshes the profile fields of an existing LoginData. mb_no, push, counter and ad-switch
	 * fields are not touched, so values set by an earlier parseLoginData survive. Every key has a
	 * has() guard, so failure comes only from the envelope, a body that is not a JSON object, or a
	 * value of the wrong type.
	 */
	public static boolean parseMyProfileData(String data, ResponseHeader header, LoginData myProfileData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}

		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());
			
			myProfileData.setNickname(jsonResult.has("nickname") ? jsonResult.getString("nickname") : "");
			myProfileData.setEmail(jsonResult.has("email") ? jsonResult.getString("email") : "");
			myProfileData.setMobile(jsonResult.has("mobile") ? jsonResult.getString("mobile") : "");
			myProfileData.setDeviceId(jsonResult.has("device_id") ? jsonResult.getString("device_id") : "");
			myProfileData.setMbLevel(jsonResult.has("mb_level") ? jsonResult.getInt("mb_level") : 0);
			myProfileData.setProfileImg(jsonResult.has("profile_img") ? jsonResult.getString("profile_img") : "");
			myProfileData.setIntroduce(jsonResult.has("introduce") ? jsonResult.getString("introduce") : "");
			myProfileData.setGender(jsonResult.has("gender") ? jsonResult.getString("gender") : "M");
			myProfileData.setBirthDay(jsonResult.has("birth_day") ? jsonResult.getString("birth_day") : "");
			myProfileData.setMarriage(jsonResult.has("marriage") ? jsonResult.getString("marriage") : "");
			
			String codeJob = jsonResult.has("job") ? jsonResult.getString("job") : "";
			// Same job-code and area handling as parseLoginData: the code is turned into a name,
			// and "X/Y" is split into sido X and gugun Y.
			myProfileData.setJob(JobCodes.codeToName(codeJob));

			String area = jsonResult.has("area") ? jsonResult.getString("area") : "";
			String[] addr = area.split("/");
			
			myProfileData.setSido(addr.length > 0 ? addr[0] : "");
			myProfileData.setGugun(addr.length > 1 ? addr[1] : "");
			
			myProfileData.setKatalkUid(jsonResult.has("katalk_uid") ? jsonResult.getString("katalk_uid") : "");
			myProfileData.setTargetNickname(jsonResult.has("target_nickname") ? jsonResult.getString("target_nickname") : "");
			// reward_type defaults to "cash" when absent, unlike the empty-string defaults of the
			// keys around it.
			myProfileData.setRewardType(jsonResult.has("reward_type") ? jsonResult.getString("reward_type") : "cash");
			myProfileData.setAuthMsg(jsonResult.has("auth_msg") ? jsonResult.getString("auth_msg") : "");
			
			myProfileData.setCurrentCash(jsonResult.has("current_cash") ? jsonResult.getInt("current_cash") : 0);
			myProfileData.setCurrentExp(jsonResult.has("current_exp") ? jsonResult.getInt("current_exp") : 0);

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	
	/**
	 * Fills another member's public profile. Every key is optional: strings default to empty, and
	 * level and counts default to 0.
	 */
	public static boolean parseProfileData(String data, ResponseHeader header, ProfileData profileData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}

		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());

			profileData.setNickname(jsonResult.has("nickname") ? jsonResult.getString("nickname") : "");
			profileData.setMbLevel(jsonResult.has("mb_level") ? jsonResult.getInt("mb_level") : 0);
			profileData.setProfileImg(jsonResult.has("profile_img") ? jsonResult.getString("profile_img") : "");
			profileData.setIntroduce(jsonResult.has("introduce") ? jsonResult.getString("introduce") : "");
			profileData.setJoinDate(jsonResult.has("join_date") ? jsonResult.getString("join_date") : "");
			profileData.setRecommCnt(jsonResult.has("recomm_cnt") ? jsonResult.getInt("recomm_cnt") : 0);
			profileData.setAdCnt(jsonResult.has("ad_cnt") ? jsonResult.getInt("ad_cnt") : 0);
			
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}	
	
	/**
	 * Every key is read without a guard, so a body missing any one of them returns false, with the
	 * fields before it already set. version is read as a double, and is_force_update is stored as
	 * the raw string without conversion to a boolean.
	 */
	public static boolean parseInitialInfoData(String data, ResponseHeader header, InitialInfoData initialInfoData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}

		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());

			initialInfoData.setVersion(jsonResult.getDouble("version"));
			initialInfoData.setIsForceUpdate(jsonResult.getString("is_force_update"));
			initialInfoData.setUpdateTitle(jsonResult.getString("update_title"));
			initialInfoData.setUpdateMsg(jsonResult.getString("update_msg"));
			initialInfoData.setRecommendCost(jsonResult.getInt("recommend_cost"));
			initialInfoData.setRecommendBonus(jsonResult.getInt("recommend_bonus"));
			
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	
	/**
	 * Writes the found user id straight into the public userId field. A body without user_id
	 * returns false.
	 */
	public static boolean parseFindIdData(String data, ResponseHeader header, FindIdData findIdData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}

		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());

			findIdData.userId = jsonResult.getString("user_id");
			
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	
	/**
	 * Collects the nicknames under "lists" into list. An empty body counts as success with nothing
	 * added, while a non-empty body without "lists" is a failure. Nicknames are appended in
	 * response order and are not checked for duplicates.
	 */
	public static boolean parseRandomRecommenderList(String data, ResponseDatas datas, ArrayList<String> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		// An empty result means the server sent no "body" (see parseResult), and that is reported
		// as success.
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			// "lists" is read as text and parsed again as an array below, so an empty string value
			// also ends in success with no items added.
			strListData = jsonData.getString("lists");

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			String nickName = null;
			int count = jsonList.length();

			// A missing mb_no or nickname in any entry throws out of the loop and returns false.
			// Nicknames already added for earlier entries stay in list.
			for(int i=0; i<count; i++) {
				listItem = jsonList.getJSONObject(i);
				
				// mb_no must be present even though only the nickname is kept
				listItem.getInt("mb_no");
				nickName = listItem.getString("nickname");
				
				list.add(nickName);
			}			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Wraps each entry's addr_item in a new StepAddressData and appends it to list in response
	 * order, without checking for duplicates. Empty-body and "lists" handling is the same as in
	 * parseRandomRecommenderList.
	 */
	public static boolean parseAddressDatas(String data, ResponseDatas datas, ArrayList<StepAddressData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			strListData = jsonData.getString("lists");

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			
			for(int i=0; i<count; i++) {
				listItem = jsonList.getJSONObject(i);
				// A missing addr_item aborts the loop and returns false, and entries appended
				// before it remain in list.
				StepAddressData addressData = new StepAddressData();
				addressData.setAddrItem(listItem.getString("addr_item"));

				list.add(addressData);
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Per-item helper for lock-screen ad entries, overloaded by argument type. Only "no" is
	 * required. A JSONException is printed and turned into false, which list callers use to skip
	 * the entry, so a partly filled item never reaches their lists.
	 */
	public static boolean parseAdsListData (JSONObject jsonObject, AdsLockscreenData adsLockscreenData) {
		
		try {
			
			adsLockscreenData.setNo 			(jsonObject.getInt("no"));
			adsLockscreenData.setCategory 		(jsonObject.has("category")		 ? 	jsonObject.getString("category") 	: "");
			adsLockscreenData.setImage 			(jsonObject.has("image")		 ? 	jsonObject.getString("image")		: "");
			adsLockscreenData.setOpenQty 		(jsonObject.has("open_qty")		 ? 	jsonObject.getInt("open_qty")		: 0);
			adsLockscreenData.setActionQty 		(jsonObject.has("action_qty")	 ? 	jsonObject.getInt("action_qty") 	: 0);
			adsLockscreenData.setRewardTime 	(jsonObject.has("reward_time")	 ? 	jsonObject.getInt("reward_time") 	: 0);

			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Appends new lock-screen ads to list. Only total_count is recorded, defaulting to 0;
	 * list_count and now_page in the ResponseBody are left as they were.
	 */
	public static boolean parseAdsLockscreenList(String data, ResponseDatas datas, ArrayList<AdsLockscreenData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			boolean contain = false;
			// nListItemSize is fixed before the loop, so each new item is compared only with
			// entries that were in list when the call started. For example, if list holds numbers
			// 3 and 5 and the response has 5, 7, 7, then 5 is skipped and both 7s are appended.
			int nListItemSize = list.size() - 1;
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				contain 		= false;
				
				AdsLockscreenData item = new AdsLockscreenData();
				
				// An entry the helper rejects (no "no") is skipped silently. An entry that is not
				// a JSON object makes getJSONObject throw, which ends the whole call with false
				// after earlier items were appended.
				if(parseAdsListData(listItem, item)) {
					
					// Scans the old entries from the end toward the start and stops at the first
					// matching number.
					for(int j = nListItemSize; j >= 0; j--) {
						if(list.get(j).getNo() == item.getNo()) {
							contain = true;
							break;
						}
					}
					
					if(!contain) {
						list.add(item);
					}
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	
	
	
	/**
	 * AdsData overload of the per-item helper. Only "no" is required. is_blind is true when
	 * absent, and when present it is true only for "Y".
	 */
	public static boolean parseAdsListData (JSONObject jsonObject, AdsData adsData) {
		
		try {
			
			adsData.setNo 				(jsonObject.getInt("no"));
			adsData.setCategory			(jsonObject.has("category")		 ? 	jsonObject.getString("category") : "");
			adsData.setTitle 			(jsonObject.has("title")			 ? 	jsonObject.getString("title") : "");
			adsData.setSubTitle 		(jsonObject.has("sub_title")		 ? 	jsonObject.getString("sub_title") : "");
			adsData.setQty 				(jsonObject.has("qty")				 ? 	jsonObject.getInt("qty") : 0);
			adsData.setPackageName 		(jsonObject.has("package_name")		 ? 	jsonObject.getString("package_name") : "");
			adsData.setIconImg 			(jsonObject.has("icon_img")			 ? 	jsonObject.getString("icon_img") : "");
			adsData.setBlind 			(jsonObject.has("is_blind") 		 ? 	jsonObject.getString("is_blind").equals("Y") ? true : false : true);
			adsData.setClientState 		(jsonObject.has("client_state")		 ? 	jsonObject.getString("client_state") : "");

			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Appends new ads to list in response order, skipping numbers already present. total_count,
	 * list_count and now_page are stored in the ResponseBody and each default to 0 when absent.
	 */
	public static boolean parseAdsList(String data, ResponseDatas datas, ArrayList<AdsData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
			body.setListCount(jsonData.has("list_count") ? jsonData.getInt("list_count") : 0);
			body.setNowPage	 (jsonData.has("now_page") ? jsonData.getInt("now_page") : 0);

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			boolean contain = false;
			// The bound is taken before any item is added, so two entries with the same number in
			// one response are both kept; only numbers already held before the call are filtered
			// out.
			int nListItemSize = list.size() - 1;
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				contain 		= false;
				
				AdsData item = new AdsData();
				
				if(parseAdsListData(listItem, item)) {
					
					for(int j = nListItemSize; j >= 0; j--) {
						if(list.get(j).getNo() == item.getNo()) {
							contain = true;
							break;
						}
					}
					
					if(!contain) {
						list.add(item);
					}
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	/**
	 * Fills one ad's detail view. Only "no" is required, and the rest default to empty strings or
	 * 0. The placeholder text comes from the key cpr_placeholder.
	 */
	public static boolean parseAdsDetailData(String data, ResponseHeader header, AdsDetailData adsDetailData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}
		
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());

			adsDetailData.setNo(jsonResult.getInt("no"));
			adsDetailData.setCategory(		jsonResult.has("category")?  	jsonResult.getString("category") 	: "");
			adsDetailData.setTitle(			jsonResult.has("title")?  		jsonResult.getString("title") 		: "");
			adsDetailData.setSubTitle(		jsonResult.has("sub_title")?  	jsonResult.getString("sub_title") 	: "");
			adsDetailData.setComment1(		jsonResult.has("comment_1")?  	jsonResult.getString("comment_1") 	: "");
			adsDetailData.setComment2(		jsonResult.has("comment_2")?  	jsonResult.getString("comment_2") 	: "");
			adsDetailData.setQty(			jsonResult.has("qty")?  		jsonResult.getInt("qty") 			: 0);
			adsDetailData.setPackageName(	jsonResult.has("package_name")? jsonResult.getString("package_name") : "");
			adsDetailData.setSiteUrl(		jsonResult.has("site_url")?  	jsonResult.getString("site_url") 	: "");
			adsDetailData.setIconImg(		jsonResult.has("icon_img")?  	jsonResult.getString("icon_img") 	: "");
			adsDetailData.setDetailImg(		jsonResult.has("detail_img")? 	jsonResult.getString("detail_img") 	: "");
			adsDetailData.setPlaceHolder	(jsonResult.has("cpr_placeholder")? jsonResult.getString("cpr_placeholder") 	: "");
			adsDetailData.setClientState	(jsonResult.has("client_state")? jsonResult.getString("client_state") 	: "");

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	/**
	 * is_reward absent means true. When present, only "Y" is true, so "N" or any other value gives
	 * false.
	 */
	public static boolean parseAdsActionResultData(String data, ResponseHeader header, AdsActionResultData adsActionResultData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}

		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());

			adsActionResultData.setReward(
					jsonResult.has("is_reward")? 
							jsonResult.getString("is_reward").equals("Y") ? true : false : true);

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}

	//광고
	public static boolean parseAppListData (JSONObject jsonObject, AppData appData) {
		// Per-item helper for app entries. Only "no" is required, and qty_type defaults to "P"
		// when absent. A JSONException returns false so the caller skips the entry.
		try {
			
			appData.setNo 			(jsonObject.getInt("no"));
			appData.setTitle		(jsonObject.has("title")	 ? 	jsonObject.getString("title") 		: "");
			appData.setImage		(jsonObject.has("image")	 ? 	jsonObject.getString("image") 		: "");
			appData.setQty			(jsonObject.has("qty")		 ? 	jsonObject.getInt("qty") 			: 0);
			appData.setQtyType		(jsonObject.has("qty_type")	 ? 	jsonObject.getString("qty_type") 	: "P");
			appData.setSiteUrl		(jsonObject.has("site_url")	 ? 	jsonObject.getString("site_url") 	: "");
			
			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Appends app entries in response order, skipping numbers already in list, and records
	 * total_count, list_count and now_page with a default of 0 each.
	 */
	public static boolean parseAppList(String data, ResponseDatas datas, ArrayList<AppData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
			body.setListCount(jsonData.has("list_count") ? jsonData.getInt("list_count") : 0);
			body.setNowPage	 (jsonData.has("now_page") ? jsonData.getInt("now_page") : 0);

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			boolean contain = false;
			// Duplicate check against the entries present before this call only; see
			// parseAdsLockscreenList for a worked example.
			int nListItemSize = list.size() - 1;
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				contain 		= false;
				
				AppData item = new AppData();
				
				if(parseAppListData(listItem, item)) {
					
					for(int j = nListItemSize; j >= 0; j--) {
						if(list.get(j).getNo() == item.getNo()) {
							contain = true;
							break;
						}
					}
					
					if(!contain) {
						list.add(item);
					}
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	/**
	 * Fills an app's detail plus a page of its reviews. There is no empty-body check here, so a
	 * response without "body" makes the JSON parse fail and returns false. The required keys are
	 * no, comment_1, comment_2, sign_date, like_cnt, hits, mb_no, nickname, mb_level, profile_img
	 * and introduce, along with the three pagination keys.
	 */
	public static boolean parseAppsDetailData(String data, ResponseDatas datas, AppsDetailData appsDetailData, ArrayList<CommunityReviewData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}

		ResponseBody body = datas.getBody();
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());

			appsDetailData.setNo(jsonResult.getInt("no"));
			appsDetailData.setCategory(		jsonResult.has("category")?  	jsonResult.getString("category") 	: "");
			appsDetailData.setTitle(		jsonResult.has("title")?  		jsonResult.getString("title") 		: "");
			appsDetailData.setSubTitle(		jsonResult.has("sub_title")?  	jsonResult.getString("sub_title") 	: "");
			appsDetailData.setSiteUrl(		jsonResult.has("site_url")?  	jsonResult.getString("site_url") 	: "");
			appsDetailData.setIconImg(		jsonResult.has("icon_img")?  	jsonResult.getString("icon_img") 	: "");
			appsDetailData.setComment1(		jsonResult.getString("comment_1"));
			appsDetailData.setComment2(		jsonResult.getString("comment_2"));
			appsDetailData.setSignDate(		jsonResult.getString("sign_date"));
			appsDetailData.setReviewCnt(	jsonResult.has("review_cnt") ? 	jsonResult.getInt("review_cnt") : 0);
			appsDetailData.setLikeCnt(		jsonResult.getInt("like_cnt"));
			
			appsDetailData.setHits(			jsonResult.getInt("hits"));
			
			// is_like is false when absent, and when present it is true only for "Y".
			appsDetailData.setLike(			jsonResult.has("is_like") ? 			jsonResult.getString("is_like").equals("Y")?  true : false : false);
			appsDetailData.setMbNo(			jsonResult.getInt("mb_no"));
			appsDetailData.setNickname(		jsonResult.getString("nickname"));
			appsDetailData.setMbLevel(		jsonResult.getInt("mb_level"));
			appsDetailData.setProfileImg(	jsonResult.getString("profile_img"));
			appsDetailData.setIntroduce(	jsonResult.getString("introduce"));

			// "lists" is optional, but pagination is read before the empty-list check and has no
			// defaults. A missing total_count therefore fails even when there are no reviews.
			String strListData = jsonResult.has("lists") ? jsonResult.getString("lists") : "";
			
			body.setTotalCount(	jsonResult.getInt("total_count"));
			body.setListCount(	jsonResult.getInt("list_count"));
			body.setNowPage	 (	jsonResult.getInt("now_page"));
			
			if(strListData == null || strListData.isEmpty()) {
				return true;
			}
			
			// Review entries go through parseCommunityReviewListData and are compared by number
			// with reviews already in list. A failure in this inner block also returns false, with
			// earlier reviews already appended.
			try {
				JSONArray jsonList = new JSONArray(strListData);
				JSONObject listItem = null;
				int count = jsonList.length();
				boolean contain = false;
				int nListItemSize = list.size() - 1;

				for(int i=0; i<count; i++) {
					listItem 		= jsonList.getJSONObject(i);
					contain 		= false;

					CommunityReviewData item = new CommunityReviewData();

					if(parseCommunityReviewListData(listItem, item)) {

						for(int j = nListItemSize; j >= 0; j--) {
							if(list.get(j).getNo() == item.getNo()) {
								contain = true;
								break;
							}
						}

						if(!contain) {
							list.add(item);
						}
					}
				}

			} catch(JSONException e) {
				S_Log.e(TAG, data);
				e.printStackTrace();
				return false;
			}
			
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	/**
	 * Stores the server-side file name of an uploaded image. file_name is required, so a body
	 * without it returns false.
	 */
	public static boolean parseUploadImage(String data, ResponseHeader header, ImageUploadData imageUploadData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}
		
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());
			imageUploadData.setFileName(
					jsonResult.getString("file_name"));

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	
	//캐시
	public static boolean parseCashListData (JSONObject jsonObject, CashData cashData) {
		// Per-item helper for cash history. Only "no" is required; the three cash amounts default
		// to 0, and the comment and date default to empty strings.
		try {
			cashData.setNo 			(jsonObject.getInt("no"));
			
			cashData.setBasicCash   (jsonObject.has("basic_cash")	? jsonObject.getInt("basic_cash") 	: 0);
			cashData.setBonusCash	(jsonObject.has("bonus_cash")	? jsonObject.getInt("bonus_cash") 	: 0);
			cashData.setCash	    (jsonObject.has("cash")			? jsonObject.getInt("cash") 		: 0);
			cashData.setComment		(jsonObject.has("comment")	 	? jsonObject.getString("comment") 	: "");
			cashData.setSignDate	(jsonObject.has("sign_date")	? jsonObject.getString("sign_date") : "");

			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Appends cash history entries, skipping numbers already in list. It also writes current_cash
	 * into the public currentCash field of cashDetailData, defaulting to 0. That happens before
	 * the list is parsed, so it stays set even if the list parse fails later.
	 */
	public static boolean parseCashList(String data, ResponseDatas datas, CashDetailData cashDetailData, ArrayList<CashData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
			body.setListCount(jsonData.has("list_count") ? jsonData.getInt("list_count") : 0);
			body.setNowPage	 (jsonData.has("now_page") ? jsonData.getInt("now_page") : 0);
			
			cashDetailData.currentCash = jsonData.has("current_cash") ? jsonData.getInt("current_cash") : 0;

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			boolean contain = false;
			// Duplicate check against pre-existing entries only, scanning backward from the end of
			// the old list.
			int nListItemSize = list.size() - 1;
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				contain 		= false;
				
				CashData item = new CashData();
				
				if(parseCashListData(listItem, item)) {
					
					for(int j = nListItemSize; j >= 0; j--) {
						if(list.get(j).getNo() == item.getNo()) {
							contain = true;
							break;
						}
					}
					
					if(!contain) {
						list.add(item);
					}
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	//환전
	public static boolean parseExchangeListData (JSONObject jsonObject, ExchangeData exchangeData) {
		// Per-item helper for exchange requests. Only "no" is required; bank code, account number
		// and holder default to empty strings, and cash defaults to 0.
		try {
			exchangeData.setNo 			(jsonObject.getInt				("no"));
			
			exchangeData.setBankCode   	(jsonObject.has("bank_code")	? jsonObject.getString("bank_code") 		: "");
			exchangeData.setAccountNumber   (jsonObject.has("account_number")	? jsonObject.getString("account_number") : "");
			exchangeData.setAccountHolder   (jsonObject.has("account_holder")	? jsonObject.getString("account_holder") : "");
			exchangeData.setCash	    	(jsonObject.has("cash")			? jsonObject.getInt("cash") 				: 0);
			exchangeData.setSignDate	(jsonObject.has("sign_date")	? jsonObject.getString("sign_date") 		: "");

			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Appends exchange history entries in response order, skipping numbers already in list, and
	 * records pagination with a default of 0 each.
	 */
	public static boolean parseExchangeList(String data, ResponseDatas datas, ArrayList<ExchangeData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
			body.setListCount(jsonData.has("list_count") ? jsonData.getInt("list_count") : 0);
			body.setNowPage	 (jsonData.has("now_page") ? jsonData.getInt("now_page") : 0);

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			boolean contain = false;
			// Bound fixed before the loop, so duplicates within one response are not filtered.
			int nListItemSize = list.size() - 1;
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				contain 		= false;
				
				ExchangeData item = new ExchangeData();
				
				if(parseExchangeListData(listItem, item)) {
					
					for(int j = nListItemSize; j >= 0; j--) {
						if(list.get(j).getNo() == item.getNo()) {
							contain = true;
							break;
						}
					}
					
					if(!contain) {
						list.add(item);
					}
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	// EXP
	public static boolean parseExpListData (JSONObject jsonObject, ExpData expData) {
		// Per-item helper for EXP history. Only "no" is required; exp defaults to 0, and comment
		// and date default to empty strings.
		try {
			expData.setNo 			(jsonObject.getInt				("no"));
			
			expData.setExp   		(jsonObject.has("exp")			? jsonObject.getInt("exp") 			: 0);
			expData.setComment	    (jsonObject.has("comment")		? jsonObject.getString("comment") 	: "");
			expData.setSignDate		(jsonObject.has("sign_date")	? jsonObject.getString("sign_date") : "");

			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Appends EXP history and fills expDetailData with the member's level, the level's EXP range,
	 * current EXP and current rate. The summary is written before the list, so it is kept even
	 * when a later item fails the whole call.
	 */
	public static boolean parseExpList(String data, ResponseDatas datas, ExpDetailData expDetailData, ArrayList<ExpData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
			body.setListCount(jsonData.has("list_count") ? jsonData.getInt("list_count") : 0);
			body.setNowPage	 (jsonData.has("now_page") ? jsonData.getInt("now_page") : 0);
			
			expDetailData.setMbLevel		(jsonData.has("mb_level")		? jsonData.getInt("mb_level") : 0);
			expDetailData.setLevelExpMin	(jsonData.has("level_exp_min")	? jsonData.getInt("level_exp_min") : 0);
			expDetailData.setLevelExpMax	(jsonData.has("level_exp_max")	? jsonData.getInt("level_exp_max") : 0);
			expDetailData.setCurrentExp		(jsonData.has("current_exp")	? jsonData.getInt("current_exp") : 0);
			// current_rate is narrowed from double to float, matching parseHomeInfoData; an absent
			// key gives 0.
			expDetailData.setCurrentRate	(jsonData.has("current_rate")	? (float)jsonData.getDouble("current_rate") : 0.f);

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			boolean contain = false;
			// Duplicate check against pre-existing entries by number, scanning backward.
			int nListItemSize = list.size() - 1;
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				contain 		= false;
				
				ExpData item = new ExpData();
				
				if(parseExpListData(listItem, item)) {
					
					for(int j = nListItemSize; j >= 0; j--) {
						if(list.get(j).getNo() == item.getNo()) {
							contain = true;
							break;
						}
					}
					
					if(!contain) {
						list.add(item);
					}
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	
	/**
	 * Per-item helper for recommended members. recomm_no is the only required key. is_push is true
	 * only for "Y", and false when absent.
	 */
	public static boolean parseRecommenderListData (JSONObject jsonObject, RecommenderData recommenderData) {
		try {
			recommenderData.setRecommNo 	(jsonObject.getInt("recomm_no"));
			
			recommenderData.setNickname  (jsonObject.has("nickname")			? jsonObject.getString("nickname") 		: "");
			recommenderData.setProfileImg(jsonObject.has("profile_img")   	 	? jsonObject.getString("profile_img") 	: "");
			recommenderData.setRecommDate(jsonObject.has("recomm_date")			 	? jsonObject.getString("recomm_date") : "");
			recommenderData.setJoinDate   (jsonObject.has("join_date")	 	? jsonObject.getString("join_date") 	: "");
			recommenderData.setVisitDate   (jsonObject.has("visit_date")	 	? jsonObject.getString("visit_date") 	: "");
			recommenderData.setAdCount	 (jsonObject.has("ad_cnt")			? jsonObject.getInt("ad_cnt") 		: 0);
			recommenderData.setPush   (jsonObject.has("is_push")				? 	jsonObject.getString("is_push").equals ("Y") ?  true : false  : false);
			recommenderData.setExpireDate   (jsonObject.has("expire_date")	? jsonObject.getString("expire_date") 	: "");

			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Appends recommended members, skipping those already in list. It also writes sponsor_cnt into
	 * the public sponsorCnt field of sponsorCountData, defaulting to 0.
	 */
	public static boolean parseRecommenderList(String data, ResponseDatas datas, SponsorCountData sponsorCountData, ArrayList<RecommenderData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			
			strListData = jsonData.getString("lists");
			
			body.setTotalCount	(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
			body.setListCount	(jsonData.has("list_count") ? jsonData.getInt("list_count") : 0);
			body.setNowPage	 	(jsonData.has("now_page") ? jsonData.getInt("now_page") : 0);
			sponsorCountData.sponsorCnt = jsonData.has("sponsor_cnt") ? jsonData.getInt("sponsor_cnt") : 0;
			
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			boolean contain = false;
			int nListItemSize = list.size() - 1;
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				contain 		= false;
				
				RecommenderData item = new RecommenderData();
				
				if(parseRecommenderListData(listItem, item)) {
					
					for(int j = nListItemSize; j >= 0; j--) {
						// Duplicates are detected by recommNo rather than by a "no" key, because
						// that is the identifier this helper stores.
						if(list.get(j).getRecommNo() == item.getRecommNo()) {
							contain = true;
							break;
						}
					}
					
					if(!contain) {
						list.add(item);
					}
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	/**
	 * Per-item helper for sponsor entries. sponsor_no is required; current_reward defaults to 0
	 * and the other keys to empty strings.
	 */
	public static boolean parseSponsorListData (JSONObject jsonObject, SponsorData sponsorData) {
		try {
			
			sponsorData.setSponsorNo 		(jsonObject.getInt				("sponsor_no"));
			sponsorData.setNickname		 	(jsonObject.has("nickname") 	? jsonObject.getString("nickname") 		: "");
			sponsorData.setJoinDate		 	(jsonObject.has("join_date") 	? jsonObject.getString("join_date") 	: "");
			sponsorData.setVisitDate	 	(jsonObject.has("visit_date") 	? jsonObject.getString("visit_date") 	: "");
			sponsorData.setCurrentReward 	(jsonObject.has("current_reward") 	? jsonObject.getInt("current_reward") 		: 0);
			sponsorData.setRewardType 		(jsonObject.has("reward_type") ? jsonObject.getString("reward_type") 	: "");

			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Appends sponsor entries in response order, skipping sponsor numbers already in list, and
	 * records pagination with a default of 0 each.
	 */
	public static boolean parseSponsorList(String data, ResponseDatas datas, ArrayList<SponsorData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
			body.setListCount(jsonData.has("list_count") ? jsonData.getInt("list_count") : 0);
			body.setNowPage	 (jsonData.has("now_page") ? jsonData.getInt("now_page") : 0);

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			boolean contain = false;
			int nListItemSize = list.size() - 1;
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				contain 		= false;
				
				SponsorData item = new SponsorData();
				
				if(parseSponsorListData(listItem, item)) {
					
					for(int j = nListItemSize; j >= 0; j--) {
						// Matches on sponsorNo, the identifier the sponsor helper fills.
						if(list.get(j).getSponsorNo() == item.getSponsorNo()) {
							contain = true;
							break;
						}
					}
					
					if(!contain) {
						list.add(item);
					}
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * Per-item helper for notices. Only "no" is required. is_new is true only for "Y", and link_no
	 * defaults to 0 when absent.
	 */
	public static boolean parseInformListData (JSONObject jsonObject, InformData informData) {
		try {
			
			informData.setNo 		(jsonObject.getInt				("no"));
			informData.setComment 	(jsonObject.has("comment") 	? jsonObject.getString("comment") 		: "");
			informData.setCategory	(jsonObject.has("category") 	? jsonObject.getString("category") 		: "");
			informData.setSignDate	(jsonObject.has("sign_date")? jsonObject.getString("sign_date") 		: "");
			informData.setNew		(jsonObject.has("is_new") 		? jsonObject.getString("is_new").equals ("Y") ?  true : false  : false);
			informData.setLinkNo	(jsonObject.has("link_no")		? jsonObject.getInt("link_no") 			: 0);

			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Appends notices in response order, skipping numbers already in list, and records pagination
	 * with a default of 0 each.
	 */
	public static boolean parseInformList(String data, ResponseDatas datas, ArrayList<InformData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
			body.setListCount(jsonData.has("list_count") ? jsonData.getInt("list_count") : 0);
			body.setNowPage	 (jsonData.has("now_page") ? jsonData.getInt("now_page") : 0);

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			boolean contain = false;
			// Bound fixed before the loop; duplicates inside one response are both kept.
			int nListItemSize = list.size() - 1;
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				contain 		= false;
				
				InformData item = new InformData();
				
				if(parseInformListData(listItem, item)) {
					
					for(int j = nListItemSize; j >= 0; j--) {
						if(list.get(j).getNo() == item.getNo()) {
							contain = true;
							break;
						}
					}
					
					if(!contain) {
						list.add(item);
					}
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * Per-item helper for goods. Only "no" is required; total_price defaults to 0 and the text
	 * fields to empty strings.
	 */
	public static boolean parseGoodsListData (JSONObject jsonObject, GoodsData goodsData) {
		try {
			
			goodsData.setNo 		(jsonObject.getInt				("no"));
			goodsData.setGoodsId 	(jsonObject.has("goods_id") 	? jsonObject.getString("goods_id") 		: "");
			goodsData.setGoodsNm 	(jsonObject.has("goods_nm") 	? jsonObject.getString("goods_nm") 		: "");
			goodsData.setAffiliate	(jsonObject.has("affiliate")	? jsonObject.getString("affiliate") 	: "");
			goodsData.setTotalPrice	(jsonObject.has("total_price")	? jsonObject.getInt("total_price") 		: 0);
			goodsData.setGoodsImg	(jsonObject.has("goods_img")	? jsonObject.getString("goods_img") 	: "");

			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Appends goods entries, skipping numbers already in list, and records pagination with a
	 * default of 0 each.
	 */
	public static boolean parseGoodsList(String data, ResponseDatas datas, ArrayList<GoodsData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
			body.setListCount(jsonData.has("list_count") ? jsonData.getInt("list_count") : 0);
			body.setNowPage	 (jsonData.has("now_page") ? jsonData.getInt("now_page") : 0);

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			boolean contain = false;
			// Duplicate check against pre-existing entries only.
			int nListItemSize = list.size() - 1;
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				contain 		= false;
				
				GoodsData item = new GoodsData();
				
				if(parseGoodsListData(listItem, item)) {
					
					for(int j = nListItemSize; j >= 0; j--) {
						if(list.get(j).getNo() == item.getNo()) {
							contain = true;
							break;
						}
					}
					
					if(!contain) {
						list.add(item);
					}
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	/**
	 * Fills one item's detail. Every key is read without a guard or default, so any missing key
	 * returns false with the earlier fields already set. limit_date is read as an int, while
	 * period_end and end_date are kept as strings.
	 */
	public static boolean parseGoodsDetailData(String data, ResponseHeader header, GoodsDetailData goodsDetailData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}
		
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());

			goodsDetailData.setNo(								jsonResult.getInt("no"));
			goodsDetailData.setGoodsId(				jsonResult.getString("goods_id"));
			goodsDetailData.setMenuGroup(		jsonResult.getString("menu_group"));
			goodsDetailData.setCategory1(		jsonResult.getString("category1"));
			goodsDetailData.setCategory2(		jsonResult.getString("category2"));
			goodsDetailData.setAffiliate(			jsonResult.getString("affiliate"));
			goodsDetailData.setDesc(		jsonResult.getString("desc"));
			goodsDetailData.setGoodsNm(			jsonResult.getString("goods_nm"));
			goodsDetailData.setGoodsImg(		jsonResult.getString("goods_img"));
			goodsDetailData.setSalePrice(			jsonResult.getInt("sale_price"));
			goodsDetailData.setSaleVat(			jsonResult.getInt("sale_vat"));
			goodsDetailData.setTotalPrice(			jsonResult.getInt("total_price"));
			goodsDetailData.setLimitDate(			jsonResult.getInt("limit_date"));
			goodsDetailData.setPeriodEnd(			jsonResult.getString("period_end"));
			goodsDetailData.setEndDate(			jsonResult.getString("end_date"));
			
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	
	
	
	/**
	 * Per-item helper for purchases. Only "no" is required. "state" marks the item usable only
	 * when it equals "Y", and an absent state means not usable.
	 */
	public static boolean parseBuyListData (JSONObject jsonObject, BuyData buyData) {
		try {
			
			buyData.setNo 			(jsonObject.getInt			("no"));
			buyData.setGoodsNm 		(jsonObject.has("goods_nm") 	? jsonObject.getString("goods_nm") : "");
			buyData.setAffiliate	(jsonObject.has("affiliate")	? jsonObject.getString("affiliate") : "");
			buyData.setUsable		(jsonObject.has("state") 		? jsonObject.getString("state").equals ("Y") ?  true : false  : false);
			buyData.setGoodsImg	(jsonObject.has("goods_img")	? jsonObject.getString("goods_img") : "");
			buyData.setExpireDate	(jsonObject.has("expire_date")	? jsonObject.getString("expire_date") : "");

			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Appends purchases in response order, skipping numbers already in list, and records
	 * pagination with a default of 0 each.
	 */
	public static boolean parseBuyList(String data, ResponseDatas datas, ArrayList<BuyData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
			body.setListCount(jsonData.has("list_count") ? jsonData.getInt("list_count") : 0);
			body.setNowPage	 (jsonData.has("now_page") ? jsonData.getInt("now_page") : 0);

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			boolean contain = false;
			// Bound fixed before the loop, as in the other appending list parsers.
			int nListItemSize = list.size() - 1;
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				contain 		= false;
				
				BuyData item = new BuyData();
				
				if(parseBuyListData(listItem, item)) {
					
					for(int j = nListItemSize; j >= 0; j--) {
						if(list.get(j).getNo() == item.getNo()) {
							contain = true;
							break;
						}
					}
					
					if(!contain) {
						list.add(item);
					}
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	/**
	 * Fills one purchase's detail, including pin number and barcode URL. Every key is required, so
	 * a missing one returns false.
	 */
	public static boolean parseBuyDetailData(String data, ResponseHeader header, BuyDetailData buyDetailData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}
		
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());

			buyDetailData.setNo(						jsonResult.getInt("no"));
			buyDetailData.setAffiliate(			jsonResult.getString("affiliate"));
			buyDetailData.setDesc(		jsonResult.getString("desc"));
			buyDetailData.setGoodsNm(			jsonResult.getString("goods_nm"));
			buyDetailData.setGoodsImg(		jsonResult.getString("goods_img"));
			buyDetailData.setPinNo(			jsonResult.getString("pin_no"));
			buyDetailData.setBarcodeUrl(		jsonResult.getString("barcode_url"));
			// Usable only when state is "Y". Unlike parseBuyListData, a missing state here fails
			// the whole parse instead of defaulting to false.
			buyDetailData.setUsable(			jsonResult.getString("state").equals("Y") ? true : false);
			buyDetailData.setExpireDate(			jsonResult.getString("expire_date"));
			buyDetailData.setSignDate(			jsonResult.getString("sign_date"));
			
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}

	
	/**
	 * Per-item helper for community posts. Every key except is_rewrite is required, so a post
	 * missing any of them makes this return false and is left out by the caller.
	 */
	public static boolean parseCommunityListData (JSONObject jsonObject, CommunityData communityData) {
		try {
			communityData.setNo  	 	(jsonObject.getInt  	    ("no"));
			communityData.setCategory   (jsonObject.getString   ("category"));
			communityData.setSubject    (jsonObject.getString   ("subject"));
			communityData.setComment    (jsonObject.getString   ("comment"));
			communityData.setSignDate   (jsonObject.getString   ("sign_date"));
			communityData.setReviewCnt  (jsonObject.getInt      ("review_cnt"));
			communityData.setLikeCnt    (jsonObject.getInt      ("like_cnt"));
			communityData.setHits       (jsonObject.getInt      ("hits"));
			// is_popular is required and true only for "Y"; is_rewrite is optional and false when
			// absent.
			communityData.setPopular    (jsonObject.getString   ("is_popular").equals("Y") ?  true : false);
			communityData.setImage      (jsonObject.getString   ("image"));
			communityData.setReWrite      (jsonObject.has("is_rewrite") ? jsonObject.getString   ("is_rewrite").equals("Y") ?  true : false : false);

			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Appends community posts, skipping numbers already in list. Empty body and empty "lists" both
	 * count as success.
	 */
	public static boolean parseCommunityList(String data, ResponseDatas datas, ArrayList<CommunityData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			
			strListData = jsonData.getString("lists");
			// Unlike most list parsers here, the three pagination keys have no defaults, so a body
			// missing any of them returns false before any post is read.
			body.setTotalCount(jsonData.getInt("total_count"));
			body.setListCount(jsonData.getInt("list_count"));
			body.setNowPage	 (jsonData.getInt("now_page"));

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			// The bound is taken before parsing, while the loop re-reads the array length on each
			// pass; only entries present at the start are used for the duplicate check.
			int nListItemSize = list.size() - 1;
			JSONArray jsonList = new JSONArray(strListData);
			
			for(int i=0; i < jsonList.length(); i++) {
				JSONObject listItem 	= jsonList.getJSONObject(i);
				boolean contain 		= false;
				
				CommunityData item 		= new CommunityData();
				
				if(parseCommunityListData(listItem, item)) {
					
					for(int j = nListItemSize; j >= 0; j--) {
						if(list.get(j).getNo() == item.getNo()) {
							contain = true;
							break;
						}
					}
					
					if(!contain) {
						list.add(item);
					}
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	
	/**
	 * Fills the member's community terms. Every key except warning_msg is required. license
	 * becomes true only for "Y".
	 */
	public static boolean parseCommunityMemberTermData(String data, ResponseHeader header, CommunityMemberTermData communityMemberTermData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}
		
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());

			communityMemberTermData.setMbNo(jsonResult.getInt("mb_no"));
			communityMemberTermData.setLicense(jsonResult.getString("license").equals("Y") ? true : false);
			communityMemberTermData.setDailyMaxCnt(jsonResult.getInt("daily_max_cnt"));
			communityMemberTermData.setOpenCnt(jsonResult.getInt("open_cnt"));
			communityMemberTermData.setOpenMoney(jsonResult.getInt("open_money"));
			communityMemberTermData.setWarningMsg(	jsonResult.has("warning_msg")?  jsonResult.getString("warning_msg"): "");
			
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}

	
	
	/**
	 * Stores the number the server gives a newly written post. The key is cmty_no, not "no", and
	 * it is required.
	 */
	public static boolean parseCommunityInputData(String data, ResponseHeader header, CommunityDetailData communityDetailData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}
		
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());

			communityDetailData.setNo(jsonResult.getInt("cmty_no"));
			
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	
	/**
	 * Fills a post's detail and appends a page of its reviews to list. There is no empty-body
	 * check, so a missing body fails the JSON parse. Required keys include no, subject, comment,
	 * video_url, sign_date, like_cnt, hits, images, mb_no, nickname, mb_level, profile_img and
	 * introduce.
	 */
	public static boolean parseCommunityDetailData(String data, ResponseDatas datas, CommunityDetailData communityDetailData, ArrayList<CommunityReviewData> list) {
		StringBuilder result = new StringBuilder();

		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}

		ResponseBody body = datas.getBody();
		JSONObject jsonResult = null;
		
		try {
			jsonResult = new JSONObject(result.toString());

			communityDetailData.setNo(jsonResult.getInt("no"));
			communityDetailData.setCategory(	jsonResult.has("category")?  	jsonResult.getString("category") 	: "");
			communityDetailData.setSubject(		jsonResult.getString("subject"));
			communityDetailData.setComment(		jsonResult.getString("comment"));
			communityDetailData.setVideoUrl(	jsonResult.getString("video_url"));
			communityDetailData.setSignDate(	jsonResult.getString("sign_date"));
			communityDetailData.setReviewCnt(	jsonResult.has("review_cnt") ? 	jsonResult.getInt("review_cnt") : 0);
			communityDetailData.setLikeCnt(		jsonResult.getInt("like_cnt"));
			communityDetailData.setHits(		jsonResult.getInt("hits"));
			communityDetailData.setImages(		jsonResult.getString("images"));
			communityDetailData.setLike(		jsonResult.has("is_like") ? 		jsonResult.getString("is_like").equals("Y") ?  true : false  : false);
			communityDetailData.setReWrite(		jsonResult.has("is_rewrite") ? 		jsonResult.getString("is_rewrite").equals("Y") ?  true : false  : false);
			communityDetailData.setMbNo(		jsonResult.getInt("mb_no"));
			communityDetailData.setNickname(	jsonResult.getString("nickname"));
			communityDetailData.setMbLevel(		jsonResult.getInt("mb_level"));
			communityDetailData.setProfileImg(	jsonResult.getString("profile_img"));
			communityDetailData.setIntroduce(	jsonResult.getString("introduce"));
			// The banner fields are optional: number 0 and empty image and URL when absent.
			communityDetailData.setBnNo(		jsonResult.has("bn_no") ? 		jsonResult.getInt("bn_no") : 0);
			communityDetailData.setBnImage(		jsonResult.has("bn_image") ? 	jsonResult.getString("bn_image") : "");
			communityDetailData.setBnUrl(		jsonResult.has("bn_url") ? 		jsonResult.getString("bn_url") : "");

			// "lists" is optional, but the pagination keys are required and read before the empty
			// check, so their absence fails even a post with no reviews.
			String strListData = jsonResult.has("lists") ? jsonResult.getString("lists") : "";
			
			body.setTotalCount(	jsonResult.getInt("total_count"));
			body.setListCount(	jsonResult.getInt("list_count"));
			body.setNowPage	 (	jsonResult.getInt("now_page"));
			
			if(strListData == null || strListData.isEmpty()) {
				return true;
			}
			
			try {
				JSONArray jsonList = new JSONArray(strListData);
				JSONObject listItem = null;
				int count = jsonList.length();
				boolean contain = false;
				int nListItemSize = list.size() - 1;

				for(int i=0; i<count; i++) {
					listItem 		= jsonList.getJSONObject(i);
					contain 		= false;

					CommunityReviewData item = new CommunityReviewData();

					// Reviews pass through the shared review helper and are skipped when their
					// number is already among the reviews present before this call.
					if(parseCommunityReviewListData(listItem, item)) {

						for(int j = nListItemSize; j >= 0; j--) {
							if(list.get(j).getNo() == item.getNo()) {
								contain = true;
								break;
							}
						}

						if(!contain) {
							list.add(item);
						}
					}
				}

			} catch(JSONException e) {
				S_Log.e(TAG, data);
				e.printStackTrace();
				return false;
			}
			
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	/**
	 * Per-item helper for reviews. no, mb_no, nickname, profile_img and sign_date are required.
	 * Level defaults to 0, and mention info, comment and emoticon default to empty strings.
	 */
	public static boolean parseCommunityReviewListData (JSONObject jsonObject, CommunityReviewData communityReviewData) {
		try {
			communityReviewData.setNo (jsonObject.getInt		("no"));
			
			communityReviewData.setMbNo       (jsonObject.getInt 		("mb_no"));
			communityReviewData.setNickname   (jsonObject.getString 	("nickname"));
			communityReviewData.setMbLevel    (jsonObject.has("mb_level") ? 	jsonObject.getInt("mb_level") : 0);
			communityReviewData.setProfileImg (jsonObject.getString 	("profile_img"));
			communityReviewData.setSignDate   (jsonObject.getString 	("sign_date"));
			communityReviewData.setMentionInfo(jsonObject.has("mention_info") ? 	jsonObject.getString("mention_info") : "");
			communityReviewData.setComment    (jsonObject.has("comment") ? jsonObject.getString("comment") : "");
			communityReviewData.setEmoticon   (jsonObject.has("emoticon") ? jsonObject.getString("emoticon") : "");

			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Adds a page of reviews to list. New reviews are appended at the end when isLatest is true
	 * and inserted at the front otherwise. Pagination keys are required, so their absence returns
	 * false.
	 */
	public static boolean parseCommunityReviewList(String data, ResponseDatas datas, ArrayList<CommunityReviewData> list, boolean isLatest) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.getInt("total_count"));
			body.setListCount(jsonData.getInt("list_count"));
			body.setNowPage	 (jsonData.getInt("now_page"));

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			boolean contain = false;
			int nListItemSize = list.size() - 1;
			// New reviews are gathered here first so they can be inserted as one block, keeping
			// response order whichever end they go to.
			ArrayList<CommunityReviewData> newData = new ArrayList<CommunityReviewData>();
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				contain 		= false;
				
				CommunityReviewData item = new CommunityReviewData();
				
				if(parseCommunityReviewListData(listItem, item)) {
					
					// Forward scan over the reviews present before the call; the result is the
					// same as the backward scans elsewhere, since it only asks whether the number
					// exists.
					for(int j = 0; j <= nListItemSize; j++) {
						if(list.get(j).getNo() == item.getNo()) {
							contain = true;
							break;
						}
					}
					
					if(!contain) {
						newData.add(item);
					}
				}
			}
			
			// For example, if list holds 10 and 11 and the response has 8, 9, 10 with isLatest
			// false, newData is 8, 9 and list becomes 8, 9, 10, 11. With isLatest true it would
			// become 10, 11, 8, 9.
			if(isLatest) {
				list.addAll(newData);
			} else {
				list.addAll(0, newData);
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	//인스타
	public static boolean parseInstaAccountData(String data, ResponseHeader header, InstaAccountData instaAccountData) {
		// Fills the linked account's details. An empty body counts as success with nothing set,
		// and every key defaults to an empty string.
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}
		
		JSONObject jsonResult = null;
		try {
			String rawData = result.toString();

			if(!rawData.isEmpty()) {
				jsonResult = new JSONObject(result.toString());

				instaAccountData.setAccess_token(		jsonResult.has("access_token")?  	jsonResult.getString("access_token") 	: "");
				instaAccountData.setId(		jsonResult.has("id")?  	jsonResult.getString("id") 	: "");
				instaAccountData.setUsername(		jsonResult.has("username")?  	jsonResult.getString("username") 	: "");
				instaAccountData.setFull_name(		jsonResult.has("full_name")?  	jsonResult.getString("full_name") 	: "");
				instaAccountData.setProfile_picture(		jsonResult.has("profile_picture")?  	jsonResult.getString("profile_picture") 	: "");
			}

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	
	
	
	/**
	 * Per-item helper for articles. Only "no" is required. category defaults to "L", qty to 0, and
	 * the rest to empty strings.
	 */
	public static boolean parseInstaArticleListData (JSONObject jsonObject, InstaArticleData InstaArticleData) {
		try {
			
			InstaArticleData.setNo 				(jsonObject.getInt("no"));
			InstaArticleData.setCategory		(jsonObject.has("category") ? jsonObject.getString("category") : "L");
			InstaArticleData.setArticle_id			(jsonObject.has("article_id") ? jsonObject.getString("article_id") : "");
			InstaArticleData.setArticle_img_url			(jsonObject.has("article_img_url") ? jsonObject.getString("article_img_url") : "");
			InstaArticleData.setReward_type			(jsonObject.has("reward_type") ? jsonObject.getString("reward_type") : "");
			InstaArticleData.setQty			(jsonObject.has("qty") ? jsonObject.getInt("qty") : 0);

			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Appends articles in response order, skipping numbers already in list, and records pagination
	 * with a default of 0 each.
	 */
	public static boolean parseInstaArticleList(String data, ResponseDatas datas, ArrayList<InstaArticleData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
			body.setListCount(jsonData.has("list_count") ? jsonData.getInt("list_count") : 0);
			body.setNowPage	 (jsonData.has("now_page") ? jsonData.getInt("now_page") : 0);

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			boolean contain = false;
			// Duplicate check against pre-existing entries only.
			int nListItemSize = list.size() - 1;
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				contain 		= false;
				
				InstaArticleData item = new InstaArticleData();
				
				if(parseInstaArticleListData(listItem, item)) {
					
					for(int j = nListItemSize; j >= 0; j--) {
						if(list.get(j).getNo() == item.getNo()) {
							contain = true;
							break;
						}
					}
					
					if(!contain) {
						list.add(item);
					}
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * Per-item helper for the member's liked-article requests. Only "no" is required; quantities
	 * default to 0 and text to empty strings.
	 */
	public static boolean parseMyInstaLikeArticleListData (JSONObject jsonObject, MyInstaLikeArticleData MyInstaLikeArticleData) {
		try {
			
			MyInstaLikeArticleData.setNo 		(jsonObject.getInt("no"));
			MyInstaLikeArticleData.setArticle_id	(jsonObject.has("article_id") ? jsonObject.getString("article_id") : "");
			MyInstaLikeArticleData.setArticle_img_url	(jsonObject.has("article_img_url") ? jsonObject.getString("article_img_url") : "");
			MyInstaLikeArticleData.setSet_qty	(jsonObject.has("set_qty") ? jsonObject.getInt("set_qty") : 0);
			MyInstaLikeArticleData.setCurrent_qty	(jsonObject.has("current_qty") ? jsonObject.getInt("current_qty") : 0);
			MyInstaLikeArticleData.setState	(jsonObject.has("state") ? jsonObject.getString("state") : "");

			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Fills the member's state summary and appends the entries from "lists". Unlike most list
	 * parsers, entries are appended without a duplicate check, so calling it twice with the same
	 * page doubles them.
	 */
	public static boolean parseMyInstaStateData(String data, ResponseDatas datas, MyInstaStateData myInstaStateData, ArrayList<MyInstaLikeArticleData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
			body.setListCount(jsonData.has("list_count") ? jsonData.getInt("list_count") : 0);
			body.setNowPage	 (jsonData.has("now_page") ? jsonData.getInt("now_page") : 0);
			
			myInstaStateData.setCurrent_cash(jsonData.has("current_cash") ? jsonData.getInt("current_cash") : 0);
			myInstaStateData.setCurrent_exp	 (jsonData.has("current_exp") ? jsonData.getInt("current_exp") : 0);
			myInstaStateData.setSet_qty(jsonData.has("set_qty") ? jsonData.getInt("set_qty") : 0);
			myInstaStateData.setCurrent_qty	 (jsonData.has("current_qty") ? jsonData.getInt("current_qty") : 0);
			myInstaStateData.setState(jsonData.has("state") ? jsonData.getString("state") : "");
			// total_count is stored in both the ResponseBody and myInstaStateData, each defaulting
			// to 0.
			myInstaStateData.setTotal_count	 (jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			
			// Every entry the helper accepts is appended, in response order.
			for(int i=0; i< count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				
				MyInstaLikeArticleData item = new MyInstaLikeArticleData();
				
				if(parseMyInstaLikeArticleListData(listItem, item)) {
					list.add(item);
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * Fills the cost settings. An empty body counts as success with nothing set, and each cost
	 * defaults to 0.
	 */
	public static boolean parseInstaCostInfoData(String data, ResponseHeader header, InstaCostInfoData instaCostInfoData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}
		
		JSONObject jsonResult = null;
		try {
			String rawData = result.toString();

			if(!rawData.isEmpty()) {
				jsonResult = new JSONObject(result.toString());

				instaCostInfoData.setFollow_cost(		jsonResult.has("follow_cost")?  	jsonResult.getInt("follow_cost") 	: 0);
				instaCostInfoData.setLike_cost(		jsonResult.has("like_cost")?  	jsonResult.getInt("like_cost") 	: 0);
				instaCostInfoData.setReg_cms(		jsonResult.has("reg_cms")?  	jsonResult.getInt("reg_cms") 	: 0);
			}

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	
	/**
	 * Per-item helper for events. Only "no" is required. Counts and app_position default to 0, and
	 * text fields to empty strings.
	 */
	public static boolean parseEventListData (JSONObject jsonObject, EventData EventData) {
		try {
			EventData.setNo 			(jsonObject.getInt("no"));
			EventData.setTitle			(jsonObject.has("title") ? jsonObject.getString("title") : "");
			EventData.setImage			(jsonObject.has("image") ? jsonObject.getString("image") : "");
			EventData.setCash			(jsonObject.has("cash") ? jsonObject.getInt("cash") : 0);
			EventData.setExp			(jsonObject.has("exp") ? jsonObject.getInt("exp") : 0);
			EventData.setTotalCnt		(jsonObject.has("total_cnt") ? jsonObject.getInt("total_cnt") : 0);
			EventData.setUsedCnt		(jsonObject.has("used_cnt") ? jsonObject.getInt("used_cnt") : 0);
			EventData.setState			(jsonObject.has("state") ? jsonObject.getString("state") : "");
			EventData.setOpenDate		(jsonObject.has("open_date") ? jsonObject.getString("open_date") : "");
			EventData.setCloseDate		(jsonObject.has("close_date") ? jsonObject.getString("close_date") : "");
			EventData.setAppPosition	(jsonObject.has("app_position") ? jsonObject.getInt("app_position") : 0);
			EventData.setKeyword		(jsonObject.has("keyword") ? jsonObject.getString("keyword") : "");


			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Appends events in response order, skipping numbers already in list, and records pagination
	 * with a default of 0 each.
	 */
	public static boolean parseEventList(String data, ResponseDatas datas, ArrayList<EventData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
			body.setListCount(jsonData.has("list_count") ? jsonData.getInt("list_count") : 0);
			body.setNowPage	 (jsonData.has("now_page") ? jsonData.getInt("now_page") : 0);

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			boolean contain = false;
			// Bound fixed before the loop; duplicates inside one response are both kept.
			int nListItemSize = list.size() - 1;
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				contain 		= false;
				
				EventData item = new EventData();
				
				if(parseEventListData(listItem, item)) {
					
					for(int j = nListItemSize; j >= 0; j--) {
						if(list.get(j).getNo() == item.getNo()) {
							contain = true;
							break;
						}
					}
					
					if(!contain) {
						list.add(item);
					}
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	/**
	 * Fills the event's reply sample and appends its keyword entries to list without a duplicate
	 * check. There is no empty-body check, and pagination in the ResponseBody is not written.
	 */
	public static boolean parseEventViewData(String data, ResponseDatas datas, EventViewData eventViewData, ArrayList<EventKinData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}

		ResponseBody body = datas.getBody();
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());

			eventViewData.setReplySample(		jsonResult.has("reply_sample")?  jsonResult.getString("reply_sample") : "");
			
			String strListData = jsonResult.has("lists") ? jsonResult.getString("lists") : "";
			
			if(strListData == null || strListData.isEmpty()) {
				return true;
			}
			
			try {
				JSONArray jsonList = new JSONArray(strListData);
				JSONObject listItem = null;
				int count = jsonList.length();

				for(int i=0; i<count; i++) {
					listItem 		= jsonList.getJSONObject(i);

					EventKinData item = new EventKinData();

					// Each entry has its own try, so an entry that fails is logged and skipped
					// while the loop continues. In the other list parsers, a failed entry either
					// stops the call or is dropped silently.
					try {
						item.setSiteUrl(	listItem.has("site_url") ?  		listItem.getString("site_url") 		: "");
						item.setKeyword(	listItem.has("keyword") ?  			listItem.getString("keyword") 		: "");

						list.add(item);
					}catch (JSONException e) {
						S_Log.e(TAG, data);
						e.printStackTrace();
					}
				}

			} catch(JSONException e) {
				S_Log.e(TAG, data);
				e.printStackTrace();
				return false;
			}
			
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	
	
	/**
	 * Fills the current round's info. Every key is required, and state becomes usable only when it
	 * equals "Y".
	 */
	public static boolean parseChallengeInfoData(String data, ResponseHeader header, ChallengeInfoData challengeInfoData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}
		
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());

			challengeInfoData.setXth	(jsonResult.getInt("xth"));
			challengeInfoData.setBeforeXth(jsonResult.getInt("before_xth"));
			challengeInfoData.setDate(	 jsonResult.getString("date"));
			challengeInfoData.setExp	(jsonResult.getInt("exp"));
			challengeInfoData.setUsable(jsonResult.getString("state").equals("Y") ? true : false);
			challengeInfoData.setBlockMsg(jsonResult.getString("block_msg"));

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
	
	
	/**
	 * Per-item helper for winners. Every key is guarded: ranking, exp and win_cash default to 0,
	 * and nickname to an empty string.
	 */
	public static boolean parseChallengeWinnerListData (JSONObject jsonObject, ChallengeWinnerData challengeWinnerData) {
		try {
			challengeWinnerData.setRanking (jsonObject.has("ranking") ? jsonObject.getInt("ranking")  : 0);
			
			challengeWinnerData.setNickname  (jsonObject.has("nickname")	? jsonObject.getString("nickname") : "");
			challengeWinnerData.setExp		 (jsonObject.has("exp")			? jsonObject.getInt("exp") : 0);
			challengeWinnerData.setWinCash   (jsonObject.has("win_cash")	? jsonObject.getInt("win_cash") : 0);
			
			
			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Fills the round summary in challengeWinnerDetailData and appends winners in response order
	 * without a duplicate check. Pagination and summary keys all default when absent.
	 */
	public static boolean parseChallengeWinnerList(String data, ResponseDatas datas, ChallengeWinnerDetailData challengeWinnerDetailData, ArrayList<ChallengeWinnerData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
			body.setListCount(jsonData.has("list_count") ? jsonData.getInt("list_count") : 0);
			body.setNowPage	 (jsonData.has("now_page") ? jsonData.getInt("now_page") : 0);
			
			challengeWinnerDetailData.setXth	(jsonData.has("xth") ? jsonData.getInt("xth") : 0);
			challengeWinnerDetailData.setDate		(jsonData.has("date") ? jsonData.getString("date") : "");
			challengeWinnerDetailData.setRewardType		(jsonData.has("reward_type") ? jsonData.getString("reward_type") : "");
			challengeWinnerDetailData.setEqualityExp		(jsonData.has("equality_exp") ? jsonData.getInt("equality_exp") : 0);
			challengeWinnerDetailData.setGradeExp		(jsonData.has("grade_exp") ? jsonData.getInt("grade_exp") : 0);
			// xth_lists is stored as raw text, without being parsed into a list here.
			challengeWinnerDetailData.setXthLists		(jsonData.has("xth_lists") ? jsonData.getString("xth_lists") : "");

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			
			// Every accepted winner is appended, so repeated calls add the same winners again.
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);

				ChallengeWinnerData item = new ChallengeWinnerData();
				
				if(parseChallengeWinnerListData(listItem, item)) {
					list.add(item);
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	/**
	 * Per-item helper for overall results. Every key is guarded, and "no" defaults to 0 when
	 * absent.
	 */
	public static boolean parseChallengeTotalListData (JSONObject jsonObject, ChallengeTotalData challengeTotalData) {
		try {
			challengeTotalData.setNo (jsonObject.has("no") ? jsonObject.getInt("no")  : 0);
			
			challengeTotalData.setNickname  (jsonObject.has("nickname")	? jsonObject.getString("nickname") : "");
			challengeTotalData.setRewardType		 (jsonObject.has("reward_type")			? jsonObject.getString("reward_type") : "");
			challengeTotalData.setExp   (jsonObject.has("exp")	? jsonObject.getInt("exp") : 0);
			challengeTotalData.setDate   (jsonObject.has("date")	? jsonObject.getString("date") : "");
			
			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Fills challengeTotalDetailData with counts, round and date, and appends result entries
	 * without a duplicate check.
	 */
	public static boolean parseChallengeTotalList(String data, ResponseDatas datas, ChallengeTotalDetailData challengeTotalDetailData, ArrayList<ChallengeTotalData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
			body.setListCount(jsonData.has("list_count") ? jsonData.getInt("list_count") : 0);
			body.setNowPage	 (jsonData.has("now_page") ? jsonData.getInt("now_page") : 0);
			
			challengeTotalDetailData.setEqualityCnt(		jsonData.has("equality_cnt") ? jsonData.getInt("equality_cnt")  : 0);
			challengeTotalDetailData.setGradeCnt(jsonData.has("grade_cnt")	? jsonData.getInt("grade_cnt") : 0);
			challengeTotalDetailData.setXth				(jsonData.has("xth") ? jsonData.getInt("xth") : 0);
			challengeTotalDetailData.setDate			(jsonData.has("date") ? jsonData.getString("date") : "");
			challengeTotalDetailData.setXthLists 		(jsonData.has("xth_lists") ? jsonData.getString("xth_lists") : "");

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);

				ChallengeTotalData item = new ChallengeTotalData();
				
				if(parseChallengeTotalListData(listItem, item)) {
					list.add(item);
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * Per-item helper for round entries. Round defaults to 0 and date to an empty string.
	 */
	public static boolean parseChallengeTurnListData (JSONObject jsonObject, ChallengeTurnData challengeTurnData) {
		try {
			challengeTurnData.setXth (	jsonObject.has("xth") ? jsonObject.getInt("xth") : 0);
			challengeTurnData.setDate	(jsonObject.has("date") ? jsonObject.getString("date") : "");

			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Appends the rounds listed under "lists". The ResponseBody pagination is left untouched, and
	 * entries are not checked for duplicates.
	 */
	public static boolean parseChallengeTurnList(String data, ResponseDatas datas, ArrayList<ChallengeTurnData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			strListData = jsonData.getString("lists");
			
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				
				ChallengeTurnData item = new ChallengeTurnData();
				
				if(parseChallengeTurnListData(listItem, item)) {
					list.add(item);
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}


	/**
	 * Per-item helper for messages, also used for a single message's detail. Only "no" is
	 * required, and every other field defaults to an empty string.
	 */
	public static boolean parseMessageListData (JSONObject jsonObject, MessageData MessageData) {
		try {
			MessageData.setNo (jsonObject.getInt("no"));
			MessageData.setComment  (jsonObject.has		("comment") ? jsonObject.getString("comment") : "");
			MessageData.setNickname  (jsonObject.has	("nickname") ? jsonObject.getString("nickname") : "");
			MessageData.setImage (jsonObject.has		("image") ? jsonObject.getString("image") : "");
			MessageData.setSignDate   (jsonObject.has	("sign_date") ? jsonObject.getString("sign_date") : "");
			MessageData.setChkDate   (jsonObject.has	("chk_date") ? jsonObject.getString("chk_date") : "");

			return true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	/**
	 * Appends messages in response order, skipping numbers already in list, and records pagination
	 * with a default of 0 each.
	 */
	public static boolean parseMessageList(String data, ResponseDatas datas, ArrayList<MessageData> list) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, datas.getHeader(), result)) {
			return false;
		}
		
		String rawData = result.toString();
		if(rawData.isEmpty()) {
			return true;
		}

		ResponseBody body = datas.getBody();
		String strListData = null;
		
		try {
			JSONObject jsonData = new JSONObject(rawData);
			
			strListData = jsonData.getString("lists");
			body.setTotalCount(jsonData.has("total_count") ? jsonData.getInt("total_count") : 0);
			body.setListCount(jsonData.has("list_count") ? jsonData.getInt("list_count") : 0);
			body.setNowPage	 (jsonData.has("now_page") ? jsonData.getInt("now_page") : 0);

		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();

			return false;
		}

		if(strListData == null || strListData.isEmpty()) {
			return true;
		}
		
		try {
			JSONArray jsonList = new JSONArray(strListData);
			JSONObject listItem = null;
			int count = jsonList.length();
			boolean contain = false;
			// Bound fixed before the loop, as in the other appending parsers.
			int nListItemSize = list.size() - 1;
			
			for(int i=0; i<count; i++) {
				listItem 		= jsonList.getJSONObject(i);
				contain 		= false;
				
				MessageData item = new MessageData();
				
				if(parseMessageListData(listItem, item)) {
					
					for(int j = nListItemSize; j >= 0; j--) {
						if(list.get(j).getNo() == item.getNo()) {
							contain = true;
							break;
						}
					}
					
					if(!contain) {
						list.add(item);
					}
				}
			}
			
		} catch(JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}

		return true;
	}
	/**
	 * Reads a single message with the same keys as a list entry and returns the helper's result
	 * directly. A body without "no" therefore returns false, and only the helper's stack trace
	 * reports it.
	 */
	public static boolean parseMessageDetailData(String data, ResponseHeader header, MessageData messageDetailData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}
		
		try {
			JSONObject jsonResult = new JSONObject(result.toString());
			return parseMessageListData(jsonResult, messageDetailData);
			
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Fills message settings. is_receive is true when absent and, when present, true only for
	 * "on". nicknames is kept as one raw string, defaulting to empty.
	 */
	public static boolean parseMessageSetupData(String data, ResponseHeader header, MessageSetupData messageSetupData) {
		StringBuilder result = new StringBuilder();
		if(!parseResult(data, header, result)) {
			return false;
		}
		
		JSONObject jsonResult = null;
		try {
			jsonResult = new JSONObject(result.toString());

			messageSetupData.setReceive(	jsonResult.has("is_receive")?  	jsonResult.getString("is_receive").equals("on") ? true : false : true);
			messageSetupData.setNicknames(	jsonResult.has("nicknames")?  	jsonResult.getString("nicknames") : "");

			
		} catch (JSONException e) {
			S_Log.e(TAG, data);
			e.printStackTrace();
			return false;
		}
			
		return true;
	}
}
