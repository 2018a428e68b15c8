/*
 * A tree of operation cards. Each Card carries display, badge and group fields, may nest further
 * cards of the same type in sub_fields, and holds a list of Content blocks. Each block carries
 * style, text, colour, button and operation strings, plus label/value details and numbered chart
 * entries.
 */
package com.brisatix.rennevel.ui.main.domain.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class OperationCard implements Serializable {
    public List<Card> cards;

    @Data
    @Accessors(chain = true)
    public static class Card implements Serializable {
        public String field_id;
        public String field_name;
        public String name;
        public String icon;
        public long timestamp;
        public String color_bg_from;
        public String color_bg_to;
        public String refresh_event;
        public long refresh_delay;
        public String badge_code;
        public long badgeCTime;
        public boolean invisible;
        public int cardDisplayPosition;
        public int itemPosition;
        public boolean hasView;
        public boolean groupCard;
        public boolean groupCardHeader;
        public boolean groupCardFooter;
        public String groupCardFieldId;
        public String groupName;
        public String groupIcon;
        public long groupCardTimeTamp;
        /**
         * The nesting is recursive through the same Card type, so code that reads cards has to
         * walk sub_fields at every level.
         */
        public List<Card> sub_fields;
        public List<Content> content;

        @Data
        @Accessors(chain = true)
        public static class Content implements Serializable {
            public String style_code;
            public boolean hasBox;
            public String state_name;
            public String title;
            public String name;
            public String desc;
            public String desc1;
            public String desc2;
            public String desc_color;
            public String icon;
            public String bg_url;
            public String btn_url;
            public String btn_text;
            public String trackJumpUrl;
            public String color_bg_from;
            public String color_bg_to;
            public String color_bt_from;
            public String color_bt_to;
            public String op_text;
            public String op_text_color;
            public String op_button;
            public String op_button_url;
            public String op_button_from;
            public String op_button_to;
            public String op_icon;
            public String op_bg;
            /**
             * A separate key from op_button_url; each one holds its own value.
             */
            public String op_btn_url;
            public List<NumDetail> data;
            public List<Chart> chart_data;

            @Data
            @Accessors(chain = true)
            public static class NumDetail implements Serializable {
                public String label;
                public String value;
                public String url;
            }

            @Data
            @Accessors(chain = true)
            public static class Chart implements Serializable {
                public int no;
                public String icon;
                public String name;
                public String value;
                public String suffix;
            }
        }
    }
}
