/*
 * Mutable per-user record of dates, a message count and differences, with the numbers starting at
 * zero.
 */
package com.evvinor.kakao.Data;

public class OpenRecentData {
    public String userName;
    public String dateFirst;
    public String dateLast;
    public long messageCount = 0;
    public int diffFirst = 0;
    public int diffLast = 0;
}
