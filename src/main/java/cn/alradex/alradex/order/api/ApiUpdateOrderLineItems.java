/*
 * Posts a package's line items, tracking number and owning order to the order package endpoint as
 * one JSON object, with the auth token header. The constructor stores the three inputs; at send
 * time getBody copies them into UpdateOrderLineItemsRequestData and serialises it with Gson.
 * GsonRequest parses the reply into Response, whose error flag decides between a Fault built from
 * its message and posting the whole Response, so callers read the Integer in its data field.
 */
package cn.alradex.alradex.order.api;

import android.content.Context;

import cn.alradex.alradex.BackgroundAdmin.module.PackageItem;
import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Fault;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;
import cn.alradex.alradex.order.api.module.Order;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiUpdateOrderLineItems extends ApiAsyncTask<ApiUpdateOrderLineItems.Response> {

    private String mURL = "";
    /**
     * These defaults are always replaced by the constructor arguments, including by null if a
     * caller passes null.
     */
    private List<PackageItem> mPackageItems = new ArrayList<>();
    private String mTrackingNumber = "";
    private Order mOrder = new Order();

    public ApiUpdateOrderLineItems(Context context, List<PackageItem> packageItems, String trackingNumber, Order order) {
        super(context);
        mURL = Server.getHost() + Server.getBackendApp() +"/order/package";
        mPackageItems = packageItems;
        mTrackingNumber = trackingNumber;
        mOrder = order;
    }

    public static class Response extends BaseResponse<Integer> {

    }


    @Override
    public void attach(final AsyncResult<Response> result) {
        execute(new GsonRequest<Response>(Request.Method.POST, mURL) {

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                UpdateOrderLineItemsRequestData requestData = new UpdateOrderLineItemsRequestData();
                requestData.packageItems = mPackageItems;
                requestData.trackingNumber = mTrackingNumber;
                requestData.order = mOrder;
                Gson gson = new Gson();
                // Gson writes the request object's field names as JSON keys and by default omits
                // null fields, so a null tracking number or order is left out of the body rather
                // than sent as null.
                return gson.toJson(requestData).getBytes();
            }

            @Override
            protected void deliverResponse(Response response) {
                if (response.error) {
                    postError(result, new Fault(response.message));
                }else{
                    // The whole envelope is posted, not just data, so the caller keeps the message
                    // alongside the Integer result.
                    postResponse(result, response);
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                postError(result, error);
            }

        });
    }

    /**
     * Renaming these fields changes the JSON keys the server receives.
     */
    public class UpdateOrderLineItemsRequestData {
        public List<PackageItem> packageItems;
        public String trackingNumber;
        public Order order;
    }
}
