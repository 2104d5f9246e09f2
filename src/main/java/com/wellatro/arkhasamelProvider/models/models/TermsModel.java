package com.wellatro.arkhasamelProvider.models.models;

/**
 * A static text page; content is HTML.
 */
public class TermsModel {
    private String title;
    /**
     * AboutAppActivity renders this through Html.fromHtml.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
