/*
 * Request task that posts a user name and a new phone number as form parameters to the backend's
 * phone update endpoint and hands the parsed reply to an AsyncResult. The caller sets both values
 * in the constructor, then attach builds the Volley request and queues it.
 */
package cn.alradex.alradex.login.api;

import android.content.Context;

import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ApiChangeRegisterPhoneNumber extends ApiAsyncTask<ApiChangeRegisterPhoneNumber.Response> {
    private String username="";
    private String phone="";
    /**
     * Concatenated from the Server host and backend app path when the object is created, so this
     * instance keeps that URL.
     */
    private String mUrl = Server.getHost() + Server.getBackendApp() + "/user/updatephone";

    public ApiChangeRegisterPhoneNumber(Context context, String username, String phone) {
        super(context);
        this.username = username;
        this.phone = phone;
    }

    @Override
    public void attach(AsyncResult<Response> result) {
        // The Volley listeners are null because deliverResponse and deliverError are overridden to
        // route results to postJson and postError instead.
        StringRequest request = new StringRequest(
                Request.Method.POST,
                mUrl,
                null,
                null
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("username",username);
                parameters.put("phone",phone);
                return parameters;
            }

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }
        };

        execute(request);

    }

    /**
     * Adds nothing to BaseResponse; callers read its message field.
     */
    public static class Response extends BaseResponse {
    }
}
