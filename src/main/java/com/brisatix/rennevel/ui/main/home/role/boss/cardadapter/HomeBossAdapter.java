/*
 * Holds a mixed row list. An Integer row is its own view type. A card row takes the view type
 * registered for its first content's style code, or else the default card type. registerCardType
 * and setDefaultCardType return the adapter, so they can be chained while it is set up.
 * buildTrackParams gathers a card's and a content's fields into one JSON object for event
 * tracking.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardadapter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.brisatix.rennevel.ui.adapter.BaseRenneVelAdapter;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;
import com.brisatix.rennevel.ui.main.home.HomeBossFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.ListView;

/**
 * Rows of the boss home page: the fixed parts (top summary, notices, report), given as their view
 * type number, followed by the operation cards, whose view type follows their style code.
 */
public class HomeBossAdapter extends BaseRenneVelAdapter<Object> {

    public final HomeBossFragment fragment;

    /**
     * View type of each card style code; a card of an unknown style uses defaultCardType.
     */
    public final Map<String, Integer> cardTypes = new HashMap<>();
    /**
     * -1 means no default is set. A card of an unknown style then takes the base adapter's view
     * type.
     */
    public int defaultCardType = -1;

    public HomeBossAdapter(HomeBossFragment fragment, ListView<Object> listView,
                           SparseArray<RecyclerItemType> itemTypes) {
        super(listView, itemTypes);
        this.fragment = fragment;
    }

    public HomeBossFragment getFragment() {
        return fragment;
    }

    public List<Object> getData() {
        return getItems();
    }

    public HomeBossAdapter registerCardType(String styleCode, int viewType) {
        // Registering the same style code again replaces its earlier view type.
        cardTypes.put(styleCode, viewType);
        return this;
    }

    public HomeBossAdapter setDefaultCardType(int viewType) {
        defaultCardType = viewType;
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Rows that are neither an Integer nor a card fall through to the base adapter's view
        // type.
        if (item instanceof Integer) {
            return (Integer) item;
        }
        if (item instanceof OperationCard.Card) {
            OperationCard.Card card = (OperationCard.Card) item;
            String styleCode = null;
            // Only the first content's style code counts; a card with no content or a null first
            // content has no style code. For example, with "chart" registered as 5 and a default
            // of 9, a card whose first content has style "chart" gets 5 and one with style "x"
            // gets 9. With no default, the style "x" card falls to the base type.
            if (card.getContent() != null && !card.getContent().isEmpty() && card.getContent().get(0) != null) {
                styleCode = card.getContent().get(0).getStyle_code();
            }
            Integer type = styleCode == null ? null : cardTypes.get(styleCode);
            if (type != null) {
                return type;
            }
            if (defaultCardType != -1) {
                return defaultCardType;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Tracking fields of a card shown or tapped at position.
     */
    public JSONObject buildTrackParams(int position, OperationCard.Card card, OperationCard.Card.Content content) {
        JSONObject params = new JSONObject();
        try {
            params.put("position", position);
            if (card != null) {
                params.put("field_id", card.getField_id());
                params.put("field_name", card.getField_name());
                // badge_code is left out when it is empty, and group_name appears only for group
                // cards, so receivers may find either key missing.
                if (!TextUtils.isEmpty(card.getBadge_code())) {
                    params.put("badge_code", card.getBadge_code());
                }
                if (card.isGroupCard()) {
                    params.put("group_name", card.getGroupName());
                }
            }
            if (content != null) {
                params.put("style_code", content.getStyle_code());
                params.put("title", content.getTitle());
                params.put("state_name", content.getState_name());
            }
        } catch (JSONException e) {
            // If a put fails, the fields added before it are kept and the partial object is still
            // returned.
            e.printStackTrace();
        }
        return params;
    }
}
