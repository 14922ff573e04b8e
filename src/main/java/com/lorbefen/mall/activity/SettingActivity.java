/*
 * Shows the settings screen: a list of feedback, messages and an optional about entry that each
 * open a configured URI, a row that starts a version update check, and a logout link that opens a
 * confirmation dialog. onCreate must run initView before initListener, because the listeners
 * attach to views found in initView. initDialog then builds the one dialog that the logout link
 * shows. Confirming that dialog clears local user state and returns to the home tab of
 * MainActivity.
 */
package com.lorbefen.mall.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.SettingAdapter;
import com.lorbefen.mall.application.CompanyConfiguration;
import com.lorbefen.mall.fragment.home.HomeFragment;
import com.lorbefen.mall.jpush.JPushUtil;
import com.lorbefen.mall.model.Setting;
import com.lorbefen.mall.nav.Nav;
import com.lorbefen.mall.utils.DataUtil;
import com.lorbefen.mall.utils.UpdateVersion;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseFragmentActivity{


    private ListView listView;
    private List<Setting> settingList = new ArrayList<Setting>();
    private SettingAdapter adapter;
    private TextView logoutView;
    private RelativeLayout updateLayout;
    private Dialog logoutDialog;
    long[] time = new long[7];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initView();
        initListener();
        initDialog();
    }


    /**
     * Finds the views and builds the rows. The order in which rows are added here is the position
     * order that the item click switch depends on.
     */
    private void initView() {

        updateLayout = (RelativeLayout)findViewById(R.id.update_layout);


        logoutView = (TextView) findViewById(R.id.logout);


        listView = (ListView) findViewById(R.id.setting_list);

        settingList.add(new Setting("意见反馈", R.drawable.feedback));
        settingList.add(new Setting("我的消息", R.drawable.message));
        // The about row is added only when an about URL is configured, so with an empty URL the
        // list has two rows and position 2 never occurs.
        if(!TextUtils.isEmpty(CompanyConfiguration.getInstance().getUrlAbout())){
            settingList.add(new Setting("关于", R.drawable.about));
        }


        adapter = new SettingAdapter(this, settingList);
        listView.setAdapter(adapter);
    }


    private void initListener() {

        findViewById(R.id.setting_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Each tap creates a fresh UpdateVersion bound to this activity and starts its update.
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UpdateVersion(SettingActivity.this).update();

            }
        });


        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built in initDialog, which onCreate calls right after this
                // listener is set, so by the time a click arrives the dialog is normally present.
                if(logoutDialog != null){
                    logoutDialog.show();
                }
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map to rows by their insertion order in initView: 0 is feedback, 1 is
                // messages and 2 is about.
                switch (position) {
                    case 0:
                        Nav.from(SettingActivity.this).toUri(CompanyConfiguration.getInstance().getUrlFeedBack());
                        break;
                    case 1:
                        Nav.from(SettingActivity.this).toUri(CompanyConfiguration.getInstance().getUrlMessage());
                        break;
                    case 2:
                        Nav.from(SettingActivity.this).toUri(CompanyConfiguration.getInstance().getUrlAbout());
                        break;
                }
            }
        });

    }




    /**
     * Builds the logout confirmation only once; the null check keeps repeat calls from replacing
     * the existing dialog and its button listeners.
     */
    private void initDialog(){
        if (logoutDialog == null) {
            logoutDialog = new Dialog(this, R.style.dialog_loaing);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
            TextView dialogTextView = (TextView) dialogView.findViewById(R.id.pay_type_label);
            dialogTextView.setText("确定退出吗？");
            logoutDialog.setContentView(dialogView);
            // A back press and a touch outside both close the dialog without logging out, the same
            // as the first button.
            logoutDialog.setCancelable(true);
            logoutDialog.setCanceledOnTouchOutside(true);

            Button buttonOne = (Button) logoutDialog.findViewById(R.id.method_one);
            buttonOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutDialog.dismiss();
                }
            });

            Button buttonTwo = (Button) logoutDialog.findViewById(R.id.method_two);
            buttonTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The server logout is asynchronous and its callbacks do nothing, so the local
                    // cleanup below runs straight away, whatever the server answers.
                    MKUserCenter.logout(new MKBusinessListener() {
                        @Override
                        public void onSuccess(MKBaseObject mkBaseObject) {

                        }

                        @Override
                        public void onFail(MKBaseObject mkBaseObject) {

                        }

                        @Override
                        public void onError() {

                        }
                    });
                    MKUserCenter.clearToken();
                    // The stored user name and code are overwritten with a single space rather
                    // than removed from storage.
                    MKStorage.setStringValue("user_name", " ");
                    MKStorage.setStringValue("selfCode", " ");
                    DataUtil.setCartNum(SettingActivity.this, 0); //退出后清空购物车数字
                    // Passes a null alias to the push helper, as part of the same local cleanup as
                    // the token, the stored names and the cart count.
                    JPushUtil.setAlias(SettingActivity.this, null);


                    // Opens MainActivity on the home tab, which it selects through the tag extra.
                    Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                    intent.putExtra("tag", HomeFragment.TAG);
                    startActivity(intent);

                }
            });
        }
    }


}
