/*
 * Carries the values of a new account. It has only setters, so callers fill it field by field and
 * it is then serialized; nothing reads it back through this class.
 */
package cn.alradex.alradex.login.module;

/**
 * New user sent as the JSON body of /user/register.
 */
public class User {

    private String username;

    private String password;

    private String phonenumber;

    private String firstname;

    private String email;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
