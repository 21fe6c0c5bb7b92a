package com.obverel.yszm.response;

/**
 * What the 我的 tab shows: the name and photo from the recruit card, the card's status and the
 * company logged in to.
 */
public class BaseInformationResponse {
    private String realName;
    private String profilePhoto;
    private String companyName;
    private String cardStatusLabel;
    private String companyId;

    public String getRealName() {
        return realName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCardStatusLabel() {
        return cardStatusLabel;
    }

    public String getCompanyId() {
        return companyId;
    }
}
