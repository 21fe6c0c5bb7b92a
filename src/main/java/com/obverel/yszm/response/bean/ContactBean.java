/*
 * Plain holder for id, name and phone. The setters store values as given, with no trimming or
 * checks, and all three fields stay null until set.
 */
package com.obverel.yszm.response.bean;

/**
 * 手机通讯录中的一个联系人（一个号码一条）
 */
public class ContactBean {
    private String id;
    private String name;
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
