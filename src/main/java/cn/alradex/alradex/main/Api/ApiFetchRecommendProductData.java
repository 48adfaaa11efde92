/*
 * Fetches recommended products with a GET request that sets no Authorization header, unlike the
 * poster and article calls. The body goes to postJson as Response, and errors go to postError.
 */
package cn.alradex.alradex.main.Api;

import android.content.Context;

import cn.alradex.alradex.ProductsPages.api.Product;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.List;
import java.util.Map;

public class ApiFetchRecommendProductData extends ApiAsyncTask<ApiFetchRecommendProductData.Response> {

    public static class Response{
        private List<Product> data;
        public List<Product> getRecommendProduct(){
            // Null stands for both a missing data field and an empty list.
            if(data != null && data.size() > 0){
                return data;
            } else {
                return null;
            }
        }
    }

    /**
     * Holds the full endpoint URL, built once in the constructor from Server's host and backend
     * app.
     */
    private String mRecommendProductData;
    public ApiFetchRecommendProductData(Context context) {
        super(context);
        mRecommendProductData = Server.getHost() + Server.getBackendApp() + "/product/recommend";
    }

    @Override
    public void attach(final AsyncResult<ApiFetchRecommendProductData.Response> result) {
        // No listeners are given; deliverResponse and deliverError are overridden to reach the
        // AsyncResult instead.
        execute(new StringRequest(Request.Method.GET,mRecommendProductData,null,null){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return super.getParams();
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result,error);
            }

            @Override
            protected void deliverResponse(String response) {
                postJson(result, response, Response.class);
            }
        });
    }
}
