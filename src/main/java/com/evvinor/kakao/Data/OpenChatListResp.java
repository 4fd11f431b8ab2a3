/*
 * List response made of an admin flag string and the list of open-chat items.
 */
package com.evvinor.kakao.Data;

import java.util.List;

public class OpenChatListResp {
    public String isAdmin;
    public List<OpenChatItemResp> data;
}
