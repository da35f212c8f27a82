package com.veldetix.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veldetix.sdk.request.AFImpressionRequest;
import com.veldetix.sdk.util.AFResourceUtil;

/**
 * 애드프레스카의 Banner나 Text 광고를 표시하기 위해 사용하는 UI 컴포넌트의 기본형 클래스
 */
public final class AFBannerView extends AFView {
	
	AdImageView adImageView = null;
	
	/**
	 * Stays HEIGHT unless the XML attribute or setKeepAspectRatio changes it.
	 */
	KeepAspectRatio keepAspectRatio = KeepAspectRatio.DEFAULT();

	/**
	 * 주어진 컨텍스트 정보를 가지고 {@link AFBannerView} 오브젝트의 인스턴스를 생성한다.
	 */
	public AFBannerView(Context context) {
		super(context);
		init();
		initAdImageView(context);
	}
	/**
	 * 주어진 컨텍스트와 속성 정보를 가지고 {@link AFBannerView} 오브젝트의 인스턴스를 생성한다.
	 * 
	 * @param context 애플리케이션의 Context 오브젝트
	 * @param attrs 애드프레스카 속성의 VeldeTix.xml 속성
	 */
	public AFBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = getTypedArray(context, attrs);
		init();
		initAdImageView(context);
		// default image
		Drawable defaultImage = AFResourceUtil.getDefaultAdImageFromXml(context, typedArray);
		adImageView.setDefaultAdImage(defaultImage);
		// The default image shows until an ad is shown and again after close.
		adImageView.setAdImage(adImageView.getDefaultAdImage());

		// image size
		int imageSizeIndex = AFResourceUtil.getImageSizeIndex(context, typedArray);
		// -1 means the attribute was absent or unreadable, so the current size index is kept.
		if (imageSizeIndex != -1) {
			setImageSizeIndex(imageSizeIndex);
		}

		// keep aspect ratio
		keepAspectRatio = AFResourceUtil.getKeepAspectRatio(context, typedArray);
			
		// In the layout editor the TypedArray is left unrecycled.
		if (!isInEditMode()) {			
			typedArray.recycle();
		}
		
	}
	/**
	 * 주어진 컨텍스트, 속성, 스타일 정보를 가지고 {@link AFBannerView} 오브젝트의 인스턴스를 생성한다.
	 * 스타일 값은 사용되지 않는다.
	 *   
	 * @param context 애플리케이션의 Context 오브젝트
	 * @param attrs VeldeTix.xml 의 속성 값이 들어있는 AttributeSet
	 * @param defStyle VeldeTix.xml 의 스타일 속성 값
	 */
	public AFBannerView(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is ignored.
		this(context, attrs);
	}
	
	/**
	 * {@link AFBannerView} 의 속성을 초기화한다.
	 */
	private void init() {
		setBackgroundColor(android.graphics.Color.TRANSPARENT);
	}

	/**
	 * 정형 광고를 표시하기위한 ImageView 를 생성하고 리스너를 초기화한다.
	 */
	private void initAdImageView(Context context) {
		adImageView = new AdImageView(context);
		// AFAdImageView.onClick runs first and calls this only while an ad is set, so the sub-view
		// listener never sees taps on the default image.
		adImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (subViewListener != null) {
					subViewListener.onClickSubView(AFBannerView.this, v);
				}
			}
		});
		RelativeLayout.LayoutParams adViewLayoutParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(adImageView, adViewLayoutParam);

	}

	@Override
	protected final void showImpl(AFImpressionRequest request) {
		adImageView.setAdImage(request.getAdImage());
		adImageView.setAdInfo(request.getAdInfo());
	}

	@Override
	protected final void closeImpl() {
		// Closing restores the default image and clears the ad, so later taps do nothing.
		adImageView.setAdImage(adImageView.getDefaultAdImage());
		adImageView.setAdInfo(null);
		onPostCloseImpl();
	}

	@Override
	protected final void startShowAnimation() {
		adImageView.startAnimation(getShowAnimation());
	}
	
	@Override
	protected final void startCloseAnimation() {
		adImageView.startAnimation(getCloseAnimation());
	}

	public final void setDefaultAdImage(Drawable defaultImage) {
		adImageView.setDefaultAdImage(defaultImage);
	}

	public final void setDefaultAdImage() {
		adImageView.setDefaultAdImage();
	}

	public final Drawable getDefaultAdImage() {
		return adImageView.getDefaultAdImage();
	}
	
	/**
	 * 정형 광고를 표시할 {@link AFBannerView} 의 속성을 {@link AFBannerView} 의 가로크기 또는 세로크기에 맞출 때 사용한다.
	 * null 이 주어지면 무시된다.
	 * 
	 * @param keepAspectRatio
	 * 		{@linkplain AFBannerView.KeepAspectRatio#WIDTH} :
	 * 			이미지 광고의 가로 크기를 {@link AFBannerView} 의 가로 크기에 맞추기 위해 이미지 광고의 세로 크기를 {@link AFBannerView} 의 세로 크기에 맞춘다.
	 * 
	 * 		{@linkplain AFBannerView.KeepAspectRatio#HEIGHT} :
	 * 			이미지 광고의 세로 크기를 {@link AFBannerView} 의 세로 크기에 맞추기 위해 이미지 광고의 가로 크기를 {@link AFBannerView} 의 가로 크기에 맞춘다.
	 * 
	 * 		{@linkplain AFBannerView.KeepAspectRatio#NONE} :
	 * 			이미지 광고를 {@link AFBannerView} 속성이 변하지 않게하기 위해 이미지 광고의 가로 크리와 세로 크기를 변경하지 않는다.
	 */
	public final void setKeepAspectRatio(KeepAspectRatio keepAspectRatio) {
		if (keepAspectRatio == null) return;
		this.keepAspectRatio = keepAspectRatio;
	}
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// NONE keeps the size the parent measure produced.
		if (this.keepAspectRatio == KeepAspectRatio.NONE) return;
		Drawable drawable = adImageView.getDrawable();
		// Without an image there is no ratio to keep.
		if (drawable == null) return;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		switch (this.keepAspectRatio) {
		case WIDTH: {
			// WIDTH derives the height from the width and the image ratio, unless the parent fixes
			// the height. A 320x50 image at width 480 gives ceil(480*50/320) = 75.
			if (heightMode != MeasureSpec.EXACTLY) {
				int calculatedHeight = (int) Math.ceil((float)width * (float)drawable.getIntrinsicHeight() / (float)drawable.getIntrinsicWidth());
				if (heightMode == MeasureSpec.UNSPECIFIED) {
					height = calculatedHeight;
				} else if (heightMode == MeasureSpec.AT_MOST) {
					// Under AT_MOST the height never exceeds the parent's limit.
					height = Math.min(height, calculatedHeight);
				}
			}
			break;
		}
		
		case HEIGHT: {
			if (widthMode != MeasureSpec.EXACTLY) {
				// A 320x50 image at height 100 gives ceil(100*320/50) = 640.
				int calculatedWidth = (int) Math.ceil((float)height * (float)drawable.getIntrinsicWidth() / (float)drawable.getIntrinsicHeight());
				if (widthMode == MeasureSpec.UNSPECIFIED) {
					width = calculatedWidth;
				} else if (widthMode == MeasureSpec.AT_MOST) {
					width = Math.min(width, calculatedWidth);
				}
			}
			break;
		}
		}
		
		// Only this view's size changes here. The children keep the sizes super measured, and
		// AdImageView computes those by the same rule.
		setMeasuredDimension(width, height);
	}

	/**
	 * 광고 이미지를 표시하며, 배너의 {@link KeepAspectRatio} 설정에 맞춰 자신의 크기를 계산하는 ImageView
	 */
	class AdImageView extends AFAdImageView {
		
		public AdImageView(Context context) {
			super(context);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// This applies the outer view's rule to the image view, using the specs its own parent
			// passes in.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// The ratio setting is read from the enclosing banner, so changing it there affects
			// both measures.
			if (AFBannerView.this.keepAspectRatio == KeepAspectRatio.NONE) return;
			Drawable drawable = AFBannerView.this.adImageView.getDrawable();
			if (drawable == null) return;
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			
			switch (AFBannerView.this.keepAspectRatio) {
			case WIDTH: {
				if (heightMode != MeasureSpec.EXACTLY) {
					int calculatedHeight = (int) Math.ceil((float)width * (float)drawable.getIntrinsicHeight() / (float)drawable.getIntrinsicWidth());
					if (heightMode == MeasureSpec.UNSPECIFIED) {
						height = calculatedHeight;
					} else if (heightMode == MeasureSpec.AT_MOST) {
						height = Math.min(height, calculatedHeight);
					}
				}
				break;
			}
			
			case HEIGHT: {
				if (widthMode != MeasureSpec.EXACTLY) {
					int calculatedWidth = (int) Math.ceil((float)height * (float)drawable.getIntrinsicWidth() / (float)drawable.getIntrinsicHeight());
					if (widthMode == MeasureSpec.UNSPECIFIED) {
						width = calculatedWidth;
					} else if (widthMode == MeasureSpec.AT_MOST) {
						width = Math.min(width, calculatedWidth);
					}
				}
				break;
			}
			}
			
			setMeasuredDimension(width, height);
		}
	}

	/**
	 * 정형 광고를 표시할 {@link AFBannerView} 의 속성을 {@link AFBannerView} 의 가로크기 또는 세로크기에 맞추기 위해 사용된다.
	 * 		<DL>
	 * 			<DD>WIDTH</DD><DT>이미지 광고의 가로 크기를 {@link AFBannerView} 의 가로 크기에 맞춘다.</DT>
	 * 			<DD>HEIGHT</DD><DT>이미지 광고의 세로크기를 {@link AFBannerView} 의 세로크기에 맞춘다.</DT>
	 * 			<DD>NONE</DD><DT>이미지 광고를 {@link AFBannerView} 속성이 변화지 않는다.</DT>
	 * 		</DL>
	 * 
	 * @see AFBannerView#setKeepAspectRatio
	 */
	public static enum KeepAspectRatio {
		/**
		 * The keep_aspect_ratio attribute holds these ordinals, so reordering changes what
		 * existing XML means.
		 */
		WIDTH,
		HEIGHT, 
		NONE;
		
		public static KeepAspectRatio from(int value) {
			// Values outside 0..2 throw ArrayIndexOutOfBoundsException.
			return KeepAspectRatio.values()[value];
		}
		
		public static KeepAspectRatio DEFAULT() {
			// Serves as both the field default and the XML fallback.
			return HEIGHT;
		}
	}
}
