/*
 * Public-field record for one video with ids, texts, a thumbnail string and an int view count.
 */
package com.evvinor.kakao.Data;

public class YoutubePopularResp {
    public String videoId;
    public String title;
    public String description;
    public String channelTitle;
    public String channelId;
    public String thumbnails;
    public int viewCount;
}
