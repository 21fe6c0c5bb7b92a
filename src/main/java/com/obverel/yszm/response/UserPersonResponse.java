/*
 * Carries one person's profile record and moves it between Android components as a Parcelable.
 * Most fields are plain values with getters and setters, and coded values are kept beside readable
 * label strings such as degree and degreeLabel. writeToParcel flattens the fields into a Parcel in
 * a fixed sequence, and the protected constructor, reached through CREATOR, reads them back in
 * that same sequence, so the two methods together define one format. The skills list travels as a
 * typed list whose elements go through VocationalSkillResponse's own CREATOR.
 */
package com.obverel.yszm.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The only constructor takes a Parcel, so Java supplies no no-argument constructor, and code
 * outside this package or its subclasses gets instances through CREATOR.
 */
public class UserPersonResponse implements Parcelable {

    private String id;
    private String createBy;
    /**
     * Times such as createTime, birthday and refreshTime are held as longs and parceled with
     * writeLong and readLong; their unit is not interpreted anywhere in this class.
     */
    private long createTime;
    private String remark;
    /**
     * delFlag is a String rather than a boolean and is passed through unchanged.
     */
    private String delFlag;
    private String profilePhoto;
    private String realName;
    private String gender;
    /**
     * Each numeric code field here sits beside a String label field, and the two are stored
     * independently: setting national does not update nationalLabel.
     */
    private int national;
    private String nationalLabel;
    private String phone;
    private long birthday;
    private int degree;
    private String degreeLabel;
    private int workingAge;
    private String birthPlace;
    private String expectedWorkPlace;
    private String birthPlaceLabel;
    private String expectedWorkPlaceLabel;
    private int workersType;
    private int findWorkType;
    private String workersTypeLabel;
    private String projectCategory;
    private String projectCategoryLabel;
    private String workType;
    /**
     * age sits between workType and workTypeLabel in both parcel methods, and that position is
     * part of the format.
     */
    private int age;
    private String workTypeLabel;
    private int proficiency;
    private String proficiencyLabel;
    private String leaderProjectCategory;
    private String leaderProjectCategoryLabel;
    private String leaderWorkType;
    private String leaderWorkTypeLabel;
    private int teamNum;
    private int cardStatus;
    private String cardStatusLabel;
    private int publicStatus;
    private String publicStatusLabel;
    private int browseNum;
    private int refreshRemainingNum;
    private int collectStatus;
    /**
     * accountLevel and the other status ints are kept as raw numbers; their meanings are not
     * defined in this class.
     */
    private int accountLevel;
    private long refreshTime;
    private int selectWorkTypeNum;
    private int selectProjectCategoryNum;
    private String note;
    private List<WorkExperienceResponse> personalProjectExperiences;
    /**
     * The skills list is the last item in the parcel stream, after note, written with
     * writeTypedList and rebuilt with createTypedArrayList.
     */
    private List<VocationalSkillResponse> personalSkillsList;

    /**
     * Rebuilds an instance by reading values in exactly the order and types writeToParcel wrote
     * them; a Parcel carries no field names, so one read out of step shifts every later value. For
     * example, if a writeInt were added before age without a matching read, age would receive that
     * int and the read for workTypeLabel would then consume age's int as a string.
     */
    protected UserPersonResponse(Parcel in) {
        // readString returns null when null was written, so any String field here may come back
        // null.
        id = in.readString();
        createBy = in.readString();
        // Long fields must be read with readLong to match writeLong; reading one with readInt
        // would leave four bytes unread and misalign every value after it.
        createTime = in.readLong();
        remark = in.readString();
        delFlag = in.readString();
        profilePhoto = in.readString();
        realName = in.readString();
        gender = in.readString();
        national = in.readInt();
        nationalLabel = in.readString();
        phone = in.readString();
        birthday = in.readLong();
        degree = in.readInt();
        degreeLabel = in.readString();
        workingAge = in.readInt();
        birthPlace = in.readString();
        expectedWorkPlace = in.readString();
        birthPlaceLabel = in.readString();
        expectedWorkPlaceLabel = in.readString();
        workersType = in.readInt();
        workersTypeLabel = in.readString();
        projectCategory = in.readString();
        projectCategoryLabel = in.readString();
        workType = in.readString();
        age = in.readInt();
        workTypeLabel = in.readString();
        proficiency = in.readInt();
        proficiencyLabel = in.readString();
        leaderProjectCategory = in.readString();
        leaderProjectCategoryLabel = in.readString();
        leaderWorkType = in.readString();
        leaderWorkTypeLabel = in.readString();
        teamNum = in.readInt();
        cardStatus = in.readInt();
        cardStatusLabel = in.readString();
        publicStatus = in.readInt();
        publicStatusLabel = in.readString();
        browseNum = in.readInt();
        refreshRemainingNum = in.readInt();
        collectStatus = in.readInt();
        accountLevel = in.readInt();
        refreshTime = in.readLong();
        selectWorkTypeNum = in.readInt();
        selectProjectCategoryNum = in.readInt();
        note = in.readString();
        // createTypedArrayList reads the count written by writeTypedList and builds each element
        // with VocationalSkillResponse.CREATOR; a list written as null comes back as null rather
        // than an empty list.
        personalSkillsList = in.createTypedArrayList(VocationalSkillResponse.CREATOR);
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling, so renaming
     * it breaks reading this type from a Parcel, Bundle or Intent extra.
     */
    public static final Creator<UserPersonResponse> CREATOR = new Creator<UserPersonResponse>() {
        @Override
        public UserPersonResponse createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which assumes the read position is at the start
            // of this object's data.
            return new UserPersonResponse(in);
        }

        @Override
        public UserPersonResponse[] newArray(int size) {
            // Returns an array of the requested size with every slot still null.
            return new UserPersonResponse[size];
        }
    };

    public String getId() {
        return id;
    }

    /**
     * Setters only assign the field; nothing is validated or null-checked, so a null id is
     * accepted.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getNational() {
        return national;
    }

    public void setNational(int national) {
        this.national = national;
    }

    public String getNationalLabel() {
        return nationalLabel;
    }

    public void setNationalLabel(String nationalLabel) {
        this.nationalLabel = nationalLabel;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getBirthday() {
        return birthday;
    }

    /**
     * birthday is stored as given; age is a separate field and is not recomputed when this
     * changes.
     */
    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public String getDegreeLabel() {
        return degreeLabel;
    }

    public void setDegreeLabel(String degreeLabel) {
        this.degreeLabel = degreeLabel;
    }

    public int getWorkingAge() {
        return workingAge;
    }

    public void setWorkingAge(int workingAge) {
        this.workingAge = workingAge;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public String getExpectedWorkPlace() {
        return expectedWorkPlace;
    }

    public void setExpectedWorkPlace(String expectedWorkPlace) {
        this.expectedWorkPlace = expectedWorkPlace;
    }

    public String getBirthPlaceLabel() {
        return birthPlaceLabel;
    }

    public void setBirthPlaceLabel(String birthPlaceLabel) {
        this.birthPlaceLabel = birthPlaceLabel;
    }

    public String getExpectedWorkPlaceLabel() {
        return expectedWorkPlaceLabel;
    }

    public void setExpectedWorkPlaceLabel(String expectedWorkPlaceLabel) {
        this.expectedWorkPlaceLabel = expectedWorkPlaceLabel;
    }

    public int getWorkersType() {
        return workersType;
    }

    public void setWorkersType(int workersType) {
        this.workersType = workersType;
    }

    public int getFindWorkType() {
        return findWorkType;
    }

    public void setFindWorkType(int findWorkType) {
        this.findWorkType = findWorkType;
    }

    public String getWorkersTypeLabel() {
        return workersTypeLabel;
    }

    public void setWorkersTypeLabel(String workersTypeLabel) {
        this.workersTypeLabel = workersTypeLabel;
    }

    public String getProjectCategory() {
        return projectCategory;
    }

    public void setProjectCategory(String projectCategory) {
        this.projectCategory = projectCategory;
    }

    public String getProjectCategoryLabel() {
        return projectCategoryLabel;
    }

    public void setProjectCategoryLabel(String projectCategoryLabel) {
        this.projectCategoryLabel = projectCategoryLabel;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getWorkTypeLabel() {
        return workTypeLabel;
    }

    public void setWorkTypeLabel(String workTypeLabel) {
        this.workTypeLabel = workTypeLabel;
    }

    public int getProficiency() {
        return proficiency;
    }

    public void setProficiency(int proficiency) {
        this.proficiency = proficiency;
    }

    public String getProficiencyLabel() {
        return proficiencyLabel;
    }

    public void setProficiencyLabel(String proficiencyLabel) {
        this.proficiencyLabel = proficiencyLabel;
    }

    public String getLeaderProjectCategory() {
        return leaderProjectCategory;
    }

    public void setLeaderProjectCategory(String leaderProjectCategory) {
        this.leaderProjectCategory = leaderProjectCategory;
    }

    public String getLeaderProjectCategoryLabel() {
        return leaderProjectCategoryLabel;
    }

    public void setLeaderProjectCategoryLabel(String leaderProjectCategoryLabel) {
        this.leaderProjectCategoryLabel = leaderProjectCategoryLabel;
    }

    public String getLeaderWorkType() {
        return leaderWorkType;
    }

    public void setLeaderWorkType(String leaderWorkType) {
        this.leaderWorkType = leaderWorkType;
    }

    public String getLeaderWorkTypeLabel() {
        return leaderWorkTypeLabel;
    }

    public void setLeaderWorkTypeLabel(String leaderWorkTypeLabel) {
        this.leaderWorkTypeLabel = leaderWorkTypeLabel;
    }

    public int getTeamNum() {
        return teamNum;
    }

    public void setTeamNum(int teamNum) {
        this.teamNum = teamNum;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCardStatusLabel() {
        return cardStatusLabel;
    }

    public void setCardStatusLabel(String cardStatusLabel) {
        this.cardStatusLabel = cardStatusLabel;
    }

    public int getPublicStatus() {
        return publicStatus;
    }

    public void setPublicStatus(int publicStatus) {
        this.publicStatus = publicStatus;
    }

    public String getPublicStatusLabel() {
        return publicStatusLabel;
    }

    public void setPublicStatusLabel(String publicStatusLabel) {
        this.publicStatusLabel = publicStatusLabel;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    /**
     * refreshRemainingNum is a plain stored count; nothing here decrements it or checks it against
     * zero.
     */
    public int getRefreshRemainingNum() {
        return refreshRemainingNum;
    }

    public void setRefreshRemainingNum(int refreshRemainingNum) {
        this.refreshRemainingNum = refreshRemainingNum;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public int getAccountLevel() {
        return accountLevel;
    }

    public void setAccountLevel(int accountLevel) {
        this.accountLevel = accountLevel;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getSelectWorkTypeNum() {
        return selectWorkTypeNum;
    }

    public void setSelectWorkTypeNum(int selectWorkTypeNum) {
        this.selectWorkTypeNum = selectWorkTypeNum;
    }

    public int getSelectProjectCategoryNum() {
        return selectProjectCategoryNum;
    }

    public void setSelectProjectCategoryNum(int selectProjectCategoryNum) {
        this.selectProjectCategoryNum = selectProjectCategoryNum;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * The getter hands out the stored list reference itself, so changes made through it alter this
     * object.
     */
    public List<WorkExperienceResponse> getPersonalProjectExperiences() {
        return personalProjectExperiences;
    }

    public void setPersonalProjectExperiences(List<WorkExperienceResponse> personalProjectExperiences) {
        this.personalProjectExperiences = personalProjectExperiences;
    }

    public List<VocationalSkillResponse> getPersonalSkillsList() {
        return personalSkillsList;
    }

    /**
     * The setter keeps the caller's list reference instead of copying it, so later changes to that
     * list show up here and in any later writeToParcel.
     */
    public void setPersonalSkillsList(List<VocationalSkillResponse> personalSkillsList) {
        this.personalSkillsList = personalSkillsList;
    }

    /**
     * Returns 0 because no field is a file descriptor, the only content flag this method can
     * report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeString accepts null, so null Strings are parceled and read back as null.
        parcel.writeString(id);
        parcel.writeString(createBy);
        parcel.writeLong(createTime);
        parcel.writeString(remark);
        parcel.writeString(delFlag);
        parcel.writeString(profilePhoto);
        parcel.writeString(realName);
        parcel.writeString(gender);
        parcel.writeInt(national);
        parcel.writeString(nationalLabel);
        parcel.writeString(phone);
        parcel.writeLong(birthday);
        parcel.writeInt(degree);
        parcel.writeString(degreeLabel);
        parcel.writeInt(workingAge);
        parcel.writeString(birthPlace);
        parcel.writeString(expectedWorkPlace);
        parcel.writeString(birthPlaceLabel);
        parcel.writeString(expectedWorkPlaceLabel);
        parcel.writeInt(workersType);
        parcel.writeString(workersTypeLabel);
        parcel.writeString(projectCategory);
        parcel.writeString(projectCategoryLabel);
        parcel.writeString(workType);
        parcel.writeInt(age);
        parcel.writeString(workTypeLabel);
        parcel.writeInt(proficiency);
        parcel.writeString(proficiencyLabel);
        parcel.writeString(leaderProjectCategory);
        parcel.writeString(leaderProjectCategoryLabel);
        parcel.writeString(leaderWorkType);
        parcel.writeString(leaderWorkTypeLabel);
        parcel.writeInt(teamNum);
        parcel.writeInt(cardStatus);
        parcel.writeString(cardStatusLabel);
        parcel.writeInt(publicStatus);
        parcel.writeString(publicStatusLabel);
        parcel.writeInt(browseNum);
        parcel.writeInt(refreshRemainingNum);
        parcel.writeInt(collectStatus);
        parcel.writeInt(accountLevel);
        parcel.writeLong(refreshTime);
        parcel.writeInt(selectWorkTypeNum);
        parcel.writeInt(selectProjectCategoryNum);
        parcel.writeString(note);
        // writeTypedList writes the element count, or a marker for a null list, and then each
        // VocationalSkillResponse through its own writeToParcel, so that class's format is nested
        // inside this one.
        parcel.writeTypedList(personalSkillsList);
    }
}
