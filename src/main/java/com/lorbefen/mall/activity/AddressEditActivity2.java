/*
 * Fills a form from a passed address, if one is given, and offers four cascading spinners for
 * province, city, area and street read from the local region database. Each spinner's listener
 * queries the next level by the chosen unit's code and fills the next spinner, preselecting the
 * name stored in the address. Filling the province list therefore sets off the whole chain. The
 * unit lists kept in fields line up with the spinners' positions, and save reads the names back
 * through them. Saving checks name and mobile, writes the form into the address and sends an add
 * or update request.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.consignee.MKAddConsigneeResponse;
import com.brilelia.lib.business.consignee.MKConsignee;
import com.brilelia.lib.business.consignee.MKConsigneeCenter;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.db.UnitDbUtil;
import com.lorbefen.mall.model.Unit;
import com.lorbefen.mall.utils.InjectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adds an address, or edits the one given as "consignee"; the region is chosen level by level
 * from the region database. The saved address is returned as "consignee".
 */
public class AddressEditActivity2 extends BaseFragmentActivity {

    @ViewInject(R.id.consignee_name)
    private EditText nameInput;
    @ViewInject(R.id.consignee_mobile)
    private EditText mobileInput;
    @ViewInject(R.id.consignee_address)
    private EditText addressInput;
    @ViewInject(R.id.spinner_province)
    private Spinner provinceSpinner;
    @ViewInject(R.id.spinner_city)
    private Spinner citySpinner;
    @ViewInject(R.id.spinner_area)
    private Spinner areaSpinner;
    @ViewInject(R.id.spinner_street)
    private Spinner streetSpinner;
    @ViewInject(R.id.address_is_default)
    private CheckBox defaultBox;
    @ViewInject(R.id.button_save)
    private Button saveButton;

    /**
     * Null when adding. Its names also choose the preselected entry at each level.
     */
    private MKConsignee consignee;
    /**
     * Each list matches its spinner's adapter position for position. They start empty, so name()
     * finds nothing before a level is filled.
     */
    private List<Unit> provinces = Collections.emptyList();
    private List<Unit> cities = Collections.emptyList();
    private List<Unit> areas = Collections.emptyList();
    private List<Unit> streets = Collections.emptyList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit_2);
        InjectUtils.injectViews(this);
        consignee = (MKConsignee) getIntent().getSerializableExtra("consignee");
        if (consignee != null) {
            nameInput.setText(consignee.getConsignee());
            mobileInput.setText(consignee.getMobile());
            addressInput.setText(consignee.getAddress());
            defaultBox.setChecked(consignee.getIs_default());
        }
        // Listeners are set before the province list is filled, because fill calls a spinner's
        // listener by hand to fill the level below.
        provinceSpinner.setOnItemSelectedListener(new Level() {
            @Override
            void onSelected(int position) {
                // The chosen province's code selects its cities; the city, area and street levels
                // below follow the same pattern.
                cities = UnitDbUtil.queryCity(AddressEditActivity2.this, provinces.get(position).code);
                fill(citySpinner, cities, consignee == null ? null : consignee.getCity());
            }
        });
        citySpinner.setOnItemSelectedListener(new Level() {
            @Override
            void onSelected(int position) {
                areas = UnitDbUtil.queryArea(AddressEditActivity2.this, cities.get(position).code);
                fill(areaSpinner, areas, consignee == null ? null : consignee.getArea());
            }
        });
        areaSpinner.setOnItemSelectedListener(new Level() {
            @Override
            void onSelected(int position) {
                streets = UnitDbUtil.queryStreet(AddressEditActivity2.this, areas.get(position).code);
                fill(streetSpinner, streets, consignee == null ? null : consignee.getTown());
            }
        });
        // Filling provinces runs the chain: each fill selects an entry and calls that spinner's
        // listener, down to the street spinner, which has no listener.
        provinces = UnitDbUtil.queryProvince(this);
        fill(provinceSpinner, provinces, consignee == null ? null : consignee.getProvince());
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Shows the names of a level, preselecting the one named; a level with no entries (a city
     * without streets) is hidden.
     */
    private void fill(Spinner spinner, List<Unit> units, String name) {
        List<String> names = new ArrayList<String>();
        int selection = 0;
        for (Unit unit : units) {
            // Keeps the index of the matching name, the last one if names repeat. With no match,
            // or a null name when adding, the first entry stays chosen. E.g. units [A, B, C] with
            // name B give selection 1.
            selection = TextUtils.equals(unit.name, name) ? names.size() : selection;
            names.add(unit.name);
        }
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
        // An empty level is hidden, so a region without streets shows no street spinner.
        spinner.setVisibility(units.isEmpty() ? View.GONE : View.VISIBLE);
        if (!units.isEmpty()) {
            spinner.setSelection(selection);
            // The listener fires only on a change, so the next level is filled here as well.
            AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
            if (listener != null) {
                // Passes the index as both position and id; Level uses only the position.
                listener.onItemSelected(spinner, null, selection, selection);
            }
        } else if (spinner == citySpinner) {
            areas = Collections.emptyList();
            fill(areaSpinner, areas, null);
        } else if (spinner == areaSpinner) {
            streets = Collections.emptyList();
            fill(streetSpinner, streets, null);
        }
    }

    /**
     * Returns the selected unit's name, or an empty string when there is no selection in range,
     * e.g. position -1 for a hidden, empty level.
     */
    private static String name(Spinner spinner, List<Unit> units) {
        int position = spinner.getSelectedItemPosition();
        return position >= 0 && position < units.size() ? units.get(position).name : "";
    }

    private void save() {
        String name = nameInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        // Stops with a toast if the name or mobile is blank after trimming; the detail address may
        // be empty.
        if (TextUtils.isEmpty(name)) {
            UIUtil.toast(this, "请输入收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            UIUtil.toast(this, "请输入手机号码");
            return;
        }
        // Editing writes into the passed address, so its id goes with the update; adding starts a
        // new one.
        final MKConsignee saved = consignee == null ? new MKConsignee() : consignee;
        saved.setConsignee(name);
        saved.setMobile(mobile);
        saved.setProvince(name(provinceSpinner, provinces));
        saved.setCity(name(citySpinner, cities));
        saved.setArea(name(areaSpinner, areas));
        saved.setTown(name(streetSpinner, streets));
        saved.setAddress(addressInput.getText().toString().trim());
        saved.setIs_default(defaultBox.isChecked());
        MKBusinessListener listener = new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                // Only an add response carries the new id, which is copied in before the address
                // is returned.
                if (baseObject instanceof MKAddConsigneeResponse) {
                    saved.setConsignee_uid(((MKAddConsigneeResponse) baseObject).getData().getConsignee_uid());
                }
                setResult(RESULT_OK, new Intent().putExtra("consignee", saved));
                finish();
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                UIUtil.toast(AddressEditActivity2.this, baseObject.getMsg());
            }

            @Override
            public void onError() {
                UIUtil.toast(AddressEditActivity2.this, getString(R.string.http_error));
            }
        };
        if (consignee == null) {
            MKConsigneeCenter.addConsignee(saved, listener);
        } else {
            MKConsigneeCenter.updateConsignee(saved, listener);
        }
    }

    /**
     * Adapts OnItemSelectedListener to a one-method callback; losing the selection does nothing.
     */
    private abstract static class Level implements AdapterView.OnItemSelectedListener {
        abstract void onSelected(int position);

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            onSelected(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
