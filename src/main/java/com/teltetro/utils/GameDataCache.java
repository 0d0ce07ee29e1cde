package com.teltetro.utils;

/**
 * The user's wallet and profile as the server last sent them: gold, cash (元), id, name, avatar.
 */
public class GameDataCache {
    private static final GameDataCache instance = new GameDataCache();
    /**
     * Whole gold units; 10000 make 1元 in TxHintManager's formatting.
     */
    public long goldNum;
    public float cashAmount;
    /**
     * Empty, not null, until set; the request sign concatenates userId and userToken as they are.
     */
    public String userId = "";
    public String nickname = "";
    public String userToken = "";
    public boolean vipFlag;

    public static GameDataCache getInstance() {
        return instance;
    }

    public void setGoldNum(long goldNum) {
        this.goldNum = goldNum;
    }

    public void setCashAmount(float cashAmount) {
        this.cashAmount = cashAmount;
    }

    public String getUserId() {
        return userId;
    }
}
