/*
 * Asks the backend to send an SMS verification code by form-POSTing a phone number and a code
 * along with the current auth token. The constructor stores both values. attach builds a
 * StringRequest whose getParams maps them to the phone and vc fields and whose getHeaders adds
 * Authorization from AlraDex at send time. The reply is decoded by postJson into a Response
 * carrying only a message, and Volley errors are passed to postError.
 */
package cn.alradex.alradex.login.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ApiSendVerificationCode extends ApiAsyncTask<ApiSendVerificationCode.Response> {
    public static class Response {

        public String message;
    }

    private String mUrl = Server.getHost() + Server.getBackendApp() + "/sms/sendSmsVerificationCode";

    private String PhoneNumber;
    /**
     * The code is supplied by the caller and only forwarded to the server; nothing here generates
     * or checks it.
     */
    private String VerificationCode;

    public ApiSendVerificationCode(Context context, String _PhoneNumber, String _VerificationCode){
        super(context);
        PhoneNumber = _PhoneNumber;
        VerificationCode = _VerificationCode;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // Listener arguments are null because deliverResponse and deliverError are overridden
        // below.
        execute(new StringRequest(com.android.volley.Request.Method.POST,
                mUrl,
                null,
                null) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);

                return headers;
            }

            @Override
            protected void deliverResponse(final String response) {
                postJson(result, response, Response.class);
            }

            @Override
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // phone and vc are the form field names the server receives; renaming either key
                // changes the request body.
                params.put("phone", PhoneNumber);
                params.put("vc", VerificationCode);
                return params;
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }

        });
    }
}
