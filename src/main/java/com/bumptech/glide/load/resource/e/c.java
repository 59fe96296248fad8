/*
 * Decodes a source either through a buffered stream whose header is checked first, or directly.
 * The public a borrows a pool buffer and calls the private a, which routes on source.a(). A stream
 * is wrapped by factory g, typed by parser f and rewound. GIF types try gif decoder d first, and
 * any other type or a failed GIF falls back to bitmap decoder c. Without a stream only c is tried,
 * and a non-null result is wrapped in e.b.
 */
package com.bumptech.glide.load.resource.e;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.i;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a {@link com.bumptech.glide.load.b.g} into a {@link com.bumptech.glide.load.resource.e.a} that holds
 * either a Bitmap resource or a GIF resource.
 */
public class c implements com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, com.bumptech.glide.load.resource.e.a> {
    /**
     * Default header parser and stream factory, shared by every instance made with the public
     * constructor; neither class has fields, so sharing them carries no state.
     */
    private static final b a_4 = new b();
    private static final a b = new a();
    private final com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, Bitmap> c;
    private final com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.d.b> d;
    private final com.bumptech.glide.load.engine.a.c e;
    private final b f;
    private final a g;
    private String h;

    public c(com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, Bitmap> bitmapDecoder,
             com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.d.b> gifDecoder,
             com.bumptech.glide.load.engine.a.c bitmapPool) {
        this(bitmapDecoder, gifDecoder, bitmapPool, a_4, b);
    }

    /**
     * Package-private so that a different parser and stream factory can be supplied in place of
     * the static defaults.
     */
    c(com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, Bitmap> bitmapDecoder,
      com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.d.b> gifDecoder,
      com.bumptech.glide.load.engine.a.c bitmapPool, b parser, a streamFactory) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = bitmapPool;
        this.f = parser;
        this.g = streamFactory;
    }

    /**
     * Routes on source.a(): non-null means there is a stream to buffer with bytes and check; null
     * means only the bitmap decoder is tried, through the three-argument b.
     */
    private com.bumptech.glide.load.resource.e.a a(com.bumptech.glide.load.b.g source, int width, int height,
            byte[] bytes) throws IOException {
        final com.bumptech.glide.load.resource.e.a result;
        if (source.a() != null) {
            result = b(source, width, height, bytes);
        } else {
            result = b(source, width, height);
        }

        return result;
    }

    private com.bumptech.glide.load.resource.e.a a(InputStream is, int width, int height) throws IOException {
        final i<com.bumptech.glide.load.resource.d.b> gifResource = d.a(is, width, height);
        if (gifResource == null) {
            return null;
        }

        final com.bumptech.glide.load.resource.d.b gifDrawable = gifResource.b();
        // When gifDrawable.d() is 2 or more, the GIF resource is kept on its own; at 1 or 0, the
        // drawable's a() is wrapped with pool e in a bitmap.c resource and gifResource is left out
        // of the result.
        if (gifDrawable.d() > 1) {
            // More than one frame: keep the GIF resource.
            return new com.bumptech.glide.load.resource.e.a(null /*bitmapResource*/, gifResource);
        }

        final com.bumptech.glide.load.resource.bitmap.c bitmapResource =
                new com.bumptech.glide.load.resource.bitmap.c(gifDrawable.a(), e);
        return new com.bumptech.glide.load.resource.e.a(bitmapResource, null /*gifResource*/);
    }

    private com.bumptech.glide.load.resource.e.a b(com.bumptech.glide.load.b.g source, int width, int height)
            throws IOException {
        // A null from bitmap decoder c becomes null here, and the public a then returns null
        // instead of a wrapper.
        final i<Bitmap> bitmapResource = c.a(source, width, height);
        if (bitmapResource != null) {
            return new com.bumptech.glide.load.resource.e.a(bitmapResource, null /*gifResource*/);
        } else {
            return null;
        }
    }

    private com.bumptech.glide.load.resource.e.a b(com.bumptech.glide.load.b.g source, int width, int height,
            byte[] bytes) throws IOException {
        // Read the header, then rewind so decoding starts at the beginning of the stream.
        InputStream bis = g.a(source.a(), bytes);
        // The header parse must stay within the 2048-byte read limit given to mark, so that reset
        // can return to the start.
        bis.mark(2048);
        ImageHeaderParser.ImageType type = f.a(bis);
        bis.reset();

        com.bumptech.glide.load.resource.e.a result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = a(bis, width, height);
        }
        // Decoding the gif may fail even if the type matches.
        if (result == null) {
            // The fallback reads from bis, not from source.a(), because the header bytes already
            // read sit in bis's buffer; source.b() is carried over unchanged.
            result = b(new com.bumptech.glide.load.b.g(bis, source.b()), width, height);
        }

        return result;
    }

    @Override
    public i<com.bumptech.glide.load.resource.e.a> a(com.bumptech.glide.load.b.g source, int width, int height)
            throws IOException {
        final com.bumptech.glide.load.resource.e.a result;
        // The buffer is borrowed from the pool and given back once decoding is done.
        final com.bumptech.glide.g.a pool = com.bumptech.glide.g.a.a();
        final byte[] tempBytes = pool.b();
        try {
            result = a(source, width, height, tempBytes);
        } finally {
            pool.a(tempBytes);
        }
        return result != null ? new com.bumptech.glide.load.resource.e.b(result) : null;
    }

    @Override
    public String a() {
        // The id is built on the first call and then cached: the gif decoder's id followed by the
        // bitmap decoder's, so ids "G" and "B" give "GB".
        if (h == null) {
            h = d.a() + c.a();
        }
        return h;
    }

    static class b {
        public ImageHeaderParser.ImageType a(InputStream is) throws IOException {
            ImageHeaderParser parser = new ImageHeaderParser(is);
            return parser.b();
        }
    }

    static class a {
        public InputStream a(InputStream is, byte[] buffer) {
            return new RecyclableBufferedInputStream(is, buffer);
        }
    }
}
