package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.h;
import com.bumptech.glide.request.a_2;

/**
 * Receives a load's request, size callback, placeholders, result and lifecycle events.
 *
 * @param <R> The type of resource this target receives.
 */
public interface e<R> extends h {
    /**
     * The base class a keeps the value passed here and returns it from b().
     */
    void a(a_2 request);

    a_2 b();

    void a(d callback);

    void a(Drawable placeholder);

    void a(Exception e, Drawable errorDrawable);

    void a(R resource, com.bumptech.glide.request.a.c<? super R> transition);

    void b(Drawable placeholder);

}
