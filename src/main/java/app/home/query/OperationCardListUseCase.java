/*
 * Loads the operation card list, flattens grouped cards into one display list, caches it and
 * returns it to the caller. perform subscribes to MainRepository on the main thread. onNext walks
 * the top-level cards, numbers the visible ones and copies group data onto each sub-card. It also
 * marks group headers and footers, stores a non-empty result in the shared OperationCardData and
 * calls getCallback().onSuccess. On error, the cached list is returned instead if one exists.
 */
package app.home.query;

import android.text.TextUtils;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.main.data.MainRepository;
import async.task.ApiCall;
import com.brisatix.rennevel.cache.service.OperationCardData;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;

import java.util.ArrayList;
import java.util.List;

public class OperationCardListUseCase extends BaseMvpPresenter<OperationCardListUseCase.OperationCardListParams, OperationCardListUseCase.OperationCardListResult> {

    public String merchantHomeUrl = "https://merchant-web-3.example/home/index?token=: token&eruda=true&x-env-flag=jjz3";
    public String redPacketUrl = "https://red-packet-web.example/#/?token=: token";
    public String merchantBackupUrl = "https://merchant-web-2.example/home/index?token=: token&eruda=true&x-env-flag=jjz2";
    public String imageUrlOne = "https://images.example/19/3403686d56a3397bd5e07a8de5bf13.png";
    public String imageUrlTwo = "https://images.example/1f/34e4840520444f4ad85296a7a0749b.png";
    public String imageUrlThree = "https://images.example/05/773a4c75b8098e05be2344d08eb935.png";

    public OperationCardListUseCase(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(OperationCardListParams operationCardListParams) {

        MainRepository.getInstance().fetchOperationCardList()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<OperationCard>(this) {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull OperationCard data) {
                        // A new container is built, but the card objects inside come from data and
                        // are changed in place.
                        OperationCard operationCard = new OperationCard();
                        List<OperationCard.Card> allCardList = new ArrayList<>();
                        List<OperationCard.Card> list = data.getCards();

                        // A null card list counts as empty. That yields an empty result, which is
                        // still delivered but not cached.
                        int size = list != null ? list.size() : 0;

                        // position starts at 1 and advances only for visible outer cards. For
                        // example, outer cards visible, invisible, visible get positions 1, none
                        // and 2.
                        int position = 1;

                        for (int i = 0; i < size; i++) {
                            //获取外层的卡片
                            OperationCard.Card outerCard = list.get(i);
                            if (!outerCard.isInvisible()) {
                                outerCard.setCardDisplayPosition(position);
                                position++;
                            }
                            //获取内部的卡片
                            List<OperationCard.Card> cards = outerCard.getSub_fields();
                            //如果内部卡片不为空，走拍平的逻辑
                            if (cards != null) {
                                int subCardLength = cards.size();
                                // A group with an empty sub-card list is skipped entirely and
                                // nothing is added for it. Only a null list keeps the outer card
                                // itself, and the position counter has already advanced either
                                // way.
                                if (subCardLength <= 0) continue;
                                // These flags reset for every group. isSetGroupHeader allows one
                                // header, isBoxSiteHeader records whether any visible sub-card
                                // starts with lc_box_new, and isBoxSiteFooter allows one footer.
                                boolean isSetGroupHeader = false;
                                boolean isBoxSiteHeader = false;
                                boolean isBoxSiteFooter = false;
                                for (int j = 0; j < subCardLength; j++) {
                                    OperationCard.Card card = cards.get(j);

                                    // Every sub-card inherits the outer card's name, icon, field
                                    // id, timestamp, background colours and display position. All
                                    // cards in a group therefore share the group's position
                                    // number.
                                    card.setGroupName(outerCard.getName());
                                    card.setGroupIcon(outerCard.getIcon());
                                    card.setGroupCardFieldId(outerCard.getField_id());
                                    card.setGroupCard(true);
                                    card.setGroupCardTimeTamp(outerCard.getTimestamp());

                                    card.setColor_bg_from(outerCard.getColor_bg_from());
                                    card.setColor_bg_to(outerCard.getColor_bg_to());
                                    card.setCardDisplayPosition(outerCard.getCardDisplayPosition());

                                    List<OperationCard.Card.Content> contentList = card.getContent();
                                    // Only the first content item's style code is checked, and
                                    // only on visible sub-cards.
                                    if (!card.isInvisible() && contentList != null &&  contentList.size() >0 &&
                                            TextUtils.equals(contentList.get(0).getStyle_code(),"lc_box_new")) {
                                        isBoxSiteHeader = true;
                                    }

                                    // The header goes to the first sub-card only when the outer
                                    // card is visible. The sub-card's own visibility is not
                                    // checked, so a group under an invisible outer card has no
                                    // header at all.
                                    if (!isSetGroupHeader && !outerCard.isInvisible()) {
                                        isSetGroupHeader = true;
                                        card.setGroupCardHeader(true);
                                    } else {
                                        card.setGroupCardHeader(false);
                                    }
                                    // Sub-cards are added in their original order. The outer card
                                    // itself is not added.
                                    allCardList.add(card);
                                }

                                //反向循环，为了设置组的footer
                                for (int j = subCardLength - 1; j >= 0; j--) {
                                    // The reverse pass starts after the first pass has finished.
                                    // isBoxSiteHeader therefore reflects the whole group, even for
                                    // lc_3des_new cards placed before the lc_box_new card.
                                    OperationCard.Card card = cards.get(j);
                                    List<OperationCard.Card.Content> contentList = card.getContent();
                                    //组内有 lc_box_new 时，给 lc_3des_new 卡片标记 hasBox
                                    if (isBoxSiteHeader && !card.isInvisible() && contentList != null &&  contentList.size() >0  && TextUtils.equals(contentList.get(0).getStyle_code(), "lc_3des_new")) {
                                        // The sub-card's own timestamp goes up by 1, for example
                                        // 1000 becomes 1001. The group timestamp copied earlier is
                                        // unaffected. Every content item gets hasBox, not only the
                                        // first one.
                                        card.setTimestamp(card.getTimestamp() + 1);

                                        for (OperationCard.Card.Content content : contentList) {
                                            content.setHasBox(true);
                                        }
                                    }

                                    // Walking backwards, the first visible card found is the last
                                    // visible one in display order, so it becomes the footer and
                                    // all others get false. If every sub-card is invisible, the
                                    // group has no footer.
                                    if (!isBoxSiteFooter && !card.isInvisible()) {
                                        isBoxSiteFooter = true;
                                        card.setGroupCardFooter(true);
                                    } else {
                                        card.setGroupCardFooter(false);
                                    }
                                }
                            } else {
                                allCardList.add(outerCard);
                            }
                        }

                        operationCard.setCards(allCardList);

                        // An empty list is never stored, so an empty fetch leaves the cache as it
                        // was.
                        if(!allCardList.isEmpty()) {
                            OperationCardData.getInstance().setOperationCardData(operationCard);
                        }

                        OperationCardListUseCase.this.getCallback().onSuccess(new OperationCardListUseCase.OperationCardListResult(operationCard));
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Without a cached list the callback is not called at all. This override
                        // does not call the base onError.
                        OperationCard operationCard = OperationCardData.getInstance().getOperationCardData();

                        if (operationCard != null) {
                            OperationCardListUseCase.this.getCallback().onSuccess(new OperationCardListUseCase.OperationCardListResult(operationCard));
                        }
                    }


                });
    }

    /**
     * Empty because the list request takes no arguments.
     */
    public static class OperationCardListParams implements ApiCall.Params {
    }

    public static class OperationCardListResult implements ApiCall.Result {

        public OperationCard operationCard;

        public OperationCardListResult(OperationCard operationCard) {
            this.operationCard = operationCard;
        }

        public OperationCard getOperationCard() {
            return operationCard;
        }
    }
}
