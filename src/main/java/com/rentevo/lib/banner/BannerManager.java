/*
 * Process-wide singleton that owns the BannerRoot holding the banner overlays. setUp creates the
 * root with a points button (ID 1) and a roller logo view (ID 301). attachTo then adds the root to
 * a parent, and addBanner adds one NewsAddressView per address. attachTo and addBanner use
 * container without a null check, so setUp must run first; the helper lookups return null or do
 * nothing when container is null.
 */
package com.rentevo.lib.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class BannerManager {
	public static BannerManager instance;

	private final static int ID_ZENPOINTS_INFO		 = 1;
	private final static int ID_ROLLER				 = 301;
	private final static int ID_BANNER_AD			 = 202;
	private static final int LAYOUT_FULL			 = 1;
	private static final int PAGE_INDEX_DEFAULT		 = 1;
	private static final int ID_NONE				 = -1;
	
	public BannerRoot container;

	private static int layoutMode = LAYOUT_FULL;

	private static int reservedId = ID_ROLLER;
	private static int bannerId = ID_BANNER_AD;
	private static int bannerFlag;

	private static int pageIndex = PAGE_INDEX_DEFAULT;
	private static int bannerBottomMargin = ID_NONE;
	
	/**
	 * Lazily creates the instance on first call. clearInstance drops it, so the next call starts
	 * over with no container.
	 */
	public final static BannerManager getInstance()
	{
		if (instance == null)
			instance = new BannerManager();
		return instance;
	}

	public final void setUp(Activity owner)
	{
		// Each setUp replaces the root, so views added to an earlier root are not carried over.
		container = new BannerRoot(this, owner);

		// add zenpoints button
		ZenPointsButton zenpoints;
		zenpoints = new ZenPointsButton(owner);
		zenpoints.setId(ID_ZENPOINTS_INFO);
		container.addView(zenpoints, zenpoints.getLayoutParams());
		
		// add roller view
		RentevoLogoView roller = new RentevoLogoView(owner);
		roller.setId(ID_ROLLER);
		container.addView(roller, roller.getLayoutParams());
	}

	/**
	 * Looks the roller up by its fixed ID and passes the delay to showWithSound; nothing happens
	 * if it is absent.
	 */
	private void notifyRoller(int delay)
	{
		RentevoLogoView roller = (RentevoLogoView) findChildView(ID_ROLLER);
		if (roller != null) {
			roller.showWithSound(delay);
		}
	}

	private void refreshRoller()
	{
		RentevoLogoView roller = (RentevoLogoView) findChildView(ID_ROLLER);
		if (roller != null) {
			roller.endLogo();
		}
	}

	public final void attachTo(ViewGroup parent)
	{
		parent.addView(container, container.getLayoutParams());
	}

	public final void addBanner(Activity context, int addressId, int position, int type)
	{
		NewsAddressView config;
		config = new NewsAddressView(
								context,
								addressId,
								type,
								position);
		container.addView(config, config.getLayoutParams());
	}

	private void addChildView(View child)
	{
		if (container != null) {
			container.addView(child, child.getLayoutParams());
		}
	}

	public final View findChildView(int id)
	{
		// Searches the whole root tree, so when several views share an ID, the first one found is
		// returned.
		return (container == null)? null : container.findViewById(id);
	}

	private void showView(int id)
	{
		View v = findChildView(id);
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the view's space in the layout.
	 */
	private void hideView(int id)
	{
		View v = findChildView(id);
		if (v != null) {
			v.setVisibility(View.INVISIBLE);
		}
	}
	
	public final static void clearInstance()
	{
		instance = null;
	}
}
