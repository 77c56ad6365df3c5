package com.sysaro.msdk.constant;

/**
 * 分享类别常量
 */
public class ShareType {

    // QQ 好友
    public static final int QQ_CHAT = 10;
    // QQ空间
    public static final int QQ_ZONE = 11;

    // 微信好友
    public static final int WECHAT_FRIEND = 20;
    // 微信朋友圈
    public static final int WECHAT_CIRCLE = 21;
    // 微信小程序
    public static final int WECHAT_MINI = 22;

    // 微博
    public static final int WEIBO = 30;

    // 脸书分享
    public static final int FACE_BOOK = 50;
    // 脸书游戏圈
    public static final int FACE_BOOK_GAME = 51;

    // 分享到Line
    public static final int LINE = 70;

    // 抖音
    public static final int DOU_YIN = 40;

    // 推特
    public static final int TWITTER_SHARE = 90;
    // INS Feed
    public static final int INS_FEED_SHARE = 80;

    // INS Story
    public static final int INS_STORY_SHARE = 81;

    // FT 游戏社区
    public static final int FT_GAME_COMMUNITY = 60;
}
