package com.brisatix.rennevel.data.model;

import androidx.annotation.NonNull;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

import o.o.c.b.l_2;
import o.o.c.b.r_2;
import o.o.c.b.v_2;
import o.o.c.d.a0_2;

import t.a.h;

@Data
@Accessors(chain = true)
public class PaywayNotice {

    public Notice alipay;
    public Notice weixin;
    public Notice jd;
    public Notice baifubao;

    /**
     * Notices are taken in the order alipay, weixin, jd, baifubao. The checks reject a null
     * notice, a null note, and a note whose trimmed text makes v_2.d true.
     */
    public List<String> getNotices() {
        return a0_2.M(alipay, new Notice[]{weixin, jd, baifubao})
                .v(new r_2<Notice>() {
                    @Override
                    public boolean apply(@h Notice input) {
                        return input != null && input.getNote() != null;
                    }
                })
                .W(new l_2<Notice, String>() {
                    @h
                    @Override
                    public String apply(@NonNull Notice input) {
                        return input.getNote();
                    }
                })
                .v(new r_2<String>() {
                    @Override
                    public boolean apply(@NonNull String input) {
                        return !v_2.d(input.trim());
                    }
                })
                .P();
    }

    /**
     * This checks the note, not the url. A notice with a note but no url still yields an entry, as
     * an empty string.
     */
    public List<String> getUrls() {
        return a0_2.M(alipay, new Notice[]{weixin, jd, baifubao})
                .v(new r_2<Notice>() {
                    @Override
                    public boolean apply(@h Notice input) {
                        return input != null && input.getNote() != null;
                    }
                })
                .W(new l_2<Notice, String>() {
                    @h
                    @Override
                    public String apply(@NonNull Notice input) {
                        String url = input.getUrl();
                        return url == null ? "" : url;
                    }
                })
                .P();
    }

    /**
     * index follows the order of getUrls. An index outside its size throws
     * IndexOutOfBoundsException from List.get.
     */
    @NonNull
    public String getUrl(int index) {
        List<String> data = getUrls();
        //noinspection ConstantConditions
        return data.get(index);
    }


    @Data
    @Accessors(chain = true)
    public static class Notice {

        public String note;
        public boolean redirect;
        public String url;
    }
}
