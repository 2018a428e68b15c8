/*
 * Hosts the sort-result screen: on first creation it builds a SortResultFragment, passes it the
 * launching intent's extras as arguments, adds it to the content frame and then applies the light
 * theme.
 */
package com.brisatix.rennevel.ui.accountbook.sort.result;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/account/sort/result")
public class SortResultActivity extends SimpleRenneVelActivity {

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.rennevel_activity);

    // A fragment already in contentFrame, such as one restored after recreation, is reused, so a
    // second copy is never stacked and only a fresh instance receives the extras.
    SortResultFragment fragment = (SortResultFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    if (fragment == null) {
      fragment = SortResultFragment.newInstance();
      fragment.setArguments(getIntent().getExtras());
      FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
    }
    setLightTheme();
  }
}
