// Stand-in for the obfuscated in-app update dialog library com.allenliu.versionchecklib (not served by a registry).
package com.allenliu.versionchecklib.v2.b;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.a.d;

/** Builds the "new version" dialog. */
public interface c {
    Dialog a(Context context, d data);
}
