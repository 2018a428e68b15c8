/*
 * Empty marker interface that tags account-book filter models as IBean.
 */
package com.brisatix.rennevel.service.model.accountbook;

import com.brisatix.rennevel.data.model.IBean;

public interface ITerminal extends IBean {
}
