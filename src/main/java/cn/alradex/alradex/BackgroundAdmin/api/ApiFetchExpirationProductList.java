/*
 * Requests the list of expiring inventory entries for a given number of days through an authorized
 * GET. The day count is fixed into the URL by the constructor; attach sends a StringRequest whose
 * body is passed to postJson with Response.class and whose errors go to postError. Response
 * exposes the parsed entries, reporting an absent or empty list as null.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryInLogWithInfo;
import cn.alradex.alradex.AlraDex;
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

public class ApiFetchExpirationProductList extends ApiAsyncTask<ApiFetchExpirationProductList.Response> {

    private String mURL;
    /**
     * The initializer is always replaced in the constructor.
     */
    private int mDays = 0;

    public ApiFetchExpirationProductList(Context context, int _days) {
        super(context);
        this.mDays = _days;
        // A value of 30 gives the path "/inventory/expired/30"; the URL does not change if mDays
        // is altered afterwards.
        this.mURL = Server.getHost() + Server.getBackendApp() + "/inventory/expired/" + mDays;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // Listeners are null since the overridden delivery methods below handle both outcomes.
        execute(new StringRequest(Request.Method.GET, mURL, null, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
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

    public static class Response {
        private List<ProductInventoryInLogWithInfo> data;

        public List<ProductInventoryInLogWithInfo> getExpirationProductListData() {
            // Null stands for both "no field" and "no entries", so the caller cannot tell them
            // apart.
            return data != null && data.size() > 0 ? data : null;
        }
    }

}
