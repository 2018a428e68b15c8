/*
 * Serializable Lombok model of fund records, each with an id, a time, a sign, a balance change and
 * the balance after it. Each also has a change type text and a business object with a status text
 * and color.
 */
package com.brisatix.rennevel.ui.finance.domain.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class FinanceRecords implements Serializable {
    public List<RecordsBean> records;

    @Data
    @Accessors(chain = true)
    public static class RecordsBean implements Serializable {
        public String id;
        public long ctime;
        public long balance_after;
        public int sign;
        /**
         * The transfer-in page shows this value through centsToYuanString.
         */
        public long balance_change;
        public String change_type_desc;
        public String business_object_detail_url;
        public BusinessObject business_object;

        @Data
        @Accessors(chain = true)
        public static class BusinessObject implements Serializable {
            public String app_status_text;
            public String app_status_color;
        }
    }
}
