/*
 * Process-wide map from badge name to badge, backed by a ConcurrentHashMap so calls from several
 * threads need no extra locking. Putting an existing name replaces the earlier badge.
 */
package o.e0.l.badge;

import java.util.AbstractMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BadgeRegistry {
	public static ConcurrentHashMap<String, AbstractBadge> badges = new ConcurrentHashMap<>();
	public static void putBadge(String name, AbstractBadge badge){
		badges.put(name, badge);
	}
	public static void removeBadge(String name){
		badges.remove(name);
	}
	public static AbstractBadge getBadge(String name){
		return badges.get(name);
	}
	public static void clearAll(){
		badges.clear();
	}
	public static Set<String> getBadgeKeys(){
		// Returns a live view of the keys, so later puts and removes show up in it.
		return ((AbstractMap) badges).keySet();
	}
}
