package com.rentevo.fishing.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rentevo.nexus2.GameActivity;

final class ShowTextEditRunnable implements Runnable
{
	private SkeletonUIControllerView view;
	
	ShowTextEditRunnable(SkeletonUIControllerView av)
	{
	}


	@Override
	public final void run() 
	{		
		// Focus is requested before showSoftInput so the keyboard targets this field; this throws
		// if onResize() has not assigned textEdit.
		SkeletonUIControllerView.textEdit.setVisibility(View.VISIBLE);
		SkeletonUIControllerView.textEdit.requestFocus();
		// EditText를 화면에 표시 해주는 코드
		InputMethodManager imm = (InputMethodManager)GameActivity.myActivity.getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.showSoftInput(SkeletonUIControllerView.textEdit, 0);
	}
}
