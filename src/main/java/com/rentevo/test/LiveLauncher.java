/*
 * Test activity that starts the RentevoLive SDK, passes it device details, wires up a live button,
 * a panel toggle and a login request, and then asks the SDK to check login. Static helpers read
 * the line number, IMEI, Android ID, model, OS level, locale and network operator. Most of them
 * substitute "0" when a value is missing or too short. Pressing Back finishes the activity, and
 * destroying it kills the whole process.
 */
package com.rentevo.test;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.rentevo.nexus2.live.RentevoLive;
import com.rentevo.nexus2.live.RentevoLiveButton;

import java.util.Locale;

public class LiveLauncher extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		System.out.println("+--------------------------");
		System.out.println("|  SkeletonLauncher onCreate()");
		System.out.println("+--------------------------");
		
		// 테스트용 Activity 전화번호, 모델명, 통신사 , OS 버전 , 단말고유아이디
		setContentView(R.layout.main);
		// initialize runs before the other RentevoLive.shared() calls in this method.
		RentevoLive.shared().initialize(this, 13464, 10, 1);
		// The values are read on the UI thread. getAndroidID may fall back to getDeviceID, and
		// getPhoneNumber can pass null when no line number is available.
		RentevoLive.shared().setVerificationInfo(getPhoneNumber(this) , 
				getDeviceID(this),getAndroidID(this),getPhoneModel(),getOsVersion() , 
				getLanguage() , getCarrierName(this));
		
		RentevoLiveButton liveButton = (RentevoLiveButton)findViewById(R.id.buttonLive);
		// The button acts as its own click listener, and that same instance is then registered
		// with the SDK.
		liveButton.setOnClickListener(liveButton);
		RentevoLive.shared().setLiveButton(liveButton);
		
		Button welcom = (Button) findViewById(R.id.b_welcom);
		Button login = (Button) findViewById(R.id.b_login);
		
		welcom.setOnClickListener(new View.OnClickListener() {
			// Each listener keeps its own flag. The first click therefore always makes the panel
			// visible, whatever its layout state, and later clicks alternate.
			boolean isShown =false;
			@Override
			public void onClick(View v) {
				
				// The frame is looked up again on every click rather than cached.
				FrameLayout welcom = (FrameLayout) findViewById(R.id.FrameWelcomback);
				
				if(isShown){
					welcom.setVisibility(View.INVISIBLE);
					isShown = false;
				}else{
					welcom.setVisibility(View.VISIBLE);
					isShown = true;
				}
				
				
			}
		});
		login.setOnClickListener(new View.OnClickListener() {
			boolean isShown =false;
			@Override
			public void onClick(View v) {
				// Each click starts a new login request with a fresh listener that only prints the
				// event code the SDK reports.
				RentevoLive.shared().requestLogin(new RentevoLive.RentevoLiveEventListener() {
					@Override
					public void onEvent(int _eventParam) 
					{
						System.out.println("+-------------------------------");
						System.out.println("|RentevoLiveEventListener \tonEvent "+ _eventParam);
						System.out.println("+-------------------------------");
						
					}
				});
				
			}
		});
		// This runs last in onCreate, after the live button has been registered with the SDK.
		RentevoLive.shared().checkLogin();
		
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		System.out.println("+-------------------------------");
		System.out.println("|\tonResume()\t ");
		System.out.println("+-------------------------------");
		
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		System.out.println("+-------------------------------");
		System.out.println("|\tonPause()\t ");
		System.out.println("+-------------------------------");
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.out.println("+--------------------------");
		System.out.println("|  LiveLauncher onDestroy()");
		System.out.println("+--------------------------");
		// This ends the whole process after destroy, so static state such as RentevoLive.shared()
		// starts fresh on the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				// Back finishes the activity instead of taking the default handling, which leads
				// to onDestroy and its process kill. Other keys go to the default handler.
				finish();
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Rewrites the line number into a form starting with "01". Null numbers, numbers shorter than
	 * ten characters and numbers already starting with "01" are returned unchanged, so the result
	 * can be null.
	 */
	public static String getPhoneNumber(Context _context) {
		TelephonyManager telManager = (TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE);

		String phoneNumber = telManager.getLine1Number();

		int phoneNumberLength = 0;

		if(phoneNumber!=null)
		{
			phoneNumberLength = phoneNumber.length();
		}

		if(phoneNumberLength>=10)
		{
			if(!phoneNumber.substring(0,2).equals("01"))
			{
				StringBuffer front = new StringBuffer();

				// The last seven characters are kept as the subscriber part, and the characters
				// before them are searched for a prefix. A match at index 0 does not count,
				// because each test is > 0.
				String rear	= phoneNumber.substring(phoneNumberLength - 7, phoneNumberLength);
				String checkSet = phoneNumber.substring(0,phoneNumberLength-7);
				int offset = -1;


				// For "+821012345678", rear is "2345678" and checkSet is "+82101". No three-digit
				// prefix matches, but "10" is found at index 3, so front becomes "0101" and the
				// result is "01012345678".
				if((offset = checkSet.indexOf("010")) > 0 )
				{
					front.append(checkSet.substring(offset));
				}else if((offset = checkSet.indexOf("011")) > 0 )
				{
					front.append(checkSet.substring(offset));
				}else if((offset = checkSet.indexOf("016")) > 0 )
				{
					front.append(checkSet.substring(offset));
				}else if((offset = checkSet.indexOf("017")) > 0 )
				{
					front.append(checkSet.substring(offset));
				}else if((offset = checkSet.indexOf("018")) > 0 )
				{
					front.append(checkSet.substring(offset));
				}else if((offset = checkSet.indexOf("019")) > 0 )
				{
					front.append(checkSet.substring(offset));
				}else if((offset = checkSet.indexOf("10")) > 0 )
				{
					front.append("0").append(checkSet.substring(offset));
				}else if((offset = checkSet.indexOf("11")) > 0 )
				{
					front.append("0").append(checkSet.substring(offset));
				}else if((offset = checkSet.indexOf("16")) > 0 )
				{
					front.append("0").append(checkSet.substring(offset));
				}else if((offset = checkSet.indexOf("17")) > 0 )
				{
					front.append("0").append(checkSet.substring(offset));
				}else if((offset = checkSet.indexOf("18")) > 0 )
				{
					front.append("0").append(checkSet.substring(offset));
				}else if((offset = checkSet.indexOf("19")) > 0 )
				{
					front.append("0").append(checkSet.substring(offset));
				}

				// When no prefix matched, offset is -1 or 0, and the number becomes "01" followed
				// by its last nine characters.
				if(offset > 0)
				{
					phoneNumber = front.append(rear).toString();
				}else
				{
					phoneNumber = "01" + phoneNumber.substring(phoneNumberLength - 9, phoneNumberLength);
				}
			}
		}

		return phoneNumber;
	}
	/**
	 * This variant applies only the "01" plus last-nine-characters rule. A null number, or one
	 * shorter than five characters, becomes "0".
	 */
	public static String getOldPhoneNumber(Context _context) {
		TelephonyManager telManager = (TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE);

		String phoneNumber = telManager.getLine1Number();

		int phoneNumberLength = 0;

		if(phoneNumber!=null)
		{
			phoneNumberLength = phoneNumber.length();
		}

		if(phoneNumberLength>=10)
		{
			if(!phoneNumber.substring(0,2).equals("01"))
			{
				// 전화번호구하는 기존의 방법
				phoneNumber = "01" + phoneNumber.substring(phoneNumberLength - 9, phoneNumberLength);
			}
		}
		// 리턴되는 phone 값이 없을때 "0"을 반환한다.
		if ( phoneNumber == null || phoneNumberLength < 5)
			phoneNumber = "0";

		return phoneNumber;
	}

	public static String getPhoneModel() {

		String _model = Build.MODEL;

		// Model names longer than 20 characters are cut to their first 20.
		if(_model.length()>20)
		{
			_model = _model.substring(0, 20);
		}

		return _model;
	}


	public static String getMacAddress(Context _context)
	{
		// The address comes from the current Wi-Fi connection info and gets the same "0" fallback
		// as the other identifiers.
		WifiManager wm = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
		String macAdd = wm.getConnectionInfo().getMacAddress();


		// 리턴되는 MAC 주소 값이 없을때 "0"을 반환한다.
		if ( macAdd == null || macAdd.length() < 5)
			macAdd = "0";

		return macAdd;

	}


	public static String getDeviceID(Context _context)
	{
		TelephonyManager telephonyManager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);

		String _imei = telephonyManager.getDeviceId();

		// 리턴되는 IMEI 값이 없을때 "0"을 반환한다.
		if (_imei == null || _imei.length() < 5)
			_imei = "0";

		return _imei;
	}
	/**
	 * @param _context
	 * @return 안드로이드 ID, 없거나 공통값이면 기기 ID
	 */
	public static String getAndroidID(Context _context) {

		// When a fallback applies, the result is whatever getDeviceID returns, which can itself be
		// "0".
		String _androidID = Settings.Secure.getString(_context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// 리턴되는 안드로이드 ID 값이 없을때 기기 ID를 사용한다.
		if (_androidID == null || _androidID.length() < 5)
			_androidID = getDeviceID(_context);
		else {
			// 여러 기기가 같은 값 "9774d56d682e549c" 을 반환하는 경우 IMEI 값을 대신 사용한다.
			if (_androidID.equals("9774d56d682e549c")) {
				_androidID = getDeviceID(_context);
			}
		}

		return _androidID;
	}

	public static String getSimSerialNumber(Context _context) {


		TelephonyManager telephonyManager = (TelephonyManager) _context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String _serial = telephonyManager.getSimSerialNumber();

		// 리턴되는 SIM 시리얼 값이 없을때 "0"을 반환한다.
		if (_serial == null || _serial.length() < 5)
			_serial = "0";

		return _serial;
	}

	public static String getOsVersion()
	{


		// For SDK level 19 this yields "AD OS_19".
		String _os_version = "AD OS_"+ Build.VERSION.SDK_INT;

		return _os_version;
	}

	public static String getLanguage()
	{

		// Locale.toString joins language and country with an underscore, for example "ko_KR".
		String rtn = Locale.getDefault().toString();

		if(rtn==null)
		{
			rtn = "0";
		}

		return rtn;
	}
	public static String getCarrierName(Context _context)
	{
		TelephonyManager telephonyManager = (TelephonyManager) _context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Operator strings of four characters or fewer, including empty ones, become "0".
		String rtn = telephonyManager.getNetworkOperator();

		if(rtn==null)
		{
			rtn = "0";
		}else
		{
			int rtnLength = rtn.length();
			// Longer values are kept unless their first three digits are "450". In that case the
			// result is those three digits plus the last two, so "450123" becomes "45023" and a
			// five-character value comes out unchanged.
			if(rtnLength>4)
			{
				String mcc = rtn.substring(0,3);
				String mnc = rtn.substring(rtnLength-2,rtnLength);

				if(mcc.equals("450"))
				{
					rtn = mcc+mnc;
				}
			}else
			{
				rtn = "0";
			}
		}


		return rtn;
	}
}
