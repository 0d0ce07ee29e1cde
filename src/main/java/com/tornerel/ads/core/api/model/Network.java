/*
 * Lists the ad networks a line item can name, each with a numeric id and a lowercase name; fromId
 * turns a server id into a constant.
 */
package com.tornerel.ads.core.api.model;

/**
 * Ad networks a line item can be served by; the id is the one the ad server sends in
 * "network.id".
 */
public enum Network {
    /**
     * UNKNOWN holds id 0, and fromId also returns it for any id not listed.
     */
    UNKNOWN(0, "Unknown"),
    AMAZON(1, "amazon"),
    ALIGAMES(2, "aligames"),
    DFP(3, "dfp"),
    INMOBI(4, "inmobi"),
    ADMOB(5, "admob"),
    FACEBOOK(6, "facebook"),
    MOPUB(7, "mopub"),
    ADCOLONY(8, "adcolony"),
    APPLOVIN(9, "applovin"),
    FLURRY(10, "flurry"),
    IRON_SOURCE(11, "iron_source"),
    TAPJOY(12, "tapjoy"),
    UNITY(13, "unity"),
    VUNGLE(14, "vungle"),
    CHARTBOOST(15, "chartboost"),
    FYBER(16, "fyber"),
    DAP(17, "dap"),
    BAIDU(18, "baidu"),
    DISPLAYIO(19, "displayio"),
    GDT(20, "gdt"),
    /**
     * A name that starts with a digit needs a leading underscore to be a valid Java identifier;
     * its networkName keeps the plain digits.
     */
    _360(21, "360"),
    TOUTIAO(22, "toutiao"),
    XIAOMI(23, "xiaomi"),
    OPPO(24, "oppo"),
    VIVO(25, "vivo"),
    _4399(26, "4399"),
    MARKETPLACE(27, "marketplace"),
    MAIO(28, "maio"),
    NEND(29, "nend"),
    MINTEGRAL(30, "mintegral"),
    ADGENERATION(31, "adgeneration"),
    CRITEO(32, "criteo"),
    ZHONGHUI_ADS(33, "zhonghui_ads"),
    TMS(34, "tms"),
    FIVE(35, "five"),
    KUAISHOU(36, "kuaishou"),
    IMOBILE(37, "imobile"),
    SIGMOB(38, "sigmob"),
    PANGLE(39, "pangle"),
    PREBID(40, "prebid"),
    APPNEXUS(41, "appnexus"),
    OUPENG(42, "oupeng"),
    IFLY(43, "ifly"),
    TUIA(44, "tuia"),
    YOUDAO(45, "youdao"),
    APPLOVIN_MAX(46, "applovin_max"),
    MOBRAIN(47, "mobrain"),
    ALIBC(48, "alibc"),
    QTT(49, "qtt"),
    LINKAI(50, "linkai"),
    JAD(51, "jad"),
    YKY(52, "yky"),
    TOPON(53, "topon"),
    MEISHU(54, "meishu"),
    TRADPLUS(55, "tradplus"),
    SAN(56, "san"),
    MINT(57, "mint"),
    TAURUSXM(58, "taurusxm"),
    /**
     * A new network needs a new constant with the next free id. Ids must stay unique, because
     * fromId returns the first match.
     */
    CREATIVE(59, "creative");

    private final int networkId;
    private final String networkName;

    Network(int networkId, String networkName) {
        this.networkId = networkId;
        this.networkName = networkName;
    }

    /**
     * Scans all values in order; the ids run from 0 to 59 without gaps, so 60 or -1 maps to
     * UNKNOWN.
     */
    public static Network fromId(int networkId) {
        for (Network network : values()) {
            if (network.networkId == networkId) {
                return network;
            }
        }
        return UNKNOWN;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }
}
