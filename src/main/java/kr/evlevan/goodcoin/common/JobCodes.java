/*
 * Maps job names to codes through parallel arrays of eighteen entries each. Both lookups return
 * their input when nothing matches.
 */
package kr.evlevan.goodcoin.common;

public class JobCodes {
    // 직업코드
    public static final String[] jobNameList = {"무직"
            , "학생"
            , "군인"
            , "주부"
            , "IT업종"
            , "서비스"
            , "공무원"
            , "교육"
            , "금융"
            , "유통"
            , "예술"
            , "의료"
            , "법률"
            , "건설"
            , "제조"
            , "부동산"
            , "운송"
            , "기타"};

    /**
     * The codes run JB01 to JB17 for the first seventeen names, and the last name, at index 17,
     * takes JB99 instead of JB18. New entries therefore have to be kept aligned with jobNameList
     * by hand.
     */
    public static final String[] jobCodeList = {"JB01"
            , "JB02"
            , "JB03"
            , "JB04"
            , "JB05"
            , "JB06"
            , "JB07"
            , "JB08"
            , "JB09"
            , "JB10"
            , "JB11"
            , "JB12"
            , "JB13"
            , "JB14"
            , "JB15"
            , "JB16"
            , "JB17"
            , "JB99"
    };

    /**
     * The first exact match wins. Input must not be null.
     */
    public static String nameToCode(String jobName) {
        for (int i = 0; i < jobNameList.length; i++) {
            if (jobName.equals(jobNameList[i])) {
                return jobCodeList[i];
            }
        }

        return jobName;
    }

    /**
     * An unknown code is returned unchanged rather than as an empty string.
     */
    public static String codeToName(String jobCode) {
        for (int i = 0; i < jobCodeList.length; i++) {
            if (jobCode.equals(jobCodeList[i])) {
                return jobNameList[i];
            }
        }

        return jobCode;
    }
}
