package com.brisatix.rennevel.events;

import com.brisatix.rennevel.ui.main.domain.model.OperationCard;


import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Home list event: 1 = show a card's badge, 2 = scroll to a position, 3 = badge dismissed.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
public class EventHomeLoadmore implements Serializable {
    public int event;
    public OperationCard.Card card;
    public int position;

    public EventHomeLoadmore(int event) {
        this.event = event;
    }
}
