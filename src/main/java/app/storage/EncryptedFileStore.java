/*
 * Persists Java-serialized objects in the app's private files directory, running
 * CipherUtil.transform with the shared key over annotated String fields on the way in and on the
 * way out. writeObject deep-copies the object, passes the copy through decryptFields and
 * serializes it. readObject deserializes a file and passes the result through encryptFields before
 * casting it. Both field walkers look only at each field's first declared annotation: PersistField
 * and KeyField mark String fields to transform, and CacheField marks a nested object to walk.
 * Failures are printed and returned as null or false rather than thrown.
 */
package app.storage;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import app.crypto.CipherUtil;
import app.util.log.AppLog;
import app.storage.tag.CacheField;
import app.storage.tag.KeyField;
import app.storage.tag.PersistField;

public class EncryptedFileStore {

    public static final String TAG = "AES256SerObj";

    /**
     * Rewrites the object's String fields in place, and only fields declared in its own class are
     * seen, not inherited ones. Null input, including a null nested CacheField value, ends that
     * branch at once.
     */
    public static void encryptFields(Object obj) {
        if (obj == null) return;
        for (Field field : obj.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Annotation[] annotations = field.getDeclaredAnnotations();
            // Only the first declared annotation decides the case, so a field whose marker
            // annotation is listed second is skipped.
            if (annotations.length >= 1) {
                if (annotations[0] instanceof PersistField || annotations[0] instanceof KeyField) {
                    // Matches only fields declared exactly as String; a CharSequence or Object
                    // field that holds a string is left alone.
                    if (field.getType().toString().equals("class java.lang.String")) {
                        try {
                            field.set(obj, CipherUtil.transform(CryptoConstants.KEY, (String) field.get(obj)));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (annotations[0] instanceof CacheField) {
                    // Walks the nested object in place; an access failure here is printed and the
                    // loop goes on with the next field.
                    try {
                        encryptFields(field.get(obj));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Creates a deep clone of the given object. The object is written to a
     * memory-backed buffer and then reconstituted. Thus the original object and
     * the copy should not contain any shared state.
     *
     * @return null if the object could not be cloned
     */
    public static Object deepClone(Object object) {
        Object cloned = null;
        // Parcelable is tested first, so an object that is both Parcelable and Serializable is
        // copied through a Parcel; null or any other type falls through to the final null return.
        if (object instanceof Parcelable) {
            Parcel parcel = null;
            AppLog.info("AES256SerObj: deepClone Parcelable");
            try {
                // The object is written to the parcel, the parcel is rewound to position 0 and the
                // object is read back with the object's own class loader; recycle in finally
                // returns the parcel to the pool even if reading throws.
                parcel = Parcel.obtain();
                parcel.writeParcelable((Parcelable) object, 0);
                parcel.setDataPosition(0);
                cloned = parcel.readParcelable(object.getClass().getClassLoader());
            } finally {
                parcel.recycle();
            }
            return cloned;
        } else if (object instanceof Serializable) {
            AppLog.info("AES256SerObj: deepClone Serializable");
            if (object != null) {
                try {
                    // write object to byte[]
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    ObjectOutputStream outputStream = new ObjectOutputStream(byteArrayOutputStream);
                    outputStream.writeObject(object);
                    outputStream.close();

                    // create input stream on the byte[]
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                    ObjectInputStream inputStream = new ObjectInputStream(byteArrayInputStream);
                    cloned = inputStream.readObject();
                    inputStream.close();
                    byteArrayOutputStream.close();
                } catch (IOException ioe) {
                    // Stream and class failures are printed and leave cloned as null, which
                    // writeObject treats as a failed save.
                    ioe.printStackTrace();
                } catch (ClassNotFoundException cnfe) {
                    cnfe.printStackTrace();
                } catch (ClassCastException cce) {
                    cce.printStackTrace();
                }
            }
            return cloned;
        }
        return cloned;
    }

    /**
     * Same walk as encryptFields, but it returns the object so that a CacheField's nested result
     * is written back with field.set. An IllegalAccessException on that nested access reaches the
     * caller instead of being printed.
     */
    public static Object decryptFields(Object obj) throws IllegalAccessException, InstantiationException {
        if (obj == null) return null;
        for (Field field : obj.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Annotation[] annotations = field.getDeclaredAnnotations();
            if (annotations.length >= 1) {
                if (annotations[0] instanceof PersistField || annotations[0] instanceof KeyField) {
                    if (field.getType().toString().equals("class java.lang.String")) {
                        try {
                            field.set(obj, CipherUtil.transform(CryptoConstants.KEY, (String) field.get(obj)));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (annotations[0] instanceof CacheField) {
                    field.set(obj, decryptFields(field.get(obj)));
                }
            }
        }
        return obj;
    }

    public static boolean fileExists(Context context, String file) {
        // getFileStreamPath resolves the bare name inside the app's private files directory, the
        // same place openFileInput and openFileOutput use.
        File tmpFile = context.getFileStreamPath(file);
        return tmpFile.exists();
    }

    public static <T> T readObject(Context c, String filename, Class<T> className) {
        // Returns null without opening anything when the file is absent.
        if (!fileExists(c, filename)) return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = c.openFileInput(filename);
            ois = new ObjectInputStream(fis);
            Object output = ois.readObject();
            // Annotated fields are transformed in place before the cast; a wrong target class
            // makes cast throw ClassCastException, which the generic catch turns into a null
            // result.
            encryptFields(output);
            return className.cast(output);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // The stored bytes no longer match the current class definition, so the file is
            // deleted, and later reads stop at the existence check and return null.
            if (e instanceof InvalidClassException) {
                File tmpFile = c.getFileStreamPath(filename);
                tmpFile.delete();
            }
        } finally {
            try {
                // Closing the object stream also closes the file stream it wraps, so the second
                // close has nothing left to do.
                if (ois != null) ois.close();
                if (fis != null) fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean writeObject(Context c, Object objectToWrite, String filename) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // Start time for the clone duration that is logged below, in milliseconds.
            long ms = System.currentTimeMillis();
            // The transform runs on a copy, so the caller's object keeps its field values. If
            // cloning fails, the file is left as it was and false is returned.
            Object cloneTest = deepClone(objectToWrite);
            // A null object clones to null and is still written, so reading that file later gives
            // null.
            if (cloneTest == null && objectToWrite != null) return false;
            AppLog.info("AES256SerObj: deepClone时间: %d 毫秒", System.currentTimeMillis() - ms);
            // The copy, not the caller's object, has its annotated String fields rewritten before
            // serialization.
            Object output = decryptFields(cloneTest);
            // MODE_PRIVATE truncates any existing file of that name and keeps it readable only by
            // this app.
            fos = c.openFileOutput(filename, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(output);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure from cloning onward is printed and reported as false.
            return false;
        } finally {
            try {
                if (oos != null) oos.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean deleteFile(Context c, String filename) {
        File file = c.getFileStreamPath(filename);
        // Returns false when the file does not exist as well as when deletion fails.
        return file.exists() && file.delete();
    }
}
