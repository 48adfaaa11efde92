/*
 * Fetches one page of inventory history batches, chosen by a start and end index, through an
 * authorized GET. The constructor writes both indexes into the URL; attach sends a StringRequest
 * that attaches the auth token, forwards the raw JSON to postJson with Response.class and passes
 * Volley errors to postError. Response returns the parsed batches, or null when the page is
 * missing or empty.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.InventoryManagementActivity.module.ProductInventoryInLogBatchExtend;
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

/**
 * 按起止序号获取库存历史列表
 */
public class ApiFetchInventoryHistoryList  extends ApiAsyncTask<ApiFetchInventoryHistoryList.Response> {

    private String mURL;
    private Integer StartIndex;
    private Integer EndIndex;

    public ApiFetchInventoryHistoryList(Context context, Integer _StartIndex, Integer _EndIndex) {
        super(context);
        this.StartIndex = _StartIndex;
        this.EndIndex = _EndIndex;
        // Indexes 20 and 39 give a path ending "/inventory/history/20/39"; to fetch another page,
        // build a new task, since the URL is fixed here.
        this.mURL = Server.getHost() + Server.getBackendApp() + "/inventory/history" + "/" + StartIndex + "/" + EndIndex;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // The listener arguments stay null because deliverResponse and deliverError are overridden
        // below.
        execute(new StringRequest(Request.Method.GET, mURL, null, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Fetched at send time, not at construction.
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

    //把返回的json串和java类对应起来
    public static class Response {
        private List<ProductInventoryInLogBatchExtend> data;

        public List<ProductInventoryInLogBatchExtend> getInventoryHistoryListData(){
            // Both an absent field and an empty page map to null, so a null here is the signal
            // that no rows came back.
            return data != null && data.size() > 0 ? data : null;
        }
    }
}
