// Stand-in for the device-fingerprint SDK (cn.com.bsfit.android.fingerprint.FRMS): answers with the
// device's Android id.
package cn.com.bsfit.android.fingerprint;

import android.content.Context;
import android.provider.Settings;

import cn.com.bsfit.android.function.FingerPrintData;

public class FRMS {
    private static final FRMS instance = new FRMS();

    public static FRMS getInstance() {
        return instance;
    }

    public void showLog(boolean show) {
    }

    public void getFingerPrint(Context context, BSFingerCallBack callBack) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            callBack.onFailed("no device id");
        } else {
            callBack.onSuccess(new FingerPrintData(id));
        }
    }
}
