/*
 * Copies entries between a Parcelable and a fastjson or org.json JSONObject through a plain Map.
 * ParcelMaps.unwrap supplies the map for a Parcelable, and ParcelMaps.wrap turns a filled HashMap
 * back into a Parcelable. Keys are handled as Strings in both directions.
 */
package o.e0.d0.parcel;

import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import support.parcel.ParcelMaps;

public class ParcelConverter
{
	public static JSONObject toFastJson(final Parcelable parcelable){
		final Map map = (Map)ParcelMaps.unwrap(parcelable);
		final JSONObject jobj = new JSONObject();
		// The key set is cast to Set<String>, so a non-String key throws ClassCastException
		// outside the try.
		for (final String key : (Set<String>)map.keySet()) {
			try {
				jobj.put(key, map.get(key));
			}
			catch (Exception ex) {
				// entries that cannot be stored are skipped
			}
		}
		return jobj;
	}
	
	public static org.json.JSONObject toOrgJson(final Parcelable parcelable){
		final Map map = (Map)ParcelMaps.unwrap(parcelable);
		final org.json.JSONObject jobj = new org.json.JSONObject();
		for (final String key : (Set<String>)map.keySet()) {
			try {
				// org.json put throws JSONException for values such as NaN or infinite doubles;
				// such entries are left out.
				jobj.put(key, map.get(key));
			}
			catch (Exception ex) {
				// entries that cannot be stored are skipped
			}
		}
		return jobj;
	}
	
	public static Parcelable fromFastJson(final JSONObject jobj) {
        final Set<String> keys = jobj.keySet();
        final Map map = new HashMap();
        for (final String key : keys) {
            // Values, including nested fastjson objects and arrays, go into the map exactly as
            // stored.
            map.put(key, jobj.get(key));
        }
        return ParcelMaps.wrap(map);
    }
	
	public static Parcelable fromOrgJson(final org.json.JSONObject jobj) {
		final Iterator<String> keys = jobj.keys();
        final Map map = new HashMap();
		while(keys.hasNext()){
            final String key = keys.next();
			try{
				// Values come back as org.json types, with JSONObject.NULL standing for JSON null.
				map.put(key, jobj.get(key));
			}catch(Exception ex){
				// entries that cannot be read are skipped
			}
		}
        return ParcelMaps.wrap(map);
    }
}
