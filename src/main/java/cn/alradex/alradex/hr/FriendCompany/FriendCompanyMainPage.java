/*
 * Declares an empty public class with no fields or methods.
 */
package cn.alradex.alradex.hr.FriendCompany;

public class FriendCompanyMainPage {}
