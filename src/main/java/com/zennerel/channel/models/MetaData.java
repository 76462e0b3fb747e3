package com.zennerel.channel.models;

/**
 * 小米 渠道接入所需要的字段
 */
public class MetaData {
    /**
     * 小米 Game App Id
     */
    public final static String GAME_APP_ID = "miGameAppId";
    /**
     * 小米 Game App Key
     */
    public final static String GAME_APP_KEY = "miGameAppKey";
}
