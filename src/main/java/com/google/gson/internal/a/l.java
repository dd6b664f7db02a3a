/*
 * Adapts a type by handing values to a pair of callbacks, b for writing and c for reading, passing
 * the type token d and the inner a_2 object to each call. When either callback is absent, that
 * direction goes to another adapter found through gson a and factory e; that adapter is fetched
 * only on first need and cached in g_2.
 */
package com.google.gson.internal.a;

import com.google.gson.o;
import com.google.gson.p;

import java.io.IOException;

public final class l<T> extends o<T> {
    private o<T> g_2;
    private final l<T>.a_2 f;
    private final com.google.gson.n<T> b;
    private final com.google.gson.h<T> c;
    final com.google.gson.d a;
    private final com.google.gson.b.a_2<T> d;
    private final p e;

    /**
     * Has no state or members; an instance is handed to both callbacks as their third argument.
     */
    private final class a_2 implements com.google.gson.g, com.google.gson.m {
        private a_2() {
        }
    }

    public l(com.google.gson.n<T> serializer, com.google.gson.h<T> deserializer, com.google.gson.d gson, com.google.gson.b.a_2<T> typeToken, p factory) {
        this.f = new a_2();
        this.b = serializer;
        this.c = deserializer;
        this.a = gson;
        this.d = typeToken;
        this.e = factory;
    }

    @Override
    public void a(com.google.gson.stream.b_2 out, T value) throws IOException {
        // The missing-serializer check comes before the null check, so with no b even a null value
        // reaches the delegate.
        if (this.b == null) {
            b().a(out, value);
        } else if (value == null) {
            out.f();
        } else {
            // The serializer's result is passed with out to internal.g.a; a null value never
            // reaches the serializer.
            com.google.gson.internal.g.a(this.b.a(value, this.d.b(), this.f), out);
        }
    }

    @Override
    public T b(com.google.gson.stream.a_2 in) {
        if (this.c != null) {
            // The whole value is read through internal.g.a before c is called, and null is
            // returned without calling c when j() on it is true.
            com.google.gson.i value = com.google.gson.internal.g.a(in);
            if (value.j()) {
                return null;
            }
            return this.c.a(value, this.d.b(), this.f);
        } else {
            return b().b(in);
        }
    }

    // lazily looks up the next adapter after this factory
    private o<T> b() {
        o<T> delegate = this.g_2;
        if (delegate != null) {
            return delegate;
        }
        // Nothing here is synchronized; the result is stored in g_2, and later calls return the
        // stored adapter.
        o<T> adapter = this.a.a(this.e, this.d);
        this.g_2 = adapter;
        return adapter;
    }
}
