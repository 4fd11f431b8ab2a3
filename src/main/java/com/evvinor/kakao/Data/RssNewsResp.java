/*
 * Public-field record for one news item with its title, link, date, category and image.
 */
package com.evvinor.kakao.Data;

public class RssNewsResp {
    public String nid;
    public String title;
    public String link;
    public String author;
    public String description;
    public String pubDate;
    public String category;
    public String image;
}
