/*
 * Sends a keyword search for products to the backend and returns the matching products. The
 * constructor fixes the keyword and the endpoint URL. attach builds a Volley POST whose form body
 * carries the keyword and whose Authorization header carries the current auth token. It then hands
 * the raw JSON reply to postJson with Response.class, or a failure to postError, and both report
 * to the caller's AsyncResult.
 */
package cn.alradex.alradex.main.Api.FrontEndToolsApi;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.main.module.ProductForAppSearch;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiDoSearchResultGet extends ApiAsyncTask<ApiDoSearchResultGet.Response> {

    private String mUrl;
    private String KeyWord;

    public ApiDoSearchResultGet(Context context,String _KeyWord) {
        super(context);
        KeyWord=_KeyWord;
        mUrl= Server.getHost()+ Server.getBackendApp()+"/product/search";
    }

    @Override
    public void attach(final AsyncResult<Response> result) {
        // The two listener arguments can be null because deliverResponse and deliverError are
        // overridden here to report to result directly.
        execute(new StringRequest(Request.Method.POST,mUrl,null,null){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Volley calls getHeaders when it sends the request, so the token read here is the
                // one current at send time, not at construction.
                String authToken= AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, ApiDoSearchResultGet.Response.class);
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result,error);
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put("keyword",KeyWord);
                return params;
            }
        } );
    }

    public static class Response{
        private List<ProductForAppSearch> data;

        /**
         * An empty list is turned into null, so a caller only has to test for null to detect that
         * nothing matched.
         */
        public List<ProductForAppSearch> getSearchResultProductList(){return data!=null&&data.size()>0?data:null;}
    }

}
