package com.veldetix.sdk.util.converter;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp값을 픽셀값으로 변환하는 클래스. Singleton 패턴으로 구현되어 있다. (not thread safe)
 */
public class DpToPx extends AFConverter<Float, Integer> {
	private static DpToPx instance = new DpToPx();

	/**
	 * dp값을 픽셀값으로 변환한다.
	 * 
	 * @param dp dp값
	 * @param context 애플리케이션의 Context 오브젝트
	 * @return 변환된 픽셀값
	 */
	public static Integer convert(Float dp, Context context) {
		// The context is stored on the shared instance before converting, so these two steps must
		// not interleave across threads.
		instance.context = context;
		return instance.convertImpl(dp);
	}

	private Context context = null;

	@Override
	protected Integer convertImpl(Float value) {
		// The cast truncates. For example, 10dp at density 1.5 gives 15, and 1dp at 1.5 gives 1.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources()
				.getDisplayMetrics());
	}

}
