package com.bumptech.glide.request.a;

import android.graphics.drawable.Drawable;

/**
 * Returns {@link e#b()} when the first flag is set, otherwise one of two cached {@link b} transitions
 * built with the configured duration.
 *
 * @param <T> The type of the {@link Drawable} that will be used.
 */
public class a<T extends Drawable> implements d<T> {
    private final g<T> a;
    private final int b;
    private b<T> c;
    private b<T> d;

    public a() {
        // Default duration of 300 ms.
        this(300);
    }

    /**
     * @param durationMillis The duration of the transition, in ms.
     */
    public a(int durationMillis) {
        this(new g<T>(new a_2(durationMillis)), durationMillis);
    }

    a(g<T> drawableCrossFadeFactory, int durationMillis) {
        this.a = drawableCrossFadeFactory;
        this.b = durationMillis;
    }

    private c<T> a() {
        // Built on first use and then reused; passes true as the second flag, unlike b().
        if (c == null) {
            c<T> factory = a.a(false, true);
            c = new b<T>(factory, b);
        }
        return c;
    }

    private c<T> b() {
        if (d == null) {
            c<T> factory =
                    a.a(false, false);
            d = new b<T>(factory, b);
        }
        return d;
    }

    @Override
    public c<T> a(boolean isMemoryCache, boolean isFirstResource) {
        // A memory-cache hit always gets e.b(), whatever isFirstResource says; otherwise the first
        // resource gets a() and later ones get b().
        return isMemoryCache ? e.<T>b() :
                isFirstResource ? a() : b();
    }

    private static class a_2 implements f.a {
        private final int a;

        a_2(int duration) {
            this.a = duration;
        }
    }
}
