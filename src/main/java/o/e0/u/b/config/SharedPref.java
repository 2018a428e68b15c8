/*
 * Typed wrappers around one key in a named SharedPreferences file. A factory bound to a context
 * and a file name returns the subclass that matches a requested boxed type. Each subclass reads
 * with a default supplied by the caller and writes through apply. Because the base constructor is
 * private, only the nested subclasses can extend it.
 */
package o.e0.u.b.config;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPref<T> {

    public final SharedPreferences prefs;
    public final String key;

    /**
     * Takes the file name before the key. The subclass constructors take the key first and swap
     * the two when they call up, so keep that order when adding a type.
     */
    private SharedPref(Context context, String prefName, String key) {
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        this.key = key;
    }

    /**
     * True once any value has been stored under the key, whatever its type. This tells a stored
     * value that equals the default apart from a key that is absent.
     */
    public boolean exists() {
        return prefs.contains(key);
    }

    public abstract T getValue(T defaultV);

    public abstract void setValue(T value);

    public static class StringPref extends SharedPref<String> {

        public StringPref(Context context, String key, String name) {
            super(context, name, key);
        }

        @Override
        public String getValue(String defaultV) {
            return prefs.getString(key, defaultV);
        }

        @Override
        public void setValue(String value) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            // apply updates the in-memory map at once and writes to disk in the background, so an
            // immediate getValue sees the new value even before it reaches disk.
            editor.apply();
        }
    }

    public static class BooleanPref extends SharedPref<Boolean> {

        public BooleanPref(Context context, String key, String name) {
            super(context, name, key);
        }

        @Override
        public Boolean getValue(Boolean defaultV) {
            // The boxed default is unboxed before the lookup, so a null default throws
            // NullPointerException; the same holds for a null passed to setValue here and in
            // LongPref and IntPref.
            return prefs.getBoolean(key, defaultV);
        }

        @Override
        public void setValue(Boolean value) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public static class LongPref extends SharedPref<Long> {

        public LongPref(Context context, String key, String name) {
            super(context, name, key);
        }

        @Override
        public Long getValue(Long defaultV) {
            return prefs.getLong(key, defaultV);
        }

        @Override
        public void setValue(Long value) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public static class IntPref extends SharedPref<Integer> {

        public IntPref(Context context, String key, String name) {
            super(context, name, key);
        }

        @Override
        public Integer getValue(Integer defaultV) {
            return prefs.getInt(key, defaultV);
        }

        @Override
        public void setValue(Integer value) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public static class PrefFactory {
        public final Context context;
        public final String name;

        public PrefFactory(Context context, String name) {
            this.context = context;
            this.name = name;
        }

        public static PrefFactory create(Context context, String name) {
            return new PrefFactory(context, name);
        }

        @SuppressWarnings("unchecked")
        public <T> SharedPref<T> get(String key, Class<T> clazz) {
            // Matches on exact class identity, so only String, Boolean, Long and Integer work;
            // primitive classes such as int.class and any other type throw
            // UnsupportedOperationException. Each call builds a new wrapper; for example,
            // get("count", Integer.class) returns an IntPref on this factory's file.
            if (clazz == String.class) {
                return (SharedPref<T>) new StringPref(this.context, key, this.name);
            } else if (clazz == Boolean.class) {
                return (SharedPref<T>) new BooleanPref(this.context, key, this.name);
            } else if (clazz == Long.class) {
                return (SharedPref<T>) new LongPref(this.context, key, this.name);
            } else if (clazz == Integer.class) {
                return (SharedPref<T>) new IntPref(this.context, key, this.name);
            } else {
                throw new UnsupportedOperationException();
            }
        }
    }
}
