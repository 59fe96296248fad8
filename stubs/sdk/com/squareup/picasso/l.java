// Stand-in for an obfuscated Picasso-internal class that the served Picasso 2.5.2 lacks; it has no visible effect, so it does nothing.
package com.squareup.picasso;

import android.content.Context;

public class l {
    public l(Context context) {
    }

    public void d() {
    }
}
