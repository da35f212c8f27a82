package com.rentevo.fishing.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rentevo.nexus2.GameActivity;

final class ShowNumberEditRunnable implements Runnable
{
	private SkeletonUIControllerView view;
	
	ShowNumberEditRunnable(SkeletonUIControllerView av)
	{
	}


	@Override
	public final void run() 
	{		
		
		// Focus is requested before showSoftInput so the keyboard targets this field; this throws
		// if onResize() has not assigned numberEdit.
		SkeletonUIControllerView.numberEdit.setVisibility(View.VISIBLE);
		SkeletonUIControllerView.numberEdit.requestFocus();
		// EditText를 화면에 표시 해주는 코드
		InputMethodManager imm = (InputMethodManager)GameActivity.myActivity.getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.showSoftInput(SkeletonUIControllerView.numberEdit, 0);
	}
}
