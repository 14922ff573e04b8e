/*
 * A PassGuardEdit that, after each edit, reports its length to one listener along with its own
 * view id, so one listener can serve several fields. It also exposes the AES ciphertext and the
 * length of the typed text.
 */
package cn.velrivik.sumpay.plugin.widget.edit.passwd;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import cn.passguard.PassGuardEdit;

/**
 * 安全输入框：密文、输入长度，以及按输入框id回调的长度变化。
 */
public class SumpayPasswdEdit extends PassGuardEdit {

	private OnTextLengthChanged onTextLengthChanged;

	public SumpayPasswdEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLongClickable(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The listener is optional and is read on every change, so it can be set or
				// replaced after construction; changes made while none is set are not reported.
				if (onTextLengthChanged != null) {
					onTextLengthChanged.onTextLengthChanged(getId(), s.length());
				}
			}
		});
	}

	public void setOnTextLengthChanged(OnTextLengthChanged onTextLengthChanged) {
		this.onTextLengthChanged = onTextLengthChanged;
	}

	/** 文字长度改变的回调 */
	public static interface OnTextLengthChanged {
		public void onTextLengthChanged(int viewId, int length);
	}

	/** AES密文 */
	public String getOutput1() {
		return getAESCiphertext();
	}

	/** 输入的长度 */
	public int getOutput3() {
		// Measures the widget's own text, not the ciphertext returned by getOutput1.
		return getText().length();
	}
}
