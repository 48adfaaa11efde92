/*
 * Request task that posts a user's bvin and new password to the backend password endpoint and
 * hands the parsed reply, or the Volley error, to the given AsyncResult. ModifyPasswordActivity
 * constructs it only after its local checks pass and gives it to attachAsyncTaskResult.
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

public class ApiModifyPassword extends ApiAsyncTask<ApiModifyPassword.Response> {
    /**
     * Package-private and set to empty strings until the constructor overwrites them.
     */
    String bvin = "";
    String password="";
    private String mUrl = Server.getHost() + Server.getBackendApp() + "/user/modifypassword";

    public ApiModifyPassword(Context context,String bvin,String password) {
        super(context);
        this.bvin = bvin;
        this.password = password;
    }
    @Override
    public void attach(AsyncResult<Response> result) {
        StringRequest request = new StringRequest(
                Request.Method.POST,
                mUrl,
                null,
                null
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("password",password);
                parameters.put("bvin",bvin);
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
     * Carries only BaseResponse fields; the activity compares its message to "User Update OK".
     */
    public static class Response extends BaseResponse {
    }
}
