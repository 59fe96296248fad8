// Stand-in for the obfuscated in-app update dialog library com.allenliu.versionchecklib (not served by a registry).
package com.allenliu.versionchecklib.v2.b;

import com.allenliu.versionchecklib.v2.a.d;

/** Version answer: a(body) turns the server's answer into the dialog data (null: no update), b(error) on failure. */
public interface e {
    d a(String body);

    void b(String error);
}
