/*
 * Sample entry for bank-card photos whose title, icon and hint depend on its name,
 * category_personal or category_public, and whose click goes to a caller-supplied listener instead
 * of the router.
 */
package app.camera.sample.item;

import android.view.View;

import com.brisatix.rennevel.R;

public class BankCardSampleItem extends SampleItem {

    public View.OnClickListener clickListener;

    public BankCardSampleItem(String name, View.OnClickListener clickListener) {
        super(name);
        this.clickListener = clickListener;
    }

    @Override
    public View.OnClickListener getClickListener(int position) {
        return clickListener;
    }

    /**
     * Any other name gives a null title, and likewise icon 0 and a null hint below; the position
     * argument is ignored throughout.
     */
    @Override
    public String getTitle() {
        switch (getName()) {
            case "category_personal":
                return super.getTitle();
            case "category_public":
                return "上传照片";
        }
        return null;
    }

    @Override
    public Object getIcon(int position) {
        switch (getName()) {
            case "category_personal":
                return R.mipmap.ic_sample_bankcard_personal;
            case "category_public":
                return R.mipmap.ic_sample_bankcard_public;
        }
        return 0;
    }

    @Override
    public String getHint(int position) {
        switch (getName()) {
            case "category_personal":
                return "请拍照上传银行卡照片";
            case "category_public":
                return "请拍照上传开户许可证照片，或者其他能证明账户真实有效的材料";
        }
        return null;
    }
}
