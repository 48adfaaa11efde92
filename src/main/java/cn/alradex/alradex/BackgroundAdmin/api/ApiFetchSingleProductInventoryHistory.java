/*
 * Fetches the inventory log of a single product, identified by its SKU, through an authorized GET.
 * The constructor puts the SKU into the URL; attach sends a StringRequest that adds the auth
 * token, hands the raw JSON to postJson with Response.class and passes Volley errors to postError.
 * Response sorts the entries by creation date when they are read and reverses them to give newest
 * first, or returns null when there are none.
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

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按SKU获取单个产品的库存历史，按创建时间倒序，有可能出现null
 */
public class ApiFetchSingleProductInventoryHistory extends ApiAsyncTask<ApiFetchSingleProductInventoryHistory.Response> {

    /**
     * The empty initial value is always replaced by the constructor.
     */
    private String mURL = "";

    public ApiFetchSingleProductInventoryHistory(Context context, String sku) {
        super(context);
        // A SKU S gives host + app + "/inventory/productsku/S", appended directly and built once.
        this.mURL = Server.getHost() + Server.getBackendApp() + "/inventory/productsku/" + sku;
    }

    @Override
    public void attach(final AsyncResult<ApiFetchSingleProductInventoryHistory.Response> result) {
        // Listeners are null because both delivery methods below are overridden.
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
                postJson(result, response, ApiFetchSingleProductInventoryHistory.Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }
        });
    }

    public static class Response {
        private List<ProductInventoryInLogExtend> data;

        /**
         * Sorts and reverses data in place each time it is called; because the sort comes first,
         * repeated calls keep the same order.
         */
        public List<ProductInventoryInLogExtend> getSingleProductInventoryData() {
            if (data != null && data.size() > 0) {
                sortDataByTime();
                // Ascending creation dates become descending: dates d1 < d2 < d3 come back as d3,
                // d2, d1. The sort is stable, so entries with the same date appear in the reverse
                // of their order in the reply.
                Collections.reverse(data);
                return data;
            } else {
                return null;
            }
        }

        private void sortDataByTime() {
            Collections.sort(data, new Comparator<ProductInventoryInLogExtend>() {
                @Override
                public int compare(ProductInventoryInLogExtend o1, ProductInventoryInLogExtend o2) {
                    // Compares by each entry's createdate using its own compareTo.
                    return o1.getCreatedate().compareTo(o2.getCreatedate());
                }
            });
        }

    }
}
