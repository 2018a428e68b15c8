/*
 * Holds one group merchant as a store grouping node, alongside DepartmentInfo under
 * StoreGroupInfo, with its id, name, serial number, logo, industry, status and address. Only id,
 * name and serial number have chainable setters; the other fields are read through getters or set
 * directly, since every field is public.
 */
package com.brisatix.rennevel.ui.store.domain.model;

public class MerchantInfo extends StoreGroupInfo {

    public String merchant_id;
    public String merchant_name;
    public String merchant_sn;
    public String logo;
    public String industry;
    public int status;
    public String address;

    public String getMerchant_id() {
        return merchant_id;
    }

    public MerchantInfo setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
        return this;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public MerchantInfo setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
        return this;
    }

    public String getMerchant_sn() {
        return merchant_sn;
    }

    public MerchantInfo setMerchant_sn(String merchant_sn) {
        this.merchant_sn = merchant_sn;
        return this;
    }

    public String getLogo() {
        return logo;
    }

    public String getIndustry() {
        return industry;
    }

    public int getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Reports merchant_id as the group id, the counterpart of department_id in DepartmentInfo.
     */
    @Override
    public String getGroupId() {
        return merchant_id;
    }
}
