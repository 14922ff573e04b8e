package cn.velrivik.sumpay.plugin.itf;

/**
 * Implementers receive UI refresh callbacks keyed by fragment ID and command ID.
 */
public interface SumpayPaymentCommonInterface {
    /**
     * 
     * 当需要刷新界面时，调用此方法进行刷新，该方法可以提高界面交互友好度。
     * 
     * @param fragmentID : 需要刷新的fragment
     * @param commondID : 命令ID，用于区分不同的命令
     * @param param : 传递的参数
     */
    public void onCallBack(int fragmentID, int commondID, Object param);
}
