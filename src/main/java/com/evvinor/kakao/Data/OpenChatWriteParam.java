/*
 * Request parameter holding the title, comment and link of a new entry.
 */
package com.evvinor.kakao.Data;

public class OpenChatWriteParam extends BaseParam {
    public String title;
    public String comment;
    public String kakao_link;
}
