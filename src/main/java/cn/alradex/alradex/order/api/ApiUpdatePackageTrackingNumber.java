/*
 * Sends a package's line items, new tracking number and order package bvin to the
 * updateTrackingNumber endpoint as one JSON POST with the auth token header. Constructor arguments
 * are held until send time, when getBody packs them into UpdateTrackingNumberRequestData and Gson
 * serialises it. GsonRequest parses the reply into Response; when its error flag is set the
 * message becomes a Fault, otherwise the whole Response, with its Integer data, goes to the
 * attached result.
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiUpdatePackageTrackingNumber extends ApiAsyncTask<ApiUpdatePackageTrackingNumber.Response> {
    private String mURL = "";
    private List<PackageItem> mPackageItems = new ArrayList<>();
    private String mTrackingNumber = "";
    /**
     * Has no default, unlike the other fields; a null argument makes Gson leave orderPackageBvin
     * out of the body, since nulls are not written by default.
     */
    private String mOrderPackageBvin;

    public ApiUpdatePackageTrackingNumber(Context context, List<PackageItem> packageItems, String TrackingNumber, String OrderPackageBvin) {

        super(context);
        mURL = Server.getHost() + Server.getBackendApp() +"/order/updateTrackingNumber";
        mPackageItems = packageItems;
        mTrackingNumber = TrackingNumber;
        mOrderPackageBvin =OrderPackageBvin;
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
                // The token is read when Volley asks for headers at send time, not when the task
                // is constructed.
                String authToke = AlraDex.getAuthToken();
                headers.put("Authorization", authToke);
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                UpdateTrackingNumberRequestData requestData = new UpdateTrackingNumberRequestData();
                requestData.packageItems = mPackageItems;
                requestData.trackingNumber = mTrackingNumber;
                requestData.orderPackageBvin = mOrderPackageBvin;
                Gson gson = new Gson();
                // The JSON keys are packageItems, orderPackageBvin and trackingNumber, taken from
                // the field names; each list entry is written from the fields of PackageItem.
                return gson.toJson(requestData).getBytes();
            }

            @Override
            protected void deliverResponse(Response response) {
                if (response.error) {
                    postError(result, new Fault(response.message));
                }else{
                    // Posting the envelope rather than its data keeps the message and the Integer
                    // result together for the caller.
                    postResponse(result, response);
                }
            }

        });
    }

    /**
     * Changing these field names changes the keys the updateTrackingNumber endpoint receives.
     */
    public class UpdateTrackingNumberRequestData {
        public List<PackageItem> packageItems;
        public String orderPackageBvin;
        public String trackingNumber;

    }
}
