// Stand-in for the obfuscated in-app update dialog library com.allenliu.versionchecklib (not served by a registry).
package com.allenliu.versionchecklib.b;

import android.app.Dialog;
import android.content.Context;

/** A dialog with the given theme showing the given layout. */
public class d extends Dialog {
    public d(Context context, int theme, int layout) {
        super(context, theme);
        setContentView(layout);
    }
}
