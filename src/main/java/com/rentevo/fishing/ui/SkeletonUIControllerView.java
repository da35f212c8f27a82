/*
 * A full-screen controller view that sits over the game and turns status numbers into scene
 * changes. onResize adds one full-display TouchInputHandler widget, looks up the shared text and
 * number fields, and tells native code whether the device model is on a fixed list. onRedraw
 * switches on activeIndex, which onItemSelected sets; it logs the scene and posts a runnable to
 * the view's Handler. That runnable rearranges the news banners, the live button or the input
 * fields on the Handler's thread. Key presses become touch messages for GameRenderer, and the
 * range, id and reset callbacks drive SoundManager.
 */
package com.rentevo.fishing.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.rentevo.fishing.global.R;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.GameRenderer;
import com.rentevo.nexus2.live.RentevoLive;
import com.rentevo.nexus2.ui.UIEditNumber;
import com.rentevo.nexus2.ui.UIEditText;
import com.rentevo.nexus2.ui.NexusView;
import com.rentevo.nexus2.ui.SoundManager;
import com.rentevo.nexus2.ui.Widget;

public class SkeletonUIControllerView extends NexusView
{

	private static int statusSeventeen = 17;
	private static int statusEighteen = 18;
	private static int statusNumberInputVisible = 26;
	private static int statusNews = 19;
	private static int statusExit = 104;
	private static int statusExitAlt = 105;

	/**
	 * These fields are static so the scene runnables can reach the input fields without a view
	 * reference; they stay null until onResize assigns them.
	 */
	public static UIEditText textEdit;
	public static UIEditNumber numberEdit;
	private Context context2;

	/**
	 * The one full-display widget that onResize creates. onRedraw sets its hidden flag in most
	 * statuses, so onResize must run before onRedraw.
	 */
	private TouchInputHandler uiState;
	private FrameLayout.LayoutParams layoutParams;
	private boolean dirty;
	private static int statusNone;
	private static int statusTitle = 1;
	private static int statusMainMenu = 2;
	private static int statusEdit = 3;
	private static int statusHelp = 4;
	private static int statusAbout = 5;
	private static int statusSix = 6;
	private static int statusSeven = 7;
	private static int statusEight = 8;
	private static int statusNine = 9;
	private static int statusTen = 10;
	private static int statusEleven = 11;
	private static int statusTwelve = 12;
	private static int statusThirteen = 13;
	private static int statusFullTouch = 14;
	private static int statusFifteen = 15;
	private static int statusEditInputVisible = 16;
	/**
	 * showLiveButtonIfEnabled reads this flag. It starts true, and in this code only
	 * setRentevoLiveButtonEnable changes it.
	 */
	static boolean rentevoLiveButtonEnabled = true;
	
	/**
	 * The Handler binds to the looper of the thread that builds the view, so every posted runnable
	 * runs there in posting order.
	 */
	private Handler handler = new Handler();
	private String primaryLabel;
	private String secondaryLabel;

	public SkeletonUIControllerView(Context context)
	{
		super(context);
	}
	public SkeletonUIControllerView(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
	}

	@Override
	public final void onResize()
	{
		// Each call creates and adds a fresh widget, so each resize adds one more entry to
		// widgets.
		TouchInputHandler touchInputHandler = uiState = new TouchInputHandler();
		Widget widget = uiState;
		
		int width = GameActivity.displayWidth;
		int height = GameActivity.displayHeight;
		
		// The bounds match the display size read above, the same values that
		// TouchInputHandler.onStart sets.
		widget.x = 0;
		widget.y = 0;
		widget.width = width;
		widget.height = height;
		widgets.add(touchInputHandler);
		// Both fields are looked up in the activity's layout, not in this view; findViewById
		// returns null when an id is absent.
		textEdit = (UIEditText) GameActivity.myActivity.findViewById(R.id.text_edit);
		numberEdit = (UIEditNumber) GameActivity.myActivity.findViewById(R.id.number_edit);
		// Build.MODEL must exactly equal one of these five strings to pass true; any other model
		// string passes false.
		if (Build.MODEL.equals("Nexus One") || Build.MODEL.equals("PC36100") || 
				Build.MODEL.equals("ADR6300") || Build.MODEL.equals("HTC Desire") 
				||Build.MODEL.equals("LG-SU370"))
		{
			com.rentevo.lib.device.DeviceInfo2.log("+--------------------------");
			com.rentevo.lib.device.DeviceInfo2.log("| Start Block");
			com.rentevo.lib.device.DeviceInfo2.log("+--------------------------");
			Natives.NativeIsNexusOne(true);
		}
		else
		{
			Natives.NativeIsNexusOne(false);
		}
	}

	public final void postDelayedInit()
	{
		// post defers InitRunnable to this view's message queue instead of running it during this
		// call.
		post(new InitRunnable(this));
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{	
		
		if(activeIndex==0)
		{
			if(widgets != null)
			{
				Widget widget = (Widget) widgets.get(0);
				
				if(widget!=null)
				{
					boolean hidden = widget.hidden;
				}
			}
		}
	}
	
	@Override
	public final void hideAll()
	{
		// Every widget is marked hidden; the two hide runnables are then posted, so the input
		// fields lose focus, clear their text and drop the keyboard on the Handler's thread.
		int count = widgets.size;

		for (int i = 0; i < count; i++)
		{
			Widget widget = (Widget) widgets.get(i);

			if (!widget.hidden)
			{
				widget.hidden = true;
			}
		}
		
		handler.post(new HideTextEditRunnable(this));
		handler.post(new HideNumberEditRunnable(this));
	
	}

	@Override
	public final void onRedraw()
	{
		// Most cases log, unhide the touch widget and post one runnable, so their visible effects
		// happen after this method returns.
		switch (activeIndex) 
		{
		
		case 0:
			uiState.hidden = false;
 			break;
 			
		// Title Scene
		case 1:
			com.rentevo.lib.device.DeviceInfo2.log(">>>>>>> UI_STATUS_TITLE");
			uiState.hidden = false;
			handler.post(new TitleNewsRunnable(this));
 			break;
 			
		// Main Menu
		case 2:
			com.rentevo.lib.device.DeviceInfo2.log(">>>>>>> UI_STATUS_MAINMENU");
			uiState.hidden = false;
			handler.post(new MainMenuRunnable(this));
 			break;
 			
		case 3:
			com.rentevo.lib.device.DeviceInfo2.log(">>>>>>> UI_STATUS_EDIT");
			uiState.hidden = false;
			// Status 3 requests the live app and then moves straight to status 14, whose runnable
			// hides the banners and the live button.
			RentevoLive.shared().reqeustRentevoLiveApp();
			setActiveIndex(statusFullTouch);
 			break;
 			
		// Help Scene
		case 4:
			uiState.hidden = false;
			com.rentevo.lib.device.DeviceInfo2.log(">>>>>>> UI_STATUS_HELP");
			handler.post(new HelpNewsRunnable(this));
 			break;
 			
 		case 5:
				com.rentevo.lib.device.DeviceInfo2.log(">>>>>>> UI_STATUS_ABOUT");
				uiState.hidden = false;
				handler.post(new AboutNewsRunnable(this));
				break;
				
			case 9:
				com.rentevo.lib.device.DeviceInfo2.log(">>>>>>> UI_STATUS_MAINMENU");
				uiState.hidden = false;
				handler.post(new MainMenuStartRunnable(this));
	 			break;
			case 14:
			com.rentevo.lib.device.DeviceInfo2.log(">>>>>>> UI_STATUS_FULLTOUCH");
			uiState.hidden = false;
			handler.post(new FullTouchExitRunnable(this));
			break;
				
			case 16:
				com.rentevo.lib.device.DeviceInfo2.log(">>>>>>> UI_STATUS_EDIT_MY_INPUT_VISIBLE");
				// Show is posted before enable and the Handler runs them in that order, so the
				// field is visible and focused before it is turned on.
				handler.post(new ShowTextEditRunnable(this));
				handler.post(new EnableTextEditRunnable(this));
				uiState.hidden = false;
				// This native call is made directly here rather than posted to the Handler.
				Natives.HideLoadingDialog();
				break;
				
				
			case 26:
				com.rentevo.lib.device.DeviceInfo2.log("[DEBUG BB UIController] Call UI_STATUS_EDIT_NUMBER_INPUT_VISIBLE :::: ");
				handler.post(new ShowNumberEditRunnable(this));
				handler.post(new EnableNumberEditRunnable(this));
				uiState.hidden = false;
				Natives.HideLoadingDialog();
				break;
			case 19:
				uiState.hidden = false;
 			com.rentevo.lib.device.DeviceInfo2.log(">>>>>>> UI_STATUS_NEWS");
				handler.post(new NewsRunnable(this));
 			break;
			// The exit status finishes the activity without unhiding the widget; status 105 has no
			// case of its own and falls to the default.
			case 104:
			{
				com.rentevo.lib.device.DeviceInfo2.log("===== Native : exit =====");
				
				GameActivity.myActivity.finish();
				break;
			}

			// Any status without its own case, such as 6 to 8 or 17, only unhides the touch
			// widget.
			default:
				uiState.hidden = false;
				break;
			}
	}

	@Override
	public final void onFinish()
	{
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent)
	{
		// The base class sees the event first; returning true claims the whole gesture for this
		// view whatever the base class returns.
		super.onTouchEvent(motionevent);
		return true;
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent)
	{
		com.rentevo.lib.device.DeviceInfo2.log("ZenoniaUIController onKeyDown....keyCode = " + i);

		if (GameRenderer.instance != null)
		{
			// Key code 4 is the Android back key. Only its first press is sent, so holding it down
			// sends no repeats, while other keys send every repeat.
			if (i == 4)
			{
				if (keyevent.getRepeatCount() == 0)
				{
					com.rentevo.lib.device.DeviceInfo2.log("ZenoniaUIController onKeyDown....1 = " + i);
					
					// Presses go out as message type 2 and releases as type 3, with the key code
					// translated by mapKeyCode.
					GameRenderer.sendTouch(2, mapKeyCode(i), 0, 0);
		    		
				}
			}
			else
			{
				GameRenderer.sendTouch(2, mapKeyCode(i), 0, 0);
			}
			
		}

		// The key is still passed to the base class after forwarding, so both handle it.
		return super.onKeyDown(i, keyevent);
	}

	@Override
	public boolean onKeyUp(int i, KeyEvent keyevent)
	{
		if (GameRenderer.instance != null)
		{
			// Releases are forwarded for every key, with no repeat check.
			GameRenderer.sendTouch(3, mapKeyCode(i), 0, 0);
		}

		return super.onKeyUp(i, keyevent);
	}

	@Override
	public final void onItemSelected(int i)
	{
		com.rentevo.lib.device.DeviceInfo2.log("ZenoniaUIController OnUIStatusChange");
		setActiveIndex(i);
	}

	@Override
	public final void onRangeChanged(int id, int volume, boolean isBgm)
	{
		com.rentevo.lib.device.DeviceInfo2.log("|    sound id"+id);
		// Volume 0 stops only background music; an effect with volume 0 goes to the else branch
		// and plays at volume 0.
		if (volume == 0 && isBgm)
		{
			SoundManager.stopBgm();
		}
		else
		{
			// Integer division scales the volume down by ten, so 0 to 9 becomes 0 and 57 becomes
			// 5.
			SoundManager.setVolume(volume/10);
			// Ids 1 to 20 play as sound effects and 61 to 65 play by path. Any other id, including
			// 0, negatives and 21 to 60, goes to playMedia.
			if(id > 0 && id <= 20)
			{
				SoundManager.playSfx(id);
			}
			else if(id > 60 && id <= 65)
			{
				SoundManager.playPath(id, isBgm);
			}
			else
			{
				// offset from the raw resource base id
				SoundManager.playMedia(2131099650 + id, isBgm);
			}
		}
	}

	@Override
	public final void onReset()
	{
		SoundManager.stopAll();
	}

	@Override
	public final void onIdChanged(int id)
	{
		// The id is passed straight to SoundManager with no range check.
		SoundManager.vibrate2(id);
	}


	
	/**
	 * Each of these helpers posts the matching runnable, so the field change runs on the Handler's
	 * thread rather than the caller's.
	 */
	private void showTextEdit()
	{
		handler.post(new ShowTextEditRunnable(this));
	}
	
	private void hideTextEdit()
	{
		handler.post(new HideTextEditRunnable(this));
	}
	
	private void showNumberEdit()
	{
		handler.post(new ShowNumberEditRunnable(this));
	}
	
	private void hideNumberEdit()
	{
		handler.post(new HideNumberEditRunnable(this));
	}
	
	/**
	 * Package-private so the scene runnables can call it; it does nothing while the flag is false.
	 */
	static void showLiveButtonIfEnabled()
	{
		if(rentevoLiveButtonEnabled)
		{
			RentevoLive.shared().showLiveButton();
		}
	}
	
	static void hideLiveButton2()
	{
		RentevoLive.shared().hideLiveButton();
	}

	public static void setRentevoLiveButtonEnable(boolean enable)
	{
		// Disabling hides the button at once. Enabling only sets the flag, so the button appears
		// at the next scene runnable that calls showLiveButtonIfEnabled.
		if (!enable)
		{
			RentevoLive.shared().hideLiveButton();
		}
		rentevoLiveButtonEnabled = enable;
	}
	
	public static void setRentevoLiveWelcomebackEnable(boolean enable)
	{
		// Both welcome-back methods delegate to the shared live instance, and this class keeps no
		// copy of the value.
		RentevoLive.shared().setWelcomebackEnable(enable);
	}
	
	public static boolean getRentevoLiveWelcomeBackEnable()
	{
		return RentevoLive.shared().getWelcomeBackEnable();
	}
}
