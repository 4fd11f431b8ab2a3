/*
 * Public-field record describing one open-chat list item.
 */
package com.evvinor.kakao.Data;

public class OpenChatItemResp {
    public String uid;
    public String title;
    public String comment;
    public String kakao_link;
    public String is_my_contents;
}
