/*
 * Chain-settable bean for one selectable filter option, holding its display name, server value,
 * icons and date and time range values. Lombok @Data generates accessors plus equals, hashCode and
 * toString over the instance fields, and the setters return this so calls can be chained.
 */
package com.brisatix.rennevel.service.model.accountbook;

import java.util.UUID;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Filter implements ITerminal {
    public String uuid = UUID.randomUUID().toString();

    public String id;
    /**
     * 名称
     */
    public String name;
    /**
     * 传给服务器的
     */
    public String value;
    /**
     * 图标
     */
    public String icon;
    /**
     * icon 的灰度图
     */
    public String greyIcon;

    /**
     * 时间选择器的唯一标识
     */
    public String timeId = UUID.randomUUID().toString();

    /**
     * 日期区间的传给服务器的值
     */
    public String dateValue;
    /**
     * 日期区间的，文字描述
     */
    public String dateName;

    /**
     * 时间区间的，传给服务器的值
     */
    public String timeValue;

    /**
     * 时间区间的，文字描述
     */
    public String timeName;

    /**
     * 时间的唯一标识
     */
    public String dateId = UUID.randomUUID().toString();

    public static final String START_TIME = "开始时间";
    public static final String END_TIME = "结束时间";

    /**
     * These match the startTime and endTime form field names that AccountBookService posts.
     */
    public static final String KEY_START_TIME = "startTime";
    public static final String KEY_END_TIME = "endTime";

    public static final String TYPE_TRADE_TIME = "tradeTime";
    public static final String TYPE_TRADE_STATUS = "tradeStatus";
    public static final String TYPE_TRADE_TYPE = "tradeType";

}
