package kr.evlevan.goodcoin.data;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The member that is logged in, as login_process.php and my_profile.php give it. birthDay is
 * yyyy-MM-dd.
 */
public class LoginData {
    private String adBlockMsg = "";
    private boolean isAdGoodcoin;
    private boolean isAdded;
    private boolean isAdsync;
    private boolean isAppall;
    private String authMsg = "";
    private String authType = "";
    private String birthDay = "";
    private boolean isChgDevice;
    private int currentCash;
    private int currentExp;
    private String deviceId = "";
    private boolean isEltetec;
    private String email = "";
    private boolean isFlex;
    private String gender = "";
    private boolean isGpa;
    private String gugun = "";
    private boolean isIga;
    private String introduce = "";
    private boolean isPushToken;
    private boolean isIve;
    private String job = "";
    private String katalkUid = "";
    private String marriage = "";
    private int mbLevel;
    private int mbNo;
    private String mbType = "";
    private String mobile = "";
    private boolean isNas;
    private String nickname = "";
    private int noteCnt;
    private String profileImg = "";
    private String promoteUrl = "";
    private boolean isPushPlug1;
    private boolean isPushPlug2;
    private boolean isPushPlug3;
    private String pushToken = "";
    private String rewardType = "";
    private String sido = "";
    private String soundType = "";
    private String targetNickname = "";
    private boolean isTnk;
    private int unreadCnt;
    private boolean isZenvitec;

    public String getAdBlockMsg() {
        return adBlockMsg;
    }

    public void setAdBlockMsg(String adBlockMsg) {
        this.adBlockMsg = adBlockMsg;
    }

    public boolean isAdGoodcoin() {
        return isAdGoodcoin;
    }

    public void setAdGoodcoin(boolean isAdGoodcoin) {
        this.isAdGoodcoin = isAdGoodcoin;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }

    public boolean isAdsync() {
        return isAdsync;
    }

    public void setAdsync(boolean isAdsync) {
        this.isAdsync = isAdsync;
    }

    public boolean isAppall() {
        return isAppall;
    }

    public void setAppall(boolean isAppall) {
        this.isAppall = isAppall;
    }

    public String getAuthMsg() {
        return authMsg;
    }

    public void setAuthMsg(String authMsg) {
        this.authMsg = authMsg;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public boolean isChgDevice() {
        return isChgDevice;
    }

    public void setChgDevice(boolean isChgDevice) {
        this.isChgDevice = isChgDevice;
    }

    public int getCurrentCash() {
        return currentCash;
    }

    public void setCurrentCash(int currentCash) {
        this.currentCash = currentCash;
    }

    public int getCurrentExp() {
        return currentExp;
    }

    public void setCurrentExp(int currentExp) {
        this.currentExp = currentExp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isEltetec() {
        return isEltetec;
    }

    public void setEltetec(boolean isEltetec) {
        this.isEltetec = isEltetec;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isFlex() {
        return isFlex;
    }

    public void setFlex(boolean isFlex) {
        this.isFlex = isFlex;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isGpa() {
        return isGpa;
    }

    public void setGpa(boolean isGpa) {
        this.isGpa = isGpa;
    }

    public String getGugun() {
        return gugun;
    }

    public void setGugun(String gugun) {
        this.gugun = gugun;
    }

    public boolean isIga() {
        return isIga;
    }

    public void setIga(boolean isIga) {
        this.isIga = isIga;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public boolean isPushToken() {
        return isPushToken;
    }

    public void setIsPushToken(boolean isPushToken) {
        this.isPushToken = isPushToken;
    }

    public boolean isIve() {
        return isIve;
    }

    public void setIve(boolean isIve) {
        this.isIve = isIve;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getKatalkUid() {
        return katalkUid;
    }

    public void setKatalkUid(String katalkUid) {
        this.katalkUid = katalkUid;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public int getMbLevel() {
        return mbLevel;
    }

    public void setMbLevel(int mbLevel) {
        this.mbLevel = mbLevel;
    }

    public int getMbNo() {
        return mbNo;
    }

    public void setMbNo(int mbNo) {
        this.mbNo = mbNo;
    }

    public String getMbType() {
        return mbType;
    }

    public void setMbType(String mbType) {
        this.mbType = mbType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isNas() {
        return isNas;
    }

    public void setNas(boolean isNas) {
        this.isNas = isNas;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getNoteCnt() {
        return noteCnt;
    }

    public void setNoteCnt(int noteCnt) {
        this.noteCnt = noteCnt;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getPromoteUrl() {
        return promoteUrl;
    }

    public void setPromoteUrl(String promoteUrl) {
        this.promoteUrl = promoteUrl;
    }

    public boolean isPushPlug1() {
        return isPushPlug1;
    }

    public void setPushPlug1(boolean isPushPlug1) {
        this.isPushPlug1 = isPushPlug1;
    }

    public boolean isPushPlug2() {
        return isPushPlug2;
    }

    public void setPushPlug2(boolean isPushPlug2) {
        this.isPushPlug2 = isPushPlug2;
    }

    public boolean isPushPlug3() {
        return isPushPlug3;
    }

    public void setPushPlug3(boolean isPushPlug3) {
        this.isPushPlug3 = isPushPlug3;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getSido() {
        return sido;
    }

    public void setSido(String sido) {
        this.sido = sido;
    }

    public String getSoundType() {
        return soundType;
    }

    public void setSoundType(String soundType) {
        this.soundType = soundType;
    }

    public String getTargetNickname() {
        return targetNickname;
    }

    public void setTargetNickname(String targetNickname) {
        this.targetNickname = targetNickname;
    }

    public boolean isTnk() {
        return isTnk;
    }

    public void setTnk(boolean isTnk) {
        this.isTnk = isTnk;
    }

    public int getUnreadCnt() {
        return unreadCnt;
    }

    public void setUnreadCnt(int unreadCnt) {
        this.unreadCnt = unreadCnt;
    }

    public boolean isZenvitec() {
        return isZenvitec;
    }

    public void setZenvitec(boolean isZenvitec) {
        this.isZenvitec = isZenvitec;
    }

    /** The year of birthDay, or -1 when it is empty or not a yyyy-MM-dd date. */
    public int getBirthYear() {
        Calendar birth = parseBirthDay();
        return birth == null ? -1 : birth.get(Calendar.YEAR);
    }

    /** Full years since birthDay, one less while this year's birthday is still to come; -1 as in getBirthYear. */
    public int getCurrentAge() {
        Calendar birth = parseBirthDay();
        if (birth == null)
            return -1;
        Calendar today = new GregorianCalendar();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        return today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    private Calendar parseBirthDay() {
        try {
            Calendar birth = new GregorianCalendar();
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthDay));
            return birth;
        } catch (Exception e) {
            return null;
        }
    }
}
