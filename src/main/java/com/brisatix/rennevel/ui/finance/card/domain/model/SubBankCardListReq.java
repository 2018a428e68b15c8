package com.brisatix.rennevel.ui.finance.card.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class SubBankCardListReq implements Serializable {
}
