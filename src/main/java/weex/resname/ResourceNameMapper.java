/*
 * Converts a raw resource name into the one ResourceLookup searches for images.
 */
package weex.resname;

/**
 * 将原始资源名映射为实际使用的资源名
 */
public interface ResourceNameMapper {

    String forString(String raw);

}
