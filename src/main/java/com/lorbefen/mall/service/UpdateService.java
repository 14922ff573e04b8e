/*
 * Asks the server for the latest Android version. updateVersion sends the current version, type
 * "1" and ver "1.0" to the url_update address. When the reply's code equals
 * MKResponseCode.SUCCESS, it parses the string in data.android into a Version for the listener.
 */
package com.lorbefen.mall.service;

import android.content.Context;
import android.text.TextUtils;

import com.brilelia.lib.business.base.MKResponseCode;
import com.brilelia.lib.foundation.network.MKNetwork;
import com.lorbefen.mall.R;
import com.lorbefen.mall.model.Version;
import com.brilelia.lib.utils.L;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateService {
    public interface VersionListener{
        public void getVersion(Version version);
    }

    public static void updateVersion(final Context context, String currentVersion, final VersionListener listener) {
        HashMap<String, String> param = new HashMap<>();
        param.put("v", currentVersion);
        param.put("type", "1");
        param.put("ver", "1.0");
        // The listener is called only on a SUCCESS code. Other codes and network errors give it no
        // call at all, so callers cannot tell a failure from no reply.
        MKNetwork.getInstance().get(context.getResources().getString(R.string.url_update), param, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(JSONObject obj) {
                L.d("brilelia", obj.toString());
                if (TextUtils.equals(MKResponseCode.SUCCESS, obj.optString("code"))) {
                    // The android field is read as a string and parsed as Version JSON, not read
                    // as a nested object.
                    Version version = Version.parseModel(obj.optJSONObject("data").optString("android"),Version.class);
                    if (listener != null) {
                        listener.getVersion(version);
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }
}
