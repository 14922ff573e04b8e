// Stand-in for the device-fingerprint SDK's result (cn.com.bsfit.android.function.FingerPrintData).
package cn.com.bsfit.android.function;

public class FingerPrintData {
    private final String data;

    public FingerPrintData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return data;
    }
}
