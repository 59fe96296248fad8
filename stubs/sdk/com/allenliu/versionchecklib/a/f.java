// Stand-in for the obfuscated in-app update dialog library com.allenliu.versionchecklib (not served by a registry).
package com.allenliu.versionchecklib.a;

/** Called when the user closes the update dialog without updating. */
public interface f {
    void onCancel();
}
