/*
 * Carries a pics list of strings, which stays null until it is set.
 */
package com.brisatix.rennevel.http.model;

import com.brisatix.rennevel.data.model.IBean;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UploadFiles implements IBean {
    public List<String> pics;
}
