package com.veldetix.sdk.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.veldetix.sdk.view.AFBannerView;

import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * 애드프레스카 SDK의 리소스를 처리하기 위한 유틸리티 클래스
 */
public class AFResourceUtil {

	/**
	 * 애드프레스카 SDK의 R.Java 의 styleable 이터블에 있는 VeldeTix 의 attributes가 선언된 array 정보를 획득한다.
	 * 
	 * @param context 애플리케이션의 Context 오브젝트
	 * @param name 리소스 명칭
	 * @return 찾으면 attributes array, 찾지 못하면 null
	 */
	public static final int[] getResourceDeclareStyleableIntArray(Context context, String name) {
		// The styleable class is looked up by name in the application's own package, so the SDK
		// needs no compile-time reference to it.
		try {
			String packageName = context.getPackageName();
			String clazz = packageName + ".R$styleable";

			for (Field field : Class.forName(clazz).getFields()) {
				if (field.getName().equals(name)) {
					return (int[]) field.get(null);
				}
			}
		} catch (Throwable t) {
		}

		// This is reached when no field matches or when any lookup step throws. Every Throwable is
		// swallowed here.
		return null;
	}

	/**
	 * 애드프레스카 SDK의 R.Java 의 styleable 이터블에 있는 VeldeTix 의 attribute 의 인덱스 정보를 획득한다.
	 * 
	 * @param context 애플리케이션의 Context 오브젝트
	 * @param styleName 스타일 명칭
	 * @param attrName 속성 명칭
	 * @return 찾으면 attribute 인덱스, 찾지 못하면 -1
	 */
	public static int getStyleableAttrIndex(Context context, String styleName, String attrName) {
		if (context == null || styleName == null || styleName.length() == 0 || attrName == null
				|| attrName.length() == 0) {
			return -1;
		}

		// Styleable field names join the style and attribute with an underscore, e.g. "veldetix" +
		// "default_image" -> "veldetix_default_image".
		String name = styleName + "_" + attrName;

		try {
			String packageName = context.getPackageName();
			String clazz = packageName + ".R$styleable";

			for (Field field : Class.forName(clazz).getFields()) {
				if (field.getName().equals(name)) {
					return field.getInt(null);
				}
			}
		} catch (Throwable t) {
		}

		// -1 covers both a missing field and a reflection failure, so callers cannot tell them
		// apart.
		return -1;
	}

	/**
	 * VeldeTix.xml 로부터 디폴트 광고의 이미지를 획득한다.
	 * 
	 * @param context 애플리케이션의 Context 오브젝트
	 * @param typedArray VeldeTix.xml 의 속성 값이 들어있는 Array
	 * @return Drawable 객체
	 */
	public static Drawable getDefaultAdImageFromXml(Context context, TypedArray typedArray) {
		int index = getStyleableAttrIndex(context, "veldetix", "default_image");
		Drawable drawable = null;
		try {
			// A null typedArray, or any exception from the lookup, leaves the result null.
			drawable = typedArray.getDrawable(index);
		} catch (Exception ex) {
		}
		return drawable;
	}

	/**
	 * VeldeTix.xml 로부터 CloseButton 의 이미지를 획득한다.
	 * 
	 * @param context 애플리케이션의 Context 오브젝트
	 * @param typedArray VeldeTix.xml 의 속성 값이 들어있는 Array
	 * @return Drawable 객체
	 */
	public static Drawable getCloseButtonImageFromXml(Context context, TypedArray typedArray) {
		int index = getStyleableAttrIndex(context, "veldetix", "close_button_image");

		Drawable drawable = null;
		try {
			drawable = typedArray.getDrawable(index);
		} catch (Exception ex) {
		}
		return drawable;
	}
	
	/**
	 * VeldeTix.xml 의 속성으로부터 Predefined image size 인덱스 값을 획득한다.
	 * 
	 * @param context 애플리케이션의 Context 오브젝트
	 * @param typedArray VeldeTix.xml 의 속성 값이 들어있는 Array
	 * @return 성공하면 image_size_index 인덱스 값을 반환, 실패하면 -1 반환
	 */
	public static int getImageSizeIndex(Context context, TypedArray typedArray) {
		int index = getStyleableAttrIndex(context, "veldetix", "image_size_index");
		int value = -1;
		try {
			// -1 is returned both when the attribute is unset and when the lookup fails.
			value = typedArray.getInt(index, -1);
		} catch (Exception ex) {

		}
		return value;
	}
	
	public static AFBannerView.KeepAspectRatio getKeepAspectRatio(Context context, TypedArray typedArray) {
		int index = getStyleableAttrIndex(context, "veldetix", "keep_aspect_ratio");
		// When the attribute is absent or the lookup fails, the value falls back to HEIGHT's
		// ordinal.
		int value = AFBannerView.KeepAspectRatio.DEFAULT().ordinal();
		try {
			value = typedArray.getInt(index, value);
		} catch (Exception ex) {

		}
		// The value is an ordinal: 0 is WIDTH, 1 is HEIGHT and 2 is NONE. This call sits outside
		// the try, so a value outside 0..2 throws to the caller.
		return AFBannerView.KeepAspectRatio.from(value);
	}

	/**
	 * Asset 으로부터 Bitmap 을 획득한다.
	 * 
	 * @param context 애플리케이션의 Context 오브젝트
	 * @param assetPath  Asset 폴더로부터의 파일 패스
	 * @return {@link Bitmap} 객체
	 */
	public static Bitmap getBitmapFromAsset(Context context, String assetPath) {
		Bitmap bitmap = null;
		InputStream stream = null;
		try {
			stream = context.getAssets().open(assetPath);
			// A missing asset or undecodable data yields null.
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (Exception ex) {
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception ex) {
				}
			}
		}

		return bitmap;
	}
	
	/**
	 * URL로부터 파일명 획득한다.
	 * 
	 * @param urlOrPath URL 문자열
	 * @return 파일명 문자열
	 */
	public static String getFileName(String urlOrPath) {
		// This returns the text after the last '/', or the whole string when there is none. For
		// example, "a/b/c.png" -> "c.png" and "x/" -> "".
		return (urlOrPath == null) ? null : urlOrPath.substring(urlOrPath.lastIndexOf('/') + 1, urlOrPath.length());
	}
}
