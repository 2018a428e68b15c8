/*
 * The bank card records held by FinanceViewModel.bankCards, along with RecordsBean, the single
 * record that WithdrawCardChangeViewModel.submittedCard holds. Each record has the card's number,
 * bank, holder and display strings, int status and type codes, and an Extra with a verify id and a
 * process status.
 */
package com.brisatix.rennevel.ui.finance.card.domain.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class BankcardManageModel implements Serializable {
    public List<RecordsBean> records;

    @Data
    @Accessors(chain = true)
    public static class RecordsBean implements Serializable {
        public String id;
        public String number;
        public String bank_name;
        public String holder;
        public String branch_name;
        public String card_validity;
        public String bank_icon;
        public String bank_back;
        public String promoBanner;
        public int default_status;
        public int verify_status;
        /**
         * BankcardSettingFragment shows type 2 as a public card and any other value as a private
         * one.
         */
        public int type;
        public Extra extra;

        @Data
        @Accessors(chain = true)
        public static class Extra implements Serializable {
            public String account_verify_id;
            public int process_status;
        }
    }
}
