/*
 * Data model for a service contact, pairing a contact name with a list of phone entries, each
 * having a number and a remark.
 */
package com.brisatix.rennevel.http.model;

import com.brisatix.rennevel.data.model.IBean;

import java.util.List;

public class ServiceContact implements IBean {
    public String contactName;

    public List<RawContact> phoneNumbers;

    public String getContactName() {
        return contactName;
    }

    public List<RawContact> getPhoneNumbers() {
        return phoneNumbers;
    }

    /**
     * Non-static inner class, so every RawContact instance needs an enclosing ServiceContact
     * instance to be created.
     */
    public class RawContact implements IBean {
        public String phone;
        public String remark;

        public String getPhone() {
            return phone;
        }

        public String getRemark() {
            return remark;
        }
    }
}
