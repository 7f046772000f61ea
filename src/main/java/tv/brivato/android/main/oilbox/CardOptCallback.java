/*
 * MoreOperate uses this callback to tell the card list that a like or delete has finished.
 */
package tv.brivato.android.main.oilbox;

import tv.brivato.android.entities.oilbox.carddata.CardData;

public interface CardOptCallback {

    // 点赞执行异步操作完成之后侧会调用此接口
    // 设计此接口是为了方便打点
    void liked(CardData cardData);

    // 删除完成之后会调用此接口
    void deleted(CardData cardData);
}
