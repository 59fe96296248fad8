// Stand-in for the WeChat Pay glue's constants (no WeChat app id here; the API stand-in needs none).
package net.sourceforge.simcpux;

public class WxConstants {
    public static final String APP_ID = "";
}
