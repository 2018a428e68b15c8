/*
 * Holds one string constant, a suffix for FileProvider authority names.
 */
package app.config3;

/**
 * FileProvider 后缀。
 */
public class ProviderSuffix {

    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";
}
