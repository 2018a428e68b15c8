/*
 * Lists the contents of one home card group. trackClick builds event fields from the group card
 * given through setCard and from the tapped content, then sends them through EventTracker as an
 * operation card click.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardadapter;

import android.util.SparseArray;

import com.brisatix.rennevel.ui.adapter.BaseRenneVelAdapter;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.ListView;
import app.util3.EventTracker;

/**
 * The small cards of a home card group; a tap on one is tracked as an operation card click.
 */
public class SmallCardAdapter extends BaseRenneVelAdapter<OperationCard.Card.Content> {

    /**
     * The card group the small cards belong to, for tracking.
     */
    public OperationCard.Card card;

    public SmallCardAdapter(ListView<OperationCard.Card.Content> listView, SparseArray<RecyclerItemType> itemTypes) {
        super(listView, itemTypes);
    }

    public SmallCardAdapter setCard(OperationCard.Card card) {
        this.card = card;
        return this;
    }

    @Override
    public void trackClick(Object item) {
        // Clicked items of any other type are not tracked.
        if (!(item instanceof OperationCard.Card.Content)) {
            return;
        }
        OperationCard.Card.Content content = (OperationCard.Card.Content) item;
        JSONObject params = new JSONObject();
        try {
            // field_id is left out until setCard has supplied a group card.
            if (card != null) {
                params.put("field_id", card.getField_id());
            }
            params.put("title", content.getTitle());
            params.put("state_name", content.getState_name());
            params.put("jump_url", content.getTrackJumpUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent even when a put failed, carrying only the fields gathered before the
        // failure.
        EventTracker.trackAopOcEvent(true, params);
    }
}
