/*
 * Plain holder for one address. Every field is a String with a getter and setter that store and
 * return the value exactly as given, with no checking, trimming or conversion. No field has a
 * default, so any field that is never set stays null. Region, country and county are each held
 * twice: by name and by bvin. Nothing in the class keeps the name and the bvin of the same pair
 * consistent with each other.
 */
package cn.alradex.alradex.BackgroundAdmin.module;

/**
 * One address as the address XML holds it (shipping address, billing address, address book
 * entries). Each field is the text of the element of the same name, for example FirstName.
 */
public class Address {

    /**
     * Kept as given, like every field here. userBvin, regionBvin, countryBvin and countyBvin sit
     * beside the other fields under the same rule.
     */
    private String bvin;
    private String nickName;
    private String firstName;
    private String middleInitial;
    private String lastName;
    private String company;
    /**
     * The three street lines are separate fields. None of them is required, and none is filled
     * from another, so a short address may leave line2 and line3 null.
     */
    private String line1;
    private String line2;
    private String line3;
    private String city;
    /**
     * regionName and regionBvin are set independently. A caller changing one must set the other
     * itself if both are to describe the same region.
     */
    private String regionName;
    private String regionBvin;
    private String postalCode;
    /**
     * countryName and countryBvin follow the same rule as the region pair: two separate values
     * with no link enforced here.
     */
    private String countryName;
    private String countryBvin;
    private String phone;
    private String fax;
    private String webSiteUrl;
    /**
     * The county pair works like the region and country pairs: a name and a bvin stored side by
     * side without any check between them.
     */
    private String countyName;
    private String countyBvin;
    private String userBvin;
    /**
     * Held as text, not as a boolean. Any reading of it as yes or no is left to the code that uses
     * it.
     */
    private String residential;
    /**
     * Stored as the raw text. No date parsing or formatting happens in this class, so comparing
     * two values compares strings.
     */
    private String lastUpdated;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    public void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine3() {
        return line3;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionBvin() {
        return regionBvin;
    }

    public void setRegionBvin(String regionBvin) {
        this.regionBvin = regionBvin;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryBvin() {
        return countryBvin;
    }

    public void setCountryBvin(String countryBvin) {
        this.countryBvin = countryBvin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getWebSiteUrl() {
        return webSiteUrl;
    }

    public void setWebSiteUrl(String webSiteUrl) {
        this.webSiteUrl = webSiteUrl;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCountyBvin() {
        return countyBvin;
    }

    public void setCountyBvin(String countyBvin) {
        this.countyBvin = countyBvin;
    }

    public String getUserBvin() {
        return userBvin;
    }

    public void setUserBvin(String userBvin) {
        this.userBvin = userBvin;
    }

    public String getResidential() {
        return residential;
    }

    public void setResidential(String residential) {
        this.residential = residential;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
