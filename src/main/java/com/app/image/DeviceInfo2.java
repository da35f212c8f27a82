/*
 * Gathers device identifiers: the secure Android ID, and the bytes from MacAddressReader passed
 * through Codec.digest and then Codec.encode. Each value is left null whenever
 * PrivacyGuard.isRestricted() returns true. getDeviceInfo and getDeviceInfoBytes put both values
 * into an o object under "uuid" and "macid" and pass it to n.b, and getDeviceInfo then runs those
 * bytes through Codec.encode. Nothing is cached, so each call reads the identifiers again.
 * getMacAddressBytes reads the MAC separately, from the Wi-Fi connection info.
 */
package com.app.image;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import util.Codec;
import util.MacAddressReader;
import com.app.sdk.AppHolder;
import org.a.n;
import org.a.o;

public final class DeviceInfo2 {
	private static String getMacHash() {
		String secureID;

		if ( PrivacyGuard.isRestricted() )
		{
			secureID = null;
		}
		else
		{
			byte[] rawID = MacAddressReader.read();
			byte[] hashedID = Codec.digest( rawID );
			secureID = Codec.encode( hashedID );
		}

		return secureID;
	}

	public static String getDeviceInfo() {

		String android_id = null;
		if ( !PrivacyGuard.isRestricted() )
		{
			// This is null when restricted or when the setting has no value, and a_ is still
			// called with that null.
			android_id = Settings.Secure.getString( AppHolder.getInstance().getContext().getContentResolver(), "android_id" );
		}
		String macid = null;
		if ( !PrivacyGuard.isRestricted() )
		{
			macid = Codec.encode( Codec.digest( MacAddressReader.read() ) );
		}
		o body = new o();
		body.a_( "uuid", android_id );
		body.a_( "macid", macid );
		byte[] msg = new n().b( body );
		return Codec.encode( msg );
	}

	private static byte[] getDeviceInfoBytes() {

		String android_id = null;
		if ( !PrivacyGuard.isRestricted() )
		{
			android_id = Settings.Secure.getString( AppHolder.getInstance().getContext().getContentResolver(), "android_id" );
		}
		String macid = null;
		if ( !PrivacyGuard.isRestricted() )
		{
			macid = Codec.encode( Codec.digest( MacAddressReader.read() ) );
		}
		o body = new o();
		body.a_( "uuid", android_id );
		body.a_( "macid", macid );
		byte[] msg = new n().b( body );
		return msg;
	}

	private static String getAndroidId() {
		String android_id = null;
		if ( !PrivacyGuard.isRestricted() )
		{
			android_id = Settings.Secure.getString( AppHolder.getInstance().getContext().getContentResolver(), "android_id" );
		}
		return android_id;
	}

	private static byte[] getMacAddressBytes() {
		try
		{
			WifiManager wifiManager = (WifiManager) AppHolder.getInstance().getContext().getSystemService( "wifi" );
			WifiInfo wInfo = wifiManager.getConnectionInfo();

			String macAddress = wInfo.getMacAddress();
			// An empty or missing address yields null, the same result as any parse failure.
			if ( macAddress == null || macAddress.equals( "" ) )
			{
				return null;
			}
			String[] mac = macAddress.split( ":" );

			// always six bytes; more than six parts fails and yields null
			byte macAddress2 [] = new byte [ 6 ];

			// Each colon-separated part is read as hex, so "a0" gives 160, which is stored as byte
			// -96. With fewer than six parts, the remaining bytes stay zero.
			for ( int i = 0 ; i < mac.length ; i++ ) {
				macAddress2[i] = Integer.valueOf( Integer.parseInt( mac[i], 16 ) ).byteValue();
			}

			return macAddress2;

		}
		catch ( Exception e )
		{
			return null;
		}
	}
}
