/*
 * Lets a Map travel as a Parcelable: wrap puts it in a MapParcelable, writeToParcel writes it with
 * Parcel.writeMap, CREATOR reads it back, and unwrap takes the map out again.
 */
package support.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries a map as a Parcelable (through an Intent or a Bundle) and gives it back.
 */
public class ParcelMaps {

    public static Parcelable wrap(Map map) {
        return new MapParcelable(map);
    }

    public static Object unwrap(Parcelable parcelable) {
        // A null parcelable gives null, and any Parcelable that is not a MapParcelable makes the
        // cast throw ClassCastException.
        return parcelable == null ? null : ((MapParcelable) parcelable).map;
    }

    public static class MapParcelable implements Parcelable {
        public final Map map;

        public MapParcelable(Map map) {
            this.map = map;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeMap(map);
        }

        public static final Creator<MapParcelable> CREATOR = new Creator<MapParcelable>() {
            @Override
            public MapParcelable createFromParcel(Parcel source) {
                // The map comes back as a HashMap whatever Map type was wrapped, with its values'
                // classes loaded through this class's loader.
                return new MapParcelable(source.readHashMap(MapParcelable.class.getClassLoader()));
            }

            @Override
            public MapParcelable[] newArray(int size) {
                return new MapParcelable[size];
            }
        };
    }
}
