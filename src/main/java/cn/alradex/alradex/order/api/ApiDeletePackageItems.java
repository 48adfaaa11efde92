/*
 * Sends an authenticated POST to the order removePackage endpoint to remove the package identified
 * by the bvin given to the constructor. The caller builds the task, then calls attach with a
 * result callback; attach queues the request through execute. The reply body is parsed as JSON
 * into Response, and a Volley error is passed on unchanged. The URL is fixed when the object is
 * created, from the Server host and backend app path.
 */
package cn.alradex.alradex.order.api;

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

public class ApiDeletePackageItems extends ApiAsyncTask<ApiDeletePackageItems.Response> {

    private String mProductBvin = "";
    private String mURL = Server.getHost() + Server.getBackendApp() + "/order/removePackage";

    public ApiDeletePackageItems(Context context, String ProductBvin)
    {
        super(context);
        mProductBvin = ProductBvin;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // Null listeners are passed because delivery goes through the overridden deliverResponse
        // and deliverError below, which forward to the attached result.
        execute(new StringRequest(Request.Method.POST, mURL, null, null) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is just the bvin's bytes with no JSON object around it; the constructor
                // value replaces the empty default, so an empty bvin argument yields an empty
                // body.
                return mProductBvin.getBytes();
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is read each time headers are built, so a token changed after
                // construction is still the one sent.
                String authToke = AlraDex.getAuthToken();
                headers.put("Authorization", authToke);
                return headers;
            }

            @Override
            protected void deliverResponse(String response) {

                postJson(result, response, Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }
        });
    }

    /**
     * Shape of the JSON reply; these field names must match the server's keys for postJson to fill
     * them.
     */
    public static class Response {
        public String data;
        public String error;
        public String message;
    }
}
