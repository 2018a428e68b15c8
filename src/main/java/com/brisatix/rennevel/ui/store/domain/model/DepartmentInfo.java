/*
 * Holds one department as a store grouping node, extending the shared selection state of
 * StoreGroupInfo with the department's id, name, serial number and owning merchant id. Its setters
 * return the same object so calls can be chained, and getGroupId hands the department id to code
 * that treats departments and merchants alike.
 */
package com.brisatix.rennevel.ui.store.domain.model;

public class DepartmentInfo extends StoreGroupInfo {
    public boolean children_is_department;//子级是否是department

    public String department_id;
    public String department_name;
    public String department_sn;
    public String merchant_id;

    public String getDepartment_id() {
        return department_id;
    }

    public DepartmentInfo setDepartment_id(String department_id) {
        this.department_id = department_id;
        return this;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public DepartmentInfo setDepartment_name(String department_name) {
        this.department_name = department_name;
        return this;
    }

    public String getDepartment_sn() {
        return department_sn;
    }

    public DepartmentInfo setDepartment_sn(String department_sn) {
        this.department_sn = department_sn;
        return this;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public DepartmentInfo setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
        return this;
    }

    public boolean isChildren_is_department() {
        return children_is_department;
    }

    /**
     * The department id serves as the group id, so a selection keyed by group id matches
     * department_id here.
     */
    @Override
    public String getGroupId() {
        return department_id;
    }
}
