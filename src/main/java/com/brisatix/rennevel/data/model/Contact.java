package com.brisatix.rennevel.data.model;

import java.util.Objects;

/**
 * One phone row of the address book: the number with the contact's name, ids and label.
 * Two contacts are equal when they hold the same phone number, so syncing a contact skips the
 * numbers it already has.
 */
public class Contact implements IBean {

    private final String phoneNum;
    private String name;
    private long id;
    private long rawId;
    private String nickname;

    public Contact(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRawId() {
        return rawId;
    }

    public void setRawId(long rawId) {
        this.rawId = rawId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Contact)) {
            return false;
        }
        return Objects.equals(phoneNum, ((Contact) o).phoneNum);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(phoneNum);
    }
}
