/*
 * Keeps one shared instance that gathers device and app identifiers in init, builds URL query
 * strings from them, and handles JSON responses from a news service. setNewsData treats a response
 * that has IS_UPDATE as a control message. Such a message may open the update screen, work out a
 * skip status from count and hour limits, start NewsNetTask for fresh news, or replay cached news
 * through NewsBannerTask. A response without IS_UPDATE is cached as news data and handed to
 * NewsBannerTask. State that must outlive the process (skip counters, first execute time, update
 * stamp, cached JSON) sits in one SharedPreferences file through the save and get helpers. The
 * helpers and the PNG file methods use the context, so init must run first.
 */
package com.rentevo.lib.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.checker.ByteEncoder;
import com.rentevo.lib.config.ConfigKeys;
import com.rentevo.lib.core.AppPrefs;
import com.rentevo.lib.device.DeviceInfo2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewsManager2 {
	//===========================/
	// 초정 Data
	private static final String NEWS_PRIORITY			= "PRIORITY";
	private static final String NEWS_DISPLAY_VOLUME		= "DISPLAY_VOLUME";
	private static final String NEWS_PUSH_RESPONSE_CD	= "PUSH_RESPONSE_CD";
	private static final String NEWS_LOG_URL			= "LOG_URL";
	private static final String NEWS_URL				= "URL";
	private static final String NEWS_FULL_BANNER_TYPE	= "FULL_BANNER_TYPE";

	/**
	 * Name of the SharedPreferences file that every save, get and remove helper below opens
	 * through AppPrefs.
	 */
	private static final String PREFS_NAME 				= "GvNews";
	/**
	 * Key of the cached news JSON; setNewsData reads it back when a null result arrives and when
	 * the stored update stamp still matches.
	 */
	private static final String GVNEWS_DATA 			= "GvNewsData";
	/**
	 * Stamp of the stored news; a "0" written after a language or version change makes the next
	 * LAST_UPDATE comparison differ, so fresh news is requested.
	 */
	private static final String GVNEWS_LAST_UPDATE 		= "GvNewsLastUpdate";
	private static final String TOTAL_IMPRESSIONS		= "totalImpressions";
	/**
	 * Written only just before a fresh news request, so it holds the language of the last news
	 * fetched.
	 */
	private static final String LAST_LANGUAGE			= "LastLanguage";
	private static final String GVNEWS_LETTER			= "GvNewsLetter";
	private static final String IS_NEW_NEWS 			= "isNewNews";
	private static final String APP_VERSION_4_NEWS 		= "appVersionForNews";

	/**
	 * Counts control responses handled while the skip count is not yet reached.
	 */
	private static final String CURRENT_SKID_COUNT		= "currentSkipCount";
	/**
	 * Epoch milliseconds written while skipStatus is still NONE, which after init means no control
	 * response has yet stored a status.
	 */
	private static final String FIRST_EXECUTE_TIME		= "firstExcuteTime";
	private static final String LAST_BANNER_ID			= "lastBannerId";

	// JSON key값들
	private static final String JKEY_IS_UPDATE 			= "IS_UPDATE";
	private static final String JKEY_LAST_UPDATE 		= "LAST_UPDATE";
	private static final String JKEY_DESCRIPTION 		= "DESCRIPTION";
	private static final String JKEY_NAME 				= "NAME";
	private static final String JKEY_TARGET_URL 		= "TARGET_URL";
	/**
	 * Also a preference key: once a nonzero count is stored, later server values for it are
	 * ignored; BANNER_SKIP_HOUR, SKIP_STATUS and BANNER_IMMEDIATE double as preference keys in the
	 * same way.
	 */
	private static final String JKEY_BANNER_SKIP_COUNT 	= "BANNER_SKIP_COUNT";
	private static final String JKEY_BANNER_SKIP_HOUR 	= "BANNER_SKIP_HOUR";
	private static final String JKEY_BANNER_IMMEDIATE 	= "BANNER_IMMEDIATE";
	private static final String JKEY_BANNERS 			= "BANNERS";
	private static final String JKEY_BANNER_TYPE 		= "BANNER_TYPE";
	private static final String JKEY_BANNER_ID 			= "BANNER_ID";
	private static final String JKEY_BANNER_ADDR_ID 	= "BANNER_ADDR_ID";
	private static final String JKEY_AUTO_ROLLING 		= "AUTO_ROLLING";
	private static final String JKEY_REDISPLAY_RATE 	= "REDISPLAY_RATE";
	private static final String JKEY_SKIP_STATUS 		= "SKIP_STATUS";

	// SKID STATUS
	private static final int	SKIP_STATUS_NONE		= 0;
	/**
	 * With SKIP, setNewsData fetches news only when BANNER_IMMEDIATE is nonzero; with DONE it
	 * fetches or replays stored news.
	 */
	private static final int 	SKIP_STATUS_SKIP 		= 1;
	private static final int 	SKIP_STATUS_DONE 		= 2;


	/**
	 * Created by the first getInstance call and reused afterwards.
	 */
	private static 	NewsManager2 		instance 		= null;

	/**
	 * Set by init; each preference and file helper dereferences it.
	 */
	private Context 					context 		= null;

	private String 						appId 			= null;
	private String 						uuid 			= null;
	private String 						mcc 			= null;
	private String 						mnc 			= null;
	private String 						platformType 	= null;
	private String 						appVersion 		= null;
	private String 						phoneModel 		= null;
	private String 						language 		= null;
	private String 						pNumber			= null;
	/**
	 * pNumber and udid hold the ByteEncoder output of the phone number and device id bytes, as
	 * sent in the query strings.
	 */
	private String 						udid			= null;
	/**
	 * Set by setImpressionLog; only buildRequestParams sends it.
	 */
	private String 						impressionLog	= null;
	private String 						resolution		= null;
	private String 						libVersion		= null;
	/**
	 * Restored from preferences in init, recomputed and saved by setNewsData, and sent as
	 * SKIP_STATUS.
	 */
	private int 						skipStatus		= 0;
	private int			 				bannerImmediate	= 0;

	/**
	 * Set from LAST_UPDATE of a control response; saved as the stamp when a later news payload
	 * arrives.
	 */
	private String 						lastUpdate 		= null;
	private String 						extraData 		= null;
	private String 						extraValue 		= null;
	/**
	 * Shared by the three builders; each empties it before appending, so no earlier query leaks
	 * into the next.
	 */
	private StringBuffer 				queryBuffer		= null;


	public static NewsManager2 getInstance() {

		if (instance == null) {
			instance = new NewsManager2();
		}

		return instance;
	}


	/**
	 * Reads every identifier once and restores the saved skip status and immediate flag, so query
	 * strings built before any response carry the last persisted values.
	 */
	public final void init(Context context, String appId, String appVersion, String platformType,
			String resolution) {
		this.context = context;

		this.appId = appId;
		this.appVersion = appVersion;
		this.uuid = DeviceInfo2.getAndroidId(this.context);
		this.phoneModel = DeviceInfo2.getDeviceModel();
		this.platformType = platformType;
		this.pNumber = ByteEncoder.encode(DeviceInfo2.getLocalPhoneNumber(this.context).getBytes());
		this.udid = ByteEncoder.encode(DeviceInfo2.getDeviceId2(this.context).getBytes());

		// The MCC and MNC split below depends on the length of this code.
		String operator = DeviceInfo2.getNetworkOperatorCode(this.context);
		int len = operator.length();
		// The first three digits are MCC and the rest are MNC; codes of four characters or
		// fewer give "0" for both. "45005" gives 450 and "05", and a six-digit "310260" gives
		// 310 and "260".
		if (len > 4) {
			this.mcc = operator.substring(0, 3);
			this.mnc = operator.substring(3, len);
		} else {
			this.mcc = "0";
			this.mnc = "0";
		}
		this.language = DeviceInfo2.getLocaleName();
		this.resolution = resolution;
		// Fixed string sent as LIB_VERSION by all three builders.
		this.libVersion = "v2.2.3";

		skipStatus = getInt2(JKEY_SKIP_STATUS);
		bannerImmediate = getInt2(JKEY_BANNER_IMMEDIATE);
	}


	public final void setImpressionLog(String impression) {
		DeviceInfo2.log("======================");
		DeviceInfo2.log("|setImpressionLog: " + impression);
		DeviceInfo2.log("======================");
		impressionLog = impression;
	}


	/**
	 * Routes one response. JSONException from malformed text or a missing required key is caught
	 * and printed, and the method stops at that point, so later saves and tasks are skipped.
	 */
	public final void setNewsData(String result) {

		JSONObject jObject;

		try {
			// A null result means nothing arrived; the cached news stands in, or an empty object
			// if nothing is cached.
			if(result == null) {
				//=======================================/
				// 데이터 수신 오류시...
				result = getString2(GVNEWS_DATA);
				if (result != null) {
					DeviceInfo2.log("+-------------------------------");
					DeviceInfo2.log("|GvNewsDataManager: setNewsData: Net Data is null so load saved JSON Data");
					DeviceInfo2.log("+-------------------------------");
				} else {
					result = "{empty:empty}";
				}
			}

			// The literal "empty" becomes an object too; like the fallback above, it has no
			// IS_UPDATE, so it is stored and handed to NewsBannerTask as news data.
			if (result.equals("empty")) {
				result = "{empty:empty}";
			}

			jObject = new JSONObject(result);

			// A response with IS_UPDATE is a control message; anything else is taken as news
			// content.
			if (jObject.has(JKEY_IS_UPDATE)) {
				// 무조건 데이터가 잘 파싱 되었으면 화면에 Display할 데이터 파싱
				DeviceInfo2.log("+-------------------------------");
				DeviceInfo2.log("|GvNewsDataManager: onPostExecute: " + jObject.toString(5));
				DeviceInfo2.log("+-------------------------------");

				/**
				 * 사용자의 참여 횟수 넘기 / 시간 넘기 조건을 확인.
				 */
				{
					/**
					 * SKIP_STATUS가 NONE이면 첫번째 실행 시간을 저장
					 */
					int currentSkipCount = 0;
					int totalSkipCount = 0;
					int skipHour = 0;
					if (skipStatus == SKIP_STATUS_NONE) {
						saveLong(FIRST_EXECUTE_TIME, System.currentTimeMillis());
					}

					/**
					 * 사용자의 배너 노출 횟수 타입 조건을 만족했는지 검사
					 */
					if(jObject.has(JKEY_BANNER_SKIP_COUNT) && jObject.has(JKEY_BANNER_SKIP_HOUR)) {
						// 설정된 값을 얻어와서 totalSkipCount / skipHour에 설정
						totalSkipCount = jObject.getInt(JKEY_BANNER_SKIP_COUNT);
						skipHour = jObject.getInt(JKEY_BANNER_SKIP_HOUR);

						// Stored limits win once nonzero: stored 3 with server 5 leaves
						// totalSkipCount 3, while stored 0 with server 5 stores and uses 5.
						int prvBannerSkipCount = getInt2(JKEY_BANNER_SKIP_COUNT);
						int prvBannerSkipHour = getInt2(JKEY_BANNER_SKIP_HOUR);
						currentSkipCount = getInt2(CURRENT_SKID_COUNT);

						if (prvBannerSkipCount == 0) {
							saveInt(JKEY_BANNER_SKIP_COUNT, totalSkipCount);
						} else {
							totalSkipCount = prvBannerSkipCount;
						}

						if (prvBannerSkipHour == 0) {
							saveInt(JKEY_BANNER_SKIP_HOUR, skipHour);
						} else {
							skipHour = prvBannerSkipHour;
						}

						// No limit on either side means nothing to wait for.
						if (totalSkipCount == 0 && skipHour == 0) {
							skipStatus = SKIP_STATUS_DONE;
						} else {

							// Trace for a limit of 3 starting from 0: calls one to three raise the
							// count to 1, 2, 3 with SKIP, and the fourth sees 3<=3 and gives DONE.
							if (totalSkipCount != 0) {
								if (totalSkipCount <= currentSkipCount) {
									skipStatus = SKIP_STATUS_DONE;
									DeviceInfo2.log("+-------------------------------");
									DeviceInfo2.log("|GvNewsDataManager: SKIP_STATUS_DONE:");
									DeviceInfo2.log("+-------------------------------");
								} else {
									// 접속시 마다 증가 시킨다.
									++currentSkipCount;
									saveInt(CURRENT_SKID_COUNT, currentSkipCount);
									DeviceInfo2.log("+-------------------------------");
									DeviceInfo2.log("|GvNewsDataManager: SKIP_STATUS_SKIP:" + currentSkipCount);
									DeviceInfo2.log("+-------------------------------");
									skipStatus = SKIP_STATUS_SKIP;
								}
							} else {
								// Only reached when the hour limit is nonzero, so the hour check
								// below replaces this NONE.
								skipStatus = SKIP_STATUS_NONE;
							}

							// The hour rule runs only when the count has not already given DONE,
							// so meeting either limit yields DONE.
							if (skipHour != 0 && skipStatus != SKIP_STATUS_DONE) {
								if (isPassSkipHour(skipHour)) {
									skipStatus = SKIP_STATUS_DONE;
								} else {
									skipStatus = SKIP_STATUS_SKIP;
								}
							}
						}
					} else {
						// A response without both skip keys never holds news back.
						skipStatus = SKIP_STATUS_DONE;
					}
					// Persisted so the next init restores it and query strings report it.
					saveInt(JKEY_SKIP_STATUS, skipStatus);
				}

				/**
				 * 설정 언어가 바뀌었거나 버전이 바뀌면 LastUpdate를 0으로 변경
				 */
				String prvLang = getString2(LAST_LANGUAGE);

				// A missing stored version becomes a placeholder, so the first comparison below
				// falls through to a reset.
				String prvVersion = getString2(APP_VERSION_4_NEWS);
				if (prvVersion == null) {
					prvVersion = "0.0.0";
				}

				// Compares against ConfigKeys.getAppVersion(), not the appVersion passed to init.
				if (prvLang == null || !prvLang.equals(language) || ConfigKeys.getAppVersion().equals(prvVersion) == false) {
					// 언어가 바뀌었거나 앱버전이 바뀌면 LastUpdate를 0으로 만들어서 무조건 리로드 시킨다.
					DeviceInfo2.log("+-------------------------------");
					DeviceInfo2.log("|GvNewsDataManager: reset GV_NEWS_LAST_UPDATE: ");
					DeviceInfo2.log("+-------------------------------");
					saveString(GVNEWS_LAST_UPDATE, "0");
				}


				/**=======================================/
				 * IS_UPDATE: App 업데이트가 필요한 경우:
				 * 이 경우는 다른 어떠한 배너 표시 설정과 무관하게 실행된다.
				 */
				if (jObject.getString(JKEY_IS_UPDATE).equals("0") == false) {
					DeviceInfo2.log("+-------------------------------");
					DeviceInfo2.log("| !!! Need Application Update !!!");
					DeviceInfo2.log("+-------------------------------");
					// Any IS_UPDATE other than "0" leads here regardless of skip status. The flag
					// is set on GvActivity, and the interstitial opens with request code 22229
					// only when GvActivity.myActivity is set. A missing NAME, DESCRIPTION or
					// TARGET_URL throws and ends the method.
					GvActivity.isForceToClose = true;

					Intent intent = new Intent(context, GvInterstitialActivity.class);
					intent.putExtra(JKEY_IS_UPDATE,	jObject.getString(JKEY_IS_UPDATE));
					intent.putExtra(JKEY_NAME, jObject.getString(JKEY_NAME));
					intent.putExtra(JKEY_DESCRIPTION, jObject.getString(JKEY_DESCRIPTION));
					intent.putExtra(JKEY_TARGET_URL, jObject.getString(JKEY_TARGET_URL));
					if (GvActivity.myActivity != null) {
						GvActivity.myActivity
								.startActivityForResult(intent, 22229);
					}
				} else {

					/**=======================================/
					 * 날짜를 비교하여 최신의 데이터 인지 아닌지 판정
					 */
					String prvLastUpdate = getString2(GVNEWS_LAST_UPDATE);
					// getString throws when LAST_UPDATE is absent, so the branches below need it
					// in every non-update control response.
					lastUpdate = jObject.getString(JKEY_LAST_UPDATE);

					if (skipStatus == SKIP_STATUS_DONE) {
						// A missing or different stored stamp requests fresh news; the language is
						// saved first so the next run sees it as unchanged.
						if (prvLastUpdate == null || prvLastUpdate.equals(lastUpdate) == false) {
							//=======================================/
							// 최신 데이터 업데이트
							saveString(LAST_LANGUAGE, language);
							new NewsNetTask().execute("NEWS_DATA_REQUEST");
						} else {
							//=======================================/
							// 기존에 저장된 데이터 Load
							String lastData = getString2(GVNEWS_DATA);
							if (lastData != null) {
								jObject = new JSONObject(lastData);
								DeviceInfo2.log("+-------------------------------");
								DeviceInfo2.log("|GvNewsDataManager: onPostExecute: Saved Data Loaded" + jObject.toString(5));
								DeviceInfo2.log("+-------------------------------");
								/**
								 * 저장 데이터로 배너 생성
								 */
								new NewsBannerTask().execute(jObject);
							}
						}
					} else {
						// Reached with SKIP; news is requested only when the response asks for an
						// immediate banner.
						if (jObject.has(JKEY_BANNER_IMMEDIATE)) {
							bannerImmediate = jObject.getInt(JKEY_BANNER_IMMEDIATE);
						} else {
							bannerImmediate = 0;
						}

						if (bannerImmediate != 0) {
							DeviceInfo2.log("+-------------------------------");
							DeviceInfo2.log("|GvNewsDataManager: JKEY_BANNER_IMMEDIATE");
							DeviceInfo2.log("+-------------------------------");
							// Only nonzero values are written, so a zero here leaves any earlier
							// stored value for init to restore.
							saveInt(JKEY_BANNER_IMMEDIATE, bannerImmediate);
							new NewsNetTask().execute("NEWS_DATA_REQUEST");
						}
					}
				}
			} else {
				/**
				 * IS_UPDATE가 없으면 뉴스 데이터로 보고 저장한 뒤 배너 생성
				 */
				saveString(GVNEWS_DATA, jObject.toString());
				saveString(GVNEWS_LAST_UPDATE, lastUpdate);
				// Recording the version here means the language and version check above stops
				// resetting the stamp until the version changes.
				saveString(APP_VERSION_4_NEWS, ConfigKeys.getAppVersion());
				DeviceInfo2.log("+-------------------------------");
				DeviceInfo2.log("|GvNewsDataManager: onPostExecute: New Data Saved" + jObject.toString(5));
				DeviceInfo2.log("+-------------------------------");
				new NewsBannerTask().execute(jObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns true once skipHour hours have passed since the first execute time. With skipHour 2
	 * and a first run one hour ago, 3,600,000 < 7,200,000 gives false.
	 */
	private boolean isPassSkipHour(int skipHour) {
		boolean result = true;
		long firstExecuteTime = getLong2(FIRST_EXECUTE_TIME);
		long delta = System.currentTimeMillis() - firstExecuteTime;
		// The product is long arithmetic, so any int skipHour fits. 24 hours gives
		// 86,400,000 ms. A first execute time of 0 means none was recorded, and that counts as
		// passed.
		if ((firstExecuteTime != 0) && (delta < (skipHour * 3600L * 1000))) {
			DeviceInfo2.log("+-------------------------------");
			DeviceInfo2.log("|isPassSkipHour:");
			DeviceInfo2.log("| " + delta + " out of  " + (skipHour * 3600L * 1000));
			DeviceInfo2.log("+-------------------------------");
			result = false;
		}

		return result;
	}


	/**
	 * Applies the same count and hour rules as setNewsData and returns the status. It does store
	 * first limits and raise the counter, but neither sets nor persists skipStatus.
	 */
	private int calculateSkipStatus(int newSkipCount, int newSkipHour) {
		int result = 0;
		/**
		 * 사용자의 배너 노출 횟수 타입 조건을 만족했는지 검사
		 */
		// 설정된 값을 얻어와서 newSkipCount / newSkipHour에 설정
		int prvBannerSkipCount = getInt2(JKEY_BANNER_SKIP_COUNT);
		int prvBannerSkipHour = getInt2(JKEY_BANNER_SKIP_HOUR);

		int currentSkipCount = getInt2(CURRENT_SKID_COUNT);

		if (prvBannerSkipCount == 0) {
			saveInt(JKEY_BANNER_SKIP_COUNT, newSkipCount);
		} else {
			newSkipCount = prvBannerSkipCount;
		}

		if (prvBannerSkipHour == 0) {
			saveInt(JKEY_BANNER_SKIP_HOUR, newSkipHour);
		} else {
			newSkipHour = prvBannerSkipHour;
		}


		if (newSkipCount == 0 && newSkipHour == 0) {
			result = SKIP_STATUS_DONE;
		} else {
			if (newSkipCount != 0) {
				if (newSkipCount <= currentSkipCount) {
					result = SKIP_STATUS_DONE;
					DeviceInfo2.log("+-------------------------------");
					DeviceInfo2.log("|GvNewsDataManager: SKIP_STATUS_DONE:");
					DeviceInfo2.log("+-------------------------------");

				} else {
					// 접속시 마다 증가 시킨다.
					++currentSkipCount;
					saveInt(CURRENT_SKID_COUNT, currentSkipCount);
					result = SKIP_STATUS_SKIP;
					DeviceInfo2.log("+-------------------------------");
					DeviceInfo2.log("|GvNewsDataManager: SKIP_STATUS_SKIP:" + currentSkipCount);
					DeviceInfo2.log("+-------------------------------");
				}
			}

			if (newSkipHour != 0 && result != SKIP_STATUS_DONE) {
				if (isPassSkipHour(newSkipHour)) {
					result = SKIP_STATUS_DONE;
				} else {
					result = SKIP_STATUS_SKIP;
				}
			}
		}

		return result;
	}


	/**
	 * Looks for the name in the app's private files directory.
	 */
	public final boolean hasPngFile(String filename) {
		boolean result = false;

		File path = context.getFilesDir();
		if (path != null) {
			File fileToDelete = new File(path, filename);
			if (fileToDelete.exists()) {
				result = true;
			}
		}

		return result;
	}


	/**
	 * Deletes the named file from the private files directory if it is there; a missing file is
	 * ignored.
	 */
	public final void removePngFile(String filename) {
		DeviceInfo2.log("+-------------------------------");
		DeviceInfo2.log("|\tremovePngFile\t " + filename);
		DeviceInfo2.log("+-------------------------------");

		File path = context.getFilesDir();
		if (path != null) {
			File fileToDelete = new File(path, filename);
			if (fileToDelete.exists()) {
				fileToDelete.delete();
			}
		}
	}


	/**
	 * Returns 0 on success and -99 when the file cannot be opened or written. PNG is lossless, so
	 * compress ignores the quality of 90. MODE_PRIVATE replaces any existing file of that name.
	 */
	public final int savePngFile(Bitmap bitmap, String filename) {
		int result = 0;
		DeviceInfo2.log("+-------------------------------");
		DeviceInfo2.log("|\tsavePngFile\t " + filename);
		DeviceInfo2.log("+-------------------------------");

		FileOutputStream out = null;
		try {
			out = context.openFileOutput(filename, Context.MODE_PRIVATE);
			BufferedOutputStream bos = new BufferedOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
			bos.flush();
			bos.close();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = -99;
		} catch (IOException e) {
			e.printStackTrace();
			result = -99;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}


	/**
	 * Returns null for a missing file or one BitmapFactory cannot decode; an undecodable file is
	 * deleted, so hasPngFile then reports false.
	 */
	public final Bitmap loadPngFile(String filename) {
		Bitmap bitmap = null;

		File path = context.getFilesDir();
		if (path != null) {
			File fileToLoad = new File(path, filename);
			if (fileToLoad.exists()) {
				DeviceInfo2.log("+-------------------------------");
				DeviceInfo2.log("|\tloadPngFile\t" + filename);
				DeviceInfo2.log("+-------------------------------");

				bitmap = BitmapFactory.decodeFile(fileToLoad.getPath());
				if (bitmap == null) {
					removePngFile(filename);
				}
			}
		}
		return bitmap;
	}


	/**
	 * commit writes synchronously on the calling thread before returning.
	 */
	public final void saveString(String key, String value) {
		SharedPreferences.Editor pe = AppPrefs.getInstance().getPreferencesEditor(context, PREFS_NAME);
		pe.putString(key, value);
		pe.commit();
	}


	/**
	 * Returns null when the key was never stored; setNewsData relies on that to detect first runs.
	 */
	public final String getString2(String key) {
		SharedPreferences sharedPref = AppPrefs.getInstance()
		                                       .getPreferences(context, PREFS_NAME);
		return sharedPref.getString(key, null);
	}


	public final void removeKey(String key) {
		SharedPreferences.Editor pe = AppPrefs.getInstance().getPreferencesEditor(context, PREFS_NAME);
		pe.remove(key);
		pe.commit();
	}


	public final void saveInt(String key, int value) {
		SharedPreferences.Editor pe = AppPrefs.getInstance().getPreferencesEditor(context, PREFS_NAME);
		pe.putInt(key, value);
		pe.commit();
	}


	/**
	 * The default of 0 doubles as "unset" for the skip limits, counter, status and immediate flag.
	 */
	public final int getInt2(String key) {
		SharedPreferences sharedPref = AppPrefs.getInstance()
		                                       .getPreferences(context, PREFS_NAME);
		return sharedPref.getInt(key, 0);
	}


	public final void saveLong(String key, long value) {
		SharedPreferences.Editor pe = AppPrefs.getInstance().getPreferencesEditor(context, PREFS_NAME);
		pe.putLong(key, value);
		pe.commit();
	}


	/**
	 * The default 0L is what isPassSkipHour treats as no recorded first execute time.
	 */
	public final long getLong2(String key) {
		SharedPreferences sharedPref = AppPrefs.getInstance()
		                                       .getPreferences(context, PREFS_NAME);
		return sharedPref.getLong(key, 0L);
	}


	/**
	 * Same effect as removeKey, for use inside the class.
	 */
	private void clearKey(String key) {
		SharedPreferences.Editor pe = AppPrefs.getInstance().getPreferencesEditor(context, PREFS_NAME);
		pe.remove(key);
		pe.commit();
	}


	/**
	 * Changes made through the returned editor persist only after the caller commits or applies
	 * them.
	 */
	public final SharedPreferences.Editor getEditor() {
		return AppPrefs.getInstance().getPreferencesEditor(context, PREFS_NAME);
	}


	/**
	 * Query for the control request: TYPE=1 plus IMPRESSION and SKIP_STATUS. A field still null
	 * before init is appended as the text "null".
	 */
	public final String buildRequestParams() {
		if (queryBuffer == null) {
			queryBuffer = new StringBuffer();
		}

		int length = queryBuffer.length();
		queryBuffer.delete(0, length);

		queryBuffer.append("APP_ID=").append(appId);
		queryBuffer.append("&APP_VER=").append(appVersion);
		queryBuffer.append("&UUID=").append(uuid);
		queryBuffer.append("&MCC=").append(mcc);
		queryBuffer.append("&MNC=").append(mnc);
		queryBuffer.append("&PLATFORM_TYPE=").append(platformType);
		queryBuffer.append("&PHONE_MODEL=").append(phoneModel);
		queryBuffer.append("&LANGUAGE=").append(language);
		queryBuffer.append("&IMPRESSION=").append(impressionLog);
		queryBuffer.append("&P_NUMBER=").append(pNumber);
		queryBuffer.append("&UDID=").append(udid);
		queryBuffer.append("&TYPE=1");
		queryBuffer.append("&DEVICE_TYPE=1");
		queryBuffer.append("&RESOLUTION=").append(resolution);
		queryBuffer.append("&LIB_VERSION=").append(libVersion);
		queryBuffer.append("&SKIP_STATUS=").append(skipStatus);

		return queryBuffer.toString();
	}


	/**
	 * Like the request query but without TYPE or IMPRESSION, adding BANNER_IMMEDIATE from the
	 * field set by init or setNewsData.
	 */
	public final String buildBannerParams() {
		if (queryBuffer == null) {
			queryBuffer = new StringBuffer();
		}

		int length = queryBuffer.length();
		queryBuffer.delete(0, length);

		queryBuffer.append("APP_ID=").append(appId);
		queryBuffer.append("&APP_VER=").append(appVersion);
		queryBuffer.append("&UUID=").append(uuid);
		queryBuffer.append("&MCC=").append(mcc);
		queryBuffer.append("&MNC=").append(mnc);
		queryBuffer.append("&PLATFORM_TYPE=").append(platformType);
		queryBuffer.append("&PHONE_MODEL=").append(phoneModel);
		queryBuffer.append("&LANGUAGE=").append(language);
		queryBuffer.append("&RESOLUTION=").append(resolution);
		queryBuffer.append("&P_NUMBER=").append(pNumber);
		queryBuffer.append("&UDID=").append(udid);
		queryBuffer.append("&DEVICE_TYPE=1");
		queryBuffer.append("&LIB_VERSION=").append(libVersion);
		queryBuffer.append("&SKIP_STATUS=").append(skipStatus);
		queryBuffer.append("&BANNER_IMMEDIATE=").append(bannerImmediate);

		return queryBuffer.toString();
	}


	/**
	 * TYPE=2 query without app version, impression or skip fields; identifiers are read through
	 * getInstance() rather than this, except libVersion.
	 */
	public final String buildNewsParams() {
		if (queryBuffer == null) {
			queryBuffer = new StringBuffer();
		}

		int length = queryBuffer.length();
		queryBuffer.delete(0, length);

		queryBuffer.append("APP_ID=").append(getInstance().appId);
		queryBuffer.append("&UUID=").append(getInstance().uuid);
		queryBuffer.append("&MCC=").append(getInstance().mcc);
		queryBuffer.append("&MNC=").append(getInstance().mnc);
		queryBuffer.append("&PLATFORM_TYPE=").append(getInstance().platformType);
		queryBuffer.append("&PHONE_MODEL=").append(getInstance().phoneModel);
		queryBuffer.append("&LANGUAGE=").append(getInstance().language);
		queryBuffer.append("&RESOLUTION=").append(getInstance().resolution);
		queryBuffer.append("&P_NUMBER=").append(getInstance().pNumber);
		queryBuffer.append("&UDID=").append(getInstance().udid);
		queryBuffer.append("&TYPE=2");
		queryBuffer.append("&DEVICE_TYPE=1");
		queryBuffer.append("&LIB_VERSION=").append(libVersion);

		return queryBuffer.toString();
	}
}
