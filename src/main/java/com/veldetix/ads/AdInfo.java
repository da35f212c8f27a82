package com.veldetix.ads;

import android.graphics.Bitmap;

import com.veldetix.sdk.etc.AFGlobal;

import java.util.Date;

public class AdInfo implements Cloneable {

	public class Impression {
		public AdInfo parent;
		/** Impression id. */
		public String id;
		public String campaignId;
		public String seqId;
		public boolean isLogicUsed;
		public String accessToken;

		public String htmlCode;

		/** click url. */
		public String clickUrl;

		/** ad image url. */
		public String adImageUrl;

		/** ad image local path. */
		public String adImagePath;

		/** ad image bitmap. */
		public Bitmap adImage;

		public Impression(AdInfo parent) {
			this.parent = parent;
		}

	}

	/**
	 * A class for managing frame data
	 */
	public class Frame {
		private AdInfo parent;

		/** Expiration date. */
		public Date expireDate;

		/** Bar data. */
		public Bar bar;

		/** Badge data. */
		public Badge badge;

		/**
		 * Image property of the frame.
		 */
		public class Image {
			/** Default image key. */
			public String defaultUrl;

			/** URL key. */
			public String url;

			/** Local path. */
			public String path;

			/** Image. */
			public Bitmap image;

			public Image(String defaultName, String key0, String key1) {
				defaultUrl = defaultName;
				url = key0;
				path = key1;
			}

		}

		/**
		 * The class that contains properties about badge. <br>
		 * Such as, badge image, path, or default image name.
		 */
		public class Badge {
			public String defaultName;

			public String imagePath;

			public String imageName;

			public Bitmap image;
		}

		/**
		 * The class that contains property about bar.
		 */
		public class Bar {
			/** Bar background. */
			public Image bg;

			/** Title. */
			public Image title;

			/** Color of title. */
			public String titleColor;

			/** Title font size. */
			public String titleFontSize;

			/** Priority of title. */
			public int titleSortRank;

			/** sales name. */
			public Image sub;

			/** Color of subtitle. */
			public String subColor;

			/** sales name font size. */
			public String subFontSize;

			/** Priporty of subtitle. */
			public int subSortRank;

			/**
			 * Starring rank.
			 */
			public String raiting;

			/**
			 * The raiting color.
			 */
			public String raitingColor;

			/**
			 * The target that advertising link.
			 */
			public String adTarget;

			/** Opacity of bar. */
			public float alpha;

			public Bar(AdInfo parent) {
				/** Bar background image. */
				bg = new Image("bar_bgr.png", "bar", "bar_bgr");

				/** Title image. */
				title = new Image("title.png", "title", "title");

				/** Subtitle image. */
				sub = new Image("salesName.png", "salesName",
						"sub");

			}
		}

		public Frame(AdInfo parent) {
			this.parent = parent;

			/** Bar image key. */
			bar = new Bar(this.parent);

			/** Badge image key. */
			badge = new Badge();
			badge.defaultName = "coupon.png";
			badge.imagePath = "badge_image";
			badge.imageName = "coupon.png";
		}
	}

	public class ViewData {
		private AdInfo parent;

		public boolean isTestModeEnabled;

		public AFGlobal.DEFAULT_VIEW_TYPE viewType;

		public int connectTimeout;

		public int readTimeout;

		public int contentSizeTypeIndex;

		/**
		 * Auto close time interval of the view.
		 */
		private int autoCloseTimeoutInterval;

		public ViewData(AdInfo parent) {
			this.parent = parent;
		}
	}

	/**
	 * A class that contains data related to rewards.
	 */
	public class Reward {
		private AdInfo parent;

		/** reward url. */
		public String rewardUrl;

		/** reward done url. */
		public String doneUrl;

		/** reward fail url. */
		public String failUrl;

		/** reward up date url. */
		public String completedUrl;

		public Reward(AdInfo parent) {
			this.parent = parent;
		}

		public boolean hasReward() {
			return this.rewardUrl != null && rewardUrl.length() > 0;
		}

	}

	public Impression impression;

	public Frame frame;

	public ViewData viewData;

	public Reward reward;

	private boolean isCached;

	private boolean isActive;

	private boolean isDisplayed;

	private boolean isClicked;

	public String sessionId;

	private boolean isTestModeEnabled;

	public AdInfo() {
		impression = new Impression(this);
		frame = new Frame(this);
		viewData = new ViewData(this);
		reward = new Reward(this);
	}

	/**
	 * Set auto close timeout.<br>
	 * 
	 * @param autoCloseTimeoutInterval
	 *            : the set auto close timeout interval.
	 */
	public void setAutoCloseTimeoutInterval(int autoCloseTimeoutInterval) {
		this.viewData.autoCloseTimeoutInterval = autoCloseTimeoutInterval;
	}

	/**
	 * Get auto close timeout interval.
	 * 
	 * @return the auto close timeout interval. returns '0' if it's un used.
	 */
	public int getAutoCloseTimeoutInterval() {
		return this.viewData.autoCloseTimeoutInterval;
	}

	public boolean useAutoClose() {
		return (this.viewData.autoCloseTimeoutInterval > 0);
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return null;
	}

	protected void finalize() {
	}

	public void reset() {
		isDisplayed = false;
		isCached = false;
		isTestModeEnabled = false;
		isCached = false;
		isActive = false;

		if (impression.adImage != null && impression.adImage.isRecycled()) {
			impression.adImage = null;
		}

		if (frame.bar.bg.image != null) {
			frame.bar.bg.image.recycle();
			frame.bar.bg.image = null;
		}

		if (frame.bar.title.image != null) {
			frame.bar.title.image.recycle();
			frame.bar.title.image = null;
		}

		if (frame.bar.sub.image != null) {
			frame.bar.sub.image.recycle();
			frame.bar.sub.image = null;
		}

		if (frame.badge.image != null) {
			frame.badge.image.recycle();
			frame.badge.image = null;
		}

	}

	public boolean isTestModeEnabled() {
		return this.isTestModeEnabled;
	}

	public void setTestModeEnabled(boolean isTestModeEnabled) {
		this.isTestModeEnabled = isTestModeEnabled;
	}

	public boolean isCached() {
		return isCached;
	}

	public void setCached(boolean isCached) {
		this.isCached = isCached;
	}

	public boolean isValied() {
		boolean imageFlag = true;
		boolean contextFlag = true;
		if (this.viewData.viewType == AFGlobal.DEFAULT_VIEW_TYPE.NATIVE) {
			imageFlag = (this.impression.adImagePath != null && this.impression.adImagePath
					.length() > 0) && (this.impression.adImage != null);
		} else {
			contextFlag = this.impression.htmlCode != null
					&& this.impression.htmlCode.contains("action/back");
			imageFlag = true;
		}

		return !(!imageFlag || !contextFlag);
	}

	public boolean isExpired() {
		return (this.frame.expireDate != null) ? new Date().after(
				this.frame.expireDate) : false;
	}

	public boolean isActive() {
		return (this.isCached) ? (this.isActive && !isExpired()) : true;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public boolean isDisplayed() {
		return isDisplayed;
	}

	public void setDisplayed(boolean isDisplayed) {
		this.isDisplayed = isDisplayed;
	}

	public boolean isClicked() {
		return isClicked;
	}

	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	public boolean hasClickUrl() {
		return (this.impression.clickUrl != null && this.impression.clickUrl
				.length() > 0);
	}

	public String getClickUrl() {
		return impression.clickUrl;
	}

	public boolean hasReward() {
		return (this.reward != null && this.reward.hasReward());
	}

	public boolean isLogicUsed() {
		return (impression != null) ? impression.isLogicUsed : false;
	}
}
