package app.init;

import android.net.Uri;

/**
 * 解析uri
 */
public interface UriResolver extends Initializer{

    /**
     * 转换字符串形式的uri
     */
    String forString(String string);

    /**
     * 转换uri
     */
    Uri forUri(Uri uri);
}
