// Stand-in for AppsFlyer.
package com.appsflyer;

public class AFInAppEventParameterName
{
    public static final String REVENUE = "af_revenue", CONTENT_TYPE = "af_content_type", CONTENT_ID = "af_content_id", CURRENCY = "af_currency";
}
