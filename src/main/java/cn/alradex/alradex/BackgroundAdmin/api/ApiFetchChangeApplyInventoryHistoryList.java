/*
 * Fetches one page of inventory change-request history, selected by a start and end index, through
 * an authorized GET. The constructor places both indexes in the URL path, and attach sends a
 * StringRequest carrying the auth token whose raw body goes to postJson with Response.class, while
 * Volley errors go to postError. Response wraps the parsed list and returns null for a missing or
 * empty page, which callers can treat as the end of the list.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordForList;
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
 * 按起止序号获取库存修改申请历史列表
 */
public class ApiFetchChangeApplyInventoryHistoryList extends ApiAsyncTask<ApiFetchChangeApplyInventoryHistoryList.Response> {

    private String mURL;
    private Integer StartIndex;
    private Integer EndIndex;

    public ApiFetchChangeApplyInventoryHistoryList(Context context, Integer _StartIndex, Integer _EndIndex) {
        super(context);
        this.StartIndex = _StartIndex;
        this.EndIndex = _EndIndex;
        // For indexes 0 and 19 the path ends "/icr/history/0/19"; a null Integer is concatenated
        // as the text "null".
        this.mURL = Server.getHost() + Server.getBackendApp() + "/icr/history" + "/" + StartIndex + "/" + EndIndex;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // The null listeners are bypassed because both delivery methods are overridden in this
        // anonymous request.
        execute(new StringRequest(Request.Method.GET, mURL, null, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Read per request rather than at construction, so a task built earlier still
                // sends the current token.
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
        private List<ProductInventoryChangeRecordForList> data;

        public List<ProductInventoryChangeRecordForList> getChangeApplyHistoryListData() {
            // An empty page and a missing data field both give null, so a caller paging through
            // results should test for null rather than for size zero.
            return data != null && data.size() > 0 ? data : null;
        }
    }
}
