// Stand-in for the Kakao message template SDK (com.kakao.message.template.LinkObject), not the real library.
package com.kakao.message.template;

public final class LinkObject {
    private final String webUrl;

    private LinkObject(String webUrl) {
        this.webUrl = webUrl;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Read by the KakaoLinkService stand-in. */
    public String getWebUrl() {
        return webUrl;
    }

    public static final class Builder {
        private String webUrl;

        private Builder() {
        }

        public Builder setWebUrl(String webUrl) {
            this.webUrl = webUrl;
            return this;
        }

        public Builder setMobileWebUrl(String mobileWebUrl) {
            return this;
        }

        public LinkObject build() {
            return new LinkObject(webUrl);
        }
    }
}
