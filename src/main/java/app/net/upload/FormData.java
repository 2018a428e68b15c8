/*
 * Holds form parameters as two parallel lists, where the name at each index pairs with the value
 * at the same index. Every add or remove touches both lists together so they stay the same length.
 * Duplicate names are allowed, and name lookups find the first match.
 */
package app.net.upload;

import android.text.TextUtils;

import java.util.ArrayList;

public class FormData {
  public ArrayList<String> names = new ArrayList<String>();
  public ArrayList<String> values = new ArrayList<String>();

  private int indexOfName(String name) {
    return names.contains(name) ? names.indexOf(name) : -1;
  }

  /**
   * Add a parameter of type integer.
   */
  public void addInt(String key, int value) {
    names.add(key);
    values.add(String.valueOf(value));
  }

  /**
   * Add a parameter of type long.
   */
  public void addLong(String key, long value) {
    names.add(key);
    values.add(String.valueOf(value));
  }

  /**
   * Add a parameter of type string.
   */
  public void add(String name, String value) {
    // Entries with a null or empty name or value are silently dropped, unlike addInt and addLong,
    // which add any key.
    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
      names.add(name);
      values.add(value);
    }
  }

  /**
   * Combine a FormData to current.
   */
  public void addAll(FormData toAdd) {
    // Goes through add, so entries from toAdd with empty names or values are not copied.
    for (int i = 0; i < toAdd.size(); i++) {
      this.add(toAdd.getName(i), toAdd.getValue(i));
    }
  }

  public void clear() {
    names.clear();
    values.clear();
  }

  public String getName(int index) {
    if (index >= 0 && index < names.size()) {
      return names.get(index);
    }
    return "";
  }

  public String getValue(int index) {
    if (index >= 0 && index < names.size()) {
      return values.get(index);
    }
    return null;
  }

  /**
   * Returns the value of the first entry with this name, or null if there is none.
   */
  public String lookupValue(String name) {
    int i = indexOfName(name);
    if (i >= 0 && i < names.size()) {
      return values.get(i);
    }
    return null;
  }

  public void removeAt(int index) {
    if (index < names.size()) {
      names.remove(index);
      values.remove(index);
    }
  }

  public void remove(String name) {
    int i = names.indexOf(name);
    if (i >= 0) {
      names.remove(i);
      values.remove(i);
    }
  }

  public int size() {
    return names.size();
  }
}
