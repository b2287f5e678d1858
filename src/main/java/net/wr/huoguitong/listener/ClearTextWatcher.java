/*
 * Ties a clear icon to an EditText. The constructor sets the icon's starting visibility and click
 * handling, but it does not register itself, so the caller must also pass it to the EditText's
 * addTextChangedListener for the icon to follow later edits.
 */
package net.wr.huoguitong.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows the icon while the field has text and empties the field when the icon is tapped.
 */
public class ClearTextWatcher implements TextWatcher {

	private ImageView imClear;

	public ClearTextWatcher(final EditText editText, ImageView imClear) {
		this.imClear = imClear;
		// Set once here because afterTextChanged only fires on edits made after registration.
		imClear.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
		imClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged, which hides the icon when this watcher is
				// registered on the same field.
				editText.setText("");
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		imClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
