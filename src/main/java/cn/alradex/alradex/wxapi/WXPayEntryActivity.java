/*
 * Shows the outcome of a WeChat Pay payment. The SDK passes its callback to this activity through
 * the launching intent or a later one. onResp turns the pay response code into one of three
 * private message codes and queues it on handler, which then sets the result and follow-up texts.
 * The order shown is read from FrontSingleTon when the activity is created and cleared again when
 * it finishes; if it is null, the order fields keep their layout values. The order detail button
 * opens that order's detail page and closes this screen.
 */
package cn.alradex.alradex.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.alradex.alradex.OrderPages.OrderDetailPage;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.main.FrontSingleTon;
import cn.alradex.alradex.order.api.module.OrderWithBLOBs;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 这里是处理微信支付的回调的页面。
 */
public class WXPayEntryActivity extends AsyncTaskActivity implements IWXAPIEventHandler {
    /**
     * Passed to createWXAPI to identify this app to the SDK.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;
    private Toolbar toolbar;
    OrderWithBLOBs CurrentOrder;
    TextView PaymentResult;
    TextView PaymentWelcome;
    TextView OrderNumberTextView;
    TextView OrderPlaceTime;
    AppCompatButton OrderDetailButton;

    /**
     * Private codes for messages to handler; they are compared only with each other and never with
     * SDK error codes.
     */
    private static final int PAYMENT_SUCCESS = 1;
    private static final int PAYMENT_ERROR = 2;
    private static final int PAYMENT_CANCEL = 3;

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * and the text updates run there. A message code other than the three below changes nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PAYMENT_SUCCESS) {
                PaymentResult.setText("\u8ba2\u5355\u652f\u4ed8\u6210\u529f\uff01");
                PaymentWelcome.setText("\u611f\u8c22\u60a8\u7684\u60e0\u987e\uff0c\u6211\u4eec\u4f1a\u5c3d\u5feb\u4e3a\u60a8\u5b89\u6392\u53d1\u8d27");
            } else if (msg.what == PAYMENT_ERROR) {
                PaymentResult.setText("\u652f\u4ed8\u53d1\u751f\u9519\u8bef\uff01");
                PaymentWelcome.setText("\u8bf7\u68c0\u67e5\u60a8\u7684\u5fae\u4fe1\u3001\u7f51\u7edc\u7684\u72b6\u6001,\u652f\u4ed8\u8fc7\u7a0b\u5931\u8d25,\u53d1\u751f\u672a\u77e5\u95ee\u9898\u3002");
            } else if (msg.what == PAYMENT_CANCEL) {
                PaymentResult.setText("\u652f\u4ed8\u53d6\u6d88\uff01");
                PaymentWelcome.setText("\u5982\u9700\u7ee7\u7eed\u652f\u4ed8,\u8bf7\u5230\u8ba2\u5355\u8be6\u60c5\u9875\u9762\u8fdb\u884c\u64cd\u4f5c\u3002");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success_for_wxpay);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // If onResp runs during this call, it only queues a message. The text views are found
        // below, so they are assigned before handleMessage uses them.
        api.handleIntent(getIntent(), this);
        // May be null; every later read checks for that first.
        CurrentOrder = FrontSingleTon.getInstance().getWXPayCurrentOrder();
        toolbar = (Toolbar) findViewById(R.id.payment_success_for_wx_tool_bar);
        toolbar.setTitle("\u5fae\u4fe1\u652f\u4ed8\u7ed3\u679c");
        PaymentResult = (TextView) findViewById(R.id.payment_success_result_display_for_wx);
        PaymentWelcome = (TextView) findViewById(R.id.payment_welcome_display_for_wx);
        OrderNumberTextView = (TextView) findViewById(R.id.payment_result_order_number_for_wx);
        OrderPlaceTime = (TextView) findViewById(R.id.payment_result_order_time_for_wx);
        OrderDetailButton = (AppCompatButton) findViewById(R.id.payment_success_order_detail_page_button_for_wx);
        OrderDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WXPayEntryActivity.this, OrderDetailPage.class);
                // If there is no stored order or the bvin is empty, no detail page is opened and
                // the button only closes this screen.
                String OrderBvin = CurrentOrder != null ? CurrentOrder.getBvin() : null;
                if (OrderBvin != null && OrderBvin.length() > 0) {
                    intent.putExtra(Const.FRONT_ORDER_DETAIL, OrderBvin);
                    startActivity(intent);
                }
                // Runs in every case, so pressing back on a started detail page does not return
                // here.
                finish();
            }
        });
        if(CurrentOrder != null) {
            // Requires a non-null order time of at least ten characters, because substring(0, 10)
            // throws on a shorter string; only those first ten characters are shown.
            String PlaceOrderTime = CurrentOrder.getTimeoforder().substring(0, 10);
            OrderPlaceTime.setText(PlaceOrderTime);
            OrderNumberTextView.setText(CurrentOrder.getOrdernumber());
        }
    }

    // 在 Activity 的 onNewIntent中，需要掉用 api.handleIntent(intnet,this); 将 Intent setIntent一下
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A pay result delivered to this running instance goes through onResp again and overwrites
        // the texts already shown.
        api.handleIntent(intent, this);
    }

    /**
     * 微信发送请求到第三方应用时，会回调到该方法
     *
     * @param baseReq 微信请求数据对象
     */
    @Override
    public void onReq(BaseReq baseReq) {

        Log.v("WXPayEntryActivityMsg", "onReq message id is : " + baseReq.openId);

    }

    /**
     * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
     *
     * @param baseResp 微信响应数据对象
     */
    @Override
    public void onResp(BaseResp baseResp) {

        Log.v("WXPayEntryActivityMsg", "onResp message id is : " + baseResp.errCode);

        Log.v("WXPayEntryActivityMsg", "baseResp get type is: " + baseResp.getType());

        // Only pay responses are handled; any other response type is just logged and leaves the
        // texts unchanged.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            Message msg = handler.obtainMessage();

            // errCode 0 means success, -1 an error and -2 a user cancel. Any other code, such as
            // -3, falls to the last branch and is shown as an error.
            if (baseResp.errCode == 0) {
                Log.v("WXPayEntryActivityMsg", "pay success");
                msg.what = PAYMENT_SUCCESS;
            } else if (baseResp.errCode == -1) {
                Log.v("WXPayEntryActivityMsg", "pay error");
                msg.what = PAYMENT_ERROR;
            } else if (baseResp.errCode == -2) {
                Log.v("WXPayEntryActivityMsg", "pay cancel");
                msg.what = PAYMENT_CANCEL;
            } else {
                msg.what = PAYMENT_ERROR;
            }
            handler.sendMessage(msg);
        }

    }

    @Override
    public void onBackPressed() {
        // Closes without calling the superclass; because the activity is finishing, onDestroy then
        // clears the shared order.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared order so a later launch of this activity does not display this one.
        // It is kept when the screen is only being recreated, as on a rotation.
        if (isFinishing()) {
            FrontSingleTon.getInstance().setWXPayCurrentOrder(null);
        }
    }
}
