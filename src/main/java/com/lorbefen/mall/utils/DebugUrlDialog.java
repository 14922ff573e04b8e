/*
 * Lets the user switch the API base addresses at run time. A radio button picks one of three
 * preset address pairs, or a custom option reveals two text fields and an OK button. Any choice is
 * written to the "url_setting" preferences. MKUrl is then made to reload its addresses through
 * reflection, and the session token is refreshed against the new server.
 */
package com.lorbefen.mall.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.brilelia.lib.business.base.MKResponseCode;
import com.brilelia.lib.business.base.MKUrl;
import com.brilelia.lib.business.wrap.MKNetworkWrap;
import com.brilelia.lib.foundation.network.MKNetwork;
import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class DebugUrlDialog extends Dialog {
    private Context context;
    @ViewInject(R.id.radioGroup)
    private RadioGroup radioGroup;
    @ViewInject(R.id.ok)
    private Button ok;
    @ViewInject(R.id.edit_http)
    private EditText http_ed;
    @ViewInject(R.id.edit_https)
    private EditText https_ed;
    public DebugUrlDialog(Context context) {
        super(context, R.style.dialog_loaing);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_url_setting, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Must run after setContentView and before the injected views are used below, or
        // radioGroup, ok and both fields would be null.
        InjectUtils.injectViews(this,view);
        // With no saved values, both addresses default to the online pair, so the online option
        // starts checked.
        SharedPreferences setting = context.getSharedPreferences("url_setting", Context.MODE_PRIVATE);
        final String http = setting.getString("base_url","http://api.shop.example");
        final String https = setting.getString("base_https_url","https://api.shop.example");
        // Selects the radio for the saved http address. Any address that is not a preset selects
        // the custom option and shows both fields filled with the saved values.
        switch (http){
            case ("http://api.shop.example"):radioGroup.check(R.id.online);break;
            case ("http://192.168.31.181:8090"):radioGroup.check(R.id.test);break;
            case ("http://203.0.113.10"):radioGroup.check(R.id.yufa);break;
            default:radioGroup.check(R.id.write);ok.setVisibility(View.VISIBLE);http_ed.setVisibility(View.VISIBLE);http_ed.setText(http);https_ed.setVisibility(View.VISIBLE);https_ed.setText(https);break;
        }
        // The listener is attached after the initial check, so restoring the saved choice does not
        // save it again or close the dialog.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A preset saves its pair and closes the dialog. Any other id shows the editors,
                // filled with the values that were read when the dialog was built.
                switch (checkedId){
                    case R.id.online:applyUrl("http://api.shop.example","https://api.shop.example");dismiss();break;
                    case R.id.test:applyUrl("http://192.168.31.181:8090","http://192.168.31.181:8090");dismiss();break;
                    case R.id.yufa:applyUrl("http://203.0.113.10","http://203.0.113.10");dismiss();break;
                    default:ok.setVisibility(View.VISIBLE);http_ed.setVisibility(View.VISIBLE);http_ed.setText(http);https_ed.setVisibility(View.VISIBLE);https_ed.setText(https);break;
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = http_ed.getText().toString();
                if(!url.startsWith("http://")){
                    url = "http://"+url;
                }
                String url_https = https_ed.getText().toString();
                if(!url_https.startsWith("http://") && !url_https.startsWith("https://")){
                    url_https = "http://"+url_https;
                }
                applyUrl(url,url_https);
                dismiss();
            }
        });
    }

    /**
     * Saves both addresses, reloads MKUrl and refreshes the session token. Failures in the
     * reflective reload are only printed, so the method goes on to the token refresh either way.
     */
    void applyUrl(String http,String https){
        SharedPreferences setting = context.getSharedPreferences("url_setting", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk later, so
        // processUrl already sees the new values.
        setting.edit().putString("base_url",http).putString("base_https_url",https).apply();
        // MKUrl.processUrl is private; invoke it to reload the base urls
        try {
            Method method = MKUrl.class.getDeclaredMethod("processUrl",Context.class);
            method.setAccessible(true);
            // The receiver is null because processUrl is static. invoke passes the context as its
            // single argument.
            method.invoke(null,new Object[]{context});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The session is renewed for the newly chosen server. New session data is saved only when
        // the reply code is SUCCESS, and errors are ignored.
        MKNetworkWrap.getInstance().refreshSessionToken(new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(JSONObject obj) {
                MKNetworkWrap.MKSessionResponse response = MKNetworkWrap.MKSessionResponse.parseModel(obj.toString(),
                        MKNetworkWrap.MKSessionResponse.class);
                if (MKResponseCode.SUCCESS.equals(response.getCode())) {
                    MKNetworkWrap.getInstance().saveSessionInfo(response.getData());
                }
            }

            @Override
            public void onError() {
            }
        });
    }
}
