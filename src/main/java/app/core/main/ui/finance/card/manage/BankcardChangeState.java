/*
 * Holds change-card state shared across callers as one lazily created, process-wide instance. The
 * holders, change type, licence type and legal person name are set through chained setters. The
 * boolean helpers derive decisions from these values: whether the holder changed, whether the type
 * is 0, 1 or another value, and whether a proof picture is needed.
 */
package app.core.main.ui.finance.card.manage;

import android.text.TextUtils;

public class BankcardChangeState {

    public static BankcardChangeState instance;


    /**
     * 持卡人
     */
    public String holder;

    /**
     * 新持卡人
     */
    public String newHolder;


    public int type;


    public static BankcardChangeState getInstance() {
        // Double-checked creation: the lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (BankcardChangeState.class) {
                if (instance == null) {
                    instance = new BankcardChangeState();
                }
            }
        }
        return instance;
    }



    public String getHolder() {
        return holder;
    }

    public BankcardChangeState setHolder(String holder) {
        this.holder = holder;
        return this;
    }

    public String getNewHolder() {
        return newHolder;
    }

    public BankcardChangeState setNewHolder(String newHolder) {
        this.newHolder = newHolder;
        return this;
    }

    public int getType() {
        return type;
    }

    public BankcardChangeState setType(int type) {
        this.type = type;
        return this;
    }

    public boolean isTypeZero() {
        return getType() == 0;
    }

    public boolean isTypeOne() {
        return getType() == 1;
    }

    public boolean isHolderChanged() {
        // TextUtils.equals treats two nulls as equal, so with neither holder set this returns
        // false.
        return !TextUtils.equals(getHolder(), getNewHolder());
    }

    public boolean isNormalType() {
        // Example: type 2 gives true, while 0 or 1 give false, so the default type 0 counts as not
        // normal.
        return !isTypeZero() && !isTypeOne();
    }

    /**
     * 营业执照类型、法人姓名，由可换卡类型查询结果写入
     */
    public String licenseType;
    public String legalPersonName;

    public BankcardChangeState setLicenseType(String licenseType) {
        this.licenseType = licenseType;
        return this;
    }

    public BankcardChangeState setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
        return this;
    }

    /**
     * A card holder other than the legal person needs a proof picture.
     */
    public boolean isProofRequired() {
        // Compares against the stored holder, such as the one PromoBankListUseCase writes from the
        // default card. When both values are null they count as equal, and no proof is required.
        return !TextUtils.equals(getHolder(), legalPersonName);
    }

    /**
     * Change types other than 0 and 1 need no proof.
     */
    public boolean isProofExempt() {
        return isNormalType();
    }

}
