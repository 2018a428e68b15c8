/*
 * Groups text fields for open, close and before-close states, plus a title, confirm and cancel
 * labels and a switch name; Lombok adds chained accessors.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WithdrawAutoText {

    public String textAfterOpen;
    public String textAfterClose;
    public String textBeforeClose;
    public String textDesc;
    public String titleBeforeClose;
    public String confirmButtonBeforeClose;
    public String cancelButtonBeforeClose;
    public String switchName;
}
