/*
 * Holds three strings for one promoted app (urlApp, imageUrl and appTitle), each null until set,
 * with no checks on what is stored.
 */
package com.pelrara.unseen.nolastseen.hiddenchat.Model;

public class AdsModel {

    private String urlApp;
    private String imageUrl;
    private String appTitle;

    public String getUrlApp() {
        return urlApp;
    }

    public void setUrlApp(String urlApp) {
        this.urlApp = urlApp;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }
}
