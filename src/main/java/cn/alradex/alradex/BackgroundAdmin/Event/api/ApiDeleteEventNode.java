/*
 * Asks the backend to delete one event node, named by the bvin in the URL path, and reports the
 * parsed reply to the caller's AsyncResult. It sends a GET through a StringRequest whose two
 * Volley listeners are null. The overridden deliverResponse and deliverError take their place,
 * passing the text to postJson or the failure to postError.
 */
package cn.alradex.alradex.BackgroundAdmin.Event.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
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

public class ApiDeleteEventNode extends ApiAsyncTask<ApiDeleteEventNode.Response>{
    private String mUrl;

    public ApiDeleteEventNode(Context context, String bvin) {
    super(context);
    // The bvin is appended as given, so each instance targets exactly one node.
    mUrl = Server.getHost()+Server.getBackendApp() + "/event/node/delete/"+bvin;
}
    @Override
public void attach(final AsyncResult<Response> result) {
        execute(new StringRequest(Request.Method.GET,mUrl,null,null) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<String, String>();
                headers.put("Authorization", AlraDex.getAuthToken());
                return headers;
                }

                @Override
                protected void deliverResponse(String response) {
                // The raw string is parsed with Gson here. If the body is not JSON, a ParseError is
                // posted to result.
                postJson(result, response, Response.class);
                }

                @Override
                public void deliverError(VolleyError error) {
               // The StringRequest's own error handling runs first, and only then is the caller
               // told through postError.
               super.deliverError(error);
               postError(result, error);
                }
                });
                }

    /**
     * Empty subclass handed to postJson, so every field the caller reads comes from BaseResponse.
     */
    public static class Response extends BaseResponse
     {   }
}
