/*
 * Central singleton that ties per-user biometric settings in AuthenticationStore to the
 * recognizers and authenticators for each recognition type. init must run first: it builds the
 * recognizers, registers a FingerprintAuthenticator for TOUCH wired to the TOUCH recognizer, and
 * sets the host whose getUserId chooses the user for most calls. Settings methods load the current
 * user's map, change one or all entries and save it back. Authentication calls look up the
 * authenticator for the type and pass the caller's callback through. cleanUp drops other users'
 * data and asks the host for a fresh cipher for the current user.
 */
package auth;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.brisatix.biometric.RecognitionType;
import com.brisatix.biometric.model.Authentication.AuthenticationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import auth.fingerprint.EnrolledFingerprintReader;
import auth.ui.AuthHost;
import auth.ui.FingerprintAuthenticator;

public class BiometricManager {

	public Map<RecognitionType, BaseRecognizer> recognizers;
	public Map<RecognitionType, Authenticator> authenticators = new HashMap<>();
	public AuthHost provider;

	public static BiometricManager instance;
	public Application application;

	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static BiometricManager getInstance() {
		if (instance == null)
			instance = new BiometricManager();
		return instance;
	}

	/**
	 * 初始化对象
	 */
	public void init(Application app, AuthHost provider) {
		this.application = app;
		this.recognizers = RecognizerFactory.createRecognizers(app);
		FingerprintAuthenticator fingerprint = new FingerprintAuthenticator();
		// authenticate later casts this recognizer to BaseBiometric, so the TOUCH entry has to be
		// one.
		fingerprint.setRecognizer(recognizers.get(RecognitionType.TOUCH));
		authenticators.put(RecognitionType.TOUCH, fingerprint);
		setProvider(provider);
	}

	/**
	 * 判断指定的生物识别方式是否可用且已经开启，该方法不检查用户指纹清单是否有变化
	 */
	public boolean isAuthenticationEnabled(RecognitionType type) {
		// Reads the user id from the host, so init or setProvider must have run.
		return isRecognizerAvailable(type) && isEnabled(type, provider.getUserId());
	}
	
	/**
	 * 调用前不做任何处理，检测是否已开启生物识别（不需要 isRecognizerAvailable）
	 */
	public boolean isEnabled(RecognitionType type, String userId) {
		boolean enabled = false;
		Map<String, AuthenticationInfo> authMap = AuthenticationStore.getUserAuthentications(userId);
		// Enabled needs an entry, its flag set and a non-empty cipher; an entry still flagged
		// enabled after clearCiphers nulled its cipher counts as disabled.
		if (authMap != null && authMap.get(type.value) != null) {
			enabled = authMap.get(type.value).isEnabled() && !TextUtils.isEmpty(authMap.get(type.value).getCipher());
		}
		return enabled;
	}
	
	/**
	 * 判断指定的生物识别方式手机硬件设备是否可用
	 */
	public boolean isRecognizerAvailable(RecognitionType type) {
		// False before init, since recognizers is null then, or when the type has no recognizer.
		return hasRecognizer(type) && recognizers.get(type).isSupported();
	}

	/**
	 * 判断指定的生活识别方式是否正在使用中
	 */
	public boolean isRecognizing(RecognitionType type) {
		return hasRecognizer(type) && recognizers.get(type).isRunning();
	}
	
	/**
	 * 清理所有票据
	 */
	public boolean clearCiphers() {
		Map<String, AuthenticationInfo> authMap = AuthenticationStore.getUserAuthentications(provider.getUserId());
		if (authMap != null && !authMap.isEmpty()) {
			// Only ciphers are cleared; enabled flags stay, so isEnabled turns false for every
			// type until saveCipher stores a new one.
			for (String key : authMap.keySet()) {
				authMap.get(key).setCipher(null);
			}
		}
		return AuthenticationStore.saveUserAuthentications(provider.getUserId(), authMap);
	}

	/**
	 * 设置认证宿主
	 */
	public void setProvider(AuthHost provider) {
		this.provider = provider;
	}
	
	/**
	 * 保存认证信息
	 */
	public boolean saveCipher(RecognitionType type, String cipher) {
		return saveAuthentication(type, provider.getUserId(), cipher);
	}
	
	/**
	 * Always overwrites the type's entry with a new enabled info, dropping any older cipher.
	 */
	public boolean saveAuthentication(RecognitionType type, String userId, String cipher) {
		Map<String, AuthenticationInfo> authMap = AuthenticationStore.getUserAuthentications(userId);
		if (authMap == null) {
			authMap = new HashMap<>();
		}
		authMap.put(type.value, new AuthenticationInfo(cipher, true));
		return AuthenticationStore.saveUserAuthentications(userId, authMap);
	}
	
	/**
	 * 禁用用户所有认证
	 */
	public boolean disableAll() {
		Map<String, AuthenticationInfo> authMap = AuthenticationStore.getUserAuthentications(provider.getUserId());
		if (authMap != null && !authMap.isEmpty()) {
			for (String key : authMap.keySet()) {
				AuthenticationInfo authInfo = authMap.get(key);
				authInfo.setEnabled(false);
			}
		}
		return AuthenticationStore.saveUserAuthentications(provider.getUserId(), authMap);
	}

	/**
	 * 禁用指定的生物识别认证，如果指定方式该用户没有认证信息将会新建
	 */
	public boolean disableAuthentication(RecognitionType type) {
		// A missing map or entry gets a new no-arg AuthenticationInfo; an existing entry keeps its
		// cipher and only loses its enabled flag.
		Map<String, AuthenticationInfo> authMap = AuthenticationStore.getUserAuthentications(provider.getUserId());
		if (authMap == null) {
			authMap = new HashMap<>();
			authMap.put(type.value, new AuthenticationInfo());
		} else if (authMap.get(type.value) == null) {
			authMap.put(type.value, new AuthenticationInfo());
		} else {
			authMap.get(type.value).setEnabled(false);
		}
		return AuthenticationStore.saveUserAuthentications(provider.getUserId(), authMap);
	}

	/**
	 * 清理用户指定的生物识别认证，仅从本地保存的认证信息中删除
	 */
	public boolean clearAuthentication(RecognitionType type) {
		Map<String, AuthenticationInfo> authMap = AuthenticationStore.getUserAuthentications(provider.getUserId());
		if (authMap != null) {
			authMap.remove(type.value);
		}
		return AuthenticationStore.saveUserAuthentications(provider.getUserId(), authMap);
	}
	
	/**
	 * 释放识别资源
	 */
	public void releaseAuthenticator(RecognitionType type) {
		if (hasAuthenticator(type)) {
			authenticators.get(type).release();
		}
	}
	
	/**
	 * 使用当前用户本地保存的票据进行认证
	 */
	public <T> void authenticate(Context context, RecognitionType type, AuthCallback<T> callback) {
		authenticateWithStoredCipher(context, type, provider.getUserId(), callback);
	}
	

	/**
	 * 使用本地保存的票据进行认证
	 */
	public <T> void authenticateWithStoredCipher(Context context, RecognitionType type, String userId, AuthCallback<T> callback) {
		// Precondition: the user must have a stored entry for this type, because the chained
		// lookups have no null checks; callers can test isEnabled first.
		String cipher = AuthenticationStore.getUserAuthentications(userId).get(type.value).getCipher();
		// With no authenticator registered for the type nothing runs and the callback is never
		// called.
		if (hasAuthenticator(type)) {
			authenticators.get(type).authenticateWithCipher(context, cipher, callback);
		}
	}
	
	/**
	 * 开始认证（不使用票据）
	 */
	public <T> void startAuthentication(Context context, RecognitionType type, AuthCallback<T> callback, boolean settingsMode) {
		if (hasAuthenticator(type)) {
			authenticators.get(type).authenticate(context, callback, settingsMode);
		}
	}

	/** 是否有指定类型的认证处理器 */
	public boolean hasAuthenticator(RecognitionType type) {
		return authenticators != null && authenticators.containsKey(type);
	}
	
	/**
	 * 认证信息是否失效
	 */
	public boolean canAuthenticate(Context context, RecognitionType type) {
		// For fingerprint, a true result means the enrolled list is empty or differs from the
		// saved snapshot.
		return hasAuthenticator(type) && authenticators.get(type).canAuthenticate(context);
	}

	public boolean hasRecognizer(RecognitionType type) {
		return recognizers != null && recognizers.containsKey(type);
	}

	/**
	 * 获取所有可用的生物识别方式，弹窗模块只要检测到本地手机硬件层支持就算可支持了，
	 * 用户点击确定开通后，会在公共框弹窗中判断用户本地指纹清单是否有变化再去做对应的处理
	 */
	public List<String> getAvailableTypes() {
		// Null before init or with no recognizers; otherwise the values of the types whose
		// hardware reports support, which may be an empty list.
		if (recognizers == null || recognizers.isEmpty()) {
			return null;
		}
		List<String> availableList = new ArrayList<>();
		for (RecognitionType key : recognizers.keySet()) {
			if (recognizers.get(key).isSupported()) {
				availableList.add(key.value);
			}
		}
		return availableList;
	}

	public Recognizer getRecognizer(RecognitionType type) {
		return recognizers.get(type);
	}

	public AuthHost getProvider() {
		return provider;
	}

	public void cleanUp(Context context) {
		Map<String, Map<String, AuthenticationInfo>> storedMap = AuthenticationStore.loadAuthentications();
		if (storedMap == null || storedMap.isEmpty()) {
			return;
		}
		// Saving the device's current list here makes it the baseline that
		// FingerprintAuthenticator.canAuthenticate compares against.
		List<String> laterFingerList = EnrolledFingerprintReader.getEnrolledFingerprints(context);
		AuthenticationStore.saveFingerIds(laterFingerList);
		Iterator<String> iterator = storedMap.keySet().iterator();
		while (iterator.hasNext()) {
			String userId = iterator.next();
			// provider must be set, because its user id is read here before the null check below.
			if (userId.equals(provider.getUserId())) {
				// 当前用户，需要处理
				Map<String, AuthenticationInfo> authMap = storedMap.get(userId);
				if (authMap != null && !authMap.isEmpty()) {
					for (String key : authMap.keySet()) {
						AuthenticationInfo authInfo = authMap.get(key);
						if (authInfo.isEnabled()) {
							// 开启了认证，重新获取票据
							if (provider != null) {
								// Maps the stored value back to an enum constant by upper-casing
								// it; valueOf throws IllegalArgumentException when no constant
								// matches. Only the first enabled entry requests a new cipher, and
								// it passes no callback.
								provider.obtainCipher(RecognitionType.valueOf(key.toUpperCase()), null);
								// 只处理一次
								break;
							}
						}
					}
				}
			} else {
				// 其它用户，直接删除
				iterator.remove();
				// Removal goes through the iterator so the loop can continue, and the whole map is
				// saved after each removed user.
				AuthenticationStore.saveAuthentications(storedMap);
			}
		}
	}



}
