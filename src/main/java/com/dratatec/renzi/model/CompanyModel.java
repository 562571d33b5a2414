/*
 * Holds a company's name, its industry, scale and region codes, and its invitation code. The same
 * shape serves as the request body and as the reply. The codes stay raw strings with no lookup
 * here, so showing them as labels takes the matching dictionary entries.
 */
package com.dratatec.renzi.model;

/**
 * A company: the body of create/update and the reply of the company reads.
 */
public class CompanyModel {

    private String companyName;
    private String industryCode;
    private String scaleCode;
    private String regionCode;
    private String invitationCode;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public String getScaleCode() {
        return scaleCode;
    }

    public void setScaleCode(String scaleCode) {
        this.scaleCode = scaleCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
