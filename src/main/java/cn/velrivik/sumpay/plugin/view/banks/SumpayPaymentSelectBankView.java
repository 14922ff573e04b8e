/*
 * Builds the bank selection screen: after the base setup, it adds a card-type radio group and then
 * a list of banks below it. Both views get ids from ViewIds, so other code can find them to fill
 * the list and read the chosen card type.
 */
package cn.velrivik.sumpay.plugin.view.banks;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.view.SumpayPaymentBaseNavigationView;
import cn.velrivik.sumpay.plugin.widget.radiogroup.UICardTypeRadioGroup;

public class SumpayPaymentSelectBankView extends SumpayPaymentBaseNavigationView
{
    /**
     * Holds the bank list once initBanksListView creates it. Nothing in this class reads it.
     */
    private ListView banksListView;

    public SumpayPaymentSelectBankView(Context context)
    {
        super(context);
    }

    @Override
    protected void initView()
    {
        super.initView();
        initCardTypeRadioGroup();
        initBanksListView();
    }

    private void initCardTypeRadioGroup()
    {
        UICardTypeRadioGroup button = new UICardTypeRadioGroup(getContext());
        button.setId(ViewIds.CARD_TYPE_RADIO_GROUP_ID);
        addView(button);
    }

    private void initBanksListView()
    {
        banksListView = new ListView(getContext());
        banksListView.setId(ViewIds.BANKS_LIST_VIEW_ID);
        // A cache hint of 0 stops the list from painting a solid colour behind its rows while it
        // scrolls.
        banksListView.setCacheColorHint(0);

        // The list asks for full width and height, so it takes the space below the radio group.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        addView(banksListView, params);
    }

}
