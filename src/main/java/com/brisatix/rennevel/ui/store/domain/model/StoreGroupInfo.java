/*
 * Defines the state shared by merchant and department grouping nodes: which store is selected
 * under the group, the name of the top-level merchant it belongs to, and a checked flag for list
 * selection. Subclasses supply getGroupId, and every setter returns this for chaining. Being
 * Serializable, instances can travel as a Bundle or Intent extra.
 */
package com.brisatix.rennevel.ui.store.domain.model;

import java.io.Serializable;

import app.status.EmptyStatus;

/**
 *门店分组信息抽象类
 */
public abstract class StoreGroupInfo extends EmptyStatus implements Serializable {
    /**
     * A fixed id keeps serialized instances readable across builds as long as the field layout
     * stays compatible.
     */
    public static final long serialVersionUID = 7635680185361078036L;
    public String selectStoreId;
    public String selectStoreSn;
    public String selectStoreName;
    public String topGroupName;//所属商户名称
    /**
     * New nodes start unchecked.
     */
    public boolean checked = false;

    public boolean isChecked() {
        return checked;
    }

    public StoreGroupInfo setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public abstract String getGroupId();

    public String getTopGroupName() {
        return topGroupName;
    }

    public String getSelectStoreId() {
        return selectStoreId;
    }

    public StoreGroupInfo setSelectStoreId(String selectStoreId) {
        this.selectStoreId = selectStoreId;
        return this;
    }

    public String getSelectStoreSn() {
        return selectStoreSn;
    }

    public StoreGroupInfo setSelectStoreSn(String selectStoreSn) {
        this.selectStoreSn = selectStoreSn;
        return this;
    }

    public String getSelectStoreName() {
        return selectStoreName;
    }

    public StoreGroupInfo setSelectStoreName(String selectStoreName) {
        this.selectStoreName = selectStoreName;
        return this;
    }

    public StoreGroupInfo setTopGroupName(String topGroupName) {
        this.topGroupName = topGroupName;
        return this;
    }
}
