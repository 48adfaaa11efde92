/*
 * Fetches the full list of products with their inventory from /product/allproductwithinventory
 * using an authorized GET. attach passes the response text and Response.class to postJson in
 * ApiAsyncTask, and errors go to postError. The caller reads the list through
 * Response.getInventoryProduct.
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

public class ApiFetchAllProductInventoryList extends ApiAsyncTask<ApiFetchAllProductInventoryList.Response> {
    public static class Response{
        private List<ProductWithInventory> data;

        public List<ProductWithInventory> getInventoryProduct() {
            // A missing list and an empty list both return null, so callers must check for null
            // and cannot tell the two apart. For example, a data list of size 0 yields null.
            if (data != null && data.size() > 0){
                return data;
            }
            return null;
        }
    }

    private String mURL = Server.getHost() + Server.getBackendApp() + "/product/allproductwithinventory";//声明URL

    public ApiFetchAllProductInventoryList(Context context) {
        super(context);
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // Null listeners are enough here because deliverResponse and deliverError are overridden
        // below.
        execute(new StringRequest(Request.Method.GET, mURL, null, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }
            @Override
            protected void deliverResponse(String bodyString) {
                String json = bodyString;
                ApiFetchAllProductInventoryList.this.postJson(result, json, Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {
                ApiFetchAllProductInventoryList.this.postError(result, error);
            }
        });
    }
}
