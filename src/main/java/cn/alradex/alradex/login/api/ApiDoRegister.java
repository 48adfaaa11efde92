/*
 * Sends a User as a JSON POST to the register endpoint and reports the parsed reply through an
 * AsyncResult. The constructor only keeps the User. attach builds a GsonRequest whose body is
 * Gson's serialisation of that object and whose Authorization header comes from AlraDex. The whole
 * Response envelope goes to postResponse without checking its error flag, so callers must inspect
 * it themselves, and Volley failures go to postError.
 */
package cn.alradex.alradex.login.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;
import cn.alradex.alradex.login.module.User;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ApiDoRegister extends ApiAsyncTask<ApiDoRegister.Response> {
    public static class Response extends BaseResponse {

    }

    /**
     * Built when the instance is created, from whatever Server returns at that moment.
     */
    private String mUrl =  Server.getHost() + Server.getBackendApp() + "/user/register";

    private User mUser;

    public ApiDoRegister(Context context, User _User){
        super(context);
        mUser = _User;
    }

    @Override
    public void attach(final AsyncResult<ApiDoRegister.Response> result) {
        execute(new GsonRequest<Response>(Request.Method.POST,
                mUrl) {

            @Override
            protected void deliverResponse(final Response response) {
                // Unlike ApiAppUser, success here means only that a reply parsed; its error flag
                // is left for the caller.
                postResponse(result,response);
            }
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);

                return headers;
            }


            @Override
            public byte[] getBody() throws AuthFailureError {
                Gson gson = new Gson();
                // getBytes() uses the platform default charset, which on Android is UTF-8,
                // matching the JSON content type declared above.
                return gson.toJson(mUser).getBytes();
            }

            @Override
            public void deliverError(VolleyError error) {

                postError(result,error);
            }

        });
    }
}
