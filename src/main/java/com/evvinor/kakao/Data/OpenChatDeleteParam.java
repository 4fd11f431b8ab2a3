/*
 * Request parameter that carries only the uid of an open-chat entry.
 */
package com.evvinor.kakao.Data;

public class OpenChatDeleteParam extends BaseParam {
    public String uid;
}
