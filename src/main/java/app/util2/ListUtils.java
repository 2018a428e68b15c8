package app.util2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List 工具。
 * <p/>
 */
public class ListUtils {
    /**
     * 默认的分隔符
     */
    public static final String DEFAULT_SEPARATOR = ",";

    /**
     * 添加对象到 List 中
     * 如果 List 为 null 或者 List 中已经存在该对象，则直接返回 false
     * 否则直接添加该对象
     *
     * @param list 要添加的 List
     * @param o    要添加的对象
     * @param <V>  值的类型
     * @return 是否添加成功
     */
    public static <V> boolean addIfAbsent(List<V> list, V o) {
        // Short-circuit order: add runs only when the list is non-null and contains (equals-based)
        // is false.
        return list != null && !list.contains(o) && list.add(o);
    }


    /**
     * 添加除了指定 List 中包含的对象到 目标列表中
     *
     * @param list      要添加的目标列表
     * @param fromList  遍历找出不包含的对象的列表
     * @param <V>       目标列表的值的类型
     * @return 要添加对象的数量
     */
    public static <V> int addAllIfAbsent(List<V> list, List<V> fromList) {
        if (list == null || isEmpty(fromList)) {
            return 0;
        }
        int originalCount = list.size();
        for (V v : fromList) {
            if (!list.contains(v)) {
                list.add(v);
            }
        }
        // The count comes from the size change. Duplicates inside fromList are added once, because
        // contains sees earlier additions.
        return list.size() - originalCount;
    }


    /**
     * 添加对象到列表中，如果对象不为空且 List 不为 null
     * 则直接添加该对象，否则不添加
     *
     * @param list 要添加的列表
     * @param o    要添加的对象
     * @param <V>  列表值得类型
     * @return 是否添加成功
     */
    public static <V> boolean addNonNull(List<V> list, V o) {
        return list != null && o != null && list.add(o);
    }


    /**
     * 移除列表中的重复值
     *
     * @param list  列表
     * @param <V>   值的类型
     * @return 移除的重复值个数
     */
    public static <V> int removeDuplicates(List<V> list) {
        if (isEmpty(list)) {
            return 0;
        }
        final int originalCount = list.size();
        // After a removal, size is refreshed and j is stepped back so the shifted element is
        // checked. The first occurrence is kept. A null at position i throws NullPointerException.
        for (int i = 0, size = list.size(); i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                if (list.get(i).equals(list.get(j))) {
                    list.remove(j);
                    size = list.size();
                    j--;
                }
            }
        }
        return originalCount - list.size();
    }


    /**
     * 在列表中查找指定元素
     *
     * @param list      列表
     * @param element   元素
     * @param <V>       元素类型
     * @return          列表为 null 时返回 null
     */
    public static <V> V findFirst(List<V> list, V element) {
        // Searches an array copy of the list.
        return list == null ? null : (V) ArraySearch.findPrevOrNull(list.toArray(), element, true);
    }

    /**
     * 在列表中查找指定元素
     *
     * @param list      列表
     * @param element   元素
     * @param <V>       元素类型
     * @return          列表为 null 时返回 null
     */
    public static <V> V findLast(List<V> list, V element) {
        return list == null ? null : (V) ArraySearch.findNextOrNull(list.toArray(), element, true);
    }

    /**
     * 获取列表的大小
     *
     * @param list      列表
     * @param <V>       值类型
     * @return          列表长度，如果列表是 null，则长度是 0
     */
    public static <V> int sizeOf(List<V> list) {
        return list == null ? 0 : list.size();
    }


    /**
     * 反转列表
     *
     * @param list  列表
     * @param <V>   值类型
     * @return      反转后的新列表
     */
    public static <V> List<V> reverse(List<V> list) {
        // Null or empty input returns the same reference. Otherwise the result is a new ArrayList.
        if (isEmpty(list)) {
            return list;
        }
        List<V> reverseList = new ArrayList<>(list.size());
        for (int i = list.size() - 1; i >= 0; i--) {
            reverseList.add(list.get(i));
        }
        return reverseList;
    }


    /**
     * 列表是否为空
     *
     * @param list      列表
     * @param <V>       列表值类型
     * @return          true：列表为 null 或者长度为 0
     */
    public static <V> boolean isEmpty(List<V> list) {
        return list == null || list.size() == 0;
    }

    /**
     * 两个相同类型之列表是否相等
     */
    public static <V> boolean isEqualList(ArrayList<V> listOne, ArrayList<V> listTwo) {
        if (listOne == null){
            // Two nulls count as equal.
            return !(listTwo != null);
        }else if (listTwo == null){
            return false;
        }else if (listOne.size() != listTwo.size()){
            return false;
        }else {
            for (int i = 0; i < listOne.size(); i++) {
                // Elements are compared with ObjectUtils.isEqual, so null elements are allowed.
                if (!ObjectUtils.isEqual(listOne.get(i), listTwo.get(i)))
                    return false;
            }
            return true;
        }
    }

    /**
     * 连接列表
     *
     * @param list      列表
     * @param separator 分隔符
     * @param <T>       列表类型
     * @return          连接后的列表字符串
     */
    public static <T> String join(List<T> list, char separator) {
        return join(list, new String(new char[]{separator}));
    }

    /**
     * 使用逗号连接列表
     *
     * @param list  列表
     * @param <T>   列表类型
     * @return      连接后的列表字符串
     */
    public static <T> String join(List<T> list){
        return join(list,DEFAULT_SEPARATOR);
    }

    /**
     * 使用指定的分隔符链接列表
     *
     * @param list      列表
     * @param separator 分隔符
     * @param <T>       列表类型
     * @return          连接后的列表字符串
     */
    public static <T> String join(List<T> list, String separator) {
        if (isEmpty(list)) {
            return "";
        }
        // A null separator falls back to a comma. A null element is written as "null".
        separator = separator == null ? DEFAULT_SEPARATOR : separator;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
            if (i != list.size() - 1) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    /**
     * 将字符串按照默认的分隔符分隔成列表
     *
     * @param joinedStr 连续字符串
     * @return          分隔后的列表字符串
     */
    public static List<String> split(String joinedStr) {
        return split(joinedStr, DEFAULT_SEPARATOR);
    }

    /**
     * 将字符串按照指定的分隔符分隔成列表
     *
     * @param joinedStr 字符串
     * @param separator 分隔符
     * @return          分隔后的列表字符串
     */
    public static List<String> split(String joinedStr, String separator) {
        if(!TextUtils.isEmpty(joinedStr)) {
            // The separator is a regex. Trailing empty parts are dropped, so "a,,b," gives [a, "",
            // b]. The list is fixed-size. Null or empty input returns null, not an empty list.
            return Arrays.asList(joinedStr.split(separator == null ? DEFAULT_SEPARATOR : separator));
        }else {
            return null;
        }
    }

}
