/*
 * Holds one community review row plus its mentions. setMentionInfo parses a comma-separated
 * "number:nickname" string into mentionInfoList, and getMentionInfoNumbers joins the numbers back
 * into a comma-separated string. Going through both keeps the member numbers but drops the
 * nicknames.
 */
package kr.evlevan.goodcoin.data;

import java.util.ArrayList;

public class CommunityReviewData extends ListItemData {
    private int no;
    private String comment;
    private String emoticon;
    private String signDate;
    private int mbNo;
    private int mbLevel;
    private String nickname;
    private String profileImg;

    // default none
    private ArrayList<CommunityMentionData> mentionInfoList = new ArrayList<>();

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getEmoticon() {
        return emoticon;
    }

    public void setEmoticon(String emoticon) {
        this.emoticon = emoticon;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public int getMbNo() {
        return mbNo;
    }

    public void setMbNo(int mbNo) {
        this.mbNo = mbNo;
    }

    public int getMbLevel() {
        return mbLevel;
    }

    public void setMbLevel(int mbLevel) {
        this.mbLevel = mbLevel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public ArrayList<CommunityMentionData> getMentionInfoList() {
        return mentionInfoList;
    }

    public void setMentionInfo(String mentionInfo) {
        // Clearing first means each call replaces the earlier mentions. A null mentionInfo throws
        // on split after the list has already been cleared.
        mentionInfoList.clear();

        String list[] = mentionInfo.split(",");
        for (int i=0; i<list.length; i++) {
            String token = list[i].trim();

            if (token.isEmpty())
                continue;

            String data[] = token.split(":");

            // Example: " 7:ab , 9:cd," trims to "7:ab" and "9:cd" plus a trailing empty piece that
            // is skipped. "7" alone or "7:a:b" fails this check.
            if (data.length != 2)
                continue;

            // A non-numeric number throws NumberFormatException out of this method and leaves the
            // entries added so far in the list. Unlike the challenge parsers, nothing is caught
            // here.
            int mbNo = Integer.parseInt(data[0]);
            String nickname = data[1];

            CommunityMentionData mentionData = new CommunityMentionData(mbNo, nickname);
            mentionInfoList.add(mentionData);
        }
    }

    public String getMentionInfoNumbers() {
        // Example: members 7 and 9 give "7,9", and an empty list gives an empty string.
        String mbNumbers = "";

        for (int i=0; i<mentionInfoList.size(); i++) {
            mbNumbers += mentionInfoList.get(i).mbNo;

            if (i < mentionInfoList.size() - 1)
                mbNumbers += ",";
        }

        return mbNumbers;
    }
}
