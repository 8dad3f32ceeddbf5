package kr.evlevan.goodcoin.data;

import java.util.ArrayList;

/**
 * One community article with its writer. images holds the image names joined by ","
 */
public class CommunityDetailData implements java.io.Serializable {
    private String bnImage = "";
    private int bnNo;
    private String bnUrl = "";
    private String category = "";
    private String comment = "";
    private int hits;
    private String images = "";
    private String introduce = "";
    private boolean isLike;
    private int likeCnt;
    private int mbLevel;
    private int mbNo;
    private String nickname = "";
    private int no;
    private String profileImg = "";
    private boolean isReWrite;
    private int reviewCnt;
    private String signDate = "";
    private String subject = "";
    private String videoUrl = "";

    public String getBnImage() {
        return bnImage;
    }

    public void setBnImage(String bnImage) {
        this.bnImage = bnImage;
    }

    public int getBnNo() {
        return bnNo;
    }

    public void setBnNo(int bnNo) {
        this.bnNo = bnNo;
    }

    public String getBnUrl() {
        return bnUrl;
    }

    public void setBnUrl(String bnUrl) {
        this.bnUrl = bnUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public boolean isReWrite() {
        return isReWrite;
    }

    public void setReWrite(boolean isReWrite) {
        this.isReWrite = isReWrite;
    }

    public int getReviewCnt() {
        return reviewCnt;
    }

    public void setReviewCnt(int reviewCnt) {
        this.reviewCnt = reviewCnt;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /** The names in images, in order; empty names are left out. */
    public ArrayList<String> getImageList() {
        ArrayList<String> list = new ArrayList<String>();
        for (String name : images.split(",")) {
            if (!name.trim().isEmpty()) {
                list.add(name.trim());
            }
        }
        return list;
    }
}
