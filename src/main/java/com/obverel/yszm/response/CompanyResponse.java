package com.obverel.yszm.response;

/**
 * A company the user belongs to.
 */
public class CompanyResponse {
    private String companyId;
    private String companyName;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }
}
