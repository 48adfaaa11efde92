/*
 * Serializable holder for a resume's personal details, job preferences, review fields and reward
 * points. Every field is private with a matching getter and setter and no checks, so any value is
 * accepted, null included. ApiUpdateResume sends it through Gson, which uses these field names as
 * the JSON keys.
 */
package cn.alradex.alradex.hr.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape. Adding
 * or removing a field then makes previously serialized forms fail to deserialize.
 */
public class Resume implements Serializable {

    /**
     * Field names double as JSON keys under Gson's default naming, so renaming any of them changes
     * the wire format.
     */
    private String bvin;// Basic ID
    private String userbvin;
    private String realname;
    private String idno;
    private String phonenumber;
    private String emailaddress;
    /**
     * Only a URL string. ApiUpdateResume sends the head image bytes as a separate part, not
     * through this field.
     */
    private String photourl;
    private String education;
    private String graduateschool;
    private String graduatemajor;
    /**
     * Dates here are plain strings, and this class enforces no format on them.
     */
    private String dateofbirth;
    private String gender;
    private String maritalstatus;
    private String currentaddress;
    private String livingareas;
    /**
     * Boolean and Integer fields are boxed, so null means not set, and Gson omits nulls from its
     * output by default.
     */
    private Boolean acceptoffsite;
    private Boolean isactivated;
    private Integer expectedsalary;
    private Integer level;
    private String lastupdated;
    private String jobhuntingstatus;
    private String profession;
    private Integer yearsofworking;
    /**
     * Unlike dateofbirth and lastupdated, this date-like field is an Integer.
     */
    private Integer earliestdate;
    private String selfdescription;

    //以下为简历审核
    private Integer approvalstatus;
    private String approvefirst;//审核人
    private String approvesecond;
    private String approveedit;

    //资历积分
    private Integer resumerewardpoint;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getUserbvin() {
        return userbvin;
    }

    public void setUserbvin(String userbvin) {
        this.userbvin = userbvin;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getGraduateschool() {
        return graduateschool;
    }

    public void setGraduateschool(String graduateschool) {
        this.graduateschool = graduateschool;
    }

    public String getDateofbirth() {
        return dateofbirth;
    }

    public void setDateofbirth(String dateofbirth) {
        this.dateofbirth = dateofbirth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMaritalstatus() {
        return maritalstatus;
    }

    public void setMaritalstatus(String maritalstatus) {
        this.maritalstatus = maritalstatus;
    }

    public String getCurrentaddress() {
        return currentaddress;
    }

    public void setCurrentaddress(String currentaddress) {
        this.currentaddress = currentaddress;
    }

    public String getLivingareas() {
        return livingareas;
    }

    public void setLivingareas(String livingareas) {
        this.livingareas = livingareas;
    }

    public Boolean getAcceptoffsite() {
        // Returns null when unset. Using the result directly in an if condition unboxes it and
        // throws NullPointerException.
        return acceptoffsite;
    }

    public void setAcceptoffsite(Boolean acceptoffsite) {
        this.acceptoffsite = acceptoffsite;
    }

    public Boolean getIsactivated() {
        return isactivated;
    }

    public void setIsactivated(Boolean isactivated) {
        this.isactivated = isactivated;
    }

    public Integer getExpectedsalary() {
        // May be null. For example, int s = getExpectedsalary() throws NullPointerException when
        // the value was never set.
        return expectedsalary;
    }

    public void setExpectedsalary(Integer expectedsalary) {
        this.expectedsalary = expectedsalary;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getLastupdated() {
        return lastupdated;
    }

    public void setLastupdated(String lastupdated) {
        this.lastupdated = lastupdated;
    }

    public String getJobhuntingstatus() {
        return jobhuntingstatus;
    }

    public void setJobhuntingstatus(String jobhuntingstatus) {
        this.jobhuntingstatus = jobhuntingstatus;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public Integer getYearsofworking() {
        // Boxed like the other numbers, so a missing value comes back as null rather than 0.
        return yearsofworking;
    }

    public void setYearsofworking(Integer yearsofworking) {
        this.yearsofworking = yearsofworking;
    }

    public Integer getEarliestdate() {
        return earliestdate;
    }

    public void setEarliestdate(Integer earliestdate) {
        this.earliestdate = earliestdate;
    }

    public String getSelfdescription() {
        return selfdescription;
    }

    public void setSelfdescription(String selfdescription) {
        this.selfdescription = selfdescription;
    }

    public String getEmailaddress() {
        return emailaddress;
    }

    public void setEmailaddress(String emailaddress) {
        this.emailaddress = emailaddress;
    }

    public String getGraduatemajor() {
        return graduatemajor;
    }

    public void setGraduatemajor(String graduatemajor) {
        this.graduatemajor = graduatemajor;
    }

    public Integer getApprovalstatus() {
        // Returns the code exactly as stored. This class attaches no meaning to its values.
        return approvalstatus;
    }

    public void setApprovalstatus(Integer approvalstatus) {
        this.approvalstatus = approvalstatus;
    }

    public String getApprovefirst() {
        return approvefirst;
    }

    public void setApprovefirst(String approvefirst) {
        this.approvefirst = approvefirst;
    }

    public String getApprovesecond() {
        return approvesecond;
    }

    public void setApprovesecond(String approvesecond) {
        this.approvesecond = approvesecond;
    }

    public String getApproveedit() {
        return approveedit;
    }

    public void setApproveedit(String approveedit) {
        this.approveedit = approveedit;
    }

    public Integer getResumerewardpoint() {
        // Null unless set or present in parsed JSON, so callers that add to it must check for null
        // first.
        return resumerewardpoint;
    }

    public void setResumerewardpoint(Integer resumerewardpoint) {
        this.resumerewardpoint = resumerewardpoint;
    }
}
