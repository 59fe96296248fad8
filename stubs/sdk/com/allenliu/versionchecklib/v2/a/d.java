// Stand-in for the obfuscated in-app update dialog library com.allenliu.versionchecklib (not served by a registry).
package com.allenliu.versionchecklib.v2.a;

/** Data of the update dialog: download URL a(), title b() (read by c()), content c() (read by d()). */
public class d {

    String url;
    private String title;
    private String content;

    public static d a() {
        return new d();
    }

    public d a(String url) {
        this.url = url;
        return this;
    }

    public d b(String title) {
        this.title = title;
        return this;
    }

    public d c(String content) {
        this.content = content;
        return this;
    }

    public String c() {
        return title;
    }

    public String d() {
        return content;
    }
}
