/*
 * Looks up a product by its full sku with an authorized GET and returns the matches as a list of
 * ProductWithInventory. The constructor builds the URL, and attach runs it through execute with
 * the token as the Authorization header. postJson parses the body into Response, and Volley errors
 * reach the caller through postError.
 */
package cn.alradex.alradex.ProductsPages.api;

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
import java.util.List;
import java.util.Map;

/**
 * 通过商品的Sku(完整的Sku，表示这是商品而不是组合)获取商品详情
 */
public class ApiGetProductBySku extends ApiAsyncTask<ApiGetProductBySku.Response>
{
    private String mURL = "" ;

    public ApiGetProductBySku(Context context ,String sku)
    {
        super(context);
        // For example, sku "AB-01" gives ".../product/sku/AB-01". The sku is appended without
        // encoding.
        mURL = Server.getHost() + Server.getBackendApp() + "/product/sku/" + sku;
    }

    @Override
    public void attach(final AsyncResult<ApiGetProductBySku.Response> result){
        execute(new StringRequest(Request.Method.GET, mURL, null, null)
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<String, String>();
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers ;
            }

            @Override
            protected void deliverResponse(String response)
            {
                // postJson turns the body into Response and hands it to the AsyncResult.
                postJson(result, response, ApiGetProductBySku.Response.class);
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                return super.getParams();
            }

            @Override
            public void deliverError(VolleyError error)
            {
                postError(result,error);
            }
        });
    }


    public static class Response
    {
        private List<ProductWithInventory> data ;

        /**
         * Returns null for both an absent and an empty list, so a caller checks only for null.
         */
        public List<ProductWithInventory> getChildrenProductListData()
        {
            return ((data != null && data.size() > 0) ? data : null) ;
        }
    }
}
