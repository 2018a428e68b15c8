package com.brisatix.rennevel.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Transaction types of the account book and how a row shows them. Payment-side types (30 payment,
 * 13 and 15-18 completions) deduct discounts; the reversing types (10 cancel, 11 refund, 14 and
 * 19-22 reversals) return them, are shown with a leading minus and in the highlight color.
 */
public final class AccountBook {

    public static final int TYPE_CANCEL = 10;
    public static final int TYPE_REFUND = 11;
    public static final int TYPE_PAYMENT = 30;

    /**
     * Reversing transactions, shown in the highlight color.
     */
    public static final Set<Integer> HIGHLIGHT_TYPES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(10, 11, 14, 19, 20, 21, 22)));

    /**
     * Name of the action of a type, used as "<name>失败" for a failed transaction.
     */
    public static final Map<Integer, String> TYPE_NAMES;

    /**
     * Sign put before the amount of a successful transaction of the type.
     */
    public static final Map<Integer, String> FEE_PREFIXES;

    static {
        Map<Integer, String> names = new HashMap<>();
        names.put(TYPE_PAYMENT, "收款");
        names.put(13, "预授权完成");
        names.put(TYPE_CANCEL, "撤单");
        names.put(TYPE_REFUND, "退款");
        TYPE_NAMES = Collections.unmodifiableMap(names);

        Map<Integer, String> prefixes = new HashMap<>();
        for (Integer type : HIGHLIGHT_TYPES) {
            prefixes.put(type, "-");
        }
        FEE_PREFIXES = Collections.unmodifiableMap(prefixes);
    }

    private AccountBook() {
    }
}
