/*
 * Hosts the coupon page as a single CouponFragment in contentFrame. It reuses the fragment the
 * manager restored, or else creates one with the intent's extras as its arguments. A back press is
 * passed to the fragment as a close event instead of finishing the activity. closeCouponPage runs
 * the fragment's slide-out close.
 */
package com.brisatix.coupon;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public class CouponActivity extends AppCompatActivity {
    public CouponFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        fragment = (CouponFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);

        if (fragment == null) {
            fragment = CouponFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.contentFrame, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment is always set once onCreate has run, so the close notification is posted
        // and the activity stays open until closePage is called.
        if (fragment != null) {
            fragment.sendCloseEvent();
        }
    }

    public void closeCouponPage() {
        if (fragment != null) {
            fragment.closePage();
        }
    }
}
