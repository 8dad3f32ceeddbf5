/*
 * Maps community category names to codes through two arrays matched by index. Entry i of
 * categoryNameList pairs with entry i of categoryCodeList. Both lookups pass unmatched input
 * through unchanged.
 */
package kr.evlevan.goodcoin.common;

public class CommunityCategoryCodes {
    // 커뮤니티 카테고리
    public static final String[] categoryNameList = {"최신글"
            , "인기글"
            , "수다하기"
            , "냠냠이"
            , "좋은글"
            , "유머방"
            , "토론방"
            , "궁금해요"
            , "팁&태크닉"
            , "생활정보"
            , "출석방"};

    // 대상 회원용 카테고리 목록
       public static final String[] categoryNameListForTargetMember = { "최신글" };

    // 커뮤니티 카테고리코드
    public static final String[] categoryCodeList = {"CT01"
            , "CT02"
            , "CT03"
            , "CT10"
            , "CT08"
            , "CT04"
            , "CT05"
            , "CT06"
            , "CT07"
            , "CT09"
            , "CT11"
    };

    /**
     * Searches names in order. The codes are not sequential, so the fourth name maps to "CT10"
     * rather than "CT04". An unknown name is returned as given, and a null name throws.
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
     * The reverse search. An unknown code is returned unchanged, so callers can't tell a miss from
     * a name that equals the code.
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
