/*
 * Gathers telephony, Android and Wi-Fi identifiers and joins them into one colon-separated string
 * ending in ":end0". It encrypts that string with Blowfish, and falls back to DES if Blowfish
 * throws. The ciphertext is cached in static fields together with the keys that produced it. A
 * later call passing the very same key objects gets the cached value back. All four identifier
 * getters share one lazy loader, which fills every identifier field at once the first time a
 * getter finds its field empty.
 */
package app.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import api.request.SdkLog;

import java.util.Locale;

public final class DeviceFingerprint {
	/**
	 * Blowfish key used for the cached ciphertext; compared by reference with the caller's key to
	 * decide whether the cache is reused.
	 */
	private static String _key = "<ENCRYPTION_KEY>";
	/**
	 * DES key used for the cached ciphertext; it is set, cleared and compared together with _key.
	 */
	private static String _vector = "<ENCRYPTION_VECTOR>";
	/**
	 * Its monitor is the lock the identifier getters hold while they decide whether to load.
	 */
	private static String _deviceInfo = "";
	/**
	 * Cached encrypted identifier string; it is reset to "" when both ciphers fail.
	 */
	private static String _ids = "";
	/**
	 * Filled by _loadIdentifiers; an empty or null value means the identifiers still have to be
	 * loaded.
	 */
	private static String _deviceId = "";
	private static String _subscriberId = "";
	private static String _subMac = "";
	private static String _androidId = "";

	private static String _getBuildInfo() {
		StringBuffer info = new StringBuffer();
		info.append("Android");

		if (Build.VERSION.RELEASE == null)
			info.append(":");
		else
			info.append(Build.VERSION.RELEASE).append(":");

		if (Build.VERSION.INCREMENTAL == null)
			info.append(":");
		else
			info.append(Build.VERSION.INCREMENTAL).append(":");

		if (Build.VERSION.SDK == null)
			info.append(":");
		else
			info.append(Build.VERSION.SDK).append(":");

		if (Build.BRAND == null)
			info.append(":");
		else
			info.append(Build.BRAND).append(":");

		if (Build.DEVICE == null)
			info.append(":");
		else
			info.append(Build.DEVICE).append(":");

		if (Build.MODEL == null)
			info.append(":");
		else
			info.append(Build.MODEL).append(":");

		if (Build.PRODUCT == null)
			info.append(":");
		else
			info.append(Build.PRODUCT).append(":");

		if (Build.FINGERPRINT == null)
			info.append(":");
		else
			info.append(Build.FINGERPRINT).append(":");
		
		if (Build.FINGERPRINT == null)
			info.append(":");
		else
			info.append(Build.FINGERPRINT).append(":");

		return info.toString();
	}

	private static String getEncryptedBuildInfo(Context activity,
			String keyBlowfish, String keyDES) {

		synchronized (_deviceInfo) {
			if (keyBlowfish == _key && keyDES == _vector) {
				return _deviceInfo;
			} else {

				String macId = getMacAddress3(activity);
				macId = (macId != null) ? macId : ""; // 디바이스가 wifi 지원을 안
														// 할 수 있기 때문에 예외처리.

				StringBuffer info = new StringBuffer();
				info.append("Android").append(":").append(macId).append(":")
						.append(getDeviceId(activity)).append(":")
						.append(getSubscriberId(activity)).append(":")
						.append(Locale.getDefault().toString()).append(":")
						.append(Locale.getDefault().getCountry()).append(":")
						.append(Locale.getDefault().getLanguage()).append(":");

				StringBuffer build = new StringBuffer("Android");
				if (Build.VERSION.RELEASE == null)
					build.append(":");
				else
					build.append(Build.VERSION.RELEASE).append(":");

				if (Build.VERSION.INCREMENTAL == null)
					build.append(":");
				else
					build.append(Build.VERSION.INCREMENTAL).append(":");

				if (Build.VERSION.SDK == null)
					build.append(":");
				else
					build.append(Build.VERSION.SDK).append(":");

				if (Build.BRAND == null)
					build.append(":");
				else
					build.append(Build.BRAND).append(":");

				if (Build.DEVICE == null)
					build.append(":");
				else
					build.append(Build.DEVICE).append(":");

				if (Build.MODEL == null)
					build.append(":");
				else
					build.append(Build.MODEL).append(":");

				if (Build.PRODUCT == null)
					build.append(":");
				else
					build.append(Build.PRODUCT).append(":");

				if (Build.FINGERPRINT == null)
					build.append(":");
				else
					build.append(Build.FINGERPRINT).append(":");

				if (Build.FINGERPRINT == null)
					build.append(":");
				else
					build.append(Build.FINGERPRINT).append(":");

				info.append(build.toString()).append(":end0");

				_deviceInfo = info.toString();

				_key = keyBlowfish;
				_vector = keyDES;

				try {
					_deviceInfo = CryptoUtil.encryptBlowfish(_key,
							info.toString());
				} catch (Exception e) {
					try {
						_deviceInfo = CryptoUtil.encryptDes(_vector,
								info.toString());
					} catch (Exception e1) {
						SdkLog.logError("DES Encryption failed to encrypt parameters. : "
								+ e1.getMessage());
					}
				}
			}

			return _deviceInfo;
		}

	}

	/**
	 * Skips the identifier lookup when both keys are the same objects as the last call's.
	 * Otherwise it builds deviceId:subscriberId:androidId:mac:end0 and encrypts it, trying
	 * Blowfish first and then DES. It throws ClientException only when both ciphers fail.
	 */
	public static String getEncryptedIds(Context context, String keyBlowfish,
			String keyDES) throws ClientException {

		// Makes concurrent callers of this method read and update _ids, _key and _vector as one
		// step.
		synchronized (DeviceFingerprint.class) {
			// == compares references, so equal key text held in a different String object still
			// forces a rebuild.
			if (keyBlowfish == _key && keyDES == _vector) {
				return _ids;
			} else {

				// The getters turn a missing value into "", so a device with only an Android ID
				// "abc" yields "::abc::end0".
				String _id = getDeviceId(context);
				String subId = getSubscriberId(context);
				String androidId = getAndroidId(context);
				String subMac = getMacAddress3(context);

				StringBuffer sb = new StringBuffer();
				sb.append(_id).append(":").append(subId).append(":")
						.append(androidId).append(":").append(subMac)
						.append(":end0");
				_ids = sb.toString();

				// The keys are recorded before encrypting, so the next call with the same keys
				// returns the ciphertext stored below.
				_key = keyBlowfish;
				_vector = keyDES;

				try {
					// DES is tried only if this call throws; a successful Blowfish result replaces
					// the plaintext in _ids.
					_ids = CryptoUtil.encryptBlowfish(_key, sb.toString());
				} catch (Exception e) {
					try {
						_ids = CryptoUtil.encryptDes(_vector, sb.toString());
					} catch (Exception e1) {
						SdkLog.logError("DES Encryption failed to encrypt parameters. : "
								+ e1.getMessage());
						// Clearing the cached text and both keys makes the next call rebuild,
						// instead of returning the unencrypted string assigned above.
						_ids = "";
						_key = null;
						_vector = null;
						throw new ClientException(
								"Encryption failed to encrypt parameters");
					}
				}
				return _ids;
			}
		}
	}

	/**
	 * Loading is triggered by an empty _deviceId, not by an empty _subMac; a MAC that was never
	 * obtained comes back as "".
	 */
	private static String getMacAddress3(Context context) {
		synchronized (_deviceInfo) {
			// Holding the _deviceInfo monitor keeps two getters from running the loader at the
			// same time.
			if (_deviceId == null || _deviceId.length() == 0) {
				_loadIdentifiers(context);
			}
		}
		return _subMac == null ? "" : _subMac;
	}

	private static String getDeviceId(Context context) {
		synchronized (_deviceInfo) {
			if (_deviceId == null || _deviceId.length() == 0) {
				_loadIdentifiers(context);
			}
		}
		return _deviceId == null ? "" : _deviceId;
	}

	private static String getSubscriberId(Context context) {
		synchronized (_deviceInfo) {
			if (_subscriberId == null || _subscriberId.length() == 0) {
				_loadIdentifiers(context);
			}
		}
		return _subscriberId == null ? "" : _subscriberId;

	}

	private static String getAndroidId(Context context) {
		synchronized (_deviceInfo) {
			if (_androidId == null || _androidId.length() == 0) {
				_loadIdentifiers(context);
			}
		}
		return _androidId == null ? "" : _androidId;

	}

	/**
	 * Reads the subscriber and device ids from TelephonyManager, the Android ID from secure
	 * settings and the MAC from the current Wi-Fi connection. Wi-Fi failures are only logged and
	 * leave _subMac unchanged. Any throwable, checked or not, leaves through sneakyThrow
	 * unchanged, so callers that don't declare it still see it.
	 */
	private static void _loadIdentifiers(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) (context
					.getSystemService(Context.TELEPHONY_SERVICE));
			_subscriberId = tm.getSubscriberId();
			_deviceId = tm.getDeviceId();
			_androidId = android.provider.Settings.Secure.getString(
					context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			try {
				WifiManager wifiMan = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInf = wifiMan.getConnectionInfo();
				_subMac = wifiInf.getMacAddress();
			} catch (RuntimeException e) {
				SdkLog.logDebug("can't get wifi state." + e.getMessage());
			} catch (Exception e) {
				SdkLog.logDebug("can't get wifi state." + e.getMessage());
			}

			// With neither a device id nor a MAC there is no usable identity, so loading fails,
			// even if a subscriber id or Android ID was found.
			if (_deviceId == null && _subMac == null) {
				throw new ClientException(
						"Connection not possible due to terminal error");
			}
		} catch (Throwable e) {
			// The throw is never reached, because sneakyThrow always throws; it only lets this
			// catch block end in a throw statement.
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast to T is unchecked and erased at runtime, so it never fails and the original
		// throwable propagates as it is.
		throw (T) thrown;
	}

}
