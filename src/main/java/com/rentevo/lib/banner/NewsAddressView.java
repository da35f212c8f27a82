/*
 * Shows the banners of one news address in one of two layouts, chosen by the type passed to the
 * constructor. Type 2 is a strip anchored to the top or bottom edge with a tab button, a
 * transparent close button, a ViewFlipper of banner images and overshooting slide animations;
 * other types wrap a BannerFlipperLayout. setBannerAddressData supplies the banners, then show2
 * checks eligibility, fills the flipper and posts the show task, and hide stops flipping and posts
 * the hide task. All view work is posted to uiHandler, and redisplay checks are scheduled on
 * timerHandler.
 */
package com.rentevo.lib.banner;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.core.AppPrefs;
import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.news.BannerAddress;
import com.rentevo.lib.news.BannerInfo;
import com.rentevo.lib.news.NewsManager;
import com.rentevo.lib.news.NewsManager2;

public final class NewsAddressView extends BannerFrameLayout {

	//banner flipping
	int flipCount = 0;
	
	/**
	 * Serves both as this view's id and as the prefix of the "isNewNews" preference key.
	 */
	int addressId;
	/**
	 * 1 anchors the strip to the bottom edge; any other value anchors it to the top.
	 */
	int position;
	private Context context;

	//has banner
	boolean hasFullBanner;
	
	//address
	BannerAddress bannerAddress;
	
	//banner View
	ViewFlipper flipper;
	/**
	 * Only built for layouts other than type 2; its own flipper field holds the NewsBannerView
	 * that type-1 checks read.
	 */
	BannerFlipperLayout bannerView;
	
	//banner button
	ImageButton bannerButton;
	Button closeButton;
	
	//handler
	Handler uiHandler         = new Handler();
	/**
	 * new Handler() binds to the looper of the thread that constructs this view, so every posted
	 * task runs on that thread.
	 */
	Handler timerHandler      = new Handler();
	/**
	 * Created once by the first setRedisplayTimer and then reused, so a single removeCallbacks
	 * drops every pending post of it.
	 */
	Runnable redisplayRunnable;

	/**
	 * Refers to this same object; hide synchronizes on it while posting HideViewTask.
	 */
	public NewsAddressView self = null;
	
	/**
	 * Size of the address's priority list, or 0 with no address; every banner loop runs up to this
	 * bound.
	 */
	int bannerCount;
	
	//animation
	TranslateAnimation slideIn;
	/**
	 * Both slide animations exist only for layout type 2.
	 */
	TranslateAnimation slideOut;
	
	//static
	static int instanceTotal =0;
	static int instanceCounter=0;

	
	public NewsAddressView(Context context, int addressId, int type, int position){
		super(context,type);

		this.context = context;
		this.position = position;
		this.addressId = addressId;
		NewsAddressView.this.setId(addressId);
		
		this.bannerAddress = null;
		
		this.hasFullBanner = false;
		
		self = this;
		
		//initialize
		DeviceInfo2.log("+++++++++++++++++++++++++++++++++++++++++++++++");
		DeviceInfo2.log("|Create GvNewsAddressView");
		DeviceInfo2.log("|addressId : " + addressId);
		DeviceInfo2.log("|position : " + this.position);
		DeviceInfo2.log("|type : " + this.layoutType);
		DeviceInfo2.log("+-------------------");
	
		// Type 2 builds the sliding strip. Its flipper is created here but not added to this view;
		// addFlipperViews fills it and posts AddFlipperTask.
		if(this.layoutType == 2) {

			flipper  = new ViewFlipper(this.context);
			flipper.setId(565);

			// The incoming banner fades from half to full opacity over 500 ms, while the outgoing
			// one drops to half opacity in 50 ms.
			AlphaAnimation flipInAnimation = new AlphaAnimation(0.5f, 1.0f);
			flipInAnimation.setDuration(500);
			flipInAnimation.setAnimationListener( new BannerAnimationListener(this));
			flipper.setInAnimation(flipInAnimation);

			AlphaAnimation flipOutAnimation = new AlphaAnimation(1.0f, 0.5f);
			flipOutAnimation.setDuration(50);
			flipOutAnimation.setAnimationListener( new FlipOutListener(this));
			flipper.setOutAnimation(flipOutAnimation);
			
            //this
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)NewsAddressView.this.getLayoutParams();
            // A margin of -120 ratio px pushes the strip past the anchored edge, so it starts
            // offset off-screen by that amount.
            if(this.position==1) {
            	layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            	layoutParams.bottomMargin = GvActivity.getRatioPx(-120.0f);
            }
            else {
            	layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            	layoutParams.topMargin = GvActivity.getRatioPx(-120.0f);
			}
            	
            NewsAddressView.this.setLayoutParams(layoutParams);
            
            //add button
            bannerButton = new ImageButton(context);
            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(GvActivity.getRatioPx(113.0f), GvActivity.getRatioPx(40.0f));
            // The tab sits on the side facing into the screen: at the top of a bottom strip and at
            // the bottom of a top strip.
            if(this.position==1) {
            	buttonParams.gravity = Gravity.TOP | Gravity.LEFT;
            	buttonParams.bottomMargin = GvActivity.getRatioPx(0.0f);
            	
            }
            else {
            	buttonParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            	buttonParams.topMargin = GvActivity.getRatioPx(0.0f);
			}
            buttonParams.leftMargin = GvActivity.getRatioPx(15.0f);
            
            bannerButton.setId(202);
            bannerButton.setLayoutParams(buttonParams);
            bannerButton.setScaleType(ImageView.ScaleType.FIT_XY);

            // The pressed state must be added before the empty state set, because the empty set
            // matches every state and StateListDrawable uses the first match.
            if(this.position == 1) {
            	Drawable imgView1 = AppPrefs.getInstance().loadDrawable("news_b_bottom");
            	Drawable imgView2 = AppPrefs.getInstance().loadDrawable("news_b_bottom_over");
            	StateListDrawable states1 = new StateListDrawable();
            	states1.addState(new int[]{android.R.attr.state_pressed}, imgView2);
            	states1.addState(new int[]{}, imgView1);
            	bannerButton.setBackgroundDrawable(states1);		
            }
            else {
            	Drawable imgView1 = AppPrefs.getInstance().loadDrawable("news_b_top");
            	Drawable imgView2 = AppPrefs.getInstance().loadDrawable("news_b_top_over");
            	StateListDrawable states1 = new StateListDrawable();
            	states1.addState(new int[]{android.R.attr.state_pressed}, imgView2);
            	states1.addState(new int[]{}, imgView1);
            	bannerButton.setBackgroundDrawable(states1);
            }
            
            bannerButton.setClickable(true);
            bannerButton.setOnClickListener(new BannerClickListener(this));
            addView(bannerButton);
            
            //add sub button
            closeButton = new Button(context);
            // The close button is an 80×80 ratio-px hit area in the top-right corner; only the
            // bottom strip is pushed down by 30.
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(GvActivity.getRatioPx(80.0f), GvActivity.getRatioPx(80.0f));
            closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
            if(this.position==1) {
            	closeParams.topMargin = GvActivity.getRatioPx(30.0f);
            }
            closeButton.setLayoutParams(closeParams);
            // The ARGB alpha byte is 0x00, so the button is invisible yet still receives clicks.
            closeButton.setBackgroundColor(0x000000FF);
            closeButton.setClickable(true);
            closeButton.setOnClickListener(new ToggleClickListener(this));
            addView(closeButton);
            
            //translate animation
            AnticipateOvershootInterpolator overshoot = new AnticipateOvershootInterpolator(1.5f);        
            overshoot.getInterpolation(0);

    		// For a top strip, slideIn moves from 0 to -120 ratio px; for a bottom strip, it moves
    		// from +120 to 0.
    		if(this.position != 1) {
            
    			slideIn = new TranslateAnimation(0,0,0,GvActivity.getRatioPx(-120.0f));
    		}
    		else {
    			slideIn = new TranslateAnimation(0,0,GvActivity.getRatioPx(120.0f),0);
    		}
            // Each slide lasts 700 ms with tension 1.5, so the motion pulls back before it starts
            // and overshoots before it stops.
            slideIn.setDuration(700);
            slideIn.setInterpolator(overshoot);
            slideIn.setAnimationListener(new TopHideListener(this));

    		// slideOut reverses those offsets: -120 to 0 for a top strip, and 0 to +120 for a
    		// bottom one.
    		if(this.position != 1) {
    			slideOut = new TranslateAnimation(0,0,GvActivity.getRatioPx(-120.0f),0);
    		}
    		else {
    			slideOut = new TranslateAnimation(0,0,0,GvActivity.getRatioPx(120.0f));
    		}
    		slideOut.setDuration(700);
    		slideOut.setInterpolator(overshoot);
    		slideOut.setAnimationListener(new BottomHideListener(this));
    		
		} else {
			// Every other type delegates its banner display to a BannerFlipperLayout, added using
			// that layout's own params.
			bannerView = new BannerFlipperLayout(this, this.getContext());
			addView(bannerView, bannerView.getLayoutParams());
		}
	}
	
	/**
	 * For type 2, empties, detaches and nulls the flipper. Otherwise it resets the inner
	 * NewsBannerView and clears both references to it.
	 */
	public final void clearBanner(){
		
		if(flipper!=null){
			flipper.removeAllViews();
			removeView(flipper);
			flipper = null;
		}
		
		if(bannerView!=null){
			BannerFlipperLayout layout = bannerView;
			if(layout.flipper != null){
				NewsBannerView newsView = layout.flipper;
				newsView.reset();
				layout.flipper = null;
			}
			bannerView = null;
		}
	}
	
	/**
	 * Takes a design-pixel value and scales it with GvActivity.getRatioPx. bannerButton exists
	 * only in the type-2 layout.
	 */
	public final void setButtonLeftMargin(int pixel){

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)bannerButton.getLayoutParams();
		layoutParams.leftMargin = GvActivity.getRatioPx(pixel);
		bannerButton.setLayoutParams(layoutParams);
	}
	
	public final void setBannerAddressData(final BannerAddress bannerAddress){
		DeviceInfo2.log("+++++++++++++++++++++++++++++++++++++++++++++++");
		DeviceInfo2.log("|GvNewsAddressView.setBannerAddressData");
		DeviceInfo2.log("|addressId : " + addressId);
		// A null address is allowed; it leaves bannerCount at 0, so hasBannerToDisplay returns
		// false.
		this.bannerAddress = bannerAddress;
		if(this.bannerAddress != null){
			
			this.bannerCount = bannerAddress.priorityList.size();
			DeviceInfo2.log("|bannerIdsSize : " + this.bannerCount);
			DeviceInfo2.log("+-------------------");
			
			for(int i =0; i< this.bannerCount; i++){
				// Only type 1 searches for fullBannerType 1. Once set, hasFullBanner stays true,
				// because this method never clears it.
				if(this.layoutType == 1){
					
					BannerInfo bannerInfo = bannerAddress.bannerMap.get(bannerAddress.priorityList.get(i));
					int fullType = bannerInfo.fullBannerType;
					if(fullType == 1){
						DeviceInfo2.log("+++++++++++++++++++++++++++++++++++++++++++++++");
						DeviceInfo2.log("|GvNewsAddressView.setBannerAddressData");
						DeviceInfo2.log("|bannerIds : " + this.bannerAddress.priorityList.get(i));
						DeviceInfo2.log("|fullBannerType : " + fullType);
						DeviceInfo2.log("+++++++++++++++++++++++++++++++++++++++++++++++");
						
						this.hasFullBanner = true;
					}
				}
			}			
		
			NewsManager2 preferenceManager = NewsManager2.getInstance();
			// Marks this address's content as new. show2 clears the flag, and for type 2 that
			// first show also opens the strip.
			preferenceManager.saveInt(this.addressId + "isNewNews", 1);

		}else{
			this.bannerCount = 0;
		}
	}

	public final void show2() {

		DeviceInfo2.log("#######>>>> GvNewsFrame show() " + this.addressId);
		// ready is set before any check, so it stays true even when nothing is shown.
		ready = true;
		// NewsManager.readyToDisplay gates every address view; while it is false, show2 only sets
		// ready.
		if (NewsManager.readyToDisplay) {
			if (bannerAddress == null) {
				DeviceInfo2.log("#######>>>> No Address Object of id " + this.addressId);
				return;
			} 

			if(hasBannerToDisplay()) {

				addFlipperViews();
			
				// Type 2 always posts the show task. Type 1 posts it only when
				// DeviceInfo2.getNetworkType returns a non-negative value.
				if(this.layoutType== 2 || (this.layoutType== 1 && DeviceInfo2.getNetworkType(context)>=0)) {
					uiHandler.post(new ShowBannerTask(this));
				}

				// The flag is consumed here: the first show2 after setBannerAddressData sees 1 and
				// stores 0, so later calls skip this block.
				if(NewsManager2.getInstance().getInt2(this.addressId + "isNewNews") == 1 ) {

					NewsManager2.getInstance().saveInt(this.addressId + "isNewNews", 0);
					
					if(this.layoutType == 2) 	{
						
						showIfBannersAvailable();
					}
				}
			}
		}
	}
	
	public final void hide() {
		ready = false;
		
		// Type 2 empties and detaches the flipper but keeps the object, so the next
		// addFlipperViews refills the same flipper.
		if(this.layoutType == 2){
			//stop flip
			if(flipper!=null){
				flipper.stopFlipping();
			}
			if(flipper!=null){
				flipper.removeAllViews();
				removeView(flipper);
			}
		}else if(this.layoutType == 1){
			if(bannerView != null){
				bannerView.stopFlipper();
			}

		}		

		// HideViewTask runs later on uiHandler's thread, not inside this lock.
		synchronized(self) {
			uiHandler.post(new HideViewTask(this));
		} 

	}
	
	/**
	 * Expects bannerView, which only layouts other than type 2 create.
	 */
	public final void refreshLayout(){

		FrameLayout.LayoutParams tp = (FrameLayout.LayoutParams)self.getLayoutParams();
		// A zero bottom margin becomes the view height plus 10: a 150 px tall view gets 160.
		if(tp.bottomMargin==0) {
			tp.bottomMargin = self.getHeight() + 10;
			self.setLayoutParams(tp);
		}
		
		bannerView.stopFlipper();
	}
	
	/**
	 * Type 1 requires some banner not marked no-more-for-today and some banner with volumeCount
	 * above 0, not necessarily the same banner. With A snoozed at volume 3 and B unsnoozed at
	 * volume 0, both flags are set and the result is true. For other types, every banner sets the
	 * first flag, so the answer is whether any banner has volumeCount above 0.
	 */
	public final boolean hasBannerToDisplay(){
		
		//check availble
		DeviceInfo2.log("+-isThereAnyBannerIdToDisplay ---------------");
		boolean isNoMoreForTodayCondition  = false;
		boolean volumeCountCondition = false;

		if(this.bannerCount == 0) {
			DeviceInfo2.log("+-isThereAnyBannerIdToDisplay  return = " + false);
			return false;
		}
		
		// Every banner is visited, without stopping early, so each one gets logged.
		for(int i =0; i< this.bannerCount; i++){

			BannerInfo bannerInfo = bannerAddress.bannerMap.get(bannerAddress.priorityList.get(i));

			if(layoutType == 1){
				NewsBannerView bannerView = this.bannerView.flipper;
				
				if (!NewsBannerView.isNoMoreForToday(bannerInfo)) {
					isNoMoreForTodayCondition = true;
				}

				if (bannerInfo.volumeCount > 0 && !volumeCountCondition) {
					volumeCountCondition = true;
				}				
			}else{ //outer
				if(bannerInfo.volumeCount > 0 && !volumeCountCondition){
					volumeCountCondition = true;
					isNoMoreForTodayCondition = true;
				}
				else {
					isNoMoreForTodayCondition = true;
				}
			}

			DeviceInfo2.log("| banner Id  = " + bannerAddress.priorityList.get(i));
			DeviceInfo2.log("| noMoreForToday = " + bannerInfo.lastNoMoreTime);
			DeviceInfo2.log("| volumeCount  = " + bannerInfo.volumeCount);				
		}
		DeviceInfo2.log("+-isThereAnyBannerIdToDisplay  return = " + (isNoMoreForTodayCondition && volumeCountCondition));
		
		
		if(isNoMoreForTodayCondition && volumeCountCondition) {
			return true;	
		}
		else {
			return false;
		}
	}

	public final void saveNoMoreForToday(){
		
		NewsManager2 preferenceManager = NewsManager2.getInstance();
		SharedPreferences.Editor editor = preferenceManager.getEditor();
		// Only type 1 stores anything. Each banner gets the current time in ms, both on its
		// BannerInfo and under "<bannerId>NoMoreForToday". A single commit after the loop writes
		// all of them.
		for(int i =0; i< this.bannerCount; i++){

			if(layoutType == 1){

				long currentTime = System.currentTimeMillis();

				BannerInfo bannerInfo = bannerAddress.bannerMap.get(bannerAddress.priorityList.get(i));
				//Save the date.
				bannerInfo.lastNoMoreTime = currentTime;
				editor.putLong((String) bannerAddress.priorityList.get(i) + "NoMoreForToday", currentTime);
			}
		}
		editor.commit();
	}
			
	private void postFlipStart(){
		uiHandler.post(new ResetMarginTask(this));	
	}

	private void postFlipNext(){
		uiHandler.post(new BannerHideRunnable(this));
	}
	
	/**
	 * delay is in seconds, with a floor of 60: 30 becomes 60 and is posted as 60,000 ms. A second
	 * call before the first fires schedules the same runnable twice.
	 */
	final void setRedisplayTimer(int delay)	{
		
		if(delay < 60)
			delay = 60;
		if(redisplayRunnable == null) {
			redisplayRunnable = new BannerCheckRunnable(this);
		}
		timerHandler.postDelayed(redisplayRunnable, delay*1000);
	}
	
	private void cancelRedisplayTimer()	{
		
		timerHandler.removeCallbacks(redisplayRunnable);
	}
	
	/**
	 * Posts BannerOpenRunnable only when hasBannerToDisplay passes at the moment of the call.
	 */
	final void showIfBannersAvailable(){
		if(hasBannerToDisplay())
		uiHandler.post(new BannerOpenRunnable(this));
	}

	/**
	 * Posts CloseBannerTask to uiHandler; closePassBanner also goes through this method.
	 */
	final void postFlipRefresh(){
		uiHandler.post(new CloseBannerTask(this));
	}

	/** A close-pass banner was clicked: the strip closes as its close button closes it. */
	static void closePassBanner(NewsAddressView view){
		view.postFlipRefresh();
	}

	/** The strip is open: the pending redisplay check is no longer due. */
	final void reserveBannerCheck(){
		cancelRedisplayTimer();
	}
	
	/**
	 * For type 2, one BannerImageView per banner is added in priority-list order before
	 * AddFlipperTask is posted. Because hide and clearBanner empty the flipper, each banner
	 * appears once per show. Other types only post RefreshBannerTask.
	 */
	private void addFlipperViews(){
		if(layoutType == 2){
			
			DeviceInfo2.log("@@@@@@##### flipper.addView ==========================");
			for(int i =0; i< this.bannerCount; i++){
				BannerInfo bannerInfo = bannerAddress.bannerMap.get(bannerAddress.priorityList.get(i));
				BannerImageView view = new BannerImageView(this, getContext(), bannerInfo);
				flipper.addView(view);
			}
			DeviceInfo2.log("@@@@@@##### flipper.addView End ==========================");

			uiHandler.post(new AddFlipperTask(this));

		}else{
			uiHandler.post(new RefreshBannerTask(this));
		}

	}
	
	private void removeFlipper(){
		if(flipper!=null){
			flipper.removeAllViews();
			removeView(flipper);
		}
	}

}
