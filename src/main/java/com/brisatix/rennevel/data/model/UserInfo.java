/*
 * Holds a staff member's profile as flat public string fields, with Lombok generating the
 * accessors, chained setters, equals and hashCode. The role predicates compare the role string
 * against fixed values. transferUser merges this object's non-null fields into a User's merchant
 * and admin records, and also into its group record when the role is group super admin. clone
 * returns a field copy of the profile.
 */
package com.brisatix.rennevel.data.model;

import androidx.annotation.NonNull;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Because of chain = true, each generated setter returns this, so calls such as
 * setMerchant_id(...).setRole(...) can be chained.
 */
@Data
@Accessors(chain = true)
public class UserInfo implements IBean {

    public String id;//员工id
    public String msp_account_id;//服务商员工id
    public String store_id;//店铺id
    public String store_name;//店铺名字
    public String cash_store_id;//银豹门店id（不是员工店铺id）
    public String merchant_id;//商户id
    public String cellphone;//手机号码
    public String loginEmail;//登陆邮箱
    public String username;//登录账号
    public String channel;//所在渠道
    public String role;//角色name
    public String is_active;// 是否有效
    public String inviteTime;//邀请时间

    public String ctime;
    public String last_modify;
    public String position;
    public String os_type;
    public String coordinate_type;

    public String gender;
    public String nickname;//昵称
    public String avatar;//头像地址
    public String status;//员工状态

    public String newToken;// 切换店铺token

    public String natural_person_id;
    public String operator_id;
    public String merchant_name;
    public String remark;
    public String merchant_sn;
    public String store_auth;

    public String name;
    public String email;
    public boolean actived;

    /**
     * 集团员工userId
     */
    public String group_user_id;

    public String group_id;
    public String group_name;
    public String group_sn;
    public String uc_user_id;
    public String merchant_user_id;

    /**
     * Lombok's generated equals calls canEqual on the other object, so returning true for any
     * UserInfo instance lets subclasses compare equal when their fields match.
     */
    public boolean canEqual(Object o) {
        return o instanceof UserInfo;
    }

    /**
     * Calling equals on the literal means a null role returns false instead of throwing; the match
     * is exact and case-sensitive, so "Cashier" is not a cashier.
     */
    public boolean isCashier() {
        return "cashier".equals(role);
    }

    public boolean isBoss() {
        return "super_admin".equals(role);
    }

    public boolean isManager() {
        return "admin".equals(role);
    }
    public boolean isDepartmentManager() {
        return "department_manager".equals(role);
    }
    // 集团超管
    public boolean isGroupSuperManager() {
        return "group_super_admin".equals(role);
    }

    /**
     * Only non-null fields of this object overwrite the target, so a partial profile leaves
     * existing values in place; a missing merchant or admin is created and always stored back on
     * user at the end.
     */
    public void transferUser(User user){
        Merchant merchant = user.merchant;
        UserInfo userInfo = user.admin;
        Merchant currentMerchant = merchant == null ? new Merchant() : merchant;
        UserInfo currentUserInfo = userInfo == null ? new UserInfo() : userInfo;
        // Group fields are copied only for group super admins, and the group name, id and sn also
        // fill the merchant's name, id and sn.
        if(isGroupSuperManager()){
            Group group = user.group == null ? new Group() : user.group;
            if(group_name != null){
                group.group_name = group_name;
                currentMerchant.setName(group_name);
            }
            if(group_user_id != null){
                group.group_user_id = group_user_id;
            }
            if(group_id != null){
                group.group_id = group_id;
                currentMerchant.setId(group_id);
            }
            if(group_sn != null){
                group.group_sn = group_sn;
                currentMerchant.setSn(group_sn);
            }
            user.group = group;
        }
        // This runs after the group block, so a non-null merchant_sn, merchant_name or merchant_id
        // replaces the group value just set on the merchant.
        if(merchant_sn != null){
            currentMerchant.setSn(merchant_sn);
        }
        if(merchant_name != null){
            currentMerchant.setName(merchant_name);
        }
        if(merchant_id != null){
            currentMerchant.setId(merchant_id);
            currentUserInfo.setMerchant_id(merchant_id);
        }
        if(merchant_user_id != null){
            currentUserInfo.setMerchant_user_id(merchant_user_id);
        }
        if(avatar != null){
            currentUserInfo.avatar = avatar;
        }
        if(nickname != null){
            currentUserInfo.nickname = nickname;
        }
        if(cellphone != null){
            currentUserInfo.cellphone = cellphone;
            if(!cellphone.contains("@")){
                currentMerchant.owner_cellphone = cellphone;
                currentMerchant.contact_cellphone = cellphone;
                currentMerchant.contact_phone = cellphone;
            }
        }
        // One email fills the admin's loginEmail and email and the merchant's contact_email.
        if(email != null){
            currentUserInfo.loginEmail = email;
            currentUserInfo.email = email;
            currentMerchant.contact_email = email;
        }
        if(uc_user_id != null){
            currentUserInfo.uc_user_id = uc_user_id;
        }
        if(gender != null){
            currentUserInfo.gender = gender;
        }
        if(name != null){
            currentUserInfo.name = name;
        }
        if(role != null){
            currentUserInfo.role = role;
        }
        if(ctime != null){
            currentUserInfo.ctime = ctime;
        }
        user.merchant = currentMerchant;
        user.admin = currentUserInfo;

    }

    @NonNull
    @Override
    public UserInfo clone() {
        UserInfo object = null;
        try {
            // Object.clone copies each field value into a new instance, so String fields are
            // shared rather than duplicated; if cloning is refused, the stack trace is printed and
            // null is returned.
            object = (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return object;
    }
}
