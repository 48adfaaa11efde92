/*
 * Fetches the full front-end information of one product by its bvin, using an authorized GET
 * request. The constructor fixes the URL, and attach sends the request through the base task's
 * execute. The response body is parsed as JSON into Response, whose data field carries a
 * ProductForFrontEndAllInfo. Failures reach the caller's AsyncResult through postError.
 */
package cn.alradex.alradex.ProductsPages.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.ProductsPages.moduleforfrontproduct.ProductForFrontEndAllInfo;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ApiGetFrontProductByBvin extends ApiAsyncTask<ApiGetFrontProductByBvin.Response>
{
    private String mUrl = "" ;
    private String ProductBvin ;

    public ApiGetFrontProductByBvin(Context context , String _ProductBvin)
    {
        super(context);
        ProductBvin = _ProductBvin ;
        // For example, bvin "abc" gives host + backend app + "/product/front/abc". The bvin is
        // appended as given, without encoding.
        mUrl = Server.getHost() + Server.getBackendApp() + "/product/front/" + ProductBvin ;
    }

    @Override
    public void attach(final AsyncResult<ApiGetFrontProductByBvin.Response> result){
        execute(new StringRequest(Request.Method.GET, mUrl, null , null)
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<String, String>();
                // The token from AlraDex is sent as the Authorization header on every request.
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers ;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                return super.getParams();
            }

            @Override
            protected void deliverResponse(String response)
            {
                // postJson parses the body into Response and hands it to the caller's result.
                postJson(result, response, ApiGetFrontProductByBvin.Response.class);
            }

            @Override
            public void deliverError(VolleyError error)
            {
                postError(result, error);
            }
        });
    }


    public static class Response
    {
        private ProductForFrontEndAllInfo data ;

        /**
         * Returns the parsed product info, or null when the body carried no data.
         */
        public ProductForFrontEndAllInfo getProductData()
        {
            return ((data != null) ? data : null) ;
        }
    }
}
