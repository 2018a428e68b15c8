/*
 * Holds the route paths, bundle keys and request code shared by the staff screens.
 */
package staff.page;

public class StaffRoutes {

    public static final String cashierPage = "/page/cashier";

    public static final String cashierAddTipsPage = "/page/cashier/add_tips";

    public static final String inviteStaffPage = "/app/page/staff/invite";

    public static final String editStaffPage = "/app/page/staff/edit";


    // 邀请员工成功页面
    public static final String cashierInvitedPage = "/page/cashier/invited";



    public static class Params {

        public static final String storeSnKey = "store_sn";

        /**
         * Key under which a Staff is passed to cashierInvitedPage.
         */
        public static final String staffKey = "staff";
    }

    public static class RequestCodes {

        /**
         * Matched in AddStaffPresenter.handleActivityResult to pick out the contact-picker result.
         */
        public static final int contactRequestCode = 10014;
    }


    public static class StaffRecordsRoute {
        public static final String staffRecordsUrl = "wsweex://local/staff/records";
    }
}
