package com.dratatec.renzi;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

	public static void showKeyboard(EditText edit, Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks for the keyboard on edit; toggles it with a forced show only if that request is not taken.
		if (!inputMethodManager.showSoftInput(edit,
				InputMethodManager.SHOW_FORCED)) {
			inputMethodManager.toggleSoftInput(
					InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	public static void hideKeyboard(EditText edit, Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The field must be attached to a window; otherwise its window token is null. Flags 0 adds
		// no restriction on hiding.
		inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

}
