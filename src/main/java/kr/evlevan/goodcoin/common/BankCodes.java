/*
 * Converts between bank names and codes of the form "BK" plus a two-digit number. The number is
 * the name's one-based position in bankNameList, so the code order depends on the list order.
 */
package kr.evlevan.goodcoin.common;

public class BankCodes {
    // 은행코드
    public static final String[] bankNameList = {"국민"
            , "기업"
            , "농협"
            , "신한"
            , "외환"
            , "우체국"
            , "SC(스텐다드차타드)"
            , "하나"
            , "한국씨티"
            , "우리"
            , "경남"
            , "광주"
            , "대구"
            , "도이치"
            , "부산"
            , "산업"
            , "수협"
            , "전북"
            , "제주"
            , "새마을금고"
            , "신협(신용협동조합)"
            , "홍콩상하이(HSBC)"
            , "상호저축은행중앙회"
            , "뱅크오브아메리카"
            , "카카오뱅크"
            , "케이뱅크"};

    /**
     * Returns the code for a known name; for example, the first name gives "BK01" and the tenth
     * gives "BK10". An unknown name is returned unchanged. bankName must not be null, because
     * equals is called on it.
     */
    public static String nameToCode(String bankName) {
        for (int i = 0; i < bankNameList.length; i++) {
            if (bankName.equals(bankNameList[i])) {
                return String.format("BK%02d", i+1);
            }
        }

        return bankName;
    }

    /**
     * Rebuilds each candidate code and compares it with the argument. An unknown code gives an
     * empty string, where nameToCode echoes its input instead.
     */
    public static String codeToName(String bankCode) {
        for (int i = 0; i < bankNameList.length; i++) {
            if (bankCode.equals( String.format("BK%02d", i+1))) {
                return bankNameList[i];
            }
        }

        return "";
    }
}
