/*
 * Plain mutable holder for one contact's full name, nickname and phone number, each null until its
 * setter is called.
 */
package cn.alradex.alradex.CustomerService.Module;

public class SalesEntry {
    private String Name;
    private String NickName;
    private String PhoneNumber;


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }
}
