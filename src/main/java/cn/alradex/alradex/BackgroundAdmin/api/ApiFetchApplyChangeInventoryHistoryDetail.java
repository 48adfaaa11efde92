/*
 * Fetches the change-record items for one identifier through an authorized GET and hands the raw
 * JSON body to postJson with Response.class for the caller's AsyncResult. The constructor fixes
 * the URL, and attach builds a StringRequest whose header, success and error hooks are overridden;
 * network errors reach postError unchanged. Response exposes the parsed list but reports a missing
 * or empty list as null.
 */
package cn.alradex.alradex.BackgroundAdmin.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.module.ProductInventoryChangeRecordItemExtend;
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
 * 获取指定BVIN的库存修改历史详情
 */
public class ApiFetchApplyChangeInventoryHistoryDetail extends ApiAsyncTask<ApiFetchApplyChangeInventoryHistoryDetail.Response> {

    private String mURL;
    private String BVIN;

    public ApiFetchApplyChangeInventoryHistoryDetail(Context context, String _BVIN) {
        super(context);
        this.BVIN = _BVIN;
        // Built once at construction; an identifier X gives host + app + "/icr/detail/X".
        this.mURL = Server.getHost() + Server.getBackendApp() + "/icr/detail/" + BVIN;
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // The listeners are null because deliverResponse and deliverError are overridden below, so
        // results flow through those overrides instead.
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

    //把返回的json串和java类对应起来
    public static class Response {
        /**
         * Only assigned by parsing the JSON reply; nothing in this class sets it.
         */
        private List<ProductInventoryChangeRecordItemExtend> data;

        public List<ProductInventoryChangeRecordItemExtend> getProductInventoryHistory(){
            // Callers must check for null: both a missing list and [] come back as null, never as
            // an empty list.
            return data != null && data.size() > 0 ? data : null;
        }
    }
}
