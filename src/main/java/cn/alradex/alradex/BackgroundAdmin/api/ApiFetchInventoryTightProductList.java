/*
 * Fetches the products whose inventory the backend reports as tight through an authorized GET with
 * no parameters. The constructor fixes the URL, and attach sends a StringRequest that adds the
 * auth token, forwards the raw body to postJson with Response.class and sends errors to postError.
 * Response exposes the parsed products, returning null when the list is absent or empty.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.ProductsPages.api.ProductWithInventory;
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

public class ApiFetchInventoryTightProductList extends ApiAsyncTask<ApiFetchInventoryTightProductList.Response> {

    private String mURL;

    public ApiFetchInventoryTightProductList(Context context) {
        super(context);
        // Host and backend path are read once here, so a task created before they change keeps the
        // old URL.
        this.mURL = Server.getHost() + Server.getBackendApp() + "/product/tightinventory";
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // Both listeners are null because the delivery methods are overridden in this request.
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
        private List<ProductWithInventory> data;

        public List<ProductWithInventory> getInventoryTightProduct() {
            // Callers must handle null, which stands for both no field and an empty result.
            return data != null && data.size() > 0 ? data : null;
        }
    }
}
