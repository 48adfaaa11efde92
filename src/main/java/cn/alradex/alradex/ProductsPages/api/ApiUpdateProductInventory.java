/*
 * Sends a product's new quantity and expiry time to the server as an authorized form POST. The
 * constructor stores the three values, and attach builds a GsonRequest whose getParams sends them.
 * The parsed Response is checked for its error flag. If the flag is set, a Fault carrying the
 * server message goes to postError; otherwise the Response goes to postResponse. Network failures
 * from Volley also take the postError path.
 */
package cn.alradex.alradex.ProductsPages.api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Fault;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class ApiUpdateProductInventory extends ApiAsyncTask<ApiUpdateProductInventory.Response>
{
    private String mURL = Server.getHost() + Server.getBackendApp() + "/product/updateQuantityByBvin" ;
    /**
     * All three values are sent as strings, exactly as the caller formats them.
     */
    private String mProductBvin = "" ,mQuantity = "" ,mExpiredTime = "" ;

    public ApiUpdateProductInventory(Context context , String productBvin , String quantity , String expiredTime)
    {
        super(context);
        mProductBvin = productBvin ;
        mQuantity = quantity ;
        mExpiredTime = expiredTime ;
    }

    @Override
    public void attach(final AsyncResult<Response> result)
    {
        execute(new GsonRequest<Response>(Request.Method.POST,mURL)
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
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // The form field names productBvin, quantity and expiredTime are what the server
                // receives.
                Map<String,String> params = new HashMap<String, String>() ;
                params.put("productBvin",mProductBvin);
                params.put("quantity",mQuantity);
                params.put("expiredTime" , mExpiredTime);

                return params ;
            }

            @Override
            protected void deliverResponse(Response response)
            {
                // A reply that parsed successfully can still report failure. The error flag sends
                // it to onError with the server message instead of to onSuccess.
                if(response.error)
                {
                    postError(result , new Fault(response.message));
                }else
                {
                    postResponse(result ,response);
                }
            }

            @Override
            public void deliverError(VolleyError error)
            {
                postError(result,error);
            }
        });
    }


    /**
     * Plain holder for a product bvin and its inventory bvin, both starting as empty strings.
     */
    public static class PostProductResult
    {
        private String productBvin = "" , productInventoryBvin = "" ;

        public String getProductBvin()
        {
            return productBvin;
        }

        public void setProductBvin(String productBvin)
        {
            this.productBvin = productBvin;
        }

        public String getProductInventoryBvin()
        {
            return productInventoryBvin;
        }

        public void setProductInventoryBvin(String productInventoryBvin)
        {
            this.productInventoryBvin = productInventoryBvin;
        }
    }

    /**
     * Non-static inner class whose BaseResponse payload type is String. Its inherited error and
     * message fields drive deliverResponse.
     */
    public class Response extends BaseResponse<String>
    {
    }
}
