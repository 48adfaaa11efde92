/*
 * Fetches the inventory log entries belonging to one identifier through an authorized GET. The
 * constructor fixes the URL, and attach sends a StringRequest that adds the auth token, passes the
 * raw body to postJson with Response.class and sends Volley errors to postError. Response holds
 * the parsed entries and returns null when there are none.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInventoryInLogExtend;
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

public class ApiFetchInventoryHistoryDetail extends ApiAsyncTask<ApiFetchInventoryHistoryDetail.Response> {

    private String mURL;
    private String BVIN;

    public ApiFetchInventoryHistoryDetail(Context context, String _BVIN) {
        super(context);
        this.BVIN = _BVIN;
        // An identifier X yields host + app + "/inventory/detail/X", built once and appended
        // directly.
        this.mURL = Server.getHost() + Server.getBackendApp() + "/inventory/detail/" + BVIN;
    }

    @Override
    public void attach(final AsyncResult result) {
        // Null listeners are fine here because both delivery hooks are overridden.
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
        private List<ProductInventoryInLogExtend> data;

        public List<ProductInventoryInLogExtend> getInventoryHistoryDetailData() {
            // Returns null for a missing or empty list; callers should test for null before
            // iterating.
            return data != null && data.size() > 0 ? data : null;
        }
    }
}
