/*
 * Holds the network base address and two app identifiers as static final strings.
 */
package com.fenravan.material.common;

public class Constance {
    /**
     * Ends with a slash, so relative endpoint paths can be appended without adding one.
     */
    public final static String BASE_URL = "https://gateway-mobile.example/";
    public final static String APP_ID      = "YOUR_WECHAT_APP_ID";  //微信开放平台的 AppId 唯一标识
    public final static String BUGLY_APP_ID       = "YOUR_BUGLY_APP_ID";  //bugly的appId 唯一标识
}
