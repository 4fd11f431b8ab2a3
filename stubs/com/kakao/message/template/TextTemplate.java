// Stand-in for the Kakao message template SDK (com.kakao.message.template.TextTemplate), not the real library.
package com.kakao.message.template;

public final class TextTemplate {
    private final String text;
    private final LinkObject link;
    private final String buttonTitle;

    private TextTemplate(String text, LinkObject link, String buttonTitle) {
        this.text = text;
        this.link = link;
        this.buttonTitle = buttonTitle;
    }

    public static Builder newBuilder(String text, LinkObject link) {
        return new Builder(text, link);
    }

    /** The getters are read by the KakaoLinkService stand-in. */
    public String getText() {
        return text;
    }

    public LinkObject getLink() {
        return link;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public static final class Builder {
        private final String text;
        private final LinkObject link;
        private String buttonTitle;

        private Builder(String text, LinkObject link) {
            this.text = text;
            this.link = link;
        }

        public Builder setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
            return this;
        }

        public TextTemplate build() {
            return new TextTemplate(text, link, buttonTitle);
        }
    }
}
