// Stand-in for the PassGuard secure-keyboard SDK's edit box (cn.passguard.PassGuardEdit): a plain
// EditText whose cipher text (AES under the cipher key) and MD5 are computed from what was typed.
package cn.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.EditText;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PassGuardEdit extends EditText {

    private String cipherKey;
    private String inputRegex;
    private int maxLength = -1;

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void setCipherKey(String key) {
        cipherKey = key;
    }

    /** Base64 of AES/ECB/PKCS5Padding of the typed text under the cipher key; null without a key. */
    public String getAESCiphertext() {
        if (cipherKey == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cipherKey.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(getText().toString().getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** Hex MD5 of the typed text. */
    public String getMD5() {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(getText().toString().getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public void setButtonPress(boolean press) {
    }

    public void setShowPassword(boolean show) {
        setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
    }

    public void setInputRegex(String regex) {
        inputRegex = regex;
        applyFilters();
    }

    public void setMaxLength(int length) {
        maxLength = length;
        applyFilters();
    }

    private void applyFilters() {
        InputFilter regexFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (inputRegex == null || source.subSequence(start, end).toString().matches(inputRegex)
                        || start == end) {
                    return null;
                }
                return "";
            }
        };
        setFilters(maxLength < 0 ? new InputFilter[] {regexFilter}
                : new InputFilter[] {regexFilter, new InputFilter.LengthFilter(maxLength)});
    }

    public void useNumberPad(boolean number) {
        setInputType(number ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
    }

    public void needScrollView(boolean need) {
    }

    public void setScrollView(android.view.View view) {
    }

    public void initPassGuardKeyBoard() {
    }

    public void StartPassGuardKeyBoard() {
        requestFocus();
    }

    public void StopPassGuardKeyBoard() {
        clearFocus();
    }

    public void clear() {
        setText("");
    }
}
