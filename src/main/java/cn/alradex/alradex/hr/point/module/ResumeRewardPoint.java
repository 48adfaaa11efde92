/*
 * Mutable bean for one reward point change on a resume, used as the POST body and as each element
 * of the fetched list. Fields map to JSON by name.
 */
package cn.alradex.alradex.hr.point.module;

public class ResumeRewardPoint {
    private String bvin;
    private String resumebvin;
    /**
     * Boxed, so it may be null when the JSON omits it. Gson leaves null fields out when
     * serializing by default.
     */
    private Integer variation;
    private String cause;
    /**
     * Kept as the raw string sent by the server. It is never parsed here.
     */
    private String lastupdated;
    private String operator;

    public String getBvin() {
        return bvin;
    }

    public void setBvin(String bvin) {
        this.bvin = bvin;
    }

    public String getResumebvin() {
        return resumebvin;
    }

    public void setResumebvin(String resumebvin) {
        this.resumebvin = resumebvin;
    }

    public Integer getVariation() {
        return variation;
    }

    public void setVariation(Integer variation) {
        this.variation = variation;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getLastupdated() {
        return lastupdated;
    }

    public void setLastupdated(String lastupdated) {
        this.lastupdated = lastupdated;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
