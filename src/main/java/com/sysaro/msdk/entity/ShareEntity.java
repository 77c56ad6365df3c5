/*
 * Holds one share item as a mutable bean. Its SHARE_WAY value gives the kind of content, alongside
 * a description, title and target link; items are gathered in ShareListEntity's shares list.
 */
package com.sysaro.msdk.entity;

/**
 * One item of a share request; imageUrl and vedio are local file paths.
 */
public class ShareEntity {

    /**
     * Renaming a constant changes its name(), and so changes any text form of it, including VEDIO
     * as spelled.
     */
    public enum SHARE_WAY {
        PHOTO, VEDIO, TEXT, LINK
    }

    private SHARE_WAY shareWay;
    private String imageUrl;
    private String vedio;
    private String desc;
    private String title;
    private String targetUrl;

    public SHARE_WAY getShareWay() {
        return shareWay;
    }

    public void setShareWay(SHARE_WAY shareWay) {
        this.shareWay = shareWay;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVedio() {
        return vedio;
    }

    public void setVedio(String vedio) {
        this.vedio = vedio;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
