/*
 * A named, typed group of T items; conditions in AccountBookService returns these with T as
 * Filter.
 */
package com.brisatix.rennevel.service.model.accountbook;

import com.brisatix.rennevel.data.model.IBean;

import java.util.List;

import lombok.Data;

@Data
public class TerminalType<T> implements IBean{
    public String name;
    public String type;
    public List<T> list;
}
