package app.util2;

/**
 * Java object 工具
 * <p/>
 */
public class ObjectUtils {
    /**
     * 比较两个对象的大小
     *
     * @param o1  要比较的对象
     * @param o2  要比较的对象
     * @param <V> 对象的类型，只能用于实现了 Comparable 的引用类型
     * @return 如果 o1 > o2 返回一个正数，相反返回一个负数
     * @throws ClassCastException 如果这两个对象有一个没有实现 Comparable
     */
    public static <V> int compare(V o1, V o2) {
        // Null sorts before non-null, and two nulls compare as 0. A non-Comparable o1 throws
        // ClassCastException.
        return o1 == null ? (o2 == null ? 0 : -1) : (o2 == null ? 1 : ((Comparable) o1).compareTo(o2));
    }

    /**
     * 比较两个对象是否相等
     *
     * @param o1 要比较的对象
     * @param o2 要比较的对象
     * @return 如果相等返回 true
     */
    public static boolean isEqual(Object o1, Object o2) {
        // The identity check skips equals. A null o1 never calls equals.
        return o1 == o2 || (o1 == null ? o2 == null : o1.equals(o2));
    }

    public static int[] toIntArray(Integer[] integerArray) {
        int[] result = new int[integerArray.length];
        for (int i = 0; i < integerArray.length; i++) {
            // A null element throws NullPointerException on unboxing.
            result[i] = integerArray[i].intValue();
        }
        return result;
    }

    public static Integer[] toIntegerArray(int[] intArray) {
        Integer[] result = new Integer[intArray.length];
        for (int i = 0; i < intArray.length; i++) {
            result[i] = intArray[i];
        }
        return result;
    }


    public static long[] toLongArray(Long[] intArray) {
        long[] result = new long[intArray.length];
        for (int i = 0; i < intArray.length; i++) {
            // A null element throws NullPointerException on unboxing.
            result[i] = intArray[i];
        }
        return result;
    }


    public static Long[] toLongObjectArray(long[] intArray) {
        Long[] result = new Long[intArray.length];
        for (int i = 0; i < intArray.length; i++) {
            result[i] = intArray[i];
        }
        return result;
    }


}
