package com.allenex.app.dongaoet.bean;

/**
 * Answer of headUpload: the url of the stored avatar.
 */
public class UpPhotoBean {

    /**
     * The url as returned. Nothing here checks that it is non-empty.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
