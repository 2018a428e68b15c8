package com.brisatix.rennevel.ui.main;

import androidx.lifecycle.MutableLiveData;

import com.brisatix.rennevel.service.viewmodel.accountbadge.AccountBadgeViewModel;

import java.util.List;
import java.util.Map;

import com.brisatix.rennevel.service.model.AccountBadge;

/**
 * Red-dot badges of the main screen (tabs, home cards, toolbars and Weex pages), shared through
 * MainActivity's ViewModelProvider. Reading a badge clears it on the server.
 */
public class MainAccountBadgeViewModel extends AccountBadgeViewModel {

    /**
     * Badge tree of the main screen, sent as badge_id when the badges are loaded.
     */
    public static final String TREE_ID = "main";

    @Override
    public String getTreeId() {
        return TREE_ID;
    }

    /**
     * Badge LiveData is made on first use by {@link #getBadgeLiveData(String)}, so none is made
     * up front.
     */
    @Override
    public void initBadgeLiveData(Map<String, MutableLiveData<AccountBadge>> badgeLiveDataByCode) {
    }

    public void loadAccountBadges() {
        loadBadges();
    }

    public void refreshBadges() {
        loadBadges();
    }

    public MutableLiveData<List<AccountBadge>> getBadges() {
        return getBadgesLiveData();
    }

    /**
     * The latest account badge with this code, or null.
     */
    public AccountBadge getAccountBadge(String code) {
        return findBadgeByCode(code);
    }

    public AccountBadge getBadgeInfo(String code) {
        return findBadgeByCode(code);
    }

    public MutableLiveData<AccountBadge> getBadge(String code) {
        return getBadgeLiveData(code);
    }

    public MutableLiveData<AccountBadge> getAccountBadgeLiveData(String code) {
        return getBadgeLiveData(code);
    }

    public MutableLiveData<AccountBadge> getBadgeLive(String code) {
        return getBadgeLiveData(code);
    }

    /**
     * Whether a badge view has been registered for this code (its status LiveData exists).
     */
    public boolean hasBadge(String code) {
        return code != null && statusLiveDataByCode.containsKey(code);
    }

    public boolean containsBadge(String code) {
        return hasBadge(code);
    }

    public boolean isBadgeRegistered(String code) {
        return hasBadge(code);
    }

    /**
     * The user has seen the badge: it is cleared here and on the server.
     */
    public void clearBadge(String code) {
        clearBadgeByCode(code);
    }

    public void markBadgeRead(String code) {
        clearBadgeByCode(code);
    }

    public void reportBadgeRead(String code) {
        clearBadgeByCode(code);
    }

    public void onBadgeClick(String code) {
        clearBadgeByCode(code);
    }
}
