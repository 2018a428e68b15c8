package auth;

import com.brisatix.biometric.model.AuthenticationResult;

/**
 * 生物识别验证回调接口
 */
public interface AuthCallback<T> {
    /**
     * 生物识别结果
     */
    public void onResult(AuthenticationResult<T> result);
}
