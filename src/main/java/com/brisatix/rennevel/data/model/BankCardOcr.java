/*
 * Chainable holder for a card number and validity date.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 银行卡OCR识别产生的 model
 */
@Data
@Accessors(chain = true)
public class BankCardOcr {
    public String cardNo;
    public String valid_date;
}
