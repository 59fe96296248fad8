// Stand-in for the obfuscated in-app update dialog library com.allenliu.versionchecklib (not served by a registry).
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.b.e;

/** Entry point: a().b() starts a version request, a(url) sets its URL, a(e) hands over the answer parser. */
public class a_2 {

    private String url;

    public static a_2 a() {
        return new a_2();
    }

    public a_2 b() {
        return this;
    }

    public a_2 a(String url) {
        this.url = url;
        return this;
    }

    public com.allenliu.versionchecklib.v2.a.a a(e listener) {
        return new com.allenliu.versionchecklib.v2.a.a(url, listener);
    }
}
