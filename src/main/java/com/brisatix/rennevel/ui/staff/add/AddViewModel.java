package com.brisatix.rennevel.ui.staff.add;

import androidx.lifecycle.ViewModel;

/** The invite page's view model, which AddStaffPresenter takes from the page's provider. */
public class AddViewModel extends ViewModel {
}
