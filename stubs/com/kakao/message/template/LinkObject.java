/* Stand-in for the Kakao SDK v1 (sign-in and KakaoLink service, not served here): the members the app calls. There is no KakaoTalk or Kakao account on this host. */
package com.kakao.message.template;

public class LinkObject {
    public String webUrl, mobileWebUrl;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final LinkObject link = new LinkObject();

        public Builder setWebUrl(String url) {
            link.webUrl = url;
            return this;
        }

        public Builder setMobileWebUrl(String url) {
            link.mobileWebUrl = url;
            return this;
        }

        public LinkObject build() {
            return link;
        }
    }
}
