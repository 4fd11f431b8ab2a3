/*
 * Holds one keyword and how many times it was counted, filled through the setters. keyword is null
 * and count is 0 until they are set.
 */
package com.evvinor.kakao.DTO;

/**
 * One keyword's count as read back by DatabaseManager.
 */
public class KeywordDto {
    private String keyword;
    private int count;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
