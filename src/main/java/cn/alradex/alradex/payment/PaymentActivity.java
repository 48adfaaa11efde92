/*
 * Lets the user pay one existing order with Alipay or WeChat Pay. onCreate registers the WeChat
 * app id, reads the order bvin from the launching Intent, wires the views and then loads the order
 * to show its number and total; the loaded order is kept in a field that both payment paths later
 * pass on. The radio buttons record the chosen method in PaymentMethod and the pay button
 * dispatches on it. The Alipay task is given mHandler: an ALIPAY_ORDER_INFO message starts a
 * worker thread that calls the Alipay SDK, whose result returns as a second message that opens
 * PaymentSuccessActivity. The WeChat path builds a PayReq from the task's returned data, sends it
 * and closes this screen.
 */
package cn.alradex.alradex.payment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.alradex.alradex.R;
import cn.alradex.alradex.base.Const.Const;
import cn.alradex.alradex.base.async.AsyncResult;
import cn.alradex.alradex.base.utils.ToastUtil;
import cn.alradex.alradex.base.widget.AsyncTaskActivity;
import cn.alradex.alradex.main.FrontSingleTon;
import cn.alradex.alradex.order.api.module.OrderWithBLOBs;
import cn.alradex.alradex.payment.Api.AliPayAsyncTask;
import cn.alradex.alradex.payment.Api.GetOrderDataForPayment;
import cn.alradex.alradex.payment.Api.WXPayAsyncTask;
import cn.alradex.alradex.payment.module.PayResult;
import cn.alradex.alradex.payment.module.WxUnifiedReturnData;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Runs its background work through attachAsyncTaskResult from AsyncTaskActivity, which delivers
 * each task's outcome to an AsyncResult callback.
 */
public class PaymentActivity extends AsyncTaskActivity{

        //--------------微信开放平台账号信息-----------------
        private static final String APP_ID = "YOUR_WECHAT_APP_ID";
        /**
         * Created and registered in onCreate before any payment can start, then reused by
         * CallWeChatAppToDoPayment to send the request.
         */
        private IWXAPI WXPayApi;
        //---------------------------------------------------

        //order bvin 给ali pay用的字符串
        private String OrderBvin = "";

        //订单信息，给支付宝服务器编码用的
        private String AliOrderInfo;

        //记录选择的支付方式
        private String PaymentMethod = "未选择支付方式";
        private Toolbar toolbar;
        private TextView OrderNumberTextView;
        private TextView PaymentTotalFeeTextView;
        private AppCompatRadioButton AliPayRadioButton;
        private AppCompatRadioButton WechatPayRadioButton;
        private AppCompatButton PayButton;
        /**
         * Null until GetOrderDataForPayment succeeds in DoRenderPage; both payment paths then pass
         * this object on, to the success page or to FrontSingleTon.
         */
        OrderWithBLOBs order;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.payment_activity_layout);

                //微信支付初始化
                registerAppIDToWXPay();

                //获取上个页面带来的数据
                Intent intent = getIntent();
                // May be null or empty if the extra is missing; DoPayment checks for that before
                // starting either payment task.
                OrderBvin = intent.getStringExtra(Const.PAYMENT_ORDER_BVIN);

                //组件初始化
                Initialize();
                //渲染页面
                DoRenderPage();
        }


        private void registerAppIDToWXPay(){
                //注册ID到微信支付
                WXPayApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
                // Registration uses the same APP_ID that is later put into PayReq.appId, so the
                // two must stay equal.
                WXPayApi.registerApp(APP_ID);
        }


        //拉起微信支付页面
        private void CallWeChatAppToDoPayment(WxUnifiedReturnData Data) {

                // The order is stored in the singleton before sending, because this activity
                // finishes straight after the request and its own field goes with it.
                FrontSingleTon.getInstance().setWXPayCurrentOrder(order);

                // Each PayReq field is copied one-to-one from the data the WeChat task returned,
                // including its sign, so none of them may be altered here.
                PayReq payReq = new PayReq();
                payReq.appId = APP_ID;
                payReq.partnerId = Data.getPartnerid();
                payReq.prepayId = Data.getPrepayid();
                payReq.packageValue = Data.get_package();
                payReq.nonceStr = Data.getNoncestr();
                payReq.timeStamp = Data.getTimestamp();
                payReq.sign = Data.getSign();

                // sendReq reports only whether the request was handed to WeChat, not whether the
                // payment succeeded.
                boolean result = WXPayApi.sendReq(payReq);

                if(result){
                        ToastUtil.showToast(this,"正在唤醒微信进行支付！");
                }
                else{
                        ToastUtil.showToast(this,"下单接口出错，无法唤醒微信！");
                }

                //关闭本activity
                this.finish();
        }






        //支付宝支付
        private void AliPayPayment(){

                // onSuccess is left empty because the Alipay flow continues through mHandler,
                // which the task receives as its third argument.
                attachAsyncTaskResult(new AliPayAsyncTask(this,OrderBvin,mHandler) , new AsyncResult<AliPayAsyncTask.Response>() {
                        @Override
                        public void onSuccess(AliPayAsyncTask.Response response) {

                        }

                        @Override
                        public void onError(Exception e) {
                                ToastUtil.showToast(PaymentActivity.this, "获取支付信息失败，请稍后再试！");
                        }
                });

        }


        //微信支付
        private void WxPayment(){

                attachAsyncTaskResult(new WXPayAsyncTask(this,OrderBvin) , new AsyncResult<WXPayAsyncTask.Response>() {
                        @Override
                        public void onSuccess(WXPayAsyncTask.Response response) {
                                // A null response shows the error toast, but a non-null response
                                // with null data does nothing at all.
                                if(response != null){

                                        WxUnifiedReturnData data = response.data;

                                        if(data != null){
                                               CallWeChatAppToDoPayment(data);
                                        }
                                }
                                else{
                                        ToastUtil.showToast(PaymentActivity.this, "获取支付信息失败，请稍后再试！");
                                }
                        }

                        @Override
                        public void onError(Exception e) {
                                ToastUtil.showToast(PaymentActivity.this, "后台接口发送错误！");
                        }
                });

        }







        //支付
        private void DoPayment(){

                // Dispatches on the string set by the radio buttons; if it matches neither
                // constant, the user is asked to pick a method.
                if(PaymentMethod.equals(Const.PAYMENT_ALIPAY)){

                        // An empty or null bvin silently skips the payment, with no toast.
                        if(OrderBvin != null && OrderBvin.length() > 0){
                                AliPayPayment();
                        }

                }
                else if(PaymentMethod.equals(Const.PAYMENT_WECHATPAY)){

                        if(OrderBvin != null && OrderBvin.length() > 0){

                            WxPayment();

                        }


                }
                else{
                        ToastUtil.showToast(this,"请选择支付方式！");
                }

        }

        //初始化组件
        private void Initialize(){
                toolbar=(Toolbar) findViewById(R.id.payment_select_tool_bar);
                toolbar.setTitle("支付订单");

                OrderNumberTextView = (TextView)findViewById(R.id.payment_order_number_text_view_for_display);
                PaymentTotalFeeTextView = (TextView)findViewById(R.id.payment_order_total_fee_text_view_for_display);
                PayButton = (AppCompatButton)findViewById(R.id.payment_activity_do_payment_button);

                AliPayRadioButton = (AppCompatRadioButton)findViewById(R.id.payment_select_ali_pay_radio_button);
                WechatPayRadioButton = (AppCompatRadioButton)findViewById(R.id.payment_select_wechat_pay_radio_button);

                //支付宝单选按钮设置值
                AliPayRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                // Checking one button unchecks the other so only one stays
                                // selected; uncheck events are ignored, so PaymentMethod keeps the
                                // last checked choice.
                                if(isChecked){
                                        WechatPayRadioButton.setChecked(false);
                                        PaymentMethod = Const.PAYMENT_ALIPAY;
                                }

                        }
                });

                //微信支付单选按钮设置值
                WechatPayRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                if(isChecked){
                                        AliPayRadioButton.setChecked(false);
                                        PaymentMethod = Const.PAYMENT_WECHATPAY;
                                }
                        }
                });

                //支付按钮点击监听
                PayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                DoPayment();

                        }
                });

        }

        private void DoRenderPage(){

                //从后台取数据
                attachAsyncTaskResult(new GetOrderDataForPayment(this,OrderBvin), new AsyncResult<GetOrderDataForPayment.Response>() {
                        @Override
                        public void onSuccess(GetOrderDataForPayment.Response response) {
                                // Until this line runs, order is null and both payment paths would
                                // pass on null.
                                order = response.getOrderData();

                                // Tells the cart screen to refresh once the order has been loaded.
                                Intent intent =new Intent(Const.CART_FRAGMENT_REFRESH_BROADCAST);
                                sendBroadcast(intent);

                                OrderNumberTextView.setText(order.getOrdernumber());
                                String GrandTotalStr = order.getGrandtotal();
                                // BigDecimal is used so the total prints without binary rounding;
                                // a null or non-numeric grand total throws here.
                                BigDecimal GrandTotalBig = new BigDecimal(GrandTotalStr);
                                // stripTrailingZeros plus toPlainString trims without scientific
                                // notation: "120.50" becomes "120.5", and "100.00" becomes 1E+2
                                // internally but prints as "100".
                                GrandTotalStr = GrandTotalBig.stripTrailingZeros().toPlainString();
                                PaymentTotalFeeTextView.setText("¥"+GrandTotalStr);

                        }

                        // On failure nothing is shown, and the text views keep whatever the layout
                        // set.
                        @Override
                        public void onError(Exception e) {

                        }
                });

        }

        /**
         * Created on the UI thread, so its messages are handled there; that is why the worker
         * thread posts its result here rather than touching views itself.
         */
        @SuppressLint("HandlerLeak")
        Handler mHandler = new Handler(){

                @Override
                public void handleMessage(Message msg) {

                        //ALI支付回调
                        if(msg.what == Const.ALI_PAY_CALL_BACK){
                                @SuppressWarnings("unchecked")
                                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                                /**
                                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                                 */
                                payResult.getResult();// 同步返回需要验证的信息
                                // The status string is passed on unparsed; PaymentSuccessActivity
                                // maps it to the text the user sees.
                                String resultStatus = payResult.getResultStatus();

                                //拉起成功页面
                                Intent intent = new Intent(PaymentActivity.this, PaymentSuccessActivity.class);
                                // The whole order object goes under the ALIPAY_ORDER_BVIN key, and
                                // PaymentSuccessActivity reads it back with getSerializableExtra.
                                intent.putExtra(Const.ALIPAY_ORDER_BVIN, order);
                                intent.putExtra(Const.ALIPAY_STATUS_CODE,resultStatus);
                                startActivity(intent);

                                //关闭本activity
                                PaymentActivity.this.finish();

                        }
                        //生成订单信息时的回调
                        else if(msg.what == Const.ALIPAY_ORDER_INFO){

                                // Stored in a field so the Runnable below can read it when it runs
                                // on the other thread.
                                AliOrderInfo = msg.obj.toString();

                                //拉起支付宝服务
                                Runnable payRunnalble = new Runnable() {
                                        @Override
                                        public void run() {
                                                // payV2 blocks until the Alipay flow returns, so it
                                                // runs on a new thread rather than inside
                                                // handleMessage on the main thread.
                                                PayTask alipay = new PayTask(PaymentActivity.this);
                                                Map<String,String> result = alipay.payV2(AliOrderInfo,true);
                                                // Sends the result map back to this handler as
                                                // ALI_PAY_CALL_BACK, which brings it onto the UI
                                                // thread to open the result page.
                                                Message msg = mHandler.obtainMessage();
                                                msg.what = Const.ALI_PAY_CALL_BACK;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                        }
                                };

                                Thread payThread = new Thread(payRunnalble);
                                payThread.start();
                        }

                }
        };


}
