/*
 * Host-side hooks: obtain or verify a cipher for a recognition type through callbacks, and supply
 * the logged-in user id.
 */
package auth.ui;

import com.brisatix.biometric.RecognitionType;

import auth.result.ObjectCallback;
import auth.result.StringCallback;

public interface AuthHost {
	/**
	 * 生成recognizer的cipher/token
	 */
	void obtainCipher(RecognitionType type, StringCallback callback);
	/**
	 * 使用cipher/token获取验证结果
	 */
	void verifyCipher(RecognitionType type, String cipher, ObjectCallback callback);
	/**
	 * 用户登录ID
	 */
	String getUserId();
}
