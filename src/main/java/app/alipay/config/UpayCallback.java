/*
 * Delivers one UpayResult to the caller through onResult.
 */
package app.alipay.config;

import com.brisatix.upay.bean.UpayResult;

public interface UpayCallback {
     void onResult(UpayResult result);
}
