/*
 * Holds one ad impression: its JSON data, type, owner, callback and placement, plus the renderer
 * that builds its view. The constructor picks a renderer from the impression type and the data's
 * "type" key, attaches four helper objects to it and only then loads the data. After that, show
 * renders the view, detach removes and hides it, and destroy releases the renderer and clears the
 * fields. The static helpers pass fixed asset names to cl.a and combine the results into
 * StateListDrawable and TransitionDrawable objects for buttons, text fields, check and radio
 * buttons, lists and spinners.
 */
package com.app.sdk.impression;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;

import com.app.sdk.nativead.NativeInterstitialRenderer;
import com.app.sdk.nativead.NativeMoreAppsRenderer;
import com.app.sdk.view.DefaultRenderer;
import com.sdk.ads.view.OrientationContainer;
import com.app.sdk.view.Renderer;
import com.app.sdk.view.ViewListener;
import com.samsungapps.plasma.cl;
import com.samsungapps.plasma.co;

import java.util.Date;

import org.json.JSONObject;

/**
 * 광고 구현하기 위해서 활용하는 클래스.
 */
public class AdImpression {

	/**
	 * Set to the moment the constructor runs and cleared to null by destroy.
	 */
	public Date
	/**
	 * 광고가 생성된 시간.
	 */
	createdAt;
	
	/**
	 * Never null once the constructor finishes, because a null argument is replaced by an empty
	 * object; its "type" key decides the renderer class, and destroy sets it back to null.
	 */
	public JSONObject 
	/**
	 * 광고 내용을 표시하기 위한 데이터
	 */	
	data;
	
	/**
	 * 광고 타입.
	 */
	public ImpressionType type;
	
	/**
	 * 광고를 소유한 객체.
	 */
	public Owner owner;
	
	/**
	 * 광고를 표시하는 view를 생성하는 renderer.
	 */
	public Renderer renderer;
	
	/**
	 * 콜백 이벤트.
	 */
	public ImpressionState callback;
	
	/**
	 * Both flags start false in the constructor and show sets both to true before rendering; none
	 * of the shown methods resets them.
	 */
	public boolean 
	/**
	 * 노출된 광고 인지 노출되지 않은 광고인지 구분하기 위한 flag.
	 */
	shown,

	/**
	 * show()에서 shown과 함께 true로 설정되는 flag.
	 */
	pending;
	
	/**
	 * Stored exactly as passed to the constructor, including null.
	 */
	public String placement;
	
	/**
	 * 화면 방향 전환 리스너를 가진 container.
	 */
	public OrientationContainer container; 

	
	/**
	 * The order matters: data is defaulted first, the fields are filled, the renderer is chosen,
	 * its four helper fields are set, and load runs last with the same data object that was stored
	 * in the field.
	 */
	public AdImpression(JSONObject data, ImpressionType type, Owner owner, ImpressionState callback, String placement)  {
		// Replacing null with an empty object lets the optString call below run without a null
		// check; an empty object yields "" for "type", so DefaultRenderer is chosen.
		if(data==null) data = new JSONObject();
		this.callback=callback;
		this.placement = placement;
		this.data = data;
		this.createdAt = new Date();
		this.owner = owner;
		this.type = type;
		shown=false;
		pending=false;

		// Example: data {"type":"native"} with CBImpressionTypeInterstitial gives
		// NativeInterstitialRenderer, with CBImpressionTypeMoreApps gives NativeMoreAppsRenderer,
		// and with any other type gives DefaultRenderer; a missing or different "type" value
		// always gives DefaultRenderer.
		boolean structure =  data.optString("type", "").equals("native");
		if(structure && this.type==ImpressionType.CBImpressionTypeInterstitial) this.renderer = new NativeInterstitialRenderer(this);
		else if(structure && this.type==ImpressionType.CBImpressionTypeMoreApps)
			this.renderer = new NativeMoreAppsRenderer(this);
		else this.renderer = new DefaultRenderer(this);
		
		// Each helper is built with this impression passed for both constructor arguments, and all
		// four are in place on the renderer before load is called.
		this.renderer.container = new ContainerView(this,this);
		this.renderer.callback = new DeviceInfo2(this, this);
		this.renderer.listener = new ViewListener(this,this);
		this.renderer.events = new ViewEvents(this,this);
		
		// Loading comes after the helper wiring above, so any of those fields the renderer reads
		// during load are already set.
		this.renderer.load(data);
	}
	
	/**
	 * The result depends only on whether renderer.view is non-null after render returns; for
	 * example, a renderer that leaves view null makes show return false even though shown and
	 * pending are already true.
	 */
	public final boolean show() {
		
		this.shown = true;
		pending=true; 
		renderer.render(); 
		return (renderer.view!=null); 
	}
	
	/**
	 * Disables the orientation listener before releasing the renderer, then nulls the references;
	 * since renderer and container become null, no other instance method should be called on this
	 * object afterwards.
	 */
	public final void destroy()  {
		container.disableOrientationListener(); 
		renderer.release(); 
		data = null;
		createdAt = null;
		owner = null;
		renderer = null;
		container = null;
	}
	
	/**
	 * Unlike destroy, this keeps the renderer and data so the impression can be shown again later.
	 */
	public final void detach() {
		container.disableOrientationListener();
		
		// Any exception from removing the view is swallowed, so hide still runs even when the view
		// cannot be removed.
		try { this.container.removeView(this.renderer.view); } catch (Exception e) { }
		
		this.renderer.hide(); 
	}

	AdImpression() {}

	
	/**
	 * Each getter below passes one fixed asset file name to cl.a and returns that result
	 * unchanged; each call makes a fresh call to cl.a rather than reusing an earlier result.
	 */
	public static Drawable getDialogAlertIcon(android.content.Context context){
		return cl.a(context,"tw_ic_dialog_alert_holo_light.png");
	} 
	
	public static Drawable getDialogInfoIcon(android.content.Context context){
		return cl.a(context,"tw_ic_dialog_info_holo_light.png");
	} 
	
	public static Drawable getActionBarBackIcon(android.content.Context context){
		return cl.a(context,"tw_ic_ab_back_holo_light.png");
	} 
	
	public static Drawable getActionBarIcon(android.content.Context context){
		return cl.a(context,"samsungapps_actionbar_icon.png");
	} 
	
	public static Drawable getTransparentBackground(android.content.Context context){
		return cl.a(context,"samsungapps_transparent_bg.9.png");
	} 
	
	public static Drawable getDialogTitleDrawable(android.content.Context context){
		return cl.a(context,"tw_dialog_title_holo_light.9.png");
	} 
	
	public static Drawable getDialogFullDrawable(android.content.Context context){
		return cl.a(context,"tw_dialog_full_holo_light.9.png");
	} 
	
	public static Drawable getDialogMiddleDrawable(android.content.Context context){
		return cl.a(context,"tw_dialog_middle_holo_light.9.png");
	} 
	
	public static Drawable getScreenshotThumbnailBackground(android.content.Context context){
		return cl.a(context,"samsung_apps_screenshot_thumbnail_bg.9.png");
	} 
	
	public static Drawable getListSectionDividerBackground(android.content.Context context){
		return cl.a(context,"list_section_divider_bg.9.png");
	} 
	
	public static Drawable getDividerDrawable(android.content.Context context){
		return cl.a(context,"samsungapps_divider.9.png");
	} 
	
	public static Drawable getActionItemPressedDrawable(android.content.Context context){
		return cl.a(context,"tw_action_item_background_pressed_holo_light.9.png");
	} 
	
	public static Drawable getActionItemFocusedDrawable(android.content.Context context){
		return cl.a(context,"tw_action_item_background_focused_holo_light.9.png");
	} 
	
	public static Drawable getActionItemSelectedDrawable(android.content.Context context){
		return cl.a(context,"tw_action_item_background_selected_holo_light.9.png");
	} 
	
	public static Drawable getListFocusedDrawable(android.content.Context context){
		return cl.a(context,"tw_list_focused_holo_light.9.png");
	} 
	
	public static Drawable getListLongPressedDrawable(android.content.Context context){
		return cl.a(context,"tw_list_longpressed_holo_light.9.png");
	} 
	
	public static Drawable getListPressedDrawable(android.content.Context context){
		return cl.a(context,"tw_list_pressed_holo_light.9.png");
	} 
	
	/**
	 * The four default button getters supply the disabled, focused, pressed and normal images
	 * combined by getDefaultButtonStateList.
	 */
	public static Drawable getDefaultButtonDisabledDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_default_disabled_holo_light.9.png");
	} 
	
	public static Drawable getDefaultButtonFocusedDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_default_focused_holo_light.9.png");
	} 
	
	public static Drawable getDefaultButtonPressedDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_default_pressed_holo_light.9.png");
	} 
	
	public static Drawable getDefaultButtonNormalDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_default_normal_holo_light.9.png");
	} 
	
	public static Drawable getOrangeButtonDisabledDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_orange_disabled_holo_light.9.png");
	} 
	
	public static Drawable getOrangeButtonFocusedDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_orange_focused_holo_light.9.png");
	} 
	
	public static Drawable getOrangeButtonNormalDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_orange_normal_holo_light.9.png");
	} 
	
	public static Drawable getOrangeButtonPressedDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_orange_pressed_holo_light.9.png");
	} 
	
	/**
	 * The ten radio getters below supply every image used by getRadioButtonStateList, split by
	 * checked, pressed, focused and disabled states.
	 */
	public static Drawable getRadioOffDisabledDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_radio_off_disabled_holo_light.png");
	} 
	
	public static Drawable getRadioOffDisabledFocusedDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_radio_off_disabled_focused_holo_light.png");
	} 

	public static Drawable getRadioOffFocusedDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_radio_off_focused_holo_light.png");
	} 
	
	public static Drawable getRadioOffDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_radio_off_holo_light.png");
	} 
	
	public static Drawable getRadioOffPressedDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_radio_off_pressed_holo_light.png");
	} 
	
	public static Drawable getRadioOnDisabledFocusedDrawable(android.content.Context context) { 

		return cl.a(context,"tw_btn_radio_on_disabled_focused_holo_light.png");
	}
	
	
	 
	public static Drawable getRadioOnDisabledDrawable(android.content.Context context) { 

		return cl.a(context,"tw_btn_radio_on_disabled_holo_light.png");
	}
	
	public static Drawable getRadioOnFocusedDrawable(android.content.Context context) { 

		return cl.a(context,"tw_btn_radio_on_focused_holo_light.png");
	}
	
	public static Drawable getRadioOnDrawable(android.content.Context context) { 

		return cl.a(context,"tw_btn_radio_on_holo_light.png");
	}
	
	public static Drawable getRadioOnPressedDrawable(android.content.Context context) { 

		return cl.a(context,"tw_btn_radio_on_pressed_holo_light.png");
	}
	
	/**
	 * The text field getters feed getTextFieldStateList, where the disabled focused image is used
	 * for a focused field that is not enabled.
	 */
	public static Drawable getTextFieldDefaultDrawable(android.content.Context context){
		return cl.a(context,"tw_textfield_default_holo_light.9.png");
	} 
	
	public static Drawable getTextFieldDisabledFocusedDrawable(android.content.Context context){
		return cl.a(context,"tw_textfield_disabled_focused_holo_light.9.png");
	} 
	
	public static Drawable getTextFieldDisabledDrawable(android.content.Context context){
		return cl.a(context,"tw_textfield_disabled_holo_light.9.png");
	} 
	
	public static Drawable getTextFieldFocusedDrawable(android.content.Context context){
		return cl.a(context,"tw_textfield_focused_holo_light.9.png");
	} 
	
	public static Drawable getTextFieldPressedDrawable(android.content.Context context){
		return cl.a(context,"tw_textfield_pressed_holo_light.9.png");
	} 
 
	/**
	 * The ten check box getters mirror the radio getters above and feed getCheckButtonStateList in
	 * the same positions.
	 */
	public static Drawable getCheckOffDisabledFocusedDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_check_off_disabled_focused_holo_light.png");
	} 
 
	public static Drawable getCheckOffDisabledDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_check_off_disabled_holo_light.png");
	} 
	 
	public static Drawable getCheckOffFocusedDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_check_off_focused_holo_light.png");
	} 
	 
	public static Drawable getCheckOffDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_check_off_holo_light.png");
	} 
	 
	public static Drawable getCheckOffPressedDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_check_off_pressed_holo_light.png");
	} 
	 
	public static Drawable getCheckOnDisabledFocusedDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_check_on_disabled_focused_holo_light.png");
	} 
	 
	public static Drawable getCheckOnDisabledDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_check_on_disabled_holo_light.png");
	} 
	 
	public static Drawable getCheckOnFocusedDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_check_on_focused_holo_light.png");
	} 
	
	public static Drawable getCheckOnDrawable(android.content.Context context){ 
		return cl.a(context,"tw_btn_check_on_holo_light.png");
	} 
	
	public static Drawable getCheckOnPressedDrawable(android.content.Context context){
		return cl.a(context,"tw_btn_check_on_pressed_holo_light.png");
	} 
	    
	/**
	 * The spinner dropdown up and down images are also built directly inside
	 * getSpinnerDropdownBackground by the same asset names.
	 */
	public static Drawable getSpinnerDefaultDrawable(android.content.Context context){
		return cl.a(context,"tw_spinner_default_holo_light.9.png");
	} 
	
	public static Drawable getSpinnerDisabledDrawable(android.content.Context context){
		return cl.a(context,"tw_spinner_disabled_holo_light.9.png");
	} 
 	
	public static Drawable getSpinnerFocusedDrawable(android.content.Context context){
		return cl.a(context,"tw_spinner_focused_holo_light.9.png");
	} 
	 
	public static Drawable getSpinnerPressedDrawable(android.content.Context context){
		return cl.a(context,"tw_spinner_pressed_holo_light.9.png");
	} 
	
	public static Drawable getSpinnerSelectedDrawable(android.content.Context context){
		return cl.a(context,"tw_spinner_selected_holo_light.9.png");
	} 
	
	public static Drawable getSpinnerDropdownDownDrawable(android.content.Context context){
		return cl.a(context,"tw_spinner_dropdown_background_down_holo_light.9.png");
	} 
	
	public static Drawable getSpinnerDropdownUpDrawable(android.content.Context context){
		return cl.a(context,"tw_spinner_dropdown_background_up_holo_light.9.png");
	} 
	
	public static Drawable getProgressBarDrawable(Context context){ 
		return cl.a(context,"tw_widget_progressbar_holo_light.png");
	}
	
	/**
	 * Layer 0 is the pressed image and layer 1 the long-pressed image; a new TransitionDrawable is
	 * built on every call, so the two pressed states in getListStateList each get their own
	 * instance.
	 */
	public static Drawable getListPressedTransition(Context context){
		return new TransitionDrawable(new Drawable[] {
				cl.a(context,"tw_list_pressed_holo_light.9.png"),
				cl.a(context,"tw_list_longpressed_holo_light.9.png")});
	}
	 

	/**
	 * StateListDrawable picks the first entry whose state set matches, so order decides priority:
	 * a disabled button shows the disabled image even if focused, a focused and pressed button
	 * shows the focused image, and the empty set last catches every remaining state.
	 */
	public static StateListDrawable getOrangeButtonStateList(Context context) {
		StateListDrawable list = new StateListDrawable(); 
		
		Drawable disabled=getOrangeButtonDisabledDrawable(context),
				focused=getOrangeButtonFocusedDrawable(context),
				pressed = getOrangeButtonPressedDrawable(context), 
				normal = getOrangeButtonNormalDrawable(context); 
		  
		// A negative attribute means that state must be absent, so this entry matches any button
		// that is not enabled.
		list.addState(new int[] { - android.R.attr.state_enabled }, disabled);
		list.addState(new int[] { android.R.attr.state_focused }, focused);
		list.addState(new int[] { android.R.attr.state_pressed }, pressed);
		list.addState(new int[] {}, normal);
		return list;  
	}
	
	/**
	 * Same four-entry order as the orange button list, using the default button images.
	 */
	public static StateListDrawable getDefaultButtonStateList(Context context) {
		StateListDrawable list = new StateListDrawable(); 
		
		Drawable disabled=getDefaultButtonDisabledDrawable(context),
				focused=getDefaultButtonFocusedDrawable(context),
				pressed = getDefaultButtonPressedDrawable(context), 
				normal = getDefaultButtonNormalDrawable(context); 
		  
		list.addState(new int[] { - android.R.attr.state_enabled }, disabled);
		list.addState(new int[] { android.R.attr.state_focused }, focused);
		list.addState(new int[] { android.R.attr.state_pressed }, pressed);
		list.addState(new int[] {}, normal);
		return list;  
	}
	
	/**
	 * Entries run from most to least specific; the enabled-only entry sits after the pressed,
	 * focused and active entries so those win for an enabled field.
	 */
	public static StateListDrawable getTextFieldStateList(Context context) {  
		  
		StateListDrawable list = new StateListDrawable();
		
		Drawable defaultDrawable=getTextFieldDefaultDrawable(context),
				disabledDrawable=getTextFieldDisabledDrawable(context),
				pressedDrawable=getTextFieldPressedDrawable(context), 
				focusedDrawable=getTextFieldFocusedDrawable(context),
				disabledFocusedDrawable=getTextFieldDisabledFocusedDrawable(context);
		
		// These first two entries match whenever the window lacks focus, so they win over every
		// later entry in that case, for example an enabled field that is also pressed shows the
		// default image.
		list.addState(new int[] {-android.R.attr.state_window_focused,android.R.attr.state_enabled},
			defaultDrawable);
		
		list.addState(new int[] {-android.R.attr.state_window_focused,-android.R.attr.state_enabled},
			disabledDrawable);
		
		list.addState(new int[] { android.R.attr.state_enabled,android.R.attr.state_pressed }, pressedDrawable);
		
		list.addState(new int[] { android.R.attr.state_enabled,android.R.attr.state_focused },
				focusedDrawable);
		
		list.addState(new int[] { android.R.attr.state_enabled,android.R.attr.state_active },
				focusedDrawable);
 
		
		list.addState(new int[] {android.R.attr.state_enabled},
				defaultDrawable);
 
		// Reached only by fields that are not enabled, because every enabled case already matched
		// the entry above.
		list.addState(new int[] {android.R.attr.state_focused},
				disabledFocusedDrawable);
		
		// Empty set matches anything left, which at this point is a field that is neither enabled
		// nor focused.
		list.addState(new int[] {}, disabledDrawable);
		
		return list;  
	}
	
	
	/**
	 * Pressed comes before focused and selected, so a pressed item always shows the pressed image;
	 * the transparent background fills every other state.
	 */
	public static StateListDrawable getActionItemStateList(Context context) {
		StateListDrawable list = new StateListDrawable(); 
		
		Drawable pressedDrawable=getActionItemPressedDrawable(context),
				focusedDrawable=getActionItemFocusedDrawable(context),
				selectedDrawable = getActionItemSelectedDrawable(context),
				transparentBg = getTransparentBackground(context);
		
		list.addState(new int[] { android.R.attr.state_pressed}, pressedDrawable);
		list.addState(new int[] { android.R.attr.state_focused}, focusedDrawable);
		list.addState(new int[] { android.R.attr.state_selected}, selectedDrawable);
		list.addState(new int[] { }, transparentBg);
		return list;  
	}
	
	
	/**
	 * Entries are checked in insertion order; the first six require state_enabled plus window
	 * unfocused, pressed or focused, the next two cover any other enabled case, and the rest
	 * handle states that are not enabled.
	 */
	public static StateListDrawable getRadioButtonStateList(Context context) {  
		  
		StateListDrawable list = new StateListDrawable();
		
		int checked[] = {android.R.attr.state_checked,-android.R.attr.state_window_focused,android.R.attr.state_enabled}, unChecked[] = {-android.R.attr.state_checked,-android.R.attr.state_window_focused,android.R.attr.state_enabled} , 
			checkedPressed[]={android.R.attr.state_checked,android.R.attr.state_pressed,android.R.attr.state_enabled}, unCheckedPressed[]={-android.R.attr.state_checked,android.R.attr.state_pressed,android.R.attr.state_enabled},
			checkedFocused[]={android.R.attr.state_checked,android.R.attr.state_focused,android.R.attr.state_enabled},unCheckedFocused[]={-android.R.attr.state_checked,android.R.attr.state_focused,android.R.attr.state_enabled},
			enabledUnChecked[] = {-android.R.attr.state_checked,android.R.attr.state_enabled}, enabledChecked[] = {android.R.attr.state_checked,android.R.attr.state_enabled},
			
			uncheckedFocused01[] = {android.R.attr.state_checked,-android.R.attr.state_window_focused},
			uncheckedNotFocused01[] = {-android.R.attr.state_checked,-android.R.attr.state_window_focused},
		
			uncheckedFocused02[] = {android.R.attr.state_checked,android.R.attr.state_focused},
			uncheckedNotFocused02[] = {-android.R.attr.state_checked,android.R.attr.state_focused},
			
			disabledChecked[] = {-android.R.attr.state_checked},
			disabledUnChecked[] = {android.R.attr.state_checked};
			 
		Drawable checkOn = getRadioOnDrawable(context),
				checkOff = getRadioOffDrawable(context),
				checkOnPressed = getRadioOnPressedDrawable(context),
				checkOffPressed = getRadioOffPressedDrawable(context),
				checkOnFocused = getRadioOnFocusedDrawable(context),
				checkOffFocused = getRadioOffFocusedDrawable(context),
				checkOnDisabled = getRadioOnDisabledDrawable(context),
				checkOffDisabled = getRadioOffDisabledDrawable(context),
				checkOnDisabledFocused = getRadioOnDisabledFocusedDrawable(context),
				checkOffDisabledFocused = getRadioOffDisabledFocusedDrawable(context)
				;
		
		list.addState(checked,checkOn);
		list.addState(unChecked,checkOff);
		list.addState(checkedPressed, checkOnPressed);
		list.addState(unCheckedPressed, checkOffPressed);
		list.addState(checkedFocused,checkOnFocused);
		list.addState(unCheckedFocused,checkOffFocused);
		
		// Example: an enabled, checked button in a focused window that is neither pressed nor
		// focused fails the first six entries and matches enabledChecked, showing checkOn.
		list.addState(enabledUnChecked, checkOff);
		list.addState(enabledChecked,checkOn);
		list.addState(uncheckedFocused01, checkOnDisabled);
		list.addState(uncheckedNotFocused01, checkOffDisabled);
		list.addState(uncheckedFocused02, checkOnDisabledFocused);
		list.addState(uncheckedNotFocused02, checkOffDisabledFocused);
		
		// Every state is either checked or not checked, so one of these last two entries always
		// matches; the list therefore never ends without a match even though it has no empty state
		// set.
		list.addState(disabledChecked, checkOffDisabled);
		list.addState(disabledUnChecked, checkOnDisabled);

		return list;  
	}
	
	 
	/**
	 * There is no empty-set entry here, so a state that matches none of the six entries selects no
	 * drawable.
	 */
	public static StateListDrawable getListStateList(Context context){
		StateListDrawable list = new StateListDrawable(); 
		
		// The first set only needs the window to lack focus, so it matches before any later entry
		// whenever that holds.
		int pressedDisabledFocused[] = {- android.R.attr.state_window_focused},
				longPressedDisabledFocused[] = {android.R.attr.state_focused,-android.R.attr.state_enabled,android.R.attr.state_pressed},
				disabledFocused[] = {android.R.attr.state_focused,-android.R.attr.state_enabled} , 
				pressedFocused[] = {android.R.attr.state_focused, android.R.attr.state_pressed} , 
				pressedNotFocused[] = {-android.R.attr.state_focused, android.R.attr.state_pressed} , 
				  
				focused[] = {android.R.attr.state_focused};
				
			
		 
		// The first three entries use ColorDrawable values built from co.d and co.b; the pressed
		// entries use separate transition instances from getListPressedTransition.
		Drawable 
				pressedDisabledFocusedDrawable = new ColorDrawable(co.d),
				longPressedDisabledFocusedDrawable = new ColorDrawable(co.b),
				disabledFocusedDrawable = new ColorDrawable(co.b),
				pressedFocusedDrawable = getListPressedTransition(context),
				pressedNotFocusedDrawable = getListPressedTransition(context),
				focusedDrawable = getListFocusedDrawable(context);
			 
		
		list.addState(pressedDisabledFocused,pressedDisabledFocusedDrawable);
		list.addState(longPressedDisabledFocused,longPressedDisabledFocusedDrawable);
		list.addState(disabledFocused, disabledFocusedDrawable);
		list.addState(pressedFocused, pressedFocusedDrawable);
		list.addState(pressedNotFocused, pressedNotFocusedDrawable);
		list.addState(focused, focusedDrawable);
		return list;
	}
	
	/**
	 * Disabled is checked first so a disabled spinner shows the disabled image even when selected,
	 * pressed or focused; selected then outranks pressed and focused, and the empty set supplies
	 * the default.
	 */
	public static StateListDrawable getSpinnerStateList(Context context){
		StateListDrawable list = new StateListDrawable(); 
		
		Drawable defaultDrawable=getSpinnerDefaultDrawable(context),
				pressedDrawable=getSpinnerPressedDrawable(context),
				focusedDrawable=getSpinnerFocusedDrawable(context), 
				disabledDrawable=getSpinnerDisabledDrawable(context),
				selectedDrawable=getSpinnerSelectedDrawable(context);
		
		list.addState(new int[] { -android.R.attr.state_enabled}, disabledDrawable); 
		
		list.addState(new int[] { android.R.attr.state_selected}, selectedDrawable);
		
		list.addState(new int[] { android.R.attr.state_pressed}, pressedDrawable);
		
		list.addState(new int[] {android.R.attr.state_focused}, focusedDrawable);
		
		list.addState(new int[] {}, defaultDrawable);
		
		
		
		return list;
	}
	
 	/**
 	 * Same state sets and insertion order as getRadioButtonStateList, with each entry using the
 	 * matching check box image instead of the radio image.
 	 */
 	public static StateListDrawable getCheckButtonStateList(android.content.Context context) {  
		  
		StateListDrawable list = new StateListDrawable();
		
		int checked[] = {android.R.attr.state_checked,-android.R.attr.state_window_focused,android.R.attr.state_enabled}, unChecked[] = {-android.R.attr.state_checked,-android.R.attr.state_window_focused,android.R.attr.state_enabled} , 
			checkedPressed[]={android.R.attr.state_checked,android.R.attr.state_pressed,android.R.attr.state_enabled}, unCheckedPressed[]={-android.R.attr.state_checked,android.R.attr.state_pressed,android.R.attr.state_enabled},
			checkedFocused[]={android.R.attr.state_checked,android.R.attr.state_focused,android.R.attr.state_enabled},unCheckedFocused[]={-android.R.attr.state_checked,android.R.attr.state_focused,android.R.attr.state_enabled},
			enabledUnChecked[] = {-android.R.attr.state_checked,android.R.attr.state_enabled}, enabledChecked[] = {android.R.attr.state_checked,android.R.attr.state_enabled},
			
			uncheckedFocused01[] = {android.R.attr.state_checked,-android.R.attr.state_window_focused},
			uncheckedNotFocused01[] = {-android.R.attr.state_checked,-android.R.attr.state_window_focused}, 
		
			uncheckedFocused02[] = {android.R.attr.state_checked,android.R.attr.state_focused},
			uncheckedNotFocused02[] = {-android.R.attr.state_checked,android.R.attr.state_focused},
			
			disabledChecked[] = {-android.R.attr.state_checked},
			disabledUnChecked[] = {android.R.attr.state_checked};
			 
		Drawable checkOn = getCheckOnDrawable(context),
				checkOff = getCheckOffDrawable(context),
				checkOnPressed = getCheckOnPressedDrawable(context),
				checkOffPressed = getCheckOffPressedDrawable(context),
				checkOnFocused = getCheckOnFocusedDrawable(context),
				checkOffFocused = getCheckOffFocusedDrawable(context),
				checkOnDisabled = getCheckOnDisabledDrawable(context),
				checkOffDisabled = getCheckOffDisabledDrawable(context),
				checkOnDisabledFocused = getCheckOnDisabledFocusedDrawable(context),
				checkOffDisabledFocused = getCheckOffDisabledFocusedDrawable(context)
				;
		
		list.addState(checked,checkOn);
		list.addState(unChecked,checkOff);
		list.addState(checkedPressed, checkOnPressed);
		list.addState(unCheckedPressed, checkOffPressed);
		list.addState(checkedFocused,checkOnFocused);
		list.addState(unCheckedFocused,checkOffFocused);
		
		list.addState(enabledUnChecked, checkOff);
		list.addState(enabledChecked,checkOn);
		list.addState(uncheckedFocused01, checkOnDisabled);
		list.addState(uncheckedNotFocused01, checkOffDisabled);
		list.addState(uncheckedFocused02, checkOnDisabledFocused);
		list.addState(uncheckedNotFocused02, checkOffDisabledFocused);
		
		list.addState(disabledChecked, checkOffDisabled);
		list.addState(disabledUnChecked, checkOnDisabled);

		return list;  
	}
	 
	/**
	 * Passes one fixed asset name to cl.a and returns that result unchanged.
	 */
	private static Drawable getDialogBottomDrawable(android.content.Context context){
		return cl.a(context,"tw_dialog_bottom_holo_light.9.png");
	} 
	 
	/**
	 * The state_above_anchor entry is listed first so it is used whenever that state is set; every
	 * other state falls through to the empty set and gets the down image.
	 */
	private static StateListDrawable getSpinnerDropdownBackground(android.content.Context context){
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		
		Drawable above=cl.a(context,"tw_spinner_dropdown_background_up_holo_light.9.png");
		Drawable under = cl.a(context,"tw_spinner_dropdown_background_down_holo_light.9.png");
				
		stateListDrawable.addState(
				new int[]{android.R.attr.state_above_anchor}, above);  
		 
		stateListDrawable.addState(
				new int[]{}, under);  
		
		return stateListDrawable;
		
	} 
 
}
