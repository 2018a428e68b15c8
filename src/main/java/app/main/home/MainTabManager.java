/*
 * Builds and holds the main screen's bottom tabs as a process-wide singleton. initTabs clears a
 * SparseArray and fills it with five TabItems keyed by the TAB_ constants. Each item comes from a
 * private factory that sets icons, title, tag, fragment, position, toolbar flag and page type
 * through TabItem's chained setters. Two flags record whether the boss and shop tabs are shown.
 * They set the boss tab's toolbar flag when that tab is built, and adjustTabIndex uses them to
 * turn a TAB_ constant into the index it has once hidden tabs are left out. Set the flags before
 * initTabs, and run initTabs before any lookup.
 */
package app.main.home;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.weltanix.lakala.R;
import com.brisatix.rennevel.cache.service.GrayDataMMKV;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.ui.main.domain.model.CareSelect;
import com.brisatix.rennevel.ui.main.headline.HeadLineFragment;
import com.brisatix.rennevel.ui.main.home.HomeBossFragment;
import com.brisatix.rennevel.ui.main.home.HomeOtherFragment;
import com.brisatix.rennevel.ui.main.me.MineFragment;
import com.brisatix.rennevel.ui.main.service.ServiceFragment;
import com.brisatix.rennevel.ui.main.store.PointStoreFragment;
import com.brisatix.rennevel.ui.main.store.WXBossCircleFragment;

import app.cache.local.UserManager;

public class MainTabManager {

    public static final int TAB_HOME = 0;

    public static final int TAB_BOSS = 1;

    public static final int TAB_SERVICE = 2;

    public static final int TAB_SHOP = 3;

    public static final int TAB_MINE = 4;

    public static MainTabManager instance;

    /**
     * Keyed by TAB_ constant, not by on-screen order; all five keys exist only after initTabs has
     * run.
     */
    public SparseArray<TabItem> tabs = new SparseArray<>();

    /**
     * Both flags start false and change only through their setters; adjustTabIndex reads them on
     * every call.
     */
    public boolean shopTabEnabled = false;

    public boolean bossTabEnabled = false;

    /**
     * Icons are passed as Object, so drawable resource ids and the shop tab's string or cached
     * values fit one field; each tab gets its own fixed tag string.
     */
    private TabItem createTab(Object normalIcon, Object checkedIcon, String title, String tag) {
        TabItem item = new TabItem(normalIcon, checkedIcon, title);
        item.setTag(tag);
        return item;
    }

    /**
     * The toolbar flag copies bossTabEnabled at build time, so changing the flag later leaves an
     * existing boss item unchanged until initTabs runs again.
     */
    private TabItem createBossTab() {
        return createTab(
                R.drawable.ic_boss_circle_default,
                R.drawable.ic_boss_circle_selected,
                "老板圈",
                "9c2c85b1-ffe3-45a7-add2-44cc38e41428")
                .setFragment(WXBossCircleFragment.newInstance())
                .setPosition(TAB_BOSS)
                .setShowToolbar(isBossTabEnabled())
                .setPageType("Native页面");
    }

    private TabItem createHeadlineTab() {
        return createTab(
                R.drawable.ic_head_line_default,
                R.drawable.ic_head_line_selected,
                "头条",
                "65d53e20-9cc5-459b-a99d-14912abdeff7")
                .setFragment(HeadLineFragment.newInstance())
                .setPosition(1);
    }

    private TabItem createHomeTab() {
        // The checked-icon override and normal title set here make getCheckedIcon and
        // getNormalTitle return these values instead of the constructor's.
        TabItem item = createTab(
                R.drawable.ic_index_default,
                R.drawable.ic_index_selected,
                "首页",
                "64faafd9-6c81-4abe-afc2-d0e9b55e4ef0")
                .setNormalIconOverride(R.drawable.ic_index_default)
                .setCheckedIconOverride(R.drawable.ic_back_top)
                .setNormalTitle("回顶部")
                .setShowToolbar(true)
                .setPageType("Native页面");
        // With no logged-in user, or a super admin, the home tab shows HomeBossFragment; any other
        // user gets HomeOtherFragment, and the choice holds until the tab is rebuilt.
        User user = UserManager.getInstance().getUser();
        if (null == user || user.isSuperAdmin()) {
            item.setFragment(HomeBossFragment.newInstance());
        } else {
            item.setFragment(HomeOtherFragment.newInstance());
        }
        return item.setPosition(TAB_HOME);
    }

    /**
     * Lazily creates the shared instance, checking again inside the class lock so two threads
     * arriving together build only one.
     */
    public static MainTabManager getInstance() {
        if (instance == null) {
            synchronized (MainTabManager.class) {
                if (instance == null) {
                    instance = new MainTabManager();
                }
            }
        }
        return instance;
    }

    private TabItem createMineTab() {
        return createTab(
                R.drawable.ic_me_default,
                R.drawable.ic_me_selected,
                "我的",
                "6c0147ce-8e2e-4d23-8285-f7dad50175c0")
                .setFragment(MineFragment.newInstance())
                .setPosition(TAB_MINE)
                .setShowToolbar(true)
                .setPageType("Native页面");
    }

    private TabItem createServiceTab() {
        return createTab(
                R.drawable.ic_service_default,
                R.drawable.ic_service_selected,
                "通知",
                "2b0cb0d6-53ac-4b3c-b935-eef9a6e96fc0")
                .setFragment(ServiceFragment.newInstance())
                .setPosition(TAB_SERVICE)
                .setShowToolbar(true)
                .setPageType("Native页面");
    }

    private TabItem createShopTab() {
        // Reads the cached CareSelect; when none is cached the tab keeps its empty-string icons
        // and built-in title.
        CareSelect careSelect = GrayDataMMKV.getCareSelect();
        TabItem item = createTab("", "", "花积分", "ab967682-f7fa-455b-9987-5950973bf280")
                .setShowToolbar(false);
        if (null != careSelect) {
            // setTitle changes only title, so the selected title follows the cached tab name while
            // getNormalTitle still falls back to the constructor title kept in defaultTitle.
            item.setRawNormalIcon(careSelect.getTab_icon_normal())
                    .setRawCheckedIcon(careSelect.getTab_icon_checked())
                    .setTitle(careSelect.getTab_name());
        }
        return item.setFragment(PointStoreFragment.newInstance())
                .setPosition(TAB_SHOP)
                .setPageType("H5页面");
    }

    /**
     * Replaces any existing shop entry with a freshly built item, so a newly cached CareSelect is
     * picked up; shopTabEnabled is left unchanged.
     */
    public void addShopTab() {
        TabItem shopTab = createShopTab();
        tabs.put(TAB_SHOP, shopTab);
    }

    public HomeBossFragment getBossHomeFragment() {
        // Requires initTabs to have run: before that, tabs.get returns null and getFragment throws
        // a NullPointerException. Returns null when the home tab holds the other fragment type.
        Fragment fragment = tabs.get(TAB_HOME).getFragment();
        if (fragment instanceof HomeBossFragment) {
            return (HomeBossFragment) fragment;
        }
        return null;
    }

    public HomeOtherFragment getOtherHomeFragment() {
        // Has the same precondition as getBossHomeFragment, with the fragment types reversed.
        Fragment fragment = tabs.get(TAB_HOME).getFragment();
        if (fragment instanceof HomeOtherFragment) {
            return (HomeOtherFragment) fragment;
        }
        return null;
    }

    public TabItem getTab(int tab) {
        return tabs.get(tab);
    }

    /**
     * Both lookups use the TAB_ key directly; neither applies adjustTabIndex, and a missing key
     * yields null.
     */
    public TabItem getTabByIndex(int position) {
        return tabs.get(position);
    }

    public SparseArray<TabItem> getTabs() {
        return tabs;
    }

    /**
     * 将理想的 tab 位置转换为实际展示的 tab 位置
     */
    public int adjustTabIndex(int index) {
        // 当老板圈不能被看到时，下标全部减一
        if (index >= TAB_BOSS && !bossTabEnabled){
            index -= 1;
        }

        // 当花积分不能被看到时，下标全部减一
        if (index >= TAB_SHOP && !shopTabEnabled) {
            // This test sees the index already reduced above. Example: with both tabs hidden,
            // TAB_MINE 4 drops to 3 at the boss check, and since 3 is still at least TAB_SHOP it
            // drops again to 2, matching home, service, mine on screen; with only the boss tab
            // hidden, TAB_SERVICE 2 becomes 1.
            index -= 1;
        }

        return index;
    }

    /**
     * SparseArray keeps keys sorted, so iteration runs TAB_HOME to TAB_MINE whatever the put
     * order; clearing first discards the previous items and their fragments.
     */
    public void initTabs() {
        tabs.clear();
        tabs.put(TAB_HOME, createHomeTab());
        tabs.put(TAB_BOSS, createBossTab());
        tabs.put(TAB_SERVICE, createServiceTab());
        addShopTab();
        tabs.put(TAB_MINE, createMineTab());
    }

    public boolean isBossTabEnabled() {
        return bossTabEnabled;
    }

    public boolean isShopTabEnabled() {
        return shopTabEnabled;
    }

    /**
     * Returns this for chaining; the shop setter below works the same way.
     */
    public MainTabManager setBossTabEnabled(boolean bossTabEnabled) {
        this.bossTabEnabled = bossTabEnabled;
        return this;
    }

    public MainTabManager setShopTabEnabled(boolean shopTabEnabled) {
        this.shopTabEnabled = shopTabEnabled;
        return this;
    }

    /**
     * Maps a TAB_ constant to a lowercase name; any other value gives null.
     */
    public String getTabName(int tab) {
        if (tab == TAB_HOME) {
            return "home";
        } else if(tab == TAB_BOSS) {
            return "boss";
        } else if(tab == TAB_SERVICE) {
            return "service";
        } else if(tab == TAB_SHOP) {
            return "shop";
        } else if(tab == TAB_MINE) {
            return "mine";
        } else {
            return null;
        }
    }
}
