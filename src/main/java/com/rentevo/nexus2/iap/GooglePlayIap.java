/*
 * Runs a single purchase as its own Activity. onCreate reads the product id, item name and item
 * sequence from the launching intent's extras, shows a progress dialog and starts the helper's
 * purchase flow. The helper is read from MyApplication, so it has to be stored there before this
 * activity starts. Activity results go to the helper. The listeners and the back key end the run
 * through sendResult, which returns the codes to the caller, finishes the activity and clears the
 * per-purchase state.
 */
package com.rentevo.nexus2.iap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.rentevo.iab.util.ConsumeListener;
import com.rentevo.iab.util.IabHelper;
import com.rentevo.iab.util.PurchaseResultHandler;
import com.rentevo.iab.util.QueryResultListener;
import com.rentevo.fishing.global.R;
import com.rentevo.nexus2.GameActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GooglePlayIap extends Activity
	{
	/**
	 * This field is public because PurchaseResultListener compares purchases against it. It is
	 * null until onCreate runs and again after sendResult.
	 */
	public String						productId;
	private int							resultCode				= 0;
	private int							errorCode				= 0;
	private int							subErrorCode			= 0;
	private Bundle						extras					= null;
	private long						itemSequence;
	private String						itemName;
	private static int					REQUEST_CODE			= 10001;
	private IabHelper					helper;
	private boolean						pending;
	private ConsumeListener				listener;
	private static final String			SPACE					= " ";
	/**
	 * Both listeners are built with this activity as owner, so their results come back through
	 * sendResult.
	 */
	private PurchaseResultHandler		callback				= new PurchaseResultHandler(this);
	public QueryResultListener			purchaseListener		= new PurchaseResultListener(this);
	private ProgressDialog				progressDialog;

	public GooglePlayIap()
		{
		listener = new ConsumeResultListener(this);
		}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) // when button is
														// pressed
		{
		boolean bRet = false;
		switch (keyCode)
			{
			// Back ends the flow with result code 5 and no error. Returning true consumes the key,
			// so the default back handling does not also run.
			case KeyEvent.KEYCODE_BACK:
				sendResult(5, 0, 0, 0);
				bRet = true;
				break;
			default:
				bRet = super.onKeyDown(keyCode, msg);
				break;
			}
		return bRet;
		}

	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);

		// Bundle
		resultCode = 0;
		errorCode = 0;
		subErrorCode = 0;
		extras = null;
		productId = null;
		itemName = null;
		itemSequence = 0;

		// Get Extras
		Intent intent = getIntent();
		// Without extras, productId stays null and itemSequence stays 0, and the purchase flow is
		// still launched with those values.
		extras = intent.getExtras();
		if (extras != null)
			{
			// read appId (not used)
			extras.getString("appId");
			// get product id (=sku)
			productId = extras.getString("productId");
			// get item name
			itemName = extras.getString("itemName");
			// get itemSequence
			itemSequence = extras.getLong("itemSequence");
			}

		// MyApplication Class
		helper = ((MyApplication) getApplication()).getHelper();

		// set loading message
		String msg;
		// Locale 0 selects Korean, 2 Japanese, 3 the tw string and 4 the zh string. Any other id,
		// including 1, falls back to English.
		switch (GameActivity.getLocaleID())
			{
			case 0:
				msg = getString(R.string.text_iabv3_loading_ko);
				break;
			case 2:
				msg = getString(R.string.text_iabv3_loading_ja);
				break;
			case 3:
				msg = getString(R.string.text_iabv3_loading_tw);
				break;
			case 4:
				msg = getString(R.string.text_iabv3_loading_zh);
				break;
			default:
				msg = getString(R.string.text_iabv3_loading_en);
				break;
			}
		// The dialog is indeterminate and cancelable. The item sequence is later passed to the
		// purchase flow as a decimal string, so 42 becomes "42".
		progressDialog = ProgressDialog.show(this, "", msg, true, true);

		// Launch Purchase Flow
		helper.launchPurchaseFlow(this, productId, REQUEST_CODE, callback, "" + itemSequence);

		} // end of onCreate()

	@Override
	protected void onStart(){
		super.onStart();
	}

	@Override
	protected void onStop()
		{
		super.onStop();
		com.rentevo.lib.device.DeviceInfo2.log("+-----------------------------");
		com.rentevo.lib.device.DeviceInfo2.log("| onStop()");
		com.rentevo.lib.device.DeviceInfo2.log("+-----------------------------");
		}

	/**
	 * Only results the helper does not claim fall through to the default Activity handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
		// Pass on the activity result to the helper for processing.
		if (!helper.handleActivityResult(requestCode, resultCode, data))
			{
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
			}
		}

	/**
	 * Listeners call this static form because the instance overload is private.
	 */
	public static void sendResult(GooglePlayIap googlePlayIap, int _resultCode, int _errorCode, long _subErrorCode, int _transactionCheck)
		{
		// the transaction check is always reported as 0
		googlePlayIap.sendResult(_resultCode, _errorCode, _subErrorCode, 0);
		}

	private void sendResult(int _resultCode, int _errorCode, long _subErrorCode, int _transactionCheck)
		{
		// Setting the field to null after dismissing means a second sendResult call skips the
		// dismiss.
		if (progressDialog != null)
			{
			progressDialog.dismiss();
			progressDialog = null;
			}

		com.rentevo.lib.device.DeviceInfo2.log("sendResult : _resultCode " + _resultCode);
		com.rentevo.lib.device.DeviceInfo2.log("sendResult : _errorCode " + _errorCode);
		com.rentevo.lib.device.DeviceInfo2.log("sendResult : _subErrorCode " + _subErrorCode);
		com.rentevo.lib.device.DeviceInfo2.log("sendResult : _transactionCheck " + _transactionCheck);

		// These extra keys mirror the constants in IapManager, including the "tansactionCheck"
		// spelling, so the two files must change together.
		Intent data = new Intent();
		data.putExtra("productId", productId);
		data.putExtra("itemName", itemName);
		data.putExtra("itemSequence", itemSequence);
		data.putExtra("resultCode", _resultCode);
		data.putExtra("errorCode", _errorCode);
		data.putExtra("subErrorCode", _subErrorCode);
		data.putExtra("tansactionCheck", _transactionCheck);
		// The same value is both the activity result code and the "resultCode" extra.
		setResult(_resultCode, data);

		// The fields are cleared after finish. From here on productId is null, and getHelper
		// returns null for this instance.
		finish();

		resultCode = 0;
		errorCode = 0;
		subErrorCode = 0;
		productId = null;
		itemName = null;
		itemSequence = 0;
		helper = null;
		}

	/**
	 * Called when an in-app billing operation has finished.
	 */
	public static void notifyDone()
		{
		}

	/**
	 * Called when an in-app billing operation has failed, before
	 * {@link #notifyDone}.
	 */
	public static void logFailure()
		{
		}

	/**
	 * Returns the string URL encoded using UTF-8, or unchanged if the
	 * encoding is not supported.
	 */
	public static String urlEncode(String msg)
		{
		String encodeMsg = msg;
		try
			{
			// URLEncoder turns spaces into "+" and percent-encodes reserved characters, so "a b=c"
			// becomes "a+b%3Dc".
			encodeMsg = URLEncoder.encode(msg, "UTF-8");
			}
		catch (UnsupportedEncodingException e)
			{
			e.printStackTrace();
			}
		return encodeMsg;
		} // END urlEncode()

	public static IabHelper getHelper(GooglePlayIap googlePlayIap)
		{
		return googlePlayIap.helper;
		}
	}
