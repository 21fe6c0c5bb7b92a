/*
 * Carries a profile record of 46 scalar fields, many of them int or string values paired with a
 * matching ...Label string, plus two lists of nested records and a PerfectInfo object. It
 * implements Android Parcelable so it can be passed through a Parcel. writeToParcel writes the 46
 * scalars in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order. The two lists and perfectInfo are left out, so a copy rebuilt from a Parcel
 * has them null. Setters store values unchecked, and toString prints every field.
 */
package com.obverel.yszm.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable requires CREATOR, describeContents and writeToParcel to stay consistent with each
 * other. The framework calls them when the object goes into or comes out of a Parcel.
 */
public class PersonIdCardResponse implements Parcelable {

    /**
     * id, createBy, remark and delFlag are plain strings. delFlag is text rather than a boolean,
     * so any test on it has to compare strings.
     */
    private String id;

    private String createBy;

    private String remark;

    private String delFlag;

    /**
     * gender and phone are strings stored and parcelled as given, while national just below is an
     * int.
     */
    private String profilePhoto;
    private String realName;
    private String gender;
    /**
     * national is an int with its text in nationalLabel. The two are set independently, so
     * changing one leaves the other stale unless both setters are called.
     */
    private int national;
    private String nationalLabel;
    private String phone;

    /**
     * birthday is text, not a date type. Nothing here parses it or checks it against age, which is
     * a separate int.
     */
    private String birthday;
    /**
     * degree follows the same int-plus-Label pairing as national.
     */
    private int degree;
    private String degreeLabel;

    /**
     * workingAge is a primitive int, so an unset value reads 0, the same as a stored zero.
     */
    private int workingAge;

    /**
     * In the parcel the two place strings come first and both labels follow. The reader repeats
     * exactly that order.
     */
    private String birthPlace;
    private String expectedWorkPlace;
    private String birthPlaceLabel;
    private String expectedWorkPlaceLabel;

    /**
     * workersType is an int, while projectCategory and workType are strings. Each has its own
     * ...Label string beside it.
     */
    private int workersType;
    private String workersTypeLabel;
    private String projectCategory;
    private String projectCategoryLabel;

    private String workType;
    /**
     * age sits between workType and workTypeLabel, both in the fields and in the parcel. If fields
     * are regrouped, keep writer and reader aligned rather than sorting by name.
     */
    private int age;
    private String workTypeLabel;
    /**
     * proficiency is an int with proficiencyLabel as its text, set independently like the other
     * pairs.
     */
    private int proficiency;
    private String proficiencyLabel;

    /**
     * The four leader fields are all strings, values and labels alike, and teamNum is an int. They
     * are parcelled as one block right after proficiencyLabel.
     */
    private String leaderProjectCategory;
    private String leaderProjectCategoryLabel;
    private String leaderWorkType;
    private String leaderWorkTypeLabel;
    private int teamNum;

    /**
     * cardStatus and publicStatus are int codes, each with a Label string. No range is enforced,
     * so any int round-trips through the parcel unchanged.
     */
    private int cardStatus;
    private String cardStatusLabel;
    private int publicStatus;         //公开状态
    private String publicStatusLabel;


    /**
     * These counters and state codes are ints defaulting to 0. refreshTime, by contrast, is a
     * string and goes through writeString.
     */
    private int browseNum;               //浏览人数
    private int refreshRemainingNum;  //刷新剩余次数
    private int collectStatus;         //收藏状态
    private int accountLevel;         //账户等级
    private String refreshTime;              //刷新时间

    /**
     * These two counts are stored values. No method derives them from workType or projectCategory,
     * so they change only through their setters.
     */
    private int selectWorkTypeNum;
    private int selectProjectCategoryNum;

    private String note;
    /**
     * This perfectionNum is separate from PerfectInfo.perfectionNum. Nothing copies one into the
     * other, and only this one is written to the parcel.
     */
    private int perfectionNum;
    /**
     * findWorkType is the last value in both parcel methods. A new scalar appended after it must
     * be added at the same end of both.
     */
    private int findWorkType;

    /**
     * These three reference fields are the only ones neither writeToParcel nor the Parcel
     * constructor touches. After a parcel round trip they are null and must be supplied again.
     */
    private List<WorkExperienceResponse> personalProjectExperiences;//工作经历
    private List<VocationalSkillResponse> personalSkillsList;//职业技能
    private PerfectInfo perfectInfo;

    /**
     * Leaves every int at 0 and every reference null; the setters fill the fields afterwards.
     */
    public PersonIdCardResponse() {
    }

    /**
     * Reads the 46 scalars in exactly the order writeToParcel wrote them. A Parcel stores values
     * by position with no names, so an extra readInt after id would make createBy read from the
     * int's slot and shift every later field. A string written as null reads back as null.
     */
    protected PersonIdCardResponse(Parcel in) {
        id = in.readString();
        createBy = in.readString();
        remark = in.readString();
        delFlag = in.readString();
        profilePhoto = in.readString();
        realName = in.readString();
        gender = in.readString();
        national = in.readInt();
        nationalLabel = in.readString();
        phone = in.readString();
        birthday = in.readString();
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
        refreshTime = in.readString();
        selectWorkTypeNum = in.readInt();
        selectProjectCategoryNum = in.readInt();
        note = in.readString();
        perfectionNum = in.readInt();
        findWorkType = in.readInt();
    }

    /**
     * CREATOR must stay public static final with this exact name, because Android looks it up by
     * reflection to rebuild the object, for example from a Bundle.
     */
    public static final Creator<PersonIdCardResponse> CREATOR = new Creator<PersonIdCardResponse>() {
        @Override
        public PersonIdCardResponse createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes the values in write order.
            return new PersonIdCardResponse(in);
        }

        // Returns an array of the requested size with every slot null, for the framework to fill
        // when unparcelling arrays of this type.
        @Override
        public PersonIdCardResponse[] newArray(int size) {
            return new PersonIdCardResponse[size];
        }
    };

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 46 scalars in declaration order and ignores the flags argument i. Each writeInt
     * or writeString must be matched by the same kind of read at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(createBy);
        parcel.writeString(remark);
        parcel.writeString(delFlag);
        parcel.writeString(profilePhoto);
        parcel.writeString(realName);
        parcel.writeString(gender);
        parcel.writeInt(national);
        parcel.writeString(nationalLabel);
        parcel.writeString(phone);
        parcel.writeString(birthday);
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
        parcel.writeString(refreshTime);
        parcel.writeInt(selectWorkTypeNum);
        parcel.writeInt(selectProjectCategoryNum);
        parcel.writeString(note);
        parcel.writeInt(perfectionNum);
        parcel.writeInt(findWorkType);
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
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

    /**
     * Setting publicStatus does not update publicStatusLabel, so set both when the status changes
     * to keep toString output consistent.
     */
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

    public int getRefreshRemainingNum() {
        return refreshRemainingNum;
    }

    /**
     * No lower bound is checked, and nothing in this class decrements the count.
     */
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

    /**
     * Returns the text as stored, with no parsing or time-zone handling.
     */
    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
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

    public int getPerfectionNum() {
        return perfectionNum;
    }

    public void setPerfectionNum(int perfectionNum) {
        this.perfectionNum = perfectionNum;
    }

    public int getFindWorkType() {
        return findWorkType;
    }

    public void setFindWorkType(int findWorkType) {
        this.findWorkType = findWorkType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this object.
     * The setter likewise keeps the caller's list.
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

    public void setPersonalSkillsList(List<VocationalSkillResponse> personalSkillsList) {
        this.personalSkillsList = personalSkillsList;
    }

    /**
     * May be null: a fresh instance and any instance read from a Parcel both have perfectInfo
     * unset.
     */
    public PerfectInfo getPerfectInfo() {
        return perfectInfo;
    }

    public void setPerfectInfo(PerfectInfo perfectInfo) {
        this.perfectInfo = perfectInfo;
    }

    /**
     * Concatenates every field, wrapping strings in single quotes and printing ints bare. A null
     * string prints as 'null', so an empty instance begins PersonIdCardResponse{id='null', and
     * shows national=0. Lists print in List form, and perfectInfo prints via Object.toString
     * because PerfectInfo does not override it.
     */
    @Override
    public String toString() {
        return "PersonIdCardResponse{" +
                "id='" + id + '\'' +
                ", createBy='" + createBy + '\'' +
                ", remark='" + remark + '\'' +
                ", delFlag='" + delFlag + '\'' +
                ", profilePhoto='" + profilePhoto + '\'' +
                ", realName='" + realName + '\'' +
                ", gender='" + gender + '\'' +
                ", national=" + national +
                ", nationalLabel='" + nationalLabel + '\'' +
                ", phone='" + phone + '\'' +
                ", birthday='" + birthday + '\'' +
                ", degree=" + degree +
                ", degreeLabel='" + degreeLabel + '\'' +
                ", workingAge=" + workingAge +
                ", birthPlace='" + birthPlace + '\'' +
                ", expectedWorkPlace='" + expectedWorkPlace + '\'' +
                ", birthPlaceLabel='" + birthPlaceLabel + '\'' +
                ", expectedWorkPlaceLabel='" + expectedWorkPlaceLabel + '\'' +
                ", workersType=" + workersType +
                ", workersTypeLabel='" + workersTypeLabel + '\'' +
                ", projectCategory='" + projectCategory + '\'' +
                ", projectCategoryLabel='" + projectCategoryLabel + '\'' +
                ", workType='" + workType + '\'' +
                ", age=" + age +
                ", workTypeLabel='" + workTypeLabel + '\'' +
                ", proficiency=" + proficiency +
                ", proficiencyLabel='" + proficiencyLabel + '\'' +
                ", leaderProjectCategory='" + leaderProjectCategory + '\'' +
                ", leaderProjectCategoryLabel='" + leaderProjectCategoryLabel + '\'' +
                ", leaderWorkType='" + leaderWorkType + '\'' +
                ", leaderWorkTypeLabel='" + leaderWorkTypeLabel + '\'' +
                ", teamNum=" + teamNum +
                ", cardStatus=" + cardStatus +
                ", cardStatusLabel='" + cardStatusLabel + '\'' +
                ", publicStatus=" + publicStatus +
                ", publicStatusLabel='" + publicStatusLabel + '\'' +
                ", browseNum=" + browseNum +
                ", refreshRemainingNum=" + refreshRemainingNum +
                ", collectStatus=" + collectStatus +
                ", accountLevel=" + accountLevel +
                ", refreshTime='" + refreshTime + '\'' +
                ", selectWorkTypeNum=" + selectWorkTypeNum +
                ", selectProjectCategoryNum=" + selectProjectCategoryNum +
                ", note='" + note + '\'' +
                ", perfectionNum=" + perfectionNum +
                ", findWorkType=" + findWorkType +
                ", personalProjectExperiences=" + personalProjectExperiences +
                ", personalSkillsList=" + personalSkillsList +
                ", perfectInfo=" + perfectInfo +
                '}';
    }
}
