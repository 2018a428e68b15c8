package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class RealNameAuth implements IBean {
    /**
     * Editability depends only on the status code, never on the matching enabled flag.
     */
    public int photoStatus;

    public boolean photoEnabled;

    public int holderIdStatus;

    public boolean holderIdEnabled;

    // editable when the status is 0 or 4
    public boolean holderIdEditable() {
        return holderIdStatus == 0 || holderIdStatus == 4;
    }

    // editable when the status is 0 or 4
    public boolean photoEditable() {
        return photoStatus == 0 || photoStatus == 4;
    }
}
