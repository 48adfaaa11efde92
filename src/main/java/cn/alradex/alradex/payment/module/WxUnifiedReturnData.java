package cn.alradex.alradex.payment.module;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat unified order answer of /wxpay/gopayone: what the app needs to start WeChat Pay.
 */
public class WxUnifiedReturnData {

    private String partnerid;
    private String prepayid;
    // "package" is a Java keyword, so the field takes another name.
    @SerializedName("package")
    private String _package;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String get_package() {
        return _package;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
