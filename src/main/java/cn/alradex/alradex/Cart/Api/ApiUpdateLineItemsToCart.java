/*
 * Sends one line item as the JSON body of a POST to the cart updatelineitem endpoint and reports
 * the result through the AsyncResult passed to attach. The constructor keeps the item and builds
 * the URL, and attach creates the GsonRequest with the auth token header. The reply is posted as
 * an error when its error flag is set, and otherwise as the response.
 */
package cn.alradex.alradex.Cart.Api;

import android.content.Context;

import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Fault;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;
import cn.alradex.alradex.order.api.module.LineItemWithBLOBs;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ApiUpdateLineItemsToCart extends ApiAsyncTask<ApiUpdateLineItemsToCart.Response> {

    private LineItemWithBLOBs mlineItemWithBLOBs;
    private String mUrl;

    public ApiUpdateLineItemsToCart(Context context, LineItemWithBLOBs lineItemWithBLOBs) {
        super(context);
        // Kept by reference and serialized only in getBody, so edits to the item before the
        // request is sent are included.
        mlineItemWithBLOBs = lineItemWithBLOBs;
        mUrl =  Server.getHost() + Server.getBackendApp()+"/cart/updatelineitem";
    }

    @Override
    public void attach(final AsyncResult<Response> result) {

        execute(new GsonRequest<ApiUpdateLineItemsToCart.Response>(Request.Method.POST, mUrl) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String> headers = new HashMap<String, String>();

                // The token is read when headers are built, so the value current at send time is
                // used.
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }


            @Override
            public byte[] getBody() throws AuthFailureError {



                Gson gson = new Gson();
                gson.toJson(mlineItemWithBLOBs);
                // The whole LineItemWithBLOBs object becomes the body, and Gson's default settings
                // leave out fields that are null.
                return gson.toJson(mlineItemWithBLOBs).getBytes();
            }




            @Override
            protected void deliverResponse(ApiUpdateLineItemsToCart.Response response) {
                if (response.error) {
                    postError(result, new Fault(response.message));
                }else {
                    postResponse(result, response);
                }
            }




        });
    }

    public static class Response extends BaseResponse<Integer> {

    }


}
