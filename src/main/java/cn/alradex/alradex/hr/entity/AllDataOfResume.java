/*
 * Holds the resume, its certificate list and its experience list in one shared, lazily created
 * instance reached through getInstance. The private constructor leaves getInstance as the only way
 * to obtain it, so every caller reads and replaces the same references through the getters and
 * setters.
 */
package cn.alradex.alradex.hr.entity;

import java.util.List;

//用来储存登录用户的所有资料
public class AllDataOfResume {

    private Resume resume;//简历基本资料

    private List<ResumeCertificate> resumeCertificateList;//资历证书
    private List<ResumeExperience> resumeExperienceList;//工程项目经历

    private ResumeCertificate resumeCertificate;
    private ResumeExperience resumeExperience;

    private static AllDataOfResume allDataOfResume;//为了保证只有一个对象 所以设置了一个实例对象

    private AllDataOfResume(){}

    public static AllDataOfResume getInstance(){
        // On the first call the field is null and the instance is created. Every later call
        // returns that same object.
        if (allDataOfResume == null){
            allDataOfResume = new AllDataOfResume();
        }

        return allDataOfResume;
    }

    public List<ResumeExperience> getResumeExperienceList() {
        // Returns null until setResumeExperienceList has been called. The setter stores the
        // caller's list itself, so later changes to that list are seen through this getter.
        return resumeExperienceList;
    }

    public void setResumeExperienceList(List<ResumeExperience> resumeExperienceList) {
        this.resumeExperienceList = resumeExperienceList;
    }

    public List<ResumeCertificate> getResumeCertificateList() {
        return resumeCertificateList;
    }

    public void setResumeCertificateList(List<ResumeCertificate> resumeCertificateList) {
        this.resumeCertificateList = resumeCertificateList;
    }

    public Resume getResume() {
        return resume;
    }

    public void setResume(Resume resume) {
        this.resume = resume;
    }
}
