/*
 * Logs in by form-POSTing a username and password to the login endpoint and parsing the raw reply
 * into a Response with token, bvin and a resource list. attach wraps a Volley StringRequest whose
 * getParams supplies the two fields. The success text is handed to postJson to decode into
 * ApiLogin.Response, and Volley errors go to postError. This request sets no Authorization header.
 */
package cn.alradex.alradex.login.api;

import android.content.Context;

import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiLogin extends ApiAsyncTask<ApiLogin.Response>{

    public static class Response {
        public String token;
        public String bvin;

        public List<String> resourceList;



    }

    private String mLoginURL = Server.getHost() + Server.getBackendApp() + "/user/login";
    private String mUsername = "";
    private String mPassword = "";

    public ApiLogin(Context context, String userName, String password){
        super(context);
        mUsername = userName;
        mPassword = password;

    }


    @Override
    public void attach(final AsyncResult<ApiLogin.Response> result) {
        // The listeners are null because deliverResponse and deliverError are overridden below, so
        // StringRequest never needs its own listener fields.
        execute(new StringRequest(
                Request.Method.POST,
                mLoginURL,
                null,
                null) {

            @Override
            protected void deliverResponse(final String t) {
                postJson(result, t, ApiLogin.Response.class);
            }
            // Volley form-encodes this map as the POST body because getBodyContentType is not
            // overridden here.
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", mUsername);
                params.put("password", mPassword);
                return params;
            }
            @Override
            public void deliverError(VolleyError error) {
                postError(result,error);
            }

        });
    }

}
