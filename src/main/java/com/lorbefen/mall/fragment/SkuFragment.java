/*
 * Builds one row of value views per property name and one per added-service type from the host
 * DetailActivity's item, which must be the host. Property selection is written back onto the
 * item's property objects, while service selection lives only in the views. Every tap or number
 * change reruns update, which finds the matching SKU, refreshes price, stock and number, and
 * reports to the host with ITEM_SELECT_ACTION. The OK button runs confirm, which checks the choice
 * and passes it to the listener with the action given to getInstance.
 */
package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilelia.lib.business.item.get.MKAddedServiceType;
import com.brilelia.lib.business.item.get.MKItem;
import com.brilelia.lib.business.item.get.MKItemSku;
import com.brilelia.lib.business.item.get.MKItemSkuProperty;
import com.brilelia.lib.business.item.get.MkAddedService;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.DetailActivity;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sheet under an item's detail where a SKU is chosen by its properties, with a number and added
 * services; its button hands the choice to the listener with the action it was opened for
 * (NormalItemDetailFragment.ADD_CART_ACTION or NOW_BUY_ACTION). The item is the host's.
 */
public class SkuFragment extends BaseFragment {

    /**
     * Receives the matched SKU, the number, the selected services and the action read from the
     * arguments.
     */
    public interface SkuListener {
        void getSkuUid(MKItemSku itemSku, int num, List<MkAddedService> chosenServiceList, int action);
    }

    private static final String KEY_ACTION = "action";

    private SkuListener skuListener;
    private MKItem item;
    private MKItemSku sku;
    /**
     * Quantity shown and passed on. setNum keeps it at 1 or more; stock is only checked in
     * confirm.
     */
    private int num = 1;
    /**
     * Every service value view across all types, so that confirm can collect the selected ones by
     * their tags.
     */
    private final List<TextView> serviceViews = new ArrayList<>();
    /**
     * Property name mapped to its value views, which choose treats as one single-choice group.
     * LinkedHashMap keeps names in the order they first appear.
     */
    private final Map<String, List<TextView>> propertyViews = new LinkedHashMap<>();
    private TextView priceView, stockView, numView;

    public static SkuFragment getInstance(int action) {
        Bundle args = new Bundle();
        args.putInt(KEY_ACTION, action);
        SkuFragment fragment = new SkuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setSkuListener(SkuListener skuListener) {
        this.skuListener = skuListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sku, container, false);
        item = ((DetailActivity) getActivity()).getMkItem();
        priceView = (TextView) view.findViewById(R.id.sku_price);
        stockView = (TextView) view.findViewById(R.id.sku_stock);
        numView = (TextView) view.findViewById(R.id.num);
        LinearLayout properties = (LinearLayout) view.findViewById(R.id.sku_properties);
        if (item.getSku_property_list() != null) {
            for (MKItemSkuProperty property : item.getSku_property_list()) {
                // A new name starts a label and an empty row. Each value, including later values
                // of the same name, is appended by addValue to the parent's last row.
                if (!propertyViews.containsKey(property.getName())) {
                    propertyViews.put(property.getName(), new ArrayList<TextView>());
                    addRow(properties, property.getName());
                }
                TextView value = addValue(properties, property.getValue());
                // The tag lets the click find its group by name and lets choose write the
                // selection back onto the property.
                value.setTag(property);
                value.setSelected(property.isSelected());
                propertyViews.get(property.getName()).add(value);
                value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(propertyViews.get(((MKItemSkuProperty) v.getTag()).getName()), v);
                    }
                });
            }
        }
        LinearLayout serviceLayout = (LinearLayout) view.findViewById(R.id.sku_services);
        if (item.getService_type_list() != null) {
            for (MKAddedServiceType type : item.getService_type_list()) {
                addRow(serviceLayout, type.getType_name());
                final List<TextView> row = new ArrayList<>();
                for (MkAddedService service : type.getService_list()) {
                    // The label is the service name, a yuan sign and the price as formatted by
                    // NumberUtil.
                    TextView value = addValue(serviceLayout, service.getService_name() + " ￥" + NumberUtil.getFormatPrice(service.getService_price()));
                    value.setTag(service);
                    row.add(value);
                    serviceViews.add(value);
                    value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each service type is its own single-choice group; tapping the chosen
                            // one again clears it.
                            choose(row, v);
                        }
                    });
                }
            }
        }
        view.findViewById(R.id.minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNum(num - 1);
            }
        });
        view.findViewById(R.id.plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNum(num + 1);
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // The first update shows the preselected state and reports the starting SKU, or null, to
        // the host.
        update();
        return view;
    }

    /**
     * Adds a label and an empty horizontal row. addValue relies on that row being the parent's
     * last child, so it must run before the values of its name or type.
     */
    private void addRow(LinearLayout parent, String name) {
        TextView label = new TextView(getActivity());
        label.setText(name);
        label.setPadding(0, 16, 0, 0);
        parent.addView(label);
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(row);
    }

    private TextView addValue(LinearLayout parent, String text) {
        LinearLayout row = (LinearLayout) parent.getChildAt(parent.getChildCount() - 1);
        TextView value = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_sku_value, row, false);
        value.setText(text);
        row.addView(value);
        return value;
    }

    /**
     * Selects the tapped value of a row and clears the others; a second tap clears it.
     */
    private void choose(List<TextView> row, View chosen) {
        boolean select = !chosen.isSelected();
        for (TextView value : row) {
            value.setSelected(select && value == chosen);
            // Only property values carry their selection into the model, which update reads.
            // Service selection stays in the view state.
            if (value.getTag() instanceof MKItemSkuProperty) {
                ((MKItemSkuProperty) value.getTag()).setSelected(value.isSelected());
            }
        }
        update();
    }

    private void setNum(int num) {
        if (num >= 1) {
            this.num = num;
            update();
        }
    }

    /**
     * The SKU is the one whose properties are all selected; an item with no properties has its one
     * SKU.
     */
    private void update() {
        // A SKU matches when each of its properties is selected in the item's list and it has as
        // many properties as are selected in all. Example: with red and M selected (2), SKU [red,
        // M] matches, but SKU [red] fails because 1 ≠ 2. With nothing selected, only a SKU with no
        // properties matches (0 = 0). The first match wins, and price, stock and the host report
        // follow from it.
        sku = null;
        for (MKItemSku itemSku : item.getItem_sku_list()) {
            boolean match = true;
            for (MKItemSkuProperty property : itemSku.getSku_property_list()) {
                match &= isSelected(property);
            }
            if (match && itemSku.getSku_property_list().length == selectedCount()) {
                sku = itemSku;
                break;
            }
        }
        numView.setText(String.valueOf(num));
        if (sku != null) {
            priceView.setText("￥" + NumberUtil.getFormatPrice(sku.getWireless_price()));
            stockView.setText("库存" + sku.getStock_num() + "件");
        } else {
            priceView.setText("￥" + NumberUtil.getFormatPrice(item.getWireless_price()));
            stockView.setText("请选择规格");
        }
        ((DetailActivity) getActivity()).onSkuSelected(sku, num, NormalItemDetailFragment.ITEM_SELECT_ACTION);
    }

    /**
     * Compares by name and value, not by object, so a SKU's property entries need not be the same
     * objects as the item's.
     */
    private boolean isSelected(MKItemSkuProperty property) {
        for (MKItemSkuProperty p : item.getSku_property_list()) {
            if (p.isSelected() && TextUtils.equals(p.getName(), property.getName()) && TextUtils.equals(p.getValue(), property.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null property list counts as 0 selected.
     */
    private int selectedCount() {
        int count = 0;
        if (item.getSku_property_list() != null) {
            for (MKItemSkuProperty p : item.getSku_property_list()) {
                count += p.isSelected() ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Checks run in order: a SKU must match, then the number must not exceed stock. With no
     * listener set, a valid choice does nothing.
     */
    private void confirm() {
        if (sku == null) {
            UIUtil.toast(getActivity(), "请选择商品规格");
        } else if (sku.getStock_num() < num) {
            UIUtil.toast(getActivity(), "库存不足");
        } else if (skuListener != null) {
            List<MkAddedService> chosen = new ArrayList<>();
            for (TextView value : serviceViews) {
                if (value.isSelected()) {
                    chosen.add((MkAddedService) value.getTag());
                }
            }
            // Services are passed in view order; the action is the one stored by getInstance.
            skuListener.getSkuUid(sku, num, chosen, getArguments().getInt(KEY_ACTION));
        }
    }
}
