/*
 * Builds, for a class type, a reader and writer pair that maps JSON object members onto the
 * class's declared fields by reflection. The factory method a(context, type) collects bound fields
 * from the class and each superclass up to Object into a name-keyed map. Each entry in that map
 * pairs a field with the adapter chosen for its resolved type. a_2 writes a value as an object by
 * walking that map in insertion order. It reads one by creating an instance through its
 * constructor object and then setting the field for each known member.
 */
package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class i implements p {
    /**
     * Shared by every a_2 this factory makes: it is passed to d when a field annotation is found,
     * and its a(type) result becomes the instance source of each a_2.
     */
    private final com.google.gson.internal.b_2 a;
    /**
     * Used only when a field lacks the c annotation, to turn the Field into its single JSON name.
     */
    private final com.google.gson.c b;
    /**
     * Consulted twice per field, once for writing and once for reading; see the static a below.
     */
    private final com.google.gson.internal.c c;
    /**
     * Asked for an adapter only when a field carries the b_2 annotation; its result may still be
     * null, in which case the context is used instead.
     */
    private final d d;

    public i(com.google.gson.internal.b_2 constructorConstructor, com.google.gson.c fieldNamingPolicy, com.google.gson.internal.c excluder, d jsonAnnotationFactory) {
        this.a = constructorConstructor;
        this.b = fieldNamingPolicy;
        this.c = excluder;
        this.d = jsonAnnotationFactory;
    }

    /**
     * A field is included for one direction when the excluder held by this factory rejects neither
     * its declared type nor the field itself.
     */
    public boolean a(Field field, boolean serialize) {
        return a(field, serialize, this.c);
    }

    /**
     * The || short-circuits, so the field-level check runs only when the type-level check answers
     * false.
     */
    static boolean a(Field field, boolean serialize, com.google.gson.internal.c excluder) {
        if (excluder.a(field.getType(), serialize) || excluder.a(field, serialize)) {
            return false;
        }
        return true;
    }

    /**
     * Builds one bound field for a single JSON name. An adapter from the field annotation wins,
     * and otherwise the adapter from context.a(fieldType) is used. The jsonAdapterPresent flag is
     * fixed here and later decides whether writes go straight to that adapter or through a new m
     * made on every write.
     */
    private b_2 a(final com.google.gson.d context, final Field field, String name, final com.google.gson.b.a_2<?> fieldType, boolean serialize, boolean deserialize) {
        o annotatedAdapter;
        final boolean isPrimitive = com.google.gson.internal.f.a((Type) fieldType.a());
        com.google.gson.a.b_2 annotation = field.getAnnotation(com.google.gson.a.b_2.class);
        if (annotation != null) {
            annotatedAdapter = this.d.a(this.a, context, fieldType, annotation);
        } else {
            annotatedAdapter = null;
        }
        final boolean jsonAdapterPresent = annotatedAdapter != null;
        if (annotatedAdapter == null) {
            annotatedAdapter = context.a(fieldType);
        }
        final o typeAdapter = annotatedAdapter;
        // Each name of a field gets its own instance, so alternate names share the Field and
        // adapter but differ in their serialize flag.
        return new b_2(name, serialize, deserialize) {
            @Override
            void a(com.google.gson.stream.b_2 writer, Object value) throws IOException, IllegalAccessException {
                // Reaches private fields only because setAccessible(true) ran while the fields
                // were collected.
                Object fieldValue = field.get(value);
                (jsonAdapterPresent ? typeAdapter : new m(context, typeAdapter, fieldType.b())).a(writer, fieldValue);
            }

            @Override
            void a(com.google.gson.stream.a_2 reader, Object value) throws IllegalAccessException {
                Object fieldValue = typeAdapter.b(reader);
                // When f.a answered true for the field type, a null read result is dropped and the
                // field keeps whatever the new instance already held.
                if (fieldValue != null || !isPrimitive) {
                    field.set(value, fieldValue);
                }
            }

            @Override
            public boolean a(Object value) throws IllegalAccessException {
                // skip fields that refer back to the object itself
                return this.i && field.get(value) != value;
            }
        };
    }

    /**
     * Gives the JSON names for a field, primary name first. Without the c annotation, the policy
     * in b supplies the only name. With it, a() is the primary and each entry of b() follows in
     * order; for example, primary "id" with alternates {"key","uid"} yields [id, key, uid]. Index
     * 0 matters to the caller, which writes only under that name.
     */
    private List<String> a(Field field) {
        com.google.gson.a.c annotation = field.getAnnotation(com.google.gson.a.c.class);
        if (annotation == null) {
            return Collections.singletonList(this.b.translateName(field));
        }
        String name = annotation.a();
        String[] alternate = annotation.b();
        if (alternate.length == 0) {
            return Collections.singletonList(name);
        }
        List<String> fieldNames = new ArrayList<>(alternate.length + 1);
        fieldNames.add(name);
        for (String alternateName : alternate) {
            fieldNames.add(alternateName);
        }
        return fieldNames;
    }

    /**
     * Collects bound fields for type and its superclasses, and interfaces get an empty map. Each
     * class level's fields are resolved against the generic view of that level, so for class
     * Box<T> { T v; } seen as Box<String>, v is bound with type String. Insertion order puts
     * subclass fields before inherited ones.
     */
    private Map<String, b_2> a(com.google.gson.d context, com.google.gson.b.a_2<?> type, Class<?> raw) {
        Map<String, b_2> result = new LinkedHashMap<>();
        if (raw.isInterface()) {
            return result;
        }
        com.google.gson.b.a_2<?> current = type;
        Class<?> rawType = raw;
        // Stops before Object, so Object's own declared fields are never bound; when raw is Object
        // itself the map stays empty.
        while (rawType != Object.class) {
            for (Field field : rawType.getDeclaredFields()) {
                boolean serialize = a(field, true);
                boolean deserialize = a(field, false);
                // A field excluded in both directions gets no entry at all; one excluded in just
                // one direction is bound with that flag false.
                if (serialize || deserialize) {
                    // Required so the later get and set calls can reach private fields; the
                    // AssertionError wrapping in a_2 depends on this having run.
                    field.setAccessible(true);
                    Type fieldType = $Gson$Types.a(current.b(), rawType, field.getGenericType());
                    List<String> fieldNames = a(field);
                    b_2 previous = null;
                    for (int i = 0; i < fieldNames.size(); i++) {
                        String name = fieldNames.get(i);
                        // alternate names are only used for reading
                        if (i != 0) {
                            serialize = false;
                        }
                        b_2 replaced = result.put(name, a(context, field, name, com.google.gson.b.a_2.a(fieldType), serialize, deserialize));
                        // Only the first clash is kept; one is enough to fail the type.
                        if (previous == null) {
                            previous = replaced;
                        }
                    }
                    // Any replaced entry means two names collided: two fields, a field and an
                    // alternate, or an alternate repeating the primary. For example, a subclass
                    // and its superclass both declaring a field named "id" land here, and the type
                    // is refused instead of letting the later entry silently win.
                    if (previous != null) {
                        throw new IllegalArgumentException(type.b() + " declares multiple JSON fields named " + previous.h);
                    }
                }
            }
            // Climbs one level, resolving the generic superclass against the current type so type
            // arguments flow down; for example, class IntBox extends Box<Integer> makes Box's T
            // resolve to Integer.
            current = com.google.gson.b.a_2.a($Gson$Types.a(current.b(), rawType, rawType.getGenericSuperclass()));
            rawType = current.a();
        }
        return result;
    }

    @Override
    public <T> o<T> a(com.google.gson.d context, com.google.gson.b.a_2<T> type) {
        Class<? super T> raw = type.a();
        // This is false for primitive classes such as int.class, so those types get null and this
        // factory declines them.
        if (Object.class.isAssignableFrom(raw)) {
            return new a_2<>(this.a.a(type), a(context, type, raw));
        }
        return null;
    }

    public static final class a_2<T> extends o<T> {
        private final com.google.gson.internal.e<T> a;
        private final Map<String, b_2> b;

        a_2(com.google.gson.internal.e<T> constructor, Map<String, b_2> boundFields) {
            this.a = constructor;
            this.b = boundFields;
        }

        @Override
        public void a(com.google.gson.stream.b_2 writer, T value) throws IOException {
            // A null value is written through writer.f() with no members at all.
            if (value == null) {
                writer.f();
            } else {
                writer.d();
                try {
                    // Alternate-name entries carry serialize false, so their a(value) check fails
                    // and only primary names are written.
                    for (b_2 boundField : this.b.values()) {
                        if (boundField.a(value)) {
                            writer.a(boundField.h);
                            boundField.a(writer, value);
                        }
                    }
                } catch (IllegalAccessException e) {
                    // Every bound field was made accessible when collected, so this is treated as
                    // an internal error rather than a data problem.
                    throw new AssertionError(e);
                }
                writer.e();
            }
        }

        @Override
        public T b(com.google.gson.stream.a_2 reader) {
            // On a NULL token, reader.j() is called and null is returned without creating an
            // instance.
            if (reader.f() == JsonToken.NULL) {
                reader.j();
                return null;
            }
            // The instance exists before any member is read, so members absent from the JSON keep
            // the values it started with.
            T instance = this.a.a();
            try {
                reader.c();
                while (reader.e()) {
                    String name = reader.g();
                    b_2 boundField = this.b.get(name);
                    // Names with no entry, or whose entry was excluded from reading, go to
                    // reader.n() instead. A name seen twice is bound twice, so the later value is
                    // the one kept.
                    if (boundField != null && boundField.j) {
                        boundField.a(reader, instance);
                    } else {
                        reader.n();
                    }
                }
            } catch (IllegalStateException e) {
                // Token-state errors from the reader surface as JsonSyntaxException, so callers
                // see a malformed-input error.
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            reader.d();
            return instance;
        }
    }

    /**
     * Holds one JSON name with its direction flags: h is the name, i allows writing and j allows
     * reading. Subclasses built by the factory above carry the Field and the adapter.
     */
    abstract static class b_2 {
        final String h;
        final boolean i;
        final boolean j;

        protected b_2(String name, boolean serialized, boolean deserialized) {
            this.h = name;
            this.i = serialized;
            this.j = deserialized;
        }

        abstract void a(com.google.gson.stream.a_2 reader, Object value) throws IllegalAccessException;

        abstract void a(com.google.gson.stream.b_2 writer, Object value) throws IOException, IllegalAccessException;

        abstract boolean a(Object value) throws IllegalAccessException;
    }
}
