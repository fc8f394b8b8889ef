// Stand-in for AppsFlyer.
package com.appsflyer;

public class AFInAppEventType { public static final String PURCHASE = "af_purchase"; }
