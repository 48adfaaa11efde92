package cn.alradex.alradex.hr.entity;

import java.io.Serializable;

/**
 * One project experience of a resume: the project, what it was about, the person's role in it and
 * its begin and end dates. Serializable, so it can travel in an Intent.
 */
public class ResumeExperience implements Serializable {

    private String bvin;
    private String resumebvin;
    private String project;
    private String projectdescription;
    private String positiondescription;
    private String begintime;
    private String endtime;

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

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getProjectdescription() {
        return projectdescription;
    }

    public void setProjectdescription(String projectdescription) {
        this.projectdescription = projectdescription;
    }

    public String getPositiondescription() {
        return positiondescription;
    }

    public void setPositiondescription(String positiondescription) {
        this.positiondescription = positiondescription;
    }

    public String getBegintime() {
        return begintime;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
