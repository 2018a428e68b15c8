package com.brisatix.rennevel.ui.setting.sound.store.domain.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * One page of a list answer: the records and the total count over all pages.
 */
@Data
@Accessors(chain = true)
public class ResponseList<T> implements Serializable {
    public List<T> records;
    public int total;
}
