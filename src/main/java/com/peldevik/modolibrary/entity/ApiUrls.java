package com.peldevik.modolibrary.entity;

/**
 * API接口地址配置类
 * 
 * 用于管理应用程序中API接口的地址
 * The setting modo.api.url (a system property, read once when the class loads) points all three
 * hosts at another server, e.g. a local stand-in.
 */
public class ApiUrls {
    
    /** 主服务器地址 */
    public static String primaryHost = System.getProperty("modo.api.url", "https://api-host.example");
    
    /** 备用服务器地址 */
    public static String backupHost = System.getProperty("modo.api.url", "https://api-host.example");
    
    /** 第三服务器地址 */
    public static String fallbackHost = System.getProperty("modo.api.url", "https://api-host.example");

    /** 主服务器 - 初始化任务红包环境接口 */
    public static String initTaskRedEnvUrl = primaryHost + "/redpacketTask/initTaskRedEnv";
    
    /** 主服务器 - 转账接口 */
    public static String modooTransferUrl = primaryHost + "/pocket/modooTransfer";
    
    /** 主服务器 - 上报广告信息接口 */
    public static String reportAdvInfoUrl = primaryHost + "/rpt/newReportAdvInfo";
    
    /** 主服务器 - 初始化红包环境接口 */
    public static String initRedEnvUrl = primaryHost + "/vs/initRedEnv";
    
    /** 主服务器 - 上报BCode接口 */
    public static String rptBCodeUrl = primaryHost + "/mdsaf/rptBCode";
    
    /** 主服务器 - 上报提现接口 */
    public static String rptWithDrawUrl = primaryHost + "/mdsaf/rptWithDraw";

    /** 主服务器 - 转账接口 v2 */
    public static String pockapv2ModooTransferUrl = primaryHost + "/pockapv2/modooTransfer";
    
    /** 主服务器 - 上报广告信息接口 v2 */
    public static String rptapv2ReportAdvInfoUrl = primaryHost + "/rptapv2/newReportAdvInfo";
    
    /** 主服务器 - 初始化用户分段接口 */
    public static String initUserSegmentUrl = primaryHost + "/mdsaf/initUserSegment";
    
    /** 主服务器 - 检查用户分段接口 */
    public static String chkUserSegmentV2Url = primaryHost + "/mdsaf/chkUserSegmentV2";

    /** 备用服务器 - 初始化任务红包环境接口 */
    public static String backupInitTaskRedEnvUrl = backupHost + "/redpacketTask/initTaskRedEnv";
    
    /** 备用服务器 - 转账接口 */
    public static String backupModooTransferUrl = backupHost + "/pocket/modooTransfer";
    
    /** 备用服务器 - 上报广告信息接口 */
    public static String backupReportAdvInfoUrl = backupHost + "/rpt/newReportAdvInfo";
    
    /** 备用服务器 - 初始化红包环境接口 */
    public static String backupInitRedEnvUrl = backupHost + "/vs/initRedEnv";
    
    /** 备用服务器 - 上报BCode接口 */
    public static String backupRptBCodeUrl = backupHost + "/mdsaf/rptBCode";
    
    /** 备用服务器 - 上报提现接口 */
    public static String backupRptWithDrawUrl = backupHost + "/mdsaf/rptWithDraw";

    /** 第三服务器 - 初始化任务红包环境接口 */
    public static String tertiaryInitTaskRedEnvUrl = fallbackHost + "/redpacketTask/initTaskRedEnv";
    
    /** 第三服务器 - 转账接口 */
    public static String tertiaryModooTransferUrl = fallbackHost + "/pocket/modooTransfer";
    
    /** 第三服务器 - 上报广告信息接口 */
    public static String tertiaryReportAdvInfoUrl = fallbackHost + "/rpt/newReportAdvInfo";
    
    /** 第三服务器 - 初始化红包环境接口 */
    public static String tertiaryInitRedEnvUrl = fallbackHost + "/vs/initRedEnv";
    
    /** 第三服务器 - 上报BCode接口 */
    public static String tertiaryRptBCodeUrl = fallbackHost + "/mdsaf/rptBCode";
    
    /** 第三服务器 - 上报提现接口 */
    public static String tertiaryRptWithDrawUrl = fallbackHost + "/mdsaf/rptWithDraw";
}
