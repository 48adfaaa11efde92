/*
 * Request task that posts only a phone number to the backend login endpoint and parses the reply
 * into the user's bvin, resource list and token. As with the other tasks here, construction stores
 * the input, and attach builds the Volley request, wires it and queues it.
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

public class ApiLoginWithPhoneNumber extends ApiAsyncTask<ApiLoginWithPhoneNumber.Response> {
    /**
     * Concatenated from the Server host and backend app path at construction time.
     */
    private String LoginWithPhoneNumberUrl = Server.getHost() + Server.getBackendApp() + "/user/loginwitchvc";
    private String PhoneNumber = "";
    public ApiLoginWithPhoneNumber(Context context,String phonenumber) {
        super(context);
        PhoneNumber = phonenumber;
    }
    @Override
    public void attach(final AsyncResult<Response> result) {

        StringRequest request = new StringRequest(
                Request.Method.POST,
                LoginWithPhoneNumberUrl,
                null,
                null
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                // The phone number is the only form parameter sent in the POST body.
                params.put("phone", PhoneNumber);
                return  params;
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
     * Fields are public so postJson can fill them from the JSON reply.
     */
    public static class Response {
        public String bvin;
        public List<String> resourceList;
        public String token;
    }


}
