/*
 * Risk audit status bean: a numeric status with two helper checks, texts for the page and its
 * dialog, a next destination, and a nested Text with left and right strings. Lombok generates
 * chained accessors.
 */
package com.brisatix.rennevel.data.model.risk;

import com.brisatix.rennevel.data.model.IBean;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class RiskAuditStatus implements IBean {
    /** Audit status: 0 nothing submitted yet (upload needed), 3 rejected (submit again). */
    public static final int STATUS_NOT_SUBMITTED = 0;
    public static final int STATUS_REJECTED = 3;
    /**
     * An unset int reads as 0, so needUpload is true by default. Any code other than 0 or 3 makes
     * both needUpload and needAgain false.
     */
    public int status;
    public Text text;
    public String nextDest;
    public String title;
    public String body;
    public String dialog_title;
    public String dialog_body;
    public int dialog_type;
    public boolean needUpload() {
        return status == STATUS_NOT_SUBMITTED;
    }
    public boolean needAgain() {
        return status == STATUS_REJECTED;
    }

    @Data
    @Accessors(chain = true)
    public static class Text implements Serializable {
        public String left;
        public String right;
    }
}
