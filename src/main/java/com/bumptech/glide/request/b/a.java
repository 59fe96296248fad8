package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.a_2;

/**
 * A base {@link e} implementation with no-op callbacks so that subclasses only
 * need to override the methods they actually need.
 *
 * @param <Z> The type of resource that will be received by this target.
 */
public abstract class a<Z> implements e<Z> {
    /**
     * Null until a(a_2) is called; b() returns whatever was last set. The callbacks below are
     * no-ops, so subclasses override only what they use.
     */
    private a_2 a;

    @Override
    public void a(a_2 request) {
        this.a = request;
    }

    @Override
    public a_2 b() {
        return a;
    }

    @Override
    public void d() {
        // Do nothing.
    }

    @Override
    public void e() {
        // Do nothing.
    }

    @Override
    public void f() {
        // Do nothing.
    }

    @Override
    public void a(Drawable placeholder) {
        // Do nothing.
    }

    @Override
    public void b(Drawable placeholder) {
        // Do nothing.
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        // Do nothing.
    }
}
