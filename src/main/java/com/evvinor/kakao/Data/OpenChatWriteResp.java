/*
 * Response that holds a single message string after a write.
 */
package com.evvinor.kakao.Data;

public class OpenChatWriteResp {
    public String message;
}
