/*
 * Holds app-wide front-end state shared between screens: verification codes for registration and
 * phone login, a long tick value, the selected article, a video list, an address book, an Address
 * to modify and an OrderWithBLOBs for the WXPay flow. A single lazily created instance is reached
 * through getInstance. Every other method is a plain getter or setter with no checks or locking,
 * so each value stays until overwritten and whatever one screen stores is what the next one reads.
 */
package cn.alradex.alradex.main;

import cn.alradex.alradex.BackgroundAdmin.module.Address;
import cn.alradex.alradex.Video.api.VideoEntry;
import cn.alradex.alradex.main.Api.ArticleApi.ArticleEntry;
import cn.alradex.alradex.main.module.FrontEndUserStuffModule.UserAddressBook;
import cn.alradex.alradex.order.api.module.OrderWithBLOBs;

import java.util.List;

public class FrontSingleTon {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static FrontSingleTon instance;

    /**
     * Zero until a setter stores a code, so 0 is what callers read before any code is set.
     */
    private int RegisterVerificationCode = 0;

    private int PhoneNumberLoginVerificationCode = 0;

    /**
     * Only stored and returned; nothing in this class changes it on its own.
     */
    private long CurrentOnTick = 0;

    private ArticleEntry CurrentSelectArticle;

    private List<VideoEntry> VideoList;

    private UserAddressBook userAddressBook;

    private Address NeedModifyAddress;

    private OrderWithBLOBs WXPayCurrentOrder;



    /**
     * Private so getInstance is the only way to obtain the shared object.
     */
    private FrontSingleTon(){}

    /**
     * synchronized so two threads calling at once cannot both see null and build separate
     * instances; only creation is guarded, not the setters.
     */
    public static synchronized FrontSingleTon getInstance(){
        if(instance ==null){
            instance = new FrontSingleTon();
        }
        return instance;
    }

    public ArticleEntry getCurrentSelectArticle() {
        return CurrentSelectArticle;
    }

    public void setCurrentSelectArticle(ArticleEntry currentSelectArticle) {
        CurrentSelectArticle = currentSelectArticle;
    }

    public int getRegisterVerificationCode() {
        return RegisterVerificationCode;
    }

    public void setRegisterVerificationCode(int registerVerificationCode) {
        RegisterVerificationCode = registerVerificationCode;
    }

    public int getPhoneNumberLoginVerificationCode() {
        return PhoneNumberLoginVerificationCode;
    }

    public void setPhoneNumberLoginVerificationCode(int phoneNumberLoginVerificationCode) {
        PhoneNumberLoginVerificationCode = phoneNumberLoginVerificationCode;
    }

    public long getCurrentOnTick() {
        return CurrentOnTick;
    }

    public void setCurrentOnTick(long currentOnTick) {
        CurrentOnTick = currentOnTick;
    }

    public List<VideoEntry> getVideoList() {
        return VideoList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getVideoList.
     */
    public void setVideoList(List<VideoEntry> videoList) {
        VideoList = videoList;
    }

    public UserAddressBook getUserAddressBook() {
        return userAddressBook;
    }

    public void setUserAddressBook(UserAddressBook userAddressBook) {
        this.userAddressBook = userAddressBook;
    }

    public Address getNeedModifyAddress() {
        return NeedModifyAddress;
    }

    public void setNeedModifyAddress(Address needModifyAddress) {
        NeedModifyAddress = needModifyAddress;
    }

    public OrderWithBLOBs getWXPayCurrentOrder() {
        return WXPayCurrentOrder;
    }

    public void setWXPayCurrentOrder(OrderWithBLOBs WXPayCurrentOrder) {
        this.WXPayCurrentOrder = WXPayCurrentOrder;
    }

}
