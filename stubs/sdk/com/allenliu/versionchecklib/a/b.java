// Stand-in for the obfuscated in-app update dialog library com.allenliu.versionchecklib (not served by a registry).
package com.allenliu.versionchecklib.a;

import android.content.Context;

/** Called once the update dialog has been shown to the user. */
public interface b {
    void a(Context context);
}
