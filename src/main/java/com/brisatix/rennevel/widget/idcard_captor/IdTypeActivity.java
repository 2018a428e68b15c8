package com.brisatix.rennevel.widget.idcard_captor;

import com.alibaba.android.arouter.facade.annotation.Route;

/** The ID-card capture that a web page's "sqb://openorc" link opens (the same page). */
@Route(path = "/page/idtype")
public class IdTypeActivity extends IdCardCaptorActivity {
}
