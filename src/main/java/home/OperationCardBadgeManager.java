/*
 * Tracks which operation cards in the home list have a badge not yet seen. updateBadges matches
 * account badges to cards by badge code, works out the seen state from the visible range and from
 * stored stamps, and saves the map keyed by field id through MMKVHelper. It also indexes unseen
 * cards by list position. notifyNextRedDot and onPositionRemoved use up those positions, mark
 * cards seen and post EventHomeLoadmore codes 1, 2 and 3 on RxBus. Trigger and dismiss actions go
 * to EventTracker. A single instance from getInstance loads the stored map when it is created.
 */
package home;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.events.EventHomeLoadmore;
import com.brisatix.rennevel.service.model.AccountBadge;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;
import com.brisatix.util.rx.RxBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util3.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationCardBadgeManager {

    public static OperationCardBadgeManager instance;
    /**
     * Keyed by field id, seeded from storage in the constructor and saved again after every
     * change.
     */
    public Map<String, OperationCard.Card> cardsByField = new HashMap<>();
    /**
     * Maps a list position to an unseen card. Kept in memory only and emptied once every badge
     * counts as viewed.
     */
    public SparseArray<OperationCard.Card> cardsByPosition = new SparseArray<>();

    public OperationCardBadgeManager() {
        Map<String, OperationCard.Card> operationChartRedViewMap = MMKVHelper.getOperationChartRedViewMap();
        if (operationChartRedViewMap != null) {
            cardsByField.putAll(operationChartRedViewMap);
        }
    }

    private void markAllViewed() {
        // Returns early when nothing is pending, so storage is not rewritten. Otherwise it marks
        // every stored card seen, not just the pending ones.
        if (cardsByPosition.size() == 0) {
            return;
        }
        cardsByPosition.clear();
        Set<Map.Entry<String, OperationCard.Card>> entries = cardsByField.entrySet();
        for (Map.Entry<String, OperationCard.Card> entry : entries) {
            OperationCard.Card value = entry.getValue();
            value.setHasView(true);
        }
        MMKVHelper.setOperationChartRedViewMapStr(cardsByField);
    }

    private boolean consumePosition(int position) {
        // indexOfKey is negative when the position is absent, which returns false without touching
        // storage. Every stored card whose item position matches is marked seen.
        if (cardsByPosition.indexOfKey(position) > -1) {
            cardsByPosition.remove(position);
            Set<Map.Entry<String, OperationCard.Card>> entries = cardsByField.entrySet();
            for (Map.Entry<String, OperationCard.Card> entry : entries) {
                OperationCard.Card value = entry.getValue();
                if (value.getItemPosition() == position) {
                    value.setHasView(true);
                }
            }
            MMKVHelper.setOperationChartRedViewMapStr(cardsByField);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds name and id keys for each card that is present. A null card leaves its keys out, and on
     * a JSONException the partly filled object is still returned.
     */
    private JSONObject buildTriggerJson(OperationCard.Card triggerCard, OperationCard.Card targetCard) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (triggerCard != null) {
                jsonObject.put("trigger_fieldn", triggerCard.getField_name());
                jsonObject.put("trigger_fieldc", triggerCard.getField_id());

            }
            if (targetCard != null) {
                jsonObject.put("target_fieldn", targetCard.getField_name());
                jsonObject.put("target_fieldc", targetCard.getField_id());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static OperationCardBadgeManager getInstance() {
        if (instance == null) {
            synchronized (OperationCardBadgeManager.class) {
                if (instance == null) {
                    instance = new OperationCardBadgeManager();
                }
            }
        }
        return instance;
    }

    private void updateBadge(OperationCard.Card card, long stamp) {
        String id = card.getField_id();
        // A card with an empty field id is neither stored nor indexed, so its badge never produces
        // an event.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (cardsByField.containsKey(id)) {
            OperationCard.Card stored = cardsByField.get(id);
            // A stored stamp at or after the new one on a seen card means the badge was already
            // seen: stored 100 seen, new 100 marks it seen; new 120 keeps its own flag.
            if (stored.getBadgeCTime() >= stamp && stored.isHasView()) {
                card.setHasView(true);
            }
        }
        // The new stamp and the new card object always replace the stored entry, even when the
        // card was already seen.
        card.setBadgeCTime(stamp);
        cardsByField.put(id, card);

        // An unseen card posts code 1 and is indexed by its position, waiting for notifyNextRedDot
        // or onPositionRemoved.
        if (!card.isHasView()) {
            int itemPosition = card.getItemPosition();
            RxBus.getDefault().post(new EventHomeLoadmore(1).setCard(card));
            cardsByPosition.put(itemPosition, card);
        }
    }

    public void updateBadges(List<AccountBadge> data, List<Object> objects, RecyclerView.LayoutManager layoutManager) {
        // Empty or null badges, or an empty card list, return before anything is saved.
        int size = (data == null || data.isEmpty()) ? 0 : data.size();
        if (size == 0) {
            return;
        }
        if (objects == null || objects.isEmpty()) {
            return;
        }

        // Null badges and empty codes are skipped. If two badges share a code, the later one wins.
        Map<String, AccountBadge> badgesByCode = new HashMap<>();
        for (int i = 0; i < size; i++) {
            AccountBadge accountBadge = data.get(i);
            if (accountBadge == null) {
                continue;
            }
            String code = accountBadge.getCode();
            if (TextUtils.isEmpty(code)) {
                continue;
            }
            badgesByCode.put(code, accountBadge);
        }

        int lastVisibleItemPosition = -1;

        // The layout manager must be a LinearLayoutManager. When nothing is laid out this returns
        // -1, so every card starts unseen.
        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

        for (int i = 0; i < objects.size(); i++) {
            Object item = objects.get(i);
            if (item instanceof OperationCard.Card) {
                OperationCard.Card card = (OperationCard.Card) item;
                String badgeCode = card.getBadge_code();
                if (TextUtils.isEmpty(badgeCode)) {
                    continue;
                }
                //check 是否存在上报数据中
                if (badgesByCode.containsKey(badgeCode)) {
                    AccountBadge accountBadge = badgesByCode.get(badgeCode);
                    card.setItemPosition(i);
                    long cTime = -1L;
                    if (accountBadge != null) {
                        cTime = accountBadge.getCtime();
                    }
                    // Cards up to the last visible position count as seen. For example, with
                    // position 4 last visible, a card at 3 is seen and a card at 6 is unseen
                    // unless its stored stamp marks it seen.
                    card.setHasView(i <= lastVisibleItemPosition);
                    updateBadge(card, cTime);
                }
            }
        }
        //save to mmkv
        MMKVHelper.setOperationChartRedViewMapStr(cardsByField);
    }

    public void onPositionRemoved(int position, OperationCard.Card card) {
        boolean consumed = consumePosition(position);
        // Code 3 is posted only when this call actually removed a position and none remain.
        if (consumed && cardsByPosition.size() == 0) {
            RxBus.getDefault().post(new EventHomeLoadmore(3).setCard(card));
        }
    }


    public void notifyNextRedDot(OperationCard.Card card) {
        if (cardsByPosition.size() == 0) {
            return;
        }
        // Finds the lowest pending position, so pending 7 and 3 gives 3. It posts code 2 to scroll
        // there, tracks the trigger and target pair, and then clears all pending badges at once.
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < cardsByPosition.size(); i++) {
            min = Math.min(cardsByPosition.keyAt(i), min);
        }
        if (min == Integer.MAX_VALUE) {
            return;
        }
        RxBus.getDefault().post(new EventHomeLoadmore(2).setPosition(min));
        reportTrigger(card, cardsByPosition.get(min));
        markAllViewed();
    }

    public void reportTrigger(OperationCard.Card triggerCard, OperationCard.Card targetCard) {
        // The flag is true for a trigger and false for a dismiss.
        EventTracker.trackAppOcFtEvent(true, buildTriggerJson(triggerCard, targetCard));
    }

    public void reportDismiss(OperationCard.Card triggerCard) {
        EventTracker.trackAppOcFtEvent(false, buildTriggerJson(triggerCard, null));
    }
}
