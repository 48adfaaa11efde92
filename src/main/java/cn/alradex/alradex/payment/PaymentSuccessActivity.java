/*
 * Shows the outcome of an Alipay payment for an order that PaymentActivity passes in. onCreate
 * reads the status code string and the serialized order from the Intent, shows the order number
 * and the first ten characters of the order time, and maps the code to a result line and follow-up
 * text: "9000" for success, "6001" for cancelled, anything else for an error. The order-detail
 * button opens OrderDetailPage with the order's bvin and then closes this screen.
 */
package cn.alradex.alradex.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.alradex.alradex.OrderPages.OrderDetailPage;
import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.order.api.module.OrderWithBLOBs;

public class PaymentSuccessActivity extends AsyncTaskActivity {

    private Toolbar toolbar;
    private String AliPayStatusCode;
    private OrderWithBLOBs order;
    private String PayResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success_activity);

        toolbar=(Toolbar) findViewById(R.id.payment_success_tool_bar);
        toolbar.setTitle("支付结果");

        final TextView PaymentResult = (TextView)findViewById(R.id.payment_success_result_display_);
        TextView PaymentWelcome = (TextView)findViewById(R.id.payment_welcome_display_);
        TextView OrderNumberTextView = (TextView)findViewById(R.id.payment_result_order_number) ;
        TextView OrderPlaceTime = (TextView)findViewById(R.id.payment_result_order_time);
        AppCompatButton OrderDetailButton = (AppCompatButton)findViewById(R.id.payment_success_order_detail_page_button);

        OrderDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(PaymentSuccessActivity.this, OrderDetailPage.class);
                String OrderBvin = order.getBvin();
                // finish() below runs whether or not the bvin is usable, so an empty bvin closes
                // this page without opening the details.
                if(OrderBvin != null && OrderBvin.length() > 0){
                    intent.putExtra(Const.FRONT_ORDER_DETAIL,OrderBvin);
                    startActivity(intent);
                }


                //finish
                finish();
            }
        });

        Intent intent = getIntent();
        AliPayStatusCode = intent.getStringExtra(Const.ALIPAY_STATUS_CODE);
        // The key holds the whole serialized order, not a bvin string; order must be set before
        // the button can be used.
        order = (OrderWithBLOBs) intent.getSerializableExtra(Const.ALIPAY_ORDER_BVIN);

        // Keeps characters 0 to 9 of the order time; a string shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        String PlaceOrderTime = order.getTimeoforder().substring(0,10);

        OrderPlaceTime.setText(PlaceOrderTime);
        OrderNumberTextView.setText(order.getOrdernumber());

        // With a null or empty code no branch runs, PayResult stays null and setText(null) leaves
        // the result line empty.
        if(AliPayStatusCode != null && AliPayStatusCode.length() > 0){
            switch (AliPayStatusCode){
                case "9000" : {
                    PayResult = "订单支付成功!";
                    PaymentWelcome.setText("感谢您的惠顾,我们会尽快为您安排发货!");
                    break;
                }
                case "6001" : {
                    PayResult = "支付取消!";
                    PaymentWelcome.setText("如需继续支付,请到订单详情页面进行操作。");
                    break;

                }
                default:{
                    PaymentWelcome.setText("请检查您支付宝、网络的状态,支付过程失败,发生未知问题。");
                    PayResult = "支付发生错误!";
                    break;
                }
            }
        }

        PaymentResult.setText(PayResult);

    }

    /**
     * PaymentActivity finished itself right after starting this screen, so going back does not
     * return to the payment form.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
