/*
 * Holds one news text, set by the constructor and read back through getNews.
 */
package com.solverix.model;

/**
 * One news item's text.
 */
public class NewsItem {

    String news;

    public NewsItem(String news) {
        this.news = news;
    }

    public String getNews() {
        return news;
    }
}
