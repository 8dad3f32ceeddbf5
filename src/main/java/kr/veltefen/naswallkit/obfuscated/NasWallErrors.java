/*
 * Defines the SDK's error values as shared NasWallError constants, each with a numeric code and a
 * Korean message. Codes are not unique here: -103 is used by both missingUserData and
 * previewNoPurchase. A caller must therefore compare against these instances rather than their
 * codes.
 */
package kr.veltefen.naswallkit.obfuscated;

import kr.veltefen.naswallkit.define.NasWallError;

public abstract class NasWallErrors {

    /**
     * genericError, genericErrorRetry and genericErrorFallback carry the same message, "An error
     * occurred", so only their codes -999, -998 and -997 tell them apart.
     */
    public static final NasWallError genericError = new NasWallError(-999, "오류가 발생했습니다.");

    public static final NasWallError genericErrorRetry = new NasWallError(-998, "오류가 발생했습니다.");

    public static final NasWallError genericErrorFallback = new NasWallError(-997, "오류가 발생했습니다.");

    public static final NasWallError cancelled = new NasWallError(-991, "취소되었습니다.");

    /**
     * Its message says the call was cancelled because the API was called twice, which keeps it
     * apart from the plain cancelled error at -991.
     */
    public static final NasWallError duplicateApiCall = new NasWallError(-992, "API 중복 호출로 인해 취소되었습니다.");

    public static final NasWallError missingAppKey = new NasWallError(-100, "appKey를 입력해주세요.");

    /**
     * Its message asks for the exact 32-character app key.
     */
    public static final NasWallError invalidAppKeyLength = new NasWallError(-101, "32자리 앱 KEY를 정확히 입력해주세요.");

    public static final NasWallError initializeRequired = new NasWallError(-102, "initialize()를 먼저 호출해주세요.");

    public static final NasWallError missingUserData = new NasWallError(-103, "userData를 입력해주세요.");

    public static final NasWallError missingUserId = new NasWallError(-105, "userId를 입력해주세요.");

    public static final NasWallError noInitData = new NasWallError(-111, "초기화 데이터가 존재하지 않습니다.");

    public static final NasWallError missingGoogleAdId = new NasWallError(-800, "구글 광고 ID가 없습니다.");

    /**
     * The four preview errors report actions that are refused in preview mode: participating,
     * completing, purchasing and a forced failure.
     */
    public static final NasWallError previewNoParticipate = new NasWallError(-107, "Preview 상태에서는 참여할 수 없습니다.");

    public static final NasWallError previewNoComplete = new NasWallError(-108, "Preview 상태에서는 완료할 수 없습니다.");

    public static final NasWallError previewNoPurchase = new NasWallError(-103, "Preview 상태에서는 구입할 수 없습니다.");

    public static final NasWallError previewForceFailed = new NasWallError(-104, "Preview 상태에서 강제 실패 처리되었습니다.");

    // Errors that are constructed but never kept in a field.
    static {
        new NasWallError(-996, "HTTP 상태를 확인할 수 없습니다.");
        new NasWallError(-993, "HTTP 상태를 확인할 수 없습니다.");
        new NasWallError(-104, "");
        new NasWallError(-105, "adList()를 먼저 호출해주세요.");
        new NasWallError(-106, "URL을 열 수 없습니다.");
        new NasWallError(-109, "Preview 상태에서는 문의하기를 사용할 수 없습니다.");
        new NasWallError(-110, "Simulator 에서는 문의하기를 사용할 수 없습니다.");
        new NasWallError(-112, "오류가 발생했습니다.");
    }

}
