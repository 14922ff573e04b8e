/*
 * An empty subclass that takes all of its behaviour from SumpayPaymentBaseFragment.
 */
package cn.velrivik.sumpay.plugin.fragment.paychannel;

import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;

public class SumpayPaymentFastPayChildFragment extends SumpayPaymentBaseFragment {
}
