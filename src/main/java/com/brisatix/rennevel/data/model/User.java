/*
 * Holds a signed-in account: its info record, merchant, group, stores, and a response code and
 * message. It also maps the info record's role string to the Role enum and back. Every role check
 * and getRole reads admin.role, so admin must be set before any of them is called.
 */
package com.brisatix.rennevel.data.model;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class User implements IBean {

    // 账户的角色 老板、收银员等等
    public static final String SUPER_ADMIN = "super_admin"; // 老板的role：
    public static final String ADMIN = "admin"; // 管理员的role：
    public static final String CASHIER = "cashier"; // 收银员的role：
    public static final String GROUP_SUPER_ADMIN = "group_super_admin"; // 连锁老板的role：

    public static final String DEPARTMENT_MANAGER = "department_manager"; // 区域经理的role：

    public List<Store> store_list;
    public UserInfo admin;
    public Merchant merchant;
    public Group group;
    public Store store;
    public Store cash_store;
    public VerifyStatus bankAccountVerifyStatus;

    public String code, msg; // 返回的状态和错误信息
    public int userStatus;

    public boolean isAdmin() {
        // A null admin throws, but a null role just gives false, because the constant is the
        // receiver of equals.
        return ADMIN.equals(admin.role);
    }

    public boolean isSuperAdmin() {
        return SUPER_ADMIN.equals(admin.role);
    }

    public boolean isGroupSuperAdmin() {
        return GROUP_SUPER_ADMIN.equals(admin.role);
    }

    public boolean isCashier() {
        return CASHIER.equals(admin.role);
    }


    public boolean isDepartmentManager() {
        return DEPARTMENT_MANAGER.equals(admin.role);
    }

    /**
     * True only for exactly one store; a null or empty list gives false.
     */
    public boolean isSingleStore() {
        return store_list != null && store_list.size() == 1;
    }

    /**
     * Throws on a null or empty store_list, so check isSingleStore or the size first.
     */
    public Store getFirstStore() {
        return store_list.get(0);
    }

    public Role getRole() {
        // Switching on a null role string throws NullPointerException. Any unknown string falls
        // back to CASHIER, so "waiter" becomes Role.CASHIER.
        switch (admin.role) {
            case SUPER_ADMIN:
                return Role.BOSS;
            case ADMIN:
                return Role.MANAGER;
            case GROUP_SUPER_ADMIN:
                return Role.GROUP_SUPER_ADMIN;
            case CASHIER:
                return Role.CASHIER;
            case DEPARTMENT_MANAGER:
                return Role.DEPARTMENT_MANAGER;
            default:
                return Role.CASHIER;
        }
    }

    /**
     * Inverse of getRole: each of the five role strings maps to an enum and back to itself.
     */
    public static String getRoleName(Role role) {
        switch (role) {
            case CASHIER:
                return CASHIER;
            case BOSS:
                return SUPER_ADMIN;
            case MANAGER:
                return ADMIN;
            case GROUP_SUPER_ADMIN:
                return GROUP_SUPER_ADMIN;
            case DEPARTMENT_MANAGER:
               return DEPARTMENT_MANAGER;
            default:
                return null;
        }
    }

    public enum Role {
        BOSS,
        MANAGER,
        CASHIER,
        GROUP_SUPER_ADMIN, //集团超管
        DEPARTMENT_MANAGER
    }
}
