// Stand-in for the obfuscated in-app update dialog library com.allenliu.versionchecklib (not served by a registry).
package com.allenliu.versionchecklib.v2.b;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.a.d;

/** Builds the download-progress dialog and updates it. */
public interface b {
    Dialog a(Context context, int progress, d data);

    void a(Dialog dialog, int progress, d data);
}
