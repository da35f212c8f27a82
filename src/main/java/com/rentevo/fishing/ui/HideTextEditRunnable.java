package com.rentevo.fishing.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rentevo.nexus2.GameActivity;

final class HideTextEditRunnable implements Runnable
{
	private SkeletonUIControllerView view;
	
	HideTextEditRunnable(SkeletonUIControllerView av)
	{
		view = av;
	}


	@Override
	public final void run() 
	{
		// Skipped while textEdit is unassigned. INVISIBLE keeps its layout space, and the keyboard
		// is closed through the field's window token.
		if(SkeletonUIControllerView.textEdit!=null){
			// Keys go back to the controller when the field that held them closes.
			if (SkeletonUIControllerView.textEdit.hasFocus()) view.requestFocus();
			SkeletonUIControllerView.textEdit.setVisibility(View.INVISIBLE);
			SkeletonUIControllerView.textEdit.clearText();
			// EditText를 화면에서 보이지 않게 해주는 코드
			InputMethodManager imm = (InputMethodManager)GameActivity.myActivity.getSystemService( Context.INPUT_METHOD_SERVICE );
			imm.hideSoftInputFromWindow(SkeletonUIControllerView.textEdit.getWindowToken(), 0);
		}
	}
}
