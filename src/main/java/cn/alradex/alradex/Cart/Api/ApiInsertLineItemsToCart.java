/*
 * Adds one line item to the cart by POSTing to the cart lineitem endpoint, and can ask the server
 * to create the order as well. The constructor keeps the order, line item, product type and flag,
 * and builds a LineItemModifier linked to the line item. attach wraps these in a
 * CartLineItemRequest, serializes it with Gson and sends it with the auth token. A reply with its
 * error flag set is posted as a Fault, and any other reply as the response.
 */
package cn.alradex.alradex.Cart.Api;

import android.content.Context;

import cn.alradex.alradex.Cart.Module.LineItemModifier;
import cn.alradex.alradex.AlraDex;
import cn.alradex.alradex.Fault;
import cn.alradex.alradex.ProductsPages.moduleforfrontproduct.ProductModifier;
import cn.alradex.alradex.ProductsPages.moduleforfrontproduct.ProductModifierOption;
import cn.alradex.alradex.Server;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.http.ApiAsyncTask;
import cn.alradex.alradex.base.http.BaseResponse;
import cn.alradex.alradex.base.http.GsonRequest;
import cn.alradex.alradex.order.api.module.LineItemWithBLOBs;
import cn.alradex.alradex.order.api.module.OrderWithBLOBs;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ApiInsertLineItemsToCart extends ApiAsyncTask<ApiInsertLineItemsToCart.Response> {

    private String mUrl;
    private String mneedCreateOrder;
    private LineItemWithBLOBs mlineItem;
    private OrderWithBLOBs morderWithBLOBs;
    private LineItemModifier mlineItemModifier;
    private String mproductType;

    public ApiInsertLineItemsToCart(Context context, OrderWithBLOBs orderWithBLOBs, LineItemWithBLOBs lineItemWithBLOBs, String productType , String NeedCreateOrder, ProductModifierOption productModifierOption, ProductModifier productModifier) {
        super(context);
        mUrl =  Server.getHost() + Server.getBackendApp()+"/cart/lineitem";
        mlineItem = lineItemWithBLOBs;
        mproductType = productType;
        morderWithBLOBs = orderWithBLOBs;
        mneedCreateOrder = NeedCreateOrder;
        // A modifier record is built even when productModifier and productModifierOption are both
        // null; in that case only its ids, date, display flag and order are filled.
        mlineItemModifier = new LineItemModifier();
        // Links the modifier to the line item through the line item's bvin, so a null
        // lineItemWithBLOBs makes the constructor throw NullPointerException.
        mlineItemModifier.setLineitembvin(lineItemWithBLOBs.getBvin());
        mlineItemModifier.setBvin(UUID.randomUUID().toString());
        if (productModifier != null){
            mlineItemModifier.setModifiername(productModifier.getName());
            mlineItemModifier.setModifierbvin(productModifier.getBvin());
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String DateStr = df.format(new Date());// new Date()为获取当前系统时间
        mlineItemModifier.setLastupdated(DateStr);
        if (productModifierOption != null){
            // Stores the option's bvin, not its display text, as the modifier value.
            mlineItemModifier.setModifiervalue(productModifierOption.getBvin());
        }
        mlineItemModifier.setDisplaytocustomer(true);
        // The order is fixed at 1 because each request carries exactly one modifier.
        mlineItemModifier.setOrder(1);
    }

    @Override
    public void attach(final AsyncResult<Response> result) {

        execute(new GsonRequest<ApiInsertLineItemsToCart.Response>(Request.Method.POST, mUrl) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String> headers = new HashMap<String, String>();

                String authToken = AlraDex.getAuthToken();
                headers.put("Authorization", authToken);
                return headers;
            }


            @Override
            public byte[] getBody() throws AuthFailureError {

                CartLineItemRequest requestData = new CartLineItemRequest();

                // The flag must be exactly the string True, case included, for the order to be
                // attached; any other value leaves orderWithBLOBs null. A null flag throws
                // NullPointerException here when Volley asks for the body.
                if (mneedCreateOrder.equals("True")){
                    requestData.orderWithBLOBs = morderWithBLOBs;
                }
                requestData.needCreateOrder = mneedCreateOrder;
                requestData.lineItem = mlineItem;
                requestData.lineItemModifier = mlineItemModifier;
                requestData.productType = mproductType;
                Gson gson = new Gson();
                // Gson leaves out null fields by default, so when no order is attached the JSON
                // has no orderWithBLOBs key.
                return gson.toJson(requestData).getBytes();
            }


            @Override
            protected void deliverResponse(ApiInsertLineItemsToCart.Response response) {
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

    /**
     * A non-static inner class, so each instance holds a hidden reference to the enclosing task.
     * Gson skips that synthetic field when serializing.
     */
    public class CartLineItemRequest {
        public OrderWithBLOBs orderWithBLOBs;
        public LineItemModifier lineItemModifier;
        public LineItemWithBLOBs lineItem;
        public String productType;
        public String needCreateOrder;
    }
}
