/*
 * Maps role type codes to the Chinese labels shown for them, falling back to the cashier label for
 * anything it does not recognise.
 */
package app.setting.sound.store.role;

import app.util.ParamUtil;

public class RoleNames {
    public static final String SUPER_ADMIN = "super_admin";
    public static final String ADMIN = "admin";
    public static final String CASHIER="cashier";

    /**
     * Display labels paired with the codes above: BOSS for super_admin, STORE_MANAGER for admin,
     * CASHIER for cashier.
     */
    public final class RoleLabels {
        public static final String BOSS = "老板";
        public static final String STORE_MANAGER = "店长";
        public static final String CASHIER = "收银员";
    }


    public static String roleNameOf(String typeName) {
        String roleName;
        // Checked before the switch because switching on a null String throws; input that
        // ParamUtil.isEmpty treats as empty gets the cashier label.
        if (ParamUtil.isEmpty(typeName)) {
            roleName = RoleLabels.CASHIER;
        } else {
            switch (typeName) {
                case SUPER_ADMIN:
                    roleName = RoleLabels.BOSS;
                    break;
                case ADMIN:
                    roleName = RoleLabels.STORE_MANAGER;
                    break;
                case CASHIER:
                    roleName = RoleLabels.CASHIER;
                    break;
                // Matching is exact and case-sensitive, so "Admin" or any unknown code also falls
                // back to the cashier label.
                default:
                    roleName = RoleLabels.CASHIER;
            }
        }
        return roleName;
    }

}
