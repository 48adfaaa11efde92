/*
 * Request task that asks the backend to delete the account identified by a bvin. It sends the id
 * in the URL path of a GET request and the stored auth token as the Authorization header.
 */
package cn.alradex.alradex.login.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ApiDeleteUserAccount extends ApiAsyncTask<ApiDeleteUserAccount.Response> {
    private String mUrl;

    public ApiDeleteUserAccount(Context context, String bvin) {
        super(context);
        // The bvin becomes the last path segment; for example, bvin "abc" gives a URL ending in
        // /user/delete/abc.
        this.mUrl = Server.getHost() + Server.getBackendApp() + "/user/delete/" + bvin;
    }

    @Override
    public void attach(AsyncResult<Response> result) {
        StringRequest request = new StringRequest(
                Request.Method.GET,
                mUrl,
                null,
                null
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("Authorization",AlraDex.getAuthToken());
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
     * Unlike the other replies, this one does not extend BaseResponse and declares its own data,
     * message and error fields for postJson to fill.
     */
    public static class Response {
        public String data;
        public String message;
        public String error;
    }
}
