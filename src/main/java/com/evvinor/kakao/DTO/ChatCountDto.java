package com.evvinor.kakao.DTO;

/**
 * One user's chat count as read back by DatabaseManager.
 */
public class ChatCountDto {
    private String username;
    private int count;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
