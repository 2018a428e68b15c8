package com.brisatix.rennevel.ui.service.complaint.domain.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * One page of the user's feedback: the records and the total count.
 */
@Data
@Accessors(chain = true)
public class FeedbackList<T> implements Serializable {
    public List<T> records;
    public int total;
}
