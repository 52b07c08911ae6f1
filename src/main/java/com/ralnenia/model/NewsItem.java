/*
 * Holds one news item as plain fields with a getter and a setter for each. Utils.parseJsonArray
 * fills it from the server's JSON. The tests pass lists of it as a Serializable intent extra and
 * store and read it through NewsDatabaseManager. No setter checks or converts its value, so a
 * field never set stays 0 or null.
 */
package com.ralnenia.model;

import java.io.Serializable;

public class NewsItem implements Serializable {

    /**
     * Kept apart from newsId: a request names a row index to ask for the items that come after it
     * (see XMLUtils), while newsId identifies the item itself.
     */
    private int rowIndex;
    private int newsId;
    private String imagePath;
    private String newsHeader;
    private String newsDescription;
    private int category;
    private String country;
    /**
     * Kept as text with no date parsing; NewsDatabaseManagerTest expects stored items to come back
     * in ascending order of this value, using values such as 2026-01-01.
     */
    private String scheduleDate;

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getNewsHeader() {
        return newsHeader;
    }

    public void setNewsHeader(String newsHeader) {
        this.newsHeader = newsHeader;
    }

    public String getNewsDescription() {
        return newsDescription;
    }

    public void setNewsDescription(String newsDescription) {
        this.newsDescription = newsDescription;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }
}
