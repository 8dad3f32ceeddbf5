/*
 * Maps inquiry category names to lowercase codes through two parallel arrays of nine entries each.
 * Lookups pass unmatched input through unchanged.
 */
package kr.evlevan.goodcoin.common;

public class InformCategoryCodes {
    // 문의사항 카테고리
    public static final String[] categoryNameList = {"공지사항"
            , "이용가이드"
            , "IGA 광고"
            , "TNK 광고"
            , "NAS 광고"
            , "Adsync 광고"
            , "커뮤니티 댓글"
            , "환전"
            , "기타"};

    public static final String[] categoryCodeList = {"notice"
            , "guide"
            , "iga"
            , "tnk"
            , "nas"
            , "adsync"
            , "community_review"
            , "exchange"
            , "etc"
    };

    /**
     * For example, the eighth name returns "exchange". A name with no match comes back as given.
     */
    public static String nameToCode(String categoryName) {
        for (int i = 0; i < categoryNameList.length; i++) {
            if (categoryName.equals(categoryNameList[i])) {
                return categoryCodeList[i];
            }
        }

        return categoryName;
    }

    /**
     * A linear scan over the codes; an unknown code is echoed back instead of reporting a miss.
     */
    public static String codeToName(String categoryCode) {
        for (int i = 0; i < categoryCodeList.length; i++) {
            if (categoryCode.equals(categoryCodeList[i])) {
                return categoryNameList[i];
            }
        }

        return categoryCode;
    }
}
