// Stand-in for the WeChat Pay glue's settings: the app id set at run time.
package net.sourceforge.simcpux;

public class WxConfig {
    public static String appId;
}
