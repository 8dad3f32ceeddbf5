package com.elbelor.sdk.offerwall.innoclick.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's texts by key, in Korean ("ko") or, for any other locale code, English.
 */
public final class Strings {
    public static final int USER_DATA_ERROR = 1;
    public static final int POINT_HEADER_TITLE = 2;
    public static final int POINT_HEADER_POINT = 3;
    public static final int POINT_EMPTY_MESSAGE = 4;
    public static final int PERMISSION_MESSAGE = 5;
    public static final int PERMISSION_AGREE = 6;
    public static final int PERMISSION_DISAGREE = 7;
    public static final int PERMISSION_SCREEN_TEXT = 8;
    public static final int ACCOUNTS_DENIED_MESSAGE = 9;
    public static final int OK_BUTTON = 10;
    public static final int MSG_LOAD_FAILED = 11;
    public static final int MSG_NO_USER_DATA = 12;
    public static final int MSG_ACTIVITY_START_FAILED = 13;
    public static final int MSG_USER_DATA_NULL = 14;
    public static final int MSG_AD_ID_INVALID = 15;
    public static final int MSG_ANDROID_ID_INVALID = 16;
    public static final int TITLE = 17;
    public static final int DESCRIPTION = 18;
    public static final int LABEL = 19;
    public static final int HINT = 20;
    public static final int FIRST_SPINNER_HEADER = 21;
    public static final int SECOND_SPINNER_HEADER = 22;
    public static final int FIRST_SPINNER_ITEM_ONE = 23;
    public static final int FIRST_SPINNER_ITEM_TWO = 24;
    public static final int FIRST_SPINNER_ITEM_THREE = 25;
    public static final int SPINNER_PROMPT = 26;
    public static final int FIRST_INPUT_HEADER = 27;
    public static final int EMAIL_HEADER = 28;
    public static final int EMAIL_HINT = 29;
    public static final int PHONE_HEADER = 30;
    public static final int PHONE_HINT = 31;
    public static final int MESSAGE_HINT = 32;
    public static final int SUBMIT = 33;
    public static final int CONTACT_SENT = 34;
    public static final int NO_USER_DATA = 35;
    public static final int PERMISSION_REQUIRED = 36;
    public static final int CONTACT_US = 37;
    public static final int REQUEST_AD = 38;
    public static final int POINT_TITLE = 39;
    public static final int CONTACT_TITLE = 40;
    public static final int TRY = 41;
    public static final int INVALID_INPUT = 42;

    private static final Map<Integer, String[]> TEXTS = new HashMap<>();

    static {
        put(USER_DATA_ERROR, "사용자 정보를 읽을 수 없습니다.", "Could not read the user data.");
        put(POINT_HEADER_TITLE, "적립 내역", "History");
        put(POINT_HEADER_POINT, "포인트", "Point");
        put(POINT_EMPTY_MESSAGE, "적립 내역이 없습니다.", "No points yet.");
        put(PERMISSION_MESSAGE, "광고 참여 확인을 위해 기기 정보와 계정 정보를 사용합니다. 동의하십니까?",
                "Device and account information is used to confirm your participation. Do you agree?");
        put(PERMISSION_AGREE, "동의", "Agree");
        put(PERMISSION_DISAGREE, "동의 안 함", "Disagree");
        put(PERMISSION_SCREEN_TEXT, "권한을 확인하고 있습니다.", "Checking permissions.");
        put(ACCOUNTS_DENIED_MESSAGE, "계정 권한이 없으면 적립할 수 없습니다.", "Points can't be given without the accounts permission.");
        put(OK_BUTTON, "확인", "OK");
        put(MSG_LOAD_FAILED, "불러오지 못했습니다.", "Could not load.");
        put(MSG_NO_USER_DATA, "사용자 정보가 없습니다.", "No user data.");
        put(MSG_ACTIVITY_START_FAILED, "화면을 열 수 없습니다.", "Could not open the screen.");
        put(MSG_USER_DATA_NULL, "사용자 정보가 없습니다.", "No user data.");
        put(MSG_AD_ID_INVALID, "광고 ID를 확인할 수 없습니다.", "The advertising id is not available.");
        put(MSG_ANDROID_ID_INVALID, "기기 ID를 확인할 수 없습니다.", "The device id is not available.");
        put(TITLE, "광고 문의", "Ad inquiry");
        put(DESCRIPTION, "광고를 요청하거나 문의를 남겨 주세요.", "Request an ad or leave a question.");
        put(LABEL, "* 필수 항목", "* Required");
        put(HINT, "답변은 이메일로 보내드립니다.", "We reply by email.");
        put(FIRST_SPINNER_HEADER, "문의 유형", "Type");
        put(SECOND_SPINNER_HEADER, "광고", "Ad");
        put(FIRST_SPINNER_ITEM_ONE, "적립 문의", "Points");
        put(FIRST_SPINNER_ITEM_TWO, "광고 요청", "Ad request");
        put(FIRST_SPINNER_ITEM_THREE, "기타", "Other");
        put(SPINNER_PROMPT, "선택해 주세요", "Choose");
        put(FIRST_INPUT_HEADER, "이름", "Name");
        put(EMAIL_HEADER, "이메일", "Email");
        put(EMAIL_HINT, "name@example.com", "name@example.com");
        put(PHONE_HEADER, "전화번호", "Phone");
        put(PHONE_HINT, "01012345678", "01012345678");
        put(MESSAGE_HINT, "내용 (255자 이내)", "Message (up to 255 characters)");
        put(SUBMIT, "보내기", "Send");
        put(CONTACT_SENT, "문의가 접수되었습니다.", "Your message was sent.");
        put(NO_USER_DATA, "사용자 정보가 없습니다. ", "No user data. ");
        put(PERMISSION_REQUIRED, "권한을 허용해 주세요.", "Please allow the permissions.");
        put(CONTACT_US, "고객센터", "Contact us");
        put(REQUEST_AD, "광고 요청", "Request an ad");
        put(POINT_TITLE, "적립 내역", "Points");
        put(CONTACT_TITLE, "문의하기", "Contact");
        put(TRY, "참여", "Try");
        put(INVALID_INPUT, "입력 내용을 확인해 주세요.", "Please check your input.");
    }

    private static void put(int key, String ko, String en) {
        TEXTS.put(key, new String[] {ko, en});
    }

    private Strings() {
    }

    public static String get(int key, String localeCode) {
        String[] text = TEXTS.get(key);
        if (text == null) return "";
        return "ko".equals(localeCode) ? text[0] : text[1];
    }

    public static String getMessage(int key, String localeCode) {
        return get(key, localeCode);
    }
}
