package cn.alradex.alradex.main.Api;

import android.content.Context;

import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's versionName to the backend, which answers "Need Update" or "Already up-to-date"
 * in message.
 */
public class ApiCheckAppVersion extends ApiAsyncTask<ApiCheckAppVersion.Response> {

    public static class Response {
        private String message;

        public String getMessage() {
            return message;
        }
    }

    private String mUrl = Server.getHost() + Server.getBackendApp() + "/update/checkversion";

    private String mVersionName;

    public ApiCheckAppVersion(Context context, String versionName) {
        super(context);
        mVersionName = versionName;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new StringRequest(Request.Method.POST, mUrl, null, null) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("versionname", mVersionName);
                return params;
            }

            @Override
            protected void deliverResponse(String response) {
                postResponse(result, new Gson().fromJson(response, Response.class));
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }
        });
    }
}
