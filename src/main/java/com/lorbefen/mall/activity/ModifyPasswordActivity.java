/*
 * Lets the user change their password. It takes the mobile from the stored user_name value and, on
 * each tap of commit, sends it with the new and old passwords to MKUserCenter.modifyPassword. On
 * success it shows a toast and closes; a failure shows the server's message, and a network error
 * shows a generic one.
 */
package com.lorbefen.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.lorbefen.mall.R;
import com.brilelia.lib.utils.UIUtil;

public class ModifyPasswordActivity extends BaseFragmentActivity{


    private String mobile;
    private TextView commit;
    private EditText newPassword;
    private EditText oldPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initView();
        initListener();

    }

    private void initView(){
        newPassword = (EditText)findViewById(R.id.new_password);
        oldPassword = (EditText)findViewById(R.id.old_password);
        commit = (TextView)findViewById(R.id.commit);
        // Read once when the screen is created; if user_name is absent, the default from the
        // second argument is sent as the mobile.
        mobile = MKStorage.getStringValue("user_name", "");
    }
    private void initListener(){
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new password comes before the old one. Both are sent exactly as typed with
                // no local checks, and every tap sends another request.
                MKUserCenter.modifyPassword(mobile, newPassword.getText().toString(), oldPassword.getText().toString(), new MKBusinessListener() {
                    @Override
                    public void onSuccess(MKBaseObject mkBaseObject) {
                        UIUtil.toast(ModifyPasswordActivity.this, "修改成功");
                        finish();
                    }

                    @Override
                    public void onFail(MKBaseObject mkBaseObject) {
                        UIUtil.toast(ModifyPasswordActivity.this, mkBaseObject.getMsg());
                    }

                    @Override
                    public void onError() {
                        UIUtil.toast(ModifyPasswordActivity.this, getString(R.string.http_error));
                    }
                });
            }
        });
    }
}
