/*
 * Holds one recommended offer parsed from a server JSON object and builds the tracking URL for it.
 * loadFromJson fills the fields key by key, logging and skipping any key that is missing or of the
 * wrong type, so those fields keep their defaults of null or 0. getPackageName derives a package
 * name from the id query parameter of android_url when none was supplied, and caches the result.
 * buildTrackingUrl fills placeholders in android_url with SDK, device and offer values and with an
 * encrypted identifier. Most accessors are private and serve only the class itself.
 */
package api.request;

import java.io.Serializable;
import java.security.NoSuchAlgorithmException;

import app.device.CryptoUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 추천 응답 결과로부터 얻은 정보를 담고 있는 클래스임.
 */
public final class OfferInfo implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable; changing it makes earlier serialized forms
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private int appNumber;
	private String outcomeCondition;
	private String appName;
	/**
	 * Fills {appId} and leads the encrypted identifier in buildTrackingUrl; that method's appId
	 * parameter is separate and fills {end_user_id}.
	 */
	private String appId;
	private String imgUrl;
	private String iconUrl;
	private String price;
	private String description;
	private String intro;
	private String socialMsg;
	private String limitTime;
	private String remainSec;
	private String catchcopy;
	/**
	 * Null means not yet resolved; getPackageName replaces it with a derived value or "".
	 */
	private String packageName;
	private int point;
	private int displayOrder;
	/**
	 * Serves as the template for buildTrackingUrl and as the fallback source of the package name.
	 */
	private String androidUrl;
	private String appVersion;
	private String iphoneUrl;
	private int installCount;
	
	/**
	 * setRewardCurrency stores reward_currency here, while setRewardNotify stores reward_notify in
	 * rewardCurrency.
	 */
	private String rewardCurrency2;
	private String rewardCurrency;
	private int rewardPoint;
	private int rewardRate;
	private String rewardSkin;
	private int rewardMaxCount;  // 리워드 최대치
	
	private int appType;  // 추천 앱 타입

	
	/**
	 * Stays 0 when sdk_flag is absent from the JSON.
	 */
	private int sdkFlag=0;  // SDK 타입
	
	/**
	 * Fills {campaign} in buildTrackingUrl; that method's campaign parameter is separate and fills
	 * {scenario}.
	 */
	private String campaign;

	
	public final String getAppId() {
		return appId;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}
	
	public final String getCampaign() {
		return campaign;
	}
	public final void setCampaign(String campaign) {
		this.campaign = campaign;
	}

	private int getAppNumber() {
		return appNumber;
	}
	private void setAppNumber(int appNumber) {
		this.appNumber = appNumber;
	}
	public final String getAppName() {
		return appName;
	}
	private void setAppName(String appName) {
		this.appName = appName;
	}
	private String getImgUrl() {
		return imgUrl;
	}
	private void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	private String getIconUrl() {
		return iconUrl;
	}
	private void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	private int getRewardMaxCount() {
		return rewardMaxCount;
	}
	private void setRewardMaxCount(int rewardMaxCount) {
		this.rewardMaxCount = rewardMaxCount;
	}
	
	private int getPriority() {
		return priority;
	}
	private void setPriority(int priority) {
		this.priority = priority;
	}
	private int priority;
	private int getInstallCount() {
		return installCount;
	}
	private void setInstallCount(int installCount) {
		this.installCount = installCount;
	}

	public final String getPrice() {
		return price;
	}
	private void setPrice(String price) {
		this.price = price;
	}
	private int getPoint() {
		return point;
	}
	private void setPoint(int point) {
		this.point = point;
	}
	private String getDescription() {
		return description;
	}
	private void setDescription(String description) {
		this.description = description;
	}
	private String getIntro() {
		return intro;
	}
	private void setIntro(String intro) {
		this.intro = intro;
	}
	private String getSocialMsg() {
		return socialMsg;
	}
	private void setSocialMsg(String socialMsg) {
		this.socialMsg = socialMsg;
	}

	/**
	 * Resolves lazily and caches: after the first call the field is non-null, so later calls
	 * return it without parsing again.
	 */
	public final String getPackageName() {
		// packageName이 없으면 android_url의 쿼리에서 id 파라미터 값을 추출함
		if (packageName == null && androidUrl != null) {
			if (androidUrl.indexOf("?") >= 0) {
				String query = androidUrl.substring(androidUrl.indexOf("?")+1);
				// Setting "" first caches a miss, so a URL with no id parameter is not parsed
				// again on later calls.
				packageName = "";
				// A match at index 0 is not counted, so a query that starts with "&" falls through
				// to the single-pair branch.
				if (query.indexOf("&") > 0) {
					String[] params = query.split("&");
					if (params != null && params.length > 0) {
						for (int i=0; i<params.length; i++) {
							String param = params[i];
							if (param.indexOf("=") > 0) {
								// Because split drops trailing empty parts, "id=" yields one part
								// and is skipped, while "id=a=b" keeps only "a".
								String[] values = param.split("=");
								if (values != null && values.length >= 2) {
									if ("id".equalsIgnoreCase(values[0])) {
										String paramVal = values[1];
										packageName = paramVal;
										break;
									}
								}
							}
						}
					}
				} else {
					// A query with one pair, such as "id=com.example", yields "com.example"; any
					// other key leaves "".
					if (query.indexOf("=") > 0) {
						String[] values = query.split("=");
						if (values != null && values.length >= 2) {
							if ("id".equalsIgnoreCase(values[0])) {
								String paramVal = values[1];
								packageName = paramVal;
							}
						}
					}
				}
			}
		}
		// Reached with null when android_url is null or has no "?", so callers never receive null.
		if (packageName == null)
			packageName = "";
		return packageName;
	}
	private void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	private String category;
	private String banner;
	
	private String getCategory() {
		return category;
	}
	private void setCategory(String category) {
		this.category = category;
	}
	private String getLimitTime() {
		return limitTime;
	}
	private void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}
	private String getCatchcopy() {
		return catchcopy;
	}
	private void setCatchcopy(String catchcopy) {
		this.catchcopy = catchcopy;
	}
	private String getRemainSec() {
		return remainSec;
	}
	private void setRemainSec(String remainSec) {
		this.remainSec = remainSec;
	}
	private String getBanner() {
		return banner;
	}
	private void setBanner(String banner) {
		this.banner = banner;
	}
	private String getAppVersion() {
		return appVersion;
	}
	private void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	private String getAndroidUrl() {
		return androidUrl;
	}
	private void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}
	private String getIphoneUrl() {
		return iphoneUrl;
	}
	private void setIphoneUrl(String iphoneUrl) {
		this.iphoneUrl = iphoneUrl;
	}
	private int getDisplayOrder() {
		return displayOrder;
	}
	private void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
	private String getRewardCurrency() {
		return rewardCurrency2;
	}
	private void setRewardCurrency(String rewardCurrency) {
		this.rewardCurrency2 = rewardCurrency;
	}
	private String getRewardNotify() {
		return rewardCurrency;
	}
	private void setRewardNotify(String rewardNotify) {
		this.rewardCurrency = rewardNotify;
	}
	public final int getRewardPoint() {
		return rewardPoint;
	}
	private void setRewardPoint(int rewardPoint) {
		this.rewardPoint = rewardPoint;
	}
	private int getRewardRate() {
		return rewardRate;
	}
	private void setRewardRate(int rewardRate) {
		this.rewardRate = rewardRate;
	}
	private String getRewardSkin() {
		return rewardSkin;
	}
	private void setRewardSkin(String rewardSkin) {
		this.rewardSkin = rewardSkin;
	}
	private int getAppType() {
		return appType;
	}
	private void setAppType(int appType) {
		this.appType = appType;
	}
	private String getOutcomeCondition() {
		return outcomeCondition;
	}
	private void setOutcomeCondition(String outcomeCondition) {
		this.outcomeCondition = outcomeCondition;
	}
	public final int getSdkFlag() {
		return sdkFlag;
	}
	private void setSdkFlag(int sdkFlag) {
		this.sdkFlag = sdkFlag;
	}
	

	/**
	 * OfferInfo에 포함된 또는 전달된 파라미터를 사용하여 서버 트래킹을 위해 호출해야 할 URL을 생성하는 함수임.
	 * @param appId {end_user_id}에 넣을 값 (비어 있으면 단말 정보로 대체)
	 * @param campaign {scenario}에 넣을 값
	 * @return 문자열로 구성 및 반환된 URL 값
	 */
	protected final String buildTrackingUrl(String appId, String campaign) {
		// input parameter대로 android_url에 값을 넣는다
		String trackingUrl = (this.getAndroidUrl() != null ? this.getAndroidUrl() : "").replace("{source_app_id}", SdkFactory.getAppId()).replace("{client_id}", SdkFactory.getClientId());
		// {end_user_id} takes the first non-empty value, in this order: the appId argument, the
		// device id, the subscriber id, then the client id.
		if (appId != null && appId.length() > 0) {
			trackingUrl = trackingUrl.replace("{end_user_id}", appId);
		} else {
			if (SdkFactory.getDeviceId() != null && SdkFactory.getDeviceId().length() > 0) {
				trackingUrl = trackingUrl.replace("{end_user_id}", SdkFactory.getDeviceId());
			} else if (SdkFactory.getSubscriberId() != null && SdkFactory.getSubscriberId().length() > 0) {
				trackingUrl = trackingUrl.replace("{end_user_id}", SdkFactory.getSubscriberId());
			} else {
				trackingUrl = trackingUrl.replace("{end_user_id}", SdkFactory.getClientId());
			}
		}
		// A null campaign clears {scenario} instead of leaving the placeholder in the URL.
		if (campaign != null) {
			trackingUrl = trackingUrl.replace("{scenario}", campaign);
		} else {
			trackingUrl = trackingUrl.replace("{scenario}", "");
		}
		if (SdkFactory.getSecret() != null) {
			trackingUrl = trackingUrl.replace("{source_app_key}", SdkFactory.getSecret());
		} else {
			trackingUrl = trackingUrl.replace("{source_app_key}", "");
		}
		// Collects "appId:deviceId:subscriberId:androidId:end0" and leaves a segment empty when
		// its value is null. For example, appId "A1", device "D" and nothing else gives
		// "A1:D:::end0".
		StringBuffer buff = new StringBuffer();
		// Reads the field this.appId, not the parameter of the same name used above. A null field
		// leaves {appId} in the URL.
		if (this.appId != null) {
			trackingUrl = trackingUrl.replace("{appId}", this.appId);
			buff.append(this.appId);
		}
		if (this.campaign != null) {
			trackingUrl = trackingUrl.replace("{campaign}", this.campaign);
		}
		buff.append(":");
		String deviceId = SdkFactory.getDeviceId();
		if (deviceId != null) {
			trackingUrl = trackingUrl.replace("{imei}", deviceId);
			buff.append(deviceId);
		}
		buff.append(":");
		String subscriberId = SdkFactory.getSubscriberId();
		if (subscriberId != null) {
			trackingUrl = trackingUrl.replace("{imsi}", subscriberId);
			buff.append(subscriberId);
		}
		buff.append(":");
		String androidId = SdkFactory.getAndroidId();
		if (androidId != null) {
			trackingUrl = trackingUrl.replace("{android_market_id}", androidId);
			buff.append(androidId);
		}
		buff.append(":end0");
		String value = "";
		try {
			// Blowfish with the configured key comes first. Only NoSuchAlgorithmException falls
			// back to DES with the secret prefix, and any other failure leaves value empty.
			value = CryptoUtil.encryptBlowfish(SdkConfig.getSecretKey(), buff.toString());
		} catch (NoSuchAlgorithmException e) {
			SdkLog.logError("Blowfish failed to encrypt parameters. (try to use DES) : "+e.getMessage());
			try {
				value = CryptoUtil.encryptDes(SdkConfig.getSecretPrefix(), buff.toString());
			} catch (Exception de) {
				SdkLog.logError("Campaign", "DES Encryption failed to encrypt parameters. : "+de.getMessage());
				value = "";
			}
		} catch (Exception e) {
			SdkLog.logError("Campaign", "Exception : "+e.getClass().getName()+" "+e.getMessage());
			value = "";
		}
		// Maps '=', '/' and '+' to '!', '-' and '_', so "ab+/=" becomes "ab_-!".
		value = value.replace("=", "!").replace("/", "-").replace("+", "_");
		trackingUrl = trackingUrl.replace("{identifier}", value);
		if (trackingUrl.startsWith("http")) {
			if (trackingUrl.indexOf("identifier") < 0) {
				if (trackingUrl.indexOf("?") < 0) {
					trackingUrl += "?identifier="+value;
				} else {
					trackingUrl += "&identifier="+value;
				}
			}
		}

		return trackingUrl;
	}

	/**
	 * 서버로부터 추천 결과를 응답받은 후에 JSON 파싱을 하여 OfferInfo 값을 채우는 함수로 멤버변수를 액세스할 수 있다.
	 * @param adnetJson 추천 리스트 정보가 담긴 Json 오브젝트
	 */
	protected final void loadFromJson(JSONObject adnetJson) {
		// Each key has its own try, so a missing or mistyped key is only logged and parsing
		// continues. org.json's getInt and getString throw JSONException for an absent key or an
		// unconvertible value.
		try {
			this.setAppNumber(adnetJson.getInt("app_number"));
		} catch (JSONException e) {
			SdkLog.logError("app_number is not set.");
		}
		// "application.name" is read as one literal key, not a nested path, and "app_name" is
		// tried only when it is absent.
		try {
			this.setAppName(adnetJson.getString("application.name"));
		} catch (JSONException e) {
			try {
				this.setAppName(adnetJson.getString("app_name"));
			} catch (JSONException e2) {
				SdkLog.logError("app_name is not set.");
			}
		}
		// application.price is preferred, and "price" is read when it is empty or the text "null".
		// If "price" then fails, the earlier empty or "null" text is kept; if both keys are
		// absent, price stays "". Either way setPrice never receives null.
		String price = "";
		try {
			price = adnetJson.getString("application.price");
			if (price == null || price.length() == 0 || "null".equalsIgnoreCase(price)) {
				price = adnetJson.getString("price");
			}
		} catch (JSONException e) {
			SdkLog.logDebug("price is not set.");
			try {
				price = adnetJson.getString("price");
			} catch (JSONException e2) {
				SdkLog.logError("outcome_condition is not set.");
			}
		}
		this.setPrice(price);
		try {
			this.setImgUrl(adnetJson.getString("img_url"));
		} catch (JSONException e) {
			SdkLog.logError("img_url is not set.");
		}
		try {
			this.setIconUrl(adnetJson.getString("icon_url"));
		} catch (JSONException e) {
			SdkLog.logError("icon_url is not set.");
		}
		try {
			this.setDescription(adnetJson.getString("application.description"));
		} catch (JSONException e) {
			SdkLog.logError("description is not set.");
		}
		// Follows the same fallback as price, between application.outcome_condition and
		// outcome_condition.
		String outcome_condition = "";
		try {
			outcome_condition = adnetJson.getString("application.outcome_condition");
			if (outcome_condition == null || outcome_condition.length() == 0 || "null".equalsIgnoreCase(outcome_condition)) {
				outcome_condition = adnetJson.getString("outcome_condition");
			}
		} catch (JSONException e) {
			SdkLog.logError("outcome_condition is not set.");
			try {
				outcome_condition = adnetJson.getString("outcome_condition");
			} catch (JSONException e2) {
				SdkLog.logError("outcome_condition is not set.");
			}
		}
		this.setOutcomeCondition(outcome_condition);
		try {
			this.setIntro(adnetJson.getString("intro"));
		} catch (JSONException e) {
			SdkLog.logError("intro is not set.");
		}
		try {
			this.setSocialMsg(adnetJson.getString("social_msg"));
		} catch (JSONException e) {
			SdkLog.logError("social_msg is not set.");
		}
		try {
			this.setLimitTime(adnetJson.getString("limit_time"));
		} catch (JSONException e) {
			SdkLog.logError("limit_time is not set.");
		}
		try {
			this.setRemainSec(adnetJson.getString("remain_sec"));
		} catch (JSONException e) {
			SdkLog.logError("remain_sec is not set.");
		}
		try {
			this.setCatchcopy(adnetJson.getString("catchcopy"));
		} catch (JSONException e) {
			SdkLog.logError("catchcopy is not set.");
		}
		try {
			// When package_name is absent the field stays null, and getPackageName later derives
			// it from android_url.
			this.setPackageName(adnetJson.getString("package_name"));
		} catch (JSONException e) {
			SdkLog.logError("package_name is not set.");
		}
		try {
			this.setPoint(adnetJson.getInt("point"));
		} catch (JSONException e) {
			SdkLog.logError("point is not set.");
		}
		try {
			// Parsed after package_name, but getPackageName only reads it lazily, so the order of
			// these two steps does not matter.
			this.setAndroidUrl(adnetJson.getString("android_url"));
		} catch (JSONException e) {
			SdkLog.logError("android_url is not set.");
		}
		try {
			this.setAppVersion(adnetJson.getString("app_version"));
		} catch (JSONException e) {
			SdkLog.logError("app_version is not set.");
		}
		try {
			this.setDisplayOrder(adnetJson.getInt("display_order"));
		} catch (JSONException e) {
			SdkLog.logError("display_order is not set.");
		}
		try {
			this.setIphoneUrl(adnetJson.getString("iphone_url"));
		} catch (JSONException e) {
			SdkLog.logError("iphone_url is not set.");
		}
		try {
			this.setRewardCurrency(adnetJson.getString("reward_currency"));
		} catch (JSONException e) {
			SdkLog.logError("reward_currency is not set.");
		}
		try {
			this.setRewardNotify(adnetJson.getString("reward_notify"));
		} catch (JSONException e) {
			SdkLog.logError("reward_notify is not set.");
		}
		try {
			this.setRewardPoint(adnetJson.getInt("reward_point"));
		} catch (JSONException e) {
			SdkLog.logError("reward_point is not set.");
		}
		try {
			this.setRewardRate(adnetJson.getInt("reward_rate"));
		} catch (JSONException e) {
			SdkLog.logError("reward_rate is not set.");
		}
		try {
			this.setRewardSkin(adnetJson.getString("reward_skin"));
		} catch (JSONException e) {
			SdkLog.logError("reward_skin is not set.");
		}
		try {
			this.setInstallCount(adnetJson.getInt("install_count"));
		} catch (JSONException e) {
			SdkLog.logError("install_count is not set.");
		}

		try {
			this.setAppType(adnetJson.getInt("app_type"));
		} catch (JSONException e) {
			SdkLog.logError("reward_rate is not set.");
		}
		
		try {
			this.setSdkFlag(adnetJson.getInt("sdk_flag"));
		} catch (JSONException e) {
			SdkLog.logError("reward_rate is not set.");
		}
		
		try {
			this.setRewardMaxCount(adnetJson.getInt("reward_max_count"));
		} catch (JSONException e) {
			SdkLog.logError("setMaxcount is not set.");
		}
	}

}
