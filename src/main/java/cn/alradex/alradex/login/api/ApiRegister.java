/*
 * Posts a username and password as form fields to the user validate endpoint and decodes the raw
 * reply into a Response of message, error and data strings. attach builds a StringRequest posting
 * to URL2, with its body from getParams. The success text goes through postJson and any Volley
 * error through postError. No Authorization header is added.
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
import java.util.Map;

public class ApiRegister extends ApiAsyncTask<ApiRegister.Response> {

    /**
     * error is a String here, unlike the envelope ApiAppUser tests as a boolean, so callers must
     * compare its text rather than branch on it.
     */
    public static class Response {
        public String message;
        public String error;
        public String data;

    }
    private String URL = Server.getHost() + Server.getBackendApp() + "/user/100aa213-3519-4d1a-be62-fc9549261b54";
    private String URL2 = Server.getHost() + Server.getBackendApp() + "/user/validate";
    private String mUsername;
    private String mPassword;

    public ApiRegister(Context context, String username, String password){
        super(context);
        mUsername = username;
        mPassword = password;
    }


    @Override
    public void attach(final AsyncResult<ApiRegister.Response> result) {

        // Null listeners suffice because both delivery methods are overridden in this anonymous
        // subclass.
        execute(new StringRequest(
                Request.Method.POST,
                URL2,
                null,
                null) {

            @Override
            protected void deliverResponse(final String response) {
                postJson(result, response, Response.class);

            }

            // Same two form fields as ApiLogin; with no body content type override, Volley
            // form-encodes them.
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
