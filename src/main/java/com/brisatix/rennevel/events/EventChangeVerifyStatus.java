package com.brisatix.rennevel.events;

import com.brisatix.rennevel.data.model.VerifyStatus;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Posted when the bank account verification status was polled again.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public class EventChangeVerifyStatus implements Serializable {
    public VerifyStatus verifyStatus;
}
