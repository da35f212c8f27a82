/*
 * Records install and user action conversions and posts each one, with the stored referrer as its
 * digest, to the conversion endpoint from a background worker thread. The singleton keeps a queue
 * of pending action names, stores a status per action in the sdk_pref preferences (absent reads as
 * -1, pending 0, sent 1), and stores the referrer in referrer_pref. sendEvent needs context, which
 * startTracker2 sets; it marks an action pending, enqueues it, and starts a ConversionTask if none
 * is running and the network is up. The task waits up to a minute on referrerLatch, then sends the
 * head of the queue and retries failures with growing sleeps until retryCount reaches maxRetries.
 * A missing referrer, or one equal to no_referrer, cancels all further sending.
 */
package app.bribetix.tracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 설치 및 유저 액션 이벤트를 저장된 리퍼러(digest)와 함께 서버로 전송한다.
 * 액션별 전송 상태는 SharedPreferences에 저장된다.
 */
public final class LineTracker {

	private static int sequence = 1;
	private static int counter;
	private Thread worker;
	/**
	 * Action name that sendInstallEvent passes to sendEvent; install is stored and sent like any
	 * other action.
	 */
	private static String installAction = "install";
	/**
	 * The worker peeks the head and removes it only after success, a non-zero status, or exhausted
	 * retries, so one failing action holds back the rest; each add is preceded by a contains check
	 * so names are not duplicated.
	 */
	Queue<String> pendingActions;
	/**
	 * Upper bound for the latch wait in ConversionTask: 60 * 1000 = 60000 ms, which the timeout
	 * message reports as 60 seconds.
	 */
	static int referrerWaitMillis = 60 * 1000;
	/**
	 * Connect and socket timeouts, 10 * 1000 = 10000 ms each, applied to every HTTP client built
	 * here.
	 */
	private static int connectTimeout = 10 * 1000;
	private static int socketTimeout = 10 * 1000;
	/**
	 * Counts failed sends across every action the worker handles; only startTracker2 resets it to
	 * 0, so it is not reset per action.
	 */
	volatile int retryCount = 0;
	/**
	 * With 10, a failing head gets 11 attempts with sleeps of 1, 2, ..., 10 seconds (55 s in
	 * total) before it is polled; after that, each later failing head is polled after a single try
	 * because retryCount stays at 10.
	 */
	static int maxRetries = 10;

	/**
	 * referrerLock serializes reads and writes of the referrer field and referrer_pref; statusLock
	 * serializes reads and writes of action statuses in sdk_pref.
	 */
	private ReentrantLock referrerLock, statusLock;
	/**
	 * Has a count of 1 and is never replaced for the life of an instance, so the first countDown
	 * releases every current and future wait; later countDown calls have no effect.
	 */
	CountDownLatch referrerLatch; //referrer 받을 때 까지 대기
	/**
	 * Set by a no_referrer start, by the worker's referrer timeout, or by stopTracker; only
	 * startTracker2 clears it.
	 */
	volatile boolean cancelled; //true이면 더 이상 이벤트를 보내지 않음
	/**
	 * In-memory copy of the referrer, refreshed by getReferrer2 and setReferrer; the worker reads
	 * it directly for its validity check.
	 */
	String referrer;
	Context context;

	/**
	 * When true, caught runtime exceptions are printed and rethrown, and caught checked exceptions
	 * are printed.
	 */
	static boolean debug = false;
	private static LineTracker instance = null;

	/**
	 * Lazily creates the singleton; synchronized so that concurrent first calls share one
	 * instance. After stopTracker clears it, the next call builds a new instance with an empty
	 * queue and a fresh latch.
	 */
	public static synchronized LineTracker getInstance() {
		BribeTixLogger.logDebug("getInstance : sInstance is null?" + (instance == null));
		if (instance == null) {
			instance = new LineTracker();
		}
		return instance;
	}

	/**
	 * context stays null until startTracker2 sets it, so sendEvent throws IllegalStateException
	 * before that.
	 */
	private LineTracker() {
		BribeTixLogger.logDebug("LineTracker constructor");
		referrerLock = new ReentrantLock();
		statusLock = new ReentrantLock();
		referrerLatch = new CountDownLatch(1);
		pendingActions = new ConcurrentLinkedQueue<String>();
	}

	/** Starts the tracker and resumes events that were not sent yet. */
	private static void startTracker2(Context context) {
		BribeTixLogger.logDebugIfEnabled("Line Free Coin Tracker has been started.");
		if (context == null) {
			BribeTixLogger.logDebugIfEnabledAlt("startTracker(Context context): Illegal Argument. context can not be null");
		}

		// getInstance is static, so calling it through instance still works when instance is null.
		// The application context is stored so that the singleton does not keep an activity alive.
		instance.getInstance().context = context.getApplicationContext();
		// Each start gives a fresh retry budget and allows sending again.
		getInstance().retryCount = 0;
		getInstance().cancelled = false;
		
		LineTracker tk = getInstance();
		// Reloads the referrer from referrer_pref; null means nothing has been stored yet, so the
		// latch stays closed and no pending actions are reloaded here.
		tk.referrer = tk.getReferrer2();
		
		if (tk.referrer != null) {
			
			// Any stored value, including no_referrer, releases waiting workers, because the
			// referrer question is now settled.
			tk.referrerLatch.countDown();
			if (!tk.referrer.equals("no_referrer")) {
				
				Queue<String> mTasks = tk.pendingActions;
				//이전에 보내려했는데 실패한 것이 있었다면 그것도 큐에 채움
				SharedPreferences pref = tk.context.getSharedPreferences("sdk_pref", Context.MODE_PRIVATE);

				// Re-queues each action saved with status 0; status 1 is skipped, and any other
				// integer, such as the -1 saved on a referrer timeout, is ignored. The order
				// follows the map returned by getAll, not the order in which events were first
				// sent.
				for (Map.Entry<String, ?> entry : pref.getAll().entrySet()) {
					
					 if (entry.getValue() instanceof Integer) {
						 String action = entry.getKey();
				         switch ((Integer) entry.getValue()) {
				         case 0:
				        	 if (!mTasks.contains(action)) mTasks.add(action);
				        	 BribeTixLogger.logDebug(action + " retry ");
				        	 break;
				         case 1:
				        	 BribeTixLogger.logDebug(action + "is aready sent. no need to request");
				             break;
				         }
				     }
				}
				
				try{
					BribeTixLogger.logDebug("mTask size:" + mTasks.size());
					// When offline, the reloaded actions stay queued and keep status 0 in
					// sdk_pref, so a later start or sendEvent can pick them up.
					if (!tk.isOnline()) {
						BribeTixLogger.logDebugIfEnabled("Event not Sent. Offline");
						return;
					}
					// A new Thread is created because a terminated thread cannot be restarted; a
					// worker that is still alive already loops over the same queue.
					if (tk.pendingActions.size() > 0 && (tk.worker == null || tk.worker.getState() == Thread.State.TERMINATED)) {
						tk.worker = new Thread(tk.new ConversionTask());
						tk.worker.start();
					}
				}catch(RuntimeException re){
					if (debug) {
						re.printStackTrace();
						throw re;
					}
				}
				
			} else {
				/*
				 * Referrer is equal to NO_REFERRER: no valid referrer was received.
				 */
				tk.cancelled = true;
				BribeTixLogger.logDebugIfEnabled("Event not sent.Free coin referrer was not found.");
			}
		}
	}
	
	
	/** Reloads the referrer and resumes sending pending events. */
	private void resumePending() {
		// Runs the same steps as startTracker2 on this instance, but it needs context to be set
		// already and leaves retryCount and cancelled unchanged.
		String referrer = getReferrer2();
		if (referrer != null) {
			referrerLatch.countDown();
			if (!referrer.equals("no_referrer")) {
				Queue<String> mTasks = this.pendingActions;
				
				//이전에 보내려했는데 실패한 것이 있었다면 그것도 큐에 채움
				SharedPreferences pref = context.getSharedPreferences("sdk_pref", Context.MODE_PRIVATE);

				for (Map.Entry<String, ?> entry : pref.getAll().entrySet()) {
					
					 if (entry.getValue() instanceof Integer) {
						 String action = entry.getKey();
				         switch ((Integer) entry.getValue()) {
				         case 0:
				        	 if (!mTasks.contains(action)) mTasks.add(action);
				        	 BribeTixLogger.logDebug(action + " retry ");
				        	 break;
				         case 1:
				        	 BribeTixLogger.logDebug(action + "is aready sent. no need to request");
				             break;
				         }
				     }
				}
				
				try{
					BribeTixLogger.logDebug("mTask size:" + mTasks.size());
					if (!isOnline()) {
						BribeTixLogger.logDebugIfEnabled("Event not Sent. Offline");
						return;
					}
					if (pendingActions.size() > 0 && (worker == null || worker.getState() == Thread.State.TERMINATED)) {
					    worker = new Thread(new ConversionTask());
						worker.start();
					}
				}catch(RuntimeException re){
					if (debug) {
						re.printStackTrace();
						throw re;
					}
				}
			} else {
				/*
				 * Referrer is equal to NO_REFERRER: no valid referrer was received.
				 * Therefore, we cancel sending pending or any further events.
				 */
				cancelled = true;
				BribeTixLogger.logDebugIfEnabled("Event not sent.Free coin referrer was not found.");
			}
		}
	}

	
	/**
	 * Options for the debug messages.
	 */

	private static void setLogging(boolean isLog) {
		// Switches only the enabled flag; the verbose-gated output of logDebug is not affected.
		BribeTixLogger.setEnabled(isLog);
	}

	private static void stopTracker() {
		BribeTixLogger.logDebug("stopTracker");
		// A worker that is running checks cancelled on each loop pass, so it stops after its
		// current request even though the singleton reference is dropped.
		instance.cancelled = true;
		instance = null;
	}

	private void sendInstallEvent() {
		BribeTixLogger.logDebug("sendInstallEvent");
		sendEvent(installAction);
	}

	private void sendActionEvent(String action) {
		BribeTixLogger.logDebug("sendActionEvent:" + action);
		sendEvent(action);
	}

	/**
	 * Free Coin Referrer를 반환한다.
	 * 
	 */
	private String getReferrer2() {
		// Logs the cached value before it is reloaded.
		BribeTixLogger.logDebug("getReferrer is called:" + referrer);

		// Holding the lock keeps this reload from interleaving with a setReferrer write.
		referrerLock.lock();
		try {
			SharedPreferences appPrefs = context.getSharedPreferences("referrer_pref", Context.MODE_PRIVATE);
			// Yields null when no referrer has ever been stored.
			this.referrer = appPrefs.getString("referrer", null);
			BribeTixLogger.logDebug("getReferrer:" + referrer);
		} finally {
			referrerLock.unlock();
		}

		return this.referrer;
	}

	/**
	 * 
	 * Free Coin 전용 리퍼러를 저장한다.
	 * 
	 */
	public final void setReferrer(String referrer, Context context) {
		BribeTixLogger.logDebug("setReferrer is called:" + referrer);
		referrerLock.lock();
		try {
			// Updates the field and the preference under the same lock, so getReferrer2 and the
			// worker see one value.
			this.referrer = referrer;
			
			SharedPreferences appPrefs = context.getSharedPreferences("referrer_pref", Context.MODE_PRIVATE);
			BribeTixLogger.logDebug("setReferrer: ref=" + appPrefs.getString("referrer", null));
			final SharedPreferences.Editor editor = appPrefs.edit();
			editor.putString("referrer", referrer);
			// commit writes synchronously, so the value is on disk before the latch opens and
			// before any later startTracker2 reads it.
			editor.commit();
			// Opened only after the field and preferences are updated, so a ConversionTask woken
			// here reads the new referrer.
			referrerLatch.countDown();
		} finally {
			referrerLock.unlock();
		}
		BribeTixLogger.logDebug("referrer is saved to Pref:" + referrer);
	}

	/**
	 * synchronized, so the status check, the enqueue and the worker start for one caller do not
	 * interleave with another caller.
	 */
	private synchronized void sendEvent(String action) {

		if (context == null) {
			throw new IllegalStateException(
					"You must call LineTracker.startTracker(Context context) before sending event.");

		}
		
		BribeTixLogger.logDebug("sendEvent: action=" + action);
		// Once cancelled, events are dropped without being stored as pending.
		if (cancelled) {
			BribeTixLogger.logDebug("sendEvent: isCancelled");
			return;
		}

		// Only actions without a stored status (-1) go on. For example, a pending 0 returns here
		// and waits for a start to re-queue it, a sent 1 is never resent, and an action saved as
		// -1 after a referrer timeout is queued again.
		int status = getStatus2(action);
		BribeTixLogger.logDebug("sendEvent: status=" + status);
		if (status < 0) {
			// The pending status is saved before the network check, so an event raised while
			// offline survives a restart as status 0.
			addTaskToQueue(action);

			try {
				if (isOnline()) {
					BribeTixLogger.logDebug("sendEvent: online");
					// A worker that is still running will reach the new entry, because it loops
					// until the queue is empty.
					if (worker == null || worker.getState() == Thread.State.TERMINATED) {
						worker = new Thread(new ConversionTask());
						worker.start();
					}
				} else {
					BribeTixLogger.logDebugIfEnabled("Event Not Sent. offline");
				}
			} catch (RuntimeException ex) {
				if (debug) {
					ex.printStackTrace();
					throw ex;
				}
			}
		}
	}

	/**
	 * 액션을 보류 상태(status = 0)로 저장하고 큐에 없으면 추가한다.
	 */
	private void addTaskToQueue(String action) {
		
		BribeTixLogger.logDebug("addTaskToQueue: action=" + action);
		// Persists first and enqueues second; the contains check keeps an action from being queued
		// twice.
		saveStatus2(action, 0);

		if (!pendingActions.contains(action)) pendingActions.add(action);
	}
	
	/**
	 * Adds every action whose stored status is 0 and is not already present to the given queue,
	 * then returns that same queue.
	 */
	private Queue<String> addRetriesTo(Queue<String> task) {
		
		SharedPreferences pref = context.getSharedPreferences("sdk_pref", Context.MODE_PRIVATE);

		for (Map.Entry<String, ?> entry : pref.getAll().entrySet()) {
			
			 if (entry.getValue() instanceof Integer) {
				 String action = entry.getKey();
		         switch ((Integer) entry.getValue()) {
		         case 0:
		        	 if (!task.contains(action)) task.add(action);
		        	 BribeTixLogger.logDebug(action + " retry ");
		        	 break;
		         case 1:
		        	 BribeTixLogger.logDebug(action + "is aready sent. no need to request");
		             break;
		         }
		     }
		}
		
		return task;
	}

	private static void setDebugMode(boolean isDebug) {
		debug = isDebug;
	}
	
	/**
	 * Each action name is its own int key in sdk_pref; commit is synchronous, and statusLock
	 * serializes this with getStatus2.
	 */
	private void saveStatus2(String action, int status) {
		BribeTixLogger.logDebug("saveStatus(action=" + action + ", status=" + status + ")");
		statusLock.lock();
		try {
			SharedPreferences sdkPref = context.getSharedPreferences("sdk_pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor sdkEditor = sdkPref.edit();
			sdkEditor.putInt(action, status);
			sdkEditor.commit();
		} finally {
			statusLock.unlock();
		}
	}

	
	/**
	 * 저장된 상태가 없으면 -1을 반환한다.
	 */
	private int getStatus2(String action) {
		BribeTixLogger.logDebug("getStatus(action=" + action + ")");
		// Reads under the same lock that saveStatus2 writes under.
		statusLock.lock();
		try {
			SharedPreferences sdkPref = context.getSharedPreferences("sdk_pref", Context.MODE_PRIVATE);
			return sdkPref.getInt(action, -1);
		} finally {
			statusLock.unlock();
		}
	}
	
	
	
	/**
	 * Builds a new client for each call and posts the form fields digest, action and sdk_version.
	 * It returns an action-to-status map only for HTTP 200; any other status code, an I/O error or
	 * a protocol error yields null, which the worker treats as status 0.
	 */
	final HashMap<String, String> sendRequest(String action){
		
		DefaultHttpClient httpClient = null;
		String result = null;
		HashMap<String, String> parsed = null;
		
		try {
			BasicHttpParams defaultHttpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(defaultHttpParams, connectTimeout);
			HttpConnectionParams.setSoTimeout(defaultHttpParams, socketTimeout);
			
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Registers plain HTTP on port 80 and TLS on port 443.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(defaultHttpParams, schemeRegistry);
			httpClient = new DefaultHttpClient(connectionManager, defaultHttpParams);
			
			HttpPost post = new HttpPost(BribeTixConstants.API_URL);
			
			//params :digest(referrer), action, sdk_version
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Each getReferrer2 call reloads the value from preferences under referrerLock, so
			// this log line and the digest field each do their own read.
			BribeTixLogger.logDebug("getReferrer():"+getReferrer2());
			params.add(new BasicNameValuePair("digest", getReferrer2()));//NO_REFERRER문사열일 수도 있음.. 널이거나말이다
			params.add(new BasicNameValuePair("action", action));
			params.add(new BasicNameValuePair("sdk_version", "1.0.4"));
			
			// Produces, for example, "LineBribeTixSDK/1.0.4 (Linux; U; Android <release>; en;
			// <model> Build/<id>)" on a device whose default language is English.
			post.addHeader("User-Agent", String.format(
					"LineBribeTixSDK/%s (Linux; U; Android %s; %s; %s Build/%s)", 
					"1.0.4",
					Build.VERSION.RELEASE, 
					Locale.getDefault().getLanguage(), 
					Build.MODEL, 
					Build.ID));
			// Encodes the fields as an application/x-www-form-urlencoded body in UTF-8.
			post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpResponse response = httpClient.execute(post);
			int status = response.getStatusLine().getStatusCode();
			
			BribeTixLogger.logDebug("status code:" + status);
			if (status == 200 ) {
				
				ByteArrayOutputStream out  = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				
				// ByteArrayOutputStream.toString() decodes the bytes with the platform default
				// charset.
				result = out.toString();
				out.close();
				
				if(result != null) {
					parsed = parseResponse(result);
				}
			}
			BribeTixLogger.logDebug("json:" + result);
		} catch (UnsupportedEncodingException e) {
			BribeTixLogger.logDebug("UnsupportedEncodingException");
			if (debug) {
				e.printStackTrace();
			}
		} catch (ClientProtocolException cpe) {
			BribeTixLogger.logDebug("ClientProtocolException");
			if (debug) {
				cpe.printStackTrace();
			}

		} catch (IOException ioe) {
			BribeTixLogger.logDebug("IOExceptoin:" + ioe.getClass().getSimpleName());
			if (debug) {
				ioe.printStackTrace();
			}
		} catch (RuntimeException e) {
			if (debug) {
				e.printStackTrace();
				throw e;
			}
		} finally {
			if (httpClient != null) {
				// The client and its connection manager are built for this call only, so shutting
				// the manager down releases their sockets.
				httpClient.getConnectionManager().shutdown();
			}
		}
		
		
		return parsed;
	}

	/**
	 * Expects {"response": {"status": ..., "action": ..., "result": ...}}. For
	 * {"response":{"status":"1","action":"install","result":"ok"}}, it returns {install=1}. The
	 * map is created before parsing, so malformed JSON returns an empty map rather than null.
	 */
	private static HashMap<String, String> parseResponse(String result) {
		HashMap<String, String> parsed = null;
		try {
			// {"response": {"status": ..., "action": ..., "result": ...}}
			    	parsed = new HashMap<String, String>();
			        JSONObject json = new JSONObject(result).getJSONObject("response");
			        String status = json.getString("status");
			        String action = json.getString("action");
			        // The key is the action the server echoes; if it differs from the action that
			        // was sent, the worker's lookup finds null and counts the send as status 0.
			        // The entry is added before result is read, so a missing result still leaves
			        // it in place.
			        parsed.put(action,  status);
			        BribeTixLogger.logDebug("status :" + status + ", action:" + action + ", result:" + json.getString("result"));
		}catch (JSONException e) {
			BribeTixLogger.logDebug("JSONExecption");
			if (debug) {
				e.printStackTrace();
			}
		}
		return parsed;
	}

	/**
	 * Runs on the worker thread and uses the outer instance's queue, flags and referrer; one task
	 * drains the queue until it is empty or sending is cancelled.
	 */
	private class ConversionTask implements Runnable {

		@Override
		public final void run() {
			
			BribeTixLogger.logDebug("ConversionTask referrer:" + referrer);
			// Waiting for the ReferrerReceiver class to receive and broadcast
			// the referrer to the LineTracker class.
			synchronized (this) {
				try {
					// Returns when the latch opens or after 60 s, whichever comes first; the
					// boolean result is ignored, so after a timeout the referrer check below
					// decides what happens.
					referrerLatch.await(referrerWaitMillis, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					BribeTixLogger.logDebug("interrupted");
					if (debug) {
						e.printStackTrace();
					}
					return;//just thread interrupted and this thread die. no retry mechanism
				}
			}
			BribeTixLogger.logDebug("referrerLatch size end");
			try {
				String action;
				int status = 0;
				HashMap<String, String> replyMAP = null;
				// Ends when the queue is empty or when cancelled is set by stopTracker or by the
				// timeout branch below.
				while(!cancelled && pendingActions.size() > 0) {
					// peek, not poll: the head stays queued until the decision at the bottom of
					// the loop.
					action = pendingActions.peek();
					//referrer constraint
					if(referrer == null || referrer.equals("no_referrer")){
						BribeTixLogger.logDebugIfEnabled("Event not sent. No valid referrer received within "
								+ TimeUnit.MILLISECONDS.toSeconds(referrerWaitMillis) + " seconds.");
						cancelled = true;
						//leave <action, status> on SDK pref
						setReferrer("no_referrer", context);
						saveStatus2(action, -1);
						break;// 타임 아웃되면 thread 죽임.
					}
			
					BribeTixLogger.logDebugIfEnabled("Sending event. action code="+ action);
							BribeTixLogger.logDebug("ConversionTask is called action="+ action);
							replyMAP = sendRequest(action);
							// Reset for each attempt; a null reply or a missing key leaves it at
							// 0, which counts as a failure.
							status = 0;
							if (replyMAP != null && replyMAP.get(action) != null) {
								// A non-numeric status throws NumberFormatException, which the
								// outer handler catches; the loop ends with the action still at
								// the head of the queue.
								status = Integer.parseInt(replyMAP.get(action));
							}
							if (status == 1) {
								BribeTixLogger.logDebugIfEnabled("Event sent successfully: action code=" + action
											+ ", status code=" + status + ", referrer=" + referrer);
								
								
							} else {
								BribeTixLogger.logDebugIfEnabled("Failed to send event: action code=" + action + ", status code="
										+ status + ", referrer=" + referrer);
							}
						//store
						saveStatus2(action, status);
						
						BribeTixLogger.logDebug("retry count:" + retryCount + ", max retry:" +  maxRetries);
						// status 0 means the send failed; retry with a growing delay until maxRetries
						if (retryCount < maxRetries && status == 0) {
							retryCount++;
							try {
								Thread.sleep(retryCount * 1000);
							} catch (InterruptedException e) {
								if (debug) {
									e.printStackTrace();
								}
							}
						} else {
							// Reached on success, on a non-zero status, or once retries are
							// exhausted; the next loop pass moves on to the following action.
							pendingActions.poll();
						}
				}
			}catch(RuntimeException e){
				if (debug) {
					e.printStackTrace();
					throw e;
				}
			}
		}
	}
	
	/**
	 * Builds a client with the same timeouts and schemes that sendRequest sets up inline.
	 */
	private static DefaultHttpClient createHttpClient() {
		
		BasicHttpParams defaultHttpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(defaultHttpParams, connectTimeout);
		HttpConnectionParams.setSoTimeout(defaultHttpParams, socketTimeout);
		
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        
        ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(defaultHttpParams, schemeRegistry);
        DefaultHttpClient client = new DefaultHttpClient(connectionManager, defaultHttpParams);
        
        return client;
    }
	
    /**
     * Returns true only when an active network exists and reports itself as connected; it uses
     * context and needs the network-state permission.
     */
    private boolean isOnline() {
    	
    	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }

        return false;
    }

}
