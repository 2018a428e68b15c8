/*
 * Copies this fragment's arguments into its @Autowired fields. A missing "flow" key yields 0,
 * because that is Bundle.getInt's default, and a missing "thirdPartyInfo" yields null.
 */
package com.brisatix.rennevel.ui.login.bind;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyInfo;

public class LoginAccountBindFragment$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginAccountBindFragment substitute = (LoginAccountBindFragment)target;
    substitute.flow = substitute.getArguments().getInt("flow");
    substitute.thirdPartyInfo = (ThirdPartyInfo) substitute.getArguments().getSerializable("thirdPartyInfo");
  }
}
