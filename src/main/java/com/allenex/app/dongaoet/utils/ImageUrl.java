package com.allenex.app.dongaoet.utils;

/**
 * One banner image of the home page: the url of the picture.
 */
public class ImageUrl {

    private String res;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
